import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;

// A FullCanvas that draws the match and handles key input.
final class BattleCanvas extends FullCanvas {
	boolean ready = false;
	String label;
	byte[] dealtCount = new byte[2];
	boolean[] enabledSlots = new boolean[8];
	byte[] cardTypes = new byte[11];
	byte[] altCodeBytes = new byte[11];
	byte[] cardWeights = {9, 4, 3, 2, 5, 8, 7, 6, 10, 2};
	boolean[][] actionUsed = new boolean[2][3];
	final int[][][] stats;
	int selectedIndex = -1, lastIndex = -1;
	final Club[] players = new Club[2];
	final String[] sideNames = new String[2];
	final String[][] unitNames;
	String message = "";
	int timeLimit = 800, level = 7;
	boolean showHints = true, canSelect = true;
	int maxTime = 60;
	boolean brightMode;
	String[] messageLines = new String[8];
	int focusSide = -2;
	int messageDelay, bonus;
	String currentMessage = " ";
	int opponentClass, forcedSide, lineHeight = 50;
	int slotCount, damage;
	boolean confirming = false;
	final GameState game;
	int cursorRow = 0, phase;
	boolean active = true, autoPlay, resumable, canContinue;
	public boolean ended;
	public int countdown;
	int activeSide = -1;
	int[] penalties = new int[2], fouls = new int[2], prevStatus = new int[2], extras = new int[2], moveTypes = new int[2];
	boolean resultSet;
	final int[] requiredRolls = {2, 2, 6, 2, 4, 4, 3, 5, 2, 3, 4, 3, 4, 2, 4, 4, 3, 3, 4, 4, 2, 5, 3, 2, 5, 4, 1, 6, 3, 1};
	final int[] moveBonusTable = {5, 5, -15, 8, 0, 5, 10, 5, 0, 8, 15, 8, -3, -3, 8, 15, -5, -5, 15, 15, 8, 10, 5, -8, 0, -5, 8, 10, -8, -8, 10, 15, 8, 8, 3, -8, 0, 0, 5, 8};
	final int[] counterD = new int[2];
	final int[] counterE = new int[2];
	final int[] counterF = new int[2];
	final int[] counterG = new int[2];
	final int[][] baseScores = new int[2][5];
	final int[][] bonusScores = new int[2][5];
	final int[][] gridC = new int[2][5];
	final int[][] gridE = new int[2][5];
	final int[][] gridF = new int[2][5];
	public int currentSide = 0;

	// Prepare both clubs for a match and work out their scores and the takings.
	public final void simulateRound(int side, int bonusValue) {
		focusSide = side;
		bonus = bonusValue;
		pickFormation();
		setupTactics();
		loadCombatants();
		for (int side2 = 0; side2 < 2; side2++) {
			saveKind(side2); loadMoveBonus(side2);
			if (counterF[0] == 4 || (counterF[0] == 3 && Math.abs(game.random.nextInt() % 2) == 0)) players[0].teamStrength--;
			else if (counterF[0] == 0 || (counterF[0] == 1 && Math.abs(game.random.nextInt() % 2) == 0)) players[0].teamStrength++;
			players[side2].adjustRatings();
		}
		// With side -1 both clubs are marked. With side 0 or 1 only the other club is marked, and
		// forcedSide records the chosen one.
		if (side == -1) { players[0].markForSale(true); players[1].markForSale(true); }
		else if (side == 0) { players[1].markForSale(true); forcedSide = 0; }
		else if (side == 1) { players[0].markForSale(true); forcedSide = 1; }
		dealCards(0); dealCards(1); computeScores();
		updateStats(0); updateStats(1);
		int side2 = 0;
		for (int teamIdx = 0; teamIdx < 2; teamIdx++) {
			int total;
			// Integer average of the four score slots, so the fractional part is dropped. For
			// example, 18+18+18+17 = 71, and 71/4 = 17, which does not count.
			if ((total = (gridE[teamIdx][0] + gridE[teamIdx][1] + gridE[teamIdx][2] + gridE[teamIdx][3]) / 4) > 17) players[teamIdx].game.counters[9]++;
		}
		for (int teamIdx = 0; teamIdx < 2; teamIdx++) {
			penalties[teamIdx] = counterD[teamIdx]; fouls[teamIdx] = counterE[teamIdx]; prevStatus[teamIdx] = counterF[teamIdx];
			extras[teamIdx] = counterG[teamIdx]; moveTypes[teamIdx] = players[teamIdx].captainId;
		}
		damage = players[0].priceFactor;
		int teamRoll = randomBelow(150) + 50; damage -= teamRoll; opponentClass = players[1].strategy;
		// Multiplying before dividing keeps precision. For 1000, class 2 gives 950, classes 3 and
		// 4 give 900, and class 5 gives 850.
		if (opponentClass == 2) damage = 19 * damage / 20;
		else if (opponentClass == 3 || opponentClass == 4) damage = 9 * damage / 10;
		else if (opponentClass == 5) damage = 17 * damage / 20;
		// Math.abs of nextInt() % 4 keeps roll in 0..3.
		byte strategy = players[0].strategy; int roll = Math.abs(game.random.nextInt() % 4);
		// For example, class 2 with roll 3 gives 900 - 5*75 = 525.
		timeLimit = 900 - ((opponentClass + roll) * 75);
		// Takes roll twentieths of priceFactor off again. For example, priceFactor 400 with roll 3
		// removes 60.
		if (strategy >= 2) damage -= roll * (players[0].priceFactor / 20);
		// goalsFor receives the unclamped value. The cap on the next line only limits the damage
		// field kept for display.
		players[0].goalsFor += damage; players[0].games++;
		if (damage > players[0].priceFactor) damage = players[0].priceFactor;
		messageLines[4] = players[0].city; currentSide = 0;
	}

