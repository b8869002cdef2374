/*
 * Base dialog fragment that inflates a data-bound layout, attaches a ViewModel resolved from the
 * subclass's generic type, and offers a callback class that turns request events into toasts and a
 * loading dialog. onCreateView inflates getLayoutId into binding. onViewCreated then creates the
 * ViewModel and calls initView, so initView can use both. onCreate records the creating thread,
 * which runOnUiThread compares against. DialogCallback is an inner class that shares the
 * fragment's loadingDialog: onLoading creates or reshows it and onCompleted dismisses it.
 */
package com.ant.acore.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ant.acore.StringIds;
import com.ant.acore.entities.Resource;
import com.ant.acore.util.NetworkUtils;
import com.ant.acore.util.ToastUtils;
import com.google.gson.JsonParseException;
import com.trello.rxlifecycle3.components.support.RxAppCompatDialogFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class BaseDialogFragment<VM extends BaseViewModel, VDB extends ViewDataBinding> extends RxAppCompatDialogFragment {

    public VDB binding;

    protected abstract void initView();

    protected abstract int getLayoutId();

    protected VM viewModel;

    protected MaterialDialog loadingDialog;

    private void initViewModel() {
        // Keeps the first ViewModel when onViewCreated runs again for a recreated view.
        if (viewModel != null) {
            return;
        }
        // Reads the first type argument of the direct generic superclass: for MyDialog extends
        // BaseDialogFragment<LoginVM, DialogLoginBinding>, modelClass is LoginVM. A class
        // extending MyDialog sees a plain superclass and falls back to NormalViewModel.
        Type type = this.getClass().getGenericSuperclass();
        Class modelClass;
        if (type instanceof ParameterizedType) {
            modelClass = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0];
        } else {
            modelClass = NormalViewModel.class;
        }
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so it outlives
        // configuration changes.
        viewModel = (VM) new ViewModelProvider(this).get(modelClass);
        // Requests made through the ViewModel are composed with this transformer, which ties them
        // to this dialog's lifecycle.
        viewModel.setTransformer(bindToLifecycle());
    }

    /**
     * Created when the fragment is constructed, so posted actions run on the looper of the
     * constructing thread.
     */
    final Handler handler = new Handler();
    private Thread uiThread;
    // 将任务放到主线程执行，当前已在主线程时直接执行
    public final void runOnUiThread(Runnable action) {
        if (Thread.currentThread() != uiThread) {
            handler.post(action);
        } else {
            action.run();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // uiThread stays null before onCreate, so runOnUiThread calls made earlier always post
        // through the handler.
        uiThread = Thread.currentThread();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewModel();
        initView();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // super.show commits a transaction that can throw once state is saved; the fallback
            // adds the dialog with commitAllowingStateLoss, so it may be lost if the activity is
            // restored.
            super.show(manager, tag);
        } catch (Exception e) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    public abstract class DialogCallback<T>  implements Resource.OnHandleCallback<T> {

        @Override
        public void onError(Throwable e) {
            // An offline device only gets the network-unavailable toast, whatever the error type.
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                ToastUtils.showMessage(getString(StringIds.networkUnavailable));
                return;
            }
            String msg;
            // The exception type picks the message: ConnectException gives connectFailed,
            // SocketTimeoutException gives requestTimeout, a Gson parse error gives a fixed text,
            // and anything else gives requestFailed.
            if (e instanceof ConnectException) {
                msg = getString(StringIds.connectFailed);
            } else if (e instanceof SocketTimeoutException) {
                msg = getString(StringIds.requestTimeout);
            } else if (e instanceof JsonParseException) {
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
                // Built once and reused across calls; it is not cancelable, so it stays until
                // onCompleted dismisses it.
                loadingDialog = new MaterialDialog
                        .Builder(getContext())
                        .progress(true, 0)
                        .backgroundColor(Color.parseColor("#33666666"))
                        .cancelable(false)
                        .show();
            }
            // An empty msg keeps whatever content the dialog already had.
            if (!TextUtils.isEmpty(msg)) {
                loadingDialog.setContent(msg);
            }
            // Reshows a dialog dismissed by an earlier onCompleted.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        public void onProgress(long current, long total) {
        }

        @Override
        public void onCompleted() {
            // The null check covers completion without any earlier onLoading.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onNext(T t) {
        }
    }
}
