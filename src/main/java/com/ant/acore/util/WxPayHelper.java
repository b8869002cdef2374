/*
 * Launches in-app payments through the IWXAPI SDK. The constructor creates the API object and
 * registers the app id read from manifest meta-data; partner id and key are read lazily from
 * meta-data and cached on the instance. pay checks the client app, collects the fields in a
 * key-sorted map, and signs them with the partner key via buildSign and md5. It then calls
 * sendPayRequest, which checks again and sends the PayReq. Problems are reported only through
 * PayCallback.onError.
 */
package com.ant.acore.util;

import android.content.Context;
import android.util.Log;

import com.ant.acore.base.BaseApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class WxPayHelper {
    private static WxPayHelper instance;

    private String appId;

    private String partnerId;

    private String partnerKey;

    private IWXAPI api;

    /**
     * Only failures are reported; a request that reaches sendReq produces no callback here.
     */
    public static interface PayCallback {
        public void onError(String error);
    }

    public WxPayHelper(Context context) {

        api = WXAPIFactory.createWXAPI(context, null);

        // A failed registration is only logged; the object is still built and used.
        if (!api.registerApp(getAppId())) {
            Log.e("WXAPIHelper", "Set app id fail.");
        }
    }

    private String md5(String str, String encode) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] strTemp = str.getBytes(encode);
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str1[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int first; >>> 4 then & 0xf keeps just the high
                // nibble, so 0xFF gives 15 and 'F', while & 0xf alone gives the low nibble.
                str1[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str1[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str1).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
    Joins the non-empty parameters (except "sign" and "key") as k=v&, appends the
    partner key and returns the uppercase MD5 of the result.
     */
    private String buildSign(Map<String, String> packageParams, String key) {
        StringBuffer       sb   = new StringBuffer();
        Iterator           it   = packageParams.entrySet().iterator();
        Map.Entry<String, String> entry;
        String k;
        Object v;
        while (it.hasNext()) {
            entry = (Map.Entry)it.next();
            k = entry.getKey();
            v = entry.getValue();
            // Null or empty values and any sign or key entries are skipped; with the sorted map
            // from pay, the text reads
            // appid=...&noncestr=...&package=Sign=WXPay&partnerid=...&prepayid=...&timestamp=...&key=
            // followed by the partner key.
            if (null != v && !"".equals(v)
                    && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        sb.append("key=" + key);
        return md5(sb.toString(), "UTF-8").toUpperCase();
    }

    private String getAppId() {

        if (appId == null) {
            appId = MetaDataUtil.getMetaData(BaseApplication.getAppContext(), "WX_APP_ID", "");
        }

        return appId;
    }

    /**
     * Returns the shared instance built on the first call; the context of later calls is ignored.
     */
    public static WxPayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WxPayHelper(context);

            synchronized (WxPayHelper.class) {
                if (instance == null) {
                    instance = new WxPayHelper(context);
                }
            }
        }

        return instance;
    }

    private String getPartnerId() {
        if (partnerId == null) {
            partnerId = MetaDataUtil.getMetaData(BaseApplication.getAppContext(),
                    "WX_PARTNER_ID", "");
        }

        return partnerId;
    }

    private String getPartnerKey() {
        if (partnerKey == null) {
            partnerKey = MetaDataUtil.getMetaData(BaseApplication.getAppContext(),
                    "WX_PARTNER_KEY", "");
        }

        return partnerKey;
    }

    public void sendPayRequest(String partnerId,
                               String prepayId,
                               String nonceStr,
                               String timeStamp,
                               String sign, PayCallback callback) {

        if (!api.isWXAppInstalled()) {
            callback.onError("没有安装微信");
            return;
        } else if (api.getWXAppSupportAPI() < 620823808) {
            callback.onError("当前版本不支待支付功能");
            return;
        }

        PayReq req = new PayReq();
        // The app id comes from the field set during construction, not from a parameter; the
        // partnerId argument shadows the field of the same name.
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        // This is the same fixed package value that pay signs, so the signed fields and the sent
        // fields agree.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;

        api.sendReq(req);
    }

    class PayParamComparator implements Comparator<String> {

        @Override
        public int compare(String s, String t1) {
            // Plain String ordering, the same as a TreeMap's natural order, so buildSign joins the
            // keys alphabetically.
            return s.compareTo(t1);
        }
    }

    public void pay(String prepayId, String nonceStr, String timeStamp, PayCallback callback) {
        if (!api.isWXAppInstalled()) {
            callback.onError("没有安装微信");
            return;
        } else if (api.getWXAppSupportAPI() < 620823808) {
            callback.onError("当前版本不支待支付功能");
            return;
        }

        Comparator<String> comparator = new PayParamComparator();
        TreeMap<String, String> payParams = new TreeMap<>(comparator);

        // Keys are the lowercase names used in the signed text; TreeMap orders them appid,
        // noncestr, package, partnerid, prepayid, timestamp, whatever the insertion order.
        payParams.put("appid", appId);
        payParams.put("package", "Sign=WXPay");
        payParams.put("partnerid", getPartnerId());
        payParams.put("prepayid", prepayId);
        payParams.put("noncestr", nonceStr);
        payParams.put("timestamp", timeStamp);

        String sign = buildSign(payParams, getPartnerKey());

        sendPayRequest(getPartnerId(), prepayId, nonceStr, timeStamp, sign, callback);
    }
}
