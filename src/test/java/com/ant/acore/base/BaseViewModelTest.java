package com.ant.acore.base;

import static com.ant.host.Host.until;
import static org.junit.Assert.assertEquals;

import androidx.lifecycle.MutableLiveData;

import com.ant.acore.entities.ResObject;
import com.ant.acore.entities.ResVersion;
import com.ant.acore.entities.Resource;
import com.google.gson.Gson;
import com.trello.rxlifecycle3.RxLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class BaseViewModelTest {
    private final NormalViewModel viewModel = new NormalViewModel(RuntimeEnvironment.getApplication());

    /** The states a request posts, as its observer sees them, until the request ends. */
    private List<Resource<Object>> request(Observable<?> observable, boolean ends) {
        viewModel.setTransformer(RxLifecycle.bind(Observable.never()));
        List<Resource<Object>> states = new ArrayList<>();
        viewModel.request(observable, new MutableLiveData<Resource<Object>>()).observeForever(states::add);
        until(() -> !states.isEmpty() && (!ends || states.get(states.size() - 1).state != Resource.LOADING));
        return states;
    }

    @Test
    public void aRequestPostsLoadingThenItsResultAFailureTheServersMessageOrItsError() {
        assertEquals(Resource.LOADING, request(Observable.never(), false).get(0).state);
        List<Resource<Object>> states = request(Observable.just("page"), true);
        assertEquals("page", states.get(states.size() - 1).res);

        states = request(Observable.just(new Gson().fromJson("{\"code\":1,\"msg\":\"运单不存在\"}", ResObject.class)), true);
        assertEquals(Resource.FAILURE, states.get(states.size() - 1).state);
        assertEquals("运单不存在", states.get(states.size() - 1).message);

        IOException broken = new IOException("broken");
        states = request(Observable.error(broken), true);
        assertEquals(broken, states.get(states.size() - 1).error);
    }

    @Test
    public void handlerEndsResultsFailuresAndErrorsWithOnCompleted() {
        List<String> calls = new ArrayList<>();
        Resource.OnHandleCallback<Object> callback = new Resource.OnHandleCallback<Object>() {
            public void onLoading(String msg) { calls.add("loading " + msg); }
            public void onSuccess(Object data) { calls.add("success " + data); }
            public void onFailure(String msg) { calls.add("failure " + msg); }
            public void onError(Throwable e) { calls.add("error " + e.getMessage()); }
            public void onCompleted() { calls.add("completed"); }
            public void onProgress(long current, long total) { calls.add("progress " + current + "/" + total); }
            public void onNext(Object o) { calls.add("next " + o); }
        };
        Resource.loading("加载中").handler(callback);
        Resource.progress(1, 2).handler(callback);
        Resource.<Object>next(3).handler(callback);
        Resource.<Object>success("page").handler(callback);
        Resource.error(new IOException("broken")).handler(callback);
        ResVersion version = new Gson().fromJson("{\"code\":0,\"release\":{\"versionCode\":2}}", ResVersion.class);
        Resource<Object> response = Resource.response(version);
        response.handler(callback);
        assertEquals(List.of("loading 加载中", "progress 1/2", "next 3", "success page", "completed",
                "error broken", "completed", "success null", "completed"), calls);
        assertEquals(2, ((ResVersion) response.res).getRelease().getVersionCode());
    }
}
