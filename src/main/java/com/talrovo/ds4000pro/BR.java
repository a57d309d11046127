/*
 * Data binding property ids; only _all, numbered 0, is defined.
 */
package com.talrovo.ds4000pro;

public class BR {
  public static final int _all = 0;
}
