/*
 * Drives the transfer market through a MidletDriver on a new career in a temporary home, checking
 * both what the keys show and what lands in GameState and each Club. It covers bids, shortlists,
 * pool orders, cancellations, search filters, accepted bids, the turn of the month and due orders.
 * Shared helpers open a transfers menu entry, press on day by day until a condition holds, and
 * poll until the game's state stops changing, so playOn checks its condition only once the game
 * has settled. A few tests skip the keys and call the model directly to set days, process orders
 * or collect candidates.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 8 (issue 17): the transfer market of UpgradeCanvas. */
public class TransferTest
{
	/**
	 * JUnit creates a fresh empty folder before each test and deletes it after, and its root is
	 * handed to the driver as the phone's home, so one test's career never carries into the next.
	 */
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/** Transfers menu (B), then its entry 0..3 (A history, B search, C pool lists, D club lists). */
	static UpgradeCanvas open(MidletDriver phone, int entry) throws Exception
	{
		GameCanvas game = phone.midlet.gameCanvas;
		// The menu entry is fired only while the transfers menu is closed, so a later call made
		// with it still open goes straight to the wanted entry.
		if (!game.transferMenuOpen)
		{
			LeagueViewsTest.highlight(phone, 1);
			phone.action(Canvas.FIRE);
		}
		LeagueViewsTest.highlight(phone, entry);
		phone.action(Canvas.FIRE);
		// The entry must end with game.upgradeCanvas on screen; that same canvas is returned so
		// the test can read its rows and selection.
		SquadTest.showing(phone, game.upgradeCanvas);
		return game.upgradeCanvas;
	}

	/** Next Day (and the news read with the left soft key) until the condition holds. */
	static void playOn(MidletDriver phone, MidletDriver.Condition until) throws Exception
	{
		GameCanvas game = phone.midlet.gameCanvas;
		// Capped at 40 presses, so a condition that never comes true ends in the failing assertion
		// below rather than a loop without end.
		for (int i = 0; i < 40 && !until.holds(); i++)
		{
			phone.press(game.newsOpen ? MidletDriver.LEFT_SOFT : MidletDriver.RIGHT_SOFT);
			settle(phone);
		}
		assertTrue(until.holds());
	}

	/** Waits until the day, the club's money, squad and news, and the screen shown stop changing. */
	static void settle(MidletDriver phone) throws Exception
	{
		GameState model = phone.model();
		Club club = model.players[model.humanClub];
		String before = null, now = "";
		// With before null and now empty, the loop takes at least two snapshots 60 ms apart and
		// stops at the first two in a row that are equal, for example day 12 with the same budget,
		// squad size, inbox size, news flag and screen on both reads.
		while (!now.equals(before))
		{
			before = now;
			Thread.sleep(60);
			phone.sync();
			now = model.dayNumber + "/" + club.budget + "/" + club.activeSlots + "/" + club.inbox.size()
					+ "/" + phone.midlet.gameCanvas.newsOpen + "/" + phone.current();
		}
	}

