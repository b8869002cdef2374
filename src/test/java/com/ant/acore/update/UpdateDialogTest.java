/*
 * Runs UpdateDialog against a local back end that publishes one release and serves the package as
 * the text apk, with this app at version 1. The helper builds the release reply, points
 * ServiceCreator at the back end and sets the active network type. It then shows the dialog in a
 * fresh FragmentActivity and idles the main looper. Each test waits for the version check to show
 * content or close the dialog, then follows one path: download and install, a package already on
 * disk, an app store, no update, a forced update, or a mobile-data download that fails its check.
 */
package com.ant.acore.update;

import static com.ant.host.Host.folder;
import static com.ant.host.Host.nextStartedActivity;
import static com.ant.host.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ant.acore.net.ServiceCreator;
import com.ant.acore.util.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    /** The MD5 of the served package, the text "apk". */
    private static final String MD5 = "44b7d352026ef7177875a6cb619d638f";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by show and stopped after each test. A test that calls show twice stops the first back
     * end itself.
     */
    private BackEnd backEnd;

    @After
    public void stopBackEnd() {
        backEnd.stop();
    }

    /** Shows the dialog over a back end that releases the given version; this app is version 1. */
    private UpdateDialog show(int versionCode, int forceVersionCode, String fileMd5, int networkType, Bundle args)
            throws Exception {
        // versionName is built from versionCode, so version 2 shows as 2.0. forceVersionCode and
        // fileMd5 come from the caller.
        backEnd = new BackEnd(folder("app.apk", "apk", "api.aspx/t=getversion", "{\"code\":0,\"release\":{\"huawei\":true,"
                + "\"versionCode\":" + versionCode + ",\"versionName\":\"" + versionCode + ".0\",\"forceVersionCode\":"
                + forceVersionCode + ",\"url\":\"http://{host}/app.apk\",\"fileMd5\":\"" + fileMd5 + "\"}}"), 0);
        ServiceCreator.setBaseUrl(backEnd.url());
        // The network type chooses the path: on mobile data the download is confirmed first, which
        // the wifi tests never see.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpdateDialog dialog = new UpdateDialog();
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "update");
        // Idling lets the dialog's fragment transaction and its start-up work run before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void aNewerVersionIsDownloadedCheckedAndInstalled() throws Exception {
        UpdateDialog dialog = show(2, 0, MD5, ConnectivityManager.TYPE_WIFI, null);
        // The content appears only after the version check answers, and that answer arrives off
        // the main thread.
        until(() -> dialog.binding.layoutContent.getVisibility() == View.VISIBLE);
        assertEquals("2.0", dialog.binding.tvVersion.getText().toString());
        // With forceVersionCode 0 the close button stays visible.
        assertEquals(View.VISIBLE, dialog.binding.btnClose.getVisibility());
        assertEquals("立即更新", dialog.binding.btnUpdate.getText().toString());

        // No package is on disk yet, so the button reads as an update and starts a download.
        dialog.binding.btnUpdate.performClick();
        // Not yet allowed to install packages: the installer opens and asks the user to allow this source.
        Intent[] askToInstall = new Intent[1];
        until(() -> (askToInstall[0] = nextStartedActivity()) != null);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, askToInstall[0].getAction());
        // The install intent is the activity started right after the permission request.
        Intent install = nextStartedActivity();
        // The permission answer goes to the host activity, not to the dialog.
        dialog.requireActivity().onRequestPermissionsResult(0x301,
                new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is saved under its version code with the .apk extension and offered through
        // a content uri under the download path.
        assertEquals(Uri.parse("content://com.zhongshengzhiyun.fileprovider/download/2.apk"), install.getData());
    }

    @Test
    public void aPackageAlreadyDownloadedAndIntactIsOfferedForInstall() throws Exception {
        // Writing the served bytes to 2.apk beforehand means the dialog finds an intact package,
        // so it offers install instead of download.
        Files.write(FileUtils.getDownloadFile(app, "2.apk").toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        UpdateDialog dialog = show(2, 0, MD5, ConnectivityManager.TYPE_WIFI, null);
        until(() -> dialog.binding.layoutContent.getVisibility() == View.VISIBLE);
        assertEquals("立即安装", dialog.binding.btnUpdate.getText().toString());
    }

    @Test
    public void aListedAppMarketOnThePhoneInstallsTheUpdate() throws Exception {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zhongshengzhiyun"));
        ResolveInfo huawei = new ResolveInfo();
        huawei.activityInfo = new ActivityInfo();
        huawei.activityInfo.packageName = "com.huawei.appmarket";
        // The release in show marks one store as true. Because that store's package can handle the
        // market intent, the update button opens the app's store page in that package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, huawei);
        UpdateDialog dialog = show(2, 0, MD5, ConnectivityManager.TYPE_WIFI, null);
        until(() -> dialog.binding.layoutContent.getVisibility() == View.VISIBLE);
        dialog.binding.btnUpdate.performClick();
        Intent opened = nextStartedActivity();
        assertEquals("com.huawei.appmarket", opened.getPackage());
        assertEquals(market.getData(), opened.getData());
        // The button row is still visible after the store has been opened.
        assertEquals(View.VISIBLE, dialog.binding.layoutButtons.getVisibility());
    }

    @Test
    public void withoutANewerVersionTheDialogClosesSayingSoUnlessToldNotTo() throws Exception {
        // Version 1 equals this app's version, so the dialog closes with a toast.
        UpdateDialog dialog = show(1, 0, MD5, ConnectivityManager.TYPE_WIFI, null);
        until(() -> !dialog.isAdded());
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        backEnd.stop();

        Bundle quiet = new Bundle();
        quiet.putBoolean("promptNoUpdate", false);
        UpdateDialog quietDialog = show(1, 0, MD5, ConnectivityManager.TYPE_WIFI, quiet);
        until(() -> !quietDialog.isAdded());
        // The toast count stays at 1, so the dialog with promptNoUpdate false closes without a
        // toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aForcedVersionCannotBeClosed() throws Exception {
        // With the release at 2 and forceVersionCode 1, the close button is hidden.
        UpdateDialog dialog = show(2, 1, MD5, ConnectivityManager.TYPE_WIFI, null);
        until(() -> dialog.binding.layoutContent.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.binding.btnClose.getVisibility());
    }

    @Test
    public void onMobileDataItAsksFirstAndADamagedDownloadIsDeleted() throws Exception {
        // This fileMd5 does not match the served package, so the finished download fails its
        // check.
        UpdateDialog dialog = show(2, 0, "0123456789abcdef0123456789abcdef", ConnectivityManager.TYPE_MOBILE, null);
        until(() -> dialog.binding.layoutContent.getVisibility() == View.VISIBLE);
        dialog.binding.btnUpdate.performClick();
        // On mobile data the update button asks first, and the positive button is what starts the
        // download.
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("继续下载", ask.getActionButton(DialogAction.POSITIVE).getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();

        until(() -> dialog.binding.layoutButtons.getVisibility() == View.VISIBLE);
        assertEquals("文件校验失败，请重新下载", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.binding.progressBar.getVisibility());
        // After the failed check the package is deleted, the progress bar is hidden and the
        // buttons return.
        assertFalse(FileUtils.getDownloadFile(app, "2.apk").exists());
    }
}
