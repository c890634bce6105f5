/*
 * Click handler that flags a screen switch, starts LocationSelect and finishes LocationSelect2, so
 * Back from LocationSelect does not return here.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class LocationSelect2ToLocationSelectClick implements View.OnClickListener {

	final LocationSelect2 activity;

	LocationSelect2ToLocationSelectClick(LocationSelect2 parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		GameActivity.switchingActivity = 1;
		activity.startActivity(new Intent(activity, LocationSelect.class));
		activity.finish();
	}
}
