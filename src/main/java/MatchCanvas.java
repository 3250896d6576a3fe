import com.nokia.mid.ui.FullCanvas;

final class MatchCanvas extends FullCanvas {
    boolean ready = false;
    String label;
    byte[] dealtCount = new byte[2];
    boolean[] enabledSlots = new boolean[8];
    byte[] cardTypes = new byte[11];
    byte[] altCodeBytes = new byte[11];
    byte[] cardWeights = new byte[] {
        9, 4, 3, 2, 5, 8, 7, 6, 10, 2
    };
    boolean[][] actionUsed = new boolean[2][3];
    /**
     * Indexed [side][slot][column]. Column 0 indexes players[side].players, 2 holds points capped
     * at 500 on capture, 3 a status, 7 a count passed to checkTriple, 9 the band, 10 the value
     * summed per band, 11 the follow-up kind in runAttack, and 12 moves with 9 and 11.
     */
    final int[][][] stats; //stats for cards
    public int focusIndex = -1;
    int selectedIndex = -1;
    final Team[] players = new Team[2];
    final String[] sideNames = new String[2]; //Used to print names
    final String[][] unitNames; //names of the units or cards in play
    String message = "";
    int minTime = -4;
    int timeLimit = 800;
    boolean showHints = true;
    boolean showHints2 = true;
    public int countdown;
    int maxTime = 60;
    int barWidth = 25;
    String[] messageLines = new String[8]; //array of strings used to display messages
    String leftHistory;
    String logB;
    boolean moved;
    int focusSide = -2;
    int hoverIndex = -1;
    int roundCount;
    int messageDelay; //used to delay messages
    short sizeClass;
    int stepCount = 0;
    boolean autoPlay;
    public boolean ended;
    String currentMessage = " "; //current message displayed to player
    int defeatCount;
    int hitsB;
    String hint;
    int slotCount; //number of slots
    final Game game;

    /**
     * Entry tactic*3 divides the defend sum, +1 the core sum and +2 the court sum in updateStats;
     * the 30 entries cover tacticIndex 0..9.
     */
    final int[] requiredRolls = {2, 2, 6, 2, 4, 4, 3, 5, 2, 3, 4, 3, 4, 2, 4, 4, 3, 3, 4, 4, 2, 5, 3, 2, 5, 4, 1, 6, 3, 1}; //three divisors per tactic
    final int[] actionsTaken = new int[2];
    final int[] captureCounts = new int[2];
    final int[] counterC = new int[2];
    final int[][] gridF = new int[2][5];
    final int[] bestRow = new int[2];

    final int[] armyStrength = new int[2];
    int moveCount = 0;//total number of moves made by the players
    public int currentSide = 0;//side in question when making a move

