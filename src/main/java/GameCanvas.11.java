import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

// Resource loading, the save record store, and the option panel drawing and choice handling.
final class GameCanvas extends FullCanvas {
    boolean paused = false;
    char[] keyBuffer = new char[3];
    int importFlag3 = 0;
    boolean importFlag2;
    int importFlag1;
    boolean active;
    int pendingState = 0;
    int[] codeDigits = new int[14];
    String screenName = "MainMenu";
    int pageIndex;
    boolean fixtureDone;
    boolean isWon2;
    boolean canSell2;
    boolean inputLocked;
    Thread worker;
    byte colorMode = 0;
    boolean importPhase = true;
    int cursorPos;
    String statusName;
    final MFMIDlet midlet;
    final BattleState battleState;
    final BattleCanvas battleScreen;
    int teamIndex = -1;
    final Random random = new Random();
    final int[] polyX;
    final int[] polyY;
    Font normalFont;
    Font boldFont2;
    String statusText;
    int monthNumber = 7;
    boolean bankrupt;
    byte mode = 0;
    short level = 0;
    byte difficulty = 0;
    RecordStore recordStore2 = null;
    boolean importFlag5;
    int maxLevel;
    int currentRow;
    int choice = -1;
    boolean idle = true;
    boolean canBuy;
    int optionCount;
    int bestRank = -1;
    int actionType = -1;
    boolean isWon;
    boolean canSell;
    final String[] optionLabels = new String[4];
    int importFlag4;
    int panelHeight;

    public final void loadResources() {
        boolean[] skillFlags = new boolean[12];
        boolean z = true;
        DataInputStream reader = null;
        DataInputStream reader2 = null;
        int playerId = 0;
        try {
            // Reads team files /res/0 to /res/19 in a fixed field order, so every read below must
            // stay in the same sequence as the resource layout. Any exception stops all further
            // loading and is swallowed, which leaves the teams read so far in place.
            for (int teamIdx = 0; teamIdx < 20; teamIdx++) {
                z = true;
                System.gc();
                reader = new DataInputStream(getClass().getResourceAsStream(new StringBuffer().append("/res/").append(teamIdx).toString()));
                this.midlet.worker.players[teamIdx] = new Team(reader.readUTF(), reader.readInt(), reader.readUTF(), reader.readInt(),
                        reader.readUTF(), reader.readInt(), reader.readInt(), reader.readInt(), reader.readUTF(),
                        reader.readInt(), this.random);
                this.midlet.worker.players[teamIdx].slotA = reader.readInt();
                this.midlet.worker.players[teamIdx].slotB = reader.readInt();
                this.midlet.worker.players[teamIdx].slotC = reader.readInt();
                this.midlet.worker.players[teamIdx].slotD = reader.readInt();
                this.midlet.worker.players[teamIdx].teamStrength = (short) reader.readInt();
                // The stored strength is read only to keep the stream aligned and is then replaced
                // by a random value from 20 to 84, since Math.abs(nextInt() % 65) gives 0 to 64.
                this.midlet.worker.players[teamIdx].teamStrength = (short) (Math.abs(this.random.nextInt() % 65) + 20);
                this.midlet.worker.players[teamIdx].youthLevel = (short) reader.readInt();
                this.midlet.worker.players[teamIdx].tacticIndex = (byte) reader.readInt();
                for (int skillId = 0; skillId < 12; skillId++) {
                    skillFlags[skillId] = reader.readBoolean();
                }
                this.midlet.worker.players[teamIdx].luck = new SkillProfile(skillFlags, reader.readInt(), reader.readInt(), reader.readInt(), reader
                        .readUTF(), reader.readInt(), reader.readInt(), reader.readInt());
                // skipped field of the resource layout
                reader.readInt();
                while (z) {
                    short nextPlayerId;
                    // A player id of -1 ends the team's player list, and each remaining entry is a
                    // fixed run of shorts plus one string.
                    if ((nextPlayerId = reader.readShort()) == -1) {
                        z = false;
                        break;
                    }
                    this.midlet.worker.players[teamIdx].addPlayer(new StringBuffer().append("").append(nextPlayerId).toString(), new StringBuffer().append("")
                            .append(reader.readShort())
                            .toString(), reader.readShort(), reader.readShort(), reader.readShort(), reader.readShort(), reader.readUTF(), reader.readShort(), reader
                            .readShort(), 0, this.midlet.worker.incrementCounter(), -1);
                }
                // Progress is reported on teams 0, 4, 8, 12 and 16 with the value teamIdx * 2, so
                // team 8 shows 16, and the repaint is forced so it appears during the blocking
                // load.
                if (teamIdx % 4 == 0) {
                    this.statusText = new StringBuffer().append(this.statusName).append(teamIdx * 2).append(this.midlet.worker.getTextById(164))
                            .toString();
                    repaint();
                    serviceRepaints();
                }
                reader.close();
                System.gc();
            }
            z = true;
            playerId = 0;
            reader2 = new DataInputStream(getClass().getResourceAsStream("res/LM"));
            System.gc();
            while (z) {
                String line;
                // Both line lists end at a "#" entry, and encounter lines are numbered from 0 in
                // file order.
                if ((line = reader2.readUTF()).compareTo("#") == 0) {
                    z = false;
                    break;
                }
                this.midlet.worker.loadEncounterLine(line, playerId);
                playerId++;
            }
            z = true;
            reader2 = new DataInputStream(getClass().getResourceAsStream("res/fl"));
            while (z) {
                String line;
                if ((line = reader2.readUTF()).compareTo("#") == 0) {
                    z = false;
                    break;
                }
                this.midlet.worker.loadSkillLine(line);
            }
            System.gc();
        } catch (Exception e2) {
        }
        System.gc();
    }

