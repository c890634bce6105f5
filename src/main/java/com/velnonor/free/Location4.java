package com.velnonor.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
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

//this class is the level select activity for location 4

public class Location4 extends Activity {
	
	public static int inputDelay;
	
	LinearLayout[] levelRows;
	ScrollView scroll;
	Handler handler = new Handler();
	
	//variable to keep track of if activity is visible
	boolean resumed;
	
	int selectedIndex;
	
	boolean launched; //using this variable to prevent duplicated input commands, 
	//it will only be set to false when all of the launch buttons are released.
	boolean moving;//using this variable to prevent duplicated input commands,
	//only set to false when flags for navigaiton gone up.
	
	boolean pollStarted;
	
	int screenWidth;
	
	/**
	 * Builds the touch listener for row x. x is the zero-based index, so row 0 is "Level 1".
	 */
	View.OnClickListener createLevelClickListener(int x) {
        return new Location4LevelClick(this, x);
    }
	
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		System.gc();
		
		//initialise selected level
		selectedIndex=-1;
		
		//we want full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//set resumed to true
		resumed = true;
		
		//start the input polling thread
		this.pollStarted = false;
		// The polling thread starts before the appState check, so it also starts when the activity
		// finishes at once; it then ends at its first tick.
		startPolling();
		
		if(GameData.pageSize==20)
		{
			FileInputStream fstream = null;
			DataInputStream in = null;
			BufferedReader br = null;
			try
			{
				/*-----------------------Reading in Data------------------------
				 * order of this reading is:
				 * 
				 * control mode
				 * music
				 * four blocks of 50 level ratings, one per location
				 * four blocks of 50 clear times, one per location
				 * 
				 * one separator line follows each of the first four blocks
				------------------------------------------------------------*/
	
				//open save file
				fstream = openFileInput("settings.prk");
				
				//creates data input stream
				in = new DataInputStream(fstream);
				
				//creates reader
				br = new BufferedReader(new InputStreamReader (in));
			
				//to capture line input
				String strLine;
				
					//read in first line, it selects the control mode
					strLine = br.readLine();
					// A value other than "0" or "1" leaves controlMode unchanged. A missing line
					// gives a null strLine, and equals then throws an exception that the catch
					// below ignores like an IOException.
					if(strLine.equals("0")){
						GameData.controlMode=0;
					}
					if(strLine.equals("1")){
						GameData.controlMode=1;
					}
					
					//read in next line as string, if 0 disable music, if 1 play it. 
					strLine = br.readLine();
					if(strLine.equals("0")){
						GameData.musicOn=false;
					}
					if(strLine.equals("1")){
						GameData.musicOn=true;
					}
					
					//the first 50 are the ratings for location 1
					for(int i = 0; i < 50 ; i++){
						strLine = br.readLine();
						// A bad or missing line makes parseInt throw NumberFormatException, which
						// the catch below ignores; earlier values stay in place.
						GameData.location1Stars[i]=Integer.parseInt(strLine);
					}
					
					//skip the separator line
					strLine = br.readLine();
					
					//the next 50 are the ratings for location 2
					for(int i = 0; i < 50 ; i++){
						strLine = br.readLine();
						GameData.location2Stars[i]=Integer.parseInt(strLine);
					}
					
					//skip the separator line
					strLine = br.readLine();
					
					//the next 50 are the ratings for location 3
					for(int i = 0; i < 50 ; i++){
						strLine = br.readLine();
						GameData.location3Stars[i]=Integer.parseInt(strLine);
					}
					
					//skip the separator line
					strLine = br.readLine();
					
					//the next 50 are the ratings for location 4
					for(int i = 0; i < 50 ; i++){
						strLine = br.readLine();
						GameData.location4Stars[i]=Integer.parseInt(strLine);
					}
					
					//skip the separator line
					strLine = br.readLine();
					
					//the next 50 are the clear times for location 1
					for(int i = 0; i < 50 ; i++){
						strLine = br.readLine();
						// No separator line is read between the time blocks, so the file layout
						// must match this exactly or all later values shift.
						GameData.location1Times[i]=Integer.parseInt(strLine);
					}
					
					//the next 50 are the clear times for location 2
					for(int i = 0; i < 50 ; i++){
						strLine = br.readLine();
						GameData.location2Times[i]=Integer.parseInt(strLine);
					}
					
	
					//the next 50 are the clear times for location 3
					for(int i = 0; i < 50 ; i++){
						strLine = br.readLine();
						GameData.location3Times[i]=Integer.parseInt(strLine);
					}
					
					//the next 50 are the clear times for location 4
					for(int i = 0; i < 50 ; i++){
						strLine = br.readLine();
						GameData.location4Times[i]=Integer.parseInt(strLine);
					}
					
					//close reader, inputstream and filestream.
					br.close();
					// The streams are closed only when every read succeeds.
					in.close();
					fstream.close();
			} catch (IOException | RuntimeException e){//Catch exception if any
				//save file or settings cannot be opened.
			  
			}
			
			
			RelativeLayout rl = new RelativeLayout(this);
			
			RelativeLayout.LayoutParams layoutParamsAd = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsAd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			// The id of 10 set below is what the scroll view's ABOVE rule refers to. The two must
			// stay equal.
			AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
			AdRequest request = new AdRequest();
			adView.loadAd(request);
			adView.setLayoutParams(layoutParamsAd);
			adView.setId(10);
			rl.addView(adView);
			
			scroll = new ScrollView(this);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
		       		 RelativeLayout.LayoutParams.FILL_PARENT,
		       		 RelativeLayout.LayoutParams.WRAP_CONTENT);	    
			layoutParams.addRule(RelativeLayout.ABOVE, 10);
			scroll.setLayoutParams(layoutParams);
			
