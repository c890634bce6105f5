/*
 * Handles a pick from a three-item dialog on the main menu. Each choice first resets menuSelection
 * to 0; positions 0 and 1 then open LocationSelect or EditorSelect, and 2 runs the online login:
 * it reads the id from online.prk or creates one, calls the login service and routes on the reply.
 * The online path matches MainMenuModeItemClick step for step, so a change to the login flow needs
 * both.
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

class MainMenuOptionsClick implements DialogInterface.OnClickListener {
	final MainMenu menu;

	MainMenuOptionsClick(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			menu.menuSelection = 0;
			GameActivity.switchingActivity = 1;
			menu.startActivity(new Intent(menu, LocationSelect.class));
		}
		if (which == 1) {
			menu.menuSelection = 0;
			GameActivity.switchingActivity = 1;
			menu.startActivity(new Intent(menu, EditorSelect.class));
		}
		if (which == 2) {
			menu.menuSelection = 0;
			try {
				FileInputStream fstream = menu.openFileInput("online.prk");
				DataInputStream in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				// Only the first line, the id, is read; an empty file makes readLine return null,
				// which is then sent as the text "null".
				GameActivity.googleId = br.readLine();
				br.close();
				in.close();
				fstream.close();
			} catch (Exception ignored) {
				// No stored file yet: writes a new random UUID plus a blank name line. googleId
				// takes the new id, so this login uses the id that is saved.
				GameActivity.googleId = UUID.randomUUID().toString();
				try {
					OutputStreamWriter osw = new OutputStreamWriter(menu.openFileOutput("online.prk", Context.MODE_PRIVATE));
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
				menu.startActivity(new Intent(menu, OnlineLevel.class));
			}

			// An unregistered id opens the username dialog, whose confirm handler registers this
			// same googleId.
			if (fetchResult.equals("ERROR: google ID not registered")) {
				menu.showUsernameDialog();
			}

			// An empty reply passes both this check and the next one, so both toasts are shown.
			if (fetchResult.equals("ERROR: Maintenance") || fetchResult.length() == 0) {
				Toast.makeText(menu, "The server is under maintenance, please try again in a few minutes.", Toast.LENGTH_LONG).show();
			}

			if (fetchResult.equals("ERROR") || fetchResult.length() == 0) {
				Toast.makeText(menu, "Error: No active internet connection found", Toast.LENGTH_LONG).show();
			}
		}
	}
}
