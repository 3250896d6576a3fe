import com.nokia.mid.ui.FullCanvas;

final class BattleCanvas extends FullCanvas {
    boolean ready = false;
    String label;
    byte[]    dealtCount   = new byte[2];
    boolean[] enabledSlots = new boolean[8];
    byte[]    cardTypes    = new byte[11];
    byte[]    altCodeBytes  = new byte[11];
    boolean[][] actionUsed   = new boolean[2][3];
    /**
     * Indexed [side][unit][column]. Column 2 changes with nearly every outcome, column 10 is the
     * unit's strength in resolveContest, and column 0 indexes the club roster. Only units whose
     * column 3 is 0 are counted or boosted.
     */
    final int[][][] stats;
    int selectedIndex = -1;
    int lastIndex     = -1;
    final Club players[] = new Club[2];
    final String sideNames[] = new String[2];
    final String unitNames[][];
    boolean showHints = true;
    boolean ended2;
    boolean showHints2 = true;
    int maxTime = 60;
    int barWidth = 25;
    String messageLines[] = new String[8];
    int sideAMoves;
    int roundCount;
    int messageDelay;
    String currentMessage = " ";
    int morale = 50;
    int defeatCount;
    int hitsB;
    int attacksA;
    int attacksB;
    int leftLosses;
    int playerTwoSaves;
    int slotCount;
    final GameCanvas game;
    public int countdown;
    String leftHistory;
    String logB;
    /**
     * Per-side defense values: column 0 is read by performCombat, column 1 by performRetreat and
     * column 2 by performDefense.
     */
    final int gridF[][] = new int[2][5];
    /**
     * Index of the unit to credit when a move chain ends in a success, or -1 for none.
     */
    final int bestRow[] = new int[2];
    /**
     * Successes per side; announceLeader and accum work from the difference.
     */
    final int armyStrength[] = new int[2];
    int accum;
    public int currentSide = 0;

    /**
     * Scans only the first slotCount units; with slotCount 0 the result is 0.
     */
    public final int countUnits(int side, int type, int triState) {
        int count = 0;
        for(int u = 0; u < slotCount; u++) {
            if(stats[side][u][triState] == type && stats[side][u][3] == 0)
                count++;
        }
        return count;
    }

    /**
     * Four outcomes. 0 costs the attacker 25 and moves play to an opposing unit through
     * performRetreat. 1 passes to a same-side helper, who gains 25, through performDefense. 2
     * continues with the attacker through performDefense if pickRandomCard finds an opposing unit
     * for 3. 3 costs 25 and ends.
     */
    public final void performAttack(int attSide, int attackerIdx) {
        int opposingSide = opponentOf(attSide);
        int roll = randomBelow(4);
        messageLines[1] = unitNames[attSide][attackerIdx];

        if(roll == 0) {
            randomBelow(2);
            int victim;
            if((victim = pickRandomCard(opposingSide, 3, -1)) >= 0) {
                messageLines[2] = unitNames[opposingSide][victim];
                stats[attSide][attackerIdx][2] -= 25;
                currentSide = opposingSide;
                // nextInt() % 2 lies in -1..1, so Math.abs gives 0 or 1 and the text is 41 or 42.
                // The same pattern with % n picks among n texts throughout.
                currentMessage = lookupText(41 + Math.abs(game.random.nextInt() % 2));
                refreshScreen(messageDelay);
                performRetreat(opposingSide, victim);
            } else {
                currentSide = attSide;
                currentMessage = lookupText(43);
                refreshScreen(messageDelay);
            }
        } else if(roll == 1) {
            int helper = pickRandomCard(attSide, 2, -1);
            currentSide = attSide;
            if(helper >= 0) {
                stats[attSide][attackerIdx][2] += 25;
                int j = randomBelow(5);
                messageLines[2] = unitNames[attSide][helper];
                if(j == 0)
                    currentMessage = lookupText(44);
                else if(j == 1)
                    currentMessage = lookupText(45);
                else
                    currentMessage = lookupText(46);
                refreshScreen(messageDelay);
                performDefense(attSide, helper);
            } else {
                currentMessage = lookupText(47);
                refreshScreen(messageDelay);
            }
        } else if(roll == 2) {
            int j = randomBelow(2);
            int kickVictim = pickRandomCard(opposingSide, 3, -1);
            currentSide = attSide;
            if(kickVictim >= 0) {
                messageLines[0] = players[opposingSide].clubName;
                currentMessage = lookupText(48 + j);
                refreshScreen(messageDelay);
                performDefense(attSide, attackerIdx);
            } else {
                currentMessage = lookupText(50);
                refreshScreen(messageDelay);
            }
        } else {
            currentSide = attSide;
            stats[attSide][attackerIdx][2] -= 25;
            int m = randomBelow(5);
            if(m == 0)
                currentMessage = lookupText(51);
            else if(m == 1)
                currentMessage = lookupText(52);
            else
                currentMessage = lookupText(53);
            refreshScreen(messageDelay);
        }
    }