	@Test
	public void searchBidThenOrderAPlayerWhoJoinsOnHisDueDay() throws Exception
	{
		final MidletDriver phone = SquadTest.newCareer(home.getRoot(), 0);
		GameCanvas game = phone.midlet.gameCanvas;
		final GameState model = phone.model();
		final Club club = model.players[model.humanClub];

		// the search: category 7 (Left wraps from "any"), rating range 3 (61..70)
		UpgradeCanvas market = open(phone, 1);
		phone.action(Canvas.LEFT, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT);
		assertEquals("Search", phone.softLabel(MidletDriver.RIGHT_SOFT));
		phone.press(MidletDriver.RIGHT_SOFT);
		assertTrue(market.pickingTarget);
		assertEquals("Bid", phone.softLabel(MidletDriver.RIGHT_SOFT));
		// targetClub and targetSlot point at the player whose card the search has opened.
		Club seller = model.players[market.targetClub];
		PlayerState wanted = seller.players[market.targetSlot];
		assertEquals(7, wanted.primaryType);
		assertTrue(wanted.threshold >= 61 && wanted.threshold <= 70);   // the rating his card shows
		int bids = seller.inbox.size();
		phone.press(MidletDriver.RIGHT_SOFT, MidletDriver.RIGHT_SOFT); // the card's bid, confirmed
		// The bid arrives as exactly one new message in the seller's inbox, named after our club,
		// and the player is shortlisted under the seller's club index and his id.
		assertEquals(bids + 1, seller.inbox.size());
		assertEquals(club.clubName, seller.inbox.nameAt(bids));
		assertTrue(club.shortlist.contains(model.findIndexByName(seller.clubName), wanted.playerId));
		phone.press(MidletDriver.LEFT_SOFT);
		SquadTest.showing(phone, game);

		// the shortlist (the menu's right soft key): his row opens his card, and Back returns
		phone.press(MidletDriver.RIGHT_SOFT);
		SquadTest.showing(phone, market);
		assertEquals(5, game.focusIndex);
		// One DOWN reaches his row, and the right soft key then opens his card.
		phone.action(Canvas.DOWN);
		phone.press(MidletDriver.RIGHT_SOFT);
		SquadTest.showing(phone, game.gameScreen);
		assertEquals(4, game.gameScreen.mode);
		// assertSame checks that the card shows the very PlayerState bid for, not merely an equal
		// one.
		assertSame(wanted, model.players[game.gameScreen.viewedTeam].players[game.gameScreen.selectedPlayer]);
		phone.press(MidletDriver.LEFT_SOFT);
		SquadTest.showing(phone, market);
		phone.press(MidletDriver.LEFT_SOFT);
		SquadTest.showing(phone, game);

		// the pool list: the first row, ordered and confirmed
		market = open(phone, 2);
		phone.action(Canvas.DOWN);
		assertEquals("Bid", phone.softLabel(MidletDriver.RIGHT_SOFT));
		// rowOwnerIndex and rowItemIndex give the pool and the index inside it for row 0; element
		// 0 of that attributes entry is the player's id.
		int pool = market.rowOwnerIndex[0], item = market.rowItemIndex[0];
		final int id = model.attributes[pool][item][0];
		// His full name, built from the first and last name ids, is kept to find the arrival
		// message in the news later.
		String name = model.nameOf("" + model.poolFirstNameIds[pool][item]) + " " + model.nameOf("" + model.poolLastNameIds[pool][item]);
		phone.press(MidletDriver.RIGHT_SOFT, MidletDriver.RIGHT_SOFT);
		SquadTest.showing(phone, game);
		// The fee is the canvas's baseCost as left after ordering, and a pool order is due ten
		// days on, so one placed on day 3 is due on day 13.
		int fee = market.baseCost, due = model.dayNumber + 10;
		assertTrue(model.hasOrder(id, model.humanClub));
		assertEquals(due, model.orderDueDay(id));
		phone.press(MidletDriver.LEFT_SOFT); // the transfers menu closes

		// the days pass; on the due day he joins, the fee is paid and the news says so (a sale of
		// one of ours, accepted in the news the day before, may be paid on the same day at the bid
		// accepted, booked as transfer income, and so may a sponsor's money, booked under expenses[2])
		final int[] before = new int[3];
		// The array is final so the anonymous condition may write into it; each failed check
		// stores that day's budget, income[0] and expenses[2], so when he joins it holds the
		// values of the day before.
		playOn(phone, new MidletDriver.Condition() { public boolean holds() {
			if (club.indexOfPlayer(id) >= 0)
				return true;
			before[0] = club.budget;
			before[1] = club.income[0];
			before[2] = club.expenses[2];
			return false; } });
		assertEquals(due, model.dayNumber);
		// Worked example: a budget of 5000000 the day before, a fee of 400000 and no sale or
		// sponsor money gives 4600000; any change in income[0] or expenses[2] over that day is
		// added on top.
		assertEquals(before[0] - fee + club.income[0] - before[1] + club.expenses[2] - before[2], club.budget);
		assertFalse(model.hasOrder(id, model.humanClub));
		boolean told = false;
		// Any message in the inbox may carry the news, so all of them are scanned for his name.
		for (int i = 0; i < club.inbox.size(); i++)
			told |= club.inbox.nameAt(i).indexOf(name) >= 0;
		assertTrue(told);
	}

