import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job: match day: line-up checks, pre-match list, the round, the live match, results in the tables. */
public class MatchDayTest
{
	static final int BACK = MidletDriver.LEFT_SOFT, NEXT = MidletDriver.RIGHT_SOFT;

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/** Next Day (the inbox read on the way) until the main screen's key reads Match. */
	static void toMatchDay(MidletDriver phone) throws Exception
	{
		GameCanvas game = phone.midlet.gameCanvas;
		String match = phone.model().getTextById(37);
		for (int i = 0; i < 60 && !match.equals(game.leftButton); i++)
			if (game.newsOpen)
				NextDayTest.readNews(phone);
			else
				phone.press(NEXT);
		assertEquals(match, game.leftButton);
		// a player hurt on the way would leave the 16-man squad short: all fit, the best eleven picked
		Club club = phone.model().players[phone.model().humanClub];
		for (int i = 0; i < club.activeSlots; i++)
		{
			club.players[i].injuredUntil = -1;
			club.players[i].banMatches = 0;
		}
		club.selectLineup(true, true, false);
	}

	@Test
	public void aMatchDayIsPlayedAndEveryResultCountsInTheTables() throws Exception
	{
		MidletDriver phone = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		toMatchDay(phone);
		int week = model.currentWeek - 1, day = model.dayNumber, me = model.humanClub;
		phone.press(NEXT);
		NextDayTest.showing(phone, game.fixtureCanvas);
		assertEquals(3, game.fixtureCanvas.mode);
		for (int s = 0; s < 20; s++)
			assertEquals(-1, model.scoreAt(week, s));
		phone.press(NEXT);
		NextDayTest.showing(phone, game.battleCanvas);
		// the other nine fixtures are played first, the user's own is still open
		int mine = model.findMatchSlot(7);
		for (int s = 0; s < 20; s++)
			assertEquals("slot " + s, s == mine || s == mine + 1, model.scoreAt(week, s) < 0);
		phone.press(NEXT);                                       // Quick Result: the ratings
		assertTrue(game.battleCanvas.showingRatings);
		assertEquals(3, game.battleCanvas.matchView);
		phone.press(NEXT);                                       // Continue: the round's results
		NextDayTest.showing(phone, game.fixtureCanvas);
		assertEquals(4, game.fixtureCanvas.mode);
		phone.press(NEXT);
		NextDayTest.showing(phone, game);
		assertEquals(model.getTextById(134), game.leftButton);   // Post-Match
		assertEquals(day, model.dayNumber);

		int played = 0;
		for (int s = 0; s < 20; s += 2)
		{
			int h = model.teamAt(week, s), a = model.teamAt(week, s + 1);
			int hg = model.scoreAt(week, s), ag = model.scoreAt(week, s + 1);
			assertTrue(hg >= 0 && ag >= 0);
			checkClub(model.players[h], hg, ag);
			checkClub(model.players[a], ag, hg);
			played += 2;
		}
		assertEquals(20, played);
		// the league table ranks the clubs by their points
		for (int a = 0; a < 20; a++)
			for (int b = 0; b < 20; b++)
				if (model.players[a].leaguePoints > model.players[b].leaguePoints)
					assertTrue(model.players[a].place < model.players[b].place);
		// the user's eleven (and any substitutes) have this match in their statistics
		Club club = model.players[me];
		int appearances = 0;
		for (int i = 0; i < club.activeSlots; i++)
		{
			assertTrue(club.players[i].scoreCount <= 1);
			appearances += club.players[i].scoreCount;
		}
		assertTrue(appearances >= 11 && appearances <= 14);
		for (int i = 0; i < 11; i++)
			assertEquals(1, club.players[club.startingSlots[i]].scoreCount);

		// after the match the key goes on to the next day
		phone.press(NEXT);
		assertTrue(model.dayNumber > day || game.newsOpen);
	}

