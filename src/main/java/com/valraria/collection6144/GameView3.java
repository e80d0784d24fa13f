/*
 * Runs a 4x4 sliding-tile game on a custom View. Tiles start at 3 or 6, equal neighbours merge
 * into their sum, and making 6144 wins. A drag seen in onTouchEvent reaches handleSwipe, which
 * turns the board with rotateBoard so every direction becomes a leftward slideTiles, then turns it
 * back. The board lives in tiles, indexed x + y*4, and the undo copy is savedTiles with prevScore.
 * Score, best score and tiles are kept in the shared preferences file best6144. The constructor
 * must call newGame before loadState, since loadState writes into the arrays newGame creates.
 */
package com.valraria.collection6144;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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

final class GameView3 extends View {
	private static final int boardColor = Color.rgb(187, 173, 160);
	boolean won = false;
	boolean lost = false;
	boolean keepPlaying = false;
	int score = 0;
	/**
	 * Score to restore on undo, paired with savedTiles.
	 */
	int prevScore;
	int bestScore;
	int downX;
	int downY;
	boolean swipeReady=true;
	int viewWidth,viewHeight;
	/**
	 * Static and reset from the screen width by each constructor, so all instances share the
	 * latest values; 4 tiles of 4 units plus 5 margins of 1 unit make the 21 units across.
	 */
	private static int tileSize=64;
	private static int tileMargin=16;
	private Tile[] tiles;
	private Tile[] savedTiles;
	Paint paint;
	Bitmap undoIcon;
	public GameView3(Context context) {
		super(context);
		DisplayMetrics dm=context.getResources().getDisplayMetrics();
		viewWidth=dm.widthPixels;
		// With a width of 1080 this gives tileSize 205 and tileMargin 51 by integer division, so
		// the last column ends at 3*256+51+205 = 1024.
		tileSize=viewWidth*4/21;
		tileMargin=viewWidth/21;
		viewHeight=dm.heightPixels;
		paint=new Paint();
		paint.setColor(boardColor);
		paint.setStyle(Paint.Style.STROKE);
		Resources resources = context.getResources();
		undoIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_action_undo);
		newGame();
		loadState();
	}

	private static int cellOffset(int n) {
		return n * (tileSize + tileMargin) + tileMargin;
	}
	private void handleSwipe(int x, int y) {
		int disX=x-downX;
		int disY=y-downY;
		if(swipeReady){
			// Acts only once the drag passes half a tile on either axis. swipeReady then stays
			// false until the next down or up event, so one gesture makes at most one move.
			if(Math.abs(disX) > tileSize / 2 || Math.abs(disY) > tileSize / 2){
				swipeReady = false;

				// Snapshot for undo, taken before the board changes. It replaces the last one only
				// when the swipe changes the board, so a swipe that moves nothing keeps the undo.
				int snapshotScore = score;
				Tile[] snapshot = new Tile[16];
				for (int i = 0; i < tiles.length; i++) snapshot[i] = new Tile(tiles[i].value);

				if (canMove()) {
					// The larger axis decides and a tie counts as vertical. For example disX=-120,
					// disY=40 with tileSize 205 passes the threshold and slides left.
					boolean horizontal = Math.abs(disX) > Math.abs(disY);
					// Each rotateBoard is a clockwise quarter turn, so every branch adds up to
					// four turns and ends in the first orientation. The turns before slideTiles
					// bring the swipe's target edge to the left; one turn moves the bottom row
					// into the left column for a down swipe.
					if (horizontal) {
						if (disX > 0) {
							// right
							tiles=rotateBoard();tiles=rotateBoard();slideTiles();tiles=rotateBoard();tiles=rotateBoard();
						} else {
							// left
							slideTiles();
						}
					} else {
						if (disY > 0) {
							// down
							tiles=rotateBoard();slideTiles();tiles=rotateBoard();tiles=rotateBoard();tiles=rotateBoard();
						} else {
							// up
							tiles=rotateBoard();tiles=rotateBoard();tiles=rotateBoard();slideTiles();tiles=rotateBoard();
						}
					}
					if (!boardsEqual(snapshot, tiles)) {
						prevScore = snapshotScore;
						savedTiles = snapshot;
					}
					downX = x;
					downY = y;
					// Checked after slideTiles has added its random tile, since that tile may fill
					// the last empty cell.
					if (!won && !canMove()) lost=true;
					invalidate();
				} else {
					// Reached when the board was already stuck before this swipe; no repaint is
					// requested here.
					lost=true;
				}
			}
		}
	}

	private static void fillRect(Canvas c,int left, int top, int width, int height, Paint paint) {
		c.drawRect(left, top, left + width, top + height, paint);
	}

	/**
	 * Callers pass at most four tiles, since the loop stops only at exactly four.
	 */
	private static void padToFour(List<Tile> list) {
		while (list.size() != 4) list.add(new Tile());
	}

	/**
	 * Compares tile values, not identity, so fresh Tile copies of a board count as equal to it.
	 */
	private static boolean boardsEqual(Tile[] a, Tile[] b) {
		// Save some time, return immediately if referencing the same objects or not same size
		if (a == b) {
			return true;
		} else if (a.length != b.length) {
			return false;
		}

		for (int i = 0; i < a.length; i++) {
			if (a[i].value != b[i].value) {
				return false;
			}
		}

		return true;
	}

	// Collapse (or slide, whatever) a single line leftward into a temporary line
	private Tile[] mergeLine(Tile[] oldLine) {
		// Expects the non-empty tiles packed to the left, as slideTiles leaves them, because the
		// loop stops at the first empty tile. Merges run left to right and a merged partner is
		// skipped, so [3,3,3,0] becomes [6,3,0,0], and [3,3,6,6] becomes [6,12,0,0] with 18 added
		// to score. Output tiles are new objects; an all-empty line comes back as the same array.
		LinkedList<Tile> list = new LinkedList<Tile>();
		SharedPreferences settings = getContext().getSharedPreferences("best6144", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		for (int i = 0; i < 4 && !oldLine[i].isEmpty(); i++) {
			int num = oldLine[i].value;
			if (i < 3 && oldLine[i].value == oldLine[i+1].value) {
				// Merge tiles of equal value
				num *= 2;
				score += num;
				if(num==6144){
					won=true;
				}
				// The best score is written to preferences as soon as it is passed, not only in
				// saveState.
				if (score > bestScore) {
					bestScore = score;
					editor.putInt("Best", bestScore);
					editor.commit();
				}
				// Skips the partner so it cannot merge again in this move.
				i++;
			}
			list.add(new Tile(num));
		}
		Tile[] newLine = oldLine;
		if (list.size() != 0) {
			padToFour(list);
			newLine = list.toArray(new Tile[4]);
		}
		return newLine;
	}
	private Tile tileAt(int x, int y) {
		return tiles[x + (y * 4)];
	}
	/**
	 * When the stored score is 0 the board from newGame stays. Otherwise the loaded board also
	 * becomes the undo copy, with savedTiles pointing at the same Tile objects.
	 */
	private void loadState() {
		// The keys are "Score", "Best" and "Tile0" to "Tile15", as written by saveState.
		final SharedPreferences settings = getContext().getSharedPreferences("best6144", Context.MODE_PRIVATE);
		if(settings!=null){
			int newscore=settings.getInt("Score", 0);
			bestScore = settings.getInt("Best", 0);
			score = newscore;
			prevScore=newscore;
			if (score>0) {
				for (int i = 0; i < tiles.length; i++) {
					tiles[i].value = settings.getInt("Tile" + i, 0);
					savedTiles[i] = tiles[i];
				}
			}
		}
	}
	/**
	 * Slides every row left by packing its non-empty tiles to the front, padding with empty tiles,
	 * merging, and writing the result back. The row's old Tile objects stay in line, so comparing
	 * line with merged shows whether the row moved. One changed row is enough to add a single
	 * random tile after all four rows.
	 */
	private void slideTiles() {
		boolean needAddTile = false;
		for (int y = 0; y < 4; y++) {
			Tile[] line = new Tile[4];
			for (int x = 0; x < 4; x++) {
				line[x] = tileAt(x, y);
			}

			// Merge every line of tiles going to the left
			LinkedList<Tile> residue = new LinkedList<Tile>();
			for (int i = 0; i < 4; i++) if (!line[i].isEmpty()) residue.addLast(line[i]);
			Tile[] compacted;
			if (residue.size() != 0) {
				compacted = new Tile[4];
				padToFour(residue);
				for (int i = 0; i < 4; i++) compacted[i] = residue.removeFirst();
			} else {
				// An all-empty row keeps its own Tile objects.
				compacted = line;
			}
			Tile[] merged = mergeLine(compacted);
			// Row y starts at index y*4 in tiles.
			System.arraycopy(merged, 0, tiles, y * 4, 4);

			// If the board changed from before, then we need a new tile.
			if (!needAddTile && !boardsEqual(line, merged)) {
				needAddTile = true;
			}
		}

		if (needAddTile) {
			addRandomTile();
		}
	}
	private void addRandomTile() {
		List<Tile> list=emptyTiles();
		if (!list.isEmpty()) {
			// 10% chance of getting a 6
			int tileValue = Math.random() < 0.9 ? 3 : 6;
			list.get((int) (Math.random() * list.size()) % list.size()).value = tileValue;
		}
	}

	private List<Tile> emptyTiles() {
		ArrayList<Tile> list=new ArrayList<Tile>(16);
		for(Tile tile:tiles){
			if(tile.isEmpty()){
				list.add(tile);
			}
		}
		return list;
	}
	/**
	 * True when a cell is empty or two horizontally or vertically adjacent tiles are equal. Each
	 * cell checks only its right and lower neighbour, which covers every adjacent pair.
	 */
	private boolean canMove() {
		boolean canmove = emptyTiles().size() != 0;
		if (!canmove) {
			// Check if any move can be made
			for (int y = 0; y < 4; y++) {
				for (int x = 0; x < 4; x++) {
					Tile tile = tileAt(x, y);
					canmove = (x < 3 && tile.value == tileAt(x + 1, y).value) || (y < 3 && tile.value == tileAt(x, y + 1).value);
					if (canmove) {
						break;
					}
				}
				if (canmove) {
					break;
				}
			}
		}
		return canmove;
	}

	/**
	 * Returns a new array turned a quarter turn clockwise, moving four cells per step around the
	 * outer and inner ring. New (x,y) takes old (y, 3-x), so the old top-left goes to the
	 * top-right. Tile objects are moved, not copied.
	 */
	private Tile[] rotateBoard() {
		Tile [] newTiles = new Tile[16];
		int last = 4 - 1;

		for (int i = 0; i <  2; i++) {
			for (int j = i; j < last - i; j++) {
				Tile temp = tileAt(i, j);
				newTiles[j * 4 + i] = tileAt(j, last - i);
				newTiles[(last - i) * 4 + j] = tileAt(last - i, last - j);
				newTiles[(last - i) + (last - j) * 4] = tileAt(last - j, i);
				newTiles[(last - j) + i * 4] = temp;
			}
		}
		return newTiles;
	}

	/**
	 * Best is written only when the score beats bestScore; the field itself is left as it is.
	 */
	final void saveState() {
		SharedPreferences settings = getContext().getSharedPreferences("best6144", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		if (editor != null) {
			for (int i=0;i<tiles.length;i++)
				editor.putInt("Tile" + i, tiles[i].value);

			editor.putInt("Score", score);
			if (score > bestScore) editor.putInt("Best", score);
			editor.commit();
		}
	}

	public final void newGame() {
		score = 0;
		prevScore = 0;
		won = false;
		lost = false;
		tiles = new Tile[16];
		savedTiles = new Tile[16];

		for (int i = 0; i < tiles.length; i++) {
			// savedTiles holds the same Tile objects, so the two random tiles set next also appear
			// in the undo copy.
			savedTiles[i] = tiles[i] = new Tile();
		}

		addRandomTile();
		addRandomTile();

		invalidate();
	}

	/**
	 * Afterwards tiles and savedTiles hold the same Tile objects.
	 */
	public final void undo() {
		score = prevScore;
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = savedTiles[i];
		}

		invalidate();
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(boardColor);
		paint.setStyle(Paint.Style.FILL);
		fillRect(canvas, 0, 0, viewWidth, viewHeight, paint);

		for (int yy = 0; yy < 4; yy++) {
			for (int xx = 0; xx < 4; xx++) {
				Tile t=tiles[(yy*4)+xx];
				int value=t.value;
				int startingX = cellOffset(xx);
				// Each row is pushed down by one margin plus half a tile (endingY), leaving room
				// above the board for the score line and undo button.
				int startingY = cellOffset(yy)+tileMargin;
				int endingY=startingY+tileSize/2;
				int fillColor;
				switch(value){
				case 3:
					fillColor=Color.rgb(238, 228, 218);
					break;
				case 6:
					fillColor=Color.rgb(237, 224, 200);
					break;
				case 12:
					fillColor=Color.rgb(242, 177, 121);
					break;
				case 24:
					fillColor=Color.rgb(245, 149, 99);
					break;
				case 48:
					fillColor=Color.rgb(246, 124, 95);
					break;
				case 96:
					fillColor=Color.rgb(245, 94, 59);
					break;
				case 192:
					fillColor=Color.rgb(237, 207, 72);
					break;
				case 384:
					fillColor=Color.rgb(237, 204, 61);
					break;
				case 768:
					fillColor=Color.rgb(237, 200, 50);
					break;
				case 1536:
					fillColor=Color.rgb(237, 197, 62);
					break;
				case 3072:
					fillColor=Color.rgb(237, 194, 46);
					break;
				case 6144:
					fillColor=Color.rgb(237, 194, 46);
					break;
				default:
					fillColor=Color.rgb(205, 193, 180);
					break;
				}
				paint.setColor(fillColor);
				paint.setStyle(Paint.Style.FILL);
				fillRect(canvas,startingX,endingY,tileSize,tileSize,paint);
				// Dark text for 3, 6 and 12, light text from 24 up.
				paint.setColor(value < 24 ? Color.rgb(119, 110, 101) : Color.rgb(249, 246, 242));
				paint.setTextAlign(Paint.Align.CENTER);
				int fontSize;
				// More digits get smaller text: below 100 uses viewWidth/9, below 1000 uses
				// viewWidth/10, larger values use viewWidth/13.
				if(value<100){
					fontSize=viewWidth/9;
				}else if(value<1000){
					fontSize=viewWidth/10;
				}else{
					fontSize=viewWidth/13;
				}
				paint.setTextSize(fontSize);
				if (value!=0) {
					// Sets the baseline height: with tileSize 205 and fontSize 120, font is 42 and
					// the baseline sits 161 pixels below the tile top.
					int font=(tileSize-fontSize)/2;
					canvas.drawText(String.valueOf(value), startingX + tileSize / 2, endingY + tileSize-font-2, paint);
				}
			}
		}

		if (won||lost){
			// A mostly transparent white wash over the whole view; the paint is still in FILL
			// style from the tile loop.
			paint.setColor(Color.argb(30, 255, 255, 255));
			fillRect(canvas, 0, 0, viewWidth, viewHeight, paint);
			paint.setColor(Color.BLACK);
			paint.setTextSize(viewWidth/8);
			canvas.drawText(getResources().getString(R.string.gameover), viewWidth/2, tileSize*3, paint);
			if(won)
				canvas.drawText(getResources().getString(R.string.yw), viewWidth/2, tileSize*4, paint);
			if(lost)
				canvas.drawText(getResources().getString(R.string.yl), viewWidth/2, tileSize*4, paint);
			paint.setTextSize(viewWidth/24);
			paint.setColor(Color.argb(128, 128, 128, 128));
			canvas.drawText(getResources().getString(R.string.playagain), viewWidth / 2, tileSize * 7, paint);
		}

		// Render the score text
		paint.setColor(Color.rgb(119, 110, 101));
		paint.setTextSize(viewWidth/20);
		canvas.drawText(getResources().getString(R.string.score)+score, viewWidth/2,(int) (0.5*tileSize), paint);
		canvas.drawText(getResources().getString(R.string.record)+bestScore, viewWidth/6, (int)(0.5*tileSize),paint);
		// This rectangle matches undoRect in onTouchEvent, which tests touches against the same
		// bounds.
		canvas.drawBitmap(undoIcon, null, new Rect(viewWidth-tileSize/2-tileMargin, tileMargin, viewWidth-tileMargin, tileMargin+tileSize/2), paint);
		// Leaves the paint in STROKE style; the next onDraw sets FILL again before drawing.
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(viewWidth-tileSize/2-tileMargin, tileMargin, viewWidth-tileMargin, tileMargin+tileSize/2, paint);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Small sizes are kept as given. Otherwise the height shrinks by width/160*25, dividing
		// first, so width 1080 loses 6*25 = 150 pixels.
		if (width < 320 || height < 370) {
			setMeasuredDimension(width, height);
		}else{
			setMeasuredDimension(width, height-width/160*25);
		}
	}
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch after a win or loss starts a new game at once, and the same touch still goes
			// on to the undo check below.
			if(won||lost)
				newGame();
			downX = (int) event.getX();
			downY = (int) event.getY();
			Rect undoRect=new Rect(viewWidth-tileSize/2-tileMargin, tileMargin, viewWidth-tileMargin, tileMargin+tileSize/2);
			if(undoRect.contains((int)event.getX(), (int)event.getY())){
				undo();
				// Breaks before the fall-through, so this touch does not re-arm swipe detection.
				break;
			}
			// A touch outside the undo button also re-arms swipe detection
		case MotionEvent.ACTION_UP:
			swipeReady = true;
			downX = (int) event.getX();
			downY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Called for every move event; handleSwipe ignores them until the drag is long enough,
			// and after the gesture's first move.
			handleSwipe((int)event.getX(),(int)event.getY());
			break;
		default:
			break;
		}
		return true;
	}

}
