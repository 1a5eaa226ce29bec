/*
 * Runs the cutting game on its own timer. While the canvas is shown, tick runs every 80 ms: it
 * loads the map when flagged, counts down a notice, or else calls step. step advances the clock,
 * moves the cutter and then the balls. A cut closes through fill, which floods from each ball with
 * mark, and it can end the level through endLevel. tick, step, keyPressed and paint are
 * synchronized on the canvas, so the timer thread, key events and painting never see a half-made
 * move.
 */
package app;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdManager;

/**
 * The game. The level's picture lies under a cover of cells, all but a cleared border. The cutter
 * (Player.x, Player.y) runs freely over cleared ground; on the cover it leaves a trail, and when it
 * comes back to cleared ground the trail and every covered region that holds no ball are cleared.
 * Balls bounce over the cover: one touching the trail or the cutter costs a life, and so does a
 * killer bait that the cutter runs over, while a bonus pays.
 */
public final class GameLevel extends Canvas
{
	/**
	 * These are the values held in map.tiles. MARKED appears only inside a fill.
	 */
	public static final int COVERED = 0, CLEARED = 1, TRAIL = 2;
	/** Marks, during a fill, the covered cells that a ball can reach. */
	private static final int MARKED = 3;
	public static final int COLUMNS = 60, ROWS = 60, CELL = 4;
	/**
	 * The 58 × 58 = 3364 cells inside the border; the level-end share is taken of these.
	 */
	private static final int INNER_CELLS = (COLUMNS - 2) * (ROWS - 2);
	/** A ball's position is kept in 1/256 of a cell. */
	private static final int UNIT = 256;
	/** Clearing this share of the cover, in percent, ends the level. */
	public static final int LEVEL_END_PERCENT = 75;
	public static final int BONUS = 0, BAIT = 1;
	public static final int BONUS_POINTS = 100;
	public static final int LAST_LEVEL = 5;
	/**
	 * At 80 ms a tick there are 12.5 ticks a second, so the 40-tick notice stays up for 3.2 s.
	 */
	private static final int TICK_MS = 80;
	/** Ticks that the cleared picture or the game-over notice stays up. */
	static final int NOTICE_TICKS = 40;
	/**
	 * Direction index 0 steps one column right, 1 one column left, 2 one row down and 3 one row
	 * up. The cutter and mark share these tables.
	 */
	private static final int[] STEP_X = { 1, -1, 0, 0 };
	private static final int[] STEP_Y = { 0, 0, 1, -1 };

	public static int currentLevel = 1;
	/** The top of the play field: below the top ad while ads are on. */
	public static int topOffset = 4;
	/**
	 * startLevel copies these flags into Stage; only the flag for the level being started is true.
	 */
	public static boolean level1, level2, level3, level4, level5;
	/** Set when the level's tiles and picture are to be loaded. */
	public static boolean needsUpdate;
	public static boolean gameOver;
	/** Game ticks played on the level, which give its time. */
	public static int tickCount;
	public static int frameCount, shotCount;
	public static boolean upOpened;
	public static int enemyCount, killCount;
	public static boolean firstEnemyPending, enemyBulletFiring;

	public final class Background
	{
		public Image image;
	}

	public final class Map
	{
		public int[][] tiles;

