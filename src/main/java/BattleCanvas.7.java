import com.nokia.mid.ui.FullCanvas;

final class BattleCanvas extends FullCanvas {

    boolean ready = false;
    String label;
    byte[] cardTypes = new byte[11];
    byte[] altCodeBytes = new byte[11];
    /**
     * Indexed by side (0 or 1), slot, then field. Field 0 picks the entry in players[side].players
     * and field 2 holds the rating written by rateSide. Field 3 is the slot's group, and -1
     * excludes the slot from rating and from recordBestShot. Field 4 counts goals and field 5
     * second credits from attemptShot. Fields 6, 7 and 8 are counters that rateSide weights. Field
     * 9 is a type, -1 for none, and field 10 is the value attemptShot receives as shooter.
     */
    final int[][][] stats; // stats[side][slot][idx]
    int selectedIndex = -1;
    int lastIndex = -1;
    final Club[] players = new Club[2];
    final String[] sideNames = new String[2];
    final String[][] unitNames;
    String message = "";
    int minTime = -4;
    int timeLimit = 800;
    int level = 7;
    boolean showHints = true;
    boolean canSelect = true;
    boolean finished;
    boolean ended2;
    boolean showHints2 = true;
    int maxTime = 60;
    int barWidth = 25;
    int count;
    int lineLength;
    boolean brightMode;
    boolean aborted;
    int colour = 0xffcad6e3;
    String[] messageLines = new String[8];
    boolean moved;
    int messageDelay;
    int bonus;
    int combo;
    String currentMessage = " ";
    int morale = 50;
    int opponentClass;
    int forcedSide;
    String hint;
    int slotCount;
    final GameCanvas game;
    int cursorRow = 0;
    int cursorSide = 0;
    public int countdown;
    public boolean canUndo = true;
    String playerName;
    final int[] actionsTaken = new int[2];
    final int[] counterE = new int[2];
    final int[][] gridE = new int[2][5];
    final int[][] gridF = new int[2][5];
    final int[] armyStrength = new int[2];
    /**
     * Score difference of side 0 minus side 1, refreshed after each counted goal. The comment
     * methods read it from side 0's point of view.
     */
    int accum;
    public int currentSide = 0;

