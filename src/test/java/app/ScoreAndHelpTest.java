/*
 * Checks the score screen's record-store progress and the help screen's wrapped, scrolling text.
 * It works through the static fields that ScoreScreen and ScrollTextBox share with the running
 * MIDlet, which the tests can see because both run under one class loader. Keys reach each screen
 * from the main menu started by Phone.start.
 */
package app;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class ScoreAndHelpTest
{
	/**
	 * LEFT_SOFT leaves the score screen and RIGHT_SOFT leaves the help screen.
	 */
	private static final int UP = -1, DOWN = -2, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	private MainCanvas menu;

	@Before
	public void showMainMenu() throws Exception
	{
		menu = Phone.start();
	}

	@Test
	public void scoreShowsTheStoredProgressAndGoesBack() throws Exception
	{
		menu.scoreScreen.save(3, 120, 4);
		// Zeroing the statics means only a fresh load by the shown screen can fill them.
		ScoreScreen.savedLevel = ScoreScreen.savedScore = ScoreScreen.savedLives = 0;
		Phone.press(DOWN, SELECT);
		Phone.waitFor(ScoreScreen.class);
		// Waits up to 100×20 ms = 2 s, because the values are filled after the screen shows.
		for (int wait = 0; wait < 100 && ScoreScreen.savedLevel == 0; wait++) Thread.sleep(20);
		assertEquals(3, ScoreScreen.savedLevel);
		assertEquals(120, ScoreScreen.savedScore);
		assertEquals(4, ScoreScreen.savedLives);
		Phone.press(LEFT_SOFT);
		assertSame(menu, Phone.waitFor(MainCanvas.class));
	}

	@Test
	public void loadGivesZerosWhenNothingIsStoredAndTheValuesOnceSaved() throws Exception
	{
		try
		{
			// Throws when no "progress" store exists yet, and that case is simply ignored.
			RecordStore.deleteRecordStore("progress");
		}
		catch (Exception nothingStored)
		{
		}
		menu.scoreScreen.load();
		assertEquals(0, ScoreScreen.savedLevel + ScoreScreen.savedScore + ScoreScreen.savedLives);
		menu.scoreScreen.save(2, 50, 3);
		// A later save replaces the earlier one, so load gives 4, 900 and 1, not 2, 50 and 3.
		menu.scoreScreen.save(4, 900, 1);
		ScoreScreen.savedLevel = ScoreScreen.savedScore = ScoreScreen.savedLives = 0;
		menu.scoreScreen.load();
		assertEquals(4, ScoreScreen.savedLevel);
		assertEquals(900, ScoreScreen.savedScore);
		assertEquals(1, ScoreScreen.savedLives);
	}

	@Test
	public void helpShowsTheWrappedTextScrollsWithinItsEndsAndGoesBack() throws Exception
	{
		Phone.press(DOWN, DOWN, DOWN, DOWN, DOWN, SELECT);
		InfoScreen help = Phone.waitFor(InfoScreen.class);
		Field box = InfoScreen.class.getDeclaredField("textBox");
		box.setAccessible(true);
		Field lines = ScrollTextBox.class.getDeclaredField("lines");
		lines.setAccessible(true);
		String[] text = (String[]) lines.get(box.get(help));
		assertTrue(text[0].startsWith("Image Unveiler"));
		boolean brokenAtMarker = false;
		for (int i = 0; i < text.length; i++)
		{
			assertFalse(text[i], text[i].indexOf('>') >= 0);
			// A line may start with this text only if the wrapping broke the text at a '>' marker.
			brokenAtMarker |= text[i].startsWith("-   Avoid the Killer");
		}
		assertTrue(brokenAtMarker);
		ScrollTextBox marked = new ScrollTextBox("Rules > Avoid balls >", 240, 320);
		// A trailing marker gives no empty last line, just the two pieces.
		assertArrayEquals(new String[] { "Rules", "Avoid balls" }, (String[]) lines.get(marked));
		// scrollOffset is static and shared by every box. A DOWN on an empty box must leave it at
		// 0, which the next assertion checks.
		new ScrollTextBox("", 240, 320).handleKey(DOWN);

		assertEquals(0, ScrollTextBox.scrollOffset);
		Phone.press(DOWN);
		// Each DOWN scrolls 25 and moves the thumb off the top.
		assertEquals(25, ScrollTextBox.scrollOffset);
		assertTrue(ScrollTextBox.thumbOffset > 0);
		// Two UPs after one DOWN show that the offset stops at 0 rather than going negative.
		Phone.press(UP, UP);
		assertEquals(0, ScrollTextBox.scrollOffset);
		assertEquals(0, ScrollTextBox.thumbOffset);
		for (int i = 0; i < 60; i++) Phone.press(DOWN);
		int bottom = ScrollTextBox.scrollOffset;
		// Sixty DOWNs would reach 1500 unclamped, so a smaller value shows scrolling stopped at
		// the end of the text.
		assertTrue(bottom > 25 && bottom < 60 * 25);
		Phone.press(DOWN);
		assertEquals(bottom, ScrollTextBox.scrollOffset);

		Phone.press(RIGHT_SOFT);
		Phone.waitFor(MainCanvas.class);
		// The menu keeps "Help" focused after returning, so SELECT reopens it, and the offset must
		// start at 0 again.
		Phone.press(SELECT);
		Phone.waitFor(InfoScreen.class);
		assertEquals(0, ScrollTextBox.scrollOffset);
	}
}
