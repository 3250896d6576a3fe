import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen Nokia canvas holding the match state for two sides, indexed 0 and 1 throughout.
 * Per-slot data lives in stats[side][slot][0..12]; field 3 equal to -1 marks a slot that is not in
 * use, and every loop below skips such slots.
 */
final class BattleCanvas extends FullCanvas {
    boolean matchPaused = false;
    String venueName;
    /**
     * Counts borrowed stand-ins per side and decides which of players[24] to players[29] receives the
     * next one.
     */
    byte[] standInCount = new byte[2];
    boolean[] usedStandIns = new boolean[8];
    byte[] newFormationCodes = new byte[11];
    byte[] oldFormationCodes = new byte[11];
    byte[] tacticFormations = new byte[]{9, 4, 3, 2, 5, 8, 7, 6, 10, 2};
    boolean[][] lineUnderfilled = new boolean[2][3];
    /**
     * stats[side][entry][k]: 0 is an index into that team's players, 1 a shirt number, 2 a value
     * starting at 600, 3 is -1 for bench entries and 0 for entries that can be picked, 7 the count
     * checked by checkSecondYellow, 9 the formation slot, 11 the group, 12 the number within the slot
     * type.
     */
    final int[][][] stats;
    int homeClubIndex = -1;
    int awayClubIndex = -1;
    final Club[] players = new Club[2];
    final String[] clubNames = new String[2];
    final String[][] playerNames;
    String shownSoftKeys = "";
    int yOffset = -4;
    int crowdSize = 800;
    int grassShadeOffset = 7;
    boolean showHints = true;
    boolean redrawScene = true;
    boolean floodlightsOn;
    boolean floodlightFailure;
    boolean daylight = true;
    int leftStandSize = 60;
    int rightStandSize = 25;
    int mainStandDepth = 20;

    int rainDropLength;

    int rainSlant;

    boolean snowing;

    boolean raining;

    int skyColour = -3483933;
    int crowdRed;
    int crowdGreen;
    int crowdBlue;
    String[] messageLines = new String[8];
    boolean skipPauses;
    int userSide = -2;
    int injuryDays = -1;
    int minutesSinceHomeShot;
    int homeIdleMinutes;
    int messageDelay;
    int matchMonth;
    int weather;
    short injuryType;
    int stepCount = 0;
    String currentMessage = " ";
    int momentum = 50;
    int homeFouls;
    int awayFouls;
    int homeAttacks;
    int awayAttacks;
    int homeSaves;
    int awaySaves;
    int awayDivision;
    int lastUserSide;
    String queuedCommentary;
    int possession = 50;
    int slotCount;
    int attendance;
    boolean showingRatings = false;
    final GameCanvas game;
    int manOfMatchRow = 0;
    int manOfMatchSide = 0;
    final int[] polyX;
    final int[] polyY;
    int centerX;
    int centerY;
    int matchView;
    boolean active = true;
    String footerText;
    boolean autoPlay;
    boolean matchRunning;
    boolean matchOver;
    public boolean squadScreenRequested;
    public boolean kitChoicePending = true;
    public boolean awayAltKit;
    public int kitChoice = -1;
    public int matchMinute;
    public boolean inFirstHalf = true;
    String homeEvents;
    String awayEvents;
    String halfTimeScore;
    public int focusIndex = -1;
    int matchDayMode = -1;
    int[] savedFormations = new int[2];
    int[] savedTacticCodes = new int[2];
    int[] savedAttackLevels = new int[2];
    int[] savedDefenceLevels = new int[2];
    int[] captainIds = new int[2];
    boolean[] remappedRows = new boolean[16];
    boolean blankFrame;
    /**
     * Entry tactic*3 divides the defence sum, +1 the midfield sum and +2 the forward sum in updateLineStrengths;
     * the 30 entries cover formationIndex 0..9.
     */
    final int[] formationLineSizes = {2, 2, 6, 2, 4, 4, 3, 5, 2, 3, 4, 3, 4, 2, 4, 4, 3, 3, 4, 4, 2, 5, 3, 2, 5, 4, 1, 6, 3, 1};
    final int[] weatherByMonth = {0, 1, 4, 5, 0, 1, 4, 5, 2, 3, 4, 5, 1, 2, 3, 6, 3, 4, 5, 6, 3, 4, 5, 6, 5, 4, 6, 7, 3, 4, 6, 7, 3, 4, 6, 7, 2, 3, 4, 6, 0, 2, 4, 5, 0, 2, 4, 6};
    final int[] tacticLineBonus = new int[]{5, 5, -15, 8, 0, 5, 10, 5, 0, 8, 15, 8, -3, -3, 8, 15, -5, -5, 15, 15, 8, 10, 5, -8, 0, -5, 8, 10, -8, -8, 10, 15, 8, 8, 3, -8, 0, 0, 5, 8};
    final int[] substitutionsMade = new int[2];
    final int[] sentOffCounts = new int[2];
    final int[] substitutionRows = new int[2];
    final int[] formationIndexes = new int[2];
    final int[] tacticCodes = new int[2];
    final int[] attackLevels = new int[2];
    final int[] defenceLevels = new int[2];
    final int[][] formationLineModifiers = new int[2][5];
    final int[][] tacticLineModifiers = new int[2][5];
    final int[][] attackLevelModifiers = new int[2][5];
    final int[][] gridD = new int[2][5];
    final int[][] lineModifiers = new int[2][5];
    /**
     * Per-side defense values: column 0 is read by takeShot, column 1 by forwardMove and
     * column 2 by midfielderMove.
     */
    final int[][] lineStrengths = new int[2][5];
    /**
     * Index of the row to credit when a move chain ends in a success, or -1 for none.
     */
    final int[] lastPasserRow = new int[2];
    /**
     * Successes per side; announceScore and goalDifference work from the difference.
     */
    final int[] matchGoals = new int[2];
    /**
     * Score difference of side 0 minus side 1, refreshed after each counted goal. The comment
     * methods read it from side 0's point of view.
     */
    int goalDifference;
    int totalSubstitutions = 0;
    public int messageColour = 0;
    Graphics backBuffer;

