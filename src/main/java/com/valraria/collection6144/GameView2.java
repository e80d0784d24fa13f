/*
 * Runs a 4x4 sliding-tile game as an Android View, where each tile holds 3 times a power of two,
 * two equal neighbours merge into their double, and a 6144 tile wins. Touch events feed swipe,
 * which rotates the board so the chosen direction becomes a left slide. slideTiles and
 * slideAndMerge then pack and merge each row, the board is rotated back, and a random tile is
 * added if anything moved. The tiles array, score and the won and lost flags are shared state that
 * onDraw reads, while savedTiles and lastScore hold one step for undo. The board and scores
 * persist in a private SharedPreferences file through saveGame and loadGame.
 */
package com.valraria.collection6144;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Board cells are kept row by row in a flat array of 16 Tile objects, so cell (x, y) sits at index
 * y * 4 + x.
 */
final class GameView2 extends View {
    private static final int gridColor = Color
            .rgb(51, 0, 102);
    /**
     * Static defaults that the constructor replaces from the screen width; tilePosition and all
     * drawing read them.
     */
    private static int tileSize = 64;
    // 方格之间的间距
    private static int gap = 16;
    // 保存已经划分好行列的16个数据
    private Tile tiles[];
    /**
     * Board from before the last swipe that changed the board; undo copies it back together with
     * lastScore.
     */
    private Tile savedTiles[];
    boolean won, lost;
    boolean keepPlaying = false;
    int score = 0, lastScore;
    int bestScore;
    /**
     * Cleared once a swipe is handled so one drag moves the board only once; ACTION_DOWN and
     * ACTION_UP set it again.
     */
    boolean canSwipe = true;
    /**
     * Origin of the current drag, which swipe measures against.
     */
    int touchX, touchY;
    int screenWidth, screenHeight;
    Paint paint;
	Bitmap undoBitmap;
	Bitmap tile3Bitmap,tile6Bitmap,tile12Bitmap,tile24Bitmap,tile48Bitmap,
			tile96Bitmap,tile192Bitmap,tile384Bitmap,tile768Bitmap,
			tile1536Bitmap,tile3072Bitmap,tile6144Bitmap;

    public GameView2(Context context) {
        super(context);
        won = false;
        lost = false;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Width is split into 21 units: four tiles of four units and five gaps of one. At 1080 px
        // wide, tileSize = 4320 / 21 = 205 and gap = 51, so a row spans 4 * 205 + 5 * 51 = 1075
        // px.
        tileSize = screenWidth * 4 / 21;
        gap = screenWidth / 21;
        screenHeight = dm.heightPixels;

        paint = new Paint();
        paint.setColor(gridColor);
        paint.setStyle(Style.STROKE);
        undoBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_action_undo);

