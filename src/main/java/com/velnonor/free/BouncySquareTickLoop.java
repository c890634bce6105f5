package com.velnonor.free;

// Background update thread
class BouncySquareTickLoop implements Runnable {
	/**
	 * Redraw loop: posts a redraw every 10 ms, five times the menus' tick rate.
	 */
	final BouncySquareActivity activity;

	BouncySquareTickLoop(BouncySquareActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		do {
			try {
				Thread.sleep(10L);
				// Exits when paused; pollStarted is cleared so a resume can start a new
				// loop.
				if (!activity.resumed) break;
				activity.handler.post(new RedrawRunnable(this));
			} catch (Exception ignored) {
			}
		} while (true);
		activity.pollStarted = false;
	}
}