    /**
     * slotCount sets the second dimension of stats and playerNames, so each side has that many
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
        this.playerNames = new String[2][slotCount];

        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < this.slotCount; ++j) {
                for (int k = 0; k < 13; ++k) {
                    this.stats[i][j][k] = 0;
                }
            }
        }

        this.game = game;
        this.matchDayMode = activeSide;
        this.sentOffCounts[0] = 0;
        this.sentOffCounts[1] = 0;
        this.goalDifference = 0;
        this.attendance = 0;

        for (int j = 0; j < 2; ++j) {
            for (int k = 0; k < 5; ++k) {
                this.lineStrengths[j][k] = 0;
                this.tacticLineModifiers[j][k] = 0;
                this.formationLineModifiers[j][k] = 0;
                this.lineModifiers[j][k] = 0;
                this.gridD[j][k] = 0;
                this.attackLevelModifiers[j][k] = 0;
            }
        }

        this.matchGoals[0] = 0;
        this.matchGoals[1] = 0;
        this.substitutionsMade[0] = 0;
        this.substitutionsMade[1] = 0;
        this.lastPasserRow[0] = -1;
        this.lastPasserRow[1] = -1;
        this.messageDelay = 2;
        this.polyX = new int[4];
        this.polyY = new int[4];
        this.centerY = 16;
        // Horizontal centre of the screen. For example, a width of 176 gives 88.
        this.centerX = this.game.canvasWidth >> 1;
    }

    /**
     * Returns the per-match fields to their start values. The players, names and game reference
     * are kept. crowdSize becomes 400 here, not the 800 the field starts with.
     */
    public final void resetState() {
        this.crowdSize = 400;
        this.floodlightsOn = false;
        this.floodlightFailure = false;
        this.daylight = true;
        this.showHints = true;
        this.redrawScene = true;
        this.raining = false;
        this.snowing = false;
        this.attendance = 0;
        this.matchPaused = false;
        this.showingRatings = false;

        // Resetting these six score grids together keeps them in step; they are always cleared as
        // a group.
        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < 5; ++j) {
                this.lineStrengths[i][j] = 0;
                this.tacticLineModifiers[i][j] = 0;
                this.formationLineModifiers[i][j] = 0;
                this.lineModifiers[i][j] = 0;
                this.gridD[i][j] = 0;
                this.attackLevelModifiers[i][j] = 0;
            }
        }

        for (int i = 0; i < 8; ++i) {
            this.usedStandIns[i] = false;
        }

        this.standInCount[0] = this.standInCount[1] = 0;
        this.sentOffCounts[0] = this.sentOffCounts[1] = 0;
        this.goalDifference = 0;
        this.matchGoals[0] = this.matchGoals[1] = 0;
        this.substitutionsMade[0] = this.substitutionsMade[1] = 0;
        this.matchMinute = 0;
        this.lastPasserRow[0] = this.lastPasserRow[1] = -1;
        this.kitChoice = -1;
        this.awayAltKit = false;
        this.active = true;
        this.kitChoicePending = true;
        this.momentum = 50;
        this.currentMessage = " ";
        this.matchMonth = 0;
        this.possession = 50;
        this.weather = 0;
        this.injuryType = -1;
        this.inFirstHalf = true;
        this.homeFouls = 0;
        this.awayFouls = 0;
        this.homeAttacks = 0;
        this.awayAttacks = 0;
        this.homeSaves = 0;
        this.awaySaves = 0;
        this.awayDivision = 0;
        this.lastUserSide = 0;
        this.homeEvents = "";
        this.awayEvents = "";
        this.halfTimeScore = "";
        this.queuedCommentary = "";
        this.focusIndex = -1;
        this.manOfMatchRow = 0;
        this.manOfMatchSide = 0;
        this.homeClubIndex = this.awayClubIndex = -1;
        this.injuryDays = -1;
        this.matchView = 0;
        this.active = true;
        this.footerText = "";
        this.matchRunning = false;
        this.matchOver = false;
        this.squadScreenRequested = false;
        // -1 for each side is stored as captainId by applyMatchResults, unless a side's move type is set
        // before then.
        this.captainIds[0] = this.captainIds[1] = -1;

        // After this loop, stats field 3 is 0 rather than -1 for every slot, so drawBoard and
        // applyMatchResults treat every slot as in use until the slots are filled again.
        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < this.slotCount; ++j) {
                for (int k = 0; k < 13; ++k) {
                    this.stats[i][j][k] = 0;
                }
            }
        }

    }

    /**
     * Applies one side's slot results to its club. If this is called for both sides,
     * pickManOfMatch runs only on the side 1 call.
     */
    public final void applyMatchResults(int side) {
        int opponent = 0;
        int suspension = 0;

        int i;
        // Every player of the side steps its banMatches down once, including players with no slot in
        // this match.
        for (i = 0; i < this.players[side].activeSlots; ++i) {
            this.players[side].players[i].countDownBan();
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
                    this.game.midlet.gameState.messageArgs[0] = this.game.lookupText(this.players[side].players[this.stats[side][i][0]].getNameKey());
                    this.game.midlet.gameState.messageArgs[9] = "" + result;
                    this.players[side].inbox.add(0, this.game.midlet.gameState.buildText(116), "", 0, 0, 0);
                }

                this.players[side].addCards(this.stats[side][i][7], suspension);
                // When field 9 is 0, the player's seasonConceded grows by the opponent's matchGoals.
                if (this.stats[side][i][9] == 0) {
                    this.players[side].players[this.stats[side][i][0]].seasonConceded += this.matchGoals[opponent];
                }
            }
        }

        if (side == 1) {
            this.pickManOfMatch();
        }

        this.players[side].captainId = this.captainIds[side];
        // These casts keep only the low 8 bits, so values outside -128..127 wrap around.
        this.players[side].formationIndex = (byte) this.savedFormations[side];
        this.players[side].tacticCode = (byte) this.savedTacticCodes[side];
        this.players[side].attackLevel = (byte) this.savedAttackLevels[side];
        this.players[side].defenceLevel = (byte) this.savedDefenceLevels[side];
    }

    /**
     * Draws the two-column match sheet. homeClubIndex and awayClubIndex index the state's player list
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
        g.setFont(this.game.smallBoldFont);
        g.setColor(0, 0, 0);
        if (this.showingRatings) {
            this.game.drawHeaderLabels("", this.game.midlet.gameState.getTextById(441), "", g);
        }

        // The left header strip spans the full width. The right club's strip and the white centre
        // block are painted over it afterwards, so the order of the three fills matters.
        int homeColour = this.game.midlet.gameState.players[this.homeClubIndex].kitColour;
        g.setColor(homeColour);
        this.game.fillPolygon(g, this.polyX, this.polyY);

        int awayColour;
        // When awayAltKit is set, the right club uses its alternative colours, awayKitColour and
        // awayKitTextColour, instead of kitColour and kitTextColour.
        if (this.awayAltKit) {
            awayColour = this.game.midlet.gameState.players[this.awayClubIndex].awayKitColour;
        } else {
            awayColour = this.game.midlet.gameState.players[this.awayClubIndex].kitColour;
        }

        this.polyX[0] = this.polyX[3] = (this.game.canvasWidth >> 1) + 14;
        this.polyX[1] = this.polyX[2] = this.game.canvasWidth;

        g.setColor(awayColour);
        this.game.fillPolygon(g, this.polyX, this.polyY);

        this.polyX[0] = this.polyX[3] = (this.game.canvasWidth >> 1) - 14;
        this.polyX[1] = this.polyX[2] = (this.game.canvasWidth >> 1) + 14;

        // setColor(int) ignores the top byte, so -1 is white.
        g.setColor(-1);
        this.game.fillPolygon(g, this.polyX, this.polyY);

        int stripeShade = 0;
        this.polyY[0] = this.polyY[1] = 21;
        this.polyY[2] = this.polyY[3] = 21 + 15;
        int slotIdx = 0;

        int stripe;
        // 14 stripes alternate between two colours. The first stripe spans y 21 to 36. The rest
        // are 12 high, except the twelfth, which is 14 high: after stripe 10 the top moves by 12
        // and the bottom by 14. This matches the extra 2 pixels the text loop adds after row 10.
        for (stripe = 0; stripe < 14; ++stripe) {
            this.polyX[0] = this.polyX[3] = 0;
            this.polyX[1] = this.polyX[2] = this.game.canvasWidth;
            if (stripeShade == 0) {
                stripeShade = 1;
                g.setColor(4276319);
            } else {
                stripeShade = 0;
                g.setColor(4868462);
            }

            this.game.fillPolygon(g, this.polyX, this.polyY);
            // slotIdx skips this side's unused slots, just as the text loop does not advance for
            // them, so the highlight lands on the stripe where manOfMatchRow's text is drawn. Only the
            // manOfMatchSide half is highlighted.
            if (this.showingRatings) {
                // skip rows that are not in use
                if (slotIdx < 16 && this.stats[this.manOfMatchSide][slotIdx][3] == -1) {
                    while (++slotIdx < 16 && this.stats[this.manOfMatchSide][slotIdx][3] == -1) {
                    }
                }

                if (this.manOfMatchRow == slotIdx) {
                    if (this.manOfMatchSide == 0) {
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

            if (stripe == 0) {
                this.polyY[0] = this.polyY[1] = 15 + 21;
                this.polyY[2] = this.polyY[3] = 15 + 21 + 12;
            } else if (stripe == 10) {
                this.polyY[0] += 12;
                this.polyY[1] += 12;
                this.polyY[2] += 14;
                this.polyY[3] += 14;
            } else if (stripe == 11) {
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
        Object homeName = null;
        g.setColor(255, 255, 255);
        g.drawRect(1, 1, 75, 19);
        g.drawRect((this.game.canvasWidth >> 1) + 14, 1, (this.game.canvasWidth >> 1) - 14 - 1 - 1, 19);
        g.setColor(0, 0, 0);
        g.drawRect(0, 0, 75, 21);
        g.drawRect((this.game.canvasWidth >> 1) + 13, 0, (this.game.canvasWidth >> 1) - 14, 21);
        g.drawLine(this.game.canvasWidth >> 1, 20 + 1, this.game.canvasWidth >> 1, this.game.canvasHeight - 14 - 1);
        g.setColor(this.game.midlet.gameState.players[this.homeClubIndex].kitTextColour);
        g.setFont(this.game.normalFont);
        homeName = this.game.midlet.gameState.players[this.homeClubIndex].clubName;
        Object awayName = this.game.midlet.gameState.players[this.awayClubIndex].clubName;
        // Club names are centred on x 37 and x 139, the middles of the two header boxes.
        this.game.drawText(g, (String) homeName, 37 - this.game.measureText(0, (String) homeName) / 2, 5, Graphics.TOP | Graphics.LEFT);

        int awayNameColour;
        if (this.awayAltKit) {
            awayNameColour = this.game.midlet.gameState.players[this.awayClubIndex].awayKitTextColour;
        } else {
            awayNameColour = this.game.midlet.gameState.players[this.awayClubIndex].kitTextColour;
        }

        g.setColor(awayNameColour);
        this.game.drawText(g, (String) awayName, 139 - this.game.measureText(0, (String) awayName) / 2, 5, Graphics.TOP | Graphics.LEFT);
        String scoreText = "" + this.matchGoals[0];
        g.setColor(0, 0, 0);
        // The scores sit on either side of the centred dash. A two-digit score is placed one pixel
        // further out than a single digit: 9 instead of 8 on the left, and -7 instead of -8 on the
        // right.
        if (this.matchGoals[0] < 10) {
            this.game.drawText(g, scoreText, (this.game.canvasWidth >> 1) - (8 + this.game.measureText(0, scoreText) / 2), 5, Graphics.TOP | Graphics.LEFT);
        } else {
            this.game.drawText(g, scoreText, (this.game.canvasWidth >> 1) - (9 + this.game.measureText(0, scoreText) / 2), 5, Graphics.TOP | Graphics.LEFT);
        }

        this.game.drawText(g, "-", (this.game.canvasWidth >> 1) - this.game.measureText(0, "-") / 2, 5, Graphics.TOP | Graphics.LEFT);
        scoreText = "" + this.matchGoals[1];
        if (this.matchGoals[1] < 10) {
            this.game.drawText(g, scoreText, (this.game.canvasWidth >> 1) - (-8 + this.game.measureText(0, scoreText) / 2), 5, Graphics.TOP | Graphics.LEFT);
        } else {
            this.game.drawText(g, scoreText, (this.game.canvasWidth >> 1) - (-7 + this.game.measureText(0, scoreText) / 2), 5, Graphics.TOP | Graphics.LEFT);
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
                        nameLine = this.stats[sideIdx][rowIdx][1] + ". " + this.game.fitTextLine(this.game.midlet.gameState.nameOf(this.players[sideIdx].players[this.stats[sideIdx][rowIdx][0]].getFirstNameId()), this.game.midlet.gameState.nameOf(this.players[sideIdx].players[this.stats[sideIdx][rowIdx][0]].getLastNameId()), 36, false, g);
                        nameLine = nameLine + this.game.midlet.gameState.getTextById(429);
                    } else {
                        nameLine = this.stats[sideIdx][rowIdx][1] + ". " + this.game.fitTextLine(this.game.midlet.gameState.nameOf(this.players[sideIdx].players[this.stats[sideIdx][rowIdx][0]].getFirstNameId()), this.game.midlet.gameState.nameOf(this.players[sideIdx].players[this.stats[sideIdx][rowIdx][0]].getLastNameId()), 48, false, g);
                    }

                    // A positive field 3 draws the row text in a different colour. Field 3 equal
                    // to 1 also gets a red marker.
                    if (this.stats[sideIdx][rowIdx][3] > 0) {
                        g.setColor(-7177076);
                    }

                    if (this.stats[sideIdx][rowIdx][4] > 0) {
                        this.game.drawText(g, "" + this.stats[sideIdx][rowIdx][4], columnEnd - 21, textY + 1, Graphics.TOP | Graphics.LEFT);
                    }

                    // Numbers below 10 are indented 6 pixels more than two-digit numbers.
                    if (this.stats[sideIdx][rowIdx][1] < 10) {
                        this.game.drawText(g, nameLine, textX + 4, textY, Graphics.TOP | Graphics.LEFT);
                    } else {
                        this.game.drawText(g, nameLine, textX - 2, textY, Graphics.TOP | Graphics.LEFT);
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

                    String ratingText = "" + rating;
                    if (rating < 10) {
                        ratingText = ratingText.substring(0, 1);
                        this.game.drawText(g, ratingText, columnEnd - 7, textY + 1, Graphics.TOP | Graphics.LEFT);
                    } else {
                        this.game.drawText(g, "10", columnEnd - 15, textY + 1, Graphics.TOP | Graphics.LEFT);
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

	final void drawCrowd(int rounds, Graphics graphics) {

		for (int n = 0; n < rounds; n++) {
			drawSideStandFan(graphics, game.midlet.gameState.players[homeClubIndex].kitColour, false, leftStandSize);
			drawMainStandFan(graphics, game.midlet.gameState.players[homeClubIndex].kitColour);
			drawSideStandFan(graphics, game.midlet.gameState.players[awayClubIndex].kitColour, true, rightStandSize);
			drawSideStandFan(graphics, game.midlet.gameState.players[homeClubIndex].kitTextColour, false, leftStandSize);
			drawMainStandFan(graphics, game.midlet.gameState.players[homeClubIndex].kitTextColour);
			drawSideStandFan(graphics, game.midlet.gameState.players[awayClubIndex].kitTextColour, true, rightStandSize);

			// Shifting right by one clears the sign bit, so % n gives 0..n-1. This colour
			// therefore stays within red 221..250, green 151..220 and blue 111..150.
			crowdRed = 250 - (game.random.nextInt() >>> 1) % 30;
			crowdGreen = 220 - (game.random.nextInt() >>> 1) % 70;
			crowdBlue = 150 - (game.random.nextInt() >>> 1) % 40;
			graphics.setColor(crowdRed, crowdGreen, crowdBlue);

			drawSideStandFan(graphics, graphics.getColor(), false, leftStandSize);
			drawSideStandFan(graphics, graphics.getColor(), true, rightStandSize);
			drawMainStandFan(graphics, graphics.getColor());
		}
	}

	public final void paintScene(Graphics graphics) {

		graphics.setColor(155, 155, 255);
		int[] xs;
		int[] ys;

		if (redrawScene) {

			// The club id's digits give the stand sizes; the static scene is drawn once into the back buffer
			String clubIdText = "" + game.midlet.gameState.players[homeClubIndex].clubId;
			leftStandSize = Integer.parseInt(clubIdText.substring(0, 2));
			mainStandDepth = Integer.parseInt(clubIdText.substring(2, 4)) / 2;
			rightStandSize = Integer.parseInt(clubIdText.substring(4, 6));
			drawStadium(backBuffer);
			// homeClubIndex and awayClubIndex start at -1, so both must be set before this first pass.
			// The pass plots crowdSize rounds, 800 by default, once into backBuffer.
			drawCrowd(crowdSize, backBuffer);
			redrawScene = false;
			repaint();
			return;
		}

		graphics.setColor(155, 155, 255);
		// Every later paint only copies game.buffer, anchored TOP|LEFT (16 + 4 = 20). The scene is
		// not redrawn.
		graphics.drawImage(game.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);

		if (raining) {
			drawRain(graphics);
		}

		graphics.setColor(0, 0, 0);

		int lineX = 75 + (game.random.nextInt() >>> 1) % 26;
		int lineY = 127 + (game.random.nextInt() >>> 1) % 10;
		// yOffset shifts every y coordinate in this class by the same amount, -4 by default.
		graphics.drawLine(lineX, lineY + yOffset, lineX, lineY + 1 + yOffset);
		for (int i = 0; i < 22; i++) {
			int starX = 60 + (game.random.nextInt() >>> 1) % 56;
			int starY = 128 + i + (game.random.nextInt() >>> 1) % 50;
			graphics.drawLine(starX, starY + yOffset, starX, starY + 1 + yOffset);
		}

		xs = new int[5];
		ys = new int[5];
		if (floodlightFailure) {
			xs[4] = 10;
			xs[3] = 36;
			xs[2] = 176;
			xs[1] = 176;
			xs[0] = 46;
			ys[4] = 208 - leftStandSize - 10 + yOffset;
			ys[3] = 198 + yOffset;
			ys[2] = 198 + yOffset;
			ys[1] = 148 + yOffset;
			ys[0] = 208 - leftStandSize / 2 - 80 + yOffset;
			graphics.setColor(0xff000000);
			game.fillPolygon(graphics, xs, ys);
			xs[0] = 166;
			xs[1] = 140;
			xs[2] = 0;
			xs[3] = 0;
			xs[4] = 130;
			ys[0] = 208 - rightStandSize - 10 + yOffset;
			ys[1] = 198 + yOffset;
			ys[2] = 198 + yOffset;
			ys[3] = 148 + yOffset;
			ys[4] = 208 - rightStandSize / 2 - 80 + yOffset;
			game.fillPolygon(graphics, xs, ys);
			xs[4] = 46;
			xs[3] = 10;
			xs[2] = 50;
			xs[1] = 166;
			xs[0] = 130;
			ys[4] = 208 - mainStandDepth - 80 + yOffset;
			ys[3] = 198 + yOffset;
			ys[2] = 198 + yOffset;
			ys[1] = 198 + yOffset;
			ys[0] = 208 - mainStandDepth - 80 + yOffset;
			game.fillPolygon(graphics, xs, ys);
		}

		// This flips on every paint.
		showHints = !showHints;
	}

	public final void drawRain(Graphics graphics) {

		graphics.setColor(170, 170, 240);
		// The drop's vertical extent is kept at least as long as its horizontal one.
		if (rainSlant > rainDropLength) {
			rainDropLength = rainSlant;
		}
		// Snowing zeroes both extents, so each drop is drawn as a single point.
		if (snowing) {
			graphics.setColor(250, 250, 250);
			rainSlant = 0;
			rainDropLength = 0;
		}
		for (int drop = 0; drop < 200; drop++) {
			int rainX = 0 + (game.random.nextInt() >>> 1) % 176;
			int rainY = 20 + (game.random.nextInt() >>> 1) % 178;
			graphics.drawLine(rainX, rainY + yOffset, rainX + rainSlant, rainY + rainDropLength + yOffset);
		}
	}

	public final void drawMainStandFan(Graphics graphics, int color) {

		int tickX = (game.random.nextInt() >>> 1) % 78 + 1;
		// The +4 and -4 cancel, giving 0..mainStandDepth-5. This needs mainStandDepth > 4.
		int depthR = 4 + (game.random.nextInt() >>> 1) % (mainStandDepth - 4) - 4;
		graphics.setColor(color);
		graphics.drawLine(tickX + 48, 208 - depthR - 84 + yOffset, tickX + 48, 208 - depthR - 84 + yOffset);
	}

	public final void drawSideStandFan(Graphics graphics, int color, boolean mirror, int span) {

		int base = 0;
		int scale = 0;
		// Spans other than 20, 25, ..., 60 leave base and scale at 0.
		if (span == 20) {
			base = 15;
			scale = 67;
		}

		if (span == 25) {
			base = 16;
			scale = 68;
		}

		if (span == 30) {
			base = 19;
			scale = 69;
		}

		if (span == 35) {
			base = 22;
			scale = 71;
		}

		if (span == 40) {
			base = 27;
			scale = 73;
		}

		if (span == 45) {
			base = 32;
			scale = 75;
		}

		if (span == 50) {
			base = 37;
			scale = 77;
		}

		if (span == 55) {
			base = 42;
			scale = 79;
		}

		if (span == 60) {
			base = 47;
			scale = 81;
		}
		// pivot is 0..45 and reach is 10..107. Each test below drops the sampled point, and only a
		// point passing all five is plotted.
		int pivot = (game.random.nextInt() >>> 1) % 46;
		int reach = 10 + (game.random.nextInt() >>> 1) % 98;
		if (10 - pivot >= reach - 10) {
			return;
		}
		if (base + pivot * 100 / 100 <= reach * scale / 100 && reach >= span + 10) {
			return;
		}
		if (reach > span + 10 && pivot < 8) {
			return;
		}
		if (pivot * 10 >= reach * 6) {
			return;
		}
		if (46 - pivot <= reach - 80) {
			return;
		}

		graphics.setColor(200, 200, 200);
		if (mirror) {
			// span cancels out in these coordinates, so the guide lines always run from x 6 to 46,
			// mirrored as 170 to 130.
			graphics.drawLine(176 - (6 - span + span), 198 - span + yOffset, 176 - (46 - span / 2 + span / 2), 128 - span / 2 + yOffset);
			graphics.drawLine(176 - (6 - span + span - 1), 198 - span + yOffset, 176 - (46 - span / 2 + span / 2 - 1), 128 - span / 2 + yOffset);
		} else {
			graphics.drawLine(6 - span + span, 198 - span + yOffset, 46 - span / 2 + span / 2, 128 - span / 2 + yOffset);
			graphics.drawLine(6 - span + span - 1, 198 - span + yOffset, 46 - span / 2 + span / 2 - 1, 128 - span / 2 + yOffset);
		}
		graphics.setColor(color);
		if (mirror) {
			graphics.drawLine(176 - pivot, 208 - reach + yOffset, 176 - pivot, 208 - reach + yOffset);
		} else {
			graphics.drawLine(pivot, 208 - reach + yOffset, pivot, 208 - reach + yOffset);
		}
	}

	public final void drawPitch(Graphics graphics, int color) {

		int[] xs = new int[5];
		int[] ys = new int[5];
		
		xs[4] = 6;
		xs[3] = 6;
		xs[2] = 170;
		xs[1] = 128;
		xs[0] = 48;
		ys[4] = 200 + yOffset;
		ys[3] = 200 + yOffset;
		ys[2] = 200 + yOffset;
		ys[1] = 126 + yOffset;
		ys[0] = 126 + yOffset;
		graphics.setColor(0xd77f06);
		game.fillPolygon(graphics, xs, ys);
		
		// Only four vertices are rewritten. The fifth keeps (6, 200 + yOffset) from the outer
		// polygon.
		xs[3] = 10;
		xs[2] = 166;
		xs[1] = 126;
		xs[0] = 50;
		ys[3] = 198 + yOffset;
		ys[2] = 198 + yOffset;
		ys[1] = 128 + yOffset;
		ys[0] = 128 + yOffset;
		graphics.setColor(color);
		game.fillPolygon(graphics, xs, ys);
		graphics.setColor(255, 255, 255);
		
		graphics.drawLine(10, 198 + yOffset, 50, 128 + yOffset);
		graphics.drawLine(166, 198 + yOffset, 10, 198 + yOffset);
		graphics.drawLine(166, 198 + yOffset, 126, 128 + yOffset);
		graphics.drawLine(50, 128 + yOffset, 126, 128 + yOffset);
		graphics.drawLine(32, 158 + yOffset, 144, 158 + yOffset);
		graphics.drawArc(67, 149 + yOffset, 45, 18, 0, 360);
		graphics.drawArc(82, 138 + yOffset, 15, 5, 180, 180);
		graphics.drawArc(75, 178 + yOffset, 30, 10, 0, 180);
		graphics.drawLine(146, 198 + yOffset, 139, 183 + yOffset);
		graphics.drawLine(30, 198 + yOffset, 37, 183 + yOffset);
		graphics.drawLine(139, 183 + yOffset, 37, 183 + yOffset);
		graphics.drawLine(121, 198 + yOffset, 119, 192 + yOffset);
		graphics.drawLine(55, 198 + yOffset, 57, 192 + yOffset);
		graphics.drawLine(119, 192 + yOffset, 57, 192 + yOffset);
		graphics.drawLine(118, 140 + yOffset, 112, 128 + yOffset);
		graphics.drawLine(58, 140 + yOffset, 64, 128 + yOffset);
		graphics.drawLine(58, 140 + yOffset, 118, 140 + yOffset);
		graphics.drawLine(106, 133 + yOffset, 105, 128 + yOffset);
		graphics.drawLine(70, 133 + yOffset, 71, 128 + yOffset);
		graphics.drawLine(70, 133 + yOffset, 106, 133 + yOffset);
	}

	public final void drawStadium(Graphics graphics) {

		graphics.setColor(255, 255, 255);
		int[] xs;
		int[] ys;

		xs = new int[4];
		ys = new int[4];
		xs[0] = 0;
		ys[0] = 198 + yOffset;
		xs[1] = 0;
		ys[1] = 0;
		xs[2] = 176;
		ys[2] = 0;
		xs[3] = 176;
		ys[3] = 198 + yOffset;
		if (!daylight) {
			graphics.setColor(0xff000000);
			game.fillPolygon(graphics, xs, ys);
			xs[0] = 0;
			ys[0] = 40 + yOffset;
			xs[1] = 0;
			ys[1] = 0;
			xs[2] = 176;
			ys[2] = 0;
			xs[3] = 176;
			ys[3] = 40 + yOffset;
			graphics.setColor(0xffaaaaaa);
			game.fillPolygon(graphics, xs, ys);
		} else {
			// MIDP setColor(int) ignores the high byte, so the leading ff has no effect.
			graphics.setColor(skyColour);
			game.fillPolygon(graphics, xs, ys);
		}
		graphics.setColor(100, 85, 55);
		int shade = 0;
		// matchMonth + grassShadeOffset must be non-negative, or setColor gets a negative red. The cap at 9 keeps
		// red in 0..90 and green in 90..180. Example: grassShadeOffset 7 and matchMonth 0 give (70, 110, 0).
		if ((shade = (matchMonth + grassShadeOffset) % 12) > 9) {
			shade = 9;
		}
		graphics.setColor(shade * 10, 180 - shade * 10, 0);
		drawPitch(graphics, graphics.getColor());
		graphics.setColor(155, 155, 155);
		for (int post = 1; post < 80; post += 2) {
			graphics.setColor(150, 150, 150);
			graphics.drawLine(post + 48, 126 + yOffset, 48 + post, 126 - mainStandDepth + yOffset);
		}
		for (int index = 0; index < 3; index++) {
			graphics.setColor(100 + index, 100 + index, 100 + index);
			if (snowing) {
				graphics.setColor(190 + index, 190 + index, 190 + index);
			}
			graphics.drawLine(48 + index, 126 - mainStandDepth + index + yOffset, 128 - index, 126 - mainStandDepth + index + yOffset);
		}
		for (int index = 0; index < 6; index++) {
			graphics.setColor(100 - index, 100 - index, 100 - index);
			if (snowing) {
				graphics.setColor(190 + index, 190 + index, 190 + index);
			}
			graphics.drawLine(48 + index, 126 - mainStandDepth - index + yOffset, 128 - index, 126 - mainStandDepth - index + yOffset);
		}
		int slant;
		for (slant = 0; slant < leftStandSize; slant++) {
			graphics.setColor(150, 150, 150);
			graphics.drawLine(6 - slant, 198 - slant + yOffset, 46 - slant / 2, 128 - slant / 2 + yOffset);
		}
		graphics.setColor(0, 0, 200);
		graphics.drawLine(6, 198 + yOffset, 46, 128 + yOffset);
		graphics.drawLine(6, 197 + yOffset, 46, 127 + yOffset);
		graphics.drawLine(48, 126 + yOffset, 128, 126 + yOffset);
		graphics.drawLine(170, 198 + yOffset, 130, 128 + yOffset);
		graphics.drawLine(170, 197 + yOffset, 130, 127 + yOffset);
		// 190 + index must not pass 255 while snowing, so leftStandSize may be at most 66 there. The
		// same limit applies to rightStandSize below.
		for (int index = 0; index < leftStandSize; index++) {
			graphics.setColor(100 + index, 100 + index, 100 + index);
			if (snowing) {
				graphics.setColor(190 + index, 190 + index, 190 + index);
			}
			// slant equals leftStandSize after the loop above, so these lines start at the outer edge
			// and step inward by index.
			graphics.drawLine(6 - slant + index, 198 - slant + yOffset, 46 - slant / 2 + index / 2, 128 - slant / 2 + yOffset);
		}
		int slope;
		for (slope = 0; slope < rightStandSize; slope++) {
			graphics.setColor(150, 155, 150);
			graphics.drawLine(170 + slope, 198 - slope + yOffset, 130 + slope / 2, 128 - slope / 2 + yOffset);
		}
		for (int index = 0; index < rightStandSize; index++) {
			graphics.setColor(100 + index, 100 + index, 100 + index);
			if (snowing) {
				graphics.setColor(190 + index, 190 + index, 190 + index);
			}
			// slope equals rightStandSize here, mirroring the left side.
			graphics.drawLine(170 + slope - index, 198 - slope + yOffset, 130 + slope / 2 - index / 2, 128 - slope / 2 + yOffset);
		}
		graphics.setColor(255, 255, 255);
		graphics.drawLine(84, 126 + yOffset, 93, 126 + yOffset);
		graphics.drawLine(84, 126 + yOffset, 84, 128 + yOffset);
		graphics.drawLine(93, 126 + yOffset, 93, 128 + yOffset);
	}

	
    public final void paint(Graphics graphics) {
    	game.screenName="MatchPaint";
        graphics.setColor(0, 0, 64);
        graphics.fillRect(0, 0, 176, 208);
        // When blankFrame is true this frame only clears the background and resets the flag. The
        // next paint draws the full screen.
        if (blankFrame) {
            blankFrame = false;
        } else {
            // The player club's status text replaces the match message only when matchRunning is false
            // and matchMinute is zero.
            if (!matchRunning && matchMinute == 0) {
                currentMessage = players[0].notes;
            }

            // The ratings sheet takes the whole frame; nothing below is drawn while
            // showingRatings is true.
            if (showingRatings) {
                drawBoard(graphics);
                return;
            }

            if (!showingRatings) {
                if (matchView == 0) {
                    // Any exception from the field drawing is swallowed so the rest of the screen
                    // and the footer are still drawn.
                    try {
                        paintScene(graphics);
                    } catch (Exception unused) {
                    }
                    footerText = game.midlet.gameState.getTextById(443);
                }
            }

            if (matchView == 0 && !showingRatings) {
                String speedLabel = game.matchSpeedLabel();
                String speedLine = game.midlet.gameState.getTextById(444) + speedLabel;
                graphics.setFont(game.normalFont);
                if (!daylight) {
                    graphics.setColor(200, 200, 200);
                }
                game.drawText(graphics, speedLine, 7, 76, Graphics.TOP | Graphics.LEFT);
                if (!daylight) {
                    graphics.setColor(0, 0, 0);
                }
            }
            int ourColor = game.midlet.gameState.players[homeClubIndex].kitColour;
            polyX[0] = 0;
            polyX[1] = 74;
            polyX[2] = 74;
            polyX[3] = 0;
            polyY[0] = 0;
            polyY[1] = 0;
            polyY[2] = 21;
            polyY[3] = 21;
            graphics.setColor(ourColor);
            game.fillPolygon(graphics, polyX, polyY);
            int theirColor = game.midlet.gameState.players[awayClubIndex].kitColour;
            // polyY is left as set for the player's box, so both header boxes share the 0 to 21
            // height.
            polyX[0] = 102;
            polyX[1] = 176;
            polyX[2] = 176;
            polyX[3] = 102;
            // The opponent box uses their primary colour (kitColour) unless it clashes with ours.
            // kitChoice is drawn once while kitChoicePending is true and then reused on every repaint, so
            // the choice does not flicker.
            if (theirColor != ourColor) {
                if (kitChoicePending) {
                    kitChoice = randomBelow(2);
                    kitChoicePending = false;
                }
                if (kitChoice == 0) {
                    graphics.setColor(theirColor);
                    game.fillPolygon(graphics, polyX, polyY);
                } else {
                    // The alternate colour (awayKitColour) is used only if it differs from ours; otherwise
                    // the primary is kept even though it is not ours.
                    theirColor = game.midlet.gameState.players[awayClubIndex].awayKitColour;
                    if (theirColor == ourColor) {
                        theirColor = game.midlet.gameState.players[awayClubIndex].kitColour;
                        graphics.setColor(theirColor);
                        game.fillPolygon(graphics, polyX, polyY);
                    } else {
                        graphics.setColor(theirColor);
                        game.fillPolygon(graphics, polyX, polyY);
                        // awayAltKit tells the club-name drawing below to use awayKitTextColour, which matches
                        // the alternate box colour.
                        awayAltKit = true;
                    }
                }
            } else {
                // Identical primaries always force the opponent's alternate colour.
                theirColor = game.midlet.gameState.players[awayClubIndex].awayKitColour;
                graphics.setColor(theirColor);
                game.fillPolygon(graphics, polyX, polyY);
                awayAltKit = true;
            }
            // The message box spans y 35 to 74. The outline height 39 matches that span.
            if (matchView != 3) {
                polyX[0] = 7;
                polyX[1] = 169;
                polyX[2] = 169;
                polyX[3] = 7;
                polyY[0] = 35;
                polyY[1] = 35;
                polyY[2] = 74;
                polyY[3] = 74;
                if (messageColour == 0) {
                    graphics.setColor(ourColor);
                } else if (messageColour == 1) {
                    graphics.setColor(theirColor);
                } else if (messageColour == 2) {
                    graphics.setColor(-256);
                } else {
                    graphics.setColor(255, 0, 0);
                }
                game.fillPolygon(graphics, polyX, polyY);
                graphics.setColor(0, 0, 0);
                graphics.drawRect(7, polyY[0], 162, 39);
            }

            if (matchView == 1 && !showingRatings) {
                footerText = game.midlet.gameState.getTextById(447);
                graphics.setFont(game.normalFont);
                int y = 79;
                int x = 2;
                int minute = -1;
                int colourKnown = 1;

                if (homeEvents.length() == 0 && awayEvents.length() == 0) {
                    graphics.setColor(16777215);
                    game.drawAlignedText(game.midlet.gameState.getTextById(449), 0, 2, 94, 0, graphics);
                } else {

                    String history = homeEvents;
                    for (int side = 0; side < 2; side++) {
                        graphics.setColor(16777215);
                        // polyY[2] still holds 74 from the message box drawn above, so the divider
                        // runs from under the box down to y 177.
                        graphics.drawLine(88, polyY[2], 88, 177);

                        if (history.length() != 0) {
                            // Entry: a marker character, the colour code, the text up to '|' and the minute
                            do {
                                int numberEnd = 0;
                                int barPos = 0;
                                String colourCode = history.substring(1, 2);
                                history = history.substring(2, history.length());

                                if (colourCode.compareTo("1") == 0) {
                                    graphics.setColor(16777215);
                                } else if (colourCode.compareTo("2") == 0) {
                                    graphics.setColor(-65536);
                                } else if (colourCode.compareTo("3") == 0) {
                                    graphics.setColor(-7177076);
                                } else if (colourCode.compareTo("4") == 0) {
                                    graphics.setColor(-10053121);
                                } else {
                                    // An unknown colour code empties the rest of this side's
                                    // history and stops drawing it. colourKnown is set back to 1 before
                                    // the second side is read.
                                    history = "";
                                    colourKnown = 0;
                                }

                                if (colourKnown == 1) {
                                    String ch;
                                    // Every record's text must contain '|'; without one this scan
                                    // runs off the end of the string and substring throws.
                                    do {
                                        barPos++;
                                        ch = history.substring(barPos - 1, barPos);
                                    } while (ch.compareTo("|") != 0);

                                    String eventName = history.substring(0, barPos - 1);
                                    game.drawText(graphics, eventName, x, y + 1, Graphics.TOP | Graphics.LEFT);
                                    history = history.substring(barPos, history.length());
                                    int charIndex = 0;
                                    if (history.length() == 1) {
                                        minute = Integer.parseInt(history);
                                        history = "";
                                    } else {
                                        // Scans up to the ',' or the last character. charIndex 2
                                        // with nothing left means a two-digit number at the end
                                        // ("12"). charIndex 2 before a ',' means one digit
                                        // ("5,..."), and charIndex 3 means two digits ("12,...").
                                        do {
                                            charIndex++;
                                            ch = history.substring(charIndex - 1, charIndex);
                                            if (ch.compareTo(",") == 0) {
                                                numberEnd = 1;
                                            } else if (charIndex >= history.length()) {
                                                numberEnd = 1;
                                            }
                                        } while (numberEnd == 0);
                                        if (charIndex == 2 && charIndex >= history.length()) {
                                            minute = Integer.parseInt(history.substring(0, 2));
                                            history = "";
                                        } else if (charIndex == 2) {
                                            minute = Integer.parseInt(history.substring(0, 1));
                                            history = history.substring(1, history.length());
                                        } else if (charIndex == 3) {
                                            minute = Integer.parseInt(history.substring(0, 2));
                                            history = history.substring(2, history.length());
                                        }
                                    }

                                    if (minute < 10) {
                                        // Numbers are right-aligned against each side's edge: side
                                        // 0 draws at 176/2-6 = 82 and side 1 at 176-6 = 170.
                                        // Two-digit numbers start 12 pixels left instead of 6.
                                        game.drawText(graphics, "" + minute, 176 / (2 - side) - 6, y + 1, Graphics.TOP | Graphics.LEFT);
                                    } else {
                                        game.drawText(graphics, "" + minute, 176 / (2 - side) - 12, y + 1, Graphics.TOP | Graphics.LEFT);
                                    }
                                    y += 12;
                                }
                            } while (history.length() > 2);
                        }
                        history = awayEvents;
                        colourKnown = 1;
                        y = 79;
                        x = 90;
                        minute = 0;
                    }
                }
            }

            else if (matchView == 2 && !showingRatings) {
                footerText = game.midlet.gameState.getTextById(451);
                graphics.setFont(game.smallBoldFont);
                int leftWidth;
                if (possession == 50) {
                    leftWidth = 24;
                } else if (possession == 0) {
                    leftWidth = 0;
                } else if (possession == 100) {
                    leftWidth = 48;
                } else {
                    // Scales a 0 to 100 ratio onto a 48-pixel bar, e.g. 30 gives 300, then
                    // 300*48/1000 = 14. The three cases above give the same results as this
                    // formula. Values outside 0 to 100 make rightWidth below negative.
                    leftWidth = possession * 1000 / 100;
                    leftWidth = leftWidth * 48 / 1000;
                }
                // The possession ratio bar
                graphics.setColor(ourColor);
                graphics.fillRect(83, 79, leftWidth, 10);
                graphics.setColor(16777215);
                game.drawAlignedText(game.midlet.gameState.getTextById(453), 1, 1, 79, -8, graphics);
                graphics.setColor(0, 0, 0);
                graphics.drawRect(83, 79, leftWidth, 10);

                // The two parts always add up to 48, so the bar keeps a fixed width from x 83 to
                // 131.
                int rightWidth = 48 - leftWidth;
                graphics.setColor(theirColor);
                graphics.fillRect(83 + leftWidth, 79, rightWidth, 10);
                graphics.setColor(0, 0, 0);
                graphics.drawRect(83 + leftWidth, 79, rightWidth, 10);
                graphics.setColor(16777215);
                game.drawText(graphics, possession + "/" + (100 - possession), 133, 80, Graphics.TOP | Graphics.LEFT);

                graphics.setFont(game.smallBoldFont);
                // Same 48-pixel scaling as above, e.g. momentum 50 gives 500*48/1000 = 24.
                leftWidth = momentum * 1000 / 100;
                leftWidth = leftWidth * 48 / 1000;
                // The momentum ratio bar
                graphics.setColor(ourColor);
                graphics.fillRect(83, 93, leftWidth, 10);
                graphics.setColor(-10053121);
                game.drawAlignedText(game.midlet.gameState.getTextById(454), 1, 1, 93, -8, graphics);
                graphics.setColor(0, 0, 0);
                graphics.drawRect(83, 93, leftWidth, 10);

                rightWidth = 48 - leftWidth;
                graphics.setColor(theirColor);
                graphics.fillRect(83 + leftWidth, 93, rightWidth, 10);
                graphics.setColor(0, 0, 0);
                graphics.drawRect(83 + leftWidth, 93, rightWidth, 10);
                graphics.setColor(-10053121);
                game.drawText(graphics, momentum + "/" + (100 - momentum), 133, 94, Graphics.TOP | Graphics.LEFT);

                graphics.setColor(16777215);
                game.drawAlignedText(game.midlet.gameState.getTextById(455), 0, 2, 107, 0, graphics);
                game.drawText(graphics, "" + homeAttacks, 10, 107, Graphics.TOP | Graphics.LEFT);
                game.drawText(graphics, "" + awayAttacks, 161, 107, Graphics.TOP | Graphics.LEFT);
                game.drawAlignedText(game.midlet.gameState.getTextById(456), 0, 2, 121, 0, graphics);
                game.drawText(graphics, "" + homeSaves, 10, 121, Graphics.TOP | Graphics.LEFT);
                game.drawText(graphics, "" + awaySaves, 161, 121, Graphics.TOP | Graphics.LEFT);
                game.drawAlignedText(game.midlet.gameState.getTextById(457), 0, 2, 135, 0, graphics);
                game.drawText(graphics, "" + homeFouls, 10, 135, Graphics.TOP | Graphics.LEFT);
                game.drawText(graphics, "" + awayFouls, 161, 135, Graphics.TOP | Graphics.LEFT);

                // Sum of column [7] over both sides' rows
                int yellows0 = 0;
                int yellows1 = 0;
                // Only the first slotCount slots of each side are summed. Each slot array must
                // have at least 8 entries.
                for (int m = 0; m < slotCount; m++) {
                    yellows0 += stats[0][m][7];
                    yellows1 += stats[1][m][7];
                }
                graphics.setColor(-1520896);
                game.drawAlignedText(game.midlet.gameState.getTextById(458), 0, 2, 149, 0, graphics);
                game.drawText(graphics, "" + yellows0, 10, 149, Graphics.TOP | Graphics.LEFT);
                game.drawText(graphics, "" + yellows1, 161, 149, Graphics.TOP | Graphics.LEFT);

                // Number of rows marked [3] == 1
                int reds0 = 0;
                int reds1 = 0;

                // Counts, for each side, the slots whose entry [3] equals 1.
                for (int m = 0; m < slotCount; m++) {
                    if ((stats[0][m][3]) == 1) {
                        reds0++;
                    }
                    if ((stats[1][m][3]) == 1) {
                        reds1++;
                    }
                }

                graphics.setColor(255, 0, 0);
                game.drawAlignedText(game.midlet.gameState.getTextById(459), 0, 2, 163, 0, graphics);
                game.drawText(graphics, "" + reds0, 10, 163, Graphics.TOP | Graphics.LEFT);
                game.drawText(graphics, "" + reds1, 161, 163, Graphics.TOP | Graphics.LEFT);
            }


            else if (matchView == 3) {
                drawBoard(graphics);
            }
            graphics.setColor(24, 69, 135);

            if (matchView != 0 && matchView != 3) {
                game.gameScreen.drawPagingBar(1, 0, 14, 15, graphics, active);
            }

            if (matchView != 3) {
                if (!autoPlay) {
                    game.gameScreen.drawPagingBar(0, 1, 14, 15, graphics, active);
                }
                game.gameScreen.drawPagingBar(0, 0, 14, 15, graphics, active);
                graphics.setFont(game.normalFont);
                centerX = 88;
                centerY = 188;
                if (active) {
                    graphics.setColor(0, 0, 0);
                } else {
                    graphics.setColor(255, 255, 255);
                }
                // Centres the footer on x 88, nudged up by half of game.normalFontHeight.
                game.drawText(graphics, footerText, centerX - game.measureText(0, footerText) / 2, centerY - game.normalFontHeight / 2 + 1, Graphics.TOP | Graphics.LEFT);
            }

            graphics.setFont(game.normalFont);
            if (matchView == 0) {
                // colorMode stays 1 only while the header labels are drawn in matchView 0, and is
                // reset to 0 right after.
                game.colorMode = 1;
            }

            if (autoPlay) {
                game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(460), graphics);
            } else if (squadScreenRequested) {
                // Reads matchMinute and inFirstHalf from game.battleCanvas, not from this object's own
                // fields.
                if (game.battleCanvas.matchMinute == 45 && !game.battleCanvas.inFirstHalf) {
                    game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(461), graphics);
                } else {
                    game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(462), graphics);
                }
            } else {
                if (matchView == 3) {
                    game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(463), graphics);
                }
                if (matchRunning) {
                    game.drawHeaderLabels(game.midlet.gameState.getTextById(421), game.midlet.gameState.getTextById(466), "", graphics);
                } else if (matchOver) {
                    game.drawHeaderLabels("", game.midlet.gameState.getTextById(467), "", graphics);
                    // shownSoftKeys records which header labels were shown on this frame.
                    shownSoftKeys = "ContinueInMatch";
                } else {
                    game.drawHeaderLabels(game.midlet.gameState.getTextById(468), game.midlet.gameState.getTextById(466), "", graphics);
                    shownSoftKeys = "QuickInMatch";
                }
            }

            game.colorMode = 0;

            if (matchView != 3) {
                // Fills the gap between the two club boxes, x 74 to 102. setColor(-1) keeps only
                // the low 24 bits, giving white.
                polyX[0] = polyX[3] = 74;
                polyX[1] = polyX[2] = 102;
                polyY[0] = polyY[1] = 0;
                polyY[2] = polyY[3] = 21;
                graphics.setColor(-1);
                game.fillPolygon(graphics, polyX, polyY);
                graphics.drawRect(1, 1, 75, 19);
                graphics.drawRect(102, 1, 72, 19);
                graphics.setColor(0, 0, 0);
                graphics.drawRect(0, 0, 75, 21);
                graphics.drawRect(101, 0, 74, 21);

                String text = null, awayName = null;
                int nameX;

                int homeNameColour = game.midlet.gameState.players[homeClubIndex].kitTextColour;//  color of names of Players
                graphics.setColor(homeNameColour);


                graphics.setFont(game.normalFont);
                // The home club's name
                text = game.midlet.gameState.players[homeClubIndex].clubName;
                awayName = game.midlet.gameState.players[awayClubIndex].clubName;
                // Centres each club name in its box: x 37 on the left and x 139 on the right,
                // minus half the text width.
                nameX = 37 - game.measureText(0, text) / 2;
                game.drawText(graphics, text, nameX, 6, Graphics.TOP | Graphics.LEFT);
                // The away club's name
                int awayNameColour;
                if (awayAltKit) {
                    awayNameColour = game.midlet.gameState.players[awayClubIndex].awayKitTextColour;
                } else {
                    awayNameColour = game.midlet.gameState.players[awayClubIndex].kitTextColour;
                }
                graphics.setColor(awayNameColour);
                nameX = 139 - game.measureText(0, awayName) / 2;
                game.drawText(graphics, awayName, nameX, 6, Graphics.TOP | Graphics.LEFT);

                // The score
                text = "" + matchGoals[0];
                graphics.setColor(0, 0, 0);
                // Each score is placed just beside the centred "-" at x 88. The left one is
                // shifted 8 or 9 pixels left and the right one 8 or 7 pixels right, depending on
                // its digit count.
                if (matchGoals[0] < 10) {
                    game.drawText(graphics, text, 88 - (game.measureText(0, text) / 2 + 8), 6, Graphics.TOP | Graphics.LEFT);
                } else {
                    game.drawText(graphics, text, 88 - (game.measureText(0, text) / 2 + 9), 6, Graphics.TOP | Graphics.LEFT);
                }
                text = "-";
                game.drawText(graphics, text, 88 - game.measureText(0, text) / 2, 6, Graphics.TOP | Graphics.LEFT);
                text = "" + matchGoals[1];

                if (matchGoals[1] < 10) {
                    game.drawText(graphics, text, 88 - (game.measureText(0, text) / 2 - 8), 6, Graphics.TOP | Graphics.LEFT);
                } else {
                    game.drawText(graphics, text, 88 - (game.measureText(0, text) / 2 - 7), 6, Graphics.TOP | Graphics.LEFT);
                }
                if (matchView == 0) {
                    graphics.setColor(0, 0, 0);
                } else {
                    graphics.setColor(16777215);
                }

                graphics.setFont(game.smallBoldFont);
                // With inFirstHalf the time line is one bold string. Otherwise a bold prefix is
                // followed by normal-font details placed at the measured width of that prefix.
                if (inFirstHalf) {
                    text = "" + game.midlet.gameState.getTextById(469) + "" + matchMinute + " " + game.midlet.gameState.getTextById(437) + "";
                    game.drawText(graphics, text, 7, 23, Graphics.TOP | Graphics.LEFT);
                } else {
                    if (!daylight) {
                        graphics.setColor(-1);
                    }
                    text = "" + matchMinute + game.midlet.gameState.getTextById(437) + "";
                    game.drawText(graphics, game.midlet.gameState.getTextById(700) + text, 2, 23, Graphics.TOP | Graphics.LEFT);
                    graphics.setFont(game.normalFont);
                    game.drawText(graphics, ", " + game.midlet.gameState.getTextById(470) + ""
                            + "" + halfTimeScore + ", " + game.midlet.gameState.getTextById(471) + ""
                            + game.midlet.gameState.formatNumber(attendance) + "", 2 + game.measureText(1, game.midlet.gameState.getTextById(700) + text), 23, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0, 0, 0);
                }
                graphics.setFont(game.normalFont);

                // The message text takes the same side colour as the box only for sides 0 and 1.
                // Yellow and red boxes get black text.
                if (messageColour == 0) {
                    graphics.setColor(homeNameColour);
                } else if (messageColour == 1) {
                    graphics.setColor(awayNameColour);
                } else {
                    graphics.setColor(0);
                }
                game.drawWrappedText(currentMessage, 160, centerX, 37, 12, graphics, 2);
            }
        }
    }

	// Prepare both clubs for a match and work out their scores and the takings.
	public final void prepareMatch(int side, int month) {
		userSide = side;
		matchMonth = month;
		pickWeather();
		setupWeather();
		loadClubs();
		for (int side2 = 0; side2 < 2; side2++) {
			saveFormation(side2); loadTacticBonus(side2);
			if (attackLevels[side2] == 4 || (attackLevels[side2] == 3 && Math.abs(game.random.nextInt() % 2) == 0)) players[side2].teamStrength--;
			else if (attackLevels[side2] == 0 || (attackLevels[side2] == 1 && Math.abs(game.random.nextInt() % 2) == 0)) players[side2].teamStrength++;
			players[side2].adjustRatings();
		}
		// With side -1 both clubs are marked. With side 0 or 1 only the other club is marked, and
		// lastUserSide records the chosen one.
		if (side == -1) { players[0].changeTactics(true); players[1].changeTactics(true); }
		else if (side == 0) { players[1].changeTactics(true); lastUserSide = 0; }
		else if (side == 1) { players[0].changeTactics(true); lastUserSide = 1; }
		loadLineup(0); loadLineup(1); computeScores();
		updateLineStrengths(0); updateLineStrengths(1);
		for (int teamIdx = 0; teamIdx < 2; teamIdx++) {
			// Integer average of the four score slots, so the fractional part is dropped. For
			// example, 18+18+18+17 = 71, and 71/4 = 17, which does not count.
			if ((lineModifiers[teamIdx][0] + lineModifiers[teamIdx][1] + lineModifiers[teamIdx][2] + lineModifiers[teamIdx][3]) / 4 > 17) players[teamIdx].managerProfile.traitCounters[9]++;
		}
		for (int teamIdx = 0; teamIdx < 2; teamIdx++) {
			savedFormations[teamIdx] = formationIndexes[teamIdx]; savedTacticCodes[teamIdx] = tacticCodes[teamIdx]; savedAttackLevels[teamIdx] = attackLevels[teamIdx];
			savedDefenceLevels[teamIdx] = defenceLevels[teamIdx]; captainIds[teamIdx] = players[teamIdx].captainId;
		}
		attendance = players[0].stadiumCapacity;
		attendance -= randomBelow(150) + 50; awayDivision = players[1].division;
		// Multiplying before dividing keeps precision. For 1000, division 2 gives 950, divisions 3 and
		// 4 give 900, and division 5 gives 850.
		if (awayDivision == 2) attendance = 19 * attendance / 20;
		else if (awayDivision == 3 || awayDivision == 4) attendance = 9 * attendance / 10;
		else if (awayDivision == 5) attendance = 17 * attendance / 20;
		// Math.abs of nextInt() % 4 keeps roll in 0..3.
		byte homeDivision = players[0].division; int roll = Math.abs(game.random.nextInt() % 4);
		// For example, division 2 with roll 3 gives 900 - 5*75 = 525.
		crowdSize = 900 - ((awayDivision + roll) * 75);
		// Takes roll twentieths of stadiumCapacity off again. For example, stadiumCapacity 400 with roll 3
		// removes 60.
		if (homeDivision >= 2) attendance -= roll * (players[0].stadiumCapacity / 20);
		// totalAttendance receives the unclamped value. The cap on the next line only limits the attendance
		// field kept for display.
		players[0].totalAttendance += attendance; players[0].homeGates++;
		if (attendance > players[0].stadiumCapacity) attendance = players[0].stadiumCapacity;
		messageLines[4] = players[0].groundName; messageColour = 0;
	}

	// Menu navigation and soft-key handling.
	@Override
	public final void keyPressed(int key) {
		int code = game.handleKey(key, shownSoftKeys, shownSoftKeys);
		// While squadScreenRequested or autoPlay is set, every key is ignored, including both soft keys.
		if (squadScreenRequested || autoPlay) return;
		if (code == -7) {
			// A second -7 press while showingRatings leaves the canvas and returns to the menu in mode
			// 4.
			if (showingRatings) {
				matchOver = false; showingRatings = false; blankFrame = true;
				repaint(); serviceRepaints(); game.updateLeaguePlaces(); game.gameScreen.menuPenaltyDue = false;
				game.fixtureCanvas.mode = 4; game.fixtureCanvas.selectedTeam = game.midlet.gameState.humanClub; game.midlet.display.setCurrent(game.fixtureCanvas); return;
			}
			if (matchDayMode == 1) {
				// The first press before kick-off runs the match and then sets matchMinute to 90.
				if (!matchRunning && matchMinute == 0) {
					autoPlay = true; matchRunning = true; matchView = 0; repaint();
					simulateMatch(matchMinute, true); matchMinute = 90; endMatch(); matchPaused = false;
				} else if (matchRunning) {
					autoPlay = true; matchView = 0; repaint(); matchPaused = false;
				} else if (matchOver) {
					matchView = 3; game.gameScreen.firstColumns = true; showingRatings = true; repaint(); matchPaused = false;
				}
			}
			return;
		}
		if (code == -6) {
			if (showingRatings) return;
			if (matchRunning) { squadScreenRequested = true; repaint(); serviceRepaints(); }
			else if (matchMinute == 0 && matchDayMode == 1) startMatch();
			return;
		}
		switch (getGameAction(code)) {
			case Canvas.FIRE: break;
			case Canvas.LEFT:
				if (showingRatings) return;
				// matchView is held within 0..3 by the LEFT and RIGHT handlers.
				if (active) { if (matchView == 0) { matchView = 0; return; } active = true; matchView--; repaint(); return; }
				break;
			case Canvas.RIGHT:
				if (showingRatings) return;
				if (active) { if (matchView == 3) { matchView = 3; return; } active = true; matchView++; repaint(); }
				break;
			case Canvas.UP:
				if (autoPlay) return;
				// messageDelay is held within 0..3 by the UP and DOWN handlers.
				if (messageDelay > 0) messageDelay--; else messageDelay = 0;
				repaint(); serviceRepaints(); break;
			case Canvas.DOWN:
				if (autoPlay) return;
				if (messageDelay < 3) messageDelay++; else messageDelay = 3;
				repaint(); serviceRepaints(); break;
		}
	}

	// Load the two contesting club objects from the league table.
	public final void loadClubs() { players[0] = game.midlet.gameState.players[homeClubIndex]; players[1] = game.midlet.gameState.players[awayClubIndex]; clubNames[0] = players[0].clubName; clubNames[1] = players[1].clubName; }

	// Cache a club's formation.
	public final void saveFormation(int side) { formationIndexes[side] = players[side].formationIndex; }

	// Cache a club's tactic code and, if set, load its bonus row.
	public final void loadTacticBonus(int side) {
		tacticCodes[side] = players[side].tacticCode;
		// tacticLineBonus holds 4 entries per tactic code, so tacticCode must be below 10. For example,
		// code 2 reads entries 8..11, giving 0, 8, 15, 8. Slots 0..3 are overwritten before the
		// tactic bonus is added, so repeated calls do not accumulate. A negative tacticCode leaves
		// the previous row in place.
		if (tacticCodes[side] >= 0) { tacticLineModifiers[side][0] = tacticLineBonus[tacticCodes[side] * 4]; tacticLineModifiers[side][1] = tacticLineBonus[(tacticCodes[side] * 4) + 1]; tacticLineModifiers[side][2] = tacticLineBonus[(tacticCodes[side] * 4) + 2]; tacticLineModifiers[side][3] = tacticLineBonus[(tacticCodes[side] * 4) + 3]; addTacticFitBonus(side); }
	}

	// Tactic bonus from the club's line-up, added to each score slot.
	public final void addTacticFitBonus(int side) {
		// attackLevels and defenceLevels are read here, so loadAttackLevel and saveDefenceLevel must run
		// before this for the current values to be used.
		int tactic = tacticCodes[side], fitness = lineStrengths[side][4], score = 0;
		// tacticFormations is indexed by the move type (0..9). A match with the club's tactic kind
		// earns 15.
		if (formationIndexes[side] == tacticFormations[tactic]) score += 15;
		if (tactic == 6 || tactic == 1) { if (attackLevels[side] < 3) score += 5; }
		else if (tactic == 4) { if (fitness >= 75) score += 8; }
		else if (tactic == 7 || tactic == 3) { if (fitness >= 75) score += 5; }
		else if (tactic == 5) { if (countMatches(side, 1, 11) >= 4) score += 5; }
		else if (tactic == 8) { if (players[side].teamStrength >= 65) score += 8; }
		else if (tactic == 2) { if (players[side].teamStrength <= 35) score += 8; }
		if (tactic == 6) { if (!players[side].hasMatchingPlayer(1, 0)) score -= 3; if (!players[side].hasMatchingPlayer(4, 0)) score -= 3; if (!players[side].hasMatchingPlayer(7, 2)) score -= 3; }
		if (tactic == 1) { if (!players[side].hasMatchingPlayer(2, 4)) score -= 3; if (!players[side].hasMatchingPlayer(1, 2)) score -= 3; if (!players[side].hasMatchingPlayer(7, 1)) score -= 3; }
		if (tactic == 4) { if (!players[side].hasMatchingPlayer(0, 2)) score -= 3; if (!players[side].hasMatchingPlayer(1, 0)) score -= 3; if (!players[side].hasMatchingPlayer(2, 3)) score -= 3; if (!players[side].hasMatchingPlayer(4, 1)) score -= 3; if (!players[side].hasMatchingPlayer(4, 3)) score -= 3; if (!players[side].hasMatchingPlayer(5, 4)) score -= 3; if (!players[side].hasMatchingPlayer(5, 0)) score -= 3; if (!players[side].hasMatchingPlayer(5, 3)) score -= 3; if (!players[side].hasMatchingPlayer(7, 4)) score -= 3; }
		if (tactic == 5) { if (!players[side].hasMatchingPlayer(0, 1)) score -= 3; if (!players[side].hasMatchingPlayer(1, 2)) score -= 3; if (!players[side].hasMatchingPlayer(2, 0)) score -= 3; if (!players[side].hasMatchingPlayer(4, 2)) score -= 3; }
		if (tactic == 7) { if (!players[side].hasMatchingPlayer(0, 3)) score -= 3; if (!players[side].hasMatchingPlayer(2, 2)) score -= 3; if (!players[side].hasMatchingPlayer(5, 2)) score -= 3; if (!players[side].hasMatchingPlayer(4, 0)) score -= 3; if (!players[side].hasMatchingPlayer(7, 5)) score -= 3; }
		if (tactic == 8) { if (!players[side].hasMatchingPlayer(0, 1)) score -= 3; if (!players[side].hasMatchingPlayer(7, 4)) score -= 3; if (!players[side].hasMatchingPlayer(2, 2)) score -= 3; if (!players[side].hasMatchingPlayer(2, 0)) score -= 3; if (!players[side].hasMatchingPlayer(1, 2)) score -= 3; }
		if (tactic == 2) { if (!players[side].hasMatchingPlayer(0, 0)) score -= 3; if (!players[side].hasMatchingPlayer(1, 1)) score -= 3; if (!players[side].hasMatchingPlayer(2, 1)) score -= 3; if (!players[side].hasMatchingPlayer(5, 1)) score -= 3; if (!players[side].hasMatchingPlayer(5, 4)) score -= 3; if (defenceLevels[side] < 1) score++; else score -= 3; }
		if (tactic == 3) { if (!players[side].hasMatchingPlayer(0, 2)) score -= 3; if (!players[side].hasMatchingPlayer(5, 0)) score -= 3; }
		if (tactic == 0) { if (!players[side].hasMatchingPlayer(2, 4)) score -= 3; if (!players[side].hasMatchingPlayer(1, 1)) score -= 3; if (!players[side].hasMatchingPlayer(5, 1)) score -= 3; if (!players[side].hasMatchingPlayer(7, 0)) score -= 15; }
		if (tactic == 9) { if (!players[side].hasMatchingPlayer(0, 3)) score -= 3; if (!players[side].hasMatchingPlayer(7, 3)) score -= 3; if (!players[side].hasMatchingPlayer(2, 1)) score -= 3; }
		// The same total goes to slots 0..3. Slot 4 is never touched.
		for (int slot = 0; slot < 4; slot++) tacticLineModifiers[side][slot] += score;
	}

	// Cache the defence level.
	public final void saveDefenceLevel(int side) { defenceLevels[side] = players[side].defenceLevel; }

	// Adjust the contribution factors by attack level.
	public final void loadAttackLevel(int side) {
		attackLevels[side] = players[side].attackLevel;
		// Attack level 2 sets nothing, leaving attackLevelModifiers as it was. Slot 1 always moves by twice slot
		// 2.
		if (attackLevels[side] == 0) { attackLevelModifiers[side][1] = -20; attackLevelModifiers[side][2] = -10; }
		else if (attackLevels[side] == 1) { attackLevelModifiers[side][1] = -10; attackLevelModifiers[side][2] = -5; }
		else if (attackLevels[side] == 3) { attackLevelModifiers[side][1] = 10; attackLevelModifiers[side][2] = 5; }
		else if (attackLevels[side] == 4) { attackLevelModifiers[side][1] = 20; attackLevelModifiers[side][2] = 10; }
	}

	// Keeper line modifier for a formation.
	public final int keeperLineModifier(int formation) {
		if (formation == 0) return -20;
		else if (formation == 1) return -15;
		else if (formation == 2) return -10;
		else if (formation == 3) return -10;
		else if (formation == 6) return 0;
		else if (formation == 5) return 0;
		else if (formation == 4) return 0;
		else if (formation == 7) return 5;
		else if (formation == 8) return 10;
		else if (formation == 9) return 20;
		else return -999;
	}

	// Defence line modifier for a formation and count.
	public final int defenceLineModifier(int formation, int value) {
		if (formation == 0) { if (value > 2) return -25; if (value <= 2) return -5; }
		else if (formation == 1) { if (value > 2) return -25; if (value <= 2) return -10; }
		else if (formation == 2) { if (value > 3) return -8; if (value == 3) return -3; if (value <= 2) return 5; }
		else if (formation == 3) { if (value > 3) return -15; if (value == 3) return -5; if (value <= 2) return 8; }
		else if (formation == 6 || formation == 5 || formation == 4) return 0;
		else if (formation == 7) { if (value == 6) return -5; else if (value == 4 || value == 5) return -3; else if (value < 4) return 10; }
		else if (formation == 8) { if (value == 6) return 8; else if (value == 5) return 15; else if (value < 5) return 20; }
		else if (formation == 9) { if (value == 6) return 15; if (value <= 5) return 25; }
		// -999 is also returned when no branch matches, such as formation 7, 8 or 9 with a count
		// above 6.
		return -999;
	}

	// Midfield line modifier for a formation and count.
	public final int midfieldLineModifier(int formation, int value) {
		if (formation == 0) { if (value == 3) return -5; if (value > 3) return -15; }
		else if (formation == 1) { if (value == 4) return 0; else if (value < 4) return 5; if (value > 4) return -5; }
		else if (formation == 2) { if (value < 5) return 15; }
		else if (formation == 3) { if (value == 4) return 0; else if (value < 4) return 5; if (value > 4) return -5; }
		else if (formation == 6) { if (value == 4) return 0; else if (value < 4) return 5; if (value > 4) return -5; }
		else if (formation == 5) { if (value >= 4) return -15; else if (value == 2) return 8; else if (value == 3) return -3; }
		else if (formation == 4) { if (value == 3) return -5; else if (value > 3) return -8; }
		else if (formation == 7) { if (value == 3) return -8; else if (value < 3) return 8; if (value >= 4) return -15; }
		else if (formation == 8) { if (value == 2) return -5; if (value >= 3) return -15; }
		else if (formation == 9) { if (value == 2) return -8; if (value >= 3) return -20; }
		return 0;
	}

	// Attack line modifier for a formation and count.
	public final int attackLineModifier(int formation, int value) {
		if (formation == 0) { if (value == 5) return 15; if (value < 5) return 25; }
		else if (formation == 1) { if (value < 3) return 15; if (value <= 4) return 8; }
		else if (formation == 2 || formation == 7 || formation == 6) return 0;
		else if (formation == 3) { if (value == 3) return 10; else if (value < 3) return 15; else return 3; }
		else if (formation == 4) { if (value == 3) return 8; else if (value < 3) return 15; else return 3; }
		else if (formation == 5) { if (value <= 3) return 20; if (value >= 4) return 8; }
		else if (formation == 8) { if (value > 2) return -10; else return 0; }
		else if (formation == 9) { return -25; }
		return 0;
	}

	// Compute the final score for each player.
	public final void computeScores() {
		// Each side's range, spacing and position modifiers come from counts taken on the opposing
		// side's line-up.
		formationLineModifiers[0][0] = keeperLineModifier(formationIndexes[0]); formationLineModifiers[0][1] = defenceLineModifier(formationIndexes[0], countMatches(1, 3, 11)); formationLineModifiers[0][2] = midfieldLineModifier(formationIndexes[0], countMatches(1, 2, 11)); formationLineModifiers[0][3] = attackLineModifier(formationIndexes[0], countMatches(1, 1, 11));
		formationLineModifiers[1][0] = keeperLineModifier(formationIndexes[1]); formationLineModifiers[1][1] = defenceLineModifier(formationIndexes[1], countMatches(0, 3, 11)); formationLineModifiers[1][2] = midfieldLineModifier(formationIndexes[1], countMatches(0, 2, 11)); formationLineModifiers[1][3] = attackLineModifier(formationIndexes[1], countMatches(0, 1, 11));
		// Defence and attack level are cached before loadTacticBonus because addTacticFitBonus reads
		// both.
		for (int side = 0; side < 2; side++) { saveDefenceLevel(side); loadAttackLevel(side); loadTacticBonus(side); for (int slot = 0; slot < 4; slot++) { lineModifiers[side][slot] = formationLineModifiers[side][slot] + tacticLineModifiers[side][slot] + attackLevelModifiers[side][slot]; } }
		int captainBonus = 0;
		for (int side = 0; side < 2; side++) {
			applyWeatherModifier(side);
			captainBonus = 0;
			if (players[side].managerProfile.hasTrait(9)) { for (int slot = 0; slot < 4; slot++) lineModifiers[side][slot] += 5; }
			int opponent = opponentOf(side);
			// The flag on one side lowers the opponent's four slots by 10, but only when the
			// opponent's division is 0 or 1.
			if (players[opponent].division < 2 && players[side].managerProfile.hasTrait(6)) { for (int slot = 0; slot < 4; slot++) lineModifiers[opponent][slot] -= 10; }
			int captainIdx = players[side].indexOfPlayer(players[side].captainId);
			if (players[side].captainId != -1) {
				if (players[side].players[captainIdx].age > 29) captainBonus += 2;
				if (players[side].players[captainIdx].getType() == 2 || players[side].players[captainIdx].getType() == 5) captainBonus += 2;
				if (players[side].players[captainIdx].threshold > 60 && players[side].players[captainIdx].threshold < 80) captainBonus += 2;
				// A threshold of 61..79 adds 2 and 80 or more adds 5. Exactly 60 adds nothing.
				if (players[side].players[captainIdx].threshold >= 80) captainBonus += 5;
				if (players[side].players[captainIdx].strength >= 70) captainBonus++;
				if (players[side].findBestPlayer() == captainIdx) captainBonus += 5;
				for (int slot = 0; slot < 4; slot++) lineModifiers[side][slot] += captainBonus;
			}
		}
		// Side 0 always gets +10 on all four slots.
		for (int slot = 0; slot < 4; slot++) lineModifiers[0][slot] += 10;
		for (int side = 0; side < 2; side++) {
			for (int idx = 0; idx < slotCount; idx++) {
				// Column 0 indexes the club's players and column 10 holds the rating being built.
				// Column 9 selects the slot: 0 uses slot 0, 1..3 use slot 1, 4..6 use slot 2, and
				// 7 uses slot 3. Any other code adds nothing.
				this.stats[side][idx][10] = players[side].players[this.stats[side][idx][0]].rating;
				if (this.stats[side][idx][9] == 0) this.stats[side][idx][10] += lineModifiers[side][0];
				else if (this.stats[side][idx][9] == 1 || this.stats[side][idx][9] == 2 || this.stats[side][idx][9] == 3) this.stats[side][idx][10] += lineModifiers[side][1];
				else if (this.stats[side][idx][9] == 4 || this.stats[side][idx][9] == 5 || this.stats[side][idx][9] == 6) this.stats[side][idx][10] += lineModifiers[side][2];
				else if (this.stats[side][idx][9] == 7) this.stats[side][idx][10] += lineModifiers[side][3];
			}
		}
		applyPositionPenalty(0); applyPositionPenalty(1);
		applyBonusTotals();
		if (userSide != -1) {
			// Multiplying first keeps precision. 31/40 is 77.5%, so 80 becomes 62. The 4/5 branch
			// turns 80 into 64.
			if (players[userSide].division == 0) { for (int idx = 0; idx < slotCount; idx++) this.stats[userSide][idx][10] = this.stats[userSide][idx][10] * 31 / 40; }
			else if (players[userSide].division == 1) { for (int idx = 0; idx < slotCount; idx++) this.stats[userSide][idx][10] = this.stats[userSide][idx][10] * 4 / 5; }
		}
		// formationLineSizes holds 3 entries per tactic index (0..9). For example, index 2 reads
		// entries 6..8, giving 3, 5, 2. A tier is flagged when too few players qualify for it.
		for (int side = 0; side < 2; side++) { for (int tier = 0; tier < 3; tier++) { if (countMatches(side, tier + 1, 11) < formationLineSizes[players[side].formationIndex * 3 + tier]) lineUnderfilled[side][tier] = true; else lineUnderfilled[side][tier] = false; } }
		// Column 11 names a tier from 1 to 3, and 0 means none. A player in a flagged tier has
		// their rating halved, so 63 becomes 31.
		for (int side = 0; side < 2; side++) { for (int idx = 0; idx < slotCount; idx++) { if (this.stats[side][idx][11] > 0 && lineUnderfilled[side][this.stats[side][idx][11] - 1]) this.stats[side][idx][10] = this.stats[side][idx][10] / 2; } }
	}

	// Add the bonus of players with specials to their ratings.
	public final void applyBonusTotals() {
		int specialBonus = 0;
		for (int side = 0; side < 2; side++) { for (int idx = 0; idx < slotCount; idx++) { if (players[side].players[this.stats[side][idx][0]].countBiddingTeams() > 0) { specialBonus = specialSkillBonus(players[side].players[this.stats[side][idx][0]].biddingTeams[0], this.stats[side][idx][10]); this.stats[side][idx][10] += specialBonus; } } }
		for (int side = 0; side < 2; side++) { for (int idx = 0; idx < slotCount; idx++) { if (players[side].players[this.stats[side][idx][0]].countBiddingTeams() > 0) this.stats[side][idx][10] += specialSkillBonus(players[side].players[this.stats[side][idx][0]].biddingTeams[0], this.stats[side][idx][10]); } }
	}

    /**
     * Returns slot if it is not yet taken, otherwise the highest free slot from 7 down to 0. When
     * all eight are taken, the result of randomBelow(7) + 1 is returned without checking
     * usedStandIns, so a taken slot can be handed out again.
     */
    public final int findFreeSlot(int slot) {
        if (!this.usedStandIns[slot]) {
            return slot;
        }
        for (int i = 7; i >= 0; i--) {
            if (!this.usedStandIns[i]) {
                return i;
            }
        }
        return randomBelow(7) + 1;
    }


    /**
     * Entries 0 to 10 are the starting eleven and 11 to 15 the bench. An entry whose own slot is
     * -1 borrows a stand-in from state.standIns at a free slot and marks that slot taken in usedStandIns.
     */
    public final void loadLineup(int side) {
        this.players[side].updateLineup();
        for (int row = 0; row < 11; row++) {
            if (this.players[side].startingSlots[row] != -1) {
                this.stats[side][row][0] = this.players[side].startingSlots[row];
            } else {
                int freeSlot = findFreeSlot(this.players[side].formationSlot(row));
                this.usedStandIns[freeSlot] = true;
                // Borrowed stand-ins fill players[29], [28] and so on down to [24] for the first six.
                // From the seventh on, every one overwrites players[29], so earlier entries that
                // point at 29 then refer to the newest stand-in.
                if (standInCount[side] < 6) {
                    this.players[side].players[29 - standInCount[side]] = this.game.midlet.gameState.standIns[freeSlot];
                    this.stats[side][row][0] = 29 - standInCount[side];
                } else {
                    this.players[side].players[29] = this.game.midlet.gameState.standIns[freeSlot];
                    this.stats[side][row][0] = 29;
                }
                standInCount[side]++;
            }
            this.stats[side][row][1] = this.players[side].shirtNumbers[row];
            this.stats[side][row][2] = 600;
            this.stats[side][row][9] = this.players[side].formationSlot(row);
            // With userSide -1 the names stay empty and no position text is looked up.
            if (this.userSide != -1) {
                this.playerNames[side][row] = this.game.lookupText(this.players[side].players[this.stats[side][row][0]].getNameKey());
            } else {
                this.playerNames[side][row] = "";
            }
        }
        for (int benchRow = 0; benchRow < 5; benchRow++) {
            if (this.players[side].benchSlots[benchRow] != -1) {
                this.stats[side][benchRow + 11][0] = this.players[side].benchSlots[benchRow];
            } else {
                int freeSlot2 = findFreeSlot(randomBelow(8));
                this.usedStandIns[freeSlot2] = true;
                if (standInCount[side] < 6) {
                    this.players[side].players[29 - standInCount[side]] = this.game.midlet.gameState.standIns[freeSlot2];
                    this.stats[side][benchRow + 11][0] = 29 - standInCount[side];
                } else {
                    this.players[side].players[29] = this.game.midlet.gameState.standIns[freeSlot2];
                    this.stats[side][benchRow + 11][0] = 29;
                }
                standInCount[side]++;
            }
            // Bench shirt numbers run 12 to 16. Setting [9], [11] and [3] to -1 keeps bench
            // entries out of the formation numbering and out of group picks. It also keeps them
            // out of pickPlayer, which needs [3] == 0, while findBenchPlayer looks for exactly
            // -1.
            this.stats[side][benchRow + 11][1] = benchRow + 12;
            this.stats[side][benchRow + 11][2] = 600;
            this.stats[side][benchRow + 11][9] = -1;
            this.stats[side][benchRow + 11][11] = -1;
            this.stats[side][benchRow + 11][3] = -1;
            if (this.userSide != -1) {
                this.playerNames[side][benchRow + 11] = this.game.lookupText(this.players[side].players[this.stats[side][benchRow + 11][0]].getNameKey());
            } else {
                this.playerNames[side][benchRow + 11] = "";
            }
        }
        // The group in [11] follows the formation slot in [9]: slot 0 gives 0, 1 to 3 give 1, 4 to
        // 6 give 2, and 7 gives 3. Any other slot leaves [11] unchanged.
        for (int row = 0; row < 11; row++) {
            if (this.stats[side][row][9] == 0) {
                this.stats[side][row][11] = 0;
            } else if (this.stats[side][row][9] != 1
                    && this.stats[side][row][9] != 2
                    && this.stats[side][row][9] != 3) {
                if (this.stats[side][row][9] != 4
                        && this.stats[side][row][9] != 5
                        && this.stats[side][row][9] != 6) {
                    if (this.stats[side][row][9] == 7) {
                        this.stats[side][row][11] = 3;
                    }
                } else {
                    this.stats[side][row][11] = 2;
                }
            } else {
                this.stats[side][row][11] = 1;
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
        int nextInDefence = 1;
        int nextInMidfield = 1;
        int nextInAttack = 1;
        for (int row = 0; row < this.slotCount; row++) {
            this.stats[side][row][12] = 0;
        }
        for (int row = 0; row < this.slotCount; row++) {
            if (this.stats[side][row][9] == 2) {
                this.stats[side][row][12] = nextInDefence;
                nextInDefence++;
            } else if (this.stats[side][row][9] == 5) {
                this.stats[side][row][12] = nextInMidfield;
                nextInMidfield++;
            } else if (this.stats[side][row][9] == 7) {
                this.stats[side][row][12] = nextInAttack;
                nextInAttack++;
            }
        }
    }

    public final int findBenchPlayer(int leavingRow, int side, boolean anyLine) {
        int targetPosition = this.stats[side][leavingRow][9];
        int targetLine = 0;
        for (int row = 0; row < this.slotCount; row++) {
            if (this.stats[side][row][3] == -1
                    && this.players[side].players[this.stats[side][row][0]].getType() == targetPosition) {
                return row;
            }
        }
        targetLine = this.stats[side][leavingRow][11];
        for (int row = 0; row < this.slotCount; row++) {
            if (this.stats[side][row][3] == -1
                    && this.players[side].players[this.stats[side][row][0]].getGroup() == targetLine) {
                return row;
            }
        }
        for (int row = 0; row < this.slotCount; row++) {
            if (this.stats[side][row][3] == -1
                    && Math.abs(this.players[side].players[this.stats[side][row][0]].getGroup() - targetLine) <= 1
                    && this.players[side].players[this.stats[side][row][0]].getGroup() != 0) {
                return row;
            }
        }
        if (anyLine) {
            for (int row = 0; row < this.slotCount; row++) {
                if (this.stats[side][row][3] == -1
                        && this.players[side].players[this.stats[side][row][0]].getGroup() != 0) {
                    return row;
                }
            }
            return -1;
        }
        return -1;
    }



    public final int[] pickSubstitution(int side, int leavingRow) {
        int[] result = new int[2];
        if (leavingRow == -1) {
            int lowestRating = 999999;
            int weakestRow = 1;
            for (int row = 0; row < 11; row++) {
                if (this.stats[side][row][2] < lowestRating
                        && this.stats[side][row][9] != 0
                        && this.stats[side][row][3] == 0) {
                    lowestRating = this.stats[side][row][2];
                    weakestRow = row;
                }
            }
            result[1] = weakestRow;
            result[0] = findBenchPlayer(weakestRow, side, false);
        } else {
            result[0] = findBenchPlayer(leavingRow, side, true);
            result[1] = leavingRow;
        }
        return result;
    }

    /**
     * Setting matchPaused pauses the match thread at its next wait loop. It is skipped when the match
     * cannot resume, when autoPlay runs, and while squadScreenRequested has its own wait.
     */
    protected final void hideNotify() {
        if (!this.matchRunning || this.autoPlay || this.squadScreenRequested) {
            return;
        }
        this.matchPaused = true;
    }


    /**
     * Clearing matchPaused lets the match thread continue; serviceRepaints makes the redraw finish
     * before this returns.
     */
    protected final void showNotify() {
        if (!this.matchRunning || this.autoPlay) {
            return;
        }
        this.matchPaused = false;
        repaint();
        serviceRepaints();
    }


    public final void startMatch() {
        randomBelow(3);
        this.matchRunning = true;
        this.venueName = this.players[0].groundName;
        this.matchPaused = false;

        // Match runs on its own thread; it waits while the canvas is hidden
        this.game.taskThread = new Thread() {
            private final BattleCanvas battle;

            {
                this.battle = BattleCanvas.this;
            }

            public final void run() {
                this.battle.runMatch();
                // After runMatch returns, a hidden canvas still holds back endMatch until it is
                // shown again.
                while (this.battle.matchPaused) {
                    try {
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                    }
                }
                this.battle.endMatch();
                this.battle.matchPaused = false;
            }
        };
        // Priority 1 is Thread.MIN_PRIORITY.
        this.game.taskThread.setPriority(Thread.MIN_PRIORITY);
        this.game.taskThread.start();
        // Only the field is cleared; the started thread keeps running.
        this.game.taskThread = null;
    }

    public final void runMatch() {
        announceLineup();
        this.currentMessage = lookupText(1);
        refreshScreen(this.messageDelay);
        int matchDuration = 45;
        int firstHalfStoppage = randomBelow(5) + 1;
        int secondHalfStoppage = randomBelow(5) + 1;
        this.messageColour = 0;
        // matchMinute is not reset here, so the loop starts from whatever minute it already holds.
        // Each pass is one match minute.
        while (this.matchMinute < matchDuration + firstHalfStoppage) {
            while (this.matchPaused) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception ignored) {
                }
            }
            // Simulates the rest from the current minute and returns with matchMinute at 90. The
            // worker thread then goes on to endMatch.
            if (this.autoPlay) {
                simulateMatch(this.matchMinute, true);
                this.matchMinute = 90;
                return;
            }
            if (this.squadScreenRequested) {
                this.game.gameScreen.mode = 3;
                this.game.gameScreen.viewedTeam = this.game.midlet.gameState.humanClub;
                this.game.gameScreen.teamSheetOpen = true;
                repaint();
                this.game.midlet.display.setCurrent(this.game.gameScreen);
                // Blocks the match thread until the canvas is current again. hideNotify does not
                // set matchPaused while squadScreenRequested is true, so during the half-time screen
                // this loop is the only wait.
                while (this.squadScreenRequested) {
                    try {
                        Thread.sleep(1000L);
                        if (this.game.midlet.display.getCurrent() == this) {
                            this.squadScreenRequested = false;
                        }
                    } catch (Exception e2) {
                    }
                }
                if (this.queuedCommentary.compareTo("") != 0) {
                    printQueuedLines();
                } else if (this.matchMinute == 45) {
                    this.currentMessage = lookupText(2);
                    refreshScreen(this.messageDelay);
                }
                if (this.matchMinute > 50 && this.matchMinute % 5 == 0) {
                    if (this.userSide == 0) {
                        reactToScore(1);
                    } else {
                        reactToScore(0);
                    }
                }
                computeScores();
                updateLineStrengths(this.userSide);
                this.squadScreenRequested = false;
            }
            this.skipPauses = false;
            // Minutes 44 and 89 announce the stoppage through messageLines[7] before it is played.
            if (this.matchMinute == 44) {
                this.messageLines[7] = "" + firstHalfStoppage;
                this.messageColour = 0;
                this.currentMessage = lookupText(3 + Math.abs(this.game.random.nextInt() % 3));
                refreshScreen(this.messageDelay);
            } else if (this.matchMinute == 89) {
                this.messageLines[7] = "" + secondHalfStoppage;
                this.messageColour = 0;
                this.currentMessage = lookupText(3 + Math.abs(this.game.random.nextInt() % 3));
                refreshScreen(this.messageDelay);
            }
            // From minute 20 on, every fifth minute changes momentum. Every tenth minute also weighs
            // homeIdleMinutes and minutesSinceHomeShot, which grow by one per minute.
            if (this.matchMinute % 5 == 0 && this.matchMinute > 15) {
                if (this.matchMinute % 10 == 0) {
                    // homeIdleMinutes counts minutes since its last reset: to -1 by playPossession, to 0
                    // at half time. Past 30, side 1's pickable entries gain 10 in [2] when side 0
                    // is level or ahead. At 10 or less, side 0's entries gain instead when side 1
                    // is level or ahead.
                    if (this.homeIdleMinutes > 30) {
                        if (this.matchGoals[0] >= this.matchGoals[1]) {
                            for (int row = 0; row < this.slotCount; row++) {
                                if (this.stats[1][row][3] == 0) {
                                    this.stats[1][row][2] += 10;
                                }
                            }
                        }
                        adjustMomentum(-3);
                    } else if (this.homeIdleMinutes <= 30 && this.homeIdleMinutes > 20) {
                        adjustMomentum(-2);
                    } else if (this.homeIdleMinutes <= 20 && this.homeIdleMinutes > 10) {
                        adjustMomentum(-1);
                    } else if (this.matchGoals[1] >= this.matchGoals[0]) {
                        for (int row = 0; row < this.slotCount; row++) {
                            if (this.stats[0][row][3] == 0) {
                                this.stats[0][row][2] += 10;
                            }
                        }
                    }
                    // This class never resets minutesSinceHomeShot, so once it passes 35 this branch is
                    // taken at every tenth minute.
                    if (this.minutesSinceHomeShot > 35) {
                        adjustMomentum(-3);
                        if (this.matchGoals[0] > this.matchGoals[1]) {
                            for (int row = 0; row < this.slotCount; row++) {
                                if (this.stats[0][row][3] == 0) {
                                    this.stats[0][row][2] -= 5;
                                }
                                if (this.stats[1][row][3] == 0) {
                                    this.stats[1][row][2] += 10;
                                }
                            }
                        }
                    } else if (this.minutesSinceHomeShot <= 35 && this.minutesSinceHomeShot > 25) {
                        adjustMomentum(-2);
                    } else if (this.minutesSinceHomeShot <= 25 && this.minutesSinceHomeShot > 10) {
                        adjustMomentum(-1);
                    } else if (this.matchGoals[1] > this.matchGoals[0]) {
                        for (int row = 0; row < this.slotCount; row++) {
                            if (this.stats[0][row][3] == 0) {
                                this.stats[0][row][2] += 10;
                            }
                            if (this.stats[1][row][3] == 0) {
                                this.stats[1][row][2] -= 5;
                            }
                        }
                    }
                }
                // Integer division truncates toward zero: an evaluation of 3 gives 1, -3 gives -1,
                // and 1 or -1 gives 0.
                adjustMomentum(situationScore(0) / 2);
            }
            // Each minute shows venueName with skipPauses set, then runs playIncident,
            // playPossession and a final refresh. After each step the thread sleeps in one-second
            // steps while matchPaused is set, so a hidden canvas halts play between steps.
            this.currentMessage = this.venueName;
            this.skipPauses = true;
            refreshScreen(this.messageDelay);
            this.skipPauses = false;
            playIncident();
            while (this.matchPaused) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception e8) {
                }
            }
            this.currentMessage = this.venueName;
            this.skipPauses = true;
            refreshScreen(this.messageDelay);
            this.skipPauses = false;
            playPossession();
            while (this.matchPaused) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception e9) {
                }
            }
            this.currentMessage = this.venueName;
            this.skipPauses = true;
            refreshScreen(this.messageDelay);
            while (this.matchPaused) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception e10) {
                }
            }
            this.skipPauses = false;
            // Commentary runs on minutes ending in 3 or 8.
            if (this.matchMinute % 5 == 3) {
                commentOnEvent();
            }
            this.skipPauses = true;
            this.minutesSinceHomeShot++;
            this.homeIdleMinutes++;
            // End of the first half: extend to the second half and pause for half time
            if (this.inFirstHalf && this.matchMinute == (matchDuration + firstHalfStoppage) - 1) {
                matchDuration = 90;
                firstHalfStoppage = secondHalfStoppage;
                this.skipPauses = false;
                this.messageColour = 0;
                this.currentMessage = lookupText(6);
                this.inFirstHalf = false;
                if (this.matchMonth == 11 || this.matchMonth == 12 || this.matchMonth == 1) {
                    this.messageColour = 0;
                    this.currentMessage = lookupText(7);
                    this.daylight = false;
                    this.redrawScene = true;
                    this.showHints = true;
                    this.floodlightsOn = true;
                }
                this.halfTimeScore = "" + this.matchGoals[0] + "-" + this.matchGoals[1];
                this.homeIdleMinutes = 0;
                refreshScreen(this.messageDelay);
                this.matchMinute = 44;
                this.squadScreenRequested = true;
            }
            this.matchMinute++;
        }
    }

    /**
     * homeClubIndex takes side 0's score and awayClubIndex side 1's. Each side's result is recorded
     * from its own view, with its own score first.
     */
    public final void endMatch() {
        this.messageColour = 0;
        this.currentMessage = lookupText(8);
        refreshScreen(this.messageDelay);
        this.game.midlet.gameState.recordScore(this.game.midlet.gameState.currentWeek - 1, this.homeClubIndex, (byte) this.matchGoals[0], (byte) this.matchGoals[1]);
        this.game.midlet.gameState.players[this.homeClubIndex].recordResult(this.matchGoals[0], this.matchGoals[1]);
        this.game.midlet.gameState.players[this.awayClubIndex].recordResult(this.matchGoals[1], this.matchGoals[0]);
        this.game.midlet.gameState.players[this.homeClubIndex].managerProfile.recordResult(this.matchGoals[0], this.matchGoals[1]);
        this.game.midlet.gameState.players[this.awayClubIndex].managerProfile.recordResult(this.matchGoals[1], this.matchGoals[0]);
        applyMatchResults(0);
        applyMatchResults(1);
        this.matchRunning = false;
        this.squadScreenRequested = false;
        this.matchOver = true;
        showResult(0);
        showResult(1);
        // A win adds 3 to leaguePoints; a draw adds 1 to each side.
        if (this.matchGoals[0] > this.matchGoals[1]) {
            this.game.midlet.gameState.players[this.homeClubIndex].leaguePoints += 3;
        } else if (this.matchGoals[1] > this.matchGoals[0]) {
            this.game.midlet.gameState.players[this.awayClubIndex].leaguePoints += 3;
        } else {
            this.game.midlet.gameState.players[this.homeClubIndex].leaguePoints++;
            this.game.midlet.gameState.players[this.awayClubIndex].leaguePoints++;
        }
        this.game.matchPlayed = true;
        // matchView 3, showingRatings and firstColumns are set only after an autoPlay match.
        if (this.autoPlay) {
            this.autoPlay = false;
            this.showingRatings = true;
            this.game.gameScreen.firstColumns = true;
            this.matchView = 3;
        } else {
            this.autoPlay = false;
        }
        repaint();
        this.game.taskThread = null;
    }

    /**
     * score + 5 offsets the evaluation into nameList, so a score of -5 reads the entry at
     * summaryIndex. squadConfidence, boardConfidence and fanConfidence all change by the same
     * delta: +1 at 5, -1 at -4, -3 at -5, otherwise 0. The summary is added to inbox only when randomBelow(2)
     * returns 0.
     */
    public final void showResult(int side) {
        int score = situationScore(side);
        int suffixRoll = randomBelow(2);
        String summary = null;
        String ownLabel;
        // ownLabel holds this side's own name joined with text 188 or 189; the other side's name
        // goes into messageArgs[0].
        if (suffixRoll == 0) {
            ownLabel = this.players[side].clubName + this.game.midlet.gameState.getTextById(188);
        } else {
            ownLabel = this.players[side].clubName + this.game.midlet.gameState.getTextById(189);
        }
        int opponentSide = 0;
        if (side == 0) {
            opponentSide = 1;
        }
        int summaryIndex = this.game.midlet.gameState.sectionStart(19);
        this.game.midlet.gameState.messageArgs[7] = this.game.midlet.gameState.nameList[summaryIndex + score + 5];
        this.game.midlet.gameState.messageArgs[1] = ownLabel;
        this.game.midlet.gameState.messageArgs[0] = this.clubNames[opponentSide];
        summary = this.game.midlet.gameState.buildText(215);
        int confidenceDelta = 0;
        if (score == 5) {
            confidenceDelta = 1;
        } else if (score == -4) {
            confidenceDelta = -1;
        } else if (score == -5) {
            confidenceDelta = -3;
        }
        this.players[side].managerProfile.squadConfidence += confidenceDelta;
        this.players[side].managerProfile.boardConfidence += confidenceDelta;
        this.players[side].managerProfile.fanConfidence += confidenceDelta;
        if (randomBelow(2) == 0) {
            this.players[side].inbox.add(0, summary, "", 0, 0, -1);
        }
    }

    /**
     * One side is drawn each minute. Action types 1 to 7 draw a player from the opposing side, all
     * others from the drawing side. When no player is pickable, or a type's conditions fail, the
     * minute passes without an action.
     */
    public final void playIncident() {


        int row = 0;

        int side = randomBelow(2);
        int eventType = rollEvent(this.players[side].attackLevel, this.players[side].defenceLevel);
        int otherSide = opponentOf(side);
        if (eventType >= 1 && eventType <= 7) {
            row = pickPlayer(otherSide, -1, -1);
        } else {
            row = pickPlayer(side, -1, -1);
        }
        if (row >= 0) {
            if (eventType >= 1 && eventType <= 4 && this.stats[otherSide][row][11] != 0) {
                runFoul(otherSide, eventType, row);
                return;
            } else if (eventType >= 5 && eventType <= 7 && this.stats[otherSide][row][11] != 0
                    && this.stats[otherSide][row][11] != 1) {
                runPenalty(otherSide, eventType, row);
                return;
            } else if (eventType == 8 || eventType == 9) {
                reportInjury(side, row, eventType);
                return;
            } else if (eventType == 10 && this.stats[side][row][11] != 0) {
                runLateTackle(side, eventType, row);
                return;
            } else if (eventType == 11 && this.stats[side][row][11] != 0) {
                runTakeOn(side, eventType, row);
                return;
            }
        }
    }

    /**
     * targetLine maps the attacker's formation slot to the group it faces: 1 to 3 face group 3, 4
     * to 6 face group 2, and 7 faces group 1. Any other slot gives 32, which matches no group, so
     * no opponent is found. An opposing player in group 1 is refused.
     */
    public final void runTakeOn(int side, int eventType, int row) {
        int otherSide = opponentOf(side);
        int otherRow = 0;
        int targetLine = 32;
        if (this.stats[side][row][9] >= 1 && this.stats[side][row][9] < 4) {
            targetLine = 3;
        } else if (this.stats[side][row][9] >= 4 && this.stats[side][row][9] < 7) {
            targetLine = 2;
        } else if (this.stats[side][row][9] == 7) {
            targetLine = 1;
        }
        int variant = randomBelow(3);
        otherRow = pickPlayer(otherSide, targetLine, -1);
        if (otherRow != -1) {
            if (this.stats[otherSide][otherRow][11] == 1) {
                otherRow = -1;
            }
        }
        if (otherRow >= 0) {
            this.messageLines[1] = this.playerNames[side][row];
            this.messageLines[2] = this.playerNames[otherSide][otherRow];
            this.messageColour = side;
            if (variant == 0) {
                this.currentMessage = lookupText(9);
                refreshScreen(this.messageDelay);
                this.currentMessage = lookupText(10);
                refreshScreen(this.messageDelay);
                int outcome = randomBelow(3);
                int roll;
                if (outcome == 0) {
                    this.currentMessage = lookupText(11);
                    refreshScreen(this.messageDelay);
                } else if (outcome == 1) {
                    this.currentMessage = lookupText(12);
                    refreshScreen(this.messageDelay);
                    // A roll of 0 gives textOffset 0, 1 to 2 give 1, 3 to 5 give 2, and 6 to 9 give 3,
                    // choosing messages 13 to 16.
                    roll = randomBelow(10);
                    int textOffset = 0;
                    if (roll == 0) {
                        textOffset = 0;
                    } else if (roll == 1 || roll == 2) {
                        textOffset = 1;
                    } else if (roll == 3 || roll == 4 || roll == 5) {
                        textOffset = 2;
                    } else if (roll >= 6 && roll <= 9) {
                        textOffset = 3;
                    }
                    this.currentMessage = lookupText(13 + textOffset);
                    refreshScreen(this.messageDelay + 1);
                    takeShot(side, row, 1);
                } else if (outcome == 2) {
                    // [7] counts this event for the player and [2] drops by 30; checkSecondYellow acts
                    // when the count reaches 2.
                    this.messageColour = 2;
                    this.currentMessage = lookupText(17);
                    this.stats[side][row][7]++;
                    this.stats[side][row][2] -= 30;
                    refreshScreen(this.messageDelay + 1);
                    checkSecondYellow(side, row);
                }
            } else if (variant == 1) {
                this.currentMessage = lookupText(18);
                refreshScreen(this.messageDelay);
                this.currentMessage = lookupText(19);
                refreshScreen(this.messageDelay);
                // Here a draw of 0 to 5 only reports, 6 leads to takeShot with shot kind 2, and 7 to 9 lead
                // to the [7] and [2] penalty.
                int outcome = randomBelow(10);
                int roll;
                if (outcome >= 0 && outcome < 6) {
                    this.currentMessage = lookupText(11);
                    refreshScreen(this.messageDelay);
                } else if (outcome == 6) {
                    this.currentMessage = lookupText(20);
                    refreshScreen(this.messageDelay);
                    roll = randomBelow(10);
                    int textOffset = 0;
                    if (roll == 0) {
                        textOffset = 0;
                    } else if (roll == 1 || roll == 2) {
                        textOffset = 1;
                    } else if (roll == 3 || roll == 4 || roll == 5) {
                        textOffset = 2;
                    } else if (roll >= 6 && roll <= 9) {
                        textOffset = 3;
                    }
                    this.currentMessage = lookupText(21 + textOffset);
                    refreshScreen(this.messageDelay + 1);
                    takeShot(side, row, 2);
                } else {
                    this.messageColour = 2;
                    this.currentMessage = lookupText(17);
                    this.stats[side][row][7]++;
                    this.stats[side][row][2] -= 30;
                    refreshScreen(this.messageDelay + 1);
                    checkSecondYellow(side, row);
                }
            } else if (variant == 2) {
                this.currentMessage = lookupText(25);
                refreshScreen(this.messageDelay);
                // Only a draw of 0 from randomBelow(10) applies the penalty.
                if (randomBelow(10) == 0) {
                    this.messageColour = 2;
                    this.currentMessage = lookupText(26);
                    this.stats[side][row][7]++;
                    this.stats[side][row][2] -= 30;
                    refreshScreen(this.messageDelay + 1);
                    checkSecondYellow(side, row);
                }
            }
        }
    }

    /**
     * Acts only on the event that brings [7] to exactly 2, then calls sendOff; a later
     * increment past 2 is not acted on here.
     */
    public final void checkSecondYellow(int side, int row) {
        if (this.stats[side][row][7] == 2) {
            this.messageColour = 3;
            this.messageLines[1] = this.playerNames[side][row];
            this.currentMessage = lookupText(27);
            refreshScreen(this.messageDelay + 1);
            this.currentMessage = lookupText(28);
            refreshScreen(this.messageDelay + 1);
            sendOff(side, row, 1);
        }
    }

    /**
     * A roll of 0 or 1 acts with a player of that side. 2 or 4 updates side 0's counters, 3
     * or 5 side 1's, and 6 to 9 do nothing. possession rises by 2 for side 0 and falls by 2 for
     * side 1.
     */
    public final void playPossession() {
        int side = 0;
        int phraseRoll = randomBelow(3);
        int roll = randomBelow(10);
        if (roll == 0 || roll == 1) {
            if (roll == 0) {
                side = 0;
                this.possession += 2;
            } else {
                side = 1;
                this.possession -= 2;
            }
            int row = pickPlayer(roll, -1, -1);
            if (row != -1) {
                String name = this.playerNames[roll][row];
                if (roll == 0) {
                    // Set to -1 so the end-of-minute increment brings homeIdleMinutes to 0.
                    this.homeIdleMinutes = -1;
                }
                int line = this.stats[roll][row][11];
                // Group 0 entries get no message here because keeperMove shows its own.
                if (line != 0) {
                    this.messageLines[1] = name;
                    this.messageColour = roll;
                    this.currentMessage = lookupText(29 + phraseRoll);
                    refreshScreen(this.messageDelay);
                }
                if (line == 0) {
                    keeperMove(roll, row);
                } else if (line == 1) {
                    defenderMove(roll, row);
                } else if (line == 2) {
                    midfielderMove(roll, row);
                } else if (line == 3) {
                    forwardMove(roll, row);
                }
            }
        } else if (roll == 2 || roll == 4) {
            side = 0;
            updateCounters(side);
            this.possession += 2;
        } else if (roll == 3 || roll == 5) {
            side = 1;
            updateCounters(side);
            this.possession -= 2;
        }
    }

    /**
     * Compares lineStrengths[side][3] with the opponent's lineStrengths[1]. A hit counts in homeAttacks or awayAttacks
     * on a 0 from randomBelow(10), else in homeSaves or awaySaves on a 0 from
     * randomBelow(2). A miss, or a hit that loses both draws, falls through to the last check.
     * That check needs attackLevel non-zero and below 6 so that 6 - attackLevel stays positive;
     * attackLevel 4 draws from randomBelow(2).
     */
    public final void updateCounters(int side) {
        int defenceColumn = 1;
        int otherSide = opponentOf(side);
        int weight = 1;
        int attackColumn = 3;
        boolean hit = resolveContest(this.lineStrengths[side][attackColumn], this.lineStrengths[otherSide][defenceColumn], weight, 5, 5);
        if (hit && randomBelow(10) == 0) {
            if (side == 0) {
                this.homeAttacks++;
            } else {
                this.awayAttacks++;
            }
        } else if (hit && randomBelow(2) == 0) {
            if (side == 0) {
                this.homeSaves++;
            } else {
                this.awaySaves++;
            }
        } else if (this.players[side].attackLevel != 0 && randomBelow(6 - this.players[side].attackLevel) == 0) {
            if (side == 0) {
                this.homeFouls++;
            } else {
                this.awayFouls++;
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
     * choice is drawn from 0 to 2. With choice 0 an opposing group-3 player is sought, and when none
     * is found choice becomes 3, though the outcome branches may set it to 1 or 2 again. Only choice
     * 1 with an own group-2 player raises [2] by 25 and calls midfielderMove; every other outcome
     * shows message 40.
     */
    public final void keeperMove(int side, int row) {
        int otherSide = opponentOf(side);
        int otherRow = 0;
        int choice = randomBelow(3);
        this.messageLines[1] = this.playerNames[side][row];
        if (choice == 0) {
            int outcome = randomBelow(4);
            otherRow = pickPlayer(otherSide, 3, -1);
            if (otherRow < 0) {
                choice = 3;
            } else {
                this.messageLines[2] = this.playerNames[otherSide][otherRow];
            }
            this.messageColour = side;
            this.currentMessage = lookupText(32);
            refreshScreen(this.messageDelay);
            if (outcome == 0) {
                this.messageColour = otherSide;
                this.currentMessage = lookupText(33);
                refreshScreen(this.messageDelay);
                this.stats[side][row][2] -= 25;
                forwardMove(otherSide, otherRow);
            } else if (outcome == 1) {
                choice = 1;
            } else if (outcome == 2) {
                choice = 2;
            } else if (outcome == 3) {
                this.messageColour = side;
                this.currentMessage = lookupText(34);
                refreshScreen(this.messageDelay);
                if (randomBelow(5) == 0) {
                    this.messageColour = otherSide;
                    this.currentMessage = lookupText(35);
                    refreshScreen(this.messageDelay);
                    this.stats[side][row][2] -= 25;
                    forwardMove(otherSide, otherRow);
                } else {
                    this.messageColour = side;
                    this.currentMessage = lookupText(36);
                    refreshScreen(this.messageDelay);
                    choice = 2;
                }
            }
        }
        this.messageColour = side;
        if (choice == 1) {
            otherRow = pickPlayer(side, 2, -1);
            if (otherRow >= 0) {
                this.messageLines[2] = this.playerNames[side][otherRow];
                this.stats[side][row][2] += 25;
                this.currentMessage = lookupText(37 + Math.abs(this.game.random.nextInt() % 3));
                refreshScreen(this.messageDelay);
                midfielderMove(side, otherRow);
            } else {
                this.currentMessage = lookupText(40);
                refreshScreen(this.messageDelay);
            }
        } else {
            this.currentMessage = lookupText(40);
            refreshScreen(this.messageDelay);
        }
    }

    /**
     * Only entries with [3] == 0 qualify, so bench entries never do. Line -1 accepts any group;
     * otherwise [11] must equal line. excludeRow drops one entry. Returns -1 when nothing
     * qualifies.
     */
    public final int pickPlayer(int side, int line, int excludeRow) {
        int[] candidates = new int[this.slotCount];
        int count = 0;
        for (int row = 0; row < this.slotCount; row++) {
            if (line == -1) {
                if (this.stats[side][row][3] == 0 && row != excludeRow) {
                    candidates[count] = row;
                    count++;
                }
            } else if (this.stats[side][row][11] == line && row != excludeRow && this.stats[side][row][3] == 0) {
                candidates[count] = row;
                count++;
            }
        }
        if (count == 0) {
            return -1;
        }
        return candidates[randomBelow(count)];
    }

    /**
     * Four outcomes. 0 costs the attacker 25 and moves play to an opposing player through
     * forwardMove. 1 passes to a same-side helper, who gains 25, through midfielderMove. 2
     * continues with the attacker through midfielderMove if pickPlayer finds an opposing player
     * for 3. 3 costs 25 and ends.
     */
    public final void defenderMove(int side, int row) {
        int otherSide = opponentOf(side);
        int roll = randomBelow(4);
        messageLines[1] = playerNames[side][row];

        if(roll == 0) {
            randomBelow(2);
            int targetRow;
            if((targetRow = pickPlayer(otherSide, 3, -1)) >= 0) {
                messageLines[2] = playerNames[otherSide][targetRow];
                stats[side][row][2] -= 25;
                messageColour = otherSide;
                // nextInt() % 2 lies in -1..1, so Math.abs gives 0 or 1 and the text is 41 or 42.
                // The same pattern with % n picks among n texts throughout.
                currentMessage = lookupText(41 + Math.abs(game.random.nextInt() % 2));
                refreshScreen(messageDelay);
                forwardMove(otherSide, targetRow);
            } else {
                messageColour = side;
                currentMessage = lookupText(43);
                refreshScreen(messageDelay);
            }
        } else if(roll == 1) {
            int helper = pickPlayer(side, 2, -1);
            messageColour = side;
            if(helper >= 0) {
                stats[side][row][2] += 25;
                int j = randomBelow(5);
                messageLines[2] = playerNames[side][helper];
                if(j == 0)
                    currentMessage = lookupText(44);
                else if(j == 1)
                    currentMessage = lookupText(45);
                else
                    currentMessage = lookupText(46);
                refreshScreen(messageDelay);
                midfielderMove(side, helper);
            } else {
                currentMessage = lookupText(47);
                refreshScreen(messageDelay);
            }
        } else if(roll == 2) {
            int j = randomBelow(2);
            int opposingForward = pickPlayer(otherSide, 3, -1);
            messageColour = side;
            if(opposingForward >= 0) {
                messageLines[0] = players[otherSide].clubName;
                currentMessage = lookupText(48 + j);
                refreshScreen(messageDelay);
                midfielderMove(side, row);
            } else {
                currentMessage = lookupText(50);
                refreshScreen(messageDelay);
            }
        } else {
            messageColour = side;
            stats[side][row][2] -= 25;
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
     * These methods call one another, and midfielderMove also calls itself with a teammate, so the
     * depth of one exchange is bounded only by the odds of each contest.
     */
    public final void midfielderMove(int side, int row) {
        int otherSide = opponentOf(side);
        int action = randomBelow(3);
        int k = randomBelow(5);
        messageLines[0] = players[otherSide].clubName;
        messageLines[1] = playerNames[side][row];
        messageColour = side;
        if(action == 0) {
            if(k == 0)
                currentMessage = lookupText(54);
            else if(k == 1)
                currentMessage = lookupText(55);
            else
                currentMessage = lookupText(56);
            refreshScreen(messageDelay);
            lastPasserRow[side] = -1;
        } else if(action == 1) {
            currentMessage = lookupText(57 + Math.abs(game.random.nextInt() % 3));
            refreshScreen(messageDelay);
        } else {
            currentMessage = lookupText(60 + Math.abs(game.random.nextInt() % 3));
            refreshScreen(messageDelay);
        }
        // The defender's column 10 is pitted against the attacking side's lineStrengths column 2 with
        // weight 1.
        boolean won = resolveContest(stats[side][row][10], lineStrengths[otherSide][2], 1, players[side].division, players[otherSide].division);
        int k2 = randomBelow(5);
        // On a lost contest, actions 0 and 1 end with a single text, while action 2 picks its text
        // by k2; every path clears lastPasserRow.
        if(!won) {
            messageColour = otherSide;
            if(action == 0 || action == 1) {
                messageColour = side;
                currentMessage = lookupText(63 + Math.abs(game.random.nextInt() % 3));
                refreshScreen(messageDelay);
                lastPasserRow[side] = -1;
            } else {
                if(k2 == 0) {
                    currentMessage = lookupText(63);
                } else if(k2 == 1) {
                    currentMessage = lookupText(66);
                } else {
                    if(randomBelow(2) == 0) {
                        int otherRow;
                        if((otherRow = pickPlayer(side, 3, -1)) >= 0) {
                            messageLines[2] = playerNames[side][otherRow];
                            messageColour = side;
                            randomBelow(3);
                            currentMessage = lookupText(67 + Math.abs(game.random.nextInt() % 3));
                        }
                    } else {
                        currentMessage = lookupText(70);
                    }
                }
                refreshScreen(messageDelay);
                lastPasserRow[side] = -1;
                return;
            }
        } else {
            // On a won contest, action 0 sends the player to forwardMove, action 1 passes to a
            // teammate through midfielderMove, and action 2 lets another player go on through
            // forwardMove. Actions 1 and 2 record the passer in lastPasserRow first.
            messageColour = side;
            if(action == 0) {
                int otherRow;
                if((otherRow = pickPlayer(otherSide, 2, -1)) >= 0) {
                    stats[side][row][2] += 25;
                    messageLines[2] = playerNames[otherSide][otherRow];
                    if(k2 == 0)
                        currentMessage = lookupText(71);
                    else if(k2 == 1)
                        currentMessage = lookupText(72);
                    else
                        currentMessage = lookupText(73);
                    refreshScreen(messageDelay);
                    forwardMove(side, row);
                } else {
                    currentMessage = lookupText(74);
                    lastPasserRow[side] = -1;
                    refreshScreen(messageDelay);
                }
            } else if(action == 1) {
                // The current player goes as the third argument, where other calls pass -1.
                int otherRow = pickPlayer(side, 2, row);
                messageLines[2] = playerNames[side][otherRow];
                stats[side][row][2] += 25;
                currentMessage = lookupText(75 + Math.abs(game.random.nextInt() % 3));
                refreshScreen(messageDelay);
                lastPasserRow[side] = row;
                midfielderMove(side, otherRow);
            } else {
                int otherRow;
                if((otherRow = pickPlayer(side, 3, -1)) >= 0) {
                    messageLines[2] = playerNames[side][otherRow];
                    stats[side][row][2] += 25;
                    currentMessage = lookupText(79 + Math.abs(game.random.nextInt() % 3));
                    refreshScreen(messageDelay);
                    lastPasserRow[side] = row;
                    forwardMove(side, otherRow);
                } else {
                    currentMessage = lookupText(74);
                    refreshScreen(messageDelay);
                }
            }
        }
    }

    // Applies division bonuses, then draws from the combined weights; after four
    // undecided draws the attacker loses.
    public final boolean resolveContest(int attack, int defense, int defenseWeight, int attackDivision, int defenseDivision) {
        if(attackDivision == 0)
            attack = 3 * attack / 2;
        else if(attackDivision == 1)
            attack = 5 * attack / 4;
        else if(attackDivision == 2)
            attack = 7 * attack / 6;
        if(defenseDivision == 0)
            defense = 3 * defense / 2;
        else if(defenseDivision == 1)
            defense = 5 * defense / 4;
        else if(defenseDivision == 2)
            defense = 7 * defense / 6;
        // Both values are floored at 1 so that neither band is empty after the integer scaling; an
        // input of 1 stays 1 under every division.
        if(attack < 1)
            attack = 1;
        if(defense < 1)
            defense = 1;
        // Draws below attack win for the attacker, the next defense * defenseWeight values lose,
        // and any higher draw is redrawn. Example: attack 10 with division 0 becomes 15, defense 8
        // with division 2 becomes 56 / 6 = 9, and weight 1 gives range 25: 0-14 win, 15-23 lose,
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

    public final void forwardMove(int side, int row) {
        int opponent = opponentOf(side);
        messageLines[0] = players[opponent].clubName;
        messageLines[1] = playerNames[side][row];
        int k = randomBelow(3);
        messageColour = side;
        if(k == 0) {
            currentMessage = lookupText(86 + Math.abs(game.random.nextInt() % 3));
            refreshScreen(messageDelay);
            lastPasserRow[side] = -1;
        } else {
            currentMessage = lookupText(83 + Math.abs(game.random.nextInt() % 3));
            refreshScreen(messageDelay);
        }
        // The contest is drawn before the early return below, so its random values are consumed
        // even when its result goes unused.
        boolean won = resolveContest(stats[side][row][10], lineStrengths[opponent][1], 1, players[side].division, players[opponent].division);
        int defenderRow;
        if((defenderRow = pickPlayer(opponent, 1, -1)) == -1) {
            messageColour = opponent;
            currentMessage = lookupText(89);
            lastPasserRow[side] = -1;
            refreshScreen(messageDelay);
            return;
        }
        // On a lost contest, unless k is 0, the opposing player gains 95 and a column-6 count;
        // either way lastPasserRow is cleared.
        if(!won) {
            messageColour = opponent;
            messageLines[2] = playerNames[opponent][defenderRow];
            if(k != 0) {
                currentMessage = lookupText(90 + Math.abs(game.random.nextInt() % 3));
                stats[opponent][defenderRow][2] += 95;
                stats[opponent][defenderRow][6]++;
                refreshScreen(messageDelay);
                lastPasserRow[side] = -1;
                return;
            } else {
                currentMessage = lookupText(93 + Math.abs(game.random.nextInt() % 3));
                refreshScreen(messageDelay);
                lastPasserRow[side] = -1;
                return;
            }
        }
        messageColour = side;
        messageLines[2] = playerNames[opponent][defenderRow];
        // Won with k != 0: the moving player goes on to takeShot, which shows its opening text
        // because shotKind is -1.
        if(k != 0) {
            currentMessage = lookupText(96 + Math.abs(game.random.nextInt() % 3));
            refreshScreen(messageDelay);
            lastPasserRow[side] = row;
            takeShot(side, row, -1);
            return;
        }
        // Won with k == 0: a second player is picked with the moving one as the third argument.
        // If found, the moving player gains 75, is credited in lastPasserRow, and the second player
        // plays on.
        int mateRow;
        if((mateRow = pickPlayer(side, 3, row)) < 0) {
            currentMessage = lookupText(99);
            lastPasserRow[side] = -1;
            refreshScreen(messageDelay);
            return;
        } else {
            messageLines[2] = playerNames[side][mateRow];
            stats[side][row][2] += 75;
            currentMessage = lookupText(100 + Math.abs(game.random.nextInt() % 3));
            lastPasserRow[side] = row;
            refreshScreen(messageDelay);
            takeShot(side, mateRow, -1);
            return;
        }
    }

    public final void takeShot(int side, int row, int shotKind) {
        int otherSide;
        // otherSide becomes the opposing side. minutesSinceHomeShot and homeIdleMinutes reset only when side 0 starts
        // the move.
        if(side == 0) {
            minutesSinceHomeShot = 0;
            otherSide = 1;
            adjustMomentum(1);
            homeIdleMinutes = 0;
        } else {
            adjustMomentum(-1);
            otherSide = 0;
        }
        messageLines[1] = playerNames[side][row];
        randomBelow(5);
        messageColour = side;
        int k;
        if(shotKind == -1) {
            currentMessage = lookupText(103 + Math.abs(game.random.nextInt() % 5));
            refreshScreen(messageDelay + 1);
        }
        boolean scored;
        // With shotKind == 2 the defense is weighed once instead of six times, so success is far
        // likelier: attack 15 against defense 9 wins on 15 of 25 draws, against 15 of 70 with
        // weight 6.
        if(shotKind == 2)
            scored = resolveContest(stats[side][row][10], lineStrengths[otherSide][0], 1, players[side].division, players[otherSide].division);
        else
            scored = resolveContest(stats[side][row][10], lineStrengths[otherSide][0], 6, players[side].division, players[otherSide].division);
        if(scored) {
            messageColour = side;
            if(side == 0) {
                homeAttacks++;
                // History entries take the form ",1<name>|<matchMinute>", using 1 for a success and
                // 4 for a failed shotKind == 2 move. The prefix width is narrower when text 474 is
                // appended.
                if(shotKind != 2)
                    homeEvents = homeEvents + ",1" + game.fitPrefix(49, game.midlet.gameState.nameOf(players[side].players[stats[side][row][0]].getLastNameId())) + "|" + matchMinute;
                else
                    homeEvents = homeEvents + ",1" + game.fitPrefix(43, game.midlet.gameState.nameOf(players[side].players[stats[side][row][0]].getLastNameId())) + game.midlet.gameState.getTextById(474) + "|" + matchMinute;
            } else {
                awayAttacks++;
                if(shotKind != 2)
                    awayEvents = awayEvents + ",1" + game.fitPrefix(51, game.midlet.gameState.nameOf(players[side].players[stats[side][row][0]].getLastNameId())) + "|" + matchMinute;
                else
                    awayEvents = awayEvents + ",1" + game.fitPrefix(43, game.midlet.gameState.nameOf(players[side].players[stats[side][row][0]].getLastNameId())) + game.midlet.gameState.getTextById(474) + "|" + matchMinute;
            }
            currentMessage = lookupText(120 + randomBelow(7));
            refreshScreen(messageDelay + 1);
            // lastPasserRow[side] names the player who set up this move. It is credited only when it is
            // not the scorer: column 5 goes up by one, and column 2 rises by 55 if its column 11
            // is 3, otherwise by 110.
            if(lastPasserRow[side] != -1 && lastPasserRow[side] != row) {
                stats[side][lastPasserRow[side]][5]++;
                if(stats[side][lastPasserRow[side]][11] == 3)
                    stats[side][lastPasserRow[side]][2] += 55;
                else
                    stats[side][lastPasserRow[side]][2] += 110;
                messageLines[2] = playerNames[side][lastPasserRow[side]];
                currentMessage = lookupText(127);
            }
            refreshScreen(messageDelay + 1);
            if(side == 0)
                adjustMomentum(8);
            else
                adjustMomentum(-5);
            // Once matchMinute passes 80, a success replaces momentum with (situationScore(0) + 5) * 10, or
            // 100 minus (situationScore(1) + 5) * 10 for side 1; situationScore returning 2 gives 70.
            if(matchMinute > 80) {
                if(side == 0)
                    momentum = (situationScore(side) + 5) * 10;
                else if(side == 1)
                    momentum = 100 - (situationScore(side) + 5) * 10;
            }
            stats[side][row][4]++;
            // Texts 129 and 128 fire only at exactly 2 and 3 successes; later successes add no
            // text.
            if(stats[side][row][4] == 3) {
                currentMessage = lookupText(128);
                refreshScreen(messageDelay);
            } else if(stats[side][row][4] == 2) {
                currentMessage = lookupText(129);
                refreshScreen(messageDelay);
            }
            if(shotKind != 2)
                stats[side][row][2] += 110;
            else
                stats[side][row][2] += 90;
            int keeperRow;
            if((keeperRow = pickPlayer(otherSide, 0, -1)) >= 0)
                stats[otherSide][keeperRow][2] -= 55;
            matchGoals[side]++;
            // goalDifference holds side 0's lead: 3 to 1 gives 2, and 1 to 3 gives -2.
            goalDifference = matchGoals[0] - matchGoals[1];
            // Each active player of the scorer gains 30 to 69 on column 2. Opponent players lose 0 to
            // 9 only while the opponent still has at least as many successes after this increment.
            // Both sides are scanned over the same slotCount.
            for(int i = 0; i < slotCount; i++) {
                if(stats[side][i][3] == 0)
                    stats[side][i][2] += randomBelow(40) + 30;
                if(matchGoals[otherSide] >= matchGoals[side] && stats[otherSide][i][3] == 0)
                    stats[otherSide][i][2] -= randomBelow(10);
            }
            refreshScreen(messageDelay);
            announceScore(side);
            messageLines[0] = clubNames[otherSide];
            messageColour = otherSide;
            currentMessage = lookupText(130);
            refreshScreen(messageDelay);
            // Clearing here keeps the credit from carrying into the next move.
            lastPasserRow[side] = -1;
            return;
        }
        messageColour = otherSide;
        // Only a failed move with shotKind == 2 costs the player 120 and logs a failure entry.
        if(shotKind == 2) {
            if(side == 0)
                homeEvents = homeEvents + ",4" + game.fitPrefix(45, game.midlet.gameState.nameOf(players[side].players[stats[side][row][0]].getLastNameId())) + game.midlet.gameState.getTextById(473) + "|" + matchMinute;
            else
                awayEvents = awayEvents + ",4" + game.fitPrefix(45, game.midlet.gameState.nameOf(players[side].players[stats[side][row][0]].getLastNameId())) + game.midlet.gameState.getTextById(473) + "|" + matchMinute;
            stats[side][row][2] -= 120;
        }
        // Failure outcomes: k 0 and 1 count a move for the side and give the opposing player 40, and
        // k 1 then hands on to runCounterAttack. k 2 may continue with another own player or an
        // opposing one. k 3 counts a loss or save and costs 20.
        k = randomBelow(4);
        int keeperRow = pickPlayer(otherSide, 0, -1);
        if(shotKind == 2)
            stats[otherSide][keeperRow][2] += 40;
        messageLines[2] = playerNames[otherSide][keeperRow];
        if(k == 0) {
            if(side == 0)
                homeAttacks++;
            else
                awayAttacks++;
            if(Math.abs(game.random.nextInt() % 2) == 0)
                currentMessage = lookupText(302);
            else
                currentMessage = lookupText(108);
            stats[side][row][2] += 10;
            stats[otherSide][keeperRow][2] += 40;
            refreshScreen(messageDelay);
            return;
        }
        if(k == 1) {
            if(side == 0)
                homeAttacks++;
            else
                awayAttacks++;
            stats[side][row][2] += 10;
            if(Math.abs(game.random.nextInt() % 2) == 0)
                currentMessage = lookupText(303);
            else
                currentMessage = lookupText(109);
            stats[otherSide][keeperRow][2] += 40;
            refreshScreen(messageDelay);
            int mateRow;
            if((mateRow = pickPlayer(side, 2, -1)) < 0) {
                messageColour = side;
                currentMessage = lookupText(110);
                refreshScreen(messageDelay);
                return;
            }
            lastPasserRow[side] = mateRow;
            runCounterAttack(side, mateRow, -1);
            return;
        }
        if(k == 2) {
            if(side == 0)
                homeAttacks++;
            else
                awayAttacks++;
            if(Math.abs(game.random.nextInt() % 2) == 0)
                currentMessage = lookupText(304);
            else
                currentMessage = lookupText(111);
            stats[otherSide][keeperRow][2] += 40;
            stats[side][row][2] -= 10;
            lastPasserRow[side] = row;
            refreshScreen(messageDelay);
            int m = randomBelow(2);
            if(m == 0) {
                int mateRow;
                if((mateRow = pickPlayer(side, 3, -1)) < 0) {
                    currentMessage = lookupText(112);
                    refreshScreen(messageDelay);
                } else {
                    messageColour = side;
                    messageLines[2] = playerNames[side][mateRow];
                    currentMessage = lookupText(113);
                    refreshScreen(messageDelay);
                    takeShot(side, mateRow, -1);
                }
            } else {
                messageColour = otherSide;
                int mateRow = pickPlayer(otherSide, 1, -1);
                stats[side][row][2] -= 10;
                if(mateRow < 0) {
                    currentMessage = lookupText(112);
                    refreshScreen(messageDelay);
                } else {
                    messageLines[2] = playerNames[otherSide][mateRow];
                    currentMessage = lookupText(114);
                    stats[otherSide][mateRow][2] += 40;
                    refreshScreen(messageDelay);
                }
            }
            return;
        }
        if(k == 3) {
            if(side == 0)
                homeSaves++;
            else
                awaySaves++;
            stats[side][row][2] -= 20;
            // Remark weights: 115 and 116 one in ten each, 117 two in ten, 118 and 119 three in
            // ten each.
            int remark = randomBelow(10);
            messageColour = side;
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

    public final void announceScore(int side) {
        int textIndex;
        // The checks run in order, so a larger lead is matched before a smaller one. For side 0, a
        // score of 5 to 0 gives textIndex 2 and a score of 1 to 0 gives textIndex 0.
        if(matchGoals[0] == 1 && matchGoals[1] == 0)
            textIndex = 0;
        else if(matchGoals[0] == 0 && matchGoals[1] == 1)
            textIndex = 1;
        else if(matchGoals[0] - matchGoals[1] > 4 && side == 0)
            textIndex = 2;
        else if(matchGoals[1] - matchGoals[0] > 4 && side == 1)
            textIndex = 3;
        else if(matchGoals[0] - matchGoals[1] > 3 && side == 0)
            textIndex = 4;
        else if(matchGoals[1] - matchGoals[0] > 3 && side == 1)
            textIndex = 5;
        else if(matchGoals[0] - matchGoals[1] > 2 && side == 0)
            textIndex = 6;
        else if(matchGoals[1] - matchGoals[0] > 2 && side == 1)
            textIndex = 7;
        else if(matchGoals[1] == 0 && matchGoals[0] == 2)
            textIndex = 8;
        else if(matchGoals[0] == 0 && matchGoals[1] == 2)
            textIndex = 9;
        else if(matchGoals[0] == matchGoals[1] && matchGoals[0] != 0 && side == 0)
            textIndex = 10;
        else if(matchGoals[0] == matchGoals[1] && matchGoals[0] != 0 && side == 1)
            textIndex = 11;
        else if(matchGoals[1] - matchGoals[0] >= 1 && side == 0)
            textIndex = 12;
        else if(matchGoals[0] - matchGoals[1] >= 1 && side == 1)
            textIndex = 13;
        else if(side == 0)
            textIndex = 14;
        else if(side == 1)
            textIndex = 15;
        else
            textIndex = 16;
        messageColour = side;
        if(textIndex != 16) {
            // An even textIndex names side 0 and an odd one names side 1. Each pair shares text 131 +
            // textIndex / 2, so 14 and 15 both use 138. textIndex is 16 only for a side other than 0 or
            // 1.
            if(textIndex % 2 == 0)
                messageLines[0] = clubNames[0];
            else
                messageLines[0] = clubNames[1];
            currentMessage = lookupText(131 + textIndex / 2);
        } else {
            currentMessage = lookupText(129);
        }
        refreshScreen(messageDelay);
    }

    // Draws an event kind from a table of 550 slots; some ranges widen with the counts.
    public final int rollEvent(int attackLevel, int defenceLevel) {
        // With attackLevel 2 and defenceLevel 1 the bands are 0-11 for 8, 12-13 for 9, 14 to 17 for 10,
        // 5, 6 and 7, 18-38 for 1, 39-45 for 2, 46-61 for 3, 62-63 for 4 on one draw in three,
        // 64-67 for 11, and -1 for everything else.
        int r = randomBelow(550);
        int kind1End = 18 + attackLevel * 3 + 15;
        int kind2End = kind1End + attackLevel * 3 + 1;
        int kind3End = kind2End + attackLevel * 5 + 6;
        int kind4End = kind3End + attackLevel;
        int kind11End = kind4End + defenceLevel * 4;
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
        else if(r >= 18 && r < kind1End)
            return 1;
        else if(r >= kind1End && r < kind2End)
            return 2;
        else if(r >= kind2End && r < kind3End)
            return 3;
        else if(r >= kind3End && r < kind4End && Math.abs(game.random.nextInt() % 3) == 0)
            return 4;
        else if(r >= kind4End && r < kind11End)
            return 11;
        else
            return -1;
    }

    public final void runLateTackle(int side, int eventType, int row) {
        int otherSide = opponentOf(side);
        int line = 0;
        // Column 9 of the target maps 1-3 to 3, 4-6 to 2, 7 to 1, and anything else to 0; the
        // result goes to pickPlayer as its second argument.
        if(stats[side][row][9] >= 1 && stats[side][row][9] < 4)
            line = 3;
        else if(stats[side][row][9] >= 4 && stats[side][row][9] < 7)
            line = 2;
        else if(stats[side][row][9] == 7)
            line = 1;
        int otherRow;
        if((otherRow = pickPlayer(otherSide, line, -1)) >= 0) {
            messageLines[1] = playerNames[side][row];
            messageLines[2] = playerNames[otherSide][otherRow];
            if(countMatches(side, stats[side][otherRow][11], 11) == 1)
                return;
            // k runs from 0 to 19. Below 7 it also shows text 140 and counts the event. Below 3 it
            // shows one of texts 141-143 and ends in sendOff. From 3 to 5 it shows two texts
            // (k 3 gives 144 and 145) and costs the target 30 plus a column-7 count.
            int k = randomBelow(20);
            messageColour = side;
            if(k < 7) {
                currentMessage = lookupText(140);
                refreshScreen(messageDelay);
                if(side == 0)
                    awayFouls++;
                else
                    homeFouls++;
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
                // messageColour takes 3 and 2 here, so it is not limited to the side indexes 0 and
                // 1.
                messageColour = 3;
                currentMessage = lookupText(156);
                refreshScreen(messageDelay);
                sendOff(side, row, 3);
                return;
            } else if(k >= 3 && k < 6) {
                messageColour = 2;
                currentMessage = lookupText(157);
                refreshScreen(messageDelay);
                stats[side][row][2] -= 30;
                stats[side][row][7]++;
                checkSecondYellow(side, row);
            }
        }
    }

    /**
     * Runs the ticks from startMinute up to 89. When userMatch is false, the result is also written
     * into the season tables, with side 0 as players[homeClubIndex] and side 1 as
     * players[awayClubIndex].
     */
    public final void simulateMatch(int startMinute, boolean userMatch) {
        int halftimeGoals0 = 0;
        int halftimeGoals1 = 0;
        matchMinute = startMinute;
        int chanceRoll;

        while (matchMinute < 90) {
            // The halftime snapshot is taken only if tick 45 is reached, so a startMinute above 45
            // leaves the halftime score at 0-0 and inFirstHalf unchanged.
            if (matchMinute == 45) {
                inFirstHalf = false;
                halftimeGoals0 = matchGoals[0];
                halftimeGoals1 = matchGoals[1];
                halfTimeScore = "" + halftimeGoals0 + "-" + halftimeGoals1;
            }
            // Between ticks 45 and 65 each side has a 1 in 15 chance on every fifth tick, and
            // after 65 a 1 in 5 chance. substitutionsMade caps this at two per side, and side 1 is only
            // tried when side 0's roll misses.
            if (matchMinute % 5 == 0) { //every fifth tick
                if (matchMinute >= 45 && matchMinute <= 65) {
                    if ((chanceRoll = randomBelow(15)) == 0 && substitutionsMade[0] < 2) {
                        rateSide(0, userMatch);
                        reactToScore(0);
                    } else if (chanceRoll == 1 && substitutionsMade[1] < 2) {
                        rateSide(1, userMatch);
                        reactToScore(1);
                    }
                } else if (matchMinute > 65) {
                    if ((chanceRoll = randomBelow(5)) == 0 && substitutionsMade[0] < 2) {
                        rateSide(0, userMatch);
                        reactToScore(0);
                    } else if (chanceRoll == 1 && substitutionsMade[1] < 2) {
                        rateSide(1, userMatch);
                        reactToScore(1);
                    }
                }
            }
            //generate random events
            int duel = randomBelow(6);
            int sideIdx;
            int homeRow;

            switch (duel) {
                case 0: {
                    // A lost contest, when resolveContest returns false, lets side 1 shoot with a
                    // group 3 player at lineStrengths[0][0]. A won contest gives a 1 in 10 chance to add to
                    // field 6 of a side 0 group 1 player.
                    if (!resolveContest(lineStrengths[0][1], lineStrengths[1][3], 1, players[0].division, players[1].division)) {
                        if ((sideIdx = pickPlayer(1, 3, -1)) != -1) attemptShot(stats[1][sideIdx][10], lineStrengths[0][0], 1);
                    } else {
                        if (randomBelow(10) == 0 && (homeRow = pickPlayer(0, 1, -1)) != -1) stats[0][homeRow][6]++;
                    }
                }
                break;

                case 1: {
                    if (!resolveContest(lineStrengths[0][2], lineStrengths[1][2], 1, players[0].division, players[1].division)) {
                        if (randomBelow(10) == 0 && (sideIdx = pickPlayer(1, 2, -1)) != -1) attemptShot(stats[1][sideIdx][10], lineStrengths[0][0], 1);
                    } else {
                        if (randomBelow(10) == 0 && (homeRow = pickPlayer(0, 2, -1)) != -1) attemptShot(stats[0][homeRow][10], lineStrengths[1][0], 0);
                    }
                }
                break;

                case 2: {
                    if (!resolveContest(lineStrengths[1][1], lineStrengths[0][3], 1, players[1].division, players[0].division)) {
                        if ((homeRow = pickPlayer(0, 3, -1)) != -1) attemptShot(stats[0][homeRow][10], lineStrengths[1][0], 0);
                    } else {
                        if (randomBelow(10) == 0 && (sideIdx = pickPlayer(1, 1, -1)) != -1) stats[1][sideIdx][6]++;
                    }
                }
                break;
            }

            // A value of 2 means no incident this tick, so each side faces a 1 in 3 chance of a
            // rollEvent check.
            sideIdx = randomBelow(3);
            if (sideIdx < 2) {
                int roll;
                if ((roll = rollEvent(players[sideIdx].attackLevel, players[sideIdx].defenceLevel)) != -1) {
                    int row = pickPlayer(sideIdx, -1, -1);
                    if (row != -1) {
                        if (roll == 9) {
                            // A player can only be chosen if its side still has one to pick;
                            // pickPlayer returns -1 otherwise, and the incident is then
                            // dropped.
                            reportInjury(sideIdx, row, 9);
                        } else if (roll >= 2 && roll <= 3) {
                            // Half of these rolls add to field 7. checkSecondYellow runs only after that
                            // increment.
                            if (randomBelow(2) != 0) {
                                stats[sideIdx][row][7]++;
                                checkSecondYellow(sideIdx, row);
                            }
                        } else if (roll == 4 || roll == 14) {
                            messageColour = sideIdx;
                            messageLines[1] = playerNames[sideIdx][row];
                            currentMessage = lookupText(226);
                            currentMessage = playerNames[sideIdx][row] + game.midlet.gameState.getTextById(477);
                            refreshScreen(messageDelay);
                            sendOff(sideIdx, row, 3);
                        }
                    }
                }
            }
            matchMinute++;
        }

        // Win gives 3 leaguePoints, draw 1 each. Ratings are recomputed after the result is stored,
        // and then applyMatchResults runs for each side.
        if (!userMatch) {
            if (matchGoals[0] > matchGoals[1]) {
                game.midlet.gameState.players[homeClubIndex].leaguePoints += 3;
            } else if (matchGoals[1] > matchGoals[0]) {
                game.midlet.gameState.players[awayClubIndex].leaguePoints += 3;
            } else {
                game.midlet.gameState.players[homeClubIndex].leaguePoints += 1;
                game.midlet.gameState.players[awayClubIndex].leaguePoints += 1;
            }
            game.midlet.gameState.players[homeClubIndex].recordResult(matchGoals[0], matchGoals[1]);
            game.midlet.gameState.players[awayClubIndex].recordResult(matchGoals[1], matchGoals[0]);
            game.midlet.gameState.players[homeClubIndex].managerProfile.recordResult(matchGoals[0], matchGoals[1]);
            game.midlet.gameState.players[awayClubIndex].managerProfile.recordResult(matchGoals[1], matchGoals[0]);
            // The goal counts are narrowed to bytes. currentWeek is stored 1-based and passed
            // 0-based.
            game.midlet.gameState.recordScore(game.midlet.gameState.currentWeek - 1, homeClubIndex, (byte) matchGoals[0], (byte) matchGoals[1]);
            rateSide(0, userMatch);
            rateSide(1, userMatch);
            applyMatchResults(0);
            applyMatchResults(1);
        } else {
            rateSide(0, userMatch);
            rateSide(1, userMatch);
        }

    }

    /**
     * A shot counts only if the shot wins the contest and the side has fewer than 6 goals, so
     * no side ever passes 6.
     */
    public final void attemptShot(int shotStrength, int keeperStrength, int side) {
        int blocked = 0;
        int otherSide = opponentOf(side);
        if (resolveContest(shotStrength, keeperStrength, 8, players[side].division, players[otherSide].division)) {
            if (matchGoals[side] < 6) {
                int roll;
                int scorerRow, assistRow;
                // Scorer group odds are 10% group 1, 30% group 2 and 60% group 3.
                if ((roll = randomBelow(10)) == 0) {
                    scorerRow = pickPlayer(side, 1, -1);
                } else if (roll >= 1 && roll < 4) {
                    scorerRow = pickPlayer(side, 2, -1);
                } else {
                    scorerRow = pickPlayer(side, 3, -1);
                }
                // Second-credit odds are 10% group 1, 60% group 2 and 30% group 3. The credit is
                // given only when this player differs from the scorer.
                if ((roll = randomBelow(10)) == 0) {
                    assistRow = pickPlayer(side, 1, -1);
                } else if (roll >= 1 && roll < 7) {
                    assistRow = pickPlayer(side, 2, -1);
                } else {
                    assistRow = pickPlayer(side, 3, -1);
                }
                if (scorerRow != -1) {
                    if (assistRow != scorerRow && assistRow != -1) stats[side][assistRow][5]++;
                    // In 1 in 15 shots a longer sequence runs. A quarter of those are blocked: the
                    // scorer loses 120 rating and no goal is counted. The rest add 90 rating and
                    // go on to count the goal.
                    if (randomBelow(15) == 0) {
                        messageLines[0] = clubNames[side];
                        messageLines[1] = playerNames[side][scorerRow];
                        this.messageColour = side;
                        currentMessage = lookupText(227);
                        refreshScreen(messageDelay);
                        if (randomBelow(4) == 0) {
                            blocked = 1;
                            currentMessage = lookupText(228);
                            stats[side][scorerRow][2] -= 120;
                        } else {
                            currentMessage = lookupText(229);
                            stats[side][scorerRow][2] += 90;
                        }
                        refreshScreen(messageDelay);
                    } else {
                        messageLines[0] = clubNames[side];
                        messageLines[1] = playerNames[side][scorerRow];
                        int textRoll = randomBelow(4);
                        this.messageColour = side;
                        // One of four consecutive texts, 230 to 233.
                        currentMessage = lookupText((230 + textRoll));
                        refreshScreen(messageDelay);
                    }
                    skipPauses = false;
                    if (blocked == 0) {
                        matchGoals[side]++;
                        stats[side][scorerRow][4]++;
                        // With 2 goals for side 0 and 3 for side 1, goalDifference becomes -1.
                        goalDifference = matchGoals[0] - matchGoals[1];
                    }
                }
            }
        }
    }

    public final void announceLineup() {
        skipPauses = false;
        messageColour = 0;
        int roll2;
        int weatherList;
        weatherList = game.midlet.gameState.sectionStart(18);
        currentMessage = game.midlet.gameState.getTextById(478) + game.midlet.gameState.nameList[weatherList + weather] + ".";
        refreshScreen(messageDelay + 1);
        if (randomBelow(2) == 0) {
            int textRoll = randomBelow(3);
            messageLines[4] = players[0].groundName;
            messageLines[0] = clubNames[0];
            messageColour = 0;
            // Each awayDivision owns three consecutive texts, so division 2 uses 240 to 242.
            currentMessage = lookupText(234 + awayDivision * 3 + textRoll);
            refreshScreen(messageDelay);
        }
        roll2 = randomBelow(2);
        if (players[1].division == 0 && players[0].division == 0) {
            currentMessage = lookupText(249);
        } else if (!(players[1].division == 0) && !(players[0].division == 0)) {
            if (players[1].division == 5 && players[0].division == 5) {
                currentMessage = lookupText(252);
            }
        } else {
            currentMessage = lookupText(250 + roll2);
        }
        refreshScreen(messageDelay);
        if (players[0].gamesPlayed == 0 && players[1].gamesPlayed == 0) {
            currentMessage = lookupText(253);
            refreshScreen(messageDelay);
        }
        for (int idx = 0; idx < 2; idx++) {
            messageColour = idx;
            if (players[idx].formScore(true) > 10 && players[idx].gamesPlayed > 4) {
                messageLines[0] = clubNames[idx];
                currentMessage = lookupText(254);
                refreshScreen(messageDelay);
            }
        }
        for (int idx = 0; idx < 2; idx++) {
            messageColour = idx;
            if (players[idx].formScore(true) < 5 && players[idx].gamesPlayed > 4) {
                messageLines[0] = clubNames[idx];
                currentMessage = lookupText(255);
                refreshScreen(messageDelay);
            }
        }

        if (randomBelow(2) == 0) {
            for (int idx = 0; idx < 2; idx++) {
                messageColour = idx;
                messageLines[0] = clubNames[idx];
                // Place bands are 2 to 5, 6 to 11 and 12 to 16, each with more than 4 played. A
                // place above 17 needs more than 5 played.
                if (players[idx].place < 6 && players[idx].place > 1 && players[idx].gamesPlayed > 4) {
                    currentMessage = lookupText(256);
                } else if (players[idx].place >= 6 && players[idx].place < 12 && players[idx].gamesPlayed > 4) {
                    currentMessage = lookupText(257);
                } else if (players[idx].place >= 12 && players[idx].place < 17 && players[idx].gamesPlayed > 4) {
                    currentMessage = lookupText(258);
                } else if (players[idx].place > 17 && players[idx].gamesPlayed > 5) {
                    currentMessage = lookupText(259);
                } else {
                    continue;
                }
                refreshScreen(messageDelay);
            }
        }

        if (randomBelow(2) == 0) {
            for (int idx = 0; idx < 2; idx++) {
                messageLines[0] = clubNames[idx];
                messageLines[3] = players[idx].managerProfile.name;
                messageColour = idx;
                if (players[idx].managerProfile.boardConfidence < 30) {
                    currentMessage = lookupText(260);
                    refreshScreen(messageDelay);
                }
                if (players[idx].managerProfile.squadConfidence < 30) {
                    currentMessage = lookupText(261);
                    refreshScreen(messageDelay);
                }
            }
        }
        if (randomBelow(2) == 0) {
            int side;
            side = randomBelow(2);
            // The slot is drawn from 0 to 10, which relies on every side having 11 slots filled in
            // stats.
            int row = randomBelow(11);
            if (players[side].players[stats[side][row][0]].getAverageScore() < 40 && players[0].gamesPlayed > 3) {
                messageColour = side;
                messageLines[1] = playerNames[side][row];
                currentMessage = lookupText(262);
                refreshScreen(messageDelay);
            } else if (players[side].players[stats[side][row][0]].getAverageScore() > 80 && players[0].gamesPlayed > 3) {
                messageColour = side;
                messageLines[1] = playerNames[side][row];
                messageLines[0] = clubNames[side];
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
    public final void applyPositionPenalty(int side) {
        short fit = 0;
        int position = 0;
        for (int idx = 0; idx < slotCount; idx++) {
            if ((position = stats[side][idx][9]) != -1) {
                fit = players[side].players[stats[side][idx][0]].positionFit(position);
                if (fit == 0) {
                    stats[side][idx][10] -= 90;
                } else if (fit == 1) {
                    stats[side][idx][10] -= 40;
                } else if (fit == 2) {
                    stats[side][idx][10] -= 10;
                }
            }
        }
    }

    /**
     * Each kind of comment is picked 1 in 4. Each then has its own odds: score 10 in 15, coach 2
     * in 20, chairman 2 in 25 and incident 1 in 400.
     */
    public final void commentOnEvent() {
        int type = 0;
        if ((type = randomBelow(4)) == 0) {
            commentOnScore();
        } else if (type == 1) {
            commentOnCoach();
        } else if (type == 2) {
            commentOnChairman();
        } else if (type == 3) {
            commentOnIncident();
        }
    }

    public final void commentOnScore() {
        if (randomBelow(15) < 10) {
            messageColour = 0;
            // Seven consecutive texts cover behind by more than 2, -2, -1, level, 1, 2 and ahead
            // by more than 2.
            if (goalDifference < -2) {
                currentMessage = lookupText(264);
            } else if (goalDifference == -2) {
                currentMessage = lookupText(265);
            } else if (goalDifference == -1) {
                currentMessage = lookupText(266);
            } else if (goalDifference == 0) {
                currentMessage = lookupText(267);
            } else if (goalDifference == 1) {
                currentMessage = lookupText(268);
            } else if (goalDifference == 2) {
                currentMessage = lookupText(269);
            } else if (goalDifference > 2) {
                currentMessage = lookupText(270);
            }
            refreshScreen(messageDelay);
        }
    }

    public final void commentOnCoach() {
        if (randomBelow(20) < 2) {
            int side;
            // The comment is about the side other than lastUserSide, and any non-zero lastUserSide
            // selects side 0.
            if (lastUserSide == 0) {
                side = 1;
            } else {
                side = 0;
            }
            messageLines[3] = players[side].managerProfile.name;
            messageColour = side;
            if (goalDifference < -2) {
                currentMessage = lookupText(271);
            } else if (goalDifference == -2) {
                currentMessage = lookupText(272);
            } else if (goalDifference == -1) {
                currentMessage = lookupText(273);
            } else if (goalDifference == 0) {
                currentMessage = lookupText(274);
            } else if (goalDifference == 1) {
                currentMessage = lookupText(275);
            } else if (goalDifference == 2) {
                currentMessage = lookupText(276);
            } else if (goalDifference > 2) {
                currentMessage = lookupText(277);
            }
            refreshScreen(messageDelay);
        }
    }

    public final void commentOnChairman() {
        if (randomBelow(25) < 2) {
            int side;
            if (lastUserSide == 0) {
                side = 1;
            } else {
                side = 0;
            }
            messageLines[5] = players[side].chairman;
            messageColour = side;
            if (goalDifference < -2) {
                currentMessage = lookupText(278);
            } else if (goalDifference == -2) {
                currentMessage = lookupText(279);
            } else if (goalDifference == -1) {
                currentMessage = lookupText(280);
            } else if (goalDifference == 0) {
                currentMessage = lookupText(281);
            } else if (goalDifference == 1) {
                currentMessage = lookupText(282);
            } else if (goalDifference == 2) {
                currentMessage = lookupText(283);
            } else if (goalDifference > 2) {
                currentMessage = lookupText(284);
            }
            refreshScreen(messageDelay);
        }
    }

    public final void commentOnIncident() {
        int type = randomBelow(400);

        messageColour = 0;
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
                // This case shows text only when floodlightsOn is set. floodlightFailure stays true while the
                // first two of its messages are on screen.
                if (floodlightsOn) {

                    floodlightFailure = true;
                    currentMessage = lookupText(291);
                    refreshScreen(messageDelay + 1);
                    currentMessage = lookupText(292);
                    refreshScreen(messageDelay + 2);
                    floodlightFailure = false;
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
                if (matchMonth == 12) {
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
    public final void pickManOfMatch() {
        int bestRating = 0;
        int bestSide = 0;
        int bestSlot = 0;
        int side = 0;
        for (int sideIdx = 0; sideIdx < 2; sideIdx++) {
            for (int slotIdx = 0; slotIdx < slotCount; slotIdx++) {
                if (stats[sideIdx][slotIdx][3] != -1 && stats[sideIdx][slotIdx][2] > bestRating) {
                    bestSide = sideIdx;
                    bestSlot = slotIdx;
                    bestRating = stats[sideIdx][slotIdx][2];
                    side = sideIdx;
                }
            }
        }
        players[bestSide].players[stats[bestSide][bestSlot][0]].manOfMatchAwards++;
        players[bestSide].players[stats[bestSide][bestSlot][0]].mood++;
        manOfMatchRow = bestSlot;
        manOfMatchSide = side;
    }

    /**
     * When userMatch is true only group 0 slots are rated; otherwise groups 0 to 3 are. A roll of 600
     * with one goal while leading gives 600 + 180 + 125 = 905. The result has a floor of 200, and
     * totals above 1001 are set to 1000.
     */
    public final void rateSide(int side, boolean userMatch) {
        int maxStatus = 0;
        int otherSide = opponentOf(side);
        int rating = 0;
        int resultBonus = 0;
        if (userMatch) maxStatus = 0;
        else maxStatus = 3;
        for (int idx = 0; idx < slotCount; idx++) {
            if (stats[side][idx][3] >= 0 && stats[side][idx][3] <= maxStatus) {
                rating = randomBelow(150) + 550;
                rating += -75 * stats[side][idx][7];
                rating += -40 * stats[side][idx][8];
                if (stats[side][idx][3] == 1) {
                    rating += -150;
                }
                rating += 180 * stats[side][idx][4];
                rating += 125 * stats[side][idx][5];
                rating += 50 * stats[side][idx][6];
                if (matchGoals[side] > matchGoals[otherSide]) resultBonus = 125;
                else if (matchGoals[side] == matchGoals[otherSide]) resultBonus = 50;
                rating += resultBonus;
                if (rating > 1001) rating = 1000;
                if (rating < 200) rating = 200;
                stats[side][idx][2] = rating;
            }
        }
    }

    /**
     * momentum stays within 1 to 99, so 95 + 10 gives 99 and 3 - 10 gives 1.
     */
    public final void adjustMomentum(int delta) {
        momentum += delta;
        if (momentum >= 100) {
            momentum = 99;
        } else if (momentum <= 0) {
            momentum = 1;
        }
    }

    public final void pickWeather() {
        int variant = randomBelow(4);
        // Each matchMonth value owns four entries, so matchMonth must be at least 1. A matchMonth
        // of 3 reads entries 8 to 11.
        weather = weatherByMonth[(matchMonth - 1) * 4 + variant];
    }

    public final void setupWeather() {
        int roll2 = 0;

        // raining is set 70% of the time for weather 0 and 1, 90% for 2, 50% for 3 and 30% for 4.
        // Weather 5 to 7 never set it and leave rainSlant and snowing as they were. Any other
        // weather changes nothing.
        if (weather == 0) {
            if (randomBelow(10) < 7) {
                raining = true;
            } else {
                raining = false;
            }
            snowing = true;
            if ((roll2 = randomBelow(10)) < 2) {
                rainSlant = 3;
            } else if (roll2 >= 2 && roll2 < 4) {
                rainSlant = 2;
            } else if (roll2 >= 4 && roll2 < 6) {
                rainSlant = 1;
            } else {
                rainSlant = 0;
            }
            skyColour = 0xffdadada;
        } else if (weather == 1) {
            if (randomBelow(10) < 7) {
                raining = true;
            } else {
                raining = false;
            }
            snowing = false;
            // Combo 1 reverses the usual spread, so rainSlant is 3 40% of the time and never 0.
            if ((roll2 = randomBelow(10)) < 2) {
                rainSlant = 1;
            } else if (roll2 >= 2 && roll2 < 4) {
                rainSlant = 2;
            } else if (roll2 >= 4 && roll2 < 6) {
                rainSlant = 2;
            } else {
                rainSlant = 3;
            }
            skyColour = 0xffaeaeae;
        } else if (weather == 2) {
            if (randomBelow(10) < 9) {
                raining = true;
            } else {
                raining = false;
            }
            snowing = false;
            if ((roll2 = randomBelow(10)) < 2) {
                rainSlant = 3;
            } else if (roll2 >= 2 && roll2 < 4) {
                rainSlant = 2;
            } else if (roll2 >= 4 && roll2 < 6) {
                rainSlant = 1;
            } else {
                rainSlant = 0;
            }
            skyColour = 0xffaeaeae;
        } else if (weather == 3) {
            if (randomBelow(10) < 5) {
                raining = true;
            } else {
                raining = false;
            }
            snowing = false;
            if ((roll2 = randomBelow(10)) < 2) {
                rainSlant = 3;
            } else if (roll2 >= 2 && roll2 < 4) {
                rainSlant = 2;
            } else if (roll2 >= 4 && roll2 < 6) {
                rainSlant = 1;
            } else {
                rainSlant = 0;
            }
            skyColour = 0xffcccccc;
        } else if (weather == 4) {
            if (randomBelow(10) < 3) {
                raining = true;
            } else {
                raining = false;
            }
            snowing = false;
            if ((roll2 = randomBelow(10)) < 2) {
                rainSlant = 3;
            } else if (roll2 >= 2 && roll2 < 4) {
                rainSlant = 2;
            } else if (roll2 >= 4 && roll2 < 6) {
                rainSlant = 1;
            } else {
                rainSlant = 0;
            }
            skyColour = 0xffcccccc;
        } else if (weather == 5) {
            raining = false;
            skyColour = 0xffd8d8d8;
        } else if (weather == 6) {
            raining = false;
            skyColour = 0xffdfdfff;
        } else if (weather == 7) {
            raining = false;
            skyColour = 0xffd5d5ff;
        }

    }

    public final void applyWeatherModifier(int side) {
        int style = tacticCodes[side];
        int shift = 0;
        rainDropLength = 1 + randomBelow(2);
        // The shift depends on both weather and tacticCodes[side]. A style not listed for the current
        // weather gives no shift.
        if (weather == 0) {
            if (style == 0 || style == 2 || style == 5 || style == 7) shift = -8;
            else if (style == 6 || style == 8) shift = 8;
            else shift = 0;
        } else if (weather == 1) {
            if (style == 0 || style == 2 || style == 5 || style == 3) shift = -8;
            else if (style == 6 || style == 8) shift = 8;
            else shift = 0;
        } else if (weather == 2) {
            if (style == 0 || style == 2 || style == 7 || style == 3) shift = -8;
            else if (style == 8) shift = 8;
            else shift = 0;
        } else if (weather == 3) {
            if (style == 0 || style == 1 || style == 9) shift = 8;
            else if (style == 8) shift = -8;
            else shift = 0;
        } else if (weather == 4) {
            if (style == 1 || style == 9 || style == 4 || style == 7) shift = 8;
            else if (style == 8) shift = -8;
            else shift = 0;
        } else if (weather == 5) {
            if (style == 1 || style == 2 || style == 7 || style == 4) shift = 8;
            else if (style == 8) shift = -8;
            else shift = 0;
        } else if (weather == 6) {
            if (style == 2 || style == 7 || style == 5) shift = 8;
            else if (style == 4) shift = -8;
            else shift = 0;
        } else if (weather == 7) {
            if (style == 1 || style == 6 || style == 9 || style == 4) shift = -8;
            else if (style == 8 || style == 3) shift = 8;
            else shift = 0;
        }

        // Only the first four of the five lineModifiers entries move.
        for (int idx = 0; idx < 4; idx++) {
            lineModifiers[side][idx] += shift;
        }
    }

    /**
     * A queuedCommentary starting with "|" is split at commas. Each part is shown in turn, and it
     * is rebuilt with a leading "|" so the next pass sees the same form. A queuedCommentary without
     * the prefix is shown whole, once. queuedCommentary is always left empty afterwards.
     */
    final void printQueuedLines() { //prints one comma-separated line after the other
        int cut;
        boolean done;

        skipPauses = false;
        done = false;
        do {
            if (queuedCommentary.substring(0, 1).compareTo("|") == 0) {
                for (cut = 0; cut < queuedCommentary.length(); cut++) {
                    if (queuedCommentary.substring(cut, cut + 1).compareTo(",") == 0) {
                        currentMessage = queuedCommentary.substring(1, cut);
                        queuedCommentary = "|" + queuedCommentary.substring(cut + 1, queuedCommentary.length());
                        // Setting cut past any length ends the inner loop after the first comma,
                        // so one part is handled per screen refresh.
                        cut = 1000;
                    } else if (cut == queuedCommentary.length() - 1) {
                        currentMessage = queuedCommentary.substring(1, cut + 1);
                        done = true;
                    }
                }
            } else { //only one
                currentMessage = queuedCommentary;
                done = true;
            }
            refreshScreen(messageDelay + 1);
        } while (!done);
        queuedCommentary = "";
    }

	
	public final void reactToScore(int side)
	{
		messageColour = side;
		game.midlet.gameState.messageArgs[0] = clubNames[side];
		game.midlet.gameState.messageArgs[2] = players[side].managerProfile.name;
		int roll = randomBelow(3);
		String comment = "---";
		// Each band calls situationScore again; it reads only fields, so every call returns the same
		// value. roll is 0..2, so a branch taken for roll != 0 happens two times in three.
		if (situationScore(side) < -3)
		{
			if (roll!= 0)
			{
				comment = game.midlet.gameState.buildText(204);
				shiftTactics(side, 3);
			}
			else
			{
				comment = game.midlet.gameState.buildText(205);
				shiftTactics(side, -2);
			}
		}
		else if (situationScore(side) >= -3 && situationScore(side) < 0)
		{
			if (roll != 0)
			{
				comment = game.midlet.gameState.buildText(206);
				shiftTactics(side, 2);
			}
			else
				comment = game.midlet.gameState.buildText(207);
		}
		else if (situationScore(side) == 0)
		{
			if (roll == 0)
			{
				comment = game.midlet.gameState.buildText(208);
				shiftTactics(side, 1);
			}
			else if (roll == 1)
			{
				comment = game.midlet.gameState.buildText(209);
				shiftTactics(side, -1);
			}
			else if (roll == 2)
				comment = game.midlet.gameState.buildText(207);
		}
		else
		if ((situationScore(side) > 0) & (situationScore(side) <= 3))
		{
			if (roll == 0)
			{
				comment = game.midlet.gameState.buildText(210);
				shiftTactics(side, -1);
			}
			else if (roll == 1)
			{
				comment = game.midlet.gameState.buildText(211);
				shiftTactics(side, -2);
			}
			else if (roll == 2)
				comment = game.midlet.gameState.buildText(207);
		}
		else if (situationScore(side) > 3)
		{
			if (roll == 0)
			{
				comment = game.midlet.gameState.buildText(212);
				shiftTactics(side, -1);
			}
			else if (roll == 1)
			{
				comment = game.midlet.gameState.buildText(213);
				shiftTactics(side, -3);
			}
			else
				comment = game.midlet.gameState.buildText(214);
		}
		skipPauses = false;
		currentMessage = comment;
		if (userSide != -1)
			refreshScreen(messageDelay);
	}

	public final void shiftTactics(int side, int amount)
	{
		// Half the time the tactic index moves by the negated amount, so a positive nudge lowers
		// it.
		if (randomBelow(2) == 0)
		{
			stepFormation(-amount, side);
			return;
		}
		makeSubstitution(side, -1);
	}
	
	public final void applyFormation(int side, int oldFormation, int newFormation)
	{
		// Cleared first so each slot is remapped at most once; duplicate formation codes then land
		// on different slots.
		for(int i = 0; i < slotCount; i++)
			remappedRows[i] = false;
		
		oldFormationCodes = players[side].loadFormation(oldFormationCodes, oldFormation);
		newFormationCodes = players[side].loadFormation(newFormationCodes, newFormation);
		players[side].formationIndex = (byte) newFormation;
		formationIndexes[side] = newFormation;
		int line = 0;
		for(int i = 0; i < 11; i++)
		{
			for(int j = 0; j < slotCount; j++)
			{
				if(stats[side][j][9] == oldFormationCodes[i] && !remappedRows[j])
				{
					remappedRows[j] = true;
					stats[side][j][9] = newFormationCodes[i];
					// Values outside 0..7 leave line as it was for the previous match.
					if(newFormationCodes[i] == 0)
						line = 0;
					else if(newFormationCodes[i] == 1 || newFormationCodes[i] == 2 || newFormationCodes[i] == 3)
						line = 1;
					else if(newFormationCodes[i] == 4 || newFormationCodes[i] == 5 || newFormationCodes[i] == 6)
						line = 2;
					else if(newFormationCodes[i] == 7)
						line = 3;
					stats[side][j][11] = line;
					// Ends the inner scan so one formation entry changes one slot only.
					j = slotCount +1;
				}
			}
		}
		assignSlots(side);
	}

	public final void stepFormation(int direction, int side)
	{
		int swapCount = 0; int swapped = 0;
		int newFormation = players[side].formationIndex + direction;
		if (newFormation > 9)
			newFormation = 9;
		if (newFormation < 0)
			newFormation = 0;
		// Raising the formation never stops at 6; for example, 5 plus 1 becomes 7, and 8 plus 3 is
		// clamped to 9.
		if (direction > 0 && newFormation == 6)
			newFormation = 7;
		// Takes the old index, so it must run before formationIndex is overwritten.
		applyFormation(side, players[side].formationIndex, newFormation);
		players[side].formationIndex = (byte) newFormation;
		formationIndexes[side] = newFormation;
		for(int i = 0; i < 3; i++)
			for(int j = 0; j < slotCount; j++)
				if(stats[side][j][3] == 0 && players[side].players[stats[side][j][0]].positionFit(stats[side][j][9]) < 3)
				{
					swapped = 0;
					for(int k = 0; k < slotCount; k++)
					{
						int position;
						int line;
						if(k != j && stats[side][k][3] == 0 && players[side].players[stats[side][k][0]].positionFit(stats[side][j][9]) == 3
								&& players[side].players[stats[side][k][0]].positionFit(stats[side][k][9]) != 3)
						{
							position = stats[side][j][9];
							stats[side][j][9] = stats[side][k][9];
							stats[side][k][9] = position;
							line = stats[side][j][11];
							stats[side][j][11] = stats[side][k][11];
							stats[side][k][11] = line;
							swapped = 1;
							k = slotCount;
						}
					}
					// Swaps with a row whose field 3 is -1 are capped at three per side overall
					// and two per call of this method.
					if(swapped == 0 && (substitutionsMade[side] < 3) && (j < 11) && (swapCount < 2))
						for(int k = 0; k < slotCount; k++)
						{
							int position;
							int line;
							if(k != j && stats[side][k][3] == -1 && players[side].players[stats[side][k][0]].positionFit(stats[side][j][9]) == 3)
							{
								position = stats[side][j][9];
								stats[side][j][9] = stats[side][k][9];
								stats[side][k][9] = position;
								line = stats[side][j][11];
								stats[side][j][11] = stats[side][k][11];
								stats[side][k][11] = line;
								stats[side][j][3] = 3;
								stats[side][k][3] = 0;
								substitutionsMade[side]++;
								swapCount++;
								currentMessage = players[side].clubName + game.midlet.gameState.getTextById(479) + playerNames[side][j] + game.midlet.gameState.getTextById(480) + playerNames[side][k] + ".";
								refreshScreen(messageDelay);
								k = 999;
							}
						}
				}
		assignSlots(side);
	}

	/**
	 * Scores the situation for one side from goalDifference (positive favours side 0, negative
	 * side 1) and the division gap. Example: goalDifference 0 and own division 2 above the other
	 * gives -2; leading by 2 with a gap of 3 or more gives 5.
	 */
	public final int situationScore(int side)
	{
		int ownDivision = players[side].division;

		int otherSide = 0;

		if (side == 0)
			otherSide = 1;
		int delta = ownDivision - players[otherSide].division;
		int score = 0;
		boolean leading = false;

		if (goalDifference > 0 && side == 0)
			leading = true;
		else if (goalDifference < 0 && side == 0)
			leading = false;
		else if (goalDifference > 0 && side == 1)
			leading = false;
		else if (goalDifference < 0 && side == 1)
			leading = true;
		int lead = Math.abs(goalDifference);
		if (goalDifference == 0)
		{
			if (delta == 0)
				score = 0;
			else if (delta < 0 & delta > -3)
				score = 1;
			else if (delta <= -3)
				score = 3;
			else if (delta > 0 & delta < 3)
				score = -2;
			else if (delta >= 3)
				score = -3;
		}
		else
		if (leading == true)
		{
			if (delta == 0)
			{
				if (lead >= 2)
					score = 3;
				else
				if (lead == 1)
					score = 2;
			}
			else
					if (delta > 0 & delta < 3)
				{
					if (lead >= 2)
						score = 4;
					else
					if (lead == 1)
						score = 3;
				}
				else
				if (delta >= 3)
				{
					if (lead >= 2)
						score = 5;
					else
					if (lead == 1)
						score = 4;
				}
				else
				if (delta < 0 & delta > -3)
				{
					if (lead >= 2)
						score = 3;
					else
					if (lead == 1)
						score = 2;
				}
				else
				if (delta <= -3)
				{
					if (lead >= 2)
						score = 2;
					else
					if (lead == 1)
						score = 1;
				}
		}
		else
		if (!leading)
			if (delta == 0)
			{
				if (lead >= 2)
					score = -3;
				else
				if (lead == 1)
					score = -2;
			}
			else
				if (delta > 0 & delta < 3)
				{
					if (lead >= 2)
						score = -2;
					else
					if (lead == 1)
						score = -1;
				}
				else
				if (delta >= 3)
				{
					if (lead >= 2)
						score = -1;
					else
					if (lead == 1)
						score = -1;
				}
				else
				if (delta < 0 & delta > -3)
				{
					if (lead >= 2)
						score = -2;
					else
					if (lead == 1)
						score = -3;
				}
				else
				if (delta <= -3)
				{
					if (lead >= 2)
						score = -5;
					else
					if (lead == 1)
						score = -4;
				}
		return score;
	}

	final void refreshScreen(int delay)
	{
		if (userSide != -1)
				{ 
					repaint();
					// Forces the paint to finish before the pause, so the message is on screen
					// while waiting.
					serviceRepaints();
					pauseBriefly(delay);
				}
	}

	public final int specialSkillBonus(int c, int k, int type)
	{
		// Returns slotCount whatever the arguments are.
		int n = 0;
		for (int i = 0; i < slotCount; i++)
			n++;
		return n;
	}

	public final int specialSkillBonus(int special, int rating)
	{
		// A player's special skill adds a tenth of the rating being built.
		return special < 0 ? 0 : rating / 10;
	}
	
    /**
     * Scans only the first slotCount rows; with slotCount 0 the result is 0.
     */
	public final int countMatches(int side, int value, int column)
	{
		int result = 0;
		for (int i = 0; i < slotCount; i++)
				if ((stats[side][i][column] == value) && (stats[side][i][3]==0))
					result++;
		return result;
	}
	
	public final int randomBelow(int bound)
	{
		if (bound> 0)
			return Math.abs(game.random.nextInt() % bound);
		else
			return 0;
	}
	
	public final void keyRepeated(int keyCode)
	{
		if (hasRepeatEvents() == true )
			if ((getGameAction(keyCode) == Canvas.UP) || (getGameAction(keyCode) == Canvas.DOWN) || (getGameAction(keyCode) == Canvas.LEFT) || (getGameAction(keyCode) == Canvas.RIGHT))
				keyPressed(keyCode);
	}
	
	// Entries are separated by ':'; each "~n" is replaced by messageLines[n].
	public final String lookupText(int key)
	{
		String result = "";
		int lineCount = 0; boolean flag = false; int start = 0; String text = "";
		int index;
		do
		{
			// Skips one ':' separator per step until key separators are passed, so key 0 is the
			// text before the first ':'.
			index = game.midlet.gameState.commLines.indexOf(58, start);
			if (lineCount < key)
			{
				lineCount++;
				start=index+1;
			}
			else flag = true;
		}
		while (!flag);
		result = game.midlet.gameState.commLines.substring(start, index);
		int passes = 0; String head = ""; flag = true;
		do
		{
			passes++;
			// Tildes are replaced from the last one backwards, so a substituted line that itself
			// holds "~n" is expanded on a later pass; the digit after "~" is one character, so
			// only indices 0 to 9 can be written.
			int tildeIndex = result.lastIndexOf(126);
			if (tildeIndex != -1 && tildeIndex < 256)
			{
				head = result.substring(0, tildeIndex);
				text = result.substring(tildeIndex + 2);
				int argIndex = Integer.parseInt("" + result.charAt(tildeIndex + 1));
				result = head + messageLines[argIndex] + text;
				// More than 10 substitutions stop the loop and yield the fixed fallback text
				// instead of the expanded entry.
				if (passes > 10)
					flag = false;
			} else return result;
		} while (flag);
		return "Mmmmm";
	}

    public final void runFoul(int side, int eventType, int row) {
        if (side == 0) {
            awayFouls++;
            adjustMomentum(1);
            homeIdleMinutes = 0;
        } else {
            adjustMomentum(-1);
            homeFouls++;
        }

        int attackBonus = 0;
        int otherSide = opponentOf(side); //gets index of the opponent
        messageLines[1] = playerNames[side][row];
        int line = 0;
        // The column 9 band sets the second argument to pickPlayer: 1-3 give 3, 4-6 give 2, 7
        // gives 1, anything else 0. runPenalty uses 32 for that last case.
        if (stats[side][row][9] >= 1 && stats[side][row][9] < 4) {
            line = 3;
        } else if (stats[side][row][9] >= 4 && stats[side][row][9] < 7) {
            line = 2;
        } else if (stats[side][row][9] == 7) {
            line = 1;
        }
        int otherRow = pickPlayer(otherSide, line, -1);
        messageColour = side; //Attacking player
        if (otherRow >= 0) {
            messageLines[2] = playerNames[otherSide][otherRow];

            stats[side][row][2] += 50;
            stats[otherSide][otherRow][2] -= 40;
            randomBelow(2);
            currentMessage = lookupText(158 + Math.abs(game.random.nextInt() % 2));
            refreshScreen(messageDelay);
            currentMessage = lookupText(160);
            refreshScreen(messageDelay);
            int attackOutcome = randomBelow(2);
            if (eventType == 1) {
                currentMessage = lookupText(161 + Math.abs(game.random.nextInt() % 2));
                attackBonus = 50;
                refreshScreen(messageDelay);
            } else {
                // Each eventType from 2 up owns four texts, paired by attackOutcome: eventType 2 uses
                // 163/164 or 165/166, eventType 3 uses 167..170 and eventType 4 uses 171..174.
                currentMessage = lookupText(163 + attackOutcome * 2 + (eventType - 2) * 4);
                refreshScreen(messageDelay);
                currentMessage = lookupText(164 + attackOutcome * 2 + (eventType - 2) * 4);
                refreshScreen(messageDelay);
            }
            if (eventType == 2)
            {
                attackBonus = 40;
            } else if (eventType == 3) {
                messageColour = 2;
                stats[otherSide][otherRow][2] -= 30; //the opponent to lose 30 bonus points
                stats[otherSide][otherRow][7]++;
                attackBonus = 30;
                checkSecondYellow(otherSide, otherRow);
            } else if (eventType == 4) {
                messageColour = 3;
                sendOff(otherSide, otherRow, 3);
                attackBonus = 20;
            }
            // A zero here reports outcome -9 for the attacker. The bonus is 50, 40, 30 or 20 for
            // eventType 1 to 4.
            if (randomBelow(attackBonus) == 0)
            {
                reportInjury(side, row, -9);
            }
            // messageColour was 2 or 3 for the effects on the opponent; the follow-up texts below
            // belong to the attacker again.
            messageColour = side;
            // Column 11 picks the follow-up: 3 takeShot, 2 forwardMove, 1 midfielderMove. takeShot
            // and forwardMove end the method at once.
            if (stats[side][row][11] == 3)
            {
                int mateRow = 0;
                // Slot 0 replaces the random player only when matchMinute is above 80, this side's
                // matchGoals is below the opponent's, and randomBelow(10) returns 0.
                if ((matchMinute <= 80) || (matchGoals[side] >= matchGoals[otherSide]) || (randomBelow(10) != 0)) {
                    mateRow = pickPlayer(side, 3, -1);
                } else {
                    mateRow = 0;
                    messageLines[1] = playerNames[side][0];
                    currentMessage = lookupText(175);
                    refreshScreen(messageDelay);
                }
                if (mateRow >= 0) {
                    int textRoll = 0;
                    messageLines[1] = playerNames[side][mateRow];
                    currentMessage = lookupText(176);
                    refreshScreen(messageDelay);
                    // Values 0..9 split across four texts in proportions 1, 2, 3 and 4.
                    if ((textRoll = randomBelow(10)) == 0) {
                        currentMessage = lookupText(177);
                    } else if ((textRoll == 1) || (textRoll == 2)) {
                        currentMessage = lookupText(178);
                    } else if ((textRoll == 3) || (textRoll == 4) || (textRoll == 5)) {
                        currentMessage = lookupText(179);
                    } else if ((textRoll == 6) || (textRoll == 7) || (textRoll == 8) || (textRoll == 9)) {
                        currentMessage = lookupText(180);
                    }
                    refreshScreen(messageDelay + 1);
                    takeShot(side, mateRow, 1);
                    return;
                }
            } else if (stats[side][row][11] == 2)
            {
                int mateRow = pickPlayer(side, 2, -1);
                int forwardRow;
                if ((forwardRow = pickPlayer(side, 3, -1)) >= 0 && mateRow >= 0)
                {
                    messageLines[1] = playerNames[side][forwardRow];
                    currentMessage = lookupText(181);
                    refreshScreen(messageDelay);
                    messageLines[1] = playerNames[side][mateRow];
                    currentMessage = lookupText(182);
                    refreshScreen(messageDelay);
                    forwardMove(side, forwardRow);
                    return;
                }
            } else if (stats[side][row][11] == 1)
            {
                int mateRow = pickPlayer(side, 2, -1);
                int defenderRow = pickPlayer(side, 1, -1);
                if ((defenderRow >= 0) && (mateRow >= 0)) {
                    messageLines[1] = playerNames[side][defenderRow];
                    currentMessage = lookupText(183);
                    refreshScreen(messageDelay);
                    messageLines[1] = playerNames[side][mateRow];
                    currentMessage = lookupText(184);
                    refreshScreen(messageDelay);
                    midfielderMove(side, mateRow);
                }
            }
        }
    }

    public final void runPenalty(int side, int eventType, int row) {
        int otherRow = 0;
        int otherSide = 0;
        if (side == 0) {
            homeIdleMinutes = 0;
            adjustMomentum(3);
            awayFouls++;
        } else {
            homeFouls++;
            adjustMomentum(-3);
        }
        lastPasserRow[side] = -1;
        otherSide = opponentOf(side);
        int line = 32;
        if (stats[side][row][9] >= 1 && stats[side][row][9] < 4)
        {
            line = 3;
        } else if (stats[side][row][9] >= 4 && stats[side][row][9] < 7)
        {
            line = 2;
        } else if (stats[side][row][9] == 7)
        {
            line = 1;
        }
        otherRow = pickPlayer(otherSide, line, -1);
        messageColour = side;
        if (otherRow >= 0) {
            messageLines[1] = playerNames[side][row];
            messageLines[2] = playerNames[otherSide][otherRow];
            currentMessage = lookupText(185);
            refreshScreen(messageDelay);
            currentMessage = lookupText(186);
            refreshScreen(messageDelay + 1);
            // Only a roll of 4 lets the penalty be given. Any other value shows one of texts 187..189
            // and changes no stats.
            if (randomBelow(5) != 4) {
                currentMessage = lookupText(187 + Math.abs(game.random.nextInt() % 3));
                refreshScreen(messageDelay);
                return;
            }
            stats[side][row][2] += 90;
            stats[otherSide][otherRow][2] -= 45;
            currentMessage = lookupText(190);
            refreshScreen(messageDelay + 1);
            if (eventType == 5)
            {
                messageColour = otherSide;
                currentMessage = lookupText(191);
                refreshScreen(messageDelay + 1);
            } else if (eventType == 6) {
                messageColour = otherSide;
                stats[otherSide][otherRow][2] -= 30;
                currentMessage = lookupText(192);
                refreshScreen(messageDelay + 1);
                stats[otherSide][otherRow][7]++;
                checkSecondYellow(otherSide, otherRow);
            } else if (eventType == 7)
            {
                messageColour = otherSide;
                currentMessage = lookupText(193);
                refreshScreen(messageDelay + 1);
                sendOff(otherSide, otherRow, 1);
            }
            int mateRow;
            // Falls back from group 3 to 2 to 1, so a follow-up player is found if any of these
            // groups has one.
            if ((mateRow = pickPlayer(side, 3, -1)) < 0) {
                if ((mateRow = pickPlayer(side, 2, -1)) < 0) {
                    mateRow = pickPlayer(side, 1, -1);
                }
            }
            if (mateRow >= 0) {
                messageLines[1] = playerNames[side][mateRow];
                int textRoll = randomBelow(10);
                int textOffset = 0;
                // Maps 0..9 to 0..3 in proportions 1, 2, 3 and 4, selecting texts 194 to 197.
                if (textRoll == 0) {
                    textOffset = 0;
                } else if ((textRoll == 1) || (textRoll == 2)) {
                    textOffset = 1;
                } else if ((textRoll == 3) || (textRoll == 4) || (textRoll == 5)) {
                    textOffset = 2;
                } else if ((textRoll == 6) || (textRoll == 7) || (textRoll == 8) || (textRoll == 9)) {
                    textOffset = 3;
                }
                messageColour = side;
                currentMessage = lookupText(194 + textOffset);
                refreshScreen(messageDelay + 1);
                takeShot(side, mateRow, 2);
            }
        }
    }

    public final void runCounterAttack(int side, int requestedRow, int hSlot) {
        int row = 0;
        // requestedRow -1 asks for a random player from group 2.
        if (requestedRow == -1) {
            if ((row = pickPlayer(side, 2, -1)) < 0) {
                return;
            }
        } else {
            row = requestedRow;
        }
        messageLines[1] = playerNames[side][row];
        if (side == 0) {
            adjustMomentum(1);
        } else {
            adjustMomentum(-1);
        }
        int otherSide = opponentOf(side);
        int defenderRow = 0;
        int forwardRow = 0;
        boolean defenderWon = false;
        boolean forwardWon = false;
        int textRoll = randomBelow(2);
        messageColour = side;
        currentMessage = lookupText(198 + textRoll);
        refreshScreen(messageDelay);
        int choice = randomBelow(2);
        int textChoice = randomBelow(2);
        // On choice 0 the opponent's group 1 player is tested against this side's forward
        // strength. If the opponent wins, the move ends; otherwise this side's group 3 player goes
        // on through forwardMove. On 1, this side's group 3 player is tested against the
        // opponent's defence strength, and takeShot follows only if it wins.
        if (choice == 0)
        {
            messageColour = otherSide;
            if ((defenderRow = pickPlayer(otherSide, 1, -1)) < 0) {
                currentMessage = lookupText(200);
                refreshScreen(messageDelay);
                return;
            }
            messageLines[2] = playerNames[otherSide][defenderRow];
            defenderWon = resolveContest(stats[otherSide][defenderRow][10], lineStrengths[side][3], 1, players[otherSide].division, players[side].division);
            if (defenderWon) {
                currentMessage = lookupText(201 + textChoice);
                refreshScreen(messageDelay);
                return;
            }
            currentMessage = lookupText(203 + textChoice);
            refreshScreen(messageDelay);
            if ((forwardRow = pickPlayer(side, 3, -1)) < 0) {
                currentMessage = lookupText(200);
                refreshScreen(messageDelay);
                return;
            }
            messageColour = side;
            messageLines[2] = playerNames[side][forwardRow];
            currentMessage = lookupText(205 + textChoice);
            refreshScreen(messageDelay);
            forwardMove(side, forwardRow);
            return;
        }
        forwardRow = pickPlayer(side, 3, -1);
        messageColour = side;
        if (forwardRow < 0) {
            currentMessage = lookupText(200);
            refreshScreen(messageDelay);
            return;
        }
        messageLines[2] = playerNames[side][forwardRow];
        forwardWon = resolveContest(stats[side][forwardRow][10], lineStrengths[otherSide][1], 1, players[side].division, players[otherSide].division);
        if (forwardWon) {
            currentMessage = lookupText(207);
            refreshScreen(messageDelay);
            takeShot(side, forwardRow, -1);
        }
    }

    public final void sendOff(int side, int row, int cause) {
        if (side == 0) {
            adjustMomentum(-3);
            // Appends ",2", a formatted text, "|" and matchMinute to the side's log. The log must be
            // set before the first append, or StringBuffer writes "null" at its start.
            homeEvents = homeEvents + ",2" + game.fitPrefix(47, game.midlet.gameState.nameOf(players[side].players[stats[side][row][0]].getLastNameId())) + game.midlet.gameState.getTextById(475) + "|" + matchMinute;
        } else {
            adjustMomentum(2);
            awayEvents = awayEvents + ",2" + game.fitPrefix(47, game.midlet.gameState.nameOf(players[side].players[stats[side][row][0]].getLastNameId())) + game.midlet.gameState.getTextById(475) + "|" + matchMinute;
        }
        // Only causes above 1 cost 100 points. The cap at 500 below applies after any
        // deduction.
        if (cause > 1) {
            stats[side][row][2] -= 100;
        }
        stats[side][row][3] = 1;
        int newCaptainRow;
        // If the sent-off player is the captain and another player is found, the captain role passes
        // to that player.
        if ((players[side].indexOfPlayer(players[side].captainId) == stats[side][row][0]) && ((newCaptainRow = pickPlayer(side, -1, stats[side][row][0])) != -1)) {
            players[side].captainId = players[side].players[stats[side][newCaptainRow][0]].playerId;
        }
        sentOffCounts[side]++;
        if (userSide == side) {
            squadScreenRequested = true;
        }
        if (stats[side][row][2] > 500) {
            stats[side][row][2] = 500;
        }
        // humanSide is 1 when userSide is 0, else 0. A sent-off player in band 0 on that side, or
        // on the focus side under autoPlay, gets a forced replacement through makeSubstitution(-7).
        int humanSide = 0;
        if (userSide == 0) {
            humanSide = 1;
        }
        if ((side == humanSide) && (stats[side][row][9] == 0)) {
            makeSubstitution(side, -7);
        } else if ((stats[side][row][9] == 0) && (autoPlay) && (userSide == side)) {
            makeSubstitution(side, -7);
        }
        computeScores();
        updateLineStrengths(side);
    }

    /**
     * Sleeps tenths * 100 ms. Delay 2 with messageDelay above 0 gives 2000 ms; messageDelay 0 always
     * gives 200 ms. A tenths value of 0 or less becomes 250, that is 25 seconds. Nothing waits when
     * skipPauses is true, and an interrupt just ends the wait.
     */
    public final void pauseBriefly(int delay) {
        int tenths;
        if (messageDelay > 0) {
            tenths = delay * 10;
        } else {
            tenths = 2;
        }
        if (skipPauses != true) {
            if (tenths <= 0) {
                tenths = 250;
            }
            try {
                Thread.sleep(tenths * 100);
            } catch (Exception ignored) {
            }
        }
    }

    public final void reportInjury(int side, int row, int eventType) {
        int textRoll = randomBelow(3), injuryIndex = 0;
        // -9, passed from runFoul, always selects the fourth text (208 + 3).
        if (eventType == -9) {
            textRoll = 3;
        }
        messageLines[1] = playerNames[side][row];
        messageColour = side;
        currentMessage = lookupText(208 + textRoll);
        refreshScreen(messageDelay);
        currentMessage = lookupText(212 + randomBelow(3));
        if (!autoPlay) {
            refreshScreen(messageDelay);
        }
        // Outcome 8 passes 100 plus randomBelow(50) to pickInjury and returns without a log entry
        // or player update. Other outcomes pass randomBelow(100).
        if (eventType == 8) {
            injuryIndex = pickInjury(randomBelow(50) + 100);
            int listStart = game.midlet.gameState.sectionStart(0);
            messageLines[6] = game.midlet.gameState.nameList[listStart + injuryIndex];
            currentMessage = lookupText(215);
            if (!autoPlay) {
                refreshScreen(messageDelay + 1);
            }
            currentMessage = lookupText(216 + randomBelow(3));
            refreshScreen(messageDelay + 1);
            return;
        } else {
            if (side == 0) {
                homeEvents = homeEvents + ",3" + game.fitPrefix(51, game.midlet.gameState.nameOf(players[side].players[stats[side][row][0]].getLastNameId())) + game.midlet.gameState.getTextById(476) + "|" + matchMinute;
            } else {
                awayEvents = awayEvents + ",3" + game.fitPrefix(51, game.midlet.gameState.nameOf(players[side].players[stats[side][row][0]].getLastNameId())) + game.midlet.gameState.getTextById(476) + "|" + matchMinute;
            }
        }

        injuryIndex = pickInjury(randomBelow(100));
        int listStart = game.midlet.gameState.sectionStart(0);
        messageLines[6] = game.midlet.gameState.nameList[listStart + injuryIndex];
        currentMessage = lookupText(219);
        if (!autoPlay) {
            refreshScreen(messageDelay + 1);
        }
        currentMessage = lookupText(220 + randomBelow(3));
        refreshScreen(messageDelay + 1);
        game.midlet.gameState.findIndexByName(players[side].clubName);
        // Relies on pickInjury having just set injuryDays and injuryType. The sum is narrowed to
        // short and injuryType to byte.
        players[side].players[stats[side][row][0]].injuredUntil = (short) (injuryDays + game.midlet.gameState.dayNumber);
        players[side].players[stats[side][row][0]].injuryType = (byte) injuryType;
        players[side].players[stats[side][row][0]].setFlag(1, true);
        game.midlet.gameState.messageArgs[0] = game.lookupText(players[side].players[stats[side][row][0]].getNameKey());
        game.midlet.gameState.messageArgs[9] = game.getRankLabel(injuryDays);
        // The player leaves now when its side is not in focus, has used three moves, or autoPlay is
        // on. The focus side with moves used up outside autoPlay gets status 2 instead.
        if ((side != userSide) || (substitutionsMade[side] >= 3) || (autoPlay)) {
            if ((side == userSide) && (!autoPlay)) {
                stats[side][row][3] = 2;
            } else {
                focusIndex = -1;
                makeSubstitution(side, row);
            }
        }
        if (side == userSide) {
            squadScreenRequested = true;
            // With moves left outside autoPlay, focusIndex stays on this slot so the player picks
            // the replacement.
            if ((substitutionsMade[side] < 3) && (!autoPlay)) {
                focusIndex = row;
            } else if (side == userSide) {
                focusIndex = -1;
            }
        }
        repaint();
        serviceRepaints();
    }

    /**
     * Sets injuryType and injuryDays as a side effect and returns injuryType; reportInjury reads
     * both fields after the call. Input outside 0..150 leaves both at their previous values.
     * Example: 61 gives injuryType 9, injuryDays 270.
     */
    public final int pickInjury(int roll) {
        if ((roll >= 0) && (roll <= 10)) {
            injuryType = 0;
            injuryDays = 28;
        } else if (roll == 11) {
            injuryType = 16;
            injuryDays = 80;
        } else if ((roll >= 12) && (roll < 22)) {
            injuryType = 2;
            injuryDays = 16;
        } else if ((roll >= 22) && (roll < 27)) {
            injuryType = 3;
            injuryDays = 35;
        } else if ((roll >= 27) && (roll <= 35)) {
            injuryType = 4;
            injuryDays = 14;
        } else if (roll == 36) {
            injuryType = 5;
            injuryDays = 150;
        } else if ((roll >= 37) && (roll < 46)) {
            injuryType = 6;
            injuryDays = 14;
        } else if ((roll >= 46) && (roll <= 49)) {
            injuryType = 7;
            injuryDays = 12;
        } else if ((roll >= 50) && (roll <= 60)) {
            injuryType = 8;
            injuryDays = 10;
        } else if (roll == 61) {
            injuryType = 9;
            injuryDays = 270;
        } else if ((roll >= 62) && (roll <= 75)) {
            injuryType = 10;
            injuryDays = 14;
        } else if ((roll >= 76) && (roll <= 80)) {
            injuryType = 11;
            injuryDays = 7;
        } else if ((roll >= 81) && (roll <= 88)) {
            injuryType = 17;
            injuryDays = 5;
        } else if (roll == 89) {
            injuryType = 18;
            injuryDays = 14;
        } else if ((roll >= 90) && (roll <= 95)) {
            injuryType = 14;
            injuryDays = 28;
        } else if ((roll >= 96) && (roll < 100)) {
            injuryType = 17;
            injuryDays = 8;
        } else if ((roll >= 100) && (roll <= 110)) {
            injuryType = 16;
            injuryDays = 8;
        } else if ((roll > 110) && (roll <= 120)) {
            injuryType = 20;
            injuryDays = 4;
        } else if ((roll > 120) && (roll <= 130)) {
            injuryType = 10;
            injuryDays = 6;
        } else if ((roll > 130) && (roll <= 140)) {
            injuryType = 8;
            injuryDays = 3;
        } else if ((roll > 140) && (roll <= 150)) {
            injuryType = 22;
            injuryDays = 6;
        }
        return injuryType;
    }

    public final void makeSubstitution(int side, int leavingRow) {
        int otherRow = 0, incomingRow = 0, outgoingRow = 0;
        messageLines[0] = clubNames[side];
        // Each side has three moves counted in substitutionsMade; the branches below apply once they
        // are used up.
        if (substitutionsMade[side] < 3) {
            if (leavingRow == -1) {
                int[] target = pickSubstitution(side, -1);
                incomingRow = target[0];
                outgoingRow = target[1];
            } else if (leavingRow == -2) {
                incomingRow = substitutionRows[0];
                outgoingRow = substitutionRows[1];
            } else if (leavingRow == -7)
            {
                int[] target = pickSubstitution(side, -1);
                // Takes reserve slot 11 or 12 if its column 3 is -1, otherwise slot 13.
                if (stats[side][11][3] == -1) {
                    incomingRow = 11;
                } else if (stats[side][12][3] == -1) {
                    incomingRow = 12;
                } else {
                    incomingRow = 13;
                }
                outgoingRow = target[1];
                // Zeroing the leaving slot's columns 9 and 11 before the copy below makes the
                // incoming reserve start in band 0 with follow-up kind 0.
                stats[side][outgoingRow][11] = 0;
                stats[side][outgoingRow][9] = 0;
            } else {
                incomingRow = findBenchPlayer(leavingRow, side, true);
                outgoingRow = leavingRow;
            }
            if ((incomingRow != -1) && (outgoingRow != -1)) {
                messageLines[0] = clubNames[side];
                messageLines[1] = playerNames[side][outgoingRow];
                messageLines[2] = playerNames[side][incomingRow];
                skipPauses = false;
                messageColour = side;
                currentMessage = lookupText(223);
                if (leavingRow != -2) {
                    refreshScreen(messageDelay);
                }
                // Status 2 is kept so a player marked that way in reportInjury is not overwritten
                // by 3.
                if (stats[side][outgoingRow][3] != 2)
                {
                    stats[side][outgoingRow][3] = 3;
                }
                totalSubstitutions++;
                stats[side][incomingRow][3] = 0;
                stats[side][incomingRow][9] = stats[side][outgoingRow][9];
                stats[side][incomingRow][11] = stats[side][outgoingRow][11];
                stats[side][incomingRow][12] = stats[side][outgoingRow][12];
                stats[side][outgoingRow][9] = -1;
                stats[side][outgoingRow][11] = -1;
                stats[side][outgoingRow][12] = -1;
                substitutionsMade[side]++;
                computeScores();
                updateLineStrengths(side);
            }
        } else if ((substitutionsMade[side] > 2) && ((leavingRow == -1) || (leavingRow == -2)))
        {
            // no substitutions left
        } else if ((substitutionsMade[side] > 2) && (leavingRow == -7)) {
            messageColour = side;
            currentMessage = lookupText(224);
            if ((otherRow = pickPlayer(side, 2, -1)) != -1) {
                stats[side][otherRow][3] = 0;
                stats[side][otherRow][9] = stats[side][0][9];
                stats[side][otherRow][11] = stats[side][0][11];
                stats[side][otherRow][12] = stats[side][0][12];
                stats[side][0][9] = -1;
                stats[side][0][11] = -1;
                stats[side][0][12] = -1;
            }
            refreshScreen(messageDelay);
        } else {
            // Any other call with moves used up takes the player off with no replacement. If it held
            // the captain role, that role passes on first.
            outgoingRow = leavingRow;
            messageColour = side;
            messageLines[1] = playerNames[side][outgoingRow];
            currentMessage = lookupText(225);
            if ((players[side].indexOfPlayer(players[side].captainId)) == stats[side][outgoingRow][0]) {
                if ((otherRow = pickPlayer(side, -1, stats[side][outgoingRow][0])) != -1) {
                    players[side].captainId = players[side].players[stats[side][otherRow][0]].playerId;
                }
            }
            if (stats[side][outgoingRow][3] != 2) {
                stats[side][outgoingRow][3] = 3;
            }
            refreshScreen(messageDelay);
            computeScores();
            updateLineStrengths(side);
        }
        // Messages collect in queuedCommentary once squadScreenRequested is set: "A" then "B" gives
        // "|A,B", then "|A,B,C". queuedCommentary must not be null here.
        if (squadScreenRequested) {
            if (queuedCommentary.compareTo("") == 0) {
                queuedCommentary = currentMessage;
            } else if (queuedCommentary.substring(0, 1).compareTo("|") == 0) {
                queuedCommentary = queuedCommentary + "," + currentMessage;
            } else {
                queuedCommentary = "|" + queuedCommentary + "," + currentMessage;
            }
        }
    }

    public final void updateLineStrengths(int side) {
        int forwardSum = 0;
        int defenceSum = 0;
        int midfieldSum = 0;
        int keeperSum = 0;
        int forwardCount = 0;
        int defenceCount = 0;
        int midfieldCount = 0;
        int keeperCount = 0;
        // Groups slots by column 9: 0 keeper, 1-3 defence, 4-6 midfield, 7 forward. The -1 set by
        // makeSubstitution on a leaving slot puts it in no group.
        for (int n = 0; n < slotCount; n++) {
            if (stats[side][n][9] == 0)
            {
                keeperSum += stats[side][n][10];
                keeperCount++;
            } else if ((stats[side][n][9] == 1) || (stats[side][n][9] == 2) || (stats[side][n][9] == 3))
            {
                defenceSum += stats[side][n][10];
                defenceCount++;
            } else if ((stats[side][n][9] == 4) || (stats[side][n][9] == 5) || (stats[side][n][9] == 6)) {
                midfieldSum += stats[side][n][10];
                midfieldCount++;
            } else if (stats[side][n][9] == 7) {
                forwardSum += stats[side][n][10];
                forwardCount++;
            }
        }
        byte tactic = players[side].formationIndex;
        // The attack band is stored as a plain sum, not divided.
        lineStrengths[side][0] = keeperSum;
        if (defenceCount != 0) {
            // Band averages use the tactic's three divisors. Tactic 0 with a defence sum of 30
            // gives 30 / 2 = 15. A band with no slots keeps its previous value.
            lineStrengths[side][1] = defenceSum / formationLineSizes[(tactic * 3)];
        }
        if (midfieldCount != 0) {
            lineStrengths[side][2] = midfieldSum / formationLineSizes[(tactic * 3) + 1];
        }
        if (forwardCount != 0) {
            lineStrengths[side][3] = forwardSum / formationLineSizes[(tactic * 3) + 2];
        }
        // Divides by the number of slots whose column 9 lies in 0..7. With no such slot the
        // integer division throws ArithmeticException, so at least one slot in a band is a
        // precondition.
        lineStrengths[side][4] = ((defenceSum + midfieldSum + forwardSum) + keeperSum) / ((defenceCount + midfieldCount + forwardCount) + keeperCount);
    }
}
