/*
 * Caches native ad responses under a parameter string chosen at random for each ad id, and serves
 * them to queued callbacks. getAdvItem picks one entry from the ad id's "|"-separated parameter
 * list, using the optional probability list as weights, queues the caller's callback under it and
 * calls tryGetItem. tryGetItem reuses the in-use response until its deadline, else takes a cached
 * one, else asks that string's adapter to load one. While a load is pending it is marked as
 * requesting, so no second load starts. The adapter callback built in init queues loaded responses
 * and reruns tryGetItem, or fails every waiting callback. All state is in unsynchronized HashMaps
 * keyed by the parameter string.
 */
package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.base.myinterface.ULINativeAdvItem;
import cn.norrovia.base.myinterface.ULINativeAdvItemCallback;
import cn.norrovia.base.myinterface.ULINativeAdvItemProvider;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/*
 * 原生广告Item 广告项适配缓存器
 */
public class ULNativeAdvItemCacher {
    public static final String TAG = "ULNativeAdvItemCacher";
    /**
     * Times in milliseconds, since they are added to System.currentTimeMillis. The constructor
     * passes the default and the upper bound to ULCop.getCopIntRange to get responseCacheTimeout.
     */
    public static final int DEFAULT_NATIVE_RESPONSE_CACHE_TIMEOUT = 15000;
    public static final int MAX_NATIVE_RESPONSE_CACHE_TIMEOUT = 30000;
    /**
     * Gates printDebug output.
     */
    public static boolean debug = true;
    /**
     * Adapters keyed by parameter string. They are created lazily in tryGetItem and reused for
     * every later load of the same string.
     */
    private HashMap<String, ULINativeAdvItem> nativeAdvItemMap = new HashMap<String, ULINativeAdvItem>();//当前适配器缓存
    private HashMap<String, Queue<Object>> nativeResponseCacheQueueMap = new HashMap<String, Queue<Object>>();//广告响应缓存队列
    private HashMap<String, Object> nativeResponseUsingMap = new HashMap<String, Object>();//使用中的广告响应缓存
    private HashMap<String, Long> nativeResponseUsingTimeOutMap = new HashMap<String, Long>();//	使用中的广告响应失效时间
    /**
     * True while a load is pending for a parameter string. It is cleared by advCallback, or in
     * tryGetItem when no Activity is set.
     */
    private HashMap<String, Boolean> requestingMap = new HashMap<String, Boolean>();
    /**
     * Callbacks waiting for a response, per parameter string. callSuccess or callFailed drains the
     * whole queue at once.
     */
    private HashMap<String, Queue<CacheCallback>> nativeAdvCallbackQueueMap = new HashMap<String, Queue<CacheCallback>>();
    /**
     * The parameter string most recently chosen for each ad id. Each getAdvItem call overwrites
     * it, and pollUsingItem reads it.
     */
    private HashMap<String, String> randomParamAdvIdMap = new HashMap<String, String>();
    private JsonObject advInfoObj = null;
    private JsonObject paramListObj = null;
    private JsonObject paramProbabilityListObj = null;
    private Activity showActivity = null;
    private ULINativeAdvItemCallback advCallback = null;
    private ULINativeAdvItemProvider nativeAdvItemProvider = null;
    /**
     * Replaced in the constructor by the value read through ULCop.
     */
    private int responseCacheTimeout = MAX_NATIVE_RESPONSE_CACHE_TIMEOUT;
    //缓存回调和其对应的原生广告请求
    private HashMap<CacheCallback, JsonObject> nativeCallBackJsonMap = new HashMap<CacheCallback, JsonObject>();


    /**
     * Maps each response put in use to its parameter string. This class only ever adds entries.
     */
    public HashMap<Object, String> nativeItemParamsMap = new HashMap<Object, String>();//缓存itemParams对应信息


