package com.ant.acore;

/**
 * View ids of this module, taken from R.
 */
public final class ViewIds {
    public static final int iv_navigation = R.id.iv_navigation;
    public static final int layout_content = R.id.layout_content;
    public static final int tv_title = R.id.tv_title;
}