    public final int getSaveFlag() {
        // Returns 1 only when mode is 1, and 0 for every other mode.
        return this.mode == 1 ? 1 : 0;
    }

    final String getSettingLabel() {
        // Delays 0 to 2 map to texts 229 to 231, and any other value maps to 232.
        return this.battleScreen.messageDelay == 0 ? this.midlet.worker.getTextById(229)
                : this.battleScreen.messageDelay == 1 ? this.midlet.worker.getTextById(230)
                        : this.battleScreen.messageDelay == 2 ? this.midlet.worker.getTextById(231)
                                : this.midlet.worker.getTextById(232);
    }

    public final void setStepLimit(int n) {
        this.maxLevel = n;
    }

    final void applyChoice(int p1, int p2, String p3, String p4, int p5, int p6) {
        int playerIdx;

        // Message arguments must be set before any buildText call below, which fills its text from
        // them.
        this.midlet.worker.messageArgs[1] = p3;
        this.midlet.worker.messageArgs[3] = this.midlet.worker.formatNumber(p1);
        this.midlet.worker.messageArgs[0] = p4;
        if (this.actionType == 11) {
            if (this.choice == 0) {
                if ((playerIdx = this.midlet.worker.players[this.teamIndex].indexOfPlayer(p2)) != -1) {
                    // An item is added only while the player holds fewer than 3 of each item kind,
                    // and an unknown player id does nothing.
                    if (this.midlet.worker.players[this.teamIndex].players[playerIdx].countItemsB() < 3 && this.midlet.worker.players[this.teamIndex].players[playerIdx].countItemsA() < 3) {
                        this.midlet.worker.players[this.teamIndex].players[playerIdx].addItemA(p5);
                        int specialFlagIdx = this.midlet.worker.players[this.teamIndex].players[playerIdx].getCooldown(this.random, this.midlet.worker.turn2);
                        // Argument 9 carries the cooldown as a date and must be set before text
                        // 117 is built.
                        this.midlet.worker.messageArgs[9] = formatDate(specialFlagIdx);
                        this.midlet.worker.players[this.teamIndex].history.add(0, this.midlet.worker.buildText(117), "", this.teamIndex, p2, 7);
                        this.midlet.worker.addOrder(this.teamIndex, this.midlet.worker.players[this.teamIndex].players[playerIdx].level,
                                p5, p1, specialFlagIdx);
                        this.midlet.worker.players[this.teamIndex].players[playerIdx].setFlagAny(5, true);
                    }
                }
            } else {
                this.midlet.worker.messageArgs[4] = this.midlet.worker.players[this.teamIndex].coach;
                this.midlet.worker.players[this.teamIndex].history.add(0, this.midlet.worker.buildText(118), "", this.teamIndex, p2, 7);
            }
        } else {
            this.midlet.worker
                    .getTextById(this.midlet.worker.players[this.teamIndex].leagueTable.entryTextId(this.currentRow));
            if (this.choice == 0) {
                this.midlet.worker.players[p5].leagueTable.addEntry(3, this.midlet.worker.players[this.teamIndex].clubName, "Y", p1, this.midlet.worker.players[this.teamIndex].leagueTable
                        .entryPlayer(this.currentRow), -1);
            } else if (this.choice == 1) {
                this.midlet.worker.players[p5].leagueTable.addEntry(3, this.midlet.worker.players[this.teamIndex].clubName, "N", p1, this.midlet.worker.players[this.teamIndex].leagueTable
                        .entryPlayer(this.currentRow), -1);
            } else {
                this.midlet.worker.players[this.teamIndex].history.add(0, this.midlet.worker.buildText(119), "", this.teamIndex, p2, 7);
                if ((playerIdx = this.midlet.worker.players[this.teamIndex].indexOfPlayer(this.midlet.worker.players[this.teamIndex].leagueTable.entryPlayer(this.currentRow)))
                        != -1) {
                    this.midlet.worker.players[this.teamIndex].players[playerIdx].removeItemA(p5);
                    this.midlet.worker.players[this.teamIndex].players[playerIdx].removeItemB(p5);
                }
            }
        }
        // Resets the choice state so the next panel waits for a fresh selection.
        this.importFlag4 = 0;
        this.idle = true;
        this.canBuy = false;
        this.choice = -1;
    }