	// Menu navigation and soft-key handling.
	@Override
	public final void keyPressed(int key) {
		int code = game.translateKey(key, message, message);
		// While ended or autoPlay is set, every key is ignored, including both soft keys.
		if (ended || autoPlay) return;
		if (code == -7) {
			// A second -7 press while confirming leaves the canvas and returns to the menu in mode
			// 4.
			if (confirming) {
				canContinue = false; confirming = false; resultSet = true;
				repaint(); serviceRepaints(); game.findFreeSlot(); game.cursor.enabled = false;
				game.menu.mode = 4; game.menu.club = game.midlet.league.currentClub; game.midlet.display.setCurrent(game.menu); return;
			}
			if (activeSide == 1) {
				// The first press with no time left runs the match and then restarts the countdown
				// at 90.
				if (!resumable && countdown == 0) {
					autoPlay = true; resumable = true; phase = 0; repaint();
					simulateMatch(countdown, true); countdown = 90; startGame(); ready = false;
				} else if (resumable) {
					autoPlay = true; phase = 0; repaint(); ready = false;
				} else if (canContinue) {
					phase = 3; game.cursor.confirmed = true; confirming = true; repaint(); ready = false;
				}
			}
			return;
		}
		if (code == -6) {
			if (confirming) return;
			if (resumable) { ended = true; repaint(); serviceRepaints(); }
			else if (countdown == 0 && activeSide == 1) endGame();
			return;
		}
		switch (getGameAction(code)) {
			case Canvas.FIRE: break;
			case Canvas.LEFT:
				if (confirming) return;
				// phase is held within 0..3 by the LEFT and RIGHT handlers.
				if (active) { if (phase == 0) { phase = 0; return; } active = true; phase--; repaint(); return; }
				break;
			case Canvas.RIGHT:
				if (confirming) return;
				if (active) { if (phase == 3) { phase = 3; return; } active = true; phase++; repaint(); }
				break;
			case Canvas.UP:
				if (autoPlay) return;
				// messageDelay is held within 0..3 by the UP and DOWN handlers.
				if (messageDelay > 0) messageDelay--; else messageDelay = 0;
				repaint(); serviceRepaints(); break;
			case Canvas.DOWN:
				if (autoPlay) return;
				if (messageDelay < 3) messageDelay++; else messageDelay = 3;
				repaint(); serviceRepaints(); break;
		}
	}

