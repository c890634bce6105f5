/*
 * Button handler for an Options dialog; its body is empty, so pressing the button changes no
 * state.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class OptionsDialogIgnoreListener implements DialogInterface.OnClickListener {
    final Options options;
    OptionsDialogIgnoreListener(Options activity) {
        this.options = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
