/*
 * Holds the target JSInterface, two String arguments and the JoinPoint in state, in that order;
 * run passes them to JSInterface.doStopLocation and returns null.
 */
package com.ant.acore.browser;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JSInterfaceStopLocationInvoker extends AroundClosure {
  public JSInterfaceStopLocationInvoker(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    JSInterface.doStopLocation((JSInterface) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
    return null;
  }
}
