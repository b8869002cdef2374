/*
 * Opens PictureBrowserActivity through its router path with a picture url. Each test checks that
 * the picture is displayed, saved to storage and announced in a media-scan broadcast. The helper
 * grants the storage permissions first, then navigates and returns the started picture screen.
 * Counting the application's broadcast intents tells how many pictures have been saved.
 */
package com.ant.acore.browser;

import static com.ant.host.Host.startNext;
import static com.ant.host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import backend.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class PictureBrowserActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private PictureBrowserActivity openPicture(String url) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/browser/picture").withString("url", url).navigation();
        PictureBrowserActivity picture = startNext();
        startNext();
        return picture;
    }

    @Test
    public void thePictureIsShownAndSavedWhereTheMediaScannerSeesIt() throws Exception {
        BackEnd backEnd = new BackEnd(Host.WWW, 0);
        PictureBrowserActivity picture = openPicture(backEnd.url() + "img/ad1.png");
        // Saving completes off the main thread, so the test waits for the first broadcast before
        // stopping the back end.
        until(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        backEnd.stop();
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The broadcast's file uri points at a saved file that is not empty.
        assertTrue(new File(scan.getData().getPath()).length() > 0);
        assertNotNull(picture.binding.photoView.getDrawable());
    }

    @Test
    public void eachViewedPictureIsKeptUnderANameOfItsOwn() throws Exception {
        BackEnd backEnd = new BackEnd(Host.WWW, 0);
        // More pictures than the ten names that a random digit gives.
        for (int viewed = 1; viewed <= 11; viewed++) {
            openPicture(backEnd.url() + "img/ad1.png");
            int saved = viewed;
            until(() -> shadowOf(app).getBroadcastIntents().size() >= saved);
            // Each view first waits for its own broadcast. The main looper clock is then moved on
            // by one second before the next view starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        backEnd.stop();
        // Eleven distinct data uris among the broadcasts means no saved picture took the name of
        // another.
        assertEquals(11, shadowOf(app).getBroadcastIntents().stream().map(Intent::getData).distinct().count());
    }

    @Test
    public void anAddressThatIsNoPictureSaysSo() throws Exception {
        // An address that serves a page rather than an image ends in a toast.
        openPicture("http://localhost/mobile/news.aspx");
        assertEquals("图片地址无效", ShadowToast.getTextOfLatestToast());
    }
}
