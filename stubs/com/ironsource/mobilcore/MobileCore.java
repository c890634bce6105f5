package com.ironsource.mobilcore;

import android.app.Activity;

/**
 * Stand-in for the offer-wall ad SDK (ads are not served here). init keeps the app's context and
 * showOfferWall hands the request to an offer-wall unit, which waits for a connection first.
 */
public class MobileCore {
	public enum LOG_TYPE { DEBUG, PRODUCTION }

	public enum AD_UNITS { OFFERWALL }

	private static BaseFlowBasedAdUnit offerWall;

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
		offerWall = new BaseFlowBasedAdUnit(activity.getApplicationContext());
	}

	public static void showOfferWall(Activity activity, Object callback) {
		if (offerWall == null) offerWall = new BaseFlowBasedAdUnit(activity.getApplicationContext());
		offerWall.show();
	}

	/** How often an offer wall was shown since start. */
	public static int getShownCount() {
		return offerWall == null ? 0 : offerWall.shownCount;
	}
}