    public final void runAttack(int hIndex, int cIndex, int hSlot) {
        if (hIndex == 0) {
            hitsB++;
            adjustMorale(1);
            roundCount = 0;
        } else {
            adjustMorale(-1);
            defeatCount++;
        }

        int attackBonus = 0;
        int opp = opponentOf(hIndex); //gets index of the opponent
        messageLines[1] = unitNames[hIndex][hSlot];
        int hCard = 0;
        int n7 = 0, n8 = 0, n9 = 0, n10 = 0;
        int r7 = 0;
        // The column 9 band sets the second argument to pickRandomCard: 1-3 give 3, 4-6 give 2, 7
        // gives 1, anything else 0. runAmbush uses 32 for that last case.
        if (stats[hIndex][hSlot][9] >= 1 && stats[hIndex][hSlot][9] < 4) {
            r7 = 3;
        } else if (stats[hIndex][hSlot][9] >= 4 && stats[hIndex][hSlot][9] < 7) {
            r7 = 2;
        } else if (stats[hIndex][hSlot][9] == 7) {
            r7 = 1;
        }
        int hOppCard = pickRandomCard(opp, r7, -1);
        currentSide = hIndex; //Attacking player
        if (hOppCard >= 0) {
            messageLines[2] = unitNames[opp][hOppCard];

            stats[hIndex][hSlot][2] += 50;
            stats[opp][hOppCard][2] -= 40;
            randomBelow(2);
            currentMessage = lookupText(158 + Math.abs(game.random.nextInt() % 2));
            refreshScreen(messageDelay);
            currentMessage = lookupText(160);
            refreshScreen(messageDelay);
            int attackOutcome = randomBelow(2);
            if (cIndex == 1) {
                currentMessage = lookupText(161 + Math.abs(game.random.nextInt() % 2));
                attackBonus = 50;
                refreshScreen(messageDelay);
            } else {
                // Each cIndex from 2 up owns four texts, paired by attackOutcome: cIndex 2 uses
                // 163/164 or 165/166, cIndex 3 uses 167..170 and cIndex 4 uses 171..174.
                currentMessage = lookupText(163 + attackOutcome * 2 + (cIndex - 2) * 4);
                refreshScreen(messageDelay);
                currentMessage = lookupText(164 + attackOutcome * 2 + (cIndex - 2) * 4);
                refreshScreen(messageDelay);
            }
            if (cIndex == 2)
            {
                attackBonus = 40;
            } else if (cIndex == 3) {
                currentSide = 2;
                stats[opp][hOppCard][2] -= 30; //the opponent to lose 30 bonus points
                stats[opp][hOppCard][7]++;
                attackBonus = 30;
                checkTriple(opp, hOppCard);
            } else if (cIndex == 4) {
                currentSide = 3;
                recordCapture(opp, hOppCard, 3);
                attackBonus = 20;
            }
            // A zero here reports outcome -9 for the attacker. The bonus is 50, 40, 30 or 20 for
            // cIndex 1 to 4.
            int chance5 = randomBelow(attackBonus);
            if (chance5 == 0)
            {
                reportOutcome(hIndex, hSlot, -9);
            }
            // currentSide was 2 or 3 for the effects on the opponent; the follow-up texts below
            // belong to the attacker again.
            currentSide = hIndex;
            // Column 11 picks the follow-up: 3 combat, 2 retreat, 1 defense. Combat and retreat
            // end the method at once.
            if (stats[hIndex][hSlot][11] == 3)
            {
                int nCard = 0;
                // Slot 0 replaces the random card only when countdown is above 80, this side's
                // armyStrength is below the opponent's, and randomBelow(10) returns 0.
                if ((countdown <= 80) || (armyStrength[hIndex] >= armyStrength[opp]) || (randomBelow(10) != 0)) {
                    nCard = pickRandomCard(hIndex, 3, -1);
                } else {
                    nCard = 0;
                    messageLines[1] = unitNames[hIndex][0];
                    currentMessage = lookupText(175);
                    refreshScreen(messageDelay);
                }
                if (nCard >= 0) {
                    int n11 = 0;
                    messageLines[1] = unitNames[hIndex][nCard];
                    currentMessage = lookupText(176);
                    refreshScreen(messageDelay);
                    // Values 0..9 split across four texts in proportions 1, 2, 3 and 4.
                    if ((n11 = randomBelow(10)) == 0) {
                        currentMessage = lookupText(177);
                    } else if ((n11 == 1) || (n11 == 2)) {
                        currentMessage = lookupText(178);
                    } else if ((n11 == 3) || (n11 == 4) || (n11 == 5)) {
                        currentMessage = lookupText(179);
                    } else if ((n11 == 6) || (n11 == 7) || (n11 == 8) || (n11 == 9)) {
                        currentMessage = lookupText(180);
                    }
                    refreshScreen(messageDelay + 1);
                    performCombat(hIndex, nCard, 1);
                    return;
                }
            } else if (stats[hIndex][hSlot][11] == 2)
            {
                int nCard = pickRandomCard(hIndex, 2, -1);
                int nAttack;
                if ((nAttack = pickRandomCard(hIndex, 3, -1)) >= 0 && nCard >= 0)
                {
                    messageLines[1] = unitNames[hIndex][nAttack];
                    currentMessage = lookupText(181);
                    refreshScreen(messageDelay);
                    messageLines[1] = unitNames[hIndex][nCard];
                    currentMessage = lookupText(182);
                    refreshScreen(messageDelay);
                    performRetreat(hIndex, nAttack);
                    return;
                }
            } else if (stats[hIndex][hSlot][11] == 1)
            {
                int nCard = pickRandomCard(hIndex, 2, -1);
                int nDefend = pickRandomCard(hIndex, 1, -1);
                if ((nDefend >= 0) && (nCard >= 0)) {
                    messageLines[1] = unitNames[hIndex][nDefend];
                    currentMessage = lookupText(183);
                    refreshScreen(messageDelay);
                    messageLines[1] = unitNames[hIndex][nCard];
                    currentMessage = lookupText(184);
                    refreshScreen(messageDelay);
                    performDefense(hIndex, nCard);
                }
            }
        }
    }

