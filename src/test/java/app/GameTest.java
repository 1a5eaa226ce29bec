/*
 * Drives the game through the real screens, with Phone standing in for the device. Each test
 * starts from the main menu, presses keys and then calls GameLevel.step or tick directly so that
 * the play is deterministic. Shared statics such as the score, lives, Player and the record store
 * carry state between screens; the tests check it there and through ScoreScreen.load. The helpers
 * newGame, oneStillBall and cutDown set up a known field: a single still ball, no items and a
 * straight cut down a column.
 */
package app;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class GameTest
{
	/**
	 * These are the key codes the tests press; GameLevel and Menu check the same values.
	 */
	private static final int UP = -1, DOWN = -2, RIGHT = -4, SELECT = -5, PAUSE = -7;
	private static final int UNIT = 256;

	private MainCanvas menu;

	@Before
	public void showMainMenu() throws Exception
	{
		menu = Phone.start();
	}

	/** Start with nothing saved, then pause, so that the test steps the game itself. */
	private GameLevel newGame() throws Exception
	{
		try
		{
			// Deleting the store means the menu offers no saved game, so one Select starts level 1
			// at once.
			RecordStore.deleteRecordStore("progress");
		}
		catch (Exception nothingStored)
		{
		}
		Phone.press(SELECT);
		GameLevel level = loaded(Phone.waitFor(GameLevel.class));
		// A pause stops the timer from stepping the game, while step called by the test still
		// runs, since only tick checks the pause.
		Phone.press(PAUSE);
		return level;
	}

	private GameLevel loaded(GameLevel level) throws Exception
	{
		// This waits up to 100 × 20 ms = 2 s for the map to load.
		for (int wait = 0; wait < 100 && level.map.tiles == null; wait++) Thread.sleep(20);
		return level;
	}

	/** One still ball in the middle of the given cell, and no bonuses or baits. */
	private void oneStillBall(GameLevel level, int col, int row)
	{
		// Zero directions keep the ball on its cell. Removing the items keeps bonuses and baits
		// from changing the score or lives.
		level.ballManager.balls = new int[][] { { col * UNIT + UNIT / 2, row * UNIT + UNIT / 2, 0, 0 } };
		level.bonusManager.bonuses.removeAllElements();
	}

	private void steps(GameLevel level, int count)
	{
		for (int i = 0; i < count; i++) level.step();
	}

	private void cutDown(GameLevel level, int col) throws Exception
	{
		Player.x = col;
		Player.y = 0;
		Phone.press(DOWN);
		// 59 steps from row 0 reach the bottom border at row 59, where the cut closes.
		steps(level, GameLevel.ROWS - 1);
	}

	@Test
	public void newGameStartsLevelOneWithFiveLivesAndStoresIt() throws Exception
	{
		newGame();
		assertEquals(1, GameLevel.currentLevel);
		assertEquals(5, GameSettings.lives);
		assertEquals(0, GameSettings.score);
		assertEquals(65, GameSettings.speed);
		menu.scoreScreen.load();
		assertEquals(1, ScoreScreen.savedLevel);
	}

	@Test
	public void aCutBackToClearedGroundClearsTheSideWithoutBallsAndScores() throws Exception
	{
		GameLevel level = newGame();
		int[][] tiles = level.map.tiles;
		oneStillBall(level, 40, 30);
		Phone.press(RIGHT);
		// Ten steps along the cleared top border make no trail and reach column 10.
		steps(level, 10);
		assertEquals(10, Player.x);
		Phone.press(DOWN);
		steps(level, 30);
		assertEquals(GameLevel.TRAIL, tiles[30][10]);
		steps(level, 29);
		assertEquals(59, Player.y);
		assertEquals(GameLevel.CLEARED, tiles[30][5]);
		assertEquals(GameLevel.CLEARED, tiles[30][10]);
		assertEquals(GameLevel.COVERED, tiles[30][11]);
		assertEquals(GameLevel.COVERED, tiles[30][40]);
		// 58 trail cells plus the 9 × 58 cells of columns 1 to 9, which hold no ball.
		assertEquals(58 + 9 * 58, GameSettings.score);
		// The fill halts the cutter, so further steps leave it on row 59.
		steps(level, 5);
		assertEquals(59, Player.y);
		assertTrue(level.hudText().startsWith("Score 580  Lives 5  Level 1  0:"));
	}

	@Test
	public void theFillClearsOnlyTheTrailWhenBallsLieOnBothSides() throws Exception
	{
		GameLevel level = newGame();
		oneStillBall(level, 5, 30);
		// A ball on each side of the cut keeps both regions covered, so only the 58 trail cells
		// are cleared.
		level.ballManager.balls = new int[][] { level.ballManager.balls[0], { 40 * UNIT, 30 * UNIT, 0, 0 } };
		cutDown(level, 20);
		assertEquals(GameLevel.CLEARED, level.map.tiles[30][20]);
		assertEquals(GameLevel.COVERED, level.map.tiles[30][5]);
		assertEquals(GameLevel.COVERED, level.map.tiles[30][40]);
		assertEquals(58, GameSettings.score);
	}

	@Test
	public void aBallOnTheTrailCostsALifeAndTheLastLifeEndsTheGame() throws Exception
	{
		GameLevel level = newGame();
		for (int lives = 5; lives > 0; lives--)
		{
			// A ball coming from the right meets the trail on row 10.
			level.ballManager.balls = new int[][] { { 30 * UNIT, 10 * UNIT, -1, 0 } };
			cutDown(level, 20);
			assertEquals(lives - 1, GameSettings.lives);
			assertEquals(20, Player.x);
			assertEquals(0, Player.y);
			for (int r = 0; r < GameLevel.ROWS; r++)
			{
				// After each hit the column's trail is covered again, except for the two border
				// rows.
				assertTrue(GameLevel.COVERED == level.map.tiles[r][20] || r == 0 || r == 59);
			}
		}
		assertTrue(GameLevel.gameOver);
		while (level.notice > 0) level.tick();
		assertSame(menu, Phone.waitFor(MainCanvas.class));
	}

	@Test
	public void aBonusPaysAndABaitCostsALife() throws Exception
	{
		GameLevel level = newGame();
		oneStillBall(level, 40, 30);
		// Bonus at row 2, bait at row 4, both on the cutter's column 5.
		level.bonusManager.bonuses.addElement(new int[] { 5, 2, GameLevel.BONUS });
		level.bonusManager.bonuses.addElement(new int[] { 5, 4, GameLevel.BAIT });
		Player.x = 5;
		Phone.press(DOWN);
		steps(level, 2);
		assertEquals(GameLevel.BONUS_POINTS, GameSettings.score);
		assertEquals(5, GameSettings.lives);
		steps(level, 2);
		assertEquals(4, GameSettings.lives);
		// The bait sends the cutter back to where the cut began, on the top border.
		assertEquals(0, Player.y);
		assertEquals(0, level.bonusManager.bonuses.size());
	}

	@Test
	public void clearingThreeQuartersEndsTheLevelStoresTheNextAndStartsItFaster() throws Exception
	{
		GameLevel level = newGame();
		oneStillBall(level, 55, 30);
		// This first cut clears 580 cells, too few to end the level, so no notice follows.
		cutDown(level, 10);
		assertEquals(0, level.notice);
		Phone.press(RIGHT);
		steps(level, 40);
		Phone.press(UP);
		// This second cut clears columns 11 to 49 plus the trail: 2262 + 58 cells, for 2900 in
		// all, past the 2523 that 75% needs.
		steps(level, 59);
		assertTrue(level.notice > 0);
		assertEquals(GameLevel.CLEARED, level.map.tiles[30][55]);
		int score = GameSettings.score;
		menu.scoreScreen.load();
		assertEquals(2, ScoreScreen.savedLevel);
		assertEquals(score, ScoreScreen.savedScore);
		assertEquals(5, ScoreScreen.savedLives);

		while (level.notice > 0) level.tick();
		assertEquals(2, GameLevel.currentLevel);
		assertEquals(70, GameSettings.speed);
		assertEquals(GameLevel.COVERED, level.map.tiles[30][30]);
		assertEquals(0x3C78C8, Phone.pixel(level.background.image, 0, 0));
		level.ballManager.balls = new int[][] { { 30 * UNIT, 30 * UNIT, 1, 0 } };
		steps(level, 1);
		// On level 2 the speed is 70, so a ball moves 3 × 70 = 210 units a tick.
		assertEquals(30 * UNIT + 3 * 70, level.ballManager.balls[0][0]);

		// After the fifth level the game ends: a new game is stored and the menu comes back.
		GameLevel.currentLevel = 5;
		oneStillBall(level, 55, 30);
		// With currentLevel set to 5, a cut at column 50 clears 2842 + 58 = 2900 cells, which ends
		// the last level.
		cutDown(level, 50);
		menu.scoreScreen.load();
		assertEquals(1, ScoreScreen.savedLevel);
		while (level.notice > 0) level.tick();
		assertSame(menu, Phone.waitFor(MainCanvas.class));
	}

	@Test
	public void theRightSoftKeyPausesTheBallsAndTheClockAndGoesOn() throws Exception
	{
		GameLevel level = newGame();
		Phone.press(PAUSE);
		Thread.sleep(300);
		int ticks = GameLevel.tickCount;
		assertTrue(ticks > 0);
		Phone.press(PAUSE);
		int[] ball = (int[]) level.ballManager.balls[0].clone();
		ticks = GameLevel.tickCount;
		Thread.sleep(300);
		assertEquals(ticks, GameLevel.tickCount);
		assertArrayEquals(ball, level.ballManager.balls[0]);
		Phone.press(PAUSE);
		Thread.sleep(300);
		assertTrue(GameLevel.tickCount > ticks);
		assertFalse(ball[0] == level.ballManager.balls[0][0] && ball[1] == level.ballManager.balls[0][1]);
	}

	@Test
	public void aSavedGameOffersContinueNewGameAndBack() throws Exception
	{
		menu.scoreScreen.save(3, 500, 2);
		// With a saved game, the first Select opens a menu. Down once then Select continues the
		// saved game, Down twice starts a new game and Down three times goes back.
		Phone.press(SELECT);
		Phone.press(DOWN, SELECT);
		GameLevel level = loaded(Phone.waitFor(GameLevel.class));
		assertEquals(3, GameLevel.currentLevel);
		assertEquals(500, GameSettings.score);
		assertEquals(2, GameSettings.lives);
		// Level 3 gives speed 60 + 5·3 = 75 and 3 + 1 = 4 balls.
		assertEquals(75, GameSettings.speed);
		assertEquals(4, level.ballManager.balls.length);

		Phone.start();
		Phone.press(SELECT);
		Phone.press(DOWN, DOWN, SELECT);
		loaded(Phone.waitFor(GameLevel.class));
		assertEquals(1, GameLevel.currentLevel);
		assertEquals(5, GameSettings.lives);
		assertEquals(0, GameSettings.score);
		menu.scoreScreen.load();
		assertEquals(1, ScoreScreen.savedLevel);

		menu.scoreScreen.save(3, 500, 2);
		Phone.start();
		Phone.press(SELECT);
		Phone.waitFor(MainMenuCanvas.class);
		Phone.press(DOWN, DOWN, DOWN, SELECT);
		assertSame(menu, Phone.waitFor(MainCanvas.class));
	}

	@Test
	public void theContinueMenuCentresOnTheScreenSizeItIsGiven() throws Exception
	{
		menu.scoreScreen.save(3, 500, 2);
		Phone.press(SELECT);
		final MainMenuCanvas holder = Phone.waitFor(MainMenuCanvas.class);
		// An off-screen image of the same size takes the paint, so its pixels can be read back.
		Image screen = Image.createImage(240, 280);
		Phone.onEventThread(new Runnable() {
			public void run() { holder.sizeChanged(240, 280); }
		});
		try
		{
			holder.paint(screen.getGraphics());
		}
		finally
		{
			// The default size is restored even if the paint fails, so later tests see an
			// unchanged menu.
			Phone.onEventThread(new Runnable() {
				public void run() { holder.sizeChanged(240, 320); }
			});
		}
		// The first button is centred at 140 - 60 + 15 = 95, so its top edge is at 75.
		assertEquals(0x283C6E, Phone.pixel(screen, 45, 78));
	}
}
