package com.velnonor.free;

import android.content.DialogInterface;

/**
 * Cancel button of the editor's level-name dialog; the dialog closes and nothing is uploaded.
 */
class LevelNameCancelListener implements DialogInterface.OnClickListener {
	final LevelEditor editor;

	LevelNameCancelListener(LevelEditor editor) {
		this.editor = editor;
	}

	/**
	 * Does nothing: AlertDialog closes itself after a button click, and no state changes.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