    public final void runAmbush(int hIndex, int gIndex, int hSlot) {
        int opponentCard = 0;
        int opponent = 0;
        if (hIndex == 0) {
            roundCount = 0;
            adjustMorale(3);
            hitsB++;
        } else {
            defeatCount++;
            adjustMorale(-3);
        }
        bestRow[hIndex] = -1;
        opponent = opponentOf(hIndex);
        int range = 32;
        if (stats[hIndex][hSlot][9] >= 1 && stats[hIndex][hSlot][9] < 4)
        {
            range = 3;
        } else if (stats[hIndex][hSlot][9] >= 4 && stats[hIndex][hSlot][9] < 7)
        {
            range = 2;
        } else if (stats[hIndex][hSlot][9] == 7)
        {
            range = 1;
        }
        opponentCard = pickRandomCard(opponent, range, -1);
        currentSide = hIndex;
        if (opponentCard >= 0) {
            messageLines[1] = unitNames[hIndex][hSlot];
            messageLines[2] = unitNames[opponent][opponentCard];
            currentMessage = lookupText(185);
            refreshScreen(messageDelay);
            currentMessage = lookupText(186);
            refreshScreen(messageDelay + 1);
            int secondRoll = 0;
            // Only a roll of 4 lets the ambush land. Any other value shows one of texts 187..189
            // and changes no stats.
            if ((secondRoll = randomBelow(5)) != 4) {
                currentMessage = lookupText(187 + Math.abs(game.random.nextInt() % 3));
                refreshScreen(messageDelay);
                return;
            }
            stats[hIndex][hSlot][2] += 90;
            stats[opponent][opponentCard][2] -= 45;
            currentMessage = lookupText(190);
            refreshScreen(messageDelay + 1);
            if (gIndex == 5)
            {
                currentSide = opponent;
                currentMessage = lookupText(191);
                refreshScreen(messageDelay + 1);
            } else if (gIndex == 6) {
                currentSide = opponent;
                stats[opponent][opponentCard][2] -= 30;
                currentMessage = lookupText(192);
                refreshScreen(messageDelay + 1);
                stats[opponent][opponentCard][7]++;
                checkTriple(opponent, opponentCard);
            } else if (gIndex == 7)
            {
                currentSide = opponent;
                currentMessage = lookupText(193);
                refreshScreen(messageDelay + 1);
                recordCapture(opponent, opponentCard, 1);
            }
            int nCard;
            // Falls back from group 3 to 2 to 1, so a follow-up card is found if any of these
            // groups has one.
            if ((nCard = pickRandomCard(hIndex, 3, -1)) < 0) {
                if ((nCard = pickRandomCard(hIndex, 2, -1)) < 0) {
                    nCard = pickRandomCard(hIndex, 1, -1);
                }
            }
            if (nCard >= 0) {
                messageLines[1] = unitNames[hIndex][nCard];
                int chance7 = randomBelow(10);
                int n11 = 0;
                // Maps 0..9 to 0..3 in proportions 1, 2, 3 and 4, selecting texts 194 to 197.
                if (chance7 == 0) {
                    n11 = 0;
                } else if ((chance7 == 1) || (chance7 == 2)) {
                    n11 = 1;
                } else if ((chance7 == 3) || (chance7 == 4) || (chance7 == 5)) {
                    n11 = 2;
                } else if ((chance7 == 6) || (chance7 == 7) || (chance7 == 8) || (chance7 == 9)) {
                    n11 = 3;
                }
                currentSide = hIndex;
                currentMessage = lookupText(194 + n11);
                refreshScreen(messageDelay + 1);
                performCombat(hIndex, nCard, 2);
            }
        }
    }

