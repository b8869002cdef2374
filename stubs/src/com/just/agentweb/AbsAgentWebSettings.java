/*
 * Stand-in for AgentWeb (com.just.agentweb), which no registry here serves: this build's own small
 * working replacement over android.webkit.WebView, with the calls the project makes.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** The settings a web view of the app's pages needs: JavaScript, DOM storage and the cache. */
public class AbsAgentWebSettings {

    public static AbsAgentWebSettings getInstance() {
        return new AbsAgentWebSettings();
    }

    protected void toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