	/** Moves the list's selection down to the row showing the pool player with this id. */
	static void select(MidletDriver phone, UpgradeCanvas market, int id) throws Exception
	{
		GameState model = phone.model();
		// At most 11 DOWN presses, stopping on a selected row that belongs to a pool (owner not
		// negative) and whose player id matches; a negative selectedRow means no row is selected
		// yet.
		for (int i = 0; i < 11 && (market.selectedRow < 0 || market.rowOwnerIndex[market.selectedRow] < 0
				|| model.attributes[market.rowOwnerIndex[market.selectedRow]][market.rowItemIndex[market.selectedRow]][0] != id); i++)
			phone.action(Canvas.DOWN);
		// If 11 presses never reach him, this assertion fails.
		assertEquals(id, model.attributes[market.rowOwnerIndex[market.selectedRow]][market.rowItemIndex[market.selectedRow]][0]);
	}

	@Test
	public void theShortlistsRightKeyDoesNothingOnceItsRowIsLeft() throws Exception
	{
		MidletDriver phone = SquadTest.newCareer(home.getRoot(), 0);
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		Club club = model.players[model.humanClub];
		int pool = 0;
		// The first pool that has any players supplies the shortlisted id.
		while (model.poolSizes[pool] == 0)
			pool++;
		int id = model.attributes[pool][0][0];
		club.shortlist.add(id, pool + 20, -1);                  // shortlisted as the pool list's order does
		LeagueViewsTest.highlight(phone, 1);
		phone.action(Canvas.FIRE);
		phone.press(MidletDriver.RIGHT_SOFT);              // the shortlist
		SquadTest.showing(phone, game.upgradeCanvas);
		phone.action(Canvas.DOWN, Canvas.UP);              // his row, then none
		phone.press(MidletDriver.RIGHT_SOFT);
		// With no row selected, the right soft key must leave the shortlist on screen and place no
		// order.
		assertSame(game.upgradeCanvas, phone.current());
		assertFalse(model.hasOrder(id, model.humanClub));
	}

	@Test
	public void anOrderCannotBeCancelledOnTheDayItIsPlacedButCanLater() throws Exception
	{
		final MidletDriver phone = SquadTest.newCareer(home.getRoot(), 0);
		final GameCanvas game = phone.midlet.gameCanvas;
		final GameState model = phone.model();
		Club club = model.players[model.humanClub];
		UpgradeCanvas market = open(phone, 2);
		// DOWN selects the first row, whose player is then ordered with the two right soft
		// presses.
		phone.action(Canvas.DOWN);
		int id = model.attributes[market.rowOwnerIndex[0]][market.rowItemIndex[0]][0];
		phone.press(MidletDriver.RIGHT_SOFT, MidletDriver.RIGHT_SOFT);
		SquadTest.showing(phone, game);
		assertTrue(model.hasOrder(id, model.humanClub));

		// the same day: the key does nothing, no confirm, the order stays
		market = open(phone, 2);
		select(phone, market, id);
		// On the day the order was placed, the key opens no confirmation and the order stays.
		phone.press(MidletDriver.RIGHT_SOFT);
		assertFalse(market.confirmPending);
		assertTrue(model.hasOrder(id, model.humanClub));
		phone.press(MidletDriver.LEFT_SOFT, MidletDriver.LEFT_SOFT);
		SquadTest.showing(phone, game);

		// a later day: the same key cancels it, with a message
		final int today = model.dayNumber;
		playOn(phone, new MidletDriver.Condition() { public boolean holds() {
			// Waiting for the news to close as well as for a later day lets open reach the
			// transfers menu.
			return model.dayNumber > today && !game.newsOpen; } });
		market = open(phone, 2);
		select(phone, market, id);
		int messages = club.inbox.size();
		// On a later day a single press cancels at once and adds one inbox message.
		phone.press(MidletDriver.RIGHT_SOFT);
		assertFalse(model.hasOrder(id, model.humanClub));
		assertEquals(messages + 1, club.inbox.size());
	}

