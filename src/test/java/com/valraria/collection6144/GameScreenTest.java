/*
 * Runs each test once for each of modes 1 to 5. A test writes a saved game into the mode's
 * preferences, opens that mode from the menu, plays it with swipes, taps and options menu entries,
 * and then reads the board's private fields back through reflection. Tiles are indexed row by row,
 * four to a row, so cell index = row * 4 + column; SQUARE fills cells 5, 6, 9 and 10, which are
 * rows 1–2 and columns 1–2.
 */
package com.valraria.collection6144;

import static com.valraria.collection6144.AppDriver.TOP_TILE;
import static com.valraria.collection6144.AppDriver.board;
import static com.valraria.collection6144.AppDriver.choose;
import static com.valraria.collection6144.AppDriver.count;
import static com.valraria.collection6144.AppDriver.drawnText;
import static com.valraria.collection6144.AppDriver.get;
import static com.valraria.collection6144.AppDriver.open;
import static com.valraria.collection6144.AppDriver.saveBoard;
import static com.valraria.collection6144.AppDriver.saved;
import static com.valraria.collection6144.AppDriver.score;
import static com.valraria.collection6144.AppDriver.swipe;
import static com.valraria.collection6144.AppDriver.tap;
import static com.valraria.collection6144.AppDriver.tapUndo;
import static com.valraria.collection6144.AppDriver.tiles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.android.controller.ActivityController;

