package com.velnonor.free;

/**
 * Background loop posting a navigation tick to the UI handler every 50 ms.
 */
class LocationSelect2TickLoop implements Runnable {

	final LocationSelect2 activity;

	LocationSelect2TickLoop(LocationSelect2 parent) {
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
				activity.handler.post(new LocationSelect2TickTask(this));
			} catch (Exception ignored) {
			}
		} while (true);
		activity.pollStarted = false;
	}
}
