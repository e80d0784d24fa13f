/*
 * Covers the game screen's options menu entries that do not depend on the mode, and its banner.
 * Each test opens some mode through the menu with AppDriver.open and then either picks an entry by
 * its title or drives the activity's lifecycle. The banner's text names the last lifecycle call it
 * received.
 */
package com.valraria.collection6144;

import static com.valraria.collection6144.AppDriver.board;
import static com.valraria.collection6144.AppDriver.choose;
import static com.valraria.collection6144.AppDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The game screen's options that do not depend on the mode, and its banner. */
@RunWith(RobolectricTestRunner.class)
public class OptionsAndBannerTest {

	@Test
	public void moreAppsOpensTheStoreSearchOrShowsTheToast() {
		MainActivity game = open(1).get();
		choose(game, R.string.ma);
		// With no app that handles market links, the entry shows a toast.
		assertEquals("Could not open Android market, please install the market app", ShadowToast.getTextOfLatestToast());

		MenuTest.installStore();
		choose(game, R.string.ma);
		// Once a market handler exists, the entry starts a view intent with a market search link.
		assertEquals("market://search?q=pub:WEYE Studio", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void quitClosesTheGameScreen() {
		MainActivity game = open(2).get();
		choose(game, R.string.quit);
		assertTrue(game.isFinishing());
	}

	@Test
	public void bannerSitsUnderTheBoardAndFollowsTheScreen() {
		ActivityController<MainActivity> screen = open(3);
		LinearLayout layout = (LinearLayout) screen.get().findViewById(R.id.linearLayout);
		assertEquals(board(screen.get()), layout.getChildAt(0));
		// The banner is the layout's second child, directly under the board, and is read as a
		// TextView for its text.
		TextView banner = (AdView) layout.getChildAt(1);
		// Setup runs through resume, and the resume call overwrites the text set when the ad was
		// loaded.
		assertEquals("Ad stand-in: resumed", banner.getText());
		screen.pause();
		assertEquals("Ad stand-in: paused", banner.getText());
		screen.resume();
		assertEquals("Ad stand-in: resumed", banner.getText());
		screen.pause().stop().destroy();
		assertEquals("Ad stand-in: destroyed", banner.getText());
	}

	@Test
	@Config(qualifiers = "w300dp-h360dp")
	public void smallScreenHasNoBanner() {
		ActivityController<MainActivity> screen = open(4);
		assertEquals(1, ((LinearLayout) screen.get().findViewById(R.id.linearLayout)).getChildCount());
		screen.pause().stop().destroy();
	}
}
