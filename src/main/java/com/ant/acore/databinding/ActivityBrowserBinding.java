/*
 * Typed binding for the browser layout, holding its toolbar and web container; the constructor
 * receives both views already found and stores them once.
 */
package com.ant.acore.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ant.acore.widget.Toolbar;

public abstract class ActivityBrowserBinding extends ViewDataBinding {
  /**
   * Non-null because the implementing class passes the views found by id in the inflated layout.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout webContainer;

  protected ActivityBrowserBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, FrameLayout webContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.webContainer = webContainer;
  }
}
