package com.pellalix.refcomp.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellalix.refcomp.R;

/**
 * Busy overlay laid over an activity's content: a rotating image above a tip text. It takes the
 * touches while shown; stop() may be called any number of times.
 */
public class LoadingView {
	private Activity mActivity;
	private View view;
	private ImageView iv_loading;
	private TextView tv_tip;

	public LoadingView(Activity activity) {
		mActivity = activity;
		// No parent here, so the LayoutParams given in start() decide the size.
		view = LayoutInflater.from(activity).inflate(R.layout.loading_layout, null);
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		tv_tip = (TextView) view.findViewById(R.id.tv_tip);
	}

	public void setTipMsg(String msg) {
		tv_tip.setText(msg);
	}

	public void start() {
		FrameLayout content = (FrameLayout) mActivity.findViewById(android.R.id.content);
		// The view may have only one parent: start() again before stop() makes addView throw
		// IllegalStateException.
		content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// The animation is restarted on every start() because stop() clears it.
		iv_loading.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.circle));
	}

	public void stop() {
		iv_loading.clearAnimation();
		// The parent check makes stop() harmless when the overlay is not shown.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
