/*
 * On each tick of the pause timer loop, calls the pause screen's updateMenu() on the thread behind
 * its handler.
 */
package com.velnonor.free;

class PauseTickRunnable implements Runnable {
	final PauseTimerRunnable pollRunnable;
	
	PauseTickRunnable(PauseTimerRunnable pollRunnable) {this.pollRunnable = pollRunnable;}

	public void run() {pollRunnable.pause.updateMenu();}
}
