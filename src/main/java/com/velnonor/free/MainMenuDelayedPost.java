package com.velnonor.free;

/**
 * UI-thread half of the delayed task; shows the controller screen.
 */
class MainMenuDelayedPost implements Runnable {
	final MainMenuDelayedTask menu;

	MainMenuDelayedPost(MainMenuDelayedTask menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		menu.menu.showControllerScreen();
	}
}
