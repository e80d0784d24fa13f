/*
 * Click handler that opens MainActivity with extra "idtf" set to "3", then finishes the
 * FirstActivity it was built with, removing it from the back stack.
 */
package com.valraria.collection6144;

import android.content.Intent;
import android.view.View;

final class ModeThreeListener implements View.OnClickListener {
	final FirstActivity activity;

	ModeThreeListener(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("idtf", "3");
		activity.startActivity(intent);
		activity.finish();
	}
}
