import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job: Next Day simulates the day, and the news inbox is read and answered. */
public class NextDayTest
{
	static final int BACK = MidletDriver.LEFT_SOFT, NEXT = MidletDriver.RIGHT_SOFT;

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/** Answers the rest of the inbox (offers declined) until the main screen is back. */
	static void readNews(MidletDriver phone) throws Exception
	{
		GameCanvas game = phone.midlet.gameCanvas;
		for (int i = 0; i < 40 && game.newsOpen; i++)
			answer(phone);
		assertFalse(game.newsOpen);
	}

	/** Answers the message shown: offers declined, the others with their first reply. */
	static void answer(MidletDriver phone) throws Exception
	{
		GameCanvas game = phone.midlet.gameCanvas;
		if (game.shownMessageType == 5 || game.shownMessageType == 11)
			phone.action(Canvas.DOWN, Canvas.DOWN);
		phone.press(BACK);
		showing(phone, game);
	}

	/** Waits for the screen to be shown (Display.setCurrent takes effect later). */
	static void showing(final MidletDriver phone, final Object screen) throws Exception
	{
		MidletDriver.waitFor(new MidletDriver.Condition() {
			public boolean holds() { return phone.current() == screen; } });
		phone.sync();
	}

	/** The first row of a club's list with this type about this player, or -1. */
	static int rowOf(RecordList list, int type, int playerId)
	{
		for (int r = 0; r < list.size(); r++)
			if (list.getId(r) == type && list.idAt(r) == playerId)
				return r;
		return -1;
	}

	@Test
	public void nextDayMovesTheDateAndABidIsAnsweredInTheInbox() throws Exception
	{
		MidletDriver phone = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		Club me = model.players[0], seller = model.players[1];
		// enquire about seller's cheapest player, as from his card
		int j = 0;
		for (int i = 1; i < seller.activeSlots; i++)
			if (seller.players[i].getValue() < seller.players[j].getValue())
				j = i;
		int id = seller.players[j].playerId;
		int price = Math.max(100000, seller.players[j].marketValue * 100000);
		game.gameScreen.actOnOtherPlayer(1, j, 2);

		// the seller answers the same day, so the inbox opens on 16 July
		phone.press(NEXT);
		assertTrue(game.newsOpen);
		assertEquals(0, model.dayNumber);
		while (game.newsOpen && !(game.shownMessageType == 3 && me.inbox.idAt(game.rowIndex) == id))
			answer(phone);
		assertTrue(game.newsOpen);
		assertEquals("F", me.inbox.statusOf(game.rowIndex));
		assertEquals(price, me.inbox.valueAt(game.rowIndex));
		// the bid row: raise twice and lower once, then submit the bid
		phone.action(Canvas.DOWN);
		assertEquals(0, game.answerRow);
		phone.action(Canvas.RIGHT);
		int step = game.adjustAmount;
		assertTrue(step >= 50000);
		phone.action(Canvas.RIGHT);
		assertEquals(2 * step, game.adjustAmount);
		phone.action(Canvas.LEFT);
		assertEquals(step, game.adjustAmount);
		phone.press(NEXT);
		int bid = rowOf(seller.inbox, 5, id);
		assertTrue("the bid reaches the seller", bid >= 0);
		assertEquals(price + step, seller.inbox.valueAt(bid));
		assertEquals(me.clubName, seller.inbox.nameAt(bid));
		readNews(phone);

		// the day is over: 17 July on the main screen
		assertEquals(1, model.dayNumber);
		assertTrue(game.menuSubtitle, game.menuSubtitle.startsWith("Sun, Jul 17th"));
		assertEquals("Next Day", game.leftButton);
		// and the next day the seller answers the bid
		phone.press(NEXT);
		assertTrue(game.newsOpen);
		int answer = rowOf(me.inbox, 3, id);
		assertTrue("the seller answers the bid", answer >= 0);
		assertEquals(price + step, me.inbox.valueAt(answer));
		assertTrue("YNDT".indexOf(me.inbox.statusOf(answer)) >= 0);
		readNews(phone);
		assertEquals(2, model.dayNumber);
	}

