/*
 * Result screen after an online level. On creation it counts down to an offer wall, loads or
 * creates a player id, sends the level time, and shows a rating bar plus replay and list entries.
 * Those entries are driven by touch or by the gamepad cursor in updateNavigation, which polls the
 * shared GameState flags. Both entries reset the same run state in GameState before leaving.
 * Replay starts a new online play screen; list only closes this one. In-app moves set
 * GameState.switchingActivity to 1, so the following onPause keeps the app active.
 */
package com.velnonor.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ironsource.mobilcore.MobileCore;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

public class OnlineFinish extends Activity{
	
	TextView replayView;
	TextView listView;
	
	/**
	 * Gamepad cursor: 0 means none, 1 is replay and 2 is list; the selected entry is drawn at
	 * alpha 0.5.
	 */
	int selectedIndex;
	
    Handler handler = new Handler();
    
    boolean resumed;
    boolean pollStarted;
    
    AdView adView;
    
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		System.gc();
		
		selectedIndex = 0;
		
        resumed = true;
		// Cleared only here, so each instance runs at most one polling thread, however often
		// onResume calls startPolling.
		pollStarted = false;
        
        startPolling();

        
        // Counts finishes down to the offer wall. Starting from 5, it goes 4, 3, 2, 1, 0 and the
        // wall shows on the fifth finish, after which the count resets to 5.
        GameState.offerWallCountdown -= 1;
        
        if(GameState.offerWallCountdown <= 0){
        	
        	GameState.offerWallCountdown = 5;
        	MobileCore.showOfferWall(this, null);
        }
    	
    	
		// From API level 10 up, every StrictMode thread check is turned off for this thread, so
		// blocking disk or network work here is not flagged.
		if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        
        // With any other page size the screen closes without reading the id, sending anything or
        // building the layout.
        if(GameState.pageSize != 20){ finish();}
        else{
        	
        	try{
        		
				// The first line of online.prk is the player's id. When the file can't be read, a
				// random UUID becomes the id and is written there.
				FileInputStream fstream = openFileInput("online.prk");
			    DataInputStream in = new DataInputStream(fstream);
			    BufferedReader br = new BufferedReader(new InputStreamReader(in));
			    GameState.googleId = br.readLine();

			    br.close();
			    in.close();
			    fstream.close();
			    
        	}catch(Exception dataReadFail){
        		
        		try{
        			
        			// A fresh UUID is used as the id in this case, and it is also the value
        			// written to the file.
        			String gid = UUID.randomUUID().toString();
        			GameState.googleId = gid;
        			
	        		OutputStreamWriter output = new OutputStreamWriter(openFileOutput("online.prk", Context.MODE_PRIVATE));
			        output.write(gid + "\n");
			        output.write(" ");
			        output.close();
			        
        		} catch(Exception dataWriteFail){}
        	}
        	
        	
        	// The data field mixes level and time. For level 2 and startTime 40000: (2*3 +
        	// 40000*2) % 1532 = 80006 % 1532 = 342. medium_fps_new is frames per 1000 units of
        	// startTime: 1200 frames over 40000 gives 30.
        	OnlineLevel.fetchUrl("action=submitLevelTime&google_id=" + GameState.googleId + "&level_id=" + Integer.toString(GameState.currentLevel) + "&level_time=" + Long.toString(GameState.startTime) +
        			"&data=" + Long.toString((GameState.currentLevel * 3 + GameState.startTime * 2) % 1532) + "&medium_fps_new=" + Long.toString((GameState.frameCount * 1000) / GameState.startTime));
        	
        	setContentView(R.layout.online_finish);
        	
        	adView = (AdView)this.findViewById(R.id.adView_onl_fin);
            adView.loadAd(new AdRequest());
        	
        	
        	
        	RatingBar onlineRating = (RatingBar)findViewById(R.id.onl_fin_star);
        	// Touch handlers for rating, replay and list take this activity.
        	onlineRating.setOnRatingBarChangeListener(new LevelRatingListener(this));
        	
        	replayView = (TextView)findViewById(R.id.onl_fin_replay);
        	replayView.setOnClickListener(new RestartPlayClickListener(this));
        	
        	listView = (TextView)findViewById(R.id.onl_fin_list);
        	listView.setOnClickListener(new ResetFinishClickListener(this));
        	
        }
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
			// Back closes the screen on key up as in-app navigation; key down only consumes the
			// event.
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
		
