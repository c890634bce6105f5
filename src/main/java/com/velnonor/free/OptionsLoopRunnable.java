package com.velnonor.free;

/**
 * Background ticker for the options screen while it is active.
 */
class OptionsLoopRunnable implements Runnable {
    final Options options;
    OptionsLoopRunnable(Options activity) {
        this.options = activity;
    }

    public void run() {
        // Posts a tick to the UI thread every 50 ms while the activity is active
        while (true) {
            try {
                while (true) {
                    // Interruptions are swallowed and the outer loop keeps ticking.
                    Thread.sleep(50);
                    if (!this.options.isActive) {
                        break;
                    }
                    this.options.handler.post(new CleanupRunnable(this));
                }
                // This flag, not a started flag, is what gets cleared when the loop stops.
                this.options.pollStarted = false;
                return;
            } catch (Exception e) {
            }
        }
    }
}
