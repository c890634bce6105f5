/*
 * Dialog click that sets menuSelection to 3 whichever button or item was chosen.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class MainMenuDialogSetModeClick implements DialogInterface.OnClickListener {
	final MainMenu menu;

	MainMenuDialogSetModeClick(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		menu.menuSelection = 3;
	}
}
