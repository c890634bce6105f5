package com.velnonor.free;

import android.content.Intent;
import android.view.View;

/**
 * Opens Location 1; this selection screen stays on the back stack.
 */
class LocationSelectToLocation1Click implements View.OnClickListener {

	final LocationSelect activity;

	LocationSelectToLocation1Click(LocationSelect parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		// Sets switchingActivity to 1 before switching screens, as every navigation handler here does.
		GameActivity.switchingActivity = 1;
		activity.startActivity(new Intent(activity, Location1.class));
	}
}
