/*
 * Copies route parameters from a WebBrowserActivity's launch Intent into its fields: the "url"
 * extra into mUrl, and the "quitConfirm" and "hideToolbar" booleans. Each boolean defaults to the
 * field's current value, so a missing extra leaves it unchanged.
 */
package com.ant.acore.browser;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebBrowserActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebBrowserActivity substitute = (WebBrowserActivity)target;
    // getStringExtra gives null when no "url" extra was sent, so mUrl can be null after injection.
    substitute.mUrl = substitute.getIntent().getStringExtra("url");
    substitute.quitConfirm = substitute.getIntent().getBooleanExtra("quitConfirm", substitute.quitConfirm);
    substitute.hideToolbar = substitute.getIntent().getBooleanExtra("hideToolbar", substitute.hideToolbar);
  }
}
