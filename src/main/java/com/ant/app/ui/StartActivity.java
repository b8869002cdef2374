/*
 * Splash screen that runs a fixed chain of steps: set and check the primary base address, load
 * adverts, cycle through them, then open the home web page and finish. Each step is a LiveData
 * from StartViewModel observed here. A subscriber class handles each result and calls back into
 * this activity to start the next step, which is why the adapter, the binding and the step methods
 * are shared with those subscribers. An advert error or failure jumps straight to openHome.
 */
package com.ant.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.acore.base.BaseActivity;
import com.ant.acore.entities.Resource;
import com.ant.acore.net.ServiceCreator;
import com.ant.acore.util.MetaDataUtil;
import com.ant.acore.util.PreferenceUtil;
import com.ant.app.App;
import com.ant.app.databinding.ActivitySplashBinding;
import com.ant.app.entities.AdvertEntity;
import com.ant.app.view_model.StartViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.zhongshengzhiyun.R;

import java.util.List;

public class StartActivity extends BaseActivity<StartViewModel, ActivitySplashBinding> {
    /**
     * Package-private so that the subscribers can fill and read it. It is created in processLogic
     * before any request starts.
     */
    AdvertAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void processLogic() {
        adapter = new AdvertAdapter();
        binding.viewPager.setAdapter(adapter);

        // 检查升级
        PgyerSDKManager.checkSoftwareUpdate(this);

        // 先连接基地址，一般为主服务器地址
        // 若是报错则连接备用基地址
        observeBaseUrl();
    }

    private void observeBaseUrl() {
        // The primary address must be set on ServiceCreator before the view model's request runs,
        // so the first check goes to it. BaseUrlSubscriber may switch to the spare address on an
        // HTTP error.
        App.baseUrl = MetaDataUtil.getMetaData(this, "BASE_URL", "");

        ServiceCreator.setBaseUrl(App.baseUrl);

        viewModel.getBaseUrl().observe(this, this::handleBaseUrl);
    }

    private void handleBaseUrl(Resource resource) {
        resource.handler(new BaseUrlSubscriber(this));
    }

    public void loadAdverts() {
        viewModel.getAdverts().observe(this, this::handleAdverts);
    }

    private void handleAdverts(Resource resource) {
        resource.handler(new AdvertSubscriber(this));
    }

    final void loadPages() {
        int count = adapter.getCount();
        // The first argument is always 3. The second is the advert count, raised from 0 to 1 when
        // there are none, so 4 adverts pass 4 and an empty list passes 1.
        viewModel.getPages(3, count == 0 ? 1 : count).observe(this, this::handlePages);
    }

    private void handlePages(Resource resource) {
        resource.handler(new PageSubscriber(this));
    }

    final void openHome() {
        // The stored user type chooses the landing page: "1" and "2" each open their own index
        // page, and any other value opens the login page. For example, utype "2" with base address
        // B gives B + mobile/indexcy.aspx.
        String utype = PreferenceUtil.get("utype", "");
        String url;
        switch (utype) {
            case "1":
                url = App.baseUrl + "mobile/indexhz.aspx";
                break;

            case "2":
                url = App.baseUrl + "mobile/indexcy.aspx";
                break;

            default:
                url = App.baseUrl + "mobile/login.aspx";
                break;
        }
        
        ARouter.getInstance()
                .build("/browser/web")
                .withString("url", url)
                .withBoolean("quitConfirm", true)
                .withBoolean("hideToolbar", true)
                .navigation();

        // Finishing removes the splash from the back stack, so pressing back on the web page does
        // not return here.
        finish();
    }

    /**
     * Opens an advert link without the quit confirmation or hidden toolbar that the home page
     * uses.
     */
    private void openUrl(String url) {
        ARouter.getInstance()
                .build("/browser/web")
                .withString("url", url)
                .navigation();
    }

    /**
     * Pager adapter over the advert list. getCount treats a null list as empty, so the pager can
     * be attached before any adverts arrive.
     */
    class AdvertAdapter extends PagerAdapter {
        List<AdvertEntity> adverts;

        void setAdverts(List<AdvertEntity> adverts) {
            this.adverts = adverts;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return adverts == null ? 0 : adverts.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page object is its own ImageView, so an identity comparison is enough.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            final AdvertEntity entity = adverts.get(position);
            // Glide loads the picture centre-cropped, and DiskCacheStrategy.ALL caches both the
            // source data and the transformed image on disk.
            Glide
                    .with(imageView)
                    .load(entity.getPic())
                    .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);

            imageView.setOnClickListener(view -> onAdvertClick(entity, view));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object passed back here is the ImageView that instantiateItem returned, so it
            // can be removed directly.
            container.removeView((View) object);
        }

        private void onAdvertClick(AdvertEntity entity, View view) {
            openUrl(entity.getUrl());
        }
    }
}
