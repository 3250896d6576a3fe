import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

import javax.microedition.lcdui.Canvas;

final class GameCanvas extends FullCanvas {
	final byte[][] formations8 = new byte[8][];
	final byte[][] bonusTable = new byte[10][];
	final byte[][] chanceTable = new byte[4][];
	String screenName = "MainMenu";
	final MFMIDlet midlet;
	char[] keyBuffer = new char[3];
	int[] codeDigits = new int[14];
	int selectedIndex = -1;
	int teamIndex = -1;
	int maxLevel2 = 25;
	String statusText;
	String statusText2;
	boolean[] buttonStates = new boolean[12];
	boolean busy;
	boolean firstRun = true;
	boolean paused;
	int pendingCount = 0;
	int step = 1;
	int lastStep = 2;
	int phase = 1;
	int counter = 0;
	Thread worker;
	final Random random = new Random();
	boolean busy2 = false;
	String pendingMessage;

	public final void announceResult(int kind, int choice, int round, int playerIndex, int owner, int slot, String
doubledSkillName) {
		// Every check on round below sees the incremented value, so round == 2 here means the
		// caller passed 1, and round == 0 in the kind 9 branch means the caller passed -1.
		round++;
		int unitIndex = 0;
		String unitName = "";
		String lowerLabel = "";
		int baseOutcome = Math.abs(random.nextInt() % 4);
		int messageId = Integer.parseInt((new StringBuffer()).append("").append(kind).append("")
										.append(choice).append("").append(round).append("").append(0).toString());
		// only parsed, the value itself is not needed
		Integer.parseInt((new StringBuffer()).append("").append(kind).append(choice)
										.toString());
		int outcome = 0;
		if (kind == 1) {
			if (choice == 0) {
				unitIndex = 0;
				outcome = 4;
			} else if (choice == 1) {
				unitIndex = 1;
				outcome = 4;
			} else if (choice == 2) {
				unitIndex = 2;
				outcome = 4;
			}
		} else
			if (kind == 4) {
				unitName = lookupText(midlet.worker.players[owner].members[slot].getKind());
				if (choice == 0) {
					unitIndex = 3;
				} else if (choice == 1) {
					if (round == 2) {
						// This happens only on the caller's round 1. The member is moved to -1 and
						// given status 3 with its counter reset.
						midlet.worker.transfers.move(midlet.worker.players[owner].members[slot].id, owner, -1);
						midlet.worker.players[owner].members[slot].setStatus(3, true);
						midlet.worker.players[owner].members[slot].statusTurns = 0;
					}
					unitIndex = 4;
				} else if (choice >= 2 && choice < 9) {
					// Choices 2..8 map to 5..11. Together with 0 and 1 this fills 3..11, between
					// kind 1 (0..2), kind 7 (12..14) and kind 9 (15).
					unitIndex = choice + 3;
				}
				outcome = 0;
			} else
				if (kind == 7) {
					unitName = midlet.worker.getTextById(187);
					if (choice == 0) {
						unitIndex = 12;
					} else if (choice == 1) {
						unitIndex = 13;
					} else if (choice == 2) {
						unitIndex = 14;
					}
					outcome = 0;
				} else
					if (kind == 9) {
						unitName = "";
						if (choice == 0 && round == 0) {
							// Integer division: 50000 becomes 55000.
							midlet.worker.players[playerIndex].profile.funds += midlet.worker.players[playerIndex].profile.funds / 10;
						}
						unitIndex = 15;
						outcome = 1;
					}
		int stageBase = midlet.worker.setStage(38);
		// stageBase plus unitIndex must stay within nameList, which takes 16 names from the base.
		String stageName = midlet.worker.nameList[stageBase + unitIndex];
		// The argument order is not the parameter order: result goes in as bonusLevel and
		// baseOutcome goes in as result, so the random party roll picks which stat changes, and
		// the computed result sets the size of the change.
		int result = computeOutcome(baseOutcome, outcome, playerIndex, round);
		String party;
		if (baseOutcome == 0) {
			party = (new StringBuffer()).append(midlet.worker.players[playerIndex].name)
					   .append(midlet.worker.getTextById(188)).toString();
		} else if (baseOutcome == 1) {
			party = (new StringBuffer()).append(midlet.worker.players[playerIndex].name)
					   .append(midlet.worker.getTextById(189)).toString();
		} else if (baseOutcome == 2) {
			party = (new StringBuffer()).append(midlet.worker.players[playerIndex].name)
					   .append(midlet.worker.getTextById(190)).append(pendingMessage).toString();
		} else {
			party = midlet.worker.getTextById(191);
		}
		String upperValue;
		String lowerValue;
		if (result == 0) {
			upperValue = midlet.worker.getTextById(192);
			lowerValue = midlet.worker.getTextById(193);
		} else if (result == 1) {
			upperValue = midlet.worker.getTextById(194);
			lowerValue = midlet.worker.getTextById(195);
		} else if (result == 2) {
			upperValue = midlet.worker.getTextById(196);
			lowerValue = midlet.worker.getTextById(197);
		} else {
			upperValue = midlet.worker.getTextById(198);
			lowerValue = midlet.worker.getTextById(198);
		}
		// The penalty is a 1 in 4 chance, or 1 in 2 with trait 1 on players[slot].
		if (outcome == 4 && result == 3) {
			int penalty = 4;
			if (midlet.worker.players[slot].profile.hasTrait(1)) {
				penalty -= 2;
			}
			if (Math.abs(random.nextInt() % penalty) == 0) {
				upperValue = midlet.worker.getTextById(199);
				lowerValue = midlet.worker.getTextById(200);
			} else {
				upperValue = midlet.worker.getTextById(201);
				lowerValue = midlet.worker.getTextById(202);
			}
		}
		String message = buildResultMessage(messageId, unitName, "", stageName, lowerLabel, result, outcome,
									  party, upperValue, round, lowerValue, playerIndex, baseOutcome, false);
		// now and then the human player gets a copy of another team's result
		if (playerIndex != midlet.worker.currentPlayer && Math.abs(random.nextInt() % 50) == 0) {
			String copyMessage = buildResultMessage(messageId, unitName, "", stageName, lowerLabel, result,
												  outcome, party, upperValue, round, lowerValue, playerIndex, baseOutcome, true);
			midlet.worker.players[midlet.worker.currentPlayer].inbox.add(0, copyMessage, "", 0, 0, messageId);
		}
		if (message != "") {
			midlet.worker.players[playerIndex].inbox.add(0, message, "", 0, 0, messageId);
		}
	}

