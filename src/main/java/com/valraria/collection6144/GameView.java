/*
 * Runs a 4x4 merge game drawn on a custom View: tiles start at 3 or 6, two equal tiles merge into
 * double the value, and making 6144 sets the win flag. Each move event goes to handleSwipe, which
 * turns the board so the swipe points left, runs slideLeft and slideLine, and turns it back. The
 * tile array, a one-step undo snapshot and the scores are fields shared by these methods, and
 * scores and tile values persist in the "bestb6144" preferences. newGame must run before loadGame,
 * which writes into the arrays newGame allocates.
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

final class GameView extends View {
    /**
     * Background fill for the whole view, repainted at the start of every onDraw.
     */
    private static final int boardColor = Color.rgb(255, 228, 181);
    Paint paint;
    /**
     * Static, so the values the constructor derives from screen width are shared by every GameView
     * and by the static cellPosition; 64 and 16 hold only until a GameView is constructed.
     */
    private static int tileSize = 64;
    private static int tilePadding = 16;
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
    Bitmap undoIcon;
    /**
     * The 16 cells in row-major order, index x + y * 4; rotateBoard replaces the array, while
     * spawnTile and loadGame change Tile values in place.
     */
    private Tile[] tiles;
    /**
     * Layout that undo copies back; it and undoScore change together only when a swipe changes the
     * board, or in newGame and loadGame.
     */
    private Tile[] savedTiles;
    boolean won = false;
    boolean lost = false;
    boolean keepPlaying = false;
    int undoScore;
    int bestScore;
    int score = 0;
    /**
     * Allows one move per finger gesture: handleSwipe clears it after a move, and ACTION_UP or a
     * touch-down outside the undo button sets it again.
     */
    boolean canSwipe = true;
    int screenWidth;
    int screenHeight;
    /**
     * Reference point for the current swipe; set on touch-down and touch-up and moved to the
     * current point after each accepted swipe.
     */
    int touchX;
    int touchY;
    // 构造函数
    public GameView(Context context) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // The width is split into 21 units: four tiles of four units and five gaps of one. For a
        // 1080 px wide screen tileSize is 4320 / 21 = 205 and tilePadding is 51, so cells start at
        // 51, 307, 563 and 819.
        tileSize = (screenWidth * 4) / 21;
        tilePadding = screenWidth / 21;
        screenHeight = dm.heightPixels;

        paint = new Paint();
        paint.setColor(boardColor);
        paint.setStyle(Paint.Style.STROKE);
        // Bitmaps are decoded once here and scaled into each cell's rectangle in onDraw.
        undoIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_action_undo);
        tileBitmap3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b3a);
        tileBitmap6 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b6a);
        tileBitmap12 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b12a);
        tileBitmap24 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b24a);
        tileBitmap48 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b48a);
        tileBitmap96 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b96a);
        tileBitmap192 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b192a);
        tileBitmap384 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b384a);
        tileBitmap768 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b768a);
        tileBitmap1536 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b1536a);
        tileBitmap3072 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b3072a);
        tileBitmap6144 = BitmapFactory.decodeResource(context.getResources(), R.drawable.b6144a);
        newGame();
        loadGame();
    }

    /**
     * Pixel edge of column or row 0..3: one leading gap plus one tile and one gap per earlier
     * cell; onDraw adds a further vertical offset for rows.
     */
    private static int cellPosition(int coordinate) {
        return tilePadding + (tilePadding + tileSize) * coordinate;
    }

    private void handleSwipe(int x, int y) {
        // calculate the difference between the X and Y coordinates of the touch
        final int diffX = x - touchX;
        final int diffY = y - touchY;

        // check if the difference is relevant
        if (canSwipe && (Math.abs(diffX) > tileSize / 2 || Math.abs(diffY) > tileSize / 2)) {
            canSwipe = false;
            // Taken before sliding, since slideLine adds merge points to score as it goes.
            int snapshotScore = score;

            // save current tile layout for undo; it replaces the last one only when the swipe
            // changes the board, so a swipe that moves nothing keeps the undo
            Tile[] snapshot = new Tile[16];
            for (int i = 0; i < tiles.length; i++) {
                // The values are copied into new Tile objects, so the tile that spawnTile writes
                // in place does not show in the snapshot.
                snapshot[i] = new Tile(tiles[i].value);
            }

            // check if move possible
            if (canMove()) {
                // check which swipe direction we got
                if (Math.abs(diffX) > Math.abs(diffY)) { // left/right wipe
                    // slideLeft only compacts toward index 0 of each row, which is the left edge.
                    // Two quarter turns bring the right edge there, and two more turns restore the
                    // board.
                    if (diffX > 0) {
                        // right wipe
                        tiles = rotateBoard();
                        tiles = rotateBoard();
                        slideLeft();
                        tiles = rotateBoard();
                        tiles = rotateBoard();
                    } else {
                        // left wipe
                        slideLeft();
                    }
                } else { // up/down wipe
                    // Screen y grows downward, so positive diffY is a downward swipe: one
                    // clockwise quarter turn puts the bottom row on the left edge, and three more
                    // complete the circle.
                    if (diffY > 0) {
                        tiles = rotateBoard();
                        slideLeft();
                        tiles = rotateBoard();
                        tiles = rotateBoard();
                        tiles = rotateBoard();
                    } else {
                        // Upward swipe: three quarter turns put the top row on the left edge, and
                        // the fourth restores the board.
                        tiles = rotateBoard();
                        tiles = rotateBoard();
                        tiles = rotateBoard();
                        slideLeft();
                        tiles = rotateBoard();
                    }
                }
                if (!sameTiles(snapshot, tiles)) {
                    undoScore = snapshotScore;
                    savedTiles = snapshot;
                }
                // Moving the reference point means a continued drag must travel another half tile
                // from here, once canSwipe is set again.
                touchX = x;
                touchY = y;
                // Once won is set this check is skipped, so a won board is not also marked lost
                // here.
                if (!won) {
                    // check if there are any moves left. if not, it's gameover
                    if (!canMove()) {
                        lost = true;
                    }
                }
                invalidate();
            } else{
                 // no moves left. gameover
                lost = true;
            }
        }
    }

    /**
     * Converts width and height into the right and bottom edges that drawRect expects.
     */
    private static void fillRect(Canvas c, int left, int top, int width, int height, Paint paint) {
        c.drawRect(left, top, left + width, top + height, paint);
    }

    /**
     * Precondition: the list holds at most four tiles, since the loop only stops at exactly four.
     */
    private static void padToFour(List<Tile> list) {
        while (list.size() != 4) {
            list.add(new Tile());
        }
    }

    /**
     * Compares by value, index by index, not by Tile identity, so rows rebuilt from new Tile
     * objects still match when their numbers are equal; the same array returns true and arrays of
     * different length return false.
     */
    private static boolean sameTiles(Tile row1[], Tile row2[]) {
        boolean rc = true;
        if (row1 == row2) {
            rc = true;
        } else if (row1.length == row2.length) {
            for (int i = 0; i < row1.length; i++) {
                if (row1[i].value != row2[i].value) {
                    rc = false;
                    break;
                }
            }
        } else {
            rc = false;
        }
        return rc;
    }

    /**
     * Column x and row y, both 0..3; there is no bounds check, so callers keep x + 1 and y + 1
     * below 4 themselves.
     */
    private Tile tileAt(int x, int y) {
        return tiles[x + y * 4];
    }

    /**
     * Merges a row that slideLeft has already packed to the left, so the first empty tile ends the
     * scan. Each pair of equal neighbours becomes one tile of double value and the pair's second
     * tile is skipped: [3, 3, 6, 6] gives 6 and 12, adds 18 to score, and returns [6, 12] padded
     * to four; [3, 3, 3] gives [6, 3]. An all-empty row comes back as the same array.
     */
    private Tile[] slideLine(Tile[] line) {
        LinkedList<Tile> list = new LinkedList<Tile>();
        // Used only to store a new best score the moment a merge passes it; commit writes
        // synchronously.
        SharedPreferences.Editor editor = getContext().getSharedPreferences(
                "bestb6144", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < 4; i++) {
            if (!line[i].isEmpty()) {
                int value = line[i].value;
                // Checking i < 3 keeps i + 1 inside the row of four.
                if (i < 3 && line[i].value == line[i + 1].value) {
                    value *= 2;
                    score += value;
                    // check for a win
                    if (value == 6144) {
                        won = true;
                    }
                    // save best score
                    if (score > bestScore) {
                        bestScore = score;
                        editor.putInt("Best", bestScore);
                        editor.commit();
                    }
                    // Skips the partner tile so it cannot merge again in the same swipe; with the
                    // loop's own i++ the scan resumes two cells on.
                    i++;
                }
                list.add(new Tile(value));
            } else {
                break;
            }
        }

        if (list.size() == 0) {
            return line;
        } else {
            padToFour(list);

            return list.toArray(new Tile[4]);
        }
    }

    private void loadGame() {
        SharedPreferences settings = getContext().getSharedPreferences(
                "bestb6144", Context.MODE_PRIVATE);
        if (settings != null){
            int savedScore = settings.getInt("Score", 0);
            bestScore = settings.getInt("Best", 0);
            score = savedScore;
            undoScore = savedScore;
            // A saved score of 0 leaves the board from newGame in place, so a game that has scored
            // nothing is not restored.
            if (score > 0) {
                for (int i = 0; i < tiles.length; i++) {
                    tiles[i].value = settings.getInt("Tile" + i, 0);
                    // savedTiles points at the same Tile objects as tiles here, so the undo layout
                    // is the loaded board.
                    savedTiles[i] = tiles[i];
                }
            }
        }
    }

    /**
     * Packs each row toward x = 0, hands it to slideLine for merging, writes it back into tiles,
     * and spawns one tile if any row differs from before. Other directions reach this method
     * through rotateBoard.
     */
    private void slideLeft() {
        boolean moved = false;
        for (int y = 0; y < 4; y++) {
            Tile[] row = new Tile[4];

            // construct single row
            for (int x = 0; x < 4; x++) {
                row[x] = tileAt(x, y);
            }

            LinkedList<Tile> list = new LinkedList<Tile>();
            for (int i = 0; i < 4; i++) {
                if (!row[i].isEmpty()) {
                    //in to the linklist
                    list.addLast(row[i]);
                }
            }

            Tile[] newRow;
            // An all-empty row stays as the original array; otherwise the non-empty tiles keep
            // their order followed by fillers, so [_, 3, _, 6] becomes [3, 6, _, _].
            if (list.size() == 0){
                newRow = row;
            } else{
                newRow = new Tile[4];

                // fill in the nulls
                padToFour(list);

                // set the tile array with slided results
                for (int i = 0; i < 4; i++) {
                    newRow[i] = list.removeFirst();
                }
            }

            newRow = slideLine(newRow);

            // update the original array
            System.arraycopy(newRow, 0, tiles, y * 4, 4);

            // check if this change resulted in new position
            // we'll add a new tile later if so
            if (!moved && !sameTiles(row, newRow)) {
                moved = true;
            }
        }

        // Only a changed row adds a tile, so a swipe that moves nothing leaves the board as it
        // was.
        if (moved) {
            //spawn a new tile
            spawnTile();
        }
    }

    private void spawnTile() {
        List<Tile> list = emptyTiles();
        // A full board gets no new tile.
        if (list.isEmpty()) {
            return;
        }

        // The cast already yields 0..size-1 and the modulo keeps that range. The chosen Tile
        // object is changed in place, so every array holding it sees the new value.
        int index = (int) (Math.random() * list.size()) % list.size();
        // About nine spawns in ten are 3, the rest 6.
        list.get(index).value = Math.random() < .9 ? 3 : 6;
    }

    private List<Tile> emptyTiles() {
        List<Tile> list = new ArrayList<Tile>(16);

        for (Tile n : tiles) {
            if (n.isEmpty()) {
                list.add(n);
            }
        }

        return list;
    }

    /**
     * Any empty cell allows a move; on a full board a move exists only if some cell equals its
     * right or next-row neighbour, which covers every adjacent pair once.
     */
    private boolean canMove() {
        // check for empty positions
        if (emptyTiles().size() == 0) {
            for (int x = 0; x < 4; x++) {
                for (int y = 0; y < 4; y++) {
                    // check for match to the right
                    Tile t = tileAt(x, y);
                    if (x < 3 && t.value == tileAt(x + 1, y).value) {
                        return true;
                    }
                    // check for match upwards
                    if (y < 3 && t.value == tileAt(x, y + 1).value) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns a new array turned a quarter clockwise as drawn (rows grow downward): the cell at
     * column c, row r ends at column 3 - r, row c. Each inner iteration moves a cycle of four
     * cells; x = 0 with y = 0..2 covers the 12 border cells and x = 1 with y = 1 the middle four.
     * The Tile objects are reused, not copied.
     */
    private Tile[] rotateBoard() {
        Tile[] rc = new Tile[16];
        for (int x = 0; x < 2; x++) {
            for (int y = x; y < 4 - x - 1; y++) {
                Tile temp = tileAt(x, y);
                // For x = 0, y = 0: bottom-left moves to top-left, bottom-right to bottom-left,
                // top-right to bottom-right, and top-left to top-right.
                rc[y * 4 + x] = tileAt(y, 4 - x - 1);
                rc[(4 - x - 1) * 4 + y] = tileAt(4 - x - 1, 4 - y - 1);
                rc[4 - x - 1 + (4 - y - 1) * 4] = tileAt(4 - y - 1, x);
                rc[4 - y - 1 + x * 4] = temp;
            }
        }
        return rc;
    }

    /**
     * Stores the 16 values under "Tile0" to "Tile15" plus "Score", the keys loadGame reads back;
     * Best is written only when the current score is higher than bestScore.
     */
    final void saveGame() {
        SharedPreferences.Editor editor = getContext().getSharedPreferences(
                "bestb6144", Context.MODE_PRIVATE).edit();
        if (editor != null) {
            for (int i = 0; i < tiles.length; i++) {
                editor.putInt("Tile" + i, tiles[i].value);
            }
            editor.putInt("Score", score);
            if (score > bestScore) {
                editor.putInt("Best", score);
            }
            editor.commit();
        }
    }

    public final void newGame() {
        score = 0;
        undoScore = 0;
        won = false;
        lost = false;
        tiles = new Tile[16];
        savedTiles = new Tile[16];

        for (int i = 0; i < tiles.length; i++) {
            // Both arrays hold the same Tile objects, so the two tiles spawned next also appear in
            // the undo layout.
            savedTiles[i] = tiles[i] = new Tile();
        }

        spawnTile();
        spawnTile();

        invalidate();
    }

    /**
     * Brings back the layout and score from before the last swipe that changed the board. The won
     * and lost flags are left as they are.
     */
    public final void undo() {
        // Only one step is kept: savedTiles is not replaced here, so a second undo before the next
        // changing swipe restores the same layout again.
        score = undoScore;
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
        // Covers the whole view, clearing the previous frame.
        fillRect(canvas, 0, 0, screenWidth, screenHeight, paint);

        // go through all the tiles in the gameboard
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // The same index as tileAt: column + row * 4.
                int index = row * 4 + col;
                Tile t = tiles[index];
                int value = t.value;
                int xOffset = cellPosition(col);
                // Rows are pushed down by one gap and half a tile to leave the top band for the
                // score line and undo button; with tileSize 205 and padding 51, row 0 starts at 51
                // + 51 + 102 = 204 px.
                int yOffset = cellPosition(row)+tilePadding + tileSize / 2;

                // set the tiles the different colors based on their values
                switch (value) {
                    case 3:
                        paint.setColor(Color.rgb(238, 228, 218));
                        break;
                    case 6:
                        paint.setColor(Color.rgb(237, 224, 200));
                        break;
                    case 12:
                        paint.setColor(Color.rgb(242, 177, 121));
                        break;
                    case 24:
                        paint.setColor(Color.rgb(245, 149, 99));
                        break;
                    case 48:
                        paint.setColor(Color.rgb(246, 124, 95));
                        break;
                    case 96:
                        paint.setColor(Color.rgb(245, 94, 59));
                        break;
                    case 192:
                        paint.setColor(Color.rgb(237, 207, 72));
                        break;
                    case 384:
                        paint.setColor(Color.rgb(237, 204, 61));
                        break;
                    case 768:
                        paint.setColor(Color.rgb(237, 200, 50));
                        break;
                    case 1536:
                        paint.setColor(Color.rgb(237, 197, 62));
                        break;
                    case 3072:
                        paint.setColor(Color.rgb(237, 194, 46));
                        break;
                    case 6144:
                        paint.setColor(Color.rgb(237, 194, 46));
                        break;
                    default:
                        paint.setColor(Color.rgb(205, 193, 180));
                }

                paint.setStyle(Paint.Style.FILL);
                fillRect(canvas, xOffset, yOffset, tileSize, tileSize, paint);

                // dark text for values below 24, light text otherwise
                if (value < 24) {
                    paint.setColor(Color.rgb(119, 110, 101));// dark grey
                } else {
                    paint.setColor(Color.rgb(249, 246, 242));// light grey
                }

                paint.setTextAlign(Paint.Align.CENTER);
                int textSize;
                if (value < 100) {
                    textSize = screenWidth / 9;
                } else if (value < 1000) {
                    textSize = screenWidth / 10;
                } else {
                    textSize = screenWidth / 13;
                }

                paint.setTextSize(textSize);
                // A cell whose value is 0, or has no bitmap branch below, gets only the coloured
                // square.
                if (value != 0) {
                    // image for the tile's value
                    if (value == 3)  canvas.drawBitmap(tileBitmap3, null,new Rect(xOffset, yOffset, xOffset + tileSize, yOffset + tileSize), paint);
                    if (value == 6)  canvas.drawBitmap(tileBitmap6, null,new Rect(xOffset, yOffset, xOffset + tileSize, yOffset + tileSize), paint);
                    if (value == 12)  canvas.drawBitmap(tileBitmap12, null,new Rect(xOffset, yOffset, xOffset + tileSize, yOffset + tileSize), paint);
                    if (value == 24)  canvas.drawBitmap(tileBitmap24, null,new Rect(xOffset, yOffset, xOffset + tileSize, yOffset + tileSize), paint);
                    if (value == 48)  canvas.drawBitmap(tileBitmap48, null,new Rect(xOffset, yOffset, xOffset + tileSize, yOffset + tileSize), paint);
                    if (value == 96)  canvas.drawBitmap(tileBitmap96, null,new Rect(xOffset, yOffset, xOffset + tileSize, yOffset + tileSize), paint);
                    if (value == 192)  canvas.drawBitmap(tileBitmap192, null,new Rect(xOffset, yOffset, xOffset + tileSize, yOffset + tileSize), paint);
                    if (value == 384)  canvas.drawBitmap(tileBitmap384, null,new Rect(xOffset, yOffset, xOffset + tileSize, yOffset + tileSize), paint);
                    if (value == 768)  canvas.drawBitmap(tileBitmap768, null,new Rect(xOffset, yOffset, xOffset + tileSize, yOffset + tileSize), paint);
                    if (value == 1536)  canvas.drawBitmap(tileBitmap1536, null,new Rect(xOffset, yOffset, xOffset + tileSize, yOffset + tileSize), paint);
                    if (value == 3072)  canvas.drawBitmap(tileBitmap3072, null,new Rect(xOffset, yOffset, xOffset + tileSize, yOffset + tileSize), paint);
                    if (value == 6144) canvas.drawBitmap(tileBitmap6144, null,new Rect(xOffset, yOffset, xOffset + tileSize, yOffset + tileSize), paint);
                }
            }
        }

        //display Your Win or Your Lose
        if (won || lost) {
            // A mostly transparent white layer over the board; the messages sit at fixed multiples
            // of tileSize.
            paint.setColor(Color.argb(30, 255, 255, 255));
            fillRect(canvas, 0, 0, screenWidth, screenHeight, paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(screenWidth / 8);
            canvas.drawText(getResources().getString(R.string.gameover), screenWidth / 2,tileSize * 3, paint);
            if (won)canvas.drawText(getResources().getString(R.string.yw),screenWidth / 2, tileSize * 4, paint);
            if(lost)canvas.drawText(getResources().getString(R.string.yl), screenWidth / 2, tileSize * 4, paint);
            paint.setTextSize(screenWidth / 24);
            paint.setColor(Color.argb(128, 128, 128, 128));
            canvas.drawText(getResources().getString(R.string.playagain),screenWidth / 2, tileSize * 7,  paint);
        }

        // score, best score and undo button
        paint.setColor(Color.rgb(119, 110, 101));
        paint.setTextSize(screenWidth / 20);
        canvas.drawText(getResources().getString(R.string.score) + score,screenWidth / 2, (int) (0.5 * tileSize), paint);
        canvas.drawText(getResources().getString(R.string.record) + bestScore,screenWidth / 6, (int) (0.5 * tileSize), paint);
        // Top-right square of half a tile, inset by one gap; onTouchEvent builds the same
        // rectangle for hit testing, so both must change together. At 1080 px width it spans x 927
        // to 1029, y 51 to 153.
        final Rect undoZone = new Rect(screenWidth- tileSize / 2 - tilePadding, tilePadding, screenWidth - tilePadding,  tilePadding + tileSize / 2);
        canvas.drawBitmap(undoIcon, null,undoZone, paint);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(screenWidth - tileSize / 2 - tilePadding,tilePadding, screenWidth - tilePadding,tilePadding + tileSize / 2, paint);

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // On views at least 320 by 370, the height loses 25 px per whole 160 px of width: 1080 /
        // 160 = 6 in integer division, so 150 px. Smaller specs are taken as given.
        if (width >= 320 && height >= 370) {
            setMeasuredDimension(width, height - width / 160 * 25);
        } else {
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch after a win or loss starts a fresh board before the tap is handled
                // further.
                if (won || lost) {
                    newGame();
                }
                //记录手指起点;
                touchX = (int) event.getX();
                touchY = (int) event.getY();

                final Rect undoZone = new Rect(screenWidth - tileSize / 2 - tilePadding, tilePadding, screenWidth - tilePadding,  tilePadding + tileSize / 2);
                if (undoZone.contains((int) event.getX(), (int) event.getY())) {
                    undo();
                } else {
                    // a touch outside the undo button re-arms swiping
                    canSwipe = true;
                }

                break;
            // Every move event is passed on; handleSwipe itself ignores moves while canSwipe is
            // false or the drag is short.
            case MotionEvent.ACTION_MOVE:
                //滑动监听;
                handleSwipe((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
                canSwipe = true;
                touchX = (int) event.getX();
                touchY = (int) event.getY();

        }
        // Returning true for every action, including ACTION_DOWN, is what makes the view receive
        // the later move and up events of the gesture.
        return true;
    }
}
