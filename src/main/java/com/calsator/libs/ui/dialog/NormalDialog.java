/*
 * Two-button prompt dialog whose title is a caller-given description or, when none is given, a
 * default string. The factories store the listener and description before show, and onCreate reads
 * them to fill the title. Both buttons dismiss first and then tell the listener, if there is one,
 * which side was chosen.
 */
package com.calsator.libs.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calsator.libs.R;

/**
 * <p>
 * 默认提示框
 */
public class NormalDialog extends Dialog implements View.OnClickListener {

	private TextView mTvTitle;

	private TextView mBnLeft;

	private TextView mBnRight;

	private OnCallBackListener mListener;

	private String mDesc;

	/**
	 * Each call builds a new dialog; with no description, the title falls back to the default
	 * string.
	 */
	public static NormalDialog getInstance(Context context, OnCallBackListener listener) {
		NormalDialog dialog = new NormalDialog(context);
		dialog.mListener = listener;
		return dialog;
	}

	public static NormalDialog getInstance(Context context, String desc, OnCallBackListener listener) {
		NormalDialog dialog = new NormalDialog(context);
		dialog.mListener = listener;
		// Must be set before show, since initView reads it in onCreate.
		dialog.mDesc = desc;
		return dialog;
	}

	public NormalDialog(Context context) {
		super(context, R.style.qys_transparent_style_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qys_dialog_advert_normal);
		initView();
	}

	private void initView() {
		mTvTitle = findViewById(R.id.tv_title);
		mBnLeft = findViewById(R.id.bn_left);
		mBnRight = findViewById(R.id.bn_right);
		// A null or empty description both select the qys_dialog_video string.
		if (TextUtils.isEmpty(mDesc)) {
			mTvTitle.setText(R.string.qys_dialog_video);
		} else {
			mTvTitle.setText(mDesc);
		}
		mBnLeft.setOnClickListener(this);
		mBnRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bn_left) {
			// The dialog dismisses before the callback runs, so the listener may safely show
			// another dialog.
			dismiss();
			if (null != mListener)
				mListener.onLeft();
		} else if (v.getId() == R.id.bn_right) {
			dismiss();
			if (null != mListener)
				mListener.onRight();
		}
	}

	public interface OnCallBackListener {
		void onLeft();

		void onRight();
	}
}
