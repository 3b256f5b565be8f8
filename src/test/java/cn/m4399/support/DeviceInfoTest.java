package cn.m4399.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elvatix.adunion.AdUnionParams;
import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.listener.OnAuInitListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private Application app;

    @Before
    public void holdContext() {
        app = RuntimeEnvironment.getApplication();
        AdUnionSDK.init(app, new AdUnionParams.Builder("4399app").build(), new OnAuInitListener() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(String msg) {
                throw new AssertionError(msg);
            }
        });
    }

    private String networkType(int type, int subtype, String subtypeName, NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, subtype, true, state);
        ReflectionHelpers.callInstanceMethod(info, "setSubtype",
                ClassParameter.from(int.class, subtype), ClassParameter.from(String.class, subtypeName));
        NetworkInfo wifiOff = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, type == ConnectivityManager.TYPE_WIFI ? info : wifiOff);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
        shadowOf(cm).setActiveNetworkInfo(info);
        return DeviceInfo.getNetworkType();
    }

    @Test
    public void networkTypeNamesTheConnection() {
        int mobile = ConnectivityManager.TYPE_MOBILE;
        NetworkInfo.State up = NetworkInfo.State.CONNECTED;
        assertEquals("WIFI", networkType(ConnectivityManager.TYPE_WIFI, 0, "", up));
        assertTrue(DeviceInfo.isWifiConnected());
        assertEquals("2G", networkType(mobile, TelephonyManager.NETWORK_TYPE_GPRS, "GPRS", up));
        assertEquals("2G", networkType(mobile, TelephonyManager.NETWORK_TYPE_EDGE, "EDGE", up));
        assertEquals("3G", networkType(mobile, TelephonyManager.NETWORK_TYPE_UMTS, "UMTS", up));
        assertEquals("3G", networkType(mobile, TelephonyManager.NETWORK_TYPE_HSPAP, "HSPAP", up));
        assertEquals("4G", networkType(mobile, TelephonyManager.NETWORK_TYPE_LTE, "LTE", up));
        assertEquals("3G", networkType(mobile, TelephonyManager.NETWORK_TYPE_TD_SCDMA, "TD-SCDMA", up));
        assertEquals("3G", networkType(mobile, 99, "wcdma", up));
        assertEquals("MOBILE", networkType(mobile, TelephonyManager.NETWORK_TYPE_NR, "NR", up));
        assertFalse(DeviceInfo.isWifiConnected());
        assertEquals("NO NETWORK", networkType(mobile, TelephonyManager.NETWORK_TYPE_LTE, "LTE",
                NetworkInfo.State.DISCONNECTED));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("NO NETWORK", DeviceInfo.getNetworkType());
    }

    @Test
    public void idsNeedPhoneStateElseFallBackToMacThenAndroidId() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("861234567890123");
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setLine1Number("13800000000");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        setMac("12:34:56:78:9a:bc");

        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("", DeviceInfo.getImei());
        assertEquals("", DeviceInfo.getImsi());
        assertEquals("", DeviceInfo.getPhoneNumber());
        assertEquals("12:34:56:78:9a:bc", DeviceInfo.getDeviceId());
        assertEquals("12:34:56:78:9a:bc", DeviceInfo.getWifiMac());
        setMac("00:00:00:00:00:00");
        assertEquals("a1b2c3d4", DeviceInfo.getDeviceId());
        assertEquals("a1b2c3d4", DeviceInfo.getAndroidId());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("861234567890123", DeviceInfo.getImei());
        assertEquals("460001234567890", DeviceInfo.getImsi());
        assertEquals("13800000000", DeviceInfo.getPhoneNumber());
        assertEquals("861234567890123", DeviceInfo.getDeviceId());
    }

    private void setMac(String mac) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(mac);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void locationNeedsLocationPermission() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(30.25);
        location.setLongitude(120.5);
        location.setAccuracy(15f);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        assertArrayEquals(new double[]{-1, -1, -1}, DeviceInfo.getLocation(), 0);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        assertArrayEquals(new double[]{30.25, 120.5, 15}, DeviceInfo.getLocation(), 1e-6);
    }
}
