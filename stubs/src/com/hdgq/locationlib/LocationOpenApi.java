/*
 * Stand-in for the freight platform's location SDK (com.hdgq.locationlib), which no registry here
 * serves: this build's own small working replacement, whose answers come from what it is given.
 */
package com.hdgq.locationlib;

import android.content.Context;
import android.text.TextUtils;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Initialised once with the app's keys, it keeps the shipping notes whose position is reported.
 */
public class LocationOpenApi {
    private static boolean initialised;
    private static final Set<String> trackedNotes = new HashSet<>();

    /** Succeeds when every key is given. */
    public static void init(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        initialised = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecurity)
                && !TextUtils.isEmpty(enterpriseSenderCode) && !"0".equals(enterpriseSenderCode)
                && !TextUtils.isEmpty(environment);
        if (initialised) {
            listener.onSuccess();
        } else {
            listener.onFailure("1001", "appId, appSecurity, enterpriseSenderCode and environment are required");
        }
    }

    public static void start(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        if (check(notes, listener)) {
            for (ShippingNoteInfo note : notes) {
                trackedNotes.add(note.getKey());
            }
            listener.onSuccess();
        }
    }

    /** Fails, stopping none, when one of the notes is not being tracked. */
    public static void stop(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        if (!check(notes, listener)) {
            return;
        }
        for (ShippingNoteInfo note : notes) {
            if (!trackedNotes.contains(note.getKey())) {
                listener.onFailure("1004", "shipping note " + note.getKey() + " is not being tracked");
                return;
            }
        }
        for (ShippingNoteInfo note : notes) {
            trackedNotes.remove(note.getKey());
        }
        listener.onSuccess();
    }

    private static boolean check(ShippingNoteInfo[] notes, OnResultListener listener) {
        if (!initialised) {
            listener.onFailure("1002", "the SDK is not initialised");
            return false;
        }
        if (notes == null || notes.length == 0) {
            listener.onFailure("1003", "no shipping notes given");
            return false;
        }
        return true;
    }
}
