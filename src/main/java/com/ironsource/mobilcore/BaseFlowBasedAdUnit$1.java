/*
 * Relays a connectivity broadcast to its owning ad unit: once the owner's context reports an
 * internet connection, it unregisters the owner's connectivity receiver and calls
 * onConnectionRestored.
 */
package com.ironsource.mobilcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseFlowBasedAdUnit$1 extends BroadcastReceiver {
	final BaseFlowBasedAdUnit owner;

	BaseFlowBasedAdUnit$1(BaseFlowBasedAdUnit owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean hasConnection = NetworkUtils.hasInternetConnection(this.owner.context);
		this.owner.log("mConnectivityReceiver , onReceive", "hasInternetConnection:" + hasConnection);
		if(hasConnection) {
			// Unregistering first stops later broadcasts from calling onConnectionRestored again;
			// a broadcast with no connection leaves the receiver registered.
			this.owner.context.unregisterReceiver(this.owner.connectivityReceiver);
			this.owner.onConnectionRestored();
		}

	}
}
