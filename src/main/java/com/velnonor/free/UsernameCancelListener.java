package com.velnonor.free;

import android.content.DialogInterface;

/**
 * Cancel button of the editor's username dialog; the dialog closes and nothing is uploaded.
 */
class UsernameCancelListener implements DialogInterface.OnClickListener {
	final LevelEditor editor;

	UsernameCancelListener(LevelEditor editor) {
		this.editor = editor;
	}

	/**
	 * Does nothing: AlertDialog closes itself after a button click, and no state changes.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
