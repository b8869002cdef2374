/*
 * Fills the "browser" group's route table with two activity routes and one fragment route, each
 * keyed by its path; the acore root index maps the group name "browser" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ant.acore.browser.PictureBrowserActivity;
import com.ant.acore.browser.WebBrowserActivity;
import com.ant.acore.browser.WebTabFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$browser implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each double-brace HashMap is an anonymous subclass whose initializer fills the parameter
    // table, pairing a parameter name with an integer code, for example url with 8.
    atlas.put("/browser/picture", RouteMeta.build(RouteType.ACTIVITY, PictureBrowserActivity.class, "/browser/picture", "browser", new HashMap<String, Integer>() {{put("url", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/browser/web", RouteMeta.build(RouteType.ACTIVITY, WebBrowserActivity.class, "/browser/web", "browser", new HashMap<String, Integer>() {{put("quitConfirm", 0); put("hideToolbar", 0); put("url", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/browser/webTab", RouteMeta.build(RouteType.FRAGMENT, WebTabFragment.class, "/browser/webtab", "browser", null, -1, Integer.MIN_VALUE));
  }
}
