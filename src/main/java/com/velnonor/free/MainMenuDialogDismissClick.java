/*
 * Dialog click handler with an empty body; the click changes no menu or game state.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class MainMenuDialogDismissClick implements DialogInterface.OnClickListener {
	final MainMenu menu;

	MainMenuDialogDismissClick(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
