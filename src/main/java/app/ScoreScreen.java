/*
 * Keeps one saved game in a record store and shows it. save writes level, score and lives as three
 * ints in record 1, while load reads them back into statics. The screen reloads them each time it
 * is shown, so it always draws what was last stored.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import unnamed.AdManager;

/**
 * The Score screen, and the store of the saved game: level, score and lives in one record.
 */
public final class ScoreScreen extends Canvas
{
	private static final String STORE_NAME = "progress";

	public static int savedLevel;
	public static int savedScore;
	public static int savedLives;

	private MainCanvas canvas;

	public ScoreScreen(MainCanvas canvas)
	{
		setFullScreenMode(true);
		this.canvas = canvas;
	}

	/** Reads the saved game into the statics; zeros when nothing is stored. */
	public void load()
	{
		// The fields are cleared first, so an empty store or a read failure leaves zeros for every
		// value not yet read.
		savedLevel = savedScore = savedLives = 0;
		try
		{
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			// A record store numbers its first record 1, so the saved game is always record 1.
			if (store.getNumRecords() > 0)
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				savedLevel = in.readInt();
				savedScore = in.readInt();
				savedLives = in.readInt();
			}
			// The store is closed on the success path; an exception before this line leaves it
			// open.
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println("Prob in Score Load=" + e);
		}
	}

	public void save(int level, int score, int lives)
	{
		// The statics are updated before writing, so they hold the new values even if the store
		// write fails.
		savedLevel = level;
		savedScore = score;
		savedLives = lives;
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(level);
			out.writeInt(score);
			out.writeInt(lives);
			// The record is 12 bytes: three 4-byte ints in level, score, lives order, the order
			// load reads them back.
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			// An existing record is overwritten, so the store never holds more than one saved
			// game.
			if (store.getNumRecords() > 0)
			{
				store.setRecord(1, data, 0, data.length);
			}
			else
			{
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println("Prob in Score Save=" + e);
		}
	}

	protected void showNotify()
	{
		load();
	}

	public void paint(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		g.setFont(MainCanvas.boldFont);
		int lineHeight = MainCanvas.boldFont.getHeight() + 6;
		// The four lines are centred on the screen: the first starts two line heights above the
		// middle.
		int y = h / 2 - 2 * lineHeight;
		g.setColor(0, 191, 255);
		g.drawString("Score", w / 2, y, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0xFFFFFF);
		g.drawString("Level: " + savedLevel, w / 2, y + lineHeight, Graphics.TOP | Graphics.HCENTER);
		g.drawString("Score: " + savedScore, w / 2, y + 2 * lineHeight, Graphics.TOP | Graphics.HCENTER);
		g.drawString("Lives: " + savedLives, w / 2, y + 3 * lineHeight, Graphics.TOP | Graphics.HCENTER);
		if (AdManager.isEnabled())
		{
			AdPainter.draw(g, w, h);
		}
	}

	public void keyPressed(int keyCode)
	{
		// Either soft-key code goes back to the main canvas.
		if (keyCode == -6 || keyCode == -7)
		{
			canvas.host.midlet.setScreen(canvas);
		}
	}
}