    final void finishChoice(int p1, int p2, String p3, String p4, int p5, int p6) {
        int playerIdx;

        if (this.actionType == 1) {
            announceResult(this.actionType, p6, this.bestRank, this.teamIndex, p1, p2, p3);
        } else if (this.actionType == 4) {
            if ((playerIdx = this.midlet.worker.players[p1].indexOfPlayer(p2)) != -1) {
                // With action type 4, p6 of -3 sets flag 4 and adds a history entry, and p6 of -2
                // clears it. Both act only when the first option, bestRank -1, was highlighted.
                // With -2 and another option, flag 3 is set instead.
                if (p6 == -3) {
                    if (this.bestRank == -1) {
                        this.midlet.worker.players[this.teamIndex].players[playerIdx].setFlagAny(4, true);
                        this.midlet.worker.history.add(this.midlet.worker.players[this.teamIndex].players[playerIdx].level, this.teamIndex, -1);
                    }
                } else if (p6 == -2) {
                    if (this.bestRank == -1) {
                        this.midlet.worker.players[this.teamIndex].players[playerIdx].setFlagAny(4, false);
                        this.midlet.worker.players[this.teamIndex].players[playerIdx].setFlagAny(3, false);
                        this.midlet.worker.history.remove(this.teamIndex, this.midlet.worker.players[this.teamIndex].players[playerIdx].level);
                    } else {
                        this.midlet.worker.players[this.teamIndex].players[playerIdx].setFlagAny(4, false);
                        this.midlet.worker.players[this.teamIndex].players[playerIdx].setFlagAny(3, true);
                    }
                } else {
                    announceResult(this.actionType, p6, this.bestRank, this.teamIndex, p1, playerIdx, p3);
                }
            }
        } else if (this.actionType == 7 || this.actionType == 9) {
            announceResult(this.actionType, p6, this.bestRank, this.teamIndex, p1, p2, p3);
        }
        // Clearing optionCount and bestRank lets the next panel re-parse its labels and highlight
        // the first option.
        this.isWon = false;
        this.canSell = false;
        this.importFlag4 = 0;
        this.optionCount = 0;
        this.bestRank = -1;
    }

