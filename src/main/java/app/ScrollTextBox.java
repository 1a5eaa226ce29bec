/*
 * Wraps a text into lines that fit a fixed box and draws them with a vertical scroll offset and a
 * scroll-bar thumb. The constructor sizes the box, wraps the text once through wrapText and sizes
 * the thumb. handleKey then feeds scrollBy, which clamps the offset and moves the thumb, and draw
 * paints from those values. The two offsets are static, so all instances share them, and
 * construction resets them to 0.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.AdManager;

/*
 * A simple scrolling TextBox implementation in MIDP.
 */

final class ScrollTextBox 
{
	private int scrollBarWidth = 4;
	private int thumbHeight=0;
	public static int thumbOffset = 0;
	private int scrollBarColor = 0xFF;
	private int padding = 1;
	private int backgroundColor = 0xFFFFFF;
	private Font font ;
	private int reserved = 0;
	private int innerPadding = 1;
	private int lineSpacing = 2;
	private int width=0;
	private int height=0;
	private int textWidth = 0;
	private int viewHeight = 0;
	public static int scrollOffset = 0;
	private int contentHeight = 0;
	private int borderInset = 0 ;
	private String[] lines = null;


	public ScrollTextBox(String text, int width, int height) 
	{
		super();
		this.width = width;
		this.height= height;

		font=Font.getFont(Font.FACE_MONOSPACE,
				Font.STYLE_PLAIN,Font.SIZE_SMALL);
		if(AdManager.isEnabled())
		{
			// With ads enabled the margin grows by 20 pixels, which shrinks both the text width
			// and the visible height.
			this.padding = font.getHeight()+20;
		}
		else
		{
			this.padding = font.getHeight();
		}
		// One pixel outside the margin, so draw leaves a 1-pixel frame around the background.
		this.borderInset = padding - 1;
		// The text width leaves room for the margins, the inner padding, the 4-pixel bar and a
		// 10-pixel gap; a 240-wide box with padding 15 gives 240 - 30 - 2 - 4 - 10 = 194.
		this.textWidth = width - 2*padding - 2*innerPadding - scrollBarWidth-10;
		this.viewHeight = height - 2*padding - 2*innerPadding;

		try
		{
			lines = wrapText(text, font, textWidth);
			// Each line takes one font height plus 2 pixels of spacing.
			this.contentHeight = lines.length * (lineSpacing + font.getHeight());
			// Thumb height is view squared over content, capped at the view, so view 200 and
			// content 400 give 100. Empty text gives contentHeight 0, which divides as 1, so the
			// thumb fills the view.
			this.thumbHeight = Math.min(viewHeight,viewHeight*viewHeight/Math.max(1,contentHeight));
			thumbOffset = 0;
			scrollOffset = 0;
		}
		catch(Exception e)
		{
			System.out.println("Exception in SetText = "+e);
		}
	}
	private void scrollBy(int delta) 
	{
		// Keeps the offset between 0 and contentHeight - viewHeight. When the text is shorter than
		// the view, the upper bound becomes 0 and the box cannot scroll.
		scrollOffset += delta;
		if (scrollOffset < 0) scrollOffset = 0;
		else if (scrollOffset > (contentHeight - viewHeight)) 
		{
			scrollOffset = Math.max(0,contentHeight - viewHeight);
		}
		// The thumb moves in proportion to the offset: view 200, content 400 and offset 100 place
		// the thumb 50 pixels down.
		thumbOffset = viewHeight*scrollOffset/Math.max(1,contentHeight);
	}
	private static String[] wrapText(String text, Font font, int width) 
	{
		Vector plines = new Vector();
		StringBuffer buffer = new StringBuffer();
		int start = 0;
		// Words are split on single spaces only. A text without spaces becomes one word, and a
		// word wider than the box stays on its own line without being broken.
		int end = text.indexOf(' ');
		if (end == -1) end = text.length();
		int lineWidth = 0;
		int space = font.stringWidth(" ");

		while (end != -1) 
		{
			String word = text.substring(start, end);
			int wordWidth = font.stringWidth(word);
			// a lone ">" forces a line break
			if(word.equals(">"))
			{
				word=text.substring(start+1,end);
				
				
				// After the marker, scanning resumes at the next word.
				plines.addElement(buffer.toString());
				
				buffer.delete(0, buffer.length());
				buffer.setLength(0);
				lineWidth=0;
			}
			lineWidth += wordWidth;
			if (buffer.length() > 0) 
			{
				lineWidth += space;
			}
			
			// A word that would overflow starts a new line unless the current line is empty, so
			// each line holds at least one word.
			if ((buffer.length() > 0) && (lineWidth > width)) 
			{
				{
					plines.addElement(buffer.toString());
					buffer.setLength(0);
					buffer.append(word);
					lineWidth = wordWidth;
				}
			}
			else 
			{
				if (buffer.length() > 0)
				{
					buffer.append(' ');
				}
				buffer.append(word);
			}
			if (end == text.length()) 
			{
				break;
			}
			start = end + 1;
			end = text.indexOf(' ', start);
			if (end == -1) end = text.length();
		}
		if (buffer.length() > 0) {
			plines.addElement(buffer.toString());
		}
		String lines[] = new String[plines.size()];
		plines.copyInto(lines);
		return lines;
	}
	
	public void draw(Graphics g) 
	{	
		g.setColor(0xFF,0x00,0xFF);
		g.fillRect(borderInset, borderInset, width - 2*borderInset, height - 2*borderInset);
		//Draw Back Color
		g.setColor(backgroundColor);
		g.fillRect(padding, padding, width - 2*padding, height - 2*padding);
		g.setColor(0);
		g.setFont(font);
		// Drawing uses coordinates shifted to the text corner, and the text clip leaves out the
		// bar column. The shift is undone at the end so the caller keeps its origin.
		g.translate(padding+innerPadding, padding+innerPadding);
		g.setClip(0, 0, textWidth+10, viewHeight);
		// paint text
		if (lines != null) {
			for (int i = 0; i < lines.length; i++) {
				// Lines above the offset get a negative y and are cut off by the clip.
				int y = i * (font.getHeight()+lineSpacing) - scrollOffset;
				g.drawString(lines[i], 0, y, Graphics.TOP|Graphics.LEFT);
			}
		}
		// The clip is widened so the bar, drawn just right of the text column, is visible.
		g.setClip(0, 0, width, height);
		g.setColor(scrollBarColor);
		g.fillRect(textWidth+10, thumbOffset, scrollBarWidth, thumbHeight);
		g.translate(-(padding+innerPadding), -(padding+innerPadding));
	}
	protected  void handleKey(int code) {
		switch (code) {
		// The up and down keys scroll by 25 pixels.
		case -1:
			scrollBy(-25);
			break;
		case -2:
			scrollBy(25);
			break;
		}
		
	}
}
