import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Config;
import org.microemu.app.Headless;

/**
 * Starts the real MFMIDlet in MicroEmulator's headless mode, in this JVM, and drives it as a user
 * does: key presses go through the emulator's display, which calls the current canvas's keyPressed
 * and paints it on the MIDlet's event thread.
 */
final class MidletDriver
{
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

	final MFMIDlet midlet;

	/** Starts the MIDlet with its record stores in home: the same home keeps them across runs. */
	MidletDriver(File home) throws Exception
	{
		System.setProperty("user.home", home.getAbsolutePath());
		// MicroEmulator keeps the first home it saw in a static field: point it at this one.
		Field meHome = Config.class.getDeclaredField("meHome");
		meHome.setAccessible(true);
		meHome.set(null, null);
		Headless.main(new String[] {"--rms", "file", "--propertiesjad", "target/mfmidlet.jad",
				"--appclassloader", "system", "MFMIDlet"});
		midlet = (MFMIDlet) MIDletBridge.getCurrentMIDlet();
		waitFor(new Condition() { public boolean holds() { return current() != null; } });
	}

	/** Presses "any key" on the loading screen and waits for the loaded main menu. */
	MidletDriver started() throws Exception
	{
		press('5');
		waitFor(new Condition() {
			public boolean holds() { return midlet.loaded && current() == midlet.gameCanvas; } });
		sync();
		return this;
	}

	Displayable current()
	{
		return Display.getDisplay(midlet).getCurrent();
	}

	GameState model()
	{
		return midlet.gameState;
	}

	/** Presses the keys, each handled and painted before the next. */
	void press(int... keyCodes) throws Exception
	{
		for (int i = 0; i < keyCodes.length; i++)
		{
			display().keyPressed(keyCodes[i]);
			display().keyReleased(keyCodes[i]);
			sync();
		}
	}

	/** Presses the keys that the current canvas maps to these game actions (Canvas.UP, FIRE …). */
	void action(int... gameActions) throws Exception
	{
		for (int i = 0; i < gameActions.length; i++)
			press(((Canvas) current()).getKeyCode(gameActions[i]));
	}

	/** Waits until the MIDlet's event thread has handled what was queued before, paints included. */
	void sync() throws Exception
	{
		final Object done = new Object();
		final boolean[] ran = new boolean[1];
		synchronized (done)
		{
			Display.getDisplay(midlet).callSerially(new Runnable() {
				public void run() { synchronized (done) { ran[0] = true; done.notifyAll(); } } });
			long end = System.currentTimeMillis() + 60000;
			while (!ran[0] && System.currentTimeMillis() < end)
				done.wait(100);
		}
		if (!ran[0])
			throw new AssertionError("the MIDlet's event thread no longer runs");
		display().serviceRepaints();
	}

	/** The label the current canvas paints over the soft key LEFT_SOFT or RIGHT_SOFT (its last one). */
	String softLabel(final int key) throws Exception
	{
		final Displayable shown = current();
		final String[] label = new String[1];
		final Graphics g = new Graphics() {
			Font font = Font.getDefaultFont();
			public void setFont(Font f) { font = f == null ? Font.getDefaultFont() : f; }
			public Font getFont() { return font; }
			public void drawString(String s, int x, int y, int anchor) {
				if (y > 180 && (key == LEFT_SOFT ? x == 1 : x + font.stringWidth(s) == 176))
					label[0] = s;
			}
		};
		Display.getDisplay(midlet).callSerially(new Runnable() { public void run() {
			try { shown.getClass().getMethod("paint", Graphics.class).invoke(shown, g); }
			catch (Exception e) { throw new RuntimeException(e); } } });
		sync();
		return label[0];
	}

	interface Condition
	{
		boolean holds();
	}

	/** Waits up to a minute for the condition, failing the test when it never holds. */
	static void waitFor(Condition c) throws Exception
	{
		for (int i = 0; i < 3000 && !c.holds(); i++)
			Thread.sleep(20);
		if (!c.holds())
			throw new AssertionError("the MIDlet never reached the state waited for");
	}

	private DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}
}
