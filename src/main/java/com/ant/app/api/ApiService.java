package com.ant.app.api;

import com.ant.app.entities.AdvertEntity;

import d.a.l;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * Paths are relative to the Retrofit base URL. Both requests allow a public cached response for up
 * to 15 seconds.
 */
public interface ApiService {
    @Headers("Cache-Control:public,max-age=15")
    @GET("api.aspx?t=getappnpic")
    l<List<AdvertEntity>> getAdverts();

    @Headers("Cache-Control:public,max-age=15")
    @GET("mobile/login.aspx")
    l<String> connection();
}
