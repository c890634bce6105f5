/*
 * A dialog click listener whose onClick does nothing; the editor reference it stores is not read
 * here.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener{
	
	final LevelEditor editor;
	
	NoOpDialogListener(LevelEditor levelEditorActivity){
		editor = levelEditorActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
