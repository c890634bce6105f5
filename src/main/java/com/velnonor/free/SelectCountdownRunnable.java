package com.velnonor.free;

/**
 * Delays selection updates while inputDelay is above zero, counting it down one per tick.
 */
class SelectCountdownRunnable implements Runnable {
    final SelectLoopRunnable parent;
    SelectCountdownRunnable(SelectLoopRunnable loopRunnable) {
        this.parent = loopRunnable;
    }

    public void run() {
        // At 50 ms per tick, a value of 3 delays updates by about 150 ms.
        if (OnlineSelect.inputDelay == 0) {
            this.parent.select.updateSelection();
        } else {
            OnlineSelect.inputDelay--;
        }
    }
}
