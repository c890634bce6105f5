package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view (ads are not served here): a plain view that shows
 * where the banner goes and counts the requests it is given.
 */
public class AdView extends TextView {
	private int requestCount;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setText("Ad");
		setMinimumHeight(adSize.getHeight());
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
	}

	/**
	 * Counts only; the SDK's loadAd requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
		requestCount++;
	}

	public int getRequestCount() {
		return requestCount;
	}
}