	public final String buildResultMessage(int messageId, String skillName, String checkLabel, String stageName, String checkValue, int bonusLevel, int eventType, String party, String roleName, int round, String outcomeLabel, int playerIndex, int result, boolean randomEncounter) {
		String text = "";
		String selfName;
		String partyLabel;
		if (randomEncounter) {
			selfName = midlet.worker.players[playerIndex].profile.name;
			partyLabel = 
			(new StringBuffer()).append(midlet.worker.players[playerIndex].profile.name).append(midlet.worker.getTextById(203)).toString();
		} else {
			selfName = midlet.worker.getTextById(204);
			partyLabel = 
			midlet.worker.getTextById(205);
		}
		if (eventType == 0) {
			String detail = "";
			if (round == 0) {
				detail = midlet.worker.getTextById(206);
			} else if (round == 1) {
				detail = midlet.worker.getTextById(207);
			} else if (round == 2) {
				detail = midlet.worker.getTextById(208);
			} else if (round == 3) {
				detail = midlet.worker.getTextById(209);
			}
			// messageArgs is shared. Slots left unset here, such as 4 outside eventType 1, keep
			// what the last writer put there.
			midlet.worker.messageArgs[0] = outcomeLabel;
			midlet.worker.messageArgs[1] = party;
			midlet.worker.messageArgs[2] = selfName;
			midlet.worker.messageArgs[3] = detail;
			midlet.worker.messageArgs[5] = partyLabel;
			midlet.worker.messageArgs[7] = roleName;
			midlet.worker.messageArgs[9] = stageName;
			if (result != 2) {
				text = midlet.worker.buildText(237);
			} else {
				text = midlet.worker.buildText(238);
			}
		} else if (eventType == 1) {
			String detail = "";
			if (round == 0 && bonusLevel > 1) {
				detail = midlet.worker.getTextById(210);
			} else if (round == 0 && bonusLevel <= 1) {
				detail = midlet.worker.getTextById(211);
			} else if (round == 1) {
				detail = midlet.worker.getTextById(212);
			} else if (round == 2 && bonusLevel <= 1) {
				detail = midlet.worker.getTextById(213);
			} else if (round >= 2) {
				detail = midlet.worker.getTextById(214);
			}
			String verdict;
			if (round == 0) {
				verdict = midlet.worker.getTextById(215);
			} else {
				verdict = midlet.worker.getTextById(216);
			}
			midlet.worker.messageArgs[0] = outcomeLabel;
			midlet.worker.messageArgs[1] = party;
			midlet.worker.messageArgs[2] = selfName;
			midlet.worker.messageArgs[3] = detail;
			midlet.worker.messageArgs[4] = verdict;
			midlet.worker.messageArgs[5] = partyLabel;
			midlet.worker.messageArgs[7] = roleName;
			midlet.worker.messageArgs[9] = stageName;
			if (result != 2) {
				text = midlet.worker.buildText(239);
			} else {
				text = midlet.worker.buildText(240);
			}
		} else if (eventType != 2 && eventType != 3 && eventType == 4) {
			midlet.worker.messageArgs[1] = party;
			midlet.worker.messageArgs[2] = selfName;
			midlet.worker.messageArgs[5] = partyLabel;
			midlet.worker.messageArgs[7] = roleName;
			midlet.worker.messageArgs[9] = stageName;
			if (result != 2) {
				text = midlet.worker.buildText(241);
			} else {
				text = midlet.worker.buildText(242);
			}
		}
		// This starts at 1..3. Level 1 gives 0..2 and level 2 gives -3..-1. For eventType 4 at
		// level 3, a matching roleName adds one (2..4), and any other value subtracts five
		// (-4..-2).
		int bonusValue = Math.abs(random.nextInt() % 3) + 1;
		if (bonusLevel == 1) {
			bonusValue--;
		} else if (bonusLevel == 2) {
			bonusValue -= 4;
		}
		if (eventType == 4 && bonusLevel == 3) {
			if (roleName.equals(midlet.worker.getTextById(201))) {
				bonusValue++;
			} else {
				bonusValue -= 5;
			}
		}
		// Copies sent to another inbox report the change but never apply it to any stat.
		if (!randomEncounter) {
			if (result == 0) {
				midlet.worker.players[playerIndex].profile.reputation += bonusValue;
			} else if (result != 1) {
				if (result == 3) {
					midlet.worker.players[playerIndex].profile.fitness += bonusValue;
				} else if (result == 2) {
					midlet.worker.players[playerIndex].profile.popularity += bonusValue;
				}
			} else {
				midlet.worker.players[playerIndex].profile.morale += bonusValue;
			}
		}
		// party is reused as the stat label. It keeps the caller's text if result is outside 0..3.
		if (result == 0) {
			party = midlet.worker.getTextById(217);
		} else if (result != 1) {
			if (result != 2) {
				if (result == 3) {
					party = midlet.worker.getTextById(220);
				}
			} else {
				party = midlet.worker.getTextById(219);
			}
		} else {
			party = midlet.worker.getTextById(218);
		}
		// Only the one stat picked above and the running total change. With a party outside 0..3
		// the total still moves.
		if (!randomEncounter) {
			midlet.worker.players[playerIndex].profile.totalPoints += bonusValue;
		}
		String change;
		// The minus sign comes from the number itself, so no sign text is added here.
		if (bonusValue < 0) {
			change = (new StringBuffer()).append("  ").append(party)
						.append(midlet.worker.getTextById(221)).append(bonusValue)
						.append(midlet.worker.getTextById(148)).toString();
		} else if (bonusValue == 0) {
			change = (new StringBuffer()).append("  ").append(party)
						.append(midlet.worker.getTextById(222)).toString();
		} else {
			change = (new StringBuffer()).append("  ").append(party)
						.append(midlet.worker.getTextById(223)).append(bonusValue)
						.append(midlet.worker.getTextById(148)).toString();
		}
		return (new StringBuffer()).append(text).append(change).toString();
	}

