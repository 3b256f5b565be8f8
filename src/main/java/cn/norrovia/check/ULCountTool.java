/*
 * Keeps per-key counters that are capped by a maximum, and restarts each counter when its refresh
 * period has passed. Each attribute (count, max, start time, refresh mode, custom interval) lives
 * in its own SharedPreferences file named by a MAP_* key, with a static in-memory map in front of
 * it as a cache. setMax defines a key's limit and refresh mode and stamps the period start. post
 * adds to the counter, and checkOverload tests whether an addition would pass the max. Both go
 * through getStoreOrCacheValueIntByInterval, which zeroes the count and restamps the time once
 * isSameInterval reports the stored period is over.
 */
package cn.norrovia.check;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ULCountTool {

    private static final String TAG = "ULCountTool";


    private static ULCountTool instance;

    /**
     * Refresh modes stored per key in countIntervalModeMap; isSameInterval gives each mode its own
     * meaning of staying within one period.
     */
    public static final int DATA_FLUSH_INTERVAL_MODE_NO_LIMIT = 0;
    public static final int DATA_FLUSH_INTERVAL_MODE_DAY = 1;
    public static final int DATA_FLUSH_INTERVAL_MODE_WEEK = 2;
    public static final int DATA_FLUSH_INTERVAL_MODE_MONTH = 3;
    public static final int DATA_FLUSH_INTERVAL_MODE_YEAR = 4;
    public static final int DATA_FLUSH_INTERVAL_MODE_UNCERTAINLY_INTERVAL = 5;
    public static final int DATA_FLUSH_INTERVAL_MODE_ONCE = 6;

    /**
     * These strings double as SharedPreferences file names and as the selector values accepted by
     * get.
     */
    public static final String MAP_KEY = "countMap";
    public static final String MAP_MAX_KEY = "countMaxMap";
    public static final String MAP_TIME_KEY = "countTimeMap";
    public static final String MAP_INTERVAL_MODE_KEY = "countIntervalModeMap";
    public static final String MAP_INTERVAL_KEY = "countIntervalMap";


    /**
     * Process-wide caches shared by all instances; once a key is cached, later reads never go back
     * to SharedPreferences for it.
     */
    public static Map<String, Integer> countMap = new HashMap<>();
    public static Map<String, Integer> countMaxMap = new HashMap<>();
    public static Map<String, Long> countTimeMap = new HashMap<>();
    public static Map<String, Integer> countIntervalModeMap = new HashMap<>();
    public static Map<String, Integer> countIntervalMap = new HashMap<>();

    public static ULCountTool getInstance() {
        if (instance == null) {
            instance = new ULCountTool();
        }
        return instance;
    }

    public void init() {

    }

    /**
     * Set upper limit
     *
     * @param countKey     Corresponding Key value
     * @param max          Upper limit
     * @param refreshMode  Refresh mode
     * @param refreshValue Refresh interval
     */
    public void setMax(String countKey, int max, int refreshMode, int refreshValue) {
        postStoreAndCacheValueInt(countMaxMap, MAP_MAX_KEY, countKey, max);
        // Stamping the current time here starts the first period at the moment the limit is set.
        postStoreAndCacheValueLong(countTimeMap, MAP_TIME_KEY, countKey, System.currentTimeMillis());
        postStoreAndCacheValueInt(countIntervalModeMap, MAP_INTERVAL_MODE_KEY, countKey, refreshMode);
        // The custom interval is stored only for mode 5; other modes leave any earlier value in
        // place.
        if (refreshMode == DATA_FLUSH_INTERVAL_MODE_UNCERTAINLY_INTERVAL) {
            postStoreAndCacheValueInt(countIntervalMap, MAP_INTERVAL_KEY, countKey, refreshValue);
        }
    }

    /**
     * Post data to increase data
     *
     * @param countKey Corresponding Key value
     * @param count    Number of data to be increased by data
     */
    public void post(String countKey, int count) {
        // A key never passed to setMax reads as 0 from the store, which is the no-limit mode.
        int refreshMode = getStoreOrCacheValueInt(countIntervalModeMap, MAP_INTERVAL_MODE_KEY, countKey);
        switch (refreshMode) {
            case DATA_FLUSH_INTERVAL_MODE_NO_LIMIT:
                ULLog.i(TAG, "\u6ca1\u6709\u8bbe\u7f6e\u4e0a\u9650\uff0c\u4e0d\u505a\u5b58\u6863");
                break;
            case DATA_FLUSH_INTERVAL_MODE_ONCE:
                ULLog.i(TAG, "\u5355\u6b21\u4e0a\u9650\uff0c\u4e0d\u505a\u5b58\u6863");
                break;
            case DATA_FLUSH_INTERVAL_MODE_DAY:
                break;
        }
        // With mode 0 or an unknown mode, isSameInterval returns false, so the stored count is
        // reset to 0 and the time restamped before this addition. Only the posted amount is then
        // kept.
        count += getStoreOrCacheValueIntByInterval(countKey);
        postStoreAndCacheValueInt(countMap, MAP_KEY, countKey, count);
    }


    /**
     * Get the corresponding data for the Key
     *
     * @param countKey Corresponding Key value
     * @param mapKey   The corresponding MapKey value
     * @return Data corresponding to Key
     */
    public Number get(String countKey, String mapKey) {
        // The mapKey string is first turned into an index, and the second switch then selects the
        // matching cache and store file.
        int what = 0;
        switch (mapKey) {
            case MAP_KEY:
                what = 0;
                break;
            case MAP_MAX_KEY:
                what = 1;
                break;
            case MAP_TIME_KEY:
                what = 2;
                break;
            case MAP_INTERVAL_MODE_KEY:
                what = 3;
                break;
            case MAP_INTERVAL_KEY:
                what = 4;
                break;
            default:
                what = -1;
                break;
        }
        // An unrecognised mapKey maps to -1, matches no case and returns this default 0.
        Number count = 0;
        switch (what) {
            case 0:
                count = getStoreOrCacheValueInt(countMap, MAP_KEY, countKey);
                break;
            case 1:
                count = getStoreOrCacheValueInt(countMaxMap, MAP_MAX_KEY, countKey);
                break;
            case 2:
                // The time attribute is read as a long and boxed as Long; all other attributes
                // come back as Integer.
                count = getStoreOrCacheValueLong(countTimeMap, MAP_TIME_KEY, countKey);
                break;
            case 3:
                count = getStoreOrCacheValueInt(countIntervalModeMap, MAP_INTERVAL_MODE_KEY, countKey);
                break;
            case 4:
                count = getStoreOrCacheValueInt(countIntervalMap, MAP_INTERVAL_KEY, countKey);
                break;
        }

        return count;
    }

    /**
     * Check if post will exceed the data
     *
     * @param countKey Corresponding Key value
     * @param count    Amount of data posted
     * @return Return true for overdrafts, otherwise return false
     */
    public boolean checkOverload(String countKey, int count) {
        int max = getStoreOrCacheValueInt(countMaxMap, MAP_MAX_KEY, countKey);
        int refreshMode = getStoreOrCacheValueInt(countIntervalModeMap, MAP_INTERVAL_MODE_KEY, countKey);
        // Reading the count first may reset it and restamp the period start. Because the time is
        // restamped, the isSameInterval call below then sees a fresh period.
        count += getStoreOrCacheValueIntByInterval(countKey);
        if (isSameInterval(countKey)) {
            switch (refreshMode) {
                case DATA_FLUSH_INTERVAL_MODE_ONCE:
                case DATA_FLUSH_INTERVAL_MODE_DAY:
                case DATA_FLUSH_INTERVAL_MODE_WEEK:
                case DATA_FLUSH_INTERVAL_MODE_MONTH:
                case DATA_FLUSH_INTERVAL_MODE_YEAR:
                case DATA_FLUSH_INTERVAL_MODE_UNCERTAINLY_INTERVAL:
                    // Example: max 5 with 3 already counted; posting 2 gives 5 > 5, false, while
                    // posting 3 gives 6 > 5, true. Reaching the max exactly is allowed.
                    if (count > max) {
                        return true;
                    }
                    break;
            }
        }
        return false;
    }


    /**
     * Compares the stored period start with the current time using the default-zone Calendar
     * fields that match the key's refresh mode.
     */
    private boolean isSameInterval(String countKey) {
        long lastTime = getStoreOrCacheValueLong(countTimeMap, MAP_TIME_KEY, countKey);
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTimeInMillis(lastTime);
        int lastYear = lastCalendar.get(Calendar.YEAR);
        // Adding 1 to both sides does not change the comparison; it only makes the month 1-based.
        int lastMonth = lastCalendar.get(Calendar.MONTH) + 1;
        int lastWeek = lastCalendar.get(Calendar.WEEK_OF_YEAR);
        int lastDay = lastCalendar.get(Calendar.DAY_OF_YEAR);

        Calendar nowCalender = Calendar.getInstance();
        long nowTime = nowCalender.getTimeInMillis();
        int nowYear = nowCalender.get(Calendar.YEAR);
        int nowMonth = nowCalender.get(Calendar.MONTH) + 1;
        int nowWeek = nowCalender.get(Calendar.WEEK_OF_YEAR);
        int nowDay = nowCalender.get(Calendar.DAY_OF_YEAR);
        switch (getStoreOrCacheValueInt(countIntervalModeMap, MAP_INTERVAL_MODE_KEY, countKey)) {
            case DATA_FLUSH_INTERVAL_MODE_DAY:
                if (nowYear == lastYear) {
                    if (nowDay == lastDay) {
                        return true;
                    }
                }
                break;
            case DATA_FLUSH_INTERVAL_MODE_WEEK:
                // Week-based years are compared instead of calendar years, because a week spanning
                // New Year belongs to a single week year.
                if (nowCalender.getWeekYear() == lastCalendar.getWeekYear()) {
                    if (nowWeek == lastWeek) {
                        return true;
                    }
                }
                break;
            case DATA_FLUSH_INTERVAL_MODE_MONTH:
                if (nowYear == lastYear) {
                    if (nowMonth == lastMonth) {
                        return true;
                    }
                }
                break;
            case DATA_FLUSH_INTERVAL_MODE_YEAR:
                if (nowYear == lastYear) {
                    return true;
                }
                break;
            case DATA_FLUSH_INTERVAL_MODE_UNCERTAINLY_INTERVAL:
                // Both times come from epoch milliseconds, so the stored interval is taken as
                // milliseconds. For example, 3600000 keeps the counter for one hour from the
                // period start.
                long interval = nowTime - lastTime;
                int platformInterval = getStoreOrCacheValueInt(countIntervalMap, MAP_INTERVAL_KEY, countKey);
                if (interval < platformInterval) {
                    return true;
                }
                break;
            case DATA_FLUSH_INTERVAL_MODE_ONCE:
                // Mode ONCE never leaves its period, so its counter is never reset automatically.
                return true;
        }
        return false;
    }

    /**
     * Returns the current count for the period. If the period is over, it first writes 0 and the
     * current time to both cache and store.
     */
    private int getStoreOrCacheValueIntByInterval(String countKey) {
        int count = getStoreOrCacheValueInt(countMap, MAP_KEY, countKey);
        if (!isSameInterval(countKey)) {
            count = 0;
            postStoreAndCacheValueInt(countMap, MAP_KEY, countKey, count);
            postStoreAndCacheValueLong(countTimeMap, MAP_TIME_KEY, countKey, System.currentTimeMillis());
        }
        return count;
    }

    private int getStoreOrCacheValueInt(Map<String, Integer> cacheMap, String storeMapKey, String countKey) {
        int count;
        if (cacheMap.containsKey(countKey)) {
            count = cacheMap.get(countKey);
        } else {
            // A missing store entry reads as "0". A stored string that is not a decimal int makes
            // parseInt throw NumberFormatException.
            count = Integer.parseInt(getStoreValue(storeMapKey, countKey));
            cacheMap.put(countKey, count);
        }
        return count;
    }

    private long getStoreOrCacheValueLong(Map<String, Long> cacheMap, String storeMapKey, String countKey) {
        long count;
        if (cacheMap.containsKey(countKey)) {
            count = cacheMap.get(countKey);
        } else {
            count = Long.parseLong(getStoreValue(storeMapKey, countKey));
            cacheMap.put(countKey, count);
        }
        return count;
    }

    private void postStoreAndCacheValueInt(Map<String, Integer> cacheMap, String storeMapKey, String countKey, int count) {
        // The cache is updated first and synchronously, so reads in this process see the new value
        // even before the asynchronous store write finishes.
        cacheMap.put(countKey, count);
        postStoreValue(storeMapKey, countKey, String.valueOf(count));
    }

    private void postStoreAndCacheValueLong(Map<String, Long> cacheMap, String storeMapKey, String countKey, long count) {
        cacheMap.put(countKey, count);
        postStoreValue(storeMapKey, countKey, String.valueOf(count));
    }

    private void postStoreValue(String mapKey, String key, String value) {
        if (mapKey == null || key == null) {
            return;
        }
        // Uses the application context, so writes work without an Activity; each attribute file is
        // separate and private to the app.
        SharedPreferences.Editor spEditor = ULApplication.getMApplication()
                .getSharedPreferences(mapKey, Context.MODE_PRIVATE).edit();
        spEditor.putString(key, value);
        // apply queues the disk write asynchronously; on-disk durability is not confirmed when
        // this method returns.
        spEditor.apply();
    }

    private String getStoreValue(String mapKey, String key) {
        if (mapKey == null || key == null) {
            // Null file or key names behave as a stored "0" rather than failing.
            return "0";
        }
        SharedPreferences sp = ULApplication
                .getMApplication()
                .getSharedPreferences(mapKey, Context.MODE_PRIVATE);
        if (!sp.contains(key)) {
            return "0";
        }
        return sp.getString(key, "0");
    }

}
