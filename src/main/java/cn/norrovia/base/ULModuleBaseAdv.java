/*
 * Abstract base for ad modules. It builds a per-type priority map by merging the types a subclass
 * disables with the priorities read from configuration. It then registers listeners on the shared
 * event dispatcher: a prepare event arms a one-shot show listener at that type's priority.
 * showNextAdv dispatches show events and reports failure when nothing handled them. The remaining
 * helpers report ad results through ULCallBackManager or JSON-RPC calls. Construction also
 * forwards splash lifecycle events when the subclass implements ULISplashLifeCycle, and
 * setDisableAdvPriority must run before initModuleBaseAdv.
 */
package cn.norrovia.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.norrovia.base.myinterface.ULIAdv;
import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 广告模块基类
 *
 */
public abstract class ULModuleBaseAdv extends ULModuleBase implements ULIAdv {


    private final static String TAG = "ULModuleBaseAdv";

    /**
     * Maps each advType to a priority, where -2 means unavailable. It stays null until
     * setDisableAdvPriority or mergeAdvPriority runs. After mergeAdvPriority it holds an entry for
     * every advType, which setListener relies on when it unboxes the values to int.
     */
    public HashMap<advType, Integer> advPriorityMap = null;

    /**
     * Every constant name must keep the four-letter "type" prefix, because the result helpers
     * strip the first four characters to build the callback name. typeGift and typeIcon have no
     * listener in setListener and no case in showNextAdv.
     */
    public enum advType {
        typeSplash,// 开屏
        typeVideo,// 视频
        typeBanner,// 横幅
        typeInterstitial,// 插屏
        typeGift,// 礼包广告
        typeIcon,// 浮标
        typeUrl,// URL广告
        typeEmbedded// 嵌入式广告
    }

    /**
     * Runs inside the superclass constructor chain, so subclass field initializers and constructor
     * bodies have not run yet. Splash listeners use the inherited priority value as it stands
     * after super().
     */
    public ULModuleBaseAdv() {
        super();
        setBaseAdvListener();
        onConstructorAdv();
    }

    /**
     * 合并广告优先级，注册广告监听，并初始化子类广告
     */
    public void initModuleBaseAdv(HashMap<advType, Integer> setAdvPriorityMap) {
        // mergeAdvPriority must come first: it fills advPriorityMap for every type, and
        // setListener would throw a NullPointerException unboxing a missing entry.
        mergeAdvPriority(setAdvPriorityMap);
        setListener();
        initModuleAdv();
    }

    /**
     * 模块设置自身不可用的广告类型，须在initModuleBaseAdv()前调用
     *
     * @param disableParam 不可用的广告类型
     */
    public void setDisableAdvPriority(advType... disableParam) {
        // Replaces any earlier map, so a second call discards the first set. Listed types get -2.
        // Unlisted types stay absent, and absence is what mergeAdvPriority reads as "this module
        // supports the type". With no arguments the map is empty, so configuration decides every
        // type.
        advPriorityMap = new HashMap<>();
        for (advType type : disableParam) {
            advPriorityMap.put(type, -2);
        }
    }

    /**
     * 将子类设置的不可用广告类型与cop配置的优先级合并(-2表示不可用)
     * 子类未调用setDisableAdvPriority()时，所有广告类型均不可用
     *
     * @param params cop中对应模块配置的各广告类型优先级
     */
    public void mergeAdvPriority(HashMap<advType, Integer> params) {
        // A type already in the map is one the subclass disabled, and it keeps -2. Any other type
        // takes the configured value if it is greater than -2, otherwise -2. Example: with
        // typeSplash disabled and params {typeVideo:3, typeBanner:-2}, splash stays -2 with a
        // warning, video becomes 3, and banner and every unconfigured type become -2 with an
        // error. params must be non-null on this path.
        if (advPriorityMap != null) {
            for (advType type : advType.values()) {
                if (advPriorityMap.get(type) != null) {// 广告不可用
                    ULLog.w(TAG, type.name() + "广告类型在" + getClass().getSimpleName() + "中不可用");
                } else {// 广告可用
                    // A configured -1 passes this test and is stored, but setOneAdvListener still
                    // ignores it because it registers only priorities of 0 or more.
                    if (params.get(type) != null && params.get(type) > -2) {// cop配置可用
                        advPriorityMap.put(type, params.get(type));
                    } else {
                        advPriorityMap.put(type, -2);// cop配置不可用
                        ULLog.e(TAG, type.name() + "广告类型在" + getClass().getSimpleName() + "中可用,但cop未配置.");
                    }
                }
            }
        } else {
            // Without a prior setDisableAdvPriority call, every type becomes -2, so setListener
            // registers no show listeners for this module.
            ULLog.e(TAG, getClass().getSimpleName() + "模块未设置自身不可用广告类型优先级,默认该模块中所有广告类型均不可用,开发人员请注意修改!");
            advPriorityMap = new HashMap<>();
            for (advType type : advType.values()) {
                advPriorityMap.put(type, -2);
            }
        }
    }

