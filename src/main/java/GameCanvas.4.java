import com.nokia.mid.ui.FullCanvas;

/**
 * A FullCanvas screen whose key handling walks a set of boolean flags. Each press acts on the
 * first open layer and returns.
 */
final class GameCanvas
        extends FullCanvas {

    boolean busy2 = false;
    char[] keyBuffer = new char[3];
    int selectedIndex2 = 0;
    int pendingCount = 0;
    /**
     * pendingCount, step and lastStep start at 0, 1 and 2, so they are already distinct. The left
     * and right handlers only keep that true; they never create it.
     */
    int step = 1;
    int lastStep = 2;
    int counter = 0;
    boolean confirmRequested;
    boolean downRequested;
    boolean exitRequested;
    int maxLevel2 = 25;
    int choice2;
    boolean paused;
    int pageIndex = 0;
    /**
     * Fourteen entries. Removing one shifts the rest left and fills the tail with -33.
     */
    int[] codeDigits = new int[14];
    String screenName = "MainMenu";
    int pendingState;
    boolean dismissed;
    boolean active2;
    Thread worker;
    boolean firstRun = true;
    int cursorPos;
    boolean busy;
    boolean dialogOpen;
    boolean hasSave;
    boolean pressedFlag;
    boolean inMenu;
    boolean loaded;
    boolean musicOn = false;
    boolean muted = false;
    /**
     * Set to 1 to 4 by the buttons and 5 by the right soft key before upgradeCanvas is shown.
     */
    public int focusIndex = -1;
    final MFMIDlet midlet;
    final BattleCanvas battleState;
    final BattleScreen battleScreen;
    final UpgradeCanvas upgradeCanvas;
    final DetailCanvas detailCanvas;
    String leftButton = getText2(1);
    String rightButton = getText2(2);
    int teamIndex = -1;
    boolean busy3 = false;
    // 14329177 marks the highlighted menu entry, 5065899 the others
    int buttonColorA = 14329177;
    int buttonColorB = 5065899;
    int buttonColorC = 5065899;
    int buttonColorD = 5065899;
    boolean isLoaded;
    boolean bankrupt;
    boolean firstOptionOpen;
    boolean listOpen;
    int eventIndex;
    boolean isNewGame = false;
    boolean isCheating = false;
    boolean fourthOptionOpen = false;
    byte mode = 0;
    boolean inGameMode;
    int maxLevel;
    int rowIndex;
    int lastDay = -1;
    int choice = -1;
    boolean idle = true;
    boolean canBuy;
    boolean canMove;
    int optionCount;
    /**
     * Ranges from -1 to optionCount - 2 under the up and down keys.
     */
    int bestRank = -1;
    int actionType = -1;
    boolean isWon;
    boolean canSell;
    int adjustAmount;
    boolean detailMode;
    boolean finished;

    /**
     * Guards come first, then the two soft keys by raw code, then navigation by game action. Most
     * branches change one flag, repaint and return, so one press acts on one layer.
     */
    public final void keyPressed(int keyCode) {

        System.gc();

        int code = handleKey(keyCode, rightButton, leftButton);

        // These guards run after handleKey, so handleKey sees every key even when the press is
        // then ignored. Nothing here clears exitRequested or bankrupt, so once either is set this
        // canvas stops acting on keys.
        if (!midlet.loaded) return;
        if (exitRequested) return;
        if (bankrupt) return;

        // choice2 is set to -1 right before runTask(3). While firstRun and paused still hold,
        // every key is then dropped.
        if ((firstRun) && (paused) &&
                (choice2 == -1))
            return;
        // While loaded or busy is set, every key is dropped, soft keys included.
        if ((loaded) || (busy))
            return;
        // -7 and -6 equal FullCanvas.KEY_SOFTKEY2 and KEY_SOFTKEY1.
        if (code == -7) {
            if (inGameMode) {
                // detailMode is entered only from a kind 99 row with the fire key. After that
                // every other key returns early, and this key saves and ends the app.
                if (detailMode) {
                    // writeSave runs before closeSave and releaseResources, and destroyApp comes
                    // last. Its exception is swallowed, so the handler still returns normally.
                    writeSave();

                    closeSave(false);

                    releaseResources();
                    this.initSlots();
                    try {
                        this.midlet.destroyApp(true);
                    } catch (Exception ex1) {
                    }

                    return;
                }
                // canMove sends this key to battleState in mode 2 for the selected row. It is
                // cleared so the next press falls through to the other branches.
                if (canMove) {
                    midlet.worker.findIndexByName(
                            midlet.worker.players[teamIndex].leagueTable.nameAt(rowIndex));

                    this.lastDay = (midlet.worker.players[teamIndex].indexOfPlayer(
                            midlet.worker.players[teamIndex].leagueTable.idAt(rowIndex)));

                    battleState.pending = true;
                    battleState.mode = 2;
                    battleState.focusIndex = teamIndex;
                    battleState.lastDay = lastDay;

                    canMove = false;
                    isWon = true;

                    midlet.display.setCurrent(battleState);

                    return;
                }
                if ((actionType == 3) && (choice == 0) && (!finished)) {
                    int k = midlet.worker.findIndexByName(
                            midlet.worker.players[teamIndex].leagueTable.nameAt(rowIndex));

                    int m = midlet.worker.players[k].indexOfPlayer(
                            midlet.worker.players[teamIndex].leagueTable.idAt(rowIndex));
                    // An offer goes ahead only when stage is not 52 and the offer fits the full,
                    // unrounded budget. Otherwise the else branch fills messageArgs and posts text
                    // 120 instead.
                    if ((midlet.worker.stage != 52) && (midlet.worker.players[teamIndex].leagueTable.valueAt(
                            rowIndex) + adjustAmount <= midlet.worker.players[teamIndex].budget)) {
                        // A player whose lastTurn equals turn2 or turn2 + 1 gets only the text 220
                        // notice on pushForm. Any other player is marked with status 5, and the
                        // offer is listed on the owning team's leagueTable.
                        if ((midlet.worker.players[k].players[m].lastTurn == midlet.worker.turn2 + 1) ||
                                (midlet.worker.players[k].players[m].lastTurn == midlet.worker.turn2)) {
                            midlet.worker.messageArgs[5] = getPlayerValue(
                                    midlet.worker.players[k].players[m].getValue());

                            midlet.worker.players[teamIndex].pushForm.addSelection(0, midlet.worker.buildText(220),
                                    "", 0, 0, 0);
                        } else {
                            midlet.worker.players[k].players[m].setStatus(5, true);

                            midlet.worker.players[k].leagueTable.addSelection(5,
                                    midlet.worker.players[teamIndex].name,
                                    getPlayerValue(midlet.worker.players[k].players[m].getValue()),
                                    midlet.worker.players[teamIndex].leagueTable.valueAt(
                                            rowIndex) + adjustAmount,

                                    midlet.worker.players[teamIndex].leagueTable.idAt(
                                            rowIndex), -1);
                        }
                    } else {
                        midlet.worker.messageArgs[4] = midlet.worker.players[teamIndex].strategy;
                        midlet.worker.messageArgs[0] = getPlayerValue(midlet.worker.players[k].players[m].getValue());

                        midlet.worker.messageArgs[5] = midlet.worker.players[teamIndex].city;

                        midlet.worker.players[teamIndex].leagueTable.addSelection(0,
                                midlet.worker.buildText(120), "",
                                0,
                                0, 0);

                        midlet.worker.players[k].players[m].releaseTo(teamIndex);
                    }
                    // adjustAmount returns to 0 on every path out of an offer, so the next row
                    // starts from its listed value.
                    adjustAmount = 0;
                    advanceStep();

                    return;
                }
                // These rows open battleState in mode 6. For actionType 0 the row value is the
                // team index; otherwise the team is looked up by name. A name that is not found (k
                // below 0) leaves the screen unchanged.
                if (((actionType == 3) && (choice == -1)) ||
                        ((actionType == 0) && (midlet.worker.players[teamIndex].leagueTable.kindAt(
                                rowIndex) == 7))) {
                    this.battleState.mode = 6;
                    int k = 0;
                    if (actionType == 0) k = midlet.worker.players[teamIndex].leagueTable.valueAt(
                            rowIndex);
                    else {
                        k = midlet.worker.findIndexByName(
                                midlet.worker.players[teamIndex].leagueTable.nameAt(rowIndex));
                    }
                    if (k >= 0) {
                        battleState.pending = true;
                        this.lastDay = (midlet.worker.players[k].indexOfPlayer(
                                midlet.worker.players[teamIndex].leagueTable.idAt(rowIndex)));

                        battleState.lastDay = lastDay;
                        battleState.focusIndex = k;
                        midlet.display.setCurrent(battleState);
                    }

                    return;
                }
                // Kind 8 rows toggle the statsTable bit addressed by k + 20 and
                // levelTable[k][m][0]. Setting is refused when statsTable.level is 10, which opens
                // battleState mode 7 instead; clearing always goes ahead.
                if ((actionType == 0) && (midlet.worker.players[teamIndex].leagueTable.kindAt(
                        rowIndex) == 8)) {
                    int k = midlet.worker.players[teamIndex].leagueTable.valueAt(
                            rowIndex);
                    int m = midlet.worker.players[teamIndex].leagueTable.idAt(
                            rowIndex);

                    if (!midlet.worker.players[teamIndex].statsTable.isSet(k + 20,
                            midlet.worker.levelTable[k][m][0])) {
                        if (midlet.worker.players[teamIndex].statsTable.level == 10) {
                            battleState.pending = true;
                            battleState.dismissed = true;
                            battleState.lastDay = 0;
                            battleState.focusIndex = teamIndex;
                            battleState.mode = 7;
                            midlet.display.setCurrent(battleState);
                        } else {
                            midlet.worker.players[teamIndex].statsTable.setBit(
                                    midlet.worker.levelTable[k][m][0],
                                    k + 20,
                                    -1);
                        }
                    } else {
                        midlet.worker.players[teamIndex].statsTable.clearBit(
                                k + 20,
                                midlet.worker.levelTable[k][m][0]);
                    }
                    repaint();
                }
                return;
            }
            // While busy3 is set, this key clears it, the left soft key saves and exits, and every
            // navigation key is dropped.
            if (this.busy3) {
                this.busy3 = false;
                repaint();
                return;
            }
            if (dialogOpen) {
                return;
            }
            if (firstRun) {
                if (paused) {
                    // choice2 moves up from 0 to 4 on this key and back down on the left soft key.
                    // From 4 the highlight returns to button A, choice2 becomes -1 and task 3
                    // starts.
                    if ((choice2 >= 0) && (choice2 < 4))
                        choice2++;
                    else if (choice2 == 4) {
                        this.buttonColorA = 14329177;
                        this.buttonColorC = 5065899;
                        this.buttonColorD = 5065899;
                        this.buttonColorB = 5065899;
                        choice2 = -1;
                        runTask(3);
                    }

                    repaint();
                }

                // hasSave is dismissed here without running task 1; only the left soft key runs
                // it.
                if (hasSave) {
                    hasSave = false;
                    busy = false;
                    repaint();
                }

                return;
            }
            if (inMenu) {
                inMenu = false;
                loaded = false;
                repaint();

                return;
            }
            if ((firstOptionOpen) || (isNewGame) ||
                    (fourthOptionOpen)) {


                return;
            }

            // The upgrade screen opened from here always gets focusIndex 5 and restarts at page 0.
            if (isCheating) {
                focusIndex = 5;
                midlet.display.setCurrent(upgradeCanvas);
                upgradeCanvas.pageCount = 0;

                return;
            }

            // An ineligible day skips every squad check and advances the turn directly.
            if (!midlet.worker.isEligible(currentWeekday())) {
                battleState.turnPending = true;
                battleState.pendingValue = 0;
                bankrupt = true;
                repaint();
                serviceRepaints();
                advanceTurn();

                return;
            }

            boolean eligible = midlet.worker.isEligible(currentWeekday());

            midlet.worker.players[teamIndex].refresh();

            int flagA = 0;
            int flagB = 0;
            int flagC = 0;
            int flagD = 0;
            int spare = 0;


            int limit;

            // limit is the smaller of countAvailable and 16, so 12 available gives 12 and 20 gives
            // 16.
            if (midlet.worker.players[midlet.worker.currentPlayer].countAvailable() < 16)
                limit = midlet.worker.players[midlet.worker.currentPlayer].countAvailable();
            else {
                limit = 16;
            }

            // Too few ready players shows the musicOn notice. If the left label equals
            // getText(134), the turn advances anyway; the same label test also bypasses both
            // checks below.
            if ((midlet.worker.players[midlet.worker.currentPlayer].countReady() < limit) && (eligible)) {


                if (this.leftButton.compareTo(midlet.worker.getText(134)) == 0) {
                    battleState.turnPending = true;
                    battleState.pendingValue = 0;
                    bankrupt = true;
                    repaint();
                    serviceRepaints();
                    advanceTurn();

                    return;
                }

                musicOn = true;
                repaint();

                return;
            }

            if ((eligible)) {
                // Slots holding -1 are empty and skipped. A starting or bench player with injury
                // above 0, or suspension of 0 or more, sets a flag. Any flag stops the turn with
                // the muted notice.
                for (int i = 0; i < 11; ++i) {
                    if ((midlet.worker.players[midlet.worker.currentPlayer].startingSlots[i] == -1))
                        continue;
                    if ((midlet.worker.players[midlet.worker.currentPlayer].players[midlet.worker.players[midlet.worker.currentPlayer].startingSlots[i]].injury > 0)) {
                        flagA = 1;
                    }
                    if ((midlet.worker.players[midlet.worker.currentPlayer].players[midlet.worker.players[midlet.worker.currentPlayer].startingSlots[i]].suspension <= -1))
                        continue;
                    flagB = 1;
                }

                for (int i = 0; i < 5; ++i) {
                    if ((midlet.worker.players[midlet.worker.currentPlayer].benchSlots[i] == -1))
                        continue;
                    if ((midlet.worker.players[midlet.worker.currentPlayer].players[midlet.worker.players[midlet.worker.currentPlayer].benchSlots[i]].injury > 0)) {
                        flagC = 1;
                    }
                    if ((midlet.worker.players[midlet.worker.currentPlayer].players[midlet.worker.players[midlet.worker.currentPlayer].benchSlots[i]].suspension <= -1))
                        continue;
                    flagD = 1;
                }

            }

            if ((eligible) && (this.leftButton.compareTo(midlet.worker.getText(134)) != 0) && ((flagA == 1)
                    || (flagB == 1) || (flagC == 1) || (flagD == 1))) {
                this.muted = true;
                this.repaint();

                return;
            }

            // Because of the || order, indexOfPlayer is called only when the selectedPlayerId test
            // fails. A missing selection, or an age of 11 or more, also stops the turn.
            if (eligible && (this.leftButton.compareTo(midlet.worker.getText(134)) != 0)
                    && ((midlet.worker.players[midlet.worker.currentPlayer].selectedPlayerId < 0)
                    || (midlet.worker.players[teamIndex].players[midlet.worker.players[teamIndex].indexOfPlayer(
                    midlet.worker.players[teamIndex].selectedPlayerId)].age >= 11))) {
                this.muted = true;
                this.repaint();

                return;
            }

            // serviceRepaints blocks until the pending paint is done, so the screen shows
            // turnPending and bankrupt before advanceTurn runs on this thread. Once bankrupt is
            // set, the guard at the top drops every later key.
            battleState.turnPending = true;
            battleState.pendingValue = 0;
            bankrupt = true;
            repaint();
            serviceRepaints();
            advanceTurn();

            return;
        }
        // Outside game mode this key closes one open layer per press, checked in the order below.
        if (code == -6) {
            if (this.inGameMode) {
                if (this.detailMode) {
                    return;
                }
                adjustAmount = 0;

                // Kind 99 rows, and rows at or beyond maxLevel, ignore this key.
                if ((midlet.worker.players[teamIndex].leagueTable.kindAt(rowIndex) != 99) && (rowIndex < maxLevel)) {
                    if ((choice == -1) && (canBuy)) {
                        midlet.worker.findIndexByName(
                                midlet.worker.players[teamIndex].leagueTable.nameAt(rowIndex));
                        this.lastDay = (midlet.worker.players[teamIndex].indexOfPlayer(
                                midlet.worker.players[teamIndex].leagueTable.idAt(rowIndex)));

                        this.battleState.mode = 2;
                        this.battleState.pending = true;
                        this.battleState.focusIndex = teamIndex;
                        this.battleState.lastDay = lastDay;

                        this.midlet.display.setCurrent(battleState);

                        return;
                    }
                    int k = midlet.worker.players[teamIndex].leagueTable.valueAt(
                            rowIndex);
                    int m = midlet.worker.players[teamIndex].leagueTable.idAt(
                            rowIndex);
                    String name =
                            midlet.worker.players[teamIndex].leagueTable.nameAt(
                                    rowIndex);

                    String type1 =
                            midlet.worker.players[teamIndex].leagueTable.
                                    labelAt(rowIndex);
                    int otherTeam = midlet.worker.findIndexByName(name);
                    int kind = midlet.worker.players[teamIndex].leagueTable.kindAt(rowIndex);
                    // Both branches can run for one row, buy before sell.
                    if (canBuy) {
                        applyChoice(k, m, name, type1, otherTeam, kind);
                    }
                    if (canSell) {
                        finishChoice(k, m, name, type1, otherTeam, kind);
                    }
                    // For a row labelled "N" or "F" whose team is found, the player is released to
                    // this team when indexOfPlayer finds it. advanceStep runs on every path.
                    if ((actionType == 3)
                            && ((midlet.worker.players[teamIndex].leagueTable.labelAt(rowIndex).compareTo(
                            "N") == 0) || (midlet.worker.players[teamIndex].leagueTable.labelAt(rowIndex).compareTo("F") == 0))
                            && (midlet.worker.findIndexByName(
                            name) >= 0)) {
                        k = midlet.worker.findIndexByName(
                                midlet.worker.players[teamIndex].leagueTable.nameAt(rowIndex));
                        this.lastDay = (midlet.worker.players[k].indexOfPlayer(
                                midlet.worker.players[teamIndex].leagueTable.idAt(rowIndex)));

                        if (lastDay != -1) {
                            midlet.worker.players[k].players[lastDay].releaseTo(teamIndex);

                            advanceStep();
                        } else {
                            advanceStep();
                        }
                    } else {
                        advanceStep();
                    }

                    return;
                }
                return;
            }
            if (busy3) {
                // pageCount is forced to 3 only for this one paint and page call, then restored
                // before saving. exitRequested stays set, so no later key is handled.
                int k = battleScreen.pageCount;
                battleScreen.pageCount = 3;
                exitRequested = true;
                this.repaint();
                serviceRepaints();
                battleScreen.pageNumber(3);

                battleScreen.pageCount = k;

                writeSave();
                closeSave(false);

                releaseResources();
                this.initSlots();
                try {
                    this.midlet.destroyApp(true);
                } catch (Exception ex) {
                }

                return;
            }


            // This key steps choice2 back toward 0. At 0 it leaves the pause with eventIndex reset
            // to 0.
            if (paused) {
                if (choice2 == 0) {
                    paused = false;
                    eventIndex = 0;

                    isLoaded = true;
                    choice2 = 0;
                } else if ((choice2 >= 1) && (choice2 < 5)) {
                    choice2--;
                }
                repaint();

                return;
            }

            if (listOpen) {
                listOpen = false;
                eventIndex = 0;

                isLoaded = true;
                repaint();

                return;
            }

            if (firstRun) {
                if (this.dialogOpen) {
                    this.dialogOpen = false;
                    hasSave = false;
                    repaint();

                    return;
                }

                // busy is set and painted before runTask(1); while it stays set, the top guard
                // drops all keys.
                if (hasSave) {
                    busy = true;
                    hasSave = false;

                    repaint();
                    serviceRepaints();

                    runTask(1);
                }

                return;
            }

            if (pressedFlag) {
                pressedFlag = false;
                repaint();

                return;
            }

            // Here inMenu is confirmed by running task 0; the right soft key cancels it instead.
            if (inMenu) {
                runTask(0);

                return;
            }

            if (musicOn) {
                musicOn = false;
                repaint();

                return;
            }

            if (muted) {
                muted = false;
                repaint();

                return;
            }

            if (firstOptionOpen) {
                firstOptionOpen = false;
                busy3 = false;
                isLoaded = true;

                repaint();

                return;
            }
            if (isNewGame) {
                isNewGame = false;
                busy3 = false;
                isLoaded = true;

                repaint();

                return;
            }
            if (isCheating) {
                isCheating = false;
                busy3 = false;
                isLoaded = true;

                repaint();

                return;
            }
            if (fourthOptionOpen) {
                busy3 = false;
                isLoaded = true;
                fourthOptionOpen = false;

                // cursorPos 1 and 2 both set isNewGame and show battleState. 0 only repaints, and
                // any other value falls through to the final return.
                if (cursorPos == 0) {
                    repaint();

                } else if (cursorPos == 1) {

                    isNewGame = true;
                    this.battleState.isWon = true;
                    midlet.display.setCurrent(this.battleState);

                    return;
                } else if (cursorPos == 2) {
                    isNewGame = true;
                    this.battleState.isWon = true;
                    midlet.display.setCurrent(battleState);

                    return;
                }
            } else {
                // With no submenu open, this key shows battleState in mode 0 for teamIndex, after
                // updatePlayerStates.
                battleState.mode = 0;
                battleState.focusIndex = teamIndex;
                midlet.worker.players[teamIndex].updatePlayerStates();
                midlet.display.setCurrent(battleState);

                return;
            }
            return;
        }

        if (busy3) {
            return;
        }

        // Navigation applies getGameAction to the code from handleKey, not the raw keyCode. 1, 6,
        // 2, 5 and 8 are Canvas.UP, DOWN, LEFT, RIGHT and FIRE.
        switch (getGameAction(code)) {
            case 1:
                if (inGameMode) {
                    if (detailMode) {
                        return;
                    }
                    // bestRank cycles through -1 and 0 to optionCount - 2, and up from -1 wraps to
                    // the top. With optionCount 5 the sequence is -1, 3, 2, 1, 0, -1.
                    if ((actionType == 1) || (actionType == 4) || (actionType == 7) || (actionType == 9)) {
                        isWon = true;
                        if (bestRank != -1)
                            bestRank -= 1;
                        else
                            bestRank = (optionCount - 2);

                    } else if ((actionType == 5) || (actionType == 11)) {
                        // choice runs from -1 to 1 on kind 2 rows and from -1 to 2 on others,
                        // wrapping at both ends. idle is true exactly when choice is -1.
                        if (midlet.worker.players[this.teamIndex].leagueTable.kindAt(this.rowIndex) == 2)
                            if (this.choice != -1) this.choice -= 1;
                            else
                                this.choice = 1;
                        else if (this.choice != -1) this.choice -= 1;
                        else {
                            this.choice = 2;
                        }

                        if (this.choice != -1) this.idle = false;
                        else
                            this.idle = true;
                    } else if ((actionType == 3) && (!this.finished)) {
                        // For actionType 3, up and down both toggle choice between -1 and 0.
                        if (this.choice == -1) this.choice += 1;
                        else {
                            this.choice = -1;
                        }
                    }
                    repaint();

                    return;
                }

                if (paused) {
                    // choice2 picks which value up changes; down applies the opposite change to
                    // the same value.
                    if (choice2 == 0) {
                        confirmRequested = true;
                    } else if (choice2 == 1) {
                        ++maxLevel2;
                    } else if (choice2 == 2) {
                        --selectedIndex2;
                    } else if (choice2 == 3) {
                        ++counter;
                    }
                    repaint();

                    return;
                }
                if (listOpen) {
                    if (eventIndex != 0) --eventIndex;
                    else
                        eventIndex = 1;
                    repaint();

                    return;
                }

                if ((pressedFlag) || (inMenu) || (loaded) || (hasSave) ||
                        (busy) || (dialogOpen)) {
                    return;
                }

                // Exactly one button holds the highlight colour. Up moves it A to D, D to C, C to
                // B and B to A.
                if (buttonColorA == 14329177) {
                    buttonColorC = 5065899;
                    buttonColorB = 5065899;
                    buttonColorA = 5065899;
                    buttonColorD = 14329177;
                } else if (buttonColorB == 14329177) {
                    buttonColorA = 14329177;
                    buttonColorC = 5065899;
                    buttonColorB = 5065899;
                    buttonColorD = 5065899;
                } else if (buttonColorC == 14329177) {
                    buttonColorC = 5065899;
                    buttonColorD = 5065899;
                    buttonColorA = 5065899;
                    buttonColorB = 14329177;
                } else if (buttonColorD == 14329177) {
                    buttonColorD = 5065899;
                    buttonColorB = 5065899;
                    buttonColorA = 5065899;

                    buttonColorC = 14329177;
                }
                repaint();

                return;
            case 6:
                if (inGameMode) {
                    if (detailMode) {
                        return;
                    }
                    if ((actionType == 1) || (actionType == 4) || (actionType == 7) || (actionType == 9)) {
                        isWon = true;
                        if (bestRank != optionCount - 2)
                            bestRank += 1;
                        else
                            bestRank = -1;
                    } else if ((actionType == 5) || (actionType == 11)) {
                        if (midlet.worker.players[this.teamIndex].leagueTable.kindAt(this.rowIndex) == 2)
                            if (this.choice != 1) this.choice += 1;
                            else
                                this.choice = -1;
                        else if (this.choice != 2) this.choice += 1;
                        else {
                            this.choice = -1;
                        }

                        if (this.choice != -1) this.idle = false;
                        else
                            this.idle = true;
                    } else if ((actionType == 3) && (!finished)) {
                        if (this.choice == -1) this.choice += 1;
                        else {
                            this.choice = -1;
                        }
                    }
                    repaint();

                    return;
                }

                if (paused) {
                    if (choice2 == 0) {
                        this.downRequested = true;
                    } else if (choice2 == 1) {
                        --maxLevel2;
                    } else if (choice2 == 2) {
                        ++selectedIndex2;
                    } else if (choice2 == 3) {
                        --counter;
                    }
                    repaint();

                    return;
                }

                if (listOpen) {
                    if (eventIndex != 1) ++eventIndex;
                    else
                        eventIndex = 0;
                    repaint();

                    return;
                }

                if ((pressedFlag) || (inMenu) || (loaded) || (hasSave) ||
                        (busy) || (dialogOpen)) {
                    return;
                }

                // Down moves the highlight A to B, B to C, C to D and D to A.
                if (buttonColorA == 14329177) {
                    buttonColorD = 5065899;
                    buttonColorC = 5065899;
                    buttonColorA = 5065899;
                    buttonColorB = 14329177;
                } else if (buttonColorB == 14329177) {
                    buttonColorD = 5065899;
                    buttonColorB = 5065899;
                    buttonColorA = 5065899;

                    buttonColorC = 14329177;
                } else if (buttonColorC == 14329177) {
                    buttonColorC = 5065899;
                    buttonColorB = 5065899;
                    buttonColorA = 5065899;
                    buttonColorD = 14329177;
                } else if (buttonColorD == 14329177) {
                    buttonColorA = 14329177;
                    buttonColorC = 5065899;
                    buttonColorD = 5065899;
                    buttonColorB = 5065899;
                }
                repaint();

                return;
            case 5:
                if (inGameMode) {
                    if (detailMode) {
                        return;
                    }
                    // The cap is the budget rounded down to a whole 100000, so 1,234,567 becomes
                    // 1,200,000. The offer (row value plus adjustAmount) rises by k but never past
                    // the cap. With value 900,000, adjustAmount 250,000 and k 100,000, the gap is
                    // only 50,000, so adjustAmount becomes 300,000 and the offer sits exactly at
                    // 1,200,000.
                    int k = pickIncrement(midlet.worker.players[teamIndex].budget / 100000 * 100000,
                            midlet.worker.players[teamIndex].
                                    leagueTable.valueAt(rowIndex),
                            adjustAmount, true);
                    if ((actionType == 3) && (choice == 0) && (!finished)) {
                        if (midlet.worker.players[teamIndex].leagueTable.valueAt(
                                rowIndex) + adjustAmount < midlet.worker.players[teamIndex].budget / 100000 * 100000) {
                            if (midlet.worker.players[teamIndex].budget / 100000 * 100000 - (midlet.worker.players[teamIndex].leagueTable.valueAt(
                                    rowIndex) + adjustAmount) > k)
                                adjustAmount += k;
                            else {
                                adjustAmount = (midlet.worker.players[teamIndex].budget / 100000 * 100000 - midlet.worker.players[teamIndex].leagueTable.valueAt(
                                        rowIndex));
                            }
                        } else {
                            // If the offer already reaches or passes the cap, this key pins it
                            // back to the cap instead of raising it.
                            adjustAmount = (midlet.worker.players[teamIndex].budget / 100000 * 100000 - midlet.worker.players[teamIndex].leagueTable.valueAt(
                                    rowIndex));
                        }
                        repaint();

                        return;
                    }
                    return;
                }
                if (paused) {
                    // selectedIndex2 picks the wheel value: 0 moves pendingCount, 1 moves step,
                    // anything else moves lastStep.
                    if (choice2 == 2)
                        if (selectedIndex2 == 0) {
                            // The wheel values pendingCount, step and lastStep stay pairwise
                            // distinct within 0 to 11. The loop steps past whichever values the
                            // other two hold and wraps 11 to 0. At most two of twelve values are
                            // blocked, so it always ends. For example, pendingCount 0 with step 1
                            // and lastStep 2 lands on 3 in one press.
                            do {
                                ++pendingCount;
                                if (pendingCount > 11)
                                    pendingCount = 0;
                            } while ((pendingCount == step) || (pendingCount == lastStep))
                                    ;
                        } else if (selectedIndex2 == 1) {
                            do {
                                ++step;
                                if (step > 11)
                                    step = 0;
                            } while ((pendingCount == step) || (step == lastStep));
                        } else {
                            do {
                                ++lastStep;
                                if (lastStep > 11)
                                    lastStep = 0;
                            } while ((lastStep == step) || (pendingCount == lastStep))
                                    ;
                        }
                    if (choice2 == 0) {
                        ++pageIndex;
                    }
                    repaint();

                    return;
                }
                if (listOpen) {
                    if (eventIndex == 0) {
                        // pageCount stays within 0 to 3. Right counts down and wraps 0 to 3; left
                        // counts up and wraps 3 to 0.
                        if (battleScreen.pageCount > 0) {
                            battleScreen.pageCount -= 1;
                        } else {
                            battleScreen.pageCount = 3;
                        }
                    } else if (eventIndex == 1) {
                        if (mode == 0) mode = 1;
                        else
                            mode = 0;
                    }
                    repaint();
                }
                break;
            case 2:
                if (inGameMode) {
                    if (detailMode) {
                        return;
                    }
                    int k = 0;
                    if ((actionType == 3) && (choice == 0) && (!finished)) {
                        k = pickIncrement(midlet.worker.players[teamIndex].budget / 100000 * 100000,
                                midlet.worker.players[teamIndex].
                                        leagueTable.valueAt(rowIndex),
                                adjustAmount, false);
                        // Lowering never takes the offer below zero. With value 300,000,
                        // adjustAmount -250,000 and k 100,000 the result would be -50,000, so
                        // adjustAmount is set to -300,000 and the offer becomes 0.
                        if (midlet.worker.players[teamIndex].leagueTable.valueAt(
                                rowIndex) + adjustAmount - k <= 0)
                            adjustAmount = (-midlet.worker.players[teamIndex].leagueTable.valueAt(
                                    rowIndex));

                        else {
                            adjustAmount -= k;
                        }
                        repaint();

                        return;
                    }
                    return;
                }
                if (paused) {
                    if (choice2 == 2) {
                        if (selectedIndex2 == 0) {
                            // Same distinctness rule as the right key, stepping down and wrapping
                            // 0 to 11. From pendingCount 3 with step 1 and lastStep 2, one press
                            // lands on 0.
                            do {
                                --pendingCount;
                                if (pendingCount < 0)
                                    pendingCount = 11;
                            } while ((pendingCount == step) || (pendingCount == lastStep))
                                    ;
                        } else if (selectedIndex2 == 1) {
                            do {
                                --step;
                                if (step < 0)
                                    step = 11;
                            } while ((pendingCount == step) || (step == lastStep));
                        } else {
                            do {
                                --lastStep;
                                if (lastStep < 0)
                                    lastStep = 11;
                            } while ((lastStep == step) || (pendingCount == lastStep))
                                    ;
                        }
                    } else if (choice2 == 0) {
                        --pageIndex;
                    }
                    repaint();

                    return;
                }
                if (listOpen) {
                    if (eventIndex == 0) {
                        if (battleScreen.pageCount < 3) {
                            battleScreen.pageCount += 1;
                        } else {
                            battleScreen.pageCount = 0;
                        }
                    } else if (eventIndex == 1) {
                        if (mode == 0) mode = 1;
                        else
                            mode = 0;
                    }
                    repaint();
                }
                break;
            case 8:
                if (inGameMode) {
                    if (detailMode) {
                        return;
                    }
                    // A kind 99 row enters detailMode, after which only the right soft key acts.
                    if (midlet.worker.players[teamIndex].leagueTable.kindAt(rowIndex) == 99) {
                        detailMode = true;

                        repaint();

                        return;
                    }

                    // Fire opens the mode 2 view only when choice is -1 and canBuy is set.
                    if ((this.choice != -1) ||
                            (!this.canBuy)) {
                        return;
                    }

                    midlet.worker.findIndexByName(
                            midlet.worker.players[this.teamIndex].leagueTable.nameAt(
                                    this.rowIndex));
                    this.lastDay = (midlet.worker.players[this.teamIndex].indexOfPlayer(
                            midlet.worker.players[this.teamIndex].leagueTable.idAt(
                                    this.rowIndex)));

                    this.battleState.pending = true;
                    this.battleState.mode = 2;
                    this.battleState.focusIndex = this.teamIndex;
                    this.battleState.lastDay = this.lastDay;

                    this.midlet.display.setCurrent(this.battleState);

                    return;
                }

                if ((listOpen) || (muted)) {
                    return;
                }
                if (musicOn) {
                    return;
                }

                if (paused) {
                    if (choice2 == 0) {
                        // The digit at pageIndex is removed, the later ones shift left one slot,
                        // and -33 fills the last slot. With pageIndex 12, codeDigits[12] takes
                        // codeDigits[13] and codeDigits[13] becomes -33.
                        codeDigits[pageIndex] = -33;
                        for (int i = pageIndex; i < 13; ++i) {
                            if (i < 13) codeDigits[i] = codeDigits[(i + 1)];
                        }
                        codeDigits[13] = -33;
                    }
                    repaint();

                    return;
                }

                if (firstRun) {
                    if ((hasSave) || (busy) || (dialogOpen)) {
                        return;
                    }

                    // On the first-run menu the highlighted button decides the action. A pauses
                    // with choice2 0, B sets hasSave, C opens the list and D sets busy3.
                    if (buttonColorA == 14329177) {
                        paused = true;
                        choice2 = 0;

                        repaint();

                        return;
                    }
                    if (buttonColorB == 14329177) {
                        if (hasSave)
                            return;
                        hasSave = true;

                        repaint();
                        return;
                    }
                    if (buttonColorC == 14329177) {
                        listOpen = true;
                        isLoaded = true;

                        repaint();
                        return;
                    }
                    if ((buttonColorD == 14329177) && (!busy3)) {
                        busy3 = true;

                        repaint();
                        return;
                    }
                    return;
                }

                if ((inMenu) || (loaded)) {
                    return;
                }

                // The highlighted button picks an entry in whichever submenu is open. With none
                // open, A opens fourthOptionOpen, B isCheating, C isNewGame and D firstOptionOpen.
                if (buttonColorA == 14329177) {
                    if (firstOptionOpen) {
                        if (inMenu)
                            return;
                        inMenu = true;

                        repaint();
                        return;
                    }
                    if (isNewGame) {
                        prepareDetailScreen();
                        detailCanvas.section = 0;
                        detailCanvas.selection = 0;
                        detailCanvas.scroll = 0;
                        detailCanvas.listMode = false;
                        detailCanvas.needsReset = true;
                        detailCanvas.returnToMenu = false;
                        midlet.display.setCurrent(detailCanvas);

                        return;
                    }
                    // Each button sets its own focusIndex, 1 to 4, before upgradeCanvas is shown.
                    if (isCheating) {
                        focusIndex = 1;
                        midlet.display.setCurrent(upgradeCanvas);

                        return;
                    }
                    // This submenu passes cursorPos as the detail section; buttons B, C and D also
                    // set the filter flags.
                    if (fourthOptionOpen) {
                        detailCanvas.section = cursorPos;
                        detailCanvas.teamIndex = teamIndex;
                        detailCanvas.returnToMenu = false;
                        midlet.display.setCurrent(detailCanvas);

                        return;
                    }
                    fourthOptionOpen = true;
                    repaint();

                    return;
                }
                if (buttonColorB == 14329177) {
                    if (firstOptionOpen) {
                        listOpen = true;
                        isLoaded = true;

                        repaint();
                        return;
                    }
                    if (isNewGame) {
                        focusIndex = 1;
                        detailCanvas.listMode = true;
                        detailCanvas.returnToMenu = true;
                        battleState.pending = true;
                        battleState.repaint();
                        midlet.display.setCurrent(detailCanvas);

                        return;
                    }
                    if (isCheating) {
                        focusIndex = 2;
                        midlet.display.setCurrent(upgradeCanvas);

                        return;
                    }
                    if (fourthOptionOpen) {
                        detailCanvas.section = cursorPos;
                        detailCanvas.firstFilter = true;
                        detailCanvas.secondFilter = false;
                        detailCanvas.teamIndex = teamIndex;
                        detailCanvas.filtered = true;
                        detailCanvas.selection = -1;
                        midlet.display.setCurrent(detailCanvas);

                        return;
                    }
                    isLoaded = true;
                    isCheating = true;
                    repaint();

                    return;
                }
                if (buttonColorC == 14329177) {
                    if (firstOptionOpen) {
                        pressedFlag = true;
                        repaint();

                        return;
                    }
                    if (isNewGame) {
                        focusIndex = 2;
                        detailCanvas.listMode = true;
                        detailCanvas.returnToMenu = true;
                        detailCanvas.selection = -1;
                        midlet.display.setCurrent(detailCanvas);

                        return;
                    }
                    if (isCheating) {
                        focusIndex = 3;
                        midlet.display.setCurrent(upgradeCanvas);

                        return;
                    }
                    if (fourthOptionOpen) {
                        detailCanvas.section = cursorPos;
                        detailCanvas.firstFilter = false;
                        detailCanvas.secondFilter = true;
                        detailCanvas.teamIndex = teamIndex;
                        detailCanvas.filtered = true;
                        midlet.display.setCurrent(detailCanvas);

                        return;
                    }
                    isLoaded = true;
                    isNewGame = true;
                    repaint();

                    return;
                }
                if (buttonColorD == 14329177) {
                    if (firstOptionOpen) {
                        if (busy3)
                            return;
                        busy3 = true;
                    } else if (isNewGame) {
                        focusIndex = 3;
                        detailCanvas.listMode = true;
                        detailCanvas.returnToMenu = true;
                        midlet.display.setCurrent(detailCanvas);
                    } else if (isCheating) {
                        focusIndex = 4;
                        midlet.display.setCurrent(upgradeCanvas);
                    } else if (fourthOptionOpen) {
                        detailCanvas.section = cursorPos;
                        detailCanvas.firstFilter = false;
                        detailCanvas.secondFilter = false;
                        detailCanvas.thirdFilter = false;
                        detailCanvas.teamIndex = teamIndex;
                        detailCanvas.filtered = true;
                        detailCanvas.selection = -1;
                        midlet.display.setCurrent(detailCanvas);
                    } else {
                        firstOptionOpen = true;
                        isLoaded = true;
                    }
                    repaint();

                    return;
                }
                break;
            default:
                break;
        }
    }

}
