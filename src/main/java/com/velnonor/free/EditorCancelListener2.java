/*
 * Dialog cancel handler holding a LevelEditor reference; cancelling the dialog runs no code at
 * all.
 */
package com.velnonor.free;

import android.content.DialogInterface;

class EditorCancelListener2
implements DialogInterface.OnCancelListener
{
    final LevelEditor editor;

    EditorCancelListener2(LevelEditor ledit)
    {
        editor = ledit;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
    }
}
