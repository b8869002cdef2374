/*
 * Handles the base-address check. When the check completes, the advert request starts. On an HTTP
 * error, both App.baseUrl and ServiceCreator switch to the spare address from manifest metadata.
 */
package com.ant.app.ui;

import com.ant.acore.base.BaseActivity;
import com.ant.acore.net.ServiceCreator;
import com.ant.acore.util.MetaDataUtil;
import com.ant.app.App;
import com.ant.app.databinding.ActivitySplashBinding;
import com.ant.app.view_model.StartViewModel;

import retrofit2.HttpException;

class BaseUrlSubscriber extends BaseActivity<StartViewModel, ActivitySplashBinding>.ActivityCallback<Boolean> {
    final StartActivity startActivity;

    BaseUrlSubscriber(StartActivity context) {
        context.super();

        startActivity = context;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {

    }

    @Override
    public void onCompleted() {
        super.onCompleted();

        startActivity.loadAdverts();
    }

    @Override
    public void onError(Throwable e) {
        // 主地址请求失败时改用备用基地址
        if (e instanceof HttpException) {
            App.baseUrl = MetaDataUtil.getMetaData(startActivity.getContext(), "SPARE_BASE_URL", "");

            ServiceCreator.setBaseUrl(App.baseUrl);
        }
    }
}
