import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;

/** Job: the Game menu's About, and Quit with its confirm (settings written, MIDlet destroyed). */
public class AboutQuitTest
{
	static final int YES = MidletDriver.LEFT_SOFT, NO = MidletDriver.RIGHT_SOFT;

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/** The texts the canvas draws now, painted on the MIDlet's event thread while it runs. */
	static Vector painted(MidletDriver phone, final GameCanvas canvas) throws Exception
	{
		final Vector texts = new Vector();
		final Graphics g = new Graphics() {
			Font font = Font.getDefaultFont();
			public void setFont(Font f) { font = f == null ? Font.getDefaultFont() : f; }
			public Font getFont() { return font; }
			public void drawString(String s, int x, int y, int anchor) { texts.addElement(s); }
		};
		if (MIDletBridge.getMIDletContext(phone.midlet) == null)
			canvas.paint(g);
		else
		{
			Display.getDisplay(phone.midlet).callSerially(new Runnable() {
				public void run() { canvas.paint(g); } });
			phone.sync();
		}
		return texts;
	}

	/** Confirms the quit: the key is handled on the event thread, which the MIDlet then leaves. */
	static void confirmQuit(final MidletDriver phone) throws Exception
	{
		MIDletBridge.getMIDletAccess(phone.midlet).getDisplayAccess().keyPressed(YES);
		MidletDriver.waitFor(new MidletDriver.Condition() {
			public boolean holds() { return MIDletBridge.getMIDletContext(phone.midlet) == null; } });
	}

	/** The last settings record in "SS": sound, best manager rating, match speed, difficulty. */
	static DataInputStream settings() throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore("SS", false);
		byte[] r = rs.getRecord(rs.getNumRecords());
		rs.closeRecordStore();
		assertEquals(5, r.length);
		return new DataInputStream(new ByteArrayInputStream(r));
	}

	@Test
	public void quitAsksThenShowsTheExitTextWritesTheSettingsAndDestroysTheMidlet() throws Exception
	{
		MidletDriver phone = new MidletDriver(home.getRoot()).started();
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		phone.action(Canvas.UP, Canvas.FIRE);                           // D: Quit
		assertTrue(game.quitConfirmOpen);
		assertEquals("Yes", phone.softLabel(YES));
		Vector texts = painted(phone, game);
		for (int i = 67; i <= 69; i++)
			assertTrue(texts.contains(model.getTextById(i)));
		// No: back to the menu, the MIDlet still running
		phone.press(NO);
		assertFalse(game.quitConfirmOpen);
		assertEquals("MainMenu", game.screenName);
		phone.action(Canvas.FIRE);
		assertTrue(game.quitConfirmOpen);
		confirmQuit(phone);
		assertTrue(game.exitRequested);
		// the exit text, drawn wrapped over several lines
		StringBuffer shown = new StringBuffer();
		for (Object line : painted(phone, game))
			shown.append(line.toString().trim()).append(' ');
		assertEquals(model.getTextById(39).trim() + " ", shown.toString());
		// the defaults, written: sound on, manager rating 0, speed 2, difficulty 0
		DataInputStream in = settings();
		assertEquals(1, in.readByte());
		assertEquals(0, in.readShort());
		assertEquals(2, in.readByte());
		assertEquals(0, in.readByte());
	}

	@Test
	public void thePhoneCanCloseTheMidletOnItsTitleScreen() throws Exception
	{
		MidletDriver phone = new MidletDriver(home.getRoot());
		assertNull(phone.midlet.gameCanvas);
		MIDletBridge.getMIDletAccess(phone.midlet).destroyApp(true);
		assertNull(MIDletBridge.getMIDletContext(phone.midlet));
	}

	@Test
	public void aboutShowsTheCreditsAndVersionAndQuitInACareerWritesTheSettingsAndPower() throws Exception
	{
		MidletDriver phone = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		phone.action(Canvas.UP, Canvas.FIRE);                           // D: the Game menu
		assertTrue(game.gameMenuOpen);
		phone.action(Canvas.UP, Canvas.UP, Canvas.FIRE);                // C: About
		assertTrue(game.aboutOpen);
		Vector texts = painted(phone, game);
		assertTrue(texts.contains(model.getTextById(70) + phone.midlet.appName));
		for (int i = 71; i <= 84; i++)
			assertTrue("text " + i, texts.contains(model.getTextById(i)));
		assertNotNull(phone.midlet.appVersion);
		assertTrue(texts.contains(" " + phone.midlet.appVersion));
		phone.press(YES);
		assertFalse(game.aboutOpen);
		assertTrue(game.gameMenuOpen);
		assertFalse(painted(phone, game).contains(model.getTextById(70) + phone.midlet.appName));
		phone.action(Canvas.UP, Canvas.FIRE);                           // B: Options
		assertTrue(game.optionsOpen);
		phone.action(Canvas.LEFT);                                      // speed 2 -> 3
		phone.press(YES);
		assertFalse(game.optionsOpen);
		assertTrue(game.gameMenuOpen);
		phone.action(Canvas.UP, Canvas.FIRE);                           // D: Quit
		assertTrue(game.quitConfirmOpen);
		phone.press(NO);
		assertFalse(game.quitConfirmOpen);
		phone.action(Canvas.FIRE);
		int rating = model.managerRating(model.humanClub);
		assertTrue(rating > 0);
		confirmQuit(phone);
		// the settings, with the best manager rating reached
		DataInputStream in = settings();
		assertEquals(1, in.readByte());
		assertEquals(rating, in.readShort());
		assertEquals(3, in.readByte());
	}
}
