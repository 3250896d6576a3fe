import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen Nokia canvas holding the match state for two sides, indexed 0 and 1 throughout.
 * Per-slot data lives in stats[side][slot][0..12]; field 3 equal to -1 marks a slot that is not in
 * use, and every loop below skips such slots.
 */
final class BattleCanvas extends FullCanvas {
    boolean ready = false;
    String label;
    byte[] dealtCount = new byte[2];
    boolean[] enabledSlots = new boolean[8];
    byte[] cardTypes = new byte[11];
    byte[] altCodeBytes = new byte[11];
    byte[] cardWeights = new byte[]{9, 4, 3, 2, 5, 8, 7, 6, 10, 2};
    boolean[][] actionUsed = new boolean[2][3];
    final int[][][] stats;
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
    int depth = 20;

    int count;

    int lineLength;

    boolean brightMode;

    boolean aborted;

    int colour = -3483933;
    int marginX;
    int marginY;
    int cursor;
    String[] messageLines = new String[8];
    boolean moved;
    int focusSide = -2;
    int hoverIndex = -1;
    int sideAMoves;
    int roundCount;
    int messageDelay;
    int bonus;
    int combo;
    short roundBonus;
    String currentMessage = " ";
    int morale = 50;
    int defeatCount;
    int hitsB;
    int attacksA;
    int attacksB;
    int leftLosses;
    int playerTwoSaves;
    int opponentClass;
    int forcedSide;
    String hint;
    int lineHeight = 50;
    int slotCount;
    int damage;
    boolean confirming = false;
    final GameCanvas game;
    int cursorRow = 0;
    int cursorSide = 0;
    final int[] polyX;
    final int[] polyY;
    int centerX;
    int centerY;
    int phase;
    boolean active = true;
    String footerText;
    boolean autoPlay;
    boolean resumable;
    boolean canContinue;
    public boolean ended;
    public boolean enabled = true;
    public boolean flipped;
    public int pick = -1;
    public int countdown;
    public boolean canUndo = true;
    String leftHistory;
    String logB;
    String playerName;
    public int focusIndex = -1;
    int activeSide = -1;
    int[] penalties = new int[2];
    int[] fouls = new int[2];
    int[] prevStatus = new int[2];
    int[] extras = new int[2];
    int[] moveTypes = new int[2];
    boolean[] assigned = new boolean[16];
    boolean resultSet;
    final int[] requiredRolls = {2, 2, 6, 2, 4, 4, 3, 5, 2, 3, 4, 3, 4, 2, 4, 4, 3, 3, 4, 4, 2, 5, 3, 2, 5, 4, 1, 6, 3, 1};
    final int[] pieceCodes = {0, 1, 4, 5, 0, 1, 4, 5, 2, 3, 4, 5, 1, 2, 3, 6, 3, 4, 5, 6, 3, 4, 5, 6, 5, 4, 6, 7, 3, 4, 6, 7, 3, 4, 6, 7, 2, 3, 4, 6, 0, 2, 4, 5, 0, 2, 4, 6};
    final int[] moveBonusTable = new int[]{5, 5, -15, 8, 0, 5, 10, 5, 0, 8, 15, 8, -3, -3, 8, 15, -5, -5, 15, 15, 8, 10, 5, -8, 0, -5, 8, 10, -8, -8, 10, 15, 8, 8, 3, -8, 0, 0, 5, 8};
    final int[] actionsTaken = new int[2];
    final int[] captureCounts = new int[2];
    final int[] counterC = new int[2];
    final int[] counterD = new int[2];
    final int[] counterE = new int[2];
    final int[] counterF = new int[2];
    final int[] counterG = new int[2];
    final int[][] baseScores = new int[2][5];
    final int[][] bonusScores = new int[2][5];
    final int[][] gridC = new int[2][5];
    final int[][] gridD = new int[2][5];
    final int[][] gridE = new int[2][5];
    final int[][] gridF = new int[2][5];
    final int[] bestRow = new int[2];
    final int[] armyStrength = new int[2];
    int accum;
    int moveCount = 0;
    public int currentSide = 0;
    Graphics backBuffer;