    /**
     * Runs the ticks from startTick up to 89. When scored is false, the result is also written
     * into the season tables, with side 0 as players[selectedIndex] and side 1 as
     * players[lastIndex].
     */
    public final void simulateMatch(int startTick, boolean scored) {
        int halftimeStrength0 = 0;
        int halftimeStrength1 = 0;
        countdown = startTick;
        int chanceRoll;

        while (countdown < 90) {
            // The halftime snapshot is taken only if tick 45 is reached, so a startTick above 45
            // leaves the halftime score at 0-0 and canUndo unchanged.
            if (countdown == 45) {
                canUndo = false;
                halftimeStrength0 = armyStrength[0];
                halftimeStrength1 = armyStrength[1];
                playerName = new StringBuffer().append("").append(halftimeStrength0).append("-").append(halftimeStrength1).toString();
            }
            // Between ticks 45 and 65 each side has a 1 in 15 chance on every fifth tick, and
            // after 65 a 1 in 5 chance. actionsTaken caps this at two per side, and side 1 is only
            // tried when side 0's roll misses.
            if (countdown % 5 == 0) { //every fifth tick
                if (countdown >= 45 && countdown <= 65) {
                    if ((chanceRoll = randomBelow(15)) == 0 && actionsTaken[0] < 2) {
                        rateSide(0, scored);
                        updateStatus(0);
                    } else if (chanceRoll == 1 && actionsTaken[1] < 2) {
                        rateSide(1, scored);
                        updateStatus(1);
                    }
                } else if (countdown > 65) {
                    if ((chanceRoll = randomBelow(5)) == 0 && actionsTaken[0] < 2) {
                        rateSide(0, scored);
                        updateStatus(0);
                    } else if (chanceRoll == 1 && actionsTaken[1] < 2) {
                        rateSide(1, scored);
                        updateStatus(1);
                    }
                }
            }
            //generate random events
            int duel = randomBelow(6);
            int sideIdx;
            int forwardIdx;

            switch (duel) {
                case 0: {
                    boolean contested;
                    // A lost contest, when resolveContest returns false, lets side 1 shoot with a
                    // group 3 card at gridF[0][0]. A won contest gives a 1 in 10 chance to add to
                    // field 6 of a side 0 group 1 card.
                    if (contested = !resolveContest(gridF[0][1], gridF[1][3], 1, players[0].strategy, players[1].strategy)) {
                        if ((sideIdx = pickRandomCard(1, 3, -1)) != -1) attemptShot(stats[1][sideIdx][10], gridF[0][0], 1);
                    } else {
                        if (randomBelow(10) == 0 && (forwardIdx = pickRandomCard(0, 1, -1)) != -1) stats[0][forwardIdx][6]++;
                    }
                }
                break;

                case 1: {
                    boolean contested;
                    if (contested = !resolveContest(gridF[0][2], gridF[1][2], 1, players[0].strategy, players[1].strategy)) {
                        if (randomBelow(10) == 0 && (sideIdx = pickRandomCard(1, 2, -1)) != -1) attemptShot(stats[1][sideIdx][10], gridF[0][0], 1);
                    } else {
                        if (randomBelow(10) == 0 && (forwardIdx = pickRandomCard(0, 2, -1)) != -1) attemptShot(stats[0][forwardIdx][10], gridF[1][0], 0);
                    }
                }
                break;

                case 2: {
                    boolean contested;
                    if (contested = !resolveContest(gridF[1][1], gridF[0][3], 1, players[1].strategy, players[0].strategy)) {
                        if ((forwardIdx = pickRandomCard(0, 3, -1)) != -1) attemptShot(stats[0][forwardIdx][10], gridF[1][0], 0);
                    } else {
                        if (randomBelow(10) == 0 && (sideIdx = pickRandomCard(1, 1, -1)) != -1) stats[1][sideIdx][6]++;
                    }
                }
                break;
            }

            // A value of 2 means no incident this tick, so each side faces a 1 in 3 chance of a
            // rollIncident check.
            sideIdx = randomBelow(3);
            if (sideIdx < 2) {
                int roll;
                if ((roll = rollIncident(players[sideIdx].aggression, players[sideIdx].discipline)) != -1) {
                    int card = pickRandomCard(sideIdx, -1, -1);
                    if (card != -1) {
                        if (roll == 9) {
                            // A card can only be chosen if its side still has one to pick;
                            // pickRandomCard returns -1 otherwise, and the incident is then
                            // dropped.
                            reportOutcome(sideIdx, card, 9);
                        } else if (roll >= 2 && roll <= 3) {
                            // Half of these rolls add to field 7. checkTriple runs only after that
                            // increment.
                            if (randomBelow(2) != 0) {
                                stats[sideIdx][card][7]++;
                                checkTriple(sideIdx, card);
                            }
                        } else if (roll == 4 || roll == 14) {
                            currentSide = sideIdx;
                            messageLines[1] = unitNames[sideIdx][card];
                            currentMessage = lookupText(226);
                            currentMessage = new StringBuffer().append(unitNames[sideIdx][card]).append(game.midlet.gameState.getTextById(477)).toString();
                            refreshScreen(messageDelay);
                            recordCapture(sideIdx, card, 3);
                        }
                    }
                }
            }
            countdown++;
        }

        // Win gives 3 cupStage, draw 1 each. Ratings are recomputed after the result is stored,
        // and then applyRound runs for each side.
        if (!scored) {
            if (armyStrength[0] > armyStrength[1]) {
                game.midlet.gameState.players[selectedIndex].cupStage += 3;
            } else if (armyStrength[1] > armyStrength[0]) {
                game.midlet.gameState.players[lastIndex].cupStage += 3;
            } else {
                game.midlet.gameState.players[selectedIndex].cupStage += 1;
                game.midlet.gameState.players[lastIndex].cupStage += 1;
            }
            game.midlet.gameState.players[selectedIndex].recordResult(armyStrength[0], armyStrength[1]);
            game.midlet.gameState.players[lastIndex].recordResult(armyStrength[1], armyStrength[0]);
            game.midlet.gameState.players[selectedIndex].luck.recordComparison(armyStrength[0], armyStrength[1]);
            game.midlet.gameState.players[lastIndex].luck.recordComparison(armyStrength[1], armyStrength[0]);
            int stage = game.midlet.gameState.stage;
            // The goal counts are narrowed to bytes. The stage is stored 1-based and passed
            // 0-based.
            game.midlet.gameState.setTileBytes(stage - 1, selectedIndex, (byte) armyStrength[0], (byte) armyStrength[1]);
            rateSide(0, scored);
            rateSide(1, scored);
            applyRound(0);
            applyRound(1);
        } else {
            rateSide(0, scored);
            rateSide(1, scored);
        }

    }

