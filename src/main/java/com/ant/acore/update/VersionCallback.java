/*
 * Routes the result of the version check to UpdateDialog. Success passes the release entry to
 * handleVersion; an error is logged and the dialog is dismissed.
 */
package com.ant.acore.update;

import android.util.Log;

import com.ant.acore.base.BaseDialogFragment;
import com.ant.acore.databinding.DialogUpdateBinding;
import com.ant.acore.entities.ResVersion;
import com.ant.acore.entities.Resource;

class VersionCallback
    extends BaseDialogFragment<UpdateViewModel, DialogUpdateBinding>.DialogCallback<ResVersion.VersionBean>
{
    final UpdateDialog dialog;
    /**
     * Kept so onSuccess can read the full ResVersion.
     */
    final Resource resource;

    VersionCallback(final UpdateDialog dialog, final Resource resource)
    {
        dialog.super();
        this.dialog = dialog;
        this.resource = resource;
    }

    @Override
    public void onSuccess(final ResVersion.VersionBean versionBean)
    {
        // Reads resource.res cast to ResVersion and takes getRelease(), rather than using the
        // callback argument.
        dialog.handleVersion(((ResVersion) resource.res).getRelease());
    }

    @Override
    public void onError(final Throwable e)
    {
        Log.e("UpdateDialog", "onError: ", e);
        dialog.dismiss();
    }
}
