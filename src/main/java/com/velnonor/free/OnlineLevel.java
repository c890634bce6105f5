/*
 * Shows one page of online levels fetched from a web script and lets the player move through them
 * by touch or with the controller flags kept in GameState. onCreate loads or creates a stored
 * player id, asks for up to GameState.pageSize rows, and builds one row view per level plus
 * optional Previous Page and Next Page rows. handleInput turns the shared pressed flags into
 * highlight, paging and level-choice actions. Paging restarts this activity with
 * GameState.pageStart moved by 20, and picking a level fills GameState and opens OnlineSelect.
 * Setting switchingActivity before each of its own transitions tells onPause that the app is not
 * leaving the foreground.
 */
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
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.UUID;

public class OnlineLevel extends Activity {
	/**
	 * Public so other screens can set it; OnlinePause writes 10 here when the player backs out.
	 */
	public static int inputDelay;
	/**
	 * selectedIndex counts over the visible list. With a previous-page row that row is 0, level k
	 * sits at k + hasPrevPage, and the next-page row, if any, is last at levelCount + hasPrevPage.
	 * A value of -1 means nothing is highlighted. hasPrevPage and hasNextPage are 0 or 1 so they
	 * can be added into these offsets, and a listCurrent of 0 makes onResume reload the list.
	 */
	int selectedIndex, levelCount, hasPrevPage, hasNextPage, listCurrent;
	int screenWidth, screenHeight;
	/**
	 * scrolling and selectPending make a held button act once: each is set when a press is handled
	 * and cleared only after the matching buttons are released. pollStarted keeps startPolling
	 * from launching a second thread.
	 */
	boolean pollStarted, selectPending, resumed, scrolling;
	
	
	/**
	 * Appends param as a query string to scriptUrl and reads the whole response into memory in
	 * chunks of up to 10000 bytes. It returns the body trimmed and decoded with the platform
	 * charset. Any exception while connecting or reading yields the literal "ERROR", so callers
	 * must treat both that value and an empty body as failure.
	 */
	public static String fetchUrl(String param) {
		URL url;
		HttpURLConnection hConn;
		DataInputStream dis = null;
		int nBytes;
		byte buffer[] = new byte[10000];
		String result = new String("");
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		
		try {
			url = new URL(scriptUrl + "?" + param);
			hConn = (HttpURLConnection) url.openConnection();
			
			hConn.setDoInput(true);
			hConn.setDoOutput(true); 
			hConn.setUseCaches(false);
			
			dis = new DataInputStream(hConn.getInputStream());
			do {
				Arrays.fill(buffer, (byte) 0);
				
				nBytes = dis.read(buffer); 
				
				// read returns -1 only at the end of the stream, and only the nBytes actually read
				// are copied.
				if(nBytes != -1) received.write(buffer, 0, nBytes);
			}
			while(nBytes != -1);
			result = received.toString().trim();
		}
		catch(Exception e) {
			return "ERROR"; 
		}
		
		// Reached only after a successful read, so dis is non-null here; close failures are
		// ignored.
		try{ dis.close(); } catch(Exception e) {}
		
		return result;
	}

	
	/**
	 * Returns an empty string when the row has fewer comma-separated fields than asked for, so a
	 * short row still renders; for example "7,Lot" gives "" for index 3.
	 */
	private static String field(String[] data, int index) {
		return index < data.length ? data[index] : "";
	}
	
	
	/**
	 * Each level row's listener carries its slot q, which is the level position without the
	 * previous-page offset.
	 */
	View.OnClickListener makeRowListener(final int row) {
		return new LevelSelectClickListener(this, row);
	}
	
	
	/**
	 * onCreate and onResume both call this, but the thread is launched only while pollStarted is
	 * still false, so the later call does nothing.
	 */
	void startPolling() {
		if(!pollStarted) {
			pollStarted = true;
			new Thread(new LevelLoopRunnable(this)).start();
		}
	}
	
	
	static String scriptUrl = "http://levels.example/parking/script2.php";
	String googleId;
    String[] levelRows;
    /**
     * Slots 0 to 19 hold level rows, since pageSize must be 20. Slot 23 holds the Previous Page
     * row and slot 24 the Next Page row.
     */
    LinearLayout[] rowLayouts = new LinearLayout[25];
    TextView[] rowLabels = new TextView[25];
    com.google.ads.AdView adView;
    ScrollView scrollView;
    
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
			// Moves down only while below the last index, levelCount - 1 + hasPrevPage +
			// hasNextPage; for example 20 levels with both page rows give a last index of 21.
			if(selectedIndex < levelCount - 1 + hasPrevPage + hasNextPage) {
				scrolling = true;
				selectedIndex++;
				
				boolean handled = false;
				
				// prev page
				if(selectedIndex == 0 && hasPrevPage == 1) {
					rowLayouts[23].setAlpha((float) 0.7);
					rowLayouts[0].setAlpha(1);
					handled = true;
				}
				// next page
				if(selectedIndex == levelCount - 1 + hasPrevPage + hasNextPage && hasNextPage == 1) {
					rowLayouts[19].setAlpha(1);
					rowLayouts[24].setAlpha((float) 0.7);
					handled = true;
				}
				
				// With a previous-page row, moving from 1 to 2 resets slot 0 and highlights slot
				// 1, and slot 23 is reset in case it was the row just left. Without that row,
				// moving from -1 to 0 only highlights slot 0, because no earlier level row exists.
				if(!handled) {
					if(hasPrevPage == 1) rowLayouts[23].setAlpha(1);
					if(selectedIndex >= hasPrevPage + 1) rowLayouts[selectedIndex - hasPrevPage - 1].setAlpha(1);
					rowLayouts[selectedIndex - hasPrevPage].setAlpha((float) 0.7);
					
					// Once past the first two entries the scroll view follows the selection;
					// posting queues the runnable to run on the UI thread.
					if(selectedIndex > 1) scrollView.post(new ScrollLevelRunnable(this));
				}
			}
		}
		if(GameState.upPressed && !scrolling) {
			if(selectedIndex > 0) {
				selectedIndex--;
				scrolling = true;
				
				boolean handled = false;
				
				// prev page
				if(selectedIndex == 0 && hasPrevPage == 1) {
					rowLayouts[23].setAlpha((float) 0.7);
					rowLayouts[0].setAlpha(1);
					handled = true;
				}
				// next page
				if(selectedIndex == levelCount - 2 + hasPrevPage + hasNextPage && hasNextPage == 1) {
					rowLayouts[19].setAlpha((float) 0.7);
					rowLayouts[24].setAlpha(1);
					handled = true;
				}
				
				// Otherwise the row just left, one slot higher, is reset and the new one is
				// highlighted; for example, without a previous-page row, going from 3 to 2 resets
				// slot 3 and highlights slot 2.
				if(!handled) {
					rowLayouts[selectedIndex - hasPrevPage + 1].setAlpha(1);
					rowLayouts[selectedIndex - hasPrevPage].setAlpha((float) 0.7);
					
					if(selectedIndex > 1) scrollView.post(new ScrollLevelRefreshRunnable(this));
				}
			}
		}
		if(GameState.selectPressed && !selectPending) {
			// A value of -1 means nothing is highlighted yet, so select has no effect until the
			// player has moved.
			if(selectedIndex >= 0) {
				selectPending = true;
				
				boolean handled = false;
				
				
				// prev page
				if(selectedIndex == 0 && hasPrevPage == 1) {
					// Paging recreates this activity, and its onCreate requests the list again
					// from the new pageStart; for example 40 becomes 20.
					GameState.pageStart -= 20;
					GameState.switchingActivity = 1;
					finish();
					startActivity(new Intent(this, OnlineLevel.class));
					handled = true;
				}
				// next page
				if(selectedIndex == levelCount - 1 + hasPrevPage + hasNextPage && hasNextPage == 1) {
					GameState.pageStart += 20;
					GameState.switchingActivity = 1;
					finish();
					startActivity(new Intent(this, OnlineLevel.class));
					handled = true;
				}
				
				// A level row needs at least five fields, with field 0 a number and field 4 at
				// least four characters long. Fields 1 and 3 form the title, and field 4 is cut to
				// its first four characters as the rating, so "4.2500" is stored as "4.25". Rows
				// that fail any check are ignored.
				if(!handled && selectedIndex - hasPrevPage < levelRows.length) {
					String[] levelData = levelRows[selectedIndex - hasPrevPage].split(",");
					if(levelData.length >= 5 && levelData[4].length() >= 4) {
						boolean validLevel = true;
						int levelNumber = 0;
						try {
							levelNumber = Integer.parseInt(levelData[0]);
						}
						catch(NumberFormatException e) {
							validLevel = false;
						}
						
						if(validLevel) {
							//level select screen here
							GameState.switchingActivity = 1;
							GameState.levelTitle = levelData[1] + " by " + levelData[3];
							GameState.currentLevel = levelNumber;
							levelData[4] = levelData[4].substring(0, 4);
							GameState.levelRating = levelData[4];
							// listCurrent 0 makes onResume fetch the list again when the player
							// returns from OnlineSelect, so row colours and labels are refreshed.
							// This activity is not finished, so it stays underneath.
							listCurrent = 0;
							startActivity(new Intent(this, OnlineSelect.class));
						}
					}
				}
				
			}
		}
		
		if(GameState.backPressed) {
			MainMenu.inputDelay = 10;
			// switchingActivity 1 marks this finish as an in-app transition, so onPause keeps the
			// music and controller running.
			GameState.switchingActivity = 1;
			finish();
		}
	}
	
	
	// event functions
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    System.gc();
	    // Starts at 1 because the list is fetched below, so the onResume that follows creation
	    // must not fetch it again.
	    listCurrent = 1;
	    selectedIndex = -1;
	    levelCount = 0;
	    hasPrevPage = 0;
	    hasNextPage = 0;
	    resumed = true;
	    pollStarted = false;
	    startPolling();
	    
	    // The row slots and paging by 20 assume a page size of exactly 20, so any other size
	    // closes the screen at once.
	    if(GameState.pageSize != 20) {
	    	finish();
	    }
	    else {
	    	
	    	// read ID from file
	    	if (android.os.Build.VERSION.SDK_INT > 9) {
	    	      android.os.StrictMode.ThreadPolicy policy = 
	    	        new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
	    	      android.os.StrictMode.setThreadPolicy(policy);
	    	    }
	    	
	    	// The player id is the first line of the private file online.prk. If that file cannot
	    	// be opened or read, a random UUID is made and saved for later launches; a failure to
	    	// save is ignored, which leaves the id in memory for this run only.
	    	try {  
		    	FileInputStream fis = openFileInput("online.prk");
				DataInputStream dataIn = new DataInputStream(fis);
				
				BufferedReader in = new BufferedReader(new InputStreamReader(dataIn));
				googleId = in.readLine();
				GameState.googleId = googleId;
				
				in.close();
				dataIn.close();
				fis.close();
	    	}
	    	catch(Exception e) {
	    		// generate and save id
	    		try {
	    			googleId = UUID.randomUUID().toString();
	    			GameState.googleId = googleId;
					OutputStreamWriter writer = new OutputStreamWriter(openFileOutput("online.prk", MODE_PRIVATE));
					writer.write(googleId + "\n");
					writer.write(" ");
					writer.close();
				} catch(Exception e1) {}
	    	}
	    	
	    	// Asks for pageSize rows starting at pageStart in the chosen sort order for this id.
	    	// The response is a ';'-separated list of rows, each a ','-separated list of fields.
	    	String levelRowString = fetchUrl("action=levels_list&sort=" + GameState.sortOrder + "&start_index=" + Integer.toString(GameState.pageStart)
					+ "&count=" + Integer.toString(GameState.pageSize) + "&google_id=" + googleId);
	    
		    levelRows = levelRowString.split(";");
		    // Rows beyond the page size are dropped so indexes stay within slots 0 to 19. An empty
		    // or "ERROR" response still splits into one element.
		    if(levelRows.length > GameState.pageSize) levelRows = Arrays.copyOf(levelRows, GameState.pageSize);
		    	
		    
		    Display display = this.getWindowManager().getDefaultDisplay();
		    screenWidth = display.getWidth();
		    screenHeight = display.getHeight();
		    
		    // share the screen size with the other screens
		    GameState.screenWidth = screenWidth;
		    GameState.screenHeight = screenHeight;
		    
		    // Window features must be requested before setContentView, or Android throws.
		    requestWindowFeature(Window.FEATURE_NO_TITLE); 
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    
		    setContentView(R.layout.online);
		    scrollView = (ScrollView) findViewById(R.id.online_scroll);
		    
		    adView = (AdView) this.findViewById(R.id.adView_onl);
		    adView.loadAd(new AdRequest());
		    
		    // set up sort buttons
		    ((TextView) findViewById(R.id.onl_sort_alp)).setOnClickListener(new MyLevelsClickListener(this));
		    ((TextView) findViewById(R.id.onl_sort_new)).setOnClickListener(new DateSortClickListener(this));
		    ((TextView) findViewById(R.id.onl_sort_best)).setOnClickListener(new MarkSortClickListener(this));
		    
		    LinearLayout container = (LinearLayout) findViewById(R.id.online_list);
		    
		    // Any page after the first gets a Previous Page row at the top. Sizes scale from an
		    // 800-pixel-wide design, so a screen 1280 pixels wide gives a 96-pixel row with
		    // 64-pixel side margins.
		    if(GameState.pageStart > 0) {
		    	hasPrevPage = 1;
		    	rowLayouts[23] = new LinearLayout(this);
		    	rowLayouts[23].setOrientation(LinearLayout.HORIZONTAL);
		    	LayoutParams rowLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, (int)(60 * screenWidth / 800.0F));
		    	rowLayoutParams.setMargins((int)(40 * screenWidth / 800.0F), 10, (int)(40 * screenWidth / 800.0F), 10);
		    	rowLayouts[23].setLayoutParams(rowLayoutParams);
		    	rowLayouts[23].setBackgroundResource(R.drawable.level_style_complete);
		    	rowLabels[23] = new TextView(this);
		    	rowLabels[23].setText("Previous Page");
		    	rowLabels[23].setTextColor(Color.BLACK);
		    	rowLabels[23].setTextSize(25);
		    	LayoutParams rowTextParams = new LayoutParams(LayoutParams.FILL_PARENT, (int)(60 * screenWidth / 800.0F));
		    	rowLabels[23].setLayoutParams(rowTextParams);
		    	rowLayouts[23].addView(rowLabels[23]);
		    	container.addView(rowLayouts[23]);
		    	
		    	rowLayouts[23].setOnClickListener(new PreviousPageClickListener(this));
		    }
		    
		    // Level rows are built only for a real response; otherwise levelCount stays 0, which
		    // keeps controller movement off the level slots.
		    if(levelRowString.length() > 0 && !levelRowString.equals("ERROR")) {
			    levelCount = levelRows.length;
			    
			    for(int q = 0; q < levelRows.length; q++) {
			    	String[] levelData = levelRows[q].split(",");
			    	rowLayouts[q] = new LinearLayout(this);
			    	rowLayouts[q].setOrientation(LinearLayout.HORIZONTAL);
			    	LayoutParams rowLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, (int)(60 * screenWidth / 800.0F));
			    	rowLayoutParams.setMargins((int)(40 * screenWidth / 800.0F), 10, (int)(40 * screenWidth / 800.0F), 10);
			    	rowLayouts[q].setLayoutParams(rowLayoutParams);
			    	// set completed or uncompleted
			    	if(levelData.length == 6) rowLayouts[q].setBackgroundResource(R.drawable.level_style_complete);
			    	if(levelData.length == 5) rowLayouts[q].setBackgroundResource(R.drawable.level_style_uncomplete);
			    	
			        rowLabels[q] = new TextView(this);
			        rowLabels[q].setText(field(levelData, 0) + '.' + field(levelData, 1) + " by " + field(levelData, 3));
			        rowLabels[q].setTextColor(Color.BLACK);
			        // setTextSize takes scaled pixels, so dividing by scaledDensity makes the text
			        // 40/800 of the screen width in real pixels; for example, width 800 and
			        // scaledDensity 2 give 20sp, drawn as 40 pixels.
			        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
			        rowLabels[q].setTextSize((int)(40 * screenWidth / 800.0F / scaledDensity));
			        LayoutParams rowTextParams = new LayoutParams(LayoutParams.FILL_PARENT, (int)(60 * screenWidth / 800.0F));
			        rowLabels[q].setLayoutParams(rowTextParams);
			        rowLayouts[q].addView(rowLabels[q]);
			        container.addView(rowLayouts[q]);
			        
			        rowLayouts[q].setOnClickListener(makeRowListener(q));
			    }
		    }

		    // A Next Page row goes in slot 24 whenever exactly pageSize rows came back, even if no
		    // further levels exist.
		    if(levelRows.length == GameState.pageSize) {
		    	hasNextPage = 1;
		    	rowLayouts[24] = new LinearLayout(this);
		    	rowLayouts[24].setOrientation(LinearLayout.HORIZONTAL);
		    	LayoutParams rowLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, (int)(60 * screenWidth / 800.0F));
		    	rowLayoutParams.setMargins((int)(40 * screenWidth / 800.0F), 10, (int)(40 * screenWidth / 800.0F), 10);
		    	rowLayouts[24].setLayoutParams(rowLayoutParams);
		    	rowLayouts[24].setBackgroundResource(R.drawable.level_style_complete);
		    	rowLabels[24] = new TextView(this);
		    	rowLabels[24].setText("Next Page");
		    	rowLabels[24].setTextColor(Color.BLACK);
		    	rowLabels[24].setTextSize(25);
		    	LayoutParams rowTextParams = new LayoutParams(LayoutParams.FILL_PARENT, (int)(60 * screenWidth / 800.0F));
		    	rowLabels[24].setLayoutParams(rowTextParams);
		    	rowLayouts[24].addView(rowLabels[24]);
		    	container.addView(rowLayouts[24]);
		    	
		    	rowLayouts[24].setOnClickListener(new NextPageClickListener(this));
		    }

	    }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is swallowed on key down and acted on in onKeyUp, so one press finishes the screen
	    // once.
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
    	
    	System.gc();
    	
    	resumed = false;
    	
    	// switchingActivity is 0 only when this pause was not caused by one of the app's own
    	// screen changes, so only then are the foreground flag, controller and music paused. The
    	// flag is then reset so the next pause is judged afresh.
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
        
        // After a return from OnlineSelect the page is fetched again, and the existing row views
        // are only recoloured and relabelled; no rows are added or removed, and slots without
        // views are skipped. listCurrent stays 0, so every later resume repeats the fetch.
        if(listCurrent == 0) {
        	String levelRowString = fetchUrl("action=levels_list&sort=" + GameState.sortOrder + "&start_index=" + Integer.toString(GameState.pageStart)
					+ "&count=" + Integer.toString(GameState.pageSize) + "&google_id=" + googleId);
        
        	// finish does not end this method; a failed response then splits into one entry, and
        	// the same check below skips the update loop.
        	if(levelRowString.equals("ERROR") || levelRowString.length() == 0) {
    			// error popup
    			Toast.makeText(this, "Error: No active internet connection found", Toast.LENGTH_LONG).show();
    			finish();
    		}
        
        
	        levelRows = levelRowString.split(";");
	        if(levelRows.length > GameState.pageSize) levelRows = Arrays.copyOf(levelRows, GameState.pageSize);
	        
	        
	        if(levelRowString.length() > 0 && !levelRowString.equals("ERROR")) {
	        	for(int q = 0; q < levelRows.length; q++) {
	        		if(rowLayouts[q] == null || rowLabels[q] == null) continue;
	            	String[] levelData = levelRows[q].split(",");
	            	// set completed or uncompleted
	            	if(levelData.length == 6) rowLayouts[q].setBackgroundResource(R.drawable.level_style_complete);
	            	if(levelData.length == 5) rowLayouts[q].setBackgroundResource(R.drawable.level_style_uncomplete);
	            	
	                rowLabels[q].setText(field(levelData, 0) + '.' + field(levelData, 1) + " by " + field(levelData, 3));
	            }
	        }
        }
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    }
}