	/** The club's table row has the one result, and its players scored exactly its goals. */
	static void checkClub(Club c, int scored, int conceded)
	{
		assertEquals(c.clubName, 1, c.gamesPlayed);
		assertEquals(c.clubName, scored, c.goalsScored);
		assertEquals(c.clubName, conceded, c.goalsConceded);
		assertEquals(c.clubName, scored > conceded ? 3 : scored == conceded ? 1 : 0, c.leaguePoints);
		assertEquals(c.clubName, scored > conceded ? 1 : 0, c.matchesWon);
		assertEquals(c.clubName, scored == conceded ? 1 : 0, c.matchesDrawn);
		assertEquals(c.clubName, scored < conceded ? 1 : 0, c.matchesLost);
		int goals = 0, appearances = 0;
		for (int i = 0; i < c.activeSlots; i++)
		{
			goals += c.players[i].seasonGoals;
			appearances += c.players[i].scoreCount;
		}
		assertEquals(c.clubName, scored, goals);
		assertTrue(c.clubName, appearances >= 11);
	}

	@Test
	public void theLineUpIsCheckedBeforeTheMatch() throws Exception
	{
		MidletDriver phone = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		toMatchDay(phone);
		int day = model.dayNumber;
		Club club = model.players[model.humanClub];
		club.updateLineup();

		// a squad player dropped: too few ready players
		PlayerState dropped = club.players[club.benchSlots[4]];
		dropped.lineupPlace = 16;
		phone.press(NEXT);
		assertTrue(game.squadShortNotice);
		Vector texts = AboutQuitTest.painted(phone, game);
		assertTrue(texts.contains(model.getTextById(88)));
		assertTrue(texts.contains(club.countInLineup() + model.getTextById(89)));
		for (int i = 90; i <= 92; i++)
			assertTrue(texts.contains(model.getTextById(i)));
		phone.press(BACK);
		assertFalse(game.squadShortNotice);
		dropped.lineupPlace = 15;

		// an injured starter, then a suspended substitute
		PlayerState starter = club.players[club.startingSlots[5]];
		starter.injuredUntil = (short) (model.dayNumber + 7);
		checkBlocked(phone, 98, 100);
		starter.injuredUntil = -1;
		PlayerState sub = club.players[club.benchSlots[2]];
		sub.banMatches = 2;
		checkBlocked(phone, 98, 100);
		sub.banMatches = 0;
		// no captain in the eleven
		int captain = club.captainId;
		club.captainId = -1;
		checkBlocked(phone, 93, 97);
		club.captainId = captain;

		assertEquals(day, model.dayNumber);
		assertEquals(game, phone.current());
		// a legal line-up goes on to the pre-match list
		phone.press(NEXT);
		NextDayTest.showing(phone, game.fixtureCanvas);
		assertEquals(3, game.fixtureCanvas.mode);
	}

	/** Match is refused with the notice of these texts, which the other soft key closes. */
	static void checkBlocked(MidletDriver phone, int first, int last) throws Exception
	{
		GameCanvas game = phone.midlet.gameCanvas;
		phone.press(NEXT);
		assertTrue(game.lineupInvalidNotice);
		Vector texts = AboutQuitTest.painted(phone, game);
		for (int i = first; i <= last; i++)
			assertTrue("text " + i, texts.contains(phone.model().getTextById(i)));
		phone.press(BACK);
		assertFalse(game.lineupInvalidNotice);
		assertEquals(phone.model().getTextById(37), game.leftButton);
	}

	@Test
	public void theEngineRatesEachSpecialOnItsOwnAndTakesNoFourthSubstitute() throws Exception
	{
		MidletDriver phone = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		GameCanvas game = phone.midlet.gameCanvas;
		toMatchDay(phone);
		phone.press(NEXT, NEXT);
		NextDayTest.showing(phone, game.battleCanvas);
		BattleCanvas match = game.battleCanvas;
		// a player's special adds to his own rating only: a far better player's special leaves it
		PlayerState mine = match.players[0].players[match.stats[0][0][0]];
		PlayerState star = match.players[1].players[match.stats[1][10][0]];
		mine.rating = 30;
		star.rating = 120;
		mine.addBiddingTeam(1);
		match.computeScores();
		int rating = match.stats[0][0][10];
		star.addBiddingTeam(1);
		match.computeScores();
		assertEquals(rating, match.stats[0][0][10]);
		// a side that has used its three substitutions gets no fourth when the engine calls for one
		match.substitutionsMade[1] = 3;
		match.makeSubstitution(1, -1);
		assertEquals(3, match.substitutionsMade[1]);
	}

