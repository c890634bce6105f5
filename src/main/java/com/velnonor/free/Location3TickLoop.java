/*
 * Every 50 ms, while the activity is resumed, posts a Location3TickTask to its handler; on exit it
 * clears pollStarted.
 */
package com.velnonor.free;

class Location3TickLoop implements Runnable {

	final Location3 activity;

	Location3TickLoop(Location3 parent) {
		activity = parent;
	}

	@Override
	public void run() {
		do {
			try {
				Thread.sleep(50L);
				if (!activity.resumed) break;
				activity.handler.post(new Location3TickTask(this));
			} catch (Exception ignored) {
			}
		} while (true);
		activity.pollStarted = false;
	}
}
