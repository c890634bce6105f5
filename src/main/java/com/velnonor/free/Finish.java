/*
 * Shows the result screen after a level is cleared. onCreate rates the run from 1 to 3 stars using
 * the elapsed time, the level's par time and the lives left. It keeps the best stars and fastest
 * time per level in the Globals arrays and writes settings and records to the private file
 * settings.prk. The user then picks next level, replay or back to the list, by touch through
 * listeners or by controller through processInput, which reads button flags from Globals. Leaving
 * follows the shared switchingActivity rule: it is set to 1 before any close that stays in the
 * app, and onPause reads and clears it.
 */
package com.velnonor.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ironsource.mobilcore.MobileCore;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class Finish extends Activity {
	AdView adView;
	/**
	 * resumed is true from onCreate or onResume until onPause; pollStarted lets startPolling start
	 * only one thread per instance.
	 */
	boolean resumed, pollStarted, moveLocked, actionLocked;
	Handler handler = new Handler();
	/**
	 * 0 means nothing is highlighted yet; 1 is next level, 2 replay and 3 back to the list,
	 * matching the select branches in processInput.
	 */
	int selectedOption;
	/**
	 * Assigned in onCreate from the finish layout; processInput marks the highlighted option by
	 * setting its view to half alpha.
	 */
	TextView nextTxt, restartTxt, menuTxt;
	
	/**
	 * Called from both onCreate and onResume; the guard keeps the first onResume after onCreate
	 * from starting a second thread.
	 */
	void startPolling() {
		if(pollStarted == false) {
			pollStarted = true;	    			
	    	new Thread(new FinishPollRunnable(this)).start();
		}
	}
	
	/**
	 * Polls the global controller state. moveLocked and actionLocked latch until the buttons are
	 * released, so holding a button acts only once.
	 */
	void processInput() {
		// The alert appears once per disconnect because controllerWasConnected is cleared before
		// it is shown.
		if(Globals.controllerWasConnected == true && Globals.controllerConnected == false) {
			Globals.controllerWasConnected = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setMessage("Connection to MOGA controller was lost");
        	builder.setCancelable(false);
        	builder.setPositiveButton("Dismiss", null);
        	builder.create().show();
		}
		
		if(Globals.upPressed == false && Globals.downPressed == false) {
			moveLocked = false;
		}	
		if(Globals.selectPressed == false) {
			actionLocked = false;
		}
		
		// controller navigation between the next, replay and list buttons
		if(Globals.downPressed == true && moveLocked == false && selectedOption < 14) {			
			moveLocked = true;
			if(selectedOption == 2) {
				selectedOption = 3;
				menuTxt.setAlpha(0.5f);
				restartTxt.setAlpha(1f);
			}
			if(selectedOption == 1) {
				selectedOption = 2;
				restartTxt.setAlpha(0.5f);
				nextTxt.setAlpha(1f);
			}
			if(selectedOption == 0) {
				selectedOption = 1;
				nextTxt.setAlpha(0.5f);					
			}			
		}
		
		// In up, the selectedOption == 2 check comes before selectedOption == 3 for the same reason.
		// Nothing moves selectedOption from 1 back to 0.
		if(Globals.upPressed == true && moveLocked == false && selectedOption > 0) {			
			moveLocked = true;
			if(selectedOption == 2) {
				selectedOption = 1;
				nextTxt.setAlpha(0.5f);
				restartTxt.setAlpha(1f);
			}
			if(selectedOption == 3) {
				selectedOption = 2;
				restartTxt.setAlpha(0.5f);
				menuTxt.setAlpha(1f);
			}			
		}		
		// A held select button acts once, since actionLocked stays true until selectPressed is
		// released.
		if(Globals.selectPressed == true && actionLocked == false) {
			actionLocked = true;					
			// Levels are grouped by hundreds with 15 levels each: 101 to 115, 201 to 215, 301 to
			// 315 and 401 to 415. Each branch sets the model and handling of its set. At the
			// last level of a set it jumps to the first level of the next set, for example 115
			// leads to 201. Level 415 only finishes. The ranges do not overlap, so only one branch
			// runs.
			if(selectedOption == 1) {
				// switchingActivity is set to 1 so the onPause caused by finish keeps music and
				// the controller running.
				Globals.wheelTouchAngle = 0.0f;
				Globals.wheelRotation = 0.0f;
				Globals.showLevelMessage = true;
				Globals.playerCar.throttle = 0;
				Globals.playerCar.steering = 0;
				Globals.livesRemaining = 3;
				Globals.startTime = 0;
				Globals.switchingActivity = 1;
				Globals.playPhase = 0;								
				// The tests run from the highest level down, so a value raised by one branch is
				// not matched again by a later one: 314 becomes 315 in the 3xx branch, after the
				// 315 test has already run. Level 415 closes the screen without starting another
				// level.
				if(Globals.currentLevel == 415) {					
					finish();
				}				
				if(Globals.currentLevel > 400 && Globals.currentLevel < 415) {					
					Globals.playerCar.model = 209;
					Globals.playerCar.turnRate = 14;
					Globals.playerCar.acceleration = 40;
					Globals.currentLevel++;
					Globals.startTime = 0;					
					// The resource name is "level" plus the new number, so 114 becomes 115 and is
					// looked up as level115 in the raw resources; getIdentifier returns 0 when no
					// such resource exists.
					String levelName = "level" + Integer.toString(Globals.currentLevel);
					Globals.levelResId = this.getResources().getIdentifier(levelName, "raw", "com.velnonor.free");
					finish();
					startActivity(new Intent(this, BouncySquareActivity.class));						
				}
				if(Globals.currentLevel == 315) {					
					// Moving from 315 to 401 sets the same car values as the 401 to 414 branch,
					// those of the set being entered.
					Globals.playerCar.model = 209;
					Globals.playerCar.turnRate = 14;
					Globals.playerCar.acceleration = 40;
					Globals.currentLevel = 401;
					Globals.startTime = 0;					
					String levelName = "level" + Integer.toString(Globals.currentLevel);
					Globals.levelResId = this.getResources().getIdentifier(levelName, "raw", "com.velnonor.free");
					finish();
					startActivity(new Intent(this, BouncySquareActivity.class));						
				}				
				if(Globals.currentLevel > 300 && Globals.currentLevel < 315) {					
					Globals.playerCar.model = 207;
					Globals.playerCar.turnRate = 11;
					Globals.playerCar.acceleration = 10;
					Globals.currentLevel++;
					Globals.startTime = 0;					
					String levelName = "level" + Integer.toString(Globals.currentLevel);
					Globals.levelResId = this.getResources().getIdentifier(levelName, "raw", "com.velnonor.free");
					finish();
					startActivity(new Intent(this, BouncySquareActivity.class));						
				}
				if(Globals.currentLevel == 215) {					
					Globals.playerCar.model = 207;
					Globals.playerCar.turnRate = 11;
					Globals.playerCar.acceleration = 10;
					Globals.currentLevel = 301;
					Globals.startTime = 0;					
					String levelName = "level" + Integer.toString(Globals.currentLevel);
					Globals.levelResId = this.getResources().getIdentifier(levelName, "raw", "com.velnonor.free");
					finish();
					startActivity(new Intent(this, BouncySquareActivity.class));						
				}				
				if(Globals.currentLevel > 200 && Globals.currentLevel < 215) {					
					Globals.playerCar.model = 201;
					Globals.playerCar.turnRate = 13;
					Globals.playerCar.acceleration = 30;
					Globals.currentLevel++;
					Globals.startTime = 0;
					String levelName = "level" + Integer.toString(Globals.currentLevel);
					Globals.levelResId = this.getResources().getIdentifier(levelName, "raw", "com.velnonor.free");
					finish();
					startActivity(new Intent(this, BouncySquareActivity.class));						
				}
				if(Globals.currentLevel == 115) {										
					Globals.playerCar.model = 201;
					Globals.playerCar.turnRate = 13;
					Globals.playerCar.acceleration = 30;
					Globals.currentLevel = 201;
					Globals.startTime = 0;
					String levelName = "level" + Integer.toString(Globals.currentLevel);
					Globals.levelResId = this.getResources().getIdentifier(levelName, "raw", "com.velnonor.free");
					finish();
					startActivity(new Intent(this, BouncySquareActivity.class));						
				}
				// This test has no lower bound, so any value under 115 takes the first set's car
				// values and is raised by one.
				if(Globals.currentLevel < 115) {					
					Globals.playerCar.model = 208;
					Globals.playerCar.turnRate = 11;
					Globals.playerCar.acceleration = 20;
					Globals.currentLevel++;
					Globals.startTime = 0;		
					String levelName = "level" + Integer.toString(Globals.currentLevel);
					Globals.levelResId = this.getResources().getIdentifier(levelName, "raw", "com.velnonor.free");
					finish();
					startActivity(new Intent(this, BouncySquareActivity.class));								
				}
				
			}
			// Replay leaves currentLevel and levelResId unchanged, so the same level starts again;
			// unlike next level it does not set showLevelMessage.
			if(selectedOption == 2) {
				Globals.wheelTouchAngle = 0.0f;
    			Globals.wheelRotation = 0.0f;
    			Globals.playerCar.throttle = 0;
    			Globals.playerCar.steering = 0;
				Globals.switchingActivity = 1;
				Globals.livesRemaining = 3;
				Globals.playPhase = 0;
				Globals.startTime = 0;
				finish();
				startActivity(new Intent(this, BouncySquareActivity.class));							
			}
			// Back to the list only closes this screen; startTime was already cleared in onCreate.
			if(selectedOption == 3) {
				Globals.wheelTouchAngle = 0.0f;
    			Globals.wheelRotation = 0.0f;
    			Globals.playerCar.throttle = 0;
    			Globals.playerCar.steering = 0;
				Globals.switchingActivity = 1;
				Globals.livesRemaining = 3;
				Globals.playPhase = 0;
				finish();
			}			
		}
		// Closes without resetting lives or play phase, and sets inputDelay to 10 on both location
		// screens first.
		if(Globals.backPressed == true) {
			LocationSelect.inputDelay = 10;
			LocationSelect2.inputDelay = 10;
			Globals.switchingActivity = 1;
			finish();
		}
	}
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        selectedOption = 0;
        resumed = true;
        pollStarted = false;
        int i;        
        startPolling();
        // From 5, the count reaches 0 on the fifth creation, when it is reset to 5 and the offer
        // wall is shown. It runs before the pageSize check, so screens that close at once also
        // count.
        Globals.offerWallCountdown--;
        if(Globals.offerWallCountdown <= 0) {
        	Globals.offerWallCountdown = 5;
        	MobileCore.showOfferWall(Finish.this, null);
        }
        if(Globals.pageSize == 20) {
	        
	        Globals.showClock = false;
	        Globals.playerCar.steering = 0;
			Globals.playerCar.throttle = 0;	
			Globals.isPaused = false;
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.finish);
			adView = (AdView)this.findViewById(R.id.adView_fin);
	        adView.loadAd(new AdRequest());
	        ImageView imgView = (ImageView)this.findViewById(R.id.fin_star);
	        // Starts at 1, so a cleared level always earns at least one star.
	        int stars = 1;
	        // startTime is in milliseconds here. For example, with parSeconds 30, a time under 60000
	        // ms with at least 2 lives gives 2 stars, and a time under 30000 ms with all 3 lives
	        // gives 3.
	        if(Globals.startTime < Globals.levelGrid.parSeconds * 2000 && Globals.livesRemaining >= 2) {
	        	stars = 2;
	        }
	        // The 3-star test can only raise the result, since any time under par is also under
	        // twice par.
	        if(Globals.startTime < Globals.levelGrid.parSeconds * 1000 && Globals.livesRemaining == 3) {
	        	stars = 3;
	        }
	        
	        // Converts to seconds by dropping the fraction and adding one: 42500 ms becomes 43 and
	        // 0 ms becomes 1. The stored time is therefore never 0, which the checks below use to
	        // mean no record yet.
	        Globals.startTime = Globals.startTime / 1000 + 1;	        	        
	        // The slot is the level number modulo 100 minus 1, so level 207 uses slot 6 of
	        // location2Stars. A stored rating is only ever raised, so the best result is kept.
	        if(Globals.currentLevel < 200 && Globals.location1Stars[(Globals.currentLevel % 100) - 1] < stars) {
	        	Globals.location1Stars[(Globals.currentLevel % 100) - 1] = stars;
	        }
	        if(Globals.currentLevel > 200 && Globals.currentLevel < 300 && Globals.location2Stars[(Globals.currentLevel % 100) - 1] < stars) {
	        	Globals.location2Stars[(Globals.currentLevel % 100) - 1] = stars;
	        }
	        if(Globals.currentLevel > 300 && Globals.currentLevel < 400 && Globals.location3Stars[(Globals.currentLevel % 100) - 1] < stars) {
	        	Globals.location3Stars[(Globals.currentLevel % 100) - 1] = stars;
	        }
	        if(Globals.currentLevel > 400 && Globals.location4Stars[(Globals.currentLevel % 100) - 1] < stars) {
	        	Globals.location4Stars[(Globals.currentLevel % 100) - 1] = stars;
	        }	        
	        
	        
	        // A new time replaces the stored one when it is faster or when the slot is still 0, so
	        // the fastest time is kept.
	        if(Globals.currentLevel < 200 && (Globals.location1Times[(Globals.currentLevel % 100) - 1] > Globals.startTime || Globals.location1Times[(Globals.currentLevel % 100) - 1] == 0)) {
	        	Globals.location1Times[(Globals.currentLevel % 100) - 1] = (int)Globals.startTime;
	        }
	        if(Globals.currentLevel > 200 && Globals.currentLevel < 300 && (Globals.location2Times[(Globals.currentLevel % 100) - 1] > Globals.startTime || Globals.location2Times[(Globals.currentLevel % 100) - 1] == 0)) {
	        	Globals.location2Times[(Globals.currentLevel % 100) - 1] = (int)Globals.startTime;
	        }
	        if(Globals.currentLevel > 300 && Globals.currentLevel < 400 && (Globals.location3Times[(Globals.currentLevel % 100) - 1] > Globals.startTime || Globals.location3Times[(Globals.currentLevel % 100) - 1] == 0)) {
	        	Globals.location3Times[(Globals.currentLevel % 100) - 1] = (int)Globals.startTime;
	        }
	        if(Globals.currentLevel > 400 && (Globals.location4Times[(Globals.currentLevel % 100) - 1] > Globals.startTime || Globals.location4Times[(Globals.currentLevel % 100) - 1] == 0)) {
	        	Globals.location4Times[(Globals.currentLevel % 100) - 1] = (int)Globals.startTime;
	        }
	        	        
	        // Cleared once recorded so the next run starts timing from 0.
	        Globals.startTime = 0;
	        
	        if(stars == 1) {
	        	imgView.setImageResource(R.drawable.star);
	        }
	        if(stars == 2) {
	        	imgView.setImageResource(R.drawable.star2);
	        }
	        if(stars == 3) {
	        	imgView.setImageResource(R.drawable.star3);	        		
	        }
	        
	        // Any exception while writing is ignored, and the screen is still built below.
	        try{
	        	// The file layout is: control mode, music flag, four blocks of 50 star values each
	        	// followed by ",", then four blocks of 50 times with no separators. A reader must
	        	// keep this exact order.
	        	FileOutputStream fileOut = openFileOutput("settings.prk", MODE_PRIVATE);
	            OutputStreamWriter outOSW = new OutputStreamWriter(fileOut);
	            // Each value goes on its own line: control mode first, then 1 or 0 for the music
	            // flag.
	            outOSW.write(Integer.toString(Globals.controlMode) + "\n");
	            if(Globals.musicOn == false) { 
	            	outOSW.write("0" + "\n");	
	            }
	            else {
	            	outOSW.write("1" + "\n");
	            }	            
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location1Stars[i]) + "\n");
	            }
	            outOSW.write("," + "\n");
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location2Stars[i]) + "\n");
	            }
	            outOSW.write("," + "\n");
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location3Stars[i]) + "\n");
	            }
	            outOSW.write("," + "\n");
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location4Stars[i]) + "\n");
	            }
	            outOSW.write("," + "\n");
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location1Times[i]) + "\n");
	            }
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location2Times[i]) + "\n");
	            }	 
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location3Times[i]) + "\n");
	            }
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location4Times[i]) + "\n");
	            }
	            outOSW.close();	          
	            }
	        	catch(Exception e) {            	
	            }
	        // The same three views serve touch through the listeners attached here and the
	        // controller highlight in processInput.
	        nextTxt = (TextView)this.findViewById(R.id.fin_next);
			nextTxt.setOnClickListener(new NextLevelListener(this));
	        restartTxt = (TextView)this.findViewById(R.id.fin_replay);
			restartTxt.setOnClickListener(new ReplayListener(this));
			menuTxt = (TextView)this.findViewById(R.id.fin_list);
			menuTxt.setOnClickListener(new ExitFinishListener(this));
        }
        else {
        	// The return skips the slot 49 marking and the second save below.
        	resumed = false;
        	finish();
        	return;
        }  
        
        // Reached only when the screen was built, so a screen closed at once never saves values that
        // were not loaded.
        int location2Starred, location1Starred, location3Starred, location4Starred;        
        location2Starred = 0;
        location1Starred = 0;
        location3Starred = 0;
        location4Starred = 0;
        
        // Counts, for each set, how many of slots 0 to 14, levels x01 to x15, hold a rating.
        for(i = 0; i < 15; i++) {
        	if(Globals.location1Stars[i] > 0) {
        		location1Starred++;
        	}
        	if(Globals.location2Stars[i] > 0) {
        		location2Starred++;
        	}
        	if(Globals.location3Stars[i] > 0) {
        		location3Starred++;
        	}
        	if(Globals.location4Stars[i] > 0) {
        		location4Starred++;
        	}	        	
        }
        
        // mark slot 49 once all 15 levels of a set have a rating
        if(location1Starred == 15 && Globals.location1Stars[49] == 0) { 
        	// Set once and never cleared here, so the mark is kept through the saved file.
        	Globals.location1Stars[49] = 1;
        }
        if(location2Starred == 15 && Globals.location2Stars[49] == 0) {
        	Globals.location2Stars[49] = 1;
        }
        if(location3Starred == 15 && Globals.location3Stars[49] == 0) {
        	Globals.location3Stars[49] = 1;
        }
        if(location4Starred == 15 && Globals.location4Stars[49] == 0) {
        	Globals.location4Stars[49] = 1;
        }
        
        // Same layout as the earlier save, written again so the file also holds any slot 49 marks
        // just set.
        try{
	        	 FileOutputStream fileOut = openFileOutput("settings.prk", MODE_PRIVATE);
	            OutputStreamWriter outOSW = new OutputStreamWriter(fileOut);
	            outOSW.write(Integer.toString(Globals.controlMode) + "\n");
	            if(Globals.musicOn == false) { 
	            	outOSW.write("0" + "\n");	
	            }
	            else {
	            	outOSW.write("1" + "\n");
	            }	            
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location1Stars[i]) + "\n");
	            }
	            outOSW.write("," + "\n");
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location2Stars[i]) + "\n");
	            }
	            outOSW.write("," + "\n");
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location3Stars[i]) + "\n");
	            }
	            outOSW.write("," + "\n");
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location4Stars[i]) + "\n");
	            }
	            outOSW.write("," + "\n");
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location1Times[i]) + "\n");
	            }
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location2Times[i]) + "\n");
	            }	 
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location3Times[i]) + "\n");
	            }
	            for(i = 0; i < 50; i++) {
	            	outOSW.write(Integer.toString(Globals.location4Times[i]) + "\n");
	            }
	            
	            outOSW.close();	 
	            
	            }
	        	catch(Exception e) {            	
	            }        
    }
        
	public boolean onKeyDown(int keyCode, KeyEvent event) {     
    	// Back is consumed on press, so the default back handling cannot close the screen before
    	// onKeyUp resets lives and play phase.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {   	    	 
    		return true;
	      }
		return super.onKeyDown(keyCode, event);      
    }
	
	/**
	 * Back on release resets lives and the play phase before closing. Other keys are passed to
	 * super.onKeyUp.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {     
    	if (keyCode == KeyEvent.KEYCODE_BACK) {   	    	 
    		Globals.livesRemaining = 3;
			Globals.playPhase = 0;
    		Globals.switchingActivity = 1;
			finish();
	      }	  		
		else {
			return super.onKeyUp(keyCode, event);      
		}
		return true;
    }
		
	/**
	 * As in the other screens, only a pause with switchingActivity 0 counts as leaving the app.
	 * switchingActivity is cleared to 0 on every pause.
	 */
	protected void onPause() {
    	super.onPause();
    	System.gc();
    	resumed = false;
    	if(Globals.switchingActivity == 0) {
			Globals.appInForeground = false;
		}    	
    	if(Globals.switchingActivity == 0 && Globals.gameController != null) {
    	    Globals.gameController.onPause();
        }   	
    	// A close with switchingActivity 1 leaves the music playing into the next screen.
    	if(Globals.musicOn == true && Globals.switchingActivity == 0) {    		
    		try {
    			Globals.musicPlayer.pause();	    		
    		}
    		catch(Exception e) {    			
    		}    		
    	}
    	Globals.switchingActivity = 0;
    }	
	
    protected void onResume() {
        super.onResume();
        startPolling();
        resumed = true;
        // The controller and music restart on every resume when music is on, whether or not the
        // last pause stopped them. An exception from the player, including a null player, is
        // ignored.
        if(Globals.gameController != null) {
        	Globals.gameController.onResume();
        }
        MainMenu.startSyncThread();
        if(Globals.musicOn == true) {    		
    		try {
    			Globals.musicPlayer.start();	    		
    		}
    		catch(Exception e) {    			
    		}    		
    	}
    }
   
    
    protected void onStart() {        
    	super.onStart();
    }
        
}