    /**
     * slotCount sets the second dimension of stats and unitNames, so each side has that many
     * slots. It must not be negative, or the array allocation fails.
     */
    public BattleCanvas(GameCanvas game, int activeSide, int sideIndex, int slotCount) {
        this.messageLines[0] = "";
        this.messageLines[1] = "";
        this.messageLines[2] = "";
        this.messageLines[3] = "";
        this.messageLines[4] = "";
        this.messageLines[5] = "";
        this.messageLines[6] = "";
        this.messageLines[7] = "";
        this.stats = new int[2][slotCount][13];
        this.slotCount = slotCount;
        this.unitNames = new String[2][slotCount];
        int byteValue = 0;
        int byteValue1 = 0;

        for (int curA = 0; curA < 2; ++curA) {
            for (int curB = 0; curB < this.slotCount; ++curB) {
                for (int curC = 0; curC < 13; ++curC) {
                    this.stats[curA][curB][curC] = 0;
                }
            }
        }

        this.game = game;
        this.activeSide = activeSide;
        this.captureCounts[0] = 0;
        this.captureCounts[1] = 0;
        this.accum = 0;
        this.damage = 0;

        for (int curB = 0; curB < 2; ++curB) {
            for (int curC = 0; curC < 5; ++curC) {
                this.gridF[curB][curC] = 0;
                this.bonusScores[curB][curC] = 0;
                this.baseScores[curB][curC] = 0;
                this.gridE[curB][curC] = 0;
                this.gridD[curB][curC] = 0;
                this.gridC[curB][curC] = 0;
            }
        }

        this.armyStrength[0] = 0;
        this.armyStrength[1] = 0;
        this.actionsTaken[0] = 0;
        this.actionsTaken[1] = 0;
        this.bestRow[0] = -1;
        this.bestRow[1] = -1;
        this.messageDelay = 2;
        this.polyX = new int[4];
        this.polyY = new int[4];
        this.centerY = 16;
        // Horizontal centre of the screen. For example, a width of 176 gives 88.
        this.centerX = this.game.canvasWidth >> 1;
    }

    /**
     * Returns the per-match fields to their start values. The players, names and game reference
     * are kept. timeLimit becomes 400 here, not the 800 the field starts with.
     */
    public final void resetState() {
        this.timeLimit = 400;
        this.finished = false;
        this.ended2 = false;
        this.showHints2 = true;
        this.showHints = true;
        this.canSelect = true;
        this.aborted = false;
        this.brightMode = false;
        int byteValue = 0;
        int byteValue1 = 0;
        this.damage = 0;
        this.ready = false;
        this.confirming = false;

        // Resetting these six score grids together keeps them in step; they are always cleared as
        // a group.
        for (int curA = 0; curA < 2; ++curA) {
            for (int curB = 0; curB < 5; ++curB) {
                this.gridF[curA][curB] = 0;
                this.bonusScores[curA][curB] = 0;
                this.baseScores[curA][curB] = 0;
                this.gridE[curA][curB] = 0;
                this.gridD[curA][curB] = 0;
                this.gridC[curA][curB] = 0;
            }
        }

        for (int curA = 0; curA < 8; ++curA) {
            this.enabledSlots[curA] = false;
        }

        this.dealtCount[0] = this.dealtCount[1] = 0;
        this.captureCounts[0] = this.captureCounts[1] = 0;
        this.accum = 0;
        this.armyStrength[0] = this.armyStrength[1] = 0;
        this.actionsTaken[0] = this.actionsTaken[1] = 0;
        this.countdown = 0;
        this.bestRow[0] = this.bestRow[1] = -1;
        this.pick = -1;
        this.flipped = false;
        this.active = true;
        this.enabled = true;
        this.morale = 50;
        this.currentMessage = " ";
        this.bonus = 0;
        this.lineHeight = 50;
        this.combo = 0;
        this.roundBonus = -1;
        this.canUndo = true;
        this.defeatCount = 0;
        this.hitsB = 0;
        this.attacksA = 0;
        this.attacksB = 0;
        this.leftLosses = 0;
        this.playerTwoSaves = 0;
        this.opponentClass = 0;
        this.forcedSide = 0;
        this.leftHistory = "";
        this.logB = "";
        this.playerName = "";
        this.hint = "";
        this.focusIndex = -1;
        this.cursorRow = 0;
        this.cursorSide = 0;
        this.selectedIndex = this.lastIndex = -1;
        this.hoverIndex = -1;
        this.phase = 0;
        this.active = true;
        this.footerText = "";
        this.resumable = false;
        this.canContinue = false;
        this.ended = false;
        // -1 for each side is stored as captainId by applyRound, unless a side's move type is set
        // before then.
        this.moveTypes[0] = this.moveTypes[1] = -1;

        // After this loop, stats field 3 is 0 rather than -1 for every slot, so drawBoard and
        // applyRound treat every slot as in use until the slots are filled again.
        for (int curA = 0; curA < 2; ++curA) {
            for (int curB = 0; curB < this.slotCount; ++curB) {
                for (int curC = 0; curC < 13; ++curC) {
                    this.stats[curA][curB][curC] = 0;
                }
            }
        }

    }

