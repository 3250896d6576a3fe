import com.nokia.mid.ui.FullCanvas;

/**
 * Full-screen team screen driven by keyPressed. isActive marks the lineup editing view, and
 * isDetailMode the single-player view with its overlays (busy menu, pickingTop, locked,
 * releaseConfirm, errorShown). With neither set, keys move through the position rows.
 */
final class GameScreen extends FullCanvas {

    // Game actions and soft keys
    private static final int KEY_UP = 1;
    private static final int KEY_DOWN = 6;
    private static final int KEY_LEFT = 2;
    private static final int KEY_RIGHT = 5;
    private static final int KEY_FIRE = 8;
    /**
     * Back and Menu are raw key codes, checked before getGameAction; on FullCanvas, -6 and -7 are
     * the left and right soft keys.
     */
    private static final int KEY_BACK = -6;
    private static final int KEY_MENU = -7;

    final GameCanvas game;
    int posX;
    int posY;
    boolean detailsShown = true;
    String headerText;
    /**
     * Index into league.teams of the team on screen; comparing it with currentPlayer tells the own
     * team from the others.
     */
    int cardIndex = -1;
    final int[] columnX;
    final int[] columnWidths;
    int cursorRow;
    boolean focused = true;
    boolean dirty;
    /**
     * In keyPressed this is an index into teams[cardIndex].players, not a key code.
     */
    public int lastKey = -1;
    int focusIndex2 = -1;
    int mode = -1;
    final int[] rowY;
    boolean isDetailMode;
    boolean busy;
    /**
     * The selected action menu entry, 0..5.
     */
    int opIdx;
    int selectionStart = -1;
    int selectionEnd = -1;
    boolean errorShown;
    boolean available = true;
    boolean releaseConfirm;
    boolean pickingTop;
    boolean locked;
    boolean isActive;
    final int[] cellX;
    String title;
    boolean armed;
    boolean firstOpen = true;
    String label;
    int lineHeight = 40;
    int contentStartX;
    int currentFormation;
    int currentAttackLevel;
    int currentDefenceLevel;

    // Which lineup group the cursor is in
    boolean inFirstGroup;
    boolean inSecondGroup;
    boolean inThirdGroup;
    boolean inFourthGroup;

    // Which lineup group the first picked player came from
    boolean pickedFirstGroup;
    boolean pickedSecondGroup;
    boolean pickedThirdGroup;
    boolean pickedFourthGroup;

    boolean exitRequested;
    boolean canEquip;
    /**
     * A 1-based slot into battleScreen.stats[playerIndex]. The entry scan keeps it in 1..11 and
     * the Up and Down scans in 1..16; 1 is the idle value.
     */
    int cachedAc = 1;
    boolean animating;
    boolean confirm;
    /**
     * Used in keyPressed as a 1-based slot in 12..16 that indexes battleScreen.stats at 11..15; 12
     * is the idle value.
     */
    int fontSize = 12;
    public int playerIndex = -1;
    /**
     * -1 while in group 1, otherwise the 1-based position within the current group.
     */
    int hoverIndex = -1;
    int focusIndex = -1;
    boolean confirmExit;
    byte[] abilityBuffer = new byte[17];
    /**
     * Entries 1..3 give the sizes of groups 2..4; entry 0 is not read here because group 1 is
     * lineupFlags index 0 alone. A position maps onto lineupFlags as: group 2 at hoverIndex, group
     * 3 at hoverIndex + groupSizes[1], group 4 at hoverIndex + groupSizes[1] + groupSizes[2]. With
     * sizes 4, 4, 2, group 3 position 2 is index 6 and group 4 position 1 is index 9.
     */
    int[] groupSizes = new int[4];

