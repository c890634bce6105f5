/*
 * Background loop that posts an EditorPollTickRunnable to the editor select screen's handler every
 * 50 ms while that screen is resumed.
 */
package com.velnonor.free;

class EditorPollRunnable implements Runnable {
	final EditorSelect editorSelect;
	
	EditorPollRunnable(EditorSelect editorSelect) {this.editorSelect = editorSelect;}
	
	public void run() {
		while (true) {
			try {
				Thread.sleep(50);
				if (editorSelect.resumed)
					editorSelect.handler.post(new EditorPollTickRunnable(this));
				else
					break;
			} catch (Exception e) {}
		}
		// Cleared only after resumed turns false and the loop breaks.
		editorSelect.pollStarted = false;
	}		
}
