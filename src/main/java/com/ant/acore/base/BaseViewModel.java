/*
 * ViewModel base that runs network observables and reports their progress as Resource values in a
 * MutableLiveData. request subscribes on the io scheduler and posts a loading value on subscribe
 * when asked. It then posts either a response or an error on the main thread, through the
 * transformer a screen sets with setTransformer. A tag blocks a second request with the same tag
 * while one is in flight. Disposables added to compositeDisposable are disposed in onCleared.
 * fetchFile writes a response body to disk through FileDownloader and posts the saved file.
 */
package com.ant.acore.base;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ant.acore.entities.ParamsBuilder;
import com.ant.acore.entities.ResObject;
import com.ant.acore.entities.Resource;
import com.ant.acore.net.FileDownloader;
import com.ant.acore.net.ServiceCreator;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

public abstract class BaseViewModel extends AndroidViewModel {

    /**
     * Must be set before request or fetchFile is called, since both pass it to compose.
     */
    protected LifecycleTransformer transformer;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Holds the latest request's subscription; each request overwrites it.
     */
    Disposable disposable = null;
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public <T> T createService(Class<T> cls) {
        return ServiceCreator.getInstance().create(cls);
    }

    public void setTransformer(LifecycleTransformer transformer) {
        this.transformer = transformer;
    }

    protected <T> MutableLiveData<T> request(Observable observable, MutableLiveData<T> data) {
        return request(observable, data, null);
    }

    /**
     * Tags of requests in flight: added when a request subscribes, removed when it succeeds or
     * fails.
     */
    private ArrayList<String> loadingTags = new ArrayList<>();

    private <T> MutableLiveData<T> request(Observable observable, MutableLiveData<T> data, ParamsBuilder paramsBuilder) {
        // Without a builder, the ParamsBuilder defaults decide loading, cancellation and tag
        // handling.
        if (paramsBuilder == null) {
            paramsBuilder = ParamsBuilder.build();
        }
        final boolean showLoading = paramsBuilder.isShowDialog();
        final String loadingText = paramsBuilder.getLoadingMessage();
        final boolean needCancelNet = paramsBuilder.isCancelNet();
        final String tag = paramsBuilder.getOneTag();
        // A request whose tag is still in flight is dropped and data is returned unchanged; for
        // example, a second tap sending tag "login" while the first is pending does nothing.
        if (!TextUtils.isEmpty(tag) && loadingTags.contains(tag)) {
            return data;
        }
        // The loading value is posted when the subscription starts. Results are observed on the
        // main thread and pass through the lifecycle transformer, which can end the stream when
        // the screen's lifecycle ends.
        disposable = observable
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> onRequestStart(tag, showLoading, data, loadingText, disposable))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer)
                .subscribe(response -> onRequestSuccess(data, tag, response),
                        throwable -> onRequestError(data, tag, throwable));
        // Only requests flagged for cancellation are tracked here, so only those are disposed in
        // onCleared.
        if (needCancelNet) {
            compositeDisposable.add(disposable);
        }
        return data;
    }

    /**
     * postValue is used so the loading value can be set from whichever thread runs the
     * subscription.
     */
    private void onRequestStart(String tag, boolean showLoading, MutableLiveData data, String loadingText, Object disposable) {
        if (!TextUtils.isEmpty(tag)) {
            loadingTags.add(tag);
        }
        if (showLoading) {
            data.postValue(Resource.loading(loadingText));
        }
    }

    private void onRequestError(MutableLiveData data, String tag, Object throwable) {
        data.postValue(Resource.error((Throwable) throwable));
        // The tag is released on error too, so a failed request can be sent again.
        if (!TextUtils.isEmpty(tag)) {
            loadingTags.remove(tag);
        }
    }

    private void onRequestSuccess(MutableLiveData data, String tag, Object response) {
        // ResObject bodies are wrapped with Resource.response and any other value with
        // Resource.success.
        if (response instanceof ResObject) {
            data.postValue(Resource.response((ResObject)response));
        } else {
            data.postValue(Resource.success(response));
        }
        if (!TextUtils.isEmpty(tag)) {
            loadingTags.remove(tag);
        }
    }

    /**
     * Writes the downloaded body to a file and posts the result.
     */
    public <T> MutableLiveData<T> fetchFile(Observable observable, final MutableLiveData<T> data, String filePath, String fileName) {
        // A start position of 0 selects a full download rather than a resume.
        return fetchFileResumable(observable, data, filePath, fileName, 0);
    }

    public <T> MutableLiveData<T> fetchFileResumable(Observable observable, final MutableLiveData<T> data, String filePath, String fileName, long startPos) {
        // The later observeOn wins for map, so the file is written on the computation scheduler;
        // the saved file is then delivered on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(response -> {
                    // A startPos of 0 writes through saveFile; any other value, such as 1024, is
                    // passed as the offset to saveFileResumable.
                    if (startPos == 0) {
                        return FileDownloader.saveFile((ResponseBody) response, filePath, fileName, data);
                    } else {
                        return FileDownloader.saveFileResumable((ResponseBody) response, filePath, fileName, startPos, data);
                    }
                })
                .compose(transformer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> data.postValue((T) Resource.success(file)), throwable -> data.postValue((T) Resource.error((Throwable) throwable)));
        // This subscription is not added to compositeDisposable; the transformer is what ties it
        // to the lifecycle.
        return data;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Once disposed, the CompositeDisposable disposes anything added to it later straight
        // away.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }
}
