/*
 * Runs the game's main menu screen and, when it is created, loads the player's saved progress into
 * the shared GameState statics. onCreate starts ads and controller support. It reads settings.prk,
 * migrating two shorter layouts into the current 406-line one or writing defaults when the file
 * cannot be read. It then advances a creation counter that periodically asks about another game,
 * makes sure online.prk exists, starts looping music and writes the settings back. readController
 * copies controller input into GameState flags, and updateMenu acts on those flags through a state
 * value held in menuSelection. Several methods write the same settings layout, so every save block
 * must keep it identical.
 */
package com.velnonor.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bda.controller.Controller;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ironsource.mobilcore.MobileCore;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

public class MainMenu extends Activity {
	
	/**
	 * Set to 1 once the banner has been requested, so onResume only reloads an ad that exists.
	 */
	int adLoaded=0;
	/**
	 * Menu state read by updateMenu, onKeyUp and onDestroy. 1, 2 and 3 mark play, options or quit
	 * as focused, and 0 means nothing is focused yet. 10 and 30 mean the level dialog or the quit
	 * dialog is open. 101 to 103 are a focus plus 100 while the back-button prompt is open, and -5
	 * means the controller picture has replaced the layout.
	 */
	int menuSelection;
	LinearLayout playButton;
	/**
	 * Static and reset to 0 on each onCreate, so its value is shared by every menu instance.
	 */
	public static int inputDelay;
	
	LinearLayout optionsButton;
	LinearLayout quitButton;
	/**
	 * Edge-trigger latches: each is set when its input fires an action, and updateMenu clears it
	 * only once the matching GameState flag reads false, so holding a button or direction acts
	 * once. moveLock clears only when both left and right are released.
	 */
	boolean moveLock;
	boolean selectLock;
	boolean quitLock;
	
	Handler uiHandler = new Handler();
	AlertDialog currentDialog; //currently running modal dialog
	
	boolean isActive; //true while the activity is in the foreground
	boolean pollStarted;
	
	/**
	 * Banner taken from the layout in onCreate; onResume asks it for a new ad.
	 */
	AdView adView;
	

	  /**
	   * Runs on the main thread in a fixed order. It resets shared state and starts background
	   * work, sets up the window before setContentView, then loads settings, where a failed read
	   * writes defaults. After that come the prompt countdown, the identifier file, music, a final
	   * save and the click listeners. The final save comes after the countdown step and the
	   * completion flags so that both reach the file.
	   */
	  @Override  
	  protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  System.gc();
			  
		  // Reset every time the menu is created, not only on the first launch.
		  GameState.offerWallCountdown=2;
				  
