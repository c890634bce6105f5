package com.velnonor.free;

import android.content.Context;
import android.view.View;

import java.io.OutputStreamWriter;

/**
 * Click handler that picks control mode 1 (tilt), rewrites settings.prk and then closes the options screen.
 */
class SaveSlotOneListener implements View.OnClickListener {
	final Options options;
	
	SaveSlotOneListener(Options options) {this.options = options;}
	
	public void onClick(View v) {
		GameActivity.switchingActivity = 1;
		GameActivity.controlMode = 1;
		try {
			// MODE_PRIVATE replaces the whole file, so every field is written again, not only the
			// control mode.
			OutputStreamWriter writer = new OutputStreamWriter(options.openFileOutput("settings.prk", Context.MODE_PRIVATE));
			// The first line is the chosen control mode, and the second line is the music flag as 0 or 1.
			writer.write("1\n");
			if (GameActivity.musicOn == false)
				writer.write("0\n");
			else
				writer.write("1\n");
			// Only the first 50 of the 100 entries in each array are saved, one value per line.
			for (int n=0; n<50; n++) 
				writer.write(GameActivity.location1Stars[n]+"\n");
			writer.write(",\n");
			for (int n=0; n<50; n++) 
				writer.write(GameActivity.location2Stars[n]+"\n");
			writer.write(",\n");
			for (int n=0; n<50; n++) 
				writer.write(GameActivity.location3Stars[n]+"\n");
			writer.write(",\n");
			for (int n=0; n<50; n++) 
				writer.write(GameActivity.location4Stars[n]+"\n");
			writer.write(",\n");
			// After location4Stars no comma lines are written, so location1Times, location2Times, location3Times and
			// location4Times follow one another with no separator.
			for (int n=0; n<50; n++) 
				writer.write(GameActivity.location1Times[n]+"\n");
			for (int n=0; n<50; n++) 
				writer.write(GameActivity.location2Times[n]+"\n");
			for (int n=0; n<50; n++) 
				writer.write(GameActivity.location3Times[n]+"\n");
			for (int n=0; n<50; n++)
				writer.write(GameActivity.location4Times[n]+"\n");
		    writer.close();}
		catch (Exception e) {}
		options.finish();
	}
}
