/*
 * Registers one provider route in the "app" group: loadInto adds an entry keyed "/app/Location"
 * that maps to LocationServiceImpl, the same class and path the app provider index points to.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ant.app.impl.LocationServiceImpl;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/Location", RouteMeta.build(RouteType.PROVIDER, LocationServiceImpl.class, "/app/location", "app", null, -1, Integer.MIN_VALUE));
  }
}
