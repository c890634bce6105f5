/*
 * On cancel, drops 100 from menuSelection only when it is at least 100, so 102 becomes 2 while 7
 * stays 7.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class MainMenuDialogCancelClick implements DialogInterface.OnCancelListener {
    final MainMenu menu;

    MainMenuDialogCancelClick(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (menu.menuSelection >= 100) {
            menu.menuSelection = menu.menuSelection - 100;
        }
    }
}
