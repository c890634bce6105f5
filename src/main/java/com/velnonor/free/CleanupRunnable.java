/*
 * Runnable that sends the options screen back to the menu by calling returnToMenu() through the
 * loop that posted it.
 */
package com.velnonor.free;

class CleanupRunnable implements Runnable {
	final OptionsLoopRunnable loop;
	
	CleanupRunnable(OptionsLoopRunnable loop) {this.loop = loop;}
	
	public void run() {
		loop.options.returnToMenu();
	}			
}
