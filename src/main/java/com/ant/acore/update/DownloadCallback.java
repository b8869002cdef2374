/*
 * Checks and reports the download of an update APK for an UpdateDialog. On success it compares the
 * downloaded file's MD5 with the MD5 in the version bound to the dialog: a match installs the
 * file, and a mismatch deletes it and shows the buttons again. Progress callbacks are posted to
 * the UI thread, where they update the progress bar and the percentage text.
 */
package com.ant.acore.update;

import android.view.View;

import com.ant.acore.StringIds;
import com.ant.acore.base.BaseDialogFragment;
import com.ant.acore.databinding.DialogUpdateBinding;
import com.ant.acore.util.FileUtils;
import com.ant.acore.util.LogUtils;
import com.ant.acore.util.ToastUtils;

import java.io.File;

class DownloadCallback
    extends BaseDialogFragment<UpdateViewModel, DialogUpdateBinding>.DialogCallback<File>
{
    final UpdateDialog dialog;

    DownloadCallback(final UpdateDialog dialog)
    {
        // DialogCallback is an inner class of BaseDialogFragment, so the superclass constructor
        // must be given its enclosing instance; here that is the owning dialog.
        dialog.super();
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(final File file)
    {
        // The expected MD5 comes from the binding's version, which handleVersion sets before any
        // download can start.
        if (dialog.binding.getVersion().getFileMd5().equals(FileUtils.getFileMd5(file)))
        {
            dialog.installApk(file);
        }
        else
        {
            ToastUtils.showToast(StringIds.file_check_failed);
            FileUtils.deleteFile(file);

            // Reverses the visibility changes made by startDownload, so the user can try the
            // download again.
            dialog.binding.layoutButtons.setVisibility(View.VISIBLE);
            dialog.binding.progressBar.setVisibility(View.GONE);
            dialog.binding.tvProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgress(final long progress, final long max)
    {
        LogUtils.debug("UpdateDialog", "progress = " + progress);

        dialog.runOnUiThread(() -> updateProgress(progress, max));
    }

    private void updateProgress(final long progress, final long max)
    {
        // Example: progress 26,214,400 of max 52,428,800 gives 50.0%. The multiplication by 100f
        // makes the division floating point, so long operands are not truncated.
        dialog.binding.tvProgress.setText(String.format("升级中：%.1f%%", progress * 100f / max));
        // Shifting by 10 divides byte counts by 1024 so they fit the int progress bar; 52,428,800
        // bytes becomes a max of 51,200.
        dialog.binding.progressBar.setMax((int) (max >> 10));
        dialog.binding.progressBar.setProgress((int) (progress >> 10));
    }
}
