/*
 * GameLevel reads and moves x and y as the cutter's column and row.
 */
package app;

/** The cutter: its cell on the play field, and its animation frame. */
public final class Player
{
	public static int x;
	public static int y;
	public static int frame;
}
