/*
 * Drives the squad list, the player card with its action menu, and the team sheet through key
 * presses on a simulated phone, and also calls Club's line-up, sorting and removal methods
 * directly. newCareer runs the setup wizard to a chosen club and waits for the setup thread to
 * finish. showing waits until a given Displayable is on screen, and act and release open the
 * card's action menu and run an entry by its index. After each key the tests read state straight
 * from the canvas's GameScreen, the Club and the GameState. testClub builds a standalone Club of
 * eighteen players with set types, for tests that need no running game.
 */
import static org.junit.Assert.*;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 6 (issue 15): the squad, the player card and its actions, the team sheet. */
public class SquadTest
{
	/**
	 * Each test gets a fresh, empty folder as the phone's home.
	 */
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/** A new career with the wizard's club `club` (the list starts on 0; Up steps on, Down back). */
	static MidletDriver newCareer(java.io.File home, int club) throws Exception
	{
		final MidletDriver phone = new MidletDriver(home).started();
		final GameCanvas game = phone.midlet.gameCanvas;
		// FIRE on the first-run menu starts the wizard.
		phone.action(Canvas.FIRE);
		// Five RIGHT_SOFT presses step through the wizard. The club list is scrolled just before
		// the fourth press.
		for (int step = 0; step < 5; step++)
		{
			// The shorter way round is taken: above 10 it presses DOWN 20 - club times, wrapping
			// back from 0. For example, 19 needs one DOWN and 3 needs three UPs.
			if (step == 3)
				for (int i = 0; i < (club > 10 ? 20 - club : club); i++)
					phone.action(club > 10 ? Canvas.DOWN : Canvas.UP);
			phone.press(MidletDriver.RIGHT_SOFT);
		}
		// the setup thread clears firstRun and busy before its last steps; the main screen's
		// "Next Day" label is painted after them
		MidletDriver.waitFor(new MidletDriver.Condition() {
			public boolean holds() { return !game.firstRun && !game.busy && !game.wizardOpen
					&& phone.model().getTextById(136).equals(game.leftButton); } });
		phone.sync();
		// The model's humanClub and the canvas's teamIndex must both name the chosen club.
		assertEquals(club, phone.model().humanClub);
		assertEquals(club, game.teamIndex);
		return phone;
	}

	/** Waits until the screen is shown (and a little longer, so that keys reach it). */
	static void showing(final MidletDriver phone, final Displayable screen) throws Exception
	{
		MidletDriver.waitFor(new MidletDriver.Condition() {
			// The screen must be both current and shown before keys are sent to it.
			public boolean holds() { return phone.current() == screen && screen.isShown(); } });
		Thread.sleep(100);
		phone.sync();
	}

