/*
 * Cancel listener that leaves menuSelection and all other state as they were.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class MainMenuDialogCancelIgnore implements DialogInterface.OnCancelListener {
	final MainMenu menu;

	MainMenuDialogCancelIgnore(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
