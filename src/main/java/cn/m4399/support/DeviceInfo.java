package cn.m4399.support;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

public class DeviceInfo {

    public static boolean isWifiConnected() {
        return "WIFI".equals(getNetworkType());
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    private static Context getContext() {
        return ContextHolder.getContext();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        if (!PermissionUtils.hasPermissions(new String[]{Manifest.permission.READ_PHONE_STATE})) {
            return "";
        }

        try {
            // get TelephonyManager
            TelephonyManager tm = (TelephonyManager) getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (tm != null && tm.getDeviceId() != null) {
                return tm.getDeviceId();
            }
        } catch (Exception e) {
            Logger.e("Get Imei failed: %s", e.getMessage());
        }
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        String imsi = "";
        TelephonyManager tm = (TelephonyManager) getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (PermissionUtils.hasPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}) && tm != null) {
                imsi = tm.getSubscriberId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi == null ? "" : imsi;
    }

    /**
     * 获取经纬度，精度值
     */
    @SuppressLint("MissingPermission")
    public static double[] getLocation() {
        double[] lnglatXY = new double[]{-1, -1, -1};
        LocationManager manager = (LocationManager) getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return lnglatXY;
        }

        List<String> locationProviders = manager.getProviders(true);
        if (locationProviders == null) {
            return lnglatXY;
        }

        String setting = null;

        if (locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是使用网络定位
            setting = LocationManager.NETWORK_PROVIDER;
        } else if (locationProviders.contains(LocationManager.GPS_PROVIDER)) {
            //如果是使用GPS定位
            setting = LocationManager.GPS_PROVIDER;
        }

        final boolean getLocationPermission = PermissionUtils
                .hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION});

        if (setting == null || !getLocationPermission) {
            return lnglatXY;
        }

        Location location = manager.getLastKnownLocation(setting);
        if (location == null) {
            return lnglatXY;
        }
        return new double[]{location.getLatitude(), location.getLongitude(), location.getAccuracy()};
    }

    @SuppressLint("HardwareIds")
    public static String getWifiMac() {
        WifiManager wifiMgr = (WifiManager) getContext().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);

        if (wifiMgr != null && wifiMgr.getConnectionInfo() != null) {
            return wifiMgr.getConnectionInfo().getMacAddress();
        }

        return "";
    }

    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return "NO NETWORK";
        }

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo == null || !netInfo.isAvailable()) {
            return "NO NETWORK";
        }

        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            NetworkInfo.State state = info.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED
                    || state == NetworkInfo.State.CONNECTING)) {
                return "WIFI";
            }
        }

        info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info == null || info.getState() == null) {
            return "NO NETWORK";
        }

        NetworkInfo.State state = info.getState();

        if (state == NetworkInfo.State.CONNECTED
                || state == NetworkInfo.State.CONNECTING) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "2G";
                // EDGE
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return "2G";
                // UMTS
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "3G";
                //HSPAP
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3G";
                //4G
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    String subTypeName = info.getSubtypeName();
                    if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                            || subTypeName.equalsIgnoreCase("WCDMA")
                            || subTypeName.equalsIgnoreCase("CDMA2000")) {
                        return "3G";
                    } else {
                        return "MOBILE";
                    }
            }
        }
        return "NO NETWORK";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber() {
        String phone = "";
        TelephonyManager tm = (TelephonyManager) getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (PermissionUtils.hasPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}) && tm != null) {
                phone = tm.getLine1Number();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phone == null ? "" : phone;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId() {
        String deviceId = "";

        TelephonyManager tm = (TelephonyManager) getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (PermissionUtils.hasPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}) && tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(deviceId)) {
            if (deviceId.matches("[0-9]+")) {
                if (Long.valueOf(deviceId) != 0) {
                    return deviceId;
                }
            } else {
                if (!deviceId.contains("unknown")) {
                    return deviceId;
                }
            }
        }

        // fall back to the Wi-Fi MAC address, then to the Android ID
        String mac = getMacAddress();
        if (!TextUtils.isEmpty(mac) && !"".equals(mac)) {
            String macDigits = mac.replace(":", "");
            if (macDigits.matches("[0-9]+")) {
                if (Long.valueOf(macDigits) == 0) {
                    return "" + Settings.Secure.getString(getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {
                    return mac;
                }
            }
            return mac;
        } else {
            return "" + Settings.Secure.getString(getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
    }

    @SuppressLint("HardwareIds")
    private static String getMacAddress() {
        WifiManager wifiMgr = (WifiManager) getContext().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getMacAddress();
            }
        }
        return null;
    }
}