	@Test
	public void swapTwoStartersChangeTheFormationAndReleaseAPlayer() throws Exception
	{
		MidletDriver phone = newCareer(home.getRoot(), 19); // Wexley United, with players rated 50 and less
		GameCanvas game = phone.midlet.gameCanvas;
		GameScreen squad = game.gameScreen;
		GameState model = phone.model();
		Club club = model.players[19];

		// On the main screen the left soft key opens the squad in mode 0, the user's own club.
		phone.press(MidletDriver.LEFT_SOFT);
		showing(phone, squad);
		assertEquals(0, squad.mode);

		// the team sheet: into the line-up, the first two defenders swap places
		phone.press(MidletDriver.RIGHT_SOFT);
		assertTrue(squad.teamSheetOpen);
		// The players in line-up places 1 and 2, recorded before the swap.
		int first = club.startingSlots[1], second = club.startingSlots[2];
		phone.press(MidletDriver.RIGHT_SOFT);
		// The swap must update both startingSlots and each player's lineupPlace; the assertions
		// below check that they agree.
		phone.action(Canvas.UP, Canvas.FIRE, Canvas.UP, Canvas.FIRE);
		assertEquals(second, club.startingSlots[1]);
		assertEquals(first, club.startingSlots[2]);
		assertEquals(1, club.players[second].lineupPlace);
		assertEquals(2, club.players[first].lineupPlace);

		// the formation row: Up steps it on
		phone.press(MidletDriver.RIGHT_SOFT);
		// RIGHT moves to row 1. UP steps tacticCode on modulo 10, so 9 wraps to 0, and the value
		// is copied onto the manager's profile.
		phone.action(Canvas.RIGHT);
		byte formation = club.tacticCode;
		String country = model.countryName(club.managerProfile.countryId);
		phone.action(Canvas.UP);
		assertEquals((formation + 1) % 10, club.tacticCode);
		assertEquals(club.tacticCode, club.managerProfile.tacticCode);
		assertEquals(country, model.countryName(club.managerProfile.countryId));  // the manager's country stays

		// back to the list, then the weakest player's card, action 5 (release) and its confirm
		phone.press(MidletDriver.LEFT_SOFT);
		assertFalse(squad.teamSheetOpen);
		// A linear scan for the lowest rating; on a tie the first index is kept.
		int weakest = 0;
		for (int i = 1; i < club.activeSlots; i++)
			if (club.players[i].rating < club.players[weakest].rating)
				weakest = i;
		int id = club.players[weakest].playerId, size = club.activeSlots;
		// DOWN, FIRE opens the card on player 0. Each RIGHT steps one player on, so weakest
		// presses reach the chosen one.
		phone.action(Canvas.DOWN, Canvas.FIRE);
		assertTrue(squad.isDetailMode);
		for (int i = 0; i < weakest; i++)
			phone.action(Canvas.RIGHT);
		assertEquals(weakest, squad.selectedPlayer);
		phone.press(MidletDriver.RIGHT_SOFT);
		// A single UP from the freshly opened menu lands on action 5.
		phone.action(Canvas.UP);
		assertEquals(5, squad.selectedAction);
		phone.press(MidletDriver.RIGHT_SOFT);
		assertTrue(squad.releaseConfirm);
		// In this confirm "Yes" is on the right soft key, unlike the save and load dialogs.
		assertEquals("Yes", phone.softLabel(MidletDriver.RIGHT_SOFT));
		phone.press(MidletDriver.RIGHT_SOFT);
		assertEquals(size - 1, club.activeSlots);
		assertEquals(-1, club.indexOfPlayer(id));
		// The released player's id must reappear as attributes[pool][i][0] in one of the 30 free
		// pools.
		assertEquals(1, model.releaseCount);
		boolean pooled = false;
		for (int pool = 0; pool < 30; pool++)
			for (int i = 0; i < model.poolSizes[pool]; i++)
				pooled |= model.attributes[pool][i][0] == id;
		assertTrue(pooled);

		// the left soft key goes back: card, then list to the main screen
		phone.press(MidletDriver.LEFT_SOFT, MidletDriver.LEFT_SOFT);
		showing(phone, game);
	}

	/** Action 5 (release) then its confirm, on the card now shown. */
	static void release(MidletDriver phone) throws Exception
	{
		GameScreen squad = phone.midlet.gameCanvas.gameScreen;
		act(phone, 5);
		// The message reports the card, sheet and action state if the confirm did not open.
		assertTrue("card " + squad.isDetailMode + ", sheet " + squad.teamSheetOpen + ", action " + squad.selectedAction + " on "
				+ phone.current(), squad.releaseConfirm);
		phone.press(MidletDriver.RIGHT_SOFT);
	}

	@Test
	public void releaseIsRefusedForANeededPlayerAndPastTwoReleases() throws Exception
	{
		// Club 0's first player is rated above 50, which the refusal case below needs.
		MidletDriver phone = newCareer(home.getRoot(), 0);
		GameState model = phone.model();
		Club club = model.players[model.humanClub];
		phone.press(MidletDriver.LEFT_SOFT);
		showing(phone, phone.midlet.gameCanvas.gameScreen);
		phone.action(Canvas.DOWN, Canvas.FIRE);
		PlayerState keeper = club.players[0];
		assertTrue(keeper.rating > 50);
		int size = club.activeSlots;

		// a player rated above 50 is needed: refused (text 122)
		release(phone);
		assertEquals(size, club.activeSlots);
		assertSame(keeper, club.players[0]);
		// A refusal is reported as the newest row of the club's inbox, built from text 122.
		assertEquals(model.buildText(122), club.inbox.nameAt(club.inbox.size() - 1));

		// flag 0 lifts the checks, but not past two releases a season (text 121)
		keeper.setFlag(0, true);
		// With releaseCount at 2 the season limit applies even though flag 0 is set.
		model.releaseCount = 2;
		release(phone);
		assertSame(keeper, club.players[0]);
		assertEquals(model.buildText(121), club.inbox.nameAt(club.inbox.size() - 1));

		// From one earlier release this one goes through, bringing the count to 2, and is reported
		// with text 123.
		model.releaseCount = 1;
		release(phone);
		assertEquals(size - 1, club.activeSlots);
		assertEquals(-1, club.indexOfPlayer(keeper.playerId));
		assertEquals(2, model.releaseCount);
		assertEquals(model.buildText(123), club.inbox.nameAt(club.inbox.size() - 1));
	}