    final void advanceStep() {
        this.currentRow++;
        // After the last row, the table is cleared, the history saved and the date advanced before
        // the turn moves on, and every per-step flag is reset so the next round starts at row 0.
        if (this.currentRow >= this.maxLevel) {
            this.midlet.worker.players[this.teamIndex].leagueTable.clear();
            this.midlet.worker.players[this.teamIndex].saveHistory();
            advanceDate();
            this.midlet.worker.advanceTurn(this.monthNumber);
            this.idle = true;
            this.canBuy = false;
            this.isWon = false;
            this.choice = -1;
            this.currentRow = 0;
            this.maxLevel = 0;
            this.bankrupt = false;
            this.importFlag5 = false;
            this.battleState.detailMode = false;
            this.battleState.active = false;
            repaint();
            return;
        }
        repaint();
    }

    final void drawOptionPanel(int n, int margin, String[] lines, Graphics g, int actionType, int y2) {
        int y;

        if (actionType == 1 || actionType == 4 || actionType == 7 || actionType == 9) {
            int actionCode;

            // Labels are parsed only while isWon is false, and finishChoice clears the count so
            // the next panel starts with no labels.
            if (!this.isWon) {
                this.statusText = this.midlet.worker.players[this.teamIndex].leagueTable.entryOptions(this.currentRow);
                actionCode = this.midlet.worker.players[this.teamIndex].leagueTable.entryActionCode(this.currentRow);
                int len = this.statusText.length();
                int startIdx = 0;
                String actionText = null;
                for (int k = 0; k < len; k++) {
                    // Options are split on commas, so text after the last comma is never added and
                    // each label must be followed by a comma. At most 4 labels are kept, at most 2
                    // for action type 4 with code -3 or -2, and at most 3 for action type 4 with
                    // code 2.
                    if ((actionText = this.statusText.substring(k, k + 1)).compareTo(",") == 0 && ((actionCode != -3 && actionCode != -2) || actionType != 4 || this.optionCount <= 1)
                            && (actionCode != 2 || actionType != 4 || this.optionCount <= 2) && this.optionCount < 4) {
                        this.optionLabels[this.optionCount] = this.statusText.substring(startIdx, k);
                        this.optionCount++;
                        startIdx = k + 1;
                    }
                }
            }
            int actionPanelY = y2 + 5;
            y = actionPanelY;
            this.polyX[2] = 167;
            this.polyX[1] = 167;
            this.polyX[3] = 8;
            this.polyX[0] = 8;
            // The highlight bar sits one row below bestRank: -1 marks the first option at y - 2, 0
            // the second at y + 12, and so on in 14-pixel steps matching the option row height.
            if (this.bestRank == -1) {
                this.polyY[1] = actionPanelY - 2;
                this.polyY[0] = actionPanelY - 2;
                this.polyY[3] = actionPanelY - 2 + 14;
                this.polyY[2] = actionPanelY - 2 + 14;
            } else if (this.bestRank == 0) {
                this.polyY[1] = actionPanelY + 12;
                this.polyY[0] = actionPanelY + 12;
                this.polyY[3] = actionPanelY + 12 + 14;
                this.polyY[2] = actionPanelY + 12 + 14;
            } else if (this.bestRank == 1) {
                this.polyY[1] = actionPanelY + 26;
                this.polyY[0] = actionPanelY + 26;
                this.polyY[3] = actionPanelY + 26 + 14;
                this.polyY[2] = actionPanelY + 26 + 14;
            } else if (this.bestRank == 2) {
                this.polyY[1] = actionPanelY + 40;
                this.polyY[0] = actionPanelY + 40;
                this.polyY[3] = actionPanelY + 40 + 14;
                this.polyY[2] = actionPanelY + 40 + 14;
            }
            g.setColor(14329177);
            fillPolygon(g, this.polyX, this.polyY);
            g.setColor(16777215);
            for (int i2 = 0; i2 < this.optionCount; i2++) {
                drawText(g, new StringBuffer().append(this.midlet.worker.getTextById(233)).append(this.optionLabels[i2]).toString(), margin + 10, y,
                        20);
                y += 14;
            }
        }
        g.setColor(0);
        // The frame bottom is 193 - (panelHeight + panelHeight / 4), so a panelHeight of 40 puts
        // it at 143, and the closing horizontal line sits one pixel lower.
        g.drawLine(margin - 2, n - 2, margin - 2, 193 - (this.panelHeight + this.panelHeight / 4));
        g.drawLine(176 - (margin - 2), n - 2, 176 - (margin - 2), 193 - (this.panelHeight + this.panelHeight / 4));
        g.drawLine(margin - 2, 194 - (this.panelHeight + this.panelHeight / 4), 176 - (margin - 2),
                194 - (this.panelHeight + this.panelHeight / 4));
        if (actionType != 4) {
            g.drawLine(margin - 2, n - 2, 176 - (margin - 2), n - 2);
            boolean showNumber = false;
            int numberRight = 0;
            int groupThreshold = 0;
            for (int row = 0; row < 3; row++) {
                int prefixWidth;

                // Rows whose text measures 1 pixel or less are skipped entirely and do not advance
                // n, so later rows move up.
                if ((prefixWidth = measureText(1, lines[row])) > 1) {
                    g.setColor(16777215);
                    g.setFont(this.boldFont2);
                    // For action types 2, 5 and 11 the second row's label is drawn further down,
                    // after it has been replaced by a group-specific text.
                    if (actionType != 2 && actionType != 5 && actionType != 11 || row != 1) {
                        drawText(g, lines[row], margin, n, 20);
                        g.setFont(this.normalFont);
                    }
                    if (row == 0) {
                        showNumber = true;
                        numberRight = this.midlet.worker.players[this.teamIndex].budget;
                        groupThreshold = 0;
                    } else if (row == 1) {
                        if (actionType == 2 || actionType == 5 || actionType == 11) {
                            int playerIdx = this.midlet.worker.players[this.teamIndex].indexOfPlayer(this.midlet.worker.players[this.teamIndex].leagueTable.entryPlayer(this.currentRow));
                            if (playerIdx == -1) {
                                this.statusText = new StringBuffer().append(
                                        "").append(this.midlet.worker.players[this.teamIndex].playerCount).toString();
                            } else if ((numberRight = this.midlet.worker.players[this.teamIndex].players[playerIdx].getGroup()) == 0) {
                                lines[row] = this.midlet.worker.getTextById(234);
                                this.statusText = new StringBuffer().append("").append(this.midlet.worker.players[this.teamIndex]
                                        .countPosition(0)).toString();
                            } else if (numberRight == 1) {
                                lines[row] = this.midlet.worker.getTextById(235);
                                this.statusText = new StringBuffer().append("").append(this.midlet.worker.players[this.teamIndex]
                                        .countPosition(1)).toString();
                            } else if (numberRight == 2) {
                                lines[row] = this.midlet.worker.getTextById(236);
                                this.statusText = new StringBuffer().append("").append(this.midlet.worker.players[this.teamIndex]
                                        .countPosition(2)).toString();
                            } else {
                                lines[row] = this.midlet.worker.getTextById(237);
                                this.statusText = new StringBuffer().append("").append(this.midlet.worker.players[this.teamIndex]
                                        .countPosition(3)).toString();
                            }
                            drawText(g, lines[row], margin, n, 20);
                            g.setFont(this.normalFont);
                            prefixWidth = measureText(1, lines[row]);
                        } else if (actionType == 3) {
                            this.statusText = new StringBuffer().append(
                                    "").append(this.midlet.worker.players[this.teamIndex].playerCount).toString();
                        } else {
                            showNumber = true;
                            numberRight = this.midlet.worker.players[this.teamIndex].luck.raceScore;
                            this.statusText = new StringBuffer().append(getRaceName(numberRight)).append("-").toString();
                            groupThreshold = 50;
                        }
                    } else if (row == 2) {
                        if (actionType == 7) {
                            showNumber = true;
                            numberRight = this.midlet.worker.players[this.teamIndex].luck.jobScore;
                            this.statusText = new StringBuffer().append(getJobName(numberRight)).append("-").toString();
                            groupThreshold = 50;
                        } else if (actionType == 9) {
                            showNumber = true;
                            numberRight = this.midlet.worker.players[this.teamIndex].luck.funds;
                            groupThreshold = 0;
                        } else {
                            this.statusText = this.midlet.worker.players[this.teamIndex].ordinalPlace();
                        }
                    }
                    if (showNumber) {
                        // A threshold of 0 means a money value shown with a pound sign, red only
                        // when negative. A threshold of 50 means a score drawn after its name
                        // prefix, red below 50.
                        if (groupThreshold != 0) {
                            drawText(g, this.statusText, margin + prefixWidth, n, 20);
                            prefixWidth += measureText(0, this.statusText);
                        }
                        // Colours are ARGB: -65536 is red and -16711936 is green.
                        if (numberRight < groupThreshold) {
                            g.setColor(-65536);
                        } else {
                            g.setColor(-16711936);
                        }
                        if (groupThreshold == 0) {
                            this.statusText = new StringBuffer().append("\u00a3").append(
                                    this.midlet.worker.formatNumber(numberRight)).toString();
                        } else {
                            this.statusText = new StringBuffer().append("").append(numberRight).append(
                                    this.midlet.worker.getTextById(164)).toString();
                        }
                        showNumber = false;
                    }
                    drawText(g, this.statusText, margin + prefixWidth, n, 20);
                    n += 12;
                }
            }
        }
    }

