/*
 * Handles a pick from the three-item mode list built by MainMenuModeDialogShow. Positions 0 and 1
 * set the shared switchingActivity flag and open LocationSelect or EditorSelect. Position 2 loads
 * or creates the stored online id in online.prk, sends a login request with it, and routes by the
 * reply: open OnlineLevel, ask for a username, or show error toasts.
 */
package com.velnonor.free;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

class MainMenuModeItemClick implements DialogInterface.OnClickListener {
	final MainMenuModeDialogShow dialogOwner;

	MainMenuModeItemClick(MainMenuModeDialogShow owner) {
		dialogOwner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			GameActivity.switchingActivity = 1;
			dialogOwner.menu.startActivity(new Intent(dialogOwner.menu, LocationSelect.class));
		}
		if (which == 1) {
			GameActivity.switchingActivity = 1;
			dialogOwner.menu.startActivity(new Intent(dialogOwner.menu, EditorSelect.class));
		}
		if (which == 2) {
			try {
				FileInputStream fstream = dialogOwner.menu.openFileInput("online.prk");
				DataInputStream in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				// Only the first line, the id, is read; an empty file makes readLine return null,
				// which string concatenation later sends as the text "null".
				GameActivity.googleId = br.readLine();
				br.close();
				in.close();
				fstream.close();
			} catch (Exception ignored) {
				// No stored file: writes a new random UUID and a blank name line. googleId takes
				// the new id, so this login uses the id that is saved.
				GameActivity.googleId = UUID.randomUUID().toString();
				try {
					OutputStreamWriter osw = new OutputStreamWriter(dialogOwner.menu.openFileOutput("online.prk", Context.MODE_PRIVATE));
					osw.write(GameActivity.googleId + "\n");
					osw.write(" ");
					osw.close();
				} catch (Exception ignored2) {
				}
			}
			String fetchResult = OnlineLevel.fetchUrl("action=login&google_id=" + GameActivity.googleId);
			// Any non-empty reply other than the three known error strings counts as a login;
			// browsing then starts sorted by "date", from offset 0, 20 per page.
			if (!fetchResult.equals("ERROR: google ID not registered") && !fetchResult.equals("ERROR") && !fetchResult.equals("ERROR: Maintenance") && fetchResult.length() > 0) {
				GameActivity.sortOrder = "date";
				GameActivity.pageStart = 0;
				GameActivity.pageSize = 20;
				GameActivity.switchingActivity = 1;
				dialogOwner.menu.startActivity(new Intent(dialogOwner.menu, OnlineLevel.class));
			}

			// An unregistered id leads to the username dialog, whose confirm handler registers
			// this same googleId.
			if (fetchResult.equals("ERROR: google ID not registered")) {
				dialogOwner.menu.showUsernameDialog();
			}

			// An empty reply passes both this check and the next one, so both toasts are shown.
			if (fetchResult.equals("ERROR: Maintenance") || fetchResult.length() == 0) {
				Toast.makeText(dialogOwner.menu, "The server is under maintenance, please try again in a few minutes.", Toast.LENGTH_LONG).show();
			}

			if (fetchResult.equals("ERROR") || fetchResult.length() == 0) {
				Toast.makeText(dialogOwner.menu, "Error: No active internet connection found", Toast.LENGTH_LONG).show();
			}
		}
	}
}