    /**
     * These methods call one another, and performDefense also calls itself with a teammate, so the
     * depth of one exchange is bounded only by the odds of each contest.
     */
    public final void performDefense(int defSide, int defenderIdx) {
        int attSide = opponentOf(defSide);
        int defenderAction = randomBelow(3);
        int k = randomBelow(5);
        messageLines[0] = players[attSide].clubName;
        messageLines[1] = unitNames[defSide][defenderIdx];
        currentSide = defSide;
        if(defenderAction == 0) {
            if(k == 0)
                currentMessage = lookupText(54);
            else if(k == 1)
                currentMessage = lookupText(55);
            else
                currentMessage = lookupText(56);
            refreshScreen(messageDelay);
            bestRow[defSide] = -1;
        } else if(defenderAction == 1) {
            currentMessage = lookupText(57 + Math.abs(game.random.nextInt() % 3));
            refreshScreen(messageDelay);
        } else {
            currentMessage = lookupText(60 + Math.abs(game.random.nextInt() % 3));
            refreshScreen(messageDelay);
        }
        // The defender's column 10 is pitted against the attacking side's gridF column 2 with
        // weight 1.
        boolean resMovement = resolveContest(stats[defSide][defenderIdx][10], gridF[attSide][2], 1, players[defSide].strategy, players[attSide].strategy);
        int k2 = randomBelow(5);
        // On a lost contest, actions 0 and 1 end with a single text, while action 2 picks its text
        // by k2; every path clears bestRow.
        if(!resMovement) {
            currentSide = attSide;
            if(defenderAction == 0 || defenderAction == 1) {
                currentSide = defSide;
                currentMessage = lookupText(63 + Math.abs(game.random.nextInt() % 3));
                refreshScreen(messageDelay);
                bestRow[defSide] = -1;
            } else {
                boolean resExperience;
                if(k2 == 0) {
                    currentMessage = lookupText(63);
                } else if(k2 == 1) {
                    currentMessage = lookupText(66);
                } else {
                    resExperience = randomBelow(2) == 0;
                    if(resExperience) {
                        int ct2;
                        if((ct2 = pickRandomCard(defSide, 3, -1)) >= 0) {
                            messageLines[2] = unitNames[defSide][ct2];
                            currentSide = defSide;
                            randomBelow(3);
                            currentMessage = lookupText(67 + Math.abs(game.random.nextInt() % 3));
                        }
                    } else {
                        currentMessage = lookupText(70);
                    }
                }
                refreshScreen(messageDelay);
                bestRow[defSide] = -1;
                return;
            }
        } else {
            // On a won contest, action 0 sends the unit to performRetreat, action 1 passes to a
            // teammate through performDefense, and action 2 lets another unit retreat. Actions 1
            // and 2 record the passer in bestRow first.
            currentSide = defSide;
            if(defenderAction == 0) {
                int ct2;
                if((ct2 = pickRandomCard(attSide, 2, -1)) >= 0) {
                    stats[defSide][defenderIdx][2] += 25;
                    messageLines[2] = unitNames[attSide][ct2];
                    if(k2 == 0)
                        currentMessage = lookupText(71);
                    else if(k2 == 1)
                        currentMessage = lookupText(72);
                    else
                        currentMessage = lookupText(73);
                    refreshScreen(messageDelay);
                    performRetreat(defSide, defenderIdx);
                } else {
                    currentMessage = lookupText(74);
                    bestRow[defSide] = -1;
                    refreshScreen(messageDelay);
                }
            } else if(defenderAction == 1) {
                // The current unit goes as the third argument, where other calls pass -1.
                int ct1 = pickRandomCard(defSide, 2, defenderIdx);
                messageLines[2] = unitNames[defSide][ct1];
                stats[defSide][defenderIdx][2] += 25;
                currentMessage = lookupText(75 + Math.abs(game.random.nextInt() % 3));
                refreshScreen(messageDelay);
                bestRow[defSide] = defenderIdx;
                performDefense(defSide, ct1);
            } else {
                int ct2;
                if((ct2 = pickRandomCard(defSide, 3, -1)) >= 0) {
                    messageLines[2] = unitNames[defSide][ct2];
                    stats[defSide][defenderIdx][2] += 25;
                    currentMessage = lookupText(79 + Math.abs(game.random.nextInt() % 3));
                    refreshScreen(messageDelay);
                    bestRow[defSide] = defenderIdx;
                    performRetreat(defSide, ct2);
                } else {
                    currentMessage = lookupText(74);
                    refreshScreen(messageDelay);
                }
            }
        }
    }

