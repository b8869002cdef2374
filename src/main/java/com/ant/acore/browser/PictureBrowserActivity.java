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
import com.ant.acore.base.BaseActivity;
import com.ant.acore.base.NormalViewModel;
import com.ant.acore.databinding.ActivityPictureBrowserBinding;
import com.ant.acore.util.UrlUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

@Route(path = "/browser/picture")
public class PictureBrowserActivity extends BaseActivity<NormalViewModel, ActivityPictureBrowserBinding> {
    @Autowired
    String url;

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_picture_browser;
    }

    @Override
    @PermissionNeed(permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    protected void processLogic() {
        Log.d("PictureBrowserActivity", "photo url : " + url);
        if (UrlUtils.isImageUrl(url)) {
            Glide.with(this)
                    .load(url)
                    .d0(new PictureSaveListener(this))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.a))
                    .into(binding.photoView);
        } else {
            showToast(StringIds.picture_url_invalid);
        }
    }

    final void scanMediaFile(String path) {
        // 重新扫描图片，在系统中显示
        final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        sendBroadcast(scanIntent);
    }

}
