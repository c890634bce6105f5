package com.velnonor.free;

import android.content.Context;
import android.view.View;

import java.io.OutputStreamWriter;

/**
 * Same as the control mode 1 handler, except that it writes mode 2 (wheel); the file layout has to stay identical
 * to the one for mode 1.
 */
class SaveSlotTwoListener implements View.OnClickListener {
	final Options options;
	
	SaveSlotTwoListener(Options options) {this.options = options;}
	
	public void onClick(View v) {
		GameActivity.switchingActivity=1;
		GameActivity.controlMode=2;
		try {
			OutputStreamWriter writer = new OutputStreamWriter(options.openFileOutput("settings.prk", Context.MODE_PRIVATE));
			// The control mode on the first line is the only thing that differs from the mode 1
			// handler.
			writer.write("2\n");
			if (GameActivity.musicOn == false)
				writer.write("0\n");
			else
				writer.write("1\n");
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