	static Club testClub()
	{
		// The Random is seeded, so the club comes out the same on every run.
		Club club = new Club("Test FC", 1000000, "Boss", 0, "Town", 100, 1, 0, "motto", 1, new Random(1));
		int[] types = {0, 0, 1, 2, 2, 3, 4, 5, 5, 6, 7, 7, 7, 2, 5, 1, 3, 7};
		for (int i = 0; i < types.length; i++)
			club.addPlayer("F" + i, "L" + i, 50 + i, types[i], types[i], 25, "ENG", 0, 10, 0, 100 + i, -1);
		return club;
	}

	@Test
	public void autoSelectPicksALegalElevenWithoutTheInjured() throws Exception
	{
		Club club = testClub();
		int injured = club.indexOfPlayer(101); // the better keeper
		club.players[injured].banMatches = 3;
		club.selectLineup(true, true, false);
		club.updateLineup();
		boolean[] used = new boolean[club.activeSlots];
		// Places 0 to 15 must each hold a distinct valid index whose lineupPlace matches. Among
		// the first eleven only place 0 may be type 0, while places 11 to 15 may hold any type.
		for (int place = 0; place < 16; place++)
		{
			int i = club.memberAt(place);
			assertTrue(i >= 0 && i < club.activeSlots);
			assertFalse(used[i]);
			used[i] = true;
			assertEquals(place, club.players[i].lineupPlace);
			assertEquals(place == 0, place < 11 && club.players[i].getType() == 0);
		}
		assertFalse(used[injured]);
		// With 101 banned, 100 takes place 0.
		assertEquals(club.indexOfPlayer(100), club.memberAt(0));
		int captain = club.indexOfPlayer(club.captainId);
		assertTrue(captain >= 0 && club.players[captain].lineupPlace < 11);
	}

	@Test
	public void sortingAndRemovingCarryStatusAndScoresWithThePlayer() throws Exception
	{
		Club club = testClub();
		// 117 is the last player (type 7). The status and score set on his slot must move with him
		// when others are added or removed.
		int i = club.indexOfPlayer(117);
		club.playerStatus[i] = 5;
		club.scores[i] = 77;
		// The new type-0 player sorts in ahead of 117, shifting him by one. The loop then checks
		// that types never decrease along the squad.
		club.addPlayer("F", "L", 60, 0, 0, 25, "ENG", 0, 10, 0, 500, -1); // a keeper sorts in first
		int j = club.indexOfPlayer(117);
		assertEquals(i + 1, j);
		assertEquals(5, club.playerStatus[j]);
		assertEquals(77, club.scores[j]);
		for (int k = 1; k < club.activeSlots; k++)
			assertTrue(club.players[k - 1].getType() <= club.players[k].getType());

		int size = club.activeSlots;
		// Removing index 0 shifts everyone down by one. The freed last slot becomes null with
		// status -1.
		club.removePlayer(0);
		assertEquals(size - 1, club.activeSlots);
		assertEquals(j - 1, club.indexOfPlayer(117));
		assertEquals(5, club.playerStatus[j - 1]);
		assertEquals(77, club.scores[j - 1]);
		assertNull(club.players[size - 1]);
		assertEquals(-1, club.playerStatus[size - 1]);
	}

	/** Opens the card's action menu and runs action `action` (the menu keeps its last row). */
	static void act(MidletDriver phone, int action) throws Exception
	{
		GameScreen squad = phone.midlet.gameCanvas.gameScreen;
		phone.press(MidletDriver.RIGHT_SOFT);
		assertTrue("menu: card " + squad.isDetailMode + " key " + squad.selectedPlayer + " sheet " + squad.teamSheetOpen + " on " + phone.current(), squad.actionMenuOpen);
		// The loop stops after six presses, so an action the menu never reaches fails the
		// assertion instead of looping forever.
		for (int i = 0; i < 6 && squad.selectedAction != action; i++)
			phone.action(Canvas.DOWN);
		assertEquals(action, squad.selectedAction);
		phone.press(MidletDriver.RIGHT_SOFT);
	}

