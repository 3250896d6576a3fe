/*
 * Saves a career into the "NEWDB1" record store and loads it in a new run on the same temporary
 * home folder, driving the game through key presses on a simulated phone. The shared helpers work
 * in order: save walks the Game menu and waits on the canvas's saveConfirmOpen and saving flags,
 * savedRecords checks the store's header against its record count, and load picks Load game and
 * waits for busy to clear. assertEqualModel compares two object graphs by reflection, so a loaded
 * GameState can be set field by field against the one that was saved. A further test covers
 * loading when nothing has been saved.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job: Save a career to "NEWDB1" and load it in a new run; the no-save notice. */
public class SaveLoadTest
{
	/**
	 * The confirm dialogs used here put "Yes" on the left soft key, which save and load assert
	 * before they press it.
	 */
	static final int YES = MidletDriver.LEFT_SOFT, NO = MidletDriver.RIGHT_SOFT;

	/**
	 * Each test gets a fresh, empty folder as the phone's home. A second MidletDriver on the same
	 * root sees the record stores the first one wrote, which is how a new run is simulated.
	 */
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/** The Game menu's Save, confirmed; waits for the background save to end. */
	static void save(MidletDriver phone) throws Exception
	{
		final GameCanvas game = phone.midlet.gameCanvas;
		// This assumes the main menu's highlight starts on A, so a single UP wraps round to D.
		phone.action(Canvas.UP, Canvas.FIRE, Canvas.FIRE);              // D: Game, A: Save
		assertTrue(game.saveConfirmOpen);
		assertEquals("Yes", phone.softLabel(YES));
		phone.press(YES);
		// Both flags must be clear, so the write has finished before savedRecords or a later run
		// reads the store.
		MidletDriver.waitFor(new MidletDriver.Condition() {
			public boolean holds() { return !game.saveConfirmOpen && !game.saving; } });
		phone.sync();
		phone.press(YES);                                               // closes the Game menu
		assertFalse(game.gameMenuOpen);
	}

	/** The records in "NEWDB1", checked against the last record id its header (record 1) names. */
	static int savedRecords() throws Exception
	{
		// With createIfNecessary false, a missing store throws instead of being created empty.
		RecordStore rs = RecordStore.openRecordStore("NEWDB1", false);
		int n = rs.getNumRecords();
		// Record 1 begins with an int naming the last record id. That id equals getNumRecords only
		// when ids run from 1 to n without gaps, for example a header of 42 with 42 records.
		assertEquals(n, new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readInt());
		rs.closeRecordStore();
		return n;
	}

	/** A new run on the same record stores: Load game on the first-run menu, confirmed. */
	static MidletDriver load(MidletDriver phone) throws Exception
	{
		final GameCanvas game = phone.midlet.gameCanvas;
		// On the first-run menu, DOWN from A reaches B.
		phone.action(Canvas.DOWN, Canvas.FIRE);                         // B: Load game
		assertTrue(game.loadConfirmOpen);
		assertEquals("Yes", phone.softLabel(YES));
		phone.press(YES);
		// The load runs off the key thread. busy clears when it ends, both when a save is found
		// and when the no-save notice is shown, and the second test relies on the latter.
		MidletDriver.waitFor(new MidletDriver.Condition() {
			public boolean holds() { return !game.busy; } });
		phone.sync();
		return phone;
	}

	@Test
	public void aSavedCareerComesBackInANewRun() throws Exception
	{
		// Three Next Day presses, each followed by reading the news so that the next press
		// advances the day again.
		MidletDriver first = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		GameCanvas game = first.midlet.gameCanvas;
		GameState model = first.model();
		for (int i = 0; i < 3; i++)
		{
			first.press(NewGameTest.NEXT);
			NextDayTest.readNews(first);
		}
		assertTrue(model.dayNumber >= 3);
		save(first);
		assertTrue(savedRecords() > 10);
		// These values are taken from the first run's model. The second run builds its own
		// GameState, so these references are left untouched for the comparison.
		int club = model.humanClub, day = model.dayNumber;
		String date = game.menuSubtitle;
		Club saved = model.players[club];

		// A new driver on the same home folder, so only what is in the record stores can carry the
		// career over.
		MidletDriver second = load(new MidletDriver(home.getRoot()).started());
		GameCanvas again = second.midlet.gameCanvas;
		GameState loaded = second.model();
		assertFalse(again.firstRun);
		assertFalse(again.noSaveNotice);
		assertEquals(club, loaded.humanClub);
		assertEquals(club, again.teamIndex);
		assertEquals(day, loaded.dayNumber);
		Club back = loaded.players[club];
		assertEquals(saved.clubName, back.clubName);
		assertEquals(saved.activeSlots, back.activeSlots);
		for (int i = 0; i < saved.activeSlots; i++)
		{
			assertEquals(saved.players[i].playerId, back.players[i].playerId);
			// nationality is an array, so it is turned into a String to compare its contents
			// rather than the array references.
			assertEquals(new String(saved.players[i].nationality), new String(back.players[i].nationality));
			assertEquals(saved.players[i].firstNameId, back.players[i].firstNameId);
			assertEquals(saved.players[i].lastNameId, back.players[i].lastNameId);
		}
		// the main screen of the same club on the same date
		Vector texts = AboutQuitTest.painted(second, again);
		// The loaded run lands on the main screen, with the saved date as its subtitle and the
		// club name upper-cased as its display text.
		assertEquals("MainMenu", again.screenName);
		assertEquals(date, again.menuSubtitle);
		assertTrue(texts.contains(date));
		assertEquals(back.clubName.toUpperCase(), again.displayText);
	}

