/*
 * Drives one drift ad placement from request to display. load sends a request through
 * AdRequestClient. onAdResponse stores the returned unit and hands it to a DriftMaterialLoader,
 * whose AdLoader callbacks come back into this class. Each step reports an event through
 * EventReporter, and outcomes reach DriftAdListener on the main thread. show works only after
 * onAdResponse has stored the unit and onAdLoaded has created the DriftAdView; reset clears both.
 */
package com.sigmob.sdk.drift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.sdk.base.common.AdLoader;
import com.sigmob.sdk.base.common.Constants;
import com.sigmob.sdk.base.common.SDKConfig;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.common.report.EventReporter;
import com.sigmob.sdk.base.common.report.ReportEvent;
import com.sigmob.sdk.base.common.utils.ClientMetadata;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.base.network.AdRequestClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DriftAdManager implements AdRequestClient.Listener, AdLoader.Listener {
    private DriftAdView adView;
    private DriftMaterialLoader materialLoader;

    private DriftAdListener listener;
    private Context context;
    private String placementId;
    private BaseAdUnit adUnit;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public DriftAdManager(Context context, String placementId, DriftAdListener listener) {

        // On an empty placement or a null context, the listener is told synchronously and every
        // field stays null. show then reports ERROR_SIGMOB_AD_PLAY, and getDriftFile returns null.
        if (TextUtils.isEmpty(placementId)) {
            SigmobLog.e("placement is empty");
            if (listener != null) {
                listener.onDriftAdError(SigmobError.ERROR_SIGMOB_REQUEST, placementId);
            }
            return;
        }

        if (context == null) {
            SigmobLog.e("context is null");
            if (listener != null) {
                listener.onDriftAdError(SigmobError.ERROR_SIGMOB_REQUEST, placementId);
            }
            return;
        }
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        this.materialLoader = new DriftMaterialLoader(this);
    }

    /**
     * Logs the error, then delivers it on the main thread, whatever thread the failure came from.
     */
    private void notifyError(final SigmobError error, final String placementId) {
        SigmobLog.d("onDriftError: " + error + " :placementId: " + placementId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (listener != null) {
                    listener.onDriftAdError(error, placementId);
                }
            }
        });
    }

    /**
     * category carries the event name, and sub_category carries the numeric error code as text.
     */
    private void reportErrorEvent(String event, BaseAdUnit adUnit, int errorCode, String error_message) {
        EventReporter reportClient = EventReporter.getInstance();

        Map<String, String> body = new HashMap<>();
        body.put("category", event);
        body.put("sub_category", String.valueOf(errorCode));
        body.put("error_message", error_message);

        reportClient.report(adUnit, "9", 3, null, event, body);
    }

    private void reportEvent(String sub_category, String event, BaseAdUnit adUnit, String placementId) {
        EventReporter reportClient = EventReporter.getInstance();

        Map<String, String> body = new HashMap<>();
        // sub_category is left out of the body when null, for example on load start and close.
        if (sub_category != null) {
            body.put("sub_category", sub_category);
        }
        body.put(Constants.AD_TYPE, "3");
        body.put("platform", "sigmob");
        body.put("placement_id", placementId);
        reportClient.report(adUnit, "5", 3, placementId, event, body);
    }

    /**
     * Needs adUnit from onAdResponse and adView from onAdLoaded. Unlike the other errors, this one
     * is delivered synchronously on the caller's thread.
     */
    public void show() {
        if (adView == null || adUnit == null || context == null || materialLoader == null) {
            if (listener != null) {
                listener.onDriftAdError(SigmobError.ERROR_SIGMOB_AD_PLAY, placementId);
            }
        } else {
            adView.onShow(context, 0, adUnit);
            materialLoader.showAd(context, adUnit, null);
        }
    }

    @Override
    public void onAdLoadStart(BaseAdUnit adUnit) {
        // The placement id comes from the ad unit here, not from this.placementId.
        reportEvent(null, "loadstart", adUnit, adUnit.getadslot_id());
    }

    @Override
    public void onAdResponse(BaseAdUnit adUnit, LoadAdRequest request) {
        reportEvent("1", ReportEvent.RESPOND.getValue(), adUnit, placementId);
        // Stored before the material load so that onAdLoaded, onAdShow and onAdClose can read it.
        this.adUnit = adUnit;
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("AD_UNIT_KEY", adUnit);
        // The request id's hashCode is widened to long and may be negative.
        extras.put("broadcastIdentifier", (long) adUnit.getRequest_id().hashCode());
        materialLoader.loadAd(context, extras, adUnit);
    }
    @Override
    public void onAdLoadFailed(BaseAdUnit sdkAdUnit, String error_message) {
        reportEvent("0", ReportEvent.LOADEND.getValue(), sdkAdUnit, sdkAdUnit.getadslot_id());
        // Every material failure is reported as ERROR_SIGMOB_FILE_DOWNLOAD; only the message
        // varies.
        reportErrorEvent(ReportEvent.LOADEND.getValue(), sdkAdUnit, SigmobError.ERROR_SIGMOB_FILE_DOWNLOAD.getErrorCode(), error_message);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriftAdError(SigmobError.ERROR_SIGMOB_FILE_DOWNLOAD, placementId);
                }
            }
        });
    }

    @Override
    public void onAdRequestFailed(SigmobError error, String message, LoadAdRequest request) {
        reportErrorEvent(ReportEvent.RESPOND.getValue(), null, error.getErrorCode(), message);
        reportEvent("0", ReportEvent.RESPOND.getValue(), null, placementId);
        // Uses the request's own placement id rather than the field.
        notifyError(error, request.getPlacementId());
    }

    /**
     * Null until the loader's download callback has set a file, and also when no image was found
     * on disk.
     */
    public File getDriftFile(){
        if(materialLoader != null){
            return materialLoader.getMaterialFile();
        }
        return null;
    }

    @Override
    public void onAdLoaded(BaseAdUnit adUnit) {
        // Built from the unit stored in onAdResponse, not from the callback's argument.
        adView = DriftAdView.create(this.adUnit);
        reportEvent("1", "loadend", adUnit, adUnit.getadslot_id());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriftAdReceive(placementId);
                }
            }
        });
    }

    public void load() {

        // No ad unit exists yet, so INIT goes in as the sub_category with a null unit.
        reportEvent(ReportEvent.INIT.getValue(), ReportEvent.REQUEST.getValue(), null, placementId);

        // Metadata is refreshed before the uid is read for the request.
        ClientMetadata.update();
        LoadAdRequest request = new LoadAdRequest(ClientMetadata.getUid(), this.placementId, 3, null, null);
        AdRequestClient.send(SDKConfig.sharedInstance().getAdsUrl(), request, this);

    }

    @Override
    public void onAdShow(BaseAdUnit adUnit) {
        // Uses the view created in onAdLoaded, then tells the listener on the main thread.
        adView.onPresent(this.context, 0, this.adUnit);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriftAdPresent(placementId);
                }
            }
        });

    }

    public void reset() {
        // After a reset, show fails and onAdClose stays silent until another response and load
        // complete.
        adUnit = null;
        adView = null;
    }

    @Override
    public void onAdClick(BaseAdUnit sdkAdUnit) {

    }

    public void reportClose() {
        // Reported as "close_drift", which is separate from the "close" event sent in onAdClose.
        reportEvent(null, "close_drift", adUnit, placementId);
    }

    @Override
    public void onAdClose(BaseAdUnit adUnit) {
        // The close is reported and forwarded only while an ad unit is held.
        if (this.adUnit != null) {
            reportEvent(null, "close", this.adUnit, this.adUnit.getadslot_id());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDriftAdClose(placementId);
                    }
                }
            });
        }
    }

}
