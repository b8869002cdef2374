/*
 * Checks runtime permissions through ContextCompat, treating every permission as granted below
 * Android M, where permissions are granted at install time; hasPermissions requires all of the
 * given ones.
 */
package com.ant.acore.util;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * 是否有某个权限
     *
     * @param context    context
     * @param permission 权限名称
     * @return 存在或者不存在
     */
    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission
                (context, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否有某些权限
     *
     * @param context     context
     * @param permissions 权限名称列表
     * @return 如果缺少其中一个就为false，都有就返回true
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        boolean hasAllPermission = true;
        // Stops at the first missing permission; an empty list skips the loop and yields true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                hasAllPermission = false;
                break;
            }
        }

        return hasAllPermission;
    }
}