	@Test
	public void captainTransferListAndTrainingForOneOrAll() throws Exception
	{
		MidletDriver phone = newCareer(home.getRoot(), 0);
		GameScreen squad = phone.midlet.gameCanvas.gameScreen;
		GameState model = phone.model();
		int us = model.humanClub;
		Club club = model.players[us];
		int j = 0;
		// The first starter (lineupPlace below 11) who is not already captain, so action 1 visibly
		// changes the captain.
		while (club.players[j].lineupPlace >= 11 || club.players[j].playerId == club.captainId)
			j++;
		PlayerState player = club.players[j];
		phone.press(MidletDriver.LEFT_SOFT);
		showing(phone, squad);
		phone.action(Canvas.DOWN, Canvas.FIRE);
		for (int i = 0; i < j; i++)
			phone.action(Canvas.RIGHT);

		assertSame(player, club.players[squad.selectedPlayer]);
		act(phone, 1); // a starter becomes captain
		assertEquals(player.playerId, club.captainId);

		act(phone, 4); // on the transfer list, and off again
		// Action 4 toggles: flag 3 and the transfer list entry are set and cleared together.
		assertTrue(player.hasLowFlag(3));
		assertTrue(model.transferList.contains(us, player.playerId));
		act(phone, 4);
		assertFalse(player.hasLowFlag(3));
		assertFalse(model.transferList.contains(us, player.playerId));

		// training: Right raises this player only, then the whole squad goes to his level - 1 per
		// Left, never below 1
		int other = club.players[j == 0 ? 1 : 0].playerId;
		act(phone, 2);
		assertTrue(squad.trainingOpen);
		byte level = model.getTraining(player.playerId);
		phone.action(Canvas.RIGHT);
		// Training tops out at 5.
		assertEquals(Math.min(level + 1, 5), model.getTraining(player.playerId));
		assertEquals(level, model.getTraining(other));
		phone.press(MidletDriver.RIGHT_SOFT);
		assertTrue(squad.squadTrainingOpen);
		// LEFT sets the whole squad to the player's level minus 1; for example, level 3 rises to
		// 4, then everyone goes to 3. Five more LEFTs bottom out at 1.
		phone.action(Canvas.LEFT);
		for (int i = 0; i < club.activeSlots; i++)
			assertEquals(Math.min(level + 1, 5) - 1, model.getTraining(club.players[i].playerId));
		for (int i = 0; i < 5; i++)
			phone.action(Canvas.LEFT);
		for (int i = 0; i < club.activeSlots; i++)
			assertEquals(1, model.getTraining(club.players[i].playerId));
		phone.press(MidletDriver.LEFT_SOFT, MidletDriver.LEFT_SOFT);
		assertFalse(squad.squadTrainingOpen || squad.trainingOpen);
	}

	@Test
	public void anotherClubsPlayerFromTheLeagueTableIsShortlistedAndBidForWithinTheBudget() throws Exception
	{
		MidletDriver phone = newCareer(home.getRoot(), 0);
		GameCanvas game = phone.midlet.gameCanvas;
		GameScreen squad = game.gameScreen;
		GameState model = phone.model();
		int us = model.humanClub;
		Club club = model.players[us];

		// Two menu choices lead to the league table.
		LeagueViewsTest.highlight(phone, 2);
		phone.action(Canvas.FIRE);
		LeagueViewsTest.highlight(phone, 0);
		phone.action(Canvas.FIRE);
		FixtureCanvas table = game.fixtureCanvas;
		showing(phone, table);
		// If the user's club tops the table, DOWN moves to another club so that a foreign squad is
		// opened.
		if (table.rankOrder[0] == us)
			phone.action(Canvas.DOWN);
		int k = table.highlightedTeam;
		phone.action(Canvas.FIRE);
		showing(phone, squad);
		// Mode 1 shows another club's squad, the one in viewedTeam.
		assertEquals(1, squad.mode);
		assertEquals(k, squad.viewedTeam);
		Club other = model.players[k];
		phone.action(Canvas.DOWN, Canvas.FIRE);
		PlayerState player = other.players[squad.selectedPlayer];

		act(phone, 0); // the shortlist
		assertTrue(club.shortlist.contains(k, player.playerId));

		// a bid beyond the budget is refused (text 97); within it, it goes to the club
		int budget = club.budget, bids = other.inbox.size(), news = club.inbox.size();
		// A budget one below the player's value makes the bid fail. The refusal comes to our
		// inbox, and nothing reaches the other club's inbox.
		club.budget = player.getValue() - 1;
		act(phone, 2);
		assertEquals(bids, other.inbox.size());
		assertEquals(news + 1, club.inbox.size());
		club.budget = budget;
		// With the budget restored, the bid arrives as a row in the other club's inbox, carrying
		// our club name and the player's id.
		act(phone, 2);
		assertEquals(bids + 1, other.inbox.size());
		assertEquals(club.clubName, other.inbox.nameAt(bids));
		assertEquals(player.playerId, other.inbox.idAt(bids));

		// back: the card, then the squad returns to the table
		phone.press(MidletDriver.LEFT_SOFT, MidletDriver.LEFT_SOFT);
		// Backing out of the card and then the squad returns to the still-open league table.
		showing(phone, table);
		assertTrue(table.leagueTableOpen);
	}

