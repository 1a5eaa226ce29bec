package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameLevel extends Canvas
{
	public static int currentLevel = 1;
	public static int topOffset = 4;
	public static boolean level1, level2, level3, level4, level5;
	public static boolean needsUpdate;
	public static boolean gameOver;
	public static int tickCount, frameCount, shotCount;
	public static boolean upOpened;
	public static int enemyCount, killCount;
	public static boolean firstEnemyPending, enemyBulletFiring;

	public final class Background { public Image image; }
	public final class Map { public int[][] tiles; public void load(int n) { } }
	public final class BallManager { public int[][] balls; }
	public final class BonusManager { public Vector bonuses; }

	public Background background = new Background();
	public Map map = new Map();
	public BallManager ballManager = new BallManager();
	public BonusManager bonusManager = new BonusManager();

	public GameLevel(MainMenuCanvas holder) { this(holder.controller.host, holder.controller); }

	public GameLevel(SplashCanvas host, MainCanvas canvas) { setFullScreenMode(true); }

	public void paint(Graphics g) { }
}
