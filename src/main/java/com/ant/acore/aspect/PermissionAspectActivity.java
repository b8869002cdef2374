/*
 * Asks for runtime permissions on behalf of a caller and reports back through a static callback.
 * start stores the callback and launches this activity with the permissions and request code as
 * extras; onCreate calls onGranted at once if everything is already held, otherwise it requests
 * the missing ones. onRequestPermissionsResult either calls onGranted and closes, or shows a
 * non-cancelable dialog whose buttons lead to the app's settings screen or to closing with a
 * toast.
 */
package com.ant.acore.aspect;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ant.acore.StringIds;
import com.ant.acore.base.BaseApplication;
import com.ant.acore.util.PermissionUtil;
import com.ant.acore.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限申请的界面，onRequestPermissionsResult回调后，处理切面
 */
public class PermissionAspectActivity extends AppCompatActivity {
  /**
   * Maps each permission to a message string; every message takes the app name as its format
   * argument, and related permissions, such as the two storage ones, share one message.
   */
  private static Map<String, Integer> permissionMessages = new HashMap<>();

  static {
    permissionMessages.put(Manifest.permission.READ_PHONE_STATE, StringIds.permission_phone_state);
    permissionMessages.put(Manifest.permission.READ_EXTERNAL_STORAGE, StringIds.permission_storage);
    permissionMessages.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, StringIds.permission_storage);
    permissionMessages.put(Manifest.permission.ACCESS_COARSE_LOCATION, StringIds.permission_location);
    permissionMessages.put(Manifest.permission.ACCESS_FINE_LOCATION, StringIds.permission_location);
    permissionMessages.put(Manifest.permission.CAMERA, StringIds.permission_camera);
    permissionMessages.put(Manifest.permission.RECORD_AUDIO, StringIds.permission_record_audio);
    permissionMessages.put(Manifest.permission.REQUEST_INSTALL_PACKAGES, StringIds.permission_install_packages);
  }

  /**
   * Static, so one pending callback is shared by all launches; a second start() before the first
   * result replaces it.
   */
  private static PermissionCallback callback;
  private int requestCode = 0;

  public interface PermissionCallback {
    //权限都授权后回调
    void onGranted(int requestCode);
  }

  /**
   * 获取申请的所有权限的描述信息
   *
   * @return 权限描述信息
   */
  private String getPermissionMessage(@NonNull String[] permissions) {

    // Only permissions still missing are looked at, and the first of those with a registered
    // message wins; for example, camera granted and record audio missing gives the record-audio
    // message. If none match, the default message is used.
    for (String permission : permissions) {
      if (!PermissionUtil.hasPermission(this, permission)) {
        if (permissionMessages.containsKey(permission)) {
          return getString(permissionMessages.get(permission), getString(StringIds.app_name));
        }
      }
    }
    return getString(StringIds.permission_default, getString(StringIds.app_name));
  }

  /**
   * 选择设置后的处理
   *
   * @param dialog 对话框
   * @param which  动作
   */
  private void onSettingsClicked(MaterialDialog dialog, DialogAction which) {
    openAppSettings();
  }

  /**
   * 选择取消后的处理
   *
   * @param dialog 对话框
   * @param which  动作
   */
  private void onCancelClicked(MaterialDialog dialog, DialogAction which) {
    ToastUtils.showMessage("开启必要权限，才能使用应用所有功能");
    finish();
  }

  /**
   * 直接启动PermissionAspectActivity，然后申请权限
   *
   * @param context  上下文
   * @param permissions 权限列表
   * @param cb          回调
   */
  public static void start(Context context, String[] permissions, int requestCode, PermissionCallback cb) {
    if (context == null) return;
    callback = cb;
    Intent intent = new Intent(context, PermissionAspectActivity.class);
    // NEW_TASK is needed because the context may be the application context rather than an
    // activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("permissions", permissions);
    intent.putExtra("requestCode", requestCode);
    context.startActivity(intent);
    // Passing 0, 0 turns off the launch animation when the caller is an activity.
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(0, 0);
    }
  }

  /**
   * 打开应用程序设置
   */
  private void openAppSettings() {
    try {
      // Opens this app's details page; devices without that screen get the general application
      // list instead.
      Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
      Uri uri = Uri.parse("package:" + getPackageName());
      intent.setData(uri);
      startActivityForResult(intent, 65281);
    } catch (ActivityNotFoundException e) {
      Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
      startActivityForResult(intent, 65281);
    }
    BaseApplication.finishAll();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    String[] permissions = intent.getStringArrayExtra("permissions");
    // The request code is kept in a field so onRequestPermissionsResult can match the result
    // against it.
    requestCode = intent.getIntExtra("requestCode", 0);
    // 如果权限列表为空，直接回调并结束
    if (permissions == null) {
      callback.onGranted(this.requestCode);
      finish();
    }
    // Already holding every permission skips the system prompt entirely.
    if (PermissionUtil.hasPermissions(this, permissions)) {
      if (callback != null) {
        callback.onGranted(this.requestCode);
      }
      finish();
      overridePendingTransition(0, 0);
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        requestPermissions(permissions, this.requestCode);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == this.requestCode) {
      // Every result must be PERMISSION_GRANTED; an empty grantResults array skips the loop and
      // counts as granted.
      boolean granted = true;
      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          granted = false;
          break;
        }
      }
      if (granted) {
        if (callback != null) {
          callback.onGranted(requestCode);
        }
        finish();
        overridePendingTransition(0, 0);
      } else {
        // cancelable(false) forces a choice: settings, which opens the system screen and calls
        // BaseApplication.finishAll(), or cancel, which shows a toast and finishes.
        new MaterialDialog.Builder(this)
            .title(StringIds.permission_title)
            .content(getPermissionMessage(permissions))
            .positiveText(StringIds.go_to_settings)
            .onPositive((dialog, which) -> {
              onSettingsClicked(dialog, which);
            })
            .negativeText(StringIds.cancel)
            .onNegative((dialog, which) -> {
              onCancelClicked(dialog, which);
            })
            .cancelable(false)
            .show();
      }
    }
  }

}
