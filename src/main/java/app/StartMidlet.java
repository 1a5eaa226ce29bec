/*
 * Starts the application and provides the calls the screens use to switch displays and show
 * messages. startApp builds everything once: the display, the AdManager link, the splash image and
 * the splash and main canvases; it then shows the splash. Later startApp calls return at once.
 */
package app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdManager;

/**
 * The MIDlet the phone starts: shows the splash, which leads on to the main menu.
 */
public final class StartMidlet extends MIDlet
{
	public Display display;

	public Image splashImage;

	/** Filled by the MenuController that the MainCanvas creates. */
	public MenuController adScreen;

	protected void startApp()
	{
		if (display != null)
		{
			// Resumed after a pause: the screens are already built.
			return;
		}
		display = Display.getDisplay(this);
		// AdManager gets the MIDlet before any screen exists.
		AdManager.setMidlet(this);
		try
		{
			splashImage = Image.createImage("/splash.png");
		}
		catch (Exception e)
		{
			System.out.println("Prob in Splash Image Load=" + e);
		}
		SplashCanvas splash = new SplashCanvas(this);
		// The result is not kept here; the constructor does the work, and the MenuController it
		// leads to fills adScreen.
		new MainCanvas(splash);
		display.setCurrent(splash);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}

	public void setScreen(Displayable screen)
	{
		display.setCurrent(screen);
	}

	public void showAbout()
	{
		showMessage("About", "A picture puzzle game: cut away the cover, avoid the killer balls.\nVersion 1.0");
	}

	public void removeAds()
	{
		// The message depends only on the result of buyAdRemoval.
		if (AdManager.buyAdRemoval())
		{
			showMessage("Remove Ads", "Ads are removed.");
		}
		else
		{
			showMessage("Remove Ads", "The purchase was not completed: ads stay on.");
		}
	}

	/** Shows a message until it is dismissed, then the screen it was called from. */
	private void showMessage(String title, String text)
	{
		Alert alert = new Alert(title, text, null, AlertType.INFO);
		// With FOREVER the alert waits for the user, then the display goes back to the screen that
		// was current before it.
		alert.setTimeout(Alert.FOREVER);
		display.setCurrent(alert, display.getCurrent());
	}
}
