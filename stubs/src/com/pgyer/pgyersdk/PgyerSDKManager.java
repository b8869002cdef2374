/*
 * Stand-in for the Pgyer SDK (com.pgyer.pgyersdk), an update-check service that is not to be had
 * here: a plain stand-in whose calls do nothing but let the app run; a check finds no update.
 */
package com.pgyer.pgyersdk;

import android.app.Activity;
import android.content.Context;

import com.pgyer.pgyersdk.pgyerenum.FeatureEnum;

public class PgyerSDKManager {

    /** The service is not to be had here, so a check shows nothing. */
    public static void checkSoftwareUpdate(Activity activity) {
    }

    public static class InitSdk {

        public InitSdk setContext(Context context) {
            return this;
        }

        public InitSdk enable(FeatureEnum feature) {
            return this;
        }

        public void build() {
        }
    }
}