    public final void keyPressed(int keyCode) {
        if (keyCode == KEY_MENU) {
            if (isActive) {
                // While confirmExit shows, Menu is ignored; only Back closes the prompt.
                if (confirmExit) {
                    return;
                }
                // For another team, Menu hands the team to game unless mode is 3 or detailCanvas
                // tab is 4. cursorPos follows modes 0..2; higher modes keep the previous
                // cursorPos.
                if (cardIndex != game.midlet.mainCanvas.midlet.league.currentPlayer) {
                    if (mode != 3 && game.detailCanvas.tab != 4) {
                        if (mode == 0) {
                            game.cursorPos = 0;
                        } else if (mode == 1) {
                            game.cursorPos = 1;
                        } else if (mode == 2) {
                            game.cursorPos = 2;
                        }
                        game.teamIndex = cardIndex;
                        game.isNewGame = false;
                        game.fourthOptionOpen = true;
                        game.isLoaded = true;
                        game.midlet.display.setCurrent(game);
                        return;
                    }
                    return;
                }
                // On the own team, Menu enters a sub-cursor from the header. Row -1 opens the slot
                // picker if fewer than 3 actions were taken, and row 0 enters the lineup groups.
                // Pressed again from inside, Menu resets all pick and picker state to the idle
                // values.
                if (focused && cardIndex == game.midlet.mainCanvas.midlet.league.currentPlayer) {
                    if (cursorRow == -1 && game.battleScreen.actionsTaken[playerIndex] < 3) {
                        focused = false;
                        exitRequested = true;
                        // Starting from 0 makes the first pass of the loop land on slot 1.
                        cachedAc = 0;
                        boolean skip;
                        // skip slots that are already taken
                        do {
                            skip = false;
                            // This entry scan only cycles slots 1..11, with 11 wrapping to 1. It
                            // stops on the first slot whose column 3 is zero or below, which is
                            // looser than the Up and Down scans. If all eleven are positive the
                            // loop does not end.
                            if (cachedAc != 11) {
                                cachedAc++;
                            } else {
                                cachedAc = 1;
                            }
                            if (game.battleScreen.stats[playerIndex][cachedAc - 1][3] > 0) {
                                skip = true;
                            }
                        } while (skip);
                        repaint();
                        return;
                    }
                    if (cursorRow == 0) {
                        focused = false;
                        inFirstGroup = true;
                        repaint();
                        return;
                    }
                } else if (cardIndex == game.midlet.mainCanvas.midlet.league.currentPlayer) {
                    focused = true;
                    exitRequested = false;
                    pickedFourthGroup = false;
                    pickedThirdGroup = false;
                    pickedSecondGroup = false;
                    pickedFirstGroup = false;
                    inFourthGroup = false;
                    inThirdGroup = false;
                    inSecondGroup = false;
                    inFirstGroup = false;
                    armed = false;
                    animating = false;
                    confirm = false;
                    cachedAc = 1;
                    fontSize = 12;
                    focusIndex = -1;
                    hoverIndex = -1;
                    repaint();
                }
                return;
            }
            // Once battleScreen.ended is set, Menu and Back do nothing outside the editing view.
            if (game.battleScreen.ended) {
                return;
            }
            if (isDetailMode) {
                if (releaseConfirm) {
                    // release the selected player
                    game.midlet.league.textArgs[0] = game.getText(game.midlet.league.teams[cardIndex].players[lastKey].getDisplayName());
                    // At most two releases go through, at releaseCount 0 and 1. Above 1, only
                    // message 121 is posted and the player stays. Within this method, releaseCount
                    // only grows.
                    if (game.midlet.league.releaseCount > 1) {
                        game.midlet.league.teams[cardIndex].leagueTable.add(0, game.midlet.league.buildText(121), "", 0, 0, -1);
                    } else if (!game.midlet.league.teams[cardIndex].players[lastKey].hasFlag(0)
                            && (game.midlet.league.teams[cardIndex].players[lastKey].rating > 50
                            || game.midlet.league.teams[cardIndex].players[lastKey].price > 65
                            || game.midlet.league.teams[cardIndex].players[lastKey].condition < 20
                            || game.midlet.league.teams[cardIndex].countPosition(game.midlet.league.teams[cardIndex].players[lastKey].getPosition()) < 2
                            || game.midlet.league.teams[cardIndex].players[lastKey].getInjury() > 0
                            || game.midlet.league.teams[cardIndex].players[lastKey].getSuspension() > 0)) {
                        // Without flag 0, the release is refused with message 122 when the player
                        // meets any of these: rating above 50, price above 65, condition below 20,
                        // fewer than two players at his position, injured, or suspended. Flag 0
                        // skips all these checks and picks message 123 instead of 124.
                        game.midlet.league.teams[cardIndex].leagueTable.add(0, game.midlet.league.buildText(122), "", 0, 0, -1);
                    } else {
                        if (game.midlet.league.teams[cardIndex].players[lastKey].hasFlag(0)) {
                            game.midlet.league.teams[cardIndex].leagueTable.add(0, game.midlet.league.buildText(123), "", 0, 0, -1);
                        } else {
                            game.midlet.league.teams[cardIndex].leagueTable.add(0, game.midlet.league.buildText(124), "", 0, 0, -1);
                        }
                        int attempts = 0;
                        int slot;
                        // look for a free agent slot, giving up after 50 tries
                        do {
                            // nextInt() % 30 lies in -29..29, so Math.abs always gives a slot in
                            // 0..29.
                            slot = Math.abs(game.random.nextInt() % 30);
                            attempts++;
                        } while (game.midlet.league.ranks[slot] >= 9 && attempts <= 50);
                        // The loop allows up to 51 draws. A slot found on the 51st draw is still
                        // dropped, because attempts is then 51. Candidates are only collected when
                        // a slot with rank below 9 turned up within 50 draws.
                        if (attempts <= 50) {
                            // All the player's fields are read here, before removePlayer takes him
                            // out of the team further down.
                            game.midlet.league.collectTransferCandidates(slot,
                                    game.midlet.league.teams[cardIndex].players[lastKey].getFirstNameId(),
                                    game.midlet.league.teams[cardIndex].players[lastKey].getLastNameId(),
                                    game.midlet.league.teams[cardIndex].players[lastKey].getSkills(),
                                    game.midlet.league.teams[cardIndex].players[lastKey].id,
                                    game.midlet.league.teams[cardIndex].players[lastKey].condition,
                                    game.midlet.league.teams[cardIndex].players[lastKey].contractLength,
                                    game.midlet.league.teams[cardIndex].players[lastKey].getAttributes());
                        }
                        byte squadSlot;
                        // Only slots 0..15 carry a squad flag; a negative squadSlot, or one of 16
                        // and up, is left alone.
                        if ((squadSlot = game.midlet.league.teams[cardIndex].players[lastKey].squadSlot) >= 0 && squadSlot < 16) {
                            game.midlet.league.teams[cardIndex].setSquadFlag(squadSlot, false);
                        }
                        game.midlet.league.teams[cardIndex].removePlayer(lastKey);
                        game.midlet.league.releaseCount++;
                    }
                    releaseConfirm = false;
                    busy = false;
                    // lastKey goes back to the first player on every outcome, refused or not.
                    // After removePlayer the old index may no longer name the same player, or any
                    // player.
                    lastKey = 0;
                    dirty = true;
                    repaint();
                    return;
                }
                if (!errorShown && !locked) {
                    // Menu moves one level deeper each press. pickingTop leads to locked, a closed
                    // menu opens (busy), and an open menu runs opIdx. Modes 2 and 6 and players
                    // with deadline -99 never open the menu.
                    if (pickingTop) {
                        locked = true;
                        repaint();
                    } else if (!busy && mode != 2 && mode != 6
                            && game.midlet.league.teams[cardIndex].players[lastKey].deadline != -99) {
                        busy = true;
                    } else if (busy && mode != 2 && mode != 6
                            && game.midlet.league.teams[cardIndex].players[lastKey].deadline != -99) {
                        if (cardIndex == game.midlet.league.currentPlayer) {
                            // On the own team, option 2 opens the pickingTop overlay instead of
                            // running an action. It also clears available, which rules out the
                            // mood cost when the menu is closed with Back.
                            if (opIdx == 2) {
                                pickingTop = true;
                                available = false;
                                repaint();
                                return;
                            }
                            // The own team goes to performAiAction and any other team to
                            // performAction, both with the same three arguments.
                            performAiAction(cardIndex, lastKey, opIdx);
                        } else {
                            performAction(cardIndex, lastKey, opIdx);
                        }
                    } else if (cardIndex != game.midlet.league.currentPlayer && mode == 6) {
                        // In mode 6 on another team, Menu toggles the player in and out of the
                        // current player's dice list.
                        if (!game.midlet.league.teams[game.midlet.league.currentPlayer].dice.contains(cardIndex,
                                game.midlet.league.teams[cardIndex].players[lastKey].id)) {
                            // The dice list takes at most 10 entries; an eleventh add raises the
                            // error overlay instead.
                            if (game.midlet.league.teams[game.midlet.league.currentPlayer].dice.count == 10) {
                                errorShown = true;
                            } else {
                                game.midlet.league.teams[cardIndex].players[lastKey].setTransferStatus(2, true);
                                game.midlet.league.teams[cardIndex].players[lastKey].addInterestedTeam(game.midlet.league.currentPlayer);
                                game.midlet.league.teams[game.midlet.league.currentPlayer].dice.add(
                                        game.midlet.league.teams[cardIndex].players[lastKey].id, cardIndex, -1);
                            }
                        } else {
                            game.midlet.league.teams[cardIndex].players[lastKey].removeInterestedTeam(game.midlet.league.currentPlayer);
                            game.midlet.league.teams[game.midlet.league.currentPlayer].dice.remove(cardIndex,
                                    game.midlet.league.teams[cardIndex].players[lastKey].id);
                        }
                    }
                    repaint();
                    return;
                }
                return;
            }
            // Outside detail mode, Menu refreshes the lineup and opens the editing view.
            game.midlet.league.teams[cardIndex].updateLineup();
            isActive = true;
            repaint();
            return;
        }
        if (keyCode == KEY_BACK) {
            if (isActive) {
                if (mode == 3) {
                    if (confirmExit) {
                        confirmExit = false;
                        repaint();
                        return;
                    }
                    // Back leaves mode 3 directly only when no battleScreen.focusIndex is pending
                    // and canEquip is false. Otherwise it raises the confirmExit prompt, and a
                    // second Back while the prompt shows only closes it.
                    if (game.battleScreen.focusIndex == -1 && !canEquip) {
                        game.battleScreen.waiting = false;
                        firstOpen = true;
                        game.midlet.league.teams[cardIndex].updateLineup();
                        game.midlet.display.setCurrent(game.battleScreen);
                        game.battleScreen.waiting = false;
                        return;
                    }
                    confirmExit = true;
                    repaint();
                    return;
                }
                game.midlet.league.teams[cardIndex].updateLineup();
                firstOpen = true;
                cursorRow = 0;
                focused = true;
                isActive = false;
                repaint();
                return;
            }
            if (isDetailMode) {
                if (game.battleScreen.ended) {
                    return;
                }
                // Back closes overlays one per press in this order: locked, pickingTop,
                // releaseConfirm, errorShown, the busy menu, then detail mode itself.
                if (locked) {
                    locked = false;
                    repaint();
                    return;
                }
                if (pickingTop) {
                    pickingTop = false;
                    repaint();
                    return;
                }
                if (releaseConfirm) {
                    releaseConfirm = false;
                    repaint();
                    return;
                }
                if (errorShown) {
                    errorShown = false;
                    if (mode == 7) {
                        game.inGameMode = true;
                        game.midlet.display.setCurrent(game);
                        return;
                    }
                    repaint();
                    return;
                }
                if (busy) {
                    game.midlet.league.textArgs[0] = game.getText(game.midlet.league.teams[cardIndex].players[lastKey].getDisplayName());
                    if (cardIndex == game.midlet.league.currentPlayer) {
                        // Closing the menu on the own team costs 5 mood and posts message 125 when
                        // mood is 26..44. On another club below index 20, it costs the current
                        // player 10 luck points and posts message 126 when those points are
                        // 16..44. Either happens only while available is true, and clears it; this
                        // method never sets it back to true.
                        if (game.midlet.league.teams[cardIndex].players[lastKey].mood > 25
                                && game.midlet.league.teams[cardIndex].players[lastKey].mood < 45 && available) {
                            String message = game.midlet.league.buildText(125);
                            game.midlet.league.teams[cardIndex].players[lastKey].mood -= 5;
                            game.midlet.league.teams[cardIndex].leagueTable.add(2, message, "", cardIndex,
                                    game.midlet.league.teams[cardIndex].players[lastKey].id, 10);
                            game.midlet.league.teams[cardIndex].playerStatus[lastKey] = 3;
                            available = false;
                        }
                    } else if (cardIndex < 20
                            && game.midlet.league.teams[game.midlet.league.currentPlayer].luck.points > 15 && available
                            && game.midlet.league.teams[game.midlet.league.currentPlayer].luck.points < 45) {
                        game.midlet.league.textArgs[1] = game.midlet.league.teams[cardIndex].clubName;
                        String message = game.midlet.league.buildText(126);
                        game.midlet.league.teams[game.midlet.league.currentPlayer].luck.points -= 10;
                        game.midlet.league.teams[game.midlet.league.currentPlayer].leagueTable.add(0, message, "", cardIndex,
                                game.midlet.league.teams[cardIndex].players[lastKey].id, 10);
                        available = false;
                    }
                    busy = false;
                    repaint();
                    return;
                }
                isDetailMode = false;
                lastKey = 0;
                // The screen stays here when mode is 0, or 1 outside inGameMode. Otherwise modes 2
                // and 6 go to game, and modes 3, 4 and 5 outside inGameMode have their own
                // targets. Any other combination returns without a repaint.
                if (mode != 0 && (mode != 1 || game.inGameMode)) {
                    if (mode == 2) {
                        game.inGameMode = true;
                        game.midlet.display.setCurrent(game);
                        return;
                    }
                    if (mode == 3 && !game.inGameMode) {
                        repaint();
                        return;
                    }
                    if (mode == 5 && !game.inGameMode) {
                        game.detailCanvas.showStatsDetail = false;
                        game.midlet.display.setCurrent(game.detailCanvas);
                        return;
                    }
                    if (mode == 4 && !game.inGameMode) {
                        game.midlet.display.setCurrent(game.squadScreen);
                        return;
                    }
                    if (mode == 6) {
                        game.inGameMode = true;
                        game.midlet.display.setCurrent(game);
                    }
                    return;
                }
                repaint();
                return;
            }
            if (game.battleScreen.ended) {
                return;
            }
            // Outside detail mode, Back always returns to the current player's team. Modes other
            // than 0 and 1 all land on the stats view.
            dirty = true;
            game.teamIndex = game.midlet.league.currentPlayer;
            if (mode == 0) {
                game.midlet.display.setCurrent(game);
                return;
            }
            if (mode == 1) {
                game.detailCanvas.showSquad = true;
                game.detailCanvas.showSquadDetail = false;
                game.midlet.display.setCurrent(game.detailCanvas);
                return;
            }
            game.detailCanvas.showStats = true;
            game.detailCanvas.showStatsDetail = false;
            game.midlet.display.setCurrent(game.detailCanvas);
            return;
        }

        // The soft keys have already returned. Every other key goes through getGameAction, so
        // keypad and joystick presses map to the same action.
        switch (getGameAction(keyCode)) {

            /* UP */
            case KEY_UP:
                if (isActive) {
                    if (cursorRow == -1 && exitRequested) {
                        boolean skip;
                        do {
                            skip = false;
                            if (cachedAc != 1) {
                                cachedAc--;
                            } else {
                                cachedAc = 16;
                            }
                            // Together the two tests accept a slot only when its column 3 is
                            // exactly 0. Below 12, a positive value fails the first test and a
                            // negative one the second. From 12 upward anything non-zero is
                            // skipped. At least one zero slot in 1..16 must exist, or the loop
                            // never ends.
                            if (cachedAc < 12 && game.battleScreen.stats[playerIndex][cachedAc - 1][3] > 0) {
                                skip = true;
                            } else if (game.battleScreen.stats[playerIndex][cachedAc - 1][3] != 0) {
                                skip = true;
                            }
                        } while (skip);
                        repaint();
                        return;
                    }
                    if (cursorRow == -1 && confirm) {
                        boolean skip;
                        do {
                            skip = false;
                            // The second picker cycles 12..16: Up wraps 12 to 16 and Down wraps 16
                            // to 12. It accepts only slots whose column 3 is -1.
                            if (fontSize != 12) {
                                fontSize--;
                            } else {
                                fontSize = 16;
                            }
                            if (game.battleScreen.stats[playerIndex][fontSize - 1][3] != -1) {
                                skip = true;
                            }
                        } while (skip);
                        repaint();
                        return;
                    }
                    if (cursorRow == 0 && cardIndex == game.midlet.mainCanvas.midlet.league.currentPlayer) {
                        if (focused) {
                            byte tactic;
                            // Up steps tacticIndex forward over 0..9 with 9 wrapping to 0, and
                            // Down steps it backward with 0 wrapping to 9. luck.tactic always
                            // mirrors it. applyCodes receives the old value first and then the new
                            // one.
                            if ((tactic = game.midlet.league.teams[cardIndex].tacticIndex) == 9) {
                                game.midlet.league.teams[cardIndex].tacticIndex = 0;
                                game.midlet.league.teams[cardIndex].luck.tactic = 0;
                            } else {
                                game.midlet.league.teams[cardIndex].tacticIndex = (byte) (tactic + 1);
                                game.midlet.league.teams[cardIndex].luck.tactic = (byte) (tactic + 1);
                            }
                            if (mode == 3) {
                                game.battleScreen.applyCodes(playerIndex, tactic, game.midlet.league.teams[cardIndex].tacticIndex);
                            }
                            // initShirtNumbers reruns after every tactic change, in every mode.
                            game.midlet.league.teams[cardIndex].initShirtNumbers();
                            repaint();
                            return;
                        }
                        // Up walks the groups 1, 2, 3, 4 and back to 1, through each group's
                        // positions 1..groupSizes[n]. Group 1 is a single slot with hoverIndex -1.
                        // groupSizes[1..3] must each be at least 1 for the position to meet its
                        // group's size.
                        if (inFirstGroup) {
                            inFirstGroup = false;
                            inSecondGroup = true;
                            hoverIndex = 1;
                        } else if (inSecondGroup) {
                            if (hoverIndex != groupSizes[1]) {
                                hoverIndex++;
                            } else {
                                inSecondGroup = false;
                                inThirdGroup = true;
                                hoverIndex = 1;
                            }
                        } else if (inThirdGroup) {
                            if (hoverIndex != groupSizes[2]) {
                                hoverIndex++;
                            } else {
                                inThirdGroup = false;
                                inFourthGroup = true;
                                hoverIndex = 1;
                            }
                        } else if (inFourthGroup) {
                            if (hoverIndex != groupSizes[3]) {
                                hoverIndex++;
                            } else {
                                inFourthGroup = false;
                                inFirstGroup = true;
                                hoverIndex = -1;
                            }
                        }
                        repaint();
                        return;
                    }
                    if (cursorRow == 1 && cardIndex == game.midlet.mainCanvas.midlet.league.currentPlayer) {
                        // Formation steps from currentFormation, which this method never updates,
                        // over 0..9 with wrapping. Attack and defence instead re-read the team
                        // value and stop at 4 here and at 0 going down.
                        if (currentFormation == 9) {
                            game.midlet.league.teams[cardIndex].formationIndex = 0;
                            game.midlet.league.teams[cardIndex].luck.formation = 0;
                        } else {
                            game.midlet.league.teams[cardIndex].formationIndex = (byte) (currentFormation + 1);
                            game.midlet.league.teams[cardIndex].luck.formation = (byte) (currentFormation + 1);
                        }
                        // In mode 3 the new value is mirrored into battleScreen.counterE for
                        // playerIndex, as attack and defence are into counterF and counterG.
                        if (mode == 3) {
                            game.battleScreen.counterE[playerIndex] = game.midlet.league.teams[cardIndex].formationIndex;
                        }
                        repaint();
                        return;
                    }
                    if (cursorRow == 2 && cardIndex == game.midlet.mainCanvas.midlet.league.currentPlayer) {
                        currentAttackLevel = game.midlet.league.teams[cardIndex].attackLevel;
                        if (currentAttackLevel == 4) {
                            game.midlet.league.teams[cardIndex].attackLevel = 4;
                        } else {
                            game.midlet.league.teams[cardIndex].attackLevel = (byte) (currentAttackLevel + 1);
                        }
                        if (mode == 3) {
                            game.battleScreen.counterF[playerIndex] = game.midlet.league.teams[cardIndex].attackLevel;
                        }
                        repaint();
                        return;
                    }
                    if (cardIndex == game.midlet.mainCanvas.midlet.league.currentPlayer && cursorRow == 3) {
                        currentDefenceLevel = game.midlet.league.teams[cardIndex].defenceLevel;
                        if (currentDefenceLevel == 4) {
                            game.midlet.league.teams[cardIndex].defenceLevel = 4;
                        } else {
                            game.midlet.league.teams[cardIndex].defenceLevel = (byte) (currentDefenceLevel + 1);
                        }
                        if (mode == 3) {
                            game.battleScreen.counterG[playerIndex] = game.midlet.league.teams[cardIndex].defenceLevel;
                        }
                        repaint();
                        return;
                    }
                    break;
                }
                if (isDetailMode) {
                    if (busy) {
                        // Action menu options run 0..5 and wrap in both directions.
                        if (opIdx != 0) {
                            opIdx--;
                        } else {
                            opIdx = 5;
                        }
                        repaint();
                        return;
                    }
                    break;
                }
                // From a row header, Up jumps to the last player of position cursorRow and Down to
                // the first; passing either end returns focus to the header. With countPosition 0,
                // Up leaves focusIndex2 at -1 but still drops focus.
                if (focusIndex2 == -1) {
                    focusIndex2 = game.midlet.league.teams[cardIndex].countPosition(cursorRow) - 1;
                    focused = false;
                } else if (focusIndex2 == 0) {
                    focused = true;
                    focusIndex2 = -1;
                } else {
                    focusIndex2--;
                }
                repaint();
                return;

            /* LEFT */
            case KEY_LEFT:
                if (isActive) {
                    // The confirmExit prompt also blocks Left and Right.
                    if (confirmExit) {
                        return;
                    }
                    if (focused) {
                        // Mode 3 adds row -1 at the top and row 4 at the bottom; other modes use
                        // rows 0..3. A press at the limit returns without a repaint.
                        if (cursorRow == -1) {
                            cursorRow = -1;
                            return;
                        }
                        if (cursorRow == 0 && mode != 3) {
                            cursorRow = 0;
                            return;
                        }
                        focused = true;
                        cursorRow--;
                        repaint();
                        return;
                    }
                    break;
                }
                if (isDetailMode) {
                    if (locked) {
                        // With locked showing, Left sets every player of the team to the selected
                        // player's training level minus one; no bound is applied here.
                        byte level = game.midlet.league.getTraining(game.midlet.league.teams[cardIndex].players[lastKey].id);
                        for (int i = 0; i < game.midlet.league.teams[cardIndex].playerCount; i++) {
                            game.midlet.league.setTraining(game.midlet.league.teams[cardIndex].players[i].id, level - 1);
                        }
                        repaint();
                        return;
                    }
                    if (pickingTop) {
                        // pickingTop steps only the selected player: Left passes 2 and Right
                        // passes 1 to stepTraining.
                        game.midlet.league.stepTraining(game.midlet.league.teams[cardIndex].players[lastKey].id, 2);
                        repaint();
                        return;
                    }
                    if (!busy && (mode == 0 || mode == 1 || mode == 3)) {
                        // Player selection wraps over 0..playerCount - 1; a negative lastKey also
                        // wraps to the last player.
                        if (lastKey <= 0) {
                            lastKey = game.midlet.league.teams[cardIndex].playerCount - 1;
                        } else {
                            lastKey--;
                        }
                        repaint();
                        return;
                    }
                    break;
                }
                if (focused) {
                    if (cursorRow == 0) {
                        cursorRow = 0;
                        return;
                    }
                    // List view rows run 0..3, and changing row drops any player focus by
                    // resetting focusIndex2.
                    focused = true;
                    focusIndex2 = -1;
                    cursorRow--;
                    repaint();
                    return;
                }
                if (cardIndex == game.midlet.league.currentPlayer) {
                    // The own team's selected player (lastKey) is moved with shiftPosition when
                    // his lineupRow is -1 and benchState is 0. Otherwise toggleLineup is called,
                    // unless squadSlot is 16. Left passes true and Right false.
                    if (game.midlet.league.teams[cardIndex].players[lastKey].lineupRow == -1
                            && game.midlet.league.teams[cardIndex].players[lastKey].benchState == 0) {
                        game.midlet.league.teams[cardIndex].players[lastKey].shiftPosition(true, game.midlet.league.teams[cardIndex]);
                    } else if (game.midlet.league.teams[cardIndex].players[lastKey].squadSlot != 16) {
                        game.midlet.league.teams[cardIndex].players[lastKey].toggleLineup(game.midlet.league.teams[cardIndex]);
                    }
                    repaint();
                    return;
                }
                break;

            /* RIGHT */
            case KEY_RIGHT:
                if (isActive) {
                    if (confirmExit) {
                        return;
                    }
                    if (focused) {
                        // The lower row limit is 4 in mode 3 and 3 otherwise.
                        if (cursorRow == 4) {
                            cursorRow = 4;
                            return;
                        }
                        if (cursorRow == 3 && mode != 3) {
                            cursorRow = 3;
                            return;
                        }
                        focused = true;
                        cursorRow++;
                        repaint();
                        return;
                    }
                    break;
                }
                if (isDetailMode) {
                    if (locked) {
                        byte level = game.midlet.league.getTraining(game.midlet.league.teams[cardIndex].players[lastKey].id);
                        for (int i = 0; i < game.midlet.league.teams[cardIndex].playerCount; i++) {
                            game.midlet.league.setTraining(game.midlet.league.teams[cardIndex].players[i].id, level + 1);
                        }
                        repaint();
                        return;
                    }
                    if (pickingTop) {
                        game.midlet.league.stepTraining(game.midlet.league.teams[cardIndex].players[lastKey].id, 1);
                        repaint();
                        return;
                    }
                    if (!busy && (mode == 0 || mode == 1 || mode == 3)) {
                        if (lastKey == game.midlet.league.teams[cardIndex].playerCount - 1) {
                            lastKey = 0;
                        } else {
                            lastKey++;
                        }
                        repaint();
                        return;
                    }
                    break;
                }
                if (focused) {
                    if (cursorRow == 3) {
                        cursorRow = 3;
                        return;
                    }
                    focused = true;
                    focusIndex2 = -1;
                    cursorRow++;
                    repaint();
                    return;
                }
                if (cardIndex == game.midlet.league.currentPlayer) {
                    if (game.midlet.league.teams[cardIndex].players[lastKey].lineupRow == -1
                            && game.midlet.league.teams[cardIndex].players[lastKey].benchState == 0) {
                        game.midlet.league.teams[cardIndex].players[lastKey].shiftPosition(false, game.midlet.league.teams[cardIndex]);
                    } else if (game.midlet.league.teams[cardIndex].players[lastKey].squadSlot != 16) {
                        game.midlet.league.teams[cardIndex].players[lastKey].toggleLineup(game.midlet.league.teams[cardIndex]);
                    }
                    repaint();
                }
                break;

            /* DOWN */
            case KEY_DOWN:
                if (isActive) {
                    if (cursorRow == -1 && exitRequested) {
                        boolean skip;
                        do {
                            skip = false;
                            if (cachedAc != 16) {
                                cachedAc++;
                            } else {
                                cachedAc = 1;
                            }
                            // Same acceptance as the Up scan (column 3 exactly 0), but stepping
                            // upward through 1..16, with 16 wrapping to 1.
                            if (cachedAc < 12 && game.battleScreen.stats[playerIndex][cachedAc - 1][3] > 0) {
                                skip = true;
                            } else if (game.battleScreen.stats[playerIndex][cachedAc - 1][3] != 0) {
                                skip = true;
                            }
                        } while (skip);
                        repaint();
                        return;
                    }
                    if (cursorRow == -1 && confirm) {
                        boolean skip;
                        do {
                            skip = false;
                            if (fontSize != 16) {
                                fontSize++;
                            } else {
                                fontSize = 12;
                            }
                            if (game.battleScreen.stats[playerIndex][fontSize - 1][3] != -1) {
                                skip = true;
                            }
                        } while (skip);
                        repaint();
                        return;
                    }
                    if (cursorRow == 0 && cardIndex == game.midlet.mainCanvas.midlet.league.currentPlayer) {
                        if (focused) {
                            byte tactic;
                            if ((tactic = game.midlet.league.teams[cardIndex].tacticIndex) == 0) {
                                game.midlet.league.teams[cardIndex].tacticIndex = 9;
                                game.midlet.league.teams[cardIndex].luck.tactic = 9;
                            } else {
                                game.midlet.league.teams[cardIndex].tacticIndex = (byte) (tactic - 1);
                                game.midlet.league.teams[cardIndex].luck.tactic = (byte) (tactic - 1);
                            }
                            if (mode == 3) {
                                game.battleScreen.applyCodes(playerIndex, tactic, game.midlet.league.teams[cardIndex].tacticIndex);
                            }
                            game.midlet.league.teams[cardIndex].initShirtNumbers();
                            repaint();
                            return;
                        }
                        // Down walks the same cycle in reverse, entering each group at its last
                        // position.
                        if (inFirstGroup) {
                            inFirstGroup = false;
                            inFourthGroup = true;
                            hoverIndex = groupSizes[3];
                        } else if (inSecondGroup) {
                            if (hoverIndex != 1) {
                                hoverIndex--;
                            } else {
                                inSecondGroup = false;
                                inFirstGroup = true;
                                hoverIndex = -1;
                            }
                        } else if (inThirdGroup) {
                            if (hoverIndex != 1) {
                                hoverIndex--;
                            } else {
                                inThirdGroup = false;
                                inSecondGroup = true;
                                hoverIndex = groupSizes[1];
                            }
                        } else if (inFourthGroup) {
                            if (hoverIndex != 1) {
                                hoverIndex--;
                            } else {
                                inFourthGroup = false;
                                inThirdGroup = true;
                                hoverIndex = groupSizes[2];
                            }
                        }
                        repaint();
                        return;
                    }
                    if (cursorRow == 1 && cardIndex == game.midlet.mainCanvas.midlet.league.currentPlayer) {
                        // Down wraps formation 0 to 9.
                        if (currentFormation == 0) {
                            game.midlet.league.teams[cardIndex].formationIndex = 9;
                            game.midlet.league.teams[cardIndex].luck.formation = 9;
                        } else {
                            game.midlet.league.teams[cardIndex].formationIndex = (byte) (currentFormation - 1);
                            game.midlet.league.teams[cardIndex].luck.formation = (byte) (currentFormation - 1);
                        }
                        if (mode == 3) {
                            game.battleScreen.counterE[playerIndex] = game.midlet.league.teams[cardIndex].formationIndex;
                        }
                        repaint();
                        return;
                    }
                    if (cursorRow == 2 && cardIndex == game.midlet.mainCanvas.midlet.league.currentPlayer) {
                        currentAttackLevel = game.midlet.league.teams[cardIndex].attackLevel;
                        if (currentAttackLevel == 0) {
                            game.midlet.league.teams[cardIndex].attackLevel = 0;
                        } else {
                            game.midlet.league.teams[cardIndex].attackLevel = (byte) (currentAttackLevel - 1);
                        }
                        if (mode == 3) {
                            game.battleScreen.counterF[playerIndex] = game.midlet.league.teams[cardIndex].attackLevel;
                        }
                        repaint();
                        return;
                    }
                    if (cardIndex == game.midlet.mainCanvas.midlet.league.currentPlayer && cursorRow == 3) {
                        currentDefenceLevel = game.midlet.league.teams[cardIndex].defenceLevel;
                        if (currentDefenceLevel == 0) {
                            game.midlet.league.teams[cardIndex].defenceLevel = 0;
                        } else {
                            game.midlet.league.teams[cardIndex].defenceLevel = (byte) (currentDefenceLevel - 1);
                        }
                        if (mode == 3) {
                            game.battleScreen.counterG[playerIndex] = game.midlet.league.teams[cardIndex].defenceLevel;
                        }
                        repaint();
                        return;
                    }
                    break;
                }
                if (isDetailMode) {
                    if (busy) {
                        if (opIdx != 5) {
                            opIdx++;
                        } else {
                            opIdx = 0;
                        }
                        repaint();
                        return;
                    }
                    break;
                }
                if (focusIndex2 == -1) {
                    focused = false;
                    focusIndex2 = 0;
                } else if (focusIndex2 == game.midlet.league.teams[cardIndex].countPosition(cursorRow) - 1) {
                    focused = true;
                    focusIndex2 = -1;
                } else {
                    focusIndex2++;
                }
                repaint();
                return;

            /* FIRE */
            case KEY_FIRE:
                if (isActive) {
                    if (cursorRow == -1) {
                        if (!focused) {
                            if (!animating) {
                                animating = true;
                                confirm = true;
                                exitRequested = false;
                                // 11 makes the first increment land on 12, so the scan starts at
                                // the bottom of 12..16. It settles on the first slot there whose
                                // column 3 is -1, and one such slot must exist.
                                fontSize = 11;
                                boolean skip;
                                do {
                                    skip = false;
                                    if (fontSize != 16) {
                                        fontSize++;
                                    } else {
                                        fontSize = 12;
                                    }
                                    if (game.battleScreen.stats[playerIndex][fontSize - 1][3] != -1) {
                                        skip = true;
                                    }
                                } while (skip);
                            } else if (confirm) {
                                // counterC takes 0-based slot numbers: [1] gets the first pick
                                // (cachedAc - 1) and [0] the second (fontSize - 1). [1] is written
                                // before the checks, so it changes even when the pick is refused
                                // below.
                                game.battleScreen.counterC[1] = cachedAc - 1;
                                // Picking the slot that battleScreen.focusIndex points at marks it
                                // 2 and clears focusIndex. Any other accepted slot is marked 3.
                                // Both paths then call moveUnit with -2 and put the picker back to
                                // its idle values.
                                if (cachedAc - 1 == game.battleScreen.focusIndex) {
                                    game.battleScreen.stats[playerIndex][cachedAc - 1][3] = 2;
                                    game.battleScreen.focusIndex = -1;
                                    game.battleScreen.counterC[0] = fontSize - 1;
                                    game.battleScreen.moveUnit(playerIndex, -2);
                                    cachedAc = 1;
                                    animating = false;
                                    confirm = false;
                                    focused = true;
                                } else if (game.battleScreen.actionsTaken[playerIndex] == 2 && game.battleScreen.focusIndex != -1
                                        && cachedAc - 1 != game.battleScreen.focusIndex) {
                                    confirmExit = true;
                                    cachedAc = 1;
                                    animating = false;
                                    confirm = false;
                                    focused = true;
                                } else {
                                    game.battleScreen.counterC[0] = fontSize - 1;
                                    game.battleScreen.stats[playerIndex][cachedAc - 1][3] = 3;
                                    game.battleScreen.moveUnit(playerIndex, -2);
                                    cachedAc = 1;
                                    animating = false;
                                    confirm = false;
                                    focused = true;
                                }
                            } else {
                                animating = false;
                            }
                            repaint();
                            return;
                        }
                        // serviceRepaints makes the toggled view paint before the key handler
                        // returns.
                        if (detailsShown) {
                            detailsShown = false;
                            repaint();
                            serviceRepaints();
                            return;
                        }
                        detailsShown = true;
                        repaint();
                        serviceRepaints();
                        return;
                    }
                    if (cardIndex == game.midlet.mainCanvas.midlet.league.currentPlayer) {
                        // The whole-lineup action is offered only outside mode 3. If countReady
                        // reports any, every player goes through toggleLineup and all 16 squad
                        // flags are cleared; otherwise selectLineup is called.
                        if (cursorRow == 0 && focused && mode != 3) {
                            if (game.midlet.league.teams[cardIndex].countReady() > 0) {
                                for (int i = 0; i < game.midlet.league.teams[cardIndex].playerCount; i++) {
                                    game.midlet.league.teams[cardIndex].players[i].toggleLineup(game.midlet.league.teams[cardIndex]);
                                }
                                for (int i = 0; i < 16; i++) {
                                    game.midlet.league.teams[cardIndex].setSquadFlag(i, false);
                                }
                            } else {
                                game.midlet.league.teams[cardIndex].selectLineup(false, false, false);
                            }
                        } else if (!armed) {
                            // remember the first pick
                            if (inFirstGroup) {
                                pickedFirstGroup = true;
                            } else if (inSecondGroup) {
                                pickedSecondGroup = true;
                            } else if (inThirdGroup) {
                                pickedThirdGroup = true;
                            } else if (inFourthGroup) {
                                pickedFourthGroup = true;
                            }
                            // focusIndex keeps the first pick's hoverIndex: -1 in group 1,
                            // otherwise the 1-based position within its group.
                            focusIndex = hoverIndex;
                            armed = true;
                        } else if (!pickedFirstGroup && inFirstGroup
                                || focusIndex != hoverIndex && pickedSecondGroup && inSecondGroup
                                || focusIndex != hoverIndex && pickedThirdGroup && inThirdGroup
                                || focusIndex != hoverIndex && pickedFourthGroup && inFourthGroup
                                || !pickedSecondGroup && inSecondGroup
                                || !pickedThirdGroup && inThirdGroup
                                || !pickedFourthGroup && inFourthGroup) {
                            // swap the first pick with the current one
                            if (pickedFirstGroup) {
                                // The condition above lets a swap through only when the second
                                // pick is a different slot: either another group, or another
                                // hoverIndex in the same group. Group 1 holds a single slot, so
                                // picking it twice, like any slot picked twice, falls to the
                                // branch that only disarms.
                                if (inSecondGroup) {
                                    // In mode 3, swapLineupPositions runs whatever the flags.
                                    // Otherwise the lineupFlags of both mapped slots decide. Both
                                    // 1 calls swapSquadPlayers. One 1 and one 0 calls
                                    // swapWithReserve, with the 0 slot first and the 1 slot
                                    // second. Both 0, or any other value, changes nothing.
                                    if (mode == 3) {
                                        swapLineupPositions();
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[0] == 1
                                            && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex] == 1) {
                                        swapSquadPlayers(0, hoverIndex);
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[0] == 1
                                            && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex] == 0) {
                                        swapWithReserve(hoverIndex, 0);
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[0] == 0
                                            && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex] == 1) {
                                        swapWithReserve(0, hoverIndex);
                                    }
                                } else if (inThirdGroup) {
                                    if (mode == 3) {
                                        swapLineupPositions();
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[0] == 1
                                            && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                        swapSquadPlayers(0, hoverIndex + groupSizes[1]);
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[0] == 1
                                            && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1]] == 0) {
                                        swapWithReserve(hoverIndex + groupSizes[1], 0);
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[0] == 0
                                            && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                        swapWithReserve(0, hoverIndex + groupSizes[1]);
                                    }
                                } else if (inFourthGroup) {
                                    if (mode == 3) {
                                        swapLineupPositions();
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[0] == 1
                                            && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[2] + groupSizes[1]] == 1) {
                                        swapSquadPlayers(0, hoverIndex + groupSizes[2] + groupSizes[1]);
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[0] == 1
                                            && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[2] + groupSizes[1]] == 0) {
                                        swapWithReserve(hoverIndex + groupSizes[2] + groupSizes[1], 0);
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[0] == 0
                                            && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[2] + groupSizes[1]] == 1) {
                                        swapWithReserve(0, hoverIndex + groupSizes[2] + groupSizes[1]);
                                    }
                                }
                            } else if (pickedSecondGroup) {
                                if (inFirstGroup) {
                                    if (mode == 3) {
                                        swapLineupPositions();
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] != 0
                                            || game.midlet.league.teams[cardIndex].lineupFlags[0] != 0) {
                                        // Reached only when at least one flag is non-zero; the
                                        // inner tests then pick the same three cases as the group
                                        // 1 branch.
                                        if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[0] == 1) {
                                            swapSquadPlayers(focusIndex, 0);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[0] == 0) {
                                            swapWithReserve(0, focusIndex);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] == 0
                                                && game.midlet.league.teams[cardIndex].lineupFlags[0] == 1) {
                                            swapWithReserve(focusIndex, 0);
                                        }
                                    }
                                } else if (inSecondGroup) {
                                    if (mode == 3) {
                                        swapLineupPositions();
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] != 0
                                            || game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex] != 0) {
                                        if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex] == 1) {
                                            swapSquadPlayers(focusIndex, hoverIndex);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex] == 0) {
                                            swapWithReserve(hoverIndex, focusIndex);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] == 0
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex] == 1) {
                                            swapWithReserve(focusIndex, hoverIndex);
                                        }
                                    }
                                } else if (inThirdGroup) {
                                    if (mode == 3) {
                                        swapLineupPositions();
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] != 0
                                            || game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1]] != 0) {
                                        if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                            swapSquadPlayers(focusIndex, hoverIndex + groupSizes[1]);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1]] == 0) {
                                            swapWithReserve(hoverIndex + groupSizes[1], focusIndex);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] == 0
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                            swapWithReserve(focusIndex, hoverIndex + groupSizes[1]);
                                        }
                                    }
                                } else if (inFourthGroup) {
                                    if (mode == 3) {
                                        swapLineupPositions();
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] != 0
                                            || game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] != 0) {
                                        if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 1) {
                                            swapSquadPlayers(focusIndex, hoverIndex + groupSizes[1] + groupSizes[2]);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 0) {
                                            swapWithReserve(hoverIndex + groupSizes[1] + groupSizes[2], focusIndex);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex] == 0
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 1) {
                                            swapWithReserve(focusIndex, hoverIndex + groupSizes[1] + groupSizes[2]);
                                        }
                                    }
                                }
                            } else if (pickedThirdGroup) {
                                if (inFirstGroup) {
                                    if (mode == 3) {
                                        swapLineupPositions();
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] != 0
                                            || game.midlet.league.teams[cardIndex].lineupFlags[0] != 0) {
                                        if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[0] == 1) {
                                            swapSquadPlayers(focusIndex + groupSizes[1], 0);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[0] == 0) {
                                            swapWithReserve(0, focusIndex + groupSizes[1]);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] == 0
                                                && game.midlet.league.teams[cardIndex].lineupFlags[0] == 1) {
                                            swapWithReserve(focusIndex + groupSizes[1], 0);
                                        }
                                    }
                                } else if (inSecondGroup) {
                                    if (mode == 3) {
                                        swapLineupPositions();
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] != 0
                                            || game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex] != 0) {
                                        if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex] == 1) {
                                            swapSquadPlayers(focusIndex + groupSizes[1], hoverIndex);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex] == 0) {
                                            swapWithReserve(hoverIndex, focusIndex + groupSizes[1]);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] == 0
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex] == 1) {
                                            swapWithReserve(focusIndex + groupSizes[1], hoverIndex);
                                        }
                                    }
                                } else if (inThirdGroup) {
                                    if (mode == 3) {
                                        swapLineupPositions();
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] != 0
                                            || game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1]] != 0) {
                                        if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                            swapSquadPlayers(focusIndex + groupSizes[1], hoverIndex + groupSizes[1]);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1]] == 0) {
                                            swapWithReserve(hoverIndex + groupSizes[1], focusIndex + groupSizes[1]);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] == 0
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                            swapWithReserve(focusIndex + groupSizes[1], hoverIndex + groupSizes[1]);
                                        }
                                    }
                                } else if (inFourthGroup) {
                                    if (mode == 3) {
                                        swapLineupPositions();
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] != 0
                                            || game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] != 0) {
                                        if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 1) {
                                            swapSquadPlayers(focusIndex + groupSizes[1], hoverIndex + groupSizes[1] + groupSizes[2]);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 0) {
                                            swapWithReserve(hoverIndex + groupSizes[1] + groupSizes[2], focusIndex + groupSizes[1]);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1]] == 0
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 1) {
                                            swapWithReserve(focusIndex + groupSizes[1], hoverIndex + groupSizes[1] + groupSizes[2]);
                                        }
                                    }
                                }
                            } else if (pickedFourthGroup) {
                                if (inFirstGroup) {
                                    if (mode == 3) {
                                        swapLineupPositions();
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] != 0
                                            || game.midlet.league.teams[cardIndex].lineupFlags[0] != 0) {
                                        if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[0] == 1) {
                                            swapSquadPlayers(focusIndex + groupSizes[1] + groupSizes[2], 0);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[0] == 0) {
                                            swapWithReserve(0, focusIndex + groupSizes[1] + groupSizes[2]);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] == 0
                                                && game.midlet.league.teams[cardIndex].lineupFlags[0] == 1) {
                                            swapWithReserve(focusIndex + groupSizes[1] + groupSizes[2], 0);
                                        }
                                    }
                                } else if (inSecondGroup) {
                                    if (mode == 3) {
                                        swapLineupPositions();
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] != 0
                                            || game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex] != 0) {
                                        if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex] == 1) {
                                            swapSquadPlayers(focusIndex + groupSizes[1] + groupSizes[2], hoverIndex);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex] == 0) {
                                            swapWithReserve(hoverIndex, focusIndex + groupSizes[1] + groupSizes[2]);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] == 0
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex] == 1) {
                                            swapWithReserve(focusIndex + groupSizes[1] + groupSizes[2], hoverIndex);
                                        }
                                    }
                                } else if (inThirdGroup) {
                                    if (mode == 3) {
                                        swapLineupPositions();
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] != 0
                                            || game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1]] != 0) {
                                        if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                            swapSquadPlayers(focusIndex + groupSizes[1] + groupSizes[2], hoverIndex + groupSizes[1]);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1]] == 0) {
                                            swapWithReserve(hoverIndex + groupSizes[1], focusIndex + groupSizes[1] + groupSizes[2]);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] == 0
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                            swapWithReserve(focusIndex + groupSizes[1] + groupSizes[2], hoverIndex + groupSizes[1]);
                                        }
                                    }
                                } else if (inFourthGroup) {
                                    if (mode == 3) {
                                        swapLineupPositions();
                                    } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] != 0
                                            || game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] != 0) {
                                        if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 1) {
                                            swapSquadPlayers(focusIndex + groupSizes[1] + groupSizes[2], hoverIndex + groupSizes[1] + groupSizes[2]);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 0) {
                                            swapWithReserve(hoverIndex + groupSizes[1] + groupSizes[2], focusIndex + groupSizes[1] + groupSizes[2]);
                                        } else if (game.midlet.league.teams[cardIndex].lineupFlags[focusIndex + groupSizes[1] + groupSizes[2]] == 0
                                                && game.midlet.league.teams[cardIndex].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 1) {
                                            swapWithReserve(focusIndex + groupSizes[1] + groupSizes[2], hoverIndex + groupSizes[1] + groupSizes[2]);
                                        }
                                    }
                                }
                            }
                            // Only the pick state is cleared. The in-group flags and hoverIndex
                            // stay, so the cursor remains on the second pick.
                            armed = false;
                            pickedFirstGroup = false;
                            pickedSecondGroup = false;
                            pickedThirdGroup = false;
                            pickedFourthGroup = false;
                        } else if (pickedFirstGroup || pickedSecondGroup || pickedThirdGroup || pickedFourthGroup) {
                            armed = false;
                            pickedFirstGroup = false;
                            pickedSecondGroup = false;
                            pickedThirdGroup = false;
                            pickedFourthGroup = false;
                        }
                        // Runs after every Fire on the own team's editing view, including the
                        // whole-lineup action and a first pick that changes nothing yet.
                        game.midlet.league.teams[cardIndex].updateLineup();
                        repaint();
                        return;
                    }
                    break;
                }
                // In detail mode the actions are on Menu, so Fire is ignored.
                if (isDetailMode) {
                    return;
                }
                // Fire on a player row opens detail mode, turning mode 2 into 3 on the way in
                // while modes 0 and 1 stay. On a header it toggles detailsShown.
                if (!focused) {
                    if (mode == 0) {
                        mode = 0;
                    } else if (mode == 1) {
                        mode = 1;
                    } else if (mode == 2) {
                        mode = 3;
                    }
                    isDetailMode = true;
                } else if (detailsShown) {
                    detailsShown = false;
                } else {
                    detailsShown = true;
                }
                repaint();
                return;

            default:
                break;
        }
    }
}
