/*
 * No handler for the quit dialog; its body is empty, so the main menu stays open.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class QuitNoListener implements DialogInterface.OnClickListener {
    final QuitButtonListener parent;
    QuitNoListener(QuitButtonListener listener) {
        this.parent = listener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
