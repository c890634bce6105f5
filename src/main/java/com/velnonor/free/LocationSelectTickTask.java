package com.velnonor.free;

class LocationSelectTickTask implements Runnable {

	final LocationSelectTickLoop loop;

	LocationSelectTickTask(LocationSelectTickLoop parent) {
		loop = parent;
	}

	@Override
	public void run() {
		// Waits out tickCount ticks, then updates navigation on every tick.
		if (LocationSelect.tickCount == 0) {
			loop.activity.updateNavigation();
		} else {
			LocationSelect.tickCount--;
		}
	}
}
