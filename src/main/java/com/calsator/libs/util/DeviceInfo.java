/*
 * Collects device and environment values such as telephony ids, MAC address, Android ID, cell
 * location, user agent, serial number, locale and a persisted UUID. Each getter checks the SDK
 * level and, where Android demands it, a runtime permission first, and returns an empty string or
 * a default value when a value cannot be read. Latitude and longitude are read from AdPreferences,
 * and latitude also asks LocationHelper for a location when none is stored. The methods are static
 * and independent, so they can be called in any order.
 */
package com.calsator.libs.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;

/**
 * @Description:    获取设备id《imei imsi mac》
 */

public class DeviceInfo {

    /**
     * 获取手机IMEI
     */
    // Android10系统对硬件基本信息的访问限制
    public static String getImei(Context ctx) {
        // Stays "" on Android 10 and later, and on 6.0–9 when READ_PHONE_STATE is not granted;
        // before 6.0 the id is read without a runtime check.
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    imei = telephonyManager.getDeviceId();
                }
            } else {
                imei = telephonyManager.getDeviceId();
            }
        }
        return imei;
    }

    /**
     * 获取手机IMSI
     */
    // Android10系统对硬件基本信息的访问限制
    public static String getImsi(Context ctx) {
        // Same gating as getImei: "" on Android 10 and later or without READ_PHONE_STATE on 6.0–9.
        String imsi = "";
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    imsi = telephonyManager.getSubscriberId();
                }
            } else {
                imsi = telephonyManager.getSubscriberId();
            }
        }
        return imsi;
    }


    /**
     * 获取设备Mac地址
     */
    public static String getMacAddress(Context context) {
        String mac = "";
        // From 6.0 on, the value comes from MacAddressHelper.getMacAddress() instead of the
        // WifiManager path used on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //6.0
            mac = MacAddressHelper.getMacAddress();
            return mac;
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mac = MacAddressHelper.getWifiMacAddress(wifi);
        return mac;
    }

    /**
     * 获取安卓ID
     */
    public static String getAndroidId(Context ctx) {
        String androidId = "";
        try {
            // Any exception is swallowed and "" is returned.
            androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }

        return androidId;
    }

    /**
     * 获取cell信息。格式为[lac,cellid]。
     */
    public static int[] getCellInfo(Context ctx) {
        int[] cellInfo = new int[2];
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        CellLocation cellLocation = null;
        // From 6.0 on, either coarse or fine location permission is enough; without one, or if the
        // call throws, no location is read and the fixed values below are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //6.0
            if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                try {
                    cellLocation = telephonyManager.getCellLocation();
                } catch (Exception e) {
                    cellLocation = null;
                }
            } else {
                cellLocation = null;
            }
        } else {
            cellLocation = telephonyManager.getCellLocation();
        }

        int lac = 0;
        int cellid = 0;
        if (cellLocation != null) {
            // CDMA networks report a network id and base station id, stored as lac and cellid;
            // every other phone type is cast to GsmCellLocation.
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                CdmaCellLocation location = (CdmaCellLocation) cellLocation;
                cellid = location.getBaseStationId();
                lac = location.getNetworkId();
            } else {
                GsmCellLocation location = (GsmCellLocation) cellLocation;
                cellid = location.getCid();
                lac = location.getLac();
            }
        } else {
            // With no location, fixed non-zero values are returned instead of zeros.
            cellid = 28883;
            lac = 34860;
        }

        cellInfo[0] = lac;
        cellInfo[1] = cellid;

        return cellInfo;
    }

    /**
     * 获取userAgent,低版本系统新建一个WebView获取。
     */
    public static String getUserAgent(Context ctx) {
        String ua = "";
        // API 17 and later read the default user agent directly; older systems construct a WebView
        // only to read its settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ua = WebSettings.getDefaultUserAgent(ctx);
        } else {
            ua = new WebView(ctx).getSettings().getUserAgentString();
        }
        return ua;
    }

    /**
     * 获取 Serial Number
     */
    public static String getSerialNumber(Context context) {
        String serial_number = "";

        // "" on Android 10 and later; 8.0–9 need READ_PHONE_STATE for Build.getSerial(), while
        // older versions read Build.SERIAL directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //8.0
                // 此处前提先获取READ_PHONE_STATE权限
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    serial_number = Build.getSerial();
                }
            } else {
                serial_number = Build.SERIAL;
            }
        }
        return serial_number;
    }

    public static int getScreenOrientation(Context ctx) {
        // One of the Configuration orientation constants: portrait, landscape or undefined.
        int orientation = ctx.getResources().getConfiguration().orientation;
        return orientation;
    }

    public static String getUuid(Context ctx) {
        String uuid = AdPreferences.getInstance().getString("s_uuid");
        // Generated once and saved under "s_uuid", so later calls return the same value until the
        // preference is cleared.
        if (uuid.length() < 1) {
            uuid = java.util.UUID.randomUUID().toString();
            AdPreferences.getInstance().putString("s_uuid", uuid);
        }
        return uuid;
    }

    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        return language;
    }

    public static String getCountryCode() {
        // Three-letter ISO code, for example "USA" for the US locale; "" when the default locale
        // has no country.
        String countryCode = Locale.getDefault().getISO3Country();
        return countryCode;
    }


    public static String getLatitude(Context context) {
        String latitudeStr = AdPreferences.getInstance().getString("s_latitude");
        // Falls back to "0" and starts a location request when nothing is stored; the current call
        // still returns "0".
        if (latitudeStr == null || latitudeStr.length() < 1) {
            latitudeStr = "0";
            LocationHelper.getInstance(context).requestLocation();
        }
        return latitudeStr;
    }

    public static String getLongitude() {
        String longitudeStr = AdPreferences.getInstance().getString("s_longitude");
        // Returns "0" when nothing is stored, without starting a location request.
        if (longitudeStr == null || longitudeStr.length() < 1) {
            longitudeStr = "0";
        }
        return longitudeStr;
    }
}
