import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 2: Options (match speed, sound) kept in record store "SS" across runs. */
public class OptionsTest
{
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/**
	 * Starts a run, checks the settings it read, then from the main menu: C opens Options, RIGHT
	 * lowers the speed, DOWN RIGHT toggles the sound,
	 * the left soft key closes (the highlight is back on A); D quits.
	 */
	private void checkChangeAndQuit(int speed, int sound) throws Exception
	{
		MidletDriver phone = new MidletDriver(home.getRoot()).started();
		GameCanvas game = phone.midlet.gameCanvas;
		assertEquals(speed, game.battleCanvas.messageDelay);
		assertEquals(sound, game.soundMode);
		phone.action(Canvas.UP, Canvas.UP, Canvas.FIRE);
		assertTrue(game.optionsOpen);
		GameState model = phone.model();
		phone.action(Canvas.RIGHT);
		assertEquals(speed - 1, game.battleCanvas.messageDelay);
		phone.action(Canvas.DOWN, Canvas.RIGHT);
		assertEquals(1 - sound, game.soundMode);
		// the new values are shown: speed texts 229..232, sound on 42 / off 43
		Vector texts = AboutQuitTest.painted(phone, game);
		assertTrue(texts.contains(model.getTextById(41) + model.getTextById(229 + speed - 1) + " > +"));
		assertTrue(texts.contains(model.getTextById(sound == 0 ? 42 : 43)));
		phone.press(MidletDriver.LEFT_SOFT);
		assertFalse(game.optionsOpen);
		phone.action(Canvas.UP, Canvas.FIRE);
		assertTrue(game.quitConfirmOpen);
		AboutQuitTest.confirmQuit(phone);
	}

	@Test
	public void changedSettingsAreReadBackAfterEachQuit() throws Exception
	{
		// Defaults speed 2, sound on; the first run saves speed 1, sound off; the second reads
		// them back and saves speed 0, sound on, which only a read of its own record gives.
		checkChangeAndQuit(2, 1);
		checkChangeAndQuit(1, 0);
		GameCanvas third = new MidletDriver(home.getRoot()).started().midlet.gameCanvas;
		assertEquals(0, third.battleCanvas.messageDelay);
		assertEquals(1, third.soundMode);
	}
}
