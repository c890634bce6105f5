package com.google.ads;

/**
 * Stand-in for the ad SDK's banner size (ads are not served here). b is BANNER under the
 * obfuscated name that some callers use.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize b = BANNER;

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
