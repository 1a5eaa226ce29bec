/*
 * Shared statics for the running game. GameLevel updates them every tick and on each level start,
 * and hudText and the save read them.
 */
package app;

/** The running game's score, lives, clock and pace. */
public final class GameSettings
{
	public static int score;
	public static int lives;
	/** The score the current level began with. */
	public static int levelStartScore;
	/** Seconds played on the current level. */
	public static int elapsedTime;
	/** The balls' pace, 65 on level 1 up to 85 on level 5: higher is faster. */
	public static int speed;
}
