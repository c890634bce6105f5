/*
 * Handles a three-way dialog choice and then always rewrites settings.prk from GameActivity's
 * static fields. Choices 0 and 2 set location1Stars[37] to -1; choice 0 also opens a store page
 * through an ACTION_VIEW intent, and any other choice changes nothing before the save.
 */
package com.velnonor.free;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.OutputStreamWriter;

class MainMenuSettingsSaveClick implements DialogInterface.OnClickListener {

	final MainMenu menu;

	MainMenuSettingsSaveClick(MainMenu parent) {
		menu = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// location1Stars[37] = -1 is written by options 0 and 2 below; option 0 also opens the
			// store page.
			GameActivity.location1Stars[37] = -1;
			menu.startActivity(new Intent("android.intent.action.VIEW",
					Uri.parse("market://details?id=com.example.sequelgame")));
		}
		if (which == 2) {
			GameActivity.location1Stars[37] = -1;
		}
		// Any exception while opening or writing the file is swallowed, so a failed save shows no
		// message.
		try {
			OutputStreamWriter osw = new OutputStreamWriter(menu.openFileOutput("settings.prk", Context.MODE_PRIVATE));
			// File layout: control mode, music flag (0/1), then blocks of 50 values, one per line.
			// "," lines separate only the first four blocks; a reader must follow this exact
			// order.
			osw.write(Integer.toString(GameActivity.controlMode) + "\n");

			if (!GameActivity.musicOn) {
				osw.write("0\n");
			} else {
				osw.write("1\n");
			}

			// The file gets 2 header lines, 4 star blocks of 50 lines each followed by ",", then 4
			// time blocks of 50 lines with no separator: 2 + 4×51 + 200 = 406 lines; every array
			// must hold at least 50 entries.
			int i;
			for (i = 0; i < 50; i++) {
				osw.write(Integer.toString(GameActivity.location1Stars[i]) + "\n");
			}
			osw.write(",\n");
			for (i = 0; i < 50; i++) {
				osw.write(Integer.toString(GameActivity.location2Stars[i]) + "\n");
			}
			osw.write(",\n");

			for (i = 0; i < 50; i++) {
				osw.write(Integer.toString(GameActivity.location3Stars[i]) + "\n");
			}
			osw.write(",\n");

			for (i = 0; i < 50; i++) {
				osw.write(Integer.toString(GameActivity.location4Stars[i]) + "\n");
			}
			osw.write(",\n");

			for (i = 0; i < 50; i++) {
				osw.write(Integer.toString(GameActivity.location1Times[i]) + "\n");
			}
			for (i = 0; i < 50; i++) {
				osw.write(Integer.toString(GameActivity.location2Times[i]) + "\n");
			}
			for (i = 0; i < 50; i++) {
				osw.write(Integer.toString(GameActivity.location3Times[i]) + "\n");
			}

			for (i = 0; i < 50; i++) {
				osw.write(Integer.toString(GameActivity.location4Times[i]) + "\n");
			}

			osw.close();

		} catch (Exception ignored) {
		}
	}
}
