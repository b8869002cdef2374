/*
 * Robolectric tests of the camera permission screen reached from a web page's scan request:
 * granting opens the scanner, while denying shows a dialog whose buttons lead to the app's
 * settings or cancel with a toast.
 */
package com.ant.acore.aspect;

import static com.ant.host.Host.bridge;
import static com.ant.host.Host.nextStartedActivity;
import static com.ant.host.Host.openWebScreen;
import static com.ant.host.Host.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ant.acore.browser.WebBrowserActivity;
import com.google.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionAspectActivityTest {
    /**
     * The permission list passed back to onRequestPermissionsResult.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /** The page asks to scan; the permission screen asks the user for the camera. */
    private PermissionAspectActivity askForTheCamera(WebBrowserActivity web) throws Exception {
        // The scan call is guarded, so instead of scanning it starts the permission screen, which
        // startNext then returns.
        bridge(web).scanQR();
        PermissionAspectActivity ask = startNext();
        // That screen's own first start is the system's permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStartedActivity().getAction());
        return ask;
    }

    @Test
    public void aGrantedPermissionRunsTheGuardedMethod() throws Exception {
        PermissionAspectActivity ask = askForTheCamera(openWebScreen("http://localhost/mobile/indexhz.aspx"));
        // Request code 0 with the one camera result.
        ask.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ask.isFinishing());
        // After the grant, the scanner activity is the next one started.
        assertEquals(CaptureActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionOffersTheSettingsOrCancel() throws Exception {
        WebBrowserActivity web = openWebScreen("http://localhost/mobile/indexhz.aspx");
        PermissionAspectActivity ask = askForTheCamera(web);
        ask.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("货运平台需要相机权限，用于扫描二维码", dialog.getContentView().getText().toString());
        // Cancel shows a toast, finishes the permission screen and starts nothing.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("开启必要权限，才能使用应用所有功能", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isFinishing());
        assertNull(nextStartedActivity());

        // A second denial on the same web screen shows the whole flow runs again from the start.
        ask = askForTheCamera(web);
        ask.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = nextStartedActivity();
        // The settings screen opens on this app's package, and the web screen that asked is
        // finished too.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.zhongshengzhiyun", settings.getDataString());
        assertTrue(web.isFinishing());
    }
}
