/*
 * Runs the splash screen against a local BackEnd: advert pages from the back end, the timed paging
 * through them, a tap on an advert, the switch from BASE_URL to SPARE_BASE_URL on an HTTP error,
 * and the home page chosen by the stored user type. Each test starts its own BackEnd on a free
 * port and points both URLs at it through the manifest meta-data before the splash is built.
 * stopBackEnd shuts the back end down after each test.
 */
package com.ant.app.ui;

import static com.ant.host.Host.folder;
import static com.ant.host.Host.nextStartedActivity;
import static com.ant.host.Host.setMetaData;
import static com.ant.host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ant.acore.browser.WebBrowserActivity;
import com.ant.acore.util.PreferenceUtil;
import com.ant.app.App;
import com.ant.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Assigned by each test, since stopBackEnd calls it after every test.
     */
    private BackEnd backEnd;

    @After
    public void stopBackEnd() {
        backEnd.stop();
    }

    private StartActivity startSplash(String basePath, String utype) {
        // basePath lets a test point BASE_URL at a path the back end does not serve, while
        // SPARE_BASE_URL stays at the root.
        setMetaData("BASE_URL", backEnd.url() + basePath);
        setMetaData("SPARE_BASE_URL", backEnd.url());
        PreferenceUtil.put("utype", utype);
        // setup takes the activity through create, start and resume, and the advert request is
        // sent from there.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Runs the splash until it opens the home page, and returns the web screen's intent. */
    private Intent home(StartActivity splash) {
        // The splash finishes as it opens the home page, so by then that page's intent is waiting.
        until(splash::isFinishing);
        Intent intent = nextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("quitConfirm", false));
        assertTrue(intent.getBooleanExtra("hideToolbar", false));
        return intent;
    }

    @Test
    public void splashShowsTheAdvertsPageByPageThenOpensTheLoginPage() throws Exception {
        backEnd = new BackEnd(Host.WWW, 0);
        StartActivity splash = startSplash("", "");
        // The data folder's advert answer holds two entries.
        until(() -> splash.adapter.getCount() == 2);
        assertEquals(View.VISIBLE, splash.binding.adContainer.getVisibility());

        // Each advert shows for 3 s. After the first 3 s the pager is on the second page and the
        // splash stays open; after the next 3 s it opens the login page, the choice for an empty
        // user type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, splash.binding.viewPager.getCurrentItem());
        assertTrue(!splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(backEnd.url() + "mobile/login.aspx", home(splash).getStringExtra("url"));
    }

    @Test
    public void tappingAnAdvertOpensItsPage() throws Exception {
        backEnd = new BackEnd(Host.WWW, 0);
        StartActivity splash = startSplash("", "");
        until(() -> splash.adapter.getCount() == 2);
        // Page 0 is built into a throwaway parent only to get its view and click it.
        View page = (View) splash.adapter.instantiateItem(new FrameLayout(splash), 0);
        page.performClick();
        Intent intent = nextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), intent.getComponent().getClassName());
        // The advert's link comes from the JSON answer, in which BackEnd replaces {host}, so the
        // link points at this back end.
        assertEquals(backEnd.url() + "mobile/news.aspx", intent.getStringExtra("url"));
    }

    @Test
    public void anHttpErrorOfTheBaseUrlSwitchesToTheSpareOne() throws Exception {
        backEnd = new BackEnd(Host.WWW, 0);
        // BackEnd answers 404 for anything under missing/, which makes the splash switch
        // App.baseUrl to the spare root.
        StartActivity splash = startSplash("missing/", "");
        until(() -> splash.adapter.getCount() == 2);
        assertEquals(backEnd.url(), App.baseUrl);
        // 6 s covers both advert pages before the home page opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(backEnd.url() + "mobile/login.aspx", home(splash).getStringExtra("url"));
    }

    @Test
    public void withoutAdvertsTheAdvertAreaHidesAndTheHomePageOpens() throws Exception {
        // The request api.aspx?t=getappnpic is served from the file api.aspx/t=getappnpic; that
        // name has no extension, so it goes out as JSON, here an empty list.
        backEnd = new BackEnd(folder("mobile/login.aspx", "login", "api.aspx/t=getappnpic", "[]"), 0);
        StartActivity splash = startSplash("", "");
        until(() -> splash.binding.adContainer.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home(splash);
    }

    @Test
    public void aFailedAdvertRequestOpensTheHomePageAtOnce() throws Exception {
        // Without the advert file the request gets a 404, and the home page opens without the
        // clock being moved on.
        backEnd = new BackEnd(folder("mobile/login.aspx", "login"), 0);
        StartActivity splash = startSplash("", "");
        home(splash);
    }

    @Test
    public void theStoredUserTypeChoosesTheHomePage() throws Exception {
        backEnd = new BackEnd(folder("mobile/login.aspx", "login"), 0);
        // Each home call takes that splash's own intent, so two splashes in a row can be checked
        // in one test: type 1 gives indexhz and type 2 gives indexcy.
        assertEquals(backEnd.url() + "mobile/indexhz.aspx", home(startSplash("", "1")).getStringExtra("url"));
        assertEquals(backEnd.url() + "mobile/indexcy.aspx", home(startSplash("", "2")).getStringExtra("url"));
    }
}
