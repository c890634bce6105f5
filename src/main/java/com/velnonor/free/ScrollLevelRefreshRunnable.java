/*
 * Scrolls the level list vertically to a position derived from the selected index and the screen
 * width.
 */
package com.velnonor.free;

class ScrollLevelRefreshRunnable implements Runnable {
    final OnlineLevel level;
    ScrollLevelRefreshRunnable(OnlineLevel activity) {
        this.level = activity;
    }

    public void run() {
        // For example, with screenWidth 800 and selectedIndex 5, the offset is (5-2)*(60+20) =
        // 240.
        this.level.scrollView.scrollTo(0, (this.level.selectedIndex - 2) * (this.level.screenWidth * 60 / 800 + 20));
    }
}
