package com.velnonor.free;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.OutputStreamWriter;

/**
 * Validates the entered username, registers it with the server and, on success, stores the id and
 * continues to the level-name dialog of the upload.
 */
class UsernameSaveListener implements DialogInterface.OnClickListener {
	final LevelEditor editor;
	private final EditText usernameInput;

	UsernameSaveListener(LevelEditor editor, EditText usernameInput) {
		this.editor = editor;
		this.usernameInput = usernameInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String value = usernameInput.getText().toString();
		// Only ASCII letters, digits and underscore, at least one of them; an empty entry also
		// fails and reopens the dialog.
		if (!value.matches("^[a-zA-Z0-9_]+$")) {
			Toast.makeText(editor, "Error: Only the following characters are accepted: a-z,A-Z,0-9,_", Toast.LENGTH_LONG).show();
			editor.showUsernameDialog();
		}

		if (value.matches("^[a-zA-Z0-9_]+$")) {
			// The id is the one LoginListener sent, so the upload that follows uses a registered id.
			String fetchResult = OnlineLevel.fetchUrl("action=register&google_id=" + editor.onlineId + "&username=" + value);
			// The name is taken, so the user is asked again.
			if (fetchResult.equals("ERROR: username already existing")) {
				Toast.makeText(editor, "Error: This username is already used. Please enter another username.", Toast.LENGTH_LONG).show();
				editor.showUsernameDialog();
			}
			// online.prk holds two lines: the id, then the username.
			if (fetchResult.equals("SUCCESS")) {
				try {
					OutputStreamWriter outputStreamWriter = new OutputStreamWriter
							(editor.openFileOutput("online.prk", Context.MODE_PRIVATE));
					outputStreamWriter.write(editor.onlineId + "\n");
					outputStreamWriter.write(value);
					outputStreamWriter.close();
				} catch (Exception ignored) {
				}
				Toast.makeText(editor, "Username Successfully registered", Toast.LENGTH_LONG).show();
				// Registration is done, so the upload goes on to naming the level.
				editor.showLevelNameDialog();
			}
			// An empty reply also counts as no connection.
			if (fetchResult.equals("ERROR") || fetchResult.length() == 0) {
				Toast.makeText(editor, "Error: No active internet connection found", Toast.LENGTH_LONG).show();
			}
		}
	}
}
