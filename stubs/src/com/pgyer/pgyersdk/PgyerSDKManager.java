/*
 * Stand-in for the Pgyer SDK (com.pgyer.pgyersdk), an update-check service that is not to be had
 * here: a plain stand-in that keeps what init enabled and finds no update.
 */
package com.pgyer.pgyersdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pgyer.pgyersdk.pgyerenum.FeatureEnum;

import java.util.EnumSet;
import java.util.Set;

public class PgyerSDKManager {
    private static final Set<FeatureEnum> enabledFeatures = EnumSet.noneOf(FeatureEnum.class);

    /** The service is not to be had here, so a check shows nothing. */
    public static void checkSoftwareUpdate(Activity activity) {
        Log.i("PgyerSDKManager", enabledFeatures.contains(FeatureEnum.CHECK_UPDATE)
                ? "checkSoftwareUpdate: no update" : "checkSoftwareUpdate: not enabled");
    }

    public static class InitSdk {
        private final Set<FeatureEnum> features = EnumSet.noneOf(FeatureEnum.class);

        public InitSdk setContext(Context context) {
            return this;
        }

        public InitSdk enable(FeatureEnum feature) {
            features.add(feature);
            return this;
        }

        public void build() {
            enabledFeatures.clear();
            enabledFeatures.addAll(features);
        }
    }
}
