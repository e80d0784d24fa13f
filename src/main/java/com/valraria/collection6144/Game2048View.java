/*
 * Runs a 4x4 sliding-tile game in a custom Android View: equal tiles merge, each new tile is 3 or
 * 6, and a merge that produces 100663296 wins. Touch events reach handleSwipe, which rotates the
 * tile array so that every direction becomes a left slide, runs slideLeft and mergeLine on each
 * row, rotates back, and lets slideLeft spawn a tile. The tiles array, score and the won and lost
 * flags are shared by the move code and onDraw, which repaints after invalidate. A one-step undo
 * keeps a copy of the board and score, and one SharedPreferences file stores the board, score and
 * best score across launches.
 */
package com.valraria.collection6144;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

final class Game2048View extends View {
	/**
	 * won is set by mergeLine, and lost by handleSwipe when no move is left; either one makes
	 * onDraw show the end overlay and makes the next touch-down start a new game.
	 */
	boolean won;
	boolean lost;
	private static final int BOARD_COLOR = Color.rgb(204, 153, 255);
	/**
	 * tileSize and padding are static, so each constructor call overwrites them for every
	 * instance; the starting values hold only until the first view is built.
	 */
	private static int tileSize = 64;
	private static int padding = 16;
	private Tile[] tiles;
	/**
	 * savedTiles and savedScore are the one-step undo state, which handleSwipe replaces only after
	 * a swipe that changes the board.
	 */
	private Tile[] savedTiles;
	boolean moved;
	int score;
	int savedScore;
	int bestScore;
	/**
	 * swipeReady allows one move per gesture; handleSwipe clears it, and ACTION_UP or a touch-down
	 * outside the undo button sets it again.
	 */
	boolean swipeReady = true;
	int screenWidth;
	int screenHeight; 
	Paint paint;
	Bitmap undoIcon;
	/**
	 * Decoded once in the constructor, with one bitmap per tile value; onDraw picks the bitmap by
	 * exact value match.
	 */
	Bitmap tileBitmap3;
	Bitmap tileBitmap6; 
	Bitmap tileBitmap12;
	Bitmap tileBitmap24;
	Bitmap tileBitmap48;  
	Bitmap tileBitmap96;
	Bitmap tileBitmap192;
	Bitmap tileBitmap384; 
	Bitmap tileBitmap768;
	Bitmap tileBitmap1536;
	Bitmap tileBitmap3072;
	Bitmap tileBitmap6144;
	Bitmap tileBitmap12288;
	Bitmap tileBitmap24576;
	Bitmap tileBitmap49152;
	Bitmap tileBitmap98304;
	Bitmap tileBitmap196608;
	Bitmap tileBitmap393216;
	Bitmap tileBitmap786432;
	Bitmap tileBitmap1572864;
	Bitmap tileBitmap3145728;
	Bitmap tileBitmap6291456;
	Bitmap tileBitmap12582912;
	Bitmap tileBitmap25165824;
	Bitmap tileBitmap50331648;
	Bitmap tileBitmap100663296;
	/**
	 * Sizes come from the screen width split into 21 units: four tiles of 4 units and five gaps of
	 * 1 unit. On a 1080 px screen, tileSize is 4320/21 = 205 and padding is 1080/21 = 51 after
	 * integer division.
	 */
	public Game2048View(Context context) {
		super(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		tileSize = 4 * screenWidth / 21;
		padding = screenWidth / 21;
		screenHeight = dm.heightPixels;
		this.won = false;
		this.lost = false;
		this.moved = false;
		this.score = 0;
		this.swipeReady = true;

		this.paint = new Paint();
		this.paint.setColor(BOARD_COLOR);
		this.paint.setStyle(Paint.Style.STROKE);
		this.undoIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_action_undo);//撤销按钮引入图片
		this.tileBitmap3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.a);
		this.tileBitmap6 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b);
		this.tileBitmap12 = BitmapFactory.decodeResource(context.getResources(), R.drawable.c);
		this.tileBitmap24 = BitmapFactory.decodeResource(context.getResources(), R.drawable.d);
		this.tileBitmap48 = BitmapFactory.decodeResource(context.getResources(), R.drawable.e);
		this.tileBitmap96 = BitmapFactory.decodeResource(context.getResources(), R.drawable.f);
		this.tileBitmap192 = BitmapFactory.decodeResource(context.getResources(), R.drawable.g);
		this.tileBitmap384 = BitmapFactory.decodeResource(context.getResources(), R.drawable.h);
		this.tileBitmap768 = BitmapFactory.decodeResource(context.getResources(), R.drawable.i);
		this.tileBitmap1536 = BitmapFactory.decodeResource(context.getResources(), R.drawable.j);
		this.tileBitmap3072 = BitmapFactory.decodeResource(context.getResources(), R.drawable.k);
		this.tileBitmap6144 = BitmapFactory.decodeResource(context.getResources(), R.drawable.l);//引入图片
		this.tileBitmap12288 = BitmapFactory.decodeResource(context.getResources(), R.drawable.m);//引入图片
		this.tileBitmap24576 = BitmapFactory.decodeResource(context.getResources(), R.drawable.n);
		this.tileBitmap49152 = BitmapFactory.decodeResource(context.getResources(), R.drawable.o);
		this.tileBitmap98304 = BitmapFactory.decodeResource(context.getResources(), R.drawable.p);
		this.tileBitmap196608 = BitmapFactory.decodeResource(context.getResources(), R.drawable.q);
		this.tileBitmap393216 = BitmapFactory.decodeResource(context.getResources(), R.drawable.r);
		this.tileBitmap786432 = BitmapFactory.decodeResource(context.getResources(), R.drawable.s);
		this.tileBitmap1572864 = BitmapFactory.decodeResource(context.getResources(), R.drawable.t);
		this.tileBitmap3145728 = BitmapFactory.decodeResource(context.getResources(), R.drawable.u);
		this.tileBitmap6291456 = BitmapFactory.decodeResource(context.getResources(), R.drawable.v);
		this.tileBitmap12582912 = BitmapFactory.decodeResource(context.getResources(), R.drawable.w);
		this.tileBitmap25165824 = BitmapFactory.decodeResource(context.getResources(), R.drawable.x);
		this.tileBitmap50331648 = BitmapFactory.decodeResource(context.getResources(), R.drawable.y);
		this.tileBitmap100663296 = BitmapFactory.decodeResource(context.getResources(), R.drawable.z);
		// newGame must run first, because loadGame writes into the Tile objects that newGame
		// creates.
		newGame();
		loadGame();
	}

	/**
	 * Gives the left or top edge of column or row i: one padding before each cell plus the tiles
	 * in front of it. With tileSize 205 and padding 51, i = 3 gives 51*4 + 205*3 = 819.
	 */
	private static int cellPosition(int i) {
		return padding * (i + 1) + tileSize * i;
	}

	private void handleSwipe(int toX, int toY) {
		int dx = toX - this.downX;
		int dy = toY - this.downY;
		// A move needs a drag longer than half a tile along either axis, measured from the last
		// touch-down, the last release, or the last accepted swipe.
		if (!(this.swipeReady && (Math.abs(dx) > tileSize / 2 || Math
				.abs(dy) > tileSize / 2)))
			return;
		this.swipeReady = false;
		// The snapshot is taken before any rotation, so undo returns to the board as the player
		// last saw it. The copy holds new Tile objects, so the tile that addRandomTile writes in
		// place does not show in it. It replaces the last one only when the swipe changes the
		// board, so a swipe that moves nothing keeps the undo.
		int snapshotScore = this.score;
		Tile[] snapshot = new Tile[16];
		for (int i = 0; i < this.tiles.length; i++)
			snapshot[i] = new Tile(this.tiles[i].value);
		// If the board is stuck, the game is marked lost and no snapshot is kept. swipeReady stays
		// false until the finger lifts.
		if (!canMove()) {
			this.lost = true;
			return;
		}
		// rotateGrid turns the board a quarter turn clockwise, so the rotations before slideLeft
		// bring the swipe's target edge to the left, and the rotations after it add up to four
		// turns, which restores the orientation. A right swipe uses two turns before and two
		// after, a down swipe one and three, and an up swipe three and one.
		if (Math.abs(dx) > Math.abs(dy)) {
			if (dx > 0) {
				this.tiles = rotateGrid();
				this.tiles = rotateGrid();
				slideLeft();
				this.tiles = rotateGrid();
				this.tiles = rotateGrid();
			} else
				slideLeft();
		} else if (dy > 0) {
			this.tiles = rotateGrid();
			slideLeft();
			this.tiles = rotateGrid();
			this.tiles = rotateGrid();
			this.tiles = rotateGrid();
		} else {
			this.tiles = rotateGrid();
			this.tiles = rotateGrid();
			this.tiles = rotateGrid();
			slideLeft();
			this.tiles = rotateGrid();
		}
		if (!isEqual(snapshot, this.tiles)) {
			this.savedScore = snapshotScore;
			this.savedTiles = snapshot;
		}

		// Moving the reference point to where the swipe fired keeps a long drag from being
		// measured against the old start.
		this.downX = toX;
		this.downY = toY;
		// A board that has already reached the winning tile is never marked lost afterwards.
		if (!this.won && !canMove()) {
			this.lost = true;
		}
		invalidate();
	}

	private static void fillRect(final Canvas canvas, final int x,
			final int y, final int dx, final int dy, final Paint paint) {
		canvas.drawRect(x, y, x + dx, y + dy, paint);
	}

	/**
	 * Compares by tile value, not by object, because mergeLine and the snapshot build new Tile
	 * objects for the same numbers.
	 */
	private static boolean isEqual(final Tile[] tiles, final Tile[] otherTiles) {
		if (tiles == otherTiles)
			return true;
		if (tiles.length == otherTiles.length) {
			for (int i = 0; i < tiles.length; i++) {
				if (tiles[i].value != otherTiles[i].value)
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Adds new Tile objects until the list holds four, which keeps every row exactly four wide
	 * after packing or merging.
	 */
	private static void padRow(final List<Tile> row) {
		while (row.size() != 4) {
			row.add(new Tile());
		}
	}

	/**
	 * Expects a row already packed to the left, so the first empty cell ends the scan. Equal
	 * neighbours merge greedily from the left and the partner is skipped: [3,3,3,3] gives
	 * [6,6,_,_] and adds 12 to the score, while [3,3,3,_] gives [6,3,_,_]. A row whose first cell
	 * is empty comes back as the same array.
	 */
	private Tile[] mergeLine(final Tile[] line) {
		final LinkedList<Tile> merged = new LinkedList<Tile>();
		final SharedPreferences settings = getContext()
				.getSharedPreferences("bestalpha6144", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		for (int i = 0; i < 4; i++) {
			if (line[i].isEmpty()) {
				break;
			}
			int result = line[i].value;
			if (i < 3 && line[i].value == line[i + 1].value) {
				result = result * 2;
				this.score += result;
				if (result == 100663296) {
					this.won = true;
				}
				// A new best score is written to storage on every merge that raises it, so it
				// survives even if saveGame never runs.
				if (this.score > this.bestScore) {
					this.bestScore = this.score;
					editor.putInt("Best", this.bestScore);
					editor.commit();
				}
				i += 1;

			}
			merged.add(new Tile(result));
		}
		if (merged.size() != 0) {
			padRow(merged);
			return merged.toArray(new Tile[4]);
		}
		return line;
	}

	/**
	 * The tiles array is row-major, so x is the column and y is the row.
	 */
	private Tile tileAt(final int x, final int y) {
		return this.tiles[y * 4 + x];
	}

	private void loadGame() {
		SharedPreferences settings = getContext()
				.getSharedPreferences("bestalpha6144", Context.MODE_PRIVATE);
		if (settings != null) {
			int localScore = settings.getInt("Score", 0);
			bestScore = settings.getInt("Best", 0);
			score = localScore;
			savedScore = localScore;
			// A stored score of zero leaves the two random tiles from newGame in place instead of
			// loading the board. savedTiles gets the same objects, so an undo before the first
			// swipe keeps the loaded board.
			if (score > 0) {
				for (int i = 0; i < this.tiles.length; i++) {
					this.tiles[i].value = settings.getInt("Tile" + i, 0);
					this.savedTiles[i] = this.tiles[i];
				}
			}
		}

	}

	/**
	 * Packs each row's non-empty tiles to the left, merges them, and writes the row back. A new
	 * tile is added only when at least one row's values changed.
	 */
	private void slideLeft() {
		// packed is reused for every row. This works only because each row's result is copied into
		// tiles before the next row refills it.
		final Tile[] packed = new Tile[4];
		boolean changed = false;
		int yIdx = 0;
		Tile[] toMerge;
		while (yIdx < 4) {
			final Tile[] line = new Tile[4];
			int xIdx = 0;
			while (xIdx < 4) {
				line[xIdx] = tileAt(xIdx, yIdx);
				xIdx += 1;
			}
			xIdx = 0;
			final LinkedList<Tile> linkedList = new LinkedList<Tile>();
			while (xIdx < 4) {
				if (!line[xIdx].isEmpty()) {
					linkedList.addLast(line[xIdx]);
				}
				xIdx += 1;
			}
			if (linkedList.size() != 0) {
				padRow(linkedList);
				for (xIdx = 0; xIdx < 4; ++xIdx) {
					packed[xIdx] = linkedList.removeFirst();
				}
				toMerge = packed;
			} else {
				toMerge = line;
			}
			final Tile[] merged = mergeLine(toMerge);
			System.arraycopy(merged, 0, this.tiles, yIdx * 4, 4);
			if (!changed) {
				// The comparison uses line, which holds the row as read before packing, so a slide
				// without any merge still counts as a change.
				changed = !isEqual(line, merged);
			}
			++yIdx;
		}
		if (changed) {
			addRandomTile();
		}
	}

	private void addRandomTile() {
		final List<Tile> emptyTiles = getEmptyTiles();
		if (!emptyTiles.isEmpty()) {
			// Math.random() times the list size floors to an index from 0 to size-1. The chosen
			// Tile is changed in place, so the cell in tiles changes too.
			final Tile emptyTile = emptyTiles.get((int) (Math.random() * emptyTiles
					.size())
					% emptyTiles.size());
			// About nine spawns in ten are 3 and the rest are 6.
			emptyTile.value = (Math.random() < 0.9) ? 3 : 6;
		}
	}

	private List<Tile> getEmptyTiles() {
		final List<Tile> emptyTiles = new ArrayList<Tile>(16);
		for (final Tile t : this.tiles) {
			if (t.isEmpty()) {
				emptyTiles.add(t);
			}
		}
		return emptyTiles;
	}

	/**
	 * Any empty cell means a move exists. On a full board, only the right and lower neighbours
	 * need checking, because every adjacent pair is covered once that way.
	 */
	private boolean canMove() {
		if (getEmptyTiles().size() == 0) {
			for (int x = 0; x < 4; x++) {
				for (int y = 0; y < 4; y++) {
					Tile tile = tileAt(x, y);
					if ((x < 3 && tile.value == tileAt(x + 1, y).value)
							|| (y < 3 && tile.value == tileAt(x, y + 1).value)) {
						return true;
					}
				}
			}
		} else
			return true;

		return false;
	}

	// rotates the 4x4 grid by a quarter turn, ring by ring
	private Tile[] rotateGrid() {
		// Each ring turns four cells at a time: ring 0 runs y from 0 to 2, which makes 12 cells,
		// and ring 1 runs one step for the 4 centre cells, which fills all 16 slots. Only
		// references are rearranged, and no Tile is copied.
		final Tile[] buffer = new Tile[16];
		for (int x = 0; x < 2; x++) {
			for (int y = x; y < 4 - x - 1; y++) {
				final Tile tmp = tileAt(x, y);
				buffer[y * 4 + x] = tileAt(y, 4 - x - 1);
				buffer[(4 - x - 1) * 4 + y] = tileAt(4 - x - 1, 4 - y - 1);
				buffer[4 - x - 1 + (4 - y - 1) * 4] = tileAt(4 - y - 1, x);
				buffer[4 - y - 1 + x * 4] = tmp;
			}
		}
		return buffer;
	}

	final void saveGame() {
		final SharedPreferences settings = getContext()
				.getSharedPreferences("bestalpha6144", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		// Writes the 16 cells under keys Tile0 to Tile15 with the current score; Best is written
		// only when the score beats the known best.
		if (editor != null) {
			for (int i = 0; i < this.tiles.length; i++) {
				editor.putInt("Tile" + i, this.tiles[i].value);
			}
			editor.putInt("Score", this.score);
			if (score > bestScore) {
				editor.putInt("Best", this.score);
			}
			editor.commit();
		}
	}

	/**
	 * Each savedTiles entry is the same object as its tiles entry, so the two spawned tiles also
	 * appear in the undo state, and an undo before the first swipe changes nothing.
	 */
	public final void newGame() {
		this.score = 0;
		this.savedScore = 0;
		this.won = false;
		this.lost = false;
		this.tiles = new Tile[16];
		this.savedTiles = new Tile[16];
		for (int i = 0; i < this.tiles.length; i++) {
			this.tiles[i] = new Tile();
			this.savedTiles[i] = this.tiles[i];
		}
		addRandomTile();
		addRandomTile();
		invalidate();
	}

	/**
	 * Copies references back and restores the score. The won and lost flags are left as they are.
	 */
	public final void undo() {
		this.score = this.savedScore;
		for (int i = 0; i < this.tiles.length; i++)
			this.tiles[i] = this.savedTiles[i];
		invalidate();
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// Background
		this.paint.setColor(BOARD_COLOR);
		this.paint.setStyle(Paint.Style.FILL);
		fillRect(canvas, 0, 0, screenWidth, screenHeight, this.paint);

		// Grid
		for (int yIdx = 0; yIdx < 4; yIdx++) {
			for (int xIdx = 0; xIdx < 4; xIdx++) {
				final Tile t = this.tiles[yIdx * 4 + xIdx];
				final int val = t.value;
				final int xOffset = cellPosition(xIdx);
				// Rows are shifted down by half a tile plus one padding to leave room for the
				// score line and the undo button above the board.
				final int yOffset = tileSize / 2 + cellPosition(yIdx) + padding;
				// This grey is the fill for empty cells and for any value without its own case
				// below.
				this.paint.setColor(Color.rgb(205, 193, 180));
				switch (t.value) {
				case 3:
					this.paint.setColor(Color.rgb(238, 228, 218));
					break;
				case 6:
					this.paint.setColor(Color.rgb(237, 224, 200));
					break;
				case 12:
					this.paint.setColor(Color.rgb(242, 177, 121));
					break;
				case 24:
					this.paint.setColor(Color.rgb(245, 149, 99));
					break;
				case 48:
					this.paint.setColor(Color.rgb(246, 124, 95));
					break;
				case 96:
					this.paint.setColor(Color.rgb(245, 94, 59));
					break;
				case 192:
					this.paint.setColor(Color.rgb(237, 207, 72));
					break;
				case 384:
					this.paint.setColor(Color.rgb(237, 204, 61));
					break;
				case 768:
					this.paint.setColor(Color.rgb(237, 200, 50));
					break;
				case 1536:
					this.paint.setColor(Color.rgb(237, 197, 62));
					break;
				case 3072:
					this.paint.setColor(Color.rgb(237, 194, 46));
					break;
				case 6144:
					this.paint.setColor(Color.rgb(237, 194, 46));
					break;
				}
				this.paint.setStyle(Paint.Style.FILL);
				fillRect(canvas, xOffset, yOffset, tileSize, tileSize,
						this.paint);
				this.paint
						.setColor((t.value < 24) ? Color.rgb(119, 110, 101)
								: Color.rgb(249, 246, 242));
				this.paint.setTextAlign(Paint.Align.CENTER);
				final int size;
				if (val < 100) {
					size = screenWidth / 9;
				} else if (val < 1000) {
					size = screenWidth / 10;
				} else {
					size = screenWidth / 13;
				}
				this.paint.setTextSize(size);

				// With a null source rect, each bitmap is scaled to fill the whole tile square. A
				// value with no matching bitmap shows only the coloured square.
				if (val != 0) {
					if (t.value == 3) {
						canvas.drawBitmap(this.tileBitmap3, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 6) {
						canvas.drawBitmap(this.tileBitmap6, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 12) {
						canvas.drawBitmap(this.tileBitmap12, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 24) {
						canvas.drawBitmap(this.tileBitmap24, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 48) {
						canvas.drawBitmap(this.tileBitmap48, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 96) {
						canvas.drawBitmap(this.tileBitmap96, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 192) {
						canvas.drawBitmap(this.tileBitmap192, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 384) {
						canvas.drawBitmap(this.tileBitmap384, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 768) {
						canvas.drawBitmap(this.tileBitmap768, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 1536) {
						canvas.drawBitmap(this.tileBitmap1536, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 3072) {
						canvas.drawBitmap(this.tileBitmap3072, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 6144) {
						canvas.drawBitmap(this.tileBitmap6144, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 12288) {
						canvas.drawBitmap(this.tileBitmap12288, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 24576) {
						canvas.drawBitmap(this.tileBitmap24576, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 49152) {
						canvas.drawBitmap(this.tileBitmap49152, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 98304) {
						canvas.drawBitmap(this.tileBitmap98304, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 196608) {
						canvas.drawBitmap(this.tileBitmap196608, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 393216) {
						canvas.drawBitmap(this.tileBitmap393216, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 786432) {
						canvas.drawBitmap(this.tileBitmap786432, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 1572864) {
						canvas.drawBitmap(this.tileBitmap1572864, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 3145728) {
						canvas.drawBitmap(this.tileBitmap3145728, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 6291456) {
						canvas.drawBitmap(this.tileBitmap6291456, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 12582912) {
						canvas.drawBitmap(this.tileBitmap12582912, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 25165824) {
						canvas.drawBitmap(this.tileBitmap25165824, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 50331648) {
						canvas.drawBitmap(this.tileBitmap50331648, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
					if (t.value == 100663296) {
						canvas.drawBitmap(this.tileBitmap100663296, null, new Rect(
								xOffset, yOffset, xOffset + tileSize, yOffset
										+ tileSize), this.paint);
					}
				}
			}
		}

		// A translucent white layer at alpha 30 dims the board behind the end-of-game text.
		if (this.won || this.lost) {
			this.paint.setColor(Color.argb(30, 255, 255, 255));
			fillRect(canvas, 0, 0, screenWidth, screenHeight,
					this.paint);
			this.paint.setColor(Color.BLACK);
			this.paint.setTextSize(screenWidth / 8);
			canvas.drawText(getResources()
					.getString(R.string.gameover), screenWidth / 2,
					tileSize * 3, this.paint);
			if (this.won) {
				canvas.drawText(getResources().getString(R.string.yw),
						screenWidth / 2, tileSize * 4, this.paint);
			}
			if (this.lost) {
				canvas.drawText(getResources().getString(R.string.yl),
						screenWidth / 2, tileSize * 4, this.paint);
			}
			this.paint.setTextSize(screenWidth / 24);
			this.paint.setColor(Color.argb(128, 128, 128, 128));
			canvas.drawText(getResources()
					.getString(R.string.playagain), screenWidth / 2,
					tileSize * 7, this.paint);
		}

		this.paint.setColor(Color.rgb(119, 110, 101));
		this.paint.setTextSize(screenWidth / 20);
		// textAlign is still CENTER from the tile loop, so both labels are centred on their x
		// positions.
		canvas.drawText(getResources().getString(R.string.score)
				+ this.score, screenWidth / 2, (int) (0.5 * tileSize),
				this.paint);
		canvas.drawText(getResources().getString(R.string.record)
				+ this.bestScore, screenWidth / 6,
				(int) (0.5 * tileSize), this.paint);

		// This rectangle must match undoRect in onTouchEvent, or taps will miss the drawn button.
		canvas.drawBitmap(undoIcon, null, new Rect(screenWidth
				- tileSize / 2 - padding, padding, screenWidth
				- padding, padding + tileSize / 2), paint);
		// The border is drawn in STROKE style; the next onDraw switches the paint back to FILL
		// before drawing the background.
		this.paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(screenWidth - tileSize / 2 - padding, padding,
				screenWidth - padding,
				padding + tileSize / 2, this.paint);

	}

	@Override
	protected final void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		// On screens at least 320 by 370, the height loses 25 px for every whole 160 px of width:
		// a width of 480 removes 480/160*25 = 75.
		if (width >= 320 && height >= 370) {
			setMeasuredDimension(width, height - width / 160 * 25);
		} else
			setMeasuredDimension(width, height);
	}

	int downX;
	int downY;

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		// Returning true for ACTION_DOWN is what lets this view receive the MOVE and UP events of
		// the same gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Each move event is passed on, but swipeReady lets only the first drag past the
			// threshold act.
			handleSwipe((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_UP:
			this.swipeReady = true;
			this.downX = (int) event.getX();
			this.downY = (int) event.getY();
			break;
		case MotionEvent.ACTION_DOWN:
			// newGame runs before the undo test, so a tap on the undo button after the game ends
			// gives a fresh board, and undo then leaves that board unchanged.
			if (this.won || this.lost)
				newGame();
			this.downX = (int) event.getX();
			this.downY = (int) event.getY();
			Rect undoRect = new Rect(screenWidth - tileSize / 2 - padding,
					padding, screenWidth - padding, padding + tileSize / 2);
			if (undoRect.contains((int) event.getX(), (int) event.getY())) {
				undo();
			} else {
				// a touch outside the undo button also re-arms swiping
				this.swipeReady = true;
			}
			break;
		}
		return true;
	}
}