	// Load the two contesting club objects from the league table.
	public final void loadCombatants() { players[0] = game.midlet.league.clubs[selectedIndex]; players[1] = game.midlet.league.clubs[lastIndex]; sideNames[0] = players[0].name; sideNames[1] = players[1].name; }

	// Cache a club's tactic kind.
	public final void saveKind(int side) { counterD[side] = players[side].tacticIndex; }

	// Cache a club's move type and, if set, load its bonus row.
	public final void loadMoveBonus(int side) {
		counterE[side] = players[side].tacticA;
		// moveBonusTable holds 4 entries per move type, so tacticA must be below 10. For example,
		// type 2 reads entries 8..11, giving 0, 8, 15, 8. Slots 0..3 are overwritten before the
		// tactic bonus is added, so repeated calls do not accumulate. A negative tacticA leaves
		// the previous row in place.
		if (counterE[side] >= 0) { bonusScores[side][0] = moveBonusTable[counterE[side] * 4]; bonusScores[side][1] = moveBonusTable[(counterE[side] * 4) + 1]; bonusScores[side][2] = moveBonusTable[(counterE[side] * 4) + 2]; bonusScores[side][3] = moveBonusTable[(counterE[side] * 4) + 3]; evaluateCombatant(side); }
	}

	// Tactic bonus from the club's line-up, added to each score slot.
	public final void evaluateCombatant(int side) {
		// counterF and counterG are read here, so setStatusModifiers and saveMorale must run
		// before this for the current values to be used.
		int tactic = counterE[side], fitness = gridF[side][4], score = 0;
		// cardWeights is indexed by the move type (0..9). A match with the club's tactic kind
		// earns 15.
		if (counterD[side] == cardWeights[tactic]) score += 15;
		if (tactic == 6 || tactic == 1) { if (counterF[side] < 3) score += 5; }
		else if (tactic == 4) { if (fitness >= 75) score += 8; }
		else if (tactic == 7 || tactic == 3) { if (fitness >= 75) score += 5; }
		else if (tactic == 5) { if (countMatches(side, 1, 11) >= 4) score += 5; }
		else if (tactic == 8) { if (players[side].teamStrength >= 65) score += 8; }
		else if (tactic == 2) { if (players[side].teamStrength <= 35) score += 8; }
		if (tactic == 6) { if (!players[side].hasMatchingPlayer(1, 0)) score -= 3; if (!players[side].hasMatchingPlayer(4, 0)) score -= 3; if (!players[side].hasMatchingPlayer(7, 2)) score -= 3; }
		if (tactic == 1) { if (!players[side].hasMatchingPlayer(2, 4)) score -= 3; if (!players[side].hasMatchingPlayer(1, 2)) score -= 3; if (!players[side].hasMatchingPlayer(7, 1)) score -= 3; }
		if (tactic == 4) { if (!players[side].hasMatchingPlayer(0, 2)) score -= 3; if (!players[side].hasMatchingPlayer(1, 0)) score -= 3; if (!players[side].hasMatchingPlayer(2, 3)) score -= 3; if (!players[side].hasMatchingPlayer(4, 1)) score -= 3; if (!players[side].hasMatchingPlayer(4, 3)) score -= 3; if (!players[side].hasMatchingPlayer(5, 4)) score -= 3; if (!players[side].hasMatchingPlayer(5, 0)) score -= 3; if (!players[side].hasMatchingPlayer(5, 3)) score -= 3; if (!players[side].hasMatchingPlayer(7, 4)) score -= 3; }
		if (tactic == 5) { if (!players[side].hasMatchingPlayer(0, 1)) score -= 3; if (!players[side].hasMatchingPlayer(1, 2)) score -= 3; if (!players[side].hasMatchingPlayer(2, 0)) score -= 3; if (!players[side].hasMatchingPlayer(4, 2)) score -= 3; }
		if (tactic == 7) { if (!players[side].hasMatchingPlayer(0, 3)) score -= 3; if (!players[side].hasMatchingPlayer(2, 2)) score -= 3; if (!players[side].hasMatchingPlayer(5, 2)) score -= 3; if (!players[side].hasMatchingPlayer(4, 0)) score -= 3; if (!players[side].hasMatchingPlayer(7, 5)) score -= 3; }
		if (tactic == 8) { if (!players[side].hasMatchingPlayer(0, 1)) score -= 3; if (!players[side].hasMatchingPlayer(7, 4)) score -= 3; if (!players[side].hasMatchingPlayer(2, 2)) score -= 3; if (!players[side].hasMatchingPlayer(2, 0)) score -= 3; if (!players[side].hasMatchingPlayer(1, 2)) score -= 3; }
		if (tactic == 2) { if (!players[side].hasMatchingPlayer(0, 0)) score -= 3; if (!players[side].hasMatchingPlayer(1, 1)) score -= 3; if (!players[side].hasMatchingPlayer(2, 1)) score -= 3; if (!players[side].hasMatchingPlayer(5, 1)) score -= 3; if (!players[side].hasMatchingPlayer(5, 4)) score -= 3; if (counterG[side] < 1) score++; else score -= 3; }
		if (tactic == 3) { if (!players[side].hasMatchingPlayer(0, 2)) score -= 3; if (!players[side].hasMatchingPlayer(5, 0)) score -= 3; }
		if (tactic == 0) { if (!players[side].hasMatchingPlayer(2, 4)) score -= 3; if (!players[side].hasMatchingPlayer(1, 1)) score -= 3; if (!players[side].hasMatchingPlayer(5, 1)) score -= 3; if (!players[side].hasMatchingPlayer(7, 0)) score -= 15; }
		if (tactic == 9) { if (!players[side].hasMatchingPlayer(0, 3)) score -= 3; if (!players[side].hasMatchingPlayer(7, 3)) score -= 3; if (!players[side].hasMatchingPlayer(2, 1)) score -= 3; }
		// The same total goes to slots 0..3. Slot 4 is never touched.
		for (int slot = 0; slot < 4; slot++) bonusScores[side][slot] += score;
	}

