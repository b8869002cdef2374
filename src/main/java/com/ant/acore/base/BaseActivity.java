/*
 * Base for data-bound screens whose subclasses start their work in processLogic, by which point
 * binding and viewModel are both set. The view model class is found by reflection on the
 * subclass's type arguments and receives the activity's lifecycle transformer. The inner
 * ActivityCallback gives request callbacks shared error toasts and one lazily built LoadingDialog.
 */
package com.ant.acore.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.acore.StringIds;
import com.ant.acore.dialog.LoadingDialog;
import com.ant.acore.entities.Resource;
import com.ant.acore.util.NetworkUtils;
import com.ant.acore.util.ToastUtils;
import com.google.gson.JsonParseException;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * Injects the routed arguments, sets getLayoutId as the data-bound content view, creates the view
 * model, then calls processLogic.
 */
public abstract class BaseActivity<VM extends BaseViewModel, VDB extends ViewDataBinding> extends RxAppCompatActivity {

    public VDB binding;

    protected VM viewModel;

    /**
     * Built on the first onLoading call of any ActivityCallback and then shared by all of them;
     * stays null if nothing ever loads.
     */
    protected LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void processLogic();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before inflation and processLogic, so routed fields are filled by the
        // time subclass code reads them.
        ARouter.getInstance().inject(this);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        initViewModel();
        processLogic();
    }

    /**
     * VM is read from the first type argument of the direct superclass, as in BaseFragment.
     */
    private void initViewModel() {
        Type type = this.getClass().getGenericSuperclass();
        Class modelClass;
        if (type instanceof ParameterizedType) {
            // For a class declared as extends BaseActivity<MyViewModel, MyBinding>, index 0 gives
            // MyViewModel.class.
            modelClass = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0];
        } else {
            // When the direct superclass has no type arguments, getGenericSuperclass returns a
            // plain Class, so NormalViewModel is used.
            modelClass = NormalViewModel.class;
        }
        // A ViewModelProvider keyed on this activity returns the existing instance after a
        // configuration change instead of building a new one.
        viewModel = (VM) new ViewModelProvider(this).get(modelClass);
        viewModel.setTransformer(bindToLifecycle());
    }

    public Context getContext() {
        return this;
    }

    /**
     * 显示一个toast
     */
    public void showToast(@StringRes int strResId) {
        ToastUtils.showToast(strResId);
    }

    public abstract class ActivityCallback<T> implements Resource.OnHandleCallback<T> {

        @Override
        public void onError(Throwable e) {
            // The connection check comes first, so while offline every error shows
            // networkUnavailable, whatever its type.
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                ToastUtils.showMessage(getString(StringIds.networkUnavailable));
                return;
            }
            String msg;
            if (e instanceof ConnectException) {
                msg = getString(StringIds.connectFailed);
            } else if (e instanceof SocketTimeoutException) {
                msg = getString(StringIds.requestTimeout);
            } else if (e instanceof JsonParseException) {
                // A fixed message here, not a StringIds resource.
                msg = "数据解析出错";
            } else {
                msg = getString(StringIds.requestFailed);
            }
            ToastUtils.showMessage(msg);
        }

        @Override
        public void onFailure(String msg) {
            ToastUtils.showMessage(msg);
        }

        @Override
        public void onLoading(String msg) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getContext());
            }
            // An empty or null message keeps whatever text the dialog already had.
            if (!TextUtils.isEmpty(msg)) {
                loadingDialog.setMessage(msg);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        public void onProgress(long current, long total) {
        }

        @Override
        public void onCompleted() {
            // The null check covers requests that complete without onLoading ever having been
            // called.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        /**
         * Does nothing here; subclasses override it to receive results.
         */
        @Override
        public void onNext(T t) {
        }
    }
}
