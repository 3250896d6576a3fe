/*
 * Starts a fresh midlet in an empty temporary home, checks the loading canvas comes first, and
 * checks that after start-up the game shows the main menu, flagged as a first run, at phase 5.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 1: "Press any key", the loading phases, then the first-run main menu. */
public class StartTest
{
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void anyKeyLoadsTheGameAndShowsTheFirstRunMainMenu() throws Exception
	{
		MidletDriver phone = new MidletDriver(home.getRoot());
		assertTrue(phone.current() instanceof LoadingCanvas);
		phone.started();
		GameCanvas game = phone.midlet.gameCanvas;
		assertEquals("MainMenu", game.screenName);
		assertTrue(game.firstRun);
		assertEquals(5, game.phase);
	}
}
