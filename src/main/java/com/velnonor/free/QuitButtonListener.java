/*
 * Asks for confirmation before quitting: the button shows a Yes/No dialog, and its Yes handler,
 * QuitYesListener, pauses the music and finishes the main menu.
 */
package com.velnonor.free;

import android.app.AlertDialog;
import android.view.View;

class QuitButtonListener implements View.OnClickListener {
    final MainMenu menu;
    QuitButtonListener(MainMenu activity) {
        this.menu = activity;
    }

    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(menu);
        builder.setMessage("Are you sure you want to quit?");
        builder.setPositiveButton("Yes", new QuitYesListener(this));
        builder.setNegativeButton("No", new QuitNoListener(this));
        builder.create().show();
    }
}