    // Applies strategy bonuses, then draws from the combined weights; after four
    // undecided draws the attacker loses.
    public final boolean resolveContest(int attack, int defense, int defenseWeight, int attackStrategy, int defenseStrategy) {
        if(attackStrategy == 0)
            attack = 3 * attack / 2;
        else if(attackStrategy == 1)
            attack = 5 * attack / 4;
        else if(attackStrategy == 2)
            attack = 7 * attack / 6;
        if(defenseStrategy == 0)
            defense = 3 * defense / 2;
        else if(defenseStrategy == 1)
            defense = 5 * defense / 5;
        else if(defenseStrategy == 2)
            defense = 7 * defense / 6;
        // Both values are floored at 1 so that neither band is empty after the integer scaling; an
        // input of 1 stays 1 under every strategy.
        if(attack < 1)
            attack = 1;
        if(defense < 1)
            defense = 1;
        // Draws below attack win for the attacker, the next defense * defenseWeight values lose,
        // and any higher draw is redrawn. Example: attack 10 with strategy 0 becomes 15, defense 8
        // with strategy 2 becomes 56 / 6 = 9, and weight 1 gives range 25: 0-14 win, 15-23 lose,
        // 24 redraws.
        int range = attack + defense * defenseWeight + 1;
        boolean attackerWins = false;
        int tries = 0;
        int again;
        do {
            tries++;
            int draw;
            if((draw = randomBelow(range)) < attack) {
                attackerWins = true;
                again = 0;
            } else if(draw >= attack && draw < attack + defense * defenseWeight) {
                attackerWins = false;
                again = 0;
            } else {
                again = 1;
            }
            // The fourth draw always ends the contest as an attacker loss, even when it lands in
            // the attacker band, so the attacker can win only within the first three draws.
            if(tries == 4) {
                again = 0;
                attackerWins = false;
            }
        } while(again == 1);
        return attackerWins;
    }

    public final void performRetreat(int movingSide, int fleeingCount) {
        int opponent = opponentOf(movingSide);
        messageLines[0] = players[opponent].clubName;
        messageLines[1] = unitNames[movingSide][fleeingCount];
        int k = randomBelow(3);
        currentSide = movingSide;
        if(k == 0) {
            currentMessage = lookupText(86 + Math.abs(game.random.nextInt() % 3));
            refreshScreen(messageDelay);
            bestRow[movingSide] = -1;
        } else {
            currentMessage = lookupText(83 + Math.abs(game.random.nextInt() % 3));
            refreshScreen(messageDelay);
        }
        // The contest is drawn before the early return below, so its random values are consumed
        // even when its result goes unused.
        boolean resRetreat = resolveContest(stats[movingSide][fleeingCount][10], gridF[opponent][1], 1, players[movingSide].strategy, players[opponent].strategy);
        int followerCount;
        if((followerCount = pickRandomCard(opponent, 1, -1)) == -1) {
            currentSide = opponent;
            currentMessage = lookupText(89);
            bestRow[movingSide] = -1;
            refreshScreen(messageDelay);
            return;
        }
        // On a lost contest, unless k is 0, the opposing unit gains 95 and a column-6 count;
        // either way bestRow is cleared.
        if(!resRetreat) {
            currentSide = opponent;
            messageLines[2] = unitNames[opponent][followerCount];
            if(k != 0) {
                currentMessage = lookupText(90 + Math.abs(game.random.nextInt() % 3));
                stats[opponent][followerCount][2] += 95;
                stats[opponent][followerCount][6]++;
                refreshScreen(messageDelay);
                bestRow[movingSide] = -1;
                return;
            } else {
                currentMessage = lookupText(93 + Math.abs(game.random.nextInt() % 3));
                refreshScreen(messageDelay);
                bestRow[movingSide] = -1;
                return;
            }
        }
        currentSide = movingSide;
        messageLines[2] = unitNames[opponent][followerCount];
        // Won with k != 0: the moving unit goes on to performCombat, which shows its opening text
        // because last is -1.
        if(k != 0) {
            currentMessage = lookupText(96 + Math.abs(game.random.nextInt() % 3));
            refreshScreen(messageDelay);
            bestRow[movingSide] = fleeingCount;
            performCombat(movingSide, fleeingCount, -1);
            return;
        }
        // Won with k == 0: a second unit is picked with the fleeing one as the third argument. If
        // found, the fleeing unit gains 75, is credited in bestRow, and the second unit plays on.
        int counterCount;
        if((counterCount = pickRandomCard(movingSide, 3, fleeingCount)) < 0) {
            currentMessage = lookupText(99);
            bestRow[movingSide] = -1;
            refreshScreen(messageDelay);
            return;
        } else {
            messageLines[2] = unitNames[movingSide][counterCount];
            stats[movingSide][fleeingCount][2] += 75;
            currentMessage = lookupText(100 + Math.abs(game.random.nextInt() % 3));
            bestRow[movingSide] = fleeingCount;
            refreshScreen(messageDelay);
            performCombat(movingSide, counterCount, -1);
            return;
        }
    }

