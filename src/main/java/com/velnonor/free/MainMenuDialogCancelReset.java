/*
 * When the dialog is cancelled, menuSelection is set back to 1 whatever its prior value.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class MainMenuDialogCancelReset implements DialogInterface.OnCancelListener {
	final MainMenu menu;

	MainMenuDialogCancelReset(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		menu.menuSelection = 1;
	}
}
