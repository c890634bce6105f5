/*
 * Runs the in-game pause menu with three entries: resume, restart and quit. They can be chosen
 * through touch listeners or through the shared Globals input flags read in updateMenu. updateMenu
 * keeps selectedOption between 0 and 3 and marks the chosen entry by dimming it. On select it
 * resets the shared steering and car state, then either reopens BouncySquareActivity or simply
 * closes. onCreate freezes play by setting playPhase to 1, hiding the clock and zeroing the car's
 * speed.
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

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Pause extends Activity{
	/**
	 * 0 means nothing is chosen yet; 1, 2 and 3 are resume, restart and quit.
	 */
	int selectedOption;
	TextView resumeView,restartView,quitView;
	/**
	 * moveLocked and actionLocked latch held buttons so that one press moves or acts only once.
	 * pollStarted limits startPolling to one thread.
	 */
	boolean moveLocked,pollStarted,isActive,actionLocked;
	Handler handler;
	
	public Pause(){
		handler=new Handler();
	}
	
	
	void startPolling(){
		if(!pollStarted){pollStarted=true;
		new Thread(new PauseTimerRunnable(this)).start();}
		return;
	}
	
	/**
	 * Acts on button edges read from Globals. The selected entry's view is set to alpha 0.5 and
	 * the others back to 1.
	 */
	void updateMenu(){
		 if(Globals.controllerWasConnected&&!Globals.controllerConnected){
			 Globals.controllerWasConnected=false;
			 AlertDialog.Builder builder=new AlertDialog.Builder(Pause.this);
						builder.setMessage("Connection to MOGA controller was lost");
						builder.setCancelable(false);
						builder.setPositiveButton("Dismiss", null);
						builder.create().show();
		 }
		 if(!Globals.upPressed&&!Globals.downPressed){moveLocked=false;}
		 if(!Globals.selectPressed){actionLocked=false;}
		 if(Globals.downPressed&&!moveLocked&&selectedOption<14){
			 moveLocked=true;
			 // The cases are checked from 2 down to 0 so that one press moves one step; in
			 // ascending order a single press would run from 0 to 3 at once. At 3 nothing matches,
			 // so down stops at quit.
			 if(selectedOption==2){selectedOption=3;
			 quitView.setAlpha(0.5f);restartView.setAlpha(1f);}
			 if(selectedOption==1){selectedOption=2;
			 restartView.setAlpha(0.5f);resumeView.setAlpha(1f);}
			 if(selectedOption==0){selectedOption=1;
			 resumeView.setAlpha(0.5f);}
		 }
		 if(Globals.upPressed&&!moveLocked&&selectedOption>0){
			 moveLocked=true;
			 // 2 is checked before 3 so that moving up from quit stops at restart. From 1 no case
			 // matches, so resume is the top.
			 if(selectedOption==2){selectedOption=1;
			 resumeView.setAlpha(0.5f);restartView.setAlpha(1f);}
			 if(selectedOption==3){selectedOption=2;
			 restartView.setAlpha(0.5f);quitView.setAlpha(1f);}
		 }
		 if(Globals.selectPressed&&!actionLocked){
			 actionLocked=true;
			 if(selectedOption==1){
				 // Resume keeps the current lives and time. It sets isPaused and playPhase 1 and
				 // shows the clock, then reopens the game screen with the car at rest.
				 Globals.wheelTouchAngle=0;
				 Globals.wheelRotation=0;
				 Globals.showClock=true;
				 Globals.isPaused=true;
				 Globals.switchingActivity=1;
				 Globals.playerCar.throttle=0;
				 Globals.playerCar.steering=0;
                 Globals.playerCar.speed=0;
                 Globals.playPhase=1;
                 startActivity(new Intent(this,BouncySquareActivity.class));
				 Pause.this.finish();
			 }
			 if(selectedOption==2){
				 Globals.wheelTouchAngle=0;
				 Globals.wheelRotation=0;
				 // Restart also zeroes playPhase and startTime and gives back three lives.
				 Globals.playPhase=0;
				 Globals.startTime=0;
				 Globals.playerCar.throttle=0;
				 Globals.playerCar.steering=0;
				 Globals.livesRemaining=3;
				 Globals.switchingActivity=1;
				 startActivity(new Intent(this,BouncySquareActivity.class));
				 Pause.this.finish();
			 }
			 if(selectedOption==3){
				 // Quit only clears the steering input and closes this screen.
				 Globals.wheelTouchAngle=0;
				 Globals.wheelRotation=0;
				 Globals.switchingActivity=1;
		         Globals.playerCar.throttle=0;Globals.playerCar.steering=0;
				 Pause.this.finish();
			 }
		 }
		 if(Globals.backPressed){
			 LocationSelect.inputDelay=10;
			 LocationSelect2.inputDelay=10;
			 Globals.switchingActivity=1;
			 Pause.this.finish();
		 }
		 return;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		selectedOption=0;isActive=true;
		pollStarted=false;
		// The thread starts before the pageSize check; if the check fails, isActive is cleared and
		// the screen closes.
		startPolling();
		if(Globals.pageSize!=20){isActive=false;Pause.this.finish();}
		else{
			Globals.playPhase=1;
			Globals.showClock=false;
			Globals.playerCar.speed=0;
			System.gc();
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.pause);
			AdView adView=(AdView)this.findViewById(R.id.adView_pau);
			AdRequest adRequest=new AdRequest();
			// Initiate a generic request to load it with an ad
			adView.loadAd(adRequest);
			resumeView=(TextView)findViewById(R.id.pause_resume);
			resumeView.setOnClickListener(new RestartLevelListener(this));
			restartView=(TextView)findViewById(R.id.pause_restart);
			restartView.setOnClickListener(new ResetGameListener(this));
			quitView=(TextView)findViewById(R.id.pause_quit);
			quitView.setOnClickListener(new ExitToMenuListener(this));
			}
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back is swallowed here and handled on release in onKeyUp.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return true;
		}
	return super.onKeyDown(keyCode,event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode,KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Globals.switchingActivity=1;
			Pause.this.finish();
			return true;
		}
		return super.onKeyUp(keyCode,event);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		isActive=false;
		// The controller, music and foreground flag are touched only when no in-app switch set
		// switchingActivity; the flag is then reset to 0.
		if(Globals.switchingActivity==0){Globals.appInForeground=false;}
		if(Globals.switchingActivity==0&&Globals.gameController!=null){Globals.gameController.onPause();}
		if(Globals.musicOn && Globals.switchingActivity==0){try{Globals.musicPlayer.pause();}catch(Exception e){}}
		Globals.switchingActivity=0;
		System.gc();
		return;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		 startPolling();
		 isActive=true;
		 if(Globals.gameController!=null){Globals.gameController.onResume();}
		 MainMenu.startSyncThread();
		 if(Globals.musicOn){try{Globals.musicPlayer.start();}catch(Exception e){}}
		return;
	}
}