	@Test
	public void theSearchFindsEveryOtherClubsPlayerInsideAllItsFilters() throws Exception
	{
		MidletDriver phone = SquadTest.newCareer(home.getRoot(), 0);
		GameState model = phone.model();
		// ranges around one player of another club: his category, value, age and rating
		PlayerState one = model.players[model.humanClub + 1].players[0];
		int type = one.primaryType, value = one.marketValue, age = one.age, rating = one.threshold;
		// The arguments are the category, the item (-1 for any), then low and high bounds for
		// value, age and rating: here value ±5, age ±2 and rating ±8 around the chosen player.
		model.collectTransferCandidates(type, -1, value - 5, value + 5, age - 2, age + 2, rating - 8, rating + 8);
		int expected = 0;
		// The expected count is made by hand over every club but ours, skipping players whose
		// joinedDay is -99, as the search is expected to do.
		for (int c = 0; c < 20; c++)
			for (int i = 0; c != model.humanClub && i < model.players[c].activeSlots; i++)
			{
				PlayerState p = model.players[c].players[i];
				if (p.primaryType == type && Math.abs(p.marketValue - value) <= 5 && Math.abs(p.age - age) <= 2
						&& Math.abs(p.threshold - rating) <= 8 && p.joinedDay != -99)
					expected++;
			}
		assertTrue(expected > 0);
		// One row of candidateRows is kept for the -1 end marker, so the count is capped at its
		// length minus one; with 30 rows at most 29 matches are listed.
		assertEquals(Math.min(expected, model.candidateRows.length - 1), model.candidateCount);
		for (int r = 0; r < model.candidateCount; r++)
		{
			assertTrue(model.candidateRows[r][0] != model.humanClub);
			PlayerState p = model.players[model.candidateRows[r][0]].players[model.candidateRows[r][1]];
			assertEquals(type, p.primaryType);
			assertTrue(Math.abs(p.marketValue - value) <= 5 && Math.abs(p.age - age) <= 2 && Math.abs(p.threshold - rating) <= 8);
		}
		assertEquals(-1, model.candidateRows[model.candidateCount][0]);

		// "any" bounds (-1) drop a filter; the item (subRole) filter narrows it
		model.collectTransferCandidates(type, one.subRole, -1, -1, -1, -1, -1, -1);
		assertTrue(model.candidateCount > 0);
		for (int r = 0; r < model.candidateCount; r++)
		{
			PlayerState p = model.players[model.candidateRows[r][0]].players[model.candidateRows[r][1]];
			assertEquals(type, p.primaryType);
			assertEquals(one.subRole, p.subRole);
		}
	}

	@Test
	public void aBidAtTheAskingPriceIsAcceptedAndThePlayerJoinsOnHisDay() throws Exception
	{
		final MidletDriver phone = SquadTest.newCareer(home.getRoot(), 0);
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		final Club me = model.players[0];
		Club seller = model.players[1];
		// The player bid for is the last active one of club 1, and club 0 is treated as ours.
		final int id = seller.players[seller.activeSlots - 1].playerId;
		game.gameScreen.actOnOtherPlayer(1, seller.activeSlots - 1, 2);  // enquire, as from his card
		phone.press(MidletDriver.RIGHT_SOFT);
		// News messages are answered until the one on screen has type 3 and is about this player;
		// that row then holds the seller's status and asking price.
		while (game.newsOpen && !(game.shownMessageType == 3 && me.inbox.idAt(game.rowIndex) == id))
			NextDayTest.answer(phone);
		assertEquals("F", me.inbox.statusOf(game.rowIndex));
		int price = me.inbox.valueAt(game.rowIndex);
		phone.action(Canvas.DOWN);
		phone.press(MidletDriver.RIGHT_SOFT);                          // bid the asking price
		NextDayTest.readNews(phone);
		// Days pass until a type 3 message about him is in our inbox; it must carry status Y and
		// the same price.
		playOn(phone, new MidletDriver.Condition() { public boolean holds() {
			return NextDayTest.rowOf(me.inbox, 3, id) >= 0; } });
		int answer = NextDayTest.rowOf(me.inbox, 3, id);
		assertEquals("Y", me.inbox.statusOf(answer));
		assertEquals(price, me.inbox.valueAt(answer));
		NextDayTest.readNews(phone);
		// Acceptance places an order for club 0 rather than moving him at once; he joins only on
		// its due day and leaves the seller then.
		assertTrue(model.hasOrder(id, 0));
		final int due = model.orderDueDay(id);
		playOn(phone, new MidletDriver.Condition() { public boolean holds() { return me.indexOfPlayer(id) >= 0; } });
		assertEquals(due, model.dayNumber);
		assertEquals(-1, seller.indexOfPlayer(id));
	}

