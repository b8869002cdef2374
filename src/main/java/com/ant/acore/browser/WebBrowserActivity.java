/*
 * Shows a web page in an AgentWeb view for the "/browser/web" route, loading the URL that ARouter
 * injection puts in mUrl and exposing one JSInterface to page script for downloads, QR scans and
 * payment. Permission-guarded calls all follow the same path: the method builds an AspectJ join
 * point, wraps its static body in an invoker closure, and passes both with the cached
 * PermissionNeed annotation to PermissionAspect.checkPermission, which decides whether to proceed
 * into the body. agentWeb is created during processLogic, so the key, lifecycle and payment
 * handlers depend on that having run first. Payment results arrive through LiveEventBus and go
 * both to a toast and to page JavaScript.
 */
package com.ant.acore.browser;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.acore.LayoutIds;
import com.ant.acore.StringIds;
import com.ant.acore.annotation.PermissionNeed;
import com.ant.acore.aspect.PermissionAspect;
import com.ant.acore.base.BaseActivity;
import com.ant.acore.base.BaseApplication;
import com.ant.acore.databinding.ActivityBrowserBinding;
import com.ant.acore.entities.Resource;
import com.ant.acore.update.UpdateViewModel;
import com.ant.acore.util.FileUtils;
import com.ant.acore.util.PermissionUtils;
import com.ant.acore.util.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.WebChromeClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.lang.annotation.Annotation;

@Route(path = "/browser/web")
public class WebBrowserActivity extends BaseActivity<UpdateViewModel, ActivityBrowserBinding> implements JSInterface.DownFileCallback, JSInterface.ScanQRCallback {
    /**
     * Static parts are built once by initStaticParts; each annotation is read by reflection on its
     * method's first call and then kept in its field for later calls.
     */
    private static JoinPoint.StaticPart permissionStaticPart;
    private static Annotation permissionAnnotation;
    private static JoinPoint.StaticPart downFileStaticPart;
    private static Annotation downFileAnnotation;
    private static JoinPoint.StaticPart scanQrStaticPart;
    private static Annotation scanQrAnnotation;

    /**
     * Filled from the "url" Intent extra by WebBrowserActivity$$ARouter$$Autowired; initAgentWeb
     * loads whatever it holds.
     */
    @Autowired(name = "url")
    String mUrl;
    /**
     * When false, which is the field's default without the extra, onBackPressed leaves at once
     * instead of asking for confirmation.
     */
    @Autowired
    boolean quitConfirm;
    /**
     * Read once in processLogic to hide or show the toolbar.
     */
    @Autowired
    boolean hideToolbar;

    /**
     * Built in initAgentWeb; onKeyDown, the lifecycle overrides and the payment handlers all
     * dereference it.
     */
    private AgentWeb agentWeb;

    static {
        // Runs when the class loads, so the static parts exist before any instance can call
        // permission, onDownFile or onScanQR.
        initStaticParts();
    }

