/*
 * Exposes five of this module's layout resource ids under their R names as public int constants,
 * each taken directly from the R class.
 */
package com.ant.acore;

/**
 * Layout ids of this module, taken from R.
 */
public final class LayoutIds {
    public static final int activity_browser = R.layout.activity_browser;
    public static final int activity_picture_browser = R.layout.activity_picture_browser;
    public static final int dialog_update = R.layout.dialog_update;
    public static final int fragment_web_tab = R.layout.fragment_web_tab;
    public static final int layout_toolbar = R.layout.layout_toolbar;
}
