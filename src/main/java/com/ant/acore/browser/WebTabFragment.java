/*
 * Embeds an AgentWeb page in a fragment for the "/browser/webTab" route, loading the url taken
 * from its arguments and exposing a JSInterface to script as "app". Download and QR-scan requests
 * from the page take the same path as in WebBrowserActivity: the callback packs its state into an
 * invoker closure and hands it, with the cached PermissionNeed annotation, to
 * PermissionAspect.checkPermission, which may proceed into the static body. Unlike the activity,
 * it requests no permissions at start, does not copy page titles, and uses request code 258.
 * agentWeb is created in initView, so the key, lifecycle and payment handlers need that to have
 * run.
 */
package com.ant.acore.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ant.acore.LayoutIds;
import com.ant.acore.StringIds;
import com.ant.acore.annotation.PermissionNeed;
import com.ant.acore.aspect.PermissionAspect;
import com.ant.acore.base.BaseApplication;
import com.ant.acore.base.BaseFragment;
import com.ant.acore.databinding.FragmentWebTabBinding;
import com.ant.acore.entities.Resource;
import com.ant.acore.update.UpdateViewModel;
import com.ant.acore.util.FileUtils;
import com.ant.acore.util.ToastUtils;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.lang.annotation.Annotation;

@Route(path = "/browser/webTab")
public class WebTabFragment extends BaseFragment<UpdateViewModel, FragmentWebTabBinding> implements JSInterface.DownFileCallback, JSInterface.ScanQRCallback {
    /**
     * Static parts come from initStaticParts when the class loads; annotations are read by
     * reflection on first use and then kept.
     */
    private static JoinPoint.StaticPart downFileStaticPart;
    private static Annotation downFileAnnotation;
    private static JoinPoint.StaticPart scanQrStaticPart;
    private static Annotation scanQrAnnotation;

    /**
     * Set from the "url" argument by WebTabFragment$$ARouter$$Autowired and loaded by initView.
     */
    @Autowired
    String url;

    /**
     * Created in initView and used by handleKeyDown, the lifecycle overrides and the payment
     * handlers.
     */
    private AgentWeb agentWeb;

    static {
        initStaticParts();
    }

