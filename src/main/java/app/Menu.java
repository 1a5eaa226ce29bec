/*
 * Holds one menu's title, items and soft-key labels, and draws them centred. handleKey moves
 * selectedIndex up and down with wrap-around, and mirrors the selection into AdManager's two focus
 * flags. AdPainter then draws the focus frame.
 */
package app;

import javax.microedition.lcdui.Graphics;

import unnamed.AdManager;

/**
 * The main menu list. While ads are on, selectedIndex also steps onto the two ad slots past the
 * items: items.length for the top slot, items.length + 1 for the bottom one.
 */
public final class Menu
{
	public int selectedIndex = 0;

	private String title;
	private String[] items = new String[0];
	private String leftLabel;
	private String rightLabel;

	public void setup(String title, String[] items, String leftLabel, String rightLabel)
	{
		this.title = title;
		this.items = items;
		this.leftLabel = leftLabel;
		this.rightLabel = rightLabel;
		selectedIndex = 0;
		// A new menu starts on its first item, with neither ad slot focused.
		AdManager.setFirstAdFocused(false);
		AdManager.setSecondAdFocused(false);
	}

	public void draw(Graphics g)
	{
		// The clip size is used as the screen size, so callers must pass a graphics context
		// clipped to the full screen.
		int w = g.getClipWidth();
		int h = g.getClipHeight();
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		g.setFont(MainCanvas.boldFont);
		int itemHeight = Images.menuItemImage.getHeight();
		// The items are centred between the two ad slots.
		int y = (h - items.length * itemHeight) / 2;
		for (int i = 0; i < items.length; i++)
		{
			g.drawImage(i == selectedIndex ? Images.menuItemFocusImage : Images.menuItemImage, w / 2, y, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xFFFFFF);
			g.drawString(items[i], w / 2, y + (itemHeight - MainCanvas.boldFont.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
			y += itemHeight;
		}
		g.setColor(0xFFFFFF);
		g.drawString(title, w / 2, 0, Graphics.TOP | Graphics.HCENTER);
		g.drawString(leftLabel, 0, h, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(rightLabel, w, h, Graphics.BOTTOM | Graphics.RIGHT);
	}

	public void handleKey(int keyCode)
	{
		// With ads on, the steps run through the items, the top slot and the bottom slot, skipping
		// a slot that holds no ad.
		int last = items.length - 1;
		if (AdManager.isEnabled())
		{
			if (AdManager.hasFirstAd()) last = items.length;
			if (AdManager.hasSecondAd()) last = items.length + 1;
		}
		if (keyCode == -2)
		{
			do
			{
				selectedIndex = selectedIndex >= last ? 0 : selectedIndex + 1;
			}
			while (selectedIndex == items.length && !AdManager.hasFirstAd());
		}
		else if (keyCode == -1)
		{
			do
			{
				selectedIndex = selectedIndex <= 0 ? last : selectedIndex - 1;
			}
			while (selectedIndex == items.length && !AdManager.hasFirstAd());
		}
		else
		{
			// Keys other than the two handled codes change neither the selection nor the focus.
			return;
		}
		AdManager.setFirstAdFocused(selectedIndex == items.length);
		AdManager.setSecondAdFocused(selectedIndex == items.length + 1);
	}
}