	@Test
	public void loadWithNoSaveShowsTheNoticeAndCancelKeepsTheMenu() throws Exception
	{
		MidletDriver phone = new MidletDriver(home.getRoot()).started();
		GameCanvas game = phone.midlet.gameCanvas;
		GameState model = phone.model();
		// With an empty home, DOWN then FIRE opens the Load confirm; texts 50 to 52 are painted on
		// it.
		phone.action(Canvas.DOWN, Canvas.FIRE);
		assertTrue(game.loadConfirmOpen);
		Vector texts = AboutQuitTest.painted(phone, game);
		for (int i = 50; i <= 52; i++)
			assertTrue("text " + i, texts.contains(model.getTextById(i)));
		// NO cancels the load: the dialog closes and busy never becomes true.
		phone.press(NO);
		assertFalse(game.loadConfirmOpen);
		assertFalse(game.busy);
		// UP moves the highlight back to A, so that load's own DOWN, FIRE reaches B again.
		phone.action(Canvas.UP);
		load(phone);
		assertTrue(game.noSaveNotice);
		texts = AboutQuitTest.painted(phone, game);
		for (int i = 47; i <= 49; i++)
			assertTrue("text " + i, texts.contains(model.getTextById(i)));
		// only the left soft key dismisses the notice
		phone.press(NO);
		assertTrue(game.noSaveNotice);
		phone.press(YES);
		assertFalse(game.noSaveNotice);
		assertFalse(game.loadConfirmOpen);
		// Dismissing the notice leaves the first-run state: no clubs have been built and the main
		// menu remains.
		assertTrue(game.firstRun);
		assertNull(model.players[0]);
		assertEquals("MainMenu", game.screenName);
	}

	/** The career's saved values, compared field by field (random sources and scratch aside). */
	static void assertEqualModel(String path, Object a, Object b) throws Exception
	{
		// Leaf values are compared with equals. A null on only one side fails here, because
		// assertEquals treats null as unequal to any object.
		if (a == null || b == null || a instanceof String || a instanceof Number || a instanceof Boolean
				|| a instanceof Character)
		{
			assertEquals(path, a, b);
			return;
		}
		// Arrays are compared by length and then element by element. Array.get boxes primitive
		// elements, so they end up in the leaf case; the path grows like "players[3].age".
		if (a.getClass().isArray())
		{
			assertEquals(path + ".length", Array.getLength(a), Array.getLength(b));
			for (int i = 0; i < Array.getLength(a); i++)
				assertEqualModel(path + "[" + i + "]", Array.get(a, i), Array.get(b, i));
			return;
		}
		// Vector.equals compares the elements in order with their own equals, not recursively
		// field by field.
		if (a instanceof Vector)
		{
			assertEquals(path, a, b);
			return;
		}
		// getDeclaredFields returns only the class's own fields, so fields inherited from a
		// superclass are not compared.
		assertEquals(path, a.getClass(), b.getClass());
		for (Field f : a.getClass().getDeclaredFields())
		{
			if (Modifier.isStatic(f.getModifiers()) || f.getType() == Random.class
					|| f.getName().equals("scratchPlayer"))
				continue;
			// setAccessible lets private fields be read.
			f.setAccessible(true);
			Object x = f.get(a), y = f.get(b);
			// Only the first activeSlots entries of a Club's players array are compared; whatever
			// the slots past that hold is ignored.
			if (a instanceof Club && f.getName().equals("players"))
			{
				for (int i = 0; i < ((Club) a).activeSlots; i++)
					assertEqualModel(path + ".players[" + i + "]", Array.get(x, i), Array.get(y, i));
				continue;
			}
			assertEqualModel(path + "." + f.getName(), x, y);
		}
	}

