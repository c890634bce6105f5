package com.velnonor.free;

import android.content.Context;
import android.view.View;

import java.io.OutputStreamWriter;

/**
 * Resets the control mode to 0 and rewrites the whole settings file, keeping scores and the music
 * flag.
 */
class OptionsResetClickListener implements View.OnClickListener {
    final Options options;
    OptionsResetClickListener(Options activity) {
        this.options = activity;
    }

    public void onClick(View view) {
        GameState.switchingActivity = 1;
        GameState.controlMode = 0;
        // Rewrite the settings file with the control mode reset to 0
        try {
            // The file is truncated, so every field must be written again.
            OutputStreamWriter ow = new OutputStreamWriter(this.options.openFileOutput("settings.prk", Context.MODE_PRIVATE));
            // The control mode is written as a literal 0, matching the reset just made to
            // GameState.controlMode.
            ow.write("0\n");
            if (GameState.musicOn) {
                ow.write("1\n");
            } else {
                ow.write("0\n");
            }
            // Layout must match the other writers: 50 values per array, commas after only the
            // first four.
            int i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.location1Stars[i]) + "\n");
                i++;
            }
            ow.write(",\n");
            i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.location2Stars[i]) + "\n");
                i++;
            }
            ow.write(",\n");
            i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.location3Stars[i]) + "\n");
                i++;
            }
            ow.write(",\n");
            i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.location4Stars[i]) + "\n");
                i++;
            }
            ow.write(",\n");
            i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.location1Times[i]) + "\n");
                i++;
            }
            i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.location2Times[i]) + "\n");
                i++;
            }
            i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.location3Times[i]) + "\n");
                i++;
            }
            i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.location4Times[i]) + "\n");
                i++;
            }
            // Errors are swallowed; the activity finishes even if the file is left partial.
            ow.close();
        } catch (Exception e) {
        }
        this.options.finish();
    }
}
