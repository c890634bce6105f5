/*
 * On each poll tick, runs the editor select screen's returnToMenu() on the thread behind its
 * handler.
 */
package com.velnonor.free;

class EditorPollTickRunnable implements Runnable {
	final EditorPollRunnable pollRunnable;
	
	EditorPollTickRunnable(EditorPollRunnable pollRunnable) {this.pollRunnable = pollRunnable;}
	
	public void run() {pollRunnable.editorSelect.returnToMenu();}	
}