			LinearLayout linear = new LinearLayout(this);
			linear.setOrientation(LinearLayout.VERTICAL);
			linear.setLayoutParams(layoutParams);	
			// The arrays hold 20 slots, but only 15 rows are built. The navigation limit of 14
			// keeps the null slots from being used.
			levelRows = new LinearLayout[20];
			ImageView[] complete = new ImageView[20];
			ImageView[] stars = new ImageView[20];
			TextView[] level_name = new TextView[20];
			TextView[] timeTextViews = new TextView[20];
			
			//get the screen width
        	Display display = getWindowManager().getDefaultDisplay();
			screenWidth = display.getWidth(); 
			
			for(int i = 0; i < 15; i++){
				//create linear layout objects for this level
				levelRows[i]= new LinearLayout(this);
				levelRows[i].setOrientation(LinearLayout.HORIZONTAL);
				
				LinearLayout.LayoutParams layoutParamsll = new LinearLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,(int)(screenWidth*70/800.0f));	
				layoutParamsll.setMargins((int)(screenWidth*40/800.0f),10,(int)(screenWidth*40/800.0f),10);
				levelRows[i].setLayoutParams(layoutParamsll);	
		
				//changing the background if level has been completed
				if(GameData.location4Stars[i]>0){
				levelRows[i].setBackgroundResource(R.drawable.level_style_complete);
				}
				if(GameData.location4Stars[i]==0){
				levelRows[i].setBackgroundResource(R.drawable.level_style_uncomplete);
				}
				
				//create complete box image
				complete[i]= new ImageView(this);
				if(GameData.location4Stars[i]>0){
				complete[i].setImageResource(R.drawable.tick);
				}
				if(GameData.location4Stars[i]==0)
				{
				complete[i].setImageResource(R.drawable.blank);
				}	
				complete[i].setLayoutParams(new LinearLayout.LayoutParams((int)(screenWidth*130/800.0f),(int)(screenWidth*70/800.0f)));
				levelRows[i].addView(complete[i]);
		