/** Each of the five modes, opened from the menu and played with touches and the options menu. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GameScreenTest {
	/** Four 3s in a square in the middle of the board. */
	private static final int[] SQUARE = {0, 0, 0, 0, 0, 3, 3, 0, 0, 3, 3, 0, 0, 0, 0, 0};

	/**
	 * Each row is the single constructor argument, and the name pattern labels the runs "mode 1"
	 * to "mode 5".
	 */
	@Parameters(name = "mode {0}")
	public static Collection<Object[]> modes() {
		return Arrays.asList(new Object[][] {{1}, {2}, {3}, {4}, {5}});
	}

	private final int mode;

	public GameScreenTest(int mode) {
		this.mode = mode;
	}

	/**
	 * The save is written before the screen is opened, so the newly opened screen finds it.
	 */
	private View openBoard(int score, int... tiles) {
		saveBoard(mode, score, tiles);
		return board(open(mode).get());
	}

	/** The game screen after the square, saved with score 10, is opened and swiped left. */
	private MainActivity squareSwipedLeft() {
		// A left swipe merges each row's pair of 3s into a 6, so the score becomes 10 + 6 + 6 =
		// 22.
		saveBoard(mode, 10, SQUARE);
		MainActivity game = open(mode).get();
		swipe(board(game), -100, 0);
		return game;
	}

	/** The board is the expected one plus a single new 3 or 6 in a cell that the slide left empty. */
	private static void assertSlidTo(int[] expected, int[] board) {
		// Counts the cells that differ from the expected board. Each difference must be an
		// expected 0 that now holds a 3 or a 6, and exactly one such cell is allowed.
		int spawned = 0;
		for (int i = 0; i < 16; i++) {
			if (board[i] != expected[i]) {
				assertTrue(Arrays.toString(board), expected[i] == 0 && (board[i] == 3 || board[i] == 6));
				spawned++;
			}
		}
		assertEquals("one new tile in " + Arrays.toString(board), 1, spawned);
	}

	@Test
	public void swipeSlidesAndMergesEachWayAndSpawnsOneTile() {
		int[][] swipes = {{-100, 0}, {100, 0}, {0, -100}, {0, 100}};
		// These are in the same order as swipes. Left puts the two 6s at cells 4 and 8 (column 0
		// of rows 1 and 2), right puts them at 7 and 11, up at 1 and 2, and down at 13 and 14.
		int[][] results = {
				{0, 0, 0, 0, 6, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0},
				{0, 0, 0, 0, 0, 0, 0, 6, 0, 0, 0, 6, 0, 0, 0, 0},
				{0, 6, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 6, 0}};
		for (int way = 0; way < 4; way++) {
			View board = openBoard(10, SQUARE);
			swipe(board, swipes[way][0], swipes[way][1]);
			assertSlidTo(results[way], tiles(board));
			// Two merges of 3 + 3 each add 6 to the saved 10. The best score follows the current
			// score.
			assertEquals(22, score(board));
			assertEquals(22, get(board, "bestScore"));
		}
	}

	@Test
	public void winAndLossShowTheirTextAndTheNextTouchStartsAgain() {
		// The first two cells each hold half the top tile, so a left swipe merges them into the
		// mode's top tile. For mode 5 that is 50331648 + 50331648.
		int half = TOP_TILE[mode - 1] / 2;
		int[] winning = {half, half, 12, 24, 48, 96, 192, 384, 12, 24, 48, 96, 192, 384, 768, 1536};
		int[] stuck = new int[16];
		// A full checkerboard of 3s and 6s with no equal neighbours: i = 0 gives 3, while i = 1
		// and i = 4 give 6. No swipe can move or merge anything.
		for (int i = 0; i < 16; i++) stuck[i] = (i % 4 + i / 4) % 2 == 0 ? 3 : 6;
		for (int[] start : new int[][] {winning, stuck}) {
			View board = openBoard(10, start);
			swipe(board, -100, 0);
			boolean won = start == winning;
			assertEquals(won, get(board, "won"));
			assertEquals("a won board is not also lost", !won, get(board, "lost"));
			String message = board.getResources().getString(won ? R.string.yw : R.string.yl);
			// The message must appear once among all drawn texts, not once per tile.
			assertEquals("drawn once, over the whole board", 1, Collections.frequency(drawnText(board), message));

			// After a win or a loss, any tap starts a new game. That game has score 0 and two
			// tiles, which leaves 14 empty cells.
			tap(board, 160, 200);
			assertEquals(false, get(board, "won"));
			assertEquals(false, get(board, "lost"));
			assertEquals(0, score(board));
			assertEquals(14, count(tiles(board), 0));
		}
	}

	@Test
	public void undoIconTakesBackTheSwipeAndItsNewTile() {
		// A single 3 in the top right cell (index 3). A left swipe moves it to index 0, with no
		// merge and no score change. The loop checks that undo works again after each of ten
		// swipes.
		int[] lone = {0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		View board = openBoard(10, lone);
		for (int i = 0; i < 10; i++) {
			swipe(board, -100, 0);
			assertEquals(3, tiles(board)[0]);
			tapUndo(board);
			assertArrayEquals(lone, tiles(board));
			assertEquals(10, score(board));
		}
	}

	@Test
	public void optionsMenuNewGameStartsAFreshBoardAndKeepsTheBest() {
		MainActivity game = squareSwipedLeft();
		View board = board(game);
		// The new game resets the score and the board, but the best score of 22 from the earlier
		// merge stays.
		choose(game, R.string.ng);
		assertEquals(0, score(board));
		assertEquals(14, count(tiles(board), 0));
		assertEquals(22, get(board, "bestScore"));
	}

	@Test
	public void optionsMenuUndoRestoresScoreAndBoard() {
		MainActivity game = squareSwipedLeft();
		View board = board(game);
		// Undo brings back both the board and the score from before the swipe, including the
		// removal of the spawned tile.
		choose(game, R.string.un);
		assertArrayEquals(SQUARE, tiles(board));
		assertEquals(10, score(board));
	}

	@Test
	public void leavingSavesTheGameAndOpeningTheModeRestoresIt() {
		saveBoard(mode, 10, SQUARE);
		ActivityController<MainActivity> screen = open(mode);
		View board = board(screen.get());
		swipe(board, -100, 0);
		int[] played = tiles(board);
		// Taking the screen down to destroyed must have written the played game, whose saved score
		// is 22.
		screen.pause().stop().destroy();
		assertEquals(22, saved(mode, "Score"));

		screen = open(mode);
		board = board(screen.get());
		assertArrayEquals(played, tiles(board));
		assertEquals(22, score(board));
		// The new game sets the current score back to 0. Opening the mode a third time still shows
		// the best score of 22.
		choose(screen.get(), R.string.ng);
		screen.pause().stop().destroy();
		assertEquals("the best score stays across games", 22, get(board(open(mode).get()), "bestScore"));
	}

	@Test
	public void eachTileMergesOncePerSwipe() {
		// Row 0 holds 3, 3, 3. Only the leftmost pair merges, so the row becomes 6, 3 rather than
		// 9 or 12, and the score is 10 + 6 = 16.
		View board = openBoard(10, 3, 3, 3, 0);
		swipe(board, -100, 0);
		assertSlidTo(new int[] {6, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, tiles(board));
		assertEquals(16, score(board));
	}

	@Test
	public void swipeThatMovesNothingAddsNoTile() {
		// The only tile is already at the left edge, so a left swipe moves nothing and the board
		// must stay exactly as it was.
		View board = openBoard(10, 3);
		swipe(board, -100, 0);
		assertArrayEquals(new int[] {3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, tiles(board));
	}

	@Test
	public void savedScoreOfZeroKeepsTheFreshBoard() {
		// A full board of 1536s saved with score 0 is not restored. The screen shows a fresh board
		// with two tiles.
		int[] full = new int[16];
		Arrays.fill(full, 1536);
		View board = openBoard(0, full);
		assertEquals(14, count(tiles(board), 0));
	}
}
