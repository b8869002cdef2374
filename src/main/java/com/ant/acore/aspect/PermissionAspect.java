/*
 * Defers an intercepted method until its permissions are granted. Before Android M it proceeds at
 * once; otherwise PermissionAspectActivity is started with the annotation's permissions and
 * request code, and the join point proceeds from its onGranted callback. aspectOf returns one
 * shared instance.
 */
package com.ant.acore.aspect;

import android.content.Context;
import android.os.Build;

import com.ant.acore.annotation.PermissionNeed;
import com.ant.acore.base.BaseApplication;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;

public class PermissionAspect {

  public void checkPermission(final ProceedingJoinPoint joinPoint, PermissionNeed permissionNeed) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      try {
        // Exceptions from the intercepted method are printed and swallowed, here and in onGranted.
        joinPoint.proceed();
      } catch (Throwable e) {
        e.printStackTrace();
      }
      return;
    }
    PermissionAspectActivity.start(getContext(joinPoint), permissionNeed.permissions(),
            permissionNeed.requestCode(),
            new PermissionAspectActivity.PermissionCallback() {
              @Override
              public void onGranted(int requestCode) {
                try {
                  joinPoint.proceed();
                } catch (Throwable e) {
                  e.printStackTrace();
                }
              }
            });
  }

  // 获取使用注解的方法参数里的上下文
  public Context getContext(ProceedingJoinPoint joinPoint) {
    Object object = joinPoint.getThis();// 该拦截到的方法的所在对象（该注解用在类里面）
    if (object instanceof Context) {
      return (Context) object;
    }
    Object[] objects = joinPoint.getArgs();// 拦截到的放的参数
    // Only the first argument is checked; a Context in any later position is not found.
    if (objects.length > 0 && objects[0] instanceof Context) {
      return (Context) objects[0];
    }
    return BaseApplication.getAppContext();
  }

  /**
   * Static initializers run in textual order, so this null assignment precedes the block that
   * creates the instance; placed after that block, it would erase the instance.
   */
  public static PermissionAspect instance = null;

  static {
    // A failure is kept in initError and rethrown, wrapped in NoAspectBoundException, by aspectOf().
    try {
      createInstance();
    } catch (Throwable t) {
      initError = t;
    }
  }

  private static Throwable initError;

  private static void createInstance() {
    instance = new PermissionAspect();
  }

  public static PermissionAspect aspectOf() {
    if (instance == null) {
      throw new NoAspectBoundException("com.ant.acore.aspect.PermissionAspect", initError);
    }
    return instance;
  }


}