		// A pause without in-app navigation marks the app as no longer in the foreground.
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
			}catch(Exception musicFail){
				
			}
		}
	     
		 // Reset so that the next pause counts as leaving the app unless new navigation sets it
		 // again.
		 GameState.switchingActivity = 0;
	}
	
	void startPolling(){
		if(!pollStarted){
			pollStarted = true;
			new Thread(new FinishLoopRunnable(this)).start();
		}
	}
	
	boolean moveLocked;
	
	void updateNavigation(){
		
		// The disconnect dialog appears once, because the was-connected flag is cleared before it
		// is shown.
		if(GameState.controllerWasConnected && !GameState.controllerConnected){
			
			GameState.controllerWasConnected = false;
			
			AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
    		alertBox.setMessage("Connection to MOGA controller was lost");
    		alertBox.setCancelable(false);
    		alertBox.setPositiveButton("Dismiss", null);
    		alertBox.create().show();
		}
		
		
		if(!GameState.upPressed && !GameState.downPressed){
			moveLocked = false;
		}
		
		// Each case moves the cursor only one step per press, because case 1 is tested before case
		// 0. From 0, down selects replay. From 1, it moves to list and restores replay's alpha. At
		// 2 nothing matches, so the cursor stays.
		if(GameState.downPressed && !moveLocked && selectedIndex < 14){
			
			moveLocked = true;
			
			if(selectedIndex == 1){
				selectedIndex = 2;
				listView.setAlpha(0.5f);
				replayView.setAlpha(1.0f);
			}
			
			if(selectedIndex == 0){
				selectedIndex = 1;
				replayView.setAlpha(0.5f);
			}
			
		}
		
		// Up only moves from list back to replay; there is no case that returns the cursor to 0.
		if(GameState.upPressed && !moveLocked && selectedIndex > 0){
			
			moveLocked = true;
			
			if(selectedIndex == 2){
				selectedIndex = 1;
				replayView.setAlpha(0.5f);
				listView.setAlpha(1.0f);
			}
		}
		
		
		if(!GameState.selectPressed){
			launched = false;
		}
		if(GameState.selectPressed){
		if(!launched){
		launched = true;
		
		// A select press while selectedIndex is 0 sets the latch and does nothing else.
		if(selectedIndex == 1){
			// Resets the run state before playing again: lives go back to 3 and the play phase and
			// time are cleared.
			GameState.lastActionTime = System.currentTimeMillis();
			GameState.clockStarted = false;
			GameState.wheelTouchAngle = 0.0f;
			GameState.wheelRotation = 0.0f;
			GameState.playerCar.throttle = 0;
			GameState.playerCar.steering = 0;
			GameState.switchingActivity = 1;
			GameState.livesRemaining = 3;
			GameState.playPhase = 0;
			GameState.startTime = 0;
			
			finish();
			// Replay closes this screen and opens a new play screen in its place.
			startActivity(new Intent(OnlineFinish.this, OnlinePlay.class));
		}
		
		// Same reset as replay, but this screen only closes and starts nothing new.
		if(selectedIndex == 2){
			GameState.lastActionTime = System.currentTimeMillis();
			GameState.clockStarted = false;
			GameState.wheelTouchAngle = 0.0f;
			GameState.wheelRotation = 0.0f;
			GameState.playerCar.throttle = 0;
			GameState.playerCar.steering = 0;
			GameState.switchingActivity = 1;
			GameState.livesRemaining = 3;
			GameState.playPhase = 0;
			GameState.startTime = 0;
			finish();
		}
		
		}
		}
		
		
		if(GameState.backPressed){
			// The value 10 is passed to OnlineLevel as its input delay.
			OnlineLevel.inputDelay = 10;
			GameState.switchingActivity = 1;
			finish();
		}
		
	}
	
    boolean launched;
    
	@Override
	protected void onResume(){
		
		super.onResume();
		
		// pollStarted is already true after onCreate, so this call starts no new thread.
		startPolling();
		resumed = true;
		
		//Activate MOGA controller
		if(!(GameState.gameController == null)){
			GameState.gameController.onResume();
		}
		
		MainMenu.startSyncThread();
		
		// Any exception from the player is swallowed, so onResume still completes.
		if(GameState.musicOn){
			try{
				GameState.musicPlayer.start();
			}catch(Exception musicFail){
				
			}
		}
		
	}
	
}
