package com.velnonor.free;

import android.content.Intent;
import android.view.View;

/**
 * Opens Location 2; this selection screen stays on the back stack.
 */
class LocationSelectToLocation2Click implements View.OnClickListener {

	final LocationSelect activity;

	LocationSelectToLocation2Click(LocationSelect parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		// Sets switchingActivity to 1 before switching, matching the other navigation handlers.
		GameActivity.switchingActivity = 1;
		activity.startActivity(new Intent(activity, Location2.class));
	}
}
