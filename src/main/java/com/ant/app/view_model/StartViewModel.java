package com.ant.app.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ant.acore.base.BaseViewModel;
import com.ant.acore.entities.Resource;
import com.ant.app.api.ApiService;
import com.ant.app.entities.AdvertEntity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class StartViewModel extends BaseViewModel {
    public StartViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Connects to the current base URL; any page it answers with counts as true.
     */
    public MutableLiveData<Resource<Boolean>> getBaseUrl() {
        return request(createService(ApiService.class).connection().map(page -> true), new MutableLiveData<>());
    }

    public MutableLiveData<Resource<List<AdvertEntity>>> getAdverts() {
        return request(createService(ApiService.class).getAdverts(), new MutableLiveData<>());
    }

    /**
     * Steps the page indexes 1 to count, one every given seconds, then succeeds with count. For
     * example getPages(3, 2) gives index 1 at 3 s, index 2 at 6 s and completes.
     */
    public MutableLiveData<Resource<Integer>> getPages(int seconds, int count) {
        MutableLiveData data = new MutableLiveData<>();
        Observable.range(1, count)
                .concatMap(index -> Observable.just(index).delay(seconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread()))
                .compose(transformer)
                .subscribe(index -> data.setValue(Resource.next(index)),
                        throwable -> data.setValue(Resource.error((Throwable) throwable)),
                        () -> data.setValue(Resource.success(count)));
        return data;
    }
}
