/*
 * Registers the "zxing" group's single route, which maps "/zxing/capture" to CaptureActivity as an
 * activity route with no parameter table and the same path as its key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.google.zxing.activity.CaptureActivity;

import java.util.Map;

public class ARouter$$Group$$zxing implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/zxing/capture", RouteMeta.build(RouteType.ACTIVITY, CaptureActivity.class, "/zxing/capture", "zxing", null, -1, Integer.MIN_VALUE));
  }
}
