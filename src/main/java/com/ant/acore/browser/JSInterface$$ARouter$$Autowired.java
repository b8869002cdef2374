/*
 * Fills the injected field of a JSInterface when its constructor calls ARouter's inject: it looks
 * up the LocationService provider through ARouter and assigns it to the instance.
 */
package com.ant.acore.browser;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.acore.service.LocationService;

public class JSInterface$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    JSInterface substitute = (JSInterface) target;
    // The target is cast to JSInterface, so only JSInterface instances may be passed in. The field
    // is package-private, which is what lets this class assign it directly.
    substitute.locationService = ARouter.getInstance().navigation(LocationService.class);
  }
}
