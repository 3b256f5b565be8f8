package com.valretix.room_sigmob.platform.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.sdk.base.common.NetworkManager;
import com.sigmob.sdk.base.common.SDKConfig;
import com.sigmob.sdk.base.common.utils.ClientMetadata;
import com.sigmob.sdk.base.common.utils.FileNameUtils;
import com.sigmob.sdk.base.common.utils.StorageUtils;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.base.network.AdRequestClient;
import com.sigmob.volley.toolbox.d;
import com.sigmob.volley.toolbox.d.a;
import com.sigmob.volley.toolbox.f;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.ReflectHelper;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;

import java.io.File;

/**
 * Sigmob splash: requests an ad unit for the third-party block id, downloads its image, and shows it in the
 * container for {@link #SHOW_MILLIS} with the skip view on top, ticking every second.
 */
public class SigMobSplash extends BaseSplashPlatform implements AdRequestClient.Listener {
    private static final String TAG = "ValretixAds_SigMobSplash";
    private static final int AD_TYPE_SPLASH = 4;
    private static final long SHOW_MILLIS = 5000;

    private Activity mActivity;
    private String mThirdBlockId;
    private SplashAdListener mListener;
    private Bitmap mImage;
    private ImageView mAdView;
    private CountDownTimer mTimer;
    private long mMillisLeft = SHOW_MILLIS;

    @Override
    public boolean isSDKIncluded() {
        return ReflectHelper.classExists("com.sigmob.sdk.base.network.AdRequestClient");
    }

    @Override
    public void preload(Activity activity, String appKey, String appSecret, String thirdBlockId, String ourBlockId,
                        SplashAdListener listener) {
        mActivity = activity;
        mThirdBlockId = thirdBlockId;
        mListener = listener;
        ClientMetadata.update();
        AdRequestClient.send(SDKConfig.sharedInstance().getAdsUrl(),
                new LoadAdRequest(ClientMetadata.getUid(), thirdBlockId, AD_TYPE_SPLASH, null, null), this);
    }

    @Override
    public void onAdResponse(BaseAdUnit adUnit, LoadAdRequest request) {
        String imageUrl = adUnit.getMaterial() == null ? null : adUnit.getMaterial().image_src;
        if (imageUrl == null) {
            mListener.onAdsFailure(mThirdBlockId, SigmobError.ERROR_SIGMOB_REQUEST.getErrorCode(), "ad has no image");
            return;
        }
        d download = new d();
        download.a = imageUrl;
        download.b = a.PICTURE;
        download.c = StorageUtils.getDownloadDir() + File.separator + FileNameUtils.fromUrl(imageUrl);
        NetworkManager.getDownloadQueue().a(download, new f.a() {
            @Override
            public void a(d request) {
                mImage = BitmapFactory.decodeFile(request.c);
                if (mImage == null) {
                    mListener.onAdsFailure(mThirdBlockId, SigmobError.ERROR_SIGMOB_FILE_DOWNLOAD.getErrorCode(),
                            "image can not be decoded");
                } else {
                    mListener.onAdsReady(mThirdBlockId);
                }
            }

            @Override
            public void a(d request, long loaded, long total) {
            }

            @Override
            public void b(d request) {
            }

            @Override
            public void c(d request) {
                mListener.onAdsFailure(mThirdBlockId, SigmobError.ERROR_SIGMOB_FILE_DOWNLOAD.getErrorCode(),
                        request.i.getMessage());
            }
        });
    }

    @Override
    public void onAdRequestFailed(SigmobError error, String message, LoadAdRequest request) {
        LogUtil.d(TAG, "request failed for " + mThirdBlockId + ": " + message);
        mListener.onAdsFailure(mThirdBlockId, error.getErrorCode(), message);
    }

    @Override
    public void show(ViewGroup container, String thirdBlockId, String ourBlockId) {
        mAdView = new ImageView(mActivity);
        mAdView.setImageBitmap(mImage);
        mAdView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdsClick(mThirdBlockId);
            }
        });
        container.addView(mAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mSkipView != null) {
            if (mSkipView.getParent() == null) {
                container.addView(mSkipView);
            }
            mSkipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    mListener.onAdSkip(mMillisLeft);
                }
            });
        }
        mListener.onAdsPresent(mThirdBlockId);
        mTimer = new CountDownTimer(SHOW_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mMillisLeft = millisUntilFinished;
                mListener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finish();
                mListener.onAdsDismissed(mThirdBlockId, 0);
            }
        };
        mTimer.start();
    }

    /** Stops the count-down and takes the ad out of its container. */
    private void finish() {
        mTimer.cancel();
        if (mSkipView != null) {
            mSkipView.setOnClickListener(null);
        }
        ((ViewGroup) mAdView.getParent()).removeView(mAdView);
    }
}
