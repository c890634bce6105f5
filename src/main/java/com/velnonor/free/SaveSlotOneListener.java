package com.velnonor.free;

import android.content.Context;
import android.view.View;

import java.io.OutputStreamWriter;

/**
 * Click handler that picks save slot 1, rewrites settings.prk and then closes the options screen.
 */
class SaveSlotOneListener implements View.OnClickListener {
	final Options options;
	
	SaveSlotOneListener(Options options) {this.options = options;}
	
	public void onClick(View v) {
		GameActivity.switchingActivity = 1;
		GameActivity.saveSlot = 1;
		try {
			// MODE_PRIVATE replaces the whole file, so every field is written again, not only the
			// slot number.
			OutputStreamWriter writer = new OutputStreamWriter(options.openFileOutput("settings.prk", Context.MODE_PRIVATE));
			// The first line is the chosen slot, and the second line is the hint flag as 0 or 1.
			writer.write("1\n");
			if (GameActivity.hintsEnabled == false)
				writer.write("0\n");
			else
				writer.write("1\n");
			// Only the first 50 of the 100 entries in each array are saved, one value per line.
			for (int n=0; n<50; n++) 
				writer.write(GameActivity.bestScores[n]+"\n");
			writer.write(",\n");
			for (int n=0; n<50; n++) 
				writer.write(GameActivity.bestTimes[n]+"\n");
			writer.write(",\n");
			for (int n=0; n<50; n++) 
				writer.write(GameActivity.coinCounts[n]+"\n");
			writer.write(",\n");
			for (int n=0; n<50; n++) 
				writer.write(GameActivity.ratingD[n]+"\n");
			writer.write(",\n");
			// After ratingD no comma lines are written, so ratingA, ratingB, ratingC and
			// replayData follow one another with no separator.
			for (int n=0; n<50; n++) 
				writer.write(GameActivity.ratingA[n]+"\n");
			for (int n=0; n<50; n++) 
				writer.write(GameActivity.ratingB[n]+"\n");
			for (int n=0; n<50; n++) 
				writer.write(GameActivity.ratingC[n]+"\n");
			for (int n=0; n<50; n++)
				writer.write(GameActivity.replayData[n]+"\n");
		    writer.close();}
		catch (Exception e) {}
		options.finish();
	}
}
