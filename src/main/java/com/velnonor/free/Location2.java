/*
 * Lists fifteen levels of the second location, with completion marks, stars and best times taken
 * from location2Stars and location2Times, and starts play on the chosen one. onCreate loads
 * settings.prk into the shared Globals arrays, lays out an ad banner under a scroll view of rows,
 * and starts a poll thread given this activity. updateState moves the highlight from the up, down
 * and select flags in Globals. A launch fills Globals with the level resource, level number and
 * car values before opening the play screen. The lifecycle methods use Globals.switchingActivity
 * to tell a screen change from leaving the app.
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

/**
 * Level list for the second location; same flow as Location1, but with its own level names, car
 * settings and saved arrays.
 */
public class Location2 extends Activity {
	Handler handler = new Handler();
	
	boolean pollStarted;
	
	boolean resumed;
	/**
	 * Latches reset only by a release seen in updateState, so a held key moves or launches once
	 * per press.
	 */
	boolean scrolling;
	boolean levelLaunched;
	
	public static int inputDelay;
	
	LinearLayout[] levelRows;
	ScrollView scrollView;
	
	/**
	 * Highlighted row index: -1 before any down press, never above 14.
	 */
	int selectedLevel;
	
	/**
	 * Display width in pixels. Each size in onCreate is this width times a number over 800.
	 */
	int screenWidth;
	
	/**
	 * The listener receives the zero-based row index, one less than the level number shown on that
	 * row.
	 */
	View.OnClickListener createLevelClickListener(final int rowNo) {
		return new Location2LevelClickListener(this, rowNo);
	}

	/**
	 * pollStarted allows only one poll thread per instance, even though both onCreate and onResume
	 * call this.
	 */
	void startPolling() {
		
		if(!pollStarted) {
			pollStarted = true;

			final Thread thread = new Thread(new Location2PollThread(this));
			thread.start();
		}
	}

