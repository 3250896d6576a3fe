import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

/**
 * Canvas that drives the day-by-day simulation: it keeps the calendar, rolls random events for all
 * 20 clubs each turn, and writes report lines into the clubs' league tables.
 */
final class GameCanvas extends FullCanvas {
    boolean busy2;
    char[] keyBuffer = new char[3];
    char[] charBuffer = new char[10];
    int phase = 1;
    int selectedIndex2 = 0;
    int pendingCount = 0;
    int step = 1;
    int lastStep = 2;
    int counter;
    boolean confirmRequested;
    boolean downRequested;
    int pageIndex;
    String screenName = "MainMenu";
    boolean dismissed;
    boolean exitFlag;
    final MFMIDlet midlet;
    final GameScreen gameScreen;
    final DetailCanvas detailCanvas;
    String leftButton = this.getText2(1);
    int teamIndex = -1;
    final Random random = new Random();
    boolean isLoaded;
    boolean actionDone;
    boolean armed;
    int monthNumber = 7;
    int startYear = 2005;
    int dayCounter = 16;
    /**
     * Indexed by monthNumber - 1, so monthNumber must stay within 1..12 whenever a date is
     * advanced. February always has 28 days here.
     */
    final int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    boolean bankrupt;
    int consecutiveRuns;
    int[][] playerStats = new int[2][20];
    final int[] choiceCounts = new int[10];
    /**
     * Two columns per kind, because a club gets at most two event rolls per turn.
     * choiceCounts[kind] must therefore stay below 2 between resets in playEvents.
     */
    final int[][] rankings = new int[10][2];
    final String[] labels = new String[6];
    int[] eventCounts = new int[10];
    boolean inGameMode;