	@Test
	public void theLiveMatchHasItsViewsSpeedAndSubstitutions() throws Exception
	{
		final MidletDriver phone = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		final GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		toMatchDay(phone);
		phone.press(NEXT);
		NextDayTest.showing(phone, game.fixtureCanvas);
		phone.press(NEXT);
		NextDayTest.showing(phone, game.battleCanvas);
		final BattleCanvas match = game.battleCanvas;
		// four views, LEFT and RIGHT stopping at the ends; speed 0 (fastest) to 3
		phone.action(Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT);
		assertEquals(3, match.matchView);
		phone.action(Canvas.LEFT);
		assertEquals(2, match.matchView);
		phone.action(Canvas.LEFT, Canvas.LEFT, Canvas.LEFT);
		assertEquals(0, match.matchView);
		phone.action(Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN);
		assertEquals(3, match.messageDelay);
		phone.action(Canvas.UP, Canvas.UP, Canvas.UP, Canvas.UP);
		assertEquals(0, match.messageDelay);

		phone.press(BACK);                                       // Watch: the match plays live
		assertTrue(match.matchRunning);
		MidletDriver.waitFor(new MidletDriver.Condition() { public boolean holds() { return match.matchMinute > 0; } });
		phone.press(BACK);                                       // Team: the squad screen
		NextDayTest.showing(phone, game.gameScreen);
		GameScreen squad = game.gameScreen;
		assertEquals(3, squad.mode);
		int minute = match.matchMinute;
		int side = squad.matchSide;
		int[] off = new int[3], on = new int[3];
		for (int n = 0; n < 3; n++)
		{
			for (int k = 0; k < 3 && !(squad.pickingOff && !squad.focusHeader); k++)
				phone.press(NEXT);
			// the player to take off: the injured one if the match asks for one
			for (int k = 0; k < 16 && match.focusIndex != -1 && squad.offSlot - 1 != match.focusIndex; k++)
				phone.action(Canvas.DOWN);
			phone.action(Canvas.FIRE);
			off[n] = squad.offSlot - 1;
			on[n] = squad.onSlot - 1;
			assertTrue(off[n] < 11 && on[n] >= 11);
			phone.action(Canvas.FIRE);
			assertTrue(match.stats[side][off[n]][3] == 3 || match.stats[side][off[n]][3] == 2);
			assertEquals(0, match.stats[side][on[n]][3]);
			assertEquals(n + 1, match.substitutionsMade[side]);
		}
		// no fourth substitution
		phone.press(NEXT, NEXT);
		assertFalse(squad.pickingOff);
		assertEquals(3, match.substitutionsMade[side]);
		assertEquals(minute, match.matchMinute);
		match.matchMinute = 40;                                    // on to the end of the first half
		phone.press(BACK);                                       // back to the match
		NextDayTest.showing(phone, match);
		// at half-time the squad screen comes up by itself (before it, after an injury or a red card)
		int at = 0;
		for (int k = 0; k < 4 && at < 45; k++)
		{
			MidletDriver.waitFor(new MidletDriver.Condition() { public boolean holds() { return phone.current() == game.gameScreen; } });
			phone.sync();
			assertEquals(3, squad.mode);
			at = match.matchMinute;
			phone.press(BACK);
			NextDayTest.showing(phone, match);
			MidletDriver.waitFor(new MidletDriver.Condition() { public boolean holds() { return !match.squadScreenRequested; } });
		}
		assertEquals(45, at);
		phone.press(NEXT);                                       // Quick Result for the rest
		MidletDriver.waitFor(new MidletDriver.Condition() { public boolean holds() { return match.showingRatings; } });
		phone.press(NEXT);
		NextDayTest.showing(phone, game.fixtureCanvas);
		phone.press(NEXT);
		NextDayTest.showing(phone, game);
		// the players taken off and brought on have the match in their statistics
		Club club = model.players[model.humanClub];
		for (int n = 0; n < 3; n++)
		{
			assertEquals(1, club.players[match.stats[side][off[n]][0]].scoreCount);
			assertEquals(1, club.players[match.stats[side][on[n]][0]].scoreCount);
		}
		assertTrue(model.scoreAt(model.currentWeek - 1, model.findMatchSlot(7)) >= 0);
	}
}
