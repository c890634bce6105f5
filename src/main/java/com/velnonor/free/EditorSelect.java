/*
 * Lists the levels saved in the level editor and lets the user open one or create a new one.
 * onCreate reads the names from the private file editor.prk and then builds a full-screen layout
 * in code. The layout has a banner ad pinned to the bottom and a scroll list above it: a "Create
 * New Level" row, then one row per counted level, each row with its own click listener.
 * Globals.switchingActivity is shared with the other screens: it is set to 1 before any close that
 * stays inside the app, and onPause reads it to decide whether the app is being left, then clears
 * it.
 */
package com.velnonor.free;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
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
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class EditorSelect extends Activity {
	/**
	 * screenWidth drives every row and text size below, scaled against a reference width of 800.
	 * levelCount is the count read from the file and sizes the row arrays.
	 */
	int screenWidth, screenHeight, levelCount;
	/**
	 * resumed is true from onCreate or onResume until onPause; pollStarted is the guard read by
	 * startPolling.
	 */
	boolean resumed, pollStarted;
	List<String> levelNames = new ArrayList<String>();
	Handler handler = new Handler(); 
	
    /**
     * Each row gets its own listener built with its index, which is the position of its name in
     * levelNames and of its row in levelRows.
     */
    View.OnClickListener levelClickListener(int i) {
        return new LevelItemClickListener(this, i);
    }
	
    
	/**
	 * Guarded by pollStarted so that onCreate followed by onResume starts only one polling thread
	 * per instance.
	 */
	void startPolling() {
		if(pollStarted == false) {
			pollStarted = true;	    			
			new Thread(new EditorPollRunnable(this)).start();
		}
	}
	
	/**
	 * Acts only while Globals.backPressed is set. switchingActivity is set to 1 before finish, so
	 * the onPause that follows treats the close as a move inside the app and leaves music and the
	 * controller running.
	 */
	void returnToMenu() {		
		if(Globals.backPressed) {
			MainMenu.inputDelay = 10;
			Globals.switchingActivity = 1;
			finish();
		}
	}
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        resumed = true;
        pollStarted = false;       
        startPolling();
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // The screen width and height are stored in Globals.screenWidth and Globals.screenHeight, so
        // other code reading those fields gets pixel sizes.
        Globals.screenWidth = screenWidth;
        Globals.screenHeight = screenHeight;        
        levelCount = 0;
        
        // When pageSize is not 20, no views are built and the activity finishes at once.
        if(Globals.pageSize == 20) {
        	
        	// first line holds the number of saved levels, one level name per line follows
            try {
            	FileInputStream fis1 = openFileInput("editor.prk");
                DataInputStream dis1 = new DataInputStream(fis1);
                BufferedReader br1 = new BufferedReader(new InputStreamReader(dis1));
                // If the file is missing or its first line is not a number, the exception is
                // ignored and levelCount stays 0, so only the create row is built.
                levelCount = Integer.parseInt(br1.readLine());
                String strLine;                
                for(int i = 0; i < levelCount; i++) {
                	strLine = br1.readLine();
                	levelNames.add(strLine);
                }
                br1.close();        
                dis1.close();
                fis1.close();
            }
            catch(Exception e) {             	
            }
            
            // requestWindowFeature has to run before setContentView, which is called only at the
            // end of this branch.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        RelativeLayout layout = new RelativeLayout(this);
	        RelativeLayout.LayoutParams ad_params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	        ad_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
	        adView.loadAd(new AdRequest()); 
	        adView.setLayoutParams(ad_params);
	        // The scroll list's ABOVE rule refers to this id, so the list ends where the banner
	        // begins; the two values must change together.
	        adView.setId(10); 
	        layout.addView(adView);
	        
	        ScrollView scroller = new ScrollView(this);
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	        params.addRule(RelativeLayout.ABOVE, 10);
	        scroller.setLayoutParams(params);
	        
	        LinearLayout listLayout = new LinearLayout(this);
	        listLayout.setOrientation(LinearLayout.VERTICAL);
	        listLayout.setLayoutParams(params);	        
	        
	        LinearLayout[] levelRows = new LinearLayout[levelCount];
 	        TextView[] levelTexts = new TextView[levelCount];
 	        
 	        LinearLayout newLevelRow = new LinearLayout(this);
 	        newLevelRow.setOrientation(LinearLayout.HORIZONTAL);
 			// On a 480 px wide screen a row is 480 * 70 / 800 = 42 px high with 24 px side
 			// margins, and the text size is 21. The vertical margins stay a fixed 10 px.
 			LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(screenWidth * 70/800.0f));
	        param0.setMargins((int)(screenWidth * 40/800.0f), 10, (int)(screenWidth * 40/800.0f), 10);
	        newLevelRow.setLayoutParams(param0);
	        newLevelRow.setBackgroundResource(R.drawable.level_style_uncomplete);
	        TextView newLevelText = new TextView(this);
	        newLevelText.setText("Create New Level");
	        newLevelText.setTextColor(Color.BLACK);
	        // setTextSize with one value takes scaled pixels, so the text follows the user's font
	        // scale while row height is in raw pixels.
	        newLevelText.setTextSize((int)(screenWidth * 35/800.0f));
	        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(screenWidth * 70/800.0f));
	        newLevelText.setLayoutParams(params0);
	        newLevelRow.addView(newLevelText);
	        listLayout.addView(newLevelRow);
	        
	        // The create row is added to listLayout first, so saved level i ends up as child i +
	        // 1.
	        newLevelRow.setOnClickListener(new NewLevelListener(this));
 	        
 	        for(int i = 0; i < levelCount; i++) {
 	        	
 	        	levelRows[i] = new LinearLayout(this);
 	 	        levelRows[i].setOrientation(LinearLayout.HORIZONTAL);
 	 			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(screenWidth * 70/800.0f));
 		        param.setMargins((int)(screenWidth * 40/800.0f), 10, (int)(screenWidth * 40/800.0f), 10);
 		        levelRows[i].setLayoutParams(param);
 		        levelRows[i].setBackgroundResource(R.drawable.level_style_complete);
 		        levelTexts[i] = new TextView(this);
 		        levelTexts[i].setText(levelNames.get(i));
 		        levelTexts[i].setTextColor(Color.BLACK);
 		        levelTexts[i].setTextSize((int)(screenWidth * 35/800.0f));
 		        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(screenWidth * 70/800.0f));
 		        levelTexts[i].setLayoutParams(params2);
 		        levelRows[i].addView(levelTexts[i]);
 		        listLayout.addView(levelRows[i]);
 		        
 		        levelRows[i].setOnClickListener(levelClickListener(i));
 		        
 	        }
 	        
 	        // A ScrollView holds only one direct child, so every row lives inside listLayout.
 	        scroller.removeAllViews();
	        scroller.addView(listLayout);	        
	        layout.setBackgroundResource(R.drawable.background);   	        
	        layout.addView(scroller);	            
	        setContentView(layout);        	
        }
        
        else {      	
        	finish();
        }       
        
    }
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {     
    	// Back is consumed on press so the default back handling does not close the screen; the
    	// close happens on release in onKeyUp.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {   	    	 
    		return true;
	      }
		return super.onKeyDown(keyCode, event);      
    }
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {     
    	if (keyCode == KeyEvent.KEYCODE_BACK) {   	    	 
    		Globals.switchingActivity = 1;
			finish();
	      }	  		
		else {
			// Other keys on release are passed to super.onKeyUp.
			return super.onKeyUp(keyCode, event);      
		}
		return true;
    }
		
	/**
	 * switchingActivity 1 marks a navigation inside the app. When it is 0 the pause means leaving the
	 * app, so the controller and music are paused as well. It is reset to 0 after every pause.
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
        // The controller and music restart on every resume, whether or not the last pause stopped
        // them. Any exception from the player, including a null player, is ignored.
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
