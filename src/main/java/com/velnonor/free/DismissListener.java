/*
 * Click handler that does nothing, so the button only closes its dialog.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final Options options;
	
	DismissListener(Options options) {this.options = options;}
	
	public void onClick(DialogInterface dialog, int whichButton) {}
}
