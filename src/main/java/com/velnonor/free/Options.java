/*
 * Runs the settings screen. onCreate checks the control-mode radio button that matches
 * Globals.controlMode, loads the player id and username from the two lines of online.prk, and
 * wires the buttons to listener classes. showUsernameDialog builds the same text-entry dialog
 * either way, but picks register listeners when the stored username is a single space and change
 * listeners otherwise. returnToMenu closes the screen when the shared Globals.backPressed flag is
 * set. The thread that startPolling starts runs OptionsLoopRunnable.
 */
package com.velnonor.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

public class Options extends Activity{
	/**
	 * Second line of online.prk; a single space means no name has been registered yet.
	 */
	String username;
	boolean pollStarted,isActive;
	Handler handler;
	TextView nameView;
	
	public Options(){
		handler=new Handler();
	}
	
	/**
	 * Needs onCreate to have set username first. A name other than " " gets the change and dismiss
	 * listeners, and the blank one gets the register and ignore ones. Both dialogs pass the
	 * EditText so the listener can read the typed name.
	 */
	void showUsernameDialog(){
		if(!username.equals(" ")){
			AlertDialog.Builder alert=new AlertDialog.Builder(this);
			alert.setTitle("Enter Username");
			final EditText input=new EditText(this);
			alert.setView(input);
			alert.setPositiveButton("Save", new ChangeUsernameListener(this,input));
			alert.setNegativeButton("Cancel", new DismissListener(this)); 
			alert.setOnCancelListener(new CancelDismissListener(this));
			alert.show();
		}else{
			AlertDialog.Builder alert=new AlertDialog.Builder(this);
			alert.setTitle("Enter Username");
			final EditText input=new EditText(this);
			alert.setView(input);
			alert.setPositiveButton("Save",new RegisterUsernameListener(this,input));
			alert.setNegativeButton("Cancel", new OptionsDialogIgnoreListener(this));
			alert.setOnCancelListener(new OptionsCancelListener(this));
			alert.show();
		}
	}
	
	/**
	 * One thread per instance. onPause never clears pollStarted, so the call from onResume starts
	 * nothing new.
	 */
	void startPolling(){
		if(!pollStarted){pollStarted=true;
		new Thread(new OptionsLoopRunnable(this)).start();}
		return;
	}
	
	void returnToMenu(){
		if(Globals.backPressed){
			MainMenu.inputDelay=10;
			// Setting switchingActivity before finish keeps onPause from treating this exit as the
			// app going to the background.
			Globals.switchingActivity=1;
			Options.this.finish();
		}
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		System.gc();
		int currentapiVersion=Build.VERSION.SDK_INT;
		
		if(currentapiVersion>9){
			StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Unless Globals.pageSize is 20, the screen closes without building its views.
		if(Globals.pageSize!=20){Options.this.finish();}
		else{
		setContentView(R.layout.options);
		isActive=true;pollStarted=false;
		startPolling();
		AdView adView=(AdView)this.findViewById(R.id.adView_opt);
		adView.loadAd(new AdRequest());
		RadioButton joy=(RadioButton)findViewById(R.id.rad_joy);
		RadioButton tilt=(RadioButton)findViewById(R.id.rad_tilt);
		RadioButton wheel=(RadioButton)findViewById(R.id.rad_wheel);
		// controlMode 0, 1 and 2 map to the joystick, tilt and wheel buttons; any other value
		// leaves none checked.
		if(Globals.controlMode==0){joy.setChecked(true);}
		if(Globals.controlMode==1){tilt.setChecked(true);}
		if(Globals.controlMode==2){wheel.setChecked(true);}
		joy.setOnClickListener(new OptionsResetClickListener(this));
		tilt.setOnClickListener(new SaveSlotOneListener(this));
		wheel.setOnClickListener(new SaveSlotTwoListener(this));
		nameView=(TextView)findViewById(R.id.opt_name);
		// This blank default stays if the file cannot be read, which makes the dialog register a
		// new name.
		username=" ";
		nameView.setTextSize(15);
		try{FileInputStream fstream=openFileInput("online.prk");
		DataInputStream in=new DataInputStream(fstream);
        BufferedReader br=new BufferedReader(new InputStreamReader(in));
        // The first line is the id, copied into Globals.googleId; the second line then replaces
        // username.
        username=br.readLine();
        Globals.googleId=username;
        username=br.readLine();
        br.close();in.close();fstream.close();}catch(Exception e){
			// no id yet: store a new random one and a blank name line
			Globals.googleId=UUID.randomUUID().toString();
			try{OutputStreamWriter out=new OutputStreamWriter(openFileOutput("online.prk", Context.MODE_PRIVATE ));
			out.write(Globals.googleId+"\n");out.write(" ");out.close();}catch (Exception d){}
		}
		nameView.setText("Current Username: "+username);
		nameView.setTextColor(Color.WHITE);
		Button change=(Button)findViewById(R.id.opt_change);
		change.setOnClickListener(new OptionsActionListener(this));
		Button delete=(Button)findViewById(R.id.opt_delete);
		delete.setOnClickListener(new ClearTempListener(this));}
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return true;
		}
	return super.onKeyDown(keyCode,event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode,KeyEvent event){
		// Back acts on release, after onKeyDown has swallowed the press.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Globals.switchingActivity=1;
			Options.this.finish();
			return true;
		}
		return super.onKeyUp(keyCode,event);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		System.gc();
		isActive=false;
		// Only a pause not caused by an in-app switch marks the app as backgrounded and pauses the
		// controller and music. The flag is cleared afterwards.
		if(Globals.switchingActivity==0){Globals.appInForeground=false;}
		if(Globals.switchingActivity==0&&Globals.gameController!=null){Globals.gameController.onPause();}
		if(Globals.musicOn && Globals.switchingActivity==0){try{Globals.musicPlayer.pause();}catch(Exception e){}}
		Globals.switchingActivity=0;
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
	
	@Override
	protected void onStart(){
		super.onStart();
	return;
	}
}
