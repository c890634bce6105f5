/*
 * Handles the confirm button of the username dialog: it checks the typed name, sends a register
 * request for the current googleId, and on success saves the id and name to online.prk and opens
 * OnlineLevel. Invalid or taken names show a toast and reopen the dialog through
 * showUsernameDialog.
 */
package com.velnonor.free;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import java.io.OutputStreamWriter;

class MainMenuRegisterClick implements DialogInterface.OnClickListener {
	final MainMenu menu;
	private final EditText usernameInput;

	MainMenuRegisterClick(MainMenu menu, EditText usernameInput) {
		this.menu = menu;
		this.usernameInput = usernameInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String value = usernameInput.getText().toString();
		// The pattern needs one or more ASCII letters, digits or underscores, so an empty field or
		// "a b" fails; the second check uses the same pattern, so exactly one branch runs.
		if (!value.matches("^[a-zA-Z0-9_]+$")) {
			Toast.makeText(menu, "Error: Only the following characters are accepted: a-z,A-Z,0-9,_", Toast.LENGTH_LONG).show();
			menu.showUsernameDialog();
		}

		if (value.matches("^[a-zA-Z0-9_]+$")) {
			String fetchResult = OnlineLevel.fetchUrl("action=register&google_id=" + GameActivity.googleId + "&username=" + value);
			if (fetchResult.equals("ERROR: username already existing")) {
				Toast.makeText(menu, "Error: This username is already used. Please enter another username.", Toast.LENGTH_LONG).show();
				menu.showUsernameDialog();
			}
			if (fetchResult.equals("SUCCESS")) {
				try {
					OutputStreamWriter outputStreamWriter = new OutputStreamWriter
							(menu.openFileOutput("online.prk", Context.MODE_PRIVATE));
					// Overwrites the file with the id line and then the registered name in place
					// of the blank second line.
					outputStreamWriter.write(GameActivity.googleId + "\n");
					outputStreamWriter.write(value);
					outputStreamWriter.close();
				} catch (Exception ignored) {
				}
				Toast.makeText(menu, "Username Successfully registered", Toast.LENGTH_LONG).show();
				GameActivity.sortOrder = "date";
				GameActivity.pageStart = 0;
				GameActivity.pageSize = 20;
				GameActivity.switchingActivity = 1;
				menu.startActivity(new Intent(menu, OnlineLevel.class));
			}
			if (fetchResult.equals("ERROR") || fetchResult.length() == 0) {
				Toast.makeText(menu, "Error: No active internet connection found", Toast.LENGTH_LONG).show();
			}
		}
	}
}
