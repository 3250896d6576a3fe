import com.nokia.mid.ui.FullCanvas;

final class BattleCanvas extends FullCanvas {

    boolean ready = false;
    String teamLabel;
    /**
     * Counts borrowed cards per side and decides which of players[24] to players[29] receives the
     * next one.
     */
    byte[] assignedFlags = new byte[2];
    boolean[] enabledSlots = new boolean[8];
    byte[] homeLineup = new byte[11];
    byte[] awayLineup = new byte[11];
    byte[] slotOrder = {9, 4, 3, 2, 5, 8, 7, 6, 10, 2};
    boolean[][] sideFlags = new boolean[2][3];
    /**
     * stats[side][entry][k]: 0 is an index into that team's players, 1 a shirt number, 2 a value
     * starting at 600, 3 is -1 for bench entries and 0 for entries that can be picked, 7 the count
     * checked by checkTriple, 9 the formation slot, 11 the group, 12 the number within the slot
     * type.
     */
    final int[][][] stats;
    int selectedIndex = -1;
    int lastIndex = -1;
    final Team[] players = new Team[2];
    final String[] sideNames = new String[2];
    final String[][] unitNames;
    int tickDelay = 800;
    boolean canSelect = true;
    boolean showHints = true;
    boolean finished;
    boolean toggled;
    boolean showMarks = true;
    int boxWidth = 60;
    int boxHeight = 25;
    String[] messageLines = new String[8];
    boolean used;
    int focusSide = -2;
    int sideAMoves;
    int roundCount;
    int messageTimer;
    int phase;
    String currentMessage = " ";
    int defeatCount;
    int hitsB;
    int attacksA;
    int attacksB;
    int leftLosses;
    int playerTwoSaves;
    String hint;
    int lineHeight = 50;
    int slotCount;
    boolean showMarks2 = false;
    final Game game;
    int exitState;
    boolean autoPlay;
    boolean resumable;
    boolean canContinue;
    public boolean ended;
    public int countdown;
    public boolean canUndo = true;
    String playerName;
    final int[][] gridF = new int[2][5];
    final int[] armyStrength = new int[2];
    public int currentSide = 0;

    /**
     * Returns slot if it is not yet taken, otherwise the highest free slot from 7 down to 0. When
     * all eight are taken, the result of randomBelow(7) + 1 is returned without checking
     * enabledSlots, so a taken slot can be handed out again.
     */
    public final int findFreeSlot(int slot) {
        if (!this.enabledSlots[slot]) {
            return slot;
        }
        for (int i = 7; i >= 0; i--) {
            if (!this.enabledSlots[i]) {
                return i;
            }
        }
        return randomBelow(7) + 1;
    }


