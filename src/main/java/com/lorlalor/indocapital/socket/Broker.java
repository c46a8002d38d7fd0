/*
 * Mutable data holder; code and name start null, status 'X', type 2.
 */
package com.lorlalor.indocapital.socket;

public class Broker {
  public String brokerCode = null;
  public String brokerName = null;
  public char brokerStatus = 'X';
  public int brokerType = 2;
}
