/*
 * Exposes the two network calls of the update flow as LiveData that UpdateDialog observes. Each
 * method builds an ApiService, creates a new MutableLiveData and hands both the call and the
 * LiveData to a BaseViewModel helper: request for the version check, fetchFile for the APK
 * download.
 */
package com.ant.acore.update;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ant.acore.base.BaseViewModel;
import com.ant.acore.entities.ResVersion;
import com.ant.acore.entities.Resource;
import com.ant.acore.api.ApiService;

import java.io.File;

public class UpdateViewModel
    extends BaseViewModel
{
    public UpdateViewModel(@NonNull final Application application)
    {
        super(application);
    }

    /**
     * Each call starts a separate download stream, saved in saveDir under fileName.
     */
    public MutableLiveData<Resource<File>> downloadApk(String url, final String saveDir, final String fileName)
    {
        MutableLiveData liveData = new MutableLiveData<>();

        ApiService service = createService(ApiService.class);
        return fetchFile(service.download(url), liveData, saveDir, fileName);
    }

    public LiveData<Resource<ResVersion.VersionBean>> fetchVersion()
    {
        MutableLiveData liveData = new MutableLiveData<>();
        ApiService service = createService(ApiService.class);

        return request(service.checkVersion(), liveData);
    }
}
