/*
 * Exposes the CommonToolbar styleable array and the indexes of its four attributes, taken from R.
 */
package com.ant.acore;

/**
 * Styleable attribute ids of this module, taken from R.
 */
public final class StyleableIds {
    /**
     * Pass this array to obtainStyledAttributes; the four int constants below are indexes into the
     * resulting TypedArray.
     */
    public static final int[] CommonToolbar = R.styleable.CommonToolbar;
    public static final int CommonToolbar_hideNavigation = R.styleable.CommonToolbar_hideNavigation;
    public static final int CommonToolbar_navigationIcon = R.styleable.CommonToolbar_navigationIcon;
    public static final int CommonToolbar_title = R.styleable.CommonToolbar_title;
    public static final int CommonToolbar_titleTextColor = R.styleable.CommonToolbar_titleTextColor;
}