	@Test
	public void offersForOurPlayersAreAcceptedOrRefusedAndTheSaleIsPaidOnItsDay() throws Exception
	{
		MidletDriver phone = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		Club me = model.players[0], buyer = model.players[1], other = model.players[2];
		PlayerState sold = me.players[me.activeSlots - 1], kept = me.players[me.activeSlots - 2];
		// two offers, as computer clubs post them
		me.inbox.add(5, buyer.clubName, game.lookupText(sold.getNameKey()), 700000, sold.playerId, -1);
		me.inbox.add(5, other.clubName, game.lookupText(kept.getNameKey()), 600000, kept.playerId, -1);
		phone.press(NEXT);
		assertTrue(game.newsOpen);
		assertEquals(0, game.rowIndex);
		assertEquals(5, game.shownMessageType);
		assertEquals("View Profile", game.leftButton);
		phone.action(Canvas.DOWN);                                      // Accept
		assertEquals("Respond", game.leftButton);
		phone.press(BACK);
		assertEquals(1, game.rowIndex);
		phone.action(Canvas.DOWN, Canvas.DOWN);                         // Refuse
		phone.press(BACK);
		int yes = rowOf(buyer.inbox, 3, sold.playerId), no = rowOf(other.inbox, 3, kept.playerId);
		assertEquals("Y", buyer.inbox.statusOf(yes));
		assertEquals(700000, buyer.inbox.valueAt(yes));
		assertEquals(me.clubName, buyer.inbox.nameAt(yes));
		assertEquals("N", other.inbox.statusOf(no));
		assertEquals(600000, other.inbox.valueAt(no));
		readNews(phone);

		// the next day the buyer orders the deal and tells us; a refused club may raise its offer
		phone.press(NEXT);
		assertTrue(game.newsOpen);
		assertTrue(model.hasOrder(sold.playerId, 1));
		int due = model.orderDueDay(sold.playerId);
		assertTrue(due > model.dayNumber);
		int raised = rowOf(me.inbox, 5, kept.playerId);
		if (raised >= 0)
			assertTrue(me.inbox.valueAt(raised) > 600000 && me.inbox.valueAt(raised) % 50000 == 0);
		int deal = -1;
		for (int r = 0; r < me.inbox.size(); r++)
			if (me.inbox.getId(r) == 0 && me.inbox.kindAt(r) == 7 && me.inbox.idAt(r) == sold.playerId)
				deal = r;
		assertTrue("the deal is in the news", deal >= 0);
		while (game.rowIndex < deal)
			answer(phone);
		// its player's profile, and back to the news
		phone.press(NEXT);
		showing(phone, game.gameScreen);
		assertEquals(6, game.gameScreen.mode);
		assertEquals(0, game.gameScreen.viewedTeam);
		assertEquals(me.indexOfPlayer(sold.playerId), game.gameScreen.selectedPlayer);
		phone.press(BACK);
		showing(phone, game);
		assertTrue(game.newsOpen);
		readNews(phone);

		// on the due day the player moves and the fee is paid
		while (model.dayNumber < due)
		{
			game.advanceDate();
			model.advanceDay(game.monthNumber);
		}
		int ours = me.budget, theirs = buyer.budget;
		model.processOrders();
		assertEquals(-1, me.indexOfPlayer(sold.playerId));
		assertTrue(buyer.indexOfPlayer(sold.playerId) >= 0);
		assertEquals(ours + 700000, me.budget);
		assertEquals(theirs - 700000, buyer.budget);
		assertFalse(model.hasOrder(sold.playerId, 1));
	}

