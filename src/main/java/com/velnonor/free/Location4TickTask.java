package com.velnonor.free;

class Location4TickTask implements Runnable {

	final Location4TickLoop loop;

	Location4TickTask(Location4TickLoop parent) {
		loop = parent;
	}

	@Override
	public void run() {
		// Decrements inputDelay each tick until zero, after which every tick polls state.
		if (Location4.inputDelay == 0) {
			loop.activity.pollState();
		} else {
			Location4.inputDelay--;
		}
	}
}
