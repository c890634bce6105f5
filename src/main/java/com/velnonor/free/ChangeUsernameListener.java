/*
 * Checks a new username typed into a dialog and asks the server to rename the account tied to
 * GameActivity.googleId. On SUCCESS it rewrites online.prk and the name label on the options
 * screen. Bad input or a name already in use shows a toast and reopens the username dialog through
 * Options.showUsernameDialog().
 */
package com.velnonor.free;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.OutputStreamWriter;

class ChangeUsernameListener implements DialogInterface.OnClickListener	{
	final Options options;
	private final EditText input;
	
	ChangeUsernameListener(Options options, EditText input) {this.options = options; this.input = input;}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		String inputTxt = input.getText().toString();
		// The pattern needs at least one character, so an empty entry is also rejected here.
		if (!inputTxt.matches("^[a-zA-Z0-9_]+$")) {
			Toast.makeText(options, "Error: Only the following characters are accepted: a-z,A-Z,0-9,_", Toast.LENGTH_LONG).show();
			options.showUsernameDialog();}
		// This is a second test rather than an else, but the two patterns are the same, so an
		// invalid name never reaches the server.
		if (inputTxt.matches("^[a-zA-Z0-9_]+$")) { 
			// Only letters, digits and underscore get this far, so the name goes into the query as
			// typed.
			String fetchResult = OnlineLevel.fetchUrl("action=change_username&google_id="+GameActivity.googleId+"&new_username="+inputTxt);
			if (fetchResult.equals("ERROR: username already existing")) {
				Toast.makeText(options,"Error: This username is already used. Please enter another username.", Toast.LENGTH_LONG).show();
				options.showUsernameDialog();}
			if (fetchResult.equals("SUCCESS")) {
				Toast.makeText(options,"Username Successfully Changed", Toast.LENGTH_LONG).show();
				try {
					// online.prk holds two lines, the Google id and then the username;
					// MODE_PRIVATE replaces any earlier contents.
					OutputStreamWriter writer = new OutputStreamWriter(options.openFileOutput("online.prk", Context.MODE_PRIVATE));
					writer.write(GameActivity.googleId+"\n");
					writer.write(inputTxt);
					options.nameView.setText("Current Username: "+inputTxt);
					writer.close();
				} catch (Exception e) {}
			}
			// A reply that matches none of the three checks shows no toast at all.
			if (fetchResult.equals("ERROR") || fetchResult.length() == 0)
				Toast.makeText(options,"Error: No active internet connection found", Toast.LENGTH_LONG).show();
		}
	}		
}
