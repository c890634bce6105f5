package com.google.ads;

/**
 * Stand-in for the ad SDK's request (ads are not served here).
 */
public class AdRequest {
	public AdRequest() {
	}
}