    public ULNativeAdvItemCacher(JsonObject _advInfoObj, JsonObject _paramListObj, JsonObject _paramProbabilityListObj, ULINativeAdvItemProvider _nativeAdvItemProvider) {
        // Reads the timeout through ULCop, with default 15000 and bounds 0 and 30000.
        responseCacheTimeout = ULCop.getCopIntRange(ULCop.ADV_NATIVE_RESPONSE_CACHE_TIMEOUT, DEFAULT_NATIVE_RESPONSE_CACHE_TIMEOUT, 0, MAX_NATIVE_RESPONSE_CACHE_TIMEOUT);
        ULLog.e(TAG, "ULNativeAdvItemCacher set responseCacheTimeout :" + responseCacheTimeout);
        init(_advInfoObj, _paramListObj,_paramProbabilityListObj, _nativeAdvItemProvider);
    }

    /**
     * 初始化
     *
     * @param _advInfoObj
     * @param _paramListObj
     * @param _paramProbabilityListObj
     * @param _nativeAdvItemProvider
     */
    private void init(JsonObject _advInfoObj, JsonObject _paramListObj,JsonObject _paramProbabilityListObj, ULINativeAdvItemProvider _nativeAdvItemProvider) {
        // Returning here leaves paramListObj null. getAdvItem then fails every request with "param
        // is null".
        if (_paramListObj == null) {
            ULLog.e(TAG, "init : _paramListObj Is Null Return !");
            return;
        }
        // Re-parses the objects, so removing ids below does not change the caller's JSON.
        advInfoObj = JsonObject.readFrom(_advInfoObj.toString());
        paramListObj = JsonObject.readFrom(_paramListObj.toString());
        if(_paramProbabilityListObj !=null)
            paramProbabilityListObj = JsonObject.readFrom(_paramProbabilityListObj.toString());
        nativeAdvItemProvider = _nativeAdvItemProvider;
        //移除没有参数配置的广告id
        List<String> names = advInfoObj.names();
        // Copies the names first, so removing entries does not disturb the list being walked.
        String[] advids = new String[names.size()];
        names.toArray(advids);
        for (int i = 0; i < advids.length; i++) {
            String advid = advids[i];
            JsonValue paramVal = paramListObj.get(advid);
            if (paramVal == null) {
                ULLog.e(TAG, String.format("init : Advid %s Has None NativeAdvParams, Ignore This Advid !", advid));
                advInfoObj.remove(advid);
            }
        }
        // One callback shared by every adapter this cacher creates.
        advCallback = new ULINativeAdvItemCallback() {
            @Override
            public void onGetItemSuccessed(JsonObject advInfoObj, Object response, String paramStr) {
                // The response is queued before the flag check. One that arrives with no request
                // pending is kept for the next tryGetItem.
                getNativeResponseCacheQueue(paramStr).offer(response);
                Boolean requesting = requestingMap.get(paramStr);
                // Only a pending request reruns tryGetItem. Clearing the flag first lets
                // tryGetItem poll the newly queued response instead of returning early.
                if (requesting != null && requesting) {
                    requestingMap.remove(paramStr);
                    tryGetItem(paramStr, advInfoObj);
                }
            }

            @Override
            public void onGetItemFailed(JsonObject advInfoObj, Object response, String paramStr,
                                        Object errorMsg) {
                // A failure with no pending request is ignored. Otherwise the flag is cleared, so
                // a later call can load again, and all waiters fail.
                Boolean requesting = requestingMap.get(paramStr);
                if (requesting != null && requesting) {
                    requestingMap.remove(paramStr);
                    callFailed(paramStr, errorMsg);
                }
            }
        };
    }


    /**
     * 设置当前Activity
     */
    public void setActivity(Activity _activity) {
        showActivity = _activity;
    }

    /**
     * 获取广告请求缓存队列
     *
     * @param paramStr
     * @return
     */
    private Queue<Object> getNativeResponseCacheQueue(String paramStr) {
        Queue<Object> cacheQueue = nativeResponseCacheQueueMap.get(paramStr);
        if (cacheQueue == null) {
            cacheQueue = new LinkedList<Object>();
            nativeResponseCacheQueueMap.put(paramStr, cacheQueue);
        }
        return cacheQueue;
    }

