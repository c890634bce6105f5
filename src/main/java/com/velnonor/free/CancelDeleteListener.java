/*
 * Handles the "No" answer to the delete-level confirmation by doing nothing, so the level list and
 * files stay unchanged.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final LevelActionDialogListener parent;
	
	CancelDeleteListener(LevelActionDialogListener parent) {this.parent = parent;}
	
	public void onClick(DialogInterface dialog, int selection) {}
}