    public final void runDiplomacy(int hIndex, int hCard, int hSlot) {
        int hOp = 0;
        // hCard -1 asks for a random card from group 2.
        if (hCard == -1) {
            hOp = pickRandomCard(hIndex, 2, -1);
        } else {
            hOp = hCard;
        }
        messageLines[1] = unitNames[hIndex][hOp];
        if (hIndex == 0) {
            adjustMorale(1);
        } else {
            adjustMorale(-1);
        }
        int opp = opponentOf(hIndex);
        int oppCard = 0;
        int oppCardGrid = 0;
        int option1 = 0;
        boolean diceA = false;
        boolean diceB = false;
        int playerMood = randomBelow(2);
        currentSide = hIndex;
        currentMessage = lookupText(198 + playerMood);
        refreshScreen(messageDelay);
        int nChoice = randomBelow(2);
        int oppChoice = randomBelow(2);
        // On nChoice 0 the opponent's card is tested against this side's court value. If the
        // opponent wins, the turn ends; otherwise this side's group 3 card retreats. On 1, this
        // side's group 3 card is tested against the opponent's defend value, and combat follows
        // only if it wins.
        if (nChoice == 0)
        {
            currentSide = opp;
            if ((oppCard = pickRandomCard(opp, 1, -1)) < 0) {
                currentMessage = lookupText(200);
                refreshScreen(messageDelay);
                return;
            }
            messageLines[2] = unitNames[opp][oppCard];
            diceA = resolveContest(stats[opp][oppCard][10], gridF[hIndex][3], 1, players[opp].strategy, players[hIndex].strategy);
            if (diceA) {
                currentMessage = lookupText(201 + oppChoice);
                refreshScreen(messageDelay);
                return;
            }
            currentMessage = lookupText(203 + oppChoice);
            refreshScreen(messageDelay);
            if ((oppCardGrid = pickRandomCard(hIndex, 3, -1)) < 0) {
                currentMessage = lookupText(200);
                refreshScreen(messageDelay);
                return;
            }
            currentSide = hIndex;
            messageLines[2] = unitNames[hIndex][oppCardGrid];
            currentMessage = lookupText(205 + oppChoice);
            refreshScreen(messageDelay);
            performRetreat(hIndex, oppCardGrid);
            return;
        }
        oppCardGrid = pickRandomCard(hIndex, 3, -1);
        currentSide = hIndex;
        if (oppCardGrid < 0) {
            currentMessage = lookupText(200);
            refreshScreen(messageDelay);
            return;
        }
        messageLines[2] = unitNames[hIndex][oppCardGrid];
        diceB = resolveContest(stats[hIndex][oppCardGrid][10], gridF[opp][1], 1, players[hIndex].strategy, players[opp].strategy);
        if (diceB) {
            currentMessage = lookupText(207);
            refreshScreen(messageDelay);
            performCombat(hIndex, oppCardGrid, -1);
        }
    }