    /**
     * Entries 0 to 10 are the starting eleven and 11 to 15 the bench. An entry whose own slot is
     * -1 borrows a card from state.cards at a free slot and marks that slot taken in enabledSlots.
     */
    public final void dealCards(int side) {
        this.players[side].assignSlots();
        int leftLandB = 0;
        int leftLandA = 0;
        for (int stat = 0; stat < 11; stat++) {
            if (this.players[side].startingSlots[stat] != -1) {
                this.stats[side][stat][0] = this.players[side].startingSlots[stat];
            } else {
                int freeSlot = findFreeSlot(this.players[side].formationSlot(stat));
                this.enabledSlots[freeSlot] = true;
                // Borrowed cards fill players[29], [28] and so on down to [24] for the first six.
                // From the seventh on, every one overwrites players[29], so earlier entries that
                // point at 29 then refer to the newest card.
                if (assignedFlags[side] < 6) {
                    this.players[side].players[29 - assignedFlags[side]] = this.game.midlet.state.cards[freeSlot];
                    this.stats[side][stat][0] = 29 - assignedFlags[side];
                } else {
                    this.players[side].players[29] = this.game.midlet.state.cards[freeSlot];
                    this.stats[side][stat][0] = 29;
                }
                assignedFlags[side]++;
            }
            this.stats[side][stat][1] = this.players[side].shirtNumbers[stat];
            this.stats[side][stat][2] = 600;
            this.stats[side][stat][9] = this.players[side].formationSlot(stat);
            // With focusSide -1 the names stay empty and no position text is looked up.
            if (this.focusSide != -1) {
                this.unitNames[side][stat] = this.game.lookupText(this.players[side].players[this.stats[side][stat][0]].getPosition());
            } else {
                this.unitNames[side][stat] = "";
            }
        }
        for (int stat2 = 0; stat2 < 5; stat2++) {
            if (this.players[side].benchSlots[stat2] != -1) {
                this.stats[side][stat2 + 11][0] = this.players[side].benchSlots[stat2];
            } else {
                int freeSlot2 = findFreeSlot(randomBelow(8));
                this.enabledSlots[freeSlot2] = true;
                if (assignedFlags[side] < 6) {
                    this.players[side].players[29 - assignedFlags[side]] = this.game.midlet.state.cards[freeSlot2];
                    this.stats[side][stat2 + 11][0] = 29 - assignedFlags[side];
                } else {
                    this.players[side].players[29] = this.game.midlet.state.cards[freeSlot2];
                    this.stats[side][stat2 + 11][0] = 29;
                }
                assignedFlags[side]++;
            }
            // Bench shirt numbers run 12 to 16. Setting [9], [11] and [3] to -1 keeps bench
            // entries out of the formation numbering and out of group picks. It also keeps them
            // out of pickRandomCard, which needs [3] == 0, while findCardIndex looks for exactly
            // -1.
            this.stats[side][stat2 + 11][1] = stat2 + 12;
            this.stats[side][stat2 + 11][2] = 600;
            this.stats[side][stat2 + 11][9] = -1;
            this.stats[side][stat2 + 11][11] = -1;
            this.stats[side][stat2 + 11][3] = -1;
            if (this.focusSide != -1) {
                this.unitNames[side][stat2 + 11] = this.game.lookupText(this.players[side].players[this.stats[side][stat2 + 11][0]].getPosition());
            } else {
                this.unitNames[side][stat2 + 11] = "";
            }
        }
        // The group in [11] follows the formation slot in [9]: slot 0 gives 0, 1 to 3 give 1, 4 to
        // 6 give 2, and 7 gives 3. Any other slot leaves [11] unchanged.
        for (int stat3 = 0; stat3 < 11; stat3++) {
            if (this.stats[side][stat3][9] == 0) {
                this.stats[side][stat3][11] = 0;
            } else if (this.stats[side][stat3][9] != 1
                    && this.stats[side][stat3][9] != 2
                    && this.stats[side][stat3][9] != 3) {
                if (this.stats[side][stat3][9] != 4
                        && this.stats[side][stat3][9] != 5
                        && this.stats[side][stat3][9] != 6) {
                    if (this.stats[side][stat3][9] == 7) {
                        this.stats[side][stat3][11] = 3;
                    }
                } else {
                    this.stats[side][stat3][11] = 2;
                }
            } else {
                this.stats[side][stat3][11] = 1;
            }
            // assignSlots reads only [9], which is already set for every entry, so each pass of
            // this loop gives the same numbering.
            assignSlots(side);
        }
    }

    /**
     * Numbers entries in [12] from 1 upward in entry order, counting separately for formation
     * slots 2, 5 and 7; all other entries get 0. Only the first slotCount entries are touched.
     * Slots 2, 5, 2 give 1, 1, 2.
     */
    public final void assignSlots(int side) {
        int currentFreeForward = 1;
        int currentFreeDefender = 1;
        int currentFreeMidfielder = 1;
        int currentFreeGoalkeeper = 0;
        for (int stat = 0; stat < this.slotCount; stat++) {
            this.stats[side][stat][12] = 0;
        }
        for (int stat2 = 0; stat2 < this.slotCount; stat2++) {
            if (this.stats[side][stat2][9] == 2) {
                this.stats[side][stat2][12] = currentFreeForward;
                currentFreeForward++;
            } else if (this.stats[side][stat2][9] == 5) {
                this.stats[side][stat2][12] = currentFreeDefender;
                currentFreeDefender++;
            } else if (this.stats[side][stat2][9] == 7) {
                this.stats[side][stat2][12] = currentFreeMidfielder;
                currentFreeMidfielder++;
            }
        }
    }

    public final int findCardIndex(int target, int side, boolean allowEnemies) {
        int targetType = this.stats[side][target][9];
        int targetGroup = 0;
        for (int stat = 0; stat < this.slotCount; stat++) {
            if (this.stats[side][stat][3] == -1
                    && this.players[side].players[this.stats[side][stat][0]].getType() == targetType) {
                return stat;
            }
        }
        targetGroup = this.stats[side][target][11];
        for (int stat2 = 0; stat2 < this.slotCount; stat2++) {
            if (this.stats[side][stat2][3] == -1
                    && this.players[side].players[this.stats[side][stat2][0]].getGroup() == targetGroup) {
                return stat2;
            }
        }
        for (int stat3 = 0; stat3 < this.slotCount; stat3++) {
            if (this.stats[side][stat3][3] == -1
                    && Math.abs(this.players[side].players[this.stats[side][stat3][0]].getGroup() - targetGroup) <= 1
                    && this.players[side].players[this.stats[side][stat3][0]].getGroup() != 0) {
                return stat3;
            }
        }
        if (allowEnemies) {
            for (int stat4 = 0; stat4 < this.slotCount; stat4++) {
                if (this.stats[side][stat4][3] == -1
                        && this.players[side].players[this.stats[side][stat4][0]].getGroup() != 0) {
                    return stat4;
                }
            }
            return -1;
        }
        return -1;
    }



