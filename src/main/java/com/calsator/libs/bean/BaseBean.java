/*
 * Shared base for the ad beans: it records the touch coordinates of a press and a release, and
 * turns JSON arrays of tracking URLs into string arrays or lists for the subclasses' parsers.
 * Coordinates are stored per bean, so the down half and the up half each need their own call.
 */
package com.calsator.libs.bean;

import android.view.MotionEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BaseBean implements Serializable {

    public float window_down_x;
    public float window_down_y;
    public float window_up_x;
    public float window_up_y;

    public int advertType;// 广告类型
    public float view_down_x;
    public float view_down_y;
    public float view_up_x;
    public float view_up_y;
    public int view_width;
    public int view_height;

    /**
     * 保存坐标点击位置
     *
     * @param motionEvent
     * @param isDown
     */
    public void setCoordinateXY(MotionEvent motionEvent, boolean isDown) {
        if (motionEvent == null)
            return;

        if (isDown) {
            window_down_x = motionEvent.getRawX();
            window_down_y = motionEvent.getRawY();
            view_down_x = motionEvent.getX();
            view_down_y = motionEvent.getY();
            // Raw screen coordinates under one fall back to the view-local value. For example,
            // getRawX 0.5 with getX 120 stores window_down_x as 120.
            if (window_down_x < 1)
                window_down_x = view_down_x;

            if (window_down_y < 1)
                window_down_y = view_down_y;

        } else {
            window_up_x = motionEvent.getRawX();
            window_up_y = motionEvent.getRawY();
            view_up_x = motionEvent.getX();
            view_up_y = motionEvent.getY();

            if (window_up_x < 1)
                window_up_x = view_up_x;

            if (window_up_y < 1)
                window_up_y = view_up_y;
        }
    }

    /**
     * Returns null for a null or empty array, or if reading fails. Otherwise it gives one string
     * per element, each converted with optString.
     */
    public static String[] parseReportArray(JSONArray value) {
        String[] strings = null;
        try {
            if (value != null && value.length() >= 1) {
                strings = new String[value.length()];
                for (int i = 0; i < value.length(); i++) {
                    strings[i] = value.optString(i);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return strings;
    }

    /**
     * Follows the same rules as parseReportArray but yields a mutable ArrayList, so an empty array
     * gives null rather than an empty list.
     */
    public static List<String> parseReportList(JSONArray value) {
        try {
            if (value != null && value.length() >= 1) {
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < value.length(); i++) {
                    strings.add(value.optString(i));
                }
                return strings;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

}
