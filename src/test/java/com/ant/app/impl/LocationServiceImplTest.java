/*
 * Checks the location service that ARouter hands out for its interface, under Robolectric:
 * starting and stopping tracking for a list of shipping notes, the reported position, the web
 * page's bridge to it, and the refusal without the SDK's keys. Results come back through
 * callbacks, which the tests collect in a list or read as the last JavaScript the web view
 * evaluated. AMap's work runs on delayed main-looper messages, so the tests move the looper clock
 * on with runClock until the wanted state shows.
 */
package com.ant.app.impl;

import static com.ant.host.Host.bridge;
import static com.ant.host.Host.openWebScreen;
import static com.ant.host.Host.setMetaData;
import static com.ant.host.Host.startNext;
import static com.ant.host.Host.until;
import static com.ant.host.Host.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.acore.browser.JSInterface;
import com.ant.acore.browser.WebBrowserActivity;
import com.ant.acore.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceImplTest {
    /**
     * Two notes in the JSON form the tracking calls take; the same list is passed to both start
     * and stop.
     */
    private static final String NOTES = "[{\"shippingNoteNumber\":\"YD001\",\"serialNumber\":\"1\"},"
            + "{\"shippingNoteNumber\":\"YD002\",\"serialNumber\":\"1\"}]";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so each test fetches the service itself and gets
     * an empty results list.
     */
    private final LocationService service = ARouter.getInstance().navigation(LocationService.class);
    /**
     * Each callback string lands here in call order, so a test can compare the whole sequence at
     * once.
     */
    private final List<String> results = new ArrayList<>();

    /** AMap works with delayed messages: the clock runs until the condition holds. */
    private static void runClock(BooleanSupplier condition) {
        // Each check moves the looper clock on by 200 ms before testing the condition; Host.until
        // gives up after 10 s of real time.
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    private void allowLocation() {
        // Both permissions are granted; the first test runs without either.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void theProviderFoundByItsInterfaceStartsAndStopsTheShippingNotes() {
        service.initSdk(app);
        service.startTracking(app, NOTES, results::add);
        service.stopTracking(app, NOTES, results::add);
        // One answer per call, start first and stop second, both with the same text.
        assertEquals(List.of("成功", "成功"), results);
    }

    @Test
    public void getLocationGivesTheLastGoodFixOnly() {
        // Before initSdk, and before any fix, the position is the empty string.
        assertEquals("", service.getLocation());
        allowLocation();
        service.initSdk(app);
        // Without a GPS, cell or wifi signal AMap reports error 13.
        runClock(() -> service.getLocation().isEmpty() && ShadowLog.getLogsForTag("LocationServiceImpl").stream()
                .anyMatch(log -> log.msg.startsWith("location Error, ErrCode:13")));

        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A second initSdk is needed so that AMap sees the GPS provider, now enabled, and asks the
        // LocationManager for updates.
        service.initSdk(app);
        // simulateLocation reaches only registered listeners, so the fix must wait until AMap's
        // GPS request is in place.
        runClock(() -> !shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.908);
        fix.setLongitude(116.397);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // AMap hands the fix on in its own (GCJ-02) coordinates, a few hundred metres off.
        runClock(() -> service.getLocation().matches("long=116\\.40\\d{4},lat=39\\.90\\d{4}"));
    }

    @Test
    public void theBridgeStartsAndStopsTrackingAndAnswersThePage() throws Exception {
        allowLocation();
        WebBrowserActivity web = openWebScreen("http://localhost/mobile/indexcy.aspx");
        WebView webView = webView(web);
        JSInterface page = bridge(web);
        // Empty before any tracking, as it is through the service.
        assertEquals("", page.getLocation());
        page.startLocation(NOTES, "onStarted");
        // The answer reaches the page only once startNext brings up the activity that the bridge
        // call started; the page's callback is then called by name, with the result in quotes.
        startNext();
        assertEquals("javascript:onStarted('成功')", shadowOf(webView).getLastEvaluatedJavascript());
        page.stopLocation(NOTES, "onStopped");
        startNext();
        assertEquals("javascript:onStopped('成功')", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void withoutItsKeysTheSdkRefusesToTrack() {
        // Emptying just one of the required keys in the manifest meta-data is enough for initSdk
        // to refuse.
        setMetaData("APP_SECURITY", "");
        service.initSdk(app);
        assertEquals("appId, appSecurity, enterpriseSenderCode and environment are required",
                ShadowToast.getTextOfLatestToast());
        service.startTracking(app, NOTES, results::add);
        // Tracking does not start; it answers through the callback once, with the error code and
        // message in one string.
        assertEquals(List.of("code = 1002, msg = the SDK is not initialised"), results);
    }
}
