/*
 * Shows one feed ad inside a LinearLayout. The ad comes either from a request through
 * ConfigRequest, answered by onSuccess/onError, or from a bean passed to showAd. A layout is
 * picked by creativeType and its images are loaded with Glide. The impression is reported and
 * ready, click, close and error are forwarded to QYMediaListener. For multi-image creatives,
 * per-URL results are kept in maps keyed by the ad's URL list, and a QYMediaListenerExtend hears
 * once when every image has settled. While attached, EventBus events mark report stages as done,
 * and getAdHeight/getViewHeight give a height estimate.
 */
package com.calsator.libs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.click.AdClickHandler;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.open.QYMediaListener;
import com.calsator.libs.open.QYMediaListenerExtend;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.event.MediaVideoEvent;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.report.ReportMacros;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.service.MediaService;
import com.calsator.libs.util.AdLauncher;
import com.calsator.libs.util.ErrorCodeMapper;
import com.calsator.libs.util.LogUtils;
import com.calsator.libs.util.ScreenUtils;
import com.calsator.libs.util.StringUtils;
import com.calsator.libs.util.TimeFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaAdViewOwn extends LinearLayout implements View.OnClickListener, RequestCallback {
    public static final String TAG = MediaAdViewOwn.class.getName();
    private Context mContext;
    /**
     * Current ad. It is set by onSuccess or showAd, receives touch coordinates from
     * dispatchTouchEvent, and is read by every click path.
     */
    private FlashBean mBean;
    /**
     * Created once a bean is known; the click and event handlers return early while it is null.
     */
    private FlashReportEvent mReportEvent;
    /**
     * May be null; each on*Listener helper below then does nothing.
     */
    private QYMediaListener mListener;

    public static final int FEED_IMG_SIZE_ONE = 1;//信息流单个图片
    public static final int FEED_IMG_SIZE_THREE = 3;//信息流三张图片

    /**
     * Written by onMeasure and only used for logging.
     */
    private int mode;//测量模式
    /**
     * View width and height per URL list, captured when an image of that list first loads
     * successfully; a missing or non-positive pair is captured again on the next success.
     */
    private Map<List<String>, int[]> mAdViewMeasuredWHMap = new ConcurrentHashMap<>();
    /**
     * Maps each image URL to its ad's list of still-pending URLs; all URLs of one ad share the
     * same list object, so removing a settled URL through any key drains it, and an empty list
     * means every image has settled.
     */
    private Map<String, List<String>> mAdImgsMap = new ConcurrentHashMap<>();
    /**
     * Keys are copies of the URL list; List equality compares elements in order, so a fresh copy
     * of ["a","b","c"] finds the entry stored under another copy.
     */
    private Map<List<String>, List<String>> mAdSuccessedImgUrlsMap = new ConcurrentHashMap<>();
    private Map<List<String>, List<String>> mAdFailedImgUrlsMap = new ConcurrentHashMap<>();
    /**
     * Held weakly, so the list may be collected; onResourceReady starts a new one if the reference
     * is cleared.
     */
    private Map<List<String>, WeakReference<List<Drawable>>> mAdSuccessedDrawablesMap = new ConcurrentHashMap<>();

    /**
     * Height estimate in pixels, set by getAdHeight or getBitmapUrlHeight and returned by
     * getViewHeight.
     */
    private int mBitmapUrlHeight = 0;

    /**
     * Sets the context directly instead of through initView; either way mContext is the given
     * context.
     */
    public MediaAdViewOwn(Context context) {
        super(context);
        mContext = context;
    }

    public MediaAdViewOwn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public MediaAdViewOwn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes 0 for image count and width; the answer comes back through onSuccess or onError on
     * this view.
     */
    public void start(String appId, String advertId, QYMediaListener listener) {
        mListener = listener;
        ConfigRequest.getInstance().requestFlashAdForView(appId, advertId, 0, 0, this);
    }

    /**
     * With isBalanceFeedImgSize set and an ad already held, the held ad is shown again through
     * showData without a request, which reports another impression and rebuilds the layout; in
     * every other case a new request is made.
     */
    public void start(String appId, String advertId, QYMediaListener listener, boolean isBalanceFeedImgSize, int feedImgSize, int imgW) {
        mListener = listener;
        if (isBalanceFeedImgSize) {
            if (mBean == null) {
                ConfigRequest.getInstance().requestFlashAdForView(appId, advertId, feedImgSize, imgW, this);
            } else {
                showData();
            }

        } else {
            ConfigRequest.getInstance().requestFlashAdForView(appId, advertId, feedImgSize, imgW, this);
        }
    }

    //showAd:展示信息流广告
    public void showAd(FlashBean bean, QYMediaListener listener) {
        // The listener is stored before the null check so a null bean still reaches it as NO_DATA.
        // An existing report event is kept, so stages it already marked stay marked.
        mListener = listener;
        mBean = bean;
        if (mBean == null) {
            onErrorListener(ErrorCode.NO_DATA);
            return;
        }
        // Type 5 is also the only value onAdvertEvent accepts.
        mBean.advertType = 5;
        if (mReportEvent == null)
            mReportEvent = new FlashReportEvent(mBean.advertType);
        showData();
        getUiWidthHeight();
    }

    @Override
    public void onSuccess(int callbackTag, String jsonData) {
        // Only the first parsed ad is used; any others are ignored.
        List<FlashBean> beanList = FlashBean.parseJson(jsonData);
        if (beanList == null || beanList.isEmpty()) {
            onErrorListener(ErrorCode.NO_DATA);
        } else {
            mBean = beanList.get(0);
            mBean.advertType = 5;
            // Unlike showAd, a new report event is made for every successful response.
            mReportEvent = new FlashReportEvent(mBean.advertType);
            showData();
            getUiWidthHeight();
        }
    }

    @Override
    public void onError(int callbackTag, int errorCode, String msg) {
        // Converts the request's numeric code and message into an ErrorCode for the listener.
        onErrorListener(ErrorCodeMapper.toErrorCode(errorCode, msg));
    }

    /**
     * @Description:延迟记录View的测量宽高
     */
    private void getUiWidthHeight() {
        // The 50 ms delay gives the layout just inflated by showData a chance to be measured
        // first; a view not measured by then records zeros. The no-argument Handler binds to the
        // calling thread's Looper, so this must run on a Looper thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Writes into whichever bean is current when the delay ends, which may differ from
                // the one that scheduled it.
                if (null != mBean) {
                    mBean.view_width = getMeasuredWidth();
                    mBean.view_height = getMeasuredHeight();
                    LogUtils.debug("lwl", "信息流广告:width=" + mBean.view_width + ";height=" + mBean.view_height);
                }

            }
        }, 50);
    }


    /**
     * Order matters: the listener hears onAdReady and the impression is reported before the views
     * are inflated. mReportEvent must already be set, which both onSuccess and showAd ensure.
     */
    private void showData() {
        if (mBean == null) {
            onErrorListener(ErrorCode.NO_DATA);
            return;
        }
        onReadyListener();
        mReportEvent.reportImpression(mBean);
        loadLayoutView(mBean.creativeType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_main) {//布局
        } else if (id == R.id.iv_close) {//关闭按钮
            // Only notifies the listener; the view itself is not removed here.
            bnClose();
        }
    }

    /**
     * 关闭按钮
     */
    private void bnClose() {
        onCloseListener();
    }

    /**
     * Called by the host with the tap coordinates; the window coordinates are also copied into the
     * view fields. Coordinates are stored before the macros in ldp and downUrl are replaced, and
     * the listener hears the click before any navigation. There are three routes: a video creative
     * with a video URL, a redirect request, or bnAdvert.
     */
    public void bnBusiness(float window_down_x, float window_down_y, float window_up_x, float window_up_y) {
        if (mBean == null || mReportEvent == null) return;
        mBean.window_down_x = window_down_x;
        mBean.window_down_y = window_down_y;
        mBean.window_up_x = window_up_x;
        mBean.window_up_y = window_up_y;
        mBean.view_down_x = window_down_x;
        mBean.view_down_y = window_down_y;
        mBean.view_up_x = window_up_x;
        mBean.view_up_y = window_up_y;
        mBean.ldp = ReportMacros.replaceFlashMacros(mBean.ldp, mBean);
        mBean.downUrl = ReportMacros.replaceFlashMacros(mBean.downUrl, mBean);
        onClickListener();
        // Type 8 with a non-blank video URL opens the video ad instead of the landing page or a
        // download.
        if (mBean.creativeType == 8 && !StringUtils.isBlank(mBean.videoUrl)) {
            mReportEvent.reportClick(mBean);
            AdLauncher.openVideoAd(mContext, mBean, mReportEvent);
        } else {
            if (AdClickHandler.needsRedirect(mBean)) {
                // The click is reported before the redirect request, so it is counted whatever the
                // request's outcome.
                mReportEvent.reportClick(mBean);
                AdClickHandler.requestRedirect(mBean, new AdClickHandler.ClickCallback() {
                    @Override
                    public void onSuccess(String downUrl, String clickId, String pkgName) {
                        // The bean is replaced by the redirected one before the service starts, so
                        // the service gets the new download URL, click id and package name.
                        mBean = AdClickHandler.applyRedirect(mBean, downUrl, clickId, pkgName);
                        AdLauncher.startAdService(mContext, mBean, mReportEvent, MediaService.class);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            } else {
                bnAdvert();
            }
        }
    }

    /**
     * 广告点击
     */
    private void bnAdvert() {
        if (mBean == null || mReportEvent == null) return;
        // Reports the click before launching anything, like the other two routes in bnBusiness.
        mReportEvent.reportClick(mBean);
        //尝试打开 deeplink 或者 ldp
        if (AdLauncher.openIntentUri(mContext, mBean.deepLink)) {
            AdLauncher.dispatchAd(mContext, mBean, mReportEvent, MediaService.class);
            if (!StringUtils.isBlank(mBean.deepLink))
                mReportEvent.reportDeeplinkFail(mBean);
        } else {
            mReportEvent.reportDeeplinkSuccess(mBean);
        }
    }

    /**
     * @Description:获取物料图片的地址
     */
    private String getImageUrl() { return getImageUrl(mBean); }

    /**
     * Prefers imgUrl and falls back to the first list entry: a blank imgUrl with list ["x","y"]
     * gives "x"; with neither, null.
     */
    private String getImageUrl(FlashBean bean) {
        if (bean == null) return null;
        if (!StringUtils.isBlank(bean.imgUrl)) {
            return bean.imgUrl;
        } else if (bean.imgUrlList != null && bean.imgUrlList.size() > 0) {
            return bean.imgUrlList.get(0);
        } else return null;
    }

    private void onErrorListener(ErrorCode errorCode) {
        // All four listener helpers share this pattern and do nothing when no listener is set.
        if (mListener == null) return;
        mListener.onAdError(errorCode.getCode(), errorCode.getMessage());
    }

    private void onReadyListener() {
        if (mListener == null) return;
        mListener.onAdReady();
    }

    private void onClickListener() {
        if (mListener == null) return;
        mListener.onAdClick();
    }

    private void onCloseListener() {
        if (mListener == null) return;
        mListener.onAdClose();
    }

    /**
     * Runs on the main thread. Only events whose first value is 5, the type every bean here is
     * given, are handled; the second value names the stage to mark as reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertEvent(AdvertEvent event) {
        if (event == null || mReportEvent == null || event.getFirst() != 5)
            return;
        mReportEvent.markStageReported(event.getSecond());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(MediaVideoEvent event) {
        // Video events mark their position as reported without checking the ad type.
        if (event == null || mReportEvent == null) return;
        mReportEvent.markEventReported(event.getPosition());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the down and up coordinates on the bean before normal dispatch, so child views
        // still get every event; other actions and touches without a bean are ignored.
        if (mBean != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mBean.setCoordinateXY(ev, true);
                    break;
                case MotionEvent.ACTION_UP:
                    mBean.setCoordinateXY(ev, false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadLayoutView(int creativeType) {
        // Clears the previous layout so that showing again does not stack views. Inflating with
        // attachToRoot true returns this view as root, so the uiLayout methods search within this
        // view.
        removeAllViews();
        //再加载真实View
        switch (creativeType) {
            // Type 7 is the small picture, 8 video and 5 three pictures; any other value falls
            // back to the big picture.
            case 7:
                uiLayoutSmallPic(LayoutInflater.from(mContext).inflate(R.layout.qys_item_media_small_pic, this, true), creativeType);
                break;
            case 8:
                uiLayoutVideo(LayoutInflater.from(mContext).inflate(R.layout.qys_item_media_video, this, true));
                break;
            case 5:
                uiLayoutArrayPic(LayoutInflater.from(mContext).inflate(R.layout.qys_item_media_array_pic, this, true), creativeType);
                break;
            default:
                uiLayoutBigPic(LayoutInflater.from(mContext).inflate(R.layout.qys_item_media_big_pic, this, true), creativeType);
                break;
        }
    }

    /**
     * @Description:一拖三
     */
    private void uiLayoutArrayPic(View view, int creativeType) {
        View layoutMain = view.findViewById(R.id.layout_main);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ImageView ivPic1 = view.findViewById(R.id.iv_pic1);
        ImageView ivPic2 = view.findViewById(R.id.iv_pic2);
        ImageView ivPic3 = view.findViewById(R.id.iv_pic3);
        TextView tvLabel = view.findViewById(R.id.tv_label);
        ImageButton ibClose = view.findViewById(R.id.iv_close);
        // Click listeners are set before the bean check, so close and body are wired even without
        // data.
        ibClose.setOnClickListener(this);
        layoutMain.setOnClickListener(this);

        if (mBean == null) return;
        tvTitle.setText(StringUtils.nullToEmpty(mBean.title));
        tvLabel.setText(StringUtils.nullToEmpty(mBean.description));
        List<String> urls = mBean.imgUrlList;
        // With fewer than three URLs the texts are shown but no image is loaded and no extended
        // callback fires; only the first three URLs are loaded.
        if (null != urls && urls.size() >= 3) {
            // Fresh empty result lists replace any earlier results for the same URLs, so a rebuilt
            // layout starts counting anew.
            mAdSuccessedImgUrlsMap.put(new ArrayList<>(urls), new ArrayList<String>());
            mAdFailedImgUrlsMap.put(new ArrayList<>(urls), new ArrayList<String>());
            mAdSuccessedDrawablesMap.put(new ArrayList<>(urls), new WeakReference<List<Drawable>>(new ArrayList<Drawable>()));
            // Shared by all three URLs in mAdImgsMap: for ["a","b","c"], after a and b settle the
            // list is ["c"], and c's callback empties it and fires the listener.
            List<String> pendingUrls = new ArrayList<>(urls);//加载中的图片, 不改动广告自身的列表

            String imgUrl = urls.get(0);
            mAdImgsMap.put(imgUrl, pendingUrls);
            thumbImg(urls, imgUrl, ivPic1, creativeType);

            imgUrl = urls.get(1);
            mAdImgsMap.put(imgUrl, pendingUrls);
            thumbImg(urls, imgUrl, ivPic2, creativeType);

            imgUrl = urls.get(2);
            mAdImgsMap.put(imgUrl, pendingUrls);
            thumbImg(urls, imgUrl, ivPic3, creativeType);
        }
    }

    private void thumbImg(List<String> allImgUrls, String imgUrl, ImageView imageView, int creativeType) {
        // Glide.with(this) ties the request to this view; RGB_565 uses 2 bytes per pixel instead
        // of 4 for ARGB_8888.
        Glide.with(this)
                .load(imgUrl)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(new CustomImgTarget(allImgUrls, imgUrl, imageView, creativeType));
    }

    /**
     * One target per image; it holds a copy of the ad's full URL list as the key into the tracking
     * maps, plus its own URL and the ImageView to fill.
     */
    private class CustomImgTarget extends CustomTarget<Drawable> {

        private List<String> imgUrls;
        private String imgStr;
        private ImageView imageView;
        private int creativeType;

        CustomImgTarget(List<String> imgUrls, String imgStr, ImageView imageView, int creativeType) {
            // Copied so the key keeps the URLs it was built with; lookups still match by contents.
            this.imgUrls = new ArrayList<>(imgUrls);
            this.imgStr = imgStr;
            this.imageView = imageView;
            this.creativeType = creativeType;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {
            // The image is shown for any listener; the tracking below runs only for
            // QYMediaListenerExtend.
            imageView.setImageDrawable(resource);
            if (mListener != null && mListener instanceof QYMediaListenerExtend) {
                if (mAdImgsMap.get(imgStr) != null) {
                    List<String> imgList = mAdImgsMap.get(imgStr);
                    // An empty pending list means this ad's images already settled, so nothing is
                    // counted twice.
                    if (imgList != null && imgList.size() > 0) {
                        imgList.remove(imgStr);
                        WeakReference<List<Drawable>> drawables = mAdSuccessedDrawablesMap.get(imgUrls);
                        // A missing or cleared reference gets a new list, which then holds only
                        // drawables from this point on.
                        if (drawables == null) drawables = new WeakReference<List<Drawable>>(new ArrayList<Drawable>());
                        List<Drawable> drawableList = drawables.get();
                        if (drawableList == null) {
                            drawableList = new ArrayList<Drawable>();
                            drawables = new WeakReference<List<Drawable>>(drawableList);
                        }
                        drawableList.add(resource);
                        mAdSuccessedDrawablesMap.put(imgUrls, drawables);

                        List<String> successedUrls = mAdSuccessedImgUrlsMap.get(imgUrls);
                        if (null == successedUrls) successedUrls = new ArrayList<String>();
                        successedUrls.add(imgStr);
                        mAdSuccessedImgUrlsMap.put(imgUrls, successedUrls);

                        int[] viewMeasureWH = mAdViewMeasuredWHMap.get(imgUrls);
                        // If the view is not measured yet, zeros are stored and replaced on the
                        // next successful image.
                        if (null == viewMeasureWH || viewMeasureWH[0] <= 0 || viewMeasureWH[1] <= 0) {
                            viewMeasureWH = new int[] {getMeasuredWidth(), getMeasuredHeight()};
                            mAdViewMeasuredWHMap.put(imgUrls, viewMeasureWH);
                        }
                        LogUtils.info(TAG, "onResourceReady viewMeasureW: " + viewMeasureWH[0]);
                        LogUtils.info(TAG, "onResourceReady viewMeasureH: " + viewMeasureWH[1]);

                        // Fires only when this success settles the last pending URL; earlier
                        // failures go along through mAdFailedImgUrlsMap.
                        if (imgList.size() <= 0) {
                            ((QYMediaListenerExtend) mListener).onAdViewLoadSuccess(creativeType, drawables, viewMeasureWH, successedUrls, mAdFailedImgUrlsMap.get(imgUrls));
                        }
                    }
                }
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            LogUtils.debug("onLoadCleared", "placeholder: " + placeholder);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            // The failed slot shows the fallback image.
            imageView.setImageResource(R.drawable.qys_ic_loading_fail);
            // The failure is recorded whatever the listener type, so a later success callback can
            // include it.
            List<String> failedUrls = mAdFailedImgUrlsMap.get(imgUrls);
            if (null == failedUrls) failedUrls = new ArrayList<String>();
            failedUrls.add(imgStr);
            mAdFailedImgUrlsMap.put(imgUrls, failedUrls);
            if (mListener != null && mListener instanceof QYMediaListenerExtend
                    && mAdImgsMap.get(imgStr) != null) {
                List<String> imgList = mAdImgsMap.get(imgStr);
                if (imgList != null && imgList.size() > 0) {
                    imgList.remove(imgStr);
                    List<String> successedUrls = mAdSuccessedImgUrlsMap.get(imgUrls);
                    // On the last pending URL: a success callback if anything loaded, else a
                    // failure one. Example: a loads, b and c fail, c last, so onAdViewLoadSuccess
                    // gets ["a"] and failures ["b","c"]. The size pair is null when no image
                    // succeeded.
                    if (imgList.size() <= 0) {
                        int[] viewMeasureWH = mAdViewMeasuredWHMap.get(imgUrls);
                        if (null != viewMeasureWH) {
                            LogUtils.info(TAG, "onLoadFailed viewMeasureW: " + viewMeasureWH[0]);
                            LogUtils.info(TAG, "onLoadFailed viewMeasureH: " + viewMeasureWH[1]);
                        }
                        if (null != successedUrls && successedUrls.size() > 0) {
                            ((QYMediaListenerExtend) mListener).onAdViewLoadSuccess(creativeType, mAdSuccessedDrawablesMap.get(imgUrls), viewMeasureWH, successedUrls, failedUrls);
                        } else {
                            ((QYMediaListenerExtend) mListener).onAdViewLoadFailed(creativeType, errorDrawable, viewMeasureWH, failedUrls);
                        }
                    } else {
                        // Maps each remaining URL to the same list again; in the shared case they
                        // already point to it.
                        for (String url : imgList) {
                            mAdImgsMap.put(url, imgList);
                        }
                    }
                }
            }
        }
    }

    /**
     * @Description:大图
     */
    private void uiLayoutBigPic(View view, int creativeType) {
        // Uses the same tracking as three pictures with a one-element list, so the first settle of
        // that image fires the extended callback.
        View layoutMain = view.findViewById(R.id.layout_main);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ImageView ivPic = view.findViewById(R.id.iv_pic);
        TextView tvLabel = view.findViewById(R.id.tv_label);
        ImageButton ibClose = view.findViewById(R.id.iv_close);
        ibClose.setOnClickListener(this);
        layoutMain.setOnClickListener(this);

        if (mBean == null) return;
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        ivPic.setScaleType(ImageView.ScaleType.FIT_XY);
        tvTitle.setText(StringUtils.nullToEmpty(mBean.title));
        tvLabel.setText(StringUtils.nullToEmpty(mBean.description));
        String imgUrl = getImageUrl();
        List<String> urls = new ArrayList<>();
        urls.add(imgUrl);
        mAdImgsMap.put(imgUrl, urls);
        mAdSuccessedDrawablesMap.put(new ArrayList<>(urls), new WeakReference<List<Drawable>>(new ArrayList<Drawable>()));
        mAdSuccessedImgUrlsMap.put(new ArrayList<>(urls), new ArrayList<String>());
        mAdFailedImgUrlsMap.put(new ArrayList<>(urls), new ArrayList<String>());
        thumbImg(urls, imgUrl, ivPic, creativeType);
    }

    /**
     * @Description:小图
     */
    private void uiLayoutSmallPic(View view, int creativeType) {
        View layoutMain = view.findViewById(R.id.layout_main);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ImageView ivPic = view.findViewById(R.id.iv_pic);
        TextView tvLabel = view.findViewById(R.id.tv_label);
        ImageButton ibClose = view.findViewById(R.id.iv_close);
        ibClose.setOnClickListener(this);
        layoutMain.setOnClickListener(this);

        if (mBean == null) return;
        tvTitle.setText(StringUtils.nullToEmpty(mBean.title));
        tvLabel.setText(StringUtils.nullToEmpty(mBean.description));
        // Loaded straight into the ImageView without a tracking target, so an extended listener
        // gets no load callback for this type.
        String imgUrl = getImageUrl();
        Glide.with(this)
                .load(imgUrl)
                .into(ivPic);
    }

    /**
     * @Description:视频
     */
    private void uiLayoutVideo(View view) {
        View layoutMain = view.findViewById(R.id.layout_main);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ImageView ivPic = view.findViewById(R.id.iv_pic);
        TextView tvLabel = view.findViewById(R.id.tv_label);
        ImageButton ibClose = view.findViewById(R.id.iv_close);
        TextView tvTime = view.findViewById(R.id.tv_time);
        ibClose.setOnClickListener(this);
        layoutMain.setOnClickListener(this);

        if (mBean == null) return;
        // The duration text is built by TimeFormatter from the bean's videoDuration.
        tvTime.setText(TimeFormatter.formatDuration(mBean.videoDuration));
        tvTitle.setText(StringUtils.nullToEmpty(mBean.title));
        tvLabel.setText(StringUtils.nullToEmpty(mBean.description));
        // The video layout uses the cover URL, not getImageUrl, and like the small picture it is
        // untracked.
        String imgUrl = mBean.videoConverUrl;
        Glide.with(this)
                .load(imgUrl)
                .into(ivPic);
    }

    //重写onMeasure查看高度的测量模式
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // super has already measured; the height mode is kept and logged but does not change the
        // result.
        mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            LogUtils.debug("mediaAdView", "onMeasure:wrap_content");

        } else if (mode == MeasureSpec.EXACTLY) {
            LogUtils.debug("mediaAdView", "onMeasure:match_parent或固定高度");

        } else if (mode == MeasureSpec.UNSPECIFIED) {
            LogUtils.debug("mediaAdView", "onMeasure:未知");

        } else {
            LogUtils.debug("mediaAdView", "onMeasure:以上都不是");
        }
    }

    /**
     * @Description:根据URL获取图片 高度
     */
    public void getBitmapUrlHeight(String bitmapUrl) {
        // Resets the estimate to a 55 dp base and adds the decoded bitmap height in pixels once
        // Glide finishes, asynchronously: a 300 px high image gives base plus 300, but a read
        // before the load ends gets only the base.
        mBitmapUrlHeight = ScreenUtils.dpToPx(55);
        Glide.with(mContext)
                .asBitmap()
                .load(bitmapUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();

                        mBitmapUrlHeight = mBitmapUrlHeight + height;
                    }


                });
    }

    /**
     * Returns the current estimate: 0 before any height method has run, and possibly the base
     * alone while an image is still loading.
     */
    public int getViewHeight() {

        return mBitmapUrlHeight;
    }

    /**
     * @Description:获取高度
     */
    public void getAdHeight(FlashBean fb) {
        // Small and three-picture creatives get fixed heights of 100 dp and 135 dp; every other
        // type, video included, uses getImageUrl of the given bean, so the height comes from
        // imgUrl or the first list entry.
        if (fb == null) return;
        int creativeType = fb.creativeType;
        LogUtils.debug("mediaAdView", "onMeasure:type" + creativeType);
        switch (creativeType) {
            case 7:
                mBitmapUrlHeight = ScreenUtils.dpToPx(100);
                //小图
                break;
            case 5:
                //一拖三
                mBitmapUrlHeight = ScreenUtils.dpToPx(135);
                break;
            default:
                //大图、视频等
                getBitmapUrlHeight(getImageUrl(fb));

                break;
        }


    }


}
