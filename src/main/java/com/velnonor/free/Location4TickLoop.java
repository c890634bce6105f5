package com.velnonor.free;

/**
 * Background loop posting a tick to the UI handler every 50 ms.
 */
class Location4TickLoop implements Runnable {

	final Location4 activity;

	Location4TickLoop(Location4 parent) {
		activity = parent;
	}

	@Override
	public void run() {
		do {
			try {
				Thread.sleep(50L);
				// Ends when the activity pauses; clearing pollStarted lets a later resume
				// restart it.
				if (!activity.resumed) break;
				activity.handler.post(new Location4TickTask(this));
			} catch (Exception ignored) {
			}
		} while (true);
		activity.pollStarted = false;
	}
}
