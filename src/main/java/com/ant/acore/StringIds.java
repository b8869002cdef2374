/*
 * Exposes this module's string resource ids under their R names as public int constants. Each
 * value is a resource id to resolve with getString or to pass to ToastUtils, not the text itself.
 */
package com.ant.acore;

/**
 * String ids of this module, taken from R.
 */
public final class StringIds {
    public static final int app_name = R.string.app_name;
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    /**
     * BaseActivity's ActivityCallback.onError shows this for a ConnectException, but only once the
     * network check has found a connection.
     */
    public static final int connectFailed = R.string.connectFailed;
    public static final int default_title = R.string.default_title;
    public static final int dialog_cancel = R.string.dialog_cancel;
    public static final int dialog_confirm = R.string.dialog_confirm;
    public static final int file_check_failed = R.string.file_check_failed;
    public static final int file_name_empty = R.string.file_name_empty;
    public static final int go_to_settings = R.string.go_to_settings;
    /**
     * ActivityCallback.onError shows this before looking at the exception, whenever NetworkUtils
     * reports no connection.
     */
    public static final int networkUnavailable = R.string.networkUnavailable;
    public static final int network_tip_title = R.string.network_tip_title;
    public static final int no_new_version = R.string.no_new_version;
    public static final int pay_failed = R.string.pay_failed;
    public static final int pay_succeed = R.string.pay_succeed;
    public static final int permission_camera = R.string.permission_camera;
    public static final int permission_default = R.string.permission_default;
    public static final int permission_install_packages = R.string.permission_install_packages;
    public static final int permission_location = R.string.permission_location;
    public static final int permission_phone_state = R.string.permission_phone_state;
    public static final int permission_record_audio = R.string.permission_record_audio;
    public static final int permission_storage = R.string.permission_storage;
    public static final int permission_title = R.string.permission_title;
    public static final int picture_url_invalid = R.string.picture_url_invalid;
    public static final int quit_message = R.string.quit_message;
    public static final int quit_title = R.string.quit_title;
    /**
     * The fallback in ActivityCallback.onError for any error that is not a connect failure, a
     * socket timeout or a JSON parse error.
     */
    public static final int requestFailed = R.string.requestFailed;
    /**
     * ActivityCallback.onError shows this for a SocketTimeoutException while the network is
     * connected.
     */
    public static final int requestTimeout = R.string.requestTimeout;
    public static final int safe_exit_content = R.string.safe_exit_content;
    public static final int safe_exit_title = R.string.safe_exit_title;
    public static final int save_picture_failed = R.string.save_picture_failed;
}
