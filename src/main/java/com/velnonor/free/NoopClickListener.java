/*
 * Dialog click handler that stores a LevelEditor reference and ignores every button press.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class NoopClickListener
	implements DialogInterface.OnClickListener
{
	final LevelEditor editor;

	NoopClickListener(LevelEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
