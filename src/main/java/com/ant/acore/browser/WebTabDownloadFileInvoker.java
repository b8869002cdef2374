/*
 * Holds the target WebTabFragment, two String arguments and the JoinPoint in state; run passes
 * them in that order to WebTabFragment.downloadFile and returns null.
 */
package com.ant.acore.browser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebTabDownloadFileInvoker extends AroundClosure {
  public WebTabDownloadFileInvoker(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    WebTabFragment.downloadFile((WebTabFragment) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
    return null;
  }
}
