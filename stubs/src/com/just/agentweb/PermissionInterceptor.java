/*
 * Stand-in for AgentWeb (com.just.agentweb), which no registry here serves: this build's own small
 * working replacement over android.webkit.WebView, with the calls the project makes.
 */
package com.just.agentweb;

/** Asked before a page is given a permission; true keeps it from the page. */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
