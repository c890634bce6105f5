/*
 * Scrolls to (selectedIndex − 2) steps of 20 + screenWidth·70/800 pixels; width 800 and index 5
 * give 270.
 */
package com.velnonor.free;

class Location3ScrollRunner implements Runnable {

	final Location3 activity;

	Location3ScrollRunner(Location3 parent) {
		activity = parent;
	}

	@Override
	public void run() {
		activity.scroll.scrollTo(0, (activity.selectedIndex - 2) * (20 + activity.screenWidth * 70 / 800));
	}
}
