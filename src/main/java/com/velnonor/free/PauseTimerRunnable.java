package com.velnonor.free;

class PauseTimerRunnable implements Runnable {
	final Pause pause;
	
	PauseTimerRunnable(Pause pause) {this.pause = pause;}
	
	/**
	 * Runs on a worker thread; UI work is posted to the handler because views must only be touched
	 * on the main thread.
	 */
	public void run() {
		// Posts an update every 50 ms while the pause screen is active
		while (true) {
			try {
				Thread.sleep(50);
				if (pause.isActive == true)
					pause.handler.post(new PauseTickRunnable(this));
				else
					break;
			} catch (Exception e) {}
		}
		// Cleared once the loop stops, so that a new loop can be started.
		pause.pollStarted = false;
	}		
}
