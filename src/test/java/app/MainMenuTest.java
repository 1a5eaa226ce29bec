/*
 * Runs the real MIDlet in the emulator and checks its main menu as a user would meet it: the start
 * screens, the item list, the colours of the two ad slots, moving the focus with keys, and what
 * each item opens. Every test begins from Phone.start, which reuses the one running MIDlet and
 * rebuilds the menu so that the focus starts on "Start". Each key sequence reaches an item by
 * counting from there. Choices reached through AdManager are checked by the lines it prints, and
 * screens it shows are checked through Phone.waitFor.
 */
package app;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.AdManager;

public class MainMenuTest
{
	/**
	 * Raw key codes that Phone.press passes straight to keyPressed, so the canvas must map these
	 * same values to up, down and select.
	 */
	private static final int UP = -1, DOWN = -2, SELECT = -5;

	private MainCanvas menu;

	@Before
	public void showMainMenu() throws Exception
	{
		// Phone.start also brings the menu back if an earlier test left another screen showing, or
		// relaunches the emulator if an earlier test ended the MIDlet.
		menu = Phone.start();
	}

	private String[] items() throws Exception
	{
		// menuItems is private, so it is read by reflection. The array returned is the canvas's
		// own, not a copy.
		Field field = MainCanvas.class.getDeclaredField("menuItems");
		field.setAccessible(true);
		return (String[]) field.get(menu);
	}

	private Image paint(MainCanvas canvas)
	{
		// Matches the 240×320 device that Phone.start asks the emulator for, so pixel positions
		// here are screen positions.
		Image image = Image.createImage(240, 320);
		Graphics g = image.getGraphics();
		canvas.paint(g);
		return image;
	}

	private String select() throws Exception
	{
		// Captures what AdManager prints while SELECT runs. Phone.press waits for the event
		// thread, so those lines land in the buffer before the stream is restored.
		return Phone.printed(new Callable() {
			public Object call() throws Exception { Phone.press(SELECT); return null; }
		});
	}

	@Test
	public void startShowsTheSplashThenTheMainMenuWithBothAdSlots() throws Exception
	{
		assertEquals(Arrays.asList(SplashCanvas.class, MainCanvas.class), Phone.startScreens);
		assertEquals(Arrays.asList("Start", "Score", "Extra Item", "Remove Ads", "About", "Help", "Exit"), Arrays.asList(items()));
		Image screen = paint(menu);
		// A pixel near the top edge and one near the bottom edge, where the two ad slots lie, must
		// both be 0x303030.
		assertEquals(0x303030, Phone.pixel(screen, 10, 10));
		assertEquals(0x303030, Phone.pixel(screen, 10, 305));
	}

	@Test
	public void theMenuBuiltThenShownAsAtTheStartRefreshesOnceASecond() throws Exception
	{
		// Five DOWN presses from "Start" reach "Help", the item at index 5.
		Phone.press(DOWN, DOWN, DOWN, DOWN, DOWN, SELECT);
		Phone.waitFor(InfoScreen.class);
		Phone.onEventThread(new Runnable() {
			// Loading and showing the ad screen from the event thread must end back on the main
			// menu, as it does at start.
			public void run() { Phone.midlet.adScreen.load(); Phone.midlet.adScreen.show(); }
		});
		Phone.waitFor(MainCanvas.class);
		Field ticks = MainCanvas.class.getDeclaredField("tickCount");
		ticks.setAccessible(true);
		// The counter is zeroed and then read 2.5 s later. One tick a second gives 2 or 3, so more
		// than 3 means ticks arrive faster.
		ticks.setInt(menu, 0);
		Thread.sleep(2500);
		assertTrue("ticks in 2.5 s: " + ticks.getInt(menu), ticks.getInt(menu) <= 3);
	}

