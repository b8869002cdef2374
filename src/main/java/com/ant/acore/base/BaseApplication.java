/*
 * Base Application that publishes itself as a static singleton, sets up ARouter and LiveEventBus
 * at startup, and tracks live activities so they can be finished on demand. onCreate stores the
 * instance, then registers the app as its own ActivityLifecycleCallbacks. From then on
 * onActivityCreated pushes each activity onto the stack and onActivityDestroyed removes it. The
 * static helpers dereference instance, so they need onCreate to have run first.
 */
package com.ant.acore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.ref.WeakReference;
import java.util.Stack;

public abstract class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * 是否开启调试模式
     */
    public static boolean debugMode;

    /**
     * Assigned in onCreate and null until then, so getAppContext and finishAll fail if called
     * earlier.
     */
    protected static BaseApplication instance;

    /**
     * 保存所有打开的Activity
     */
    protected Stack<Activity> activityStack = new Stack<>();

    /**
     * All stack access goes through this reference; the activityStack field holds the same stack
     * strongly, so get() keeps returning it.
     */
    protected WeakReference<Stack<Activity>> activityStackRef = new WeakReference<>(activityStack);

    public abstract String getAppKey();

    public abstract void initNetwork();

    public abstract void initComponents();

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static void finishAll() {
        instance.finishAllActivities();
    }

    /**
     * 销毁最上层的Activity
     */
    public void finishTopActivity() {
        // With no live activity there is nothing to finish; peek would throw on the empty stack.
        Activity activity = activityStackRef.get().isEmpty() ? null : activityStackRef.get().peek();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 销毁所有的Activity
     */
    public void finishAllActivities() {
        // finish() does not remove anything here; each entry leaves the stack later, in
        // onActivityDestroyed.
        for (Activity activity : activityStackRef.get()) {
            activity.finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // debugMode has to be set before onCreate runs, because logging and debug mode are
        // switched on before ARouter.init.
        if (debugMode) {
            ARouter.openLog();
            ARouter.openDebug();
        }

        ARouter.init(this);
        LiveEventBus.config();
        // Only activities created after this registration are pushed; any created earlier are not
        // tracked.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStackRef.get().push(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Stack.remove drops the first matching entry wherever it sits, not only the top one.
        activityStackRef.get().remove(activity);
    }
}
