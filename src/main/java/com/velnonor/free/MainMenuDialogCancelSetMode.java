/*
 * Cancelling the dialog sets menuSelection to 3, the same value MainMenuDialogSetModeClick sets on
 * a click.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class MainMenuDialogCancelSetMode implements DialogInterface.OnCancelListener {
	final MainMenu menu;

	MainMenuDialogCancelSetMode(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		menu.menuSelection = 3;
	}
}
