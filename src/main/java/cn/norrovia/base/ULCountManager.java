package cn.norrovia.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ULCountManager {
    /**
     * 日志标识
     */
    private static final String TAG = "ULCallBackManager";

    private static String tableDateKey = "CountDataTable";
    private static String tableKey = "CountTable";
    private static String tableMaxKey = "CountMaxTable";
    /**
     * 单例
     */
    private static ULCountManager instance = null;

    public static Map<String, Integer> countMap = new HashMap<String, Integer>();
    public static Map<String, Integer> countMaxMap = new HashMap<String, Integer>();
    public static Map<String, Integer> countTimeMap = new HashMap<String, Integer>();

    public void init() {

    }


    public static ULCountManager getInstance() {
        if (instance == null) {
            instance = new ULCountManager();
        }
        return instance;
    }

    public void setMax(String key, int max) {
        postStoreAndCacheValueInt(countMaxMap, "countMaxMap", key, max);
    }

    public void post(String key, int value) {
        // 寻找缓冲区不是0，就表明需要添加计数器
        int maxCount = getStoreOrCacheValueInt(countMaxMap, "countMaxMap", key);
        if (maxCount == 0) {
            return;
        }
        int vaue = getStoreOrCacheValueIntEveyday(key) + value;
        postStoreAndCacheValueInt(countMap, "countMap", key, vaue);
    }

    public boolean checkOverload(String key) {
        int value = getStoreOrCacheValueIntEveyday(key);
        int maxCount = getStoreOrCacheValueInt(countMaxMap, "countMaxMap", key);
        // 未设置上限
        if (maxCount <= 0) {
            return false;
        }

        return value >= maxCount;
    }

    public boolean checkOverload() {
        Set<String> keys = ULCountManager.countMaxMap.keySet();
        for (String item : keys) {
            if (checkOverload(item)) {
                return true;
            }
        }
        return false;
    }

    public boolean checkOverload(List<String> keysList) {
        for (String item : keysList) {
            if (checkOverload(item)) {
                return true;
            }
        }
        return false;
    }

    private int getStoreOrCacheValueIntEveyday(String key) {
        int value = getStoreOrCacheValueInt(countMap, "countMap", key);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        int timeVal = Integer.valueOf(df.format(new Date(System.currentTimeMillis())));

        int timeHval = getStoreOrCacheValueInt(countTimeMap, "countTimeMap", key);
        if (timeHval != timeVal) {
            value = 0;
            postStoreAndCacheValueInt(countMap, "countMap", key, 0);
            postStoreAndCacheValueInt(countTimeMap, "countTimeMap", key, timeVal);
        }

        return value;
    }


    private int getStoreOrCacheValueInt(Map<String, Integer> map, String tableName, String key) {
        if (map.containsKey(key)) {
            return map.get(key);
        } else {
            String cacheValStr = getStoreValue(tableName, key);
            int cacheVal = Integer.parseInt(cacheValStr);
            map.put(key, cacheVal);
            return cacheVal;
        }
    }

    private void postStoreAndCacheValueInt(Map<String, Integer> map, String tableName, String key, int value) {
        map.put(key, value);
        postStoreValue(tableName, key, String.valueOf(value));
    }

    private void postStoreValue(String tableName, String key, String value) {
        if (tableName == null || key == null) {
            return;
        }
        SharedPreferences sp = ULApplication.getMApplication().getSharedPreferences(tableName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();//获取编辑器
        edit.putString(key, value);
        edit.apply();
    }

    private String getStoreValue(String tableName, String key) {
        if (tableName == null || key == null) {
            return "0";
        }
        SharedPreferences sp = ULApplication.getMApplication().getSharedPreferences(tableName, Context.MODE_PRIVATE);
        if (!sp.contains(key)) {
            return "0";
        } else {
            return sp.getString(key, null);
        }
    }
}
