/*
 * Typed binding for the picture browser layout, holding its photo view, which the constructor
 * receives already found and stores once.
 */
package com.ant.acore.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPictureBrowserBinding extends ViewDataBinding {
  @NonNull
  public final ImageView photoView;

  protected ActivityPictureBrowserBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView photoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoView = photoView;
  }
}
