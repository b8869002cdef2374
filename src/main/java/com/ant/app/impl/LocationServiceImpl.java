/*
 * Location service registered with ARouter that wraps two location SDKs. LocationOpenApi starts
 * and stops tracking for shipping notes passed in as JSON. An AMap client takes a single position
 * fix and keeps it for getLocation. initSdk initializes LocationOpenApi with credentials from
 * manifest metadata and then starts the AMap fix, so getLocation returns an empty string until
 * initSdk has run and a fix has arrived. Start and stop outcomes go back through the
 * ResultCallback as either a fixed success text or a formatted code and message.
 */
package com.ant.app.impl;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.ant.acore.base.BaseApplication;
import com.ant.acore.service.LocationService;
import com.ant.acore.util.LogUtils;
import com.ant.acore.util.MetaDataUtil;
import com.ant.acore.util.PermissionUtils;
import com.ant.acore.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

import java.util.List;

@Route(path = "/app/Location", name = "货运信息交互系统位置上报服务")
public class LocationServiceImpl implements LocationService {
    /**
     * Created in startLocation and replaced each time initSdk runs.
     */
    public AMapLocationClient locationClient;
    /**
     * Written by the AMap listener and read by getLocation. It stays null until the first
     * callback.
     */
    private AMapLocation lastLocation;

    @Override
    public void init(Context context) {
        LogUtils.info("LocationServiceImpl", "init LocationServiceImpl");
    }

    @Override
    public void initSdk(Context context) {
        try {
            // The enterprise sender code is read as a number with a default of 0, then converted
            // to a string. The environment argument follows BaseApplication.debugMode, which App
            // sets to false.
            LocationOpenApi.init(context, context.getPackageName(), MetaDataUtil.getMetaData(context, "APP_SECURITY", ""),
                    String.valueOf(MetaDataUtil.getMetaData(context, "ENTERPRISE_SENDER_CODE", 0)), BaseApplication.debugMode ? "debug" : "release", new OnResultListener() {
                        @Override
                        public void onSuccess() {
                            LogUtils.info("LocationServiceImpl", "初始化SDK成功");
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            // A failed initialization is logged and its message is shown as a
                            // toast. Nothing here stops later start or stop calls.
                            LogUtils.error("LocationServiceImpl", String.format("Failed to initialize location. code =%s, message = %s", code, message));
                            ToastUtils.showMessage(message);
                        }

                    });
        } catch (Exception ex) {
            LogUtils.error("LocationServiceImpl", "initSDK: " + ex.getMessage());
        }

        // Runs even when LocationOpenApi.init throws, because the catch above only logs the error.
        startLocation(context);
    }

    private void startLocation(Context context) {
        try {
            // The application context is used so that the client does not hold on to the calling
            // activity.
            locationClient = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
            //设置单次定位
            locationClientOption.setOnceLocationLatest(true);

            // The option requests a single latest fix, so lastLocation holds that one result
            // rather than a stream of updates.
            locationClient.setLocationOption(locationClientOption);
            locationClient.setLocationListener((location -> saveLocation(location)));
            locationClient.startLocation();//開始定位
        } catch (Exception ex) {
            LogUtils.error("LocationServiceImpl", "initLocation: " + ex.getMessage());
        }
    }

    private void saveLocation(AMapLocation location) {
        lastLocation = location;
    }

    @Override
    public void stopTracking(@NonNull Context context, String jsonStr, ResultCallback callback) {
        // Parses a JSON array of shipping notes, then converts the list to an array for
        // LocationOpenApi.stop.
        List<ShippingNoteInfo> shippingNoteInfoList = PermissionUtils.fromJson(jsonStr,
                new TypeToken<List<ShippingNoteInfo>>() {
                }.getType());
        OnResultListener listener = new OnResultListener() {
            @Override
            public void onSuccess() {
                callback.onResult("成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                LogUtils.error("LocationServiceImpl", String.format("onFailure: code = %s, msg = %s", code, msg));

                // For example, code 101 with msg timeout reaches the callback as "code = 101, msg
                // = timeout".
                callback.onResult(String.format("code = %s, msg = %s", code, msg));
            }
        };
        LocationOpenApi.stop(context, shippingNoteInfoList.toArray(new ShippingNoteInfo[shippingNoteInfoList.size()]), listener);
    }

    @Override
    public void startTracking(@NonNull Context context, String jsonStr, ResultCallback callback) {
        // Uses the same parsing and callback shape as stopTracking, but calls
        // LocationOpenApi.start.
        List<ShippingNoteInfo> shippingNoteInfoList = PermissionUtils.fromJson(jsonStr,
                new TypeToken<List<ShippingNoteInfo>>() {
                }.getType());
        OnResultListener listener = new OnResultListener() {
            @Override
            public void onSuccess() {
                callback.onResult("成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                LogUtils.error("LocationServiceImpl", String.format("onFailure: code = %s, msg = %s", code, msg));

                callback.onResult(String.format("code = %s, msg = %s", code, msg));
            }
        };
        LocationOpenApi.start(context, shippingNoteInfoList.toArray(new ShippingNoteInfo[shippingNoteInfoList.size()]), listener);
    }

    @Override
    public String getLocation() {
        if (lastLocation == null) return "";

        // AMap error code 0 marks a valid fix. %f prints six decimals, so longitude 116.4 and
        // latitude 39.9 become long=116.400000,lat=39.900000.
        if (lastLocation.getErrorCode() == 0) {
            double longitude = lastLocation.getLongitude();
            double latitude = lastLocation.getLatitude();

            return String.format("long=%f,lat=%f", longitude, latitude);
        } else {
            // A failed fix is logged and then reported as an empty string, the same result as
            // having no fix at all.
            Log.e("LocationServiceImpl", "location Error, ErrCode:"
                    + lastLocation.getErrorCode() + ", errInfo:"
                    + lastLocation.getErrorInfo());
        }
        return "";
    }
}