	@Test
	public void theBidRowKeepsTheOfferBetweenNothingAndTheBudget() throws Exception
	{
		MidletDriver phone = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		Club me = model.players[0], seller = model.players[1];
		PlayerState wanted = seller.players[0], dear = seller.players[1];
		me.budget = 1234567;
		// two asking prices, as a seller posts them: one within the budget, one above it
		me.inbox.add(3, seller.clubName, "F", 1000000, wanted.playerId, -1);
		me.inbox.add(3, seller.clubName, "F", 2000000, dear.playerId, -1);
		// and an offer for one of ours
		PlayerState ours = me.players[me.activeSlots - 1];
		me.inbox.add(5, seller.clubName, game.lookupText(ours.getNameKey()), 500000, ours.playerId, -1);
		phone.press(NEXT);
		assertEquals(3, game.shownMessageType);
		assertFalse(game.offerClosed);
		phone.action(Canvas.DOWN);
		// raised in steps up to the budget rounded down to 100,000, and no further
		phone.action(Canvas.RIGHT);
		assertEquals(100000, game.adjustAmount);
		phone.action(Canvas.RIGHT, Canvas.RIGHT);
		assertEquals(200000, game.adjustAmount);
		// lowered down to nothing, and no further
		for (int i = 0; i < 30; i++)
			phone.action(Canvas.LEFT);
		assertEquals(-1000000, game.adjustAmount);
		for (int i = 0; i < 30; i++)
			phone.action(Canvas.RIGHT);
		assertEquals(200000, game.adjustAmount);
		phone.press(NEXT);
		int bid = rowOf(seller.inbox, 5, wanted.playerId);
		assertEquals(1200000, seller.inbox.valueAt(bid));
		assertTrue(wanted.hasLowFlag(5));
		// the price above the budget closes the row: no bid can be made
		assertEquals(1, game.rowIndex);
		assertTrue(game.offerClosed);
		phone.action(Canvas.DOWN, Canvas.RIGHT);
		assertEquals(-1, game.answerRow);
		assertEquals(0, game.adjustAmount);
		phone.press(BACK);
		assertEquals(-1, rowOf(seller.inbox, 5, dear.playerId));
		// the next message starts with no reply chosen: its first key shows the player
		assertEquals(2, game.rowIndex);
		assertEquals("View Profile", game.leftButton);
		phone.press(BACK);
		showing(phone, game.gameScreen);
		assertEquals(2, game.gameScreen.mode);
		assertEquals(-1, rowOf(seller.inbox, 3, ours.playerId));
	}

	@Test
	public void emptyDaysPassThreeAtATimeUpToTheMatchDay() throws Exception
	{
		MidletDriver phone = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		String[] days = {"Sat", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri"};
		for (int press = 0; press < 25 && !"Match".equals(game.leftButton); press++)
		{
			int before = model.dayNumber;
			phone.press(NEXT);
			if (game.newsOpen)
			{
				// a day with news stops the run; its date moves once the news is read
				int newsDay = model.dayNumber;
				assertTrue(newsDay - before <= 2);
				readNews(phone);
				assertEquals(newsDay + 1, model.dayNumber);
			}
			else if (model.dayNumber != 28)
				assertEquals(3, model.dayNumber - before);
			// the date shown, the calendar and the week follow the day count from Saturday 16 July 2005
			int t = model.dayNumber, day = 16 + t <= 31 ? 16 + t : 16 + t - 31;
			assertEquals(day, game.dayOfMonth);
			assertEquals(16 + t <= 31 ? 7 : 8, game.monthNumber);
			assertEquals(1 + (t + 6) / 7, model.currentWeek);
			String suffix = day % 10 == 1 && day != 11 ? "st" : day % 10 == 2 && day != 12 ? "nd"
					: day % 10 == 3 && day != 13 ? "rd" : "th";
			String date = days[t % 7] + ", " + (16 + t <= 31 ? "Jul " : "Aug ") + day + suffix;
			assertTrue(game.menuSubtitle + " is not " + date, game.menuSubtitle.startsWith(date));
		}
		// the run stops on the first match day, Saturday of week 5
		assertEquals(28, model.dayNumber);
		assertEquals(5, model.currentWeek);
		assertEquals("Match", game.leftButton);
		assertTrue(game.menuSubtitle.endsWith("Match Day"));
	}

	@Test
	public void aNoticeOffersTheRepliesOfItsKind() throws Exception
	{
		MidletDriver phone = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		Club me = model.players[0];
		int[] counts = new int[10];
		counts[1] = 1;                                                  // a club notice
		game.playEvents(0, counts);
		String replies = me.inbox.statusOf(0);
		phone.press(NEXT);
		assertEquals(1, game.shownMessageType);
		assertEquals("Respond", game.leftButton);
		int n = 0;
		for (int k = replies.indexOf(','), from = 0; k >= 0; from = k + 1, k = replies.indexOf(',', from))
			assertEquals(replies.substring(from, k), game.optionLabels[n++]);
		assertTrue(n >= 2);
		game.repaint();                                                 // a second paint lists them once
		phone.sync();
		assertEquals(n, game.optionCount);
		// down walks through the replies and wraps to the first
		assertEquals(-1, game.optionCursor);
		for (int i = 0; i < n - 1; i++)
			phone.action(Canvas.DOWN);
		assertEquals(n - 2, game.optionCursor);
		phone.action(Canvas.DOWN);
		assertEquals(-1, game.optionCursor);
		phone.press(BACK);
		assertEquals(0, game.optionCount);
	}
}
