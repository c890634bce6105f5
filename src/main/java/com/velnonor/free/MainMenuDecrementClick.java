/*
 * Dialog click that subtracts 100 from menuSelection with no lower bound, so 103 becomes 3 and 5
 * becomes -95.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class MainMenuDecrementClick implements DialogInterface.OnClickListener {
    final MainMenu menu;

    MainMenuDecrementClick(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        menu.menuSelection = menu.menuSelection - 100;
    }
}
