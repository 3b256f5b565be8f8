/*
 * Entry point that initialises ULCop from a context, then registers event listeners that forward
 * activity lifecycle events to NorroViaReflecter. Each "eventPatchOn…" event calls the matching
 * NorroViaReflecter method. The create event passes its event data on as an Activity. Listeners
 * exist only after NorroViaEntrance has run, so events dispatched earlier reach none of them. The
 * key-event listener invokes onBackPressed on a module class by name through reflection.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.reflecter.NorroViaListener;
import cn.norrovia.reflecter.NorroViaReflecter;

/**
 * @ClassName ULPatchEntrance
 * patch 版本入口
 */
public class ULPatchEntrance {
	private static final String TAG = "ULPatchEntrance";

	public static void NorroViaEntrance(Context context) {
		// The context must not be null, because getClass is called on it.
		ULLog.e(TAG, "入口函数被调用!\n" + "参数:" + context.getClass().getSimpleName());
		// ULCop is initialised before any listener is registered, so its configuration is read
		// before lifecycle events are forwarded.
		initMethod(context);
		addListener();
	}

	private static void initMethod(Context context) {
		ULLog.e(TAG, "initMethod");
		ULCop.initCopInfo(context);
	}

	private static void addListener() {
		ULLog.e(TAG, "addListener");
		ULEventDispatcher.getInstance().addEventListener("eventPatchOnCreate",
				-1, new ULEvent.EventCallBack() {
					@Override
					public void callEvent(ULEvent _event) {
						// The event data must be an Activity, or this cast throws. The listener
						// only logs the response string it receives.
						NorroViaReflecter.getInstance().onCreate((Activity) _event.data, new NorroViaListener() {
							@Override
							public void onResponse(String s) {
								ULLog.e(TAG, "onCreate");
								System.out.println("this is my Response " + s);
							}
						});

					}
				});
		ULEventDispatcher.getInstance().addEventListener("eventPatchOnStart",
				-1, new ULEvent.EventCallBack() {
					@Override
					public void callEvent(ULEvent _event) {
						ULLog.e(TAG, "onStart");
						NorroViaReflecter.getInstance().onStart();
					}
				});
		ULEventDispatcher.getInstance().addEventListener("eventPatchOnResume",
				-1, new ULEvent.EventCallBack() {
					@Override
					public void callEvent(ULEvent _event) {
						ULLog.e(TAG, "onResume");
						NorroViaReflecter.getInstance().onResume();
					}
				});
		ULEventDispatcher.getInstance().addEventListener("eventPatchOnPause",
				-1, new ULEvent.EventCallBack() {
					@Override
					public void callEvent(ULEvent _event) {
						ULLog.e(TAG, "onPause");
						NorroViaReflecter.getInstance().onPause();
					}
				});
		ULEventDispatcher.getInstance().addEventListener("eventPatchOnStop",
				-1, new ULEvent.EventCallBack() {
					@Override
					public void callEvent(ULEvent _event) {
						ULLog.e(TAG, "onStop");
						NorroViaReflecter.getInstance().onStop();
					}
				});
		ULEventDispatcher.getInstance().addEventListener("eventPatchOnRestart",
				-1, new ULEvent.EventCallBack() {
					@Override
					public void callEvent(ULEvent _event) {
						ULLog.e(TAG, "onRestart");
						NorroViaReflecter.getInstance().onRestart();
					}
				});
		ULEventDispatcher.getInstance().addEventListener("eventPatchOnDestroy",
				-1, new ULEvent.EventCallBack() {
					@Override
					public void callEvent(ULEvent _event) {
						ULLog.e(TAG, "onDestroy");
						NorroViaReflecter.getInstance().onDestroy();
					}
				});

		ULEventDispatcher.getInstance().addEventListener("eventPatchOnDispatchKeyEvent",
				-1, new ULEvent.EventCallBack() {
					@Override
					public void callEvent(ULEvent _event) {
						ULLog.e(TAG, "onDispatchKeyEvent");
						try {
							// The event data is not inspected, so every dispatched event of this
							// kind leads to the call. If the class cannot be invoked, the
							// exception is caught below and logged.
							NorroViaReflecter.invokeMethod("cn.norrovia.module.modulecheck.MCULManager", "onBackPressed", null, null, null);
						} catch (Exception e) {
							e.printStackTrace();
							Log.e(getClass().getSimpleName(),"测试模块未添加!");
						}
					}
				});
	}
}