    public final void recordCapture(int hIndex, int hSlot, int cIndex) {
        if (hIndex == 0) {
            adjustMorale(-3);
            // Appends ",2", a formatted text, "|" and countdown to the side's log. The log must be
            // set before the first append, or StringBuffer writes "null" at its start.
            leftHistory = (new StringBuffer()).append(leftHistory).append(",2").append(game.format(47, game.engine.data.describe(players[hIndex].players[stats[hIndex][hSlot][0]].getYPos()))).append(game.engine.data.text(475)).append("|").append(countdown).toString();
        } else {
            adjustMorale(2);
            logB = (new StringBuffer()).append(logB).append(",2").append(game.format(47, game.engine.data.describe(players[hIndex].players[stats[hIndex][hSlot][0]].getYPos()))).append(game.engine.data.text(475)).append("|").append(countdown).toString();
        }
        // Only capture types above 1 cost 100 points. The cap at 500 below applies after any
        // deduction.
        if (cIndex > 1) {
            stats[hIndex][hSlot][2] -= 100;
        }
        stats[hIndex][hSlot][3] = 1;
        int i;
        // If the captured unit is the captain and another card is found, the captain role passes
        // to that card's player.
        if ((players[hIndex].indexOfPlayer(players[hIndex].captainId) == stats[hIndex][hSlot][0]) && ((i = pickRandomCard(hIndex, -1, stats[hIndex][hSlot][0])) != -1)) {
            players[hIndex].captainId = players[hIndex].players[stats[hIndex][i][0]].level;
        }
        captureCounts[hIndex]++;
        if (focusSide == hIndex) {
            ended = true;
        }
        if (stats[hIndex][hSlot][2] > 500) {
            stats[hIndex][hSlot][2] = 500;
        }
        // humanSide is 1 when focusSide is 0, else 0. A captured unit in band 0 on that side, or
        // on the focus side under autoPlay, gets a forced replacement through moveUnit(-7).
        int humanSide = 0;
        if (focusSide == 0) {
            humanSide = 1;
        }
        if ((hIndex == humanSide) && (stats[hIndex][hSlot][9] == 0)) {
            moveUnit(hIndex, -7);
        } else if ((stats[hIndex][hSlot][9] == 0) && (autoPlay) && (focusSide == hIndex)) {
            moveUnit(hIndex, -7);
        }
        computeScores();
        updateStats(hIndex);
    }

    /**
     * Sleeps d * 100 ms. Delay 2 with messageDelay above 0 gives 2000 ms; messageDelay 0 always
     * gives 200 ms. A d of 0 or less becomes 250, that is 25 seconds. Nothing waits when moved is
     * true, and an interrupt just ends the wait.
     */
    public final void pauseBriefly(int delay) {
        int d;
        if (messageDelay > 0) {
            d = delay * 10;
        } else {
            d = 2;
        }
        if (moved != true) {
            if (d <= 0) {
                d = 250;
            }
            try {
                Thread.sleep(d * 100);
            } catch (Exception ignored) {
            }
        }
    }

