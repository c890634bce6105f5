/*
 * Holds a BouncySquareTickLoop and, on each run, calls checkControllerStatus on that loop's
 * activity.
 */
package com.velnonor.free;

class RedrawRunnable implements Runnable {
    final BouncySquareTickLoop parent;
    RedrawRunnable(BouncySquareTickLoop tickLoop) {
        this.parent = tickLoop;
    }

    public void run() {
        this.parent.activity.checkControllerStatus();
    }
}
