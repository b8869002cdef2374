/*
 * Handles the advert request for StartActivity. On success it fills the pager, hides the advert
 * container if the list is empty, and starts page cycling. An error or a failure skips straight to
 * the home page.
 */
package com.ant.app.ui;

import android.view.View;

import com.ant.acore.base.BaseActivity;
import com.ant.app.databinding.ActivitySplashBinding;
import com.ant.app.entities.AdvertEntity;
import com.ant.app.view_model.StartViewModel;

import java.util.List;

class AdvertSubscriber extends BaseActivity<StartViewModel, ActivitySplashBinding>.ActivityCallback<List<AdvertEntity>> {
    final StartActivity startActivity;

    AdvertSubscriber(StartActivity context) {
        // ActivityCallback is an inner class of BaseActivity, so it needs this qualified super
        // call to bind to an enclosing activity instance.
        context.super();

        startActivity = context;
    }

    @Override
    public void onSuccess(List<AdvertEntity> advertEntities) {
        startActivity.adapter.setAdverts(advertEntities);

        startActivity.binding.adContainer.setVisibility(advertEntities.isEmpty() ? View.GONE : View.VISIBLE);

        startActivity.loadPages();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        startActivity.openHome();
    }

    @Override
    public void onFailure(String message) {
        startActivity.openHome();
    }
}