    /**
     * A shot counts only if the shooter wins the contest and the side has fewer than 6 goals, so
     * no side ever passes 6.
     */
    public final void attemptShot(int shooter, int target, int side) {
        int blocked = 0;
        int otherSide = opponentOf(side);
        if (resolveContest(shooter, target, 8, players[side].strategy, players[otherSide].strategy)) {
            if (armyStrength[side] < 6) {
                int roll;
                int cardA, cardB;
                // Scorer group odds are 10% group 1, 30% group 2 and 60% group 3.
                if ((roll = randomBelow(10)) == 0) {
                    cardA = pickRandomCard(side, 1, -1);
                } else if (roll >= 1 && roll < 4) {
                    cardA = pickRandomCard(side, 2, -1);
                } else {
                    cardA = pickRandomCard(side, 3, -1);
                }
                // Second-credit odds are 10% group 1, 60% group 2 and 30% group 3. The credit is
                // given only when this card differs from the scorer.
                if ((roll = randomBelow(10)) == 0) {
                    cardB = pickRandomCard(side, 1, -1);
                } else if (roll >= 1 && roll < 7) {
                    cardB = pickRandomCard(side, 2, -1);
                } else {
                    cardB = pickRandomCard(side, 3, -1);
                }
                if (cardA != -1) {
                    if (cardB != cardA && cardB != -1) stats[side][cardB][5]++;
                    // In 1 in 15 shots a longer sequence runs. A quarter of those are blocked: the
                    // scorer loses 120 rating and no goal is counted. The rest add 90 rating and
                    // go on to count the goal.
                    int defender = randomBelow(15);
                    if (defender == 0) {
                        messageLines[0] = sideNames[side];
                        messageLines[1] = unitNames[side][cardA];
                        this.currentSide = side;
                        currentMessage = lookupText(227);
                        refreshScreen(messageDelay);
                        if (randomBelow(4) == 0) {
                            blocked = 1;
                            currentMessage = lookupText(228);
                            stats[side][cardA][2] -= 120;
                        } else {
                            currentMessage = lookupText(229);
                            stats[side][cardA][2] += 90;
                        }
                        refreshScreen(messageDelay);
                    } else {
                        messageLines[0] = sideNames[side];
                        messageLines[1] = unitNames[side][cardA];
                        int stat = randomBelow(4);
                        this.currentSide = side;
                        // One of four consecutive texts, 230 to 233.
                        currentMessage = lookupText((230 + stat));
                        refreshScreen(messageDelay);
                    }
                    moved = false;
                    if (blocked == 0) {
                        armyStrength[side]++;
                        stats[side][cardA][4]++;
                        // With 2 goals for side 0 and 3 for side 1, accum becomes -1.
                        accum = armyStrength[0] - armyStrength[1];
                    }
                }
            }
        }
    }

