/*
 * Drives the app's self-update dialog. initView requests the latest version, and VersionCallback
 * passes it to handleVersion. handleVersion either dismisses the dialog when no update is needed,
 * or binds the version, builds the list of allowed store packages and discards a cached APK whose
 * MD5 does not match. The update button installs a cached APK, otherwise opens a matching store
 * app, otherwise downloads the APK, with DownloadCallback handling the result. On Android O and
 * later, installing can detour through a permission request and the unknown-sources settings
 * screen; the apkFile field carries the file across those callbacks.
 */
package com.ant.acore.update;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ant.acore.LayoutIds;
import com.ant.acore.StringIds;
import com.ant.acore.base.BaseDialogFragment;
import com.ant.acore.databinding.DialogUpdateBinding;
import com.ant.acore.entities.ResVersion;
import com.ant.acore.entities.Resource;
import com.ant.acore.util.FileUtils;
import com.ant.acore.util.LogUtils;
import com.ant.acore.util.NetworkUtils;
import com.ant.acore.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateDialog
    extends BaseDialogFragment<UpdateViewModel, DialogUpdateBinding>
{
    /**
     * Request codes that link the permission request and the settings screen to
     * onRequestPermissionsResult and onActivityResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x301;
    private static final int REQUEST_CODE_INSTALL = 0x302;
    /**
     * Filled by handleVersion from the version's flags; tryOpenAppMarket launches only store apps
     * whose package appears here.
     */
    private final List<String> marketPackages = new ArrayList<>();
    /**
     * Set by handleVersion to the expected download path, and by installApk while it waits for the
     * install permission.
     */
    private File apkFile;
    /**
     * When false, the toast for an up-to-date app is skipped; the dialog is still dismissed.
     */
    private boolean showNoUpdatePrompt = true;
    private DismissListener dismissListener;

    @Override
    protected int getLayoutId()
    {
        return LayoutIds.dialog_update;
    }

    @Override
    protected void initView()
    {
        // Without arguments, the default of true is kept.
        final Bundle args = getArguments();
        if(args != null)
            showNoUpdatePrompt = args.getBoolean("promptNoUpdate", true);

        binding.btnClose.setOnClickListener(this::onCloseClick);
        //请求版本号
        viewModel.fetchVersion().observe(this, this::observeVersion);
        binding.btnUpdate.setOnClickListener(this::onInstallClick);
    }

    private void onCloseClick(final View view)
    {
        dismiss();
    }

    private void onInstallClick(final View view)
    {
        // apkFile is assigned in handleVersion, which is also the method that makes this button
        // visible.
        if (apkFile.exists())
        {
            installApk(apkFile);
        }
        else
        {
            //市场安装
            if(!tryOpenAppMarket())
            {
                //手动下载安装
                confirmMobileDownload();
            }
        }
    }

    /**
     * Builds a market view intent for this app's own package and launches the first resolving
     * activity whose package is in marketPackages, pinning the intent to that package. It returns
     * false if nothing resolves, nothing matches or any exception is thrown.
     */
    private boolean tryOpenAppMarket()
    {
        try
        {
            final String packageName = getContext().getPackageName();
            Uri uri = Uri.parse("market://details?id=" + packageName);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            final List<ResolveInfo> resInfo = getContext().getPackageManager().queryIntentActivities(intent, 0);
            if(resInfo != null && !resInfo.isEmpty())
            {
                for(ResolveInfo ri: resInfo)
                {
                    if(marketPackages.contains(ri.activityInfo.packageName))
                    {
                        intent.setPackage(ri.activityInfo.packageName);
                        startActivity(intent);
                        return true;
                    }
                }
            }
        }
        catch(Exception e)
        {
            //ignore
        }
        return false;
    }

    private void confirmMobileDownload()
    {
        // On a mobile network the download waits for confirmation; cancelling does nothing and
        // leaves the dialog as it is.
        if (NetworkUtils.isMobileNetwork(getContext()))
        {
            new MaterialDialog.Builder(getContext())
                .title(StringIds.network_tip_title)
                .content("检查到您的网络处于非wifi状态,下载新版本将消耗一定的流量,是否继续下载?")
                .canceledOnTouchOutside(false).cancelable(false).negativeText(StringIds.dialog_cancel).positiveText(StringIds.dialog_confirm)
                .onPositive(this::onDownloadConfirmed)
                .show();
        }
        else
        {
            startDownload();
        }
    }

    private void onDownloadConfirmed(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
    {
        startDownload();
    }

    /**
     * Called by VersionCallback. Example: installed 12, remote 12 dismisses the dialog; remote 13
     * goes on to show the update.
     */
    final void handleVersion(final ResVersion.VersionBean versionBean)
    {
        if (versionBean.getVersionCode() <= getInstalledVersionCode(getContext()))
        {
            //没有版本更新
            if (showNoUpdatePrompt)
            {
                ToastUtils.showToast(StringIds.no_new_version);
            }
            dismiss();
            return;
        }

        //绑定版本数据
        binding.setVersion(versionBean);

        // Each flag that is set adds one store package, so several stores can be allowed at once.
        if (versionBean.isHuawei())
        {
            marketPackages.add("com.huawei.appmarket");
        }
        if (versionBean.isXiaomi())
        {
            marketPackages.add("com.xiaomi.market");
        }
        if (versionBean.isOppo())
        {
            marketPackages.add("com.oppo.market");
        }
        if (versionBean.isVivo())
        {
            marketPackages.add("com.bbk.appstore");
        }
        if (versionBean.isOther())
        {
            marketPackages.add("com.meizu.mstore");
        }
        // The file is named after the version code (for example "13.apk"), the same name
        // startDownload passes to downloadApk, so a finished download is found the next time.
        apkFile = FileUtils.getDownloadFile(getContext(), versionBean.getVersionCode() + ".apk");

        if (FileUtils.isFileExists(apkFile))
        {
            //如果MD5验证不一致，文件可能有损坏，
            if (!FileUtils.getFileMd5(apkFile).equals(versionBean.getFileMd5()))
            {
                //文件有损坏，删除
                apkFile.delete();
            }
        }

        binding.btnUpdate.setVisibility(View.VISIBLE);
        binding.btnUpdate.setText(apkFile.exists() ? "立即安装" : "立即更新");
        binding.layoutContent.setVisibility(View.VISIBLE);
        // Example: with forceVersionCode 10, an installed 10 hides the close button, forcing the
        // update; an installed 11 shows it.
        if (getInstalledVersionCode(getContext()) <= versionBean.getForceVersionCode())
        {
            binding.btnClose.setVisibility(View.GONE);
        }
        else
        {
            binding.btnClose.setVisibility(View.VISIBLE);
        }

    }

    private void startDownload()
    {
        // The progress bar starts at 0 of 100 until the first progress callback replaces the max
        // with a size in KB.
        binding.layoutButtons.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.tvProgress.setVisibility(View.VISIBLE);
        binding.progressBar.setProgress(0);
        binding.progressBar.setMax(100);

        final ResVersion.VersionBean versionBean = binding.getVersion();

        viewModel.downloadApk(versionBean.getUrl(), FileUtils.getDownloadDir(getContext()).getPath(), versionBean.getVersionCode() + ".apk")
            .observe(this, this::observeDownload);

    }

    private void observeVersion(final Resource resVersionResource)
    {
        resVersionResource.handler(new VersionCallback(this, resVersionResource));
    }

    private void observeDownload(final Resource<File> fileResource)
    {
        // Each emission gets a new DownloadCallback bound to this dialog.
        fileResource.handler(new DownloadCallback(this));
    }

    /**
     * Reads this package's versionCode; if the package lookup fails, it falls back to 1.
     */
    private int getInstalledVersionCode(final Context context)
    {
        int ver;
        PackageManager pm = context.getPackageManager();
        try
        {
            ver = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            ver = 1;
        }
        return ver;
    }

    /**
     * On O and later, FileUtils.installApk runs first. If the app may not yet request package
     * installs, the file is saved and the permission is requested, and the flow continues in
     * onRequestPermissionsResult. Any exception shows a message and deletes the file that was
     * passed in.
     */
    final void installApk(File apkFile)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                FileUtils.installApk(apkFile, getContext());
                if (!getContext().getPackageManager().canRequestPackageInstalls())
                {
                    this.apkFile = apkFile;
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_CODE_PERMISSION);
                }
            }
            else
            {
                FileUtils.installApk(apkFile, getContext());
            }
        }
        catch (Exception e)
        {
            LogUtils.error("installApk: " + e.getMessage());
            ToastUtils.showMessage("解析更新包失败");
            FileUtils.deleteFile(apkFile);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the unknown-sources settings retries the install with the saved file,
        // whatever the resultCode is.
        if (requestCode == REQUEST_CODE_INSTALL)
        {
            installApk(apkFile);
        }
    }

    @Override
    public void onAttach(@NonNull final Activity activity)
    {
        super.onAttach(activity);

        // Only a host activity that implements DismissListener is notified; it is called before
        // super.onDismiss.
        if(activity instanceof DismissListener)
        {
            dismissListener = (DismissListener) activity;
        }
    }

    @Override
    public void onDismiss(@NonNull final DialogInterface dialog)
    {
        if(dismissListener != null)
        {
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限请求
        if (requestCode == REQUEST_CODE_PERMISSION)
        {
            // If the permission is granted, the install runs again; if it is denied or the result
            // array is empty, the unknown-sources settings screen opens, and its return comes to
            // onActivityResult.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                installApk(apkFile);
            }
            else
            {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), REQUEST_CODE_INSTALL);
            }
        }
    }

    public interface DismissListener
    {
        void onDismiss(final DialogInterface dialog);
    }
}