    public final int[] pickTarget(int side, int preferred) {
        int[] result = new int[2];
        if (preferred == -1) {
            int bestStat = 999999;
            int bestIndex = 1;
            for (int stat = 0; stat < 11; stat++) {
                if (this.stats[side][stat][2] < bestStat
                        && this.stats[side][stat][9] != 0
                        && this.stats[side][stat][3] == 0) {
                    bestStat = this.stats[side][stat][2];
                    bestIndex = stat;
                }
            }
            result[1] = bestIndex;
            result[0] = findCardIndex(bestIndex, side, false);
        } else {
            result[0] = findCardIndex(preferred, side, true);
            result[1] = preferred;
        }
        return result;
    }

    /**
     * Setting ready pauses the match thread at its next wait loop. It is skipped when the match
     * cannot resume, when autoPlay runs, and while ended has its own wait.
     */
    protected final void hideNotify() {
        if (!this.resumable || this.autoPlay || this.ended) {
            return;
        }
        this.ready = true;
    }


    /**
     * Clearing ready lets the match thread continue; serviceRepaints makes the redraw finish
     * before this returns.
     */
    protected final void showNotify() {
        if (!this.resumable || this.autoPlay) {
            return;
        }
        this.ready = false;
        repaint();
        serviceRepaints();
    }


    public final void startGame() {
        randomBelow(3);
        this.resumable = true;
        this.teamLabel = this.players[0].city;
        this.ready = false;

        // Match runs on its own thread; it waits while the canvas is hidden
        this.game.worker = new Thread() {
            private final BattleCanvas battle;

            {
                this.battle = BattleCanvas.this;
            }

            public final void run() {
                this.battle.runGame();
                // After runGame returns, a hidden canvas still holds back endGame until it is
                // shown again.
                while (this.battle.ready) {
                    try {
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                    }
                }
                this.battle.endGame();
                this.battle.ready = false;
            }
        };
        // Priority 1 is Thread.MIN_PRIORITY.
        this.game.worker.setPriority(1);
        this.game.worker.start();
        // Only the field is cleared; the started thread keeps running.
        this.game.worker = null;
    }

