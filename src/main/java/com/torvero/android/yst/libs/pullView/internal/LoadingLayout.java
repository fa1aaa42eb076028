/*
 * A pull-to-refresh header that shows a label, a direction arrow and a progress spinner. The
 * caller drives it through four states: reset and pullToRefresh show the pull label,
 * releaseToRefresh shows the release label, and refreshing shows the refreshing label. The arrow
 * turns 180 degrees between the pull and release states and is hidden while refreshing, when the
 * spinner is shown. Label setters only store the text, so a new label appears at the next state
 * change.
 */
package com.torvero.android.yst.libs.pullView.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvero.yst.util.ResourceUtils;

public class LoadingLayout extends FrameLayout {

	static final int ANIMATION_DURATION = 150;

	private final Animation flipAnimation;
	private final Animation reverseFlipAnimation;
	
	private final TextView titleText;
	private final ImageView arrowImage;
	private final ProgressBar progressBar;
	
	private String pullLabel;
	private String releaseLabel;
	private String refreshingLabel;

	public LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);
		
		// The layout is inflated into this frame, and its three child views are found by resource
		// name, so the header layout must define all three ids.
		ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(getContext(), "yst_util_pull_to_refresh_header"), this);
        titleText = (TextView) header.findViewById(ResourceUtils.getId(getContext(), "pull_to_refresh_text"));
		arrowImage = (ImageView) header.findViewById(ResourceUtils.getId(getContext(), "pull_to_refresh_image"));
		progressBar = (ProgressBar) header.findViewById(ResourceUtils.getId(getContext(), "pull_to_refresh_progress"));
		
		Interpolator interpolator = new LinearInterpolator();
		// Both rotations turn about the arrow's own centre over 150 ms. fillAfter keeps the arrow
		// at its end angle, so it stays flipped until the reverse animation runs.
		flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(interpolator);
		flipAnimation.setDuration(ANIMATION_DURATION);
		flipAnimation.setFillAfter(true);
		
		reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(interpolator);
		reverseFlipAnimation.setDuration(ANIMATION_DURATION);
		reverseFlipAnimation.setFillAfter(true);
		
		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;
		
		// Mode 2 selects the up arrow, and every other mode uses the down arrow.
		switch (mode) {
			case 2:
				arrowImage.setImageResource(ResourceUtils.getDrawableId(getContext(), "yst_pulltorefresh_up_arrow"));
				break;
			default:
				arrowImage.setImageResource(ResourceUtils.getDrawableId(getContext(), "yst_pulltorefresh_down_arrow"));
				break;
		}
	}

	public void reset() {
		titleText.setText(pullLabel);
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	public void releaseToRefresh() {
		titleText.setText(releaseLabel);
		// Clearing first stops any running rotation before the flip starts from its own start
		// angle.
		arrowImage.clearAnimation();
		arrowImage.startAnimation(flipAnimation);
	}

	public void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
	}
	
	public void refreshing() {
		titleText.setText(refreshingLabel);
		arrowImage.clearAnimation();
		// INVISIBLE keeps the arrow's space in the layout, so the label does not shift when the
		// spinner appears.
		arrowImage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}
	
	public void pullToRefresh() {
		titleText.setText(pullLabel);
		arrowImage.clearAnimation();
		arrowImage.startAnimation(reverseFlipAnimation);
	}

	public void setTextColor(int color) {
		titleText.setTextColor(color);
	}
	
}
