package com.ant.acore.browser;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.acore.StringIds;
import com.ant.acore.annotation.PermissionNeed;
import com.ant.acore.base.BaseApplication;
import com.ant.acore.service.LocationService;
import com.ant.acore.util.LogUtils;
import com.ant.acore.util.PreferenceUtils;
import com.ant.acore.util.ToastUtils;
import com.ant.acore.util.UrlUtils;
import com.ant.acore.util.WxPayUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;

/**
 * Description: JS调用Java的方法集
 */

public class JSInterface {
    private Context context;

    private Instrumentation instrumentation;

    private AgentWeb agentWeb;

    @Autowired
    LocationService locationService;

    public JSInterface(Context context, AgentWeb agentWeb) {
        this.context = context;
        this.agentWeb = agentWeb;
        ARouter.getInstance().inject(this);
        if (locationService != null) {
            locationService.init(context);
        }
    }

    /**
     * 退出，回到首页
     */
    @JavascriptInterface
    public void toHomePage(){
           BaseApplication.getInstance().initNetwork();
    }

    /**
     * 安全退出
     */
    @JavascriptInterface
    public void safeExit(){
        new MaterialDialog.Builder(this.context)
                .s(StringIds.safe_exit_title)
                .f(StringIds.safe_exit_content)
                .j(StringIds.cancel)
                .n(StringIds.confirm)
                .m((dialog, which) -> BaseApplication.getInstance().initComponents())
                .r();
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closePage(){
        BaseApplication.getInstance().finishTopActivity();
    }

    /**
     * 返回上一页
     */
    @JavascriptInterface
    public void previousPage(){
        try {
            if (instrumentation == null){
                instrumentation = new Instrumentation();
            }
            instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
        } catch (Exception e) {
            Log.e("JSInterface", "previousPage: ",e );
        }
    }

    /**
     * AppKey代表UserID
     */
    @JavascriptInterface
    public String getUserId(){
        return BaseApplication.getInstance().getAppKey();
    }

    /**
     * 进行微信支付
     */
    @JavascriptInterface
    public void wxPay(String appId,String partnerId,String prepayId,String noncestr){

        WxPayUtils.getInstance(context)
                .pay(appId,partnerId,String.valueOf(System.currentTimeMillis() / 1000), msg -> {
                    ToastUtils.show(msg);
                });
    }

    /**
     * 清除缓存文件
     */
    @JavascriptInterface
    public void clearCache(){
        try {
            AgentWebConfig.clearDiskCache(this.context);
            this.context.getCacheDir().delete();
            ToastUtils.show("缓存已清理");
        } catch (Exception e) {
            ToastUtils.show("清理缓存失败");
            Log.e("JSInterface", "clearCache: ", e );
        }
    }

    /**
     * 存储数据
     */
    @JavascriptInterface
    public void put(String key, String value) {
        PreferenceUtils.put(key, value);
    }

    /**
     * 获取存储的数据
     */
    @JavascriptInterface
    public String get(String key) {
        return PreferenceUtils.get(key, "");
    }

    /**
     * js代码调用此方法时Android判断是否有权限，如果有权限则开始定位，并调用callStartLocationCallback返回给js定位信息
     */
    @JavascriptInterface
    @PermissionNeed(permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void startLocation(String shippingNotes, String callback) throws NoSuchMethodException {
        LogUtils.log("JSInterface", "startLocation() called with: shippingNotes = [" + shippingNotes + "], callback = [" + callback + "]");
        if (locationService != null) {
            locationService.startLocation(this.context, shippingNotes, location -> {
                callStartLocationCallback(callback, location);
            });
        } else {
            ToastUtils.show("Location service did not create an instance.");
        }
    }

    /**
     * call js callback with location
     *
     * @param callback js method name
     * @param location location data
     */
    private void callStartLocationCallback(String callback, String location) {
        agentWeb.getJsAccessEntrace().quickCallJs(callback, location);
    }

    /**
     * 获取定位信息
     */
    @JavascriptInterface
    public String getLocation(){
        LogUtils.log("JSInterface", "getLocation() called");
        if (locationService != null) {
            return locationService.getLocation();
        } else {
            ToastUtils.show("Location service did not create an instance.");
            return "";
        }
    }

    /**
     * js代码调用此方法时Android只会取消掉之前执行的起动定位信息，如果要重新启动定位，需要调用startLocation方法
     */
    @JavascriptInterface
    @PermissionNeed(permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void stopLocation(String shippingNotes, String callback) throws NoSuchMethodException {
        if (locationService != null) {
            locationService.stopLocation( this.context, shippingNotes, givenData -> callStopLocationCallback(callback,givenData));
        } else {
            ToastUtils.show("Location service did not create an instance.");
        }
    }

    /**
     * call js callback with location
     *
     * @param callback js method name
     * @param location location data
     */
    private void callStopLocationCallback(String callback, String location) {
        agentWeb.getJsAccessEntrace().quickCallJs(callback, location);
    }

    @JavascriptInterface
    public void jump(String path){
        try {
            if (UrlUtils.isUrl(path)){
                ARouter.getInstance().build("/browser/web").withBoolean("hideToolbar",true).withString("url",path).navigation();
            }else {
                ARouter.getInstance().build(path).navigation();
            }
        } catch (Exception e) {
            ToastUtils.showFormat("地址错误，url = %s", path);
        }
    }

    @JavascriptInterface
    public void downImage(String path){
        ARouter.getInstance().build("/browser/picture").withString("url",path).navigation();
    }

    @JavascriptInterface
    public void downFile(String url, String fileName) throws NoSuchMethodException {
        // 宽容性处理，防止参数传反
        if (UrlUtils.isUrl(fileName)){
            String _fileName = url;
            url = fileName;
            fileName = _fileName;
        }
        if (UrlUtils.isImageUrl(url)){
            downImage(url);
            return;
        }
        if (downFileCallback != null) {
            if (TextUtils.isEmpty(fileName)){
                ToastUtils.showRes(StringIds.file_name_empty);
                return;
            }
            downFileCallback.onDownFile(url, fileName);
        }
    }
    private DownFileCallback downFileCallback;

    public void setDownFileCallback(DownFileCallback mDownFileCallback) {
        downFileCallback = mDownFileCallback;
    }

    public interface DownFileCallback {
        void onDownFile(String url, String fileName) throws NoSuchMethodException;
    }

    /**
     * 扫描二维码，交给ScanQRCallback处理
     */
    @JavascriptInterface
    public void scanQR() throws NoSuchMethodException {
        if (scanQRCallback != null) {
            scanQRCallback.onScanQR();
        }
    }

    private ScanQRCallback scanQRCallback;

    public void setScanQRCallback(ScanQRCallback mScanQRCallback) {
        scanQRCallback = mScanQRCallback;
    }

    public interface ScanQRCallback {
        /**
         * scan qr code
         */
        void onScanQR() throws NoSuchMethodException;
    }
}
