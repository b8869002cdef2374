/*
 * Static file helpers for an Android app: resolving and creating storage directories, opening or
 * installing a file through an ACTION_VIEW intent, and hashing file contents. createViewIntent is
 * the shared core of openFile and installApk. It picks a content or file Uri by OS level, and a
 * MIME type from the extension table filled once at class load. getFileMd5 streams the file
 * through MessageDigest and hands the digest to bytesToHex. The directory helpers go through
 * getExternalFilesDirectory or getStorageDir, both of which create the directory when it is
 * missing.
 */
package com.ant.acore.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"WeakerAccess", "unused"})
public class FileUtils {

    private static Map<String, String> MIME_TYPES;

    static {
        MIME_TYPES = new HashMap<>();
        MIME_TYPES.put(".3gp", "video/3gpp");
        MIME_TYPES.put(".apk", "application/vnd.android.package-archive");
        MIME_TYPES.put(".asf", "video/x-ms-asf");
        MIME_TYPES.put(".avi", "video/x-msvideo");
        MIME_TYPES.put(".bin", "application/octet-stream");
        MIME_TYPES.put(".bmp", "image/bmp");
        MIME_TYPES.put(".c", "text/plain");
        MIME_TYPES.put(".class", "application/octet-stream");
        MIME_TYPES.put(".conf", "text/plain");
        MIME_TYPES.put(".cpp", "text/plain");
        MIME_TYPES.put(".doc", "application/msword");
        MIME_TYPES.put(".docx",
                       "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put(".xls", "application/vnd.ms-excel");
        MIME_TYPES.put(".xlsx",
                       "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put(".exe", "application/octet-stream");
        MIME_TYPES.put(".gif", "image/gif");
        MIME_TYPES.put(".gtar", "application/x-gtar");
        MIME_TYPES.put(".gz", "application/x-gzip");
        MIME_TYPES.put(".h", "text/plain");
        MIME_TYPES.put(".htm", "text/html");
        MIME_TYPES.put(".html", "text/html");
        MIME_TYPES.put(".jar", "application/java-archive");
        MIME_TYPES.put(".java", "text/plain");
        MIME_TYPES.put(".jpeg", "image/jpeg");
        MIME_TYPES.put(".jpg", "image/jpeg");
        MIME_TYPES.put(".js", "application/x-javascript");
        MIME_TYPES.put(".log", "text/plain");
        MIME_TYPES.put(".m3u", "audio/x-mpegurl");
        MIME_TYPES.put(".m4a", "audio/mp4a-latm");
        MIME_TYPES.put(".m4b", "audio/mp4a-latm");
        MIME_TYPES.put(".m4p", "audio/mp4a-latm");
        MIME_TYPES.put(".m4u", "video/vnd.mpegurl");
        MIME_TYPES.put(".m4v", "video/x-m4v");
        MIME_TYPES.put(".mov", "video/quicktime");
        MIME_TYPES.put(".mp2", "audio/x-mpeg");
        MIME_TYPES.put(".mp3", "audio/x-mpeg");
        MIME_TYPES.put(".mp4", "video/mp4");
        MIME_TYPES.put(".mpc", "application/vnd.mpohun.certificate");
        MIME_TYPES.put(".mpe", "video/mpeg");
        MIME_TYPES.put(".mpeg", "video/mpeg");
        MIME_TYPES.put(".mpg", "video/mpeg");
        MIME_TYPES.put(".mpg4", "video/mp4");
        MIME_TYPES.put(".mpga", "audio/mpeg");
        MIME_TYPES.put(".msg", "application/vnd.ms-outlook");
        MIME_TYPES.put(".ogg", "audio/ogg");
        MIME_TYPES.put(".pdf", "application/pdf");
        MIME_TYPES.put(".png", "image/png");
        MIME_TYPES.put(".pps", "application/vnd.ms-powerpoint");
        MIME_TYPES.put(".ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put(".pptx",
                       "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put(".prop", "text/plain");
        MIME_TYPES.put(".rc", "text/plain");
        MIME_TYPES.put(".rmvb", "audio/x-pn-realaudio");
        MIME_TYPES.put(".rtf", "application/rtf");
        MIME_TYPES.put(".sh", "text/plain");
        MIME_TYPES.put(".tar", "application/x-tar");
        MIME_TYPES.put(".tgz", "application/x-compressed");
        MIME_TYPES.put(".txt", "text/plain");
        MIME_TYPES.put(".wav", "audio/x-wav");
        MIME_TYPES.put(".wma", "audio/x-ms-wma");
        MIME_TYPES.put(".wmv", "audio/x-ms-wmv");
        MIME_TYPES.put(".wps", "application/vnd.ms-works");
        MIME_TYPES.put(".xml", "text/plain");
        MIME_TYPES.put(".z", "application/x-compress");
        MIME_TYPES.put(".zip", "application/x-zip-compressed");
        MIME_TYPES.put("", "*/*");
    }

    /**
     * 将byte[] 转换成16进制的字符串.
     *
     * @param bytes 字节
     * @return 字符串
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder("");
        // Null or empty input yields null, not an empty string, so callers must check for null.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes 255 and "ff"; a value
        // below 16, such as 10, gives "a", so a leading 0 is added to keep two digits per byte.
        for (int i = 0, len = bytes.length; i < len; i++) {
            int digital = bytes[i] & 0xFF;
            String hex = Integer.toHexString(digital);
            if (hex.length() < 2) {
                md5str.append(0);
            }
            md5str.append(hex);
        }

        return md5str.toString();
    }

    public static boolean isFileExists(File file) {
        return file.exists();
    }

    public static File getTempDirectory(@Nullable final Context c) {
        return getExternalFilesDirectory(c, "temp");
    }

    public static File getTempFile(@Nullable final Context c, @Nullable final String name) {
        return new File(getTempDirectory(c), name);
    }

    public static File getExternalFilesDirectory(@Nullable final Context c, final String type) {
        // This is the app-specific external directory for the given type; it is created with any
        // parents when absent, before being returned.
        File localFile = c.getExternalFilesDir(type);

        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        return localFile;
    }

    public static File getImageFile(@Nullable final Context c, @Nullable final String name) {
        // Image files live under an "image" folder from getStorageDir, not under the app-specific
        // directories the other helpers use.
        return new File(getStorageDir(c, "image"), name);
    }

    /**
     * 下载文件的目录
     */
    public static File getDownloadDir(@Nullable final Context c) {
        return getExternalFilesDirectory(c, Environment.DIRECTORY_DOWNLOADS);
    }

    public static File getDownloadFile(@Nullable final Context c, @Nullable final String name) {
        return new File(getDownloadDir(c), name);
    }

    /**
     * 安装APK，Android N起经由FileProvider授权
     */
    public static void installApk(File apkFile, Context context) {
        // The intent arrives with the Uri, type and flags chosen by createViewIntent; NEW_TASK is
        // added on top so the install screen can start from a non-Activity context.
        Intent intent = createViewIntent(apkFile, context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获得文件的路径
     */
    public static File getStorageDir(Context context, String dir) {
        File file;
        // With external storage mounted, the folder goes under the shared storage root; otherwise
        // it falls back to the app-specific external directory of that name, and either way it is
        // created if missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), dir);
        } else {
            file = context.getExternalFilesDir(dir);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 获得某个文件的打开intent
     */
    public static Intent createViewIntent(File f, Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context,
                                             context.getPackageName() + ".fileprovider", f);
        } else {
            // setFlags replaces any earlier flags; below N only NEW_TASK is set and the raw file
            // Uri is used.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(f);
        }
        intent.setDataAndType(uri, getMimeType(f));
        return intent;
    }

    /**
     * 打开一个文件，根据文件的后缀名判断文件类型
     *
     * @param f       文件
     * @param context 上下文
     */
    public static void openFile(File f, Context context) {
        try {
            // Any failure, such as no app able to handle the MIME type, is logged and swallowed,
            // so callers get no signal that nothing opened.
            context.startActivity(createViewIntent(f, context));
        } catch (Exception e) {
            Log.e("FileUtil", "openFile: ", e);
        }
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     *
     * @param file 文件
     * @return 文件类型
     */
    private static String getMimeType(File file) {
        String mimeType = "*/*";
        String fName = file.getName();
        //获取后缀名前的分隔符"."在fName中的位置。
        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex < 0) {
            return mimeType;
        }
        /* 获取文件的后缀名 */
        String end = fName.substring(dotIndex, fName.length()).toLowerCase();
        if (end == "") {
            return mimeType;
        }

        //在MIME和文件类型的匹配表中找到对应的MIME类型。
        if (MIME_TYPES.containsKey(end)) {
            mimeType = MIME_TYPES.get(end);
        }

        return mimeType;
    }

    /**
     * 删除文件
     *
     * @param filePath 文件
     */
    public static void deleteFile(File filePath) {
        // Null or missing files are ignored, and the boolean from delete is dropped, so a failed
        // delete goes unnoticed.
        if (filePath != null && filePath.exists()) {
            filePath.delete();
        }
    }

    /**
     * 获取文件的Md5
     *
     * @param file 文件
     * @return MD5
     */
    public static String getFileMd5(File file) {

        // Directories and missing paths yield null, as does any read or digest error caught below.
        if (!file.isFile() || !file.exists()) {
            return null;
        }
        MessageDigest digest;
        byte buffer[] = new byte[1024];
        int len;
        try (FileInputStream in = new FileInputStream(file)) {
            digest = MessageDigest.getInstance("MD5");
            // Reads in 1024-byte chunks, so large files are hashed without loading them whole; the
            // 16-byte MD5 digest becomes a 32-character lowercase hex string.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHex(digest.digest());
    }
}
