package com.ant.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.acore.aspect.PermissionAspectActivity;
import com.ant.acore.browser.JSInterface;
import com.ant.acore.browser.WebBrowserActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: driving the main looper while requests run on their own threads, the
 * manifest's settings, and back-end folders.
 */
public final class Host {
    /** The back end's data folder that the start command serves. */
    public static final File WWW = new File("stubs/backend/www");

    private Host() {
    }

    /** Runs the main looper until the condition holds, giving the request threads time. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sets a manifest meta-data value, as a build of the app for another back end would. */
    public static void setMetaData(String name, String value) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(name, value);
    }

    /** A back-end folder holding the given files, as path, text, path, text... */
    public static File folder(String... pathsAndTexts) throws IOException {
        File folder = Files.createTempDirectory("www").toFile();
        for (int i = 0; i < pathsAndTexts.length; i += 2) {
            File file = new File(folder, pathsAndTexts[i]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), pathsAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return folder;
    }

    /** Robolectric hands started activities back latest first. */
    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The web screen, reached as the app reaches it; the permission screen it starts is checked, not brought up. */
    public static WebBrowserActivity openWebScreen(String url) throws Exception {
        ARouter.getInstance().build("/browser/web").withString("url", url).navigation();
        WebBrowserActivity web = startNext();
        assertEquals(PermissionAspectActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        return web;
    }

    public static WebView webView(WebBrowserActivity web) {
        return (WebView) web.binding.webContainer.getChildAt(0);
    }

    /** The page's JavaScript bridge object {@code app}. */
    public static JSInterface bridge(WebBrowserActivity web) {
        return (JSInterface) shadowOf(webView(web)).getJavascriptInterface("app");
    }

    /** Brings up the activity of the next started intent, as the system would. */
    public static <T extends Activity> T startNext() throws ClassNotFoundException {
        return launch(nextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
