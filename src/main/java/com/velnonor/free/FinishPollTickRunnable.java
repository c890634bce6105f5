/*
 * On each poll tick, runs the finish screen's processInput() on the thread behind its handler.
 */
package com.velnonor.free;

class FinishPollTickRunnable implements Runnable {
	final FinishPollRunnable pollRunnable;
	
	FinishPollTickRunnable(FinishPollRunnable pollRunnable) {this.pollRunnable = pollRunnable;}
	
	public void run() {pollRunnable.finishScreen.processInput();}	
}
