package com.velnonor.free;

class Location4TickTask implements Runnable {

	final Location4TickLoop loop;

	Location4TickTask(Location4TickLoop parent) {
		loop = parent;
	}

	@Override
	public void run() {
		// Decrements maxLevel each tick until zero, after which every tick polls state.
		if (Location4.maxLevel == 0) {
			loop.activity.pollState();
		} else {
			Location4.maxLevel--;
		}
	}
}
