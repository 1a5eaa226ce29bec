/*
 * Paints the two ad slots on any screen. For each slot, draw reads the ad text and focus from
 * AdManager, and drawSlot fills a dark box inset 3 pixels from each side, frames it and centres
 * the text.
 */
package app;

import javax.microedition.lcdui.Graphics;

import unnamed.AdManager;

/** Draws the two ad slots that AdManager holds: one at the top, one at the bottom of the screen. */
public final class AdPainter
{
	public static final int SLOT_HEIGHT = 24;

	public static void draw(Graphics g, int w, int h)
	{
		drawSlot(g, AdManager.getTopAd(), AdManager.isTopAdFocused(), w, 3);
		// The bottom slot ends 3 pixels above the bottom edge. On a 320-pixel screen it spans y =
		// 293 to 316.
		drawSlot(g, AdManager.getBottomAd(), AdManager.isBottomAdFocused(), w, h - 3 - SLOT_HEIGHT);
	}

	private static void drawSlot(Graphics g, String ad, boolean focused, int w, int y)
	{
		if (ad == null)
		{
			return;
		}
		g.setColor(0x303030);
		g.fillRect(3, y, w - 6, SLOT_HEIGHT);
		// The focused slot gets a yellow frame.
		g.setColor(focused ? 0xFFFF00 : 0x808080);
		// The two nested rectangles together form a frame 2 pixels thick.
		g.drawRect(3, y, w - 7, SLOT_HEIGHT - 1);
		g.drawRect(4, y + 1, w - 9, SLOT_HEIGHT - 3);
		g.setColor(0xFFFFFF);
		g.setFont(MainCanvas.smallFont);
		g.drawString(ad, w / 2, y + (SLOT_HEIGHT - MainCanvas.smallFont.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
	}
}