    public final void reportOutcome(int hIndex, int hSlot, int hOutcome) {
        int rand = randomBelow(3), option = 0;
        // -9, passed from runAttack, always selects the fourth text (208 + 3).
        if (hOutcome == -9) {
            rand = 3;
        }
        messageLines[1] = unitNames[hIndex][hSlot];
        currentSide = hIndex;
        currentMessage = lookupText(208 + rand);
        refreshScreen(messageDelay);
        currentMessage = lookupText(212 + randomBelow(3));
        if (!autoPlay) {
            refreshScreen(messageDelay);
        }
        // Outcome 8 passes 100 plus randomBelow(50) to mapUnitSize and returns without a log entry
        // or player update. Other outcomes pass randomBelow(100).
        if (hOutcome == 8) {
            option = mapUnitSize(randomBelow(50) + 100);
            int tmp = game.engine.data.setStage(0);
            messageLines[6] = game.engine.data.nameList[tmp + option];
            currentMessage = lookupText(215);
            if (!autoPlay) {
                refreshScreen(messageDelay + 1);
            }
            currentMessage = lookupText(216 + randomBelow(3));
            refreshScreen(messageDelay + 1);
            return;
        } else {
            if (hIndex == 0) {
                leftHistory = (new StringBuffer()).append(leftHistory).append(",3").append(game.format(51, game.engine.data.describe(players[hIndex].players[stats[hIndex][hSlot][0]].getYPos()))).append(game.engine.data.text(476)).append("|").append(countdown).toString();
            } else {
                logB = (new StringBuffer()).append(logB).append(",3").append(game.format(51, game.engine.data.describe(players[hIndex].players[stats[hIndex][hSlot][0]].getYPos()))).append(game.engine.data.text(476)).append("|").append(countdown).toString();
            }
        }

        option = mapUnitSize(randomBelow(100));
        int tmp = game.engine.data.setStage(0);
        messageLines[6] = game.engine.data.nameList[tmp + option];
        currentMessage = lookupText(219);
        if (!autoPlay) {
            refreshScreen(messageDelay + 1);
        }
        currentMessage = lookupText(220 + randomBelow(3));
        refreshScreen(messageDelay + 1);
        game.engine.data.findIndexByName(players[hIndex].clubName);
        // Relies on mapUnitSize having just set hoverIndex and sizeClass. The sum is narrowed to
        // short and sizeClass to byte.
        players[hIndex].players[stats[hIndex][hSlot][0]].lastSlot = (short) (hoverIndex + game.engine.data.turn2);
        players[hIndex].players[stats[hIndex][hSlot][0]].lastIndex = (byte) sizeClass;
        players[hIndex].players[stats[hIndex][hSlot][0]].setFlagAny(1, true);
        game.engine.data.messageArgs[0] = game.runTask(players[hIndex].players[stats[hIndex][hSlot][0]].getPosition());
        game.engine.data.messageArgs[9] = game.getRankLabel(hoverIndex);
        // The unit leaves now when its side is not in focus, has used three moves, or autoPlay is
        // on. The focus side with moves used up outside autoPlay gets status 2 instead.
        if ((hIndex != focusSide) || (actionsTaken[hIndex] >= 3) || (autoPlay)) {
            if ((hIndex == focusSide) && (!autoPlay)) {
                stats[hIndex][hSlot][3] = 2;
            } else {
                focusIndex = -1;
                moveUnit(hIndex, hSlot);
            }
        }
        if (hIndex == focusSide) {
            ended = true;
            // With moves left outside autoPlay, focusIndex stays on this slot so the player picks
            // the replacement.
            if ((actionsTaken[hIndex] < 3) && (!autoPlay)) {
                focusIndex = hSlot;
            } else if (hIndex == focusSide) {
                focusIndex = -1;
            }
        }
        repaint();
        serviceRepaints();
    }

    /**
     * Sets sizeClass and hoverIndex as a side effect and returns sizeClass; reportOutcome reads
     * both fields after the call. Input outside 0..150 leaves both at their previous values.
     * Example: 61 gives sizeClass 9, hoverIndex 270.
     */
    public final int mapUnitSize(int unitSize) {
        if ((unitSize >= 0) && (unitSize <= 10)) {
            sizeClass = 0;
            hoverIndex = 28;
        } else if (unitSize == 11) {
            sizeClass = 16;
            hoverIndex = 80;
        } else if ((unitSize >= 12) && (unitSize < 22)) {
            sizeClass = 2;
            hoverIndex = 16;
        } else if ((unitSize >= 22) && (unitSize < 27)) {
            sizeClass = 3;
            hoverIndex = 35;
        } else if ((unitSize >= 27) && (unitSize <= 35)) {
            sizeClass = 4;
            hoverIndex = 14;
        } else if (unitSize == 36) {
            sizeClass = 5;
            hoverIndex = 150;
        } else if ((unitSize >= 37) && (unitSize < 46)) {
            sizeClass = 6;
            hoverIndex = 14;
        } else if ((unitSize >= 46) && (unitSize <= 49)) {
            sizeClass = 7;
            hoverIndex = 12;
        } else if ((unitSize >= 50) && (unitSize <= 60)) {
            sizeClass = 8;
            hoverIndex = 10;
        } else if (unitSize == 61) {
            sizeClass = 9;
            hoverIndex = 270;
        } else if ((unitSize >= 62) && (unitSize <= 75)) {
            sizeClass = 10;
            hoverIndex = 14;
        } else if ((unitSize >= 76) && (unitSize <= 80)) {
            sizeClass = 11;
            hoverIndex = 7;
        } else if ((unitSize >= 81) && (unitSize <= 88)) {
            sizeClass = 17;
            hoverIndex = 5;
        } else if (unitSize == 89) {
            sizeClass = 18;
            hoverIndex = 14;
        } else if ((unitSize >= 90) && (unitSize <= 95)) {
            sizeClass = 14;
            hoverIndex = 28;
        } else if ((unitSize >= 96) && (unitSize < 100)) {
            sizeClass = 17;
            hoverIndex = 8;
        } else if ((unitSize >= 100) && (unitSize <= 110)) {
            sizeClass = 16;
            hoverIndex = 8;
        } else if ((unitSize > 110) && (unitSize <= 120)) {
            sizeClass = 20;
            hoverIndex = 4;
        } else if ((unitSize > 120) && (unitSize <= 130)) {
            sizeClass = 10;
            hoverIndex = 6;
        } else if ((unitSize > 130) && (unitSize <= 140)) {
            sizeClass = 8;
            hoverIndex = 3;
        } else if ((unitSize > 140) && (unitSize <= 150)) {
            sizeClass = 22;
            hoverIndex = 6;
        }
        return sizeClass;
    }

