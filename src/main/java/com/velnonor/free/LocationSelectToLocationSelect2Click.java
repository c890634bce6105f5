/*
 * Click handler that flags a screen switch, starts LocationSelect2 and finishes LocationSelect, so
 * Back from LocationSelect2 does not return here.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class LocationSelectToLocationSelect2Click implements View.OnClickListener {

	final LocationSelect activity;

	LocationSelectToLocationSelect2Click(LocationSelect parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		GameActivity.switchingActivity = 1;
		activity.startActivity(new Intent(activity, LocationSelect2.class));
		activity.finish();
	}
}
