/*
 * Keeps all ad state in static fields that last for the whole JVM, so a paid flag set by one test
 * stays set until it is cleared. Opening a slot or the extra item only prints a line, which the
 * tests read back from standard output.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the outside ad SDK, which is not part of this project. It holds two placeholder ad
 * slots: top, also called first or banner, and bottom, also called second or link. Opening an ad
 * only prints which slot was opened, where the real SDK would open a browser. Ads are on, since ad
 * removal is unpaid: buying it always answers unpaid, and only a test's own call to setPaid turns
 * ads off.
 */
public final class AdManager
{
	private static final int TOP = 0;
	private static final int BOTTOM = 1;
	private static final String[] SLOT_NAMES = { "top", "bottom" };

	private static MIDlet midlet;
	private static boolean paid = false;
	private static String[] ads = new String[2];
	private static boolean[] focused = new boolean[2];
	private static boolean adVisible = true;
	private static boolean screenChanged = false;
	private static int[] adArea = new int[4];

	/** The SDK needs the MIDlet to show screens and to end it from the exit screen. */
	public static void setMidlet(MIDlet m) { midlet = m; }

	/** Fills both slots with placeholder ads. */
	public static void start()
	{
		ads[TOP] = "Ad: top placeholder";
		ads[BOTTOM] = "Ad: bottom placeholder";
	}

	public static boolean isEnabled() { return !paid; }

	/** Only a test calls this, to act as if ad removal had been bought. */
	public static void setPaid(boolean value) { paid = value; }

	/** Buying ad removal: this stand-in has no store, so the answer is always unpaid. */
	public static boolean buyAdRemoval() { return paid; }

	public static boolean canRemoveAds() { return isEnabled(); }

	public static boolean hasExtraItem() { return true; }
	public static String getExtraItemLabel() { return "Extra Item"; }
	public static void openExtraItem() { System.out.println("AdManager: extra item opened"); }

	public static String getTopAd() { return ads[TOP]; }
	public static String getBottomAd() { return ads[BOTTOM]; }

	public static boolean hasTopAd() { return ads[TOP] != null; }
	public static boolean hasBottomAd() { return ads[BOTTOM] != null; }
	public static boolean hasFirstAd() { return hasTopAd(); }
	public static boolean hasSecondAd() { return hasBottomAd(); }

	public static boolean isTopAdFocused() { return focused[TOP]; }
	public static boolean isBottomAdFocused() { return focused[BOTTOM]; }
	public static boolean isBannerFocused() { return focused[TOP]; }
	public static boolean isLinkFocused() { return focused[BOTTOM]; }
	public static void setFirstAdFocused(boolean f) { focused[TOP] = f; }
	public static void setSecondAdFocused(boolean f) { focused[BOTTOM] = f; }

	public static void openTopAd() { open(TOP); }
	public static void openBottomAd() { open(BOTTOM); }
	public static void openBanner() { open(TOP); }
	public static void openLink() { open(BOTTOM); }

	private static void open(int slot)
	{
		System.out.println("AdManager: " + SLOT_NAMES[slot] + " ad opened");
	}

	public static void setAdArea(int width, int height, int top, int bottom)
	{
		adArea = new int[] { width, height, top, bottom };
	}

	public static int getRefreshTicks() { return 30; }
	public static void setAdVisible(boolean visible) { adVisible = visible; }
	public static void setScreenChanged(boolean changed) { screenChanged = changed; }

	public static void showCanvas(Displayable d) { Display.getDisplay(midlet).setCurrent(d); }
	public static void showScreen(Displayable d) { Display.getDisplay(midlet).setCurrent(d); }

	/** A plain screen whose one command ends the MIDlet. */
	public static Displayable getExitScreen()
	{
		Form exit = new Form("Exit");
		exit.append("Thank you for playing.");
		exit.addCommand(new Command("Exit", Command.EXIT, 1));
		exit.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) { midlet.notifyDestroyed(); }
		});
		return exit;
	}
}