	// Cache morale.
	public final void saveMorale(int side) { counterG[side] = players[side].morale; }

	// Adjust the contribution factors by attack level.
	public final void setStatusModifiers(int side) {
		counterF[side] = players[side].attackLevel;
		// Attack level 2 sets nothing, leaving gridC as it was. Slot 1 always moves by twice slot
		// 2.
		if (counterF[side] == 0) { gridC[side][1] = -20; gridC[side][2] = -10; }
		else if (counterF[side] == 1) { gridC[side][1] = -10; gridC[side][2] = -5; }
		else if (counterF[side] == 3) { gridC[side][1] = 10; gridC[side][2] = 5; }
		else if (counterF[side] == 4) { gridC[side][1] = 20; gridC[side][2] = 10; }
	}

	// Speed-factor modifier for a tactic kind.
	public final int getSpeedBonus(int tactic) {
		if (tactic == 0) return -20;
		else if (tactic == 1) return -15;
		else if (tactic == 2) return -10;
		else if (tactic == 3) return -10;
		else if (tactic == 6) return 0;
		else if (tactic == 5) return 0;
		else if (tactic == 4) return 0;
		else if (tactic == 7) return 5;
		else if (tactic == 8) return 10;
		else if (tactic == 9) return 20;
		else return -999;
	}

	// Range modifier for a tactic kind and count.
	public final int getRangeModifier(int tactic, int value) {
		if (tactic == 0) { if (value > 2) return -25; if (value <= 2) return -5; }
		else if (tactic == 1) { if (value > 2) return -25; if (value <= 2) return -10; }
		else if (tactic == 2) { if (value > 3) return -8; if (value == 3) return -3; if (value <= 2) return 5; }
		else if (tactic == 3) { if (value > 3) return -15; if (value == 3) return -5; if (value <= 2) return 8; }
		else if (tactic == 6 || tactic == 5 || tactic == 4) return 0;
		else if (tactic == 7) { if (value == 6) return -5; else if (value == 4 || value == 5) return -3; else if (value < 4) return 10; }
		else if (tactic == 8) { if (value == 6) return 8; else if (value == 5) return 15; else if (value < 5) return 20; }
		else if (tactic == 9) { if (value == 6) return 15; if (value <= 5) return 25; }
		// -999 is also returned when no branch matches, such as tactic 7, 8 or 9 with a count
		// above 6.
		return -999;
	}