    /**
     * 获取广告回调缓存队列
     *
     * @param paramStr
     * @return
     */
    private Queue<CacheCallback> getCallbackQueue(String paramStr) {
        Queue<CacheCallback> cacheQueue = nativeAdvCallbackQueueMap.get(paramStr);
        if (cacheQueue == null) {
            cacheQueue = new LinkedList<CacheCallback>();
            nativeAdvCallbackQueueMap.put(paramStr, cacheQueue);
        }
        return cacheQueue;
    }

    /**
     * 获取广告Iitem
     *
     * @param _advInfoObj
     * @param _callback
     */
    public void getAdvItem(String _advid, JsonObject _advInfoObj, CacheCallback _callback) {
        JsonValue paramsObj = null;
        if (paramListObj != null)
            paramsObj = paramListObj.get(_advid);
        // Without parameters for the id, the callback fails at once and nothing is queued.
        if (paramsObj == null) {
            ULLog.e(TAG, String.format("getAdvItem : Advid %s Has None NativeAdvParams, Ignore This Advid !", _advid));
            _callback.onGetAdItemFailed(_advInfoObj, null, "param is null");
            return;
        }
        JsonValue paramsProbabilityObj = null;
        if (paramProbabilityListObj != null)
            paramsProbabilityObj = paramProbabilityListObj.get(_advid);
        // Stays empty when no probability list is configured for this id.
        String probabilityStr ="";
        if(paramsProbabilityObj!=null)
            probabilityStr = paramsProbabilityObj.asString();
        // Picks one entry of the list. The separator is passed as the regex form of a literal bar.
        String paramStr = ULTool.getProbabilityParamBySplit(paramsObj.asString(),probabilityStr,"\\|");
        // Overwrites the earlier choice, so pollUsingItem follows the latest request for this id.
        randomParamAdvIdMap.put(_advid, paramStr);
        // Keyed by the callback. The same callback registered twice before being served keeps only
        // the later advInfoObj.
        nativeCallBackJsonMap.put(_callback, _advInfoObj);
        Queue<CacheCallback> cachCallbackQueue = getCallbackQueue(paramStr);
        cachCallbackQueue.offer(_callback);
        tryGetItem(paramStr, _advInfoObj);
    }

    /**
     * 尝试获取广告Item
     *
     * @param paramStr
     * @param _advInfoObj
     */
    private void tryGetItem(String paramStr, JsonObject _advInfoObj) {
        printDebug("tryGetItem " + paramStr);
        Object usingResponse = nativeResponseUsingMap.get(paramStr);
        Long usingResponseTimeOut = nativeResponseUsingTimeOutMap.get(paramStr);
        // An expired in-use response is disposed before being replaced. Stored responses must be
        // ULNativeAdvResponseDataItem, or this cast throws.
        if (usingResponse != null && usingResponseTimeOut != null && usingResponseTimeOut < System.currentTimeMillis()) {// 当前使用的进行释放
            ((ULNativeAdvResponseDataItem) usingResponse).onDispose();
        }

        // Example: with a 15000 ms timeout, a response put in use at 100000 has deadline 115000. A
        // call at 110000 reuses it; a call at 116000 disposes it and looks in the cache.
        if (usingResponse == null || (usingResponseTimeOut != null && usingResponseTimeOut < System.currentTimeMillis())) {// 当前没有使用中的，或者当前使用中的已经时效
            // 寻找可用缓存
            Queue<Object> cacheQueue = getNativeResponseCacheQueue(paramStr);
            Object cachedResponse = cacheQueue.poll();
            if (cachedResponse == null) {// 当前无可用缓存,开始添加
                Boolean requesting = requestingMap.get(paramStr);
                // A load is already pending. The callback stays queued, and advCallback serves it
                // when the load ends.
                if (requesting != null && requesting) {
                    return;
                } else {
                    requestingMap.put(paramStr, true);
                    ULINativeAdvItem nativeItem = nativeAdvItemMap.get(paramStr);
                    if (nativeItem == null) {// 当前无适配器,创建新的适配器
                        // Without an Activity no adapter can be built. The flag is cleared, so a
                        // later call after setActivity can retry.
                        if (showActivity == null) {
                            ULLog.e(TAG, "tryGetItem showActivity Is Null,Ignore This Request! Please Use Function setActivity!");
                            requestingMap.remove(paramStr);
                            callFailed(paramStr, "showActivity is null");
                            return;
                        }
                        nativeItem = nativeAdvItemProvider.getItem(showActivity, paramStr, advCallback);
                        nativeAdvItemMap.put(paramStr, nativeItem);
                    }
                    // The result arrives through advCallback, not here. Queued callbacks wait
                    // until then.
                    nativeItem.load(_advInfoObj);// 开始加载新的广告
                    return;
                }
            }
            usingResponse = cachedResponse;
            nativeResponseUsingMap.put(paramStr, cachedResponse);
            // The new in-use deadline is now plus responseCacheTimeout.
            nativeResponseUsingTimeOutMap.put(paramStr, System.currentTimeMillis() + responseCacheTimeout);
            nativeItemParamsMap.put(cachedResponse, paramStr);
        }
        // Reached both for a fresh response and for an unexpired one being reused. In both cases
        // every queued caller gets the same object.
        callSuccess(paramStr, usingResponse);
    }

