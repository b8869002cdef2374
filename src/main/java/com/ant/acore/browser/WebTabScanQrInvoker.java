/*
 * Holds the target WebTabFragment in state[0] and its JoinPoint in state[1]; run passes both to
 * WebTabFragment.scanQr and returns null.
 */
package com.ant.acore.browser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebTabScanQrInvoker extends AroundClosure {
  public WebTabScanQrInvoker(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    WebTabFragment.scanQr((WebTabFragment) state[0], (JoinPoint) state[1]);
    return null;
  }
}
