package com.velnonor.free;

/**
 * Background loop posting a menu tick to the UI handler every 50 ms.
 */
class MainMenuTickLoop implements Runnable {
	final MainMenu menu;

	MainMenuTickLoop(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		do {
			try {
				Thread.sleep(50L);
				// Exits when the menu is inactive; pollStarted is cleared so it can restart.
				if (!menu.isActive) break;
				menu.uiHandler.post(new MainMenuTickTask(this));
			} catch (Exception ignored) {
			}
		} while (true);
		menu.pollStarted = false;
	}
}