    public final void announceLineup() {
        moved = false;
        currentSide = 0;
        int roll2;
        int stadiumTile;
        stadiumTile = game.midlet.gameState.setStage(18);
        currentMessage = new StringBuffer().append(game.midlet.gameState.getTextById(478)).append(game.midlet.gameState.nameList[stadiumTile + combo]).append(".").toString();
        refreshScreen(messageDelay + 1);
        if (randomBelow(2) == 0) {
            int introMood = randomBelow(3);
            messageLines[4] = players[0].city;
            messageLines[0] = sideNames[0];
            currentSide = 0;
            // Each opponentClass owns three consecutive texts, so class 2 uses 240 to 242.
            currentMessage = lookupText(234 + opponentClass * 3 + introMood);
            refreshScreen(messageDelay);
        }
        roll2 = randomBelow(2);
        if (players[1].strategy == 0 && players[0].strategy == 0) {
            currentMessage = lookupText(249);
        } else if (!(players[1].strategy == 0) && !(players[0].strategy == 0)) {
            if (players[1].strategy == 5 && players[0].strategy == 5) {
                currentMessage = lookupText(252);
            }
        } else {
            currentMessage = lookupText(250 + roll2);
        }
        refreshScreen(messageDelay);
        if (players[0].played == 0 && players[1].played == 0) {
            currentMessage = lookupText(253);
            refreshScreen(messageDelay);
        }
        for (int idx = 0; idx < 2; idx++) {
            currentSide = idx;
            if (players[idx].formScore(true) > 10 && players[idx].played > 4) {
                messageLines[0] = sideNames[idx];
                currentMessage = lookupText(254);
                refreshScreen(messageDelay);
            }
        }
        for (int idx = 0; idx < 2; idx++) {
            currentSide = idx;
            if (players[idx].formScore(true) < 5 && players[idx].played > 4) {
                messageLines[0] = sideNames[idx];
                currentMessage = lookupText(255);
                refreshScreen(messageDelay);
            }
        }

        if (randomBelow(2) == 0) {
            for (int idx = 0; idx < 2; idx++) {
                currentSide = idx;
                messageLines[0] = sideNames[idx];
                // Place bands are 2 to 5, 6 to 11 and 12 to 16, each with more than 4 played. A
                // place above 17 needs more than 5 played.
                if (players[idx].place < 6 && players[idx].place > 1 && players[idx].played > 4) {
                    currentMessage = lookupText(256);
                } else if (players[idx].place >= 6 && players[idx].place < 12 && players[idx].played > 4) {
                    currentMessage = lookupText(257);
                } else if (players[idx].place >= 12 && players[idx].place < 17 && players[idx].played > 4) {
                    currentMessage = lookupText(258);
                } else if (players[idx].place > 17 && players[idx].played > 5) {
                    currentMessage = lookupText(259);
                }
            }
            refreshScreen(messageDelay);
        }

        if (randomBelow(2) == 0) {
            for (int idx = 0; idx < 2; idx++) {
                messageLines[0] = sideNames[idx];
                messageLines[3] = players[idx].luck.name;
                currentSide = idx;
                if (players[idx].luck.statA < 30) {
                    currentMessage = lookupText(260);
                    refreshScreen(messageDelay);
                }
                if (players[idx].luck.proficiency < 30) {
                    currentMessage = lookupText(261);
                    refreshScreen(messageDelay);
                }
            }
        }
        if (randomBelow(2) == 0) {
            int roll3;
            roll3 = randomBelow(2);
            // The slot is drawn from 0 to 10, which relies on every side having 11 slots filled in
            // stats.
            int roll4 = randomBelow(11);
            if (players[roll3].players[stats[roll3][roll4][0]].getAverageScore() < 40 && players[0].played > 3) {
                currentSide = roll3;
                messageLines[1] = unitNames[roll3][roll4];
                currentMessage = lookupText(262);
                refreshScreen(messageDelay);
            } else if (players[roll3].players[stats[roll3][roll4][0]].getAverageScore() > 80 && players[0].played > 3) {
                currentSide = roll3;
                messageLines[1] = unitNames[roll3][roll4];
                messageLines[0] = sideNames[roll3];
                currentMessage = lookupText(263);
                refreshScreen(messageDelay);
            }
        }
    }

