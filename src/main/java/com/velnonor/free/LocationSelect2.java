/*
 * Second page of the location picker. It mirrors the first page: two location tiles and a previous
 * tile, chosen by touch or by the gamepad cursor that updateNavigation moves from the shared
 * GameState flags. Choosing the previous tile swaps back to the first page. Choosing a location
 * starts that location's screen on top of this one. Every in-app move sets
 * GameState.switchingActivity to 1 first, so that the onPause which follows keeps the app in the
 * foreground, the controller bound and the music playing.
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

public class LocationSelect2 extends Activity{
	
	ImageView locationThreeView;
	ImageView locationFourView;
	
	ImageView prevView;
	
	/**
	 * Gamepad cursor: 0 means none, 1 is the previous tile, 2 and 3 are the two locations. It is
	 * not set in onCreate, so it starts at Java's default 0.
	 */
	int selectedIndex;
	
    Handler handler = new Handler();
    
    boolean resumed;
    boolean pollStarted;
    
    AdView adView;
    
    public static int inputDelay;
    
    /**
     * Becomes 1 only when the layout and adView were built, and gates the ad reload in onResume.
     */
    int layoutReady = 0;
    
    boolean moveLocked;
    
    /**
     * One press of select starts at most one screen; it clears when select is released.
     */
    boolean launched;
    
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		System.gc();
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        resumed = true;
		pollStarted = false;
        
        startPolling();
        
        // The layout is built only when GameState.pageSize is 20; otherwise the screen closes
        // straight away and its tick thread ends at the next tick.
        if(GameState.pageSize != 20){ resumed = false; finish();}
        else{
        	
        	setContentView(R.layout.select_location2);
            
            adView = (AdView)this.findViewById(R.id.adView_loc2);
            adView.loadAd(new AdRequest());
            layoutReady = 1;
	        
	        Display display = getWindowManager().getDefaultDisplay();
	        int width = display.getWidth();
	        
	        locationThreeView = (ImageView)findViewById(R.id.loc3);
	        // Same sizing as the first page: width 720 gives tiles of 260 by 260 px.
	        locationThreeView.getLayoutParams().height = width/2 - 100;
	        locationThreeView.getLayoutParams().width = width/2 - 100;
	        locationFourView = (ImageView)findViewById(R.id.loc4);
	        locationFourView.getLayoutParams().height = width/2 - 100;
	        locationFourView.getLayoutParams().width = width/2 - 100;
	        
	        prevView = (ImageView)findViewById(R.id.loc_prev);
	        
	        locationThreeView.setOnClickListener(new LocationSelect2ToLocation3Click(this));
	        locationFourView.setOnClickListener(new LocationSelect2ToLocation4Click(this));
	        prevView.setOnClickListener(new LocationSelect2ToLocationSelectClick(this));
	        
        }
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is swallowed on key down and handled on key up, where the screen closes as in-app
		// navigation.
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
		
		// With the flag still 0, the pause is leaving the app, so the foreground flag is cleared.
		if(GameState.switchingActivity == 0){
			GameState.appInForeground = false;
		}
		
		//Release MOGA inputs
		if(GameState.switchingActivity == 0 && !(GameState.gameController == null)){
			GameState.gameController.onPause();
		}
		
		if(GameState.musicOn && GameState.switchingActivity == 0){
			try{
				GameState.musicPlayer.pause();
			}catch(Exception inputError){
				
			}
		}
		// Cleared so that only navigation which sets it again is treated as staying inside the
		// app.
		GameState.switchingActivity = 0;
	}
	
	void startPolling(){
		if(!pollStarted){
			pollStarted = true;
			Thread backgroundRunner = new Thread(new LocationSelect2TickLoop(this));
			backgroundRunner.start();
		}
	}
	
	void updateNavigation(){
		
		// Shows the lost-controller dialog once, since the was-connected flag is cleared first.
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
		// Cases are tested from 2 down to 0, so a single press advances exactly one step. From 0
		// it goes to 1, the previous tile, dimmed to 0.4.
		if(GameState.dpadRight && !moveLocked && selectedIndex < 3){
			
			if(selectedIndex == 2){
				locationThreeView.setAlpha(1.0f);
				locationFourView.setAlpha(0.4f);
				selectedIndex = 3;
				moveLocked = true;
			}
			if(selectedIndex == 1){
				prevView.setAlpha(1.0f);
				locationThreeView.setAlpha(0.4f);
				selectedIndex = 2;
				moveLocked = true;
			}
			if(selectedIndex == 0){
				prevView.setAlpha(0.4f);
				selectedIndex = 1;
				moveLocked = true;
			}
			
		}
		// Left stops at 1, so the empty state 0 can't be reached again once a tile is highlighted.
		if(GameState.dpadLeft && !moveLocked && selectedIndex > 1){
			
			if(selectedIndex == 2){
				locationThreeView.setAlpha(1.0f);
				prevView.setAlpha(0.4f);
				selectedIndex = 1;
				moveLocked = true;
			}
			// Tested after case 2, so going from 3 to 2 does not fall straight through to 1 in the
			// same call.
			if(selectedIndex == 3){
				locationFourView.setAlpha(1.0f);
				locationThreeView.setAlpha(0.4f);
				selectedIndex = 2;
				moveLocked = true;
			}
		}
		
		if(!GameState.selectPressed){
			launched = false;
		}
		// As on the first screen, one press starts one screen: the latch clears only once select
		// is released, so a held button does not start it again on every tick.
		if(GameState.selectPressed && !launched){
		launched = true;
		
		// Swaps back to the first page, which this screen replaces.
		if(selectedIndex == 1){
			GameState.switchingActivity = 1;
			Intent prevPageIntent = new Intent(LocationSelect2.this, LocationSelect.class);
			startActivity(prevPageIntent);
			finish();
		}
		
		// Location screens open on top of this one, which stays below.
		if(selectedIndex == 2){
			GameState.switchingActivity = 1;
			Intent location3Intent = new Intent(LocationSelect2.this, Location3.class);
			startActivity(location3Intent);
		}
		
		if(selectedIndex == 3){
			GameState.switchingActivity = 1;
			Intent location4Intent = new Intent(LocationSelect2.this, Location4.class);
			startActivity(location4Intent);
		}
		
		}
		
		//Return to main menu
		if(GameState.backPressed){
			// 10 is handed to MainMenu as its input delay before this screen closes.
			MainMenu.inputDelay = 10;
			GameState.switchingActivity = 1;
			finish();
		}
		
	}
	
	@Override
	protected void onResume(){
		
		super.onResume();
		
		// onCreate has already set pollStarted, so no second thread starts here.
		startPolling();
		resumed = true;
		
		//Activate MOGA controller
		if(!(GameState.gameController == null)){
			GameState.gameController.onResume();
		}
		
		MainMenu.startSyncThread();
		
		// Music resumes on every resume while it is enabled, whether the screen was reached by
		// navigation or by returning to the app.
		if(GameState.musicOn){
			try{
				GameState.musicPlayer.start();
			}catch(Exception inputError){
				
			}
		}
		if(layoutReady == 1){
			adView.loadAd(new AdRequest());
		}
	}
	
}
