import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Job: the new-game wizard (name, value, traits, club, confirm) creates a career. */
public class NewGameTest
{
	static final int BACK = MidletDriver.LEFT_SOFT, NEXT = MidletDriver.RIGHT_SOFT;

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/** Waits for the main screen of the career that the wizard's confirmation sets up in the background. */
	static void awaitCareer(MidletDriver phone) throws Exception
	{
		final GameCanvas game = phone.midlet.gameCanvas;
		MidletDriver.waitFor(new MidletDriver.Condition() {
			public boolean holds() { return !game.firstRun && !game.busy && "Next Day".equals(game.leftButton); } });
		phone.sync();
	}

	/** A new career with the wizard's defaults, from the main menu. */
	static MidletDriver newCareer(MidletDriver phone) throws Exception
	{
		phone.action(Canvas.FIRE);
		phone.press(NEXT, NEXT, NEXT, NEXT, NEXT);
		awaitCareer(phone);
		return phone;
	}

	@Test
	public void theWizardCreatesTheCareerChosen() throws Exception
	{
		MidletDriver phone = new MidletDriver(home.getRoot()).started();
		GameCanvas game = phone.midlet.gameCanvas;
		phone.action(Canvas.FIRE);
		assertTrue(game.wizardOpen);
		// name: B, z (down from blank), A, A; then back to the third letter and delete it
		phone.action(Canvas.UP, Canvas.UP, Canvas.RIGHT, Canvas.DOWN, Canvas.RIGHT, Canvas.UP,
				Canvas.RIGHT, Canvas.UP, Canvas.LEFT, Canvas.FIRE);
		phone.press(NEXT);
		phone.action(Canvas.UP, Canvas.UP, Canvas.UP);                 // value 28
		phone.press(NEXT);
		phone.action(Canvas.RIGHT, Canvas.DOWN, Canvas.DOWN, Canvas.RIGHT);  // traits 3, 1, 4
		phone.press(NEXT);
		phone.action(Canvas.UP, Canvas.UP, Canvas.UP);                 // club 3
		phone.press(NEXT, BACK, NEXT);
		assertEquals(4, game.wizardStep);
		phone.press(NEXT);
		awaitCareer(phone);

		GameState model = phone.model();
		assertEquals(3, model.humanClub);
		assertEquals(3, game.teamIndex);
		Club club = model.players[3];
		SkillProfile manager = club.managerProfile;
		assertEquals("BzA", manager.name);
		assertEquals(28, manager.age);
		for (int t = 0; t < 12; t++)
			assertEquals("trait " + t, t == 1 || t == 3 || t == 4, manager.hasTrait(t));
		// nine traits missing, and trait 3 adds 10 to the fans' and the media's rating
		assertEquals(100 - 7 * 9, manager.squadConfidence);
		assertEquals(60, manager.fanConfidence);
		assertEquals(60, manager.mediaRating);
		assertEquals(50000, manager.wage);
		// the welcome message to the chosen club names the manager and the club
		assertEquals(1, club.pendingMessages.size());
		assertTrue(club.pendingMessages.nameAt(0).indexOf("BzA") >= 0);
		assertTrue(club.pendingMessages.nameAt(0).indexOf(club.clubName) >= 0);
		for (int i = 0; i < 20; i++)
			assertTrue(model.players[i].activeSlots >= 11);
		for (int i = 0; i < 8; i++)
			assertNotNull(model.standIns[i]);
		for (int i = 0; i < 15; i++)
			assertNotNull(model.freeManagers[i]);
		// the main screen of that club, on 16 July 2005
		assertSame(game, phone.current());
		assertFalse(game.firstRun);
		assertFalse(game.wizardOpen);
		assertEquals("MainMenu", game.screenName);
		assertEquals(0, model.dayNumber);
		assertEquals(16, game.dayOfMonth);
		assertEquals(7, game.monthNumber);
		assertEquals(2005, game.year);
		assertTrue(game.menuSubtitle, game.menuSubtitle.startsWith("Sat, Jul 16th"));
		assertEquals("Next Day", game.leftButton);
	}

	@Test
	public void theWizardKeepsItsValuesInBoundsAndBackLeavesIt() throws Exception
	{
		MidletDriver phone = new MidletDriver(home.getRoot()).started();
		GameCanvas game = phone.midlet.gameCanvas;
		phone.action(Canvas.FIRE);
		// the letter cursor wraps over the 14 cells
		phone.action(Canvas.LEFT);
		assertEquals(13, game.letterCursor);
		phone.action(Canvas.RIGHT);
		assertEquals(0, game.letterCursor);
		phone.action(Canvas.UP, Canvas.FIRE);
		assertEquals(-33, game.nameLetters[0]);
		// left and fire pressed quickly, before the spinner is painted: the letter in cell 13 goes
		phone.action(Canvas.LEFT, Canvas.UP, Canvas.RIGHT);
		DisplayAccess keys = MIDletBridge.getMIDletAccess(phone.midlet).getDisplayAccess();
		keys.keyPressed(game.getKeyCode(Canvas.LEFT));
		keys.keyPressed(game.getKeyCode(Canvas.FIRE));
		phone.sync();
		assertEquals(-33, game.nameLetters[13]);
		phone.press(NEXT);
		// value 25..80, wrapping at both ends
		assertEquals(25, game.managerAge);
		phone.action(Canvas.DOWN);
		assertEquals(80, game.managerAge);
		phone.action(Canvas.UP);
		assertEquals(25, game.managerAge);
		phone.press(NEXT);
		// three distinct traits of 12: a trait held by another slot is stepped over
		phone.action(Canvas.LEFT);
		assertEquals(11, game.firstTrait);
		phone.action(Canvas.RIGHT, Canvas.RIGHT);
		assertEquals(3, game.firstTrait);
		phone.action(Canvas.UP);                                        // slot 2
		assertEquals(2, game.traitRow);
		phone.action(Canvas.LEFT);                                      // 2 -> 0 over slot 1's trait
		assertEquals(0, game.thirdTrait);
		assertEquals(3, game.firstTrait);
		assertEquals(1, game.secondTrait);
		phone.press(NEXT);
		// 20 clubs, wrapping
		phone.action(Canvas.DOWN);
		assertEquals(19, game.clubChoice);
		phone.action(Canvas.UP);
		assertEquals(0, game.clubChoice);
		// back, step by step; from step 0 back leaves the wizard for the main menu
		phone.press(BACK, BACK, BACK);
		assertEquals(0, game.wizardStep);
		assertTrue(game.wizardOpen);
		phone.press(BACK);
		assertFalse(game.wizardOpen);
		assertTrue(game.firstRun);
		assertEquals("MainMenu", game.screenName);
		// an empty name gives the default manager name
		phone.action(Canvas.FIRE);
		assertEquals(0, game.wizardStep);
		phone.press(NEXT, NEXT, NEXT, NEXT, NEXT);
		awaitCareer(phone);
		GameState model = phone.model();
		assertEquals(0, model.humanClub);
		assertEquals(model.getTextById(224), model.players[0].managerProfile.name);
		assertEquals(25, model.players[0].managerProfile.age);
		assertTrue(model.players[0].managerProfile.hasTrait(0));
		// trait 0 raises the board's rating by 10 and the wage by a fifth
		assertEquals(60, model.players[0].managerProfile.boardConfidence);
		assertEquals(60000, model.players[0].managerProfile.wage);
	}
}