    /**
     * Fills the message arguments for the chosen event, applies its effect, and on success puts
     * that option on cooldown. When this returns false no cooldown is recorded.
     */
    public final boolean applyChoice(int kind, int option, int index) {
        if (kind == 0 || kind == 2 || kind == 4 || kind == 8) {
            this.midlet.worker.messageArgs[0] = this.randomName();
        }
        if (kind == 1 || kind == 0) {
            this.midlet.worker.messageArgs[0] = this.randomName();
        }
        if (kind == 6) {
            if (option == 7) {
                this.midlet.worker.messageArgs[4] = new StringBuffer().append(this.midlet.worker.randomLastName()).append(" ").append(this.midlet.worker.randomFirstName()).toString();
            } else {
                this.midlet.worker.messageArgs[4] = this.midlet.worker.players[index].coach;
            }
        }
        int position = 0;
        if (kind == 2 || kind == 4) {
            position = this.midlet.worker.players[index].pickRandomPlayer();
            this.midlet.worker.messageArgs[5] = this.runTask(this.midlet.worker.players[index].squad[position].getPosition());
        }
        // Defaults to the club at index; kind 0 may overwrite these with another club below.
        this.midlet.worker.messageArgs[2] = this.midlet.worker.players[index].manager.name;
        this.midlet.worker.messageArgs[3] = this.midlet.worker.players[index].clubName;
        if (kind == 0) {
            if (option == 2) {
                int idx;
                // No matching club, or stage 38 or later, makes the event fail with no cooldown
                // set.
                if ((idx = this.findPlayerOfType(0)) == -1 || this.midlet.worker.stage >= 38) {
                    return false;
                }
                this.midlet.worker.messageArgs[3] = this.midlet.worker.players[idx].clubName;
            } else if (option == 4) {
                int idx;
                if ((idx = this.findPlayerOfType(5)) == -1 || this.midlet.worker.stage >= 38) {
                    return false;
                }
                this.midlet.worker.messageArgs[2] = this.midlet.worker.players[idx].manager.name;
                this.midlet.worker.messageArgs[3] = this.midlet.worker.players[idx].clubName;
            } else if (option == 6) {
                int idx;
                if ((idx = this.findPlayerOfType(1)) == -1 || this.midlet.worker.stage >= 38) {
                    return false;
                }
                this.midlet.worker.messageArgs[2] = this.midlet.worker.players[idx].manager.name;
                this.midlet.worker.messageArgs[3] = this.midlet.worker.players[idx].clubName;
            } else if (option == 8) {
                int idx;
                if ((idx = this.findPlayerOfType(1)) == -1 || this.midlet.worker.stage >= 38) {
                    return false;
                }
                this.midlet.worker.messageArgs[2] = this.midlet.worker.players[idx].manager.name;
                this.midlet.worker.messageArgs[3] = this.midlet.worker.players[idx].clubName;
            } else {
                // The remainder lies in -19..19, so abs gives a club index 0..19 without any
                // overflow.
                int roll = Math.abs(this.random.nextInt() % 20);
                this.midlet.worker.messageArgs[2] = this.midlet.worker.players[roll].manager.name;
                this.midlet.worker.messageArgs[3] = this.midlet.worker.players[roll].clubName;
            }
        } else if (kind == 6) {
            if (option == 1) {
                if (this.midlet.worker.players[index].budget > 100000) {
                    // Offer is a tenth of the budget, e.g. 250000 gives "25000".
                    this.midlet.worker.messageArgs[8] = new StringBuffer().append("").append(this.midlet.worker.players[index].budget / 10).toString();
                } else {
                    // One of 100000, 200000 or 300000.
                    this.midlet.worker.messageArgs[8] = new StringBuffer().append("").append((Math.abs(this.random.nextInt() % 3) + 1) * 100000).toString();
                }
            } else if (option >= 2 && option <= 5 || option == 8 || option == 9) {
                // roll ends up in 5..49, so the amount is 500000..4900000.
                int roll = Math.abs(this.random.nextInt() % 45);
                roll += 5;
                this.midlet.worker.messageArgs[8] = new StringBuffer().append("").append(roll * 100000).toString();
            }
            if (option == 7) {
                if (this.midlet.worker.players[index].budget > 200000) {
                    int half;
                    int hundreds;
                    // Half the budget rounded down to a whole 100000, e.g. 750000 -> 375000 ->
                    // "300000".
                    int rounded = (hundreds = (half = this.midlet.worker.players[index].budget / 2) / 100000) * 100000;
                    this.midlet.worker.messageArgs[8] = new StringBuffer().append("").append(rounded).toString();
                } else {
                    this.midlet.worker.messageArgs[8] = new StringBuffer().append("").append((Math.abs(this.random.nextInt() % 3) + 1) * 100000).toString();
                }
            }
            if (option == 11) {
                this.midlet.worker.messageArgs[8] = "200000";
            }
            if (option == 13) {
                this.midlet.worker.messageArgs[8] = "250000";
            }
            if (option == 12) {
                this.midlet.worker.messageArgs[8] = "1000000";
            }
        }
        if (kind >= 2 && kind <= 7) {
            this.labels[3] = new StringBuffer().append("").append(index).toString();
        }
        if (kind == 2 || kind == 4) {
            this.labels[4] = new StringBuffer().append("").append(this.midlet.worker.players[index].squad[position].level).toString();
        }
        boolean ok = true;
        // Kinds 6 and 9 parse messageArgs[8] as an int, so it must hold digits here. Options
        // without a branch above keep the previous value, which the report methods set back to "0"
        // after using that slot for text.
        if (kind != 2 && kind != 4 && kind != 8) {
            if (kind == 6 || kind == 9) {
                ok = this.applyEffect(kind, option, index, this.midlet.worker.messageArgs[6], Integer.parseInt(this.midlet.worker.messageArgs[8]));
            }
        } else {
            ok = this.applyItemEffect(kind, option, index);
        }
        if (ok) {
            // Each slot stays blocked until turn2 + N. pickChoice rejects a slot while its stored
            // value is >= turn2; for example, kind 6 blocks it for 1440 turns.
            int turn = this.midlet.worker.turn2;
            if (kind == 0) {
                this.midlet.worker.setSlotValue(option, turn + 30, false);
            } else if (kind == 1) {
                this.midlet.worker.setSlotValue(option, turn + 45, true);
            } else if (kind == 6) {
                this.midlet.worker.players[index].setSlotValue(option, turn + 1440, false);
            } else if (kind == 7) {
                this.midlet.worker.players[index].setSlotValue(option, turn + 270, true);
            } else if (kind == 8) {
                this.midlet.worker.players[index].manager.setSlotValue(option, turn + 180, false);
            } else if (kind == 9) {
                this.midlet.worker.players[index].manager.setSlotValue(option, turn + 100, true);
            }
        }
        return ok;
    }

