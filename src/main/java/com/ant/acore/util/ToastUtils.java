/*
 * Shows short toasts through one shared Toast bound to the application context, reusing it by
 * replacing its text. A new message shows at once. Repeating the last message shows it again only
 * if more than 2000 ms passed since the previous call.
 */
package com.ant.acore.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.ant.acore.base.BaseApplication;

public class ToastUtils {
    private static Context appContext;
    private static Toast toast = null;
    private static String lastMessage;

    private static long lastShowTime = 0L;
    private static long currentTime = 0L;

    static {
        appContext = BaseApplication.getAppContext();
    }

    public static void showToast(@StringRes int stringRes) {
        showMessage(appContext.getString(stringRes));
    }

    public static void showMessage(String info) {

        if (TextUtils.isEmpty(info)) {
            return;
        }

        if (toast == null) {
            toast = Toast.makeText(appContext, info, Toast.LENGTH_SHORT);
            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();

            if (info.equals(lastMessage)) {
                // A short toast shows for about two seconds; the same message is not shown again within it.
                if (currentTime - lastShowTime > 2000) {
                    toast.show();
                }
            } else {
                lastMessage = info;
                toast.setText(info);
                toast.show();
            }
        }
        // Updated on every call, shown or not, so once a text is the last message, repeats of it
        // sent every 1500 ms stay hidden: each gap is 1500, never over 2000.
        lastShowTime = currentTime;
    }

    public static void showFormatted(@NonNull final String format, final Object... args) {
        showMessage(String.format(format, args));
    }
}
