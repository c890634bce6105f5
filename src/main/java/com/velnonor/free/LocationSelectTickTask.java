package com.velnonor.free;

class LocationSelectTickTask implements Runnable {

	final LocationSelectTickLoop loop;

	LocationSelectTickTask(LocationSelectTickLoop parent) {
		loop = parent;
	}

	@Override
	public void run() {
		// Waits out inputDelay ticks, then updates navigation on every tick.
		if (LocationSelect.inputDelay == 0) {
			loop.activity.updateNavigation();
		} else {
			LocationSelect.inputDelay--;
		}
	}
}
