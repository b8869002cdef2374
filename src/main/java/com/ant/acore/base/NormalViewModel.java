package com.ant.acore.base;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * The view model of screens that make no requests of their own.
 */
public class NormalViewModel extends BaseViewModel {
    public NormalViewModel(@NonNull Application application) {
        super(application);
    }
}
