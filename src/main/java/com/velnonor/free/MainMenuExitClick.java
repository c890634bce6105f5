/*
 * On click, sets menuSelection to 3, pauses the shared GameActivity music player and finishes the
 * menu activity.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class MainMenuExitClick implements DialogInterface.OnClickListener {
	final MainMenu menu;

	MainMenuExitClick(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		menu.menuSelection = 3;
		GameActivity.musicPlayer.pause();
		menu.finish();
	}
}
