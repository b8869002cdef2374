/*
 * Fills PictureBrowserActivity's url field from the "url" string extra of its launch intent. This
 * is the same key that JSInterface.downImage sets when it opens the picture route.
 */
package com.ant.acore.browser;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PictureBrowserActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PictureBrowserActivity substitute = (PictureBrowserActivity) target;
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
