/*
 * Registers a first username for the current Google id. The text is checked against letters,
 * digits and underscore and sent to the server with action=register. On SUCCESS it is written with
 * the id to online.prk and shown on the options screen. A rejected or taken name shows a toast and
 * reopens the dialog.
 */
package com.velnonor.free;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.OutputStreamWriter;

class RegisterUsernameListener implements DialogInterface.OnClickListener {
	final Options options;
	private final EditText input;
	
	RegisterUsernameListener(Options options, EditText input) {this.options = options; this.input = input;}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		// Unlike the rename handler, this stores the text in options.username before validation,
		// so the field holds even a rejected entry.
		options.username = input.getText().toString();
		if (!options.username.matches("^[a-zA-Z0-9_]+$")) {
			Toast.makeText(options, "Error: Only the following characters are accepted: a-z,A-Z,0-9,_", Toast.LENGTH_LONG).show();
			options.showUsernameDialog();}
		if (options.username.matches("^[a-zA-Z0-9_]+$")) { 
			// The reply picks the path: an exact match on the taken-name message, SUCCESS, or
			// ERROR or an empty reply for no connection.
			String fetchResult = OnlineLevel.fetchUrl("action=register&google_id="+GameActivity.googleId+"&username="+options.username);
			if (fetchResult.equals("ERROR: username already existing")) {
				Toast.makeText(options,"Error: This username is already used. Please enter another username.", Toast.LENGTH_LONG).show();
				options.showUsernameDialog();}
			if (fetchResult.equals("SUCCESS")) {
				Toast.makeText(options,"Username Successfully Registered", Toast.LENGTH_LONG).show();
				try {
					// Uses the same two-line layout that the rename handler writes: the id, then
					// the name.
					OutputStreamWriter writer = new OutputStreamWriter(options.openFileOutput("online.prk", Context.MODE_PRIVATE));
					writer.write(GameActivity.googleId+"\n");
					writer.write(options.username);
					options.nameView.setText("Current Username: "+options.username);
					writer.close();
				} catch (Exception e) {}
			}
			if (fetchResult.equals("ERROR") || fetchResult.length() == 0)
				Toast.makeText(options,"Error: No active internet connection found", Toast.LENGTH_LONG).show();
		}
	}		
}
