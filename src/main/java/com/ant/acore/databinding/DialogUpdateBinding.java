/*
 * Typed binding for the update dialog layout: the constructor stores eight views found by id, and
 * a version bean is the layout's bound data. setVersion is left to the implementing class, which
 * stores the bean in mVersion and asks for a rebind; getVersion reads that field back.
 */
package com.ant.acore.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ant.acore.entities.ResVersion;

public abstract class DialogUpdateBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvVersion;

  /**
   * Written by the implementing class's setVersion; null until then, and null is an accepted
   * value.
   */
  protected ResVersion.VersionBean mVersion;

  protected DialogUpdateBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btnClose, Button btnUpdate, LinearLayout layoutButtons, LinearLayout layoutContent,
      ProgressBar progressBar, TextView tvDescription, TextView tvProgress, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnUpdate = btnUpdate;
    this.layoutButtons = layoutButtons;
    this.layoutContent = layoutContent;
    this.progressBar = progressBar;
    this.tvDescription = tvDescription;
    this.tvProgress = tvProgress;
    this.tvVersion = tvVersion;
  }

  /**
   * Implementations store the bean and mark the binding dirty, so the version name and description
   * shown are refreshed.
   */
  public abstract void setVersion(@Nullable ResVersion.VersionBean version);

  @Nullable
  public ResVersion.VersionBean getVersion() {
    return mVersion;
  }
}
