/*
 * Data-binding base class for a layout with one bound view, the FrameLayout webContainer; a
 * generated subclass looks that view up and hands it over with the root.
 */
package com.ant.acore.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentWebTabBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout webContainer;

  protected FragmentWebTabBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout webContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webContainer = webContainer;
  }
}
