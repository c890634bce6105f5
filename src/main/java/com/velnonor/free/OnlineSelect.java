/*
 * Runs the car-choice screen shown before an online level. onCreate first makes sure a player id
 * is stored and the level file is present, downloading the level into external storage when it
 * cannot be opened. It then fills two columns with best times from OnlineLevel.fetchUrl.
 * updateSelection reads the shared Globals input flags, moves a tick across four slot images and
 * writes the chosen car's acceleration, turnRate and model into Globals.playerCar. Every exit sets
 * Globals.switchingActivity to 1 first, so onPause treats the move as a switch inside the app and
 * leaves music and the controller running.
 */
package com.velnonor.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class OnlineSelect extends Activity{
	/**
	 * carIndex is the chosen slot, 1 to 4. onCreate starts it at 1, and each d-pad press moves it
	 * by one.
	 */
	int phase,carIndex;
	Handler handler;
	/**
	 * startedPlay and isCarTransitioning latch a held button so that one press acts only once;
	 * they clear only when updateSelection sees the button released. pollStarted limits
	 * startPolling to one thread per instance.
	 */
	boolean startedPlay,isActive,pollStarted,isCarTransitioning;
	ImageView carSlotImage1,carSlotImage2,carSlotImage3,carSlotImage4;
	public static int inputDelay;
	AdView adView;
	/**
	 * Raw best-time entries from the server reply, split on ';'.
	 */
	String[] bestTimeEntries;
	
	public OnlineSelect(){
		phase=0;
		handler=new Handler();
	}
	
	
	/**
	 * Starts the SelectLoopRunnable thread at most once. onPause never clears pollStarted, so the
	 * call from onResume starts nothing after onCreate has run.
	 */
	void startPolling(){
		if(!pollStarted){pollStarted=true;
		new Thread(new SelectLoopRunnable(this)).start();}
		return;
	}
	
	/**
	 * Reacts to edges of the shared input flags: a lost controller shows a one-off dialog, right
	 * or left steps carIndex, select starts the level and back closes the screen. Example: holding
	 * right from slot 1 sets isCarTransitioning, so carIndex goes to 2 and stays there until both
	 * d-pad flags are false.
	 */
	void updateSelection(){
		if(Globals.controllerWasConnected&&!Globals.controllerConnected){
			 Globals.controllerWasConnected=false;
			 AlertDialog.Builder builder=new AlertDialog.Builder(OnlineSelect.this);
						builder.setMessage("Connection to MOGA controller was lost");
						builder.setCancelable(false);
						builder.setPositiveButton("Dismiss", null);
						builder.create().show();
		 }
		 if(!Globals.dpadLeft&&!Globals.dpadRight){isCarTransitioning=false;}
		 if(!Globals.selectPressed){startedPlay=false;}
		 // car width, length and model for each slot
		 if(Globals.dpadRight&&!isCarTransitioning&&carIndex<4){
			 isCarTransitioning=true;
			 carIndex=carIndex+1;
			 // Each case redraws all four images so that only the chosen slot shows its tick
			 // version. Stepping right can only land on 2, 3 or 4.
			 if(carIndex==2){carSlotImage1.setImageResource(R.drawable.car8);
			 carSlotImage2.setImageResource(R.drawable.tick_car2);
			 carSlotImage3.setImageResource(R.drawable.car7);
			 carSlotImage4.setImageResource(R.drawable.car9);
			 Globals.playerCar.acceleration=30;Globals.playerCar.turnRate=13;
			 Globals.playerCar.model=201;}
			 if(carIndex==3){carSlotImage1.setImageResource(R.drawable.car8);
			 carSlotImage2.setImageResource(R.drawable.car1);
			 carSlotImage3.setImageResource(R.drawable.tick_car3);
			 carSlotImage4.setImageResource(R.drawable.car9);
			 Globals.playerCar.acceleration=15;Globals.playerCar.turnRate=11;
			 Globals.playerCar.model=207;}
			 if(carIndex==4){carSlotImage1.setImageResource(R.drawable.car8);
			 carSlotImage2.setImageResource(R.drawable.car1);
			 carSlotImage3.setImageResource(R.drawable.car7);
			 carSlotImage4.setImageResource(R.drawable.tick_car4);
			 Globals.playerCar.acceleration=40;Globals.playerCar.turnRate=14;
			 Globals.playerCar.model=209;}
		 }
		 // Mirrors the right step but lands on 1 to 3. Slot 1 restores the defaults onCreate sets:
		 // acceleration 20, turnRate 11, model 208.
		 if(Globals.dpadLeft&&!isCarTransitioning&&carIndex>1){
			 isCarTransitioning=true;
			 carIndex=carIndex-1;
			 if(carIndex==1){carSlotImage1.setImageResource(R.drawable.tick_car1);
			 carSlotImage2.setImageResource(R.drawable.car1);
			 carSlotImage3.setImageResource(R.drawable.car7);
			 carSlotImage4.setImageResource(R.drawable.car9);
			 Globals.playerCar.acceleration=20;Globals.playerCar.turnRate=11;
			 Globals.playerCar.model=208;}
			 if(carIndex==2){carSlotImage1.setImageResource(R.drawable.car8);
			 carSlotImage2.setImageResource(R.drawable.tick_car2);
			 carSlotImage3.setImageResource(R.drawable.car7);
			 carSlotImage4.setImageResource(R.drawable.car9);
			 Globals.playerCar.acceleration=30;Globals.playerCar.turnRate=13;
			 Globals.playerCar.model=201;}
			 if(carIndex==3){carSlotImage1.setImageResource(R.drawable.car8);
			 carSlotImage2.setImageResource(R.drawable.car1);
			 carSlotImage3.setImageResource(R.drawable.tick_car3);
			 carSlotImage4.setImageResource(R.drawable.car9);
			 Globals.playerCar.acceleration=15;Globals.playerCar.turnRate=11;
			 Globals.playerCar.model=207;}
		 }
		 // Starting a run resets the shared clock, frame count, phase and pause flag, and gives
		 // three lives before OnlinePlay opens.
		 if(Globals.selectPressed&&!startedPlay&&carIndex>=0){
			 startedPlay=true;
			 Globals.startTime=0;
			 Globals.playPhase=0;
			 Globals.frameCount=0;
			 Globals.livesRemaining=3;
			 Globals.isPaused=false;
			 Globals.switchingActivity=1;
			 OnlineSelect.this.finish();
			 startActivity(new Intent(this,OnlinePlay.class));
		 }
		 if(Globals.backPressed){
			 OnlineLevel.inputDelay=10;
			 Globals.switchingActivity=1;
			 OnlineSelect.this.finish();
		 }
		 return;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		System.gc();
		Globals.levelLoaded=false;
		phase=1;
		isActive=true;
		pollStarted=false;
		// The poll thread starts before the pageSize check, so it is already running even when the
		// activity closes at once below.
		startPolling();
		
		if(Build.VERSION.SDK_INT>9){
			// Permits disk and network work on the main thread, which the level download and the
			// best-times fetch below both do directly.
			StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Unless Globals.pageSize is 20, the screen closes without loading anything.
		if(Globals.pageSize!=20){OnlineSelect.this.finish();}
		else{
		// The first line of online.prk is the player id sent with the best-times request.
		try{FileInputStream fstream1=openFileInput("online.prk");
			DataInputStream in1=new DataInputStream(fstream1);
	        BufferedReader br1=new BufferedReader(new InputStreamReader(in1));
	        Globals.googleId=br1.readLine();
	        br1.close();in1.close();fstream1.close();}
	        catch(Exception e){
				// no id yet: store a new random one
				try{Globals.googleId=UUID.randomUUID().toString();
				// The single space on the second line is the blank username that Options treats as
				// not yet registered.
				OutputStreamWriter out=new OutputStreamWriter(openFileOutput("online.prk", Context.MODE_PRIVATE ));
				out.write(Globals.googleId+"\n");out.write(" ");out.close();}catch (Exception d){}
			}
		// Slot 1 defaults, matching the left-step case for carIndex 1.
		Globals.playerCar.acceleration=20;Globals.playerCar.turnRate=11;
		Globals.playerCar.model=208;carIndex=1;try{
		File storageDir=Environment.getExternalStorageDirectory();
		// Opening the file and reading one byte only tests that the cached level exists. An empty
		// file still passes, because read returns -1 rather than throwing. Any failure falls
		// through to the download.
		FileInputStream fstream=new FileInputStream(storageDir+"/data/com.velnonor.free/online/level"+Integer.toString(Globals.currentLevel)+".lvl");
		fstream.read();
		fstream.close();}catch(Exception ee){
		// Downloads the level for Globals.currentLevel into the same directory the check reads,
		// creating it if needed. It copies 1024 bytes at a time until read returns zero or less.
		try{URL url=new URL("http://parking-levels.example/parking/levels/level"+Integer.toString(Globals.currentLevel)+".lvl");
		HttpURLConnection c=(HttpURLConnection)url.openConnection();
		c.setRequestMethod("GET");c.setDoOutput(false);
		c.connect();File storageDir=Environment.getExternalStorageDirectory();
		File saveDir=new File(storageDir+"/data/com.velnonor.free/online");saveDir.mkdirs();
		String filepath=storageDir+"/data/com.velnonor.free/online";
			      String filename="level"+Integer.toString(Globals.currentLevel)+".lvl";
				  File file=new File(filepath, filename);InputStream is=c.getInputStream();		  
				  FileOutputStream f=new FileOutputStream(file);byte[] buffer = new byte[1024];int len1=0;
				  while ((len1=is.read(buffer))>0) {
		   f.write(buffer,0, len1);}f.close();}
				catch (Exception f){
					// Any failure in the download or the write shows this one message and closes
					// the screen.
					Toast.makeText(OnlineSelect.this,"Error: Please ensure that the SD card is accessible",Toast.LENGTH_LONG).show();
					OnlineSelect.this.finish();
				}
			}
		setContentView(R.layout.online_select);
		adView=(AdView)this.findViewById(R.id.adView_onl_sel);
		adView.loadAd(new AdRequest());
		TextView rating=(TextView)findViewById(R.id.onl_rating1);
		rating.setText(Globals.levelRating);
		LinearLayout nameColumn=(LinearLayout)findViewById(R.id.onl_list);
		LinearLayout timeColumn=(LinearLayout)findViewById(R.id.onl_list1);
		TextView[] nameViews=new TextView[10];
		TextView[] timeViews=new TextView[10];
		// Asks for the first 3 and last 3 best times. A reply of "ERROR" is treated as no
		// connection and an empty reply as no times; otherwise the reply is entries of
		// position,name,time joined by ';'.
		String line=OnlineLevel.fetchUrl("action=view_level_best_times&level_id="+Integer.toString(Globals.currentLevel)+"&google_id="+Globals.googleId+"&first_count=3&last_count=3");
		int i=0;
		// Slot 0 of each array is the column header, slots 1 to 7 hold entries, and slots 8 and 9
		// are the two dotted separator rows.
		nameViews[i]=new TextView(OnlineSelect.this);
		nameViews[i].setText("Positon and Username");nameViews[i].setTextSize(20);
		nameColumn.addView(nameViews[i]);
		timeViews[i]=new TextView(OnlineSelect.this);
		timeViews[i].setText("Time");timeViews[i].setTextSize(20);
		nameViews[8]=new TextView(OnlineSelect.this);
		nameViews[8].setText("..................................");
		timeViews[8]=new TextView(OnlineSelect.this);
		timeViews[8].setText(".................");
		nameViews[9]=new TextView(OnlineSelect.this);
		nameViews[9].setText("..................................");
		timeViews[9]=new TextView(OnlineSelect.this);
		timeViews[9].setText(".................");
		timeColumn.addView(timeViews[i]);
		// finish() does not return, so the display and car setup below still run after this toast.
		if(line.equals("ERROR")){
			Toast.makeText(OnlineSelect.this,"Error: No active internet connection found",Toast.LENGTH_LONG).show();
			OnlineSelect.this.finish();
		}else{
			i=0;
			int lastPosition=0;
			// dotted rows shown where positions are skipped
			int separators=0;
			if(line.length()<=0){
			}else{
				bestTimeEntries=line.split(";");
				// At most seven entries are shown. A malformed entry is skipped but still uses up
				// one of the seven slots.
				for(i=1;i<=bestTimeEntries.length&&i<8;i++){
					String[] contents=bestTimeEntries[i-1].split(",");
					if(contents.length<3){continue;}
					int position,time;
					try{position=Integer.parseInt(contents[0]);time=Integer.parseInt(contents[2]);}
					catch(NumberFormatException nfe){continue;}
					// This check comes before the separators==0 one so that a single gap adds only
					// one dotted row; in the reverse order the first gap would add both. Example:
					// positions 1, 2, 3, 40 give one dotted row between 3 and 40.
					if((position-lastPosition)>1&&separators==1){
						nameColumn.addView(nameViews[9]);
						timeColumn.addView(timeViews[9]);
						separators++;}
					if((position-lastPosition)>1&&separators==0){
						nameColumn.addView(nameViews[8]);
						timeColumn.addView(timeViews[8]);
						separators++;}
					nameViews[i]=new TextView(OnlineSelect.this);
					nameViews[i].setText(contents[0]+"."+contents[1]);
					nameColumn.addView(nameViews[i]);
					timeViews[i]=new TextView(OnlineSelect.this);
					// The time is split into whole thousands and a remainder padded to three
					// digits. For example, 12045 gives "12.045s", 7003 gives "7.003s" and 5210
					// gives "5.210s".
					if((time%1000)>=100){
						timeViews[i].setText(Integer.toString(time/1000)+"."+Integer.toString(time%1000)+"s");}
					if((time%1000)>=10&&(time%1000)<100){
						timeViews[i].setText(Integer.toString(time/1000)+".0"+Integer.toString(time%1000)+"s");}
					if((time%1000)<10){timeViews[i].setText(Integer.toString(time/1000)+".00"+Integer.toString(time%1000)+"s");}
					timeColumn.addView(timeViews[i]);
					lastPosition=position;
				}
			}
		}
		Display display=getWindowManager().getDefaultDisplay();
		 Globals.screenWidth=display.getWidth();
		 Globals.screenHeight=display.getHeight();
		display.getWidth();
	    display.getHeight();
		 carSlotImage1=(ImageView)findViewById(R.id.onl_img1);
		 carSlotImage2=(ImageView)findViewById(R.id.onl_img2);
		 carSlotImage3=(ImageView)findViewById(R.id.onl_img3);
		 carSlotImage4=(ImageView)findViewById(R.id.onl_img4);
		 // Slot 1 starts ticked to match carIndex 1.
		 carSlotImage1.setImageResource(R.drawable.tick_car1);
		 carSlotImage1.setOnClickListener(new CarOneSelectListener(this));
		 carSlotImage2.setOnClickListener(new CarTwoSelectListener(this));
		 carSlotImage3.setOnClickListener(new CarThreeSelectListener(this));
		 carSlotImage4.setOnClickListener(new CarFourSelectListener(this));
		 ImageView play=(ImageView)findViewById(R.id.onl_play);
		 play.bringToFront();
		 play.setOnClickListener(new StartPlayClickListener(this));
	}
}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back is swallowed on press and handled on release in onKeyUp, so the screen closes once
		// per press.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return true;
		}
	return super.onKeyDown(keyCode,event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode,KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Globals.switchingActivity=1;
			OnlineSelect.this.finish();
			return true;
		}
		return super.onKeyUp(keyCode,event);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		System.gc();
		isActive=false;
		// A pause with switchingActivity at 0 means the app itself is leaving the foreground, so
		// the controller and music pause. The flag is then reset so the next pause is judged
		// afresh.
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
		 // Resumes the controller and music that onPause stopped, and calls
		 // MainMenu.startSyncThread each time the screen returns.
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
