/*
 * Scrolls to (selectedIndex − 2) steps of 20 + screenWidth·70/800 pixels; width 1600 and index 4
 * give 320.
 */
package com.velnonor.free;

class Location4ScrollRunner implements Runnable {

	final Location4 activity;

	Location4ScrollRunner(Location4 parent) {
		activity = parent;
	}

	@Override
	public void run() {
		activity.scroll.scrollTo(0, (activity.selectedIndex - 2) * (20 + activity.screenWidth * 70 / 800));
	}
}
