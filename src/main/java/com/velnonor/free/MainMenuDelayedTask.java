/*
 * Blocks whatever thread runs it for one second, then posts MainMenuDelayedPost to the given
 * handler; an interrupted sleep posts nothing.
 */
package com.velnonor.free;

import android.os.Handler;

class MainMenuDelayedTask implements Runnable {
	final MainMenu menu;
	private final Handler handler;

	MainMenuDelayedTask(MainMenu menu, Handler handler) {
		this.menu = menu;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000L);
			handler.post(new MainMenuDelayedPost(this));
		} catch (Exception ignored) {
		}
	}
}