	/**
	 * Reads the Globals button flags on each call. The order is disconnect check, latch release,
	 * down, up, select, then back, so a single call can both move the highlight and launch.
	 */
	void updateState() {
		
		// ****** Check for controller disconnect ******
		if(Globals.controllerWasConnected == true && Globals.controllerConnected == false) {
			// Reset at once so the lost-connection dialog shows a single time for each disconnect.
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
			
			// The check skips un-highlighting when nothing was selected (-1), so the first press
			// only highlights row 0.
			if(selectedLevel >= 0)
				levelRows[selectedLevel].setAlpha(1);
			selectedLevel += 1;
			levelRows[selectedLevel].setAlpha((float) 0.7);
			
			// The highlight stays visible without scrolling on the first two rows. From row 2
			// onward a scroll task goes onto the scroll view's message queue.
			if(selectedLevel > 1)
			{
				scrollView.post(new Location2ScrollTask(this));
			}
		}
		
		// The guard of above 0 keeps the index from reaching -1 through the up key.
		if(Globals.upPressed == true && scrolling == false && selectedLevel > 0) {
			
			scrolling = true;
			
			levelRows[selectedLevel].setAlpha(1);
			selectedLevel -= 1;
			levelRows[selectedLevel].setAlpha((float) 0.7);
			
			if(selectedLevel > 1)
			{
				scrollView.post(new Location2ScrollRunnable(this));
			}
		}
		
		// select with no highlighted row (-1) is ignored.
		if(Globals.selectPressed == true && levelLaunched == false && selectedLevel >= 0) {

			levelLaunched = true;
			
			Globals.showLevelMessage = true;

			Globals.switchingActivity = 1;

			Globals.isPaused = false;

			final int levelNumber = selectedLevel + 1;

			Globals.startTime = 0;

			String levelName = "";

			// ****** Setting correct level name ******
			if(levelNumber < 10) {
				// Example: level 4 becomes "level204" and level 11 becomes "level211", matching
				// currentLevel 204 and 211 set below.
				levelName = "level20" + Integer.toString(levelNumber);
			}

			if(levelNumber > 9) {
				levelName = "level2" + Integer.toString(levelNumber);
			}

			// getIdentifier yields 0 if no raw resource of this name exists.
			Globals.levelResId = getResources().getIdentifier(levelName, "raw", "com.velnonor.free");
			// ****** Done setting correct level name ******

			Globals.currentLevel = levelNumber + 200;

			Globals.playPhase = 0;

			Globals.livesRemaining = 3;

			// This location's car values, written into the shared player car before play starts.
			Globals.playerCar.model = 201;

			Globals.playerCar.turnRate = 13;

			Globals.playerCar.acceleration = 30;

			// finish precedes startActivity. The switchingActivity of 1 set above keeps the next
			// onPause from pausing the music or the controller.
			this.finish();

			// No extras are attached, so the play screen reads the level only from Globals.
			final Intent playIntent = new Intent(this, BouncySquareActivity.class);

			startActivity(playIntent);
		}
		
		if(Globals.backPressed == true) {
			
			LocationSelect.inputDelay = 10;
			
			// Marked as a screen switch, so the music and the controller keep running on the way
			// back.
			Globals.switchingActivity = 1;
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		System.gc();

		// No row is highlighted until the first down press.
		selectedLevel = -1;
		
		// Must come before setContentView, which runs at the end of this method, because window
		// features cannot be requested once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            			 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		resumed = true;
		
		pollStarted = false;
		startPolling();
		
    	// Any pageSize other than 20 closes the screen straight away; the poll thread already
    	// running then ends at its next tick.
    	if(Globals.pageSize == 20)
    	{    	
    	// ****** Load game settings ******
	    FileInputStream fIn;

		try {

			// Same file layout as Location1: two flag lines, four 50-line blocks each followed by
			// a skipped line, then four blocks with no separators. A missing, short or malformed
			// file is ignored, keeping the values read so far.
			fIn = openFileInput("settings.prk");
			
			final DataInputStream in = new DataInputStream(fIn);
	        final BufferedReader buffer = new BufferedReader(new InputStreamReader(in));
	        
	        final String line = buffer.readLine();
	        
	        if (line.equals("0")) {
	        	Globals.controlMode = 0;
	        }
	        
	        if (line.equals("1")) {
	        	Globals.controlMode = 1;
	        }
	        
	        final String line2 = buffer.readLine();
	        
	        if (line2.equals("0")) {
	        	Globals.musicOn = false;
	        }
	        
	        if (line2.equals("1")) {
	        	Globals.musicOn = true;
	        }
	    
	        // ******* Per-level values, 50 lines per block *******
	        for(int i = 0; i < 50; i++)
	        {
	        // Each of the eight blocks is read in full (50 values), even though this screen shows
	        // 15 of location2's entries.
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
    	
	    final RelativeLayout mainLayout = new RelativeLayout(this);
	    
	    final RelativeLayout.LayoutParams adParams = 
	    		new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
	                LayoutParams.WRAP_CONTENT);
	    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	      
	    // Banner placed at the bottom through adParams. setId(10) below gives the scroll view a
	    // reference for its ABOVE rule.
	    final AdView adView = new AdView(this, AdSize.BANNER,
	            "YOUR_AD_UNIT_ID");
	    
	    final AdRequest adRequest = new AdRequest();
	    adView.loadAd(adRequest);
	      
	    adView.setLayoutParams(adParams);  
	    adView.setId(10);
	      
	    mainLayout.addView(adView);
	    // ****** Done making the ad ******
 
	    // ****** Making the scroll view of levels ******
		scrollView = new ScrollView(this);
		
		final RelativeLayout.LayoutParams scrollViewParams =
				new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT ,
				LayoutParams.WRAP_CONTENT);
		
		scrollViewParams.addRule(RelativeLayout.ABOVE, adView.getId());
		scrollView.setLayoutParams(scrollViewParams);
		
		final LinearLayout scrollViewGroup = new LinearLayout(this);
		scrollViewGroup.setOrientation(LinearLayout.VERTICAL);
		scrollViewGroup.setLayoutParams(scrollViewParams);

		// Sized 20, but the loop below fills only indexes 0 to 14, leaving the rest null.
		levelRows = new LinearLayout[20];
		
		final ImageView[] levelImages = new ImageView[20];
		final ImageView[] starImages = new ImageView[20];
		final TextView[] levelTextViews = new TextView[20];
		final TextView[] timeTextViews = new TextView[20];

		// ****** Get display metrics for scaling ******
		final Display display = getWindowManager().getDefaultDisplay();
		// Width in pixels for the current orientation. For 800 px every size below equals its
		// numerator, for example rows 70 px high.
		screenWidth = display.getWidth();
		
		for(int i = 0; i < 15; i++) {
			
			// ****** Make the row ******
			levelRows[i] = new LinearLayout(this);
			levelRows[i].setOrientation(LinearLayout.HORIZONTAL);
			
			// Example at 480 px wide: height 480*70/800 = 42 px, and left and right margins of 24
			// px.
			final LinearLayout.LayoutParams levelRowsParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, screenWidth * 70/800);
			levelRowsParams.setMargins(screenWidth * 40/800, 10, screenWidth * 40/800 , 10);
		  
			levelRows[i].setLayoutParams(levelRowsParams);
			
			// ****** Checking for level completion ******
			if(Globals.location2Stars[i] > 0) {
				levelRows[i].setBackgroundResource(R.drawable.level_style_complete);
			}
			
			if(Globals.location2Stars[i] == 0) {
				levelRows[i].setBackgroundResource(R.drawable.level_style_uncomplete);
			}
			
			// ****** Tick or blank image ******
			levelImages[i] = new ImageView(this);
			
			// ******* Checking for tick or no tick ******
			if(Globals.location2Stars[i] > 0)
				levelImages[i].setImageResource(R.drawable.tick);
			
			if(Globals.location2Stars[i] == 0)
				levelImages[i].setImageResource(R.drawable.blank);
			
			levelImages[i].setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 130/800, screenWidth * 70/800));
			
			levelRows[i].addView(levelImages[i]);
			
			// ****** Level name text view ******
			levelTextViews[i] = new TextView(this);
			levelTextViews[i].setText("Level " + (i + 1));
			levelTextViews[i].setTextColor(0xFF000000);
			
			final float floatPixelScale = getResources().getDisplayMetrics().scaledDensity;
			// The size is computed in pixels and converted to sp by dividing by scaledDensity. 800
			// px at scaledDensity 2.0 gives 50/2.0 = 25 sp, truncated by the cast.
			levelTextViews[i].setTextSize((int)(screenWidth * 50/800.0F/floatPixelScale));
			
			levelTextViews[i].setLayoutParams(new LinearLayout.LayoutParams(screenWidth*200/800,screenWidth*70/800));
			
			levelRows[i].addView(levelTextViews[i]);
			
			// ****** Star image ******
			starImages[i] = new ImageView(this);
			
			// ****** Checking for star image
			if(Globals.location2Stars[i] == 1)
				starImages[i].setImageResource(R.drawable.star);
			
			if(Globals.location2Stars[i] == 2)
				starImages[i].setImageResource(R.drawable.star2);
			
			if(Globals.location2Stars[i] == 3)
				starImages[i].setImageResource(R.drawable.star3);
			
			starImages[i].setLayoutParams(new LinearLayout.LayoutParams(screenWidth*240/800,screenWidth*70/800));
			
			// The star view is attached only for a positive count. A count other than 1, 2 or 3
			// leaves it empty.
			if(Globals.location2Stars[i] > 0) {
				levelRows[i].addView(starImages[i]);
			}
			
			// ****** Time text (m:ss) ******
			if(Globals.location2Times[i] > 0) {
				// Seconds shown as m:ss, and only for a positive time. 609 gives 10 and 9, so
				// "10:09"; 130 gives "2:10".
				timeTextViews[i] = new TextView(this);
				
				if(Globals.location2Times[i] % 60 < 10)
					timeTextViews[i].setText(Integer.toString((Globals.location2Times[i]) / 60) + ":0" + Integer.toString((Globals.location2Times[i]) % 60));
				
				if(Globals.location2Times[i] % 60 >= 10)
					timeTextViews[i].setText(Integer.toString((Globals.location2Times[i]) / 60) + ":" + Integer.toString((Globals.location2Times[i]) % 60));
				
				timeTextViews[i].setTextColor(0xFF000000);
				
				// Text scaled from the width and divided by scaledDensity, so its physical size
				// follows screen width, not density.
				timeTextViews[i].setTextSize((int)(screenWidth*35/800.0F/floatPixelScale));
	
				levelRows[i].addView(timeTextViews[i]);
			}
	
			// Children are added in loop order, so the scroll view lists level 1 first.
			scrollViewGroup.addView(levelRows[i]);
			
			// ****** Handle clicking ******
			levelRows[i].setOnClickListener(createLevelClickListener(i));
		}
		
