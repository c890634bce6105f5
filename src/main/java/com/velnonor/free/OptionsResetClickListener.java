package com.velnonor.free;

import android.content.Context;
import android.view.View;

import java.io.OutputStreamWriter;

/**
 * Resets the save slot to 0 and rewrites the whole settings file, keeping scores and the hint
 * flag.
 */
class OptionsResetClickListener implements View.OnClickListener {
    final Options options;
    OptionsResetClickListener(Options activity) {
        this.options = activity;
    }

    public void onClick(View view) {
        GameState.switchingActivity = 1;
        GameState.saveSlot = 0;
        // Rewrite the settings file with the save slot reset to 0
        try {
            // The file is truncated, so every field must be written again.
            OutputStreamWriter ow = new OutputStreamWriter(this.options.openFileOutput("settings.prk", Context.MODE_PRIVATE));
            // The slot is written as a literal 0, matching the reset just made to
            // GameState.saveSlot.
            ow.write("0\n");
            if (GameState.hintsEnabled) {
                ow.write("1\n");
            } else {
                ow.write("0\n");
            }
            // Layout must match the other writers: 50 values per array, commas after only the
            // first four.
            int i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.bestScores[i]) + "\n");
                i++;
            }
            ow.write(",\n");
            i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.bestTimes[i]) + "\n");
                i++;
            }
            ow.write(",\n");
            i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.coinCounts[i]) + "\n");
                i++;
            }
            ow.write(",\n");
            i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.ratingD[i]) + "\n");
                i++;
            }
            ow.write(",\n");
            i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.ratingA[i]) + "\n");
                i++;
            }
            i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.ratingB[i]) + "\n");
                i++;
            }
            i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.ratingC[i]) + "\n");
                i++;
            }
            i = 0;
            while (i < 50) {
                ow.write(Integer.toString(GameState.replayData[i]) + "\n");
                i++;
            }
            // Errors are swallowed; the activity finishes even if the file is left partial.
            ow.close();
        } catch (Exception e) {
        }
        this.options.finish();
    }
}
