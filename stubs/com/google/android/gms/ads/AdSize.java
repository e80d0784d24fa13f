// Stand-in for the ad service's banner size: the ad service cannot be had here and is not rebuilt.
// Only the one size that MainActivity asks for exists.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