    public final void moveUnit(int playerSide, int cardIndex) {
        int moveLevel = 0, secondCardIndex = 0, newSlot = 0;
        messageLines[0] = sideNames[playerSide];
        // Each side has three moves counted in actionsTaken; the branches below apply once they
        // are used up.
        if (actionsTaken[playerSide] < 3) {
            if (cardIndex == -1) {
                int[] pickCard = pickTarget(playerSide, -1);
                secondCardIndex = pickCard[0];
                newSlot = pickCard[1];
            } else if (cardIndex == -2) {
                secondCardIndex = counterC[0];
                newSlot = counterC[1];
            } else if (cardIndex == -7)
            {
                int[] pickCard = pickTarget(playerSide, -1);
                // Takes reserve slot 11 or 12 if its column 3 is -1, otherwise slot 13.
                if (stats[playerSide][11][3] == -1) {
                    secondCardIndex = 11;
                } else if (stats[playerSide][12][3] == -1) {
                    secondCardIndex = 12;
                } else {
                    secondCardIndex = 13;
                }
                newSlot = pickCard[1];
                // Zeroing the leaving slot's columns 9 and 11 before the copy below makes the
                // incoming reserve start in band 0 with follow-up kind 0.
                stats[playerSide][newSlot][11] = 0;
                stats[playerSide][newSlot][9] = 0;
            } else {
                secondCardIndex = findCardIndex(cardIndex, playerSide, true);
                newSlot = cardIndex;
            }
            if ((secondCardIndex != -1) && (newSlot != -1)) {
                messageLines[0] = sideNames[playerSide];
                messageLines[1] = unitNames[playerSide][newSlot];
                messageLines[2] = unitNames[playerSide][secondCardIndex];
                moved = false;
                currentSide = playerSide;
                currentMessage = lookupText(223);
                if (cardIndex != -2) {
                    refreshScreen(messageDelay);
                }
                // Status 2 is kept so a unit marked that way in reportOutcome is not overwritten
                // by 3.
                if (stats[playerSide][newSlot][3] != 2)
                {
                    stats[playerSide][newSlot][3] = 3;
                }
                moveCount++;
                stats[playerSide][secondCardIndex][3] = 0;
                stats[playerSide][secondCardIndex][9] = stats[playerSide][newSlot][9];
                stats[playerSide][secondCardIndex][11] = stats[playerSide][newSlot][11];
                stats[playerSide][secondCardIndex][12] = stats[playerSide][newSlot][12];
                stats[playerSide][newSlot][9] = -1;
                stats[playerSide][newSlot][11] = -1;
                stats[playerSide][newSlot][12] = -1;
                actionsTaken[playerSide]++;
                computeScores();
                updateStats(playerSide);
            }
        } else if ((actionsTaken[playerSide] <= 2) && (cardIndex == -1))
        {
            // no substitutions left
        } else if ((actionsTaken[playerSide] > 2) && (cardIndex == -7)) {
            currentSide = playerSide;
            currentMessage = lookupText(224);
            if ((moveLevel = pickRandomCard(playerSide, 2, -1)) != -1) {
                stats[playerSide][moveLevel][3] = 0;
                stats[playerSide][moveLevel][9] = stats[playerSide][0][9];
                stats[playerSide][moveLevel][11] = stats[playerSide][0][11];
                stats[playerSide][moveLevel][12] = stats[playerSide][0][12];
                stats[playerSide][0][9] = -1;
                stats[playerSide][0][11] = -1;
                stats[playerSide][0][12] = -1;
            }
            refreshScreen(messageDelay);
        } else {
            // Any other call with moves used up takes the unit off with no replacement. If it held
            // the captain role, that role passes on first.
            newSlot = cardIndex;
            currentSide = playerSide;
            messageLines[1] = unitNames[playerSide][newSlot];
            currentMessage = lookupText(225);
            if ((players[playerSide].indexOfPlayer(players[playerSide].captainId)) == stats[playerSide][newSlot][0]) {
                moveLevel = pickRandomCard(playerSide, -1, stats[playerSide][newSlot][0]);
                players[playerSide].captainId = players[playerSide].players[stats[playerSide][moveLevel][0]].level;
            }
            if (stats[playerSide][newSlot][3] != 2) {
                stats[playerSide][newSlot][3] = 3;
            }
            refreshScreen(messageDelay);
            computeScores();
            updateStats(playerSide);
        }
        // Messages collect in hint once ended is set: "A" then "B" gives "|A,B", then "|A,B,C".
        // hint must not be null here.
        if (ended) {
            if (hint.compareTo("") == 0) {
                hint = currentMessage;
            } else if (hint.substring(0, 1).compareTo("|") == 0) {
                hint = (new StringBuffer()).append(hint).append(",").append(currentMessage).toString();
            } else {
                hint = (new StringBuffer()).append("|").append(hint).append(",").append(currentMessage).toString();
            }
        }
    }

