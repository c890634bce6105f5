/*
 * Holds the game's shared state as public static fields that screens and listeners read and write
 * directly. Listeners set switchingActivity to 1 before swapping screens and reset the wheel and
 * car inputs when they leave a level. Level progress is kept in the location star and time arrays,
 * which are saved to settings.prk.
 */
package com.velnonor.free;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;

import com.bda.controller.Controller;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends Activity 
{	
	public static LevelGrid levelGrid = new LevelGrid();
	public static LevelState playerCar = new LevelState();
	public static Car[] gameObjects = new Car[100];
	/**
	 * World times 100 plus level number, e.g. 214 is world 2, level 14; NextLevelListener advances
	 * it and builds the raw resource name from it.
	 */
	public static int currentLevel;
	public static float leftStickX;
	public static float leftStickY;
	public static float rightStickX;
	public static float rightStickY;
	public static int carCount;
 	public static int tileCount;
 	public static int selectionMode;
	public static float wheelTouchAngle = 0;
	public static float wheelRotation = 0;
	public static int selectionIndex;
	public static int screenWidth = 0;
	public static int bannerFrames;
	public static int pageStart;
	public static int pageSize;
	public static int frameCount;
	public static int screenHeight = 0;
	public static int gameObjectCount = 0;
	/**
	 * Set to 1 before a screen swap by the exit, replay, reset, delete and edit listeners.
	 */
	public static int switchingActivity = 0;
	public static int menuState = 0;
	public static int cameraX = 0;
	/**
	 * 0 after a full reset, an exit or a move to the next level; 1 when a paused level is resumed.
	 */
	public static int playPhase = 0;
	/**
	 * Put back to 3 on exit, replay, reset and next level.
	 */
	public static int livesRemaining = 3;
	public static int gameOverFrames = 0;
	public static boolean gameOver = false;
	public static boolean isPaused = false;
	public static boolean showClock = true;
	public static boolean showLevelMessage = false;
	public static long lastActionTime = 0;
	/**
	 * Zeroed whenever a level starts afresh; the resume path leaves it as it is.
	 */
	public static long startTime = 0;
	public static long lastHitTime = 0;
	/**
	 * Name of the level the editor opens; "-" marks a new level.
	 */
	public static String editorLevelName;
	/**
	 * Sent with each server request made by the username handlers and stored as the first line of
	 * online.prk.
	 */
	public static String googleId;
	public static String sortOrder;
	public static String levelTitle;
	public static String levelRating;
	/**
	 * Each array has 100 slots, but the settings writers save only the first 50.
	 */
	public static int[] location1Stars = new int[100];
	public static int[] location2Stars = new int[100];
	public static int[] location3Stars = new int[100];
	public static int[] location4Stars = new int[100];
	public static int[] location1Times = new int[100];
	public static int[] location2Times = new int[100];
	public static int[] location3Times = new int[100];
	/**
	 * location4Times is the last block saved in settings.prk.
	 */
	public static int[] location4Times = new int[100];
	public static int toolbarMenu;
	/**
	 * 1 for tilt or 2 for wheel, stored as the first line of settings.prk.
	 */
	public static int controlMode;
	public static int offerWallCountdown;
	public static int paintButton;
	/**
	 * Raw resource id looked up by name, e.g. level 115 looks up raw/level115; getIdentifier gives
	 * 0 if no such resource exists.
	 */
	public static int levelResId;
	/**
	 * Saved as 0 or 1 on the second line of settings.prk.
	 */
	public static boolean musicOn;
	public static boolean testDriving = false;
	public static boolean completedSinceEdit = false;
	public static boolean clockStarted = false;
	public static boolean editorOpen = false;
	public static boolean tutorialShown = false;
	public static boolean vibrationEnabled = false;
	public static boolean controllerConnected = false;
	public static boolean levelLoaded = false;
	public static boolean editorTestMode = false;
	public static boolean onlineMode = false;
	public static boolean replayMode = false;
	public static boolean timerRunning = false;
	public static boolean carCrashed = false;
	public static boolean carParked = false;
	public static boolean touchDown = false;
	public static boolean dialogShown = false;
	public static boolean exitRequested = false;
	public static List<Car> activeObjects = new ArrayList<Car>();
	public static Car[] objectPool = new Car[500];
	public static Car carTemplate = new Car();
	public static List<Vehicle> tileList = new ArrayList<Vehicle>();
	public static Vehicle[] tilePool = new Vehicle[500];
	public static Vehicle tileTemplate = new Vehicle();		
	/**
	 * Created when the class is first loaded, so it is bound to the looper of the thread that
	 * first touches GameActivity.
	 */
	public static Handler uiHandler = new Handler();
	public static MediaPlayer musicPlayer;
	public static Controller gameController = null;
	/**
	 * Controller input, written only by MainMenu.readController() and read by every screen.
	 */
	public static boolean selectPressed = false;
	public static boolean backPressed = false;
	public static boolean upPressed = false;
	public static boolean downPressed = false;
	public static boolean dpadLeft = false;
	public static boolean dpadRight = false;
	public static boolean buttonX = false;
	public static boolean buttonY = false;
	public static boolean buttonStart = false;
	public static boolean mogaButtonSelect = false;
	public static boolean controllerWasConnected = false;
	/**
	 * True while a screen of the app is in the foreground; the controller poll thread stops when it is false.
	 */
	public static boolean appInForeground = false;
	public static boolean syncStarted = false;
	public static int prevPathX;
	public static int prevPathY;
}
