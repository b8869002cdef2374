/*
 * Opens WebBrowserActivity with different route arguments and checks what its WebView loads, which
 * bridge objects it registers, and how the toolbar shows. It also checks the back key. While the
 * page has history, back steps back in the page. On a screen opened with quitConfirm and no
 * history left, back asks through a dialog before finishing. On the login page, back finishes the
 * screen at once.
 */
package com.ant.acore.browser;

import static com.ant.host.Host.openWebScreen;
import static com.ant.host.Host.startNext;
import static com.ant.host.Host.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.acore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {
    /**
     * A single key-down event, reused by each test that calls onKeyDown directly.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void theWebScreenLoadsTheUrlWithTheBridgeAndShowsThePageTitle() throws Exception {
        WebBrowserActivity activity = openWebScreen("http://localhost/mobile/news.aspx");
        WebView webView = webView(activity);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://localhost/mobile/news.aspx", shadow.getLastLoadedUrl());
        // The same bridge class is registered under both names, app and pay.
        assertTrue(shadow.getJavascriptInterface("app") instanceof JSInterface);
        assertTrue(shadow.getJavascriptInterface("pay") instanceof JSInterface);
        assertEquals(View.VISIBLE, activity.binding.toolbar.getVisibility());

        // The title the page reports replaces the toolbar's title text.
        shadow.getWebChromeClient().onReceivedTitle(webView, "平台公告");
        assertEquals("平台公告", ((TextView) activity.binding.toolbar.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void backGoesBackInThePageThenAsksBeforeQuitting() throws Exception {
        ARouter.getInstance().build("/browser/web").withString("url", "http://localhost/mobile/news.aspx")
                .withBoolean("quitConfirm", true).withBoolean("hideToolbar", true).navigation();
        WebBrowserActivity activity = startNext();
        assertEquals(View.GONE, activity.binding.toolbar.getVisibility());
        WebView webView = webView(activity);
        shadowOf(webView).setCanGoBack(true);
        // While the page can go back, onKeyDown consumes the key and calls goBack exactly once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(false);
        // With no history left and quitConfirm true, back shows a quit dialog. The activity keeps
        // running until the dialog's positive button is pressed.
        activity.onBackPressed();
        MaterialDialog quit = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出", quit.getTitleView().getText().toString());
        assertTrue(!activity.isFinishing());
        quit.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backBeforeAnyPageHasLoadedDoesNotCrash() throws Exception {
        // No url argument is given, so back arrives before any page has loaded.
        ARouter.getInstance().build("/browser/web").navigation();
        WebBrowserActivity activity = startNext();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
    }

    @Test
    public void onTheLoginPageBackLeavesEvenWithPageHistory() throws Exception {
        WebBrowserActivity activity = openWebScreen("http://localhost/mobile/login.aspx");
        shadowOf(webView(activity)).setCanGoBack(true);
        // On the login page the key is consumed and the screen finishes without going back, even
        // though history exists.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals(0, shadowOf(webView(activity)).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
