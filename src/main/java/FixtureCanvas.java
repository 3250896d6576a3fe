/*
 * Draws one full-screen menu canvas with several views: ranking lists of players, clubs and
 * coaches; a 20-row league table; a popup with a coach's profile, traits, club info and finances;
 * and a week-by-week fixture list that can start a match-day simulation. paint reads listMode,
 * subScreenOpen, leagueTableOpen, teamSelected, popupOpen, autoPlay, simulating and mode to choose
 * a view. keyPressed changes those flags, plus cursorRow, categoryIndex, secondPage and shownWeek,
 * then repaints, so a key takes effect through the next paint. Rankings are built by
 * game.buildRanking into game.ranking, where row 0 holds team indices and row 1 squad indices, and
 * rowsLoaded caches them per category. The simulating path starts a worker thread that plays the
 * match day and then repaints this canvas.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * One full-screen canvas that draws several views. paint picks exactly one, in this order: the
 * ranking lists (listMode without an open sub-screen), the league table (leagueTableOpen before a team
 * is chosen), the team/coach popup, a blank screen while autoPlay is set, the "simulating" band,
 * and otherwise the fixture list for shownWeek. Every view assumes a 176x208 screen and 20 teams.
 */
final class FixtureCanvas extends FullCanvas {

    /**
     * The owning manager canvas. Every font, text lookup, drawing helper, the shared ranking
     * arrays and gameState are reached through it, and views hand control back by making it the
     * current display.
     */
    final GameCanvas game;
    /**
     * Passed as both tag arguments to game.handleKey on every key press. In this class only the
     * mode 3 fixture paint assigns it, to "MFMatch", so until then it is null.
     */
    String screenTag;

    /**
     * Vertical reference for text placed near the top. The finance page centres its heading at
     * captionY + 15, so it relies on the list view putting this back to 16 after borrowing it for
     * the bottom caption at 189.
     */
    int captionY;
    /**
     * Horizontal centre, half of the 176 px width. The list caption and the finance heading are
     * centred on it.
     */
    int centreX;
    /**
     * Index into gameState.players of the club being shown. The list views and the league table
     * overwrite it with humanClub. The popup and the club fixture view (modes 0-2) index players
     * with it, so it must hold a valid club index before those paints. Leaving mode 4 sets it to
     * -1.
     */
    int selectedTeam;
    /**
     * 0-based week shown by the fixture view. LEFT and RIGHT keep it within 0..51, and initPending
     * reloads it from currentWeek - 1 on the next fixture paint.
     */
    int shownWeek;
    /**
     * When set, the next fixture paint copies currentWeek - 1 into shownWeek and clears the flag.
     * Reopening the fixtures or finishing a match therefore shows the latest week rather than the
     * one the user stepped to.
     */
    boolean initPending = true;
    /**
     * Requests the league table view. paint shows the table only while teamSelected is false. FIRE
     * on a row sets teamSelected before switching to gameScreen.
     */
    boolean leagueTableOpen;
    /**
     * Set by FIRE in the league table just before gameScreen is shown, which stops paint from
     * drawing the table. In this class it is cleared when mode 4 reopens the table with -6, and
     * when the lists are left.
     */
    boolean teamSelected;
    /**
     * Chooses the fixture-view variant and how the back keys leave. Modes 0-2 show one club's
     * fixtures in its colours. Modes 3 and 4 show gameState.fixtureLine on a fixed banner: in mode
     * 3, key -7 starts the match-day worker, and the worker sets mode 4 before playing. The coach
     * popup opened from the list also uses 3, which -6 turns back into 0.
     */
    int mode;
    /**
     * Set by key -7 in mode 3. The next paint sees it, draws the band and starts the worker, whose
     * first step clears it again.
     */
    boolean simulating;
    /**
     * Second popup page, showing the coach's traits. Key -7 opens it only from the main profile
     * page, and -6 returns to that page.
     */
    boolean traitsOpen;
    /**
     * Club-info page switch for the popup. It and showingFinances are both cleared when a coach
     * row is opened from the list, so the popup starts on the profile page.
     */
    boolean showingClubInfo;
    /**
     * Finance page switch. paint tests showingClubInfo first, so the finance page is drawn only
     * while that flag is false.
     */
    boolean showingFinances;
    /**
     * While set, paint draws the team/coach popup (after the list and table checks), and
     * keyPressed routes -7 and -6 to the popup pages and ignores every direction key.
     */
    boolean popupOpen;
    /**
     * Set while the ranking lists are open. game.focusIndex chooses the list: in what the branches
     * draw, 1 lists players, 2 lists clubs and 3 lists club coaches (managerProfile).
     */
    boolean listMode;
    /**
     * Set while a club or coach opened from a list is showing. It keeps paint off the list branch
     * and turns off the list's paging and cursor keys. Returning from the coach popup clears it.
     */
    boolean subScreenOpen;

    /**
     * Polygon y coordinates in the order top, top, bottom, bottom, paired with xPoints. paint
     * resets and moves it for every strip it fills.
     */
    final int[] yPoints;
    /**
     * Polygon x coordinates in the order left, right, right, left. With yPoints, each fillPolygon
     * call therefore draws an axis-aligned rectangle. Every view sets it before its first strip.
     */
    final int[] xPoints;
    /**
     * Maps a league position (0-19) to a team index. It is rebuilt on every league-table paint and
     * then read in position order to draw the rows.
     */
    final int[] rankOrder = new int[20];

    /**
     * In list mode this is the current category, from 0 up to 8, 9 or 10 depending on the list.
     * The league table reuses it as the page number: 0 for positions 1-10 and 1 for positions
     * 11-20.
     */
    int categoryIndex;
    /**
     * Set when a view is left. The next paint restores the cursor, category and page to their
     * starting values and clears rowsLoaded, so a reopened list rebuilds its ranking.
     */
    boolean needsReset;
    /**
     * Team index of the league-table row under the cursor, written while that row is painted. FIRE
     * opens this team. It holds -1 until the table has been painted with the cursor on a shown
     * row.
     */
    public int highlightedTeam;
    /**
     * Cursor convention shared by paint and keyPressed. Rows 0-9 are page one and 10-19 are page
     * two. In list mode, -1 is the page-one header and -2 the page-two header. Whenever
     * focusHeader is false, cursorRow is a real row from 0 to 19, which is why paint can index
     * ranking with it.
     */
    int cursorRow;
    /**
     * Receives the five table values from fillRecord. The entries used are goal difference at
     * [4], followed by columns [3] to [0] leftwards.
     */
    int[] statValues;
    /**
     * Scratch string reused for almost every piece of text. Each draw call reads whatever the
     * statement before it stored here.
     */
    String textBuffer;
    /**
     * Bottom caption of the list view. If no branch of the caption table matches, it keeps its
     * previous value.
     */
    String caption;
    /**
     * True while the cursor is on a page header rather than a row. LEFT and RIGHT change category
     * only while it is true, and the caption is drawn black instead of white.
     */
    boolean focusHeader;
    /**
     * Page flag for the ranking lists: false shows rows 0-9 and true shows rows 10-19. Key -7
     * toggles it.
     */
    boolean secondPage;
    /**
     * Team index of the row being drawn. The row loops set it before calling drawPlayerEntry or
     * statText, which read it instead of taking it as a parameter.
     */
    int rowTeam;
    /**
     * Squad index, from ranking[1], of the row being drawn in the player list. drawPlayerEntry
     * skips the row when it is -1.
     */
    int rowPlayer;
    /**
     * True once game.ranking holds the current category's order for the player and club lists.
     * Category changes and needsReset clear it. Page flips keep it, so flipping does not sort
     * again.
     */
    boolean rowsLoaded;
    /**
     * Squad index of the player last opened with FIRE from the player list, also copied into
     * gameScreen.selectedPlayer.
     */
    public int selectedPlayerSlot;
    /**
     * Team index of the row last opened with FIRE from any of the three lists.
     */
    public int selectedTeamId;
    /**
     * Vertical scroll amount subtracted from row positions. The list view sets it to 0 on each
     * paint, so there rows step by exactly 13 px (13 - 0 / 5).
     */
    int scrollOffset;

    /**
     * Coach-list column headings indexed by category 0-10. drawCoachHeader draws them at columnX +
     * 72.
     */
    String[] columnTitles;
    /**
     * Second heading for each coach category. Only 5, 6 and 7 have text (W, D, L). drawCoachHeader
     * draws it only for columnX 62, which paint uses for exactly those categories.
     */
    String[] columnSuffixes;
    /**
     * Reused key pair for buildCoachRanking, so no array is allocated on each paint.
     */
    int[] rankingKeys;

    /**
     * The -1 defaults for selectedTeam and mode are overwritten by the arguments a few lines
     * later. The view flags all start false, so unless a caller sets listMode, leagueTableOpen or
     * popupOpen, paint reaches the fixture branch.
     */
    FixtureCanvas(GameCanvas manager, int initialMode, int selectedTeam) {
        this.needsReset = true;
        this.highlightedTeam = -1;
        this.statValues = new int[5];
        this.textBuffer = "";
        this.caption = "";
        this.focusHeader = true;
        this.selectedTeam = -1;
        this.mode = -1;
        this.columnTitles = new String[] {"Traits", "Wage", "Profit", "Wealth", "Board", "GP", "GP", "GP", "Awards", "GD", "Age"};
        this.columnSuffixes = new String[] {"", "", "", "", "", "W", "D", "L", "", "", ""};
        this.rankingKeys = new int[2];
        this.game = manager;
        this.selectedTeam = selectedTeam;
        this.mode = initialMode;
        this.yPoints = new int[4];
        this.xPoints = new int[4];
        this.captionY = 16;
        this.centreX = 88;
    }

