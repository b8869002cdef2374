/*
 * Indexes providers by a fully qualified type name: loadInto maps
 * "com.ant.acore.service.LocationService" to LocationServiceImpl, pointing to the same
 * "/app/Location" path that the app group uses as its key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ant.app.impl.LocationServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.ant.acore.service.LocationService", RouteMeta.build(RouteType.PROVIDER, LocationServiceImpl.class, "/app/Location", "app", null, -1, Integer.MIN_VALUE));
  }
}