	@Test
	public void aLoadedCareerEqualsTheLastSavedOne() throws Exception
	{
		MidletDriver first = NewGameTest.newCareer(new MidletDriver(home.getRoot()).started());
		GameCanvas game = first.midlet.gameCanvas;
		GameState model = first.model();
		Club me = model.players[model.humanClub];
		// The first save is overwritten later, so the load must reflect the second save and not
		// this one.
		save(first);
		// 20 days later, with results, orders, money, training and squads changed, saved again
		// over the first save
		while (model.dayNumber < 20)
		{
			// This moves the canvas date and then the model's day directly, without pressing keys
			// or playing matches.
			game.advanceDate();
			model.advanceDay(game.monthNumber);
		}
		// Finds the first week whose slot 0 has a team but no score yet (negative) and records a
		// 3–1 result there.
		for (int w = 0; w < 53; w++)
			if (model.teamAt(w, 0) >= 0 && model.scoreAt(w, 0) < 0)
			{
				model.recordScore(w, model.teamAt(w, 0), (byte) 3, (byte) 1);
				assertEquals(3, model.scoreAt(w, 0));
				break;
			}
		// (humanClub + 1) % 20 is the next club, wrapping 19 round to 0.
		Club other = model.players[(model.humanClub + 1) % 20];
		int squad = me.activeSlots;
		// This order is due today, so processOrders carries it out now and our squad grows by one.
		model.addOrder((model.humanClub + 1) % 20, other.players[3].playerId, model.humanClub, 500000, model.dayNumber);
		model.processOrders();
		assertEquals(squad + 1, me.activeSlots);
		// This order falls due in five days and so stays pending; hasOrder checks below that it is
		// still in the model after the second save.
		model.addOrder(model.humanClub, me.players[0].playerId, (model.humanClub + 1) % 20, 1234567,
				model.dayNumber + 5);
		model.setTraining(me.players[1].playerId, 5);
		model.setTraining(other.players[2].playerId, 1);
		me.budget += 777;
		other.managerProfile.name = "New Boss";
		int records = savedRecords();
		save(first);
		// as many records as before: a player moved, the records after his new club shift by one
		assertEquals(records, savedRecords());
		assertTrue(model.hasOrder(me.players[0].playerId, (model.humanClub + 1) % 20));
		// The listed fields are compared whole. orders and the pool arrays are compared separately
		// below, and only up to their used counts.
		String[] keep = {"players", "humanClub", "dayNumber", "currentWeek", "season", "monthDayCount", "releaseCount",
				"idCounter", "fixtureLine", "dateValues", "savedFlags", "primaryCooldowns", "secondaryCooldowns", "order",
				"fixtures", "scores", "orderCount", "training", "poolNames", "poolSizes", "transferList", "freeManagers"};

		MidletDriver second = load(new MidletDriver(home.getRoot()).started());
		GameState loaded = second.model();
		// loading works the clubs' finances out afresh: so does the saved career before comparing
		for (int i = 0; i < 20; i++)
		{
			model.players[i].updateFinances(false);
			model.players[i].financeRating = model.rateFinances(model.players[i].budget, model.players[i].balance);
		}
		for (int i = 0; i < keep.length; i++)
		{
			Field f = GameState.class.getDeclaredField(keep[i]);
			f.setAccessible(true);
			assertEqualModel(keep[i], f.get(model), f.get(loaded));
		}
		// the orders in use, and the pools' players
		Field orders = GameState.class.getDeclaredField("orders"), count = GameState.class.getDeclaredField("orderCount");
		orders.setAccessible(true);
		count.setAccessible(true);
		// At least the pending order must be in use; otherwise the loop below would check nothing.
		assertTrue(count.getInt(model) > 0);
		for (int k = 0; k < count.getInt(model); k++)
			assertEqualModel("orders[" + k + "]", ((int[][]) orders.get(model))[k], ((int[][]) orders.get(loaded))[k]);
		// Only the first poolSizes[p] entries of each of the 30 pools are compared.
		for (int p = 0; p < 30; p++)
			for (int i = 0; i < model.poolSizes[p]; i++)
			{
				String at = "[" + p + "][" + i + "]";
				assertEquals("poolFirstNameIds" + at, model.poolFirstNameIds[p][i], loaded.poolFirstNameIds[p][i]);
				assertEquals("poolLastNameIds" + at, model.poolLastNameIds[p][i], loaded.poolLastNameIds[p][i]);
				assertEqualModel("attributes" + at, model.attributes[p][i], loaded.attributes[p][i]);
				assertEquals("descriptions" + at, model.descriptions[p][i], loaded.descriptions[p][i]);
			}
		GameCanvas again = second.midlet.gameCanvas;
		// The date and the match flags are held on the canvas rather than in GameState, so they
		// are compared there.
		assertEquals(game.dayOfMonth, again.dayOfMonth);
		assertEquals(game.monthNumber, again.monthNumber);
		assertEquals(game.year, again.year);
		assertEquals(game.matchPending, again.matchPending);
		assertEquals(game.matchDayDone, again.matchDayDone);
	}
}
