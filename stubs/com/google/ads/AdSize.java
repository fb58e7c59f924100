// Stand-in for the ad SDK's banner size: only the size the activities ask for.
package com.google.ads;

public class AdSize
{
	/**
	 * This BANNER has no width or height, unlike the SDK's 320×50.
	 */
	public static final AdSize BANNER = new AdSize();
}
