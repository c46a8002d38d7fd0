/*
 * Mutable holder pairing an id with a description, both initially null.
 */
package com.lorlalor.indocapital.socket;

public class Sector {
  public String id = null;
  public String description = null;
}
