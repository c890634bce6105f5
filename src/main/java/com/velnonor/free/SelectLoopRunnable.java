package com.velnonor.free;

/**
 * Background ticker for the select screen while it is active.
 */
class SelectLoopRunnable implements Runnable {
    final OnlineSelect select;
    SelectLoopRunnable(OnlineSelect activity) {
        this.select = activity;
    }

    public void run() {
        // Posts a tick to the UI thread every 50 ms while the activity is active
        while (true) {
            try {
                while (true) {
                    // Interruptions are swallowed and the outer loop keeps ticking.
                    Thread.sleep(50);
                    if (!this.select.isActive) {
                        break;
                    }
                    this.select.handler.post(new SelectCountdownRunnable(this));
                }
                // Cleared so the activity can start a new ticker.
                this.select.pollStarted = false;
                return;
            } catch (Exception e) {
            }
        }
    }
}
