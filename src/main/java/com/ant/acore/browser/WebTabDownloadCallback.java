/*
 * Handles the states of a WebTabFragment download: progress updates resize and advance the dialog
 * in KB, success opens the file through FileUtils.openFile, and completion dismisses the dialog
 * before the base callback's own completion step.
 */
package com.ant.acore.browser;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ant.acore.base.BaseFragment;
import com.ant.acore.databinding.FragmentWebTabBinding;
import com.ant.acore.update.UpdateViewModel;
import com.ant.acore.util.FileUtils;
import com.ant.acore.util.LogUtils;

import java.io.File;

class WebTabDownloadCallback extends BaseFragment<UpdateViewModel, FragmentWebTabBinding>.FragmentCallback<File> {
    final WebTabFragment fragment;
    final MaterialDialog dialog;

    WebTabDownloadCallback(WebTabFragment fragment, MaterialDialog dialog) {
        // FragmentCallback is an inner class of BaseFragment, so the fragment is passed as its
        // enclosing instance.
        fragment.super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(File data) {
        FileUtils.openFile(data, fragment.getContext());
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
        LogUtils.log("WebTabFragment", "progress = " + progress);
        // The dialog update goes through fragment.postToMainThread. Casting to int and then
        // shifting right by 10 turns bytes into KB, so 5,242,880 bytes shows as 5120.
        fragment.postToMainThread(() -> {
            dialog.setMaxProgress((int) total >> 10);
            dialog.setProgress((int) progress >> 10);
        });
    }
}
