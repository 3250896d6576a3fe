import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job: '#' starts autoplay, which runs the days, the news and the match days; '0' stops it. */
public class AutoplayTest
{
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void autoplayRunsTheDaysAndAMatchDayUntilZeroStopsIt() throws Exception
	{
		MidletDriver phone = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		final GameCanvas game = phone.midlet.gameCanvas;
		final GameState model = phone.model();
		final Club me = model.players[0];
		phone.press('#');
		assertTrue(game.autoplayOn);
		// the days up to the first match day (Saturday of week 5), its match, and the days after it
		try
		{
			MidletDriver.waitFor(new MidletDriver.Condition() {
				public boolean holds() { return me.gamesPlayed >= 1 && model.dayNumber >= 30; } });
		}
		catch (AssertionError stalled)
		{
			fail("autoplay stalled on " + game.screenName + " on day " + model.dayNumber + " after "
					+ me.gamesPlayed + " match(es)");
		}
		finally
		{
			phone.press('0');
		}
		assertFalse(game.autoplayOn);
		// every club has played the first round
		for (int c = 0; c < 20; c++)
			assertTrue(model.players[c].gamesPlayed >= 1);
		// stopped: after the step already queued, nothing moves any more
		phone.sync();
		int day = model.dayNumber, games = me.gamesPlayed;
		Thread.sleep(2000);
		phone.sync();
		assertEquals(day, model.dayNumber);
		assertEquals(games, me.gamesPlayed);
	}
}