		  //initialize offerwall ads
		  MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.OFFERWALL);		  
		  
		  inputDelay=0;
		  GameState.controllerConnected=false;
		  
		  GameState.syncStarted=false;
		  
		  GameState.controllerWasConnected=false;
		  
		  //set  up controller support
		  GameState.gameController=Controller.getInstance(this);
		  // Kept in GameState so that the static readController and the pause, resume and destroy
		  // hooks all reach the same controller instance.
		  GameState.gameController.init();
		  
		  final Handler handler = new Handler();
		  // The handler is created here on the main thread, so anything the task posts through it
		  // runs on the UI thread.
		  new Thread(new MainMenuDelayedTask(this, handler)).start();
		  
		  GameState.pageSize=20;
		  
	      // permitAll turns off the thread policy checks on API 10 and up, so disk and network
	      // work done on the main thread is not flagged; onCreate itself reads and writes files
	      // right here.
	      if (android.os.Build.VERSION.SDK_INT > 9) {
	          StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	          StrictMode.setThreadPolicy(policy);
	      }
	      	      
		  // requestWindowFeature must be called before setContentView or Android throws, so these
		  // window calls have to stay above the layout call.
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
	      setContentView(R.layout.main_menu);
	      
	      // Cached so updateMenu can mark the focused button by setting its alpha to 0.4.
	      playButton=(LinearLayout) findViewById(R.id.play);
	 	  optionsButton=(LinearLayout) findViewById(R.id.options);
		  quitButton=(LinearLayout) findViewById(R.id.quit);
		  	      
	      menuSelection=0; //default option is play
	      
	      isActive=true;
	      pollStarted=false;
	      
	      // Starts this instance's tick thread; onResume calls it again, but pollStarted lets only
	      // the first call create a thread.
	      startPolling();
	      
		  // create adview
		  adView = (AdView)this.findViewById(R.id.adView_main);
		  adView.loadAd(new AdRequest());
		  
		  adLoaded=1;
		      	   	
			    //try other saving format if current one fails
		    	try{
		    		
		    	
		    	    FileInputStream fInput;
			    	// A missing file throws here and goes straight to the catch, which writes
			    	// defaults and loads them.
			    	fInput=openFileInput("settings.prk");
			    	DataInputStream dInput=new DataInputStream(fInput);
			    	BufferedReader file;
			    	file=new BufferedReader(new InputStreamReader(dInput));
			    	String lin;
			    
			    	// Reads the first line and 20 more, leaving the reader just past the 21st line
			    	// of the file.
			    	lin=file.readLine();
			    	for(int i=0;i<20;i++){
			    		lin=file.readLine();
			    	}
			    	
			    	//detect the save format from the number of lines in the file
			    	int saveFormat=0;
			    	// Line 22 picks the save format. No line 22 means the short layout (saveFormat=1).
			    	// Otherwise the 52nd line, read after 30 more, must be "," for the saveFormat=2
			    	// layout. Any other file skips both migrations and is read as the current
			    	// layout.
			    	lin=file.readLine();
			    	// Worked example: the short layout has 21 lines (control mode, then 10 and 10
			    	// values), so the 22nd read returns null. In the saveFormat=2 layout the 52nd
			    	// line is the separator after the 50 values that follow the control mode. In
			    	// the current layout the music line shifts that block down by one, so the 52nd
			    	// line holds location1Stars[49] instead.
			    	if(lin!=null){
			    		int skipped=0;
				    	while(skipped<30){
				    		lin=file.readLine();
				    		skipped++;
				    	}
				    	
				    	// A file with 22 to 51 lines leaves lin null here, so equals throws and
				    	// the catch resets the file to defaults.
				    	if(lin.equals(",")){
				    		saveFormat=2;
				    	}
			    	}
			    	if(lin==null){
						saveFormat=1;
					}
			    	
			    	// The detection reader is closed because each pass below reopens the file and
			    	// starts again from its first line.
			    	file.close();
			    	dInput.close();
			    	fInput.close();
		    		    	
				    // Short layout: a control mode, then 10 scores and 10 times. It is rewritten in
				    // the current layout with music on, the 10 values padded with zeros to 50, and
				    // empty blocks for the other arrays.
				    if(saveFormat==1){
				    		
				    	//old format version can change locks
				    	String thisLine;
				    	
				    	FileInputStream fInput1;
				    	fInput1=openFileInput("settings.prk");
				    	DataInputStream dInput1=new DataInputStream(fInput1);
				    	BufferedReader file1;
				    	file1=new BufferedReader(new InputStreamReader(dInput1));
				    	
				    	thisLine=file1.readLine();
				    	// A blank or non-numeric line makes parseInt throw, which goes to the
				    	// outer catch and the defaults.
				    	GameState.controlMode=Integer.parseInt(thisLine);
				    	
				    	for(int i=0;i<10;i++){
				    		thisLine=file1.readLine();
				    		GameState.location1Stars[i]=Integer.parseInt(thisLine);
				    	}	
				    	
				    	for(int i=0;i<10;i++){
				    		thisLine=file1.readLine();
				    		GameState.location2Stars[i]=Integer.parseInt(thisLine);
				    	}	

				    	
				    	file1.close();
				    	dInput1.close();
				    	fInput1.close();
				    	
				    	try {
							// MODE_PRIVATE replaces the whole file, so the reader below sees only
							// this rewrite. If the write fails, the short file stays, and the
							// current-layout reader runs out of lines in its first block and
							// throws into the defaults.
							OutputStreamWriter fTout=new OutputStreamWriter(openFileOutput("settings.prk",Context.MODE_PRIVATE));
							
							String integer=Integer.toString(GameState.controlMode);
							fTout.write(integer + "\n");
							
							
							fTout.write("1\n");
							
							
							for(int i=0;i<10;i++){
								integer=Integer.toString(GameState.location1Stars[i]);
									
									fTout.write(integer + "\n");	
								
							}
							for(int i=0;i<40;i++){
								fTout.write("0" + "\n");
							}
							fTout.write("," + "\n");
							for(int i=0;i<10;i++){
								integer=Integer.toString(GameState.location2Stars[i]);
								fTout.write(integer + "\n");
							}
							for(int i=0;i<40;i++){
								fTout.write("0" + "\n");
							}fTout.write("," + "\n");
							
							for(int i=0;i<50;i++){
								fTout.write("0" + "\n");	
							}
							fTout.write("," + "\n");
							for(int i=0;i<50;i++){
								fTout.write("0" + "\n");		
							}fTout.write("," + "\n");
							for(int i=0;i<200;i++){
								fTout.write("0" + "\n");
							}
							fTout.close();	
							
						} catch (Exception e) {
						}
				    }
				    
				    // The saveFormat=2 layout has no music line, so the lines after the control mode are read from
				    // index 0. The level flags read here are not written back; their block is
				    // zeroed in the rewrite.
				    if(saveFormat==2){
				    	
					    	//old format version can change locks
					    	String thisLine;
					    	
					    	FileInputStream fInput1;
					    	fInput1=openFileInput("settings.prk");
					    	DataInputStream dInput1=new DataInputStream(fInput1);
					    	BufferedReader file1;
					    	file1=new BufferedReader(new InputStreamReader(dInput1));
					    	
					    	thisLine=file1.readLine();
					    	GameState.controlMode=Integer.parseInt(thisLine);
					    	
					    	// Here the 50 location1 values begin on the second line, and each
					    	// later block follows one separator line that the bare readLine calls
					    	// skip.
					    	for(int i=0;i<50;i++){
					    		thisLine=file1.readLine();
					    		GameState.location1Stars[i]=Integer.parseInt(thisLine);
					    	}	
					    	thisLine=file1.readLine();
					    	for(int i=0;i<50;i++){
					    		thisLine=file1.readLine();
					    		GameState.location2Stars[i]=Integer.parseInt(thisLine);
					    	}	
					    	thisLine=file1.readLine();
					    	for(int i=0;i<50;i++){
					    		thisLine=file1.readLine();
					    		GameState.location3Stars[i]=Integer.parseInt(thisLine);
					    	}	
					    	thisLine=file1.readLine();
					    	for(int i=0;i<50;i++){
					    		thisLine=file1.readLine();
					    		GameState.location4Stars[i]=Integer.parseInt(thisLine);
					    	}	
					    	
					    	
					    	file1.close();
					    	dInput1.close();
					    	fInput1.close();
					    	
					    	GameState.musicOn=true; //set music to default state
					    	
					    	try {
								OutputStreamWriter fTout=new OutputStreamWriter(openFileOutput("settings.prk",Context.MODE_PRIVATE));
								
								String integer=Integer.toString(GameState.controlMode);
								fTout.write(integer + "\n");
								
								fTout.write("1\n");
								
													
								for(int i=0;i<50;i++){
									integer=Integer.toString(GameState.location1Stars[i]);
										
										fTout.write(integer + "\n");	
									
								}
								fTout.write("," + "\n");
								for(int i=0;i<50;i++){
									integer=Integer.toString(GameState.location2Stars[i]);
									fTout.write(integer + "\n");
								}
								
								fTout.write("," + "\n");
								
								for(int i=0;i<50;i++){
									integer=Integer.toString(GameState.location3Stars[i]);
									fTout.write(integer + "\n");	
								}
								fTout.write("," + "\n");
								for(int i=0;i<50;i++){
									fTout.write("0" + "\n");		
								}fTout.write("," + "\n");
								for(int i=0;i<200;i++){
									fTout.write("0" + "\n");
								}
								fTout.close();	
								
							} catch (Exception e) {
							}
					    }
				    
			    	// Reads the current layout, which every path above has produced: control mode, music
			    	// flag, then four 50-value blocks each preceded by ",", then 200 values for
			    	// location1Times to location4Times with no separators. That is 456 lines. A missing
			    	// or non-numeric line throws, which sends control to the catch and resets the
			    	// file to defaults.
			    	FileInputStream fInput2;
			    	// Reopens the file from the start; by this point every migration has rewritten
			    	// it in the current layout unless its write failed.
			    	fInput2=openFileInput("settings.prk");
			    	DataInputStream dInput2=new DataInputStream(fInput2);
			    	BufferedReader file2;
			    	file2=new BufferedReader(new InputStreamReader(dInput2));
			    	String lin2;
				    lin2=file2.readLine();
				    // Control mode values other than 0 to 2 leave controlMode unchanged.
				    if(lin2.equals("0")) GameState.controlMode=0;
					if(lin2.equals("1")) GameState.controlMode=1;
					if(lin2.equals("2")) GameState.controlMode=2; 
					
					lin2=file2.readLine();
					// musicOn is the music on/off flag. Any value other than "0"
					// or "1" leaves it unchanged.
					if(lin2.equals("0")) GameState.musicOn=false;
					if(lin2.equals("1")) GameState.musicOn=true; 
				    
					
					// The first block follows the music line directly, while each later stars
					// block and the times block follow one separator line skipped by a bare
					// readLine. In all that is 2 + 4×50 + 4 separators + 200 = 406 lines.
					for(int i=0;i<50;i++){
						lin2=file2.readLine();
						GameState.location1Stars[i]=Integer.parseInt(lin2);
						
					}
					lin2=file2.readLine();
					for(int i=0;i<50;i++){
						lin2=file2.readLine();
						GameState.location2Stars[i]=Integer.parseInt(lin2);
						
					}
					lin2=file2.readLine();
					for(int i=0;i<50;i++){
						lin2=file2.readLine();
						GameState.location3Stars[i]=Integer.parseInt(lin2);
						
					}
					lin2=file2.readLine();
					for(int i=0;i<50;i++){
						lin2=file2.readLine();
						GameState.location4Stars[i]=Integer.parseInt(lin2);
						
					}
					
					// Skips the separator after location4Stars; the four 50-value times blocks
					// then run back to back with none between them.
					lin2=file2.readLine();
			    	for(int i=0;i<50;i++){
			    		lin2=file2.readLine();
			    		GameState.location1Times[i]=Integer.parseInt(lin2);
			    	}	
					
			    	for(int i=0;i<50;i++){
			    		lin2=file2.readLine();
			    		GameState.location2Times[i]=Integer.parseInt(lin2);
			    	}	
			    	
			    	for(int i=0;i<50;i++){
			    		lin2=file2.readLine();
			    		GameState.location3Times[i]=Integer.parseInt(lin2);
			    	}	
					
			    	for(int i=0;i<50;i++){
			    		lin2=file2.readLine();
			    		GameState.location4Times[i]=Integer.parseInt(lin2);
			    	}	
					
					
					file2.close();
					dInput2.close();
					fInput2.close();	
					
		    	}catch (Exception ex){        	
			    	
		    		// Fallback for a missing or unreadable file: all zeros with music on, except
		    		// the time at index 47, which is 5.
		    		try {
						// Overwrites the file with defaults. If this write fails it is ignored,
						// the re-read below then fails and is ignored too, and GameState keeps
						// whatever values were already set.
						OutputStreamWriter fTout=new OutputStreamWriter(openFileOutput("settings.prk",Context.MODE_PRIVATE));
						
						fTout.write("0" + "\n");
						
						fTout.write("1\n");		
						
						for(int i=0;i<50;i++){
							fTout.write("0" + "\n");	
						}
						fTout.write("," + "\n");
						// This second block is read back into location2Stars, so the 5 lands in
						// location2Stars[47] and not in a time.
						for(int i=0;i<50;i++){
							if(i!=47){
							fTout.write("0" + "\n");	
							}else{
								fTout.write("5" + "\n");	
							}
						}fTout.write("," + "\n");
						for(int i=0;i<50;i++){
							fTout.write("0" + "\n");	
						}fTout.write("," + "\n");
						
						for(int i=0;i<50;i++){
							fTout.write("0" + "\n");		
						}fTout.write("," + "\n");
						for(int i=0;i<200;i++){
							fTout.write("0" + "\n");
						}
						
						fTout.close();	
						
						}catch(Exception exc){
							
						}
		    		
		    	// Loads the defaults just written so that GameState matches the file; it expects
		    	// the same 406-line layout as the main reader.
		    	try{	
		    		FileInputStream fInput2;
			    	fInput2=openFileInput("settings.prk");
			    	DataInputStream dInput2=new DataInputStream(fInput2);
			    	BufferedReader file2;
			    	file2=new BufferedReader(new InputStreamReader(dInput2));
			    	String lin2;
				    lin2=file2.readLine();
				    // This re-read accepts only control modes 0 and 1, unlike the main reader, which also
				    // accepts 2.
				    if(lin2.equals("0")) GameState.controlMode=0;
					if(lin2.equals("1")) GameState.controlMode=1; 
					
					lin2=file2.readLine();
					if(lin2.equals("0")) GameState.musicOn=false;
					if(lin2.equals("1")) GameState.musicOn=true; 
				    
					
					
					for(int i=0;i<50;i++){
						lin2=file2.readLine();
						GameState.location1Stars[i]=Integer.parseInt(lin2);
						
					}
					lin2=file2.readLine();
					for(int i=0;i<50;i++){
						lin2=file2.readLine();
						GameState.location2Stars[i]=Integer.parseInt(lin2);
						
					}
					lin2=file2.readLine();
					for(int i=0;i<50;i++){
						lin2=file2.readLine();
						GameState.location3Stars[i]=Integer.parseInt(lin2);
						
					}
					lin2=file2.readLine();
					for(int i=0;i<50;i++){
						lin2=file2.readLine();
						GameState.location4Stars[i]=Integer.parseInt(lin2);
						
					}
					
					lin2=file2.readLine();
			    	for(int i=0;i<50;i++){
			    		lin2=file2.readLine();
			    		GameState.location1Times[i]=Integer.parseInt(lin2);
			    	}	
					
			    	for(int i=0;i<50;i++){
			    		lin2=file2.readLine();
			    		GameState.location2Times[i]=Integer.parseInt(lin2);
			    	}	
			    	
			    	for(int i=0;i<50;i++){
			    		lin2=file2.readLine();
			    		GameState.location3Times[i]=Integer.parseInt(lin2);
			    	}	
					
			    	for(int i=0;i<50;i++){
			    		lin2=file2.readLine();
			    		GameState.location4Times[i]=Integer.parseInt(lin2);
			    	}	
		    	 file2.close();
		   		 dInput2.close();
		   		 fInput2.close(); 
		    	}catch (Exception exi){ 
		    		
		    	}
		    	}
		    	
		    	

		    	
		// location1Stars[37] is a countdown to the download prompt, not a score. 0 means it was never
		// set, so it starts at 2 and is saved.
		if(GameState.location1Stars[37]==0) //first run
		{
				
				// Written to the file at once. The decrement that follows turns it into 1, and the
				// final save then overwrites the 2.
				GameState.location1Stars[37]=2;
				
				try {
					OutputStreamWriter fTout=new OutputStreamWriter(openFileOutput("settings.prk",Context.MODE_PRIVATE));
					
					String integer=Integer.toString(GameState.controlMode);
					fTout.write(integer + "\n");
					if(GameState.musicOn==false) fTout.write("0\n");
					else fTout.write("1\n");
					for(int i=0;i<50;i++){
						integer=Integer.toString(GameState.location1Stars[i]);
						fTout.write(integer + "\n");
					}
					fTout.write("," + "\n");
					for(int i=0;i<50;i++){
						integer=Integer.toString(GameState.location2Stars[i]);
						fTout.write(integer + "\n");
					}
					
					fTout.write("," + "\n");
					for(int i=0;i<50;i++){
						integer=Integer.toString(GameState.location3Stars[i]);
						fTout.write(integer + "\n");	
					}fTout.write("," + "\n");
					for(int i=0;i<50;i++){
						integer=Integer.toString(GameState.location4Stars[i]);
						fTout.write(integer + "\n");	
					}
					fTout.write("," + "\n");
					for(int i=0;i<50;i++){
						integer=Integer.toString(GameState.location1Times[i]);
						fTout.write(integer + "\n");
					}
					for(int i=0;i<50;i++){
						integer=Integer.toString(GameState.location2Times[i]);
						fTout.write(integer + "\n");
					}
					for(int i=0;i<50;i++){
						integer=Integer.toString(GameState.location3Times[i]);
						fTout.write(integer + "\n");
					}
					for(int i=0;i<50;i++){
						integer=Integer.toString(GameState.location4Times[i]);
						fTout.write(integer + "\n");
					}
					fTout.close();	
					
				} catch (Exception e) {
				}
		     	 
			 }
						
		// Decremented on every menu creation, including the restarts from the controller picture,
		// and saved by the final write below. Example: on the first run 0 becomes 2 and then 1.
		// The second creation reads 1, reaches 0 and shows the prompt with the count reset to 5.
		// Creations three to six step it 5→4→3→2→1, and creation seven shows the prompt again.
		if(GameState.location1Stars[37]>0){ 
			GameState.location1Stars[37]--; 
		}
		
		if(GameState.location1Stars[37]==0){
			
			// Saved before the dialog appears, so leaving while it is open still waits another
			// five creations.
			GameState.location1Stars[37]=5; 
			
			try {
				OutputStreamWriter fTout=new OutputStreamWriter(openFileOutput("settings.prk",Context.MODE_PRIVATE));
				
				String integer=Integer.toString(GameState.controlMode);
				fTout.write(integer + "\n");
				if(GameState.musicOn==false) fTout.write("0\n");
				else fTout.write("1\n");
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location1Stars[i]);
					fTout.write(integer + "\n");
				}
				fTout.write("," + "\n");
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location2Stars[i]);
					fTout.write(integer + "\n");
				}
				
				fTout.write("," + "\n");
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location3Stars[i]);
					fTout.write(integer + "\n");	
				}fTout.write("," + "\n");
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location4Stars[i]);
					fTout.write(integer + "\n");	
				}
				fTout.write("," + "\n");
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location1Times[i]);
					fTout.write(integer + "\n");
				}
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location2Times[i]);
					fTout.write(integer + "\n");
				}
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location3Times[i]);
					fTout.write(integer + "\n");
				}
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location4Times[i]);
					fTout.write(integer + "\n");
				}
				fTout.close();	
				
			} catch (Exception e) {
			}

			
			//ask whether to download the other game
				final CharSequence options[] = new CharSequence[] {"Yes","Ask Me Later", "No"};

	    		// The dialog does not block; onCreate carries on, and the choice is handled by
	    		// MainMenuSettingsSaveClick.
	    		AlertDialog.Builder builder = new AlertDialog.Builder(MainMenu.this);
	    		builder.setTitle("Would you download our new game, Parking School 3D?");
	    		builder.setItems(options, new MainMenuSettingsSaveClick(this));
	    		builder.show();
		}
		
		  // Makes sure online.prk exists. If it cannot be read, a random UUID is written as this
		  // install's identifier and taken as googleId.
		  try{
			    FileInputStream fInput;
		    	// Only whether the open succeeds matters here. googleId is set on this path only
		    	// when a new id is created; otherwise it is set when the online login in
		    	// updateMenu reads the file.
		    	fInput=openFileInput("online.prk");
		    	DataInputStream dInput=new DataInputStream(fInput);
		    	BufferedReader file;
		    	file=new BufferedReader(new InputStreamReader(dInput));
		    	String lin;
		    
		    	lin=file.readLine();		    	
		    	
		    	file.close();
		    	dInput.close();
		    	fInput.close();
		    	
		  }catch (Exception exi){
			  try {
					OutputStreamWriter fTout=new OutputStreamWriter(openFileOutput("online.prk",Context.MODE_PRIVATE));
					// The file holds the id on its first line followed by a space; only that first
					// line is read back.
					UUID uuid = UUID.randomUUID();
					GameState.googleId=uuid.toString();
					fTout.write(uuid.toString() + "\n"); 
					fTout.write(" ");
					fTout.close();					
					}catch(Exception exhh){
						
					}			  
		  }

		  // Music always starts and is paused at once when musicOn is false, so onResume and
		  // the sound toggle can start or pause the same player.
		  try{
		    // musicPlayer is static and outlives a menu instance, so the player from an earlier
		    // creation is released before a new one replaces it.
		    if(GameState.musicPlayer!=null) GameState.musicPlayer.release();
		    GameState.musicPlayer=MediaPlayer.create(this, R.raw.music);
		    GameState.musicPlayer.setLooping(true);
		    GameState.musicPlayer.start();
		    if(GameState.musicOn==false) GameState.musicPlayer.pause();
	      }catch (Exception ex){
	        	
	      }
  
		      	  
		  int count1=0;
		  int count2=0;
		  int count3=0;
		  int count4=0;
		  // If the first 15 entries of an array are all positive, entry 49 is set to 1. This
		  // happens once per array and is never cleared. Example: 15 nonzero best scores gives
		  // location1Stars[49]=1.
		  for(int i=0;i<15;i++){
			  if(GameState.location1Stars[i]>0) count1++;
			  if(GameState.location2Stars[i]>0) count2++;
			  if(GameState.location3Stars[i]>0) count3++;
			  if(GameState.location4Stars[i]>0) count4++;
		  }
		  if(GameState.location1Stars[49]==0 && count1==15) GameState.location1Stars[49]=1; 
		  if(GameState.location2Stars[49]==0 && count2==15) GameState.location2Stars[49]=1; 
		  if(GameState.location3Stars[49]==0 && count3==15) GameState.location3Stars[49]=1; 
		  if(GameState.location4Stars[49]==0 && count4==15) GameState.location4Stars[49]=1; 

	    	// Saves on every creation in the current layout, persisting the countdown step and any
	    	// new entry-49 flags set just above.
	    	try {
				OutputStreamWriter fTout=new OutputStreamWriter(openFileOutput("settings.prk",Context.MODE_PRIVATE));
				
				String integer=Integer.toString(GameState.controlMode);
				fTout.write(integer + "\n");
				if(GameState.musicOn==false) fTout.write("0\n");
				else fTout.write("1\n");
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location1Stars[i]);
					fTout.write(integer + "\n");
				}
				fTout.write("," + "\n");
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location2Stars[i]);
					fTout.write(integer + "\n");
				}
				fTout.write("," + "\n");
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location3Stars[i]);
					fTout.write(integer + "\n");	
				}
				fTout.write("," + "\n");
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location4Stars[i]);
					fTout.write(integer + "\n");	
				}
				fTout.write("," + "\n");
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location1Times[i]);
					fTout.write(integer + "\n");
				}
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location2Times[i]);
					fTout.write(integer + "\n");
				}
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location3Times[i]);
					fTout.write(integer + "\n");
				}
				for(int i=0;i<50;i++){
					integer=Integer.toString(GameState.location4Times[i]);
					fTout.write(integer + "\n");
				}
				fTout.close();	
				
			} catch (Exception e) {
			}
  	
		  //handle button clicks
		  
		  TextView visit;
		  visit=(TextView) findViewById(R.id.visit);
		  visit.setOnClickListener(new VisitClickListener(this));
		  
		  LinearLayout play;
	      LinearLayout options;
	      LinearLayout quit;

		  
		  play=(LinearLayout) findViewById(R.id.play);
		  // Touch clicks go through these listener objects, while controller input reaches the
		  // same actions through updateMenu.
		  play.setOnClickListener(new MainMenuModeDialogShow(this));
	      
	      options=(LinearLayout) findViewById(R.id.options);
	      options.setOnClickListener(new MainMenuOptionsButtonClick(this));
		
	      quit=(LinearLayout) findViewById(R.id.quit);
		     
	      quit.setOnClickListener(new QuitButtonListener(this));

	      
	      // handle in-game music on/off button , click to disable sound, click again to enable
	      ImageView imageView;
		  imageView=(ImageView) findViewById(R.id.sound);		  
		  // sound1 shows the off state and sound the on state; SoundToggleListener gets the view
		  // so it can swap the picture when it toggles the music.
		  if(GameState.musicOn==false) imageView.setImageResource(R.drawable.sound1);
		  if(GameState.musicOn==true) imageView.setImageResource(R.drawable.sound);
		  imageView.setOnClickListener(new SoundToggleListener(this, imageView));
		  
		//end on create
	  }
	  
	
	  /**
	   * Consuming the back key's down event keeps the default finish from running, so onKeyUp
	   * alone decides what back does.
	   */
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
		  

	        //catch a back key press, do nothing
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            return true;
	        }

	        return super.onKeyDown(keyCode, event);
	        
	    }

	  /**
	   * Back shows the quit prompt in every state except -5. In that state it finishes and starts
	   * a fresh MainMenu to leave the controller picture, and then falls through to super.onKeyUp
	   * because no true is returned.
	   */
	  @Override
	  public boolean onKeyUp(int keyCode, KeyEvent event) {
		  
		  //capture a back key press in custom way
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        			
        	if(menuSelection!=-5){
  		     AlertDialog.Builder builder = new AlertDialog.Builder(this);
  		     builder.setMessage("Are you sure you want to quit?")
  		     .setPositiveButton("Yes", new ExitYesListener(this))
  		     .setNegativeButton("No", new MainMenuDialogIgnoreClick(this));
  		     builder.create().show();
  		     
  		     return true;
  		     
  		    }else{
  		    	
  		    	//leave the controller screen
  		    	finish();
  		    	Intent next;
  				next=new Intent(MainMenu.this, MainMenu.class); 
  				startActivity(next);
  		    }
  		    
        }

       
		// Passes other key-up events to super.onKeyUp.
		return  super.onKeyUp(keyCode, event);
		
	  }
	 
	  
	  @Override
	  protected void onDestroy(){
		  // The controller is shut down except in the -5 state, which ends by replacing this
		  // activity with a new MainMenu.
		  if(GameState.gameController!=null && menuSelection!=-5) GameState.gameController.exit();
		  super.onDestroy();
	  }
	  
	  @Override
	  protected void onPause() {            
		  super.onPause();
		  System.gc();
		  isActive=false;
		  // switchingActivity is 1 only when this menu opened another activity itself. Sync, controller
		  // and music are paused only when leaving for some other reason. The flag is cleared
		  // either way.
		  if(GameState.switchingActivity==0) GameState.appInForeground=false;
		  if(GameState.switchingActivity==0 && GameState.gameController!=null) GameState.gameController.onPause();
		  if(GameState.switchingActivity==0 && GameState.musicOn){
			  try{
				  // Caught because the player can be null or unusable if creating it failed in
				  // onCreate.
				  GameState.musicPlayer.pause();
				  
				 }catch (Exception ex1){        	
		        	
				 }
		  }
		  	  		  
		  GameState.switchingActivity=0;
	  }
		
		
	  @Override
	  protected void onResume(){
		  super.onResume();
		  startPolling();
		  isActive=true; 
		  if(GameState.gameController!=null) GameState.gameController.onResume();
		  // The tick loop is created once per process by syncStarted. Each resume only sets
		  // appInForeground again.
		  startSyncThread();
		  if(GameState.musicOn)
		  {
			  try{
				  
				  GameState.musicPlayer.start();
				  
				 }catch (Exception ex1){        	
		        	
				 }
		  }
		  // Reloads the banner on return, once onCreate has requested it.
		  if(adLoaded==1)
		  adView.loadAd(new AdRequest());
	  }	
	  
	  @Override
	  protected void onStart(){
		  super.onStart();
		  
	  }
	  
	  /**
	   * Static so it can be called without a menu instance. The loop thread starts only once, and
	   * later calls just set appInForeground.
	   */
	  public static void startSyncThread()
	    {
	    	GameState.appInForeground=true;
	    	if(GameState.syncStarted==false){
		    	GameState.syncStarted=true;
		    	new Thread(new TickLoopRunnable()).start();
	    	}
	    }
	    
	    /**
	     * Static, and each call overwrites the previous button values, so the flags show what is
	     * held rather than individual presses; updateMenu pairs them with its locks to act once
	     * per press. When getState(1) is not 1, only controllerConnected changes and the other
	     * flags keep their last values.
	     */
	    public static void readController()
	    {
	    			    		    	
	        if(GameState.gameController!=null) {

		    	if(GameState.gameController.getState(1)==1)
		    	{
		    		
		    		GameState.controllerConnected=true;
		    		// controllerWasConnected stays true after a disconnect until updateMenu shows
		    		// the lost-connection message and clears it.
		    		GameState.controllerWasConnected=true;
		    		 
		    		if(GameState.gameController.getKeyCode(KeyEvent.KEYCODE_BUTTON_A)==Controller.ACTION_DOWN) GameState.selectPressed=true; //A
		    		else GameState.selectPressed=false;
		    		
		    		if(GameState.gameController.getKeyCode(KeyEvent.KEYCODE_BUTTON_B)==Controller.ACTION_DOWN) GameState.backPressed=true; //B
		    		else GameState.backPressed=false;
		    		
		    		if(GameState.gameController.getKeyCode(KeyEvent.KEYCODE_BUTTON_X)==Controller.ACTION_DOWN) GameState.buttonX=true; //X
		    		else GameState.buttonX=false;
		    		
		    		if(GameState.gameController.getKeyCode(KeyEvent.KEYCODE_BUTTON_Y)==Controller.ACTION_DOWN) GameState.buttonY=true; //Y
		    		else GameState.buttonY=false;
		    		
		    		if(GameState.gameController.getKeyCode(KeyEvent.KEYCODE_BUTTON_START)==Controller.ACTION_DOWN) GameState.buttonStart=true; //start
		    		else GameState.buttonStart=false;
		    		
		    		if(GameState.gameController.getKeyCode(KeyEvent.KEYCODE_DPAD_LEFT)==Controller.ACTION_DOWN) GameState.dpadLeft=true; //move left
		    		else GameState.dpadLeft=false;
		    		
		    		if(GameState.gameController.getKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT)==Controller.ACTION_DOWN) GameState.dpadRight=true;//move right 
		    		else GameState.dpadRight=false;
		    		
		    		if(GameState.gameController.getKeyCode(KeyEvent.KEYCODE_DPAD_UP)==Controller.ACTION_DOWN) GameState.upPressed=true; //move up
		    		else GameState.upPressed=false;
		    		
		    		if(GameState.gameController.getKeyCode(KeyEvent.KEYCODE_DPAD_DOWN)==Controller.ACTION_DOWN) GameState.downPressed=true; //move down
		    		else GameState.downPressed=false;
		    		
		    		GameState.leftStickX = GameState.gameController.getAxisValue(MotionEvent.AXIS_X); //left stick horizontal
		    		
		    		GameState.leftStickY = GameState.gameController.getAxisValue(MotionEvent.AXIS_Y); //left stick vertical
		    		
		    		// The stick can only add to the d-pad flags. A push past 0.8 sets the matching
		    		// flag, but a centred stick does not clear a pressed d-pad. Example:
		    		// leftStickX 0.9 with the d-pad idle still gives dpadRight true, and
		    		// leftStickY -0.9 sets upPressed.
		    		if ((GameState.leftStickX > 0.8f)) GameState.dpadRight=true;
		    		if ((GameState.leftStickX < -0.8f)) GameState.dpadLeft=true;
		    		if ((GameState.leftStickY > 0.8f)) GameState.downPressed=true;
		    		if ((GameState.leftStickY < -0.8f)) GameState.upPressed=true;
		    		
		    		// Axes 11 and 14 are stored in rightStickX and rightStickY. Triggers 104 and 105
		    		// override rightStickY to +1 or -1, and the right trigger wins when both are
		    		// held.
		    		GameState.rightStickX = GameState.gameController.getAxisValue(MotionEvent.AXIS_Z);
		    		
		    		GameState.rightStickY = GameState.gameController.getAxisValue(MotionEvent.AXIS_RZ);
		    		if(GameState.gameController.getKeyCode(KeyEvent.KEYCODE_BUTTON_L2)==Controller.ACTION_DOWN) GameState.rightStickY=1.0f; //left trigger down
		    		if(GameState.gameController.getKeyCode(KeyEvent.KEYCODE_BUTTON_R2)==Controller.ACTION_DOWN) GameState.rightStickY=-1.0f; //right trigger down
		    		
		    	}
		    	else{
		    		GameState.controllerConnected=false;
		    	}
	        }
	    	
	    }
	    
	    /**
	     * Asks for a username after the server reports the id as unregistered. The Save listener
	     * gets the EditText so it can read the entry, and Cancel and back-cancel each go to their
	     * own listener.
	     */
	    void showUsernameDialog(){
	    	AlertDialog.Builder queryUsernameBuilder = new AlertDialog.Builder(MainMenu.this);
			queryUsernameBuilder.setTitle("Enter Username");
		
			final EditText queryUsernameBox = new EditText(MainMenu.this);
			queryUsernameBuilder.setView(queryUsernameBox);
			
			queryUsernameBuilder.setPositiveButton("Save", new MainMenuRegisterClick(this, queryUsernameBox));
			queryUsernameBuilder.setNegativeButton("Cancel", new MainMenuDialogDismissClick(this));
			queryUsernameBuilder.setOnCancelListener(new MainMenuDialogCancelIgnore(this));
		
			queryUsernameBuilder.show();
	    }
	    
	    /**
	     * Starts the MainMenuTickLoop thread at most once per activity instance. pollStarted is
	     * never cleared, so later onResume calls do nothing.
	     */
	    void startPolling(){
	    	
	    	  if(pollStarted==false){
	    		  pollStarted=true;
	    		  new Thread(new MainMenuTickLoop(this)).start();
	    	  }
	    	
	    }
	    
	    /**
	     * Acts on the GameState input flags according to menuSelection, latching each action with
	     * its lock at once so a held button does not repeat. The blocks run in order within one
	     * call, and a press that opens a dialog sets its lock first. So select moving 1 to 10, or
	     * back adding 100, cannot also trigger the dialog blocks further down in the same call.
	     */
	    void updateMenu(){
	    	
	    	//handle initial controller stuff
	    	if(GameState.controllerWasConnected==true && GameState.controllerConnected==false){
	    		GameState.controllerWasConnected=false; //show the message only once
	    		
	    		//case where a controller has disconnected
  		    	AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
  		    	builder2.setMessage("Connection to MOGA controller was lost");
  		    	builder2.setCancelable(false);
  		    	builder2.setPositiveButton("Dismiss",null);
  		    	builder2.create().show();
	    	}
	    	
	    	//handle repeat press blocking
	    	if(GameState.selectPressed==false) selectLock=false;
	    	if(GameState.backPressed==false) quitLock=false;
	    	
	    	//special logic for controller screen dialog
	    	if(menuSelection==-5){
		    	if(GameState.backPressed==true && quitLock==false){
		    		quitLock=true;
		    		GameState.switchingActivity=1;
		  		    finish();
		  		    Intent next;
		  		    next=new Intent(MainMenu.this, MainMenu.class); 
		  		    startActivity(next);
		    	}
	    	}
	        

	    	
	        //menu navigation with the controller
	        if (menuSelection<10 && menuSelection>-1){
	        	
	        	if(GameState.dpadLeft==false && GameState.dpadRight==false) moveLock=false;
	        	
	        	// The checks run from 2 down to 0, so a value just set cannot match a later check
	        	// during the same press. Example: at 1, right restores play to full alpha, sets
	        	// options to 0.4 and moves to 2; the check for 0 then does not match. Right at 3
	        	// does nothing.
	        	if(GameState.dpadRight==true && moveLock==false){
	    			if(menuSelection<3){
		        		if(menuSelection==2){
		        			optionsButton.setAlpha(1.0f);
	        			 	quitButton.setAlpha(0.4f);
		        			menuSelection=3; moveLock=true;
		        		}if(menuSelection==1){
		        			playButton.setAlpha(1.0f);
		        			optionsButton.setAlpha(0.4f);
		        			menuSelection=2; moveLock=true;
		        		}if(menuSelection==0){
		        			playButton.setAlpha(0.4f);
		        			menuSelection=1; moveLock=true;
		        		}
	    			}
	        	}
	        	
	        	// Left checks 2 before 3 for the same reason; left at 1 does nothing, so focus
	        	// never goes back to 0.
	        	if(GameState.dpadLeft==true && moveLock==false){
	        		if(menuSelection>1){
	        			if(menuSelection==2){
		        			optionsButton.setAlpha(1.0f);
		        			playButton.setAlpha(0.4f);
		        			menuSelection=1; moveLock=true;
	        			}if(menuSelection==3){
	        				quitButton.setAlpha(1.0f);
	        				optionsButton.setAlpha(0.4f);
	        				menuSelection=2; moveLock=true;
	        			}
	        		}
	        	}
	        	
	        	// With menuSelection 0 nothing is focused, so select does nothing until a
	        	// direction has been pressed.
	        	if(GameState.selectPressed==true && selectLock==false){
	        		selectLock=true;
	        		
	        		if(menuSelection==1){
	        			menuSelection=10; //prevent loop calculations during dialog
	        			// The labels name the controller buttons that the menuSelection 10 block
	        			// handles while this dialog is open.
	        			final CharSequence options[] = new CharSequence[] {"(A) Standard Levels", "(X) Level Editor", "(Y) Online Levels"};
	        			AlertDialog.Builder levels = new AlertDialog.Builder(this);
	        			levels.setItems(options, new MainMenuOptionsClick(this));
	        			levels.setOnCancelListener(new MainMenuDialogCancelReset(this));
	        			currentDialog=levels.create();
	        			currentDialog.show();
		    		}
		 		    		
		    		// menuSelection stays 2, so options is still focused when the player returns.
		    		if(menuSelection==2){
		    			//start options activity
		    		    GameState.switchingActivity=1;
		    		    Intent next;
		    		    next=new Intent(MainMenu.this, Options.class); 
		    		    startActivity(next);
		    		}
		    		
		    		if(menuSelection==3){
		    			menuSelection=30; //prevent loop calculations during dialog
		    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    		     builder.setMessage("Are you sure you want to quit?")
		    		     .setPositiveButton("(A) Yes", new MainMenuExitClick(this))
		    		     .setNegativeButton("(B) No", new MainMenuDialogSetModeClick(this))
		    		     .setOnCancelListener(new MainMenuDialogCancelSetMode(this));
		    		     currentDialog=builder.create();
		    		     currentDialog.show();
		    		}
	        	}
	        	
	        	
		    	//handle button B
		    	if(GameState.backPressed==true && quitLock==false){
		    		// Adding 100 keeps the current focus so back can restore it. Example: with
		    		// options focused, 2 becomes 102, and a second back press sets it to 2 again.
		    		menuSelection=menuSelection+100; //recognize dialog
		    		quitLock=true;
		    		
	        		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        		builder.setMessage("Are you sure you want to quit?")
	        		.setPositiveButton("(A) Yes", new MainMenuExitResetClick(this))
	        		.setNegativeButton("(B) No", new MainMenuDecrementClick(this))
	        		.setOnCancelListener(new MainMenuDialogCancelClick(this));
		    		
		    		currentDialog=builder.create();
	        		currentDialog.show();
		    	}
		   	
	        }
	        
	        //dialog logic
	        if(menuSelection==10){
	        	// A opens LocationSelect and resets the menu to 0; B only cancels the dialog, and
	        	// menuSelection is not changed here.
	        	if(GameState.selectPressed==true && selectLock==false){
	        		selectLock=true;
	        		
	        		currentDialog.cancel();
	        		menuSelection=0;
	        		
	        		
	        		GameState.switchingActivity=1;
	    	        Intent n;
	    			n=new Intent(MainMenu.this, LocationSelect.class); 
	    			startActivity(n); 
	        	}if(GameState.backPressed==true && quitLock==false){
	        		quitLock=true;
	        		currentDialog.cancel();
	        	}if(GameState.buttonX==true){
	        		currentDialog.cancel();
	        		menuSelection=0;
	        		
	        		GameState.switchingActivity=1;
    	    	    Intent next;
    	    	    next=new Intent(MainMenu.this, EditorSelect.class); 
    	    	    startActivity(next);	        		
	        	}if(GameState.buttonY==true){
	        		currentDialog.cancel();
	        		menuSelection=0;
	        		
	        	    try{
	      		    	FileInputStream fInput;
	      			    fInput=openFileInput("online.prk");
	      		    	DataInputStream dInput=new DataInputStream(fInput);
	      		    	BufferedReader file;
	      		    	file=new BufferedReader(new InputStreamReader(dInput));
	      		    	String lin;
	      		    
	      		    	lin=file.readLine();
	      		    		      
	      		    	// googleId is the first line of online.prk. If the file is missing, the
	      		    	// new id written below is also this login's googleId.
	      		    	GameState.googleId=lin;
	      		    	
	      		    	file.close();
	      		    	dInput.close();
	      		    	fInput.close();
	      		  }catch (Exception exi){
	      			  try {
	      					OutputStreamWriter fTout=new OutputStreamWriter(openFileOutput("online.prk",Context.MODE_PRIVATE));
	      					UUID uuid = UUID.randomUUID();
	      					GameState.googleId=uuid.toString();
	      					fTout.write(uuid.toString() + "\n"); 
	      					fTout.write(" ");
	      					fTout.close();
	      					
	      					} catch (Exception e2) {
	      					}			  
	      		  }
	        		
	        		 // googleId is sent in the query string passed to OnlineLevel.fetchUrl.
	        		 String strURL="action=login&google_id=" + GameState.googleId ; 
		    		 
		    		 String result = OnlineLevel.fetchUrl(strURL);
		    		 // Any of these results stops the move to the online screen. An empty result
		    		 // shows both the maintenance toast and the connection toast, "ERROR" shows
		    		 // only the connection toast, and the unregistered result opens the username
		    		 // dialog.
		    		 if(result.equals("ERROR: google ID not registered") || result.equals("ERROR") || result.equals("ERROR: Maintenance") || result.length()==0){
		    			 
		    		 }else{
		    			 // The online list opens at its first page of 20 entries, with sortOrder
		    			 // set to "date".
		    			 GameState.sortOrder="date";
		    			 GameState.pageStart=0; //null the key count for new level
	    		    	 GameState.pageSize=20; //null the switch counter for new level
		    			 GameState.switchingActivity=1;
		    			 Intent next;
			  		     next=new Intent(MainMenu.this, OnlineLevel.class); 
			  		     startActivity(next);
		    		 }
		    		 if(result.equals("ERROR: google ID not registered")) showUsernameDialog();
		    		 if(result.equals("ERROR: Maintenance") || result.length()==0) Toast.makeText(this, "The server is under maintenance, please try again in a few minutes.", Toast.LENGTH_LONG).show();
		    		 
		    		 if(result.equals("ERROR") || result.length()==0) Toast.makeText(this, "Error: No active internet connection found", Toast.LENGTH_LONG).show();

	        	}
	        	
	        }
	        
	        //dialog logic while exit prompt is shown
	        if(menuSelection==30){
	        	// A confirms the exit and pauses music before finish; B cancels and moves focus
	        	// back to quit.
	        	if(GameState.selectPressed==true && selectLock==false){
	        		selectLock=true;
	        		
	        		GameState.musicPlayer.pause();
	        		
	        		currentDialog.cancel();
	        		menuSelection=0;
	        	    finish();
	        	}if(GameState.backPressed==true && quitLock==false){
	        		menuSelection=3;
	        		quitLock=true;
	        		currentDialog.cancel();
	        	}
	        }
	        
	        //logic for handling exit prompt
	        if(menuSelection>=100){
	        	// A exits here as well; B subtracts the 100 to restore the focus that was saved
	        	// when the prompt opened.
	        	if(GameState.selectPressed==true && selectLock==false){
	        		selectLock=true;
	        		
	        		GameState.musicPlayer.pause();
	        		
	        		currentDialog.cancel();
	        		menuSelection=0;

	        		finish();
	        	}if(GameState.backPressed==true && quitLock==false){
	    			if(menuSelection>=100) menuSelection=menuSelection-100;
		    		quitLock=true;
	        		currentDialog.cancel();
	        	}
	        }
	    }
	    
	    /**
	     * Shows the controller picture once per save file, when a controller is connected and
	     * location4Stars[32] is still 0. The flag is saved before the screen appears, so the picture
	     * does not return on a later start.
	     */
	    void showControllerScreen(){
	    	if(GameState.gameController!=null) {
	    		if(GameState.gameController.getState(1)==1){
	    			if(GameState.location4Stars[32]==0){
	    				GameState.location4Stars[32]=1;
	    				// From here back and B leave only by restarting the menu, and navigation
	    				// is skipped because -5 is outside 0 to 9.
	    				menuSelection=-5; //flag for controller screen
	    				
	    				//save data once controller screen passed
						try {
							OutputStreamWriter fTout=new OutputStreamWriter(openFileOutput("settings.prk",Context.MODE_PRIVATE));
						
							
							// Values are joined to strings directly, which gives the same 406-line
							// layout as the other saves.
							fTout.write(GameState.controlMode + "\n");
							if(GameState.musicOn==false) fTout.write("0\n");
							else fTout.write("1\n");
							for(int i=0;i<50;i++){
								fTout.write(GameState.location1Stars[i] + "\n");
							}
							fTout.write("," + "\n");
							for(int i=0;i<50;i++){
								fTout.write(GameState.location2Stars[i] + "\n");
							}
							fTout.write("," + "\n");
							for(int i=0;i<50;i++){
								fTout.write(GameState.location3Stars[i] + "\n");
							}
							fTout.write("," + "\n");
							for(int i=0;i<50;i++){
								fTout.write(GameState.location4Stars[i] + "\n");
							}
							fTout.write("," + "\n");
							for(int i=0;i<50;i++){
								fTout.write(GameState.location1Times[i] + "\n");
							}
							for(int i=0;i<50;i++){
								fTout.write(GameState.location2Times[i] + "\n");
							}
							for(int i=0;i<50;i++){
								fTout.write(GameState.location3Times[i] + "\n");
							}
							for(int i=0;i<50;i++){
								fTout.write(GameState.location4Times[i] + "\n");
							}
							
							fTout.close();	
							
						} catch (Exception e) {
						}
	    				
						// getState(4) chooses the picture; any other value leaves the menu layout
						// on screen while menuSelection stays -5.
						if(GameState.gameController.getState(4)==0){
							ImageView imageView;
			    			 
							imageView = new ImageView(MainMenu.this);
							imageView.setImageResource(R.drawable.moga_pocket);
							
							MainMenu.this.setContentView(imageView);
	    				
						}else if(GameState.gameController.getState(4)==1){
							ImageView imageView;
			    			 
							imageView = new ImageView(MainMenu.this);
							imageView.setImageResource(R.drawable.moga_pro);
							
							MainMenu.this.setContentView(imageView);
						}
	    			}
	    			
		    	}
	    	}
	    }
	
}
