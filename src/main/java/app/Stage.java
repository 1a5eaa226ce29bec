/*
 * Level flags that GameLevel.startLevel sets alongside its own; only the started level's flag is
 * true.
 */
package app;

/** Which of the five stages is being played: exactly one flag is set. */
public final class Stage
{
	public static boolean level1;
	public static boolean level2;
	public static boolean level3;
	public static boolean level4;
	public static boolean level5;
}