    /**
     * tactic 0 to 2 gives -value/4, so a value of 40 gives -10. 3 to 4 gives -value/5, 5 and 6
     * give 0, 7 gives value/10, 8 gives value/5 and 9 gives value/4. Any other tactic gives 0.
     */
    public final int tacticBonus(int tactic, int value) {
        if (tactic >= 0 && tactic <= 2) return -value / 4;
        else if (tactic >= 3 && tactic <= 4) return -value / 5;
        else if (tactic >= 5 && tactic <= 6) return 0;
        else if (tactic == 7) return (value) / 10;
        else if (tactic == 8) return (value) / 5;
        else if (tactic == 9) return (value) / 4;
        return 0;
    }

    /**
     * Slots whose field 9 is -1 are skipped. Type states other than 0, 1 or 2 leave field 10
     * unchanged.
     */
    public final void decayStamina(int side) {
        short roll = 0;
        int type = 0;
        for (int idx = 0; idx < slotCount; idx++) {
            if ((type = stats[side][idx][9]) != -1) {
                roll = players[side].players[stats[side][idx][0]].getTypeState(type);
                if (roll == 0) {
                    stats[side][idx][10] -= 90;
                } else if (roll == 1) {
                    stats[side][idx][10] -= 40;
                } else if (roll == 2) {
                    stats[side][idx][10] -= 10;
                }
            }
        }
    }

    /**
     * Each kind of comment is picked 1 in 4. Each then has its own odds: score 10 in 15, coach 2
     * in 20, striker 2 in 25 and incident 1 in 400.
     */
    public final void commentOnEvent() {
        int type = 0;
        if ((type = randomBelow(4)) == 0) {
            commentOnScore();
        } else if (type == 1) {
            commentOnCoach();
        } else if (type == 2) {
            commentOnStriker();
        } else if (type == 3) {
            commentOnIncident();
        }
    }

    public final void commentOnScore() {
        int type;
        if ((type = randomBelow(15)) < 10) {
            currentSide = 0;
            // Seven consecutive texts cover behind by more than 2, -2, -1, level, 1, 2 and ahead
            // by more than 2.
            if (accum < -2) {
                currentMessage = lookupText(264);
            } else if (accum == -2) {
                currentMessage = lookupText(265);
            } else if (accum == -1) {
                currentMessage = lookupText(266);
            } else if (accum == 0) {
                currentMessage = lookupText(267);
            } else if (accum == 1) {
                currentMessage = lookupText(268);
            } else if (accum == 2) {
                currentMessage = lookupText(269);
            } else if (accum > 2) {
                currentMessage = lookupText(270);
            }
            refreshScreen(messageDelay);
        }
    }

    public final void commentOnCoach() {
        int type;
        if ((type = randomBelow(20)) < 2) {
            int side;
            // The comment is about the side other than forcedSide, and any non-zero forcedSide
            // selects side 0.
            if (forcedSide == 0) {
                side = 1;
            } else {
                side = 0;
            }
            messageLines[3] = players[side].luck.name;
            currentSide = side;
            if (accum < -2) {
                currentMessage = lookupText(271);
            } else if (accum == -2) {
                currentMessage = lookupText(272);
            } else if (accum == -1) {
                currentMessage = lookupText(273);
            } else if (accum == 0) {
                currentMessage = lookupText(274);
            } else if (accum == 1) {
                currentMessage = lookupText(275);
            } else if (accum == 2) {
                currentMessage = lookupText(276);
            } else if (accum > 2) {
                currentMessage = lookupText(277);
            }
            refreshScreen(messageDelay);
        }
    }

