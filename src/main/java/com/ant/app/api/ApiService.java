package com.ant.app.api;

import com.ant.app.entities.AdvertEntity;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * Retrofit endpoints with RxJava return types: the advert list, and the body of the login page
 * read as a string. Each request sends a header that lets caches reuse a response for up to 15
 * seconds.
 */
public interface ApiService {
    @Headers("Cache-Control:public,max-age=15")
    @GET("api.aspx?t=getappnpic")
    Observable<List<AdvertEntity>> getAdverts();

    @Headers("Cache-Control:public,max-age=15")
    @GET("mobile/login.aspx")
    Observable<String> connection();
}