    /**
     * base is the first text id for the kind and range is the number of options. Kinds 3 and 5
     * leave range at 0, and the modulo below would throw, so callers must skip them.
     */
    public final boolean pickChoice(int kind, int option) {
        int range = 0;
        int spare = 0;
        int base = 0;
        if (kind == 0) {
            range = 10;
            base = 0;
        } else if (kind == 1) {
            range = 3;
            base = 10;
        } else if (kind == 2) {
            range = 4;
            base = 16;
        } else if (kind == 4) {
            range = 9;
            base = 20;
        } else if (kind == 6) {
            range = 16;
            base = 38;
        } else if (kind == 7) {
            range = 3;
            base = 54;
        } else if (kind == 8) {
            range = 3;
            base = 60;
        } else if (kind == 9) {
            range = 1;
            base = 63;
        }
        // Draw an option not yet used for this kind, giving up after 20 tries
        int attempts = 0;
        int choice;
        do {
            choice = Math.abs(this.random.nextInt() % range);
            // The counter is checked before the free test, so at most 19 draws are actually tested
            // before giving up.
            if (++attempts == 20) {
                return false;
            }
        } while (!this.isChoiceFree(choice, kind));
        // The draw is recorded as used before the cooldown checks, so a draw rejected by cooldown
        // still counts for this club this turn.
        this.rankings[kind][this.choiceCounts[kind]] = choice;
        int[] counts = this.choiceCounts;
        ++counts[kind];
        // Before turn 28, kind 6 is forced to option 2..5.
        if (kind == 6 && this.midlet.worker.turn2 < 28) {
            choice = 2 + Math.abs(this.random.nextInt() % 4);
        }
        if (kind == 0) {
            if (this.midlet.worker.counters2[choice] >= this.midlet.worker.turn2) {
                return false;
            }
        } else if (kind == 1) {
            if (this.midlet.worker.groupSlots[choice] >= this.midlet.worker.turn2) {
                return false;
            }
        } else if (kind == 6) {
            if (this.midlet.worker.players[option].starters[choice] >= this.midlet.worker.turn2) {
                return false;
            }
            // Cooldown was checked on the drawn slot 3..5, but the effect and its cooldown are
            // applied as option 2.
            if (choice == 3 || choice == 4 || choice == 5) {
                choice = 2;
            }
        } else if (kind == 7) {
            if (this.midlet.worker.players[option].subs[choice] >= this.midlet.worker.turn2) {
                return false;
            }
        } else if (kind == 8) {
            if (this.midlet.worker.players[option].manager.eventSlots[choice] >= this.midlet.worker.turn2) {
                return false;
            }
        } else if (kind == 9 && this.midlet.worker.players[option].manager.bonusSlots[choice] >= this.midlet.worker.turn2) {
            return false;
        }
        if (this.applyChoice(kind, choice, option)) {
            // Only the current player's club gets readable text. Kinds 1, 4, 7 and 9 also have a
            // second text at base + choice + range.
            if (option == this.midlet.worker.currentPlayer) {
                this.labels[1] = this.getText(base + choice);
                if (kind != 1 && kind != 4 && kind != 7 && kind != 9) {
                    this.labels[2] = "";
                } else {
                    this.labels[2] = this.getText(base + choice + range);
                }
            } else {
                this.labels[1] = "";
                this.labels[2] = "";
            }
            this.labels[0] = new StringBuffer().append("").append(kind).toString();
            if (kind != 0) {
                this.labels[5] = new StringBuffer().append("").append(choice).toString();
            } else {
                this.labels[5] = "0";
            }
            return true;
        }
        return false;
    }

    public final boolean isChoiceFree(int choice, int kind) {
        for (int n = 0; n < this.choiceCounts[kind]; ++n) {
            if (this.rankings[kind][n] == choice) {
                return false;
            }
        }
        return true;
    }

