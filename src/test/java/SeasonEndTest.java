import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;

/** Job: season end (offers expired, ageing and youth, a new season), sacking and the career summary. */
public class SeasonEndTest
{
	static final int NEXT = MidletDriver.RIGHT_SOFT;

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/** Passes the days quickly, as the game does on days without news, up to the given week; no matches. */
	static void passDays(MidletDriver phone, int week) throws Exception
	{
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		while (model.currentWeek < week)
		{
			game.advanceDate();
			model.advanceDay(game.monthNumber);
		}
		model.players[model.humanClub].inbox.clear();        // the news read
		model.players[model.humanClub].pendingMessages.clear();
		phone.sync();
	}

	/** Next Day, the inbox read on the way, until the condition holds; the news read. */
	static Vector nextDays(MidletDriver phone, MidletDriver.Condition until) throws Exception
	{
		GameCanvas game = phone.midlet.gameCanvas;
		RecordList inbox = phone.model().players[phone.model().humanClub].inbox;
		Vector news = new Vector();
		for (int i = 0; i < 60 && !until.holds(); i++)
			if (game.newsOpen)
			{
				for (int r = 0; r < inbox.size(); r++)
					news.addElement(inbox.nameAt(r));
				NextDayTest.readNews(phone);
			}
			else
				phone.press(NEXT);
		assertTrue(until.holds());
		return news;
	}

	/** Whether one of the texts contains the part. */
	static boolean contains(Vector texts, String part)
	{
		for (int i = 0; i < texts.size(); i++)
			if (((String) texts.elementAt(i)).indexOf(part) >= 0)
				return true;
		return false;
	}

	@Test
	public void aCareerRunsThroughTheSeasonEndIntoTheNextSeason() throws Exception
	{
		final MidletDriver phone = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		final GameState model = phone.model();
		Hashtable ages = new Hashtable();
		for (int c = 0; c < 20; c++)
			for (int i = 0; i < model.players[c].activeSlots; i++)
				ages.put(new Integer(model.players[c].players[i].playerId), new Integer(model.players[c].players[i].age));
		int[][] fixtures = new int[53][20];
		for (int w = 0; w < 53; w++)
			for (int s = 0; s < 20; s++)
				fixtures[w][s] = model.teamAt(w, s);

		passDays(phone, 52);
		assertEquals(1, model.season);
		// an offer open over the season end: a transfer agreed for a later day, a bid pending
		Club other = model.players[(model.humanClub + 1) % 20];
		PlayerState wanted = other.players[0];
		model.addOrder((model.humanClub + 1) % 20, wanted.playerId, model.humanClub, 100000, model.dayNumber + 30);
		wanted.setFlag(5, true);
		int day = model.dayNumber;
		Vector news = nextDays(phone, new MidletDriver.Condition() { public boolean holds() { return model.season == 2; } });

		assertTrue(model.dayNumber > day && model.dayNumber < day + 21);
		assertTrue(model.currentWeek <= 2);
		assertFalse(model.hasOrder(wanted.playerId, model.humanClub));
		assertFalse(wanted.hasLowFlag(5));
		// new fixtures: 38 rounds, each club once a round, nothing played, not last season's
		int rounds = 0;
		boolean same = true;
		for (int w = 0; w < 53; w++)
		{
			if (model.teamAt(w, 0) == -1)
				continue;
			rounds++;
			boolean[] seen = new boolean[20];
			for (int s = 0; s < 20; s++)
			{
				int t = model.teamAt(w, s);
				assertFalse(seen[t]);
				seen[t] = true;
				assertEquals(-1, model.scoreAt(w, s));
				same &= t == fixtures[w][s];
			}
		}
		assertEquals(38, rounds);
		assertFalse(same);
		// the season's figures cleared, every player a year older, youth players in every club
		int aged = 0, announced = 0;
		for (int c = 0; c < 20; c++)
		{
			Club club = model.players[c];
			assertEquals(0, club.gamesPlayed);
			assertEquals(0, club.leaguePoints);
			int youth = 0;
			for (int i = 0; i < club.activeSlots; i++)
			{
				Integer age = (Integer) ages.get(new Integer(club.players[i].playerId));
				if (age == null)
				{
					youth++;
					if (c == model.humanClub && contains(news, model.translatePair(club.players[i].getNameKey())))
						announced++;
				}
				else
				{
					assertEquals(age.intValue() + 1, club.players[i].age);
					aged++;
				}
			}
			assertTrue(club.clubName, youth >= 1);
		}
		assertTrue(aged > 300);
		assertTrue(announced >= 1);                                     // the news names the youth player
	}

	@Test
	public void aPlayerLeftOutAllSeasonLosesRatingAtTheNewSeason() throws Exception
	{
		MidletDriver phone = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		GameState model = phone.model();
		Club club = model.players[model.humanClub];
		club.gamesPlayed = 38;
		PlayerState idle = null;
		for (int i = 0; i < club.activeSlots && idle == null; i++)
			if (club.players[i].scoreCount == 0 && club.players[i].age >= 21 && club.players[i].age <= 32
					&& club.players[i].rating > 20)
				idle = club.players[i];
		int rating = idle.rating;
		model.startSeason(phone.midlet.gameCanvas);
		// no score all season: (0 - 65) / 10 = -6, and -4 more for playing under a quarter of the games
		assertEquals(rating - 10 + (club.managerProfile.hasTrait(2) ? 1 : 0), idle.rating);
	}

