/*
 * Reads carrier, connection and Wi-Fi details from Android system services and turns them into
 * small codes or strings. getNetworkType returns 0 for no connection, 1 for Wi-Fi, 2 to 4 for
 * mobile generations and 5 for other mobile types, and getNetworkTypeName maps the same codes to
 * labels. getCarrierType maps an operator name to 1 to 3. Every method is static and queries the
 * services afresh on each call.
 */
package com.calsator.libs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetworkUtils {

    /**
     * 获取运营商名称
     * 
     * @return
     */
    public static String getSimOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimOperatorName();
    }

    public static String getSimOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the SIM's numeric operator code, whereas getSimOperatorName above returns its
        // display name.
        return manager.getSimOperator();
    }

    /**
     * 获取运营商类型
     */
    public  static  int getCarrierType(String code) {
        // The first match wins in the order 移动, 电信, 联通, giving 1, 2 and 3. Null, empty or any
        // other name gives 0.
        if (TextUtils.isEmpty(code)) {
            return 0;
        }
        if (code.contains("移动")) {
            return 1;
        } else if (code.contains("电信")) {
            return 2;
        } else if (code.contains("联通")) {
            return 3;
        }

        return 0;
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return 0;
        }
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // An active network that is missing or not available counts as no connection.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return 0; // 没连接网络
        }

        // Wi-Fi is judged by its own state, not by the active network's type. So a Wi-Fi link that
        // is connected or still connecting returns 1 even if another network is active.
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
            State state = wifiInfo.getState();
            if (state != null) {
                if (state == State.CONNECTED || state == State.CONNECTING) {
                    return 1;
                }
            }
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The mobile generation comes from the telephony network type: EDGE, GPRS, CDMA, 1xRTT or
        // IDEN give 2; UMTS, HSPA or EVDO variants and EHRPD give 3; LTE gives 4. Any other value,
        // including UNKNOWN, gives 5.
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return 5;
        }
    }

    /**
     * 获取wifi信息 bssid ssid
     * @param context
     * @return
     */
    public static String getWifiBssidSsid(Context context) {
        // Returns null when the Wi-Fi manager or its connection info is missing. Otherwise it
        // returns bssid,ssid, with either part left out when null, or an empty string when both
        // are.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ssid = null;
        if (null == wifiManager) {
            return ssid;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (null == wifiInfo) {
            return ssid;
        }
        String bssid = wifiInfo.getBSSID();
        ssid = wifiInfo.getSSID();
        // When the SSID reads as <unknown ssid>, the active network's extra info is used instead.
        // That may be null, which leaves only the BSSID.
        if ("<unknown ssid>".equalsIgnoreCase(ssid)) {
            ssid = null;
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null) {
                ssid = netInfo.getExtraInfo();
            }
        }

        // Quote characters are stripped, so "Home" becomes Home.
        if (ssid != null && ssid.contains("\"")) {
            ssid = ssid.replaceAll("\"", "");
        }

        StringBuilder builder = new StringBuilder();
        if (null != bssid) {
            builder.append(bssid);
        }
        // The comma is only added along with an SSID, so a missing BSSID yields a leading comma
        // such as ,Home.
        if (null != ssid) {
            builder.append(",").append(ssid);
        }
        return builder.toString();
    }

    /**
     * 获取网络类型的名字
     * @param netType
     * @return
     */
    public static String getNetworkTypeName(int netType) {
        // Codes outside 0 to 5 give an empty string.
        String ret = "";
        switch (netType) {
            case 0:
                ret = "没有连接网络";
                break;
            case 1:
                ret = "wifi";
                break;
            case 2:
                ret = "2G";
                break;
            case 3:
                ret = "3G";
                break;
            case 4:
                ret = "4G";
                break;
            case 5:
                ret = "手机流量";
                break;
            default:
                break;
        }
        return ret;
    }
}