    /**
     * Plays every rolled event for one club, then clears the used-choice lists so the next club
     * starts fresh.
     */
    public final void playEvents(int side, int[] counts) {
        int total = 0;
        int other = 0;
        for (int type = 0; type < 10; ++type) {
            // Kinds 3 and 5 have no option range in pickChoice.
            if (type != 3 && type != 5) {
                for (int n = 0; n < counts[type]; ++n) {
                    boolean ok = this.pickChoice(type, side);
                    if (this.labels[1].compareTo("") != 0 || ok) {
                        if (side != this.midlet.worker.currentPlayer) {
                            this.labels[1] = "";
                            this.labels[2] = "";
                        }
                        // Other clubs log only kinds other than 0, 2, 6 and 8. The labels are
                        // parsed as ints, so labels[0], [3], [4] and [5] must hold digits.
                        if (side == this.midlet.worker.currentPlayer || Integer.parseInt(this.labels[0]) != 0 && Integer.parseInt(this.labels[0]) != 2 && Integer.parseInt(this.labels[0]) != 6 && Integer.parseInt(this.labels[0]) != 8) {
                            this.midlet.worker.players[side].leagueTable.add(Integer.parseInt(this.labels[0]), this.labels[1], this.labels[2], Integer.parseInt(this.labels[3]), Integer.parseInt(this.labels[4]), Integer.parseInt(this.labels[5]));
                        }
                    }
                    this.resetSlots();
                }
            }
        }
        for (int type = 0; type < 10; ++type) {
            this.choiceCounts[type] = 0;
        }
    }

    /**
     * One simulated day. It may call itself through the empty-day branch below; consecutiveRuns
     * bounds that chain to three days.
     */
    public final void advanceTurn() {
        this.resetSlots();
        this.midlet.worker.advanceRound();
        this.midlet.worker.runRandomEvent();
        this.midlet.worker.processOrders();
        ++this.consecutiveRuns;
        int tallyA = 0;
        int tallyB = 0;
        int tallyC = 0;
        int tallyD = 0;
        int tallyE = 0;
        int tallyF = 0;
        for (int club = 0; club < 20; ++club) {
            for (int slot = 0; slot < 10; ++slot) {
                this.eventCounts[slot] = 0;
            }
            int limit;
            // The manager flags widen the kind 9 band from rolls 15..16 to 15..21.
            if (!this.midlet.worker.players[club].manager.hasFlag(0) && !this.midlet.worker.players[club].manager.hasFlag(3)) {
                limit = 16;
            } else {
                limit = 21;
            }
            int range;
            // The smaller range during stages 5..42 makes every event band more likely; for
            // example, kind 0 is 6/1250 per pass instead of 6/1500.
            if (this.midlet.worker.stage > 4 && this.midlet.worker.stage < 43) {
                range = 1250;
            } else {
                range = 1500;
            }
            // Two random rolls per club decide which event kinds it gets this turn
            for (int pass = 0; pass < 2; ++pass) {
                int roll;
                if ((roll = Math.abs(this.random.nextInt() % range)) >= 0 && roll <= 5) {
                    ++this.eventCounts[0];
                } else if (roll >= 6 && roll <= 8) {
                    ++this.eventCounts[1];
                } else if (roll == 9) {
                    ++this.eventCounts[2];
                } else if (roll == 10) {
                    ++this.eventCounts[4];
                } else if (roll >= 11 && roll <= 12) {
                    ++this.eventCounts[6];
                } else if (roll == 13) {
                    ++this.eventCounts[7];
                } else if (roll == 14) {
                    ++this.eventCounts[8];
                } else if (roll >= 15 && roll <= limit) {
                    ++this.eventCounts[9];
                }
                // This band lies outside every band above, so each pass adds at most one event and
                // a club never gets more than two.
                if (this.midlet.worker.turn2 < 28 && roll >= 100 && roll <= 150) {
                    ++this.eventCounts[6];
                }
            }
            this.playEvents(club, this.eventCounts);
        }
        // Computer clubs act on their logged entries at once and then clear them. The player's
        // table is kept for display.
        for (int club = 0; club < 20; ++club) {
            if (club != this.teamIndex) {
                int size = this.midlet.worker.players[club].leagueTable.size();
                for (int slot = 0; slot < size; ++slot) {
                    this.performTurn(club, slot);
                }
                this.midlet.worker.players[club].leagueTable.clear();
            }
        }
        // An armed left button showing text 37 stops the turn and opens the detail screen instead.
        if (this.leftButton.compareTo(this.midlet.worker.getTextById(37)) == 0 && this.armed) {
            this.armed = false;
            this.detailCanvas.mode = 3;
            this.detailCanvas.initPending = true;
            this.detailCanvas.selectedTeam = this.teamIndex;
            this.midlet.display.setCurrent(this.detailCanvas);
            return;
        }
        int size = this.midlet.worker.players[this.teamIndex].leagueTable.size();
        this.setStepLimit(size);
        int dayOfWeek = this.currentWeekday();
        boolean eligible;
        // On an eligible day the player must act first, so the chain stops and the counter resets.
        if ((eligible = this.midlet.worker.isEligible(dayOfWeek)) && !this.actionDone) {
            this.bankrupt = false;
            this.consecutiveRuns = 0;
            this.repaint();
            this.serviceRepaints();
            return;
        }
        // Nothing to show: the day is skipped and the next one simulated right away.
        if (size == 0 && this.consecutiveRuns < 3) {
            this.isLoaded = true;
            this.bankrupt = true;
            this.exitFlag = true;
            this.repaint();
            this.serviceRepaints();
            this.bankrupt = true;
            this.advanceDate();
            this.repaint();
            this.serviceRepaints();
            this.midlet.worker.advanceTurn(this.monthNumber);
            this.advanceTurn();
            this.repaint();
            this.serviceRepaints();
            return;
        }
        // The third empty day in a row ends the chain without recursing and resets the counter.
        if (this.consecutiveRuns == 3 && size == 0) {
            this.bankrupt = true;
            this.repaint();
            this.serviceRepaints();
            this.bankrupt = true;
            this.advanceDate();
            this.midlet.worker.advanceTurn(this.monthNumber);
            this.repaint();
            this.serviceRepaints();
            System.gc();
            this.consecutiveRuns = 0;
            this.repaint();
            this.serviceRepaints();
            return;
        }
        this.consecutiveRuns = 0;
        this.bankrupt = true;
        this.isLoaded = true;
        this.repaint();
        this.serviceRepaints();
        this.gameScreen.refresh = true;
        this.gameScreen.repaint();
        this.inGameMode = true;
        this.repaint();
    }