    // Join point descriptions used when the annotated methods are routed through PermissionAspect.
    private static void initStaticParts() {
        Factory factory = new Factory("WebTabFragment.java", WebTabFragment.class);
        downFileStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDownFile", "com.ant.acore.browser.WebTabFragment", "java.lang.String:java.lang.String",
                        "url:fileName", "", "void"), 138);
        scanQrStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onScanQR", "com.ant.acore.browser.WebTabFragment", "", "", "", "void"), 176);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_web_tab;
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb sees the key first, for example to go back in page history; only keys it does
        // not consume fall through to BaseFragment.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {
        if (BaseApplication.debugMode) {
            AgentWebConfig.debug();
        }

        Log.d("WebTabFragment", "load url = " + url);

        // The page fills binding.webContainer, uses AgentWeb's default settings, and starts
        // loading url at go().
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.webContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())
                .setPermissionInterceptor(((url, permissions, action) -> {
                    // The lambda's url parameter shadows the field, so the logged URL is the one
                    // making the request; permissions are serialized with Gson, and returning
                    // false leaves the request to AgentWeb.
                    Log.i("WebTabFragment", "url:" + url + "  permission:" + new Gson().toJson(permissions) + " action:" + action);
                    return false;
                }))
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);

        // The callbacks are set before the object is exposed as "app", so page calls reach
        // onDownFile and onScanQR on this fragment.
        JSInterface jsi = new JSInterface(getContext(), agentWeb);
        jsi.setDownFileCallback(this);
        jsi.setScanQRCallback(this);
        agentWeb.getJsInterfaceHolder().addJavaObject("app", jsi);

        // Both subscriptions use the fragment as lifecycle owner, so they are removed when it is
        // destroyed.
        LiveEventBus.get("paySucceed", String.class).observe(this, this::onPaySucceed);

        LiveEventBus.get("payFail", String.class).observe(this, this::onPayFailed);
    }

    /**
     * Same permission flow as WebBrowserActivity.onDownFile. The state order fragment, url,
     * fileName, join point must match what WebTabDownloadFileInvoker unpacks.
     */
    @Override
    @PermissionNeed(permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"})
    public void onDownFile(String url, String fileName) throws NoSuchMethodException {
        JoinPoint joinPoint = Factory.makeJP(downFileStaticPart, this, this, url, fileName);
        PermissionAspect aspect = PermissionAspect.aspectOf();
        Object[] state = {this, url, fileName, joinPoint};
        ProceedingJoinPoint proceedingJoinPoint = new WebTabDownloadFileInvoker(state).linkClosureAndJoinPoint(69648);
        Annotation annotation = WebTabFragment.downFileAnnotation;
        if (annotation == null) {
            annotation = WebTabFragment.class.getDeclaredMethod("onDownFile", String.class, String.class)
                    .getAnnotation(PermissionNeed.class);
            WebTabFragment.downFileAnnotation = annotation;
        }
        aspect.checkPermission(proceedingJoinPoint, (PermissionNeed) annotation);
    }

    /**
     * Runs only when the aspect proceeds. It shows an uncancellable progress dialog, keeps only
     * the name part of fileName (null stays null), downloads into FileUtils' download directory,
     * and handles each update with the fragment as lifecycle owner.
     */
    static final void downloadFile(WebTabFragment fragment, String url, String fileName, JoinPoint joinPoint) {
        MaterialDialog dialog = new MaterialDialog.Builder(fragment.getContext()).progress(false, 100).cancelable(false).progressNumberFormat("下载：%1dKB/%2dKB").show();

        String name = fileName == null ? null : new File(fileName).getName();
        fragment.viewModel.downloadApk(url, FileUtils.getDownloadDir(fragment.getContext()).getPath(), name)
                .observe(fragment, resource -> fragment.handleDownloadResource(dialog, resource));
    }

    /**
     * Camera-only form of the same flow; WebTabScanQrInvoker calls scanQr if the aspect proceeds.
     */
    @Override
    @PermissionNeed(permissions = "android.permission.CAMERA")
    public void onScanQR() throws NoSuchMethodException {
        JoinPoint joinPoint = Factory.makeJP(scanQrStaticPart, this, this);
        PermissionAspect aspect = PermissionAspect.aspectOf();
        Object[] state = {this, joinPoint};
        ProceedingJoinPoint proceedingJoinPoint = new WebTabScanQrInvoker(state).linkClosureAndJoinPoint(69648);
        Annotation annotation = WebTabFragment.scanQrAnnotation;
        if (annotation == null) {
            annotation = WebTabFragment.class.getDeclaredMethod("onScanQR").getAnnotation(PermissionNeed.class);
            WebTabFragment.scanQrAnnotation = annotation;
        }
        aspect.checkPermission(proceedingJoinPoint, (PermissionNeed) annotation);
    }

    static final void scanQr(WebTabFragment fragment, JoinPoint joinPoint) {
        // The scanner is started from the host activity with request code 258, the code that
        // onActivityResult below checks.
        ARouter.getInstance().build("/zxing/capture").navigation(fragment.getActivity(), 258);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only a successful result for request 258. The scan text is parsed as a URI, and
        // a non-empty id query parameter opens "/patrol/register" with that id and the type
        // parameter.
        if (258 == requestCode && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("qr_scan_result")) {
                Uri uri = Uri.parse(data.getStringExtra("qr_scan_result"));
                String code = uri.getQueryParameter("id");
                String type = uri.getQueryParameter("type");
                if (!TextUtils.isEmpty(code)) {
                    ARouter.getInstance().build("/patrol/register").withString("deviceCode", code).withString("type", type).navigation();
                    return;
                }
            }
            // Shown when the extra is missing or id is empty.
            ToastUtils.showMessage("未识别到设备编码");
        }
    }

    @Override
    public void onResume() {
        // In resume, pause and destroy, AgentWeb's web lifecycle call comes before the matching
        // superclass callback.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    private void handleDownloadResource(MaterialDialog dialog, Resource<File> resource) {
        // Each update gets its own WebTabDownloadCallback, and all of them share the one dialog.
        resource.handler(new WebTabDownloadCallback(this, dialog));
    }

    private void onPaySucceed(String msg) {
        Log.i("WebTabFragment", "pay succeed");
        showToast(StringIds.pay_succeed);
        // Calls the page's paySucceed JavaScript function with the localized success text.
        agentWeb.getJsAccessEntrace().quickCallJs("paySucceed", getString(StringIds.pay_succeed));
    }

    private void onPayFailed(String msg) {
        Log.i("WebTabFragment", "pay failed");
        // For failure, payFail is called in the page before the toast is shown.
        agentWeb.getJsAccessEntrace().quickCallJs("payFail", getString(StringIds.pay_failed));
        showToast(StringIds.pay_failed);
    }
}