    public final void runGame() {
        announceLineup();
        this.currentMessage = messageText(1);
        refreshScreen(this.messageTimer);
        int matchDuration = 45;
        int firstHalfStoppage = randomBelow(5) + 1;
        int secondHalfStoppage = randomBelow(5) + 1;
        this.currentSide = 0;
        this.countdown = this.countdown;
        // countdown is not reset here, so the loop starts from whatever minute it already holds.
        // Each pass is one match minute.
        while (this.countdown < matchDuration + firstHalfStoppage) {
            while (this.ready) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception ignored) {
                }
            }
            // Simulates the rest from the current minute and returns with countdown at 90. The
            // worker thread then goes on to endGame.
            if (this.autoPlay) {
                simulateMatch(this.countdown, true);
                this.countdown = 90;
                return;
            }
            if (this.ended) {
                this.game.battleState.mode = 3;
                this.game.battleState.cardIndex = this.game.midlet.state.currentPlayer;
                this.game.battleState.active = true;
                repaint();
                this.game.midlet.display.setCurrent(this.game.battleState);
                // Blocks the match thread until the canvas is current again. hideNotify does not
                // set ready while ended is true, so during the half-time screen this loop is the
                // only wait.
                while (this.ended) {
                    try {
                        Thread.sleep(1000L);
                        if (this.game.midlet.display.getCurrent() == this) {
                            this.ended = false;
                        }
                    } catch (Exception e2) {
                    }
                }
                if (this.hint.compareTo("") != 0) {
                    printQueuedLines();
                } else if (this.countdown == 45) {
                    this.currentMessage = messageText(2);
                    refreshScreen(this.messageTimer);
                }
                if (this.countdown > 50 && this.countdown % 5 == 0) {
                    if (this.focusSide == 0) {
                        updateStatus(1);
                    } else {
                        updateStatus(0);
                    }
                }
                computeScores();
                updateStats(this.focusSide);
                this.ended = false;
            }
            this.used = false;
            // Minutes 44 and 89 announce the stoppage through messageLines[7] before it is played.
            if (this.countdown == 44) {
                this.messageLines[7] = "" + firstHalfStoppage;
                this.currentSide = 0;
                this.currentMessage = messageText(3 + Math.abs(this.game.random.nextInt() % 3));
                refreshScreen(this.messageTimer);
            } else if (this.countdown == 89) {
                this.messageLines[7] = "" + secondHalfStoppage;
                this.currentSide = 0;
                this.currentMessage = messageText(3 + Math.abs(this.game.random.nextInt() % 3));
                refreshScreen(this.messageTimer);
            }
            // From minute 20 on, every fifth minute changes morale. Every tenth minute also weighs
            // roundCount and sideAMoves, which grow by one per minute.
            if (this.countdown % 5 == 0 && this.countdown > 15) {
                if (this.countdown % 10 == 0) {
                    // roundCount counts minutes since its last reset: to -1 by performAction, to 0
                    // at half time. Past 30, side 1's pickable entries gain 10 in [2] when side 0
                    // is level or ahead. At 10 or less, side 0's entries gain instead when side 1
                    // is level or ahead.
                    if (this.roundCount > 30) {
                        if (this.armyStrength[0] >= this.armyStrength[1]) {
                            for (int stat = 0; stat < this.slotCount; stat++) {
                                if (this.stats[1][stat][3] == 0) {
                                    this.stats[1][stat][2] += 10;
                                }
                            }
                        }
                        adjustMorale(-3);
                    } else if (this.roundCount <= 30 && this.roundCount > 20) {
                        adjustMorale(-2);
                    } else if (this.roundCount <= 20 && this.roundCount > 10) {
                        adjustMorale(-1);
                    } else if (this.armyStrength[1] >= this.armyStrength[0]) {
                        for (int stat2 = 0; stat2 < this.slotCount; stat2++) {
                            if (this.stats[0][stat2][3] == 0) {
                                this.stats[0][stat2][2] += 10;
                            }
                        }
                    }
                    // This class never resets sideAMoves, so once it passes 35 this branch is
                    // taken at every tenth minute.
                    if (this.sideAMoves > 35) {
                        adjustMorale(-3);
                        if (this.armyStrength[0] > this.armyStrength[1]) {
                            for (int stat3 = 0; stat3 < this.slotCount; stat3++) {
                                if (this.stats[0][stat3][3] == 0) {
                                    this.stats[0][stat3][2] -= 5;
                                }
                                if (this.stats[1][stat3][3] == 0) {
                                    this.stats[1][stat3][2] += 10;
                                }
                            }
                        }
                    } else if (this.sideAMoves <= 35 && this.sideAMoves > 25) {
                        adjustMorale(-2);
                    } else if (this.sideAMoves <= 25 && this.sideAMoves > 10) {
                        adjustMorale(-1);
                    } else if (this.armyStrength[1] > this.armyStrength[0]) {
                        for (int stat4 = 0; stat4 < this.slotCount; stat4++) {
                            if (this.stats[0][stat4][3] == 0) {
                                this.stats[0][stat4][2] += 10;
                            }
                            if (this.stats[1][stat4][3] == 0) {
                                this.stats[1][stat4][2] -= 5;
                            }
                        }
                    }
                }
                // Integer division truncates toward zero: an evaluation of 3 gives 1, -3 gives -1,
                // and 1 or -1 gives 0.
                adjustMorale(evaluate(0) / 2);
            }
            // Each minute shows the team label with used set, then runs chooseAction,
            // performAction and a final refresh. After each step the thread sleeps in one-second
            // steps while ready is set, so a hidden canvas halts play between steps.
            this.currentMessage = this.teamLabel;
            this.used = true;
            refreshScreen(this.messageTimer);
            this.used = false;
            chooseAction();
            while (this.ready) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception e8) {
                }
            }
            this.currentMessage = this.teamLabel;
            this.used = true;
            refreshScreen(this.messageTimer);
            this.used = false;
            performAction();
            while (this.ready) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception e9) {
                }
            }
            this.currentMessage = this.teamLabel;
            this.used = true;
            refreshScreen(this.messageTimer);
            while (this.ready) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception e10) {
                }
            }
            this.used = false;
            // Commentary runs on minutes ending in 3 or 8.
            if (this.countdown % 5 == 3) {
                commentOnEvent();
            }
            this.used = true;
            this.sideAMoves++;
            this.roundCount++;
            // End of the first half: extend to the second half and pause for half time
            if (this.canUndo && this.countdown == (matchDuration + firstHalfStoppage) - 1) {
                matchDuration = 90;
                firstHalfStoppage = randomBelow(5) + 1;
                this.used = false;
                this.currentSide = 0;
                this.currentMessage = messageText(6);
                this.canUndo = false;
                if (this.phase == 11 || this.phase == 12 || this.phase == 1) {
                    this.currentSide = 0;
                    this.currentMessage = messageText(7);
                    this.showMarks = false;
                    this.canSelect = true;
                    this.showHints = true;
                    this.finished = true;
                }
                this.playerName = "" + this.armyStrength[0] + "-" + this.armyStrength[1];
                this.roundCount = 0;
                refreshScreen(this.messageTimer);
                this.countdown = 44;
                this.ended = true;
            }
            this.countdown++;
        }
    }

    /**
     * selectedIndex takes side 0's score and lastIndex side 1's. Each side's result is recorded
     * from its own view, with its own score first.
     */
    public final void endGame() {
        this.currentSide = 0;
        this.currentMessage = messageText(8);
        refreshScreen(this.messageTimer);
        int currentStage = this.game.midlet.state.stage;
        this.game.midlet.state.setTileBytes(currentStage - 1, this.selectedIndex, (byte) this.armyStrength[0], (byte) this.armyStrength[1]);
        this.game.midlet.state.players[this.selectedIndex].recordResult(this.armyStrength[0], this.armyStrength[1]);
        this.game.midlet.state.players[this.lastIndex].recordResult(this.armyStrength[1], this.armyStrength[0]);
        this.game.midlet.state.players[this.selectedIndex].luck.formatValue(this.armyStrength[0], this.armyStrength[1]);
        this.game.midlet.state.players[this.lastIndex].luck.formatValue(this.armyStrength[1], this.armyStrength[0]);
        applyRound(0);
        applyRound(1);
        this.resumable = false;
        this.ended = false;
        this.canContinue = true;
        showResult(0);
        showResult(1);
        // A win adds 3 to cupStage; a draw adds 1 to each side.
        if (this.armyStrength[0] > this.armyStrength[1]) {
            this.game.midlet.state.players[this.selectedIndex].cupStage += 3;
        } else if (this.armyStrength[1] > this.armyStrength[0]) {
            this.game.midlet.state.players[this.lastIndex].cupStage += 3;
        } else {
            this.game.midlet.state.players[this.selectedIndex].cupStage++;
            this.game.midlet.state.players[this.lastIndex].cupStage++;
        }
        this.game.hasSelection = true;
        // exitState 3, showMarks2 and active2 are set only after an autoPlay match.
        if (this.autoPlay) {
            this.autoPlay = false;
            this.showMarks2 = true;
            this.game.battleState.active2 = true;
            this.exitState = 3;
        } else {
            this.autoPlay = false;
        }
        repaint();
        this.game.worker = null;
    }

    /**
     * score + 5 offsets the evaluation into nameList, so a score of -5 reads the entry at
     * summaryIndex. Morale, strategy and priceFactor all change by the same delta: +1 at 5, -1 at
     * -4, -3 at -5, otherwise 0. The summary is added to leagueTable only when randomBelow(2)
     * returns 0.
     */
    public final void showResult(int side) {
        int score = evaluate(side);
        int battleIndex = randomBelow(2);
        String summary = null;
        String opponent;
        // opponent holds this side's own name joined with text 188 or 189; the other side's name
        // goes into messageArgs[0].
        if (battleIndex == 0) {
            opponent = this.players[side].name + this.game.midlet.state.getTextById(188);
        } else {
            opponent = this.players[side].name + this.game.midlet.state.getTextById(189);
        }
        int opponentSide = 0;
        if (side == 0) {
            opponentSide = 1;
        }
        int summaryIndex = this.game.midlet.state.setStage(19);
        this.game.midlet.state.messageArgs[7] = this.game.midlet.state.nameList[summaryIndex + score + 5];
        this.game.midlet.state.messageArgs[1] = opponent;
        this.game.midlet.state.messageArgs[0] = this.sideNames[opponentSide];
        summary = this.game.midlet.state.buildText(215);
        int moraleDelta = 0;
        if (score == 5) {
            moraleDelta = 1;
        } else if (score == -4) {
            moraleDelta = -1;
        } else if (score == -5) {
            moraleDelta = -3;
        }
        this.players[side].luck.morale += moraleDelta;
        this.players[side].luck.strategy += moraleDelta;
        this.players[side].luck.priceFactor += moraleDelta;
        if (randomBelow(2) == 0) {
            this.players[side].leagueTable.add(0, summary, "", 0, 0, -1);
        }
    }

    /**
     * One side is drawn each minute. Action types 1 to 7 draw a card from the opposing side, all
     * others from the drawing side. When no card is pickable, or a type's conditions fail, the
     * minute passes without an action.
     */
    public final void chooseAction() {


        int targetPa = 0;
        int attackType_1 = 0;
        int targetPb = 0;

        int side = randomBelow(2);
        int actionType = rollEvent(this.players[side].attackLevel, this.players[side].defenseLevel);
        int otherSide = opponentOf(side);
        if (actionType >= 1 && actionType <= 7) {
            targetPa = pickRandomCard(otherSide, -1, -1);
        } else {
            targetPa = pickRandomCard(side, -1, -1);
        }
        if (targetPa >= 0) {
            if (actionType >= 1 && actionType <= 4 && this.stats[otherSide][targetPa][11] != 0) {
                runAttack(otherSide, actionType, targetPa);
                return;
            } else if (actionType >= 5 && actionType <= 7 && this.stats[side][targetPa][11] != 0
                    && this.stats[side][targetPa][11] != 1) {
                runAmbush(otherSide, actionType, targetPa);
                return;
            } else if (actionType == 8 || actionType == 9) {
                reportOutcome(side, targetPa, actionType);
                return;
            } else if (actionType == 10 && this.stats[side][targetPa][11] != 0) {
                performAmbush(side, actionType, targetPa);
                return;
            } else if (actionType == 11 && this.stats[side][targetPa][11] != 0) {
                tryAttack(side, actionType, targetPa);
                return;
            }
        }
    }

    /**
     * attackRange maps the attacker's formation slot to the group it faces: 1 to 3 face group 3, 4
     * to 6 face group 2, and 7 faces group 1. Any other slot gives 32, which matches no group, so
     * no opponent is found. An opposing card in group 1 is refused.
     */
    public final void tryAttack(int side, int actionType, int targetPa) {
        int field = opponentOf(side);
        int targetPb = 0;
        int attackRange = 32;
        int A = 0;
        int B = 0;
        int C = 0;
        if (this.stats[side][targetPa][9] >= 1 && this.stats[side][targetPa][9] < 4) {
            attackRange = 3;
        } else if (this.stats[side][targetPa][9] >= 4 && this.stats[side][targetPa][9] < 7) {
            attackRange = 2;
        } else if (this.stats[side][targetPa][9] == 7) {
            attackRange = 1;
        }
        int defenceStrategy = randomBelow(3);
        targetPb = pickRandomCard(field, attackRange, -1);
        if (targetPb != -1) {
            if (this.stats[field][targetPb][11] == 1) {
                targetPb = -1;
            }
        }
        if (targetPb >= 0) {
            this.messageLines[1] = this.unitNames[side][targetPa];
            this.messageLines[2] = this.unitNames[field][targetPb];
            this.currentSide = side;
            if (defenceStrategy == 0) {
                this.currentMessage = messageText(9);
                refreshScreen(this.messageTimer);
                this.currentMessage = messageText(10);
                refreshScreen(this.messageTimer);
                int isAI = randomBelow(3);
                int style;
                if (isAI == 0) {
                    this.currentMessage = messageText(11);
                    refreshScreen(this.messageTimer);
                } else if (isAI == 1) {
                    this.currentMessage = messageText(12);
                    refreshScreen(this.messageTimer);
                    // A style of 0 gives c = 0, 1 to 2 give 1, 3 to 5 give 2, and 6 to 9 give 3,
                    // choosing messages 13 to 16.
                    style = randomBelow(10);
                    int c = 0;
                    if (style == 0) {
                        c = 0;
                    } else if (style == 1 || style == 2) {
                        c = 1;
                    } else if (style == 3 || style == 4 || style == 5) {
                        c = 2;
                    } else if (style >= 6 && style <= 9) {
                        c = 3;
                    }
                    this.currentMessage = messageText(13 + c);
                    refreshScreen(this.messageTimer + 1);
                    performCombat(side, targetPa, 1);
                } else if (isAI == 2) {
                    // [7] counts this event for the card and [2] drops by 30; checkTriple acts
                    // when the count reaches 2.
                    this.currentSide = 2;
                    this.currentMessage = messageText(17);
                    this.stats[side][targetPa][7]++;
                    this.stats[side][targetPa][2] -= 30;
                    refreshScreen(this.messageTimer + 1);
                    checkTriple(side, targetPa);
                }
            } else if (defenceStrategy == 1) {
                this.currentMessage = messageText(18);
                refreshScreen(this.messageTimer);
                this.currentMessage = messageText(19);
                refreshScreen(this.messageTimer);
                // Here a draw of 0 to 5 only reports, 6 leads to combat variant 2, and 7 to 9 lead
                // to the [7] and [2] penalty.
                int isAI = randomBelow(10);
                int style;
                if (isAI >= 0 && isAI < 6) {
                    this.currentMessage = messageText(11);
                    refreshScreen(this.messageTimer);
                } else if (isAI == 6) {
                    this.currentMessage = messageText(20);
                    refreshScreen(this.messageTimer);
                    style = randomBelow(10);
                    int c = 0;
                    if (style == 0) {
                        c = 0;
                    } else if (style == 1 || style == 2) {
                        c = 1;
                    } else if (style == 3 || style == 4 || style == 5) {
                        c = 2;
                    } else if (style >= 6 && style <= 9) {
                        c = 3;
                    }
                    this.currentMessage = messageText(21 + c);
                    refreshScreen(this.messageTimer + 1);
                    performCombat(side, targetPa, 2);
                } else {
                    this.currentSide = 2;
                    this.currentMessage = messageText(17);
                    this.stats[side][targetPa][7]++;
                    this.stats[side][targetPa][2] -= 30;
                    refreshScreen(this.messageTimer + 1);
                    checkTriple(side, targetPa);
                }
            } else if (defenceStrategy == 2) {
                this.currentMessage = messageText(25);
                refreshScreen(this.messageTimer);
                // Only a draw of 0 from randomBelow(10) applies the penalty.
                if (randomBelow(10) == 0) {
                    this.currentSide = 2;
                    this.currentMessage = messageText(26);
                    this.stats[side][targetPa][7]++;
                    this.stats[side][targetPa][2] -= 30;
                    refreshScreen(this.messageTimer + 1);
                    checkTriple(side, targetPa);
                }
            }
        }
    }

    /**
     * Acts only on the event that brings [7] to exactly 2, then calls recordCapture; a later
     * increment past 2 is not acted on here.
     */
    public final void checkTriple(int side, int targetPa) {
        if (this.stats[side][targetPa][7] == 2) {
            this.currentSide = 3;
            this.messageLines[1] = this.unitNames[side][targetPa];
            this.currentMessage = messageText(27);
            refreshScreen(this.messageTimer + 1);
            this.currentMessage = messageText(28);
            refreshScreen(this.messageTimer + 1);
            recordCapture(side, targetPa, 1);
        }
    }

    /**
     * An actionSide of 0 or 1 acts with a card of that side. 2 or 4 updates side 0's counters, 3
     * or 5 side 1's, and 6 to 9 do nothing. lineHeight rises by 2 for side 0 and falls by 2 for
     * side 1.
     */
    public final void performAction() {
        int field = 0;
        int cardTarget_man0 = 0;
        int cardTarget_man1 = 0;
        int actionType = randomBelow(3);
        int actionSide = randomBelow(10);
        if (actionSide == 0 || actionSide == 1) {
            if (actionSide == 0) {
                field = 0;
                this.lineHeight += 2;
            } else {
                field = 1;
                this.lineHeight -= 2;
            }
            int targetPa = pickRandomCard(actionSide, -1, -1);
            if (targetPa != -1) {
                String playerName = this.unitNames[actionSide][targetPa];
                if (actionSide == 0) {
                    // Set to -1 so the end-of-minute increment brings roundCount to 0.
                    this.roundCount = -1;
                }
                int attackStrength = this.stats[actionSide][targetPa][11];
                // Group 0 entries get no message here because defend shows its own.
                if (attackStrength != 0) {
                    this.messageLines[1] = playerName;
                    this.currentSide = actionSide;
                    this.currentMessage = messageText(29 + actionType);
                    refreshScreen(this.messageTimer);
                }
                if (attackStrength == 0) {
                    defend(actionSide, targetPa);
                } else if (attackStrength == 1) {
                    performAttack(actionSide, targetPa);
                } else if (attackStrength == 2) {
                    performDefense(actionSide, targetPa);
                } else if (attackStrength == 3) {
                    performRetreat(actionSide, targetPa);
                }
            }
        } else if (actionSide == 2 || actionSide == 4) {
            field = 0;
            updateCounters(field);
            this.lineHeight += 2;
        } else if (actionSide == 3 || actionSide == 5) {
            field = 1;
            updateCounters(field);
            this.lineHeight -= 2;
        }
    }

    /**
     * Compares gridF[side][3] with the opponent's gridF[1]. A hit counts in attacksA or attacksB
     * on a 0 from randomBelow(10), else in leftLosses or playerTwoSaves on a 0 from
     * randomBelow(2). A miss, or a hit that loses both draws, falls through to the last check.
     * That check needs attackLevel non-zero and below 6 so that 6 - attackLevel stays positive;
     * attackLevel 4 draws from randomBelow(2).
     */
    public final void updateCounters(int side) {
        int defLevel_o = 0;
        int atkLevel_o = 1;
        int otherSide = opponentOf(side);
        int atkLevel_man1 = 1;
        int defLevel_man0 = 3;
        boolean hit = resolveContest(this.gridF[side][defLevel_man0], this.gridF[otherSide][atkLevel_o], atkLevel_man1, 5, 5);
        if (hit && randomBelow(10) == 0) {
            if (side == 0) {
                this.attacksA++;
            } else {
                this.attacksB++;
            }
        } else if (hit && randomBelow(2) == 0) {
            if (side == 0) {
                this.leftLosses++;
            } else {
                this.playerTwoSaves++;
            }
        } else if (this.players[side].attackLevel != 0 && randomBelow(6 - this.players[side].attackLevel) == 0) {
            if (side == 0) {
                this.defeatCount++;
            } else {
                this.hitsB++;
            }
        }
    }

    public final int opponentOf(int side) {
        if (side == 0) {
            return 1;
        }
        return 0;
    }

    /**
     * advice is drawn from 0 to 2. With advice 0 an opposing group-3 card is sought, and when none
     * is found advice becomes 3, though the isAI branches may set it to 1 or 2 again. Only advice
     * 1 with an own group-2 card raises [2] by 25 and calls performDefense; every other outcome
     * shows message 40.
     */
    public final void defend(int side, int targetPa) {
        int field = opponentOf(side);
        int cardTarget_man0 = 0;
        int cardTarget_man1 = 0;
        int counter = 0;
        int targetPb = 0;
        int advice = 0;
        advice = randomBelow(3);
        this.messageLines[1] = this.unitNames[side][targetPa];
        if (advice == 0) {
            int isAI = randomBelow(4);
            targetPb = pickRandomCard(field, 3, -1);
            if (targetPb < 0) {
                advice = 3;
            } else {
                this.messageLines[2] = this.unitNames[field][targetPb];
            }
            this.currentSide = side;
            this.currentMessage = messageText(32);
            refreshScreen(this.messageTimer);
            if (isAI == 0) {
                this.currentSide = field;
                this.currentMessage = messageText(33);
                refreshScreen(this.messageTimer);
                this.stats[side][targetPa][2] -= 25;
                performRetreat(field, targetPb);
            } else if (isAI == 1) {
                advice = 1;
            } else if (isAI == 2) {
                advice = 2;
            } else if (isAI == 3) {
                this.currentSide = side;
                this.currentMessage = messageText(34);
                refreshScreen(this.messageTimer);
                int isAI2;
                if ((isAI2 = randomBelow(5)) == 0) {
                    this.currentSide = field;
                    this.currentMessage = messageText(35);
                    refreshScreen(this.messageTimer);
                    this.stats[side][targetPa][2] -= 25;
                    performRetreat(field, targetPb);
                } else {
                    this.currentSide = side;
                    this.currentMessage = messageText(36);
                    refreshScreen(this.messageTimer);
                    advice = 2;
                }
            }
        }
        this.currentSide = side;
        if (advice == 1) {
            targetPb = pickRandomCard(side, 2, -1);
            if (targetPb >= 0) {
                this.messageLines[2] = this.unitNames[side][targetPb];
                this.stats[side][targetPa][2] += 25;
                this.currentMessage = messageText(37 + Math.abs(this.game.random.nextInt() % 3));
                refreshScreen(this.messageTimer);
                performDefense(side, targetPb);
            } else {
                this.currentMessage = messageText(40);
                refreshScreen(this.messageTimer);
            }
        } else {
            this.currentMessage = messageText(40);
            refreshScreen(this.messageTimer);
        }
    }

    /**
     * Only entries with [3] == 0 qualify, so bench entries never do. Role -1 accepts any group;
     * otherwise [11] must equal role. excludeIndex drops one entry. Returns -1 when nothing
     * qualifies.
     */
    public final int pickRandomCard(int side, int role, int excludeIndex) {
        int[] candidates = new int[this.slotCount];
        int count = 0;
        for (int stat = 0; stat < this.slotCount; stat++) {
            if (role == -1) {
                if (this.stats[side][stat][3] == 0 && stat != excludeIndex) {
                    candidates[count] = stat;
                    count++;
                }
            } else if (this.stats[side][stat][11] == role && stat != excludeIndex && this.stats[side][stat][3] == 0) {
                candidates[count] = stat;
                count++;
            }
        }
        if (count == 0) {
            return -1;
        }
        return candidates[randomBelow(count)];
    }
}