    /**
     * Applies one side's slot results to its club. If this is called for both sides,
     * recordBestShot runs only on the side 1 call.
     */
    public final void applyRound(int side) {
        int opponent = 0;
        int suspension = 0;

        int i;
        // Every player of the side steps its chain down once, including players with no slot in
        // this match.
        for (i = 0; i < this.players[side].playerCount; ++i) {
            this.players[side].players[i].decrementChain();
        }

        opponent = this.opponentOf(side);

        for (i = 0; i < this.slotCount; ++i) {
            if (this.stats[side][i][3] != -1) {
                suspension = 0;
                // Ratings above 1100 are set to 1000 and ratings below 200 are raised to 200
                // before recording. For example, 1150 becomes 1000 and 150 becomes 200; 1100
                // itself passes unchanged.
                if (this.stats[side][i][2] > 1100) {
                    this.stats[side][i][2] = 1000;
                }

                if (this.stats[side][i][2] < 200) {
                    this.stats[side][i][2] = 200;
                }

                // Field 3 equal to 1 with field 7 below 2 gives a suspension of 3. With field 7
                // exactly 2 it gives 1. Any other combination gives 0.
                if (this.stats[side][i][3] == 1 && this.stats[side][i][7] < 2) {
                    suspension = 3;
                } else if (this.stats[side][i][3] == 1 && this.stats[side][i][7] == 2) {
                    suspension = 1;
                }

                int result;
                // Field 0 is the index into the club's player array and must be in range. A
                // positive result posts a message built from text 116, with the player's position
                // in argument 0 and the number in argument 9. It is added at position 0 of the
                // league table.
                if ((result = this.players[side].players[this.stats[side][i][0]].recordResult(this.stats[side][i][2], this.stats[side][i][7], suspension, this.stats[side][i][5], this.stats[side][i][4], this.stats[side][i][6], false)) > 0) {
                    this.game.midlet.state.messageArgs[0] = this.game.runTask(this.players[side].players[this.stats[side][i][0]].getPosition());
                    this.game.midlet.state.messageArgs[9] = "" + result;
                    this.players[side].leagueTable.add(0, this.game.midlet.state.buildText(116), "", 0, 0, 0);
                }

                this.players[side].addGoalStats(this.stats[side][i][7], suspension);
                // When field 9 is 0, the player's totalD grows by the opponent's armyStrength.
                if (this.stats[side][i][9] == 0) {
                    this.players[side].players[this.stats[side][i][0]].totalD += this.armyStrength[opponent];
                }
            }
        }

        if (side == 1) {
            this.recordBestShot();
        }

        this.players[side].captainId = this.moveTypes[side];
        // These casts keep only the low 8 bits, so values outside -128..127 wrap around.
        this.players[side].tacticIndex = (byte) this.penalties[side];
        this.players[side].tacticA = (byte) this.fouls[side];
        this.players[side].attackLevel = (byte) this.prevStatus[side];
        this.players[side].defenseLevel = (byte) this.extras[side];
    }

