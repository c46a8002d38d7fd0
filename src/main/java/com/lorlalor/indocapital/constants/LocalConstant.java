/*
 * Holds one shared value, SLEEP_TIME, set to 2000; it is public and static but not final.
 */
package com.lorlalor.indocapital.constants;

public class LocalConstant {

    public static int SLEEP_TIME = 2000;
}