    // Join point descriptions used when the annotated methods are routed through PermissionAspect.
    private static void initStaticParts() {
        Factory factory = new Factory("WebBrowserActivity.java", WebBrowserActivity.class);
        // Each signature lists the method name, declaring class, parameter types and names, and
        // return type of the method the static part describes, so it must follow any change to
        // that method.
        permissionStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "permission", "com.ant.acore.browser.WebBrowserActivity", "", "", "", "void"), 102);
        downFileStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDownFile", "com.ant.acore.browser.WebBrowserActivity", "java.lang.String:java.lang.String",
                        "url:fileName", "", "void"), 192);
        scanQrStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onScanQR", "com.ant.acore.browser.WebBrowserActivity", "", "", "", "void"), 250);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_browser;
    }

    /**
     * These permissions are requested together when processLogic calls permission(); the aspect
     * receives the list through this annotation.
     */
    @PermissionNeed(permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.CAMERA"})
    private void permission() {
        try {
            // permission() takes no arguments, so the join point carries only this activity, as
            // both this and target.
            JoinPoint joinPoint = Factory.makeJP(permissionStaticPart, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, joinPoint};
            // The closure keeps this activity and the join point; if the aspect proceeds,
            // WebBrowserPermissionInvoker.run calls checkPermissions with them.
            ProceedingJoinPoint proceedingJoinPoint = new WebBrowserPermissionInvoker(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = WebBrowserActivity.permissionAnnotation;
            // getDeclaredMethod is needed because permission() is private; storing the result
            // makes the reflective lookup happen only while the field is still null.
            if (annotation == null) {
                annotation = WebBrowserActivity.class.getDeclaredMethod("permission").getAnnotation(PermissionNeed.class);
                WebBrowserActivity.permissionAnnotation = annotation;
            }
            aspect.checkPermission(proceedingJoinPoint, (PermissionNeed) annotation);
        } catch (Throwable thrown) {
            // permission() declares no checked exceptions, so sneakyThrow rethrows anything
            // caught, including a NoSuchMethodException from getDeclaredMethod, without wrapping
            // it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Body reached when the aspect proceeds for permission(); it does nothing, so the call's
     * effect is whatever PermissionAspect.checkPermission does.
     */
    static final void checkPermissions(WebBrowserActivity activity, JoinPoint joinPoint) {
    }

    @Override
    protected void processLogic() {
        binding.toolbar.setVisibility(hideToolbar ? View.GONE : View.VISIBLE);

        // Permissions are requested before initAgentWeb creates the page and starts loading it.
        permission();

        // AgentWeb debug mode is switched on only when BaseApplication.debugMode is set.
        if (BaseApplication.debugMode) {
            AgentWebConfig.debug();
        }

        Log.d("WebBrowserActivity", "load url = " + mUrl);

        initAgentWeb();

        // Both subscriptions use this activity as lifecycle owner, so they are removed when it is
        // destroyed.
        LiveEventBus.get("paySucceed", String.class).observe(this, this::onPaySucceed);

        LiveEventBus.get("payFail", String.class).observe(this, this::onPayFailed);
    }

    private void initAgentWeb() {
        // The web view fills binding.webContainer, uses AgentWeb's default settings, and starts
        // loading mUrl at go(); the chrome client copies each received page title into the
        // toolbar.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.webContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())
                .setPermissionInterceptor(((url, permissions, action) -> {
                    // Web permission requests are only logged; returning false leaves them to
                    // AgentWeb rather than intercepting them here.
                    Log.i("WebBrowserActivity", "permission:" + PermissionUtils.format(permissions) + " action:" + action);
                    return false;
                }))
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        WebBrowserActivity.this.binding.toolbar.setTitle(title);
                    }
                })
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(mUrl);

        // The callbacks are set before the object is exposed, so page calls into it reach
        // onDownFile and onScanQR on this activity.
        JSInterface jsi = new JSInterface(this, agentWeb);
        jsi.setDownFileCallback(this);
        jsi.setScanQRCallback(this);
        // The same JSInterface is registered under "app", "downloadFile" and "pay", so script
        // using any of these names reaches one object.
        agentWeb.getJsInterfaceHolder().addJavaObject("app", jsi);
        agentWeb.getJsInterfaceHolder().addJavaObject("downloadFile", jsi);
        agentWeb.getJsInterfaceHolder().addJavaObject("pay", jsi);
    }

    /**
     * Download request from the page. It follows permission() but also captures url and fileName,
     * and it declares NoSuchMethodException instead of passing it through sneakyThrow.
     */
    @Override
    @PermissionNeed(permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"})
    public void onDownFile(String url, String fileName) throws NoSuchMethodException {
        JoinPoint joinPoint = Factory.makeJP(downFileStaticPart, this, this, url, fileName);
        PermissionAspect aspect = PermissionAspect.aspectOf();
        // The order activity, url, fileName, join point must match the indices that
        // WebBrowserDownloadFileInvoker.run unpacks.
        Object[] state = {this, url, fileName, joinPoint};
        ProceedingJoinPoint proceedingJoinPoint = new WebBrowserDownloadFileInvoker(state).linkClosureAndJoinPoint(69648);
        Annotation annotation = WebBrowserActivity.downFileAnnotation;
        if (annotation == null) {
            annotation = WebBrowserActivity.class.getDeclaredMethod("onDownFile", String.class, String.class)
                    .getAnnotation(PermissionNeed.class);
            WebBrowserActivity.downFileAnnotation = annotation;
        }
        aspect.checkPermission(proceedingJoinPoint, (PermissionNeed) annotation);
    }

    /**
     * Runs only when the aspect proceeds. The dialog cannot be cancelled and starts with a maximum
     * of 100, which WebBrowserDownloadCallback replaces with the real size in KB once progress
     * arrives; it is dismissed when the download completes.
     */
    static final void downloadFile(WebBrowserActivity activity, String url, String fileName, JoinPoint joinPoint) {
        MaterialDialog dialog = new MaterialDialog.Builder(activity).progress(false, 100).cancelable(false).progressNumberFormat("下载：%1dKB/%2dKB").show();

        // Only the last path segment is kept, so "docs/report.apk" becomes "report.apk"; a null
        // fileName is passed on as null.
        String name = fileName == null ? null : new File(fileName).getName();
        // The file goes into FileUtils' download directory, and each Resource update is handled,
        // with this activity as lifecycle owner, by handleDownloadResource using the same dialog.
        activity.viewModel.downloadApk(url, FileUtils.getDownloadDir(activity.getContext()).getPath(), name)
                .observe(activity, resource -> activity.handleDownloadResource(dialog, resource));
    }

    /**
     * Same permission flow as onDownFile, with no arguments and only the camera permission; if the
     * aspect proceeds, WebBrowserScanQrInvoker runs scanQr.
     */
    @Override
    @PermissionNeed(permissions = "android.permission.CAMERA")
    public void onScanQR() throws NoSuchMethodException {
        JoinPoint joinPoint = Factory.makeJP(scanQrStaticPart, this, this);
        PermissionAspect aspect = PermissionAspect.aspectOf();
        Object[] state = {this, joinPoint};
        ProceedingJoinPoint proceedingJoinPoint = new WebBrowserScanQrInvoker(state).linkClosureAndJoinPoint(69648);
        Annotation annotation = WebBrowserActivity.scanQrAnnotation;
        if (annotation == null) {
            annotation = WebBrowserActivity.class.getDeclaredMethod("onScanQR").getAnnotation(PermissionNeed.class);
            WebBrowserActivity.scanQrAnnotation = annotation;
        }
        aspect.checkPermission(proceedingJoinPoint, (PermissionNeed) annotation);
    }

    static final void scanQr(WebBrowserActivity activity, JoinPoint joinPoint) {
        // Request code 257 links the scanner's result to the check in onActivityResult.
        ARouter.getInstance().build("/zxing/capture").navigation(activity, 257);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 257 is handled here; any other result gets only the
        // superclass call above.
        if (257 == requestCode && resultCode == RESULT_OK) {
            if (data.hasExtra("qr_scan_result")) {
                // The scan text is read as a URI: with the query id=A12&type=pump, code is "A12"
                // and type is "pump", and both go to "/patrol/register"; a missing type is still
                // passed, as null.
                Uri uri = Uri.parse(data.getStringExtra("qr_scan_result"));
                String code = uri.getQueryParameter("id");
                String type = uri.getQueryParameter("type");
                if (!TextUtils.isEmpty(code)) {
                    ARouter.getInstance().build("/patrol/register").withString("deviceCode", code).withString("type", type).navigation();
                    return;
                }
            }
            // Reached when the result lacks the extra or the URI has no non-empty id, telling the
            // user that no device code was recognized.
            ToastUtils.showMessage("未识别到设备编码");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a page whose URL contains "login.aspx", back skips the web history and goes straight
        // to onBackPressed, so quit confirmation still applies; the null check covers a view that
        // has no URL yet.
        String url = agentWeb.getWebCreator().getWebView().getUrl();
        if (keyCode == KeyEvent.KEYCODE_BACK && url != null && url.contains("login.aspx")) {
            onBackPressed();
            return true;
        }
        // In every other case AgentWeb sees the key first, for example to go back in page history,
        // and only keys it does not consume reach the superclass.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Without quitConfirm, back behaves as the platform default.
        if (!quitConfirm) {
            super.onBackPressed();
            return;
        }

        try {
            // Only the positive button has a handler; choosing cancel keeps the activity open.
            new MaterialDialog.Builder(this)
                    .title(StringIds.quit_title)
                    .content(StringIds.quit_message)
                    .cancelable(false)
                    .negativeText(StringIds.cancel)
                    .positiveText(StringIds.confirm)
                    .onPositive((dialog, which) -> onQuitConfirmed(dialog, which))
                    .show();
        } catch (Exception e) {
            // If building or showing the dialog fails, the error is logged and the activity stays
            // open.
            Log.e("WebBrowserActivity", "showConfirmDialog: ", e);
        }
    }

    private void onQuitConfirmed(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    @Override
    protected void onResume() {
        // In resume, pause and destroy, AgentWeb's web lifecycle call comes before the matching
        // superclass callback.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    private void handleDownloadResource(MaterialDialog dialog, Resource<File> resource) {
        // A new WebBrowserDownloadCallback is made for each update, but all of them drive the one
        // progress dialog.
        resource.handler(new WebBrowserDownloadCallback(this, dialog));
    }

    private void onPaySucceed(String msg) {
        Log.i("WebBrowserActivity", "pay succeed");
        showToast(StringIds.pay_succeed);
        // Calls the page's JavaScript function paySucceed with the localized success text.
        agentWeb.getJsAccessEntrace().quickCallJs("paySucceed", getString(StringIds.pay_succeed));
    }

    private void onPayFailed(String msg) {
        Log.i("WebBrowserActivity", "pay failed");
        // Mirrors onPaySucceed for failure, except that payFail is called in the page before the
        // toast is shown.
        agentWeb.getJsAccessEntrace().quickCallJs("payFail", getString(StringIds.pay_failed));
        showToast(StringIds.pay_failed);
    }

    /**
     * Lets a checked Throwable leave a method that does not declare it: T is inferred as
     * RuntimeException at the call site and the cast is erased, so the original object is thrown
     * unchanged. The RuntimeException return type lets callers write throw sneakyThrow(...), so
     * the compiler sees the branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