    public final void updateStats(int hIndex) {
        int courtSum = 0;
        int defendSum = 0;
        int coreSum = 0;
        int attackSum = 0;
        int courtCount = 0;
        int defendCount = 0;
        int coreCount = 0;
        int attackCount = 0;
        // Groups slots by column 9: 0 attack, 1-3 defend, 4-6 core, 7 court. The -1 set by
        // moveUnit on a leaving slot puts it in no group.
        for (int n = 0; n < slotCount; n++) {
            if (stats[hIndex][n][9] == 0)
            {
                attackSum += stats[hIndex][n][10];
                attackCount++;
            } else if ((stats[hIndex][n][9] == 1) || (stats[hIndex][n][9] == 2) || (stats[hIndex][n][9] == 3))
            {
                defendSum += stats[hIndex][n][10];
                defendCount++;
            } else if ((stats[hIndex][n][9] == 4) || (stats[hIndex][n][9] == 5) || (stats[hIndex][n][9] == 6)) {
                coreSum += stats[hIndex][n][10];
                coreCount++;
            } else if (stats[hIndex][n][9] == 7) {
                courtSum += stats[hIndex][n][10];
                courtCount++;
            }
        }
        byte i = players[hIndex].tacticIndex;
        // The attack band is stored as a plain sum, not divided.
        gridF[hIndex][0] = attackSum;
        if (defendCount != 0) {
            // Band averages use the tactic's three divisors. Tactic 0 with a defend sum of 30
            // gives 30 / 2 = 15. A band with no slots keeps its previous value.
            gridF[hIndex][1] = defendSum / requiredRolls[(i * 3)];
        }
        if (coreCount != 0) {
            gridF[hIndex][2] = coreSum / requiredRolls[(i * 3) + 1];
        }
        if (courtCount != 0) {
            gridF[hIndex][3] = courtSum / requiredRolls[(i * 3) + 2];
        }
        // Divides by the number of slots whose column 9 lies in 0..7. With no such slot the
        // integer division throws ArithmeticException, so at least one slot in a band is a
        // precondition.
        gridF[hIndex][4] = ((defendSum + coreSum + courtSum) + attackSum) / ((defendCount + coreCount + courtCount) + attackCount);
    }
}
