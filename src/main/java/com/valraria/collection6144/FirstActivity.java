/*
 * Builds a menu screen with five buttons, each given its own listener object built with this
 * activity, and offers a rating handler that opens this app's store page through a market URI,
 * falling back to a toast when no installed app can handle that link.
 */
package com.valraria.collection6144;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class FirstActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_activity);

		Button button = findViewById(R.id.button1);
		button.setOnClickListener(new ModeOneListener(this));

		button = findViewById(R.id.button2);
		button.setOnClickListener(new ModeTwoListener(this));

		button = findViewById(R.id.button3);
		button.setOnClickListener(new ModeThreeListener(this));

		button = findViewById(R.id.button4);
		button.setOnClickListener(new ModeFourListener(this));
		
		button = findViewById(R.id.button5);
		button.setOnClickListener(new ModeFiveListener(this));
	}

	public void rating(View view) {
		Intent rate = new Intent(Intent.ACTION_VIEW);
		rate.setData(Uri.parse("market://details?id="
				+ "com.valraria.collection6144"));
		// Checking for a matching activity first matters because startActivity throws
		// ActivityNotFoundException when no installed app resolves the market URI.
		if (getPackageManager().queryIntentActivities(rate, 0).size() > 0) {
			startActivity(rate);
		} else {
			Toast.makeText(getApplicationContext(),
					"Could not open Android market, please install the market app",
					Toast.LENGTH_LONG).show();
		}

	}

}
