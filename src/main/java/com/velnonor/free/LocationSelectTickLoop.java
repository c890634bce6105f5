package com.velnonor.free;

/**
 * Background loop posting a navigation tick to the UI handler every 50 ms.
 */
class LocationSelectTickLoop implements Runnable {

	final LocationSelect activity;

	LocationSelectTickLoop(LocationSelect parent) {
		activity = parent;
	}

	@Override
	public void run() {
		do {
			try {
				Thread.sleep(50L);
				// Exits when the activity is not resumed; pollStarted is cleared so it can be
				// restarted.
				if (!activity.resumed) break;
				activity.handler.post(new LocationSelectTickTask(this));
			} catch (Exception ignored) {
			}
		} while (true);
		activity.pollStarted = false;
	}
}
