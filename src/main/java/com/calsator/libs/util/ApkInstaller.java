/*
 * Process-wide helper that opens the system installer or uninstaller for a package and reports
 * package broadcasts to listeners. installApk checks the file and posts a message to a main-thread
 * Handler, which launches the install screen through a FileProvider URI on Android N and later.
 * One PackageReceiver is registered when the first install listener arrives and unregistered when
 * the last one leaves. installAdvert ties these together: it starts the install, reports its
 * start, and registers a listener that reports completion for the matching package and then
 * removes itself.
 */
package com.calsator.libs.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.AdvertModel;
import com.calsator.libs.report.AdvertEventSender;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @Description: apk安装异步工具
 */
public class ApkInstaller {

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built object.
     */
    private static volatile ApkInstaller instance;
    private Context context;
    private PackageReceiver packageReceiver;
    private ConcurrentLinkedQueue<InstallListener> installListeners = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<RemoveListener> removeListeners = new ConcurrentLinkedQueue<>();
    /**
     * Synchronized lists because entries are added by install calls and removed from the
     * main-thread handler and the broadcast receiver.
     */
    private List<String> installingPackages = Collections.synchronizedList(new ArrayList<String>());
    private List<String> removingPackages = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Bound to the main looper so activities are started from the main thread whichever thread
     * calls installApk. Message what 1 means install with obj as a file path, and what 2 means
     * uninstall with obj holding a package name.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            String path = (String) msg.obj;
            Intent intent = new Intent();
            // Needed because the activity is started from the application context, which has no
            // task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    String packageName = bundle.getString("packageName");
                    // The package leaves the installing list once the install screen is launched,
                    // and again if a later install broadcast arrives.
                    installingPackages.remove(packageName);

                    intent.setAction(Intent.ACTION_VIEW);
                    File file = new File(path);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                        // The authority must match a FileProvider declared in the host app's
                        // manifest whose paths cover the file, otherwise getUriForFile throws.
                        String authority = QYSdk.getAppContext().getPackageName() + ".qysFileProvider";
                        uri = FileProvider.getUriForFile(context, authority, file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    context.startActivity(intent);
                    break;
                case 2:
                    removingPackages.remove(path);
                    intent.setAction(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + path));
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    private ApkInstaller(Context context) {
        // Only the application context is kept, so the first caller's activity is not held;
        // contexts passed on later getInstance calls are ignored.
        this.context = context.getApplicationContext();
    }

    public static ApkInstaller getInstance(Context context) {
        if (instance == null) {
            synchronized (ApkInstaller.class) {
                if (instance == null) {
                    instance = new ApkInstaller(context);
                }
            }
        }
        return instance;
    }

    /**
     * 注册安装监听
     */
    public void registerInstallListener(InstallListener listener) {
        if (listener == null) {
            return;
        }
        // Listeners are compared by identity, so adding the same object twice has no effect.
        for (InstallListener installListener : installListeners) {
            if (listener == installListener) {
                return;
            }
        }
        installListeners.add(listener);
        // The receiver is created only once; later listeners share it.
        if (packageReceiver != null) {
            return;
        }
        packageReceiver = new PackageReceiver();
        // 安装广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI, and without this scheme the filter
        // matches none of them.
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
    }

    /**
     * 解除安装监听
     */
    public void unregisterInstallListener(InstallListener listener) {
        if (listener == null) {
            return;
        }
        for (InstallListener installListener : installListeners) {
            if (listener == installListener) {
                installListeners.remove(installListener);
                break;
            }
        }
        // Unregistering when the queue empties, and clearing the field, lets the next
        // registerInstallListener register a new receiver.
        if (packageReceiver != null && installListeners.isEmpty()) {
            context.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    /**
     * 安装apk
     *
     * @param path        文件路径
     * @param packageName 应用包名
     */
    public void installApk(String path, int size, String packageName) {
        LogUtils.warn("ApkHelper", "installapp  path---->" + path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        startInstall(path, packageName);


    }

    /**
     * 启动安装
     */
    private void startInstall(String path, String packageName) {
        File file = new File(path);
        // A missing file is skipped silently: nothing is recorded and no install screen opens.
        if (file.exists()) {
            installingPackages.add(packageName);
            sendInstallMessage(path, packageName);
        }
    }

    /**
     * 启动应用
     */
    public boolean launchApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        boolean launched = false;
        Intent intent;
        try {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // True once a launch intent exists; if startActivity throws, the catch resets it
                // to false. Packages with no launcher activity return false.
                launched = true;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            launched = false;
        }
        return launched;
    }

    /**
     * 安装包是否有效
     */
    public static boolean isArchiveValid(Context context, String path) {
        try {
            PackageManager pm = context.getPackageManager();
            // Parsing the archive's package info checks that the file is a readable APK; a null
            // result or any exception means invalid.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            return packageInfo != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 安装广告
     */
    public void installAdvert(final AdvertModel advert) {
        // The install-begin report is sent even when the file is missing and installApk does
        // nothing.
        installApk(advert.appDownPath, 0, advert.appPackageName);
        AdvertEventSender.sendInstallBegin(advert);
        final InstallListener installListener = new InstallListener() {
            @Override
            public void onPackageInstalled(String pkg) {
                // Broadcasts for other packages are ignored, so unrelated installs never report
                // completion for this ad.
                if (!TextUtils.equals(pkg, advert.appPackageName)) {
                    return;
                }
                AdvertEventSender.sendInstallComplete(advert);
                // Removing itself after the single report stops duplicate reports when an added
                // and a replaced broadcast both arrive; if the package never installs, the
                // listener and the receiver stay registered.
                unregisterInstallListener(this);
            }
        };
        registerInstallListener(installListener);
    }


    private void sendInstallMessage(String path, String packageName) {
        // what 1 with the path as obj, plus the package name under the "packageName" key that the
        // handler reads back.
        Message m = handler.obtainMessage(1, path);
        Bundle b = new Bundle();
        b.putString("packageName", packageName);
        m.setData(b);
        m.sendToTarget();
    }

    private class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For "package:com.example.app" the scheme-specific part is "com.example.app".
            String packageName = intent.getData().getSchemeSpecificPart();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {//安装完毕
                installingPackages.remove(packageName);
                LogUtils.warn("ApkHelper", packageName + "被安装");
                // ConcurrentLinkedQueue iteration is weakly consistent, so a listener may
                // unregister itself inside this loop without breaking it.
                for (InstallListener listener : installListeners) {
                    listener.onPackageInstalled(packageName);
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                removingPackages.remove(packageName);
                for (RemoveListener listener : removeListeners) {
                    listener.onPackageRemoved(packageName);
                }
            }
        }
    }

    public interface InstallListener {
        void onPackageInstalled(String packageName);
    }

    public interface RemoveListener {
        void onPackageRemoved(String packageName);
    }


}