    /**
     * Every call starts the same way. screenName is recorded, yPoints gets a default 0-30 strip,
     * and the whole 176x208 screen is filled with the dark background, so each view draws onto a
     * cleared frame. Every view ends with its own return.
     */
    public final void paint(Graphics g) {
        this.game.screenName = "FixturePaint";
        this.yPoints[1] = 0;
        this.yPoints[0] = 0;
        this.yPoints[3] = 30;
        this.yPoints[2] = 30;
        g.setColor(0, 0, 64);
        g.fillRect(0, 0, 176, 208);
        // blankFrame is a one-shot flag. keyPressed sets it, then repaints and calls
        // serviceRepaints just before switching the display to game. This paint clears it
        // and shows only the background, so the old view is not redrawn on the way out. Because it
        // is cleared here, the next paint draws normally again.
        if (this.game.battleCanvas.blankFrame) {
            this.game.battleCanvas.blankFrame = false;
            return;
        }
        // The reset comes after the blank-frame check, so a blank exit frame does not use it up,
        // and the first real paint after leaving a view performs it. In list mode the cursor
        // starts on the page-one header (-1) instead of row 0.
        if (this.needsReset) {
            this.cursorRow = 0;
            this.needsReset = false;
            this.categoryIndex = 0;
            this.focusHeader = true;
            this.secondPage = false;
            if (this.listMode) {
                this.cursorRow = -1;
            }
            this.rowsLoaded = false;
        }
        if (this.listMode && !this.subScreenOpen) {
            // Forcing scrollOffset to 0 makes every 13 - scrollOffset / 5 step below a plain 13 px
            // and starts the list at y 33.
            this.scrollOffset = 0;
            int baseRowY = 33 - this.scrollOffset;
            this.selectedTeam = this.game.midlet.gameState.humanClub;
            g.setFont(this.game.normalFont);
            g.setColor(255, 255, 255);
            // Paging indicators. The (1, 0) call is made only past category 0, and the (0, 1) call
            // only while the list is below its last category (10 for list 3, 9 for list 1, 8 for
            // list 2). These are the same limits LEFT and RIGHT enforce in keyPressed. The (0, 0)
            // call is made on every list paint.
            if (this.categoryIndex != 0) {
                this.game.gameScreen.drawPagingBar(1, 0, 14, 15, g, this.focusHeader);
            }
            if ((this.game.focusIndex == 3 && this.categoryIndex != 10)
                    || (this.game.focusIndex == 1 && this.categoryIndex != 9)
                    || (this.game.focusIndex == 2 && this.categoryIndex != 8)) {
                this.game.gameScreen.drawPagingBar(0, 1, 14, 15, g, this.focusHeader);
            }
            this.game.gameScreen.drawPagingBar(0, 0, 14, 15, g, this.focusHeader);
            // Caption table. For categories 0-8 the text id is 574 + 3 * categoryIndex +
            // (focusIndex - 1). For example, category 4 on list 2 gives 574 + 12 + 1 = 587.
            // Category 9 exists only for lists 1 and 3 (601, 602) and category 10 only for list 3
            // (603), matching each list's highest category.
            if (this.categoryIndex == 0) {
                if (this.game.focusIndex == 1) {
                    this.caption = this.game.midlet.gameState.getTextById(574);
                } else if (this.game.focusIndex == 2) {
                    this.caption = this.game.midlet.gameState.getTextById(575);
                } else if (this.game.focusIndex == 3) {
                    this.caption = this.game.midlet.gameState.getTextById(576);
                }
            } else if (this.categoryIndex == 1) {
                if (this.game.focusIndex == 1) {
                    this.caption = this.game.midlet.gameState.getTextById(577);
                } else if (this.game.focusIndex == 2) {
                    this.caption = this.game.midlet.gameState.getTextById(578);
                } else if (this.game.focusIndex == 3) {
                    this.caption = this.game.midlet.gameState.getTextById(579);
                }
            } else if (this.categoryIndex == 2) {
                if (this.game.focusIndex == 1) {
                    this.caption = this.game.midlet.gameState.getTextById(580);
                } else if (this.game.focusIndex == 2) {
                    this.caption = this.game.midlet.gameState.getTextById(581);
                } else if (this.game.focusIndex == 3) {
                    this.caption = this.game.midlet.gameState.getTextById(582);
                }
            } else if (this.categoryIndex == 3) {
                if (this.game.focusIndex == 1) {
                    this.caption = this.game.midlet.gameState.getTextById(583);
                } else if (this.game.focusIndex == 2) {
                    this.caption = this.game.midlet.gameState.getTextById(584);
                } else if (this.game.focusIndex == 3) {
                    this.caption = this.game.midlet.gameState.getTextById(585);
                }
            } else if (this.categoryIndex == 4) {
                if (this.game.focusIndex == 1) {
                    this.caption = this.game.midlet.gameState.getTextById(586);
                } else if (this.game.focusIndex == 2) {
                    this.caption = this.game.midlet.gameState.getTextById(587);
                } else if (this.game.focusIndex == 3) {
                    this.caption = this.game.midlet.gameState.getTextById(588);
                }
            } else if (this.categoryIndex == 5) {
                if (this.game.focusIndex == 1) {
                    this.caption = this.game.midlet.gameState.getTextById(589);
                } else if (this.game.focusIndex == 2) {
                    this.caption = this.game.midlet.gameState.getTextById(590);
                } else if (this.game.focusIndex == 3) {
                    this.caption = this.game.midlet.gameState.getTextById(591);
                }
            } else if (this.categoryIndex == 6) {
                if (this.game.focusIndex == 1) {
                    this.caption = this.game.midlet.gameState.getTextById(592);
                } else if (this.game.focusIndex == 2) {
                    this.caption = this.game.midlet.gameState.getTextById(593);
                } else if (this.game.focusIndex == 3) {
                    this.caption = this.game.midlet.gameState.getTextById(594);
                }
            } else if (this.categoryIndex == 7) {
                if (this.game.focusIndex == 1) {
                    this.caption = this.game.midlet.gameState.getTextById(595);
                } else if (this.game.focusIndex == 2) {
                    this.caption = this.game.midlet.gameState.getTextById(596);
                } else if (this.game.focusIndex == 3) {
                    this.caption = this.game.midlet.gameState.getTextById(597);
                }
            } else if (this.categoryIndex == 8) {
                if (this.game.focusIndex == 1) {
                    this.caption = this.game.midlet.gameState.getTextById(598);
                } else if (this.game.focusIndex == 2) {
                    this.caption = this.game.midlet.gameState.getTextById(599);
                } else if (this.game.focusIndex == 3) {
                    this.caption = this.game.midlet.gameState.getTextById(600);
                }
            } else if (this.categoryIndex == 9) {
                if (this.game.focusIndex == 1) {
                    this.caption = this.game.midlet.gameState.getTextById(601);
                } else if (this.game.focusIndex == 3) {
                    this.caption = this.game.midlet.gameState.getTextById(602);
                }
            } else if (this.categoryIndex == 10 && this.game.focusIndex == 3) {
                this.caption = this.game.midlet.gameState.getTextById(603);
            }
            // The caption borrows centreX and captionY to centre itself at x 88, y 189 near the
            // bottom. Both are restored to 88 and 16 after the banner, because the finance page
            // positions its heading from them.
            this.centreX = 88;
            this.captionY = 189;
            if (this.focusHeader) {
                g.setColor(0, 0, 0);
            } else {
                g.setColor(255, 255, 255);
            }
            // drawText places text by its top-left corner, so half the measured width and half the
            // small bold font height are subtracted to centre the caption on (88, 189).
            this.game.drawText(g, this.caption, this.centreX - this.game.measureText(0, this.caption) / 2,
                    this.captionY - this.game.boldSmallFontHeight / 2, Graphics.TOP | Graphics.LEFT);
            // The banner is list-specific text (605, 606 or 607 for lists 1-3) placed in front of
            // the shared text 604. For any other focusIndex, only 604 is shown.
            this.textBuffer = this.game.midlet.gameState.getTextById(604);
            if (this.game.focusIndex == 1) {
                this.textBuffer = this.game.midlet.gameState.getTextById(605) + this.textBuffer;
            } else if (this.game.focusIndex == 2) {
                this.textBuffer = this.game.midlet.gameState.getTextById(606) + this.textBuffer;
            } else if (this.game.focusIndex == 3) {
                this.textBuffer = this.game.midlet.gameState.getTextById(607) + this.textBuffer;
            }
            this.game.drawBanner(0xffffff, 0xff000000, this.textBuffer, g, 0, 30);
            // xPoints is set to the full 0-176 width that the header strip and every row stripe
            // below use. yPoints is reset to the default and then moved to the header position.
            this.xPoints[3] = 0;
            this.xPoints[0] = 0;
            this.yPoints[1] = 0;
            this.yPoints[0] = 0;
            this.yPoints[3] = 30;
            this.yPoints[2] = 30;
            this.xPoints[2] = 176;
            this.xPoints[1] = 176;
            this.captionY = 16;
            this.centreX = 88;
            g.setFont(this.game.normalFont);
            // The header strip is a rectangle drawn as a polygon. x comes from xPoints {0, 176,
            // 176, 0} and y from yPoints {top, top, bottom, bottom}, here 32 to 46.
            this.yPoints[0] = this.yPoints[1] = 32 - this.scrollOffset;
            this.yPoints[2] = this.yPoints[3] = 46 - this.scrollOffset;
            g.setColor(70, 190, 224);
            this.game.fillPolygon(g, this.xPoints, this.yPoints);
            g.setColor(0, 0, 0);
            // Moving the top by 14 and the bottom by 13 turns the 32-46 header into the first row
            // stripe at 46-59. That stripe is 13 px tall, matching the 13 px step each row takes
            // below.
            this.yPoints[0] += 14;
            this.yPoints[1] += 14;
            this.yPoints[2] += 13;
            this.yPoints[3] += 13;
            // The hint in the third label slot appears only while a row is focused. For the player
            // list it also needs a team index at the cursor in ranking[0].
            if (!this.focusHeader) {
                if (this.game.focusIndex == 1) {
                    // focusHeader is false here, so cursorRow is 0..19 and can index ranking
                    // directly. Lists 2 and 3 check cursorRow anyway.
                    if (this.game.ranking[0][this.cursorRow] >= 0) {
                        this.game.drawHeaderLabels("", "", this.game.midlet.gameState.getTextById(608), g);
                    }
                } else if (this.game.focusIndex == 2 && this.cursorRow >= 0) {
                    this.game.drawHeaderLabels("", "", this.game.midlet.gameState.getTextById(609), g);
                } else if (this.game.focusIndex == 3 && this.cursorRow >= 0) {
                    this.game.drawHeaderLabels("", "", this.game.midlet.gameState.getTextById(610), g);
                }
            }
            // Draws the ten stripes and row numbers for the current page before any ranking text.
            // alternate flips on every drawn row, and the cursor row gets the highlight colour in
            // place of the shade it would have had.
            boolean alternate = false;
            for (int row = 0; row < 20; ++row) {
                // Skips rows on the other page. On page one the condition is true for rows 10-19,
                // and on page two for rows 0-9.
                if ((row >= 10 || this.secondPage) && (row <= 9 || !this.secondPage)) {
                    continue;
                }
                if (!alternate) {
                    if (row == this.cursorRow) {
                        g.setColor(14329177);
                    } else {
                        g.setColor(4276319);
                    }
                    alternate = true;
                } else {
                    if (row == this.cursorRow) {
                        g.setColor(14329177);
                    } else {
                        g.setColor(4868462);
                    }
                    alternate = false;
                }
                this.game.fillPolygon(g, this.xPoints, this.yPoints);
                g.setColor(0xffffff);
                // baseRowY advances before drawing, so the first number sits at 33 + 13 = 46, the
                // top of the first stripe, plus 1 px.
                baseRowY = baseRowY + 13 - this.scrollOffset / 5;
                this.game.drawText(g, "|", 12, baseRowY + 1, Graphics.TOP | Graphics.LEFT);
                // Rows 0-8 show the one-digit numbers 1-9 at x 3. From row 9 (number 10) the text
                // starts at x 0, so two digits still end before the bar at x 12.
                if (row < 9) {
                    this.game.drawText(g, "" + (row + 1), 3, baseRowY + 1, Graphics.TOP | Graphics.LEFT);
                } else {
                    this.game.drawText(g, "" + (row + 1), 0, baseRowY + 1, Graphics.TOP | Graphics.LEFT);
                }
                this.yPoints[0] += 13 - this.scrollOffset / 5;
                this.yPoints[1] += 13 - this.scrollOffset / 5;
                this.yPoints[2] += 13 - this.scrollOffset / 5;
                this.yPoints[3] += 13 - this.scrollOffset / 5;
            }
            // Headings are drawn from y 33, inside the 32-46 header strip. The stripe loop moved
            // baseRowY, so it is reset here. Each list branch below draws its headings, then draws
            // its rows from the y that returns.
            g.setColor(0, 0, 0);
            baseRowY = 33 - this.scrollOffset;
            if (this.game.focusIndex == 1) {
                // columnKeys[0] is the ranking key for the category and is also passed as
                // firstKey. sortFlags are the three flags passed through to buildRanking. Both
                // arrays are rebuilt on every paint, so one category's changes never carry over to
                // the next.
                boolean[] sortFlags = new boolean[] {false, false, false};
                int[] columnKeys = new int[] {0, 1, 2};
                this.game.drawText(g, "#", 3, baseRowY, Graphics.TOP | Graphics.LEFT);
                this.game.drawText(g, "|", 12, baseRowY, Graphics.TOP | Graphics.LEFT);
                // Each category calls drawPlayerHeader with its value heading, then drawPlayerRows
                // with the ranking key in both columnKeys[0] and firstKey. firstKey fills the
                // right-hand value column at 158 and secondKey the column at 144, unless
                // swapColumns reverses them.
                if (this.categoryIndex == 0) {
                    baseRowY = this.drawPlayerHeader(g, baseRowY, this.game.midlet.gameState.getTextById(559), false, false);
                    this.drawPlayerRows(this.rowsLoaded, columnKeys, sortFlags, baseRowY, g, 0, 1, false, false, false);
                } else if (this.categoryIndex == 1) {
                    baseRowY = this.drawPlayerHeader(g, baseRowY, this.game.midlet.gameState.getTextById(312), false, false);
                    columnKeys[0] = 3;
                    this.drawPlayerRows(this.rowsLoaded, columnKeys, sortFlags, baseRowY, g, 3, 1, false, false, false);
                } else if (this.categoryIndex == 2) {
                    baseRowY = this.drawPlayerHeader(g, baseRowY, this.game.midlet.gameState.getTextById(611), false, false);
                    columnKeys[0] = 4;
                    sortFlags[1] = true;
                    this.drawPlayerRows(this.rowsLoaded, columnKeys, sortFlags, baseRowY, g, 4, 1, false, false, false);
                } else if (this.categoryIndex == 3) {
                    baseRowY = this.drawPlayerHeader(g, baseRowY, this.game.midlet.gameState.getTextById(612), false, false);
                    columnKeys[0] = 5;
                    sortFlags[1] = true;
                    this.drawPlayerRows(this.rowsLoaded, columnKeys, sortFlags, baseRowY, g, 5, 1, false, false, false);
                } else if (this.categoryIndex == 4) {
                    baseRowY = this.drawPlayerHeader(g, baseRowY, this.game.midlet.gameState.getTextById(613), false, false);
                    // Category 4 ranks by key 6, the one key for which drawPlayerRows passes 1
                    // instead of 0 as the first argument of buildRanking.
                    columnKeys[0] = 6;
                    sortFlags[0] = true;
                    this.drawPlayerRows(this.rowsLoaded, columnKeys, sortFlags, baseRowY, g, 6, 1, false, false, false);
                } else if (this.categoryIndex == 5) {
                    // Category 5 is the only non-form category with narrow set, which shifts its
                    // columns 5 px left in both the header and the rows.
                    baseRowY = this.drawPlayerHeader(g, baseRowY, this.game.midlet.gameState.getTextById(614), true, false);
                    columnKeys[0] = 7;
                    sortFlags[1] = true;
                    this.drawPlayerRows(this.rowsLoaded, columnKeys, sortFlags, baseRowY, g, 7, 1, true, false, false);
                } else if (this.categoryIndex == 6) {
                    // Category 6 shows the same values in the same places as category 0 (key 1 at
                    // 144, key 0 at 158), because swapColumns puts firstKey 1 on the left. Only
                    // the ranking key differs: columnKeys[0] = 1 with columnKeys[1] = 0.
                    baseRowY = this.drawPlayerHeader(g, baseRowY, this.game.midlet.gameState.getTextById(559), false, false);
                    columnKeys[0] = 1;
                    columnKeys[1] = 0;
                    this.drawPlayerRows(this.rowsLoaded, columnKeys, sortFlags, baseRowY, g, 1, 0, false, false, true);
                } else if (this.categoryIndex == 7) {
                    // Category 7 has no value header. formMode replaces both value columns with
                    // the three most recent match scores (see drawPlayerEntry).
                    baseRowY = this.drawPlayerHeader(g, baseRowY, "", true, true);
                    // playerValueText formats key 9 the same way as key 0. With formMode on,
                    // though, no value columns are drawn, so here the key only sets the ranking
                    // order.
                    columnKeys[0] = 9;
                    columnKeys[2] = 1;
                    this.drawPlayerRows(this.rowsLoaded, columnKeys, sortFlags, baseRowY, g, 9, 1, true, true, false);
                } else if (this.categoryIndex == 8) {
                    baseRowY = this.drawPlayerHeader(g, baseRowY, this.game.midlet.gameState.getTextById(314), false, false);
                    columnKeys[0] = 10;
                    sortFlags[1] = true;
                    this.drawPlayerRows(this.rowsLoaded, columnKeys, sortFlags, baseRowY, g, 10, 1, false, false, false);
                } else if (this.categoryIndex == 9) {
                    baseRowY = this.drawPlayerHeader(g, baseRowY, this.game.midlet.gameState.getTextById(615), false, false);
                    columnKeys[0] = 11;
                    sortFlags[1] = true;
                    this.drawPlayerRows(this.rowsLoaded, columnKeys, sortFlags, baseRowY, g, 11, 1, false, false, false);
                }
            } else if (this.game.focusIndex == 2) {
                // The club list draws its own header: #, bars at 12 and 84, the club heading 616
                // at 14, and one or more value headings per category. Each category builds its
                // ranking once, then walks the ten rows of the current page.
                this.game.drawText(g, "#", 3, baseRowY, Graphics.TOP | Graphics.LEFT);
                this.game.drawText(g, "|", 12, baseRowY, Graphics.TOP | Graphics.LEFT);
                this.game.drawText(g, "|", 84, baseRowY, Graphics.TOP | Graphics.LEFT);
                this.game.drawText(g, this.game.midlet.gameState.getTextById(616), 14, baseRowY, Graphics.TOP | Graphics.LEFT);
                if (this.categoryIndex == 0) {
                    // Category 0 is the only club category that draws the place text at 150 for
                    // every club. The other categories shift it 5 px right for the top nine.
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(617), 88, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(618), 0 + 144, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "|", 0 + 142, baseRowY, Graphics.TOP | Graphics.LEFT);
                    baseRowY = baseRowY + 14 - this.scrollOffset / 5;
                    // The ranking for lists 2 and 1 is built only once per category. rowsLoaded is
                    // cleared on a category change, so page flips reuse the cached ranking.
                    if (!this.rowsLoaded) {
                        int[] keyPair;
                        (keyPair = new int[2])[0] = 0;
                        keyPair[1] = 14;
                        // Every club-list call to buildRanking passes 0 as the first argument and
                        // 2 as the last. The key pair and the three flags change by category: key
                        // 0 with 14 here, while the other categories use 6 as the second key.
                        this.game.buildRanking(0, keyPair, false, false, false, 2);
                        this.rowsLoaded = true;
                    }
                    for (int ri = 0; ri < 20; ++ri) {
                        if ((ri < 10 && !this.secondPage) || (ri > 9 && this.secondPage)) {
                            this.rowTeam = this.game.ranking[0][ri];
                            if (this.rowTeam != -1) {
                                g.setColor(0xffffff);
                                // The human club is drawn in yellow. The colour is set back to
                                // white at the start of each row, so the yellow does not carry
                                // over to the next club.
                                if (this.rowTeam == this.game.midlet.gameState.humanClub) {
                                    g.setColor(255, 255, 0);
                                }
                                this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].clubName;
                                this.game.drawText(g, this.textBuffer, 14, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 0 + 84, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 0 + 142, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = "" + this.game.midlet.gameState.players[this.rowTeam].averageRating();
                                this.game.drawText(g, this.textBuffer, 82, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].leaguePlaceText();
                                this.game.drawText(g, this.textBuffer, 150, baseRowY, Graphics.TOP | Graphics.LEFT);
                                // Rows with team -1 leave baseRowY unchanged, so the next real row
                                // moves up into their place and no gap opens inside the page.
                                baseRowY = baseRowY + 13 - this.scrollOffset / 5;
                            }
                        }
                    }
                } else if (this.categoryIndex == 1) {
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(619), 86, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "|", 0 + 142, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(618), 0 + 144, baseRowY, Graphics.TOP | Graphics.LEFT);
                    baseRowY = baseRowY + 14 - this.scrollOffset / 5;
                    if (!this.rowsLoaded) {
                        int[] keyPair;
                        (keyPair = new int[2])[0] = 3;
                        keyPair[1] = 6;
                        this.game.buildRanking(0, keyPair, false, false, false, 2);
                        this.rowsLoaded = true;
                    }
                    for (int ri = 0; ri < 20; ++ri) {
                        if ((ri < 10 && !this.secondPage) || (ri > 9 && this.secondPage)) {
                            this.rowTeam = this.game.ranking[0][ri];
                            if (this.rowTeam != -1) {
                                g.setColor(0xffffff);
                                this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].clubName;
                                if (this.rowTeam == this.game.midlet.gameState.humanClub) {
                                    g.setColor(255, 255, 0);
                                }
                                this.game.drawText(g, this.textBuffer, 14, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 0 + 84, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 0 + 142, baseRowY, Graphics.TOP | Graphics.LEFT);
                                // Category 1 shows budget through gameState.formatNumber. Category
                                // 2 uses the same layout with transferBudget().
                                this.textBuffer = this.game.midlet.gameState.formatNumber(this.game.midlet.gameState.players[this.rowTeam].budget);
                                this.game.drawText(g, this.textBuffer, 94, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].leaguePlaceText();
                                // place is 0-based (it indexes the 20-entry rankOrder),
                                // so < 9 picks the top nine clubs. Their position text starts 5 px
                                // further right than the rest.
                                if (this.game.midlet.gameState.players[this.rowTeam].place < 9) {
                                    this.game.drawText(g, this.textBuffer, 155, baseRowY, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    this.game.drawText(g, this.textBuffer, 150, baseRowY, Graphics.TOP | Graphics.LEFT);
                                }
                                baseRowY = baseRowY + 13 - this.scrollOffset / 5;
                            }
                        }
                    }
                } else if (this.categoryIndex == 2) {
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(620), 86, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "|", 0 + 142, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(618), 0 + 144, baseRowY, Graphics.TOP | Graphics.LEFT);
                    baseRowY = baseRowY + 14 - this.scrollOffset / 5;
                    if (!this.rowsLoaded) {
                        int[] keyPair;
                        (keyPair = new int[2])[0] = 4;
                        keyPair[1] = 6;
                        this.game.buildRanking(0, keyPair, false, true, false, 2);
                        this.rowsLoaded = true;
                    }
                    for (int ri = 0; ri < 20; ++ri) {
                        if ((ri < 10 && !this.secondPage) || (ri > 9 && this.secondPage)) {
                            this.rowTeam = this.game.ranking[0][ri];
                            if (this.rowTeam != -1) {
                                g.setColor(0xffffff);
                                this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].clubName;
                                if (this.rowTeam == this.game.midlet.gameState.humanClub) {
                                    g.setColor(255, 255, 0);
                                }
                                this.game.drawText(g, this.textBuffer, 14, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 0 + 84, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 0 + 142, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = this.game.midlet.gameState.formatNumber(this.game.midlet.gameState.players[this.rowTeam].transferBudget());
                                this.game.drawText(g, this.textBuffer, 94, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].leaguePlaceText();
                                if (this.game.midlet.gameState.players[this.rowTeam].place < 9) {
                                    this.game.drawText(g, this.textBuffer, 155, baseRowY, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    this.game.drawText(g, this.textBuffer, 150, baseRowY, Graphics.TOP | Graphics.LEFT);
                                }
                                baseRowY = baseRowY + 13 - this.scrollOffset / 5;
                            }
                        }
                    }
                } else if (this.categoryIndex == 3) {
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(621), 86, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "|", 0 + 142, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(618), 0 + 144, baseRowY, Graphics.TOP | Graphics.LEFT);
                    baseRowY = baseRowY + 14 - this.scrollOffset / 5;
                    if (!this.rowsLoaded) {
                        int[] keyPair;
                        (keyPair = new int[2])[0] = 5;
                        keyPair[1] = 6;
                        this.game.buildRanking(0, keyPair, false, true, false, 2);
                        this.rowsLoaded = true;
                    }
                    for (int ri = 0; ri < 20; ++ri) {
                        if ((ri < 10 && !this.secondPage) || (ri > 9 && this.secondPage)) {
                            this.rowTeam = this.game.ranking[0][ri];
                            if (this.rowTeam != -1) {
                                g.setColor(0xffffff);
                                this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].clubName;
                                if (this.rowTeam == this.game.midlet.gameState.humanClub) {
                                    g.setColor(255, 255, 0);
                                }
                                this.game.drawText(g, this.textBuffer, 14, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 0 + 84, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 0 + 142, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = "" + this.game.midlet.gameState.players[this.rowTeam].averageAttendance();
                                this.game.drawText(g, this.textBuffer, 94, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].leaguePlaceText();
                                if (this.game.midlet.gameState.players[this.rowTeam].place < 9) {
                                    this.game.drawText(g, this.textBuffer, 155, baseRowY, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    this.game.drawText(g, this.textBuffer, 150, baseRowY, Graphics.TOP | Graphics.LEFT);
                                }
                                baseRowY = baseRowY + 13 - this.scrollOffset / 5;
                            }
                        }
                    }
                } else if (this.categoryIndex == 4) {
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(622), 86, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "|", 0 + 142, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(618), 0 + 144, baseRowY, Graphics.TOP | Graphics.LEFT);
                    baseRowY = baseRowY + 14 - this.scrollOffset / 5;
                    if (!this.rowsLoaded) {
                        int[] keyPair;
                        (keyPair = new int[2])[0] = 7;
                        keyPair[1] = 6;
                        this.game.buildRanking(0, keyPair, false, true, false, 2);
                        this.rowsLoaded = true;
                    }
                    for (int ri = 0; ri < 20; ++ri) {
                        if ((ri < 10 && !this.secondPage) || (ri > 9 && this.secondPage)) {
                            this.rowTeam = this.game.ranking[0][ri];
                            if (this.rowTeam != -1) {
                                g.setColor(0xffffff);
                                this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].clubName;
                                if (this.rowTeam == this.game.midlet.gameState.humanClub) {
                                    g.setColor(255, 255, 0);
                                }
                                this.game.drawText(g, this.textBuffer, 14, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 0 + 84, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 0 + 142, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = "" + this.game.midlet.gameState.players[this.rowTeam].stadiumCapacity;
                                this.game.drawText(g, this.textBuffer, 94, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].leaguePlaceText();
                                if (this.game.midlet.gameState.players[this.rowTeam].place < 9) {
                                    this.game.drawText(g, this.textBuffer, 155, baseRowY, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    this.game.drawText(g, this.textBuffer, 150, baseRowY, Graphics.TOP | Graphics.LEFT);
                                }
                                baseRowY = baseRowY + 13 - this.scrollOffset / 5;
                            }
                        }
                    }
                } else if (this.categoryIndex == 5) {
                    // Category 5 has four value columns, points followed by three card counts.
                    // They are split by bars at 84, 104, 127 and 154, the same x values the rows
                    // draw, so headings and numbers line up.
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(623), 86, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "|", 104, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "|", 127, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "|", 154, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "Y", 110, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "Y Y", 131, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "R", 160, baseRowY, Graphics.TOP | Graphics.LEFT);
                    baseRowY = baseRowY + 14 - this.scrollOffset / 5;
                    if (!this.rowsLoaded) {
                        int[] keyPair;
                        (keyPair = new int[2])[0] = 11;
                        keyPair[1] = 6;
                        // Category 5 (key 11) and category 7 (key 9) are the only club categories
                        // that pass true as the first flag.
                        this.game.buildRanking(0, keyPair, true, true, false, 2);
                        this.rowsLoaded = true;
                    }
                    for (int ri = 0; ri < 20; ++ri) {
                        if ((ri < 10 && !this.secondPage) || (ri > 9 && this.secondPage)) {
                            g.setColor(0xffffff);
                            this.rowTeam = this.game.ranking[0][ri];
                            if (this.rowTeam == this.game.midlet.gameState.humanClub) {
                                g.setColor(255, 255, 0);
                            }
                            if (this.rowTeam != -1) {
                                this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].clubName;
                                this.game.drawText(g, this.textBuffer, 14, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 84, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 104, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 127, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 154, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = "" + this.game.midlet.gameState.players[this.rowTeam].fairPlayPoints;
                                this.game.drawText(g, this.textBuffer, 87, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = "" + this.game.midlet.gameState.players[this.rowTeam].yellowCount;
                                this.game.drawText(g, this.textBuffer, 107, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = "" + this.game.midlet.gameState.players[this.rowTeam].doubleYellowCount;
                                this.game.drawText(g, this.textBuffer, 133, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = "" + this.game.midlet.gameState.players[this.rowTeam].redCount;
                                this.game.drawText(g, this.textBuffer, 160, baseRowY, Graphics.TOP | Graphics.LEFT);
                                baseRowY = baseRowY + 13 - this.scrollOffset / 5;
                            }
                        }
                    }
                } else if (this.categoryIndex == 6) {
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(419), 86, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "|", 114, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "|", 0 + 142, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(415), 116, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(618), 0 + 144, baseRowY, Graphics.TOP | Graphics.LEFT);
                    baseRowY = baseRowY + 14 - this.scrollOffset / 5;
                    if (!this.rowsLoaded) {
                        int[] keyPair;
                        (keyPair = new int[2])[0] = 8;
                        keyPair[1] = 6;
                        this.game.buildRanking(0, keyPair, false, true, false, 2);
                        this.rowsLoaded = true;
                    }
                    for (int ri = 0; ri < 20; ++ri) {
                        if ((ri < 10 && !this.secondPage) || (ri > 9 && this.secondPage)) {
                            this.rowTeam = this.game.ranking[0][ri];
                            g.setColor(0xffffff);
                            if (this.rowTeam == this.game.midlet.gameState.humanClub) {
                                g.setColor(255, 255, 0);
                            }
                            if (this.rowTeam != -1) {
                                this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].clubName;
                                this.game.drawText(g, this.textBuffer, 14, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 84, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 114, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 0 + 142, baseRowY, Graphics.TOP | Graphics.LEFT);
                                // Games played is drawn at 90 in both goal categories. Category 6
                                // pairs it with goalsScored and category 7 with goalsConceded,
                                // under headings 415 and 309.
                                this.textBuffer = "" + this.game.midlet.gameState.players[this.rowTeam].gamesPlayed;
                                this.game.drawText(g, this.textBuffer, 90, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = "" + this.game.midlet.gameState.players[this.rowTeam].goalsScored;
                                this.game.drawText(g, this.textBuffer, 120, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].leaguePlaceText();
                                if (this.game.midlet.gameState.players[this.rowTeam].place < 9) {
                                    this.game.drawText(g, this.textBuffer, 155, baseRowY, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    this.game.drawText(g, this.textBuffer, 150, baseRowY, Graphics.TOP | Graphics.LEFT);
                                }
                                baseRowY = baseRowY + 13 - this.scrollOffset / 5;
                            }
                        }
                    }
                } else if (this.categoryIndex == 7) {
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(419), 86, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "|", 114, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "|", 0 + 142, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(309), 116, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(618), 0 + 144, baseRowY, Graphics.TOP | Graphics.LEFT);
                    baseRowY = baseRowY + 14 - this.scrollOffset / 5;
                    if (!this.rowsLoaded) {
                        int[] keyPair;
                        (keyPair = new int[2])[0] = 9;
                        keyPair[1] = 6;
                        this.game.buildRanking(0, keyPair, true, true, false, 2);
                        this.rowsLoaded = true;
                    }
                    for (int ri = 0; ri < 20; ++ri) {
                        if ((ri < 10 && !this.secondPage) || (ri > 9 && this.secondPage)) {
                            this.rowTeam = this.game.ranking[0][ri];
                            g.setColor(0xffffff);
                            if (this.rowTeam == this.game.midlet.gameState.humanClub) {
                                g.setColor(255, 255, 0);
                            }
                            if (this.rowTeam != -1) {
                                this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].clubName;
                                this.game.drawText(g, this.textBuffer, 14, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 84, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 114, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.game.drawText(g, "|", 0 + 142, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = "" + this.game.midlet.gameState.players[this.rowTeam].gamesPlayed;
                                this.game.drawText(g, this.textBuffer, 90, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = "" + this.game.midlet.gameState.players[this.rowTeam].goalsConceded;
                                this.game.drawText(g, this.textBuffer, 120, baseRowY, Graphics.TOP | Graphics.LEFT);
                                this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].leaguePlaceText();
                                if (this.game.midlet.gameState.players[this.rowTeam].place < 9) {
                                    this.game.drawText(g, this.textBuffer, 155, baseRowY, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    this.game.drawText(g, this.textBuffer, 150, baseRowY, Graphics.TOP | Graphics.LEFT);
                                }
                                baseRowY = baseRowY + 13 - this.scrollOffset / 5;
                            }
                        }
                    }
                } else if (this.categoryIndex == 8) {
                    // Category 8 shows only the club and one text label, so it draws a single
                    // heading and no place column.
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(624), 86, baseRowY, Graphics.TOP | Graphics.LEFT);
                    baseRowY = baseRowY + 14 - this.scrollOffset / 5;
                    if (!this.rowsLoaded) {
                        int[] keyPair;
                        (keyPair = new int[2])[0] = 10;
                        keyPair[1] = 6;
                        this.game.buildRanking(0, keyPair, false, false, false, 2);
                        this.rowsLoaded = true;
                    }
                    // In this category every row of the page is drawn and indexes
                    // players[rowTeam] directly, with no -1 skip.
                    for (int ri = 0; ri < 20; ++ri) {
                        if ((ri < 10 && !this.secondPage) || (ri > 9 && this.secondPage)) {
                            g.setColor(0xffffff);
                            this.rowTeam = this.game.ranking[0][ri];
                            if (this.rowTeam == this.game.midlet.gameState.humanClub) {
                                g.setColor(255, 255, 0);
                            }
                            this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].clubName;
                            this.game.drawText(g, this.textBuffer, 14, baseRowY, Graphics.TOP | Graphics.LEFT);
                            this.game.drawText(g, "|", 84, baseRowY, Graphics.TOP | Graphics.LEFT);
                            // sectionStart(9) gives the nameList offset of the reputation labels. 0
                            // uses the first label, 100 uses offset 11, and any other value uses
                            // value / 10. For example, 47 gives base + 4, 99 gives base + 9 and 5
                            // gives base + 0.
                            int labelBase = this.game.midlet.gameState.sectionStart(9);
                            short youthLevel;
                            // youthLevel is read into a local once, so the zero case, the 100 case
                            // and the divide-by-ten case all test the same value.
                            if ((youthLevel = this.game.midlet.gameState.players[this.rowTeam].youthLevel) == 0) {
                                this.textBuffer = "" + this.game.midlet.gameState.nameList[labelBase];
                            } else {
                                if (youthLevel == 100) {
                                    this.textBuffer = "" + this.game.midlet.gameState.nameList[labelBase + 11];
                                } else {
                                    this.textBuffer = "" + this.game.midlet.gameState
                                            .nameList[labelBase + youthLevel / 10];
                                }
                            }
                            this.game.drawText(g, this.textBuffer, 86, baseRowY, Graphics.TOP | Graphics.LEFT);
                            baseRowY = baseRowY + 13 - this.scrollOffset / 5;
                        }
                    }
                }
            } else if (this.game.focusIndex == 3) {
                // The coach list starts with the same # column as the other lists. drawCoachHeader
                // adds the remaining headings and returns the y of the first row.
                this.game.drawText(g, "#", 3, baseRowY, Graphics.TOP | Graphics.LEFT);
                this.game.drawText(g, "|", 12, baseRowY, Graphics.TOP | Graphics.LEFT);
                if (this.categoryIndex == 0) {
                    // For the coach list, columnX 73, 65 or 62 sets where the club column starts.
                    // The same columnX must be passed to drawCoachHeader and drawCoachRows so
                    // headings and values line up. 62 is used only for categories 5-7, which have
                    // the extra W/D/L column.
                    baseRowY = this.drawCoachHeader(g, baseRowY, 73, this.categoryIndex);
                    // The ranking key matches categoryIndex for 0-7. Categories 8, 9 and 10 use
                    // keys 9, 10 and 11. drawCoachRows is still given categoryIndex, because statText
                    // is indexed by category, not by ranking key.
                    this.buildCoachRanking(this.rowsLoaded, 0, 1, false, false, false);
                    this.drawCoachRows(g, baseRowY, this.categoryIndex, 73);
                } else if (this.categoryIndex == 1) {
                    baseRowY = this.drawCoachHeader(g, baseRowY, 73, this.categoryIndex);
                    this.buildCoachRanking(this.rowsLoaded, 1, -1, false, false, false);
                    this.drawCoachRows(g, baseRowY, this.categoryIndex, 73);
                } else if (this.categoryIndex == 2) {
                    baseRowY = this.drawCoachHeader(g, baseRowY, 65, this.categoryIndex);
                    this.buildCoachRanking(this.rowsLoaded, 2, -1, false, false, false);
                    this.drawCoachRows(g, baseRowY, this.categoryIndex, 65);
                } else if (this.categoryIndex == 3) {
                    baseRowY = this.drawCoachHeader(g, baseRowY, 65, this.categoryIndex);
                    this.buildCoachRanking(this.rowsLoaded, 3, -1, false, false, false);
                    this.drawCoachRows(g, baseRowY, this.categoryIndex, 65);
                } else if (this.categoryIndex == 4) {
                    baseRowY = this.drawCoachHeader(g, baseRowY, 73, this.categoryIndex);
                    this.buildCoachRanking(this.rowsLoaded, 4, -1, false, false, false);
                    this.drawCoachRows(g, baseRowY, this.categoryIndex, 73);
                } else if (this.categoryIndex == 5) {
                    baseRowY = this.drawCoachHeader(g, baseRowY, 62, this.categoryIndex);
                    this.buildCoachRanking(this.rowsLoaded, 5, 8, false, true, false);
                    this.drawCoachRows(g, baseRowY, this.categoryIndex, 62);
                } else if (this.categoryIndex == 6) {
                    baseRowY = this.drawCoachHeader(g, baseRowY, 62, this.categoryIndex);
                    this.buildCoachRanking(this.rowsLoaded, 6, 8, false, true, false);
                    this.drawCoachRows(g, baseRowY, this.categoryIndex, 62);
                } else if (this.categoryIndex == 7) {
                    baseRowY = this.drawCoachHeader(g, baseRowY, 62, this.categoryIndex);
                    this.buildCoachRanking(this.rowsLoaded, 7, 8, false, true, false);
                    this.drawCoachRows(g, baseRowY, this.categoryIndex, 62);
                } else if (this.categoryIndex == 8) {
                    baseRowY = this.drawCoachHeader(g, baseRowY, 65, this.categoryIndex);
                    this.buildCoachRanking(this.rowsLoaded, 9, -1, false, false, false);
                    this.drawCoachRows(g, baseRowY, this.categoryIndex, 65);
                } else if (this.categoryIndex == 9) {
                    baseRowY = this.drawCoachHeader(g, baseRowY, 73, this.categoryIndex);
                    this.buildCoachRanking(this.rowsLoaded, 10, -1, false, false, false);
                    this.drawCoachRows(g, baseRowY, this.categoryIndex, 73);
                } else if (this.categoryIndex == 10) {
                    baseRowY = this.drawCoachHeader(g, baseRowY, 73, this.categoryIndex);
                    this.buildCoachRanking(this.rowsLoaded, 11, -1, false, false, false);
                    this.drawCoachRows(g, baseRowY, this.categoryIndex, 73);
                }
            }
            // Footer shared by all three lists: text 46 in the first label slot and, in the second
            // slot, 625 on page one or 626 on page two.
            g.setFont(this.game.smallBoldFont);
            if (!this.secondPage) {
                this.textBuffer = this.game.midlet.gameState.getTextById(625);
            } else {
                this.textBuffer = this.game.midlet.gameState.getTextById(626);
            }
            this.game.drawHeaderLabels(this.game.midlet.gameState.getTextById(46), this.textBuffer, "", g);
            return;
        }
        if (this.leagueTableOpen && !this.teamSelected) {
            // The league table always highlights from the human club. selectedTeam is reset to
            // humanClub, and that club's rows are drawn yellow.
            this.selectedTeam = this.game.midlet.gameState.humanClub;
            // The banner shows gameState.fixtureLine, as the fixture view does in modes 3 and 4.
            this.game.drawBanner(0xffffff, 0xff000000, this.game.midlet.gameState.fixtureLine, g, 0, 30);
            this.xPoints[3] = 0;
            this.xPoints[0] = 0;
            this.xPoints[2] = 176;
            this.xPoints[1] = 176;
            // Header strip at y 33-47 across the full width. Its eight headings sit at fixed x
            // positions that match the vertical lines drawn after the rows.
            this.yPoints[1] = 33;
            this.yPoints[0] = 33;
            this.yPoints[2] = this.yPoints[3] = this.yPoints[1] + 14;
            g.setColor(70, 190, 224);
            this.game.fillPolygon(g, this.xPoints, this.yPoints);
            g.setFont(this.game.normalFont);
            g.setColor(0, 0, 0);
            this.game.drawText(g, "#", 3, 34, Graphics.TOP | Graphics.LEFT);
            this.game.drawText(g, this.game.midlet.gameState.getTextById(627), 14, 34, Graphics.TOP | Graphics.LEFT);
            this.game.drawText(g, this.game.midlet.gameState.getTextById(623), 159, 34, Graphics.TOP | Graphics.LEFT);
            this.game.drawText(g, this.game.midlet.gameState.getTextById(632), 86, 34, Graphics.TOP | Graphics.LEFT);
            this.game.drawText(g, this.game.midlet.gameState.getTextById(628), 142, 34, Graphics.TOP | Graphics.LEFT);
            this.game.drawText(g, this.game.midlet.gameState.getTextById(629), 131, 34, Graphics.TOP | Graphics.LEFT);
            this.game.drawText(g, this.game.midlet.gameState.getTextById(630), 116, 34, Graphics.TOP | Graphics.LEFT);
            this.game.drawText(g, this.game.midlet.gameState.getTextById(631), 102, 34, Graphics.TOP | Graphics.LEFT);
            // Shifting the strip by 14 makes it the first row stripe, at 47-61, with its text at
            // baseRowY 48. Every row then moves both by 14.
            this.yPoints[0] += 14;
            this.yPoints[1] += 14;
            this.yPoints[2] += 14;
            this.yPoints[3] += 14;
            int baseRowY = 48;
            boolean alternate = false;
            for (int ri = 0; ri < 20; ++ri) {
                // rankOrder maps a 0-based league position to a team index. It assumes the 20
                // place values are a permutation of 0..19. Entries that no team claims
                // keep the team index from an earlier paint.
                this.rankOrder[this.game.midlet.gameState.players[ri].place] = ri;
            }
            for (int ri = 0; ri < 20; ++ri) {
                // Shows one page of positions. categoryIndex 0 keeps ri 0-9 and categoryIndex 1
                // keeps ri 10-19; any other value skips every row.
                if ((ri >= 10 || this.categoryIndex != 0) && (ri <= 9 || this.categoryIndex != 1)) {
                    continue;
                }
                // The cursor row gets the highlight colour and records its team in
                // highlightedTeam, which FIRE uses. alternate still flips for this row, so the
                // stripes below keep their alternation.
                if (ri == this.cursorRow) {
                    g.setColor(14329177);
                    this.highlightedTeam = this.rankOrder[ri];
                } else if (!alternate) {
                    g.setColor(4276319);
                } else {
                    g.setColor(4868462);
                }
                this.game.fillPolygon(g, this.xPoints, this.yPoints);
                if (this.rankOrder[ri] == this.game.midlet.gameState.humanClub) {
                    g.setColor(255, 255, 0);
                } else {
                    g.setColor(0xffffff);
                }
                alternate = !alternate;
                // Position numbers 1-9 start at x 3 and 10-20 at x 0, as in the ranking lists.
                if (ri < 9) {
                    this.game.drawText(g, "" + (ri + 1), 3, baseRowY, Graphics.TOP | Graphics.LEFT);
                } else {
                    this.game.drawText(g, "" + (ri + 1), 0, baseRowY, Graphics.TOP | Graphics.LEFT);
                }
                this.textBuffer = this.game.midlet.gameState.players[this.rankOrder[ri]].clubName;
                this.game.drawText(g, this.textBuffer, 14, baseRowY, Graphics.TOP | Graphics.LEFT);
                this.textBuffer = "" + this.game.midlet.gameState.players[this.rankOrder[ri]].leaguePoints;
                // Points under 10 start 2 px further right (161 instead of 159), so one-digit and
                // two-digit values end at about the same x.
                if (this.game.midlet.gameState.players[this.rankOrder[ri]].leaguePoints < 10) {
                    this.game.drawText(g, this.textBuffer, 161, baseRowY, Graphics.TOP | Graphics.LEFT);
                } else {
                    this.game.drawText(g, this.textBuffer, 159, baseRowY, Graphics.TOP | Graphics.LEFT);
                }
                this.statValues = this.game.midlet.gameState.players[this.rankOrder[ri]].fillRecord(this.statValues);
                // A negative goal difference is drawn as a short 2 px line for the minus sign,
                // followed by the digits taken by substring without the '-'. For example, -12
                // gives "12" at x 145 with the dash at 142-143, and -3 gives "3" at 147 with the
                // dash at 144-145. Values 0-9 start at 148 and 10 or more at 144.
                if (this.statValues[4] < -9) {
                    this.textBuffer = "" + this.statValues[4];
                    this.textBuffer = this.textBuffer.substring(1, 3);
                    g.drawLine(142, baseRowY + 5, 143, baseRowY + 5);
                    this.game.drawText(g, this.textBuffer, 145, baseRowY, Graphics.TOP | Graphics.LEFT);
                } else if (this.statValues[4] < 0) {
                    this.textBuffer = "" + this.statValues[4];
                    this.textBuffer = this.textBuffer.substring(1, 2);
                    g.drawLine(144, baseRowY + 5, 145, baseRowY + 5);
                    this.game.drawText(g, this.textBuffer, 147, baseRowY, Graphics.TOP | Graphics.LEFT);
                } else if (this.statValues[4] < 10) {
                    this.game.drawText(g, "" + this.statValues[4], 148, baseRowY, Graphics.TOP | Graphics.LEFT);
                } else {
                    this.game.drawText(g, "" + this.statValues[4], 144, baseRowY, Graphics.TOP | Graphics.LEFT);
                }
                // Each of the other four values moves 4 px left once it has two digits. For
                // example, column [3] draws 7 at 132 and 12 at 128.
                if (this.statValues[3] < 10) {
                    this.game.drawText(g, "" + this.statValues[3], 132, baseRowY, Graphics.TOP | Graphics.LEFT);
                } else {
                    this.game.drawText(g, "" + this.statValues[3], 128, baseRowY, Graphics.TOP | Graphics.LEFT);
                }
                if (this.statValues[2] < 10) {
                    this.game.drawText(g, "" + this.statValues[2], 118, baseRowY, Graphics.TOP | Graphics.LEFT);
                } else {
                    this.game.drawText(g, "" + this.statValues[2], 114, baseRowY, Graphics.TOP | Graphics.LEFT);
                }
                if (this.statValues[1] < 10) {
                    this.game.drawText(g, "" + this.statValues[1], 104, baseRowY, Graphics.TOP | Graphics.LEFT);
                } else {
                    this.game.drawText(g, "" + this.statValues[1], 100, baseRowY, Graphics.TOP | Graphics.LEFT);
                }
                if (this.statValues[0] < 10) {
                    this.game.drawText(g, "" + this.statValues[0], 90, baseRowY, Graphics.TOP | Graphics.LEFT);
                } else {
                    this.game.drawText(g, "" + this.statValues[0], 86, baseRowY, Graphics.TOP | Graphics.LEFT);
                }
                baseRowY += 14;
                this.yPoints[0] += 14;
                this.yPoints[1] += 14;
                this.yPoints[2] += 14;
                this.yPoints[3] += 14;
            }
            g.setColor(255, 255, 255);
            // Column separators run from the header top (32) to 186, just above the bottom of the
            // tenth 14 px row (47 + 140 = 187).
            g.drawLine(12, 32, 12, 186);
            g.drawLine(157, 32, 157, 186);
            g.drawLine(140, 32, 140, 186);
            g.drawLine(126, 32, 126, 186);
            g.drawLine(112, 32, 112, 186);
            g.drawLine(98, 32, 98, 186);
            g.drawLine(84, 32, 84, 186);
            // On page one the dotted line falls
            // just under the first row. On page two it falls just under the seventh row, position
            // 17. The style is reset afterwards so later lines are solid.
            g.setStrokeStyle(Graphics.DOTTED);
            if (this.categoryIndex == 0) {
                g.drawLine(0, 60, 176, 60);
            } else {
                g.drawLine(0, 144, 176, 144);
            }
            g.setStrokeStyle(Graphics.SOLID);
            if (this.categoryIndex == 0) {
                this.textBuffer = this.game.midlet.gameState.getTextById(625);
            } else {
                this.textBuffer = this.game.midlet.gameState.getTextById(626);
            }
            // Table footer: text 46, the page text (625 on page one, 626 on page two), and 633 in
            // the third slot.
            this.game.drawHeaderLabels(this.game.midlet.gameState.getTextById(46), this.textBuffer, this.game.midlet.gameState.getTextById(633), g);
            return;
        }
        if (this.popupOpen) {
            // The popup clears the screen again, so its output does not depend on anything drawn
            // earlier in this paint.
            g.setColor(0, 0, 64);
            g.fillRect(0, 0, 176, 208);
            // The banner title is the coach's name on the profile and traits pages, and the club's
            // name in capitals on the club-info and finance pages.
            String title = this.game.midlet.gameState.players[this.selectedTeam].managerProfile.name;
            if (!this.traitsOpen && !this.showingClubInfo && !this.showingFinances) {
                // The 634 label in the second slot is drawn only on the main profile page, the one
                // page from which key -7 opens something (the traits page).
                this.game.drawHeaderLabels("", this.game.midlet.gameState.getTextById(634), "", g);
            } else if (this.showingClubInfo || this.showingFinances) {
                title = this.game.midlet.gameState.players[this.selectedTeam].clubName.toUpperCase();
            }
            this.game.drawHeaderLabels(this.game.midlet.gameState.getTextById(46), "", "", g);
            // The banner uses the club's kit colour and kit text colour, so each club's popup
            // appears in its own colours.
            this.game.drawBanner(this.game.midlet.gameState.players[this.selectedTeam].kitColour, this.game.midlet.gameState.players[this.selectedTeam].kitTextColour, title, g, 0, 27);
            if (!this.showingClubInfo && !this.showingFinances) {
                if (!this.traitsOpen) {
                    g.setColor(0xffffff);
                    g.setFont(this.game.smallBoldFont);
                    // Profile rows are built left to right. Each drawAlignedText result is added
                    // to the running x, so a label and its value sit side by side. Labels use the
                    // small bold font and values the normal font, and the font is switched before
                    // every call.
                    int x1 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(287), 1, 3, 35, 3, g);
                    g.setFont(this.game.normalFont);
                    String ageText = "" + this.game.midlet.gameState.players[this.selectedTeam].managerProfile.age;
                    int x2 = x1 + this.game.drawAlignedText(ageText, 0, 3, 35, x1, g);
                    g.setFont(this.game.smallBoldFont);
                    int x3 = x2 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(663), 1, 3, 35, x2, g);
                    g.setFont(this.game.normalFont);
                    // The wage is shown as text 497 followed by the formatNumber result, the same
                    // prefix used for every money amount in the popup.
                    int wage = this.game.midlet.gameState.players[this.selectedTeam].managerProfile.wage;
                    String wageText = this.game.midlet.gameState.getTextById(497) + this.game.midlet.gameState.formatNumber(wage);
                    this.game.drawAlignedText(wageText, 0, 3, 35, x3, g);
                    g.setColor(0);
                    g.drawLine(2, 49, 174, 49);
                    g.setColor(0xffffff);
                    g.setFont(this.game.smallBoldFont);
                    int x4 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(303), 1, 3, 52, 3, g);
                    g.setFont(this.game.normalFont);
                    byte age = this.game.midlet.gameState.players[this.selectedTeam].managerProfile.age;
                    // Age bands: under 30 is 0, 30-44 is 1, 45-60 is 2, 61-70 is 3, 71-85 is 4,
                    // and 86 or over is 5. The bands are contiguous, so every age maps to one. For
                    // example, 52 gives band 2, read from nameList at sectionStart(8) + 2.
                    int ageBand = 0;
                    if (age < 30) {
                        ageBand = 0;
                    } else if (age >= 30 && age < 45) {
                        ageBand = 1;
                    } else if (age >= 45 && age <= 60) {
                        ageBand = 2;
                    } else if (age >= 61 && age <= 70) {
                        ageBand = 3;
                    } else if (age >= 71 && age <= 85) {
                        ageBand = 4;
                    } else if (age >= 86) {
                        ageBand = 5;
                    }
                    String ageBandText = this.game.midlet.gameState.nameList[this.game.midlet.gameState.sectionStart(8) + ageBand];
                    this.game.drawAlignedText(ageBandText, 0, 3, 52, x4, g);
                    g.setFont(this.game.smallBoldFont);
                    int x5 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(664), 1, 3, 65, 3, g);
                    g.setFont(this.game.normalFont);
                    String town = this.game.midlet.gameState.townName(this.game.midlet.gameState.players[this.selectedTeam].managerProfile.townId);
                    int x6 = x5 + this.game.drawAlignedText(town, 0, 3, 65, x5, g);
                    String country = this.game.midlet.gameState.countryName(this.game.midlet.gameState.players[this.selectedTeam].managerProfile.countryId);
                    this.game.drawAlignedText(", " + country, 0, 3, 65, x6, g);
                    g.setFont(this.game.smallBoldFont);
                    int x7 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(665), 1, 3, 78, 3, g);
                    g.setFont(this.game.normalFont);
                    // indexOfPlayer turns captainId into a squad slot before the captain's names
                    // are looked up. fitTextLine then fits the first and last name into 75 px.
                    int captain = this.game.midlet.gameState.players[this.selectedTeam].indexOfPlayer(this.game.midlet.gameState.players[this.selectedTeam].captainId);
                    String captainName = this.game.fitTextLine(this.game.midlet.gameState.nameOf(this.game.midlet.gameState.players[this.selectedTeam].players[captain].getFirstNameId()),
                            this.game.midlet.gameState.nameOf(this.game.midlet.gameState.players[this.selectedTeam].players[captain].getLastNameId()), 75, false, g);
                    this.game.drawAlignedText(captainName, 0, 3, 78, x7, g);
                    this.game.drawText(g, captainName, x7, 78, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0);
                    g.drawLine(2, 92, 174, 92);
                    g.setColor(0xffffff);
                    g.setFont(this.game.smallBoldFont);
                    int x8 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(306), 1, 3, 95, 3, g);
                    g.setFont(this.game.normalFont);
                    String fanText = this.game.fanConfidenceLabel(this.game.midlet.gameState.players[this.selectedTeam].managerProfile.fanConfidence) + "-";
                    int x9 = x8 + this.game.drawAlignedText(fanText, 0, 3, 95, x8, g);
                    // Each rating below 50 shows its percentage in red, and 50 or above in green.
                    // The same rule is repeated for the squad, board and media ratings below.
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.fanConfidence < 50) {
                        g.setColor(0xff0000);
                    } else {
                        g.setColor(0x00ff00);
                    }
                    String fanPercent = "" + this.game.midlet.gameState.players[this.selectedTeam].managerProfile.fanConfidence + "%";
                    this.game.drawAlignedText(fanPercent, 0, 3, 95, x9, g);
                    g.setColor(0xffffff);
                    g.setFont(this.game.smallBoldFont);
                    int x10 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(305), 1, 3, 108, 3, g);
                    g.setFont(this.game.normalFont);
                    String squadText = this.game.squadConfidenceLabel(this.game.midlet.gameState.players[this.selectedTeam].managerProfile.squadConfidence) + "-";
                    int x11 = x10 + this.game.drawAlignedText(squadText, 0, 3, 108, x10, g);
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.squadConfidence < 50) {
                        g.setColor(0xff0000);
                    } else {
                        g.setColor(0x00ff00);
                    }
                    String squadPercent = "" + this.game.midlet.gameState.players[this.selectedTeam].managerProfile.squadConfidence + "%";
                    this.game.drawAlignedText(squadPercent, 0, 3, 108, x11, g);
                    g.setColor(0xffffff);
                    g.setFont(this.game.smallBoldFont);
                    int x12 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(5), 1, 3, 121, 3, g);
                    g.setFont(this.game.normalFont);
                    String boardText = this.game.boardConfidenceLabel(this.game.midlet.gameState.players[this.selectedTeam].managerProfile.boardConfidence) + "-";
                    int x13 = x12 + this.game.drawAlignedText(boardText, 0, 3, 121, x12, g);
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.boardConfidence < 50) {
                        g.setColor(0xff0000);
                    } else {
                        g.setColor(0x00ff00);
                    }
                    String boardPercent = "" + this.game.midlet.gameState.players[this.selectedTeam].managerProfile.boardConfidence + "%";
                    this.game.drawAlignedText(boardPercent, 0, 3, 121, x13, g);
                    g.setColor(0xffffff);
                    g.setFont(this.game.smallBoldFont);
                    int x14 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(30), 1, 3, 134, 3, g);
                    g.setFont(this.game.normalFont);
                    String mediaText = this.game.mediaRatingLabel(this.game.midlet.gameState.players[this.selectedTeam].managerProfile.mediaRating) + "-";
                    int x15 = x14 + this.game.drawAlignedText(mediaText, 0, 3, 134, x14, g);
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.mediaRating < 50) {
                        g.setColor(0xff0000);
                    } else {
                        g.setColor(0x00ff00);
                    }
                    String mediaPercent = "" + this.game.midlet.gameState.players[this.selectedTeam].managerProfile.mediaRating + "%";
                    this.game.drawAlignedText(mediaPercent, 0, 3, 134, x15, g);
                    g.setColor(0xffffff);
                    // Width of one '|' character. Each statistics column below starts one bar
                    // width after its separator.
                    int barWidth = this.game.measureText(0, "|");
                    // Statistics table: the headings sit inside a highlighted box from x 2 to 108
                    // and y 148-164, with the values on the row below.
                    g.drawLine(2, 148, 174, 148);
                    g.drawLine(2, 163, 174, 163);
                    this.yPoints[1] = 148;
                    this.yPoints[0] = 148;
                    this.yPoints[3] = 164;
                    this.yPoints[2] = 164;
                    this.xPoints[3] = 2;
                    this.xPoints[0] = 2;
                    this.xPoints[2] = 108;
                    this.xPoints[1] = 108;
                    g.setColor(70, 190, 224);
                    this.game.fillPolygon(g, this.xPoints, this.yPoints);
                    g.setColor(0, 0, 0);
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(632), 6, 151, Graphics.TOP | Graphics.LEFT);
                    // Each of the four heading columns is as wide as text 669. A separator sits at
                    // the end of each column, and the next column starts one barWidth later. For
                    // example, with a 669 width of 20 and a barWidth of 2, the bars fall at 24,
                    // 46, 68 and 90, and the headings start at 29, 51, 73 and 94.
                    int col1 = this.game.measureText(0, this.game.midlet.gameState.getTextById(669)) + 4;
                    this.game.drawText(g, "|", col1, 151, Graphics.TOP | Graphics.LEFT);
                    int col1Text = barWidth + col1;
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(631), col1Text + 3, 151, Graphics.TOP | Graphics.LEFT);
                    int col2 = col1Text + this.game.measureText(0, this.game.midlet.gameState.getTextById(669));
                    this.game.drawText(g, "|", col2, 151, Graphics.TOP | Graphics.LEFT);
                    int col2Text = barWidth + col2;
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(630), col2Text + 3, 151, Graphics.TOP | Graphics.LEFT);
                    int col3 = col2Text + this.game.measureText(0, this.game.midlet.gameState.getTextById(669));
                    this.game.drawText(g, "|", col3, 151, Graphics.TOP | Graphics.LEFT);
                    int col3Text = barWidth + col3;
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(629), col3Text + 3, 151, Graphics.TOP | Graphics.LEFT);
                    int col4 = col3Text + this.game.measureText(0, this.game.midlet.gameState.getTextById(669));
                    this.game.drawText(g, "|", col4, 151, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(628), barWidth + col4 + 2, 151, Graphics.TOP | Graphics.LEFT);
                    this.game.measureText(0, "-" + this.game.midlet.gameState.getTextById(669));
                    g.setFont(this.game.smallBoldFont);
                    // The wealth heading and its bar start at xPoints[1] (108), the right edge
                    // of the highlighted header box just drawn.
                    int wealthLabelX = this.xPoints[1] + 2;
                    g.setColor(0xffffff);
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(670), wealthLabelX, 151, Graphics.TOP | Graphics.LEFT);
                    g.setFont(this.game.normalFont);
                    // The value row repeats the header arithmetic (bar1 equals col1, bar2 equals
                    // col2, and so on), so each number starts one barWidth after the same
                    // separator as its heading, without the 3 px heading offset. Separators are
                    // drawn at y 165 and numbers at y 166.
                    short played = this.game.midlet.gameState.players[this.selectedTeam].managerProfile.gamesPlayed;
                    this.game.drawText(g, "" + played, 3, 166, Graphics.TOP | Graphics.LEFT);
                    int bar1 = this.game.measureText(0, this.game.midlet.gameState.getTextById(669)) + 4;
                    this.game.drawText(g, "|", bar1, 165, Graphics.TOP | Graphics.LEFT);
                    short won = this.game.midlet.gameState.players[this.selectedTeam].managerProfile.matchesWon;
                    int wonX = barWidth + bar1;
                    this.game.drawText(g, "" + won, wonX, 166, Graphics.TOP | Graphics.LEFT);
                    int bar2 = wonX + this.game.measureText(0, this.game.midlet.gameState.getTextById(669));
                    this.game.drawText(g, "|", bar2, 165, Graphics.TOP | Graphics.LEFT);
                    short drawn = this.game.midlet.gameState.players[this.selectedTeam].managerProfile.matchesDrawn;
                    int drawnX = barWidth + bar2;
                    this.game.drawText(g, "" + drawn, drawnX, 166, Graphics.TOP | Graphics.LEFT);
                    int bar3 = drawnX + this.game.measureText(0, this.game.midlet.gameState.getTextById(669));
                    this.game.drawText(g, "|", bar3, 165, Graphics.TOP | Graphics.LEFT);
                    short lost = this.game.midlet.gameState.players[this.selectedTeam].managerProfile.matchesLost;
                    int lostX = barWidth + bar3;
                    this.game.drawText(g, "" + lost, lostX, 166, Graphics.TOP | Graphics.LEFT);
                    int bar4 = lostX + this.game.measureText(0, this.game.midlet.gameState.getTextById(669));
                    this.game.drawText(g, "|", bar4, 165, Graphics.TOP | Graphics.LEFT);
                    short goalDiff = this.game.midlet.gameState.players[this.selectedTeam].managerProfile.goalDifference;
                    this.game.drawText(g, "" + goalDiff, barWidth + bar4, 166, Graphics.TOP | Graphics.LEFT);
                    // The wealth value starts after a separator at xPoints[1] (108), under the
                    // wealth heading. It is drawn red when negative and green otherwise.
                    int bar5 = this.xPoints[1];
                    this.game.drawText(g, "|", bar5, 165, Graphics.TOP | Graphics.LEFT);
                    int wealth;
                    if ((wealth = this.game.midlet.gameState.players[this.selectedTeam].managerProfile.wealth) < 0) {
                        g.setColor(0xff0000);
                    } else {
                        g.setColor(0x00ff00);
                    }
                    String wealthText = this.game.midlet.gameState.getTextById(497) + this.game.midlet.gameState.formatNumber(wealth);
                    this.game.drawText(g, wealthText, barWidth + bar5, 166, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setFont(this.game.smallBoldFont);
                    g.setColor(0xffffff);
                    // Traits page: heading 671 is centred near the top, followed by the trait
                    // count between texts 672 and 673. Lines at x 85 and y 125 split the area
                    // below into the four boxes.
                    this.game.drawAlignedText(this.game.midlet.gameState.getTextById(671), 1, 2, 30, 0, g);
                    g.setFont(this.game.normalFont);
                    g.drawLine(85, 63, 85, 185);
                    g.drawLine(2, 125, 174, 125);
                    this.game.drawAlignedText(this.game.midlet.gameState.getTextById(672) + this.game.midlet.gameState.players[this.selectedTeam].managerProfile.countTraits() + this.game.midlet.gameState.getTextById(673), 0, 2, 47, 0, g);
                    g.setFont(this.game.smallBoldFont);
                    g.setColor(0, 255, 0);
                    // Each box has a coloured heading (674, 675, 676 or 677) in the small bold
                    // font, with its three trait labels below at 15 px steps (80/95/110 or
                    // 145/160/175).
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(674), 2, 65, Graphics.TOP | Graphics.LEFT);
                    g.setFont(this.game.normalFont);
                    // Trait labels come from nameList at sectionStart(14) + trait number, for traits
                    // 0-11. They are grouped in four fixed boxes of three: {1, 3, 11} and {4, 6,
                    // 7} on the left, {0, 9, 10} and {2, 5, 8} on the right. Each trait has a
                    // fixed slot, so traits the coach lacks leave gaps rather than moving others
                    // up.
                    int labelBase = this.game.midlet.gameState.sectionStart(14);
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.hasTrait(1)) {
                        this.game.drawText(g, this.game.midlet.gameState.nameList[labelBase + 1], 2, 80, Graphics.TOP | Graphics.LEFT);
                    }
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.hasTrait(3)) {
                        this.game.drawText(g, this.game.midlet.gameState.nameList[labelBase + 3], 2, 95, Graphics.TOP | Graphics.LEFT);
                    }
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.hasTrait(11)) {
                        this.game.drawText(g, this.game.midlet.gameState.nameList[labelBase + 11], 2, 110, Graphics.TOP | Graphics.LEFT);
                    }
                    g.setFont(this.game.smallBoldFont);
                    g.setColor(255, 128, 0);
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(675), 2, 130, Graphics.TOP | Graphics.LEFT);
                    g.setFont(this.game.normalFont);
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.hasTrait(4)) {
                        this.game.drawText(g, this.game.midlet.gameState.nameList[labelBase + 4], 2, 145, Graphics.TOP | Graphics.LEFT);
                    }
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.hasTrait(6)) {
                        this.game.drawText(g, this.game.midlet.gameState.nameList[labelBase + 6], 2, 160, Graphics.TOP | Graphics.LEFT);
                    }
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.hasTrait(7)) {
                        this.game.drawText(g, this.game.midlet.gameState.nameList[labelBase + 7], 2, 175, Graphics.TOP | Graphics.LEFT);
                    }
                    g.setFont(this.game.smallBoldFont);
                    g.setColor(0xff0000);
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(676), 90, 65, Graphics.TOP | Graphics.LEFT);
                    g.setFont(this.game.normalFont);
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.hasTrait(0)) {
                        this.game.drawText(g, this.game.midlet.gameState.nameList[labelBase + 0], 88, 80, Graphics.TOP | Graphics.LEFT);
                    }
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.hasTrait(9)) {
                        this.game.drawText(g, this.game.midlet.gameState.nameList[labelBase + 9], 88, 95, Graphics.TOP | Graphics.LEFT);
                    }
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.hasTrait(10)) {
                        this.game.drawText(g, this.game.midlet.gameState.nameList[labelBase + 10], 88, 110, Graphics.TOP | Graphics.LEFT);
                    }
                    g.setFont(this.game.smallBoldFont);
                    g.setColor(128, 128, 255);
                    this.game.drawText(g, this.game.midlet.gameState.getTextById(677), 90, 130, Graphics.TOP | Graphics.LEFT);
                    g.setFont(this.game.normalFont);
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.hasTrait(2)) {
                        this.game.drawText(g, this.game.midlet.gameState.nameList[labelBase + 2], 88, 145, Graphics.TOP | Graphics.LEFT);
                    }
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.hasTrait(5)) {
                        this.game.drawText(g, this.game.midlet.gameState.nameList[labelBase + 5], 88, 160, Graphics.TOP | Graphics.LEFT);
                    }
                    if (this.game.midlet.gameState.players[this.selectedTeam].managerProfile.hasTrait(8)) {
                        this.game.drawText(g, this.game.midlet.gameState.nameList[labelBase + 8], 88, 175, Graphics.TOP | Graphics.LEFT);
                    }
                }
            } else if (this.showingClubInfo) {
                g.setFont(this.game.smallBoldFont);
                // Club info: a shaded box from y 88 to 134 sits behind the ground, budget and
                // chairman rows, between the lines drawn at 87 and 134.
                this.xPoints[3] = 3;
                this.xPoints[0] = 3;
                this.xPoints[2] = 175;
                this.xPoints[1] = 175;
                this.yPoints[1] = 88;
                this.yPoints[0] = 88;
                this.yPoints[2] = this.yPoints[3] = this.yPoints[1] + 46;
                g.setColor(4868462);
                this.game.fillPolygon(g, this.xPoints, this.yPoints);
                g.setColor(0xffffff);
                // Club-info rows are 14 px apart within each group, and each starts its label at x
                // 4, with the value following the label's advance.
                int x1 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(635), 1, 3, 30, 4, g);
                g.setFont(this.game.normalFont);
                String founded = "" + this.game.midlet.gameState.players[this.selectedTeam].foundedYear;
                int x2 = x1 + this.game.drawAlignedText(founded, 0, 3, 30, x1, g);
                g.setFont(this.game.smallBoldFont);
                int x3 = x2 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(636), 1, 3, 30, x2, g);
                g.setFont(this.game.normalFont);
                this.game.drawAlignedText(this.game.midlet.gameState.players[this.selectedTeam].leaguePlaceText(), 0, 3, 30, x3, g);
                g.setFont(this.game.smallBoldFont);
                int x4 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(637), 1, 3, 44, 4, g);
                g.setFont(this.game.normalFont);
                this.game.drawAlignedText(this.game.midlet.gameState.players[this.selectedTeam].nickname, 0, 3, 44, x4, g);
                g.setFont(this.game.smallBoldFont);
                int x5 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(638), 1, 3, 58, 4, g);
                g.setFont(this.game.normalFont);
                // The club value is divided by 100000 before formatMillions, so an amount of
                // 25000000 reaches it as 250.
                String valueText = this.game.midlet.gameState.getTextById(497) + this.game.formatMillions(this.game.midlet.gameState.players[this.selectedTeam].value() / 100000);
                this.game.drawAlignedText(valueText, 0, 3, 58, x5, g);
                g.setFont(this.game.smallBoldFont);
                int x6 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(639), 1, 3, 72, 4, g);
                g.setFont(this.game.normalFont);
                // The remaining contract is contractLength minus dayNumber. It is negative once the
                // contract turn has passed.
                String durationText = this.game.formatDuration(this.game.midlet.gameState.players[this.selectedTeam].managerProfile.contractLength - this.game.midlet.gameState.dayNumber);
                this.game.drawAlignedText(durationText, 0, 3, 72, x6, g);
                g.drawLine(3, 87, 175, 87);
                g.setFont(this.game.smallBoldFont);
                int x7 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(640), 1, 3, 91, 4, g);
                g.setFont(this.game.normalFont);
                this.game.drawAlignedText(this.game.midlet.gameState.players[this.selectedTeam].groundName, 0, 3, 91, x7, g);
                g.setFont(this.game.smallBoldFont);
                int x8 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(619), 1, 3, 105, 4, g);
                g.setFont(this.game.normalFont);
                String budgetText = this.game.midlet.gameState.formatNumber(this.game.midlet.gameState.players[this.selectedTeam].budget);
                int x9 = x8 + this.game.drawAlignedText(budgetText, 0, 3, 105, x8, g);
                g.setFont(this.game.smallBoldFont);
                int x10 = x9 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(641), 1, 3, 105, x9, g);
                g.setFont(this.game.normalFont);
                String transferText = this.game.midlet.gameState.formatNumber(this.game.midlet.gameState.players[this.selectedTeam].transferBudget());
                this.game.drawAlignedText(transferText, 0, 3, 105, x10, g);
                g.setFont(this.game.smallBoldFont);
                int x11 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(642), 1, 3, 119, 4, g);
                g.setFont(this.game.normalFont);
                this.game.drawAlignedText(this.game.midlet.gameState.players[this.selectedTeam].chairman, 0, 3, 119, x11, g);
                g.drawLine(3, 134, 174, 134);
                g.setFont(this.game.smallBoldFont);
                int x12 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(643), 1, 3, 138, 4, g);
                g.setFont(this.game.normalFont);
                this.game.drawAlignedText(this.game.midlet.gameState.players[this.selectedTeam].managerProfile.name, 0, 3, 138, x12, g);
                g.setFont(this.game.smallBoldFont);
                int x13 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(644), 1, 3, 152, 4, g);
                g.setFont(this.game.normalFont);
                String capacityText = "" + this.game.midlet.gameState.players[this.selectedTeam].stadiumCapacity;
                int x14 = x13 + this.game.drawAlignedText(capacityText, 0, 3, 152, x13, g);
                g.setFont(this.game.smallBoldFont);
                int x15 = x14 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(645), 1, 3, 152, x14, g);
                g.setFont(this.game.normalFont);
                String attendanceText = "" + this.game.midlet.gameState.players[this.selectedTeam].averageAttendance();
                this.game.drawAlignedText(attendanceText, 0, 3, 152, x15, g);
                g.setFont(this.game.smallBoldFont);
                int x16 = 4 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(646), 1, 3, 166, 4, g);
                g.setFont(this.game.normalFont);
                // findBestPlayer returns a squad slot, and that player's first and last names are
                // fitted into 80 px.
                int star = this.game.midlet.gameState.players[this.selectedTeam].findBestPlayer();
                String starName = this.game.fitTextLine(this.game.midlet.gameState.nameOf(this.game.midlet.gameState.players[this.selectedTeam].players[star].getFirstNameId()),
                        this.game.midlet.gameState.nameOf(this.game.midlet.gameState.players[this.selectedTeam].players[star].getLastNameId()), 80, false, g);
                this.game.drawAlignedText(starName, 0, 3, 166, x16, g);
            } else if (this.showingFinances) {
                g.setFont(this.game.smallBoldFont);
                g.setColor(0xffffff);
                // The finance heading is centred at (centreX, captionY + 15), which is (88, 31)
                // with the defaults, just below the banner.
                this.game.drawAlignedText(this.game.midlet.gameState.getTextById(647), 1, 4, this.captionY + 15, this.centreX, g);
                // Each finance row starts its label at x 7, and the amount is placed 7 px plus the
                // label's advance from the left.
                int x1 = 7 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(648), 1, 3, 45, 7, g);
                g.setFont(this.game.normalFont);
                // Income entries are listed in the order 1, 3, 0, 2 under headings 648-651.
                // Expenses follow index order 0-3.
                int income1 = this.game.midlet.gameState.players[this.selectedTeam].income[1];
                this.game.drawAlignedText(this.game.midlet.gameState.getTextById(497) + this.game.midlet.gameState.formatNumber(income1), 0, 3, 45, x1, g);
                g.setFont(this.game.smallBoldFont);
                int x2 = 7 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(649), 1, 3, 57, 7, g);
                g.setFont(this.game.normalFont);
                int income3 = this.game.midlet.gameState.players[this.selectedTeam].income[3];
                this.game.drawAlignedText(this.game.midlet.gameState.getTextById(497) + this.game.midlet.gameState.formatNumber(income3), 0, 3, 57, x2, g);
                g.setFont(this.game.smallBoldFont);
                int x3 = 7 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(650), 1, 3, 69, 7, g);
                g.setFont(this.game.normalFont);
                int income0 = this.game.midlet.gameState.players[this.selectedTeam].income[0];
                this.game.drawAlignedText(this.game.midlet.gameState.getTextById(497) + this.game.midlet.gameState.formatNumber(income0), 0, 3, 69, x3, g);
                g.setFont(this.game.smallBoldFont);
                int x4 = 7 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(651), 1, 3, 81, 7, g);
                g.setFont(this.game.normalFont);
                int income2 = this.game.midlet.gameState.players[this.selectedTeam].income[2];
                this.game.drawAlignedText(this.game.midlet.gameState.getTextById(497) + this.game.midlet.gameState.formatNumber(income2), 0, 3, 81, x4, g);
                // The income total is drawn green and the expense total red. The colour returns to
                // white for the dividing lines at y 106 and 169.
                g.setColor(0x00ff00);
                g.setFont(this.game.smallBoldFont);
                int x5 = 7 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(652), 1, 3, 93, 7, g);
                g.setFont(this.game.normalFont);
                int incomeTotal = this.game.midlet.gameState.players[this.selectedTeam].totalIncome();
                this.game.drawAlignedText(this.game.midlet.gameState.getTextById(497) + this.game.midlet.gameState.formatNumber(incomeTotal), 0, 3, 93, x5, g);
                g.setColor(0xffffff);
                g.drawLine(6, 106, 170, 106);
                g.setFont(this.game.smallBoldFont);
                int x6 = 7 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(653), 1, 3, 108, 7, g);
                g.setFont(this.game.normalFont);
                int expense0 = this.game.midlet.gameState.players[this.selectedTeam].expenses[0];
                this.game.drawAlignedText(this.game.midlet.gameState.getTextById(497) + this.game.midlet.gameState.formatNumber(expense0), 0, 3, 108, x6, g);
                g.setFont(this.game.smallBoldFont);
                int x7 = 7 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(654), 1, 3, 120, 7, g);
                g.setFont(this.game.normalFont);
                int expense1 = this.game.midlet.gameState.players[this.selectedTeam].expenses[1];
                this.game.drawAlignedText(this.game.midlet.gameState.getTextById(497) + this.game.midlet.gameState.formatNumber(expense1), 0, 3, 120, x7, g);
                g.setFont(this.game.smallBoldFont);
                int x8 = 7 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(655), 1, 3, 132, 7, g);
                g.setFont(this.game.normalFont);
                int expense2 = this.game.midlet.gameState.players[this.selectedTeam].expenses[2];
                this.game.drawAlignedText(this.game.midlet.gameState.getTextById(497) + this.game.midlet.gameState.formatNumber(expense2), 0, 3, 132, x8, g);
                g.setFont(this.game.smallBoldFont);
                int x9 = 7 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(656), 1, 3, 144, 7, g);
                g.setFont(this.game.normalFont);
                int expense3 = this.game.midlet.gameState.players[this.selectedTeam].expenses[3];
                this.game.drawAlignedText(this.game.midlet.gameState.getTextById(497) + this.game.midlet.gameState.formatNumber(expense3), 0, 3, 144, x9, g);
                g.setColor(0xff0000);
                g.setFont(this.game.smallBoldFont);
                int x10 = 7 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(657), 1, 3, 156, 7, g);
                g.setFont(this.game.normalFont);
                int expenseTotal = this.game.midlet.gameState.players[this.selectedTeam].totalExpenses();
                this.game.drawAlignedText(this.game.midlet.gameState.getTextById(497) + this.game.midlet.gameState.formatNumber(expenseTotal), 0, 3, 156, x10, g);
                g.setColor(0xffffff);
                g.drawLine(6, 169, 170, 169);
                g.setFont(this.game.smallBoldFont);
                // The last row holds two pairs, balance then worth, chained on one line at y 170.
                // Here x11 adds 8 px instead of 7.
                int x11 = 8 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(658), 1, 3, 170, 7, g);
                g.setFont(this.game.normalFont);
                String balanceText;
                // the running balance is only shown for the player's own team
                if (this.selectedTeam == this.game.midlet.gameState.humanClub) {
                    int balance;
                    if ((balance = this.game.midlet.gameState.players[this.selectedTeam].balance) < 0) {
                        g.setColor(0xff0000);
                    } else {
                        g.setColor(0x00ff00);
                    }
                    balanceText = this.game.midlet.gameState.getTextById(497) + this.game.midlet.gameState.formatNumber(balance);
                } else {
                    balanceText = this.game.midlet.gameState.getTextById(659);
                }
                int x12 = x11 + this.game.drawAlignedText(balanceText, 0, 3, 170, x11, g);
                g.setFont(this.game.smallBoldFont);
                g.setColor(0xffffff);
                int x13 = x12 + this.game.drawAlignedText(this.game.midlet.gameState.getTextById(660), 1, 3, 170, x12, g);
                g.setFont(this.game.normalFont);
                int worth;
                // Worth is the budget in whole hundred-thousands, truncated toward zero: 250000
                // gives 2 (green), 50000 gives 0 (white) and -150000 gives -1 (red). formatMoney
                // then renders it.
                if ((worth = this.game.midlet.gameState.players[this.selectedTeam].budget / 100000) < 0) {
                    g.setColor(0xff0000);
                } else if (worth == 0) {
                    g.setColor(0xffffff);
                } else {
                    g.setColor(0x00ff00);
                }
                String worthText = this.game.formatMoney(worth);
                g.setFont(this.game.normalFont);
                this.game.drawAlignedText(worthText, 0, 3, 170, x13, g);
            }
            return;
        }
        // While the match worker runs, autoPlay is set and this canvas shows only the background
        // cleared above.
        if (this.game.battleCanvas.autoPlay) {
            return;
        }
        if (this.simulating) {
            // The match is played on a worker thread, not on the paint thread. The worker sets
            // mode 4 and initPending, so the next fixture paint takes shownWeek from currentWeek
            // again and shows the week just played with its scores. autoPlay is cleared only after
            // playMatchDay has returned, and only then are both canvases asked to repaint.
            this.game.taskThread = new Thread() {

                public final void run() {
                    FixtureCanvas.this.mode = 4;
                    FixtureCanvas.this.initPending = true;
                    FixtureCanvas.this.simulating = false;
                    FixtureCanvas.this.game.playMatchDay();
                    FixtureCanvas.this.game.battleCanvas.autoPlay = false;
                    FixtureCanvas.this.game.battleCanvas.repaint();
                    FixtureCanvas.this.repaint();
                    FixtureCanvas.this.serviceRepaints();
                }

            };
            // The simulating band is a black strip across y 148-167 with text 681 centred on it.
            // paint returns after drawing it, and because autoPlay is then set, later paints show
            // only the background until the worker finishes.
            g.setFont(this.game.smallBoldFont);
            g.setColor(0, 0, 0);
            g.fillRect(0, 148, 176, 19);
            g.setColor(255, 255, 255);
            this.game.drawAlignedText(this.game.midlet.gameState.getTextById(681), 1, 2, 152, 0, g);
            this.game.gameScreen.cursorRow = -1;
            // This must be set before taskThread.start(). From here until the worker clears it, paint
            // returns straight after the background and keyPressed ignores every key.
            // If it were set after start, the worker's own write of false could come first and
            // leave autoPlay stuck on true.
            this.game.battleCanvas.autoPlay = true;
            this.game.taskThread.start();
            // This drops only game's reference. A thread that has started keeps running
            // until run() returns.
            this.game.taskThread = null;
            return;
        }
        int bannerColor;
        int titleColor;
        String headerText;
        // Modes 0-2 show one club, so the banner uses that club's colours and capitalised name.
        // Modes 3 and 4 show fixtureLine on a fixed banner instead.
        if (this.mode == 0 || this.mode == 1 || this.mode == 2) {
            bannerColor = this.game.midlet.gameState.players[this.selectedTeam].kitColour;
        } else {
            bannerColor = -1;
        }
        g.setColor(0, 0, 64);
        g.fillRect(0, 0, 176, 208);
        // shownTeam is the club whose fixture gets the highlight stripe. In modes 3 and 4,
        // selectedTeam is only compared with team indices and is never used to index players.
        int shownTeam = this.selectedTeam;
        if (this.mode != 4 && this.mode != 3) {
            headerText = this.game.midlet.gameState.players[this.selectedTeam].clubName.toUpperCase();
        } else {
            headerText = this.game.midlet.gameState.fixtureLine;
        }
        if (this.mode == 0 || this.mode == 1 || this.mode == 2) {
            titleColor = this.game.midlet.gameState.players[this.selectedTeam].kitTextColour;
        } else {
            titleColor = 0xff000000;
        }
        this.game.drawBanner(bannerColor, titleColor, headerText, g, 0, 30);
        g.setFont(this.game.smallBoldFont);
        g.setColor(0xffffff);
        // Example: currentWeek 5 gives shownWeek 4, which the header shows as week 5.
        if (this.initPending) {
            this.shownWeek = this.game.midlet.gameState.currentWeek;
            --this.shownWeek;
            this.initPending = false;
        }
        int season = this.game.midlet.gameState.season;
        boolean hasMatch = false;
        // The header shows the season and a 1-based week number: shownWeek 0 is shown as week 1.
        // Suffix 685 is used when the week is before currentWeek and its first score is not -1,
        // and 686 otherwise.
        if (this.game.midlet.gameState.teamAt(this.shownWeek, 0) == -1) {
            this.textBuffer = this.game.midlet.gameState.getTextById(682) + season + this.game.midlet.gameState.getTextById(683) + (this.shownWeek + 1);
        } else if (this.mode != 3 && this.mode != 4) {
            this.textBuffer = this.game.midlet.gameState.getTextById(682) + season + this.game.midlet.gameState.getTextById(683) + (this.shownWeek + 1);
            if (this.shownWeek < this.game.midlet.gameState.currentWeek && this.game.midlet.gameState.scoreAt(this.shownWeek, 0) != -1) {
                this.textBuffer = this.textBuffer + " " + this.game.midlet.gameState.getTextById(685);
            } else {
                this.textBuffer = this.textBuffer + " " + this.game.midlet.gameState.getTextById(686);
            }
            hasMatch = true;
        } else {
            this.textBuffer = this.game.midlet.gameState.getTextById(684);
            // Around a match (modes 3 and 4), once a result exists, gameScreen's cursorRow is reset
            // to 0 and game.matchPending is cleared.
            if (this.shownWeek < this.game.midlet.gameState.currentWeek && this.game.midlet.gameState.scoreAt(this.shownWeek, 0) != -1) {
                this.textBuffer = this.textBuffer + this.game.midlet.gameState.getTextById(685);
                this.game.gameScreen.cursorRow = 0;
                this.game.matchPending = false;
            } else {
                this.textBuffer = this.textBuffer + this.game.midlet.gameState.getTextById(686);
            }
            hasMatch = true;
        }
        // The header line is drawn at (4, 37) in the small bold font. Match rows start at y 54 in
        // the normal font.
        this.game.drawText(g, this.textBuffer, 4, 37, Graphics.TOP | Graphics.LEFT);
        int matchY = 54;
        g.setFont(this.game.normalFont);
        int slot = 0;
        boolean tableStop = false;
        // hasMatch is only set when teamAt(shownWeek, 0) is not -1. This is why the do-while
        // draws the first pair without checking it.
        if (hasMatch) {
            do {
                // Fixtures are stored as consecutive slot pairs: slot and slot + 1 are the two
                // teams of one match, and scoreAt uses the same slots for their goals.
                int teamA = this.game.midlet.gameState.teamAt(this.shownWeek, slot);
                int teamB = this.game.midlet.gameState.teamAt(this.shownWeek, slot + 1);
                this.textBuffer = this.game.midlet.gameState.players[teamA].clubName;
                // Each match row is a 16 px full-width stripe starting at matchY - 2. A match that
                // involves shownTeam gets a 14 px highlight drawn over it.
                this.yPoints[0] = this.yPoints[1] = matchY - 2;
                this.yPoints[2] = this.yPoints[3] = matchY + 14;
                this.xPoints[3] = 1;
                this.xPoints[0] = 1;
                this.xPoints[2] = 175;
                this.xPoints[1] = 175;
                g.setColor(4868462);
                this.game.fillPolygon(g, this.xPoints, this.yPoints);
                if (teamA == shownTeam || teamB == shownTeam) {
                    this.yPoints[0] = this.yPoints[1] = matchY - 2;
                    this.yPoints[2] = this.yPoints[3] = matchY + 12;
                    g.setColor(14329177);
                    this.game.fillPolygon(g, this.xPoints, this.yPoints);
                }
                g.setColor(0xffffff);
                this.game.drawText(g, this.textBuffer, 3, matchY, Graphics.TOP | Graphics.LEFT);
                // The score sits in a darker box from x 74 to 103, between the two club names,
                // which start at 3 and 104.
                this.xPoints[3] = 74;
                this.xPoints[0] = 74;
                this.xPoints[2] = 103;
                this.xPoints[1] = 103;
                this.yPoints[0] = this.yPoints[1] = matchY - 2;
                this.yPoints[2] = this.yPoints[3] = matchY + 12;
                g.setColor(4276319);
                this.game.fillPolygon(g, this.xPoints, this.yPoints);
                g.setColor(0xffffff);
                // Scores are shown only for a past week with a recorded score, and never in mode
                // 3; otherwise 'v' is drawn. Two-digit scores start 3 px further left: 2-1 puts
                // '2' at 78 and '1' at 94, while a 12 starts at 75.
                if (this.shownWeek < this.game.midlet.gameState.currentWeek && this.mode != 3 && this.game.midlet.gameState.scoreAt(this.shownWeek, slot) != -1) {
                    byte scoreA;
                    if ((scoreA = this.game.midlet.gameState.scoreAt(this.shownWeek, slot)) > 9) {
                        this.game.drawText(g, "" + scoreA, 75, matchY, Graphics.TOP | Graphics.LEFT);
                    } else {
                        this.game.drawText(g, "" + scoreA, 78, matchY, Graphics.TOP | Graphics.LEFT);
                    }
                    byte scoreB;
                    if ((scoreB = this.game.midlet.gameState.scoreAt(this.shownWeek, slot + 1)) > 9) {
                        this.game.drawText(g, "" + scoreB, 91, matchY, Graphics.TOP | Graphics.LEFT);
                    } else {
                        this.game.drawText(g, "" + scoreB, 94, matchY, Graphics.TOP | Graphics.LEFT);
                    }
                    this.game.drawText(g, "-", 86, matchY, Graphics.TOP | Graphics.LEFT);
                } else {
                    this.game.drawText(g, "v", 86, matchY, Graphics.TOP | Graphics.LEFT);
                }
                this.textBuffer = this.game.midlet.gameState.players[teamB].clubName;
                this.game.drawText(g, this.textBuffer, 104, matchY, Graphics.TOP | Graphics.LEFT);
                matchY += 14;
                slot += 2;
                // At most ten pairs are drawn, because slot reaches 20 after the tenth, which
                // covers twenty teams. A negative team id in the next slot ends the list earlier.
                if (slot > 19) {
                    tableStop = true;
                } else if (this.game.midlet.gameState.teamAt(this.shownWeek, slot) < 0) {
                    tableStop = true;
                }
            } while (!tableStop);
            g.setColor(0);
            // The outline's height follows matchY, so it encloses exactly the rows drawn.
            g.drawRect(1, 51, 174, matchY - 51);
        } else if ((this.shownWeek >= 0 && this.shownWeek <= 3) || (this.shownWeek >= 48 && this.shownWeek <= 52)) {
            this.game.drawAlignedText(this.game.midlet.gameState.getTextById(689), 0, 2, 104 - this.game.normalFontHeight / 2, 0, g);
        } else {
            this.game.drawAlignedText(this.game.midlet.gameState.getTextById(688), 0, 2, 104 - this.game.normalFontHeight / 2, 0, g);
        }
        // The mode 3 footer shows only text 37, in the middle slot. It also sets screenTag, which
        // handleKey then receives on every key press.
        if (this.mode == 3) {
            this.game.drawHeaderLabels("", this.game.midlet.gameState.getTextById(37), "", g);
            this.screenTag = "MFMatch";
            this.game.matchPending = false;
            return;
        }
        // The mode 4 footer shows texts 109 and 38 in the first two slots.
        if (this.mode == 4) {
            this.game.drawHeaderLabels(this.game.midlet.gameState.getTextById(109), this.game.midlet.gameState.getTextById(38), "", g);
            return;
        }
        // The footer for the other modes shows text 46 and text 687 in the first and third slots.
        this.game.drawHeaderLabels(this.game.midlet.gameState.getTextById(46), "", this.game.midlet.gameState.getTextById(687), g);
    }

    /**
     * Every key first goes through game.handleKey, which returns the code used here. Codes -7 and
     * -6 are handled before game actions, and each branch ends by repainting, switching the
     * display or returning.
     */
    public final void keyPressed(int key) {
        int keyCode = this.game.handleKey(key, this.screenTag, this.screenTag);
        // The autoPlay check comes after handleKey, so handleKey still receives keys while the
        // match worker runs; only this canvas's own handling is skipped.
        if (this.game.battleCanvas.autoPlay) {
            return;
        }
        if (keyCode == -7) {
            // In the lists, -7 flips the page and moves focus to that page's header: -2 on page
            // two and -1 on page one.
            if (this.listMode && !this.subScreenOpen) {
                if (!this.secondPage) {
                    this.secondPage = true;
                    this.cursorRow = -2;
                } else {
                    this.secondPage = false;
                    this.cursorRow = -1;
                }
                this.focusHeader = true;
                this.repaint();
                return;
            }
            // In the league table, -7 flips between positions 1-10 and 11-20 and moves the cursor
            // to the first row of the new page (10 or 0). This test comes before the popup test
            // but applies only while the popup is closed.
            if (this.leagueTableOpen && !this.popupOpen) {
                if (this.categoryIndex == 0) {
                    this.cursorRow = 10;
                    ++this.categoryIndex;
                } else {
                    this.cursorRow = 0;
                    --this.categoryIndex;
                }
                this.repaint();
                return;
            }
            if (this.popupOpen) {
                if (!this.traitsOpen && !this.showingClubInfo && !this.showingFinances) {
                    this.traitsOpen = true;
                    this.repaint();
                }
                return;
            }
            // In the fixture view, -7 either asks paint to start the match (mode 3) or, once the
            // match is over (mode 4), sets initPending, selectedTeam -1 and mode -1 and returns to
            // game. In modes 0-2 it does nothing.
            if (!this.simulating) {
                // In mode 3 the match is not started here. Setting simulating makes the next paint
                // draw the "simulating" band and launch the worker.
                if (this.mode == 3 && !this.simulating) {
                    this.simulating = true;
                    this.repaint();
                    return;
                }
                if (this.mode == 4) {
                    this.initPending = true;
                    this.selectedTeam = -1;
                    this.mode = -1;
                    this.simulating = false;
                    this.game.midlet.display.setCurrent(this.game);
                }
            }
            return;
        }
        if (keyCode == -6) {
            if (this.popupOpen) {
                // In the popup, -6 first steps back from the traits page to the profile page. From
                // any other page it closes the popup.
                if (this.traitsOpen) {
                    this.traitsOpen = false;
                    this.repaint();
                    return;
                }
                if (this.showingClubInfo || this.showingFinances || (!this.showingClubInfo && !this.showingFinances)) {
                    // Closing sets needsReset and requests a blank frame, then serviceRepaints
                    // forces that frame to be painted while this canvas is still shown, before the
                    // display may switch away.
                    this.repaint();
                    this.popupOpen = false;
                    this.needsReset = true;
                    this.game.battleCanvas.blankFrame = true;
                    this.repaint();
                    this.serviceRepaints();
                    // Modes 0, 1 and 2 all return to game with mode reset to 0. Mode 3
                    // (opened from the coach list) stays on this canvas and shows the list again.
                    if (this.mode == 0) {
                        this.game.midlet.display.setCurrent(this.game);
                        return;
                    }
                    if (this.mode == 1) {
                        this.mode = 0;
                        this.game.midlet.display.setCurrent(this.game);
                        return;
                    }
                    if (this.mode == 2) {
                        this.mode = 0;
                        this.game.midlet.display.setCurrent(this.game);
                        return;
                    }
                    if (this.mode == 3) {
                        this.mode = 0;
                        this.subScreenOpen = false;
                        this.repaint();
                    }
                }
                return;
            }
            if (!this.leagueTableOpen && !this.listMode) {
                if (this.simulating) {
                    return;
                }
                // From the fixture list in modes 0-2 this returns to game. In mode 4 it
                // opens the league table instead. Mode 3 ignores the key, so the match must be
                // started with KEY_SOFTKEY2.
                if (this.mode != 3 && this.mode != 4) {
                    this.game.battleCanvas.blankFrame = true;
                    this.repaint();
                    this.serviceRepaints();
                    this.initPending = true;
                    this.mode = 0;
                    this.game.midlet.display.setCurrent(this.game);
                    return;
                }
                if (this.mode == 4) {
                    this.mode = 4;
                    this.initPending = true;
                    this.leagueTableOpen = true;
                    this.teamSelected = false;
                    this.repaint();
                }
                return;
            }
            // Leaving the ranking lists also clears gameScreen.isDetailMode and repaints it, so a
            // player view opened from here is not left in stats mode. needsReset makes the next
            // opening start on category 0, page one, header focused.
            if (this.listMode) {
                this.listMode = false;
                this.teamSelected = false;
                this.game.gameScreen.isDetailMode = false;
                this.game.gameScreen.repaint();
                this.game.midlet.display.setCurrent(this.game);
                this.mode = 0;
                this.needsReset = true;
                return;
            }
            // In mode 4 the league table was opened from the post-match fixture list, so backing
            // out goes to that list rather than to game.
            if (this.leagueTableOpen) {
                this.leagueTableOpen = false;
                if (this.mode == 4) {
                    this.mode = 4;
                    this.repaint();
                    return;
                }
                this.game.midlet.display.setCurrent(this.game);
                this.mode = 0;
                this.needsReset = true;
            }
            return;
        }
        if (!this.popupOpen) {
            // DOWN (and FIRE when it breaks) leaves the switch and runs the row-advance code after
            // it. Any other action returns without a repaint.
            switch (this.getGameAction(keyCode)) {
                // UP moves within the current page and wraps through the header. On page one, row
                // 0 goes to header -1 and -1 goes to row 9; on page two, 10 goes to -2 and -2 goes
                // to 19. Other rows just decrement.
                case Canvas.UP:
                    if (this.listMode && !this.subScreenOpen) {
                        // When focusIndex is 1 and the first row has no player (ranking[1][0]
                        // == -1), the list is treated as empty and the cursor never leaves the
                        // header. The DOWN path checks the same thing.
                        if (this.game.focusIndex != 1 || this.game.ranking[1][0] != -1) {
                            if (this.cursorRow == -1) {
                                this.cursorRow = 9;
                                this.focusHeader = false;
                            } else if (this.cursorRow == -2) {
                                this.cursorRow = 19;
                                this.focusHeader = false;
                            } else if (this.cursorRow == 0) {
                                this.cursorRow = -1;
                                this.focusHeader = true;
                            } else if (this.cursorRow == 10) {
                                this.cursorRow = -2;
                                this.focusHeader = true;
                            } else {
                                --this.cursorRow;
                                this.focusHeader = false;
                            }
                        }
                    } else if (this.leagueTableOpen) {
                        // The league table has no header position. UP wraps 0 to 9 on page one and
                        // 10 to 19 on page two.
                        if (this.cursorRow == 0) {
                            this.cursorRow = 9;
                        } else if (this.cursorRow == 10) {
                            this.cursorRow = 19;
                        } else {
                            --this.cursorRow;
                        }
                    }
                    this.repaint();
                    return;
                case Canvas.LEFT:
                    if (this.listMode && !this.subScreenOpen) {
                        // LEFT changes category only while the header has focus. On a row, or at
                        // category 0, it returns without repainting.
                        if (this.focusHeader) {
                            if (this.categoryIndex == 0) {
                                this.categoryIndex = 0;
                                return;
                            }
                            // Clearing rowsLoaded forces the next paint to rebuild ranking for
                            // the new category. Without it, the old category's ranking would be
                            // drawn under the new headings.
                            this.rowsLoaded = false;
                            this.focusHeader = true;
                            --this.categoryIndex;
                            if (!this.secondPage) {
                                this.cursorRow = -1;
                            } else {
                                this.cursorRow = -2;
                            }
                            this.repaint();
                            return;
                        }
                        return;
                    }
                    if (!this.simulating && this.mode != 3 && this.mode != 4) {
                        // Week stepping wraps over 0..51: LEFT from week 0 goes to 51, and RIGHT
                        // from 51 goes to 0. It is disabled while simulating and in
                        // modes 3 and 4, where the shown week is fixed to the match just played.
                        if (this.shownWeek != 0) {
                            --this.shownWeek;
                        } else {
                            this.shownWeek = 51;
                        }
                        this.repaint();
                        return;
                    }
                    return;
                case Canvas.RIGHT:
                    if (this.listMode && !this.subScreenOpen) {
                        if (this.focusHeader) {
                            // Highest category per list: 9 for focusIndex 1, 8 for focusIndex 2,
                            // 10 for focusIndex 3. These must match the right-hand indicator test
                            // and the caption table in paint. At the last category,
                            // RIGHT does nothing and does not repaint.
                            int maxCat = 9;
                            if (this.game.focusIndex == 3) {
                                maxCat = 10;
                            } else if (this.game.focusIndex == 2) {
                                maxCat = 8;
                            }
                            if (this.categoryIndex == maxCat) {
                                this.categoryIndex = maxCat;
                            } else {
                                this.rowsLoaded = false;
                                this.focusHeader = true;
                                ++this.categoryIndex;
                                if (!this.secondPage) {
                                    this.cursorRow = -1;
                                } else {
                                    this.cursorRow = -2;
                                }
                                this.repaint();
                            }
                            return;
                        }
                        return;
                    }
                    if (!this.simulating && this.mode != 3 && this.mode != 4) {
                        if (this.shownWeek != 51) {
                            ++this.shownWeek;
                        } else {
                            this.shownWeek = 0;
                        }
                        this.repaint();
                    }
                    return;
                case Canvas.DOWN:
                    break;
                case Canvas.FIRE:
                    if (this.listMode) {
                        // FIRE on a ranking row. The selected ids are taken from the cached
                        // ranking row under the cursor, so they match what was last painted.
                        // Header positions (cursorRow < 0) and empty rows (-1) are ignored.
                        if (this.game.focusIndex == 1) {
                            // Player list: gameScreen opens in mode 5 with the team index in
                            // viewedTeam and the squad index in selectedPlayer.
                            if (this.cursorRow >= 0 && this.game.ranking[1][this.cursorRow] != -1) {
                                this.selectedTeamId = this.game.ranking[0][this.cursorRow];
                                this.selectedPlayerSlot = this.game.ranking[1][this.cursorRow];
                                this.game.gameScreen.mode = 5;
                                this.game.gameScreen.viewedTeam = this.selectedTeamId;
                                this.game.gameScreen.selectedPlayer = this.selectedPlayerSlot;
                                this.game.gameScreen.isDetailMode = true;
                                this.game.midlet.display.setCurrent(this.game.gameScreen);
                                return;
                            }
                            return;
                        }
                        if (this.game.focusIndex == 2) {
                            if (this.cursorRow >= 0 && this.game.ranking[0][this.cursorRow] != -1) {
                                this.selectedTeamId = this.game.ranking[0][this.cursorRow];
                                this.game.gameScreen.mode = 2;
                                this.game.gameScreen.viewedTeam = this.selectedTeamId;
                                // Team list: the team's details are loaded before the display
                                // switches, so gameScreen has them for its first paint.
                                // subScreenOpen stops this canvas from drawing and moving through
                                // the list until it is cleared.
                                this.game.midlet.gameState.players[this.selectedTeamId].updatePlayerStates();
                                this.game.midlet.display.setCurrent(this.game.gameScreen);
                                this.subScreenOpen = true;
                                return;
                            }
                            return;
                        }
                        if (this.game.focusIndex == 3 && this.cursorRow >= 0 && this.game.ranking[0][this.cursorRow] != -1) {
                            this.selectedTeamId = this.game.ranking[0][this.cursorRow];
                            this.mode = 3;
                            this.selectedTeam = this.selectedTeamId;
                            this.showingClubInfo = false;
                            this.showingFinances = false;
                            this.subScreenOpen = true;
                            this.popupOpen = true;
                            this.repaint();
                            return;
                        }
                        return;
                    }
                    // highlightedTeam is the team under the cursor as of the last league-table
                    // paint. It is not recalculated from cursorRow here.
                    if (this.leagueTableOpen) {
                        this.game.gameScreen.mode = 1;
                        this.game.gameScreen.viewedTeam = this.highlightedTeam;
                        this.game.midlet.gameState.players[this.highlightedTeam].updatePlayerStates();
                        this.game.midlet.display.setCurrent(this.game.gameScreen);
                        this.teamSelected = true;
                        return;
                    }
                    // FIRE outside the lists and the league table falls through to the code after
                    // the switch, which changes nothing there and only repaints.
                    break;
                default:
                    return;
            }
            // DOWN mirrors UP. On page one, row 9 goes to header -1 and -1 goes to row 0; on page
            // two, 19 goes to -2 and -2 goes to 10. For example, DOWN on row 9 moves focus to the
            // page-one header.
            if (this.listMode && !this.subScreenOpen) {
                if (this.game.focusIndex == 1 && this.game.ranking[1][0] == -1) {
                    return;
                }
                if (this.cursorRow == -1) {
                    this.cursorRow = 0;
                    this.focusHeader = false;
                } else if (this.cursorRow == -2) {
                    this.cursorRow = 10;
                    this.focusHeader = false;
                } else if (this.cursorRow == 19) {
                    this.cursorRow = -2;
                    this.focusHeader = true;
                } else if (this.cursorRow == 9) {
                    this.cursorRow = -1;
                    this.focusHeader = true;
                } else {
                    ++this.cursorRow;
                    this.focusHeader = false;
                }
            } else if (this.leagueTableOpen) {
                // In the league table, DOWN wraps 9 to 0 and 19 to 10, staying on the current
                // page.
                if (this.cursorRow == 9) {
                    this.cursorRow = 0;
                } else if (this.cursorRow == 19) {
                    this.cursorRow = 10;
                } else {
                    ++this.cursorRow;
                }
            }
            this.repaint();
        }
    }

    /**
     * Only LEFT and RIGHT repeat, and only on devices that report repeat events. Each repeat runs
     * keyPressed again, so a held key keeps stepping through weeks or categories.
     */
    public final void keyRepeated(int key) {
        if (this.hasRepeatEvents() && (this.getGameAction(key) == Canvas.LEFT || this.getGameAction(key) == Canvas.RIGHT)) {
            this.keyPressed(key);
        }
    }

    /**
     * narrow moves every column 5 px left, to make room for a wider value. formMode replaces
     * the two value columns with the single heading 691. Returns the y of the first data row, 14
     * below the header, with the colour set to white for the rows.
     */
    public final int drawPlayerHeader(Graphics g, int baseRowY, String valueHeader, boolean narrow, boolean formMode) {
        int shift;
        if (!narrow) {
            shift = 0;
        } else {
            shift = 5;
        }
        // Player headings: 690 over the names at 14 and 616 over the clubs at 73 - shift. The bars
        // at 70 and 142 - shift are repeated by drawPlayerEntry on each row.
        this.game.drawText(g, this.game.midlet.gameState.getTextById(690), 14, baseRowY, Graphics.TOP | Graphics.LEFT);
        this.game.drawText(g, "|", 70 - shift, baseRowY, Graphics.TOP | Graphics.LEFT);
        this.game.drawText(g, "|", 142 - shift, baseRowY, Graphics.TOP | Graphics.LEFT);
        this.game.drawText(g, this.game.midlet.gameState.getTextById(616), 73 - shift, baseRowY, Graphics.TOP | Graphics.LEFT);
        if (!formMode) {
            // Value headings: 556 at 144 and the category's heading at 158, separated by a bar at
            // 156, all moved left by shift.
            this.game.drawText(g, this.game.midlet.gameState.getTextById(556), 144 - shift + 0, baseRowY, Graphics.TOP | Graphics.LEFT);
            this.game.drawText(g, valueHeader, 158 - shift + 0, baseRowY, Graphics.TOP | Graphics.LEFT);
            this.game.drawText(g, "|", 156 - shift + 0, baseRowY, Graphics.TOP | Graphics.LEFT);
        } else {
            this.game.drawText(g, this.game.midlet.gameState.getTextById(691), 144 - shift + 0, baseRowY, Graphics.TOP | Graphics.LEFT);
        }
        int nextRowY = baseRowY + 14;
        g.setColor(0xffffff);
        return nextRowY;
    }

    /**
     * loaded is copied into rowsLoaded, and every caller in paint passes the current rowsLoaded,
     * so the ranking is built once per category. The ten rows of the current page are then drawn
     * from game.ranking. Returns the y after the last row drawn.
     */
    public final int drawPlayerRows(boolean loaded, int[] columnKeys, boolean[] sortFlags, int baseRowY, Graphics g,
            int firstKey, int secondKey, boolean narrow, boolean formMode, boolean swapColumns) {
        this.rowsLoaded = loaded;
        if (!this.rowsLoaded) {
            // Key 6 is the one ranking key built with 1 as the first argument of buildRanking;
            // every other key uses 0. The last argument is 0 here, 2 in the club list and 1 for
            // coaches.
            if (columnKeys[0] == 6) {
                this.game.buildRanking(1, columnKeys, sortFlags[0], sortFlags[1], sortFlags[2], 0);
            } else {
                this.game.buildRanking(0, columnKeys, sortFlags[0], sortFlags[1], sortFlags[2], 0);
            }
            this.rowsLoaded = true;
        }
        for (int ri = 0; ri < 20; ++ri) {
            if (!this.secondPage) {
                if (ri < 10) {
                    this.rowTeam = this.game.ranking[0][ri];
                    this.rowPlayer = this.game.ranking[1][ri];
                    // Rows with team -1 are skipped, and drawPlayerEntry also skips rows whose
                    // player is -1. Neither moves baseRowY, so later rows close up.
                    if (this.rowTeam != -1) {
                        baseRowY = this.drawPlayerEntry(g, baseRowY, firstKey, secondKey, narrow, formMode, swapColumns);
                    }
                }
            } else if (this.secondPage && ri >= 10) {
                this.rowTeam = this.game.ranking[0][ri];
                this.rowPlayer = this.game.ranking[1][ri];
                if (this.rowTeam != -1) {
                    baseRowY = this.drawPlayerEntry(g, baseRowY, firstKey, secondKey, narrow, formMode, swapColumns);
                }
            }
        }
        return baseRowY;
    }

    /**
     * Draws one player row at baseRowY and returns the y for the next row, 13 px lower. A row
     * whose rowPlayer is -1 draws nothing and returns baseRowY unchanged. Either way the colour is
     * left white.
     */
    public final int drawPlayerEntry(Graphics g, int baseRowY, int firstKey, int secondKey, boolean narrow, boolean formMode, boolean swapColumns) {
        if (this.rowPlayer != -1) {
            int shift;
            if (!narrow) {
                shift = 0;
            } else {
                shift = 5;
            }
            if (this.rowTeam == this.game.midlet.gameState.humanClub) {
                g.setColor(255, 255, 0);
            }
            // The name is fitted to 55 - shift px, so it ends before the bar at 70 - shift.
            this.textBuffer = this.game.fitTextLine(this.game.midlet.gameState.nameOf(this.game.midlet.gameState.players[this.rowTeam].
                    players[this.rowPlayer].getFirstNameId()), this.game.midlet.gameState.nameOf(this.game.midlet.gameState.players[this.rowTeam].
                    players[this.rowPlayer].getLastNameId()), 55 - shift, false, g);
            this.game.drawText(g, this.textBuffer, 14, baseRowY, Graphics.TOP | Graphics.LEFT);
            this.game.drawText(g, "|", 70 - shift, baseRowY, Graphics.TOP | Graphics.LEFT);
            this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].clubName;
            this.game.drawText(g, this.textBuffer, 72 - shift, baseRowY, Graphics.TOP | Graphics.LEFT);
            this.game.drawText(g, "|", 142 - shift, baseRowY, Graphics.TOP | Graphics.LEFT);
            if (!formMode) {
                // Without swapColumns, secondKey goes in the left value column (144) and firstKey,
                // the ranking key, in the right one (158). swapColumns reverses them.
                if (!swapColumns) {
                    this.textBuffer = this.playerValueText(secondKey, this.rowTeam, this.rowPlayer);
                    this.game.drawText(g, this.textBuffer, 144 - shift + 0, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.textBuffer = this.playerValueText(firstKey, this.rowTeam, this.rowPlayer);
                } else {
                    this.textBuffer = this.playerValueText(firstKey, this.rowTeam, this.rowPlayer);
                    this.game.drawText(g, this.textBuffer, 144 - shift + 0, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.textBuffer = this.playerValueText(secondKey, this.rowTeam, this.rowPlayer);
                }
                this.game.drawText(g, "|", 156 - shift + 0, baseRowY, Graphics.TOP | Graphics.LEFT);
                // The exact text "10.0" starts 2 px further left, at 156, to fit its extra width.
                if (this.textBuffer.compareTo("10.0") == 0) {
                    this.game.drawText(g, this.textBuffer, 156 - shift + 0, baseRowY, Graphics.TOP | Graphics.LEFT);
                } else {
                    this.game.drawText(g, this.textBuffer, 158 - shift + 0, baseRowY, Graphics.TOP | Graphics.LEFT);
                }
            } else {
                // Recent scores are shown as two characters. A value of 100 or more keeps its first
                // two digits, and anything lower becomes a space plus its first digit. For
                // example, 105 shows "10" and 87 shows " 8".
                byte recentScore = this.game.midlet.gameState.players[this.rowTeam].
                        players[this.rowPlayer].lastScores[2];
                this.textBuffer = "" + recentScore;
                if (recentScore >= 100) {
                    this.textBuffer = this.textBuffer.substring(0, 2);
                } else {
                    this.textBuffer = " " + this.textBuffer.substring(0, 1);
                }
                this.game.drawText(g, this.textBuffer, 139, baseRowY, Graphics.TOP | Graphics.LEFT);
                recentScore = this.game.midlet.gameState.players[this.rowTeam].
                        players[this.rowPlayer].lastScores[1];
                this.textBuffer = "" + recentScore;
                if (recentScore >= 100) {
                    this.textBuffer = this.textBuffer.substring(0, 2);
                } else {
                    this.textBuffer = " " + this.textBuffer.substring(0, 1);
                }
                this.game.drawText(g, this.textBuffer, 151, baseRowY, Graphics.TOP | Graphics.LEFT);
                recentScore = this.game.midlet.gameState.players[this.rowTeam].
                        players[this.rowPlayer].lastScores[0];
                this.textBuffer = "" + recentScore;
                if (recentScore >= 100) {
                    this.textBuffer = this.textBuffer.substring(0, 2);
                } else {
                    this.textBuffer = " " + this.textBuffer.substring(0, 1);
                }
                this.game.drawText(g, this.textBuffer, 164, baseRowY, Graphics.TOP | Graphics.LEFT);
            }
            baseRowY = baseRowY + 13 - this.scrollOffset / 5;
        }
        // Resetting to white undoes the yellow used for the human club, so the next row starts in
        // white.
        g.setColor(0xffffff);
        return baseRowY;
    }

    /**
     * Returns the value for one ranking key as text. Keys 0 and 9 both give the formatted average
     * score. Any key not listed here, such as 8, gives the empty string.
     */
    public final String playerValueText(int key, int team, int player) {
        String rowData = "";
        if (key == 0) {
            rowData = "" + this.game.formatRating(this.game.midlet.gameState.players[team].
                    players[player].getAverageScore());
        } else if (key == 1) {
            rowData = "" + this.game.midlet.gameState.players[team].
                    players[player].scoreCount;
        } else if (key == 2) {
            rowData = "" + this.game.midlet.gameState.players[team].
                    players[player].subRole;
        } else if (key == 3) {
            rowData = "" + this.game.midlet.gameState.players[team].
                    players[player].seasonGoals;
        } else if (key == 4) {
            rowData = "" + this.game.midlet.gameState.players[team].
                    players[player].seasonAssists;
        } else if (key == 5) {
            rowData = "" + this.game.midlet.gameState.players[team].
                    players[player].seasonTackles;
        } else if (key == 6) {
            rowData = "" + this.game.midlet.gameState.players[team].
                    players[player].seasonConceded;
        } else if (key == 7) {
            rowData = "" + this.game.midlet.gameState.players[team].
                    players[player].manOfMatchAwards;
        } else if (key == 9) {
            rowData = "" + this.game.formatRating(this.game.midlet.gameState.players[team].
                    players[player].getAverageScore());
        } else if (key == 10) {
            rowData = "" + this.game.midlet.gameState.players[team].
                    players[player].seasonYellowCards;
        } else if (key == 11) {
            rowData = "" + this.game.midlet.gameState.players[team].
                    players[player].seasonRedCards;
        }
        return rowData;
    }

    /**
     * Reads the coach of the club in rowTeam, so the caller must set rowTeam first. For columns
     * 5-7, playedCount true gives games played and false gives wins, draws or losses. Column 1 is
     * a pound sign plus formatThousands of the wage, and columns 2 and 3 are divided by 100000
     * before formatMoney. Any column outside 0-10 returns "?".
     */
    public final String statText(int column, boolean playedCount) {
        if (column == 10) {
            return "" + this.game.midlet.gameState.players[this.rowTeam].managerProfile.
                    age;
        }
        if (column == 9) {
            return "" + this.game.midlet.gameState.players[this.rowTeam].managerProfile.
                    goalDifference;
        }
        if (column == 8) {
            return "" + this.game.midlet.gameState.players[this.rowTeam].managerProfile.
                    awards;
        }
        if (column == 7) {
            if (playedCount) {
                return "" + this.game.midlet.gameState.players[this.rowTeam].managerProfile.
                        gamesPlayed;
            }
            return "" + this.game.midlet.gameState.players[this.rowTeam].managerProfile.
                    matchesLost;
        }
        if (column == 6) {
            if (playedCount) {
                return "" + this.game.midlet.gameState.players[this.rowTeam].managerProfile.
                        gamesPlayed;
            }
            return "" + this.game.midlet.gameState.players[this.rowTeam].managerProfile.
                    matchesDrawn;
        }
        if (column == 5) {
            if (playedCount) {
                return "" + this.game.midlet.gameState.players[this.rowTeam].managerProfile.
                        gamesPlayed;
            }
            return "" + this.game.midlet.gameState.players[this.rowTeam].managerProfile.
                    matchesWon;
        }
        if (column == 4) {
            return "" + this.game.midlet.gameState.players[this.rowTeam].managerProfile.
                    boardConfidence + "%";
        }
        if (column == 3) {
            return this.game.formatMoney(this.game.midlet.gameState.players[this.rowTeam].managerProfile.wealth / 100000);
        }
        if (column == 2) {
            return this.game.formatMoney(this.game.midlet.gameState.players[this.rowTeam].managerProfile.
                    profit / 100000);
        }
        if (column == 1) {
            return "\u00a3" + this.game.formatThousands(this.game.midlet.gameState.players[this.rowTeam].managerProfile.
                    wage, false);
        }
        if (column == 0) {
            return "" + this.game.midlet.gameState.players[this.rowTeam].managerProfile.
                    countTraits();
        }
        return "?";
    }

    /**
     * Draws the ten coach rows of the current page from game.ranking. game.fitName fits the name
     * column to 58 px when columnX is 73 and to 50 px otherwise, leaving room before the club bar.
     * Returns the y after the last row.
     */
    public final int drawCoachRows(Graphics g, int baseRowY, int column, int columnX) {
        for (int ri = 0; ri < 20; ++ri) {
            if ((ri < 10 && !this.secondPage) || (ri > 9 && this.secondPage)) {
                this.rowTeam = this.game.ranking[0][ri];
                if (this.rowTeam != -1) {
                    if (this.rowTeam == this.game.midlet.gameState.humanClub) {
                        g.setColor(255, 255, 0);
                    }
                    int nameWidth;
                    if (columnX == 73) {
                        nameWidth = 58;
                    } else {
                        nameWidth = 50;
                    }
                    this.textBuffer = this.game.fitName(this.rowTeam, nameWidth, "", g);
                    this.game.drawText(g, this.textBuffer, 14, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "|", columnX, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.game.drawText(g, "|", columnX + 70, baseRowY, Graphics.TOP | Graphics.LEFT);
                    this.textBuffer = this.game.midlet.gameState.players[this.rowTeam].clubName;
                    this.game.drawText(g, this.textBuffer, columnX + 2, baseRowY, Graphics.TOP | Graphics.LEFT);
                    if (column != 5 && column != 6 && column != 7) {
                        // Category 0 shows the trait count out of twelve, starting 6 px further
                        // left when it has two digits: 9 is drawn as "9/12" at 153, and 11 as
                        // "11/12" at 147.
                        if (column == 0) {
                            if (Integer.parseInt(this.statText(column, true)) < 10) {
                                this.game.drawText(g, this.statText(column, true) + "/12", 153, baseRowY, Graphics.TOP | Graphics.LEFT);
                            } else {
                                this.game.drawText(g, this.statText(column, true) + "/12", 147, baseRowY, Graphics.TOP | Graphics.LEFT);
                            }
                        } else {
                            this.game.drawText(g, this.statText(column, true), columnX + 72 + 0, baseRowY, Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                        // For W/D/L columns, games played go before the bar at 156 and the chosen
                        // result count after it. Each number starts further left when it has two
                        // digits. This matches the heading and bar placed by drawCoachHeader at
                        // columnX + 94 = 156.
                        if (Integer.parseInt(this.statText(column, true)) < 10) {
                            this.game.drawText(g, this.statText(column, true), 138, baseRowY, Graphics.TOP | Graphics.LEFT);
                        } else {
                            this.game.drawText(g, this.statText(column, true), 135, baseRowY, Graphics.TOP | Graphics.LEFT);
                        }
                        this.game.drawText(g, "|", 156, baseRowY, Graphics.TOP | Graphics.LEFT);
                        if (Integer.parseInt(this.statText(column, false)) < 10) {
                            this.game.drawText(g, this.statText(column, false), 160, baseRowY, Graphics.TOP | Graphics.LEFT);
                        } else {
                            this.game.drawText(g, this.statText(column, false), 158, baseRowY, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    baseRowY = baseRowY + 13 - this.scrollOffset / 5;
                }
            }
            // The colour is reset on every iteration, including skipped rows, so the yellow for
            // the human club covers only its own row.
            g.setColor(0xffffff);
        }
        return baseRowY;
    }

    /**
     * Builds the coach ranking into game's ranking only when loaded is false, reusing
     * rankingKeys for the two keys. It does not set rowsLoaded, so with focusIndex 3 the ranking is
     * rebuilt on every paint.
     */
    public final void buildCoachRanking(boolean loaded, int firstKey, int secondKey, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        if (!loaded) {
            this.rankingKeys[0] = firstKey;
            this.rankingKeys[1] = secondKey;
            this.game.buildRanking(0, this.rankingKeys, firstFlag, secondFlag, thirdFlag, 1);
        }
    }

    /**
     * Writes the header row for the coach list. The column title comes from columnTitles[column].
     * Only the columnX 62 layout (categories 5-7) adds the W/D/L suffix after a bar at columnX +
     * 94, where drawCoachRows draws its second value.
     */
    public final int drawCoachHeader(Graphics g, int baseRowY, int columnX, int column) {
        this.game.drawText(g, this.game.midlet.gameState.getTextById(692), 14, baseRowY, Graphics.TOP | Graphics.LEFT);
        // Bars at columnX and columnX + 70 enclose the club column at the same positions
        // drawCoachRows uses. The club heading starts 3 px inside, and the value heading starts 2
        // px after the second bar.
        this.game.drawText(g, "|", columnX, baseRowY, Graphics.TOP | Graphics.LEFT);
        this.game.drawText(g, "|", columnX + 70, baseRowY, Graphics.TOP | Graphics.LEFT);
        this.game.drawText(g, this.game.midlet.gameState.getTextById(616), columnX + 3, baseRowY, Graphics.TOP | Graphics.LEFT);
        this.game.drawText(g, this.columnTitles[column], columnX + 72 + 0, baseRowY, Graphics.TOP | Graphics.LEFT);
        if (columnX == 62) {
            this.game.drawText(g, this.columnSuffixes[column], columnX + 96 + 0, baseRowY, Graphics.TOP | Graphics.LEFT);
            this.game.drawText(g, "|", columnX + 94 + 0, baseRowY, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0xffffff);
        // The next y is 14 below the headings. With scrollOffset at 0, that matches the 14 px step
        // the other list headers use.
        return baseRowY + 14 - this.scrollOffset / 5;
    }

}
