/*
 * Pause menu for an online level with Resume, Restart and Quit entries, usable by touch or with
 * the controller flags in GameState. onCreate sets the play phase to 1, hides the clock, zeroes
 * car speed, starts a PauseLoopRunnable thread through startPolling, and wires the three buttons.
 * handleInput steps selectedOption between 0 (nothing), 1 resume, 2 restart and 3 quit, and marks
 * the highlighted button with alpha 0.5. Resume and restart zero the car controls and start
 * OnlinePlay with different GameState setup, while quit only finishes. switchingActivity set to 1
 * before each of its own transitions keeps onPause from pausing the music and controller.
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
import android.widget.TextView;

public class OnlinePause extends Activity {
	/**
	 * 0 means no button is highlighted; 1, 2 and 3 are resume, restart and quit.
	 */
	int selectedOption;
	boolean pollStarted, selectPending, resumed, scrolling;
	TextView resumeButton, restartButton, quitButton;
	
	void startPolling() {
		if(!pollStarted) {
			pollStarted = true;
			new Thread(new PauseLoopRunnable(this)).start();
		}
	}
	
    Handler handler = new Handler();
    
	void handleInput() {
		// Clearing controllerWasConnected makes the lost-controller dialog appear once rather than
		// on every later call.
		if(GameState.controllerWasConnected) { // controller disconnect notification
	    	if(!GameState.controllerConnected) {
	    		GameState.controllerWasConnected = false;
	    		
	    		AlertDialog.Builder adBuilder = new AlertDialog.Builder(this);
	    		
	        	adBuilder.setMessage("Connection to MOGA controller was lost");
	        	adBuilder.setCancelable(false);
	        	adBuilder.setPositiveButton("Dismiss", null);
	        	
	        	adBuilder.create().show();
	    	}
		}
		if(!GameState.upPressed && !GameState.downPressed) scrolling = false;
		if(!GameState.selectPressed) selectPending = false;
		
		if(GameState.downPressed && !scrolling) {
			// The checks run from option 2 down to 0 so that each press moves one step; in the
			// opposite order, a press at 0 would fall through 1 and 2 and land on 3. Option 3
			// matches no branch, so moving down stops there.
			if(selectedOption < 14) {
				scrolling = true;
				
				if(selectedOption == 2) {
					selectedOption = 3;
					quitButton.setAlpha((float) 0.5);
					restartButton.setAlpha(1);
				}
				if(selectedOption == 1) {
					selectedOption = 2;
					restartButton.setAlpha((float) 0.5);
					resumeButton.setAlpha(1);
				}
				if(selectedOption == 0) {
					selectedOption = 1;
					resumeButton.setAlpha((float) 0.5);					
				}
			}
		}
		if(GameState.upPressed && !scrolling) {
			if(selectedOption > 0) {
				scrolling = true;
				
				// Checking 2 before 3 keeps a press at 3 from carrying on to 1. At 1 no branch
				// matches, so moving up never returns to 0.
				if(selectedOption == 2) {
					selectedOption = 1;
					resumeButton.setAlpha((float) 0.5);
					restartButton.setAlpha(1);
				}
				if(selectedOption == 3) {
					selectedOption = 2;
					restartButton.setAlpha((float) 0.5);
					quitButton.setAlpha(1);
				}
			}
		}
		if(GameState.selectPressed && !selectPending) {
			selectPending = true;
			// Resume starts OnlinePlay in phase 1 with the clock shown and isPaused set, and
			// leaves startTime untouched. Steering, throttle and speed are zeroed first.
			if(selectedOption == 1) {
				GameState.lastActionTime = System.currentTimeMillis();
				GameState.wheelTouchAngle = 0;
				GameState.wheelRotation = 0;
				GameState.showClock = true;
				GameState.isPaused = true;
				GameState.switchingActivity = 1;
				GameState.playerCar.steering = 0;
				GameState.playerCar.throttle = 0;
				GameState.playerCar.speed = 0;
				GameState.playPhase = 1;
				startActivity(new Intent(this, OnlinePlay.class));
				finish();
			}
			// Restart stops the clock, sets phase 0, clears startTime and gives three lives before
			// OnlinePlay starts again.
			if(selectedOption == 2) {
				GameState.lastActionTime = System.currentTimeMillis();
				GameState.clockStarted = false;
				GameState.wheelTouchAngle = 0;
				GameState.wheelRotation = 0;
				GameState.playPhase = 0;
				GameState.startTime = 0;
				GameState.playerCar.steering = 0;
				GameState.playerCar.throttle = 0;
				GameState.livesRemaining = 3;
				GameState.switchingActivity = 1;
				startActivity(new Intent(this, OnlinePlay.class));
				finish();
			}
			// Quit only finishes this screen, which returns to the activity below it in the task.
			if(selectedOption == 3) {
				GameState.lastActionTime = System.currentTimeMillis();
				GameState.clockStarted = false;
				GameState.wheelTouchAngle = 0;
				GameState.wheelRotation = 0;
				GameState.switchingActivity = 1;
				GameState.playerCar.steering = 0;
				GameState.playerCar.throttle = 0;
				finish();
			}
		}
		
		if(GameState.backPressed) {
			OnlineLevel.inputDelay = 10;
			GameState.switchingActivity = 1;
			finish();
		}
	}
	
	
	// event functions
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Nothing is highlighted until the first controller move.
	    selectedOption = 0;
	    resumed = true;
	    pollStarted = false;
	    startPolling();
	    
    	if (android.os.Build.VERSION.SDK_INT > 9) {
  	      android.os.StrictMode.ThreadPolicy policy = 
  	        new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
  	      android.os.StrictMode.setThreadPolicy(policy);
  	    }
    	
	    // Any page size other than 20 closes the menu at once, as OnlineLevel does.
	    if(GameState.pageSize != 20) {
	    	finish();
	    }
	    else {
		    GameState.playPhase = 1;
		    GameState.showClock = false;
		    GameState.playerCar.speed = 0;
		    
		    System.gc();
		    
		    // Window features must be requested before setContentView, or Android throws.
		    requestWindowFeature(Window.FEATURE_NO_TITLE); 
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    
		    setContentView(R.layout.pause);
		    
		    com.google.ads.AdView adView = (com.google.ads.AdView) this.findViewById(R.id.adView_pau);
		    adView.loadAd(new com.google.ads.AdRequest());
		    
		    resumeButton = (TextView) findViewById(R.id.pause_resume);
		    resumeButton.setOnClickListener(new PauseResumeClickListener(this));
		    restartButton = (TextView) findViewById(R.id.pause_restart);
		    restartButton.setOnClickListener(new PauseRestartClickListener(this));
		    quitButton = (TextView) findViewById(R.id.pause_quit);
		    quitButton.setOnClickListener(new PauseExitClickListener(this));
	    }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch(keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    	return true;
	    default:
	        return super.onKeyDown(keyCode, event);
	    }
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode) {
		    case KeyEvent.KEYCODE_BACK:
		    	GameState.switchingActivity = 1;
		    	finish();
		        return(true);
		}
		
		return(super.onKeyUp(keyCode, event));
	}

	
    @Override
    protected void onPause() {
    	super.onPause();
    	
    	resumed = false;
    	
    	// switchingActivity is 0 only when this pause was not caused by one of the app's own
    	// screen changes, so only then are the foreground flag, controller and music paused; the
    	// flag is then reset for the next pause.
    	if(GameState.switchingActivity == 0) GameState.appInForeground = false;
	    	
	    
    	if(GameState.switchingActivity == 0 && GameState.gameController != null) {
    		GameState.gameController.onPause();
    	}
    	
    	if(GameState.musicOn && GameState.switchingActivity == 0) {
    		try {
    			GameState.musicPlayer.pause();
    		}
    		catch(Exception e) {}
        }
        
        GameState.switchingActivity = 0;
        System.gc();
    }
	

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Has no effect while pollStarted is still true from onCreate.
    	startPolling();
    	
    	resumed = true;
    	
        if(GameState.gameController != null) {
        	GameState.gameController.onResume();
        }
    	
        MainMenu.startSyncThread();
        
        if(GameState.musicOn) {
    		try {
    			GameState.musicPlayer.start();
    		}
    		catch(Exception e) {}
        }
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    }
}