				//create level label
				level_name[i]= new TextView(this);
				level_name[i].setText(""+"Level "+(i+1));
				level_name[i].setTextColor(Color.BLACK);
				float scale = this.getResources().getDisplayMetrics ().scaledDensity;
				// Dividing by scaledDensity turns pixels into sp, the unit setTextSize expects.
				level_name[i].setTextSize((int)(screenWidth*50/800.0f / scale));
				level_name[i].setLayoutParams(new LinearLayout.LayoutParams((int)(screenWidth*200/800.0f),(int)(screenWidth*70/800.0f)));
				levelRows[i].addView(level_name[i]);
			
				//create star image provided player has completed the level
				stars[i]= new ImageView(this);
				// Only ratings 1 to 3 have a star image. Any other positive rating adds an empty
				// view.
				if(GameData.location4Stars[i]==1){
				stars[i].setImageResource(R.drawable.star);
				}
				if(GameData.location4Stars[i]==2){
				stars[i].setImageResource(R.drawable.star2);
				}
				if(GameData.location4Stars[i]==3){
				stars[i].setImageResource(R.drawable.star3);
				}
				stars[i].setLayoutParams(new LinearLayout.LayoutParams((int)(screenWidth*240/800.0f),(int)(screenWidth*70/800.0f)));
				if(GameData.location4Stars[i]>0){
				levelRows[i].addView(stars[i]);
				}
				
				//create time label if player has cleared this level
				if(GameData.location4Times[i]>0){
					timeTextViews[i] = new TextView(this);
					// The time is stored in seconds and shown as m:ss. For example, 65 becomes
					// "1:05".
					if(GameData.location4Times[i]%60<10){
						timeTextViews[i].setText(""+Integer.toString(GameData.location4Times[i]/60)+":0"+Integer.toString(GameData.location4Times[i]%60));	
					}
					if(GameData.location4Times[i]%60>=10){
						timeTextViews[i].setText(""+Integer.toString(GameData.location4Times[i]/60)+":"+Integer.toString(GameData.location4Times[i]%60));	
					}
					timeTextViews[i].setTextColor(Color.BLACK);
					timeTextViews[i].setTextSize((int)(screenWidth*35/800.0f / scale));
					levelRows[i].addView(timeTextViews[i]);
				}
				
