package com.ant.acore.api;

import com.ant.acore.entities.ResVersion;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The back end's version check, and file downloads from any address.
 */
public interface ApiService {
    @GET("api.aspx?t=getversion")
    Observable<ResVersion> checkVersion();

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
