package com.velnonor.free;

/**
 * Runnable that sends the options screen that owns the given loop back to the menu.
 */
class CleanupRunnable implements Runnable {
	final OptionsLoopRunnable writer;
	
	CleanupRunnable(OptionsLoopRunnable writer) {this.writer = writer;}
	
	public void run() {
		writer.options.returnToMenu();
	}			
}