    public final void performCombat(int level, int first, int last) {
        int roll;
        // roll becomes the opposing side. sideAMoves and roundCount reset only when side 0 starts
        // the move.
        if(level == 0) {
            sideAMoves = 0;
            roll = 1;
            adjustMorale(1);
            roundCount = 0;
        } else {
            adjustMorale(-1);
            roll = 0;
        }
        messageLines[1] = unitNames[level][first];
        randomBelow(5);
        currentSide = level;
        int k;
        if(last == -1) {
            currentMessage = lookupText(103 + Math.abs(game.random.nextInt() % 5));
            refreshScreen(messageDelay + 1);
        }
        boolean resHorizontal;
        // With last == 2 the defense is weighed once instead of six times, so success is far
        // likelier: attack 15 against defense 9 wins on 15 of 25 draws, against 15 of 70 with
        // weight 6.
        if(last == 2)
            resHorizontal = resolveContest(stats[level][first][10], gridF[roll][0], 1, players[level].strategy, players[roll].strategy);
        else
            resHorizontal = resolveContest(stats[level][first][10], gridF[roll][0], 6, players[level].strategy, players[roll].strategy);
        if(resHorizontal) {
            currentSide = level;
            if(level == 0) {
                attacksA++;
                // History entries take the form ",1<name>|<countdown>", using 1 for a success and
                // 4 for a failed last == 2 move. The prefix width is narrower when text 474 is
                // appended.
                if(last != 2)
                    leftHistory = leftHistory + ",1" + game.fitPrefix(49, game.midlet.sound.getText(players[level].roster[stats[level][first][0]].getYPos())) + "|" + countdown;
                else
                    leftHistory = leftHistory + ",1" + game.fitPrefix(43, game.midlet.sound.getText(players[level].roster[stats[level][first][0]].getYPos())) + game.midlet.sound.getTextById(474) + "|" + countdown;
            } else {
                attacksB++;
                if(last != 2)
                    logB = logB + ",1" + game.fitPrefix(51, game.midlet.sound.getText(players[level].roster[stats[level][first][0]].getYPos())) + "|" + countdown;
                else
                    logB = logB + ",1" + game.fitPrefix(43, game.midlet.sound.getText(players[level].roster[stats[level][first][0]].getYPos())) + game.midlet.sound.getTextById(474) + "|" + countdown;
            }
            currentMessage = lookupText(120 + randomBelow(7));
            refreshScreen(messageDelay + 1);
            // bestRow[level] names the unit that set up this move. It is credited only when it is
            // not the scorer: column 5 goes up by one, and column 2 rises by 55 if its column 11
            // is 3, otherwise by 110.
            if(bestRow[level] != -1 && bestRow[level] != first) {
                stats[level][bestRow[level]][5]++;
                if(stats[level][bestRow[level]][11] == 3)
                    stats[level][bestRow[level]][2] += 55;
                else
                    stats[level][bestRow[level]][2] += 110;
                messageLines[2] = unitNames[level][bestRow[level]];
                currentMessage = lookupText(127);
            }
            refreshScreen(messageDelay + 1);
            if(level == 0)
                adjustMorale(8);
            else
                adjustMorale(-5);
            // Once countdown passes 80, a side-0 success replaces morale with (evaluate(0) + 5) *
            // 10; evaluate returning 2 gives 70.
            if(countdown > 80) {
                if(level == 0)
                    morale = (evaluate(level) + 5) * 10;
                else if(level == 0)
                    morale = 100 - (evaluate(level) + 5) * 10;
            }
            stats[level][first][4]++;
            // Texts 129 and 128 fire only at exactly 2 and 3 successes; later successes add no
            // text.
            if(stats[level][first][4] == 3) {
                currentMessage = lookupText(128);
                refreshScreen(messageDelay);
            } else if(stats[level][first][4] == 2) {
                currentMessage = lookupText(129);
                refreshScreen(messageDelay);
            }
            if(last != 2)
                stats[level][first][2] += 110;
            else
                stats[level][first][2] += 90;
            int sizeB;
            if((sizeB = pickRandomCard(roll, 0, -1)) >= 0)
                stats[roll][sizeB][2] -= 55;
            armyStrength[level]++;
            // accum holds side 0's lead: 3 to 1 gives 2, and 1 to 3 gives -2.
            accum = armyStrength[0] - armyStrength[1];
            // Each active unit of the scorer gains 30 to 69 on column 2. Opponent units lose 0 to
            // 9 only while the opponent still has at least as many successes after this increment.
            // Both sides are scanned over the same slotCount.
            for(int k2 = 0; k2 < slotCount; k2++) {
                if(stats[level][k2][3] == 0)
                    stats[level][k2][2] += randomBelow(40) + 30;
                if(armyStrength[roll] >= armyStrength[level] && stats[roll][k2][3] == 0)
                    stats[roll][k2][2] -= randomBelow(10);
            }
            refreshScreen(messageDelay);
            announceLeader(level);
            messageLines[0] = sideNames[roll];
            currentSide = roll;
            currentMessage = currentMessage = lookupText(130);
            refreshScreen(messageDelay);
            // Clearing here keeps the credit from carrying into the next move.
            bestRow[level] = -1;
            return;
        }
        currentSide = roll;
        // Only a failed move with last == 2 costs the unit 120 and logs a failure entry.
        if(last == 2) {
            if(level == 0)
                leftHistory = leftHistory + ",4" + game.fitPrefix(45, game.midlet.sound.getText(players[level].roster[stats[level][first][0]].getYPos())) + game.midlet.sound.getTextById(473) + "|" + countdown;
            else
                logB = logB + ",4" + game.fitPrefix(45, game.midlet.sound.getText(players[level].roster[stats[level][first][0]].getYPos())) + game.midlet.sound.getTextById(473) + "|" + countdown;
            stats[level][first][2] -= 120;
        }
        // Failure outcomes: k 0 and 1 count a move for the side and give the opposing unit 40, and
        // k 1 then hands on to launchCounterAttack. k 2 may continue with another own unit or an
        // opposing one. k 3 counts a loss or save and costs 20.
        k = randomBelow(4);
        int sizeB = pickRandomCard(roll, 0, -1);
        if(last == 2)
            stats[roll][sizeB][2] += 40;
        messageLines[2] = unitNames[roll][sizeB];
        if(k == 0) {
            if(level == 0)
                attacksA++;
            else
                attacksB++;
            if(Math.abs(game.random.nextInt() % 2) == 0)
                currentMessage = lookupText(302);
            else
                currentMessage = lookupText(108);
            stats[level][first][2] += 10;
            stats[roll][sizeB][2] += 40;
            refreshScreen(messageDelay);
            return;
        }
        if(k == 1) {
            if(level == 0)
                attacksA++;
            else
                attacksB++;
            stats[level][first][2] += 10;
            if(Math.abs(game.random.nextInt() % 2) == 0)
                currentMessage = lookupText(303);
            else
                currentMessage = lookupText(109);
            stats[roll][sizeB][2] += 40;
            refreshScreen(messageDelay);
            int counter;
            if((counter = pickRandomCard(level, 2, -1)) < 0) {
                currentSide = level;
                currentMessage = lookupText(110);
                refreshScreen(messageDelay);
            }
            bestRow[level] = counter;
            launchCounterAttack(level, counter, -1);
            return;
        }
        if(k == 2) {
            if(level == 0)
                attacksA++;
            else
                attacksB++;
            if(Math.abs(game.random.nextInt() % 2) == 0)
                currentMessage = lookupText(304);
            else
                currentMessage = lookupText(111);
            stats[roll][sizeB][2] += 40;
            stats[level][first][2] -= 10;
            bestRow[level] = first;
            refreshScreen(messageDelay);
            int m = randomBelow(2);
            if(m == 0) {
                int ct;
                if((ct = pickRandomCard(level, 3, -1)) < 0) {
                    currentMessage = lookupText(112);
                    refreshScreen(messageDelay);
                } else {
                    currentSide = level;
                    messageLines[2] = unitNames[level][ct];
                    currentMessage = lookupText(113);
                    refreshScreen(messageDelay);
                    performCombat(level, ct, -1);
                }
            } else {
                currentSide = roll;
                int counter = pickRandomCard(roll, 1, -1);
                stats[level][first][2] -= 10;
                if(counter < 0) {
                    currentMessage = lookupText(112);
                    refreshScreen(messageDelay);
                } else {
                    messageLines[2] = unitNames[roll][counter];
                    currentMessage = lookupText(114);
                    stats[roll][counter][2] += 40;
                    refreshScreen(messageDelay);
                }
            }
            return;
        }
        if(k == 3) {
            if(level == 0)
                leftLosses++;
            else
                playerTwoSaves++;
            stats[level][first][2] -= 20;
            // Remark weights: 115 and 116 one in ten each, 117 two in ten, 118 and 119 three in
            // ten each.
            int remark = randomBelow(10);
            currentSide = level;
            if(remark == 0)
                currentMessage = lookupText(115);
            else if(remark == 1)
                currentMessage = lookupText(116);
            else if(remark == 2 || remark == 3)
                currentMessage = lookupText(117);
            else if(remark == 4 || remark == 5 || remark == 6)
                currentMessage = lookupText(118);
            else if(remark == 7 || remark == 8 || remark == 9)
                currentMessage = lookupText(119);
            refreshScreen(messageDelay);
        }
    }

