package com.velnonor.free;

class Location3TickTask implements Runnable {

	final Location3TickLoop loop;

	Location3TickTask(Location3TickLoop parent) {
		loop = parent;
	}

	@Override
	public void run() {
		// Counts inputDelay down one per tick, then polls state each tick once it reaches zero.
		if (Location3.inputDelay == 0) {
			loop.activity.pollState();
		} else {
			Location3.inputDelay--;
		}
	}
}
