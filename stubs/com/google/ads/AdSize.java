package com.google.ads;

/**
 * Stand-in for the ad SDK's banner size (ads are not served here). b is BANNER under the
 * obfuscated name that some callers use.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(50);
	public static final AdSize b = BANNER;

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
