/*
 * Caches display metrics in static fields and converts between dp and px. init must be called once
 * with a Context. It reads the real display size and metrics, derives the physical diagonal in
 * inches and a diagonal pixel density, and stores width, height and density. Every getter and
 * converter reads these cached fields, so until init runs the int values are 0 and the density is
 * -1.
 */
package com.calsator.libs.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.math.BigDecimal;

public class ScreenUtils {
    private static int widthPx;//宽上像素尺寸
    private static int heightPx;//高上像素尺寸
    private static int widthDp;//宽上Dp尺寸
    private static int heightDp;//高上Dp尺寸

    private static int densityDpi;//像素密度
    /**
     * -1 marks density as not yet set by init. Conversions made before then use it as is and come
     * out negative; for example, dpToPx(10) gives -9.
     */
    private static float density = -1F;
    private static int diagonalDpi;//像素对角密度
    private static float screenInches;//手机屏幕实际英寸

    private static DisplayMetrics metrics;//屏幕参数存储

    public static int getWidthPx() {
        checkDensity();
        return widthPx;
    }

    public static int getHeightPx() {
        checkDensity();
        return heightPx;
    }

    public static float getDensity() {
        checkDensity();
        return density;
    }

    public static int getDensityDpi() {
        checkDensity();
        return densityDpi;
    }

    public static int getDiagonalDpi() {
        checkDensity();
        return diagonalDpi;
    }

    public static float getScreenInches() {
        checkDensity();
        return screenInches;
    }

    //获取屏幕宽高密度参数
    public static void init(Context context) {
        // WindowManager 窗口管理者
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        // metrics is replaced even when no WindowManager is found, but the cached size and density
        // fields keep their earlier values.
        if (windowManager == null) {
            return;
        }
        Point point = new Point();
        // From API 17 the real size and metrics include system decorations; older versions use the
        // size available to the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getMetrics(metrics);
            windowManager.getDefaultDisplay().getSize(point);
        }
        //屏幕实际英寸计算
        float xScreenInch =  point.x/metrics.xdpi;

        float yScreenInch =  point.y/metrics.ydpi;


        // Example: a 1080x1920 display at 400 dpi on both axes is 2.7 by 4.8 inches, with a
        // diagonal of about 5.507.
        double screenInch = Math.sqrt( Math.pow(xScreenInch, 2) + Math.pow(yScreenInch, 2) );
        BigDecimal b = new BigDecimal(screenInch);
        // Rounded half-up to two places, 5.507 is stored as 5.51. The diagonal density below
        // divides by the unrounded value: sqrt(1080² + 1920²) ≈ 2202.9 px over 5.507 inches rounds
        // to 400.
        screenInches = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        //像素对角密度计算
        diagonalDpi = new Long(Math.round(Math.sqrt(Math.pow(metrics.widthPixels,2)+Math.pow(metrics.heightPixels,2))/screenInch)).intValue();
        //屏幕参数
        density = metrics.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        densityDpi = metrics.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）
        widthPx = metrics.widthPixels;  // 屏幕宽（px，如：480px）
        heightPx = metrics.heightPixels;  // 屏幕高（px，如：800px）
        // pxToDp uses the density set just above; for example, 1080 px at density 2.75 gives 393.
        widthDp = pxToDp(widthPx);
        heightDp = pxToDp(heightPx);
        Log.v("Screen", "density=" + density + ",WidthPx=" + widthPx + ",HeightPx=" + heightPx+",WidthDp="+widthDp+",HeightDp="+heightDp);
    }

    /**
     * 根据手机的分辨率从 dp(像素独立) 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue) {
        checkDensity();
        // Adding 0.5 before truncating rounds positive results to the nearest integer: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp(像素独立)
     */
    public static int pxToDp(float px) {
        checkDensity();
        return (int) (px / density + 0.5f);
    }

    // 仅读取当前density，没有其他作用
    private static void checkDensity() {
        float current = density;
    }

}
