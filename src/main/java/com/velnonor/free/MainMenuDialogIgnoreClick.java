/*
 * Button handler that does nothing when pressed; menuSelection and game state stay unchanged.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class MainMenuDialogIgnoreClick implements DialogInterface.OnClickListener {
	final MainMenu menu;

	MainMenuDialogIgnoreClick(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
