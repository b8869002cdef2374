/*
 * Checks the states that NormalViewModel.request posts into a LiveData for four kinds of source:
 * one that never emits, a plain value, a server reply object carrying a failure code and message,
 * and an error. The helper rebinds the view model's transformer, observes the returned LiveData
 * forever and collects every state. Each assertion then reads the first or the last collected
 * state.
 */
package com.ant.acore.base;

import static com.ant.host.Host.until;
import static org.junit.Assert.assertEquals;

import androidx.lifecycle.MutableLiveData;

import com.ant.acore.entities.ResObject;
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
        // The transformer is bound to Observable.never(), so the lifecycle binding never ends a
        // request by itself. Each call replaces the transformer set by the previous call.
        viewModel.setTransformer(RxLifecycle.bind(Observable.never()));
        List<Resource<Object>> states = new ArrayList<>();
        viewModel.request(observable, new MutableLiveData<Resource<Object>>()).observeForever(states::add);
        // With ends false, the first posted state is enough. With ends true, the wait goes on
        // until the last collected state is no longer LOADING.
        until(() -> !states.isEmpty() && (!ends || states.get(states.size() - 1).state != Resource.LOADING));
        return states;
    }

    @Test
    public void aRequestPostsLoadingThenItsResultAFailureTheServersMessageOrItsError() {
        assertEquals(Resource.LOADING, request(Observable.never(), false).get(0).state);
        List<Resource<Object>> states = request(Observable.just("page"), true);
        assertEquals("page", states.get(states.size() - 1).res);

        // A reply whose code is 1 must end in FAILURE, with the reply's msg text as the state's
        // message.
        states = request(Observable.just(new Gson().fromJson("{\"code\":1,\"msg\":\"运单不存在\"}", ResObject.class)), true);
        assertEquals(Resource.FAILURE, states.get(states.size() - 1).state);
        assertEquals("运单不存在", states.get(states.size() - 1).message);

        IOException broken = new IOException("broken");
        states = request(Observable.error(broken), true);
        assertEquals(broken, states.get(states.size() - 1).error);
    }
}
