/*
 * Cancel handler that ignores the event, so cancelling the dialog only closes it.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {
	final Options options;
	
	CancelDismissListener(Options options) {this.options = options;}
	
	public void onCancel(DialogInterface dialog) {}
}
