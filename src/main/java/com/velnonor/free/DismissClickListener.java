/*
 * Dialog click handler that keeps a LevelEditor reference but runs no code when a button is
 * pressed.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class DismissClickListener
	implements DialogInterface.OnClickListener
{
	final LevelEditor editor;

	DismissClickListener(LevelEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
