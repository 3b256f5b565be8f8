package com.valretix.adutil.network;

import com.valretix.common.utils.LogUtil;

/** Ad event reports (03 request, 04 loaded, 05 impression, 06 click, 07 close, 08 completed, 14 show called, 16 skipped); the destination is unknown, so they are logged. */
public class ReportHelper {
    private static final String TAG = "ValretixAds_Report";
    private static final ReportHelper INSTANCE = new ReportHelper();

    public static ReportHelper getInstance() {
        return INSTANCE;
    }

    public void reportSplash(Builder builder) {
        report("Splash", builder);
    }

    public void reportBanner(Builder builder) {
        report("Banner", builder);
    }

    public void reportFeedAd(Builder builder) {
        report("Feed", builder);
    }

    public void reportInterstitial(Builder builder) {
        report("Interstitial", builder);
    }

    public void reportVideo(Builder builder) {
        report("Video", builder);
    }

    public void reportNative(Builder builder) {
        report("Native", builder);
    }

    private void report(String adType, Builder b) {
        LogUtil.d(TAG, adType + " event=" + b.eventType + " blockId=" + b.blockId + " dsp=" + b.dspId + " " + b.dspVersion);
    }

    public static class Builder {
        private String blockId;
        private String eventType;
        private String dspId;
        private String dspVersion;

        public Builder setBlockId(String blockId) {
            this.blockId = blockId;
            return this;
        }

        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setDspId(String dspId) {
            this.dspId = dspId;
            return this;
        }

        public Builder setDspVersion(String dspVersion) {
            this.dspVersion = dspVersion;
            return this;
        }
    }
}
