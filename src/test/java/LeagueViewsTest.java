import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 7 (issue 16): the league and club views of FixtureCanvas. */
public class LeagueViewsTest
{
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/**
	 * Plays on with the soft keys (news answered, the match on quick result) up to the post-match
	 * list.
	 */
	static void playFirstMatchDay(MidletDriver phone) throws Exception
	{
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		Club club = model.players[model.humanClub];
		// the first weeks pass quickly through the game's own day steps (the news dropped unread)
		while (model.currentWeek < 5)
		{
			game.advanceDate();
			model.advanceDay(game.monthNumber);
		}
		club.inbox.clear();
		club.pendingMessages.clear();
		phone.sync();
		for (int i = 0; i < 200 && !(club.gamesPlayed > 0 && phone.current() == game.fixtureCanvas
				&& game.fixtureCanvas.mode == 4); i++)
		{
			// a line-up notice (an injury since the last selection): the squad's auto-select, and Back
			if (phone.current() == game && (game.squadShortNotice || game.lineupInvalidNotice))
			{
				club.selectLineup(true, true, false);
				club.updateLineup();
			}
			phone.press(phone.current() == game && (game.newsOpen || game.squadShortNotice || game.lineupInvalidNotice)
					? MidletDriver.LEFT_SOFT : MidletDriver.RIGHT_SOFT);
			TransferTest.settle(phone);
		}
		assertEquals("day " + model.dayNumber + " played " + club.gamesPlayed + " on " + phone.current() + " label "
				+ game.leftButton + " notices " + game.squadShortNotice + game.lineupInvalidNotice, 4, game.fixtureCanvas.mode);
		phone.press(MidletDriver.RIGHT_SOFT);
		SquadTest.showing(phone, game);
	}

	/** Moves the main screen's highlight down to button 0..3 (A..D). */
	static void highlight(MidletDriver phone, int button) throws Exception
	{
		GameCanvas game = phone.midlet.gameCanvas;
		for (int i = 0; i < 4 && new int[] {game.buttonColorA, game.buttonColorB, game.buttonColorC,
				game.buttonColorD}[button] != 14329177; i++)
			phone.action(Canvas.DOWN);
	}

	@Test
	public void afterAMatchDayTheLeagueTableFollowsTheResults() throws Exception
	{
		MidletDriver phone = SquadTest.newCareer(home.getRoot(), 6);
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		playFirstMatchDay(phone);

		// every club's record and points are those of its result this week
		int week = model.currentWeek - 1;
		for (int slot = 0; slot < 20; slot++)
		{
			Club club = model.players[model.teamAt(week, slot)];
			int goals = model.scoreAt(week, slot), against = model.scoreAt(week, slot ^ 1);
			assertEquals(1, club.gamesPlayed);
			assertEquals(goals, club.goalsScored);
			assertEquals(against, club.goalsConceded);
			assertEquals(goals > against ? 3 : goals == against ? 1 : 0, club.leaguePoints);
		}

		// league menu (C), then its entry A: the table
		highlight(phone, 2);
		phone.action(Canvas.FIRE);
		assertTrue(game.tablesMenuOpen);
		highlight(phone, 0);
		phone.action(Canvas.FIRE);
		FixtureCanvas views = game.fixtureCanvas;
		SquadTest.showing(phone, views);
		assertTrue(views.leagueTableOpen);

		// positions 1..20: points, then goal difference, then name
		for (int place = 0; place < 20; place++)
		{
			Club club = model.players[views.rankOrder[place]];
			assertEquals(place, club.place);
			if (place == 0)
				continue;
			Club above = model.players[views.rankOrder[place - 1]];
			int gd = club.goalsScored - club.goalsConceded, gdAbove = above.goalsScored - above.goalsConceded;
			assertTrue(above.leaguePoints >= club.leaguePoints);
			if (above.leaguePoints == club.leaguePoints)
			{
				assertTrue(gdAbove >= gd);
				if (gdAbove == gd)
					assertTrue(above.clubName.compareTo(club.clubName) < 0);
			}
		}

		// the second page, then back to the main screen
		phone.press(MidletDriver.RIGHT_SOFT);
		assertEquals(1, views.categoryIndex);
		phone.press(MidletDriver.LEFT_SOFT);
		SquadTest.showing(phone, game);
	}