    public final String getText(int index) {
        return this.midlet.worker.buildText(index);
    }

    public final void advanceDate() {
        int nextStage;
        // The season-change hooks key on the next stage number together with the weekday.
        if ((nextStage = this.midlet.worker.stage + 1) == 54 && this.currentWeekday() == 6) {
            this.bankrupt = true;
            this.bankrupt = true;
            this.midlet.worker.startSeason(this);
            this.initSlots();
        } else if (nextStage == 53 && this.currentWeekday() == 3) {
            int[] teams = this.midlet.worker.findSpecialTeams(true);
            for (int i = 0; i < 3; ++i) {
                this.midlet.worker.players[teams[i]].capSuspensions(this.midlet.worker.turn2);
            }
            this.midlet.worker.expireOffers();
            if (this.midlet.worker.season == 8 && !this.busy2) {
                this.midlet.worker.players[this.midlet.worker.currentPlayer].leagueTable.add(0, this.getText(103), "", 0, 0, 99);
            }
        } else if (nextStage == 53 && this.currentWeekday() == 1) {
            this.bankrupt = true;
            this.bankrupt = true;
            this.midlet.worker.processAging(this);
        }
        // Month end is reached when dayCounter equals the month length. Reports and fund transfers
        // run before the month is advanced, so they see the month just ended.
        if (this.daysInMonth[this.monthNumber - 1] == this.dayCounter) {
            if (this.monthNumber != 7 && this.monthNumber != 6 && this.monthNumber != 5) {
                this.buildSeasonReport(false);
                if (this.monthNumber == 5) {
                    this.buildSeasonReport(true);
                }
                this.transferFunds();
            }
            if (this.monthNumber == 12) {
                // Set to 0 so the increment below wraps to month 1.
                this.monthNumber = 0;
                ++this.startYear;
            }
            this.dayCounter = 1;
            ++this.monthNumber;
            this.midlet.worker.awayTeam = 0;
        } else {
            ++this.dayCounter;
        }
        if (this.currentWeekday() == 5 && !this.midlet.worker.isSpecialSlot(this.midlet.worker.stage) && this.midlet.worker.players[this.midlet.worker.currentPlayer].countUnassigned() < 16) {
            this.midlet.worker.players[this.midlet.worker.currentPlayer].leagueTable.add(0, this.midlet.worker.buildText(243), "", 0, 0, -1);
        }
    }