	// Spacing modifier for a tactic kind and count.
	public final int getSpacingModifier(int tactic, int value) {
		if (tactic == 0) { if (value == 3) return -5; if (value > 3) return -15; }
		else if (tactic == 1) { if (value == 4) return 0; else if (value < 4) return 5; if (value > 4) return -5; }
		else if (tactic == 2) { if (value < 5) return 15; }
		else if (tactic == 3) { if (value == 4) return 0; else if (value < 4) return 5; if (value > 4) return -5; }
		else if (tactic == 6) { if (value == 4) return 0; else if (value < 4) return 5; if (value > 4) return -5; }
		else if (tactic == 5) { if (value >= 4) return -15; else if (value == 2) return 8; else if (value == 3) return -3; }
		else if (tactic == 4) { if (value == 3) return -5; else if (value > 3) return -8; }
		else if (tactic == 7) { if (value == 3) return -8; else if (value < 3) return 8; if (value >= 4) return -15; }
		else if (tactic == 8) { if (value == 2) return -5; if (value >= 3) return -15; }
		else if (tactic == 9) { if (value == 2) return -8; if (value >= 3) return -20; }
		return 0;
	}

	// Position modifier for a tactic kind and count.
	public final int getPositionModifier(int tactic, int value) {
		if (tactic == 0) { if (value == 5) return 15; if (value < 5) return 25; }
		else if (tactic == 1) { if (value < 3) return 15; if (value <= 4) return 8; }
		else if (tactic == 2 || tactic == 7 || tactic == 6) return 0;
		else if (tactic == 3) { if (value == 3) return 10; else if (value < 3) return 15; else return 3; }
		else if (tactic == 4) { if (value == 3) return 8; else if (value < 3) return 15; else return 3; }
		else if (tactic == 5) { if (value <= 3) return 20; if (value >= 4) return 8; }
		else if (tactic == 8) { if (value > 2) return -10; else return 0; }
		else if (tactic == 9) { return -25; }
		return 0;
	}