	@Test
	public void theBoardSacksAManagerOnceMatchesArePlayedAndTheFansHaveTurned() throws Exception
	{
		MidletDriver phone = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		int me = model.humanClub;
		Club other = model.players[(me + 1) % 20];
		other.managerProfile.fanConfidence = 0;
		other.place = 1;
		String old = other.managerProfile.name;
		// no match played yet: no sacking
		game.reviewManager((me + 1) % 20);
		assertEquals(old, other.managerProfile.name);
		// after a match, fans below 10 always cost the manager his job
		other.gamesPlayed = 1;
		other.managerProfile.fanConfidence = 0;
		RecordList news = model.players[me].inbox;
		int rows = news.size();
		String[] free = new String[15];
		for (int k = 0; k < 15; k++)
			free[k] = model.freeManagers[k].name;
		game.reviewManager((me + 1) % 20);
		String hired = other.managerProfile.name;
		assertFalse(old.equals(hired));
		// the new manager came from the free ones, the old one took his place among them
		// (names may repeat, so the free managers are compared slot by slot)
		int swapped = -1;
		for (int k = 0; k < 15; k++)
			if (!free[k].equals(model.freeManagers[k].name))
				swapped = k;
		assertTrue(swapped >= 0);
		assertEquals(hired, free[swapped]);
		assertEquals(old, model.freeManagers[swapped].name);
		assertTrue(other.managerProfile.fanConfidence >= 45 && other.managerProfile.fanConfidence <= 54);
		assertTrue(other.managerProfile.boardConfidence >= 45 && other.managerProfile.boardConfidence <= 54);
		assertEquals(rows + 2, news.size());                          // sacked, and who follows
		for (int r = rows; r < news.size(); r++)
			assertEquals(0, news.kindAt(r));

		// the user sacked: a row that ends the career, and no board reports
		Club mine = model.players[me];
		mine.gamesPlayed = 1;
		mine.place = 1;
		mine.managerProfile.fanConfidence = 0;
		old = mine.managerProfile.name;
		rows = news.size();
		game.reviewManager(me);
		assertEquals(rows + 1, news.size());
		assertEquals(99, news.kindAt(rows));
		assertTrue(news.nameAt(rows).endsWith(model.getTextById(154)) || news.nameAt(rows).endsWith(model.getTextById(155)));
		assertEquals(old, mine.managerProfile.name);
	}

	@Test
	public void afterSeasonEightTheCareerEndsWithItsSummary() throws Exception
	{
		final MidletDriver phone = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		final GameCanvas game = phone.midlet.gameCanvas;
		final GameState model = phone.model();
		model.season = 8;
		passDays(phone, 52);
		final RecordList news = model.players[model.humanClub].inbox;
		for (int i = 0; i < 60 && !(game.newsOpen && news.kindAt(game.rowIndex) == 99); i++)
			if (game.newsOpen)
				NextDayTest.answer(phone);
			else
				phone.press(NEXT);
		assertTrue(game.newsOpen);
		assertEquals(99, news.kindAt(game.rowIndex));
		assertEquals(52, model.currentWeek);
		assertEquals(8, model.season);
		phone.action(Canvas.FIRE);
		assertTrue(game.careerSummaryOpen);
		Vector texts = AboutQuitTest.painted(phone, game);
		for (int i = 703; i <= 712; i++)
			assertTrue("text " + i, texts.contains(model.getTextById(i)));
		assertTrue(texts.contains(model.players[model.humanClub].managerProfile.name));
		assertTrue(texts.contains(model.players[model.humanClub].clubName));
		// the months of the year and the wage earned in them
		SkillProfile manager = model.players[model.humanClub].managerProfile;
		assertTrue(manager.payMonth >= 11 && manager.wealth >= 11 * (manager.wage / 12));
		assertTrue(texts.contains(manager.payMonth + "/12"));
		assertTrue(texts.contains("\u00a3" + game.formatThousands(manager.wealth, false)));
		// only its key acts: it writes the settings and leaves the game
		phone.press(MidletDriver.LEFT_SOFT);
		phone.action(Canvas.FIRE, Canvas.DOWN);
		assertTrue(game.careerSummaryOpen);
		assertEquals(52, model.currentWeek);
		int rating = model.managerRating(model.humanClub);
		MIDletBridge.getMIDletAccess(phone.midlet).getDisplayAccess().keyPressed(NEXT);
		MidletDriver.waitFor(new MidletDriver.Condition() {
			public boolean holds() { return MIDletBridge.getMIDletContext(phone.midlet) == null; } });
		DataInputStream in = AboutQuitTest.settings();
		in.readByte();
		assertEquals(rating, in.readShort());
	}
}