    public final void buildSeasonReport(boolean urgent) {
        String s = null;
        String title;
        if (urgent) {
            title = this.midlet.worker.getTextById(149);
        } else {
            title = this.midlet.worker.getTextById(150);
        }
        s = null;
        String subtitle;
        if (this.monthNumber != 0) {
            final int index = this.midlet.worker.setStage(35);
            subtitle = this.midlet.worker.nameList[index + this.monthNumber - 1];
        } else {
            subtitle = this.midlet.worker.getTextById(151);
        }
        int[] teams;
        if (urgent) {
            teams = new int[]{6, -1, -1};
        } else {
            teams = new int[]{0, -1, -1};
        }
        this.buildRanking(0, teams, false, false, false, 2);
        int roll;
        // Maps 0..5 to rank 0 (three values), rank 1 (two values) or rank 2 (one value), so the
        // top-ranked entry is drawn half the time.
        if ((roll = Math.abs(this.random.nextInt() % 6)) != 0 && roll != 1 && roll != 2) {
            if (roll != 3 && roll != 4) {
                if (roll == 5) {
                    roll = 2;
                }
            } else {
                roll = 1;
            }
        } else {
            roll = 0;
        }
        this.midlet.worker.messageArgs[9] = title;
        this.midlet.worker.messageArgs[8] = subtitle;
        int team;
        if ((team = this.playerStats[0][roll]) != -1) {
            this.midlet.worker.messageArgs[7] = this.midlet.worker.players[team].manager.name;
            this.midlet.worker.messageArgs[1] = this.midlet.worker.players[team].clubName;
            this.midlet.worker.players[this.midlet.worker.currentPlayer].leagueTable.add(0, this.getText(104), "", 0, 0, 0);
            this.midlet.worker.players[team].manager.awards++;
        }
        int[] teams1;
        if (urgent) {
            teams1 = new int[]{9, -1, -1};
        } else {
            teams1 = new int[]{0, -1, -1};
        }
        this.buildRanking(0, teams1, false, false, false, 0);
        int attempts = 0;
        int lastA = 0;
        int lastB = 0;
        int keepGoing = 1;
        do {
            ++attempts;
            int roll1;
            // Same mapping over 0..6, with 6 giving rank 3.
            if ((roll1 = Math.abs(this.random.nextInt() % 7)) != 0 && roll1 != 1 && roll1 != 2) {
                if (roll1 != 3 && roll1 != 4) {
                    if (roll1 == 5) {
                        roll1 = 2;
                    } else if (roll1 == 6) {
                        roll1 = 3;
                    }
                } else {
                    roll1 = 1;
                }
            } else {
                roll1 = 0;
            }
            lastA = this.playerStats[0][roll1];
            int slotA;
            if ((slotA = this.playerStats[1][roll1]) != -1 && lastA != -1 && this.midlet.worker.players[lastA].squad[slotA].chain == 0 && this.midlet.worker.players[lastA].squad[slotA].lastSlot == -1 && this.midlet.worker.players[lastA].squad[slotA].scoreCount > this.midlet.worker.players[lastA].gamesPlayed / 2) {
                this.midlet.worker.messageArgs[1] = this.midlet.worker.players[lastA].clubName;
                this.midlet.worker.messageArgs[0] = this.runTask(this.midlet.worker.players[lastA].squad[slotA].getPosition());
                this.midlet.worker.players[this.midlet.worker.currentPlayer].leagueTable.add(0, this.getText(105), "", 0, 0, 0);
                this.midlet.worker.players[lastA].squad[slotA].rating++;
                keepGoing = 0;
            }
            // Stops after 11 draws, or as soon as the drawn rank has no entry.
            if (lastA == -1 || slotA == -1 || attempts > 10) {
                keepGoing = 0;
            }
        } while (keepGoing != 0);
        int rank = -1;
        int searching = 1;
        int bestTeam = 0;
        int bestSlot = 0;
        // Walks down the ranking and stops at the first entry with fewer than 22 resets. Reaching
        // rank 19 always ends the scan with no award.
        do {
            ++rank;
            bestTeam = this.playerStats[0][rank];
            bestSlot = this.playerStats[1][rank];
            if (rank == 0 && bestSlot == -1) {
                searching = 0;
            } else {
                if (bestTeam == -1 || this.midlet.worker.players[bestTeam].squad[bestSlot].resets < 22) {
                    searching = 0;
                }
                if (rank == 19) {
                    bestTeam = (bestSlot = -1);
                    searching = 0;
                }
            }
        } while (searching == 1);
        if (bestTeam != -1 && bestSlot != -1) {
            this.midlet.worker.messageArgs[1] = this.midlet.worker.players[bestTeam].clubName;
            this.midlet.worker.messageArgs[0] = this.runTask(this.midlet.worker.players[bestTeam].squad[bestSlot].getPosition());
            this.midlet.worker.players[this.midlet.worker.currentPlayer].leagueTable.add(0, this.getText(106), "", 0, 0, 0);
            this.midlet.worker.players[bestTeam].squad[bestSlot].rating++;
        }
        // messageArgs[8] was used for text above; it is reset so later integer parsing of it in
        // applyChoice succeeds.
        this.midlet.worker.messageArgs[8] = "0";
    }

