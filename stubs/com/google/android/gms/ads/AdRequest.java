// Stand-in for the ad service's request: the ad service cannot be had here and is not rebuilt.
// A request carries nothing; it only lets MainActivity build one and hand it to AdView.loadAd.
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
