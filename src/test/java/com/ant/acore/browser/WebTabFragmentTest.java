/*
 * Shows WebTabFragment inside a bare FragmentActivity, the way a host screen would. The tests
 * check the page the tab loads, the bridge it registers and its answer to a pay-failure event.
 * They also cover a download started from the page and the code scanner flow. The fragment comes
 * from its router path, so the url argument reaches it as it does in the app.
 */
package com.ant.acore.browser;

import static com.ant.host.Host.folder;
import static com.ant.host.Host.nextStartedActivity;
import static com.ant.host.Host.startNext;
import static com.ant.host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.acore.net.ServiceCreator;
import com.google.zxing.activity.CaptureActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class WebTabFragmentTest {

    /** The tab as a host activity shows it, with the url as its route argument. */
    private WebTabFragment showTab(String url) {
        // The router returns the fragment instance for this path. commitNow adds it synchronously,
        // so its view exists when the method returns.
        WebTabFragment tab = (WebTabFragment) ARouter.getInstance().build("/browser/webTab").withString("url", url).navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void theTabLoadsItsUrlWithTheBridgeAndAnswersPayEvents() {
        WebTabFragment tab = showTab("http://localhost/mobile/indexcy.aspx");
        // The WebView is the first child of the fragment's root view group.
        WebView webView = (WebView) ((ViewGroup) tab.getView()).getChildAt(0);
        assertEquals("http://localhost/mobile/indexcy.aspx", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("app") instanceof JSInterface);

        // A post on the payFail channel makes the tab call the page's payFail function with a
        // fixed failure text and show the same text as a toast.
        LiveEventBus.get("payFail", String.class).post("");
        assertEquals("javascript:payFail('支付失败')", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTabDownloadsFilesAndScansCodes() throws Exception {
        BackEnd backEnd = new BackEnd(folder("files/plan.xls", "plan"), 0);
        ServiceCreator.setBaseUrl(backEnd.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        WebTabFragment tab = showTab("http://localhost/mobile/indexcy.aspx");
        // The bridge is taken from the WebView's registered interfaces, which is how the page
        // reaches it.
        JSInterface page = (JSInterface) shadowOf((WebView) ((ViewGroup) tab.getView()).getChildAt(0)).getJavascriptInterface("app");

        // Here the url comes first and the name second.
        page.downFile(backEnd.url() + "files/plan.xls", "plan.xls");
        startNext();
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        Intent[] open = new Intent[1];
        until(() -> (open[0] = nextStartedActivity()) != null);
        backEnd.stop();
        // The .xls extension gives the download the Excel MIME type.
        assertEquals("application/vnd.ms-excel", open[0].getType());
        new WebTabDownloadCallback(tab, progress).onProgress(300 << 10, 300 << 10);
        shadowOf(Looper.getMainLooper()).idle();
        // The main looper is idled before the progress is read. 300 << 10 is 307200 bytes, which
        // reads as 300.
        assertEquals(300, progress.getCurrentProgress());

        page.scanQR();
        startNext();
        assertEquals(CaptureActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The scanner result is delivered to the fragment directly. A device url with no id
        // parameter ends in a toast.
        tab.onActivityResult(258, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "https://platform/device"));
        assertEquals("未识别到设备编码", ShadowToast.getTextOfLatestToast());
    }
}
