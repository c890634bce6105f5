/*
 * Shows the first location's fifteen levels as a scrollable list, marking each row from saved star
 * and time values, and lets a controller or a touch pick a level to play. onCreate reads
 * settings.prk into Globals, builds the rows, and starts a poll thread built on this activity.
 * updateState turns the pressed-button flags in Globals into highlight moves, a level launch or a
 * return. The fields selectedLevel, scrolling and levelLaunched carry selection state between
 * calls. Globals.switchingActivity tells onPause whether the app is leaving or only changing
 * screens.
 */
package com.velnonor.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Location1 extends Activity {
	Handler handler = new Handler();
	
	boolean pollStarted;
	
	/**
	 * True between onCreate or onResume and the next onPause; also set false when onCreate
	 * finishes early.
	 */
	boolean resumed;
	/**
	 * scrolling and levelLaunched latch a held button. Each is set when a press acts and cleared
	 * only when updateState sees the button released, so holding down moves the highlight one row,
	 * not one row per call.
	 */
	boolean scrolling;
	boolean levelLaunched;
	
	public static int inputDelay;
	
	LinearLayout[] levelRows;
	ScrollView scrollView;
	
	/**
	 * Index into levelRows of the highlighted row. It is -1 until the first down press, and
	 * updateState keeps it within -1 to 14.
	 */
	int selectedLevel;
	
	/**
	 * Pixel width of the default display, the base for every size built as a fraction of an
	 * 800-pixel-wide layout.
	 */
	int screenWidth;
	
	/**
	 * Each row gets its own listener carrying its zero-based index, so touching the third row
	 * passes 2.
	 */
	View.OnClickListener createLevelClickListener(final int rowNo) {
		return new Location1LevelClickListener(this, rowNo);
	}

	/**
	 * Guarded by pollStarted so onCreate followed by onResume starts only one poll thread;
	 * onCreate clears the flag first so each new instance gets its own thread.
	 */
	void startPolling() {
		
		if(!pollStarted) {
			pollStarted = true;
		
			Thread thread = new Thread(new Location1PollThread(this));
			thread.start();
		}
	}

	/**
	 * Across successive calls, compares the current Globals button flags with the latches so that
	 * each press of up, down or select acts once. Releases are checked before presses, so a latch
	 * cleared in this call lets a new press act in the same call.
	 */
	void updateState() {
		
		// ****** Check for controller disconnect ******
		if(Globals.controllerWasConnected == true && Globals.controllerConnected == false) {
			// Clearing the flag first means the dialog appears once per lost connection, not on
			// every call while the controller stays disconnected.
			Globals.controllerWasConnected = false;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Connection to MOGA controller was lost");
			
			builder.setCancelable(false);
			
			builder.setPositiveButton("Dismiss", null);

			AlertDialog alert = builder.create();

			alert.show();
		}

		if(Globals.upPressed == false && Globals.downPressed == false)
			scrolling = false;
		
		if(Globals.selectPressed == false)
			levelLaunched = false;
		
    	// ****** Scroll ******
		if(Globals.downPressed == true && scrolling == false && selectedLevel < 14) {
			
			scrolling = true;
			
			// From -1 the first down press has no row to un-highlight and lands on row 0. The
			// bound of 14 keeps selectedLevel on the 15 built rows, although levelRows has 20
			// slots.
			if(selectedLevel >= 0)
				levelRows[selectedLevel].setAlpha(1);
			selectedLevel += 1;
			levelRows[selectedLevel].setAlpha((float) 0.7);
			
			// Rows 0 and 1 are shown without scrolling, so the scroll task is posted only from row
			// 2 on. Posting queues it on the view's UI thread to run after the current work.
			if(selectedLevel > 1)
			{
				scrollView.post(new Location1ScrollTask(this));
			}
		}
		
		// Requiring selectedLevel above 0 stops the highlight at row 0, so it never goes back to
		// -1.
		if(Globals.upPressed == true && scrolling == false && selectedLevel > 0) {
			
			scrolling = true;
			
			levelRows[selectedLevel].setAlpha(1);
			selectedLevel -= 1;
			levelRows[selectedLevel].setAlpha((float) 0.7);
			
			if(selectedLevel > 1)
			{
				scrollView.post(new Location1ScrollRunnable(this));
			}
		}
		
		// Needs a highlighted row, so select does nothing before the first down press.
		if(Globals.selectPressed == true && levelLaunched == false && selectedLevel >= 0) {
			
			levelLaunched = true;
			
			Globals.showLevelMessage = true;
			
			Globals.switchingActivity = 1;
			
			Globals.isPaused = false;
			
			// Rows are zero-based and levels one-based, so row 2 is level 3.
			int levelNumber = selectedLevel + 1;
				
			Globals.startTime = 0;
				
			String levelName = "";
			
			// ****** Setting correct level name ******
			if(levelNumber < 10) {
				// Example: level 3 gives "level103" and level 12 gives "level112", which match
				// currentLevel below (103 and 112).
				levelName = "level10" + Integer.toString(levelNumber);
			}
				
			if(levelNumber > 9) {
				levelName = "level1" + Integer.toString(levelNumber);
			}
				
			// getIdentifier returns 0 when the package has no raw resource of that name.
			Globals.levelResId = getResources().getIdentifier(levelName, "raw", "com.velnonor.free");
			// ****** Done setting correct level name ******
			
			Globals.currentLevel = levelNumber + 100;
			
			Globals.playPhase = 0;
			
			Globals.livesRemaining = 3;
			
			Globals.playerCar.model = 208;
			
			Globals.playerCar.turnRate = 11;
			
			Globals.playerCar.acceleration = 20;
			
			// Calling finish before startActivity is allowed here. Because switchingActivity is 1,
			// the onPause that follows leaves the music and the controller running.
			this.finish();
			
			// The intent carries no extras, so the play screen gets the level only through the
			// Globals set above.
			final Intent playIntent = new Intent(this, BouncySquareActivity.class);
        	
        	startActivity(playIntent);
		}
		
		if(Globals.backPressed == true) {

			LocationSelect.inputDelay = 10;
			
			// Every exit path sets this flag, so leaving for another screen never counts as
			// leaving the app.
			Globals.switchingActivity = 1;
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// pageSize must equal 20 or the activity closes at once without building a view; the
		// poll thread started here then ends at its next tick.
		System.gc();
		
		// -1 means that no row is highlighted yet.
		selectedLevel = -1;
		
		// requestWindowFeature has to run before any content is set, which is why it comes before
		// setContentView at the end of onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            			 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		resumed = true;
		
		pollStarted = false;
		startPolling();
		
		if(Globals.pageSize == 20)
		{
			// ****** Load game settings ******
			FileInputStream fIn;
			
			try {

				// settings.prk layout: control-mode line, music line, then 50-line blocks of
				// location1Stars, location2Stars, location3Stars, location4Stars, each but the last followed by
				// one skipped separator line, then 50-line blocks of location1Times, location2Times, location3Times,
				// location4Times with no separators.
				fIn = openFileInput("settings.prk");
				
				DataInputStream in = new DataInputStream(fIn);
		        BufferedReader buffer = new BufferedReader(new InputStreamReader(in));
		        
		        String line = buffer.readLine();
		        
		        // A missing file throws IOException and is ignored, keeping the current Globals; a
		        // file that ends early gives a null line, and a non-numeric line makes parseInt
		        // throw NumberFormatException; both are ignored the same way.
		        if (line.equals("0")) {
		        	Globals.controlMode = 0;
		        }
		        
		        if (line.equals("1")) {
		        	Globals.controlMode = 1;
		        }
		        
		        String line2 = buffer.readLine();
		        
		        if (line2.equals("0")) {
		        	Globals.musicOn = false;
		        }
		        
		        if (line2.equals("1")) {
		        	Globals.musicOn = true;
		        }
		        
		        // ******* Per-level values, 50 lines per block *******
		        for(int i = 0; i < 50; i++)
		        {
		        // All 50 entries of each block are read, even though only 15 rows are shown.
		        Globals.location1Stars[i] = Integer.parseInt(buffer.readLine());
		        }
		        
		        buffer.readLine();
		        
		        for(int i = 0; i < 50; i++)
		        {
		        Globals.location2Stars[i] = Integer.parseInt(buffer.readLine());
		        }
		        
		        buffer.readLine();
		        
		        for(int i = 0; i < 50; i++)
		        {
		        Globals.location3Stars[i] = Integer.parseInt(buffer.readLine());
		        }
		        
		        buffer.readLine();
		        
		        for(int i = 0; i < 50; i++)
		        {
		        Globals.location4Stars[i] = Integer.parseInt(buffer.readLine());
		        }
		        
		        buffer.readLine();
		        
		        for(int i = 0; i < 50; i++)
		        {
		        Globals.location1Times[i] = Integer.parseInt(buffer.readLine());
		        }
		        
		        for(int i = 0; i < 50; i++)
		        {
		        Globals.location2Times[i] = Integer.parseInt(buffer.readLine());
		        }
		        
		        for(int i = 0; i < 50; i++)
		        {
		        Globals.location3Times[i] = Integer.parseInt(buffer.readLine());
		        }
		        
		        for(int i = 0; i < 50; i++)
		        {
		        Globals.location4Times[i] = Integer.parseInt(buffer.readLine());
		        }
		        
		        buffer.close();
		        in.close();
		        fIn.close();
			}
			catch (IOException | RuntimeException e1) {
				
	 	}	    	    
		    // ****** Done loading game settings ******
		
		// ****** Making the ad ******
	    	
	    RelativeLayout mainLayout = new RelativeLayout(this);
	    
	    // The ad is pinned to the bottom. Its id of 10 is what the ABOVE rule below uses to place
	    // the scroll view over it.
	    RelativeLayout.LayoutParams adParams = 
	    		new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
	                LayoutParams.WRAP_CONTENT);
	    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	      
	    AdView adView = new AdView(this, AdSize.BANNER,
	            "YOUR_AD_UNIT_ID");
	    
	    AdRequest adRequest = new AdRequest();
	    adView.loadAd(adRequest);
	      
	    adView.setLayoutParams(adParams);  
	    adView.setId(10);
	      
	    mainLayout.addView(adView);

	    // ****** Making the scroll view of levels ******
		scrollView = new ScrollView(this);
		
		RelativeLayout.LayoutParams scrollViewParams =
				new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT ,
				LayoutParams.WRAP_CONTENT);
		
		scrollViewParams.addRule(RelativeLayout.ABOVE, adView.getId());
		scrollView.setLayoutParams(scrollViewParams);
		
		LinearLayout scrollViewGroup = new LinearLayout(this);
		scrollViewGroup.setOrientation(LinearLayout.VERTICAL);
		scrollViewGroup.setLayoutParams(scrollViewParams);
	
		levelRows = new LinearLayout[20];
		
		ImageView[] levelImages = new ImageView[20];
		ImageView[] starImages = new ImageView[20];
		TextView[] levelTextViews = new TextView[20];
		TextView[] timeTextViews = new TextView[20];
		
		// ****** Get display metrics for scaling ******
		Display display = getWindowManager().getDefaultDisplay();
		// getWidth gives pixels for the display's current orientation.
		screenWidth = display.getWidth();
		
		// Only 15 rows are built, so entries 15 to 19 of levelRows and the view arrays stay null.
		for(int i = 0; i < 15; i++) {
			
			// ****** Make the row ******
			levelRows[i] = new LinearLayout(this);
			levelRows[i].setOrientation(LinearLayout.HORIZONTAL);
			
			// Example: a 480-pixel-wide screen gives rows 480*70/800 = 42 px high with side
			// margins of 480*40/800 = 24 px.
			LinearLayout.LayoutParams levelRowsParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, screenWidth * 70 / 800);
			levelRowsParams.setMargins(screenWidth * 40 / 800, 10, screenWidth * 40 / 800, 10);
		
			levelRows[i].setLayoutParams(levelRowsParams);
			
			// ****** Checking for level completion ******
			if(Globals.location1Stars[i] > 0) {
				levelRows[i].setBackgroundResource(R.drawable.level_style_complete);
			}
			
			if(Globals.location1Stars[i] == 0) {
				levelRows[i].setBackgroundResource(R.drawable.level_style_uncomplete);
			}
			
			// ****** Tick or blank image ******
			levelImages[i] = new ImageView(this);
			
			// ******* Checking for tick or no tick ******
			if(Globals.location1Stars[i] > 0)
				levelImages[i].setImageResource(R.drawable.tick);
			
			if(Globals.location1Stars[i] == 0)
				levelImages[i].setImageResource(R.drawable.blank);
			
			levelImages[i].setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 130 / 800, screenWidth * 70 / 800));
			
			levelRows[i].addView(levelImages[i]);
			
			// ****** Level name text view ******
			levelTextViews[i] = new TextView(this);
			levelTextViews[i].setText("Level " + (i + 1));
			levelTextViews[i].setTextColor(0xFF000000);
			
			float floatPixelScale = getResources().getDisplayMetrics().scaledDensity;
			// Pixels scaled from the width are divided by scaledDensity to give sp. At 480 px and
			// scaledDensity 1.5: 480*50/800 = 30, then 30/1.5 = 20 sp; the int cast drops any
			// fraction.
			levelTextViews[i].setTextSize((int)(screenWidth * 50 / 800.0F / floatPixelScale));
			
			levelTextViews[i].setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 200 / 800, screenWidth * 70 / 800));
			
			levelRows[i].addView(levelTextViews[i]);
			
			// ****** Star image ******
			starImages[i] = new ImageView(this);
			
			// ****** Checking for star image ******
			if(Globals.location1Stars[i] == 1)
				starImages[i].setImageResource(R.drawable.star);
			
			if(Globals.location1Stars[i] == 2)
				starImages[i].setImageResource(R.drawable.star2);
			
			if(Globals.location1Stars[i] == 3)
				starImages[i].setImageResource(R.drawable.star3);
			
			starImages[i].setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 240 / 800, screenWidth * 70 / 800));
			
			// Star counts 1 to 3 pick an image. Any other positive count still adds the view here,
			// but with no image set.
			if(Globals.location1Stars[i] > 0) {
				levelRows[i].addView(starImages[i]);
			}
			
			// ****** Time text (m:ss) ******
			if(Globals.location1Times[i] > 0) {
				// Only a positive time gets a text view. The value is in seconds and is shown as
				// m:ss: 125 gives 125/60 = 2 and 125%60 = 5, which is under 10, so "2:05"; 75
				// gives "1:15".
				timeTextViews[i] = new TextView(this);
				if(Globals.location1Times[i] % 60 < 10)
					timeTextViews[i].setText(Integer.toString((Globals.location1Times[i]) / 60) + ":0" + Integer.toString((Globals.location1Times[i]) % 60));
				
				if(Globals.location1Times[i] % 60 >= 10)
					timeTextViews[i].setText(Integer.toString((Globals.location1Times[i]) / 60) + ":" + Integer.toString((Globals.location1Times[i]) % 60));
				
				timeTextViews[i].setTextColor(0xFF000000);
				
				// Divided by scaledDensity like the level name, so it does not grow with screen
				// density.
				timeTextViews[i].setTextSize((int)(screenWidth * 35 / 800.0F / floatPixelScale));

				levelRows[i].addView(timeTextViews[i]);
			}
			
			// Rows are added in index order, so child position equals level number minus one.
			scrollViewGroup.addView(levelRows[i]);
			
			// ****** Handle clicking ******
			levelRows[i].setOnClickListener(createLevelClickListener(i));
		}
		
		// ****** Put scroll view and background onto main layout ******
		scrollView.removeAllViews();
		// removeAllViews comes first because a ScrollView may hold only one direct child.
		scrollView.addView(scrollViewGroup);
		
		mainLayout.setBackgroundResource(R.drawable.background);
		
		mainLayout.addView(scrollView);
		setContentView(mainLayout);
		
		}
		
		else
		{
			// The early-finish path clears resumed and sets no content view.
			resumed = false;
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key on press keeps the default handling from finishing the activity
		// then. The exit happens on release in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Marks a screen switch before finishing, so onPause keeps the music and the
			// controller running.
			Globals.switchingActivity = 1;
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
		
		resumed = false;
		
		// *************************** Pause game audio/music ***************************
		
		if(Globals.switchingActivity == 0) Globals.appInForeground = false;
		
		// Only a pause that is not a screen switch (switchingActivity 0) counts as leaving the
		// app. It clears the foreground flag and pauses the controller and the music.
		if(Globals.switchingActivity == 0 && Globals.gameController != null) Globals.gameController.onPause();
		
		if(Globals.musicOn == true && Globals.switchingActivity == 0) {
			try {
				// Any exception is swallowed, including the NullPointerException from a null
				// musicPlayer, so a failed pause does not stop onPause.
				Globals.musicPlayer.pause();
			} catch (Exception e) {}
		}

		// Cleared after use, so a later pause is treated as leaving the app unless some screen
		// switch sets the flag again.
		Globals.switchingActivity = 0;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Restarts polling only if it is not running already, thanks to the pollStarted guard.
		startPolling();
		resumed = true;
		
		// ****** Restore audio/music ******
		if(Globals.gameController != null) Globals.gameController.onResume();
		MainMenu.startSyncThread();
		if(Globals.musicOn == true) {
			try {
				// While musicOn is set, music restarts on every resume, whether or not this screen
				// paused it. A failure to start is ignored.
				Globals.musicPlayer.start();
			} catch (Exception e) {}
		}
	}
}
