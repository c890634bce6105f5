/*
 * Posted by MainMenuDelayedTask after its one-second wait; calls the menu's showControllerScreen.
 */
package com.velnonor.free;

class MainMenuDelayedPost implements Runnable {
	final MainMenuDelayedTask task;

	MainMenuDelayedPost(MainMenuDelayedTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.menu.showControllerScreen();
	}
}
