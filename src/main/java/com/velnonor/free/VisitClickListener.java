package com.velnonor.free;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page that the download prompt opens (MainMenuSettingsSaveClick).
 */
class VisitClickListener implements View.OnClickListener {

	final MainMenu menu;

	VisitClickListener(MainMenu parent) {
		menu = parent;
	}

	@Override
	public void onClick(View v) {
		// A market: URI opens in whichever app on the device handles that scheme.
		menu.startActivity(new Intent("android.intent.action.VIEW",
				Uri.parse("market://details?id=com.example.sequelgame")));
	}
}
