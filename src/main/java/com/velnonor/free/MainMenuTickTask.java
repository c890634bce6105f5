package com.velnonor.free;

class MainMenuTickTask implements Runnable {
	final MainMenuTickLoop loop;

	MainMenuTickTask(MainMenuTickLoop loop) {
		this.loop = loop;
	}

	@Override
	public void run() {
		// Counts inputDelay down to zero, then updates the menu every tick.
		if (MainMenu.inputDelay == 0) {
			loop.menu.updateMenu();
		} else {
			MainMenu.inputDelay--;
		}
	}
}