    /**
     * Draws the two-column match sheet. selectedIndex and lastIndex index the state's player list
     * and must be set first; their start value of -1 would fail here. polyX and polyY are shared
     * scratch buffers, so every shape sets all four corners it relies on before it is filled.
     */
    public final void drawBoard(Graphics g) {
        int sideIdx = 0;

        this.polyX[0] = this.polyX[3] = 0;
        this.polyX[1] = this.polyX[2] = this.game.canvasWidth;
        this.polyY[0] = this.polyY[1] = 0;
        this.polyY[2] = this.polyY[3] = 21;

        g.setColor(0, 0, 64);
        g.fillRect(0, 0, this.game.canvasWidth, this.game.canvasHeight);
        g.setFont(this.game.boldFont2);
        g.setColor(0, 0, 0);
        if (this.confirming) {
            this.game.drawHeaderLabels("", this.game.midlet.state.getTextById(441), "", g);
        }

        // The left header strip spans the full width. The right club's strip and the white centre
        // block are painted over it afterwards, so the order of the three fills matters.
        int colA = this.game.midlet.state.players[this.selectedIndex].slotA;
        g.setColor(colA);
        this.game.fillPolygon(g, this.polyX, this.polyY);

        int colB;
        // When flipped, the right club uses its alternative colours, slotC and slotD, instead of
        // slotA and slotB.
        if (this.flipped) {
            colB = this.game.midlet.state.players[this.lastIndex].slotC;
        } else {
            colB = this.game.midlet.state.players[this.lastIndex].slotA;
        }

        this.polyX[0] = this.polyX[3] = (this.game.canvasWidth >> 1) + 14;
        this.polyX[1] = this.polyX[2] = this.game.canvasWidth;

        g.setColor(colB);
        this.game.fillPolygon(g, this.polyX, this.polyY);

        this.polyX[0] = this.polyX[3] = (this.game.canvasWidth >> 1) - 14;
        this.polyX[1] = this.polyX[2] = (this.game.canvasWidth >> 1) + 14;

        // setColor(int) ignores the top byte, so -1 is white.
        g.setColor(-1);
        this.game.fillPolygon(g, this.polyX, this.polyY);

        int colIdx = 0;
        this.polyY[0] = this.polyY[1] = 21;
        this.polyY[2] = this.polyY[3] = 21 + 15;
        int slotIdx = 0;

        int cellIdx;
        // 14 stripes alternate between two colours. The first stripe spans y 21 to 36. The rest
        // are 12 high, except the twelfth, which is 14 high: after cellIdx 10 the top moves by 12
        // and the bottom by 14. This matches the extra 2 pixels the text loop adds after row 10.
        for (cellIdx = 0; cellIdx < 14; ++cellIdx) {
            this.polyX[0] = this.polyX[3] = 0;
            this.polyX[1] = this.polyX[2] = this.game.canvasWidth;
            if (colIdx == 0) {
                colIdx = 1;
                g.setColor(4276319);
            } else {
                colIdx = 0;
                g.setColor(4868462);
            }

            this.game.fillPolygon(g, this.polyX, this.polyY);
            // slotIdx skips this side's unused slots, just as the text loop does not advance for
            // them, so the highlight lands on the stripe where cursorRow's text is drawn. Only the
            // cursorSide half is highlighted.
            if (this.confirming) {
                // skip rows that are not in use
                if (slotIdx < 16 && this.stats[this.cursorSide][slotIdx][3] == -1) {
                    while (++slotIdx < 16 && this.stats[this.cursorSide][slotIdx][3] == -1) {
                    }
                }

                if (this.cursorRow == slotIdx) {
                    if (this.cursorSide == 0) {
                        this.polyX[0] = this.polyX[3] = 0;
                        this.polyX[1] = this.polyX[2] = this.game.canvasWidth >> 1;
                    } else {
                        this.polyX[0] = this.polyX[3] = this.game.canvasWidth >> 1;
                        this.polyX[1] = this.polyX[2] = this.game.canvasWidth;
                    }

                    g.setColor(5065899);
                    this.game.fillPolygon(g, this.polyX, this.polyY);
                }
            }

            if (cellIdx == 0) {
                this.polyY[0] = this.polyY[1] = 15 + 21;
                this.polyY[2] = this.polyY[3] = 15 + 21 + 12;
            } else if (cellIdx == 10) {
                this.polyY[0] += 12;
                this.polyY[1] += 12;
                this.polyY[2] += 14;
                this.polyY[3] += 14;
            } else if (cellIdx == 11) {
                this.polyY[0] += 14;
                this.polyY[1] += 14;
                this.polyY[2] += 12;
                this.polyY[3] += 12;
            } else {
                this.polyY[0] += 12;
                this.polyY[1] += 12;
                this.polyY[2] += 12;
                this.polyY[3] += 12;
            }

            ++slotIdx;
        }

        this.polyX[0] = this.polyX[3] = (this.game.canvasWidth >> 1) - 14;
        this.polyX[1] = this.polyX[2] = this.game.canvasWidth >> 1;
        this.polyY[0] = this.polyY[1] = 22;
        this.polyY[2] = this.polyY[3] = this.game.canvasHeight - 14;
        g.setColor(-10522219);
        this.game.fillPolygon(g, this.polyX, this.polyY);
        this.polyX[0] = this.polyX[3] = -14 + this.game.canvasWidth;
        this.polyX[1] = this.polyX[2] = this.game.canvasWidth;
        this.game.fillPolygon(g, this.polyX, this.polyY);
        Object labelLabel = null;
        g.setColor(255, 255, 255);
        g.drawRect(1, 1, 75, 19);
        g.drawRect((this.game.canvasWidth >> 1) + 14, 1, (this.game.canvasWidth >> 1) - 14 - 1 - 1, 19);
        g.setColor(0, 0, 0);
        g.drawRect(0, 0, 75, 21);
        g.drawRect((this.game.canvasWidth >> 1) + 13, 0, (this.game.canvasWidth >> 1) - 14, 21);
        g.drawLine(this.game.canvasWidth >> 1, 20 + 1, this.game.canvasWidth >> 1, this.game.canvasHeight - 14 - 1);
        Object scoreSpan = null;
        g.setColor(this.game.midlet.state.players[this.selectedIndex].slotB);
        g.setFont(this.game.normalFont);
        labelLabel = this.game.midlet.state.players[this.selectedIndex].clubName;
        Object scoreLabel = this.game.midlet.state.players[this.lastIndex].clubName;
        // Club names are centred on x 37 and x 139, the middles of the two header boxes.
        this.game.drawText(g, (String) labelLabel, 37 - this.game.measureText(0, (String) labelLabel) / 2, 5, 20);

        int colC;
        if (this.flipped) {
            colC = this.game.midlet.state.players[this.lastIndex].slotD;
        } else {
            colC = this.game.midlet.state.players[this.lastIndex].slotB;
        }

        g.setColor(colC);
        this.game.drawText(g, (String) scoreLabel, 139 - this.game.measureText(0, (String) scoreLabel) / 2, 5, 20);
        String scoreText = new StringBuffer().append("").append(this.armyStrength[0]).toString();
        g.setColor(0, 0, 0);
        // The scores sit on either side of the centred dash. A two-digit score is placed one pixel
        // further out than a single digit: 9 instead of 8 on the left, and -7 instead of -8 on the
        // right.
        if (this.armyStrength[0] < 10) {
            this.game.drawText(g, scoreText, (this.game.canvasWidth >> 1) - (8 + this.game.measureText(0, scoreText) / 2), 5, 20);
        } else {
            this.game.drawText(g, scoreText, (this.game.canvasWidth >> 1) - (9 + this.game.measureText(0, scoreText) / 2), 5, 20);
        }

        this.game.drawText(g, "-", (this.game.canvasWidth >> 1) - this.game.measureText(0, "-") / 2, 5, 20);
        scoreText = new StringBuffer().append("").append(this.armyStrength[1]).toString();
        if (this.armyStrength[1] < 10) {
            this.game.drawText(g, scoreText, (this.game.canvasWidth >> 1) - (-8 + this.game.measureText(0, scoreText) / 2), 5, 20);
        } else {
            this.game.drawText(g, scoreText, (this.game.canvasWidth >> 1) - (-7 + this.game.measureText(0, scoreText) / 2), 5, 20);
        }

        g.setColor(0, 0, 0);
        g.setFont(this.game.normalFont);
        int textX = 1;
        int textY = 24;
        int cellTop = 24;
        int columnEnd = this.game.canvasWidth >> 1;

        for (sideIdx = 0; sideIdx < 2; ++sideIdx) {
            for (int rowIdx = 0; rowIdx < this.slotCount; ++rowIdx) {
                if (this.stats[sideIdx][rowIdx][3] != -1) {
                    this.polyX[0] = this.polyX[3] = columnEnd - 14;
                    this.polyX[1] = this.polyX[2] = columnEnd - 1;
                    this.polyY[0] = this.polyY[1] = cellTop;
                    this.polyY[2] = this.polyY[3] = cellTop + 12;

                    g.setColor(16777215);
                    String nameLine;
                    // The captain's row gets 36 pixels for the name instead of 48, leaving room
                    // for the suffix from text 429 that is appended after it.
                    if (this.players[sideIdx].indexOfPlayer(this.players[sideIdx].captainId) == this.stats[sideIdx][rowIdx][0]) {
                        nameLine = new StringBuffer().append(this.stats[sideIdx][rowIdx][1]).append(". ").append(this.game.fitTextLine(this.game.midlet.state.getText(this.players[sideIdx].players[this.stats[sideIdx][rowIdx][0]].getXPos()), this.game.midlet.state.getText(this.players[sideIdx].players[this.stats[sideIdx][rowIdx][0]].getYPos()), 36, false, g)).toString();
                        nameLine = new StringBuffer().append(nameLine).append(this.game.midlet.state.getTextById(429)).toString();
                    } else {
                        nameLine = new StringBuffer().append(this.stats[sideIdx][rowIdx][1]).append(". ").append(this.game.fitTextLine(this.game.midlet.state.getText(this.players[sideIdx].players[this.stats[sideIdx][rowIdx][0]].getXPos()), this.game.midlet.state.getText(this.players[sideIdx].players[this.stats[sideIdx][rowIdx][0]].getYPos()), 48, false, g)).toString();
                    }

                    // A positive field 3 draws the row text in a different colour. Field 3 equal
                    // to 1 also gets a red marker.
                    if (this.stats[sideIdx][rowIdx][3] > 0) {
                        g.setColor(-7177076);
                    }

                    if (this.stats[sideIdx][rowIdx][4] > 0) {
                        this.game.drawText(g, new StringBuffer().append("").append(this.stats[sideIdx][rowIdx][4]).toString(), columnEnd - 21, textY + 1, 20);
                    }

                    // Numbers below 10 are indented 6 pixels more than two-digit numbers.
                    if (this.stats[sideIdx][rowIdx][1] < 10) {
                        this.game.drawText(g, nameLine, textX + 4, textY, 20);
                    } else {
                        this.game.drawText(g, nameLine, textX - 2, textY, 20);
                    }

                    // Field 3 equal to 1 fills the whole marker red. If field 7 is also 2, a
                    // 4-pixel yellow strip is added at its left edge. Otherwise, field 7 equal to
                    // 1 alone fills the marker yellow.
                    if (this.stats[sideIdx][rowIdx][3] == 1) {
                        g.setColor(-65536);
                        this.game.fillPolygon(g, this.polyX, this.polyY);
                        if (this.stats[sideIdx][rowIdx][7] == 2) {
                            this.polyX[0] = this.polyX[3] = columnEnd - 14;
                            this.polyX[1] = this.polyX[2] = columnEnd - 10;
                            g.setColor(-154);
                            this.game.fillPolygon(g, this.polyX, this.polyY);
                        }
                    } else if (this.stats[sideIdx][rowIdx][7] == 1) {
                        g.setColor(-154);
                        this.game.fillPolygon(g, this.polyX, this.polyY);
                    }

                    g.setColor(0, 0, 0);
                    int rating;
                    // Field 2 divided by 100, clamped to 0..10, is shown as a single digit or
                    // "10". For example, 850 shows 8, and 1000 or more shows 10.
                    if ((rating = this.stats[sideIdx][rowIdx][2] / 100) > 10) {
                        rating = 10;
                    } else if (rating < 0) {
                        rating = 0;
                    }

                    String ratingText = new StringBuffer().append("").append(rating).toString();
                    if (rating < 10) {
                        ratingText = ratingText.substring(0, 1);
                        this.game.drawText(g, ratingText, columnEnd - 7, textY + 1, 20);
                    } else {
                        this.game.drawText(g, "10", columnEnd - 15, textY + 1, 20);
                    }

                    g.setColor(16777215);
                    // Only the row after index 10 is 14 pixels tall. This keeps the text aligned
                    // with the taller stripe and with the dotted line at y 156.
                    if (rowIdx != 10) {
                        textY += 12;
                        cellTop += 12;
                    } else {
                        textY += 14;
                        cellTop += 14;
                    }
                }
            }

            // After side 0, drawing moves to the right half of the screen and starts again at the
            // top.
            if (sideIdx == 0) {
                textX = columnEnd + 3;
                textY = 24;
                cellTop = 24;
                columnEnd = this.game.canvasWidth;
            }
        }

        g.setColor(0, 0, 0);
        g.drawLine(0, 194, this.game.canvasWidth, 194);
        g.drawLine(74, 22, 74, 194);
        g.drawLine(162, 22, 162, 194);
        g.drawLine(74 - 9, 22, 74 - 9, 194);
        g.drawLine(162 - 9, 22, 162 - 9, 194);
        // Stroke style 1 is dotted. It must be set back to solid afterwards, because the Graphics
        // object is shared with later drawing.
        g.setStrokeStyle(1);
        g.drawLine(0, 156, this.game.canvasWidth, 156);
        g.setStrokeStyle(0);

    }
}
