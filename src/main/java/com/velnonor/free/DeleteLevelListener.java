/*
 * Confirms the deletion of one level in the editor list. It rewrites editor.prk without that
 * level's name, deletes the matching .lev file from external storage and restarts the editor
 * select screen so the list is rebuilt. editor.prk is a count line followed by one name per line.
 */
package com.velnonor.free;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

class DeleteLevelListener implements DialogInterface.OnClickListener {
	final LevelActionDialogListener parent;
	private final int levelIndex;
	
	DeleteLevelListener(LevelActionDialogListener parent, int levelIndex) {
		this.parent = parent;
		this.levelIndex = levelIndex;
	}
	
	public void onClick(DialogInterface dialog, int selection) {
		try {
			FileInputStream input = parent.parent.editorSelect.openFileInput("editor.prk");
			DataInputStream in = new DataInputStream(input); 
			BufferedReader inRead = new BufferedReader(new InputStreamReader(in));
			String levelNameTemp = "",str = "";
			int numLevelsTemp = 0; 
			// The first line is the level count; if it is not a number, parsing throws and the
			// catch leaves both files untouched.
			numLevelsTemp = Integer.parseInt(inRead.readLine());
			List<String> levelnames = new ArrayList<String>();
			// Keep every level name except the selected one, which is remembered for file deletion
			for (int n=0; n<numLevelsTemp; n++) {
				str = inRead.readLine();
				if (n != levelIndex) levelnames.add(str);
				if (n == levelIndex) levelNameTemp = str;
			}
			// The count drops by one: with levels a, b, c and levelIndex 1, the file becomes 2, a,
			// c.
			numLevelsTemp--;
			inRead.close();
			in.close();
			input.close();
			// The reader is closed above before the same file is opened for writing, and
			// MODE_PRIVATE truncates it.
			OutputStreamWriter out = new OutputStreamWriter(parent.parent.editorSelect.openFileOutput("editor.prk", Context.MODE_PRIVATE));
			out.write(Integer.toString(numLevelsTemp)+"\n");
			for (int n=0; n<numLevelsTemp; n++) out.write(levelnames.get(n)+"\n"); 
			out.close();
			File dir = new File(Environment.getExternalStorageDirectory()+"/data/com.velnonor.free/editor");
			// The removed name picks the file, e.g. the name track gives editor/track.lev.
			File filetemp = new File(dir, levelNameTemp+".lev");
			filetemp.delete();
			// Marks a screen switch, then replaces this editor select screen with a fresh one so
			// the shortened list is shown.
			GameActivity.switchingActivity = 1;
			parent.parent.editorSelect.finish();
			parent.parent.editorSelect.startActivity(new Intent(parent.parent.editorSelect, EditorSelect.class));
		} catch (Exception e) {}
	}
}
