/*
 * Button click that flags a screen switch through GameActivity.switchingActivity and opens Options
 * without finishing the menu.
 */
package com.velnonor.free;

import android.content.Intent;
import android.view.View;

class MainMenuOptionsButtonClick implements View.OnClickListener {

	final MainMenu menu;

	MainMenuOptionsButtonClick(MainMenu parent) {
		menu = parent;
	}

	@Override
	public void onClick(View v) {
		GameActivity.switchingActivity = 1;
		menu.startActivity(new Intent(menu, Options.class));
	}
}
