/*
 * Click handler for one row of the editor's level list: it shows a two-item menu and passes the
 * chosen position, with the row's level index, to LevelActionDialogListener.
 */
package com.velnonor.free;

import android.app.AlertDialog;
import android.view.View;

class LevelItemClickListener implements View.OnClickListener {
	final EditorSelect editorSelect;
	private final int levelIndex;
	
	LevelItemClickListener(EditorSelect editorSelect, int levelIndex) {
		this.editorSelect = editorSelect;
		this.levelIndex = levelIndex;
	}
	
	public void onClick(View v) {
		// Position 0 must stay Edit and position 1 Delete, because the action listener tests those
		// numbers.
		CharSequence[] cs = new CharSequence[2];
		cs[0] = "Edit Level";
		cs[1] = "Delete Level";
		AlertDialog.Builder builder = new AlertDialog.Builder(editorSelect);
		builder.setItems(cs, new LevelActionDialogListener(this, levelIndex));
    	builder.show();				
	}
}
