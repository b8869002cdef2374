/*
 * An AspectJ around-closure that holds a PictureBrowserActivity and its join point in state; run
 * ignores its own arguments, passes those two values to PictureBrowserActivity.doProcessLogic and
 * returns null.
 */
package com.ant.acore.browser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PictureBrowserBodyInvoker extends AroundClosure {
  public PictureBrowserBodyInvoker(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    PictureBrowserActivity.doProcessLogic((PictureBrowserActivity) state[0], (JoinPoint) state[1]);
    return null;
  }
}
