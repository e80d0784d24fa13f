/*
 * Checks the menu screen as the launcher starts it. The launcher class is looked up from the
 * package manager's launch intent, not named in the code. The test builds a fresh menu for each
 * mode and presses that mode's button. The intent the menu started must target MainActivity and
 * carry the mode as a string extra, and the menu must be finishing. The game screen built from
 * that intent must hold the board class listed in AppDriver.BOARDS. A second test presses the rate
 * button, first with no app that handles market links and then with one registered.
 */
package com.valraria.collection6144;

import static com.valraria.collection6144.AppDriver.BOARDS;
import static com.valraria.collection6144.AppDriver.BUTTONS;
import static com.valraria.collection6144.AppDriver.board;
import static com.valraria.collection6144.AppDriver.context;
import static com.valraria.collection6144.AppDriver.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The menu screen, started as the launcher starts it. Running this test is also how the app is started here. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void launcherShowsTheMenuAndEachButtonOpensItsMode() throws Exception {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		assertNotNull("the manifest names a launcher activity", launch);
		for (int mode = 1; mode <= 5; mode++) {
			// The manifest decides which activity this is; the test only requires that it is an
			// Activity.
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();
			ViewGroup buttons = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
			// Six children: the five mode buttons and the rate button.
			assertEquals(6, buttons.getChildCount());
			// The labels are printed only on the first pass, since the menu is the same each time.
			if (mode == 1) System.out.println("Menu: " + labels(buttons));

			menu.findViewById(BUTTONS[mode - 1]).performClick();
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			// The mode goes to the game screen as its decimal text, "1" to "5".
			assertEquals(String.valueOf(mode), next.getStringExtra("idtf"));
			assertTrue(menu.isFinishing());

			MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			View board = board(game);
			assertEquals(BOARDS[mode - 1], board.getClass());
			System.out.println("Mode " + mode + ": " + board.getClass().getSimpleName() + " " + Arrays.toString(tiles(board)));
		}
	}

	@Test
	public void rateOpensTheStoreLinkOrShowsTheToast() {
		Activity menu = Robolectric.buildActivity(FirstActivity.class).setup().get();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		// The rate button is the sixth child, index 5.
		View rate = buttons.getChildAt(5);
		rate.performClick();
		// No activity handles market links yet, so the click shows a toast instead.
		assertEquals("Could not open Android market, please install the market app", ShadowToast.getTextOfLatestToast());

		installStore();
		rate.performClick();
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals("market://details?id=com.valraria.collection6144", store.getDataString());
	}

	/** A store app that opens market: links. */
	static void installStore() {
		// The package and class names are arbitrary. Only the filter matters for resolving the
		// rate intent.
		ComponentName store = new ComponentName("store.app", "store.app.Store");
		shadowOf(context().getPackageManager()).addActivityIfNotPresent(store);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		// Implicit activity starts resolve only through filters that list CATEGORY_DEFAULT, so
		// without it the store would not match.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		shadowOf(context().getPackageManager()).addIntentFilterForActivity(store, filter);
	}

	private static String labels(ViewGroup buttons) {
		StringBuilder text = new StringBuilder();
		// Puts each label in brackets, separated by spaces; trim drops the trailing space.
		for (int i = 0; i < buttons.getChildCount(); i++) text.append('[').append(((Button) buttons.getChildAt(i)).getText()).append("] ");
		return text.toString().trim();
	}
}
