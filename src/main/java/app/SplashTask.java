/*
 * A TimerTask that calls refresh on the splash canvas at each run.
 */
package app;

import java.util.TimerTask;

/** Moves the splash sequence on: each run repaints the splash canvas. */
final class SplashTask extends TimerTask
{
	private SplashCanvas splash;

	SplashTask(SplashCanvas splash)
	{
		this.splash = splash;
	}

	public void run()
	{
		splash.refresh();
	}
}
