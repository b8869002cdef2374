/*
 * OkHttp interceptor that, whenever no active network is reported, rewrites each request to be
 * served only from the HTTP cache; otherwise requests pass through untouched.
 */
package com.ant.acore.cache;

import android.content.Context;

import com.ant.acore.base.BaseApplication;
import com.ant.acore.util.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    private Context appContext;

    private CacheInterceptor(Context context) {
        appContext = context;
    }

    public static Interceptor create() {
        return new CacheInterceptor(BaseApplication.getAppContext());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();

        // Without a network, answer from the cache only
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            // FORCE_CACHE accepts any stored response, even a stale one; if nothing is cached,
            // OkHttp returns a 504 rather than trying the network.
            originRequest = originRequest.newBuilder()
                                         .cacheControl(CacheControl.FORCE_CACHE)
                                         .build();
        }

        return chain.proceed(originRequest);
    }
}
