/*
 * Runs a four-by-four sliding-tile game on a single Android view. Equal tiles merge into their
 * sum, new tiles appear as 3 or, one time in ten, 6, and a merge that makes 6144 wins. Touch
 * events feed handleSwipe, which rotates the board so every direction becomes a leftward slide,
 * runs slideTiles and mergeRow, then rotates back; slideTiles adds a random tile when any row
 * changed. The board lives in the row-major tiles array, with a one-step undo copy in savedTiles
 * and savedScore. Scores and tiles are kept in shared preferences: the best score is written as
 * soon as it is beaten, and saveState stores the board for loadState to restore at construction.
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

final class BoardView extends View {
    /**
     * Background colour; onDraw resets the shared paint to it before filling the whole view.
     */
    private static final int boardColor = Color.rgb(0, 0xff, 0x7f);
    /**
     * tileSize and tileGap are static, so each constructed view resets them for every instance;
     * the constructor derives both from the screen width.
     */
    private static int tileSize = 64;
    private static int tileGap = 16;
    /**
     * Loaded from preferences under "Best" and raised by mergeRow whenever the running score
     * passes it; newGame leaves it as is.
     */
    int  bestScore;
    /**
     * Score to restore on undo, paired with savedTiles.
     */
    int  savedScore = 0;
    /**
     * won is set when a merge makes 6144 and lost when no move is left; either one draws the end
     * overlay and makes the next touch start a new game.
     */
    boolean  won = false, lost = false, moveLocked = false;
    /**
     * touchStartX and touchStartY are the reference point for swipe distance, reset on touch down
     * and up and after each move.
     */
    int  score = 0, touchStartX, touchStartY;
    /**
     * Allows one move per gesture: handleSwipe clears it, and only ACTION_DOWN outside the undo
     * button or ACTION_UP sets it again.
     */
    boolean swipeReady = true;

    int screenWidth, screenHeight;
    /**
     * Sixteen cells in row-major order, index x + y * 4. Empty cells are still Tile objects, so no
     * slot is ever null.
     */
    private Tile[] tiles;
    private Tile[] savedTiles;

    Paint paint;
    /**
     * Decoded once in the constructor; onDraw picks one by tile value.
     */
    Bitmap undoIcon, tile3Bitmap, tile6Bitmap, tile12Bitmap;
    Bitmap tile24Bitmap, tile48Bitmap, tile96Bitmap;
    Bitmap tile192Bitmap, tile384Bitmap, tile768Bitmap;
    Bitmap tile1536Bitmap,tile3072Bitmap,tile6144Bitmap;

    public BoardView(Context context) {
        super(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        // Four tiles and five gaps span the width: 4 * 4/21 + 5 * 1/21 = 21/21. A 1050-pixel
        // screen gives tiles of 200 and gaps of 50.
        tileSize = (this.screenWidth * 4 / 21);
        tileGap = (this.screenWidth / 21);
        this.screenHeight = metrics.heightPixels;

        this.paint = new Paint();

        this.paint.setColor(boardColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.undoIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_action_undo);
        this.tile3Bitmap =BitmapFactory.decodeResource(
                context.getResources(), R.drawable.h3a);
        this.tile6Bitmap =BitmapFactory.decodeResource(
                context.getResources(), R.drawable.h6a);
        this.tile12Bitmap =BitmapFactory.decodeResource(
                context.getResources(), R.drawable.h12a);
        this.tile24Bitmap =BitmapFactory.decodeResource(
                context.getResources(), R.drawable.h24a);
        this.tile48Bitmap =BitmapFactory.decodeResource(
                context.getResources(), R.drawable.h48a);
        this.tile96Bitmap =BitmapFactory.decodeResource(
                context.getResources(), R.drawable.h96a);
        this.tile192Bitmap =BitmapFactory.decodeResource(
                context.getResources(), R.drawable.h192a);
        this.tile384Bitmap =BitmapFactory.decodeResource(
                context.getResources(), R.drawable.h384a);
        this.tile768Bitmap =BitmapFactory.decodeResource(
                context.getResources(), R.drawable.h768a);
        this.tile1536Bitmap =BitmapFactory.decodeResource(
                context.getResources(), R.drawable.h1536a);
        this.tile3072Bitmap =BitmapFactory.decodeResource(
                context.getResources(), R.drawable.h3072a);
        this.tile6144Bitmap =BitmapFactory.decodeResource(
                context.getResources(), R.drawable.h6144a);
        // newGame must run first: it creates tiles and savedTiles, whose slots loadState then
        // fills. If no score was saved, the two spawned tiles stay.
        newGame();
        loadState();
    }

    private static int cellPosition(int n)
    {
        // Left or top pixel of column or row n: one leading gap, then n tile-plus-gap steps. With
        // tiles of 200 and gaps of 50, n = 3 gives 800.
        return n * (tileSize + tileGap) + tileGap;
    }

    private void handleSwipe(int touchEndX, int touchEndY) {
        int dx = touchEndX - this.touchStartX;
        int dy = touchEndY - this.touchStartY;
        // A move needs more than half a tile of travel on either axis; the larger axis then picks
        // the direction.
        if ((this.swipeReady) && ((Math.abs(dx) > tileSize / 2) || (Math.abs(dy) > tileSize / 2))) {
            this.swipeReady = false;
            // The undo snapshot is taken before the move. It copies the values into new Tile
            // objects, so the tile that spawnTile writes in place does not show in it. It replaces
            // the last one only when the swipe changes the board, so a swipe that moves nothing
            // keeps the undo.
            int snapshotScore = score;
            Tile[] snapshot = new Tile[16];
            for (int i = 0; i < this.tiles.length; i++) {
                snapshot[i] = new Tile(this.tiles[i].value);
            }
            // With no empty cell and no equal neighbours the game is lost and nothing slides.
            if (!hasMovesLeft()) {
                lost = true;
            } else {
                // Each branch turns the board clockwise until the wanted direction faces left,
                // slides left, then completes four quarter turns. Right: two before, two after.
                // Down, where screen y grows: one before, three after. Up: three before, one
                // after.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        this.tiles = rotateBoard();
                        this.tiles = rotateBoard();
                        slideTiles();
                        this.tiles = rotateBoard();
                        this.tiles = rotateBoard();
                    } else {
                        slideTiles();
                    }
                } else if (dy > 0) {
                    this.tiles = rotateBoard();
                    slideTiles();
                    this.tiles = rotateBoard();
                    this.tiles = rotateBoard();
                    this.tiles = rotateBoard();
                } else {
                    this.tiles = rotateBoard();
                    this.tiles = rotateBoard();
                    this.tiles = rotateBoard();
                    slideTiles();
                    this.tiles = rotateBoard();
                }
                if (!boardsEqual(snapshot, this.tiles)) {
                    this.savedScore = snapshotScore;
                    this.savedTiles = snapshot;
                }
                // The next move in this gesture is measured from where this one ended, though
                // swipeReady blocks it until the gesture is re-armed.
                this.touchStartX = touchEndX;
                this.touchStartY = touchEndY;
                // A board that has just been won is not also marked lost here.
                if ((!won) && (!hasMovesLeft())) {
                    lost = true;
                }
                invalidate();
            }
        }
    }

    private static void fillRect(Canvas canvas, int left, int top, int width, int height, Paint paint)
    {
        // Converts width and height into the right and bottom edges that Canvas.drawRect takes.
        canvas.drawRect(left, top, left + width, top + height, paint);
    }

    private static void padWithTiles(List<Tile> lst)
    {
        // Callers pass at most four tiles; the loop stops only at exactly four.
        while (lst.size() != 4)
            lst.add(new Tile());
    }
    /**
     * Compares by value, not by object, because sliding and merging replace Tile objects even when
     * the values stay the same.
     */
    private static boolean boardsEqual(Tile[] b1, Tile[] b2) {
        if (b1 == b2)
            return true;
        if (b1.length != b2.length) {
            return false;
        }
        for (int i = 0; i < b1.length; i++) {
            if (b1[i].value != b2[i].value) {
                return false;
            }
        }
        return true;
    }

    /**
     * Merges one row that slideTiles has already packed left, with empty tiles only at the end.
     * Walking from the left, a tile equal to the next one becomes their sum and both are consumed,
     * so a merged tile never merges again in the same move. Example: 3,3,6,empty gives 6 and adds
     * 6 to the score, then keeps the 6, making 6,6,empty,empty; 3,3,3,3 also becomes
     * 6,6,empty,empty and adds 12.
     */
    private Tile[] mergeRow(Tile[] lst) {
        Tile[] merged = new Tile[4];
        LinkedList<Tile> list = new LinkedList<Tile>();
        int i = 0;
        SharedPreferences.Editor editor = getContext().getSharedPreferences("besth6144", Context.MODE_PRIVATE).edit();
        // The first empty tile marks the end of the packed tiles.
        while ((i < 4) && (!lst[i].isEmpty())) {
            int result = lst[i].value;

            if ((i < 3) && (lst[i].value == lst[(i + 1)].value)) {
                result *= 2;
                this.score += result;
                if (result == 6144) {
                    this.won = true;
                }
                // The best score is committed to preferences at once, not only in saveState.
                if (this.score > this.bestScore) {
                    this.bestScore = score;
                    editor.putInt("Best", this.bestScore);
                    editor.commit();
                }
                i++;
            }
            list.add(new Tile(result));
            i++;
        }
        // Every non-empty tile comes out as a new Tile object; a row with no tiles comes back as
        // the same array it came in.
        if (list.size() != 0) {
            padWithTiles(list);
            return list.toArray(merged);
        }

        return lst;
    }

    private Tile tileAt(int x, int y) {
        // x is the column, y the row.
        return this.tiles[(x + y * 4)];
    }

    /**
     * A saved score of 0 is read as no saved board, and the board from newGame is kept. Restored
     * tiles also go into savedTiles as the same objects, so undo before the next board-changing
     * swipe puts back the restored board.
     */
    private void loadState() {
        SharedPreferences lSettings = getContext().getSharedPreferences("besth6144", Context.MODE_PRIVATE);
        if (lSettings != null) {
            this.score = lSettings.getInt("Score", 0);
            this.bestScore = lSettings.getInt("Best", 0);
            this.savedScore = this.score;
            if (this.score > 0) {
                for (int i = 0; i < this.tiles.length; i++) {
                    this.tiles[i].value = lSettings.getInt("Tile" + i, 0);
                    this.savedTiles[i] = this.tiles[i];
                }
            }
        }
    }


    /**
     * Slides every row toward column 0 in the board's current orientation. Each row is read, its
     * non-empty tiles packed left and padded with new empty tiles, merged by mergeRow and written
     * back into its four slots.
     */
    private void slideTiles() {
        boolean changed = false;
        for (int i = 0; i < 4; i++) {
            Tile[] old = new Tile[4];
            for (int j = 0; j < 4; j++) {
                old[j] = tileAt(j, i);
            }
            LinkedList<Tile> lst = new LinkedList<Tile>();
            for (int j = 0; j < 4; j++) {
                if (!old[j].isEmpty()) {
                    lst.addLast(old[j]);
                }
            }
            Tile[] selected = old;
            if (lst.size() != 0) {
                selected = new Tile[4];
                padWithTiles(lst);
                for (int j = 0; j < 4; j++) {
                    selected[j] = lst.removeFirst();
                }

            }
            Tile[] merged = mergeRow(selected);
            System.arraycopy(merged, 0, this.tiles, i * 4, 4);
            // Checked by value, so a row whose tiles were only replaced by equal new objects does
            // not count as changed.
            if ((!changed) && (!boardsEqual(old, merged))) {
                changed = true;
            }
        }
        // A new tile appears only after a move that changed the board, so a swipe against a wall
        // adds nothing.
        if (changed)
            spawnTile();
    }


    private void spawnTile() {
        List<Tile> lst = emptyTiles();
        if (!lst.isEmpty()) {
            // The remainder keeps the index inside the list.
            int index = (int) (Math.random() * lst.size()) % lst.size();
            // The chosen empty Tile is written in place, so the value shows in tiles through that
            // shared object; nine times in ten it gets 3, otherwise 6.
            lst.get(index).value = (Math.random() < 0.9 ? 3 : 6);
        }
    }

    /**
     * Returns the live Tile objects, not copies, which lets spawnTile fill a cell by writing to
     * one.
     */
    private List<Tile> emptyTiles() {
        List<Tile> list = new ArrayList<Tile>(16);
        for (Tile eachTile : this.tiles)
            if (eachTile.isEmpty())
                list.add(eachTile);
        return list;
    }

    /**
     * A move exists if any cell is empty or any tile equals its right or lower neighbour; those
     * two directions cover every adjacent pair once.
     */
    private boolean hasMovesLeft() {
        if (emptyTiles().size() != 0) {
            return true;
        } else {
            for (int x = 0; x < 4; x++) {
                for (int y = 0; y < 4; y++) {
                    if (((x < 3) && (tileAt(x, y).value == tileAt(x + 1, y).value)) || ((y < 3) && (tileAt(x, y).value == tileAt(x, y + 1).value))) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Returns a new array holding the same Tile objects turned a quarter turn clockwise on screen:
     * new cell (x, y) takes old cell (y, 3 - x), so the bottom row becomes the left column. The
     * outer ring moves its 12 cells in groups of four, the inner ring the middle four. Four calls
     * give back the starting layout.
     */
    private Tile[] rotateBoard() {
        Tile[] rotated = new Tile[16];
        for (int ring = 0; ring < 2; ring++) {
            for (int i = ring; i < 4 - ring - 1; i++) {
                Tile tile = tileAt(ring, i);
                rotated[(ring + i * 4)] = tileAt(i, 3 - ring);
                rotated[(i + (3 - ring) * 4)] = tileAt(3 - ring, 3 - i);
                rotated[(3 - ring + (3 - i) * 4)] = tileAt(3 - i, ring);
                rotated[(3 - i + ring * 4)] = tile;
            }
        }
        return rotated;
    }

    /**
     * Writes the board as Tile0 to Tile15 and the score, which loadState reads back; "Best" is
     * written only when the score beats bestScore.
     */
    final void saveState() {
        SharedPreferences.Editor editor = getContext().getSharedPreferences("besth6144", Context.MODE_PRIVATE).edit();
        if (editor != null) {
            for (int spot = 0; spot < tiles.length; spot++) {
                editor.putInt("Tile" + spot, tiles[spot].value);
            }
            editor.putInt("Score", score);
            if (score > bestScore) {
                editor.putInt("Best", score);
            }
            editor.commit();
        }
    }

    /**
     * Resets score, flags and both boards and places two random tiles; bestScore is kept. Both
     * arrays hold the same Tile objects, so the spawned tiles show in savedTiles too, and undo
     * before the first board-changing swipe gives back this board.
     */
    public final void newGame() {
        this.score = 0;
        this.savedScore = 0;
        this.won = false;
        this.lost = false;
        this.tiles = new Tile[16];
        this.savedTiles = new Tile[16];
        for (int index = 0; index < this.tiles.length; index++) {
            Tile tile = new Tile();
            this.tiles[index] = tile;
            this.savedTiles[index] = tile;
        }
        spawnTile();
        spawnTile();
        invalidate();
    }

    /**
     * Only one step back: the snapshot is replaced by every swipe that changes the board.
     */
    public final void undo() {
        // References are copied, so tiles and savedTiles share objects until the next
        // board-changing swipe takes a fresh snapshot. won and lost are left as they are.
        this.score = this.savedScore;
        for (int i = 0; i < this.tiles.length; i++) {
            this.tiles[i] = this.savedTiles[i];
        }
        invalidate();
    }

    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColor(boardColor);
        this.paint.setStyle(Paint.Style.FILL);
        // Clears the whole view with the background colour before the cells are drawn.
        fillRect(canvas, 0, 0, this.screenWidth, this.screenHeight, this.paint);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                Tile tile = this.tiles[(x + y * 4)];
                int value = tile.value;
                int left = cellPosition(x);
                // Rows start half a tile plus one gap lower than columns, leaving a band at the
                // top for the score line and undo button.
                int top = cellPosition(y) + tileGap + tileSize / 2;
                // Colour for empty cells and for any value not listed below.
                int color = Color.rgb(205, 193, 180);
                switch (tile.value) {
                    default:
                        break;
                    case 3:
                        color = Color.rgb(238, 228, 218);
                        break;
                    case 6:
                        color = Color.rgb(237, 224, 200);
                        break;
                    case 12:
                        color = Color.rgb(242, 177, 121);
                        break;
                    case 24:
                        color = Color.rgb(245, 149, 99);
                        break;
                    case 48:
                        color = Color.rgb(246, 124, 95);
                        break;
                    case 96:
                        color = Color.rgb(245, 94, 59);
                        break;
                    case 192:
                        color = Color.rgb(237, 207, 72);
                        break;
                    case 384:
                        color = Color.rgb(237, 204, 61);
                        break;
                    case 768:
                        color = Color.rgb(237, 200, 50);
                        break;
                    case 1536:
                        color = Color.rgb(237, 197, 62);
                        break;
                    case 3072:
                        color = Color.rgb(237, 194, 46);
                        break;
                    case 6144:
                        color = Color.rgb(237, 194, 46);
                        break;

                }
                this.paint.setColor(color);
                this.paint.setStyle(Paint.Style.FILL);
                fillRect(canvas, left, top, tileSize, tileSize, this.paint);
                if (tile.value < 24) {
                    this.paint.setColor(Color.rgb(119, 110, 101));
                } else {
                    this.paint.setColor(Color.rgb(249, 246, 242));
                }
                this.paint.setTextAlign(Paint.Align.CENTER);
                int textSize;
                if (value < 100) {
                    textSize = this.screenWidth / 9;
                } else {
                    if (value < 1000) {
                        textSize = this.screenWidth / 10;
                    } else
                        textSize = this.screenWidth / 13;
                }
                this.paint.setTextSize(textSize);
                // Empty cells get only the coloured square; a tile with a value has its bitmap
                // scaled into the same square on top.
                if (value != 0) {
                    if (tile.value == 3)
                        canvas.drawBitmap(this.tile3Bitmap, null, new Rect(left, top, left + tileSize, top + tileSize), this.paint);
                    if (tile.value == 6)
                        canvas.drawBitmap(this.tile6Bitmap, null, new Rect(left, top, left + tileSize, top + tileSize), this.paint);
                    if (tile.value == 12)
                        canvas.drawBitmap(this.tile12Bitmap, null, new Rect(left, top, left + tileSize, top + tileSize), this.paint);
                    if (tile.value == 24)
                        canvas.drawBitmap(this.tile24Bitmap, null, new Rect(left, top, left + tileSize, top + tileSize), this.paint);
                    if (tile.value == 48)
                        canvas.drawBitmap(this.tile48Bitmap, null, new Rect(left, top, left + tileSize, top + tileSize), this.paint);
                    if (tile.value == 96)
                        canvas.drawBitmap(this.tile96Bitmap, null, new Rect(left, top, left + tileSize, top + tileSize), this.paint);
                    if (tile.value == 192)
                        canvas.drawBitmap(this.tile192Bitmap, null, new Rect(left, top, left + tileSize, top + tileSize), this.paint);
                    if (tile.value == 384)
                        canvas.drawBitmap(this.tile384Bitmap, null, new Rect(left, top, left + tileSize, top + tileSize), this.paint);
                    if (tile.value == 768)
                        canvas.drawBitmap(this.tile768Bitmap, null, new Rect(left, top, left + tileSize, top + tileSize), this.paint);
                    if (tile.value == 1536)
                        canvas.drawBitmap(this.tile1536Bitmap, null, new Rect(left, top, left + tileSize, top + tileSize), this.paint);
                    if (tile.value == 3072)
                        canvas.drawBitmap(this.tile3072Bitmap, null, new Rect(left, top, left + tileSize, top + tileSize), this.paint);
                    if (tile.value == 6144)
                        canvas.drawBitmap(this.tile6144Bitmap, null, new Rect(left, top, left + tileSize, top + tileSize), this.paint);
                }
            }
        }

        // A faint white wash covers the board, with the end messages drawn over it.
        if ((this.won) || (this.lost)) {
            this.paint.setColor(Color.argb(30, 255, 255, 255));
            fillRect(canvas, 0, 0, this.screenWidth, this.screenHeight, this.paint);
            this.paint.setColor(Color.BLACK);
            this.paint.setTextSize(this.screenWidth / 8);
            canvas.drawText(getResources().getString(R.string.gameover), this.screenWidth / 2, tileSize * 3, this.paint);
            if (this.won) {
                canvas.drawText(getResources().getString(R.string.yw), this.screenWidth / 2, tileSize * 4, this.paint);
            }
            if (this.lost) {
                canvas.drawText(getResources().getString(R.string.yl), this.screenWidth / 2, tileSize * 4, this.paint);
            }
            this.paint.setTextSize(this.screenWidth / 24);
            this.paint.setColor(Color.argb(128, 128, 128, 128));
            canvas.drawText(getResources().getString(R.string.playagain), this.screenWidth / 2, tileSize * 7, this.paint);
        }
        this.paint.setColor(Color.rgb(119, 110, 101));
        this.paint.setTextSize(this.screenWidth / 20);
        // Score is centred at mid-width and the best score at one sixth of the width, both half a
        // tile down.
        canvas.drawText(getResources().getString(R.string.score) + this.score, this.screenWidth / 2, (int) (0.5 * tileSize), this.paint);
        canvas.drawText(getResources().getString(R.string.record) + this.bestScore, this.screenWidth / 6, (int) (0.5 * tileSize), this.paint);
        // Undo button square: half a tile wide, one gap in from the top and right edges.
        // onTouchEvent builds the same Rect to test touches, so the two must change together.
        canvas.drawBitmap(this.undoIcon, null, new Rect(this.screenWidth - tileSize / 2 - tileGap, tileGap, this.screenWidth - tileGap, tileGap + tileSize / 2), this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(this.screenWidth - tileSize / 2 - tileGap, tileGap, this.screenWidth - tileGap, tileGap + tileSize / 2, this.paint);
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if((width>=320) && (height>=370)){
            // Only at 320 by 370 or more, the height shrinks by width / 160 * 25 with the division
            // done first: a width of 1080 gives 6 * 25 = 150 pixels less.
            setMeasuredDimension(width, height - (width / 160 * 25));
        }else{
            setMeasuredDimension(width, height);
        }
    }

    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The touch that ends a won or lost game starts a new one and still counts as the
                // start of a gesture.
                if (this.won || this.lost) {
                    newGame();
                }
                this.touchStartX = (int) event.getX();
                this.touchStartY = (int) event.getY();

                Rect undoRect = new Rect(screenWidth - tileSize / 2 - tileGap, tileGap, screenWidth - tileGap, tileGap + tileSize / 2);
                if (undoRect.contains((int) event.getX(), (int) event.getY())) {
                    undo();
                    break;
                }
                // a touch outside the undo button falls through and re-arms the swipe
            case MotionEvent.ACTION_UP:
                this.swipeReady = true;
                this.touchStartX = (int) event.getX();
                this.touchStartY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // swipeReady lets handleSwipe act only once per gesture, however many MOVE events
                // arrive.
                handleSwipe((int) event.getX(), (int) event.getY());
            default:
                break;
        }
        // Returning true keeps the view receiving the MOVE and UP events of the gesture.
        return true;
    }
}
