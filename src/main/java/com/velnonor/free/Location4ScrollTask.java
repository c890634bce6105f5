/*
 * Scrolls to (selectedIndex − 2) × (20 + screenWidth·70/800) pixels; width 800 and index 2 give 0.
 */
package com.velnonor.free;

class Location4ScrollTask implements Runnable {

    final Location4 activity;

    Location4ScrollTask(Location4 parent) {
        activity = parent;
    }

    @Override
    public void run() {
        activity.scroll.scrollTo(0, (activity.selectedIndex - 2) * (20 + activity.screenWidth * 70 / 800));
    }
}
