/*
 * Drives the app in a single Robolectric test. start launches the launcher activity and then, in
 * each round, takes the next started intent, launches it and tracks which activity is in front.
 * show prints each screen with what describe finds in its views and saves a PNG when the window
 * has a size.
 */
package com.ant.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.ant.acore.util.MetaDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.time.Duration;

import backend.BackEnd;

/**
 * The README's start command: serves BASE_URL with the back-end replacement, then starts the app as
 * a phone does, from its launcher activity, and lets its clock run for 15 s. Each screen that comes
 * up is printed and drawn to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts the screens shown, so the file names sort in the order the screens came up.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The back end listens on the port given in BASE_URL, so the app's own requests reach it.
        BackEnd backEnd = new BackEnd(Host.WWW, URI.create(MetaDataUtil.getMetaData(app, "BASE_URL", "")).getPort());
        try {
            // The user allows what the app asks for.
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            Activity screen = Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // 150 rounds of 100 ms of looper time make up the 15 s; the real 20 ms sleep gives
            // request threads time to answer.
            for (int tick = 0; tick < 150; tick++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // At most one started intent is taken per round; any others wait for the following
                // rounds.
                Intent next = Host.nextStartedActivity();
                if (next != null) {
                    Activity started = Host.launch(next);
                    // A screen that closes at once is shown at once; any other, once it is covered.
                    show(started.isFinishing() ? started : screen);
                    // screen stays the activity in front: one that finishes at once never replaces
                    // it.
                    screen = started.isFinishing() ? screen : started;
                }
            }
            // The last activity in front is never covered, so it is shown here.
            show(screen);
        } finally {
            backEnd.stop();
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder shows = new StringBuilder();
        describe(root, shows);
        String name = ++screens + "-" + activity.getClass().getSimpleName();
        System.out.println("screen " + name + (activity.isFinishing() ? " (closed)" : "") + shows);
        // Views that are not laid out have zero size and are only printed, not drawn.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // The NATIVE graphics mode set on the class lets the canvas hold real pixels.
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens", name + ".png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void describe(View view, StringBuilder shows) {
        // Depth first; a WebView, or a pager with an adapter, is reported and its children are not
        // visited.
        if (view instanceof WebView) {
            shows.append(", web page ").append(((WebView) view).getUrl());
        } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            ViewPager pager = (ViewPager) view;
            // Positions count from 1, so the second of two adverts reads "advert 2 of 2".
            shows.append(", advert ").append(pager.getCurrentItem() + 1).append(" of ").append(pager.getAdapter().getCount());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), shows);
            }
        }
    }
}
