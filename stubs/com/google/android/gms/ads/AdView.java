// Stand-in for the ad service's banner view: the ad service cannot be had here and is not rebuilt.
// It fetches no ad; it shows a plain placeholder banner that names the state the activity left it
// in (loaded, resumed, paused, destroyed).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
	}

	public void setAdSize(AdSize size) {
		setHeight((int) (50 * getResources().getDisplayMetrics().density));
	}

	public void setAdUnitId(String id) {
	}

	public void loadAd(AdRequest request) {
		show("loaded");
	}

	public void resume() {
		show("resumed");
	}

	public void pause() {
		show("paused");
	}

	public void destroy() {
		show("destroyed");
	}

	private void show(String state) {
		setText("Ad stand-in: " + state);
	}
}
