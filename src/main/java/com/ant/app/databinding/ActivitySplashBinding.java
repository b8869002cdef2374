/*
 * Data-binding base for the splash layout, holding its two id-bound views, the advert container
 * and the ViewPager; a generated subclass finds them and passes them in.
 */
package com.ant.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final ViewPager viewPager;

  protected ActivitySplashBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adContainer, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.viewPager = viewPager;
  }
}
