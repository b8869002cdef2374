/*
 * Drives the JavaScript bridge JSInterface as a page would, mostly against a WebBrowserActivity
 * opened through the host helpers. Each test calls bridge methods and then reads what Android
 * recorded: started intents, toasts, dialogs, finishing activities, files on disk and WebView
 * go-back counts. Some bridge methods are called from a page's own thread. Those are run on a
 * separate thread that is joined, and then the main looper is idled so the UI work they posted
 * runs before the assertions.
 */
package com.ant.acore.browser;

import static com.ant.host.Host.bridge;
import static com.ant.host.Host.folder;
import static com.ant.host.Host.nextStartedActivity;
import static com.ant.host.Host.openWebScreen;
import static com.ant.host.Host.startNext;
import static com.ant.host.Host.until;
import static com.ant.host.Host.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.ant.acore.net.ServiceCreator;
import com.ant.acore.util.FileUtils;
import com.google.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import backend.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class JSInterfaceTest {

    @Test
    public void theBridgeStoresValuesOpensPagesAndClosesItsPage() throws Exception {
        WebBrowserActivity web = openWebScreen("http://localhost/mobile/indexhz.aspx");
        JSInterface app = bridge(web);
        app.put("utype", "2");
        assertEquals("2", app.get("utype"));
        // No user id has been stored, so getUserId gives the empty string rather than null.
        assertEquals("", app.getUserId());

        // An http address opens another web screen with its toolbar hidden. A route path such as
        // /browser/picture opens that route's screen, and downImage hands its url to the picture
        // screen.
        app.jump("http://localhost/mobile/news.aspx");
        Intent page = nextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost/mobile/news.aspx", page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("hideToolbar", false));
        app.jump("/browser/picture");
        assertEquals(PictureBrowserActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        app.downImage("http://localhost/img/ad1.png");
        assertEquals("http://localhost/img/ad1.png", nextStartedActivity().getStringExtra("url"));

        app.closePage();
        // closePage finishes the screen that owns the bridge.
        assertTrue(web.isFinishing());
    }

    @Test
    public void closePageWithNoScreenOpenDoesNothing() {
        // The application is the context and the second argument is null, so this only checks that
        // closePage returns without throwing when there is no screen.
        new JSInterface(RuntimeEnvironment.getApplication(), null).closePage();
    }

    @Test
    public void previousPageGoesBackInThePage() throws Exception {
        WebView webView = webView(openWebScreen("http://localhost/mobile/news.aspx"));
        shadowOf(webView).setCanGoBack(true);
        // The page calls the bridge on a thread of its own.
        Thread page = new Thread(bridge((WebBrowserActivity) webView.getContext())::previousPage);
        page.start();
        page.join();
        // The bridge call only posts its work. Idling the main looper runs it, and only after that
        // does the go-back count reach 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void safeExitAsksThenFinishesEveryActivity() throws Exception {
        Activity other = Robolectric.buildActivity(CaptureActivity.class).create().get();
        WebBrowserActivity web = openWebScreen("http://localhost/mobile/indexhz.aspx");
        // The page calls the bridge on a thread of its own.
        Thread page = new Thread(bridge(web)::safeExit);
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(web.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        WebBrowserActivity web = openWebScreen("http://localhost/mobile/indexhz.aspx");
        File cached = new File(web.getCacheDir(), "page.html");
        // A single byte is enough to make the file exist before clearCache runs.
        Files.write(cached.toPath(), new byte[]{1});
        bridge(web).clearCache();
        assertFalse(cached.exists());
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downFileTakesItsArgumentsInEitherOrderAndOpensTheDownload() throws Exception {
        BackEnd backEnd = new BackEnd(folder("files/report.pdf", "report"), 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ServiceCreator.setBaseUrl(backEnd.url());
        WebBrowserActivity web = openWebScreen("http://localhost/mobile/indexhz.aspx");
        // Here the name comes first and the url second. The other downFile tests pass the url
        // first, and both orders are accepted.
        bridge(web).downFile("report.pdf", backEnd.url() + "files/report.pdf");
        startNext();
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        Intent[] open = new Intent[1];
        // The download finishes off the main thread, and the first activity started afterwards is
        // the view intent for the saved file.
        until(() -> (open[0] = nextStartedActivity()) != null);
        backEnd.stop();

        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        // The file is offered through a content uri under the download path and typed from its
        // .pdf extension. Its bytes match what the back end served.
        assertEquals(Uri.parse("content://com.zhongshengzhiyun.fileprovider/download/report.pdf"), open[0].getData());
        assertEquals("application/pdf", open[0].getType());
        assertEquals("report", new String(Files.readAllBytes(new File(FileUtils.getDownloadDir(web), "report.pdf").toPath())));
        // The progress dialog is no longer showing once the download has completed.
        assertFalse(progress.isShowing());
        // The maximum is set before the progress, so a first progress above the old maximum is not cut to it.
        new WebBrowserDownloadCallback(web, progress).onProgress(300 << 10, 300 << 10);
        // 300 << 10 is 307200 bytes, which is 300 units of 1024, so the dialog reads 300.
        assertEquals(300, progress.getCurrentProgress());
    }

    @Test
    public void downFileRefusesAnEmptyNameAndShowsPicturesInThePictureScreen() throws Exception {
        JSInterface app = bridge(openWebScreen("http://localhost/mobile/indexhz.aspx"));
        // With an empty name the bridge shows a toast instead of opening a download.
        app.downFile("http://localhost/files/report.pdf", "");
        assertEquals("文件名不能为空", ShadowToast.getTextOfLatestToast());
        // A .png name sends the url to the picture screen rather than downloading the file.
        app.downFile("photo.png", "http://localhost/img/photo.png");
        Intent picture = nextStartedActivity();
        assertEquals(PictureBrowserActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("http://localhost/img/photo.png", picture.getStringExtra("url"));
    }

    @Test
    public void jumpToABadAddressSaysSo() throws Exception {
        // An address that is neither an http url nor a known route ends in a toast quoting that
        // address.
        bridge(openWebScreen("http://localhost/mobile/indexhz.aspx")).jump("nowhere");
        assertEquals("地址错误，url = nowhere", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wxPayWithoutWechatSaysSo() throws Exception {
        // The payment app the bridge needs is not installed in the test environment, so the bridge
        // answers with a toast.
        bridge(openWebScreen("http://localhost/mobile/pay.aspx")).wxPay("app", "partner", "prepay", "nonce");
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanQrOpensTheScannerAndADeviceCodeOpensItsRegistration() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebBrowserActivity web = openWebScreen("http://localhost/mobile/indexhz.aspx");
        bridge(web).scanQR();
        startNext();
        Intent scanner = nextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // The host's patrol module, which holds the registration screen.
        Map<String, RouteMeta> routes = ReflectionHelpers.getStaticField(
                Class.forName("com.alibaba.android.arouter.core.Warehouse"), "routes");
        routes.put("/patrol/register", RouteMeta.build(RouteType.ACTIVITY, Activity.class, "/patrol/register", "patrol",
                null, -1, Integer.MIN_VALUE));

        // The scanner's result is delivered to the web screen. The id and type query parameters of
        // the scanned url become the deviceCode and type extras.
        shadowOf(web).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("qr_scan_result", "https://platform/device?id=D01&type=2"));
        Intent register = nextStartedActivity();
        assertEquals("D01", register.getStringExtra("deviceCode"));
        assertEquals("2", register.getStringExtra("type"));

        // A scanned url without an id parameter ends in a toast instead of a registration screen.
        shadowOf(web).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("qr_scan_result", "https://platform/device?type=2"));
        assertEquals("未识别到设备编码", ShadowToast.getTextOfLatestToast());
    }
}
