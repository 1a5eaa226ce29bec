/*
 * Launches the emulator headless, once, on a daemon thread, and keeps the MIDlet and its menu in
 * static fields shared by every test. start must run before any other helper, because
 * onEventThread needs midlet. The other helpers either poll the current screen from the test
 * thread or hop onto the emulator's event thread and wait there. Keys are sent by reflecting on
 * keyPressed, and soft keys by reaching the emulator's command dispatch.
 */
package app;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real MIDlet once in the emulator and drives its screens as a user would. */
final class Phone
{
	/**
	 * Set only when the emulator is launched, and reused by every later start until the MIDlet
	 * ends.
	 */
	static StartMidlet midlet;
	static MainCanvas menu;
	/** The screens that showed, in turn, while the MIDlet last started. */
	static final List<Class<?>> startScreens = new ArrayList<Class<?>>();

	/** Starts the MIDlet, again after it has ended, and shows its main menu afresh. */
	static synchronized MainCanvas start() throws Exception
	{
		// Launches only on the first call, or after a test has ended the MIDlet.
		if (!(MIDletBridge.getCurrentMIDlet() instanceof StartMidlet))
		{
			Thread emulator = new Thread(new Runnable() {
				public void run()
				{
					// Asks for a resizable 240×320 device, record stores kept in memory, and the
					// system class loader. The MIDlet's classes are then the test's own, so the
					// tests can read their static fields and reflect on them.
					Headless.main(new String[] { "--resizableDevice", "240", "320", "--rms", "memory",
							"--appclassloader", "system", "app.StartMidlet" });
				}
			});
			// A daemon thread lets the test JVM exit even though Headless.main does not return.
			emulator.setDaemon(true);
			emulator.start();
			long end = System.currentTimeMillis() + 30000;
			startScreens.clear();
			// Polls every 20 ms until the menu shows, with a 30 s deadline. Each new screen class
			// is recorded the first time it is seen, so the splash lands in startScreens here.
			while (!(MIDletBridge.getCurrentMIDlet() instanceof StartMidlet) || current() == null || !(current() instanceof MainCanvas))
			{
				if (System.currentTimeMillis() > end) fail("the main menu did not show");
				// current() casts to StartMidlet, so it is asked only once that MIDlet is current.
				Displayable shown = MIDletBridge.getCurrentMIDlet() instanceof StartMidlet ? current() : null;
				if (shown != null && !startScreens.contains(shown.getClass())) startScreens.add(shown.getClass());
				Thread.sleep(20);
			}
			midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
			menu = (MainCanvas) current();
			// The loop ends as soon as the menu shows, before its body can record it, so the menu
			// is added here.
			startScreens.add(MainCanvas.class);
		}
		// Puts the menu back whatever the last test left showing. Building its items on the event
		// thread keeps the rebuild from racing with key presses and picks up any change to
		// AdManager's paid flag.
		midlet.setScreen(menu);
		waitFor(MainCanvas.class);
		onEventThread(new Runnable() {
			public void run() { menu.createMainMenu(); }
		});
		return menu;
	}

	static Displayable current()
	{
		// The MIDlet is current while its startApp still runs; asking for its Display from here
		// before startApp has it would make a second one.
		Display display = ((StartMidlet) MIDletBridge.getCurrentMIDlet()).display;
		// The cast needs a current StartMidlet, and a null display means startApp has not yet set
		// it.
		return display == null ? null : display.getCurrent();
	}

	/** Waits until the current screen is of the given type. */
	static <T> T waitFor(Class<T> type) throws Exception
	{
		// Polls every 20 ms, for at most 5 s.
		long end = System.currentTimeMillis() + 5000;
		while (!type.isInstance(current()))
		{
			if (System.currentTimeMillis() > end) fail("expected " + type.getName() + " but showing " + current());
			Thread.sleep(20);
		}
		return type.cast(current());
	}

	/** Runs the action on the emulator's event thread, where key presses and paints run, and waits for it. */
	static void onEventThread(Runnable action) throws Exception
	{
		final CountDownLatch done = new CountDownLatch(1);
		final Runnable inner = action;
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run()
			{
				try
				{
					inner.run();
				}
				finally
				{
					// Counted down in finally so that a throwing action still releases the waiter.
					// The exception itself is raised on the event thread and never reaches the
					// caller.
					done.countDown();
				}
			}
		});
		if (!done.await(5, TimeUnit.SECONDS)) fail("the event thread did not run the action");
	}

	/** Presses the keys in turn on whatever screen shows, as the phone's keypad would. */
	static void press(final int... keys) throws Exception
	{
		onEventThread(new Runnable() {
			public void run()
			{
				for (int i = 0; i < keys.length; i++)
				{
					// Read again for each key, so a key that changes the screen sends the next key
					// to the new screen.
					Displayable screen = current();
					try
					{
						// getMethod finds public methods only, so every screen driven here must
						// declare keyPressed public.
						screen.getClass().getMethod("keyPressed", int.class).invoke(screen, keys[i]);
					}
					catch (Exception e)
					{
						throw new RuntimeException(e);
					}
				}
			}
		});
	}

	/** Fires the first command of a screen, as its soft key would. */
	static void command(Displayable screen) throws Exception
	{
		// getCommands is not public on the emulator's Displayable and returns its commands as a
		// Vector. Element 0 is the first command added, and an empty list throws.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Command first = (Command) ((Vector) commands.invoke(screen)).elementAt(0);
		// Delivers the command through the emulator's display, as a soft key press would.
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(first, screen);
	}

	/** Runs the action and returns what it printed. */
	static String printed(Callable action) throws Exception
	{
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Auto-flush makes each println reach the buffer at once. System.out is global, so prints
		// from the event thread are captured too.
		System.setOut(new PrintStream(bytes, true));
		try
		{
			action.call();
		}
		finally
		{
			// Restored in finally so that a failing action cannot leave output captured for later
			// tests.
			System.setOut(old);
		}
		return bytes.toString();
	}

	/** The colour of one pixel of an image, without alpha. */
	static int pixel(Image image, int x, int y)
	{
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops the alpha byte, for example 0xFF303030 gives 0x303030.
		return rgb[0] & 0xFFFFFF;
	}
}
