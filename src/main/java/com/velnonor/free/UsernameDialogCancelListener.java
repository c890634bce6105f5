package com.velnonor.free;

import android.content.DialogInterface;

/**
 * Cancel listener of the editor's username dialog; leaves all state unchanged.
 */
class UsernameDialogCancelListener implements DialogInterface.OnCancelListener {
	final LevelEditor editor;

	UsernameDialogCancelListener(LevelEditor editor) {
		this.editor = editor;
	}

	/**
	 * Does nothing: cancelling with back or an outside touch leaves the editor as it was.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
