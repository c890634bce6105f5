/*
 * Background loop that posts a FinishPollTickRunnable to the finish screen's handler every 50 ms
 * while that screen is resumed.
 */
package com.velnonor.free;

class FinishPollRunnable implements Runnable {
	final Finish finishScreen;
	
	FinishPollRunnable(Finish finishScreen) {this.finishScreen = finishScreen;}
	
	public void run() {
		while (true) {
			try {
				Thread.sleep(50);
				if (finishScreen.resumed)
					finishScreen.handler.post(new FinishPollTickRunnable(this));
				else
					break;
			} catch (Exception e) {}
		}
		// Reset only after resumed turns false and the loop breaks.
		finishScreen.pollStarted = false;
	}		
}
