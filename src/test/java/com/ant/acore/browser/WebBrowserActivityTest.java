package com.ant.acore.browser;

import static com.ant.host.Host.nextStartedActivity;
import static com.ant.host.Host.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.acore.R;
import com.ant.acore.aspect.PermissionAspectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    @Test
    public void theWebScreenLoadsTheUrlWithTheBridgeAndShowsThePageTitle() throws Exception {
        ARouter.getInstance().build("/browser/web").withString("url", "http://localhost/mobile/news.aspx").navigation();
        WebBrowserActivity activity = startNext();

        assertEquals(PermissionAspectActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        WebView webView = (WebView) activity.binding.webContainer.getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://localhost/mobile/news.aspx", shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("app") instanceof JSInterface);
        assertEquals(View.VISIBLE, activity.binding.toolbar.getVisibility());

        shadow.getWebChromeClient().onReceivedTitle(webView, "平台公告");
        assertEquals("平台公告", ((TextView) activity.binding.toolbar.findViewById(R.id.tv_title)).getText().toString());
    }
}
