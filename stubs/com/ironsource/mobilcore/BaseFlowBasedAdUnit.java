package com.ironsource.mobilcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

/**
 * Stand-in for the ad SDK's offer-wall unit (ads are not served here). Without a connection it
 * registers BaseFlowBasedAdUnit$1 for connectivity broadcasts and shows the wall once the
 * connection is restored.
 */
class BaseFlowBasedAdUnit {
	final Context context;
	BroadcastReceiver connectivityReceiver;
	int shownCount;

	BaseFlowBasedAdUnit(Context context) {
		this.context = context;
	}

	void show() {
		if (NetworkUtils.hasInternetConnection(context)) {
			shownCount++;
			log("show", "offer wall shown");
		} else {
			connectivityReceiver = new BaseFlowBasedAdUnit$1(this);
			context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	void onConnectionRestored() {
		show();
	}

	void log(String where, String message) {
		Log.d("MobileCore", where + ": " + message);
	}
}
