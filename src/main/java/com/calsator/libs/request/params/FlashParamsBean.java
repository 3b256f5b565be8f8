/*
 * Gathers device, screen, network, app, locale, location and OAID values into one serialisable
 * bean and renders them as an ampersand-joined query string. create hands off to build. build
 * first calls init for the inherited credentials, then reads each value from the utility classes,
 * preferences and the SDK. toQueryString only reads the filled fields and leaves out the inherited
 * credentials, which toParamString renders separately. Free-text values such as model, user agent,
 * app name and wifi are URL-encoded. Identifiers, locale codes, coordinates and numbers are
 * appended unchanged.
 */
package com.calsator.libs.request.params;

import android.content.Context;
import android.os.Build;

import com.calsator.libs.QYSdk;
import com.calsator.libs.util.AdPreferences;
import com.calsator.libs.util.AppInfo;
import com.calsator.libs.util.DeviceInfo;
import com.calsator.libs.util.NetworkUtils;
import com.calsator.libs.util.ScreenUtils;

public class FlashParamsBean extends BaseParamBean {

    /**
     * The two size arguments are the ad slot's width and height, not the device screen. build
     * reads the screen size from ScreenUtils and stores these arguments in adsLotWidth and
     * adsLotHeight.
     */
    public static FlashParamsBean create(Context ctx, String appId, String key,
                                         int screenWidth, int screenHeight) {

        return build(ctx, appId, key, screenWidth, screenHeight);
    }

    // 设备信息
    public String ip = "";
    public String mac = "";
    public String imei = "";
    public String imsi = "";
    public String androidId;
    public String serialNo;
    public String model = Build.MODEL;// 机型
    public String brand = Build.BRAND;// 品牌
    public String manufacturer = Build.MANUFACTURER;// 厂商
    public int apiLevel = Build.VERSION.SDK_INT;// 系统api级别
    public String osVersion = Build.VERSION.RELEASE;
    /**
     * These defaults survive only if the bean is used without build, which always overwrites them
     * from ScreenUtils.
     */
    public int screenWidth = 1080;// 设备宽度
    public int screenHeight = 1920;// 设备高度
    public double screenDensity;// 屏幕密度
    public int dpi;
    public int ppi;
    public float screenInch;
    public int screenOrientation = 1;// 屏幕方向

    // 网络信息
    public int cellLa;
    public int cellId;
    public String userAgent;// UA

    // 应用信息
    public int versionCode;// 应用版本号
    public String versionName;// 应用版本名称
    public String appName;// 应用名称
    public String pkgName;// 应用包名

    // 环境信息
    public int deviceType = 1;// 设备类型
    public int osType = 0;// 操作系统
    public String country;// 国家
    public String language;// 语言
    public int adsLotWidth;// 广告宽
    public int adsLotHeight;// 广告高
    public String operatorName;// 运营商
    public int operatorType = 3;// 运营商类型

    // 网络状态信息
    public int networkType;// 网络类型
    public String networkName;// 网络类型名称
    public String wifi;// wifi信息

    // 位置信息
    public String latitude;
    public String longitude;
    public int locationType;

    // oaid
    public String oaid;

    /**
     * The order matters in a few places. init comes first so the credentials exist. networkName is
     * derived from networkType, and operatorType from operatorName, so each source field must be
     * filled before the value that depends on it.
     */
    private static FlashParamsBean build(Context ctx, String appId, String key,
                                         int screenWidth, int screenHeight) {
        // The IP comes from a stored preference rather than a device query, so it stays empty
        // until something has saved s_ip_global.
        String ipGlobal = AdPreferences.getInstance().getString("s_ip_global");
        String mac = DeviceInfo.getMacAddress(ctx);
        String imei = DeviceInfo.getImei(ctx);
        String imsi = DeviceInfo.getImsi(ctx);

        FlashParamsBean bean = new FlashParamsBean();
        bean.init(appId, key);
        bean.ip = !isBlank(ipGlobal) ? ipGlobal : bean.ip;
        bean.mac = !isBlank(mac) ? mac : bean.mac;
        bean.imei = !isBlank(imei) ? imei : bean.imei;
        bean.imsi = !isBlank(imsi) ? imsi : bean.imsi;
        bean.androidId = nullToEmpty(DeviceInfo.getAndroidId(ctx));
        bean.serialNo = nullToEmpty(DeviceInfo.getSerialNumber(ctx));
        bean.screenDensity = ScreenUtils.getDensity();
        bean.dpi = ScreenUtils.getDensityDpi();
        bean.ppi = ScreenUtils.getDiagonalDpi();
        bean.screenInch = ScreenUtils.getScreenInches();
        bean.screenWidth = ScreenUtils.getWidthPx();
        bean.screenHeight = ScreenUtils.getHeightPx();
        bean.screenOrientation = DeviceInfo.getScreenOrientation(ctx);
        // The array must hold at least two entries. Index 0 becomes cellLa and index 1 becomes
        // cellId.
        int[] cellInfo = DeviceInfo.getCellInfo(ctx);
        bean.cellLa = cellInfo[0];
        bean.cellId = cellInfo[1];
        bean.userAgent = nullToEmpty(DeviceInfo.getUserAgent(ctx));
        bean.versionCode = AppInfo.getVersionCode(ctx);
        bean.versionName = AppInfo.getVersionName(ctx);
        bean.appName = nullToEmpty(AppInfo.getAppName(ctx));
        bean.pkgName = nullToEmpty(ctx.getPackageName());
        bean.operatorName = nullToEmpty(NetworkUtils.getSimOperatorName(ctx));
        bean.networkType = NetworkUtils.getNetworkType(ctx);
        // Depends on networkType having been set on the line above.
        bean.networkName = NetworkUtils.getNetworkTypeName(bean.networkType);
        // Uses operatorName, which has already been null-normalised, so the carrier type is
        // computed from an empty string rather than null.
        bean.operatorType = NetworkUtils.getCarrierType(bean.operatorName);
        bean.country = nullToEmpty(DeviceInfo.getCountryCode());
        bean.language = nullToEmpty(DeviceInfo.getLanguage());
        // The arguments passed to create end up here. A zero or negative value later suppresses
        // both slot keys in the query string.
        bean.adsLotHeight = screenHeight;
        bean.adsLotWidth = screenWidth;
        bean.oaid = nullToEmpty(QYSdk.getOaid());
        // Unlike most string fields, latitude and longitude are not wrapped in nullToEmpty. If
        // either is null, the query string carries the literal text null.
        bean.latitude = DeviceInfo.getLatitude(ctx);
        bean.longitude = DeviceInfo.getLongitude();
        // The location type is read from preferences, not from the device.
        bean.locationType = AdPreferences.getInstance()
                .getInt("i_location_type");
        bean.wifi = nullToEmpty(NetworkUtils.getWifiBssidSsid(ctx));
        return bean;
    }