    public final void commentOnStriker() {
        int type;
        if ((type = randomBelow(25)) < 2) {
            int side;
            if (forcedSide == 0) {
                side = 1;
            } else {
                side = 0;
            }
            messageLines[5] = players[side].coach;
            currentSide = side;
            if (accum < -2) {
                currentMessage = lookupText(278);
            } else if (accum == -2) {
                currentMessage = lookupText(279);
            } else if (accum == -1) {
                currentMessage = lookupText(280);
            } else if (accum == 0) {
                currentMessage = lookupText(281);
            } else if (accum == 1) {
                currentMessage = lookupText(282);
            } else if (accum == 2) {
                currentMessage = lookupText(283);
            } else if (accum > 2) {
                currentMessage = lookupText(284);
            }
            refreshScreen(messageDelay);
        }
    }

    public final void commentOnIncident() {
        int type = randomBelow(400);

        currentSide = 0;
        if (type == 0) {
            if ((type = randomBelow(8)) == 0) {
                currentMessage = lookupText(285);
                refreshScreen(messageDelay);
                currentMessage = lookupText(286);
                refreshScreen(messageDelay);
                currentMessage = lookupText(287);
                refreshScreen(messageDelay);
            } else if (type == 1) {
                currentMessage = lookupText(288);
                refreshScreen(messageDelay);
                currentMessage = lookupText(289);
                refreshScreen(messageDelay);
                currentMessage = lookupText(290);
                refreshScreen(messageDelay);
            } else if (type == 2) {
                // This case shows text only when finished is set. ended2 stays true while the
                // first two of its messages are on screen.
                if (finished) {

                    ended2 = true;
                    currentMessage = lookupText(291);
                    refreshScreen(messageDelay + 1);
                    currentMessage = lookupText(292);
                    refreshScreen(messageDelay + 2);
                    ended2 = false;
                    currentMessage = lookupText(293);
                    refreshScreen(messageDelay + 1);
                }
            } else if (type == 3) {
                currentMessage = lookupText(294);
                refreshScreen(messageDelay);
            } else if (type == 4) {
                currentMessage = lookupText(295);
                refreshScreen(messageDelay);
            } else if (type == 5) {
                currentMessage = lookupText(296);
                refreshScreen(messageDelay);
            } else if (type == 6) {
                if (bonus == 12) {
                    currentMessage = lookupText(297);
                    refreshScreen(messageDelay);
                }
            } else if (type == 7) {
                currentMessage = lookupText(298);
                refreshScreen(messageDelay);
                currentMessage = lookupText(299);
                refreshScreen(messageDelay);
                currentMessage = lookupText(300);
                refreshScreen(messageDelay);
                currentMessage = lookupText(301);
                refreshScreen(messageDelay);
            }
        }
    }

    /**
     * Only a strictly higher rating replaces the current best, so ties keep the earlier side and
     * slot. If no eligible rating is above 0, slot 0 of side 0 is credited.
     */
    public final void recordBestShot() {
        int bestScore = 0;
        int idx = 0;
        int slot = 0;
        int side = 0;
        for (int sideIdx = 0; sideIdx < 2; sideIdx++) {
            for (int slotIdx = 0; slotIdx < slotCount; slotIdx++) {
                if (stats[sideIdx][slotIdx][3] != -1 && stats[sideIdx][slotIdx][2] > bestScore) {
                    idx = sideIdx;
                    slot = slotIdx;
                    bestScore = stats[sideIdx][slotIdx][2];
                    side = sideIdx;
                }
            }
        }
        players[idx].players[stats[idx][slot][0]].bonusFlag++;
        players[idx].players[stats[idx][slot][0]].mood++;
        cursorRow = slot;
        cursorSide = side;
    }

