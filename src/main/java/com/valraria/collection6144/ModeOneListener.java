/*
 * Click handler that opens MainActivity with extra "idtf" set to "1", then finishes the
 * FirstActivity it was built with, removing it from the back stack.
 */
package com.valraria.collection6144;

import android.content.Intent;
import android.view.View;

final class ModeOneListener implements View.OnClickListener {
	final FirstActivity activity;

	ModeOneListener(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("idtf", "1");
		activity.startActivity(intent);
		activity.finish();
	}
}