    /**
     * Returns step unchanged when it lands exactly on n and primary is set. Otherwise it uses
     * tiers on current + step: below 1,000,000 it is 50,000, below 5,000,000 it is 100,000, below
     * 10,000,000 it is 500,000, and 1,000,000 otherwise. For example, 900,000 + 50,000 gives
     * 50,000.
     */
    final int pickIncrement(int n, int current, int step, boolean primary) {
        if (current + step == n && primary) {
            return step;
        }
        if (current + step < 1000000) {
            return 50000;
        }
        if (current + step < 5000000) {
            return 100000;
        }
        if (current + step < 10000000) {
            return 500000;
        }
        return 1000000;
    }

    /**
     * Maps a value in 0 to 1999 to value / 20, so 345 gives 17. Negative values and values of 2000
     * or more give 0.
     */
    public final int getBracket(int n, boolean highest) {
        int computed = highest ? this.level : this.midlet.worker.computePower(n);
        for (int i : new int[] { 0, 20, 40, 60, 80, 100, 120, 140, 160, 180, 200, 220, 240,
                260, 280, 300, 320, 340, 360, 380, 400, 420, 440, 460, 480, 500, 520, 540,
                560, 580, 600, 620, 640, 660, 680, 700, 720, 740, 760, 780, 800, 820, 840, 860,
                880, 900, 920, 940, 960, 980, 1000, 1020, 1040, 1060, 1080, 1100, 1120, 1140, 1160, 1180,
                1200, 1220, 1240, 1260, 1280, 1300, 1320, 1340, 1360, 1380, 1400, 1420, 1440, 1460, 1480, 1500,
                1520, 1540, 1560, 1580, 1600, 1620, 1640, 1660, 1680, 1700, 1720, 1740, 1760, 1780, 1800, 1820,
                1840, 1860, 1880, 1900, 1920, 1940, 1960, 1980 }) {
            if (computed >= i && computed < i + 20) {
                return i / 20;
            }
        }
        return 0;
    }

