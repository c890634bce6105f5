/*
 * First page of the location picker. It shows two location tiles and a next tile, and the player
 * opens one either by touch, through the click listeners, or with a gamepad, through
 * updateNavigation, which reads the shared GameState input flags each time it is called. Before
 * any in-app screen change the code sets GameState.switchingActivity to 1. onPause always sets it
 * back to 0, and a pause that finds it at 0 is treated as leaving the app.
 */
package com.velnonor.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class LocationSelect extends Activity{
	
	ImageView locationOneView;
	ImageView locationTwoView;
	ImageView nextView;
	
	/**
	 * Gamepad cursor: 0 means nothing is highlighted, 1 and 2 are the two locations and 3 is the
	 * next-page tile; the highlighted tile is drawn at alpha 0.4.
	 */
	int selectedIndex;
	
	public static int inputDelay;
	
    Handler handler = new Handler();
    
    boolean resumed;
    boolean pollStarted;
    
    AdView adView;
    
    /**
     * Set to 1 once the layout and adView exist; onResume checks it, so a screen closed early
     * never uses the unset adView.
     */
    int layoutReady = 0;
    
    /**
     * Latch so one d-pad press moves one step; it clears only when neither left nor right is held.
     */
    boolean moveLocked;
    
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		System.gc();
		
		inputDelay = 0;
		
		selectedIndex = 0;
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        resumed = true;
		// pollStarted is cleared only here, so each instance starts at most one tick thread even
		// though onResume calls startPolling again.
		pollStarted = false;
        
        startPolling();
        
        // The screen only builds its layout when GameState.pageSize is 20; any other value
        // closes it at once, and the tick thread already started then ends at its next tick.
        if(GameState.pageSize != 20){ resumed = false; finish();}
        else{
        	
        	setContentView(R.layout.select_location);
            
            adView = (AdView)this.findViewById(R.id.adView_loc);
            adView.loadAd(new AdRequest());
            layoutReady = 1;
	        
	        Display display = getWindowManager().getDefaultDisplay();
	        int width = display.getWidth();
	        
	        
	        locationOneView = (ImageView)findViewById(R.id.loc1);
	        // Tiles are square, half the display width less 100 px; an 800 px wide display gives
	        // 300 by 300.
	        locationOneView.getLayoutParams().height = width/2 - 100;
	        locationOneView.getLayoutParams().width = width/2 - 100;
	        locationTwoView = (ImageView)findViewById(R.id.loc2);
	        locationTwoView.getLayoutParams().height = width/2 - 100;
	        locationTwoView.getLayoutParams().width = width/2 - 100;
	        nextView = (ImageView)findViewById(R.id.loc_next);
	        
	        
	        locationOneView.setOnClickListener(new LocationSelectToLocation1Click(this));
	        locationTwoView.setOnClickListener(new LocationSelectToLocation2Click(this));
	        nextView.setOnClickListener(new LocationSelectToLocationSelect2Click(this));
        
        }
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down so the default back action never runs; the screen closes on
		// key up instead.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
		} 
		if (!handled) {
		      handled = super.onKeyDown(keyCode, event);
		}
	    return handled;  
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// switchingActivity 1 marks this pause as in-app navigation, so onPause keeps the app active,
			// the controller bound and the music playing.
			GameState.switchingActivity = 1;
			finish();
			handled = true;
		} 
		if (!handled) {
		      handled = super.onKeyUp(keyCode, event);
		}
	    return handled;  
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		System.gc();
		resumed = false;
		
		// switchingActivity 0 means this pause did not come from in-app navigation.
		if(GameState.switchingActivity == 0){
			GameState.appInForeground = false;
		}
		
		//Release MOGA inputs
		if(GameState.switchingActivity == 0 && !(GameState.gameController == null)){
			GameState.gameController.onPause();
		}
		
		if(GameState.musicOn && GameState.switchingActivity == 0){
			try{
				// Any exception while pausing, a null player included, is swallowed so onPause
				// still finishes.
				GameState.musicPlayer.pause();
			}catch(Exception inputError){
				
			}
		}
		GameState.switchingActivity = 0;
	}
	
	void startPolling(){
		if(!pollStarted){
			pollStarted = true;
			Thread backgroundRunner = new Thread(new LocationSelectTickLoop(this));
			backgroundRunner.start();
		}
	}
	
	void updateNavigation(){
		
		// The lost-connection dialog shows once per disconnect, because controllerWasConnected is
		// cleared before it is built.
		if(GameState.controllerWasConnected && !GameState.controllerConnected){
			
			GameState.controllerWasConnected = false;
			
			AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
    		alertBox.setMessage("Connection to MOGA controller was lost");
    		alertBox.setCancelable(false);
    		alertBox.setPositiveButton("Dismiss", null);
    		alertBox.create().show();
		}
		
		
		if(!GameState.dpadLeft && !GameState.dpadRight){
			moveLocked = false;
		}
		if(GameState.dpadRight && !moveLocked && selectedIndex < 3){
			
			// Cases run from highest to lowest so each press moves one step: testing 0 first would
			// set 1, and then the 1 case would fire in the same call and jump to 2.
			if(selectedIndex == 2){
				locationTwoView.setAlpha(1.0f);
				nextView.setAlpha(0.4f);
				selectedIndex = 3;
				moveLocked = true;
			}
			if(selectedIndex == 1){
				locationOneView.setAlpha(1.0f);
				locationTwoView.setAlpha(0.4f);
				selectedIndex = 2;
				moveLocked = true;
			}
			if(selectedIndex == 0){
				locationOneView.setAlpha(0.4f);
				selectedIndex = 1;
				moveLocked = true;
			}
			
		}
		// Left stops at 1, so once a tile is highlighted the cursor can't go back to the empty
		// state 0.
		if(GameState.dpadLeft && !moveLocked && selectedIndex > 1){
			
			if(selectedIndex == 2){
				locationTwoView.setAlpha(1.0f);
				locationOneView.setAlpha(0.4f);
				selectedIndex = 1;
				moveLocked = true;
			}
			if(selectedIndex == 3){
				nextView.setAlpha(1.0f);
				locationTwoView.setAlpha(0.4f);
				selectedIndex = 2;
				moveLocked = true;
			}
		}
		
		
		if(!GameState.selectPressed){
			launched = false;
		}
		if(GameState.selectPressed){
		if(!launched){
		launched = true;
		
		// With selectedIndex 0, a select press sets the latch but starts nothing.
		if(selectedIndex == 1){
			GameState.switchingActivity = 1;
			Intent location1Intent = new Intent(LocationSelect.this, Location1.class);
			startActivity(location1Intent);
		}
		
		if(selectedIndex == 2){
			GameState.switchingActivity = 1;
			Intent location2Intent = new Intent(LocationSelect.this, Location2.class);
			startActivity(location2Intent);
		}
		
		if(selectedIndex == 3){
			GameState.switchingActivity = 1;
			Intent nextPageIntent = new Intent(LocationSelect.this, LocationSelect2.class);
			startActivity(nextPageIntent);
			// The next page replaces this screen, while the location screens open on top of it and
			// leave it below.
			finish();
		}
		
		}
		}
		
		
		//Return to main menu
		if(GameState.backPressed){
			MainMenu.inputDelay = 10;
			GameState.switchingActivity = 1;
			finish();
		}
		
	}
	
    boolean launched;
    
	@Override
	protected void onResume(){
		
		super.onResume();
		
		// pollStarted is already true after onCreate, so this call starts no second thread.
		startPolling();
		resumed = true;
		
		//Activate MOGA controller
		if(!(GameState.gameController == null)){
			GameState.gameController.onResume();
		}
		
		MainMenu.startSyncThread();
		
		if(GameState.musicOn){
			try{
				GameState.musicPlayer.start();
			}catch(Exception inputError){
				
			}
		}
		// A new ad request is made on each resume, but only when the layout was built.
		if(layoutReady == 1){
			adView.loadAd(new AdRequest());
		}
	}
	
}
