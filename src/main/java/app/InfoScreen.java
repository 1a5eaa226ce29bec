/*
 * Shows help text in a full-screen scrolling box over a black background, with the ad slots on top
 * while ads are on. The box is built by setText at the canvas's size at that moment.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdManager;

/** The Help screen: a scrolling text box. A soft key goes back to the main menu. */
public final class InfoScreen extends Canvas
{
	private MainCanvas canvas;

	private ScrollTextBox textBox;

	public InfoScreen(MainCanvas canvas)
	{
		setFullScreenMode(true);
		this.canvas = canvas;
	}

	public void setText(String text)
	{
		textBox = new ScrollTextBox(text, getWidth(), getHeight());
	}

	public void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (textBox != null)
		{
			textBox.draw(g);
		}
		if (AdManager.isEnabled())
		{
			// The full clip is restored so that the slots are drawn over the whole screen,
			// whatever clip the box's drawing left.
			g.setClip(0, 0, getWidth(), getHeight());
			AdPainter.draw(g, getWidth(), getHeight());
		}
	}

	public void keyPressed(int keyCode)
	{
		// Either soft-key code returns to the main canvas; every other key scrolls the box.
		if (keyCode == -6 || keyCode == -7)
		{
			canvas.host.midlet.setScreen(canvas);
			return;
		}
		textBox.handleKey(keyCode);
		repaint();
	}
}
