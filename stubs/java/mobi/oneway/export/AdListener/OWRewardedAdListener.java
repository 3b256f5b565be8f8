// Stand-in for the Oneway SDK (mobi.oneway.export.AdListener.OWRewardedAdListener): the reward video's callbacks.
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public interface OWRewardedAdListener {
    void onAdReady();

    void onAdShow(String impressionId);

    void onAdClick(String impressionId);

    void onAdClose(String impressionId, OnewayAdCloseType type);

    void onAdFinish(String impressionId, OnewayAdCloseType type, String sign);

    void onSdkError(OnewaySdkError error, String message);
}