		/** Loads map n, the one of level n + 1: its cover, picture, balls, bonuses and baits. */
		public void load(int n)
		{
			// Each load builds a new array, so references to the old tiles go stale. The cleared
			// border covers 2·60 + 2·60 − 4 = 236 cells.
			tiles = new int[ROWS][COLUMNS];
			for (int r = 0; r < ROWS; r++)
			{
				for (int c = 0; c < COLUMNS; c++)
				{
					tiles[r][c] = (r == 0 || c == 0 || r == ROWS - 1 || c == COLUMNS - 1) ? CLEARED : COVERED;
				}
			}
			// If the picture fails to load, the image field keeps its previous value, which is
			// null on the first load; the cover is still built.
			try
			{
				background.image = Image.createImage("/level" + (n + 1) + ".png");
			}
			catch (Exception e)
			{
				System.out.println("Prob in Level Image Load=" + e);
			}
			// One ball more on each level.
			int[][] balls = new int[n + 2][];
			for (int i = 0; i < balls.length; i++)
			{
				// A ball starts in the middle of a cell: cell 10 gives 10·256 + 128 = 2688. Each
				// direction is −1 or 1, so every ball starts moving diagonally.
				balls[i] = new int[] { randomInner() * UNIT + UNIT / 2, randomInner() * UNIT + UNIT / 2,
						random.nextInt(2) * 2 - 1, random.nextInt(2) * 2 - 1 };
			}
			ballManager.balls = balls;
			Vector bonuses = new Vector();
			// The first three items are bonuses and the remaining n + 1 are baits: level 1 has 3
			// bonuses and 1 bait, level 5 has 3 and 5.
			for (int i = 0; i < 3 + n + 1; i++)
			{
				bonuses.addElement(new int[] { randomInner(), randomInner(), i < 3 ? BONUS : BAIT });
			}
			bonusManager.bonuses = bonuses;
			direction = -1;
			needsUpdate = false;
		}
	}

	public final class BallManager
	{
		/** Each ball: x and y in 1/256 cell, then its x and y directions, -1, 0 or 1. */
		public int[][] balls;
	}

	public final class BonusManager
	{
		/** Each item: its column, row and kind, BONUS or BAIT. */
		public Vector bonuses;
	}

	public Background background = new Background();
	public Map map = new Map();
	public BallManager ballManager = new BallManager();
	public BonusManager bonusManager = new BonusManager();

	private MainCanvas canvas;
	private Random random = new Random();
	private Timer timer;
	private boolean paused;
	/** The cutter's direction, an index into STEP_X and STEP_Y, or -1 when it stands. */
	private int direction = -1;
	/** The cleared cell the cutter left when it went onto the cover. */
	private int trailStartX, trailStartY;
	/** Counts down while the cleared picture or the game-over notice is up. */
	int notice;

	public GameLevel(MainMenuCanvas holder)
	{
		this(holder.controller.host, holder.controller);
	}

	public GameLevel(SplashCanvas host, MainCanvas canvas)
	{
		setFullScreenMode(true);
		this.canvas = canvas;
	}

	/**
	 * Returns 2 to 57, so no ball or item starts on the border or on the cells next to it.
	 */
	private int randomInner()
	{
		return 2 + random.nextInt(COLUMNS - 4);
	}