	@Test
	public void theTurnOfTheMonthPaysEveryClubsWagesAndTakesItsGateMoney() throws Exception
	{
		MidletDriver phone = SquadTest.newCareer(home.getRoot(), 0);
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		int[] budgets = new int[20];
		int month = game.monthNumber;
		// The budgets are taken again before each day, so when the month changes they hold the
		// values from the last day of the old month.
		while (game.monthNumber == month)
		{
			for (int c = 0; c < 20; c++)
				budgets[c] = model.players[c].budget;
			game.advanceDate();
			// The calendar is advanced first and its new month number is passed to advanceDay, so
			// the loop ends on the first day of the next month.
			model.advanceDay(game.monthNumber);
		}
		for (int c = 0; c < 20; c++)
		{
			Club club = model.players[c];
			assertTrue(club.clubName, club.income[1] > 0 && club.expenses[0] > 0);
			// Each club's budget must move by exactly income[1] minus expenses[0], for example
			// 800000 + 120000 - 90000 = 830000.
			assertEquals(club.clubName, budgets[c] + club.income[1] - club.expenses[0], club.budget);
		}
	}

	@Test
	public void aDueOrderMovesThePlayerPaysTheFeeAndTellsTheNews() throws Exception
	{
		MidletDriver phone = SquadTest.newCareer(home.getRoot(), 0);
		GameState model = phone.model();
		int us = model.humanClub;
		// The seller is club 1, or club 2 when we are club 1, so it is never our club.
		Club club = model.players[us], seller = model.players[us == 1 ? 2 : 1];
		int pool = 0;
		while (model.poolSizes[pool] == 0)
			pool++;
		int fromPool = model.attributes[pool][0][0], fromClub = seller.players[0].playerId;
		int size = club.activeSlots, sellerSize = seller.activeSlots, poolSize = model.poolSizes[pool];
		int budget = club.budget, sellerBudget = seller.budget, news = club.inbox.size();
		int due = model.dayNumber + 3;
		// Pool owners are numbered pool + 20 and clubs by their index; the fees are 1000000 and
		// 2500000, and both orders fall due three days on.
		model.addOrder(pool + 20, fromPool, us, 1000000, due);
		model.addOrder(model.findIndexByName(seller.clubName), fromClub, us, 2500000, due);

		// not due yet: nothing moves
		model.dayNumber = due - 1;
		model.processOrders();
		assertEquals(size, club.activeSlots);
		assertTrue(model.hasOrder(fromPool, us) && model.hasOrder(fromClub, us));

		model.dayNumber = due;
		model.processOrders();
		assertEquals(size + 2, club.activeSlots);
		assertTrue(club.indexOfPlayer(fromPool) >= 0 && club.indexOfPlayer(fromClub) >= 0);
		assertEquals(poolSize - 1, model.poolSizes[pool]);
		assertEquals(sellerSize - 1, seller.activeSlots);
		assertEquals(-1, seller.indexOfPlayer(fromClub));
		// Both fees leave our budget, 1000000 + 2500000 = 3500000, but only the club sale's
		// 2500000 reaches a seller's budget.
		assertEquals(budget - 3500000, club.budget);
		assertEquals(sellerBudget + 2500000, seller.budget);
		assertEquals(3500000, club.expenses[1]);                        // the Finances' player buys
		assertEquals(2500000, seller.income[0]);                        // and player sales
		assertFalse(model.hasOrder(fromPool, us) || model.hasOrder(fromClub, us));
		// One news message for each arrival.
		assertEquals(news + 2, club.inbox.size());
	}
}