    public final void announceLeader(int level) {
        int roll2;
        // The checks run in order, so a larger lead is matched before a smaller one. For side 0, a
        // score of 5 to 0 gives roll2 2 and a score of 1 to 0 gives roll2 0.
        if(armyStrength[0] == 1 && armyStrength[1] == 0)
            roll2 = 0;
        else if(armyStrength[0] == 0 && armyStrength[1] == 1)
            roll2 = 1;
        else if(armyStrength[0] - armyStrength[1] > 4 && level == 0)
            roll2 = 2;
        else if(armyStrength[1] - armyStrength[0] > 4 && level == 1)
            roll2 = 3;
        else if(armyStrength[0] - armyStrength[1] > 3 && level == 0)
            roll2 = 4;
        else if(armyStrength[1] - armyStrength[0] > 3 && level == 1)
            roll2 = 5;
        else if(armyStrength[0] - armyStrength[1] > 2 && level == 0)
            roll2 = 6;
        else if(armyStrength[1] - armyStrength[0] > 2 && level == 1)
            roll2 = 7;
        else if(armyStrength[1] == 0 && armyStrength[0] == 2)
            roll2 = 8;
        else if(armyStrength[0] == 0 && armyStrength[1] == 2)
            roll2 = 9;
        else if(armyStrength[0] == armyStrength[1] && armyStrength[0] != 0 && level == 0)
            roll2 = 10;
        else if(armyStrength[0] == armyStrength[1] && armyStrength[0] != 0 && level == 1)
            roll2 = 11;
        else if(armyStrength[1] - armyStrength[0] >= 1 && level == 0)
            roll2 = 12;
        else if(armyStrength[0] - armyStrength[1] >= 1 && level == 1)
            roll2 = 13;
        else if(level == 0)
            roll2 = 14;
        else if(level == 1)
            roll2 = 15;
        else
            roll2 = 16;
        currentSide = level;
        if(roll2 != 16) {
            // An even roll2 names side 0 and an odd one names side 1. Each pair shares text 131 +
            // roll2 / 2, so 14 and 15 both use 138. roll2 is 16 only for a level other than 0 or
            // 1.
            if(roll2 % 2 == 0)
                messageLines[0] = sideNames[0];
            else
                messageLines[0] = sideNames[1];
            currentMessage = lookupText(131 + roll2 / 2);
        } else {
            currentMessage = lookupText(129);
        }
        refreshScreen(messageDelay);
    }

