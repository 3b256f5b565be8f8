package cn.norrovia.reflecter;

import android.app.Activity;

import cn.norrovia.base.ULLog;

/**
 * patch 版本：游戏生命周期经反射转给 NorroViaManager（start 至 restart 在 NorroViaManager 中无事可做）
 */
public class NorroViaReflecter {
    private static final String TAG = "NorroViaReflecter";
    private static final String MANAGER = "cn.norrovia.base.NorroViaManager";
    private static NorroViaReflecter instance;

    public static NorroViaReflecter getInstance() {
        if (instance == null) {
            instance = new NorroViaReflecter();
        }
        return instance;
    }

    public void onCreate(Activity activity, NorroViaListener listener) {
        invoke("onCreate", new Class<?>[]{Activity.class, NorroViaListener.class}, new Object[]{activity, listener});
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
        invoke("onDestroy", null, null);
    }

    private void invoke(String method, Class<?>[] types, Object[] args) {
        try {
            invokeMethod(MANAGER, method, null, types, args);
        } catch (Exception e) {
            ULLog.e(TAG, method + " failed: " + (e.getCause() != null ? e.getCause() : e));
        }
    }

    public static Object invokeMethod(String className, String methodName, Object target, Class<?>[] types, Object[] args) throws Exception {
        return Class.forName(className).getMethod(methodName, types).invoke(target, args);
    }
}