		tile3Bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.f3a);
		tile6Bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.f6a);
		tile12Bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.f12a);
		tile24Bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.f24a);
		tile48Bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.f48a);
		tile96Bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.f96a);
		tile192Bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.f192a);
		tile384Bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.f384a);
		tile768Bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.f768a);
		tile1536Bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.f1536a);
		tile3072Bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.f3072a);
		tile6144Bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.f6144a);


        // newGame must run first because it creates the Tile objects whose values loadGame
        // overwrites. Its two random tiles stay when nothing is saved.
        newGame();
        loadGame();
    }

    // 计算方格起始边的位置
    private static int tilePosition(int pos) {
        // Left or top edge of column or row pos, one gap in from the edge. With tileSize 205 and
        // gap 51, pos 3 gives 3 * 256 + 51 = 819.
        return pos * (tileSize + gap) + gap;
    }

    private void swipe(int x, int y) {
        int dx, dy;
        dx = x - touchX;
        dy = y - touchY;

        // A drag counts as a swipe only after it passes half a tile along either axis.
        if (canSwipe
                && (Math.abs(dx) > tileSize / 2 || Math.abs(dy) > tileSize / 2)) {
            canSwipe = false;
            // The snapshot copies the values into new Tile objects, so the tile that addRandomTile
            // writes in place does not show in savedTiles. It replaces the last one only when the
            // swipe changes the board, so a swipe that moves nothing keeps the undo.
            int snapshotScore = score;
            Tile[] snapshot = new Tile[16];
            for (int i = 0; i < tiles.length; i++)
                snapshot[i] = new Tile(tiles[i].value);
            // A full board with no equal neighbours cannot move, so the swipe only marks the game
            // lost.
            if (canMove()) {
                // The larger axis picks the direction. slideTiles only slides left, and
                // rotateTiles turns the board 90 degrees clockwise, so turns first bring the
                // chosen side to the left and the rest up to four restore it: right uses two and
                // two, down one then three, up three then one.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        tiles = rotateTiles();
                        tiles = rotateTiles();
                        slideTiles();
                        tiles = rotateTiles();
                        tiles = rotateTiles();
                    } else {
                        slideTiles();
                    }
                } else {
                    if (dy > 0) {
                        tiles = rotateTiles();
                        slideTiles();
                        tiles = rotateTiles();
                        tiles = rotateTiles();
                        tiles = rotateTiles();
                    } else {
                        tiles = rotateTiles();
                        tiles = rotateTiles();
                        tiles = rotateTiles();
                        slideTiles();
                        tiles = rotateTiles();
                    }
                }
                if (!sameTiles(snapshot, tiles)) {
                    lastScore = snapshotScore;
                    savedTiles = snapshot;
                }
                // The drag origin moves here, but canSwipe stays false until the finger lifts or
                // touches again.
                touchX = x;
                touchY = y;
                // After a winning merge the loss check is skipped, so the overlay shows the win
                // line.
                if (!won)
                    if (canMove() == false) {
                        lost = true;
                    }
                invalidate();
            } else {
                lost = true;
            }
        }
    }

    /**
     * x1 and y1 are a width and a height, not a second corner.
     */
    private static void fillRect(Canvas canvas, int x0, int y0, int x1, int y1,
            Paint paint) {
        canvas.drawRect(x0, y0, x0 + x1, y0 + y1, paint);
    }

    /**
     * Appends empty tiles until the list holds four; callers pass rows of at most four tiles,
     * since the loop only adds.
     */
    private static void padTiles(List<Tile> list) {
        while (list.size() != 4) {
            list.add(new Tile());
        }
    }

    // 判断两个列表是否相等
    private static boolean sameTiles(Tile tiles1[], Tile tiles2[]) {
        // Checks for the same array, then the lengths, then compares cell values one by one; which
        // Tile objects are used does not matter.
        if (tiles1 == tiles2)
            return true;
        else if (tiles1.length != tiles2.length)
            return false;
        else {
            for (int i = 0; i < tiles1.length; i++) {
                if (tiles1[i].value != tiles2[i].value)
                    return false;
            }
        }

        return true;
    }

    // 向某一方向移动
    private Tile[] slideAndMerge(Tile list[]) {
        // Expects a row already packed to the left, as slideTiles provides, so the first empty
        // cell ends the scan. Equal neighbours merge once: [3,3,3,0] adds 6 to the score and gives
        // [6,3,0,0], and [6,6,6,6] gives [12,12,0,0]. An all-empty row returns the input array
        // itself.
        int startCol, endCol;
        startCol = 0;
        endCol = 3;
        List<Tile> result = new LinkedList<Tile>();
        // The best score is stored as soon as a merge beats it, under the same Best key that
        // saveGame and loadGame use.
        SharedPreferences settings = getContext().getSharedPreferences(
                "bestf6144", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        for (int i = startCol; i <= endCol; i++) {
            // 遇到空的tile就跳出
            if (list[i].isEmpty())
                break;
            else {

                int originalValue = list[i].value;
                int newValue = originalValue;
                // 如果当前tile和下一个tile相等，就合并
                if (i + 1 <= endCol && originalValue == list[i + 1].value) {
                    newValue = originalValue * 2;
                    // 记录分数
                    score = score + newValue;
                    // 胜利判定
                    if (newValue == 6144)
                        won = true;

                    if (score > bestScore) {
                        bestScore = score;
                        editor.putInt("Best", bestScore);
                        editor.commit();
                    }
                    // Skips the partner just merged, so a tile merges at most once per swipe.
                    i++;
                }
                result.add(new Tile(newValue));
            }
        }

        if (result.size() != 0) {
            padTiles(result);
            // Every cell of a non-empty row comes back as a new Tile object.
            return result.toArray(new Tile[4]);
        } else
            return list;
    }

    private Tile tileAt(int x, int y) {
        return tiles[y * 4 + x];
    }

    private void loadGame() {
        SharedPreferences settings = getContext().getSharedPreferences(
                "bestf6144", Context.MODE_PRIVATE);
        // Saved tiles are read only when the stored score is above zero; otherwise the random
        // start from newGame stays. Keys Tile0 to Tile15 and Score match those saveGame writes.
        if (settings != null) {
            int currentScore = settings.getInt("Score", 0);
            bestScore = settings.getInt("Best", 0);
            score = currentScore;
            lastScore = currentScore;
            if (currentScore > 0) {
                for (int i = 0; i < tiles.length; i++) {
                    tiles[i].value = settings.getInt("Tile" + i, 0);
                    savedTiles[i] = tiles[i];
                }
            }
        }
    }

    /**
     * Slides each row to the left and merges it. The non-empty tiles of a row are packed left and
     * padded to four, slideAndMerge combines them, and the result is copied back into that row's
     * four slots. One random tile is added after all rows when any row changed value.
     */
    private void slideTiles() {
        boolean needAddTile = false;
        for (int i = 0; i < 4; i++) {
            Tile[] original = new Tile[4];
            Tile[] slideToZero = null;
            for (int j = 0; j < 4; j++) {
                original[j] = tileAt(j, i);
            }

            LinkedList<Tile> nonEmptyTiles = new LinkedList<Tile>();
            for (int j = 0; j < 4; j++) {
                if (!original[j].isEmpty()) {
                    nonEmptyTiles.addLast(original[j]);
                }
            }
            if (nonEmptyTiles.size() != 0) {
                slideToZero = new Tile[4];
                padTiles(nonEmptyTiles);

                for (int j = 0; j < 4; j++)
                    slideToZero[j] = nonEmptyTiles.removeFirst();
            } else
                slideToZero = original;

            Tile[] merged = slideAndMerge(slideToZero);
            // Each row writes only its own four slots, so later rows still read their pre-swipe
            // tiles.
            System.arraycopy(merged, 0, tiles, i * 4, 4);

            // 这一行的移动已经结束，如果有变化的话就需要添加一个随机的minifloat
            if (needAddTile == false && sameTiles(original, merged) == false)
                needAddTile = true;
        }

        if (needAddTile)
            addRandomTile();
    }

    // 添加一个miniFloat 3或6 随机数0.9概率3 0.1概率6
    private void addRandomTile() {
        List<Tile> emptyTiles = emptyTiles();
        if (emptyTiles.isEmpty())
            return;
        // Picks an empty cell uniformly, and the modulo keeps the index below the list size. The
        // value is written into that Tile in place, so the board shows it without reassignment.
        emptyTiles
                .get(((int) (Math.random() * emptyTiles.size())) % emptyTiles
                        .size()).value = Math.random() < 0.9 ? 3 : 6;
    }

    /**
     * Returns the board's own empty Tile objects, so writing through this list changes the board.
     */
    private List<Tile> emptyTiles() {
        List<Tile> result = new ArrayList<Tile>(16);
        for (Tile t : tiles)
            if (t.isEmpty())
                result.add(t);
        return result;
    }

    // 判断是否还能移动
    private boolean canMove() {
        // Any empty cell allows a move. Otherwise a move exists only when two horizontally or
        // vertically adjacent cells hold the same value.
        if (emptyTiles().size() != 0)
            return true;
        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 4; y++) {
                Tile t = tileAt(x, y);
                if (x < 3 && t.value == tileAt(x + 1, y).value)
                    return true;
                if (y < 3 && t.value == tileAt(x, y + 1).value)
                    return true;
            }
        return false;
    }

    // 旋转数组 即实现四个滑动方向（只写了向左滑动方向），其它方向的滑动都是通过旋转数组变成向左滑动
    private Tile[] rotateTiles() {
        // The new (x, y) takes the old (y, 3 - x). The outer ring (i = 0, j from 0 to 2) and the
        // inner ring (i = 1, j = 1) each move four cells per step, which covers all 16 cells. Tile
        // objects are shared, not copied.
        Tile newTiles[] = new Tile[16];
        for (int i = 0; i < 2; i++)
            for (int j = i; j < 4 - i - 1; j++) {
                Tile tmp = tileAt(i, j);
                newTiles[j * 4 + i] = tileAt(j, 4 - i - 1);
                newTiles[(4 - i - 1) * 4 + j] = tileAt(4 - i - 1, 4 - j - 1);
                newTiles[4 - i - 1 + (4 - j - 1) * 4] = tileAt(4 - j - 1, i);
                newTiles[4 - j - 1 + i * 4] = tmp;
            }
        return newTiles;
    }

    /**
     * Writes each cell value as Tile0 to Tile15 and the score as Score, and updates Best only when
     * the score beats it. commit writes before returning.
     */
    final void saveGame() {
        Editor editor = getContext().getSharedPreferences("bestf6144", Context.MODE_PRIVATE)
                .edit();
        if (editor != null) {
            for (int i = 0; i < tiles.length; i++) {
                editor.putInt("Tile" + i, tiles[i].value);
            }
            editor.putInt("Score", score);
            if (score > bestScore)
                editor.putInt("Best", score);

            editor.commit();
        }
    }

    // 新建一个游戏 进入游戏时、游戏结束时需要调用
    public final void newGame() {
        // Resets the score, the undo score and the end flags, fills the board with 16 new empty
        // tiles also referenced by savedTiles, then places two random tiles.
        score = 0;
        lastScore = 0;
        won = false;
        lost = false;
        tiles = new Tile[16];// 用一维数组模拟二维矩阵，只需要x%4和x/4就可以求得该点x坐标和y坐标，或者由x和y得到线性地址
        savedTiles = new Tile[16];
        for (int i = 0; i < tiles.length; i++)
            savedTiles[i] = tiles[i] = new Tile();
        addRandomTile();
        addRandomTile();
        invalidate();
    }

    /**
     * Goes back one move only. Score and tiles come from the snapshot taken at the start of the
     * last swipe that changed the board.
     */
    public final void undo() {
        // Each call restores the same snapshot, so undoing twice in a row lands on the same board.
        score = lastScore;
        for (int i = 0; i < tiles.length; i++)
            tiles[i] = savedTiles[i];
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paints the whole view in the grid colour first, then each tile as a coloured square with
        // its image on top.
        paint.setColor(gridColor);
        paint.setStyle(Style.FILL);
        fillRect(canvas, 0, 0, screenWidth, screenHeight, paint);
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                Tile t = tiles[row * 4 + col];
                int value = t.value;
                int xOffset = tilePosition(col);
                // Rows are pushed down by an extra gap plus half a tile, leaving a band at the top
                // for the score line and the undo button.
                int yOffset = tilePosition(row) + gap;
                yOffset += tileSize / 2;

                // Colour is chosen by value; 0 and any value not listed get the empty-cell colour.
                switch (t.value) {
                case 3:
                    paint.setColor(0xffeee4da);
                    break;
                case 6:
                    paint.setColor(0xffede0c8);
                    break;
                case 12:
                    paint.setColor(0xfff2b179);
                    break;
                case 24:
                    paint.setColor(0xfff59563);
                    break;
                case 48:
                    paint.setColor(Color.rgb(0xf6, 0x7c, 0x5f));
                    break;
                case 96:
                    paint.setColor(Color.rgb(0xf5, 0x5e, 0x3b));
                    break;
                case 192:
                    paint.setColor(0xffedcf48);
                    break;
                case 384:
                    paint.setColor(0xffedcc3d);
                    break;
                case 768:
                    paint.setColor(Color.rgb(0xed, 0xc8, 0x32));
                    break;
                case 1536:
                    paint.setColor(Color.rgb(0xed, 0xc5, 0x3e));
                    break;
                case 3072:
                    paint.setColor(Color.rgb(0xed, 0xc2, 0x2e));
                    break;
                case 6144:
                    paint.setColor(Color.rgb(0xed, 0xc2, 0x2e));
                    break;
                default:
                    paint.setColor(Color.rgb(0xcd, 0xc1, 0xb4));
                }

                paint.setStyle(Style.FILL);
                fillRect(canvas, xOffset, yOffset, tileSize, tileSize, paint);
                // Dark colour below 24 and light from 24 up; the text size shrinks for three- and
                // four-digit values.
                paint.setColor(t.value < 24 ? Color.rgb(0x77, 0x6e, 0x65)
                        : Color.rgb(0xf9, 0xf6, 0xf2));
                paint.setTextAlign(Align.CENTER);
                int textSize;
                if (value < 100)
                    textSize = screenWidth / 9;
                else if (value < 1000)
                    textSize = screenWidth / 10;
                else
                    textSize = screenWidth / 13;
                paint.setTextSize(textSize);
                // Empty cells keep only the coloured square; each listed non-zero value draws its
                // bitmap scaled into the tile rectangle.
                if (value != 0)
				{
					if (t.value == 3) {
						canvas.drawBitmap(tile3Bitmap, null, new Rect(xOffset,
								yOffset, tileSize + xOffset, tileSize + yOffset),
								paint);
					}
					if (t.value == 6) {
						canvas.drawBitmap(tile6Bitmap, null, new Rect(xOffset,
								yOffset, tileSize + xOffset, tileSize + yOffset),
								paint);
					}
					if (t.value == 12) {
						canvas.drawBitmap(tile12Bitmap, null, new Rect(xOffset,
								yOffset, tileSize + xOffset, tileSize + yOffset),
								paint);
					}
					if (t.value == 24) {
						canvas.drawBitmap(tile24Bitmap, null, new Rect(xOffset,
								yOffset, tileSize + xOffset, tileSize + yOffset),
								paint);
					}
					if (t.value == 48) {
						canvas.drawBitmap(tile48Bitmap, null, new Rect(xOffset,
								yOffset, tileSize + xOffset, tileSize + yOffset),
								paint);
					}
					if (t.value == 96) {
						canvas.drawBitmap(tile96Bitmap, null, new Rect(xOffset,
								yOffset, tileSize + xOffset, tileSize + yOffset),
								paint);
					}
					if (t.value == 192) {
						canvas.drawBitmap(tile192Bitmap, null, new Rect(xOffset,
								yOffset, tileSize + xOffset, tileSize + yOffset),
								paint);
					}
					if (t.value == 384) {
						canvas.drawBitmap(tile384Bitmap, null, new Rect(xOffset,
								yOffset, tileSize + xOffset, tileSize + yOffset),
								paint);	
					}
					if (t.value == 768) {
						canvas.drawBitmap(tile768Bitmap, null, new Rect(xOffset,
								yOffset, tileSize + xOffset, tileSize + yOffset),
								paint);	
					}
					if (t.value == 1536) {
						canvas.drawBitmap(tile1536Bitmap, null, new Rect(xOffset,
								yOffset, tileSize + xOffset, tileSize + yOffset),
								paint);	
					}
					if (t.value == 3072) {
						canvas.drawBitmap(tile3072Bitmap, null, new Rect(xOffset,
								yOffset, tileSize + xOffset, tileSize + yOffset),
								paint);	
					}
					if (t.value == 6144) {
						canvas.drawBitmap(tile6144Bitmap, null, new Rect(xOffset,
								yOffset, tileSize + xOffset, tileSize + yOffset),
								paint);	
					}
				}
            }
        }

        // At game end a faint white layer covers the screen, showing the game-over title, the win
        // or loss line below it and a play-again hint. Any tap then restarts through onTouchEvent.
        if (won || lost) {
            paint.setColor(Color.argb(30, 255, 255, 255));
            fillRect(canvas, 0, 0, screenWidth, screenHeight, paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(screenWidth / 8);
            canvas.drawText(getResources().getString(R.string.gameover),
                    screenWidth / 2, tileSize * 3, paint);
            if (won)
                canvas.drawText(getResources().getString(R.string.yw),
                        screenWidth / 2, tileSize * 4, paint);
            if (lost)
                canvas.drawText(getResources().getString(R.string.yl),
                        screenWidth / 2, tileSize * 4, paint);

            paint.setTextSize(screenWidth / 24);
            paint.setColor(Color.argb(128, 128, 128, 128));
            canvas.drawText(getResources().getString(R.string.playagain),
                    screenWidth / 2, tileSize * 7, paint);
        }
        // The score is centred and the record is drawn further left, both on a baseline half a
        // tile from the top.
        paint.setColor(Color.rgb(0x77, 0x6e, 0x65));
        paint.setTextSize(screenWidth / 20);
        canvas.drawText(getResources().getString(R.string.score) + score,
                screenWidth / 2, (int) (0.5 * tileSize), paint);
        canvas.drawText(getResources().getString(R.string.record) + bestScore,
                screenWidth / 6, (int) (0.5 * tileSize), paint);
        // The undo button is a square half a tile wide in the top-right corner, one gap in from
        // the edges. This rectangle must match the one onTouchEvent tests for taps.
        canvas.drawBitmap(undoBitmap, null, new Rect(screenWidth - tileSize / 2
                - gap, gap, screenWidth - gap, gap + tileSize / 2), paint);
        paint.setStyle(Style.STROKE);
        canvas.drawRect(screenWidth - tileSize / 2 - gap, gap, screenWidth
                - gap, gap + tileSize / 2, paint);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Small sizes are taken as given. Otherwise the height shrinks by width / 160 * 25 with
        // integer division first: width 1080 gives 6 * 25 = 150 px less.
        if (width < 320 || height < 370) {
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(width, height - width / 160 * 25);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Any touch after a win or a loss starts a new game before the touch is handled.
            if (won || lost) {
                newGame();
            }
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            Rect undoRect = new Rect(screenWidth - tileSize / 2 - gap, gap,
                    screenWidth - gap, gap + tileSize / 2);
            // A tap inside the undo rectangle undoes and stops here, without resetting canSwipe or
            // starting a drag.
            if (undoRect.contains((int) event.getX(), (int) event.getY())) {
                undo();
                break;
            }
            // 未点击撤销按钮时继续按抬起处理
        case MotionEvent.ACTION_UP:
            // Rearming here lets the next drag trigger one new swipe.
            canSwipe = true;
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Every move event tries a swipe; canSwipe limits it to one per touch.
            swipe((int) event.getX(), (int) event.getY());
            break;
        }
        return true; // 消费掉这个动作

    }
}
