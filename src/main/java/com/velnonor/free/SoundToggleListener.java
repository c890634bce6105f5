/*
 * Toggles music on the main menu and saves the choice. Each click flips GameState.musicOn, swaps
 * the icon, starts or pauses the shared player, and then rewrites settings.prk from GameState.
 * Both branches write identical content except for the music flag line, which already reflects the
 * new state. The file layout is the control mode, the music flag, four blocks of 50 star values
 * each followed by a "," line, then four blocks of 50 times with no separators, 406 lines in all.
 */
package com.velnonor.free;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.io.OutputStreamWriter;

/**
 * Toggles the flag GameState.musicOn, swaps the speaker icon, starts or pauses music, then
 * rewrites the whole settings file.
 */
class SoundToggleListener implements View.OnClickListener {
    /**
     * Supplies the Context used by openFileOutput.
     */
    final MainMenu menu;
    /**
     * The image swapped between sound1 and sound on each toggle.
     */
    private final ImageView soundIcon;
    SoundToggleListener(MainMenu activity, ImageView iconImage) {
        this.menu = activity;
        this.soundIcon = iconImage;
    }

    public void onClick(View v) {
        // The flag is read before it is flipped, so true here means music is being switched off.
        if (GameState.musicOn) {
            GameState.musicOn = false;
            soundIcon.setImageResource(R.drawable.sound1);
            try {
                // The call sits in its own try, so a player failure does not skip saving the new
                // flag.
                GameState.musicPlayer.pause();
            } catch (Exception e) {
            }
            // Persist the whole settings file with the new flag
            try {
                // The file is truncated and rewritten, so every
                // field must be written again in full.
                OutputStreamWriter ow = new OutputStreamWriter(menu.openFileOutput("settings.prk", Context.MODE_PRIVATE));
                ow.write(Integer.toString(GameState.controlMode) + "\n");
                // musicOn was just set to false, so this branch always writes 0 here.
                if (GameState.musicOn == false) {
                    ow.write("0\n");
                } else {
                    ow.write("1" + "\n");
                }
                // Each loop reads indices 0 to 49, so every star and time array needs at least 50
                // entries.
                int i = 0;
                while (i < 50) {
                    ow.write(Integer.toString(GameState.location1Stars[i]) + "\n");
                    i++;
                }
                // A "," line closes each star block, four in total.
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
                // The time blocks follow the last separator and are written back to back with no
                // separator lines.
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
                // Any exception anywhere in this block is caught silently, and the flag and icon
                // changes still stand.
                ow.close();
            } catch (Exception e2) {
            }
        } else {
            // Switching music on mirrors the off branch: flag, icon, player, then the same file
            // rewrite.
            GameState.musicOn = true;
            soundIcon.setImageResource(R.drawable.sound);
            try {
                // start is guarded like pause, so a player error does not block the save.
                GameState.musicPlayer.start();
            } catch (Exception e) {
            }
            // Persist the whole settings file with the new flag
            try {
                OutputStreamWriter ow = new OutputStreamWriter(menu.openFileOutput("settings.prk", Context.MODE_PRIVATE));
                ow.write(Integer.toString(GameState.controlMode) + "\n");
                // musicOn is true at this point, so this check always writes 1.
                if (GameState.musicOn == false) {
                    ow.write("0\n");
                } else {
                    ow.write("1" + "\n");
                }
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
                ow.close();
            } catch (Exception e2) {
            }
        }
    }
}
