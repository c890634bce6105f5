/*
 * Click handler that reopens the username dialog on the options screen through
 * showUsernameDialog().
 */
package com.velnonor.free;

import android.view.View;

class OptionsActionListener implements View.OnClickListener	{
	final Options options;
	
	OptionsActionListener(Options options) {this.options = options;}
	
	public void onClick(View v) {options.showUsernameDialog();}		
}
