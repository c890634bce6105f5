/*
 * Dialog click handler that clears the activity's dialogShowing flag, turns the shared clock on
 * and zeroes GameActivity.startTime.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class BouncySquareDialogClick implements DialogInterface.OnClickListener {
	final BouncySquareActivity activity;

	BouncySquareDialogClick(BouncySquareActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialogShowing = false;
		GameActivity.showClock = true;
		GameActivity.startTime = 0L;
	}
}