				linear.addView(levelRows[i]);
				levelRows[i].setOnClickListener(createLevelClickListener(i));	
			}
			
			scroll.removeAllViews();
			scroll.addView(linear);		
			rl.setBackgroundResource(R.drawable.background);
			
			rl.addView(scroll);
			
			setContentView(rl);
		}	
		else
		{
			resumed = false;
			finish();
		}
	}//end of on create
	
	//consume back key down, it is handled on key up
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}	
	
	
	//override back button
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			//set input state back to wait for input
			GameData.switchingActivity=1;
            finish();    
            return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	//pause override
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
		resumed = false;
		
		// Sleep handling runs only when switchingActivity is still 0, meaning no back, cancel or launch
		// has set it to 1 first.
		if(GameData.switchingActivity==0)
		{
			GameData.appInForeground=false;//turn off sync flag
		}
		
		//deregister moga listener
		if(GameData.switchingActivity==0&&GameData.gameController!=null){
			GameData.gameController.onPause();
		}
		
		//turn music off if it is turned on
		if(GameData.musicOn==true && GameData.switchingActivity==0){
			try{
			GameData.musicPlayer.pause();
			}
			catch(Exception e){
			}	
		}
		
		//set input state to sleep
		GameData.switchingActivity=0;
	}
	
	//resume override
	@Override
	protected void onResume() {
		super.onResume();	
		startPolling();
		resumed = true;	
		
		//re-register moga listener
		if(GameData.gameController!=null){
			GameData.gameController.onResume();
		}
		MainMenu.startSyncThread();//start sync thread again

		
		//turn music on if it is enabled
		if(GameData.musicOn==true){
			try{
			GameData.musicPlayer.start();
			}
			catch(Exception e){
			}	
		}
	}
	
	/**
	 * Starts one thread that keeps calling pollState. The pollStarted guard is never reset, so
	 * the thread starts at most once per instance.
	 */
	void startPolling() {
		if(!pollStarted) {
			pollStarted = true;
			new Thread(new Location4TickLoop(this)).start();
		}
	}
	
	//tick function
	//---------------------------------------------------
	void pollState() {
		
		//check if connection to moga has been lost
		if(GameData.controllerWasConnected==true && GameData.controllerConnected==false){
			GameData.controllerWasConnected=false;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Connection to MOGA controller was lost");
			builder.setCancelable(false);
			builder.setPositiveButton("Dismiss", null);
			AlertDialog alert = builder.create();
			alert.show();
		}
		
		//this is to prevent duplicated input commands
		//when all of the corresponding flags return to be false, 
		//it returns moving to false
		if(GameData.upPressed==false&&GameData.downPressed==false){
			// Navigation and launch unlock only after the buttons are released, so one press gives
			// one action.
			moving=false;
		}
		if(GameData.selectPressed==false){
			launched=false;
		}
		
		//if moving down
        if(GameData.downPressed==true&&moving==false&&this.selectedIndex<14){
        	
        	//set move to true
        	moving=true;
        	
        	//un-grey old button
        	if(this.selectedIndex>=0){ 
        	levelRows[this.selectedIndex].setAlpha(1);
        	}
			
			//move to next level
        	this.selectedIndex++;
			
			//grey out new button
        	levelRows[this.selectedIndex].setAlpha((float)0.7); 
        	
        	//scroll to position
        	if(this.selectedIndex>1){
       			scroll.post(new Location4ScrollTask(this));
       		}
			
    	}
        
        //if moving up
        if(GameData.upPressed==true&&moving==false&&this.selectedIndex>0){
        	
        	//set move to true
        	moving=true;
        	
        	//reset opacity of button	
        	levelRows[this.selectedIndex].setAlpha(1); 
     	
        	//move to previous level
        	this.selectedIndex--;
			
			//Change the opacity of the current row to 70%
        	levelRows[this.selectedIndex].setAlpha((float)0.7); 
        	
        	//scroll to position
        	if(this.selectedIndex>1){
       			scroll.post(new Location4ScrollRunner(this));
       		}
        }
      
	    //if item is selected
	    if(GameData.selectPressed==true&&launched==false&&this.selectedIndex>=0){
	    	launched=true;
	    	
	    	//setup game to run
	    	GameData.showLevelMessage=true;
	    	GameData.switchingActivity=1;
	    	GameData.isPaused=false;
	    	
	    	//change level and run new activity
	        int cl = this.selectedIndex+1;
	        GameData.startTime=0;	//set time to 0 
        	String thisLevel="";
    		// Resource names pad the level to two digits. Level 3 becomes "level403" and level 11
    		// becomes "level411".
    		if(cl<10){
    	        thisLevel="level40"+Integer.toString(cl);
    		}
    		if(cl>=10){
    	        thisLevel="level4"+Integer.toString(cl);
    		}	       
    		// getIdentifier gives 0 when no resource has the name, and that 0 is stored without a
    		// check.
    		GameData.levelResId=getResources().getIdentifier(thisLevel, "raw", "com.velnonor.free");
    		// levelNumber is the location times 100 plus the level, so level 3 here is 403.
    		GameData.currentLevel=400+cl;
    		GameData.playPhase=0;
    		GameData.livesRemaining=3;
    		
    		GameData.playerCar.model=209;
    		
    		// Location 4 uses a 14 by 40 grid, while location 3 uses 11 by 10.
    		GameData.playerCar.turnRate = 14;
    		GameData.playerCar.acceleration = 40;
    		
    		finish(); //finish current activity
    		
    		//start up new activity
    		Intent Level = new Intent(this, BouncySquareActivity.class); 
    		startActivity(Level);
	    }    
	    
	    //if cancel
        if(GameData.backPressed==true){
        	// Sets inputDelay on the location select screen before returning to it.
        	LocationSelect2.inputDelay=10;
        	GameData.switchingActivity=1;
        	finish();
        }
	}//end of tick function	

}//end of class