    // Draws an event kind from a table of 550 slots; some ranges widen with the counts.
    public final int rollEvent(int winCount, int lossCount) {
        // With winCount 2 and lossCount 1 the bands are 0-11 for 8, 12-13 for 9, 14 to 17 for 10,
        // 5, 6 and 7, 18-38 for 1, 39-45 for 2, 46-61 for 3, 62-63 for 4 on one draw in three,
        // 64-67 for 11, and -1 for everything else.
        int r = randomBelow(550);
        int injuryEnd = 18 + winCount * 3 + 15;
        int heavyInjuryEnd = injuryEnd + winCount * 3 + 1;
        int followEnd = heavyInjuryEnd + winCount * 5 + 6;
        int knowsEnd = followEnd + winCount;
        int recoverEnd = knowsEnd + lossCount * 4;
        // With both counts 0, kinds 4 and 11 have empty bands and are never returned. The extra
        // draw for kind 4 is taken only when r is in its band, because && short-circuits.
        if(r >= 0 && r < 12)
            return 8;
        else if(r >= 12 && r < 14)
            return 9;
        else if(r == 14)
            return 10;
        else if(r == 15)
            return 5;
        else if(r == 16)
            return 6;
        else if(r == 17)
            return 7;
        else if(r >= 18 && r < injuryEnd)
            return 1;
        else if(r >= injuryEnd && r < heavyInjuryEnd)
            return 2;
        else if(r >= heavyInjuryEnd && r < followEnd)
            return 3;
        else if(r >= followEnd && r < knowsEnd && Math.abs(game.random.nextInt() % 3) == 0)
            return 4;
        else if(r >= knowsEnd && r < recoverEnd)
            return 11;
        else
            return -1;
    }

