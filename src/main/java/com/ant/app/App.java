/*
 * Application class that starts the app-wide services when the process starts. It forces release
 * mode, starts the keep-alive foreground work and initializes the Pgyer SDK with update checking
 * enabled. It also holds the shared base address that the splash flow sets and that later
 * navigation prefixes page paths with.
 */
package com.ant.app;

import android.content.Context;
import android.content.Intent;

import com.ant.acore.base.BaseApplication;
import com.hdgq.locationlib.R;
import com.hdgq.locationlib.keeplive.KeepLive;
import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.ForegroundNotificationClickListener;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.pgyer.pgyersdk.pgyerenum.FeatureEnum;

public class App extends BaseApplication {
    /**
     * Shared base address, null until set. StartActivity fills it from manifest metadata,
     * BaseUrlSubscriber may replace it with the spare address, and openHome builds page URLs from
     * it.
     */
    public static String baseUrl;

    @Override
    public void onCreate() {
        super.onCreate();

        // This is assigned after super.onCreate, so it is the value later readers see.
        // LocationServiceImpl reads it to choose the "release" environment for the location SDK.
        debugMode = false;

        initKeepLive();
        initPgyer();
    }

    private void initPgyer() {
        new PgyerSDKManager.InitSdk()
                .setContext(this)
                .enable(FeatureEnum.CHECK_UPDATE)
                .build();
    }

    /**
     * 设置保活
     */
    private void initKeepLive() {
        // Keep-alive runs in ENERGY mode behind a foreground notification that uses the app name
        // as its title, the launcher icon, and empty content text.
        KeepLive.startWork(this, KeepLive.RunMode.ENERGY, new ForegroundNotification(getString(R.string.app_name), "",
                com.zhongshengzhiyun.R.mipmap.ic_launcher, new ForegroundNotificationClickListener() {
            @Override
            public void foregroundNotificationClick(Context context, Intent intent) {

            }
        }), new KeepLiveService() {

            @Override
            public void onWorking() {
            }

            @Override
            public void onStop() {

            }
        });
    }

    @Override
    public String getAppKey() {
        return "";
    }

    @Override
    public void initComponents() {
        finishAllActivities();
    }

    @Override
    public void initNetwork() {
    }
}
