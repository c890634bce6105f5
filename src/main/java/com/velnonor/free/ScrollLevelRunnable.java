/*
 * Scrolls to (selectedIndex - 2) times (screenWidth*60/800 + 20); at width 480 the step is 56, so
 * index 4 gives 112.
 */
package com.velnonor.free;

class ScrollLevelRunnable implements Runnable {
    final OnlineLevel level;
    ScrollLevelRunnable(OnlineLevel activity) {
        this.level = activity;
    }

    public void run() {
        this.level.scrollView.scrollTo(0, (this.level.selectedIndex - 2) * (this.level.screenWidth * 60 / 800 + 20));
    }
}
