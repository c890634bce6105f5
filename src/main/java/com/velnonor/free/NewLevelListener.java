/*
 * Opens the level editor on a blank level by setting the editor level name to "-" and closing the
 * editor select screen.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class NewLevelListener implements View.OnClickListener {
	final EditorSelect editorSelect;
	
	NewLevelListener(EditorSelect editorSelect) {this.editorSelect = editorSelect;}
	
	public void onClick(View v) {
		GameActivity.editorLevelName = "-";
		editorSelect.finish();
		GameActivity.editorOpen = false;
		editorSelect.startActivity(new Intent(editorSelect, LevelEditor.class));
	}
}
