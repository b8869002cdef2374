package com.ant.acore.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Location reporting to the freight platform, provided through ARouter by this interface's name.
 */
public interface LocationService extends IProvider {
    /**
     * Initialises the platform's SDK and takes a first location fix.
     */
    void initSdk(Context context);

    /**
     * Starts reporting for the shipping notes given as a JSON array; the result text goes to callback.
     */
    void startTracking(@NonNull Context context, String jsonStr, ResultCallback callback);

    void stopTracking(@NonNull Context context, String jsonStr, ResultCallback callback);

    /**
     * The last fix as "long=..,lat=..", or "" without one.
     */
    String getLocation();

    interface ResultCallback {
        void onResult(String result);
    }
}
