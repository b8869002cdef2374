/*
 * Checks that requests are answered from the HTTP cache once no network is active. A response
 * fetched while the back end was running is served again after it stops. A request that was never
 * cached fails with HTTP 504.
 */
package com.ant.acore.cache;

import static com.ant.host.Host.folder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.ant.acore.net.ServiceCreator;
import com.ant.app.api.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackEnd;
import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class CacheInterceptorTest {

    @Test
    public void withoutANetworkRequestsAreAnsweredFromTheCacheOnly() throws Exception {
        BackEnd backEnd = new BackEnd(folder("api.aspx/t=getappnpic", "[{\"pic\":\"ad.png\",\"url\":\"ad.aspx\"}]",
                "mobile/login.aspx", "login"), 0);
        ServiceCreator.setBaseUrl(backEnd.url());
        ApiService api = ServiceCreator.getInstance().create(ApiService.class);
        // This first call reaches the back end and fills the cache.
        assertEquals(1, api.getAdverts().blockingFirst().size());
        backEnd.stop();

        // A null active network makes the device count as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("ad.png", api.getAdverts().blockingFirst().get(0).getPic());
        // connection was never fetched, so there is no cache entry and the request fails with 504.
        assertEquals(504, assertThrows(HttpException.class, () -> api.connection().blockingFirst()).code());
    }
}