    /**
     * When scored is true only group 0 slots are rated; otherwise groups 0 to 3 are. A roll of 600
     * with one goal while leading gives 600 + 180 + 125 = 905. The result has a floor of 200, and
     * totals above 1001 are set to 1000.
     */
    public final void rateSide(int side, boolean scored) {
        int maxSlot = 0;
        int otherSide = opponentOf(side);
        int base = 0;
        int armyTerm = 0;
        if (scored) maxSlot = 0;
        else maxSlot = 3;
        for (int idx = 0; idx < slotCount; idx++) {
            if (stats[side][idx][3] >= 0 && stats[side][idx][3] <= maxSlot) {
                base = randomBelow(150) + 550;
                base += -75 * stats[side][idx][7];
                base += -40 * stats[side][idx][8];
                if (stats[side][idx][3] == 1) {
                    base += -150;
                }
                base += 180 * stats[side][idx][4];
                base += 125 * stats[side][idx][5];
                base += 50 * stats[side][idx][6];
                if (armyStrength[side] > armyStrength[otherSide]) armyTerm = 125;
                else if (armyStrength[side] == armyStrength[otherSide]) armyTerm = 50;
                base += armyTerm;
                if (base > 1001) base = 1000;
                if (base < 200) base = 200;
                stats[side][idx][2] = base;
            }
        }
    }

    /**
     * morale stays within 1 to 99, so 95 + 10 gives 99 and 3 - 10 gives 1.
     */
    public final void adjustMorale(int delta) {
        morale += delta;
        if (morale >= 100) {
            morale = 99;
        } else if (morale <= 0) {
            morale = 1;
        }
    }

    public final void pickFormation() {
        int variant = randomBelow(4);
        // Each bonus value owns four entries, so bonus must be at least 1. A bonus of 3 reads
        // entries 8 to 11.
        combo = pieceCodes[(bonus - 1) * 4 + variant];
    }

    public final void setupTactics() {
        int roll1 = 0;
        int roll2 = 0;

        // aborted is set 70% of the time for combos 0 and 1, 90% for 2, 50% for 3 and 30% for 4.
        // Combos 5 to 7 never set it and leave lineLength and brightMode as they were. Any other
        // combo changes nothing.
        if (combo == 0) {
            if ((roll1 = randomBelow(10)) < 7) {
                aborted = true;
            } else {
                aborted = false;
            }
            brightMode = true;
            if ((roll2 = randomBelow(10)) < 2) {
                lineLength = 3;
            } else if (roll2 >= 2 && roll2 < 4) {
                lineLength = 2;
            } else if (roll2 >= 4 && roll2 < 6) {
                lineLength = 1;
            } else {
                lineLength = 0;
            }
            colour = 0xffdadada;
        } else if (combo == 1) {
            if ((roll1 = randomBelow(10)) < 7) {
                aborted = true;
            } else {
                aborted = false;
            }
            brightMode = false;
            // Combo 1 reverses the usual spread, so lineLength is 3 40% of the time and never 0.
            if ((roll2 = randomBelow(10)) < 2) {
                lineLength = 1;
            } else if (roll2 >= 2 && roll2 < 4) {
                lineLength = 2;
            } else if (roll2 >= 4 && roll2 < 6) {
                lineLength = 2;
            } else {
                lineLength = 3;
            }
            colour = 0xffaeaeae;
        } else if (combo == 2) {
            if ((roll1 = randomBelow(10)) < 9) {
                aborted = true;
            } else {
                aborted = false;
            }
            brightMode = false;
            if ((roll2 = randomBelow(10)) < 2) {
                lineLength = 3;
            } else if (roll2 >= 2 && roll2 < 4) {
                lineLength = 2;
            } else if (roll2 >= 4 && roll2 < 6) {
                lineLength = 1;
            } else {
                lineLength = 0;
            }
            colour = 0xffaeaeae;
        } else if (combo == 3) {
            if ((roll1 = randomBelow(10)) < 5) {
                aborted = true;
            } else {
                aborted = false;
            }
            brightMode = false;
            if ((roll2 = randomBelow(10)) < 2) {
                lineLength = 3;
            } else if (roll2 >= 2 && roll2 < 4) {
                lineLength = 2;
            } else if (roll2 >= 4 && roll2 < 6) {
                lineLength = 1;
            } else {
                lineLength = 0;
            }
            colour = 0xffcccccc;
        } else if (combo == 4) {
            if ((roll1 = randomBelow(10)) < 3) {
                aborted = true;
            } else {
                aborted = false;
            }
            brightMode = false;
            if ((roll2 = randomBelow(10)) < 2) {
                lineLength = 3;
            } else if (roll2 >= 2 && roll2 < 4) {
                lineLength = 2;
            } else if (roll2 >= 4 && roll2 < 6) {
                lineLength = 1;
            } else {
                lineLength = 0;
            }
            colour = 0xffcccccc;
        } else if (combo == 5) {
            aborted = false;
            colour = 0xffd8d8d8;
        } else if (combo == 6) {
            aborted = false;
            colour = 0xffdfdfff;
        } else if (combo == 7) {
            aborted = false;
            colour = 0xffd5d5ff;
        }

    }