		// ****** Put scroll view and background onto main layout ******
		scrollView.removeAllViews();
		// Old children are removed first because a ScrollView accepts a single direct child.
		scrollView.addView(scrollViewGroup);

		mainLayout.setBackgroundResource(R.drawable.background);
		
		mainLayout.addView(scrollView);
		setContentView(mainLayout);
    	}
    	else
    	{
    	// Leaves without building a layout; resumed goes false as it would on a pause.
    	resumed = false;
    	finish();
    	}
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is swallowed on key down so the default handling does not finish here; onKeyUp does
		// the exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Flagged as a screen switch so the onPause from this finish does not treat it as
			// leaving the app.
			Globals.switchingActivity = 1;
			finish();
			return true;
		}
		// Other key releases are forwarded to onKeyUp of the parent class.
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
		
		// Cleared on every pause, whatever the reason.
		resumed = false;

		// *************************** Pause game audio/music ***************************
		
		if(Globals.switchingActivity == 0) Globals.appInForeground = false;
		
		// Stops the controller and music only when leaving the app, not when this app switches
		// screens (switchingActivity 1).
		if(Globals.switchingActivity == 0 && Globals.gameController != null) Globals.gameController.onPause();
		
		if(Globals.musicOn == true && Globals.switchingActivity == 0) {
			try {
				// Exceptions, including one from a null musicPlayer, are caught and ignored.
				Globals.musicPlayer.pause();
			} catch (Exception e) {}
		}
		
		// Resets switchingActivity so the next pause counts as leaving the app unless a screen switch
		// sets it again.
		Globals.switchingActivity = 0;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Starts a thread only when pollStarted is false, so resuming a running instance adds no
		// second thread.
		startPolling();
		resumed = true;
		
		// ****** Restore audio/music ******
		if(Globals.gameController != null) Globals.gameController.onResume();
		MainMenu.startSyncThread();
		
		if(Globals.musicOn == true) {
			// Starts the music whenever musicOn is set. Any exception from the player is
			// swallowed.
			try {
				Globals.musicPlayer.start();
			} catch (Exception e) {}
		}
	}
}
