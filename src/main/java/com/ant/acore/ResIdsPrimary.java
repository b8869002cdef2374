/*
 * Exposes one int constant, assigned once in its static initializer.
 */
package com.ant.acore;

public final class ResIdsPrimary {
  public static final int value;

  static {
    value = 2130968749;
  }
}
