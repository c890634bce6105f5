/*
 * Background loop for OnlineFinish that posts a FinishRedrawRunnable to the activity's handler
 * until resumed reads false, then clears pollStarted and ends the thread.
 */
package com.velnonor.free;

class FinishLoopRunnable implements Runnable {
    final OnlineFinish finishScreen;
    FinishLoopRunnable(OnlineFinish activity) {
        this.finishScreen = activity;
    }

    public void run() {
        // Posts a redraw to the UI thread every 50 ms while the activity is resumed
        while (true) {
            // Any exception, such as an interrupted sleep, is swallowed and the outer loop resumes
            // polling instead of ending.
            try {
                while (true) {
                    Thread.sleep(50);
                    if (!this.finishScreen.resumed) {
                        break;
                    }
                    this.finishScreen.handler.post(new FinishRedrawRunnable(this));
                }
                this.finishScreen.pollStarted = false;
                return;
            } catch (Exception e) {
            }
        }
    }
}
