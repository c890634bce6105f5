package com.bda.controller;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the MOGA controller SDK (a device is not rebuilt here). It reports no controller
 * connected and nothing pressed unless a test's own call sets its state with setState, setKeyCode
 * or setAxisValue. getKeyCode answers ACTION_DOWN (0) for a pressed key, ACTION_UP (1) otherwise.
 */
public class Controller {
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;

	private final Map<Integer, Integer> states = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> keys = new HashMap<Integer, Integer>();
	private final Map<Integer, Float> axes = new HashMap<Integer, Float>();
	private boolean initialized;

	private Controller() {
	}

	public static Controller getInstance(Context context) {
		return new Controller();
	}

	public boolean init() {
		initialized = true;
		return true;
	}

	public void exit() {
		initialized = false;
	}

	/** Nothing to pause: no service is bound. */
	public void onPause() {
	}

	/** Nothing to resume: no service is bound. */
	public void onResume() {
	}

	public int getState(int state) {
		if (!initialized) return 0;
		Integer value = states.get(state);
		return value == null ? 0 : value;
	}

	public int getKeyCode(int keyCode) {
		Integer value = keys.get(keyCode);
		return value == null ? ACTION_UP : value;
	}

	public float getAxisValue(int axis) {
		Float value = axes.get(axis);
		return value == null ? 0.0f : value;
	}

	/** For tests: sets a state (1 = connection, 4 = product version). */
	public void setState(int state, int value) {
		states.put(state, value);
	}

	/** For tests: presses (ACTION_DOWN) or releases (ACTION_UP) a key. */
	public void setKeyCode(int keyCode, int action) {
		keys.put(keyCode, action);
	}

	/** For tests: moves an axis. */
	public void setAxisValue(int axis, float value) {
		axes.put(axis, value);
	}
}