	// Compute the final score for each player.
	public final void computeScores() {
		// Each side's range, spacing and position modifiers come from counts taken on the opposing
		// side's line-up.
		baseScores[0][0] = getSpeedBonus(counterD[0]); baseScores[0][1] = getRangeModifier(counterD[0], countMatches(1, 3, 11)); baseScores[0][2] = getSpacingModifier(counterD[0], countMatches(1, 2, 11)); baseScores[0][3] = getPositionModifier(counterD[0], countMatches(1, 1, 11));
		baseScores[1][0] = getSpeedBonus(counterD[1]); baseScores[1][1] = getRangeModifier(counterD[1], countMatches(0, 3, 11)); baseScores[1][2] = getSpacingModifier(counterD[1], countMatches(0, 2, 11)); baseScores[1][3] = getPositionModifier(counterD[1], countMatches(0, 1, 11));
		int spare1 = 0, spare2 = 0;
		// Morale and attack level are cached before loadMoveBonus because evaluateCombatant reads
		// both.
		for (int side = 0; side < 2; side++) { saveMorale(side); setStatusModifiers(side); loadMoveBonus(side); for (int slot = 0; slot < 4; slot++) { gridE[side][slot] = baseScores[side][slot] + bonusScores[side][slot] + gridC[side][slot]; } }
		int formBonus = 0, spare3 = 0, spare4 = 0, spare5 = 0;
		for (int side = 0; side < 2; side++) {
			applyTacticModifier(side);
			if (players[side].game.isSet(9)) { for (int slot = 0; slot < 4; slot++) gridE[side][slot] += 5; }
			int opponent = opponentOf(side);
			// The flag on one side lowers the opponent's four slots by 10, but only when the
			// opponent's strategy is 0 or 1.
			if (players[opponent].strategy < 2 && players[side].game.isSet(6)) { for (int slot = 0; slot < 4; slot++) gridE[opponent][slot] -= 10; }
			int bestIdx = players[side].indexOfPlayer(players[side].captainId);
			if (players[side].captainId != -1) {
				if (players[side].players[bestIdx].resets > 29) formBonus += 2;
				if (players[side].players[bestIdx].getType() == 2 || players[side].players[bestIdx].getType() == 5) formBonus += 2;
				if (players[side].players[bestIdx].threshold > 60 && players[side].players[bestIdx].threshold < 80) formBonus += 2;
				// A threshold of 61..79 adds 2 and 80 or more adds 5. Exactly 60 adds nothing.
				if (players[side].players[bestIdx].threshold >= 80) formBonus += 5;
				if (players[side].players[bestIdx].strength >= 70) formBonus++;
				if (players[side].findBestPlayer() == bestIdx) formBonus += 5;
				for (int slot = 0; slot < 4; slot++) gridE[side][slot] += formBonus;
			}
		}
		// Side 0 always gets +10 on all four slots.
		for (int slot = 0; slot < 4; slot++) gridE[0][slot] += 10;
		for (int side = 0; side < 2; side++) {
			for (int idx = 0; idx < slotCount; idx++) {
				// Column 0 indexes the club's players and column 10 holds the rating being built.
				// Column 9 selects the slot: 0 uses slot 0, 1..3 use slot 1, 4..6 use slot 2, and
				// 7 uses slot 3. Any other code adds nothing.
				this.stats[side][idx][10] = players[side].players[this.stats[side][idx][0]].strategy;
				if (this.stats[side][idx][9] == 0) this.stats[side][idx][10] += gridE[side][0];
				else if (this.stats[side][idx][9] == 1 || this.stats[side][idx][9] == 2 || this.stats[side][idx][9] == 3) this.stats[side][idx][10] += gridE[side][1];
				else if (this.stats[side][idx][9] == 4 || this.stats[side][idx][9] == 5 || this.stats[side][idx][9] == 6) this.stats[side][idx][10] += gridE[side][2];
				else if (this.stats[side][idx][9] == 7) this.stats[side][idx][10] += gridE[side][3];
			}
		}
		decayStamina(0); decayStamina(1);
		applyBonusTotals();
		if (focusSide != -1) {
			// Multiplying first keeps precision. 31/40 is 77.5%, so 80 becomes 62. The 4/5 branch
			// turns 80 into 64.
			if (players[focusSide].strategy == 0) { for (int idx = 0; idx < slotCount; idx++) this.stats[focusSide][idx][10] = this.stats[focusSide][idx][10] * 31 / 40; }
			else if (players[focusSide].strategy == 1) { for (int idx = 0; idx < slotCount; idx++) this.stats[focusSide][idx][10] = this.stats[focusSide][idx][10] * 4 / 5; }
		}
		// requiredRolls holds 3 entries per tactic index (0..9). For example, index 2 reads
		// entries 6..8, giving 3, 5, 2. A tier is flagged when too few players qualify for it.
		for (int side = 0; side < 2; side++) { for (int tier = 0; tier < 3; tier++) { if (countQualified(side, tier + 1, 11) < requiredRolls[players[side].tacticIndex * 3 + tier]) actionUsed[side][tier] = true; else actionUsed[side][tier] = false; } }
		// Column 11 names a tier from 1 to 3, and 0 means none. A player in a flagged tier has
		// their rating halved, so 63 becomes 31.
		for (int side = 0; side < 2; side++) { for (int idx = 0; idx < slotCount; idx++) { if (this.stats[side][idx][11] > 0 && actionUsed[side][this.stats[side][idx][11] - 1]) this.stats[side][idx][10] = this.stats[side][idx][10] / 2; } }
	}

	// Add the bonus of players with specials to their ratings.
	public final void applyBonusTotals() {
		int first = 0, second = 0, third = 0, spare = 0;
		for (int side = 0; side < 2; side++) { for (int idx = 0; idx < slotCount; idx++) { if (players[side].players[this.stats[side][idx][0]].specialCount > 0) { second = countSlots(players[side].players[this.stats[side][idx][0]].specialIds[0], this.stats[side][idx][10]); this.stats[side][idx][10] += second; } } }
		int spare7 = 0, spare8 = 0;
		for (int side = 0; side < 2; side++) { for (int idx = 0; idx < slotCount; idx++) { if (players[side].players[this.stats[side][idx][0]].specialCount > 0) this.stats[side][idx][10] += second; } }
	}
}
