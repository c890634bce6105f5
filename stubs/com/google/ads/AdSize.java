package com.google.ads;

/**
 * Stand-in for the ad SDK's banner size (ads are not served here).
 */
public class AdSize {
	/**
	 * Height only here; the SDK's BANNER is 320 by 50.
	 */
	public static final AdSize BANNER = new AdSize(50);

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