	@Test
	public void teamSheetValuesWrapOrStopAndAutoSelectRebuildsTheLineup() throws Exception
	{
		MidletDriver phone = newCareer(home.getRoot(), 0);
		GameScreen squad = phone.midlet.gameCanvas.gameScreen;
		GameState model = phone.model();
		Club club = model.players[model.humanClub];
		phone.press(MidletDriver.LEFT_SOFT);
		showing(phone, squad);
		phone.press(MidletDriver.RIGHT_SOFT);
		// The sheet opens with the focus on the header rows.
		assertTrue(squad.teamSheetOpen && squad.focusHeader);

		// style (row 0) and formation (row 1) wrap over 0..9
		int style = club.formationIndex;
		// formationIndex wraps from 9 to 0 and is copied onto the manager's profile.
		for (int i = style; i < 9; i++)
			phone.action(Canvas.UP);
		assertEquals(9, club.formationIndex);
		phone.action(Canvas.UP);
		assertEquals(0, club.formationIndex);
		assertEquals(0, club.managerProfile.formationIndex);
		phone.action(Canvas.RIGHT);
		int formation = club.tacticCode;
		// tacticCode counts down to 0, and one more DOWN wraps it to 9.
		for (int i = formation; i > 0; i--)
			phone.action(Canvas.DOWN);
		assertEquals(0, club.tacticCode);
		phone.action(Canvas.DOWN);
		assertEquals(9, club.tacticCode);

		// attack (row 2) and defence (row 3) stop at 4 and 0
		for (int row = 2; row <= 3; row++)
		{
			// Six presses go past the 0..4 range, so the value stops at the end each way.
			phone.action(Canvas.RIGHT);
			for (int i = 0; i < 6; i++)
				phone.action(Canvas.UP);
			assertEquals(4, row == 2 ? club.attackLevel : club.defenceLevel);
			for (int i = 0; i < 6; i++)
				phone.action(Canvas.DOWN);
			assertEquals(0, row == 2 ? club.attackLevel : club.defenceLevel);
		}

		// Fire on row 0: the line-up is emptied, then picked again without the injured keeper
		phone.action(Canvas.LEFT, Canvas.LEFT, Canvas.LEFT);
		assertEquals(0, squad.cursorRow);
		PlayerState keeper = club.players[club.memberAt(0)];
		// The first FIRE empties the line-up. The keeper is banned before the second FIRE, which
		// picks a new line-up without him.
		phone.action(Canvas.FIRE);
		assertEquals(0, club.countInLineup());
		keeper.banMatches = 2;
		phone.action(Canvas.FIRE);
		boolean[] used = new boolean[club.activeSlots];
		// Each of the eleven starters must be distinct with a matching lineupPlace, and only place
		// 0 may be type 0.
		for (int place = 0; place < 11; place++)
		{
			int i = club.memberAt(place);
			assertFalse(used[i]);
			used[i] = true;
			assertEquals(place, club.players[i].lineupPlace);
			assertEquals(place == 0, club.players[i].getType() == 0);
		}
		assertTrue(club.players[club.memberAt(0)] != keeper);
	}
}