    public final void openSave(boolean create) {
        try {
            // The store is always opened, and created if absent. With create false nothing is
            // loaded, and with create true an empty store gets the defaults. On failure
            // recordStore2 stays as it was and the error is dropped.
            this.recordStore2 = RecordStore.openRecordStore("SS", true);
            if (this.recordStore2.getNumRecords() > 0 && create) {
                loadSave();
            } else if (create) {
                resetSaveDefaults();
            }
        } catch (Exception ex) {
        }
    }

    public final void closeSave() {
        try {
            this.recordStore2.closeRecordStore();
        } catch (Exception ignored) {
        }
    }

    public final void deleteSave() {
        try {
            RecordStore.deleteRecordStore("SS");
        } catch (Exception ignored) {
        }
    }

    public final void resetSaveDefaults() {
        this.level = (short) 0;
        this.mode = (byte) 1;
        this.difficulty = (byte) 0;
        // The default delay of 2 selects text 231 in getSettingLabel.
        this.battleScreen.messageDelay = 2;
    }

    public final void loadSave() {
        // The 5-byte buffer matches writeSave's layout: a mode byte, a level short, a messageDelay
        // byte and a difficulty byte, read from record 1.
        byte[] rawData = new byte[] { (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0 };
        ByteArrayInputStream inputStream = new ByteArrayInputStream(rawData);
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        try {
            this.recordStore2.getRecord(1, rawData, 0);
            this.mode = dataInputStream.readByte();
            this.level = (short) dataInputStream.readShort();
            this.battleScreen.messageDelay = dataInputStream.readByte();
            this.difficulty = (byte) dataInputStream.readByte();
        } catch (Exception ex) {
        }
    }

    public final String lookupText(String key) {
        return this.midlet.worker.translatePair(key);
    }

    public final void writeSave() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        try {
            dataOutputStream.writeByte(this.mode);
            // The saved level only ever rises: it is raised to the current player's power when
            // that is higher, and only once team 0 has been loaded.
            if (this.midlet.worker.players[0] != null && this.level < this.midlet.worker.computePower(this.midlet.worker.currentPlayer)) {
                this.level = (short) this.midlet.worker.computePower(this.midlet.worker.currentPlayer);
            }
            dataOutputStream.writeShort(this.level);
            dataOutputStream.writeByte(this.battleScreen.messageDelay);
            dataOutputStream.writeByte(this.difficulty);
            dataOutputStream.flush();
            // Each call adds a new 5-byte record rather than replacing one.
            this.recordStore2.addRecord(outputStream.toByteArray(), 0, 5);
        } catch (Exception ex) {
        }
    }

