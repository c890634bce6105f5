/*
 * Scrolls to (selectedIndex − 2) × (20 + screenWidth·70/800); width 480 and index 3 give 62.
 */
package com.velnonor.free;

class Location3ScrollTask implements Runnable {

	final Location3 activity;

	Location3ScrollTask(Location3 parent) {
		activity = parent;
	}

	@Override
	public void run() {
		activity.scroll.scrollTo(0, (activity.selectedIndex - 2) * (20 + activity.screenWidth * 70 / 800));
	}
}
