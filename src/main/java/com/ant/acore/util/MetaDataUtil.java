/*
 * Reads a value from the app's manifest meta-data, using the runtime type of the default to choose
 * the Bundle getter. Only String and Integer defaults are looked up. Any other type, a null
 * default, or any failure such as missing package info or a missing meta-data bundle returns the
 * default, with failures logged.
 */
package com.ant.acore.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtil {

    public static <T> T getMetaData(Context context, String name, T defaultObj) {
        T obj;

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager
                            .GET_META_DATA);
            if (appInfo == null) {
                // Throwing here routes the missing case into the catch below, which logs it and
                // returns the default.
                throw new NullPointerException("App info is null.");
            }
            Bundle bundle = appInfo.metaData;
            if (bundle == null) {
                throw new NullPointerException("Meta data is null.");
            }
            if (defaultObj instanceof String) {
                obj = (T)bundle.getString(name, (String)defaultObj);
            } else if (defaultObj instanceof Integer) {
                obj = (T)Integer.valueOf(bundle.getInt(name, (Integer)defaultObj));
            } else {
                obj = defaultObj;
            }
        } catch (Exception e) {
            LogUtils.logWithTag("MetaDataUtil", "Get meta data exception: " + e.getMessage());
            obj = defaultObj;
        }

        return obj;
    }
}
