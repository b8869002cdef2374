/*
 * Exposes native actions to web pages through a JavaScript bridge: navigation, safe exit, back
 * press, user id, payment, cache clearing, key-value storage, location tracking, routing,
 * downloads and QR scanning. Location calls are gated by a permission aspect: the public bridge
 * method builds a join point, packs its arguments into a state array and hands both to
 * PermissionAspect.checkPermission together with its PermissionNeed annotation, while a static
 * do-method holds the real work. Location results go back to the page by calling the JavaScript
 * function whose name the page passed in as the callback argument. Downloads and scanning are
 * handed to callbacks that the host sets; when no callback is set, those calls do nothing.
 */
package com.ant.acore.browser;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.acore.StringIds;
import com.ant.acore.annotation.PermissionNeed;
import com.ant.acore.aspect.PermissionAspect;
import com.ant.acore.base.BaseApplication;
import com.ant.acore.service.LocationService;
import com.ant.acore.util.LogUtils;
import com.ant.acore.util.PreferenceUtil;
import com.ant.acore.util.ToastUtils;
import com.ant.acore.util.RegexUtil;
import com.ant.acore.util.WxPayHelper;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;

/**
 * Description: JS调用Java的方法集
 */

public class JSInterface {
    /**
     * The StaticPart fields are filled once by the static initializer. The annotation fields start
     * out null and are filled by reflection on the first call of startLocation or stopLocation,
     * then reused on later calls.
     */
    private static JoinPoint.StaticPart startLocationStaticPart;
    private static Annotation startLocationAnnotation;
    private static JoinPoint.StaticPart stopLocationStaticPart;
    private static Annotation stopLocationAnnotation;

    /**
     * This context shows dialogs, starts the location SDK and tracking, clears caches and builds
     * the payment helper.
     */
    private Context context;

    private Instrumentation instrumentation;

    private AgentWeb agentWeb;

    /**
     * Filled by ARouter.inject in the constructor. Every method that uses it checks for null first
     * and shows a toast instead of failing.
     */
    @Autowired
    LocationService locationService;

    static {
        initStaticParts();
    }

