/*
 * Registers itself as the MIDlet's adScreen when built. load creates the main menu on the
 * MainCanvas, and show passes that canvas to AdManager to display.
 */
package app;

import unnamed.AdManager;

/**
 * The MIDlet's ad screen: the splash loads it once, then shows it when the ad system has started.
 */
public final class MenuController
{
	private MainCanvas canvas;

	public MenuController(MainCanvas canvas)
	{
		this.canvas = canvas;
		canvas.host.midlet.adScreen = this;
	}

	public void load()
	{
		canvas.createMainMenu();
	}

	public void show()
	{
		AdManager.showCanvas(canvas);
	}
}
