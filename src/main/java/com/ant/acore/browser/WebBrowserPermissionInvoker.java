/*
 * Closure that WebBrowserActivity.permission() hands to PermissionAspect. It holds the activity
 * and the join point in state; run ignores its own arguments, calls
 * WebBrowserActivity.checkPermissions with them, and returns null.
 */
package com.ant.acore.browser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebBrowserPermissionInvoker extends AroundClosure {
  public WebBrowserPermissionInvoker(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    WebBrowserActivity.checkPermissions((WebBrowserActivity) state[0], (JoinPoint) state[1]);
    return null;
  }
}