    public final void performAmbush(int observeSide, int amperIdx, int targetIdx) {
        int opposing = opponentOf(observeSide);
        int rank = 0;
        // Column 9 of the target maps 1-3 to 3, 4-6 to 2, 7 to 1, and anything else to 0; the
        // result goes to pickRandomCard as its second argument.
        if(stats[observeSide][targetIdx][9] >= 1 && stats[observeSide][targetIdx][9] < 4)
            rank = 3;
        else if(stats[observeSide][targetIdx][9] >= 4 && stats[observeSide][targetIdx][9] < 7)
            rank = 2;
        else if(stats[observeSide][targetIdx][9] == 7)
            rank = 1;
        int riderIdx;
        if((riderIdx = pickRandomCard(opposing, rank, -1)) >= 0) {
            messageLines[1] = unitNames[observeSide][targetIdx];
            messageLines[2] = unitNames[opposing][riderIdx];
            if(countUnits(observeSide, stats[observeSide][riderIdx][11], 11) == 1)
                return;
            // k runs from 0 to 19. Below 7 it also shows text 140 and counts the event. Below 3 it
            // shows one of texts 141-143 and ends in recordCapture. From 3 to 5 it shows two texts
            // (k 3 gives 144 and 145) and costs the target 30 plus a column-7 count.
            int k = randomBelow(20);
            currentSide = observeSide;
            if(k < 7) {
                currentMessage = lookupText(140);
                refreshScreen(messageDelay);
                if(observeSide == 0)
                    hitsB++;
                else
                    defeatCount++;
            }
            if(k < 3)
                currentMessage = lookupText(141 + k);
            else {
                currentMessage = lookupText(144 + (k - 3) * 2);
                refreshScreen(messageDelay);
                currentMessage = lookupText(145 + (k - 3) * 2);
            }
            refreshScreen(messageDelay);
            if(k < 3) {
                // currentSide takes 3 and 2 here, so it is not limited to the side indexes 0 and
                // 1.
                currentSide = 3;
                currentMessage = lookupText(156);
                refreshScreen(messageDelay);
                recordCapture(observeSide, targetIdx, 3);
                return;
            } else if(k >= 3 && k < 6) {
                currentSide = 2;
                currentMessage = lookupText(157);
                refreshScreen(messageDelay);
                stats[observeSide][targetIdx][2] -= 30;
                stats[observeSide][targetIdx][7]++;
                checkTriple(observeSide, targetIdx);
            }
        }
    }
}
