package com.velnonor.free;

import android.content.Intent;
import android.view.View;

/**
 * Opens Location 3; this selection page stays on the back stack underneath it.
 */
class LocationSelect2ToLocation3Click implements View.OnClickListener {

	final LocationSelect2 activity;

	LocationSelect2ToLocation3Click(LocationSelect2 parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		// Sets switchingActivity to 1 before switching, matching the other navigation handlers.
		GameActivity.switchingActivity = 1;
		activity.startActivity(new Intent(activity, Location3.class));
	}
}