    /**
     * 根据广告id获取所在组的广告信息
     */
    public static JsonObject getBaseAdvInfoObjById(String id) {
        // Resolves the id to a group name first, then returns that group's object from the
        // "s_sdk_common_base_adv_info" section. It returns null when the section or the group
        // object is missing.
        JsonObject commonObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        if (commonObj == null) return null;
        JsonObject commonCopObj = ULTool.GetJsonValObject(commonObj, getBaseAdvInfoGroupIdById(id), null);
        if (commonCopObj == null) return null;
        return commonCopObj;
    }

    /**
     * 根据广告id获取广告类型
     */
    public static String getBaseAdvInfoTypeById(String id) {
        // Same lookup as getBaseAdvInfoObjById, but it returns the group's "type" string, or ""
        // when the section, group or field is missing.
        String result = "";
        JsonObject commonObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        if (commonObj == null) return result;
        JsonObject commonCopObj = ULTool.GetJsonValObject(commonObj, getBaseAdvInfoGroupIdById(id), null);
        if (commonCopObj == null) return result;
        result = ULTool.GetJsonVal(commonCopObj, "type", "");
        return result;
    }

    /**
     * 根据广告id获取组号
     */
    public static String getBaseAdvInfoGroupIdById(String id) {
        // Scans the section's members in order and returns the name of the first member whose
        // "group" array contains the id as a string. Example: {"g1":{"group":["a","b"]}} with id
        // "b" returns "g1". It returns "" when nothing matches or the id is null. Each member
        // value must be an object and each group element a string, or asObject/asString throws.
        // Members with no group or an empty group are skipped.
        String result = "";
        JsonObject commonObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_adv_info", null);
        if (commonObj == null) return result;
        for (JsonObject.Member member : commonObj) {
            String name = member.getName();
            JsonValue group = member.getValue().asObject().get("group");
            if (group == null) continue;
            JsonArray json = group.asArray();
            if (json.size() <= 0) continue;
            Iterator<JsonValue> jIterator = json.iterator();
            while (jIterator.hasNext()) {
                String value = jIterator.next().asString();
                if (value.equals(id)) {// 组号替换
                    result = name;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * 实现了ULISplashLifeCycle的模块注册开屏生命周期监听
     */
    private void setBaseAdvListener() {
        // Checked once per instance, during construction, so the splash listeners are added
        // exactly once for each module object.
        if (this instanceof ULISplashLifeCycle) {
            setSplashLifeCycleListener();
        }
    }


    private void setSplashLifeCycleListener() {

        final ULISplashLifeCycle lifeCycle = (ULISplashLifeCycle) this;

        // The eight splash events are each forwarded to the matching ULISplashLifeCycle method.
        // All use the module's inherited priority.
        ULEventDispatcher.getInstance().addEventListener("eventOnSplashStart", priority, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                lifeCycle.onSplashStart();
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventOnSplashResume", priority,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        lifeCycle.onSplashResume();
                    }
                });

        ULEventDispatcher.getInstance().addEventListener("eventOnSplashPause", priority,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        lifeCycle.onSplashPause();
                    }
                });

        ULEventDispatcher.getInstance().addEventListener("eventOnSplashStop", priority,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        lifeCycle.onSplashStop();
                    }
                });

        ULEventDispatcher.getInstance().addEventListener("eventOnSplashRestart", priority,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        lifeCycle.onSplashRestart();
                    }
                });

        ULEventDispatcher.getInstance().addEventListener("eventOnSplashDestroy", priority,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        lifeCycle.onSplashDestroy();
                    }
                });

        ULEventDispatcher.getInstance().addEventListener("eventOnSplashActivityResult", priority,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        // event.data must be a Bundle, or the cast throws; null data throws on
                        // getInt. Missing int keys read as 0 and a missing "intent" reads as null,
                        // per Bundle's defaults.
                        final Bundle bundle = (Bundle) event.data;
                        int requestCode = bundle.getInt("requestCode");
                        int resultCode = bundle.getInt("resultCode");
                        Intent data = bundle.getParcelable("intent");
                        lifeCycle.onSplashActivityResult(requestCode, resultCode, data);
                    }
                });

        ULEventDispatcher.getInstance().addEventListener("eventOnSplashDispatchTouchEvent", priority,
                new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        // The event payload is cast directly, so it must be a MotionEvent or null.
                        lifeCycle.onSplashDispatchTouchEvent((MotionEvent) event.data);
                    }
                });

    }


    /**
     * Registers a prepare/show pair for splash, video, banner, interstitial, url and embedded,
     * each at that type's merged priority. Types below 0 are skipped inside setOneAdvListener. The
     * class name is captured once for the log lines.
     */
    public void setListener() {// 按各广告类型的优先级注册广告展示监听
        final String className = getClass().getSimpleName();
        // splash
        setOneAdvListener("eventPrepareShowSplashAdv", "eventShowSplashAdv",
                advPriorityMap.get(advType.typeSplash), new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        // Propagation is stopped before logging and showing, so it is already
                        // stopped even if the show call throws. The event payload is cast to
                        // JsonValue for the subclass's show method.
                        event.stopImmediatePropagation();
                        ULLog.i(TAG, "openAdv:(" + className + ")[splash]----开始展示");
                        showSplashAdv((JsonValue) event.data);
                    }
                });
        // video
        setOneAdvListener("eventPrepareShowVideoAdv", "eventShowVideoAdv",
                advPriorityMap.get(advType.typeVideo), new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        event.stopImmediatePropagation();
                        ULLog.i(TAG, "openAdv:(" + className + ")[video]----开始展示");
                        showVideoAdv((JsonValue) event.data);
                    }
                });
        // banner
        setOneAdvListener("eventPrepareShowBannerAdv", "eventShowBannerAdv",
                advPriorityMap.get(advType.typeBanner), new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        event.stopImmediatePropagation();
                        ULLog.i(TAG, "openAdv:(" + className + ")[banner]----开始展示");
                        showBannerAdv((JsonValue) event.data);
                    }
                });
        // interstitial
        setOneAdvListener("eventPrepareShowIntersititialAdv", "eventShowIntersititialAdv",
                advPriorityMap.get(advType.typeInterstitial), new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        event.stopImmediatePropagation();
                        ULLog.i(TAG, "openAdv:(" + className + ")[interstitial]----开始展示");
                        showInterstitialAdv((JsonValue) event.data);
                    }
                });
        // url
        setOneAdvListener("eventPrepareShowUrlAdv", "eventShowUrlAdv",
                advPriorityMap.get(advType.typeUrl), new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        event.stopImmediatePropagation();
                        ULLog.i(TAG, "openAdv:(" + className + ")[url]----开始展示");
                        showUrlAdv((JsonValue) event.data);
                    }
                });
        // embedded
        setOneAdvListener("eventPrepareShowEmbeddedAdv", "eventShowEmbeddedAdv",
                advPriorityMap.get(advType.typeEmbedded), new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        event.stopImmediatePropagation();
                        ULLog.i(TAG, "openAdv:(" + className + ")[embedded]----开始展示");
                        showEmbeddedAdv((JsonValue) event.data);
                    }
                });

    }


    /********************************************************
     * 前台应用--触发广告展示逻辑 start
     ********************************************************/

    /**
     * 监听前台广告预加载事件，触发时以同一优先级为广告展示事件注册一次性监听
     *
     * @param eventPrepareAdv 广告预加载事件名称（前台）
     * @param eventShowAdv    广告展示事件名称（前台）
     * @param eventAdvPriori  前台设置的广告优先级
     * @param callback        广告显示具体方法
     */
    private void setOneAdvListener(final String eventPrepareAdv, final String eventShowAdv,
                                   final int eventAdvPriori, final ULEvent.EventCallBack callback) {
        // Both -2 and -1 end here, so a type with a negative priority never reacts to its prepare
        // event.
        if (eventAdvPriori < 0) return; // 前台设置的广告优先级为不可用的，不添加广告预加载事件的监听
        // Each dispatch of the prepare event adds another one-shot show registration at the same
        // priority. Two prepares before one show therefore register the callback twice.
        ULEventDispatcher.getInstance().addEventListener(eventPrepareAdv, eventAdvPriori
                , new ULEvent.EventCallBack() {
                    @Override
                    public void callEvent(ULEvent event) {
                        // once() ties the show callback to a single occurrence of the show event,
                        // so the module must be prepared again before each show.
                        ULEventDispatcher.getInstance().once(eventShowAdv, eventAdvPriori, callback);
                    }
                });
    }


    /************************************
     * 前台应用--触发广告展示逻辑  end
     *********************************/

    /**
     * 派发对应类型的广告展示事件，无模块处理时回调失败
     *
     * @param type
     * @param json
     * @param isBanTwoStep 为true时不展示
     */
    protected void showNextAdv(advType type, JsonObject json, boolean isBanTwoStep) {
        // With isBanTwoStep true the method returns without dispatching and without any failure
        // report.
        if (isBanTwoStep) return;
        // 广告展示
        switch (type) {
            case typeSplash:
                // A false result from dispatchEventWith is treated as "no module handled the
                // show". For splash, the splash screen is removed before the failure is reported,
                // so the game still starts.
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowSplashAdv", json)) {
                    ULSplashActivity.removeULSplash();//关闭splash 进入game
                    showFailed(type, json);
                }
                break;
            case typeVideo:
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowVideoAdv", json)) {
                    showFailed(type, json);
                    // The toast text comes from the "s_sdk_adv_toast_msg_when_fail" key, falling
                    // back to the built-in message. It is sent as the payload of a separate toast
                    // event after the failure callback.
                    String msg = ULTool.getCopOrConfigString("s_sdk_adv_toast_msg_when_fail", "广告未准备好，请稍后重试");
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowToastWhenAdvFailed", msg);
                }
                break;
            case typeBanner:
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowBannerAdv", json)) {
                    showFailed(type, json);
                }
                break;
            case typeInterstitial:
                // The event name's spelling must match the one registered in setListener exactly,
                // or no listener would receive it.
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowIntersititialAdv", json)) {
                    showFailed(type, json);
                }
                break;
            case typeUrl:
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowUrlAdv", json)) {
                    showFailed(type, json);
                }
                break;
            case typeEmbedded:
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShowEmbeddedAdv", json)) {
                    showFailed(type, json);
                }
                break;
            // typeGift and typeIcon land here: nothing is dispatched and no failure is reported.
            default:
                break;
        }
    }

    /**
     * Unlike the other result helpers it does not log, and it calls the subclass's onShowFailed
     * hook before the failed callback entry.
     */
    protected void showFailed(advType type, JsonObject json) {
        String typeStr = type.name();
        // Strips the "type" prefix and lowercases the rest: typeInterstitial gives "Interstitial",
        // then "interstitial". That string is the callback key passed with the module's class
        // name.
        String result = typeStr.substring(4, typeStr.length()).toLowerCase();
        onShowFailed(type);
        ULCallBackManager.getInstance().callBackEntry(getClass().getSimpleName(), result,
                ULCallBackManager.CallBackType.failed, json);
    }

    /**
     * Same name derivation as showFailed. It logs and sends the clicked callback without calling
     * any subclass hook.
     */
    protected void showClicked(advType type, JsonObject json) {
        String typeStr = type.name();
        String result = typeStr.substring(4, typeStr.length()).toLowerCase();
        ULLog.i(TAG, "openAdv:(" + getClass().getSimpleName() + ")[" + result + "]----showClicked");
        ULCallBackManager.getInstance().callBackEntry(getClass().getSimpleName(), result,
                ULCallBackManager.CallBackType.clicked, json);
    }

    /**
     * Reports that the ad was shown with the show callback type. It does not call onShowSuccess.
     */
    protected void showAdv(advType type, JsonObject json) {
        String typeStr = type.name();
        String result = typeStr.substring(4, typeStr.length()).toLowerCase();
        ULLog.i(TAG, "openAdv:(" + getClass().getSimpleName() + ")[" + result + "]----showAdv");
        ULCallBackManager.getInstance().callBackEntry(getClass().getSimpleName(), result,
                ULCallBackManager.CallBackType.show, json);
    }

    /**
     * Reports readiness with the ready callback type, using the same name derivation.
     */
    protected void showReady(advType type, JsonObject json) {
        String typeStr = type.name();
        String result = typeStr.substring(4, typeStr.length()).toLowerCase();
        ULLog.i(TAG, "openAdv:(" + getClass().getSimpleName() + ")[" + result + "]----showReady");
        ULCallBackManager.getInstance().callBackEntry(getClass().getSimpleName(), result,
                ULCallBackManager.CallBackType.ready, json);
    }

    /**
     * Reports closing with the close callback type. It does not call onShowCancel.
     */
    protected void showClose(advType type, JsonObject json) {
        String typeStr = type.name();
        String result = typeStr.substring(4, typeStr.length()).toLowerCase();
        ULLog.i(TAG, "openAdv:(" + getClass().getSimpleName() + ")[" + result + "]----showClose");
        ULCallBackManager.getInstance().callBackEntry(getClass().getSimpleName(), result,
                ULCallBackManager.CallBackType.close, json);
    }

    /**
     * nativeData 为原生广告数据，advId、userData 从json中获取
     *
     * @param nativeData
     * @param json
     */
    protected void showNativeAdvResultSuccess(JsonObject nativeData, JsonObject json) {
        // The type looked up from advId is used only for the log line. The RPC payload carries
        // code 1, a fixed message, the native data, and the advId and userData from json, with ""
        // when either is absent.
        String advId = ULTool.GetJsonVal(json, "advId", "");
        String advType = getBaseAdvInfoTypeById(advId);
        ULLog.i(TAG, "openAdv:(" + getClass().getSimpleName() + ")[" + advType + "]----showNativeAdvResultSuccess");
        String userData = ULTool.GetJsonVal(json, "userData", "");
        JsonObject retJson = new JsonObject();
        retJson.add("code", 1);
        retJson.add("msg", "native info request success");
        retJson.add("nativeData", nativeData);
        retJson.add("advId", advId);
        retJson.add("userData", userData);
        NorroViaManager.JsonRpcCall("/c/openNativeAdvResult", retJson);
    }

    /**
     * nativeData 为原生广告数据，advId、userData 从json中获取
     *
     * @param nativeData
     * @param json
     */
    protected void showNativeAdvResultFailed(JsonObject nativeData, JsonObject json) {
        // Same payload shape as the success variant, but with code 0 and a failure message, sent
        // to the same "/c/openNativeAdvResult" path.
        String advId = ULTool.GetJsonVal(json, "advId", "");
        String advType = getBaseAdvInfoTypeById(advId);
        ULLog.i(TAG, "openAdv:(" + getClass().getSimpleName() + ")[" + advType + "]----showNativeAdvResultFailed");
        String userData = ULTool.GetJsonVal(json, "userData", "");
        JsonObject retJson = new JsonObject();
        retJson.add("code", 0);
        retJson.add("msg", "native info request failed");
        retJson.add("nativeData", nativeData);
        retJson.add("advId", advId);
        retJson.add("userData", userData);
        NorroViaManager.JsonRpcCall("/c/openNativeAdvResult", retJson);
    }

    protected void showNativeClickResultFailed(JsonValue json) {
        // json.asObject() throws if the value is not a JSON object. The click-result payload has
        // no nativeData field, only code, msg, advId and userData.
        String advId = ULTool.GetJsonVal(json.asObject(), "advId", "");
        String advType = getBaseAdvInfoTypeById(advId);
        ULLog.i(TAG, "openAdv:(" + getClass().getSimpleName() + ")[" + advType + "]----showNativeClickResultFailed");
        String userData = ULTool.GetJsonVal(json.asObject(), "userData", "");
        JsonObject retJson = new JsonObject();
        retJson.add("code", 0);
        retJson.add("msg", "native click failed");
        retJson.add("advId", advId);
        retJson.add("userData", userData);
        NorroViaManager.JsonRpcCall("/c/clickNativeAdvResult", retJson);
    }

    protected void showNativeClickResultSuccess(JsonValue json) {
        // Success counterpart of showNativeClickResultFailed: code 1 sent to
        // "/c/clickNativeAdvResult".
        String advId = ULTool.GetJsonVal(json.asObject(), "advId", "");
        String advType = getBaseAdvInfoTypeById(advId);
        ULLog.i(TAG, "openAdv:(" + getClass().getSimpleName() + ")[" + advType + "]----showNativeClickResultSuccess");
        String userData = ULTool.GetJsonVal(json.asObject(), "userData", "");
        JsonObject retJson = new JsonObject();
        retJson.add("code", 1);
        retJson.add("msg", "native click success");
        retJson.add("advId", advId);
        retJson.add("userData", userData);
        NorroViaManager.JsonRpcCall("/c/clickNativeAdvResult", retJson);
    }

    protected void showNativeCloseResultSuccess(JsonValue json) {
        // Close results for native ads go to "/c/closeNativeAdvResult", with code 1 here and code
        // 0 in the failed variant.
        String advId = ULTool.GetJsonVal(json.asObject(), "advId", "");
        String advType = getBaseAdvInfoTypeById(advId);
        ULLog.i(TAG, "openAdv:(" + getClass().getSimpleName() + ")[" + advType + "]----showNativeCloseResultSuccess");
        String userData = ULTool.GetJsonVal(json.asObject(), "userData", "");
        JsonObject retJson = new JsonObject();
        retJson.add("code", 1);
        retJson.add("msg", "native close success");
        retJson.add("advId", advId);
        retJson.add("userData", userData);
        NorroViaManager.JsonRpcCall("/c/closeNativeAdvResult", retJson);
    }

    protected void showNativeCloseResultFailed(JsonValue json) {
        // Same payload as showNativeCloseResultSuccess but with code 0 and a failure message.
        String advId = ULTool.GetJsonVal(json.asObject(), "advId", "");
        String advType = getBaseAdvInfoTypeById(advId);
        ULLog.i(TAG, "openAdv:(" + getClass().getSimpleName() + ")[" + advType + "]----showNativeCloseResultFailed");
        String userData = ULTool.GetJsonVal(json.asObject(), "userData", "");
        JsonObject retJson = new JsonObject();
        retJson.add("code", 0);
        retJson.add("msg", "native close failed");
        retJson.add("advId", advId);
        retJson.add("userData", userData);
        NorroViaManager.JsonRpcCall("/c/closeNativeAdvResult", retJson);
    }

    protected void showCloseResultSuccess(JsonValue json) {
        // Non-native close results go to "/c/closeAdvResult". Like every RPC helper here, it reads
        // advId and userData from the incoming object, which must be a JSON object.
        String advId = ULTool.GetJsonVal(json.asObject(), "advId", "");
        String advType = getBaseAdvInfoTypeById(advId);
        ULLog.i(TAG, "openAdv:(" + getClass().getSimpleName() + ")[" + advType + "]----showCloseResultSuccess");
        String userData = ULTool.GetJsonVal(json.asObject(), "userData", "");
        JsonObject retJson = new JsonObject();
        retJson.add("code", 1);
        retJson.add("msg", "close adv success");
        retJson.add("advId", advId);
        retJson.add("userData", userData);
        NorroViaManager.JsonRpcCall("/c/closeAdvResult", retJson);
    }

    protected void showCloseResultFailed(JsonValue json) {
        // Failure counterpart of showCloseResultSuccess: code 0 to "/c/closeAdvResult".
        String advId = ULTool.GetJsonVal(json.asObject(), "advId", "");
        String advType = getBaseAdvInfoTypeById(advId);
        ULLog.i(TAG, "openAdv:(" + getClass().getSimpleName() + ")[" + advType + "]----showCloseResultFailed");
        String userData = ULTool.GetJsonVal(json.asObject(), "userData", "");
        JsonObject retJson = new JsonObject();
        retJson.add("code", 0);
        retJson.add("msg", "close adv failed");
        retJson.add("advId", advId);
        retJson.add("userData", userData);
        NorroViaManager.JsonRpcCall("/c/closeAdvResult", retJson);
    }

    /**
     * 暂停游戏声音
     */
    protected void pauseSound() {
        // Sends an empty JSON object, since the call carries no parameters.
        NorroViaManager.JsonRpcCall("/c/pauseSound", new JsonObject());
    }

    /**
     * 恢复游戏声音
     */
    protected void resumeSound() {
        // Counterpart of pauseSound, also with an empty JSON object as its payload.
        NorroViaManager.JsonRpcCall("/c/resumeSound", new JsonObject());
    }

    /**
     * 展示广告成功回调
     *
     * @param type
     */
    public abstract void onShowSuccess(advType type);

    /**
     * 取消展示广告回调
     *
     * @param type
     */
    public abstract void onShowCancel(advType type);

    /**
     * 展示广告失败回调
     *
     * @param type
     */
    public abstract void onShowFailed(advType type);
}
