/*
 * Defines the binding-resource id table, whose only entry `_all` is 0.
 */
package com.welterel.lmejs;

public class BR {
  public static final int _all = 0;
}
