/*
 * Sends a login request with the editor's onlineId through OnlineLevel.fetchUrl on a dialog click
 * and, from the reply, opens the username dialog or the level-name dialog, or shows a
 * connection-error toast.
 */
package com.velnonor.free;

import android.content.DialogInterface;
import android.widget.Toast;

class LoginListener
	implements DialogInterface.OnClickListener
{
	final LevelEditor editor;

	LoginListener(LevelEditor ledit)
	{
		editor = ledit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
        // The response is kept in loginResponse and compared with fixed error strings to choose the
        // next step.
        editor.loginResponse = OnlineLevel.fetchUrl("action=login&google_id=" + editor.onlineId);
        if (!editor.loginResponse.equals("ERROR"))
        {
            // Only this exact reply opens the username dialog; any other reply except "ERROR"
            // opens the level-name dialog.
            if (editor.loginResponse.equals("ERROR: google ID not registered"))
            {
                editor.showUsernameDialog();
            } else
            {
                editor.showLevelNameDialog();
            }
        } else
        {
            Toast.makeText(editor, "Error: No active internet connection found", Toast.LENGTH_LONG).show();
        }
	}
}