    /**
     * 调用成功
     *
     * @param paramStr
     * @param response
     */
    private void callSuccess(String paramStr, Object response) {
        printDebug("tryGetItem callSuccess " + paramStr);
        Queue<CacheCallback> cacheQueue = getCallbackQueue(paramStr);
        CacheCallback cachCallback = null;
        // Drains the queue and removes each callback's advInfoObj entry, so nativeCallBackJsonMap
        // does not keep served callbacks.
        while ((cachCallback = cacheQueue.poll()) != null) {
            JsonObject cacheJsonObject = nativeCallBackJsonMap.get(cachCallback);
            nativeCallBackJsonMap.remove(cachCallback);
            cachCallback.onGetAdItem(cacheJsonObject, response);
        }
    }

    /**
     * 调用失败
     *
     * @param paramStr
     */
    private void callFailed(String paramStr, Object errorMsg) {
        printDebug("tryGetItem callFailed " + paramStr);
        Queue<CacheCallback> cacheQueue = getCallbackQueue(paramStr);
        CacheCallback cachCallback = null;
        // Same draining as callSuccess. Every waiter gets a null response and the same error.
        while ((cachCallback = cacheQueue.poll()) != null) {
            JsonObject cacheJsonObject = nativeCallBackJsonMap.get(cachCallback);
            nativeCallBackJsonMap.remove(cachCallback);
            cachCallback.onGetAdItemFailed(cacheJsonObject, null, errorMsg);
        }
    }

    /**
     * 通过广告id获取当前正在使用的广告请求
     *
     * @param advid
     * @return
     */
    public Object pollUsingItem(String advid) {
        // Uses only the latest parameter string chosen for the id.
        String paramStr = randomParamAdvIdMap.get(advid);
        if (paramStr == null) {
            ULLog.e(TAG, String.format("getNativeResponseUsingMap : Advid %s Has None randomParam, Ignore This Advid !", advid));
            return null;
        }
        Object response = nativeResponseUsingMap.get(paramStr);
        // Removing the in-use entry makes the next tryGetItem for this string take a new response.
        // The stale deadline entry is then ignored, because usingResponse is null.
        nativeResponseUsingMap.remove(paramStr);
        return response;
    }

    /**
     * 广告缓存获取结果回调接口
     *
     */
    public static interface CacheCallback {
        void onGetAdItem(JsonObject _advInfoObj, Object response);

        void onGetAdItemFailed(JsonObject _advInfoObj, Object response, Object errorMsg);
    }

    public static void printDebug(String msg) {
        if (debug) {
            ULLog.i(TAG, msg);
        }
    }
}