    // Join point descriptions used when the annotated methods are routed through PermissionAspect.
    private static void initStaticParts() {
        // These signature strings mirror the name, declaring class, parameter types and names,
        // declared exception and return type of startLocation and stopLocation. They must be kept
        // in step if those methods change.
        Factory factory = new Factory("JSInterface.java", JSInterface.class);
        startLocationStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "startLocation", "com.ant.acore.browser.JSInterface", "java.lang.String:java.lang.String",
                        "shippingNotes:callback", "java.lang.NoSuchMethodException", "void"), 155);
        stopLocationStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "stopLocation", "com.ant.acore.browser.JSInterface", "java.lang.String:java.lang.String",
                        "shippingNotes:callback", "java.lang.NoSuchMethodException", "void"), 193);
    }

    /**
     * The inject call must run before the null check, because only the inject call fills
     * locationService. The location SDK is set up only when a provider was found.
     */
    public JSInterface(Context context, AgentWeb agentWeb) {
        this.context = context;
        this.agentWeb = agentWeb;
        ARouter.getInstance().inject(this);
        if (locationService != null) {
            locationService.initSdk(context);
        }
    }

    /**
     * 退出，回到首页
     */
    @JavascriptInterface
    public void toHomePage(){
           // Delegates to the application's initNetwork; nothing here touches the web page.
           BaseApplication.getInstance().initNetwork();
    }

    /**
     * 安全退出
     */
    @JavascriptInterface
    public void safeExit(){
        // The page calls this on the bridge's thread; the dialog is shown on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> new MaterialDialog.Builder(this.context)
                .title(StringIds.safe_exit_title)
                .content(StringIds.safe_exit_content)
                .negativeText(StringIds.cancel)
                .positiveText(StringIds.confirm)
                .onPositive((dialog, which) -> BaseApplication.getInstance().initComponents())
                .show());
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closePage(){
        // Closes whichever activity is on top, which is not always the one that hosts this page.
        BaseApplication.getInstance().finishTopActivity();
    }

    /**
     * 返回上一页
     */
    @JavascriptInterface
    public void previousPage(){
        try {
            // One Instrumentation is created on the first call and reused after that.
            if (instrumentation == null){
                instrumentation = new Instrumentation();
            }
            // Sends a synchronous back key down and up, the same as a hardware back press. Any
            // exception is logged and never reaches the page.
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
        // The user id given to the page is the application's app key.
        return BaseApplication.getInstance().getAppKey();
    }

    /**
     * 进行微信支付
     */
    @JavascriptInterface
    public void wxPay(String appId,String partnerId,String prepayId,String noncestr){

        // Only the prepay id, nonce and a timestamp reach the payment helper. The timestamp is in
        // whole seconds, so 12345 ms gives "12". The helper's message is shown as a toast.
        WxPayHelper.getInstance(context)
                .pay(prepayId,noncestr,String.valueOf(System.currentTimeMillis() / 1000), msg -> {
                    ToastUtils.showMessage(msg);
                });
    }

    /**
     * 清除缓存文件
     */
    @JavascriptInterface
    public void clearCache(){
        try {
            // The web disk cache is cleared first, then the app cache directory is deleted. An
            // exception from either step skips the success toast and shows the failure toast
            // instead.
            AgentWebConfig.clearDiskCache(this.context);
            this.context.getCacheDir().delete();
            ToastUtils.showMessage("缓存已清理");
        } catch (Exception e) {
            ToastUtils.showMessage("清理缓存失败");
            Log.e("JSInterface", "clearCache: ", e );
        }
    }

    /**
     * 存储数据
     */
    @JavascriptInterface
    public void put(String key, String value) {
        PreferenceUtil.put(key, value);
    }

    /**
     * 获取存储的数据
     */
    @JavascriptInterface
    public String get(String key) {
        // An empty string is passed as the default, so the page gets "" rather than null for a key
        // that was never stored.
        return PreferenceUtil.get(key, "");
    }

    /**
     * js代码调用此方法时Android判断是否有权限，如果有权限则开始定位，并调用callStartLocationCallback返回给js定位信息
     */
    @JavascriptInterface
    @PermissionNeed(permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void startLocation(String shippingNotes, String callback) throws NoSuchMethodException {
        // The state array holds this, shippingNotes, callback and the join point, the same values
        // and order that doStartLocation takes. Keep it in step with that method.
        JoinPoint joinPoint = Factory.makeJP(startLocationStaticPart, this, this, shippingNotes, callback);
        PermissionAspect aspect = PermissionAspect.aspectOf();
        Object[] state = {this, shippingNotes, callback, joinPoint};
        ProceedingJoinPoint proceedingJoinPoint = new JSInterfaceStartLocationInvoker(state).linkClosureAndJoinPoint(69648);
        Annotation annotation = JSInterface.startLocationAnnotation;
        if (annotation == null) {
            // getDeclaredMethod needs the exact name and two String parameters. Renaming the
            // method or changing its parameters makes this throw NoSuchMethodException back to the
            // page.
            annotation = JSInterface.class.getDeclaredMethod("startLocation", String.class, String.class)
                    .getAnnotation(PermissionNeed.class);
            JSInterface.startLocationAnnotation = annotation;
        }
        aspect.checkPermission(proceedingJoinPoint, (PermissionNeed) annotation);
    }

    /**
     * Runs once the permission aspect lets the call through. Each location the tracker reports is
     * forwarded to the page's callback function, so one start can produce many callbacks.
     */
    static final void doStartLocation(JSInterface jsInterface, String shippingNotes, String callback, JoinPoint joinPoint) {
        LogUtils.log("JSInterface", "startLocation() called with: shippingNotes = [" + shippingNotes + "], callback = [" + callback + "]");
        if (jsInterface.locationService != null) {
            jsInterface.locationService.startTracking(jsInterface.context, shippingNotes, location -> {
                jsInterface.callStartLocationCallback(callback, location);
            });
        } else {
            ToastUtils.showMessage("Location service did not create an instance.");
        }
    }

    /**
     * call js callback with location
     *
     * @param callback js method name
     * @param location location data
     */
    private void callStartLocationCallback(String callback, String location) {
        // Calls the page function named by callback with the location string as its only argument.
        agentWeb.getJsAccessEntrace().quickCallJs(callback, location);
    }

    /**
     * 获取定位信息
     */
    @JavascriptInterface
    public String getLocation(){
        LogUtils.log("JSInterface", "getLocation() called");
        if (locationService != null) {
            // Returns the provider's current location directly. Without a provider the page gets
            // "" and a toast is shown.
            return locationService.getLocation();
        } else {
            ToastUtils.showMessage("Location service did not create an instance.");
            return "";
        }
    }

    /**
     * js代码调用此方法时Android只会取消掉之前执行的起动定位信息，如果要重新启动定位，需要调用startLocation方法
     */
    @JavascriptInterface
    @PermissionNeed(permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void stopLocation(String shippingNotes, String callback) throws NoSuchMethodException {
        // Follows the same steps as startLocation, using the stop join point and the cached stop
        // annotation. The state array must match the parameters of doStartLocation's counterpart,
        // doStopLocation.
        JoinPoint joinPoint = Factory.makeJP(stopLocationStaticPart, this, this, shippingNotes, callback);
        PermissionAspect aspect = PermissionAspect.aspectOf();
        Object[] state = {this, shippingNotes, callback, joinPoint};
        ProceedingJoinPoint proceedingJoinPoint = new JSInterfaceStopLocationInvoker(state).linkClosureAndJoinPoint(69648);
        Annotation annotation = JSInterface.stopLocationAnnotation;
        if (annotation == null) {
            annotation = JSInterface.class.getDeclaredMethod("stopLocation", String.class, String.class)
                    .getAnnotation(PermissionNeed.class);
            JSInterface.stopLocationAnnotation = annotation;
        }
        aspect.checkPermission(proceedingJoinPoint, (PermissionNeed) annotation);
    }

    /**
     * Stops tracking for the given shipping notes. The data that stopTracking reports is sent to
     * the page's callback.
     */
    static final void doStopLocation(JSInterface jsInterface, String shippingNotes, String callback, JoinPoint joinPoint) {
        if (jsInterface.locationService != null) {
            jsInterface.locationService.stopTracking( jsInterface.context, shippingNotes, givenData -> jsInterface.callStopLocationCallback(callback,givenData));
        } else {
            ToastUtils.showMessage("Location service did not create an instance.");
        }
    }

    /**
     * call js callback with location
     *
     * @param callback js method name
     * @param location location data
     */
    private void callStopLocationCallback(String callback, String location) {
        // Calls the page function named by callback with the data from stopTracking.
        agentWeb.getJsAccessEntrace().quickCallJs(callback, location);
    }

    @JavascriptInterface
    public void jump(String path){
        try {
            // A URL opens the web browser route with the toolbar hidden. Any other string is
            // treated as a route path. A bad path throws, and the exception is turned into a toast
            // that shows the path.
            if (RegexUtil.isUrl(path)){
                ARouter.getInstance().build("/browser/web").withBoolean("hideToolbar",true).withString("url",path).navigation();
            }else {
                ARouter.getInstance().build(path).navigation();
            }
        } catch (Exception e) {
            ToastUtils.showFormatted("地址错误，url = %s", path);
        }
    }

    @JavascriptInterface
    public void downImage(String path){
        // Opens the picture browser with the address in the "url" extra, which the picture
        // browser's injector reads back.
        ARouter.getInstance().build("/browser/picture").withString("url",path).navigation();
    }

    @JavascriptInterface
    public void downFile(String url, String fileName) throws NoSuchMethodException {
        // 宽容性处理，防止参数传反
        if (RegexUtil.isUrl(fileName)){
            // Swaps the arguments when they arrive reversed. For example, ("report.pdf", a URL)
            // becomes url = the URL and fileName = "report.pdf".
            String _fileName = url;
            url = fileName;
            fileName = _fileName;
        }
        // Image URLs go to the picture browser, which saves them itself, and the file name is
        // ignored.
        if (RegexUtil.isImageUrl(url)){
            downImage(url);
            return;
        }
        if (downFileCallback != null) {
            // An empty name stops here with a toast, so the callback always receives a non-empty
            // file name.
            if (TextUtils.isEmpty(fileName)){
                ToastUtils.showToast(StringIds.file_name_empty);
                return;
            }
            downFileCallback.onDownFile(url, fileName);
        }
    }
    /**
     * Set by the host; while it is null, non-image downloads are silently dropped.
     */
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
        // Does nothing until the host has set a scan callback.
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