	/**
	 * penalty receives the already incremented round. With eventType 0..3 and a non-negative row
	 * index, the result is |table value - penalty| capped at 2. For example, a table value of 0
	 * with penalty 3 gives 2. eventType 4 instead returns the possibly lowered penalty, which can
	 * reach 3 and above.
	 */
	public final int computeOutcome(int method, int eventType, int playerIndex, int penalty) {
		int k = 0;
		int l = 0;
		// The caller's round 2 becomes penalty 3 here and always gives a random 0..2, whatever the
		// tables hold.
		if (eventType == 0 && penalty == 3) {
			int selectedIndex = midlet.worker.players[playerIndex].selectedMember();
			pendingMessage = lookupText(midlet.worker.players[playerIndex].members[selectedIndex].getKind());
			return Math.abs(random.nextInt() % 3);
		}
		if (eventType >= 0 && eventType <= 3) {
			if (method == 0) {
				byte formationType;
				if ((formationType = midlet.worker.players[playerIndex].formation) >= 0) {
					k = formations8[formationType][eventType];
				}
			} else if (method == 1) {
				// Clamping to 99 keeps trainingLevel / 10 within 0..9, the ten rows of bonusTable.
				// For example, 57 reads row 5.
				short trainingLevel;
				if ((trainingLevel = midlet.worker.players[playerIndex].trainingLevel) >= 100) {
					trainingLevel = 99;
				}
				if (trainingLevel >= 0) {
					k = bonusTable[trainingLevel / 10][eventType];
				}
			} else if (method == 2) {
				int selectedIndex;
				if ((selectedIndex = midlet.worker.players[playerIndex].selectedMember()) >= 0 && selectedIndex <= midlet.worker.players[playerIndex].memberCount) {
					pendingMessage = lookupText(midlet.worker.players[playerIndex].members[selectedIndex].getKind());
					int i = midlet.worker.players[playerIndex].members[selectedIndex].getCategory();
					if (i >= 0) {
						k = chanceTable[i][eventType];
					}
				}
			} else {
				k = Math.abs(random.nextInt() % 3);
			}
			l = k - penalty;
		}
		// This halves the chance of keeping the full penalty for trait 1, never going below 0.
		// Only the eventType 4 return sees the change, because l was already computed from the old
		// value.
		if (midlet.worker.players[playerIndex].profile.hasTrait(1) && Math.abs(random.nextInt() % 2) == 0 && --penalty < 0) {
			penalty = 0;
		}
		int mid;
		if (eventType == 4) {
			if (method == 2) {
				int selectedIndex = midlet.worker.players[playerIndex].selectedMember();
				pendingMessage = lookupText(midlet.worker.players[playerIndex].members[selectedIndex].getKind());
			}
			return Math.abs(0 - penalty);
		}
		if ((mid = Math.abs(l)) >= 3) {
			mid = 2;
		}
		return mid;
	}