	protected void showNotify()
	{
		// A new timer is made each time the canvas is shown. hideNotify cancels it, so play stops
		// while another screen is up.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run()
			{
				tick();
			}
		}, 0, TICK_MS);
	}

	protected void hideNotify()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	public synchronized void tick()
	{
		// Loads only when flagged and not yet loaded. currentLevel is 1-based, while load takes
		// the 0-based map index.
		if (needsUpdate && (map.tiles == null || background.image == null))
		{
			map.load(currentLevel - 1);
		}
		if (notice > 0)
		{
			if (--notice == 0)
			{
				// After a game over or the last level, the player returns to the main canvas; in
				// the last-level case endLevel has already saved a new game at level 1.
				if (gameOver || currentLevel == LAST_LEVEL)
				{
					canvas.host.midlet.setScreen(canvas);
				}
				else
				{
					startLevel(currentLevel + 1);
				}
			}
		}
		else if (!paused && map.tiles != null)
		{
			// A pause keeps ticking and repainting but skips step. Before a map exists there is
			// nothing to move.
			step();
		}
		repaint();
	}

	/** One tick of play: the clock, the cutter and the balls. */
	synchronized void step()
	{
		tickCount++;
		// Integer seconds: 25 ticks give 25·80/1000 = 2.
		GameSettings.elapsedTime = tickCount * TICK_MS / 1000;
		moveCutter();
		// If this move ended the level, or a bait took the last life, the notice is now set and
		// the balls are not moved.
		if (notice == 0 && !moveBalls())
		{
			loseLife();
		}
	}

	private void moveCutter()
	{
		if (direction < 0)
		{
			return;
		}
		int[][] tiles = map.tiles;
		int x = Player.x + STEP_X[direction];
		int y = Player.y + STEP_Y[direction];
		// The cutter stops at the field's edge and at its own trail.
		if (x < 0 || y < 0 || x >= COLUMNS || y >= ROWS || tiles[y][x] == TRAIL)
		{
			direction = -1;
			return;
		}
		// This is read before the move, because it tells whether the cutter is leaving the trail.
		boolean fromTrail = tiles[Player.y][Player.x] == TRAIL;
		if (tiles[y][x] == COVERED)
		{
			// The start cell is stored only on the first step off cleared ground, so loseLife
			// always returns the cutter to where the cut began.
			if (!fromTrail)
			{
				trailStartX = Player.x;
				trailStartY = Player.y;
			}
			tiles[y][x] = TRAIL;
		}
		Player.x = x;
		Player.y = y;
		// Items lie on covered cells (fill drops any on cleared ground), so they can only be met
		// on a fresh trail cell.
		if (tiles[y][x] == TRAIL)
		{
			takeItemAt(x, y);
		}
		else if (fromTrail)
		{
			fill();
			direction = -1;
		}
	}

	private void takeItemAt(int x, int y)
	{
		// Only the first item on the cell is taken; returning right after the removal keeps the
		// index valid.
		for (int i = 0; i < bonusManager.bonuses.size(); i++)
		{
			int[] item = (int[]) bonusManager.bonuses.elementAt(i);
			if (item[0] == x && item[1] == y)
			{
				bonusManager.bonuses.removeElementAt(i);
				if (item[2] == BONUS)
				{
					GameSettings.score += BONUS_POINTS;
				}
				else
				{
					loseLife();
				}
				return;
			}
		}
	}

	/** Moves each ball one step, bouncing off cleared ground; false when a ball is on the trail. */
	private boolean moveBalls()
	{
		// The step is in 1/256 of a cell: speed 65 gives 195 a tick, about three quarters of a
		// cell.
		int step = GameSettings.speed * 3;
		boolean hit = false;
		for (int i = 0; i < ballManager.balls.length; i++)
		{
			int[] ball = ballManager.balls[i];
			// The x axis moves first. A move onto cleared ground flips the direction and keeps the
			// old x this tick: a ball at column 57 moving right whose next x falls in column 59
			// turns back without moving.
			int x = ball[0] + ball[2] * step;
			if (map.tiles[ball[1] / UNIT][x / UNIT] == CLEARED)
			{
				ball[2] = -ball[2];
			}
			else
			{
				ball[0] = x;
			}
			int y = ball[1] + ball[3] * step;
			// The y test uses the x already updated above.
			if (map.tiles[y / UNIT][ball[0] / UNIT] == CLEARED)
			{
				ball[3] = -ball[3];
			}
			else
			{
				ball[1] = y;
			}
			// A ball passes over both cover and trail; only ending a tick on a trail cell counts
			// as a hit.
			hit |= map.tiles[ball[1] / UNIT][ball[0] / UNIT] == TRAIL;
		}
		return !hit;
	}

	/** The trail turns back into cover and the cutter goes back to where it left cleared ground. */
	private void loseLife()
	{
		GameSettings.lives--;
		for (int r = 0; r < ROWS; r++)
		{
			for (int c = 0; c < COLUMNS; c++)
			{
				if (map.tiles[r][c] == TRAIL)
				{
					map.tiles[r][c] = COVERED;
				}
			}
		}
		// The cutter goes back to the cleared cell it left. With no earlier cut, that is the last
		// stored start, which is (0, 0) on a new canvas.
		Player.x = trailStartX;
		Player.y = trailStartY;
		direction = -1;
		if (GameSettings.lives <= 0)
		{
			gameOver = true;
			notice = NOTICE_TICKS;
		}
	}

	/**
	 * Clears the trail and every covered region that holds no ball, scoring a point a cell. Ends
	 * the level once enough of the cover is cleared.
	 */
	private void fill()
	{
		int[][] tiles = map.tiles;
		int[][] balls = ballManager.balls;
		// Each ball floods its own region. A ball in a region another ball has already marked
		// makes mark return at once.
		for (int i = 0; i < balls.length; i++)
		{
			mark(balls[i][0] / UNIT, balls[i][1] / UNIT);
		}
		int clearedNow = 0;
		// Starting at minus the 236 border cells means the count covers inner cells only.
		int cleared = -(2 * COLUMNS + 2 * ROWS - 4);
		for (int r = 0; r < ROWS; r++)
		{
			for (int c = 0; c < COLUMNS; c++)
			{
				// Covered cells left unmarked and the trail become cleared, and marked cells go
				// back to covered. So after the scan no MARKED cell is left.
				if (tiles[r][c] == COVERED || tiles[r][c] == TRAIL)
				{
					tiles[r][c] = CLEARED;
					clearedNow++;
				}
				else if (tiles[r][c] == MARKED)
				{
					tiles[r][c] = COVERED;
				}
				if (tiles[r][c] == CLEARED)
				{
					cleared++;
				}
			}
		}
		// One point per newly cleared cell. A cut down column 10 with the ball on the right scores
		// 58 trail cells + 9·58 = 580.
		GameSettings.score += clearedNow;
		// The loop runs backwards so that removeElementAt does not skip the next item.
		for (int i = bonusManager.bonuses.size() - 1; i >= 0; i--)
		{
			int[] item = (int[]) bonusManager.bonuses.elementAt(i);
			if (tiles[item[1]][item[0]] == CLEARED)
			{
				bonusManager.bonuses.removeElementAt(i);
			}
		}
		// Integer form of 75%: cleared·100 ≥ 3364·75 means at least 2523 inner cells.
		if (cleared * 100 >= INNER_CELLS * LEVEL_END_PERCENT)
		{
			endLevel();
		}
	}

	/** Marks the covered region around a cell, which the trail and cleared ground close in. */
	private void mark(int col, int row)
	{
		int[][] tiles = map.tiles;
		// A ball standing on trail or cleared ground marks nothing.
		if (tiles[row][col] != COVERED)
		{
			return;
		}
		// Each cell is pushed once, when it is marked. The border is never covered, so no neighbour
		// of a covered cell lies outside the field.
		int[] stack = new int[COLUMNS * ROWS];
		int size = 0;
		tiles[row][col] = MARKED;
		// A cell is stored as row·60 + column: row 30, column 40 is stored as 1840.
		stack[size++] = row * COLUMNS + col;
		while (size > 0)
		{
			int cell = stack[--size];
			for (int d = 0; d < 4; d++)
			{
				int r = cell / COLUMNS + STEP_Y[d];
				int c = cell % COLUMNS + STEP_X[d];
				if (tiles[r][c] == COVERED)
				{
					tiles[r][c] = MARKED;
					stack[size++] = r * COLUMNS + c;
				}
			}
		}
	}

	/** Shows the whole picture and stores the next level; after the last one a new game is stored. */
	private void endLevel()
	{
		// Clearing every cell shows the whole picture.
		for (int r = 0; r < ROWS; r++)
		{
			for (int c = 0; c < COLUMNS; c++)
			{
				map.tiles[r][c] = CLEARED;
			}
		}
		// Saving before the notice means the stored game already names the next level, or level 1
		// after level 5.
		int next = currentLevel == LAST_LEVEL ? 1 : currentLevel + 1;
		canvas.scoreScreen.save(next, GameSettings.score, GameSettings.lives);
		notice = NOTICE_TICKS;
	}

	private void startLevel(int level)
	{
		currentLevel = level;
		Stage.level1 = level1 = level == 1;
		Stage.level2 = level2 = level == 2;
		Stage.level3 = level3 = level == 3;
		Stage.level4 = level4 = level == 4;
		Stage.level5 = level5 = level == 5;
		// The score, lives and items carry over; only the clock, speed, cutter and map are reset.
		GameSettings.levelStartScore = GameSettings.score;
		GameSettings.elapsedTime = tickCount = 0;
		// The balls get faster by 5 a level: 65 on level 1, 85 on level 5.
		GameSettings.speed = 60 + 5 * level;
		// The cutter starts on the top-left corner of the cleared border.
		Player.x = Player.y = 0;
		map.load(level - 1);
	}

	public synchronized void keyPressed(int keyCode)
	{
		if (keyCode == -7)
		{
			paused = !paused;
		}
		else if (keyCode == -4 || keyCode == KEY_NUM6)
		{
			direction = 0;
		}
		else if (keyCode == -3 || keyCode == KEY_NUM4)
		{
			direction = 1;
		}
		else if (keyCode == -2 || keyCode == KEY_NUM8)
		{
			direction = 2;
		}
		else if (keyCode == -1 || keyCode == KEY_NUM2)
		{
			direction = 3;
		}
		repaint();
	}

	String hudText()
	{
		// Minutes and zero-padded seconds: 75 shows as 1:15 and 5 as 0:05.
		int seconds = GameSettings.elapsedTime;
		return "Score " + GameSettings.score + "  Lives " + GameSettings.lives + "  Level " + currentLevel + "  "
				+ seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
	}

	public synchronized void paint(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		int[][] tiles = map.tiles;
		if (tiles == null)
		{
			return;
		}
		int top = topOffset;
		if (background.image != null)
		{
			// The picture goes down first; cleared cells draw nothing, so the picture shows
			// through them.
			g.drawImage(background.image, 0, top, Graphics.TOP | Graphics.LEFT);
		}
		// The cover and the trail, a run of like cells at a time.
		for (int r = 0; r < ROWS; r++)
		{
			for (int c = 0; c < COLUMNS;)
			{
				int kind = tiles[r][c];
				int start = c;
				// One rectangle per run: a row whose columns 1 to 58 are covered is drawn as a
				// single 232-pixel-wide rectangle.
				while (c < COLUMNS && tiles[r][c] == kind)
				{
					c++;
				}
				if (kind != CLEARED)
				{
					g.setColor(kind == TRAIL ? 0xFF3030 : 0x707070);
					g.fillRect(start * CELL, top + r * CELL, (c - start) * CELL, CELL);
				}
			}
		}
		for (int i = 0; i < bonusManager.bonuses.size(); i++)
		{
			int[] item = (int[]) bonusManager.bonuses.elementAt(i);
			g.setColor(item[2] == BONUS ? 0x00FF00 : 0x000000);
			g.fillRect(item[0] * CELL - 1, top + item[1] * CELL - 1, CELL + 2, CELL + 2);
		}
		g.setColor(0xFFFFFF);
		for (int i = 0; i < ballManager.balls.length; i++)
		{
			int[] ball = ballManager.balls[i];
			// The ball is drawn as a 6-pixel circle around its point: x = 7808 gives 7808·4/256 =
			// 122, so the circle starts at 119.
			g.fillArc(ball[0] * CELL / UNIT - 3, top + ball[1] * CELL / UNIT - 3, 6, 6, 0, 360);
		}
		g.setColor(0xFFFF00);
		g.fillRect(Player.x * CELL - 1, top + Player.y * CELL - 1, CELL + 2, CELL + 2);

		g.setColor(0xFFFFFF);
		g.setFont(MainCanvas.smallFont);
		// The HUD sits just under the 240-pixel field.
		g.drawString(hudText(), w / 2, top + ROWS * CELL + 2, Graphics.TOP | Graphics.HCENTER);
		// A game-over notice takes precedence over the level-cleared text; "Paused" shows only
		// when no notice is up.
		String message = notice > 0 ? (gameOver ? "Game Over" : "Level " + currentLevel + " cleared") : paused ? "Paused" : null;
		if (message != null)
		{
			g.setFont(MainCanvas.boldFont);
			g.drawString(message, w / 2, top + ROWS * CELL / 2, Graphics.BASELINE | Graphics.HCENTER);
		}
		if (AdManager.isEnabled())
		{
			AdPainter.draw(g, w, h);
		}
	}
}
