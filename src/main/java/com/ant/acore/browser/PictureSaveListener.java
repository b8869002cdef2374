/*
 * Saves each image that Glide finishes loading for the picture browser as a JPEG file, then asks
 * the activity to register the file with the media scanner, or shows a toast if saving fails.
 */
package com.ant.acore.browser;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.ant.acore.StringIds;
import com.ant.acore.util.BitmapUtils;
import com.ant.acore.util.FileUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

class PictureSaveListener implements RequestListener<Drawable> {
    /**
     * Kept so each load can reach the activity's context, file scanning and toasts.
     */
    final PictureBrowserActivity activity;

    PictureSaveListener(PictureBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide's normal path.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = BitmapUtils.drawableToBitmap(resource);
        // The file name is the current time in milliseconds plus ".jpg", so 12345 ms gives
        // "12345.jpg".
        File savePicture = FileUtils.getImageFile(activity.getContext(), System.currentTimeMillis() + ".jpg");
        boolean ret = BitmapUtils.saveBitmap(bitmap, savePicture);
        if (ret) {
            activity.scanMediaFile(savePicture.getAbsolutePath());
        } else {
            activity.showToast(StringIds.save_picture_failed);
        }
        // Returning false lets Glide still place the image into the photo view after the save.
        return false;
    }
}
