/*
 * Handles the states of a WebBrowserActivity download: progress updates resize and advance the
 * dialog in KB, success opens the file through FileUtils.openFile, and completion dismisses the
 * dialog before the base callback's own completion step.
 */
package com.ant.acore.browser;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ant.acore.base.BaseActivity;
import com.ant.acore.databinding.ActivityBrowserBinding;
import com.ant.acore.update.UpdateViewModel;
import com.ant.acore.util.FileUtils;
import com.ant.acore.util.LogUtils;

import java.io.File;

class WebBrowserDownloadCallback extends BaseActivity<UpdateViewModel, ActivityBrowserBinding>.ActivityCallback<File> {
    final WebBrowserActivity activity;
    final MaterialDialog dialog;

    WebBrowserDownloadCallback(WebBrowserActivity activity, MaterialDialog dialog) {
        // ActivityCallback is an inner class of BaseActivity, so the activity is passed as its
        // enclosing instance.
        activity.super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(File data) {
        FileUtils.openFile(data, activity.getContext());
    }

    @Override
    public void onCompleted() {
        dialog.dismiss();
        super.onCompleted();
    }

    @Override
    public void onLoading(String msg) {
    }

    @Override
    public void onProgress(long progress, long total) {
        LogUtils.log("WebBrowserActivity", "progress = " + progress);
        // The dialog update is posted to the UI thread. Casting to int and then shifting right by
        // 10 turns bytes into KB, so 2,097,152 bytes shows as 2048.
        activity.runOnUiThread(() -> {
            dialog.setMaxProgress((int) total >> 10);
            dialog.setProgress((int) progress >> 10);
        });
    }
}