    public final void reorderLeftSlots(int teamIndex) {
        // Only acts when position 1 holds more than 9 players. It swaps primary and secondary
        // types for the excess count, so 12 players means up to 3 swaps, and only for players with
        // primary 1 to 3 and secondary 4 to 6. With too few such players, fewer swaps happen.
        if (this.midlet.worker.players[teamIndex].countPosition(1) <= 9) {
            return;
        }
        byte teamSize = this.midlet.worker.players[teamIndex].playerCount;
        byte primaryType = 0;
        byte secondaryType = 0;
        int currentPos = this.midlet.worker.players[teamIndex].countPosition(1)
                - 9;
        for (int playerIdx = 0; playerIdx < teamSize; playerIdx++) {
            primaryType = this.midlet.worker.players[teamIndex].players[playerIdx].primaryType;
            secondaryType = this.midlet.worker.players[teamIndex].players[playerIdx].secondaryType;
            if ((primaryType == 1 || primaryType == 2 || primaryType == 3)
                    && (secondaryType == 4 || secondaryType == 5 || secondaryType == 6)) {
                primaryType = this.midlet.worker.players[teamIndex].players[playerIdx].primaryType;
                this.midlet.worker.players[teamIndex].players[playerIdx].primaryType = this.midlet.worker
                        .players[teamIndex].players[playerIdx].secondaryType;
                this.midlet.worker.players[teamIndex].players[playerIdx].secondaryType = (byte) primaryType;
                if (--currentPos == 0) {
                    return;
                }
            }
        }
    }

    public final void reorderRightSlots(int teamIndex) {
        // The same as reorderLeftSlots, but for position 2: primary 4 to 6 with secondary 7.
        if (this.midlet.worker.players[teamIndex].countPosition(2) <= 9) {
            return;
        }
        byte teamSize = this.midlet.worker.players[teamIndex].playerCount;
        byte primaryType = 0;
        byte secondaryType = 0;
        int currentPos = this.midlet.worker.players[teamIndex].countPosition(2)
                - 9;
        for (int playerIdx = 0; playerIdx < teamSize; playerIdx++) {
            primaryType = this.midlet.worker.players[teamIndex].players[playerIdx].primaryType;
            secondaryType = this.midlet.worker.players[teamIndex].players[playerIdx].secondaryType;
            if ((primaryType == 4 || primaryType == 5 || primaryType == 6)
                    && secondaryType == 7) {
                primaryType = this.midlet.worker.players[teamIndex].players[playerIdx].primaryType;
                this.midlet.worker.players[teamIndex].players[playerIdx].primaryType = this.midlet.worker
                        .players[teamIndex].players[playerIdx].secondaryType;
                this.midlet.worker.players[teamIndex].players[playerIdx].secondaryType = (byte) primaryType;
                if (--currentPos == 0) {
                    return;
                }
            }
        }
    }

    static final void initFrom(final GameCanvas canvas) {
        canvas.startNewGame();
    }

}
