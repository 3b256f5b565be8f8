// Stand-in for the Uniplay SDK (com.uniplay.adsdk.NativeAdInfo): one native ad's material. onShow() records the
// impression; onClick(...) opens the landing url (ACTION_VIEW) and is refused (false) before an impression.
package com.uniplay.adsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class NativeAdInfo {
    private final Context mContext;
    private final String mTitle;
    private final String mDesc;
    private final String mIconUrl;
    private final List<String> mImageUrls;
    private final String mClickUrl;
    private boolean mShown;

    NativeAdInfo(Context context, String title, String desc, String iconUrl, List<String> imageUrls, String clickUrl) {
        mContext = context;
        mTitle = title;
        mDesc = desc;
        mIconUrl = iconUrl;
        mImageUrls = imageUrls;
        mClickUrl = clickUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public List<String> getImageUrls() {
        return mImageUrls;
    }

    public String getClickUrl() {
        return mClickUrl;
    }

    public void onShow() {
        mShown = true;
    }

    public boolean onClick(float downX, float downY, float upX, float upY) {
        if (!mShown) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mClickUrl + "?down=" + downX + "," + downY + "&up=" + upX + "," + upY));
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
