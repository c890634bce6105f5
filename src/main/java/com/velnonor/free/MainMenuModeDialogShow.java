/*
 * Click handler that shows a list dialog of three modes; the chosen position, 0 to 2 in array
 * order, goes to MainMenuModeItemClick.
 */
package com.velnonor.free;

import android.app.AlertDialog;
import android.view.View;

class MainMenuModeDialogShow implements View.OnClickListener {
	final MainMenu menu;

	MainMenuModeDialogShow(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		CharSequence[] items = {"Standard Levels", "Level Editor", "Online Levels"};
		AlertDialog.Builder builder = new AlertDialog.Builder(menu);
		builder.setItems(items, new MainMenuModeItemClick(this));
		builder.show();
	}
}