	@Test
	public void upAndDownWrapAndStepOntoTheAdSlots() throws Exception
	{
		// The focus cycles Start … Exit, top ad, bottom ad, back to Start. So UP from "Start"
		// lands on the bottom slot, and seven DOWNs from "Start" pass Exit on the sixth and reach
		// the top slot.
		Phone.press(UP);
		assertTrue(AdManager.isBottomAdFocused());
		assertTrue(select().contains("bottom ad opened"));
		Phone.press(DOWN);
		assertFalse(AdManager.isBottomAdFocused() || AdManager.isTopAdFocused());
		Phone.press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
		assertTrue(AdManager.isTopAdFocused());
		assertFalse(AdManager.isBottomAdFocused());
		String printed = select();
		assertTrue(printed.contains("top ad opened"));
		assertFalse(printed.contains("bottom ad opened"));
	}

	@Test
	public void aboutShowsAndGoesBackToTheMenu() throws Exception
	{
		Phone.press(DOWN, DOWN, DOWN, DOWN, SELECT);
		Alert about = Phone.waitFor(Alert.class);
		assertEquals("About", about.getTitle());
		Phone.command(about);
		// assertSame shows that the same canvas comes back, not a newly built one.
		assertSame(menu, Phone.waitFor(MainCanvas.class));
	}

	@Test
	public void removeAdsAnswersUnpaidAndKeepsTheMenu() throws Exception
	{
		// Three DOWNs reach "Remove Ads". The AdManager here answers unpaid, so ads stay on and
		// the item keeps its place.
		Phone.press(DOWN, DOWN, DOWN, SELECT);
		Alert answer = Phone.waitFor(Alert.class);
		assertTrue(answer.getString().indexOf("not completed") >= 0);
		Phone.command(answer);
		Phone.waitFor(MainCanvas.class);
		assertTrue(AdManager.isEnabled());
		assertEquals("Remove Ads", items()[3]);
	}

	@Test
	public void extraItemOpensThroughTheSdk() throws Exception
	{
		Phone.press(DOWN, DOWN);
		assertTrue(select().contains("extra item opened"));
	}

	@Test
	public void exitShowsTheExitScreenWhoseCommandEndsTheProgram() throws Exception
	{
		// Going up from "Start" passes the bottom slot and then the top slot, so the third UP
		// reaches "Exit".
		Phone.press(UP, UP, UP, SELECT);
		Form exit = Phone.waitFor(Form.class);
		Phone.command(exit);
		// Gives notifyDestroyed time to end the MIDlet. The next Phone.start then sees that no
		// StartMidlet is current and launches the emulator again.
		Thread.sleep(500);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof StartMidlet);
	}

	@Test
	public void anotherScreenSizeShowsANoticeAndIgnoresKeys() throws Exception
	{
		Phone.onEventThread(new Runnable() {
			public void run() { menu.sizeChanged(320, 240); }
		});
		try
		{
			Phone.press(DOWN, DOWN);
			assertEquals("", select());
			// While the size differs, select prints nothing and the pixel at (5,160) is white.
			assertEquals(0xFFFFFF, Phone.pixel(paint(menu), 5, 160));
		}
		finally
		{
			// Runs in finally so that a failed assertion cannot leave the shared canvas at the
			// wrong size for later tests.
			Phone.onEventThread(new Runnable() {
				public void run() { menu.sizeChanged(240, 320); }
			});
		}
		// "Extra Item" is still two DOWNs away, which shows that the presses made at the wrong
		// size did not move the focus.
		Phone.press(DOWN, DOWN);
		assertTrue(select().contains("extra item opened"));
	}

	@Test
	public void withoutAdsTheMenuDropsRemoveAdsAndWrapsOnItsItems() throws Exception
	{
		AdManager.setPaid(true);
		try
		{
			// Rebuilding the menu is what makes the paid flag take effect. The flag is static, so
			// finally must clear it again.
			Phone.start();
			assertEquals(Arrays.asList("Start", "Score", "Extra Item", "About", "Help", "Exit"), Arrays.asList(items()));
			// With no ad slots, UP wraps from "Start" to "Exit", so three UPs reach "About".
			Phone.press(UP, UP, UP);
			assertFalse(AdManager.isBottomAdFocused() || AdManager.isTopAdFocused());
			Phone.press(SELECT);
			assertEquals("About", Phone.waitFor(Alert.class).getTitle());
		}
		finally
		{
			AdManager.setPaid(false);
		}
	}
}
