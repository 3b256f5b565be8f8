/*
 * Shows one ad record in a LinearLayout, either fetched through ConfigRequest (this view is the
 * request callback) or handed in through showAd. Both paths then run showData, which fires
 * onAdReady, reports the impression on the shared FlashReportEvent and inflates one of four
 * layouts chosen by creativeType. Clicks on the main area report the click and then open a video,
 * resolve a redirect, or try a deep link with a service fallback. The view listens on EventBus
 * only while attached to a window, and those events mark report stages as already sent. Touch
 * coordinates and the measured size are written back into the ad record, and the height measure
 * mode picks how the big picture scales.
 */
package com.calsator.libs.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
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
import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.click.AdClickHandler;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.event.MediaVideoEvent;
import com.calsator.libs.open.QYMediaListener;
import com.calsator.libs.report.FlashReportEvent;
import com.calsator.libs.report.ReportMacros;
import com.calsator.libs.request.ConfigRequest;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.service.MediaService;
import com.calsator.libs.util.AdLauncher;
import com.calsator.libs.util.ErrorCodeMapper;
import com.calsator.libs.util.LogUtils;
import com.calsator.libs.util.StringUtils;
import com.calsator.libs.util.TimeFormatter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaAdView extends LinearLayout implements View.OnClickListener,
		RequestCallback {
	private Context mContext;
	private FlashBean mBean;
	private QYMediaListener mListener;

	private FlashReportEvent mReportEvent;
	
	/**
	 * Height MeasureSpec mode from the latest onMeasure, read later by the big-picture layout; it
	 * stays 0, which is MeasureSpec.UNSPECIFIED, until the first measure pass.
	 */
	private int mode;

	public MediaAdView(Context context) {
		super(context);
		mContext = context;
	}

	public MediaAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	public MediaAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);// 注册eventbus
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);// 反注册
	}

	/**
	 * @param appId
	 * @param slotId
	 * @param listener
	 */
	public void start(final String appId, final String slotId, QYMediaListener listener) {
		mListener = listener;

		// The view itself is the callback, so the result comes back through onSuccess or onError
		// below.
		ConfigRequest.getInstance().requestFlashAdForView(appId, slotId, 0, 0, MediaAdView.this);
	}

	/**
	 * @param appId
	 * @param slotId
	 * @param listener
	 * @param isUseCache 为true且已有数据时直接展示,不再请求
	 * @param width
	 * @param height
	 */
	public void start(final String appId, final String slotId, QYMediaListener listener,boolean isUseCache,int width,int height) {
		mListener = listener;

		// With the cache flag and a record from an earlier load, the request is skipped and
		// showData runs again, which reports another impression and re-inflates the layout; this
		// path does not re-read the view size.
		if(isUseCache){
			if(mBean == null){
				ConfigRequest.getInstance().requestFlashAdForView(appId, slotId, width, height, MediaAdView.this);
			}else{
				showData();
			}
		}else{
			ConfigRequest.getInstance().requestFlashAdForView(appId, slotId, width, height, MediaAdView.this);
		}
	}
	
	public void showAd(FlashBean bean, QYMediaListener listener) {
		mListener = listener;
		mBean = bean;

		if (mBean == null) {
			onErrorListener(ErrorCode.NO_DATA);
			return;
		}
		// Type 5 is set before the report event is built, because FlashReportEvent takes it and
		// onAdvertEvent only reacts to events whose first value is 5.
		mBean.advertType = 5;
		
		// An existing report event is kept across showAd calls, while onSuccess always builds a
		// new one.
		if(mReportEvent == null){
			mReportEvent = new FlashReportEvent(mBean.advertType);
		}		
		
		showData();
		getUiWidthHeight();
	}

	@Override
	public void onSuccess(int what, String response) {
		// Only the first parsed record is shown; a null or empty list ends in NO_DATA.
		List<FlashBean> list = FlashBean.parseJson(response);
		if (list == null || list.isEmpty()) {
			onErrorListener(ErrorCode.NO_DATA);
			return;
		}

		mBean = list.get(0);
		mBean.advertType = 5;
		mReportEvent = new FlashReportEvent(mBean.advertType);

		showData();
		getUiWidthHeight();
	}

	@Override
	public void onError(int what, int error, String msg) {
		onErrorListener(ErrorCodeMapper.toErrorCode(error, msg));
	}

	private void getUiWidthHeight(){
		// The no-argument Handler posts to the looper of the calling thread; 50 ms later the
		// measured size is stored in the record, and it is 0 if no layout pass has run yet.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(mBean != null){
					mBean.view_width = MediaAdView.this.getMeasuredWidth();
					mBean.view_height = MediaAdView.this.getMeasuredHeight();
					LogUtils.log("debug", "信息流广告:width="+mBean.view_width+";height="+mBean.view_height);
				}
			}
		}, 50);
	}
	
	/**
	 * mReportEvent must already be set here; both showAd and onSuccess create it before calling
	 * this.
	 */
	private void showData() {
		if (mBean == null) {
			onErrorListener(ErrorCode.NO_DATA);
			return;
		}

		// onAdReady fires before the impression report and before the layout is inflated.
		onReadyListener();

		mReportEvent.reportImpression(mBean);

		loadLayoutView(mBean.creativeType);
	}

	@Override
	public void onClick(View v) {
		// Every layout routes both its main area and its close button here.
		int id = v.getId();
		if (id == R.id.layout_main) {
			bnBusiness();
		} else if (id == R.id.iv_close) {
			bnClose();
		}
	}

	/**
	 * @des 关闭
	 */
	private void bnClose() {
		onCloseListener();
	}

	/**
	 * @des 打开应用
	 */
	private void bnBusiness() {
		if (mBean == null || mReportEvent == null) {
			return;
		}
		
		// Macros are replaced on each click and written back into the record, so a later click
		// works on the replaced text. The touch coordinates used are already stored, because
		// dispatchTouchEvent runs before the click.
		mBean.ldp = ReportMacros.replaceFlashMacros(mBean.ldp,
				mBean);
		mBean.downUrl = ReportMacros
				.replaceFlashMacros(mBean.downUrl, mBean);

		// onAdClick fires before any launch, so it is sent even if a redirect later fails.
		onClickListener();
		
		// A video creative with a non-blank URL opens the player and stops here; a blank URL falls
		// through to the other paths.
		if (mBean.creativeType == 8
				&& !StringUtils.isBlank(mBean.videoUrl)) {
			mReportEvent.reportClick(mBean);
			AdLauncher.openVideoAd(mContext, mBean, mReportEvent);
			return;
		}
		
		// The click is reported before the asynchronous redirect request. On success, the record
		// is replaced by the redirected one and the ad service starts. onFail launches nothing.
		if (AdClickHandler.needsRedirect(mBean)) {
			// 需要重定向解码处理
			mReportEvent.reportClick(mBean);

			AdClickHandler.requestRedirect(mBean,
					new AdClickHandler.ClickCallback() {

						@Override
						public void onSuccess(String url,
								String eventId,
								String packageName) {
							mBean = AdClickHandler.applyRedirect(mBean, url,
									eventId, packageName);

							AdLauncher.startAdService(
									mContext, mBean,
									mReportEvent,
									MediaService.class);
						}

						@Override
						public void onFail() {

						}
					});
		} else {
			bnAdvert();
		}
	}

	/**
	 * @des 点击返回处理
	 */
	private void bnAdvert() {
		if (mBean == null || mReportEvent == null) {
			return;
		}
		mReportEvent.reportClick(mBean);

		// A true result from openIntentUri takes the fallback: dispatchAd launches through
		// MediaService, and a deep link failure is reported only when a deep link was set. A false
		// result is reported as deep link success.
		if (AdLauncher.openIntentUri(mContext, mBean.deepLink)) {
			AdLauncher.dispatchAd(mContext, mBean,
					mReportEvent, MediaService.class);

			if (!StringUtils.isBlank(mBean.deepLink)) {
				// 启动deeplink发生了错误，记录deeplink成功失败
				mReportEvent.reportDeeplinkFail(mBean);
			}
		} else {
			// 直接启动deeplink成功，记录deeplink成功失败
			mReportEvent.reportDeeplinkSuccess(mBean);
		}
	}

	/**
	 * @des 获取图片链接
	 */
	private String getImageUrl() {
		if (mBean == null) {
			return null;
		}
		// imgUrl is preferred, then the first list entry, otherwise null.
		if (!StringUtils.isBlank(mBean.imgUrl)) {
			return mBean.imgUrl;
		} else if (mBean.imgUrlList != null && mBean.imgUrlList.size() > 0) {
			return mBean.imgUrlList.get(0);
		}
		return null;
	}

	/**
	 * @des 失败回调
	 * @param code
	 */
	private void onErrorListener(ErrorCode code) {
		// Each of the four listener helpers does nothing when no listener was given.
		if (mListener != null) {
			mListener.onAdError(code.getCode(), code.getMessage());
		}
	}

	/**
	 * @des 成功回调
	 */
	private void onReadyListener() {
		if (mListener != null) {
			mListener.onAdReady();
		}
	}

	/**
	 * @des 点击回调
	 */
	private void onClickListener() {
		if (mListener != null) {
			mListener.onAdClick();
		}
	}

	/**
	 * @des 关闭回调
	 */
	private void onCloseListener() {
		if (mListener != null) {
			mListener.onAdClose();
		}
	}

	/**
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAdvertEvent(AdvertEvent event) {
		// Events that arrive before any ad has loaded are dropped, since there is no report event
		// to mark yet.
		if (event == null || mReportEvent == null) {
			return;
		}
		switch (event.getFirst()) {
		case 5: {
			// The second value names the stage that must not be reported again.
			mReportEvent.markStageReported(event.getSecond());
			break;
		}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVideoEvent(MediaVideoEvent event) {
		if (event == null || mReportEvent == null) {
			return;
		}
		// Marks the video progress position as already reported on the shared report event.
		mReportEvent.markEventReported(event.getPosition());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Down and up positions are saved before children see the event, so they are in the record
		// when onClick runs on the up. All other actions are ignored.
		if (mBean != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				mBean.setCoordinateXY(ev, true);
				break;
			}
			case MotionEvent.ACTION_UP: {
				mBean.setCoordinateXY(ev, false);
				break;
			}
			}
		}

		// Delegating keeps normal touch handling, so child click listeners still fire.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Load different View (View is different according to different
	 * creative-type)
	 * 
	 * @param creativeType
	 */
	private void loadLayoutView(int creativeType) {
		// Clearing first stops repeated showData calls from stacking layouts.
		removeAllViews();
		View view = null;
		// inflate with a root and attachToRoot true returns that root, so view is this layout
		// itself and the lookups below search the whole subtree. Types 5, 7 and 8 have their own
		// layouts, and any other value gets the big picture.
		switch (creativeType) {
		case 5:// 3图流广告
			view = LayoutInflater.from(mContext).inflate(
					R.layout.qys_item_media_array_pic, this, true);
			uiLayoutArrayPic(view);
			break;
		case 7:// 小图
			view = LayoutInflater.from(mContext).inflate(
					R.layout.qys_item_media_small_pic, this, true);
			uiLayoutSmallPic(view);
			break;
		case 8:// 多媒体广告
			view = LayoutInflater.from(mContext).inflate(
					R.layout.qys_item_media_video, this, true);
			uiLayoutVideo(view);
			break;
		default:
			view = LayoutInflater.from(mContext).inflate(
					R.layout.qys_item_media_big_pic, this, true);
			uiLayoutBigPic(view);
			break;
		}
	}

	/** 3图流广告 */
	private void uiLayoutArrayPic(View view) {
		TextView tv_title;
		ImageView iv_pic1;
		ImageView iv_pic2;
		ImageView iv_pic3;
		TextView tv_label;
		View layout_main;
		ImageButton iv_close;

		layout_main = view.findViewById(R.id.layout_main);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		iv_pic1 = (ImageView) view.findViewById(R.id.iv_pic1);
		iv_pic2 = (ImageView) view.findViewById(R.id.iv_pic2);
		iv_pic3 = (ImageView) view.findViewById(R.id.iv_pic3);
		tv_label = (TextView) view.findViewById(R.id.tv_label);
		iv_close = (ImageButton) view.findViewById(R.id.iv_close);

		// Listeners are attached before the null check, so close still works when no record is
		// present.
		iv_close.setOnClickListener(MediaAdView.this);
		layout_main.setOnClickListener(MediaAdView.this);

		if (mBean == null) {
			return;
		}

		tv_title.setText(StringUtils.nullToEmpty(mBean.title));
		tv_label.setText(StringUtils.nullToEmpty(mBean.description));
		List<String> imgList = mBean.imgUrlList;

		// With fewer than three URLs all three images stay empty, but the title and label are
		// still set.
		if (imgList == null || imgList.size() < 3) {
			return;
		}

		Glide.with(MediaAdView.this).load(imgList.get(0)).into(iv_pic1);
		Glide.with(MediaAdView.this).load(imgList.get(1)).into(iv_pic2);
		Glide.with(MediaAdView.this).load(imgList.get(2)).into(iv_pic3);
	}

	/** 大图广告 */
	private void uiLayoutBigPic(View view) {
		TextView tv_title;
		final ImageView iv_pic;
		TextView tv_label;
		View layout_main;
		ImageButton iv_close;

		layout_main = view.findViewById(R.id.layout_main);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		tv_label = (TextView) view.findViewById(R.id.tv_label);
		iv_close = (ImageButton) view.findViewById(R.id.iv_close);

		iv_close.setOnClickListener(MediaAdView.this);
		layout_main.setOnClickListener(MediaAdView.this);

		if (mBean == null) {
			return;
		}

		tv_title.setText(StringUtils.nullToEmpty(mBean.title));
		tv_label.setText(StringUtils.nullToEmpty(mBean.description));

		Glide.with(MediaAdView.this).load(getImageUrl()).into(iv_pic);
		// 根据测量模式决定图片缩放方式
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Posted 10 ms later so that a measure pass has usually stored mode. A fixed or
				// match_parent height stretches the image to fill it, while wrap_content,
				// unspecified, or no measure yet keeps the aspect ratio.
				if(mode == MeasureSpec.EXACTLY){
					//高度固定,所以需要拉伸
					iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					iv_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				
			}
		}, 10);
		
	}

	/** 小图广告 */
	private void uiLayoutSmallPic(View view) {
		TextView tv_title;
		final ImageView iv_pic;
		TextView tv_label;
		View layout_main;
		ImageButton iv_close;

		layout_main = view.findViewById(R.id.layout_main);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		tv_label = (TextView) view.findViewById(R.id.tv_label);
		iv_close = (ImageButton) view.findViewById(R.id.iv_close);

		iv_close.setOnClickListener(MediaAdView.this);
		layout_main.setOnClickListener(MediaAdView.this);

		if (mBean == null) {
			return;
		}

		tv_title.setText(StringUtils.nullToEmpty(mBean.title));
		tv_label.setText(StringUtils.nullToEmpty(mBean.description));

		Glide.with(MediaAdView.this).load(getImageUrl()).into(iv_pic);
	}

	/** 视频广告 */
	private void uiLayoutVideo(View view) {
		TextView tv_title;
		ImageView iv_pic;
		TextView tv_label;
		View layout_main;
		ImageButton iv_close;
		TextView tv_time;

		layout_main = view.findViewById(R.id.layout_main);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		tv_label = (TextView) view.findViewById(R.id.tv_label);
		iv_close = (ImageButton) view.findViewById(R.id.iv_close);
		tv_time = (TextView) view.findViewById(R.id.tv_time);

		iv_close.setOnClickListener(MediaAdView.this);
		layout_main.setOnClickListener(MediaAdView.this);

		if (mBean == null) {
			return;
		}

		// The video layout shows a formatted duration and loads its cover from videoConverUrl
		// rather than from getImageUrl.
		tv_time.setText(TimeFormatter.formatDuration(mBean.videoDuration));
		tv_title.setText(StringUtils.nullToEmpty(mBean.title));
		tv_label.setText(StringUtils.nullToEmpty(mBean.description));
		
		Glide.with(MediaAdView.this).load(mBean.videoConverUrl).into(
				iv_pic);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		/**
		 * EXACTLY是精确的大小，比如50dp，或者MATCH_PARENT属性，因为父容器的宽度就是子View的宽度 
		 * AT_MOST是最大的大小，比如WRAP_CONTENT属性，子View的尺寸必须<父容器的宽度
		 * UNSPECIFIED是对于这个值，我们几乎无法知道它的意义是什么，但是通过观察源码可以知道，在ScrollView和ListView中，
		 * 它们的子View调用measure方法时传入的就是这个模式。我们推断，既然模式这么设置，说明对子View的尺寸没有限制
		 */
		mode = MeasureSpec.getMode(heightMeasureSpec);
		// The mode is stored on every measure pass; the branches below only log which case
		// applied.
		if(mode==MeasureSpec.AT_MOST){
		    //wrap_content
			LogUtils.log("mediaAdView", "onMeasure:wrap_content");
		}else if(mode==MeasureSpec.EXACTLY){
		    //match_parent或固定高度
			LogUtils.log("mediaAdView", "onMeasure:match_parent或固定高度");
		}else if(mode==MeasureSpec.UNSPECIFIED){
		    //未知
			LogUtils.log("mediaAdView", "onMeasure:未知");
		}else{
			LogUtils.log("mediaAdView", "onMeasure:以上都不是");
		}
	}
	
	
}
