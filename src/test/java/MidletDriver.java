import java.io.File;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real MFMIDlet in MicroEmulator's headless mode and drives it as a user would. */
final class MidletDriver
{
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

	final MFMIDlet midlet;

	/** Starts the MIDlet with its record stores kept in home (the same home keeps them across runs). */
	MidletDriver(File home) throws Exception
	{
		System.setProperty("user.home", home.getAbsolutePath());
		Headless.main(new String[] {"--rms", "file", "--propertiesjad", "target/mfmidlet.jad",
				"--appclassloader", "system", "MFMIDlet"});
		midlet = (MFMIDlet) MIDletBridge.getCurrentMIDlet();
		for (int i = 0; i < 100 && current() == null; i++)
			Thread.sleep(20);
	}

	Displayable current()
	{
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Presses a key on the current canvas and paints it, as the phone's event thread does. */
	void press(int keyCode) throws Exception
	{
		Canvas canvas = (Canvas) current();
		call(canvas, "keyPressed", keyCode);
		paint();
	}

	/** Presses the key that getGameAction maps to action (UP, DOWN, LEFT, RIGHT, FIRE). */
	void action(int gameAction) throws Exception
	{
		press(((Canvas) current()).getKeyCode(gameAction));
	}

	void paint() throws Exception
	{
		Canvas canvas = (Canvas) current();
		Method paint = canvas.getClass().getDeclaredMethod("paint", javax.microedition.lcdui.Graphics.class);
		paint.setAccessible(true);
		paint.invoke(canvas, Image.createImage(176, 208).getGraphics());
	}

	private static void call(Object o, String name, int arg) throws Exception
	{
		Method m = o.getClass().getDeclaredMethod(name, int.class);
		m.setAccessible(true);
		m.invoke(o, arg);
	}
}
