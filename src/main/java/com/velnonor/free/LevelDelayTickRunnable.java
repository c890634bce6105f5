package com.velnonor.free;

/**
 * Skips input handling while inputDelay is above zero, counting it down one per tick.
 */
class LevelDelayTickRunnable implements Runnable {
    final LevelLoopRunnable parent;
    LevelDelayTickRunnable(LevelLoopRunnable loopRunnable) {
        this.parent = loopRunnable;
    }

    public void run() {
        // At 50 ms per tick, a value of 4 delays input by about 200 ms.
        if (OnlineLevel.inputDelay == 0) {
            this.parent.level.handleInput();
        } else {
            OnlineLevel.inputDelay--;
        }
    }
}
