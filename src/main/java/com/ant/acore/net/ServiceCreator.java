package com.ant.acore.net;

import com.ant.acore.base.BaseApplication;
import com.ant.acore.cache.CacheInterceptor;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Creates the Retrofit services of the current base URL. Answers are kept in an HTTP cache, which
 * answers alone while there is no network.
 */
public class ServiceCreator {
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static String baseUrl;

    private static ServiceCreator instance;

    private final Retrofit retrofit;

    private ServiceCreator() {
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(new File(BaseApplication.getAppContext().getCacheDir(), "http"), CACHE_SIZE))
                .addInterceptor(CacheInterceptor.create())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized ServiceCreator getInstance() {
        if (instance == null) {
            instance = new ServiceCreator();
        }
        return instance;
    }

    /**
     * Services created after this call go to the given base URL.
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        instance = null;
    }

    public <T> T create(Class<T> cls) {
        return retrofit.create(cls);
    }
}
