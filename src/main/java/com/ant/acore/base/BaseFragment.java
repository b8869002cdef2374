/*
 * Base fragment that inflates a data-bound layout once and reuses it, resolves a ViewModel from
 * the subclass's generic type, and injects ARouter parameters in onCreate. onCreateView keeps the
 * inflated root across view recreation. onViewCreated then creates the ViewModel and calls
 * initView. It also offers helpers to run work on the main thread and to show toasts.
 * FragmentCallback is an inner callback class that turns request errors into toasts and dismisses
 * the loading dialog on completion.
 */
package com.ant.acore.base;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.acore.StringIds;
import com.ant.acore.entities.Resource;
import com.ant.acore.dialog.LoadingDialog;
import com.ant.acore.util.NetworkUtils;
import com.ant.acore.util.ToastUtils;
import com.google.gson.JsonParseException;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class BaseFragment<VM extends BaseViewModel, VDB extends ViewDataBinding> extends RxFragment {

    protected VDB binding;
    /**
     * Caches the inflated root so that later onCreateView calls, such as after returning from the
     * back stack, reuse it together with its binding.
     */
    private View rootView;
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected LoadingDialog loadingDialog;

    protected VM viewModel;

    /**
     * This runs on every onViewCreated, but ViewModelProvider returns the instance already stored
     * for this fragment; only the transformer is replaced.
     */
    private void initViewModel() {
        Type type = this.getClass().getGenericSuperclass();
        Class modelClass;
        if (type instanceof ParameterizedType) {
            // Takes the first type argument of the direct superclass; a subclass of a concrete
            // subclass falls back to NormalViewModel.
            modelClass = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0];
        } else {
            modelClass = NormalViewModel.class;
        }
        viewModel = (VM) new ViewModelProvider(this).get(modelClass);
        viewModel.setTransformer(bindToLifecycle());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets ARouter fill this fragment's injectable fields before any view is built.
        ARouter.getInstance().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
            rootView = binding.getRoot();
        } else {
            // The cached root may still be attached to its previous container, and a view can have
            // only one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewModel();
        initView();
    }

    /**
     * Returns false, meaning the key was not handled; subclasses override it to consume a key.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Post to main thread.
     */
    public final void postToMainThread(MainThreadAction action) {
        // just emits the action once, and observeOn queues execute on the main thread instead of
        // running it inline.
        Observable.just(action).observeOn(AndroidSchedulers.mainThread()).subscribe(mainThreadAction -> mainThreadAction.execute());
    }

    public interface MainThreadAction {
        void execute();
    }

    /**
     * 显示一个toast
     */
    protected void showToast(@StringRes int strResId) {
        ToastUtils.showToast(strResId);
    }

    public abstract class FragmentCallback<T> implements Resource.OnHandleCallback<T> {

        @Override
        public void onError(Throwable e) {
            // The full throwable is logged before a message is chosen, even when offline.
            Log.e("BaseFragment", "handler: ", e);
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                ToastUtils.showMessage(getString(StringIds.networkUnavailable));
                return;
            }
            String msg;
            // ConnectException gives connectFailed, SocketTimeoutException gives requestTimeout, a
            // Gson parse error gives a fixed text, and everything else gives requestFailed.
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
        public void onNext(T t) {

        }

        @Override
        public void onCompleted() {
            // The null check allows completion when no loading dialog was assigned.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

}
