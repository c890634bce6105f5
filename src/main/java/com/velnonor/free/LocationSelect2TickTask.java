package com.velnonor.free;

class LocationSelect2TickTask implements Runnable {

    final LocationSelect2TickLoop loop;

    LocationSelect2TickTask(LocationSelect2TickLoop parent) {
        loop = parent;
    }

    @Override
    public void run() {
        // Skips navigation updates while inputDelay counts down to zero, then updates on every
        // tick.
        if (LocationSelect2.inputDelay == 0) {
            loop.activity.updateNavigation();
        } else {
            LocationSelect2.inputDelay--;
        }
    }
}
