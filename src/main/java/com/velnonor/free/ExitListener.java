/*
 * Dialog button handler that sets Globals.switchingActivity to 1, clears Globals.testDriving, then
 * finishes the LevelEditor activity.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class ExitListener
implements DialogInterface.OnClickListener
{
	final LevelEditor editor;

	ExitListener(LevelEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Globals.switchingActivity = 1;
		Globals.testDriving = false;
		editor.finish();
	}
}