    public final void applyTacticModifier(int side) {
        int mood = counterE[side];
        int dodge = 0;
        count = 1 + randomBelow(2);
        // The shift depends on both combo and counterE[side]. A mood not listed for the current
        // combo gives no shift.
        if (combo == 0) {
            if (mood == 0 || mood == 2 || mood == 5 || mood == 7) dodge = -8;
            else if (mood == 6 || mood == 8) dodge = 8;
            else dodge = 0;
        } else if (combo == 1) {
            if (mood == 0 || mood == 2 || mood == 5 || mood == 3) dodge = -8;
            else if (mood == 6 || mood == 8) dodge = 8;
            else dodge = 0;
        } else if (combo == 2) {
            if (mood == 0 || mood == 2 || mood == 7 || mood == 3) dodge = -8;
            else if (mood == 8) dodge = 8;
            else dodge = 0;
        } else if (combo == 3) {
            if (mood == 0 || mood == 1 || mood == 9) dodge = 8;
            else if (mood == 8) dodge = -8;
            else dodge = 0;
        } else if (combo == 4) {
            if (mood == 1 || mood == 9 || mood == 4 || mood == 7) dodge = 8;
            else if (mood == 8) dodge = -8;
            else dodge = 0;
        } else if (combo == 5) {
            if (mood == 1 || mood == 2 || mood == 7 || mood == 4) dodge = 8;
            else if (mood == 8) dodge = -8;
            else dodge = 0;
        } else if (combo == 6) {
            if (mood == 2 || mood == 7 || mood == 5) dodge = 8;
            else if (mood == 4) dodge = -8;
            else dodge = 0;
        } else if (combo == 7) {
            if (mood == 1 || mood == 6 || mood == 9 || mood == 4) dodge = -8;
            else if (mood == 8 || mood == 3) dodge = 8;
            else dodge = 0;
        }

        // Only the first four of the five gridE entries move.
        for (int idx = 0; idx < 4; idx++) {
            gridE[side][idx] += dodge;
        }
    }

    /**
     * A hint starting with "|" is split at commas. Each part is shown in turn, and hint is rebuilt
     * with a leading "|" so the next pass sees the same form. A hint without the prefix is shown
     * whole, once. hint is always left empty afterwards.
     */
    final void printQueuedLines() { //prints one comma-separated line after the other
        int cut;
        boolean done;

        moved = false;
        done = false;
        do {
            if (hint.substring(0, 1).compareTo("|") == 0) {
                for (cut = 0; cut < hint.length(); cut++) {
                    if (hint.substring(cut, cut + 1).compareTo(",") == 0) {
                        currentMessage = hint.substring(1, cut);
                        hint = new StringBuffer().append("|").append(hint.substring(cut + 1, hint.length())).toString();
                        // Setting cut past any length ends the inner loop after the first comma,
                        // so one part is handled per screen refresh.
                        cut = 1000;
                    } else if (cut == hint.length() - 1) {
                        currentMessage = hint.substring(1, cut);
                        done = true;
                    }
                }
            } else { //only one
                currentMessage = hint;
                done = true;
            }
            refreshScreen(messageDelay + 1);
        } while (!done);
        hint = "";
    }

}