    /**
     * Produces keys in a fixed order, each preceded by an ampersand except the first.
     */
    public String toQueryString() {
        StringBuilder params = new StringBuilder();
        // pkgName, ip, mac, imei, imsi, androidId, serialNo and oaid are appended as they are,
        // without URL encoding.
        params.append("pkgName=" + pkgName);
        params.append("&");
        params.append("versionName=" + urlEncode(versionName));
        params.append("&");
        params.append("versionCode=" + versionCode);
        params.append("&");
        params.append("appName=" + urlEncode(appName));
        params.append("&");
        params.append("ip=" + ip);
        params.append("&");
        params.append("mac=" + mac);
        params.append("&");
        params.append("imei=" + imei);
        params.append("&");
        params.append("imsi=" + imsi);
        params.append("&");
        params.append("model=" + urlEncode(model));
        params.append("&");
        params.append("brand=" + urlEncode(brand));
        params.append("&");
        params.append("manufacturer=" + urlEncode(manufacturer));
        params.append("&");
        params.append("api_level=" + apiLevel);
        params.append("&");
        params.append("osv=" + osVersion);
        params.append("&");
        params.append("androidId=" + androidId);
        params.append("&");
        params.append("serialno=" + serialNo);
        params.append("&");
        params.append("sw=" + screenWidth);
        params.append("&");
        params.append("sh=" + screenHeight);
        params.append("&");
        params.append("dip=" + screenDensity);
        params.append("&");
        params.append("dpi=" + dpi);
        params.append("&");
        params.append("ppi=" + ppi);
        params.append("&");
        params.append("screenInch=" + screenInch);
        params.append("&");
        params.append("so=" + screenOrientation);
        params.append("&");
        params.append("net=" + networkType);
        params.append("&");
        params.append("networkName=" + urlEncode(networkName));
        params.append("&");
        params.append("operatorType=" + operatorType);
        params.append("&");
        params.append("operatorName=" + urlEncode(operatorName));
        params.append("&");
        params.append("info_la=" + cellLa);
        params.append("&");
        params.append("info_ci=" + cellId);
        params.append("&");
        params.append("ua=" + urlEncode(userAgent));
        params.append("&");
        params.append("deviceType=" + deviceType);
        params.append("&");
        params.append("osType=" + osType);
        params.append("&");
        params.append("country=" + country);
        params.append("&");
        params.append("language=" + language);
        // Both slot keys are added only when each dimension is positive. For example, width 0 with
        // height 250 omits both, so a server sees neither key rather than one.
        if (adsLotWidth > 0 && adsLotHeight > 0) {
            params.append("&");
            params.append("adsLotHeight=" + adsLotHeight);// 广告位高
            params.append("&");
            params.append("adsLotWidth=" + adsLotWidth);// 广告位宽
        }
        params.append("&");
        params.append("latitude=" + latitude);
        params.append("&");
        params.append("longitude=" + longitude);
        params.append("&");
        params.append("locationType=" + locationType);
        params.append("&");
        // The wifi text goes through urlEncode, so a blank value is sent as an empty parameter.
        params.append("wifi=" + urlEncode(wifi));
        params.append("&");
        params.append("oaid=" + oaid);

        return params.toString();
    }
}
