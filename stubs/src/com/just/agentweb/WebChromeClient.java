/*
 * Stand-in for AgentWeb (com.just.agentweb), which no registry here serves: this build's own small
 * working replacement over android.webkit.WebView, with the calls the project makes.
 */
package com.just.agentweb;

import android.Manifest;
import android.webkit.GeolocationPermissions;

/** The web view's chrome client; a page's request for the location goes through the permission interceptor. */
public class WebChromeClient extends android.webkit.WebChromeClient {
    PermissionInterceptor permissionInterceptor;

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        boolean intercepted = permissionInterceptor != null && permissionInterceptor.intercept(origin,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, "Location");
        callback.invoke(origin, !intercepted, false);
    }
}
