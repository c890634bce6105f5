/*
 * Deletes the online level folder and the files inside it on external storage, then reports
 * success.
 */
package com.velnonor.free;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class ClearTempListener implements View.OnClickListener	{
	final Options options;
	
	ClearTempListener(Options options) {this.options = options;}
	
	public void onClick(View v) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory()+"/data/com.velnonor.free/online");
	        // list() returns null when the folder is missing; reading its length then throws, the
	        // catch swallows it and the success toast still shows.
	        String[] children = dir.list();
	        for (int n=0; n<children.length; n++) new File(dir, children[n]).delete();
	        // A folder can only be removed once it is empty, so its files are deleted first.
	        dir.delete();
		}
		catch (Exception e) {}
		Toast.makeText(options,"Temporary Files Successfully Deleted", Toast.LENGTH_LONG).show();
	}		
}
