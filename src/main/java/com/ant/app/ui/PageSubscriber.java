/*
 * Moves the splash pager through a stream of page indexes. Each index is shown only if the adapter
 * has that page, and when the stream completes the home page opens.
 */
package com.ant.app.ui;

import com.ant.acore.base.BaseActivity;
import com.ant.app.databinding.ActivitySplashBinding;
import com.ant.app.view_model.StartViewModel;

class PageSubscriber extends BaseActivity<StartViewModel, ActivitySplashBinding>.ActivityCallback<Integer> {
    final StartActivity startActivity;

    PageSubscriber(StartActivity context) {
        context.super();

        startActivity = context;
    }

    @Override
    public void onSuccess(Integer index) {

    }

    @Override
    public void onNext(Integer index) {
        // An index past the last advert is skipped. With no adverts getCount is 0, so every index
        // is skipped.
        if (index < startActivity.adapter.getCount()) {
            startActivity.binding.viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onCompleted() {
        startActivity.openHome();
    }
}
