/*
 * Checks that a WeChat pay result given to WXPayEntryActivity reaches a web screen opened earlier.
 * A success calls the page's paySucceed and a user cancel its payFail, each with the same text
 * also shown as a toast.
 */
package com.zhongshengzhiyun.wxapi;

import static com.ant.host.Host.startNext;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.acore.browser.WebBrowserActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void wechatsPayResultReachesTheOpenWebScreen() throws Exception {
        ARouter.getInstance().build("/browser/web").withString("url", "http://localhost/mobile/pay.aspx").navigation();
        WebBrowserActivity web = startNext();
        WebView webView = (WebView) web.binding.webContainer.getChildAt(0);

        // The entry activity is built on its own, while the web screen stays open and receives the
        // result.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        assertEquals("javascript:paySucceed('支付成功')", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        // The same response object is reused, now with the user-cancel code.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertEquals("javascript:payFail('支付失败')", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