	@Test
	public void everyRankingCategoryIsInOrderAndItsRowOpensThePlayerClubOrManager() throws Exception
	{
		MidletDriver phone = SquadTest.newCareer(home.getRoot(), 6);
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		FixtureCanvas views = game.fixtureCanvas;
		GameScreen squad = game.gameScreen;
		playFirstMatchDay(phone);
		int[] lastCategory = {0, 9, 8, 10};
		for (int list = 1; list <= 3; list++)
		{
			// league menu entries B, C, D: player, club and manager rankings
			if (!game.tablesMenuOpen)
			{
				highlight(phone, 2);
				phone.action(Canvas.FIRE);
			}
			highlight(phone, list);
			phone.action(Canvas.FIRE);
			SquadTest.showing(phone, views);
			assertTrue(views.listMode);
			assertEquals(list, game.focusIndex);
			for (int category = 0; category <= lastCategory[list]; category++)
			{
				if (category > 0)
					phone.action(Canvas.RIGHT);
				assertEquals(category, views.categoryIndex);
				int rows = 0;
				while (rows < 20 && game.ranking[0][rows] != -1)
					rows++;
				for (int r = 1; r < rows; r++)
					assertTrue("list " + list + " category " + category, game.candidates[0][r - 1] >= game.candidates[0][r]);
				if (list == 1 && category == 1) // goals
					for (int r = 1; r < rows; r++)
						assertTrue(model.players[game.ranking[0][r - 1]].players[game.ranking[1][r - 1]].seasonGoals
								>= model.players[game.ranking[0][r]].players[game.ranking[1][r]].seasonGoals);
				if (list == 3 && category == 0) // traits
					for (int r = 1; r < rows; r++)
						assertTrue(model.players[game.ranking[0][r - 1]].managerProfile.countTraits()
								>= model.players[game.ranking[0][r]].managerProfile.countTraits());
			}
			phone.action(Canvas.RIGHT);
			assertEquals(lastCategory[list], views.categoryIndex);

			// back on category 0, the first row opens its player's card, its club's squad or its
			// manager's profile
			for (int category = lastCategory[list]; category > 0; category--)
				phone.action(Canvas.LEFT);
			assertEquals(0, views.categoryIndex);
			assertTrue(game.ranking[0][0] != -1);
			phone.action(Canvas.DOWN, Canvas.FIRE);
			int club = game.ranking[0][0];
			if (list == 3)
			{
				assertTrue(views.popupOpen);
				assertEquals(club, views.selectedTeam);
			}
			else
			{
				SquadTest.showing(phone, squad);
				assertEquals(list == 1 ? 5 : 2, squad.mode);
				assertEquals(club, squad.viewedTeam);
				if (list == 1)
					assertEquals(game.ranking[1][0], squad.selectedPlayer);
			}
			phone.press(MidletDriver.LEFT_SOFT);
			SquadTest.showing(phone, views);
			assertFalse(views.popupOpen);
			phone.press(MidletDriver.LEFT_SOFT);
			SquadTest.showing(phone, game);
		}
	}

	@Test
	public void clubViewsOpenFromTheClubMenuPageAndGoBack() throws Exception
	{
		MidletDriver phone = SquadTest.newCareer(home.getRoot(), 0);
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		FixtureCanvas views = game.fixtureCanvas;
		for (int entry = 0; entry < 4; entry++)
		{
			if (!game.clubMenuOpen)
			{
				highlight(phone, 0);
				phone.action(Canvas.FIRE);
			}
			highlight(phone, entry);
			phone.action(Canvas.FIRE);
			SquadTest.showing(phone, views);
			assertEquals(model.humanClub, views.selectedTeam);
			if (entry == 0)
			{
				// fixtures and results: the current week, then the week keys, wrapping over 0..51
				assertFalse(views.popupOpen || views.listMode || views.leagueTableOpen);
				assertEquals(model.currentWeek - 1, views.shownWeek);
				phone.action(Canvas.RIGHT);
				assertEquals(model.currentWeek, views.shownWeek);
				for (int i = 0; i < model.currentWeek + 1; i++)
					phone.action(Canvas.LEFT);
				assertEquals(51, views.shownWeek);
			}
			else
			{
				// club info, finances, the manager's profile (whose right soft key opens his traits)
				assertTrue(views.popupOpen);
				assertEquals(entry == 1, views.showingClubInfo);
				assertEquals(entry == 2, views.showingFinances);
				if (entry == 3)
				{
					phone.press(MidletDriver.RIGHT_SOFT);
					assertTrue(views.traitsOpen);
					phone.press(MidletDriver.LEFT_SOFT);
					assertFalse(views.traitsOpen);
				}
			}
			phone.press(MidletDriver.LEFT_SOFT);
			SquadTest.showing(phone, game);
		}
	}
}
