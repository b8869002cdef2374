/*
 * Holds the target WebBrowserActivity in state[0] and its JoinPoint in state[1]; run passes both
 * to WebBrowserActivity.scanQr and returns null.
 */
package com.ant.acore.browser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebBrowserScanQrInvoker extends AroundClosure {
  public WebBrowserScanQrInvoker(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    WebBrowserActivity.scanQr((WebBrowserActivity) state[0], (JoinPoint) state[1]);
    return null;
  }
}
