/*
 * Holds a single int constant set once in a static initializer.
 */
package com.ant.acore;

public final class ResIdsSecondary {
  public static final int value;

  static {
    value = 2131099682;
  }
}