    /**
     * Uses the first two digits of value * 10 as units and tenths, e.g. 75 -> "7.5" and 5 ->
     * "5.0". 100 and above give "10.0". The padding keeps substring(1, 2) valid for a one-digit
     * product.
     */
    public final String formatRating(int value) {
        int tenths = value * 10;
        final String tmp = new StringBuffer().append("").append(tenths).append("   .").toString();
        if (tenths >= 1000) {
            return "10.0";
        }
        String s = null;
        String s2 = null;
        final String first = tmp.substring(0, 1);
        final String second = tmp.substring(1, 2);
        final String str = new StringBuffer().append(first).append(".").append(second).toString();
        if (str.substring(0, 1).compareTo("0") == 0) {
            return "0.0";
        }
        return str;
    }

    // Monthly bonus for the club on top of the ranking and fine for the one at the bottom
    public final void transferFunds() {
        final int[] pair = new int[2];
        pair[0] = 11;
        pair[1] = -1;
        this.buildRanking(0, pair, true, false, false, 2);
        final int first = this.playerStats[0][0];
        final int last = this.playerStats[0][19];
        String label = null;
        if (this.monthNumber != 0) {
            final int index = this.midlet.worker.setStage(35);
            label = this.midlet.worker.nameList[index + this.monthNumber - 1];
        } else {
            label = this.midlet.worker.getTextById(151);
        }
        if (first != -1) {
            this.midlet.worker.messageArgs[8] = label;
            this.midlet.worker.messageArgs[1] = this.midlet.worker.players[first].clubName;
            this.midlet.worker.players[this.midlet.worker.currentPlayer].leagueTable.add(0, this.getText(108), "", 0, 0, 0);
            this.midlet.worker.players[first].budget += 100000;
            this.midlet.worker.players[first].incomes[3] += 100000;
        }
        if (last != -1) {
            this.midlet.worker.messageArgs[1] = this.midlet.worker.players[last].clubName;
            this.midlet.worker.players[this.midlet.worker.currentPlayer].leagueTable.add(0, this.getText(109), "", 0, 0, 0);
            this.midlet.worker.players[last].budget -= 100000;
            this.midlet.worker.players[last].expenses[1] += 100000;
        }
        this.midlet.worker.messageArgs[8] = "0";
        // Per-club events are skipped when the month ending is month 8.
        if (this.monthNumber != 8) {
            for (int index = 0; index < 20; ++index) {
                this.applyPlayerEvent(index);
            }
        }
        for (int index = 0; index < 2; ++index) {
            this.triggerRandomEvent();
        }
    }
}
