/*
 * Checks what App sets up when the application starts: the router's service mapping for
 * LocationService, the stack of open activities, and a notification titled with the app name.
 */
package com.ant.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.acore.service.LocationService;
import com.ant.app.impl.LocationServiceImpl;
import com.google.zxing.activity.CaptureActivity;
import com.zhongshengzhiyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartSetsUpRoutingTheActivityStackAndTheKeepAliveNotification() {
        App app = (App) RuntimeEnvironment.getApplication();
        // LocationService resolves through the router to LocationServiceImpl, so routing is
        // already set up before any activity starts.
        assertTrue(ARouter.getInstance().navigation(LocationService.class) instanceof LocationServiceImpl);

        Activity first = Robolectric.buildActivity(CaptureActivity.class).create().get();
        Activity second = Robolectric.buildActivity(CaptureActivity.class).create().get();
        // finishTopActivity finishes only the most recently created activity and leaves the
        // earlier one running.
        app.finishTopActivity();
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The first posted notification carries the app name as its content title.
        assertEquals(app.getString(R.string.app_name),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
    }
}
