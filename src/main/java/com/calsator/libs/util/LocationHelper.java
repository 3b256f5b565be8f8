/*
 * Reads one device location and saves its latitude and longitude as strings in AdPreferences,
 * along with a code for the provider used. requestLocation picks a provider and checks location
 * permission, then stores the last known fix at once. If there is none, it registers
 * locationListener, which stores the first non-null update and then unregisters itself. One shared
 * instance holds the context from its first creation and the LocationManager from the latest
 * requestLocation call.
 */
package com.calsator.libs.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.List;

//定位帮助类
public class LocationHelper {
    //单例模式
    private static LocationHelper instance = null;
    //定位服务
    private LocationManager locationManager;
    private Context context;

    //持有Context
    private LocationHelper(Context context) {
        this.context = context;
    }

    /*
        * 获取实例
        * @param context
        * @return
        */
    public static LocationHelper getInstance(Context context) {
        // Not synchronized. The context from the first call is kept for the life of the process,
        // and later arguments are ignored.
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public void requestLocation() {
        // Kept in a field because the listener needs the same manager to remove its own updates.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //获取位置提供器，GPS或是NetWork
        List<String> providers = locationManager.getProviders(true);
        String locationProvider;
        // Providers are tried in the order network, GPS, passive, and saved as i_location_type 1,
        // 2 or 3. With none enabled, nothing is stored or requested.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是NetWork
            locationProvider = LocationManager.NETWORK_PROVIDER;
            AdPreferences.getInstance().putInt("i_location_type", 1);
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
            AdPreferences.getInstance().putInt("i_location_type", 2);
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            //如果是Passive
            locationProvider = LocationManager.PASSIVE_PROVIDER;
            AdPreferences.getInstance().putInt("i_location_type", 3);
        } else {
            return;
        }
        //6.0动态申请权限的适配
        Location location = null;
        // The type code above is already saved even when this check then returns without reading a
        // location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查位置权限
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                location = locationManager.getLastKnownLocation(locationProvider);
            } else {
                //没有位置权限时不申请更新
                return;
            }
        } else {
            //如果是6.0以下直接获取位置
            location = locationManager.getLastKnownLocation(locationProvider);
        }

        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            AdPreferences.getInstance().putString("s_latitude", String.valueOf(latitude));
            AdPreferences.getInstance().putString("s_longitude", String.valueOf(longitude));
        } else {
            // Requests updates at most every 3000 ms or 1 metre of movement. This overload
            // delivers callbacks on the calling thread's Looper, so it must be called from a
            // thread that has one, such as the main thread.
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
        }
    }
    //位置监听
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtils.log("GPS", "onStatusChanged" + ":" + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogUtils.log("GPS", "onProviderEnabled" + ":" + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtils.log("GPS", "onProviderDisabled" + ":" + provider);
        }

        @Override
        public void onLocationChanged(Location location) {
            LogUtils.log("GPS", "onProviderEnabled" + ":");
            // Only a non-null fix is saved, and only then are updates removed, so the listener
            // stays registered until a usable location arrives.
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                AdPreferences.getInstance().putString("s_latitude", String.valueOf(latitude));
                AdPreferences.getInstance().putString("s_longitude", String.valueOf(longitude));
                //移除更新，获取一次位置后就停止更新
                locationManager.removeUpdates(this);
            }
        }
    };
}