	/**
	 * Only direction keys repeat, and only on devices that report repeat events. Each repeat
	 * counts as a fresh press.
	 */
	public final void keyRepeated(int cmd) {
		if (hasRepeatEvents() && (getGameAction(cmd) == Canvas.UP || getGameAction(cmd) == Canvas.DOWN ||
								  getGameAction(cmd) == Canvas.LEFT || getGameAction(cmd) == Canvas.RIGHT)) {
			keyPressed(cmd);
		}
	}

	private void startNewGame() {
		String teamName = "";
		for (int i = 0; i < 14; i++) {
			// Digit 0 maps to 'A'. Only a digit of -33 or lower gives a character that trim
			// strips, so the fallback name is used only when every character is blank.
			teamName = (new StringBuffer()).append(teamName).append((char)(codeDigits[i] + 65))
					   .toString();
		}
		if ((teamName = teamName.trim()).length() == 0) {
			teamName = midlet.worker.getTextById(224);
		}
		// These three flags are set before the profile copies buttonStates in init.
		buttonStates[pendingCount] = true;
		buttonStates[step] = true;
		buttonStates[lastStep] = true;
		busy = true;
		statusText2 = statusText;
		// serviceRepaints blocks until the progress text is drawn, so each slow step below starts
		// with its status already on screen.
		repaint();
		serviceRepaints();
		midlet.releaseMemory();
		statusText2 = (new StringBuffer()).append(statusText).append(midlet.worker.getTextById(225)).toString();
		repaint();
		serviceRepaints();
		midlet.worker.loadNews();
		statusText2 = (new StringBuffer()).append(statusText).append(midlet.worker.getTextById(226)).toString();
		repaint();
		serviceRepaints();
		selectedIndex = counter;
		midlet.worker.currentPlayer = selectedIndex;
		midlet.worker.messageArgs[1] = midlet.worker.players[selectedIndex].name;
		midlet.worker.messageArgs[4] = midlet.worker.players[selectedIndex].alias;
		midlet.worker.messageArgs[7] = midlet.worker.players[selectedIndex].profile.name;
		midlet.worker.messageArgs[0] = teamName;
		midlet.worker.players[selectedIndex].history.add(0, getText(107), "", 0, 0, -1);
		midlet.worker.drawUnitSprite(selectedIndex, true);
		midlet.worker.players[selectedIndex].profile.init(buttonStates, 50000, 10000, maxLevel2, teamName,
				selectedIndex, midlet.worker.players[selectedIndex].primaryTrait, midlet.worker.players[selectedIndex].secondaryTrait);
		// This must follow the currentPlayer assignment, since it copies that player's member ids.
		for (int i = 0; i < midlet.worker.players[midlet.worker.currentPlayer].memberCount; i++) {
			midlet.worker.rankExtras[i] = midlet.worker.players[midlet.worker.currentPlayer].members[i].id;
		}
		// The eight cards differ only in the fourth and fifth arguments.
		midlet.worker.cards[0] = new PlayerState(midlet.worker.lookupName(midlet.worker.getTextById(145), true), midlet.worker.lookupName(midlet.worker.getTextById(145), false), 45, 0, -1, 17, midlet.worker.getTextById(145), 0, 1, random, midlet.worker.turn2, -1, 80);
		midlet.worker.cards[1] = new PlayerState(midlet.worker.lookupName(midlet.worker.getTextById(145), true), midlet.worker.lookupName(midlet.worker.getTextById(145), false), 45, 1, 2, 17, midlet.worker.getTextById(145), 0, 1, random, midlet.worker.turn2, -1, 80);
		midlet.worker.cards[2] = new PlayerState(midlet.worker.lookupName(midlet.worker.getTextById(145), true), midlet.worker.lookupName(midlet.worker.getTextById(145), false), 45, 2, 5, 17, midlet.worker.getTextById(145), 0, 1, random, midlet.worker.turn2, -1, 80);
		midlet.worker.cards[3] = new PlayerState(midlet.worker.lookupName(midlet.worker.getTextById(145), true), midlet.worker.lookupName(midlet.worker.getTextById(145), false), 45, 3, 2, 17, midlet.worker.getTextById(145), 0, 1, random, midlet.worker.turn2, -1, 80);
		midlet.worker.cards[4] = new PlayerState(midlet.worker.lookupName(midlet.worker.getTextById(145), true), midlet.worker.lookupName(midlet.worker.getTextById(145), false), 45, 4, 5, 17, midlet.worker.getTextById(145), 0, 1, random, midlet.worker.turn2, -1, 80);
		midlet.worker.cards[5] = new PlayerState(midlet.worker.lookupName(midlet.worker.getTextById(145), true), midlet.worker.lookupName(midlet.worker.getTextById(145), false), 45, 5, 7, 17, midlet.worker.getTextById(145), 0, 1, random, midlet.worker.turn2, -1, 80);
		midlet.worker.cards[6] = new PlayerState(midlet.worker.lookupName(midlet.worker.getTextById(145), true), midlet.worker.lookupName(midlet.worker.getTextById(145), false), 45, 6, 5, 17, midlet.worker.getTextById(145), 0, 1, random, midlet.worker.turn2, -1, 80);
		midlet.worker.cards[7] = new PlayerState(midlet.worker.lookupName(midlet.worker.getTextById(145), true), midlet.worker.lookupName(midlet.worker.getTextById(145), false), 45, 7, 6, 17, midlet.worker.getTextById(145), 0, 1, random, midlet.worker.turn2, -1, 80);
		for (int i = 0; i < 20; i++) {
			if (midlet.worker.players[i].slotCount(1) > 9) {
				reorderLeftSlots(i);
			}
			if (midlet.worker.players[i].slotCount(2) > 9) {
				reorderRightSlots(i);
			}
		}
		boolean duplicate[] = new boolean[10];
		for (int i = 0; i < 10; i++) {
			duplicate[i] = false;
		}
		// drop entries whose id and price both repeat a later entry of the same rank
		for (int eachRankIndex = 0; eachRankIndex < 30; eachRankIndex++) {
			for (int j = 0; j < 10; j++) {
				duplicate[j] = false;
			}
			for (int j = 0; j < midlet.worker.ranks[eachRankIndex] - 1; j++) {
				for (int k = j + 1; k < midlet.worker.ranks[eachRankIndex]; k++) {
					if (midlet.worker.getTextByKeyString((new StringBuffer()).append("").append(midlet.worker.itemIds[eachRankIndex][j]).toString())
							.compareTo(midlet.worker.getTextByKeyString((new StringBuffer()).append("").append(midlet.worker.itemIds[eachRankIndex][k]).toString())) == 0 && midlet.worker.getTextByKeyString((new StringBuffer()).append("").append(midlet.worker.itemPrices[eachRankIndex][j]).toString())
							.compareTo(midlet.worker.getTextByKeyString((new StringBuffer()).append("").append(midlet.worker.itemPrices[eachRankIndex][k]).toString())) == 0) {
						duplicate[j] = true;
					}
				}
			}
			// After each removal the flags shift left to stay in step with the entries, and k is
			// stepped back so the same index is checked again.
			for (int k = 0; k < 10; k++) {
				if (duplicate[k]) {
					midlet.worker.removeSkill(eachRankIndex, k);
					for (int l = k; l < 9; l++) {
						duplicate[l] = duplicate[l + 1];
					}
					duplicate[9] = false;
					k--;
				}
			}
		}
		for (int i = 0; i < 20; i++) {
			if (midlet.worker.players[i].profile.hasTrait(5)) {
				midlet.worker.players[i].profile.popularity += 20;
			}
			if (midlet.worker.players[i].profile.hasTrait(0)) {
				midlet.worker.players[i].profile.reputation += 10;
				// Integer division: 50000 becomes 60000. Every trait bonus is applied once, here
				// at game start.
				midlet.worker.players[i].profile.funds += midlet.worker.players[i].profile.funds / 5;
			}
			if (midlet.worker.players[i].profile.hasTrait(3)) {
				midlet.worker.players[i].profile.popularity += 10;
				midlet.worker.players[i].profile.fitness += 10;
			}
			if (midlet.worker.players[i].profile.hasTrait(8)) {
				midlet.worker.players[i].profile.morale += 15;
				midlet.worker.players[i].profile.fitness += 15;
			}
			if (midlet.worker.players[i].profile.hasTrait(7)) {
				for (int j = 0; j < midlet.worker.players[i].memberCount; j++) {
					String skillName;
					if (!(skillName = midlet.worker.players[i].members[j].getTitle()).equals(midlet.worker.getTextById(174)) && !skillName.equals(midlet.worker.getTextById(145)) && !skillName.equals(midlet.worker.getTextById(175)) && !skillName.equals(midlet.worker.getTextById(227))) {
						midlet.worker.players[i].members[j].rating += 15;
					}
				}
			}
		}
		// Every team is prepared and reset. All but the chosen one are switched to computer
		// control.
		for (int i = 0; i < 20; i++) {
			midlet.worker.players[i].prepare();
			midlet.worker.players[i].reset(false);
			if (i != selectedIndex) {
				midlet.worker.players[i].setHumanControlled(false);
			}
		}
		statusText2 = midlet.worker.getTextById(228);
		repaint();
		serviceRepaints();
		// The weekly update runs only after all teams are set up, and the flags are cleared only
		// after it finishes.
		midlet.worker.processWeeklyUpdate();
		initSlots();
		firstRun = false;
		busy = false;
		paused = false;
		teamIndex = midlet.worker.currentPlayer;
		System.gc();
		midlet.display.setCurrent(this);
	}
}
