/*
 * Acts on the choice made in the Edit/Delete menu for one level. Item 0 opens the level editor on
 * that level's name, and item 1 opens a yes/no confirmation answered by DeleteLevelListener or
 * CancelDeleteListener.
 */
package com.velnonor.free;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

class LevelActionDialogListener implements DialogInterface.OnClickListener {
	final LevelItemClickListener parent;
	private final int levelIndex;
	
	LevelActionDialogListener(LevelItemClickListener parent, int levelIndex) {
		this.parent = parent;
		this.levelIndex = levelIndex;
	}
	
	public void onClick(DialogInterface dialog, int selection) {
		if (selection == 0) {
			GameActivity.switchingActivity = 1;
			// The editor takes its level from this shared name, looked up by the index captured
			// when the menu was built.
			GameActivity.editorLevelName = parent.editorSelect.levelNames.get(levelIndex);
			parent.editorSelect.finish(); 
			// Cleared before the editor starts, as NewLevelListener also does.
			GameActivity.editorOpen = false;
			parent.editorSelect.startActivity(new Intent(parent.editorSelect, LevelEditor.class)); 
		}
		if (selection == 1) {
			AlertDialog.Builder adb = new AlertDialog.Builder(parent.editorSelect);
			adb.setMessage("Are you sure you want to delete this level?");
			adb.setPositiveButton("Yes", new DeleteLevelListener(this, levelIndex));
			adb.setNegativeButton("No", new CancelDeleteListener(this));
			adb.create().show();
		}
	}
}
