package com.velnonor.free;

class MainMenuTickTask implements Runnable {
	final MainMenuTickLoop menu;

	MainMenuTickTask(MainMenuTickLoop menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		// Counts startCount down to zero, then updates the menu every tick.
		if (MainMenu.startCount == 0) {
			menu.menu.updateMenu();
		} else {
			MainMenu.startCount--;
		}
	}
}
