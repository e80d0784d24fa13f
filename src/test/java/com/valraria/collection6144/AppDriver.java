package com.valraria.collection6144;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/** Drives the app as a user does: the menu's buttons, touches on the board, the options menu. */
final class AppDriver {
	static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
	static final String[] PREFS = {"best6144", "bestf6144", "besth6144", "bestb6144", "bestalpha6144"};
	static final Class<?>[] BOARDS = {GameView3.class, GameView2.class, BoardView.class, GameView.class,
			Game2048View.class};
	static final int[] TOP_TILE = {6144, 6144, 6144, 6144, 100663296};

	private AppDriver() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Writes a saved game for the mode, as the game screen itself would have left it. */
	static void saveBoard(int mode, int score, int... tiles) {
		SharedPreferences.Editor editor = context().getSharedPreferences(PREFS[mode - 1], 0).edit().clear();
		editor.putInt("Score", score);
		for (int i = 0; i < tiles.length; i++) editor.putInt("Tile" + i, tiles[i]);
		editor.commit();
	}

	static int saved(int mode, String key) {
		return context().getSharedPreferences(PREFS[mode - 1], 0).getInt(key, -1);
	}

	/** Opens the menu from its launcher intent and presses mode button N. */
	static ActivityController<MainActivity> open(int mode) {
		FirstActivity menu = Robolectric.buildActivity(FirstActivity.class).setup().get();
		menu.findViewById(BUTTONS[mode - 1]).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	/** Picks the options menu entry with that title, as a user does. */
	static void choose(MainActivity activity, int title) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().equals(activity.getString(title))) {
				activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item.getItemId(), 0);
				return;
			}
		}
		throw new AssertionError("no menu entry " + activity.getString(title));
	}

	static View board(MainActivity activity) {
		return ((LinearLayout) activity.findViewById(R.id.linearLayout)).getChildAt(0);
	}

	static int[] tiles(View board) {
		Tile[] tiles = (Tile[]) get(board, "tiles");
		int[] values = new int[16];
		for (int i = 0; i < 16; i++) values[i] = tiles[i].value;
		return values;
	}

	static int score(View board) {
		return (Integer) get(board, "score");
	}

	static Object get(View board, String name) {
		try {
			Field field = board.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(board);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void touch(View board, int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		board.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger down in the middle of the board, moved by (dx, dy), then lifted. */
	static void swipe(View board, int dx, int dy) {
		touch(board, MotionEvent.ACTION_DOWN, 160, 200);
		touch(board, MotionEvent.ACTION_MOVE, 160 + dx, 200 + dy);
		touch(board, MotionEvent.ACTION_UP, 160 + dx, 200 + dy);
	}

	static void tap(View board, int x, int y) {
		touch(board, MotionEvent.ACTION_DOWN, x, y);
		touch(board, MotionEvent.ACTION_UP, x, y);
	}

	/** The undo icon: half a tile square, one margin in from the top right corner. */
	static void tapUndo(View board) {
		int width = board.getResources().getDisplayMetrics().widthPixels;
		tap(board, width - 2 * width / 21, 2 * width / 21);
	}

	/** The texts the board draws. */
	static List<String> drawnText(View board) {
		List<String> texts = new ArrayList<String>();
		board.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	static int count(int[] tiles, int value) {
		int n = 0;
		for (int t : tiles) if (t == value) n++;
		return n;
	}
}
