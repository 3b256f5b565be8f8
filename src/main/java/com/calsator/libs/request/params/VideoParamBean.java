/*
 * Builds the parameter set for video ad requests in the same way as the flash bean, but with a
 * different field mix and capitalised query keys. create hands off to build, which calls init,
 * then fills each field from the device, network and app utilities. toQueryString renders the
 * fields in a fixed order. The inherited credentials are not part of that output. Unlike the flash
 * bean, the ad slot size here is always copied from the screen size, and two type fields are
 * strings rather than ints.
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

public class VideoParamBean extends BaseParamBean {

    /**
     * No ad slot size is taken here. build sets the slot dimensions from the measured screen.
     */
    public static VideoParamBean create(Context ctx, String appId, String key) {

        return build(ctx, appId, key);
    }

    // 设备信息
    public String ip = "";
    public String mac = "";
    public String imei = "";
    public String imsi = "";
    public String androidId;
    public String model = Build.MODEL;// 机型
    public String brand = Build.BRAND;// 品牌
    public String manufacturer = Build.MANUFACTURER;// 厂商
    /**
     * deviceType and osType are strings fixed at 1 and never reassigned by build.
     */
    public String deviceType = "1";// 设备类型
    public String osType = "1";// 操作系统
    public String osVersion = Build.VERSION.RELEASE;
    public int screenHeight = 1920;// 设备高度
    public int screenWidth = 1080;// 设备宽度
    public int screenOrientation = 1;// 屏幕方向
    /**
     * The slot defaults mirror the screen defaults, and build replaces both with the measured
     * screen pixels.
     */
    public int adslotHeight = 1920;// 广告位高
    public int adslotWidth = 1080;// 广告位宽
    public int networkType = 0;// 网络类型
    public int operatorType = 3;// 运营商类型
    public String operatorNo;// 运营商编号
    public double screenDensity;// 屏幕密度
    public int dpi;
    public int ppi;
    public String userAgent;// UA
    public String country;// 国家
    public String language;// 语言
    public String networkName;// 网络类型名称
    public String operatorName;// 运营商名称
    public String latitude;
    public String longitude;
    public int locationType;
    public int versionCode;// 应用版本号
    public String versionName;// 应用版本名称
    public String appName;// 应用名称
    public String pkgName;// 应用包名
    public String oaid;

    /**
     * The order matters. Screen width and height must be read before the slot copies them,
     * networkName must be computed before networkType is remapped, and operatorName must be set
     * before operatorType is derived from it.
     */
    private static VideoParamBean build(Context ctx, String appId, String key) {
        String ipGlobal = AdPreferences.getInstance().getString("s_ip_global");
        String mac = DeviceInfo.getMacAddress(ctx);
        String imei = DeviceInfo.getImei(ctx);
        String imsi = DeviceInfo.getImsi(ctx);

        VideoParamBean bean = new VideoParamBean();
        bean.init(appId, key);
        // The identifier fields fall back to their empty defaults when the source value is blank.
        bean.ip = !isBlank(ipGlobal) ? ipGlobal : bean.ip;
        bean.mac = !isBlank(mac) ? mac : bean.mac;
        bean.imei = !isBlank(imei) ? imei : bean.imei;
        bean.imsi = !isBlank(imsi) ? imsi : bean.imsi;
        bean.androidId = nullToEmpty(DeviceInfo.getAndroidId(ctx));
        bean.screenDensity = ScreenUtils.getDensity();
        bean.dpi = ScreenUtils.getDensityDpi();
        bean.ppi = ScreenUtils.getDiagonalDpi();
        bean.screenWidth = ScreenUtils.getWidthPx();
        bean.screenHeight = ScreenUtils.getHeightPx();
        bean.userAgent = nullToEmpty(DeviceInfo.getUserAgent(ctx));
        // The slot is the full screen. A 1080 by 2340 display gives AdslotWidth 1080 and
        // AdslotHeight 2340.
        bean.adslotWidth = bean.screenWidth;
        bean.adslotHeight = bean.screenHeight;
        bean.screenOrientation = DeviceInfo.getScreenOrientation(ctx);
        bean.country = nullToEmpty(DeviceInfo.getCountryCode());
        bean.language = nullToEmpty(DeviceInfo.getLanguage());
        bean.networkType = NetworkUtils.getNetworkType(ctx);
        // The name is taken from the raw type, so a type-1 network keeps the name for 1 even
        // though the number sent becomes 100.
        bean.networkName = NetworkUtils.getNetworkTypeName(bean.networkType);
        bean.networkType = bean.networkType == 1 ? 100 : bean.networkType;// 类型1上报为100
        bean.operatorName = nullToEmpty(NetworkUtils.getSimOperatorName(ctx));
        bean.operatorType = NetworkUtils.getCarrierType(bean.operatorName);
        // The operator number is null-normalised, so OperatorNo is sent as an empty value rather
        // than null.
        bean.operatorNo = nullToEmpty(NetworkUtils.getSimOperator(ctx));
        // Latitude and longitude are not null-normalised and print as null when missing.
        bean.latitude = DeviceInfo.getLatitude(ctx);
        bean.longitude = DeviceInfo.getLongitude();
        bean.locationType = AdPreferences.getInstance()
                .getInt("i_location_type");
        bean.versionCode = AppInfo.getVersionCode(ctx);
        bean.versionName = AppInfo.getVersionName(ctx);
        bean.appName = nullToEmpty(AppInfo.getAppName(ctx));
        bean.pkgName = nullToEmpty(ctx.getPackageName());
        bean.oaid = nullToEmpty(QYSdk.getOaid());
        return bean;
    }

    /**
     * Keys start with capital letters. Only the free-text values are URL-encoded.
     */
    public String toQueryString() {
        StringBuilder params = new StringBuilder();
        // The identifier values are appended unencoded.
        params.append("AndroidId=" + androidId);
        params.append("&");
        params.append("Imei=" + imei);
        params.append("&");
        params.append("Imsi=" + imsi);
        params.append("&");
        params.append("Mac=" + mac);
        params.append("&");
        params.append("IP=" + ip);

        params.append("&");
        params.append("Model=" + urlEncode(model));
        params.append("&");
        params.append("Brand=" + urlEncode(brand));
        params.append("&");
        params.append("Manufacturer=" + urlEncode(manufacturer));
        params.append("&");
        params.append("Ua=" + urlEncode(userAgent));
        params.append("&");
        params.append("OsVersionMajor=" + osVersion);
        params.append("&");
        params.append("DeviceType=" + deviceType);
        params.append("&");
        params.append("NetworkType=" + networkType);
        params.append("&");
        params.append("NetworkName=" + urlEncode(networkName));
        params.append("&");
        params.append("OperatorType=" + operatorType);
        params.append("&");
        params.append("OperatorNo=" + operatorNo);
        params.append("&");
        params.append("OperatorName=" + urlEncode(operatorName));
        params.append("&");
        params.append("OsType=" + osType);
        params.append("&");
        params.append("AdslotHeight=" + adslotHeight);// 广告位高
        params.append("&");
        params.append("AdslotWidth=" + adslotWidth);// 广告位宽
        params.append("&");
        // AppVersionMajor and AppVersionName both carry the same encoded versionName.
        params.append("AppVersionMajor=" + urlEncode(versionName));
        params.append("&");
        params.append("ScreenHeight=" + screenHeight);// 设备高
        params.append("&");
        params.append("ScreenWidth=" + screenWidth);// 设备宽
        params.append("&");
        params.append("ScreenOrientation=" + screenOrientation);// 屏幕方向
        params.append("&");
        params.append("ScreenPixelDensity=" + screenDensity);// 屏幕像素密度
        params.append("&");
        params.append("Dpi=" + dpi);
        params.append("&");
        params.append("Ppi=" + ppi);
        params.append("&");
        params.append("Country=" + country);
        params.append("&");
        params.append("Language=" + language);
        params.append("&");
        params.append("Latitude=" + latitude);
        params.append("&");
        params.append("Longitude=" + longitude);
        params.append("&");
        params.append("LocationType=" + locationType);
        params.append("&");
        params.append("Oaid=" + oaid);
        params.append("&");
        // The package name goes out unencoded, and the app name as URL-encoded text.
        params.append("AppPkgName=" + pkgName);
        params.append("&");
        params.append("AppVersionName=" + urlEncode(versionName));
        params.append("&");
        params.append("AppVersionCode=" + versionCode);
        params.append("&");
        params.append("AppName=" + urlEncode(appName));

        return params.toString();
    }
}
