/*
 * Shows an image from a URL and saves a copy of it on the device. The route "/browser/picture"
 * receives the address in the url field. processLogic passes the work through the permission
 * aspect, which checks the storage permissions, while doProcessLogic loads the image with Glide.
 * PictureSaveListener writes the loaded image to a file and calls back into scanMediaFile so the
 * system picks up the new file.
 */
package com.ant.acore.browser;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ant.acore.LayoutIds;
import com.ant.acore.StringIds;
import com.ant.acore.annotation.PermissionNeed;
import com.ant.acore.aspect.PermissionAspect;
import com.ant.acore.base.BaseActivity;
import com.ant.acore.base.NormalViewModel;
import com.ant.acore.databinding.ActivityPictureBrowserBinding;
import com.ant.acore.util.RegexUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.lang.annotation.Annotation;

@Route(path = "/browser/picture")
public class PictureBrowserActivity extends BaseActivity<NormalViewModel, ActivityPictureBrowserBinding> {
    /**
     * Filled once by the static initializer. The annotation field is cached after the first
     * reflective lookup.
     */
    private static JoinPoint.StaticPart processLogicStaticPart;
    private static Annotation processLogicAnnotation;

    /**
     * Set by the injector from the "url" intent extra; it is null if the extra is missing.
     */
    @Autowired
    String url;

    static {
        initStaticParts();
    }

    // Join point description used when the annotated method is routed through PermissionAspect.
    private static void initStaticParts() {
        // The signature strings describe processLogic, which takes no parameters and returns void;
        // they must follow any change to that method.
        Factory factory = new Factory("PictureBrowserActivity.java", PictureBrowserActivity.class);
        processLogicStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "processLogic", "com.ant.acore.browser.PictureBrowserActivity", "", "", "", "void"), 35);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_picture_browser;
    }

    @Override
    @PermissionNeed(permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    protected void processLogic() {
        try {
            JoinPoint joinPoint = Factory.makeJP(processLogicStaticPart, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            // The state array holds the activity and the join point, in the order that
            // doProcessLogic takes them.
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new PictureBrowserBodyInvoker(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = PictureBrowserActivity.processLogicAnnotation;
            if (annotation == null) {
                annotation = PictureBrowserActivity.class.getDeclaredMethod("processLogic").getAnnotation(PermissionNeed.class);
                PictureBrowserActivity.processLogicAnnotation = annotation;
            }
            aspect.checkPermission(proceedingJoinPoint, (PermissionNeed) annotation);
        } catch (NoSuchMethodException e) {
            // The reflective lookup's checked exception is rethrown unchecked, so processLogic
            // declares no checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs once the permission aspect lets the call through. A URL that is not an image only shows
     * a toast. A valid one is loaded into the photo view, is cached on disk, and is saved by
     * PictureSaveListener.
     */
    static final void doProcessLogic(PictureBrowserActivity activity, JoinPoint joinPoint) {
        Log.d("PictureBrowserActivity", "photo url : " + activity.url);
        if (RegexUtil.isImageUrl(activity.url)) {
            Glide.with(activity)
                    .load(activity.url)
                    .listener(new PictureSaveListener(activity))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .into(activity.binding.photoView);
        } else {
            activity.showToast(StringIds.picture_url_invalid);
        }
    }

    /**
     * Broadcasts a media-scan request for the saved file so that it shows up in the system's media
     * listings.
     */
    final void scanMediaFile(String path) {
        // 重新扫描图片，在系统中显示
        final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        sendBroadcast(scanIntent);
    }

}
