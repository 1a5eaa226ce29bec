/*
 * A TimerTask whose every run ticks the MainCanvas on the timer's own thread.
 */
package app;

import java.util.TimerTask;

/** Drives the main menu: each run is one tick of the canvas. */
final class RepaintTask extends TimerTask
{
	private MainCanvas canvas;

	RepaintTask(MainCanvas canvas)
	{
		this.canvas = canvas;
	}

	public void run()
	{
		canvas.tick();
	}
}
