import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen view of team viewedTeam on a fixed 176 x 208 layout. Its fields carry selection and
 * pick state from one paint to the next, and paint writes them as well as reads them.
 */
final class GameScreen extends FullCanvas {
    final GameCanvas game; // Main game canvas that holds the fonts, texts and drawing helpers.
    /**
     * Horizontal centre used to centre captions, names and advice lines. The constructor and the
     * list and team sheet paints set it to 88, half the 176-pixel width; the card view reads it
     * without setting it, so it relies on one of those having run first.
     */
    int centerX;
    /**
     * Vertical anchor for the current caption line. The card view uses 16, the team sheet footer
     * uses 187, and the list paints its footer at 184 before moving it to 16 for the league place
     * line under the banner.
     */
    int captionY;
    /**
     * Chooses between two column sets, both on the squad list and on the substitutions page. Fire
     * on a header toggles it, and a needsReset paint or the first team sheet paint after opening
     * sets it back to true.
     */
    boolean firstColumns = true;
    /**
     * Footer caption of the current page, rebuilt from cursorRow on each list or team sheet paint.
     * On the list the column-set suffix 404 or 405 is appended; on sheet page -1 the suffix 345 or
     * 346 is added when drawn.
     */
    String pageCaption;
    /**
     * Index into league.teams of the team on screen; comparing it with humanClub tells the own
     * team from the others.
     */
    int viewedTeam = -1;
    /**
     * Four-corner scratch polygon shared by nearly every filled box this class draws. Each block
     * sets the corners it needs before filling; the list rows start from the heading strip corners
     * and move 14 px down per drawn row, so the order of those blocks matters.
     */
    final int[] xPoints;
    final int[] yPoints;
    /**
     * Current page. The squad list uses 0 to 3, one page per position group, and row moves stop at
     * those ends. The team sheet uses 0 to 3 outside mode 3 and -1 to 4 in mode 3, where -1 is the
     * substitutions page and 4 the opposing side's formation.
     */
    int cursorRow;
    /**
     * True while the page header has focus rather than a list row or pitch cell. It decides the
     * paging bar highlight and the caption colour, and Left and Right only change page while it is
     * set.
     */
    boolean focusHeader = true;
    boolean needsReset; // When set, the next paint resets the selection state.
    /**
     * In keyPressed this is an index into teams[viewedTeam].players, not a key code.
     */
    public int selectedPlayer = -1;
    /**
     * Row within the current position group on the squad list; -1 means the header has focus. Up
     * from the header jumps to the group's last row and Down to row 0, and passing either end
     * returns to -1 with header focus.
     */
    int groupRow = -1;
    /**
     * Screen mode passed in by the caller. It decides which labels and actions the card offers and
     * where Back leads; Fire on a list row turns mode 2 into 3, and mode 3 also switches the team
     * sheet into its match layout with pages -1 and 4.
     */
    int mode = -1;
    /**
     * Squad index where each of the four position groups starts, rebuilt on every squad list paint
     * from countPosition and used to turn groupRow into a squad index.
     */
    final int[] groupStarts;
    /**
     * Set by Fire on a highlighted list row and cleared when Back leaves the card. While set,
     * paint draws only the card or one of its overlays and returns before the team sheet or list
     * code.
     */
    boolean isDetailMode;
    /**
     * Action menu state on the card. Menu opens it and, pressed again, runs selectedAction; Back
     * closes it, possibly with the menuPenaltyDue cost, and both action handlers clear it after
     * running.
     */
    boolean actionMenuOpen;
    /**
     * Highlighted action menu row, 0 to 5. Up and Down wrap it, and each card paint without the
     * menu puts it back to 0, so reopening the menu starts on the top row.
     */
    int selectedAction;
    /**
     * Team colours read on each card paint; -1 until the first card paint. cardTextColor is also
     * the colour of the menu caption drawn over the action menu.
     */
    int cardColor = -1;
    int cardTextColor = -1;
    /**
     * Raised when an add to the human club's shortlist finds 10 entries. The card then shows the
     * error overlay in place of the card; Back clears it and, in mode 7, goes to game with
     * newsOpen set instead of repainting.
     */
    boolean shortlistFullShown;
    /**
     * Allows one penalty for closing the action menu with Back. It starts true; the penalty itself
     * and opening the training overlay both clear it, and nothing in this class sets it back, so
     * one screen instance charges at most once.
     */
    boolean menuPenaltyDue = true;
    /**
     * Set by action 5 of actOnOwnPlayer. While set the card shows the release confirmation; Menu
     * carries out or refuses the release and clears it, and Back simply clears it.
     */
    boolean releaseConfirm;
    /**
     * Number of counted player actions made through this screen. The own-team talks allow up to 5,
     * the captaincy dialogue needs it below 1, and other-team action 3 checks it against 2;
     * nothing in this class lowers it.
     */
    int actionCount;
    /**
     * -1 means no slot has been handled yet, so the first action on any slot passes
     * the lastActedPlayer check.
     */
    int lastActedPlayer = -1;
    /**
     * Training overlay for the selected player, opened by own-team menu row 2. Left and Right step
     * that player's training through stepTraining, and Menu from here opens squadTrainingOpen on
     * top.
     */
    boolean trainingOpen;
    /**
     * Squad-wide training overlay shown on top of trainingOpen. Left and Right set every active
     * player from the selected player's level, and Back closes it before trainingOpen.
     */
    boolean squadTrainingOpen;
    /**
     * Advice ids indexed by week band, league position band and level band. The constructor fills
     * it and the card's advice line reads it, splitting ids above 23 into a second text section.
     */
    byte[][][] adviceTable = new byte[3][5][3];
    /**
     * True while the team sheet is shown. Menu on the list opens it after updateLineup; Back
     * closes it outside mode 3, while mode 3 leaves for battleCanvas instead.
     */
    boolean teamSheetOpen;
    /**
     * Pixel offsets for the shirt icons on a formation page. rowY grows by 35 per line, and
     * columnX restarts at 0 for each line, adds lineStartX, then steps by cellStepX per cell.
     */
    int rowY;
    int columnX;
    final int[] iconX;
    final int[] iconY;
    /**
     * Scratch string reused for banners, names and labels during paint and in paintSubstitutions;
     * its value between calls has no meaning of its own.
     */
    String title;
    /**
     * True after the first Fire on a pitch cell, holding that cell as the first pick until a
     * second Fire swaps it with another cell or cancels it.
     */
    boolean armed;
    /**
     * When true, the next team sheet paint puts the sheet's cursor and pick state back to its
     * opening values and clears itself. Both Back paths that leave the sheet set it again.
     */
    boolean firstOpen = true;
    /**
     * Heading line drawn at the top of the current team sheet page, such as the formation, style
     * or tactic name, centred at y 27.
     */
    String pageHeading;
    /**
     * Layout of the formation line being drawn: step between cells, x of the first cell and the
     * width handed to fitPrefix for each name, all picked from the line's player count.
     */
    int cellStepX;
    int lineStartX;
    int nameWidth = 40;
    /**
     * Number drawn on the current shirt, taken from stats column 1 in mode 3 and from shirtNumbers
     * otherwise.
     */
    int shirtNumber;
    /**
     * tacticCode as painted on team sheet page 1. Up and Down step tacticCode from this copy
     * rather than from the team, so they rely on page 1 having been painted with the current team.
     */
    int shownStyle;
    /**
     * Copies of attackLevel and defenceLevel, refreshed by the tactic page paint and by Up and
     * Down just before stepping.
     */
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

    /**
     * True while the substitutions page is choosing the player to take off; offSlot is the
     * highlighted row, and the first Fire moves on to pickingOn.
     */
    boolean pickingOff;
    /**
     * Set by each mode 3 team sheet paint. When true, Back in mode 3 raises confirmExit instead of
     * leaving, and the exit message shows text 332 rather than a player's name.
     */
    boolean keeperMissing;
    /**
     * A 1-based slot into battleCanvas.stats[matchSide]. The entry scan keeps it in 1..11 and
     * the Up and Down scans in 1..16; 1 is the idle value.
     */
    int offSlot = 1;
    /**
     * Set when the player going off has been chosen, so the next Fire takes onSlot as the incoming
     * player.
     */
    boolean offPicked;
    /**
     * True while the substitutions page is choosing the incoming player from rows 12 to 16 by
     * onSlot.
     */
    boolean pickingOn;
    /**
     * Used in keyPressed as a 1-based slot in 12..16 that indexes battleCanvas.stats at 11..15; 12
     * is the idle value.
     */
    int onSlot = 12;
    /**
     * Side index into battleCanvas.stats, 0 or 1. Each team sheet page paint sets it from userSide
     * and page 4 switches it to the other side, so key handlers use the side of the page painted
     * last.
     */
    public int matchSide = -1;
    /**
     * Cursor inside the lineup groups: a 1-based position within the second to fourth groups, or
     * -1 in the keeper group.
     */
    int hoverIndex = -1;
    /**
     * hoverIndex of the first pick, kept so the second Fire can tell whether the same cell in the
     * same group was chosen twice.
     */
    int pickedIndex = -1;
    /**
     * Set when Back in mode 3 cannot leave at once, or when a third substitution is refused. The
     * sheet then shows only the exit message, Left and Right are ignored, and the next Back clears
     * it.
     */
    boolean confirmExit;
    /**
     * Position codes of the formation, 17 entries with index 0 the keeper; replaced by the array
     * currentFormation returns on each formation paint.
     */
    byte[] positionCodes = new byte[17];
    int[] groupSizes = new int[4];
    /**
     * stats rows of the marked and hovered cells as found by the last mode 3 formation paint; -5
     * until such a paint. swapMatchSlots exchanges the position columns of these two rows.
     */
    int markedSlot = -5;
    int hoveredSlot = -5;

    /**
     * Takes the main canvas, the mode and the team index. The arrays allocated here are scratch
     * space reused by every paint; the advice table is the only content computed in advance.
     */
    public GameScreen(GameCanvas midlet, int mode, int viewedTeam) {
        game = midlet;
        this.mode = mode;
        this.viewedTeam = viewedTeam;
        xPoints = new int[4];
        yPoints = new int[4];
        groupStarts = new int[4];
        // 88 is half of the 176-pixel screen width and matches the value the paints set again.
        centerX = 88;

        // number the cells consecutively
        int idx = -1;
        // Stores weekBand*15 + positionBand*3 + levelBand in each cell, so ids run from 0 to 44 and all fit in a byte.
        // For example, [1][2][0] gets 21.
        for (int weekBand = 0; weekBand < 3; weekBand++)
            for (int positionBand = 0; positionBand < 5; positionBand++)
                for (int levelBand = 0; levelBand < 3; levelBand++)
                    adviceTable[weekBand][positionBand][levelBand] = (byte) ++idx;

        // Eleven points, the size of the shirt outline that drawShirtIcon builds on each call.
        iconX = new int[11];
        iconY = new int[11];
    }

    // Draws a full-width bar when neither side is set, otherwise a left or right arrow.
    public final void drawPagingBar(int leftArrow, int rightArrow, int margin, int barHeight, Graphics g, boolean highlighted)
    {
        // margin is both the side margin and the offset from the bottom. With margin 10 and barHeight
        // 20, the bar spans x 30 to 146 and y 178 to 198.
        int inset = margin + barHeight;
        // rightX mirrors the left inset across the screen, so with margin 15 and barHeight 20 the
        // middle bar runs from x 35 to 141.
        int rightX = 176 - inset;
        // The bar ends margin pixels above the bottom edge and is barHeight tall: with margin 14
        // and barHeight 14 it spans y 180 to 194.
        int topY = 208 - (margin + barHeight + 0);
        int bottomY = 208 - (margin + 0);
        int[] xs = new int[4];
        int[] ys = new int[4];
        // With both arrows off the call draws the middle bar, whose fill follows highlighted; the
        // callers pass focusHeader, so the bar lights while the header has focus.
        if(leftArrow == 0 && rightArrow == 0)
        {
            xs[3] = xs[0] = inset;
            xs[2] = xs[1] = rightX;
            ys[1] = ys[0] = topY;
            ys[3] = ys[2] = bottomY;
            if(!highlighted)
            {
                g.setColor(0x4d4cab);
            } else
            {
                g.setColor(0xdaa559);
            }
            game.fillPolygon(g, xs, ys);
            g.setColor(0);
            // The outline uses drawRect with width 176 - 2 * inset, which lands exactly on the
            // polygon corners from inset to rightX.
            g.drawRect(inset, topY, 176 - inset * 2, barHeight);
            return;
        }
        // Arrow branch: the y values default to the left triangle's top, bottom and middle, and
        // each side then sets its own x values.
        g.setColor(70, 190, 224);
        ys[3] = ys[0] = topY;
        ys[1] = 208 - (margin + 0);
        ys[2] = 208 - (margin + 0 + barHeight / 2);
        // leftArrow is tested first, so a call with both sides set to 1 draws only the left arrow.
        if(leftArrow == 1)
        {
            // The fourth point repeats the first, so this closes a triangle whose tip sits at x =
            // margin, halfway down the bar.
            xs[3] = xs[1] = xs[0] = margin + barHeight;
            xs[2] = margin;
        } else
        if(rightArrow == 1)
        {
            // The middle points are swapped so the tip at 176 - margin comes second. The first and
            // last points still coincide.
            ys[0] = ys[3] = topY;
            ys[2] = 208 - (margin + 0);
            ys[1] = 208 - (margin + 0 + barHeight / 2);
            // Right triangle: three points at x = rightX and the tip at 176 - margin. With margin
            // 14 and barHeight 14 the base is at x 148 and the tip at 162, 7 px down from the top
            // at y 187.
            xs[0] = rightX;
            xs[2] = rightX;
            xs[3] = rightX;
            xs[1] = 176 - margin;
        }
        game.fillPolygon(g, xs, ys);
        g.setColor(0);
        // The black outline is drawn over the fill with the same closed point lists.
        game.drawPolygon(g, xs, ys);
    }

    /**
     * Fills the whole screen, then draws exactly one view: the player card when isDetailMode is set,
     * the team sheet when teamSheetOpen is set, otherwise the squad list.
     */
    public final void paint(Graphics midpGraphics) {
        // Clears the whole 176 x 208 screen to the dark background before any view draws, so
        // nothing from an earlier view shows through.
        midpGraphics.setColor(0, 0, 64);
        midpGraphics.fillRect(0, 0, 176, 208);
        // A pending needsReset flag returns the screen to its first group or page, with focus on the
        // page header and the first column set, before anything is drawn.
        if (needsReset) {
            focusHeader = true;
            groupRow = -1;
            needsReset = false;
            cursorRow = 0;
            firstColumns = true;
        }
        // Player card view for squad[selectedPlayer] of team viewedTeam. selectedPlayer must be a valid squad
        // index; the squad list sets it when it highlights a row. Exactly one of these is drawn:
        // the training overlay, the confirmation, the card, the error notice or the action menu. The
        // method then returns without drawing the other views.
        if (isDetailMode) {
            // The card's name line is centred vertically around y 16.
            captionY = 16;
            // These are the team's two colours. cardTextColor also serves as the text colour for the name
            // lines.
            cardColor = game.midlet.gameState.players[viewedTeam].kitColour;
            cardTextColor = game.midlet.gameState.players[viewedTeam].kitTextColour;
            // The banner is drawn with an empty title; the name goes on top afterwards so its font
            // and text can differ by overlay.
            game.drawBanner(cardColor, cardTextColor, "", midpGraphics, 0, 30);
            String actionLabel = "";
            // Both name parts are looked up through nameOf from the player's id fields, once per
            // paint, and shared by all overlays below.
            String firstName = game.midlet.gameState.nameOf(game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getFirstNameId());
            String lastName = game.midlet.gameState.nameOf(game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getLastNameId());
            // shortName is the name fitted into 174 px for the bold title, while fullName keeps
            // both parts untruncated for the release warning and the other-team prompt.
            String shortName = game.fitTextLine(firstName, lastName, 174, true, midpGraphics);
            String fullName = firstName + " " + lastName;
            midpGraphics.setColor(cardTextColor);
            midpGraphics.setFont(game.boldFont);
            // Training overlay: the name, a highlight strip from y 115 to 131 behind the level
            // line, the left label and the explanation texts.
            if (trainingOpen) {
                game.drawAlignedText(shortName, 2, 4, captionY - game.boldFont.getHeight() / 2, centerX, midpGraphics);
                midpGraphics.setColor(14329177);
                midpGraphics.fillRect(10, 115, 156, 16);
                game.drawHeaderLabels(game.midlet.gameState.getTextById(46), "", "", midpGraphics);
                // The squad overlay shows texts 694 and 695 and no middle label; the single-player
                // overlay shows text 238 and offers 694 as the middle label, which Menu then
                // opens. Both show the selected player's level from getTraining between texts 239
                // and 240.
                if (squadTrainingOpen) {
                    game.drawAlignedText(game.midlet.gameState.getTextById(694), 1, 4, 35, centerX, midpGraphics);
                    game.drawAlignedText(game.midlet.gameState.getTextById(695), 0, 4, 52, centerX, midpGraphics);
                    game.drawAlignedText(game.midlet.gameState.getTextById(239) + game.midlet.gameState.getTraining(game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId) + game.midlet.gameState.getTextById(240), 1, 4, 115, centerX, midpGraphics);
                } else {
                    game.drawAlignedText(game.midlet.gameState.getTextById(238), 1, 4, 35, centerX, midpGraphics);
                    game.drawHeaderLabels("", game.midlet.gameState.getTextById(694), "", midpGraphics);
                    game.drawAlignedText(game.midlet.gameState.getTextById(239) + game.midlet.gameState.getTraining(game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId) + game.midlet.gameState.getTextById(240), 1, 4, 115, centerX, midpGraphics);
                }
                // Text 241 is drawn under both training variants at a fixed left position.
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(241), 10, 95, Graphics.TOP | Graphics.LEFT);
            } else if (releaseConfirm) {
                game.drawAlignedText(game.midlet.gameState.getTextById(242), 2, 4, captionY - game.boldFont.getHeight() / 2, centerX, midpGraphics);
                game.drawHeaderLabels(game.midlet.gameState.getTextById(243), game.midlet.gameState.getTextById(244), "", midpGraphics);
                game.drawAlignedText(game.midlet.gameState.getTextById(245), 1, 2, 34, 0, midpGraphics);
                game.drawAlignedText(fullName + game.midlet.gameState.getTextById(246), 1, 2, 100, 0, midpGraphics);
                game.drawAlignedText(game.midlet.gameState.getTextById(247), 1, 2, 65, 0, midpGraphics);
                game.drawAlignedText(game.midlet.gameState.getTextById(248), 1, 2, 80, 0, midpGraphics);
            } else if (!shortlistFullShown && !actionMenuOpen) {
                // The card view resets selectedAction, so the action menu always opens with its first
                // row highlighted.
                selectedAction = 0;
                // Bottom box behind the status area, 2 to 174 across and 153 to 195 down; its
                // black outline is drawn further down, once the text choice is made.
                xPoints[3] = xPoints[0] = 2;
                xPoints[2] = xPoints[1] = 174;
                yPoints[1] = yPoints[0] = 153;
                yPoints[3] = yPoints[2] = 195;
                midpGraphics.setColor(4868462);
                game.fillPolygon(midpGraphics, xPoints, yPoints);
                midpGraphics.setColor(cardTextColor);
                midpGraphics.setFont(game.normalFont);
                // The shirt label feeds both the header line and drawPlayerCard; getShirtLabel
                // returns an empty label for lineupPlace 16.
                String shirtLabel = getShirtLabel(viewedTeam, selectedPlayer);
                String header;
                // A joinedDay of -99 marks a player no transfer action applies to. The key player gets
                // text 281, a player with any other joinedDay gets 282, and anyone else gets 283.
                if (game.midlet.gameState.players[viewedTeam].captainId == game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId) {
                    header = game.midlet.gameState.getTextById(280) + shirtLabel + game.midlet.gameState.getTextById(281);
                } else if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].joinedDay != -99) {
                    header = game.midlet.gameState.getTextById(280) + shirtLabel + game.midlet.gameState.getTextById(282);
                } else {
                    header = game.midlet.gameState.getTextById(280) + shirtLabel + game.midlet.gameState.getTextById(283);
                }
                // Header and name are centred by measuring with index 0 for the header, drawn in
                // normalFont, and index 2 for the name, drawn in boldFont; the name sits 6 px
                // above captionY's centre and the header 7 px below.
                game.drawText(midpGraphics, header, centerX - game.measureText(0, header) / 2, captionY - game.normalFontHeight / 2 + 7, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.boldFont);
                game.drawText(midpGraphics, shortName, centerX - game.measureText(2, shortName) / 2, captionY - game.boldFont.getHeight() / 2 - 6, Graphics.TOP | Graphics.LEFT);
                // Right label 284 is offered only in modes 0, 1 and 3, the same modes in which
                // Left and Right step through players on the card.
                if (mode == 0 || mode == 1 || mode == 3) {
                    game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(284), midpGraphics);
                }
                // The middle label is filled only when joinedDay is not -99. Mode 2, and mode 6 on
                // the human club's own team, leave it empty. In mode 6 on another team it
                // depends on whether the human club's shortlist holds this player.
                if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].joinedDay != -99) {
                    if (viewedTeam == game.midlet.gameState.humanClub && mode != 2 && mode != 6) {
                        actionLabel = game.midlet.gameState.getTextById(285);
                    } else if (viewedTeam != game.midlet.gameState.humanClub && mode != 2 && mode != 6) {
                        actionLabel = game.midlet.gameState.getTextById(286);
                    } else if (viewedTeam != game.midlet.gameState.humanClub && mode == 6) {
                        if (!game.midlet.gameState.players[game.midlet.gameState.humanClub].shortlist.contains(viewedTeam, game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId)) {
                            actionLabel = game.midlet.gameState.getTextById(8);
                        } else {
                            actionLabel = game.midlet.gameState.getTextById(9);
                        }
                    }
                }
                game.drawHeaderLabels(game.midlet.gameState.getTextById(46), actionLabel, "", midpGraphics);
                midpGraphics.setColor(255, 255, 255);
                // drawPlayerCard gets the kit colours, injury, id, captain, ban, shirt label,
                // interest count and strength, and draws the left block of the card at (2, 33),
                // next to the info lines that start at x 34.
                game.drawPlayerCard(midpGraphics, 2, 33, game.midlet.gameState.players[viewedTeam].kitColour, game.midlet.gameState.players[viewedTeam].players[selectedPlayer].injuredUntil, game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId,
                        game.midlet.gameState.players[viewedTeam].captainId, game.midlet.gameState.players[viewedTeam].players[selectedPlayer].banMatches, getShirtLabel(viewedTeam, selectedPlayer), game.midlet.gameState.players[viewedTeam].kitTextColour,
                        game.midlet.gameState.players[viewedTeam].players[selectedPlayer].countInterestedTeams(), game.midlet.gameState.players[viewedTeam].players[selectedPlayer].strength);
                midpGraphics.setColor(255, 255, 255);
                midpGraphics.setFont(game.smallBoldFont);
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(287), 34, 33, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                // Each field is placed after measuring the one before it. The first argument of
                // measureText follows the font the measured text was drawn in: 0 for normalFont, 1
                // for smallBoldFont and 2 for boldFont. It does not follow the font set at the time of
                // the call.
                int x = 34 + (1 + game.measureText(1, game.midlet.gameState.getTextById(287)));
                // Top info line at y 33: label 287 and age, label 288 and type, label 289 and
                // items, each placed after the measured width of the text before it.
                byte age = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].age;
                String ageText = "" + age;
                game.drawText(midpGraphics, "" + age, x, 33, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.smallBoldFont);
                x = x + game.measureText(0, ageText);
                game.drawText(midpGraphics, ",", x, 33, Graphics.TOP | Graphics.LEFT);
                x = x + (game.measureText(1, ",") + 1);
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(288), x, 33, Graphics.TOP | Graphics.LEFT);
                x = x + 1 + game.measureText(1, game.midlet.gameState.getTextById(288));
                // sectionStart returns the base of a section of nameList, and types are read at base +
                // primaryType. A secondaryType of -1 means there is no second type.
                int typeBase = game.midlet.gameState.sectionStart(31);
                // Types are read at base + primaryType, with secondaryType joined after a slash
                // when it is not -1, as the list's type column does.
                String typeText = game.midlet.gameState.nameList[typeBase + game.midlet.gameState.players[viewedTeam].players[selectedPlayer].primaryType];
                if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].secondaryType != -1) {
                    typeText = typeText + "/" + game.midlet.gameState.nameList[typeBase + game.midlet.gameState.players[viewedTeam].players[selectedPlayer].secondaryType];
                }
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, typeText, x, 33, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.smallBoldFont);
                x = x + game.measureText(0, typeText);
                game.drawText(midpGraphics, ",", x, 33, Graphics.TOP | Graphics.LEFT);
                x = x + game.measureText(1, ",");
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(289), x, 33, Graphics.TOP | Graphics.LEFT);
                x = x + game.measureText(1, game.midlet.gameState.getTextById(289));
                midpGraphics.setFont(game.normalFont);
                // threshold is shown as the last value on the first line and again in the list's
                // last column of the first column set.
                byte items = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].threshold;
                game.drawText(midpGraphics, "" + items, x, 33, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.smallBoldFont);
                // Second info line at y 45: label 293 and nationality, then label 295 and the
                // value from formatMillions.
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(293), 34, 45, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                x = 1 + game.measureText(1, game.midlet.gameState.getTextById(293));
                String nationality = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getNationality();
                game.drawText(midpGraphics, nationality, 34 + x, 45, Graphics.TOP | Graphics.LEFT);
                x = 34 + x + game.measureText(0, nationality);
                midpGraphics.setFont(game.smallBoldFont);
                game.drawText(midpGraphics, ",", x, 45, Graphics.TOP | Graphics.LEFT);
                short value = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].marketValue;
                String valueText = game.formatMillions(value);
                x = x + 1 + game.measureText(1, ",");
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(295), x, 45, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                x = x + 1 + game.measureText(1, game.midlet.gameState.getTextById(295));
                game.drawText(midpGraphics, valueText, x, 45, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.smallBoldFont);
                // Third info line at y 57: label 296 and the ban or yellow-card text chosen below.
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(296), 34, 57, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                x = 32 + game.measureText(1, game.midlet.gameState.getTextById(296));
                String banText;
                // A positive banMatches is shown as a number with a suffix. Otherwise seasonYellowCards
                // of 4, 9 and 14 have their own text, and every other count shares text 302.
                if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].banMatches > 0) {
                    banText = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].banMatches + game.midlet.gameState.getTextById(298);
                } else if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].seasonYellowCards == 4) {
                    banText = game.midlet.gameState.getTextById(299);
                } else if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].seasonYellowCards == 9) {
                    banText = game.midlet.gameState.getTextById(300);
                } else if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].seasonYellowCards == 14) {
                    banText = game.midlet.gameState.getTextById(301);
                } else {
                    banText = game.midlet.gameState.getTextById(302);
                }
                game.drawText(midpGraphics, banText, 3 + x, 57, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setColor(0, 0, 0);
                // A black divider at y 71 separates the info lines from the rating block.
                midpGraphics.drawLine(2, 71, 174, 71);
                midpGraphics.setColor(0xffffff);
                midpGraphics.setFont(game.smallBoldFont);
                // Rating block, three rows 12 px apart from y 74: category, then condition and
                // rating words with their numbers, then the strength level at y 110.
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(303), 3, 74, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                x = 2 + game.measureText(1, game.midlet.gameState.getTextById(303));
                // getCategoryLabel combines subRole with the player's type.
                byte category = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].subRole;
                String categoryText = game.getCategoryLabel(category, game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getType());
                game.drawText(midpGraphics, categoryText, 3 + x, 74, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.smallBoldFont);
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(304), 3, 86, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                x = 3 + game.measureText(1, game.midlet.gameState.getTextById(304));
                // Condition uses strength, mapped to one of 12 words in section 20: 0 or below
                // gives entry 0, 1 to 98 give strength / 10 + 1, and 99 or more give 11. Strength
                // 45 reads entry 5.
                byte condition = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].strength;
                int level = 0;
                int conditionBase = game.midlet.gameState.sectionStart(20);
                if (condition <= 0) {
                    level = 0;
                } else if (condition >= 1 && condition < 99) {
                    level = condition / 10 + 1;
                } else if (condition >= 99) {
                    level = 11;
                }
                String conditionText = game.midlet.gameState.nameList[conditionBase + level];
                // The word is followed by a dash and the number, and the number is drawn red below
                // 50 and green from 50.
                game.drawText(midpGraphics, conditionText + "-", 3 + x, 86, Graphics.TOP | Graphics.LEFT);
                x = x + game.measureText(0, conditionText + "-");
                if (condition < 50) {
                    midpGraphics.setColor(0xff0000);
                } else {
                    midpGraphics.setColor(65280);
                }
                String conditionValue = "" + condition + game.midlet.gameState.getTextById(164);
                game.drawText(midpGraphics, conditionValue, 3 + x, 86, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setColor(0xffffff);
                midpGraphics.setFont(game.smallBoldFont);
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(305), 3, 98, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                x = 3 + game.measureText(1, game.midlet.gameState.getTextById(305));
                // Rating maps to section 22 in tens: 0 gives entry 0, 1 to 9 give 1, 90 to 98 give
                // 10, and 99 gives 11. Rating 63 falls in 60 to 69 and reads entry 7.
                int ratingBase = game.midlet.gameState.sectionStart(22);
                byte rating = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].rating;
                if (rating == 0) {
                    level = 0;
                } else if (rating >= 1 && rating < 10) {
                    level = 1;
                } else if (rating >= 10 && rating < 20) {
                    level = 2;
                } else if (rating >= 20 && rating < 30) {
                    level = 3;
                } else if (rating >= 30 && rating < 40) {
                    level = 4;
                } else if (rating >= 40 && rating < 50) {
                    level = 5;
                } else if (rating >= 50 && rating < 60) {
                    level = 6;
                } else if (rating >= 60 && rating < 70) {
                    level = 7;
                } else if (rating >= 70 && rating < 80) {
                    level = 8;
                } else if (rating >= 80 && rating < 90) {
                    level = 9;
                } else if (rating >= 90 && rating < 99) {
                    level = 10;
                } else if (rating == 99) {
                    level = 11;
                }
                String ratingText = game.midlet.gameState.nameList[ratingBase + level];
                game.drawText(midpGraphics, ratingText + "-", 3 + x, 98, Graphics.TOP | Graphics.LEFT);
                x = x + game.measureText(0, ratingText + "-");
                if (rating < 50) {
                    midpGraphics.setColor(0xff0000);
                } else {
                    midpGraphics.setColor(65280);
                }
                String ratingValue = "" + rating + game.midlet.gameState.getTextById(164);
                game.drawText(midpGraphics, ratingValue, 3 + x, 98, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setColor(0xffffff);
                midpGraphics.setFont(game.smallBoldFont);
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(306), 3, 110, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                x = 3 + game.measureText(1, game.midlet.gameState.getTextById(306));
                // Strength becomes a level from 0 to 5: steps of 20 up to 79, then 80 to 89 give 4
                // and 90 to 99 give 5. Strength 85 shows 4 followed by text 307.
                byte strength = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].strength;
                if (strength >= 0 && strength < 20) {
                    level = 0;
                } else if (strength >= 20 && strength < 40) {
                    level = 1;
                } else if (strength >= 40 && strength < 60) {
                    level = 2;
                } else if (strength >= 60 && strength < 80) {
                    level = 3;
                } else if (strength >= 80 && strength < 90) {
                    level = 4;
                } else if (strength >= 90 && strength < 100) {
                    level = 5;
                }
                String strengthText = level + game.midlet.gameState.getTextById(307);
                game.drawText(midpGraphics, strengthText, 3 + x, 110, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setColor(0);
                // Divider at y 123, then the season statistics table: a heading strip from y 126
                // to 139 and one row of values below it.
                midpGraphics.drawLine(2, 123, 174, 123);
                midpGraphics.setColor(0xffffff);
                // The width of one separator is measured once and added after every heading, so
                // the next heading starts just past it.
                int separatorWidth = game.measureText(0, "|");
                yPoints[1] = yPoints[0] = 126;
                yPoints[3] = yPoints[2] = 139;
                xPoints[3] = xPoints[0] = 2;
                xPoints[2] = xPoints[1] = 175;
                midpGraphics.setColor(70, 190, 224);
                game.fillPolygon(midpGraphics, xPoints, yPoints);
                midpGraphics.setColor(0, 0, 0);
                midpGraphics.setFont(game.normalFont);
                // Headings run left to right: 308, the group's own statistic heading, then 312 to
                // 317, each followed by a separator.
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(308), 3, 127, Graphics.TOP | Graphics.LEFT);
                String heading = game.midlet.gameState.getTextById(308);
                x = game.measureText(0, heading) + 4;
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 127, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                x = separatorWidth + x;
                int group;
                String groupText;
                // getGroup picks the second heading: 0 gives 309, 1 gives 310, anything else 311;
                // the same test picks the matching value in the row below.
                if ((group = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getGroup()) == 0) {
                    groupText = game.midlet.gameState.getTextById(309);
                } else if (group == 1) {
                    groupText = game.midlet.gameState.getTextById(310);
                } else {
                    groupText = game.midlet.gameState.getTextById(311);
                }
                game.drawText(midpGraphics, groupText, x, 127, Graphics.TOP | Graphics.LEFT);
                x = x + game.measureText(0, groupText);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 127, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                x = separatorWidth + x;
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(312), x, 127, Graphics.TOP | Graphics.LEFT);
                heading = game.midlet.gameState.getTextById(312);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 127, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                x = separatorWidth + x;
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(313), x, 127, Graphics.TOP | Graphics.LEFT);
                heading = game.midlet.gameState.getTextById(313);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 127, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                x = separatorWidth + x;
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(314), x, 127, Graphics.TOP | Graphics.LEFT);
                heading = game.midlet.gameState.getTextById(314);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 127, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                x = separatorWidth + x;
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(315), x, 127, Graphics.TOP | Graphics.LEFT);
                heading = game.midlet.gameState.getTextById(315);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 127, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                x = separatorWidth + x;
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(316), x, 127, Graphics.TOP | Graphics.LEFT);
                heading = game.midlet.gameState.getTextById(316);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 127, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, game.midlet.gameState.getTextById(317), separatorWidth + x, 127, Graphics.TOP | Graphics.LEFT);
                heading = game.midlet.gameState.getTextById(317);
                game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                midpGraphics.setColor(0xffffff);
                midpGraphics.setFont(game.normalFont);
                // Value row: texts at y 141 with separators one pixel higher at y 140. x is
                // recomputed from the heading widths, so each value starts near where its heading
                // started in the strip above.
                byte gamesPlayed = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].scoreCount;
                String gamesPlayedText = "" + gamesPlayed;
                game.drawText(midpGraphics, gamesPlayedText, 3, 141, Graphics.TOP | Graphics.LEFT);
                heading = game.midlet.gameState.getTextById(308);
                x = game.measureText(0, heading) + 4;
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 140, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                String skillText;
                // The group value mirrors the heading choice: conceded for group 0, tackles for
                // group 1 and assists for the others.
                if ((group = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getGroup()) == 0) {
                    skillText = "" + game.midlet.gameState.players[viewedTeam].players[selectedPlayer].seasonConceded;
                } else if (group == 1) {
                    skillText = "" + game.midlet.gameState.players[viewedTeam].players[selectedPlayer].seasonTackles;
                } else {
                    skillText = "" + game.midlet.gameState.players[viewedTeam].players[selectedPlayer].seasonAssists;
                }
                x = separatorWidth + x;
                game.drawText(midpGraphics, skillText, x, 141, Graphics.TOP | Graphics.LEFT);
                heading = game.midlet.gameState.getTextById(309);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 140, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                byte goals = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].seasonGoals;
                String goalsText = "" + goals;
                x = separatorWidth + x;
                game.drawText(midpGraphics, goalsText, x, 141, Graphics.TOP | Graphics.LEFT);
                heading = game.midlet.gameState.getTextById(312);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 140, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                byte manOfMatchAwards = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].manOfMatchAwards;
                String manOfMatchAwardsText = "" + manOfMatchAwards;
                x = separatorWidth + x;
                game.drawText(midpGraphics, manOfMatchAwardsText, x, 141, Graphics.TOP | Graphics.LEFT);
                heading = game.midlet.gameState.getTextById(313);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 140, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                byte yellowCards = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].seasonYellowCards;
                String yellowCardsText = "" + yellowCards;
                x = separatorWidth + x;
                game.drawText(midpGraphics, yellowCardsText, x, 141, Graphics.TOP | Graphics.LEFT);
                heading = game.midlet.gameState.getTextById(314);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 140, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                byte redCards = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].seasonRedCards;
                String redCardsText = "" + redCards;
                x = separatorWidth + x;
                game.drawText(midpGraphics, redCardsText, x, 141, Graphics.TOP | Graphics.LEFT);
                heading = game.midlet.gameState.getTextById(315);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 140, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                // Last score and average come through formatRating; a raw value of 100 or more is
                // drawn 2 px further left to keep the wider text inside its column.
                String scoreText = game.formatRating(game.midlet.gameState.players[viewedTeam].players[selectedPlayer].lastScores[0]);
                x = separatorWidth + x;
                if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].lastScores[0] >= 100) {
                    game.drawText(midpGraphics, scoreText, x - 2, 141, Graphics.TOP | Graphics.LEFT);
                } else {
                    game.drawText(midpGraphics, scoreText, x, 141, Graphics.TOP | Graphics.LEFT);
                }
                heading = game.midlet.gameState.getTextById(316);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 140, Graphics.TOP | Graphics.LEFT);
                midpGraphics.setFont(game.normalFont);
                String averageText = game.formatRating(game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getAverageScore());
                x = separatorWidth + x;
                if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getAverageScore() >= 100) {
                    game.drawText(midpGraphics, averageText, x - 2, 141, Graphics.TOP | Graphics.LEFT);
                } else {
                    game.drawText(midpGraphics, averageText, x, 141, Graphics.TOP | Graphics.LEFT);
                }
                midpGraphics.setFont(game.normalFont);
                midpGraphics.setColor(0, 0, 0);
                // The bottom box shows one thing, checked in this order: the injury with days
                // left, the bidding clubs, the interested clubs, an advice block, or the player's
                // status.
                String injuryText;
                // An injuredUntil above -1 means the player has an injury end day, whose text comes
                // from section 0 at injuryType. Without one, injuryText stays empty and the box shows
                // the player's status instead.
                if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].injuredUntil > -1) {
                    int injuryBase = game.midlet.gameState.sectionStart(0);
                    injuryText = game.midlet.gameState.nameList[injuryBase + game.midlet.gameState.players[viewedTeam].players[selectedPlayer].injuryType];
                } else {
                    injuryText = "";
                }
                int rowTop = 154;
                // Black outline of the bottom box from (1, 152), 173 wide and 43 tall, drawn
                // before any of its text.
                midpGraphics.drawRect(1, 152, 173, 43);
                midpGraphics.setColor(0xffffff);
                if (injuryText.length() == 0) {
                    // Low flag 5: heading 318, the decision date on two lines when decisionDay is
                    // above 0, and the bidding clubs listed 13 px apart to the right of the
                    // heading.
                    if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].hasLowFlag(5)) {
                        midpGraphics.setFont(game.smallBoldFont);
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(318), 13, 154, Graphics.TOP | Graphics.LEFT);
                        midpGraphics.setFont(game.normalFont);
                        if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].decisionDay > 0) {
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(319), 3, 167, Graphics.TOP | Graphics.LEFT);
                            game.drawText(midpGraphics, game.formatDate(game.midlet.gameState.players[viewedTeam].players[selectedPlayer].decisionDay), 3, 180, Graphics.TOP | Graphics.LEFT);
                        }
                        // listX is 15 px plus the width of the heading and a space, and each name
                        // is drawn a further 10 px right.
                        int listX = 15 + game.measureText(0, game.midlet.gameState.getTextById(318) + " ");
                        // biddingTeams entries 0 to 19 index players and are shown by team name. Entries
                        // 20 to 58 index poolNames after subtracting 20, so 25 shows poolNames[5].
                        // Other values are skipped. Each listed entry moves down 13 px.
                        for (int slot = 0; slot < GameConfig.teamListLength; slot++) {
                            if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].biddingTeams[slot] > -1 && game.midlet.gameState.players[viewedTeam].players[selectedPlayer].biddingTeams[slot] < 20) {
                                game.drawText(midpGraphics, "" + game.midlet.gameState.players[game.midlet.gameState.players[viewedTeam].players[selectedPlayer].biddingTeams[slot]].clubName, listX + 10, rowTop, Graphics.TOP | Graphics.LEFT);
                                rowTop += 13;
                            } else if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].biddingTeams[slot] >= 20 && game.midlet.gameState.players[viewedTeam].players[selectedPlayer].biddingTeams[slot] < 59) {
                                game.drawText(midpGraphics, "" + game.midlet.gameState.poolNames[game.midlet.gameState.players[viewedTeam].players[selectedPlayer].biddingTeams[slot] - 20], listX + 10, rowTop, Graphics.TOP | Graphics.LEFT);
                                rowTop += 13;
                            }
                        }
                    } else if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].hasLowFlag(2)) {
                        midpGraphics.setFont(game.smallBoldFont);
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(320), 3, 154, Graphics.TOP | Graphics.LEFT);
                        int listX = 5 + game.measureText(0, game.midlet.gameState.getTextById(320));
                        midpGraphics.setFont(game.normalFont);
                        int shown = 0;
                        for (int slot = 0; slot < GameConfig.teamListLength; slot++) {
                            // An interestedTeams entry of -1 is empty; any other value indexes players.
                            if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].interestedTeams[slot] != -1) {
                                shown++;
                                game.drawText(midpGraphics, "" + game.midlet.gameState.players[game.midlet.gameState.players[viewedTeam].players[selectedPlayer].interestedTeams[slot]].clubName, listX + 10, rowTop, Graphics.TOP | Graphics.LEFT);
                                rowTop += 12;
                                // At most three entries are listed.
                                if (shown == 3) {
                                    slot = 20;
                                }
                            }
                        }
                    } else if (!game.midlet.gameState.players[viewedTeam].players[selectedPlayer].hasHighFlag(0) && !game.midlet.gameState.players[viewedTeam].players[selectedPlayer].hasLowFlag(4)) {
                        // Advice block: heading 324 or 325 by low flag 3, text 326 centred on the
                        // second line, and one advice text centred at y 180.
                        midpGraphics.setFont(game.smallBoldFont);
                        if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].hasLowFlag(3)) {
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(324), 13, 154, Graphics.TOP | Graphics.LEFT);
                        } else {
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(325), 13, 154, Graphics.TOP | Graphics.LEFT);
                        }
                        game.drawAlignedText(game.midlet.gameState.getTextById(326), 0, 4, 167, centerX, midpGraphics);
                        // squadItems is the player's threshold, the same value shown as items on
                        // the info line.
                        byte squadItems = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].threshold;
                        int division = game.midlet.gameState.players[viewedTeam].division;
                        int margin;
                        // This projects a division from the player's items. Division 0 uses a margin
                        // of -5; other divisions use 2 per division. At division 2 the margin is 4, so
                        // more than 76 items raises the division and fewer than 66 lowers it. At
                        // division 0 the raise threshold is 85. Roles 0 and 2 move two steps.
                        // Starting from 0 to 5, the result stays within 0 to 5, and only this
                        // local copy changes.
                        if (division == 0) {
                            margin = -5;
                        } else {
                            margin = 0 + 2 * division;
                        }
                        // At division 2 with 77 items the division becomes 3, and 4 when getSlot
                        // is 0 or 2; a team already at division 5 is not raised and one at 0 is
                        // not lowered.
                        if (squadItems > 80 - margin && division != 5) {
                            division++;
                            if ((game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getSlot() == 0 || game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getSlot() == 2)
                                    && division != 5) {
                                division++;
                            }
                        } else if (squadItems < 70 - margin && division != 0) {
                            division--;
                            if ((game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getSlot() == 0 || game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getSlot() == 2)
                                    && division != 0) {
                                division--;
                            }
                        }
                        int week = game.midlet.gameState.currentWeek;
                        String advice;
                        // Advice is given when strength is 60 or more, rating 50 or more and
                        // getSlot is not 1; otherwise the advice line is empty.
                        if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].strength >= 40 && game.midlet.gameState.players[viewedTeam].players[selectedPlayer].strength >= 60
                                && game.midlet.gameState.players[viewedTeam].players[selectedPlayer].rating >= 50 && game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getSlot() != 1) {
                            // Weeks 9 to 48 read adviceTable; any other week shows text 328.
                            if (week < 49 && week >= 9) {
                                byte position = game.midlet.gameState.players[viewedTeam].place;
                                int positionBand;
                                // League position falls into five bands: 17 and above, 12 to 16, 7
                                // to 11, 4 to 6, and below 4. This matches adviceTable's middle
                                // dimension of 5.
                                if (position >= 17) {
                                    positionBand = 0;
                                } else if (position >= 12) {
                                    positionBand = 1;
                                } else if (position >= 7) {
                                    positionBand = 2;
                                } else if (position >= 4) {
                                    positionBand = 3;
                                } else {
                                    positionBand = 4;
                                }
                                // week is reused as its band: 9 to 26 give 0, 27 to 42 give 1, and
                                // 43 to 48 give 2.
                                if (week >= 9 && week < 27) {
                                    week = 0;
                                } else if (week >= 27 && week < 43) {
                                    week = 1;
                                } else if (week >= 43 && week < 49) {
                                    week = 2;
                                }
                                int levelBand;
                                // The level band is 0 above division 3, 1 for divisions 2 and 3, and 2
                                // below division 2.
                                if (division > 3) {
                                    levelBand = 0;
                                } else if (division >= 2) {
                                    levelBand = 1;
                                } else {
                                    levelBand = 2;
                                }
                                // Worked example: week 30 gives band 1, place 10 gives band 2 and
                                // projected division 3 gives band 1, so the entry is 15 + 6 + 1 =
                                // 22, read from section 32 at offset 22.
                                int entry = adviceTable[week][positionBand][levelBand];
                                int adviceBase;
                                // Entries above 23 come from the second text section.
                                if (entry > 23) {
                                    // For example, entry 30 reads section 33 at offset 6.
                                    entry -= 24;
                                    adviceBase = game.midlet.gameState.sectionStart(33);
                                } else {
                                    adviceBase = game.midlet.gameState.sectionStart(32);
                                }
                                advice = game.midlet.gameState.nameList[adviceBase + entry];
                            } else {
                                advice = game.midlet.gameState.getTextById(328);
                            }
                        } else {
                            advice = "";
                        }
                        // The advice is centred on centerX on the last line of the box.
                        game.drawText(midpGraphics, advice, centerX - game.measureText(0, advice) / 2, 180, Graphics.TOP | Graphics.LEFT);
                    } else {
                        // Status block, used when high flag 0 or low flag 4 is set: heading 321,
                        // 322 or 323 by low flags 4 and then 3, and a status text on the second
                        // line.
                        midpGraphics.setFont(game.smallBoldFont);
                        if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].hasLowFlag(4)) {
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(321), 3, 154, Graphics.TOP | Graphics.LEFT);
                        } else if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].hasLowFlag(3)) {
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(322), 3, 154, Graphics.TOP | Graphics.LEFT);
                        } else {
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(323), 3, 154, Graphics.TOP | Graphics.LEFT);
                        }
                        midpGraphics.setFont(game.normalFont);
                        // The status text defaults to entry 0, which also covers status 0 and
                        // status 2 with no games played. Status -1 gives 1, 1 gives 2, 2
                        // gives 3, and 3 to 6 give 4 to 7.
                        int statusBase = game.midlet.gameState.sectionStart(40);
                        String statusText = game.midlet.gameState.nameList[statusBase + 0];
                        if (game.midlet.gameState.players[viewedTeam].playerStatus[selectedPlayer] == -1) {
                            statusText = game.midlet.gameState.nameList[statusBase + 1];
                        } else if (game.midlet.gameState.players[viewedTeam].playerStatus[selectedPlayer] == 1) {
                            statusText = game.midlet.gameState.nameList[statusBase + 2];
                        } else if (game.midlet.gameState.players[viewedTeam].playerStatus[selectedPlayer] == 2 && game.midlet.gameState.players[viewedTeam].players[selectedPlayer].scoreCount > 0) {
                            statusText = game.midlet.gameState.nameList[statusBase + 3];
                        } else if (game.midlet.gameState.players[viewedTeam].playerStatus[selectedPlayer] == 3) {
                            statusText = game.midlet.gameState.nameList[statusBase + 4];
                        } else if (game.midlet.gameState.players[viewedTeam].playerStatus[selectedPlayer] == 4) {
                            statusText = game.midlet.gameState.nameList[statusBase + 5];
                        } else if (game.midlet.gameState.players[viewedTeam].playerStatus[selectedPlayer] == 5) {
                            statusText = game.midlet.gameState.nameList[statusBase + 6];
                        } else if (game.midlet.gameState.players[viewedTeam].playerStatus[selectedPlayer] == 6) {
                            statusText = game.midlet.gameState.nameList[statusBase + 7];
                        }
                        game.drawText(midpGraphics, statusText, 13, 168, Graphics.TOP | Graphics.LEFT);
                        midpGraphics.setFont(game.normalFont);
                    }
                } else {
                    // Injury: text 329, the injury name, text 330 and the time left. daysLeft
                    // counts the end day itself, so injuredUntil 105 on day 100 gives 6.
                    int currentDate = game.midlet.gameState.dayNumber;
                    int daysLeft = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].injuredUntil - currentDate;
                    daysLeft++;
                    String injuryInfo = game.midlet.gameState.getTextById(329) + injuryText + game.midlet.gameState.getTextById(330) + game.formatDuration(daysLeft);
                    // The injury message is wrapped at 160 px and centred on centerX from y 154
                    // with 12 px line spacing.
                    game.drawWrappedText(injuryInfo, 160, centerX, 154, 12, midpGraphics, 2);
                }
            } else if (shortlistFullShown) {
                game.drawAlignedText(game.midlet.gameState.getTextById(249), 2, 4, captionY - game.boldFont.getHeight() / 2, centerX, midpGraphics);
                game.drawHeaderLabels(game.midlet.gameState.getTextById(46), "", "", midpGraphics);
                game.drawAlignedText(game.midlet.gameState.getTextById(250), 1, 4, 35, centerX, midpGraphics);
                game.drawAlignedText(game.midlet.gameState.getTextById(251), 1, 4, 55, centerX, midpGraphics);
                game.drawAlignedText(game.midlet.gameState.getTextById(252), 1, 4, 70, centerX, midpGraphics);
                game.drawAlignedText(game.midlet.gameState.getTextById(253), 1, 4, 85, centerX, midpGraphics);
            } else if (actionMenuOpen) {
                xPoints[3] = xPoints[0] = 1;
                xPoints[1] = xPoints[2] = 176 - xPoints[3];
                yPoints[1] = yPoints[0] = 83;
                yPoints[3] = yPoints[2] = 139;
                midpGraphics.setColor(4868462);
                game.fillPolygon(midpGraphics, xPoints, yPoints);
                // The shift moves both edges down 56 px, from 83..139 to 139..195, for the second
                // fill.
                yPoints[2] = yPoints[3] += 56;
                yPoints[1] = yPoints[0] += 56;
                midpGraphics.setColor(5065899);
                game.fillPolygon(midpGraphics, xPoints, yPoints);
                midpGraphics.setColor(0);
                // Pulling the top back to 83 leaves corners 83..195, so the outline encloses both
                // panels; the bottom then goes back to 139.
                yPoints[0] = yPoints[1] -= 56;
                game.drawPolygon(midpGraphics, xPoints, yPoints);
                yPoints[2] = yPoints[3] -= 56;
                // The style is set back so later lines are solid.
                midpGraphics.setStrokeStyle(Graphics.DOTTED);
                midpGraphics.drawLine(xPoints[0], yPoints[3] - 1, xPoints[2], yPoints[3] - 1);
                midpGraphics.setStrokeStyle(Graphics.SOLID);
                // Text starts 3 px inside the left edge, at x 4. The highlight band that follows
                // is inset 1 px on each side, from x 2 to 174.
                int textX = xPoints[3] + 3;
                xPoints[0] = ++xPoints[3];
                xPoints[1] = --xPoints[2];
                // selectedAction picks the highlighted row. Row 2 and the last row each span two text
                // lines (113 and 125, 168 and 180), which is why their bands are taller.
                if (selectedAction == 0) {
                    yPoints[1] = yPoints[0] = 84;
                    yPoints[3] = yPoints[2] = 97;
                } else if (selectedAction == 1) {
                    yPoints[1] = yPoints[0] = 97;
                    yPoints[3] = yPoints[2] = 111;
                } else if (selectedAction == 2) {
                    yPoints[1] = yPoints[0] = 112;
                    yPoints[3] = yPoints[2] = 138;
                } else if (selectedAction == 3) {
                    yPoints[1] = yPoints[0] = 139;
                    yPoints[3] = yPoints[2] = 153;
                } else if (selectedAction == 4) {
                    yPoints[1] = yPoints[0] = 153;
                    yPoints[3] = yPoints[2] = 167;
                } else {
                    yPoints[1] = yPoints[0] = 169;
                    yPoints[3] = yPoints[2] = 195;
                }
                // The highlight band is filled before the texts so they are drawn over it.
                midpGraphics.setColor(14329177);
                game.fillPolygon(midpGraphics, xPoints, yPoints);
                midpGraphics.setColor(cardTextColor);
                game.drawAlignedText(game.midlet.gameState.getTextById(249), 2, 4, captionY - game.boldFont.getHeight() / 2, centerX, midpGraphics);
                midpGraphics.setFont(game.normalFont);
                midpGraphics.setColor(0xffffff);
                // Own team rows, matching actOnOwnPlayer options 0 to 5: text 254, captaincy 255
                // or 256, the two-line row that opens training, text 259, transfer listing 260 or
                // 261 by isTransferListed, and a two-line last row.
                if (viewedTeam == game.midlet.gameState.humanClub) {
                    game.drawText(midpGraphics, game.midlet.gameState.getTextById(254), textX, 85, Graphics.TOP | Graphics.LEFT);
                    if (game.midlet.gameState.players[viewedTeam].captainId == game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId) {
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(255), textX, 99, Graphics.TOP | Graphics.LEFT);
                    } else {
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(256), textX, 99, Graphics.TOP | Graphics.LEFT);
                    }
                    game.drawText(midpGraphics, game.midlet.gameState.getTextById(257), textX, 113, Graphics.TOP | Graphics.LEFT);
                    game.drawText(midpGraphics, game.midlet.gameState.getTextById(258), textX, 125, Graphics.TOP | Graphics.LEFT);
                    game.drawText(midpGraphics, game.midlet.gameState.getTextById(259), textX, 140, Graphics.TOP | Graphics.LEFT);
                    if (!game.midlet.gameState.players[viewedTeam].players[selectedPlayer].isTransferListed()) {
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(260), textX, 154, Graphics.TOP | Graphics.LEFT);
                    } else {
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(261), textX, 154, Graphics.TOP | Graphics.LEFT);
                    }
                    game.drawText(midpGraphics, game.midlet.gameState.getTextById(262), textX, 168, Graphics.TOP | Graphics.LEFT);
                    game.drawText(midpGraphics, game.midlet.gameState.getTextById(263), textX, 180, Graphics.TOP | Graphics.LEFT);
                    String prompt = game.midlet.gameState.getTextById(264) + shortName + game.midlet.gameState.getTextById(265);
                    game.drawWrappedText(prompt, 145, textX, 33, 12, midpGraphics, 3);
                } else {
                    if (!game.midlet.gameState.players[game.midlet.gameState.humanClub].shortlist.contains(viewedTeam, game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId)) {
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(267), textX, 85, Graphics.TOP | Graphics.LEFT);
                    } else {
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(268), textX, 85, Graphics.TOP | Graphics.LEFT);
                    }
                    game.drawText(midpGraphics, game.midlet.gameState.getTextById(269), textX, 99, Graphics.TOP | Graphics.LEFT);
                    if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].hasBidFrom(game.midlet.gameState.humanClub)) {
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(270), textX, 113, Graphics.TOP | Graphics.LEFT);
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(271), textX, 125, Graphics.TOP | Graphics.LEFT);
                    } else {
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(272), textX, 113, Graphics.TOP | Graphics.LEFT);
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(273), textX, 125, Graphics.TOP | Graphics.LEFT);
                    }
                    game.drawText(midpGraphics, game.midlet.gameState.getTextById(274), textX, 140, Graphics.TOP | Graphics.LEFT);
                    game.drawText(midpGraphics, game.midlet.gameState.getTextById(275), textX, 154, Graphics.TOP | Graphics.LEFT);
                    game.drawText(midpGraphics, game.midlet.gameState.getTextById(276), textX, 168, Graphics.TOP | Graphics.LEFT);
                    game.drawText(midpGraphics, game.midlet.gameState.getTextById(277), textX, 182, Graphics.TOP | Graphics.LEFT);
                    // The prompt joins the club name, text 190, fullName and text 279, wrapped at
                    // 145 px from y 33 above the menu.
                    String prompt = game.midlet.gameState.players[viewedTeam].clubName + game.midlet.gameState.getTextById(190) + fullName + game.midlet.gameState.getTextById(279);
                    game.drawWrappedText(prompt, 145, textX, 33, 12, midpGraphics, 3);
                }
                // Labels 46 and 142 replace the card's labels while the menu shows.
                game.drawHeaderLabels(game.midlet.gameState.getTextById(46), game.midlet.gameState.getTextById(142), "", midpGraphics);
            }
            // Returning here keeps the team sheet and list code below from drawing under the card.
            return;
        }
        // Team sheet: pitch pages 0 to 3, plus page -1 for substitutions and page 4 for the
        // opposing side in mode 3.
        if (teamSheetOpen) {
            // The first paint after opening picks the start page, -1 in mode 3 and 0 otherwise,
            // and clears every pick and group flag so no selection from an earlier visit shows.
            if (firstOpen) {
                if (mode == 3) {
                    cursorRow = -1;
                } else {
                    cursorRow = 0;
                }
                firstColumns = true;
                focusHeader = true;
                pickingOn = false;
                pickingOff = false;
                pickedFourthGroup = false;
                pickedThirdGroup = false;
                pickedSecondGroup = false;
                pickedFirstGroup = false;
                inFourthGroup = false;
                inThirdGroup = false;
                inSecondGroup = false;
                inFirstGroup = false;
                firstOpen = false;
                armed = false;
                pickedIndex = -1;
                hoverIndex = -1;
            }
            // First stripe corners: 4 to 172 across and 40 to 60 down.
            xPoints[3] = xPoints[0] = 4;
            xPoints[2] = xPoints[1] = 172;
            yPoints[1] = yPoints[0] = 40;
            yPoints[3] = yPoints[2] = 60;
            // The pitch is left out on the substitutions page and under the exit message.
            if (cursorRow != -1 && !confirmExit) {
                // Striped pitch with its markings.
                for (int stripe = 0; stripe < 4; stripe++) {
                    midpGraphics.setColor(-13805785);
                    game.fillPolygon(midpGraphics, xPoints, yPoints);
                    yPoints[0] += 20;
                    yPoints[1] += 20;
                    yPoints[2] += 20;
                    yPoints[3] += 20;
                    if (stripe != 3) {
                        midpGraphics.setColor(-13080017);
                        game.fillPolygon(midpGraphics, xPoints, yPoints);
                    }
                    yPoints[0] += 20;
                    yPoints[1] += 20;
                    yPoints[2] += 20;
                    yPoints[3] += 20;
                }
                // Two-pixel lines for the frame, the boxes and the spot, plus triple arcs, all at
                // fixed coordinates inside the 7 to 169 by 42 to 176 frame.
                midpGraphics.setColor(-7885185);
                midpGraphics.drawLine(7, 42, 169, 42);
                midpGraphics.drawLine(7, 43, 169, 43);
                midpGraphics.drawArc(45, 7, 86, 71, 0, -180);
                midpGraphics.drawArc(45, 7, 86, 70, 0, -180);
                midpGraphics.drawArc(44, 7, 88, 71, 0, -180);
                midpGraphics.drawLine(168, 42, 168, 176);
                midpGraphics.drawLine(169, 42, 169, 176);
                midpGraphics.drawLine(7, 42, 7, 176);
                midpGraphics.drawLine(8, 42, 8, 176);
                midpGraphics.drawLine(7, 175, 169, 175);
                midpGraphics.drawLine(7, 176, 169, 176);
                midpGraphics.drawLine(48, 158, 128, 158);
                midpGraphics.drawLine(48, 159, 128, 159);
                midpGraphics.drawLine(48, 158, 48, 176);
                midpGraphics.drawLine(49, 158, 49, 176);
                midpGraphics.drawLine(128, 158, 128, 176);
                midpGraphics.drawLine(127, 158, 127, 176);
                midpGraphics.drawLine(25, 129, 151, 129);
                midpGraphics.drawLine(25, 130, 151, 130);
                midpGraphics.drawLine(25, 129, 25, 176);
                midpGraphics.drawLine(26, 129, 26, 176);
                midpGraphics.drawLine(151, 129, 151, 176);
                midpGraphics.drawLine(150, 129, 150, 176);
                midpGraphics.drawLine(87, 145, 89, 145);
                midpGraphics.drawLine(87, 146, 89, 146);
                midpGraphics.drawLine(87, 147, 89, 147);
                midpGraphics.drawArc(70, 118, 36, 21, 0, 180);
                midpGraphics.drawArc(70, 118, 36, 20, 0, 180);
                midpGraphics.drawArc(69, 118, 38, 21, 0, 180);
            }
            // Banner with the club name in upper case in the team's kit colours.
            title = game.midlet.gameState.players[viewedTeam].clubName;
            title = title.toUpperCase();
            // fillColor and lineColor colour the shirt icons and tactic circles; they start as the
            // team's home kit and may be switched to the alternate kit below.
            int fillColor = game.midlet.gameState.players[viewedTeam].kitColour;
            int lineColor = game.midlet.gameState.players[viewedTeam].kitTextColour;
            game.drawBanner(fillColor, lineColor, title, midpGraphics, 3, 24);
            title = "X";
            String screenLabel = "Y";
            // If this team is the away side and battleCanvas.awayAltKit is set, its
            // alternate colours are used for the pitch icons.
            if (viewedTeam == game.battleCanvas.awayClubIndex && game.battleCanvas.awayAltKit) {
                fillColor = game.midlet.gameState.players[game.battleCanvas.awayClubIndex].awayKitColour;
                lineColor = game.midlet.gameState.players[game.battleCanvas.awayClubIndex].awayKitTextColour;
            }
            // In mode 3, keeperMissing is set when any stats row of userSide has 0 in column
            // 9 and a value above 0 in column 3. Moving slot past slotCount ends the loop at the
            // first such row. The flag decides which exit message is shown.
            if (mode == 3) {
                keeperMissing = false;
                for (int slot = 0; slot < game.battleCanvas.slotCount; slot++) {
                    if (game.battleCanvas.stats[game.battleCanvas.userSide][slot][9] == 0 && game.battleCanvas.stats[game.battleCanvas.userSide][slot][3] > 0) {
                        keeperMissing = true;
                        slot = game.battleCanvas.slotCount + 1;
                    }
                }
            }
            midpGraphics.setFont(game.normalFont);
            midpGraphics.setColor(0xffffff);
            // Exit message: text 332 when keeperMissing, otherwise the name of the focusIndex
            // player followed by 333. playerNames row 1 is read when viewedTeam is the away club
            // and row 0 otherwise.
            if (confirmExit) {
                if (keeperMissing) {
                    game.drawAlignedText(game.midlet.gameState.getTextById(332), 0, 2, 110, 0, midpGraphics);
                } else {
                    if (viewedTeam == game.battleCanvas.awayClubIndex) {
                        title = game.battleCanvas.playerNames[1][game.battleCanvas.focusIndex];
                    } else {
                        title = game.battleCanvas.playerNames[0][game.battleCanvas.focusIndex];
                    }
                    game.drawAlignedText(title, 0, 2, 94, 0, midpGraphics);
                    game.drawAlignedText(game.midlet.gameState.getTextById(333), 0, 2, 110, 0, midpGraphics);
                }
                game.drawHeaderLabels(game.midlet.gameState.getTextById(46), "", "", midpGraphics);
            } else {
                // Paging bars: a left arrow unless on the first page, -1 in mode 3 and 0
                // otherwise, a right arrow unless on the last, 4 in mode 3 and 3 otherwise, then
                // the middle bar. With margin 14 and barHeight 14 they sit at y 180 to 194.
                if (mode == 3 && cursorRow != -1 || mode != 3 && cursorRow != 0) {
                    drawPagingBar(1, 0, 14, 14, midpGraphics, focusHeader);
                }
                if (mode == 3 && cursorRow != 4 || mode != 3 && cursorRow != 3) {
                    drawPagingBar(0, 1, 14, 14, midpGraphics, focusHeader);
                }
                drawPagingBar(0, 0, 14, 14, midpGraphics, focusHeader);
                // Page caption and heading: -1 and 4 share caption 334; 0 shows the formation from
                // getRankLabel; 1 the style name from getRankName; 2 and 3 the attack and defence
                // tactic names.
                if (cursorRow == -1) {
                    pageCaption = game.midlet.gameState.getTextById(334);
                    pageHeading = game.midlet.gameState.getTextById(335);
                } else if (cursorRow == 0) {
                    pageCaption = game.midlet.gameState.getTextById(336);
                    pageHeading = game.midlet.gameState.getTextById(337) + game.getRankLabel(game.midlet.gameState.players[viewedTeam].formationIndex);
                } else if (cursorRow == 1) {
                    pageCaption = game.midlet.gameState.getTextById(338);
                    pageHeading = game.midlet.gameState.getTextById(339) + game.midlet.gameState.getRankName(game.midlet.gameState.players[viewedTeam].managerProfile.tacticCode);
                } else if (cursorRow == 2) {
                    int tacticBase = game.midlet.gameState.sectionStart(11);
                    pageCaption = game.midlet.gameState.getTextById(340);
                    // Both tactic names come from section 11, but the first tactic's names start 5
                    // entries after the second's. So attackLevel 2 reads entry base + 7, while
                    // defenceLevel 2 reads base + 2.
                    pageHeading = game.midlet.gameState.getTextById(341) + game.midlet.gameState.nameList[tacticBase + game.midlet.gameState.players[viewedTeam].attackLevel + 5];
                } else if (cursorRow == 3) {
                    int tacticBase = game.midlet.gameState.sectionStart(11);
                    pageCaption = game.midlet.gameState.getTextById(342);
                    pageHeading = game.midlet.gameState.getTextById(343) + game.midlet.gameState.nameList[tacticBase + game.midlet.gameState.players[viewedTeam].defenceLevel];
                } else if (cursorRow == 4) {
                    pageCaption = game.midlet.gameState.getTextById(334);
                    pageHeading = game.midlet.gameState.getTextById(344);
                }
                midpGraphics.setFont(game.normalFont);
                if (focusHeader) {
                    midpGraphics.setColor(0, 0, 0);
                } else {
                    midpGraphics.setColor(255, 255, 255);
                }
                // These values also feed the detail view. It sets captionY itself but uses whatever
                // centerX the last list or sheet paint left behind.
                centerX = 88;
                captionY = 187;
                // On page -1 the caption carries suffix 345 or 346 by firstColumns, the same flag
                // that Fire toggles on that page's header.
                if (cursorRow == -1) {
                    if (firstColumns) {
                        game.drawAlignedText(pageCaption + game.midlet.gameState.getTextById(345), 0, 2, captionY - game.normalFontHeight / 2 + 3, 0, midpGraphics);
                    } else {
                        game.drawAlignedText(pageCaption + game.midlet.gameState.getTextById(346), 0, 2, captionY - game.normalFontHeight / 2 + 3, 0, midpGraphics);
                    }
                } else {
                    game.drawText(midpGraphics, pageCaption, centerX - game.measureText(0, pageCaption) / 2, captionY - game.normalFontHeight / 2 + 3, Graphics.TOP | Graphics.LEFT);
                }
                midpGraphics.setColor(0xffffff);
                midpGraphics.setFont(game.smallBoldFont);
                // The heading is centred on x 88 at y 27, measured with index 1 because it is
                // drawn in smallBoldFont.
                game.drawText(midpGraphics, pageHeading, 88 - game.measureText(1, pageHeading) / 2, 27, Graphics.TOP | Graphics.LEFT);
                // stats is indexed by matchSide, which follows userSide: side 0 stays 0
                // and any other side becomes 1. Page 4 overrides it for the opposing team.
                if (game.battleCanvas.userSide == 0) {
                    matchSide = 0;
                } else {
                    matchSide = 1;
                }
                // Substitutions page: paintSubstitutions draws both match columns and the score
                // box with animOffset 0, so nothing is shifted up.
                if (cursorRow == -1) {
                    paintSubstitutions(midpGraphics, 0, 27, screenLabel, fillColor, 1);
                } else if (cursorRow != 4 && cursorRow != 0) {
                    // Kit page. tacticCode values 0 to 8 each draw their own swatch in the box at x 9 to
                    // 69, y 47 to 77, with a matching title, subtitle and wrapped text. Any other
                    // tacticCode takes the last pattern. The box outline is drawn after the choice.
                    if (cursorRow == 1) {
                        title = game.midlet.gameState.getTextById(347);
                        // Description box 9 to 168 across and 83 to 175 down, holding title 347
                        // and the style's wrapped text from y 97.
                        xPoints[3] = xPoints[0] = 9;
                        xPoints[2] = xPoints[1] = 168;
                        yPoints[1] = yPoints[0] = 83;
                        yPoints[2] = yPoints[3] = yPoints[1] + 92;
                        midpGraphics.setColor(-10522219);
                        game.fillPolygon(midpGraphics, xPoints, yPoints);
                        midpGraphics.setColor(0xffffff);
                        game.drawText(midpGraphics, title, 10, 84, Graphics.TOP | Graphics.LEFT);
                        midpGraphics.setFont(game.smallBoldFont);
                        shownStyle = game.midlet.gameState.players[viewedTeam].managerProfile.tacticCode;
                        if (shownStyle == 0) {
                            xPoints[3] = xPoints[0] = 9;
                            xPoints[2] = xPoints[1] = 59;
                            yPoints[1] = yPoints[0] = 47;
                            yPoints[3] = yPoints[2] = 77;
                            midpGraphics.setColor(-16513876);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            // The second stripe reuses the right edge 59 as its left edge and adds
                            // 10, giving 59 to 69 so the swatch stays 60 px wide.
                            xPoints[0] = xPoints[3] = xPoints[2];
                            xPoints[1] = xPoints[2] + 10;
                            xPoints[2] = xPoints[3] + 10;
                            midpGraphics.setColor(-267772);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            midpGraphics.setColor(0xffffff);
                            midpGraphics.setFont(game.smallBoldFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(348), 71, 51, Graphics.TOP | Graphics.LEFT);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(350), 80, 62, Graphics.TOP | Graphics.LEFT);
                            game.drawWrappedText(game.midlet.gameState.getTextById(351), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (shownStyle == 1) {
                            xPoints[3] = xPoints[0] = 9;
                            xPoints[2] = xPoints[1] = 69;
                            yPoints[1] = yPoints[0] = 47;
                            yPoints[3] = yPoints[2] = 77;
                            midpGraphics.setColor(-1);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            xPoints[3] = xPoints[0] = 9;
                            xPoints[2] = xPoints[1] = 69;
                            yPoints[1] = yPoints[0] = 59;
                            yPoints[3] = yPoints[2] = 65;
                            midpGraphics.setColor(-3394816);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            xPoints[3] = xPoints[0] = 36;
                            xPoints[2] = xPoints[1] = 42;
                            yPoints[1] = yPoints[0] = 47;
                            yPoints[3] = yPoints[2] = 77;
                            midpGraphics.setColor(-3394816);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            midpGraphics.setColor(0xffffff);
                            midpGraphics.setFont(game.smallBoldFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(352), 71, 51, Graphics.TOP | Graphics.LEFT);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(354), 80, 62, Graphics.TOP | Graphics.LEFT);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(355), 80, 71, Graphics.TOP | Graphics.LEFT);
                            game.drawWrappedText(game.midlet.gameState.getTextById(353), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (shownStyle == 2) {
                            xPoints[3] = xPoints[0] = 9;
                            xPoints[2] = xPoints[1] = 69;
                            yPoints[1] = yPoints[0] = 47;
                            yPoints[3] = yPoints[2] = 57;
                            midpGraphics.setColor(-8528897);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            yPoints[0] += 10;
                            yPoints[1] += 10;
                            yPoints[2] += 10;
                            yPoints[3] += 10;
                            midpGraphics.setColor(-1);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            yPoints[0] += 10;
                            yPoints[1] += 10;
                            yPoints[2] += 10;
                            yPoints[3] += 10;
                            midpGraphics.setColor(-8528897);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            midpGraphics.setColor(0xffffff);
                            midpGraphics.setFont(game.smallBoldFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(357), 71, 51, Graphics.TOP | Graphics.LEFT);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(359), 80, 62, Graphics.TOP | Graphics.LEFT);
                            game.drawWrappedText(game.midlet.gameState.getTextById(358), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (shownStyle == 3) {
                            xPoints[3] = xPoints[0] = 9;
                            xPoints[2] = xPoints[1] = 59;
                            yPoints[1] = yPoints[0] = 47;
                            yPoints[3] = yPoints[2] = 77;
                            midpGraphics.setColor(-1);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            xPoints[0] = xPoints[3] = xPoints[2];
                            xPoints[1] = xPoints[2] + 10;
                            xPoints[2] = xPoints[3] + 10;
                            midpGraphics.setColor(-13617000);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            midpGraphics.setColor(0xffffff);
                            midpGraphics.setFont(game.smallBoldFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(361), 71, 51, Graphics.TOP | Graphics.LEFT);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(363), 80, 62, Graphics.TOP | Graphics.LEFT);
                            game.drawWrappedText(game.midlet.gameState.getTextById(362), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (shownStyle == 4) {
                            xPoints[3] = xPoints[0] = 9;
                            xPoints[2] = xPoints[1] = 69;
                            yPoints[1] = yPoints[0] = 47;
                            yPoints[3] = yPoints[2] = 77;
                            midpGraphics.setColor(-16747776);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            midpGraphics.setColor(-524544);
                            // Diamond with points at (12, 62), (39, 50), (66, 62) and (39, 74),
                            // with a 20 px disc drawn at its centre afterwards.
                            xPoints[0] = 12;
                            xPoints[3] = xPoints[1] = 39;
                            xPoints[2] = 66;
                            yPoints[2] = yPoints[0] = 62;
                            yPoints[1] = 50;
                            yPoints[3] = 74;
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            midpGraphics.setColor(0xffffff);
                            midpGraphics.setColor(-16758149);
                            midpGraphics.fillArc(29, 52, 20, 20, 0, 360);
                            midpGraphics.setColor(0xffffff);
                            midpGraphics.setFont(game.smallBoldFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(365), 71, 51, Graphics.TOP | Graphics.LEFT);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(367), 80, 62, Graphics.TOP | Graphics.LEFT);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(368), 80, 71, Graphics.TOP | Graphics.LEFT);
                            game.drawWrappedText(game.midlet.gameState.getTextById(366), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (shownStyle == 5) {
                            xPoints[3] = xPoints[0] = 9;
                            xPoints[2] = xPoints[1] = 19;
                            yPoints[1] = yPoints[0] = 47;
                            yPoints[3] = yPoints[2] = 77;
                            // Six 10 px bars from x 9 to 69, alternating between two colours; bars
                            // 0, 2 and 4 take the second colour.
                            for (int bar = 0; bar < 6; bar++) {
                                if (bar != 0 && bar != 2 && bar != 4) {
                                    midpGraphics.setColor(-16777216);
                                } else {
                                    midpGraphics.setColor(-14917461);
                                }
                                game.fillPolygon(midpGraphics, xPoints, yPoints);
                                midpGraphics.setColor(0xffffff);
                                xPoints[0] += 10;
                                xPoints[1] += 10;
                                xPoints[2] += 10;
                                xPoints[3] += 10;
                            }
                            midpGraphics.setFont(game.smallBoldFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(369), 71, 51, Graphics.TOP | Graphics.LEFT);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(371), 80, 62, Graphics.TOP | Graphics.LEFT);
                            game.drawWrappedText(game.midlet.gameState.getTextById(370), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (shownStyle == 6) {
                            xPoints[3] = xPoints[0] = 9;
                            xPoints[2] = xPoints[1] = 69;
                            yPoints[1] = yPoints[0] = 47;
                            yPoints[3] = yPoints[2] = 57;
                            midpGraphics.setColor(-4325337);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            yPoints[0] += 10;
                            yPoints[1] += 10;
                            yPoints[2] += 10;
                            yPoints[3] += 10;
                            midpGraphics.setColor(-1);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            yPoints[0] += 10;
                            yPoints[1] += 10;
                            yPoints[2] += 10;
                            yPoints[3] += 10;
                            midpGraphics.setColor(-14442938);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            midpGraphics.setColor(0xffffff);
                            midpGraphics.setFont(game.smallBoldFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(372), 71, 51, Graphics.TOP | Graphics.LEFT);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(374), 80, 62, Graphics.TOP | Graphics.LEFT);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(375), 80, 71, Graphics.TOP | Graphics.LEFT);
                            game.drawWrappedText(game.midlet.gameState.getTextById(373), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (shownStyle == 7) {
                            xPoints[3] = xPoints[0] = 9;
                            xPoints[2] = xPoints[1] = 69;
                            yPoints[0] = 47;
                            yPoints[1] = 47;
                            yPoints[3] = yPoints[2] = 57;
                            midpGraphics.setColor(-3394816);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            yPoints[0] += 10;
                            yPoints[1] += 10;
                            yPoints[2] += 10;
                            yPoints[3] += 10;
                            midpGraphics.setColor(-1);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            yPoints[0] += 10;
                            yPoints[1] += 10;
                            yPoints[2] += 10;
                            yPoints[3] += 10;
                            midpGraphics.setColor(-16764007);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            midpGraphics.setColor(0xffffff);
                            midpGraphics.setFont(game.smallBoldFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(376), 71, 51, Graphics.TOP | Graphics.LEFT);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(378), 80, 62, Graphics.TOP | Graphics.LEFT);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(379), 80, 71, Graphics.TOP | Graphics.LEFT);
                            game.drawWrappedText(game.midlet.gameState.getTextById(377), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (shownStyle == 8) {
                            xPoints[3] = xPoints[0] = 9;
                            xPoints[2] = xPoints[1] = 19;
                            yPoints[1] = yPoints[0] = 47;
                            yPoints[3] = yPoints[2] = 77;
                            for (int bar = 0; bar < 6; bar++) {
                                if (bar != 0 && bar != 2 && bar != 4) {
                                    midpGraphics.setColor(-16777216);
                                } else {
                                    midpGraphics.setColor(-1638400);
                                }
                                game.fillPolygon(midpGraphics, xPoints, yPoints);
                                midpGraphics.setColor(0xffffff);
                                xPoints[0] += 10;
                                xPoints[1] += 10;
                                xPoints[2] += 10;
                                xPoints[3] += 10;
                            }
                            midpGraphics.setFont(game.smallBoldFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(380), 71, 51, Graphics.TOP | Graphics.LEFT);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(382), 80, 62, Graphics.TOP | Graphics.LEFT);
                            game.drawWrappedText(game.midlet.gameState.getTextById(381), 160, 10, 97, 13, midpGraphics, 0);
                        } else {
                            // Fallback pattern: a filled box with four triangles pointing inward
                            // from each edge.
                            xPoints[3] = xPoints[0] = 9;
                            xPoints[2] = xPoints[1] = 69;
                            yPoints[1] = yPoints[0] = 47;
                            yPoints[3] = yPoints[2] = 77;
                            midpGraphics.setColor(-1);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            midpGraphics.setColor(-16777114);
                            game.fillTriangle(midpGraphics, 35, 62, 9, 74, 9, 50);
                            game.fillTriangle(midpGraphics, 69, 50, 69, 74, 43, 62);
                            game.fillTriangle(midpGraphics, 39, 65, 66, 77, 12, 77);
                            game.fillTriangle(midpGraphics, 12, 47, 66, 47, 39, 59);
                            midpGraphics.setColor(0xffffff);
                            midpGraphics.setFont(game.smallBoldFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(383), 71, 51, Graphics.TOP | Graphics.LEFT);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(385), 80, 62, Graphics.TOP | Graphics.LEFT);
                            game.drawText(midpGraphics, game.midlet.gameState.getTextById(386), 80, 71, Graphics.TOP | Graphics.LEFT);
                            game.drawWrappedText(game.midlet.gameState.getTextById(384), 160, 10, 97, 13, midpGraphics, 0);
                        }
                        // Black frame around the 60 x 30 swatch, drawn after whichever pattern
                        // ran.
                        midpGraphics.setColor(0, 0, 0);
                        midpGraphics.drawRect(9, 47, 60, 30);
                    } else {
                        midpGraphics.setFont(game.boldFont);
                        int tactic;
                        // Tactic pages: page 2 shows attackLevel and page 3 defenceLevel. A value
                        // from 0 to 4 picks which of the five circles the arrow points at; any
                        // other value draws the arrow for 0.
                        if (cursorRow == 2) {
                            currentAttackLevel = game.midlet.gameState.players[viewedTeam].attackLevel;
                            tactic = currentAttackLevel;
                        } else {
                            currentDefenceLevel = game.midlet.gameState.players[viewedTeam].defenceLevel;
                            tactic = currentDefenceLevel;
                        }
                        // The arrow runs from near (88, 150) toward one of five circles: 0 to the
                        // lower left, 1 upper left, 2 top, 3 upper right and 4 lower right.
                        midpGraphics.setColor(70, 190, 224);
                        if (tactic == 4) {
                            game.fillTriangle(midpGraphics, 88, 157, 88, 143, 153, 150);
                        } else if (tactic == 3) {
                            game.fillTriangle(midpGraphics, 92, 155, 82, 145, 138, 100);
                        } else if (tactic == 2) {
                            game.fillTriangle(midpGraphics, 95, 150, 81, 150, 88, 85);
                        } else if (tactic == 1) {
                            game.fillTriangle(midpGraphics, 38, 100, 94, 145, 84, 155);
                        } else {
                            game.fillTriangle(midpGraphics, 23, 150, 88, 143, 88, 157);
                        }
                        midpGraphics.setColor(fillColor);
                        // Five circles 18 px across in the fill colour with a lineColor outline,
                        // labelled by texts 387 to 391.
                        midpGraphics.fillArc(8, 141, 18, 18, 0, 360);
                        midpGraphics.setColor(lineColor);
                        midpGraphics.drawArc(8, 141, 18, 18, 0, 360);
                        midpGraphics.setColor(fillColor);
                        midpGraphics.fillArc(22, 83, 18, 18, 0, 360);
                        midpGraphics.setColor(lineColor);
                        midpGraphics.drawArc(22, 83, 18, 18, 0, 360);
                        midpGraphics.setColor(fillColor);
                        midpGraphics.fillArc(79, 66, 18, 18, 0, 360);
                        midpGraphics.setColor(lineColor);
                        midpGraphics.drawArc(79, 66, 18, 18, 0, 360);
                        midpGraphics.setColor(fillColor);
                        midpGraphics.fillArc(140, 83, 18, 18, 0, 360);
                        midpGraphics.setColor(lineColor);
                        midpGraphics.drawArc(140, 83, 18, 18, 0, 360);
                        midpGraphics.setColor(fillColor);
                        midpGraphics.fillArc(151, 141, 18, 18, 0, 360);
                        midpGraphics.setColor(lineColor);
                        midpGraphics.drawArc(151, 141, 18, 18, 0, 360);
                        midpGraphics.setFont(game.smallBoldFont);
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(387), 13, 145, Graphics.TOP | Graphics.LEFT);
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(388), 28, 87, Graphics.TOP | Graphics.LEFT);
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(389), 88 - game.measureText(1, "3") / 2, 70, Graphics.TOP | Graphics.LEFT);
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(390), 145, 87, Graphics.TOP | Graphics.LEFT);
                        game.drawText(midpGraphics, game.midlet.gameState.getTextById(391), 157, 145, Graphics.TOP | Graphics.LEFT);
                        midpGraphics.setColor(255, 255, 255);
                        midpGraphics.setFont(game.smallBoldFont);
                        // Text 356 and the captain's name fitted into 85 px at x 88 on y 51; text
                        // 360 replaces the name when indexOfPlayer cannot find captainId.
                        game.drawAlignedText(game.midlet.gameState.getTextById(356), 1, 1, 51, 0, midpGraphics);
                        midpGraphics.setFont(game.normalFont);
                        int captainIndex;
                        if ((captainIndex = game.midlet.gameState.players[viewedTeam].indexOfPlayer(game.midlet.gameState.players[viewedTeam].captainId)) < 0) {
                            title = game.midlet.gameState.getTextById(360);
                        } else {
                            title = game.fitTextLine(game.midlet.gameState.nameOf(game.midlet.gameState.players[viewedTeam].players[captainIndex].getFirstNameId()),
                                    game.midlet.gameState.nameOf(game.midlet.gameState.players[viewedTeam].players[captainIndex].getLastNameId()), 85, false, midpGraphics);
                        }
                        game.drawText(midpGraphics, title, 88, 51, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    // Formation pages. Page 4 shows the other side of the match: with userSide 0
                    // that is awayClubIndex with stats row 1, otherwise homeClubIndex with row 0.
                    // awayClubIndex takes its alternate colours when battleCanvas.awayAltKit is set. Page
                    // 0 shows this card's own team.
                    int teamIndex;
                    if (cursorRow == 4) {
                        if (game.battleCanvas.userSide == 0) {
                            teamIndex = game.battleCanvas.awayClubIndex;
                            matchSide = 1;
                            if (game.battleCanvas.awayAltKit) {
                                fillColor = game.midlet.gameState.players[teamIndex].awayKitColour;
                                lineColor = game.midlet.gameState.players[teamIndex].awayKitTextColour;
                            } else {
                                fillColor = game.midlet.gameState.players[teamIndex].kitColour;
                                lineColor = game.midlet.gameState.players[teamIndex].kitTextColour;
                            }
                        } else {
                            teamIndex = game.battleCanvas.homeClubIndex;
                            matchSide = 0;
                            fillColor = game.midlet.gameState.players[teamIndex].kitColour;
                            lineColor = game.midlet.gameState.players[teamIndex].kitTextColour;
                        }
                    } else {
                        teamIndex = viewedTeam;
                    }
                    // currentFormation returns the array to use, which replaces positionCodes
                    // before the counting below.
                    positionCodes = game.midlet.gameState.players[teamIndex].currentFormation(positionCodes);
                    // groupSizes is recounted on every formation paint, and the Up, Down and Fire
                    // handlers read it afterwards.
                    groupSizes[1] = 0;
                    groupSizes[2] = 0;
                    groupSizes[3] = 0;
                    groupSizes[0] = 1;
                    // Positions 1 to 10 are outfield. Codes 1 to 3 count towards line 1, 4 to 6
                    // towards line 2, and 7 towards line 3; any other code is counted in no line.
                    // Index 0 is the keeper, which is why groupSizes[0] is fixed at 1.
                    for (int pos = 1; pos < 11; pos++) {
                        if (positionCodes[pos] == 1 || positionCodes[pos] == 2 || positionCodes[pos] == 3) {
                            groupSizes[1]++;
                        } else if (positionCodes[pos] == 4 || positionCodes[pos] == 5 || positionCodes[pos] == 6) {
                            groupSizes[2]++;
                        } else if (positionCodes[pos] == 7) {
                            groupSizes[3]++;
                        }
                    }
                    midpGraphics.setFont(game.normalFont);
                    rowY = 0;
                    columnX = 0;
                    // This is the index into positionCodes and lineup of the first player of the line
                    // being drawn. Drawing starts at the front line, so with groupSizes 1, 4, 4, 2
                    // the front starts at 9. After each line it moves to 5, then 1, then 0 for the
                    // keeper.
                    int lineStart = groupSizes[1] + groupSizes[2] + 1;
                    // Each line has its own pair of flags telling whether the marked and the
                    // hovered position lie in that line. The front line uses pickedFourthGroup
                    // and inFourthGroup, the next pickedThirdGroup and inThirdGroup, then
                    // pickedSecondGroup and inSecondGroup, and pickedFirstGroup and inFirstGroup
                    // for the keeper. The pair is switched at the end of each pass.
                    boolean lineMarked = pickedFourthGroup;
                    boolean lineHovered = inFourthGroup;
                    // slotOffset turns a cell index into the hoverIndex form: cells 0, 1 and 2 of
                    // an outfield line match hoverIndex 1, 2 and 3, and the keeper's cell 0
                    // matches -1.
                    int slotOffset = 1;
                    // matchSlot is the stats row for the cell in mode 3. Outside mode 3 it stays
                    // -1 and is only copied into hoveredSlot or markedSlot.
                    int matchSlot = -1;
                    // Counts the codes 2, 5 and 7 already matched in the current line, so repeated
                    // codes map to successive stats rows.
                    int nextOrder = 1;
                    // Lines are drawn from the front line down to the keeper.
                    for (int line = 3; line > -1; line--) {
                        // The layout depends on how many players the line holds. lineStartX is the x of
                        // the first cell, cellStepX the step between cells, and nameWidth is
                        // handed to fitPrefix with each name. With four players the cells
                        // sit at 7, 49, 91 and 133; with three at 28, 71 and 114; a single player
                        // sits at 70. A count of 0 or above 6 keeps the previous line's values.
                        if (groupSizes[line] == 6) {
                            cellStepX = 28;
                            lineStartX = 0;
                            nameWidth = 28;
                        } else if (groupSizes[line] == 5) {
                            cellStepX = 32;
                            lineStartX = 6;
                            nameWidth = 35;
                        } else if (groupSizes[line] == 4) {
                            cellStepX = 42;
                            lineStartX = 7;
                            nameWidth = 40;
                        } else if (groupSizes[line] == 3) {
                            cellStepX = 43;
                            lineStartX = 28;
                            nameWidth = 44;
                        } else if (groupSizes[line] == 2) {
                            cellStepX = 42;
                            lineStartX = 49;
                            nameWidth = 40;
                        } else if (groupSizes[line] == 1) {
                            cellStepX = 0;
                            lineStartX = 70;
                            nameWidth = 40;
                        }
                        // Worked example for a line of four: columnX becomes 7, then 49, 91 and
                        // 133 after each step of 42.
                        columnX += lineStartX;
                        for (int cell = 0; cell < groupSizes[line]; cell++) {
                            // In mode 3 each drawn position is matched to its stats row through
                            // column 9. Codes 2, 5 and 7 can occur more than once in a line, so
                            // those are matched in turn: column 12 is compared against nextOrder,
                            // which counts up within the line and is reset after it. Any other
                            // code takes the first row with that code. matchSlot keeps its
                            // previous value when nothing matches.
                            if (mode == 3) {
                                // Example: two cells with code 5 in one line take the stats rows
                                // whose column 12 is 1 and then 2.
                                for (int slot = 0; slot < game.battleCanvas.slotCount; slot++) {
                                    if (positionCodes[lineStart + cell] == game.battleCanvas.stats[matchSide][slot][9]) {
                                        if (positionCodes[lineStart + cell] != 2 && positionCodes[lineStart + cell] != 5 && positionCodes[lineStart + cell] != 7) {
                                            matchSlot = slot;
                                            slot = game.battleCanvas.slotCount;
                                        } else if (game.battleCanvas.stats[matchSide][slot][12] == nextOrder) {
                                            matchSlot = slot;
                                            nextOrder++;
                                            slot = game.battleCanvas.slotCount;
                                        }
                                    }
                                }
                            }
                            // Outside mode 3 every cell shows its name and number; in mode 3 the
                            // stats test below can hide them.
                            boolean visible = true;
                            // A value above 0 in column 3 hides this player's name and number; it
                            // is the same column 3 test used for keeperMissing.
                            if (mode == 3 && game.battleCanvas.stats[matchSide][matchSlot][3] > 0) {
                                visible = false;
                            }
                            // The hovered cell is highlighted only while focusHeader is not set,
                            // and its stats row is remembered in hoveredSlot. The keeper always gets
                            // the fixed keeper colour instead of the team's.
                            if (!focusHeader && lineHovered && hoverIndex == cell + slotOffset) {
                                if (line == 0) {
                                    drawShirtIcon(midpGraphics, columnX, rowY, -13408717, -256);
                                } else {
                                    drawShirtIcon(midpGraphics, columnX, rowY, fillColor, -256);
                                }
                                // The hovered cell's stats row is kept for swapMatchSlots.
                                hoveredSlot = matchSlot;
                            } else if (line == 0) {
                                drawShirtIcon(midpGraphics, columnX, rowY, -13408717, -16777216);
                            } else {
                                drawShirtIcon(midpGraphics, columnX, rowY, fillColor, lineColor);
                            }
                            // The marked cell is drawn over the normal icon. markedSlot records its
                            // stats row only when the same cell is not also hovered.
                            if (armed && lineMarked && pickedIndex == cell + slotOffset) {
                                if (armed && lineHovered && hoverIndex == cell + slotOffset) {
                                    drawShirtIcon(midpGraphics, columnX, rowY, -5788748, -256);
                                } else {
                                    drawShirtIcon(midpGraphics, columnX, rowY, -5788748, -10066330);
                                    markedSlot = matchSlot;
                                }
                            }
                            // Names are drawn only for cells whose startingSlots entry is not -1.
                            // The colour tests run in order, so an armed hover colour overrides
                            // the marked colour.
                            if (game.midlet.gameState.players[teamIndex].startingSlots[lineStart + cell] != -1) {
                                if (!focusHeader && lineHovered && hoverIndex == cell + slotOffset) {
                                    midpGraphics.setColor(-3817452);
                                } else {
                                    midpGraphics.setColor(0xffffff);
                                }
                                if (armed && lineHovered && hoverIndex == cell + slotOffset) {
                                    midpGraphics.setColor(-3817452);
                                } else if (armed && lineMarked && pickedIndex == cell + slotOffset) {
                                    midpGraphics.setColor(-10066330);
                                }
                                if (visible && mode == 3) {
                                    // In mode 3 stats column 0 gives the squad index, so the name
                                    // follows the match data rather than startingSlots.
                                    title = "" + game.fitPrefix(nameWidth, game.midlet.gameState.nameOf(game.midlet.gameState.players[teamIndex].players[game.battleCanvas.stats[matchSide][matchSlot][0]].getLastNameId()));
                                    // The name position comes from iconX[0] and iconY[0], left by
                                    // this cell's drawShirtIcon call, so the icon must be drawn
                                    // first. iconX[0] is columnX + 4, so the name is centred on
                                    // columnX + 17, below the shirt.
                                    game.drawText(midpGraphics, title, iconX[0] + 13 - game.measureText(0, title) / 2, iconY[0] + game.normalFontHeight / 2 + 4, Graphics.TOP | Graphics.LEFT);
                                } else if (visible) {
                                    title = "" + game.fitPrefix(nameWidth, game.midlet.gameState.nameOf(game.midlet.gameState.players[teamIndex].players[game.midlet.gameState.players[teamIndex].startingSlots[lineStart + cell]].getLastNameId()));
                                    game.drawText(midpGraphics, title, iconX[0] + 13 - game.measureText(0, title) / 2, iconY[0] + game.normalFontHeight / 2 + 4, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            if (visible) {
                                if (!focusHeader && lineHovered && hoverIndex == cell + slotOffset) {
                                    midpGraphics.setColor(-3817452);
                                } else if (line == 0) {
                                    midpGraphics.setColor(0xffffff);
                                } else {
                                    midpGraphics.setColor(lineColor);
                                }
                                if (armed && lineHovered && hoverIndex == cell + slotOffset) {
                                    midpGraphics.setColor(-3817452);
                                } else if (armed && lineMarked && pickedIndex == cell + slotOffset) {
                                    midpGraphics.setColor(-10066330);
                                }
                                // Shirt number: stats column 1 in mode 3, shirtNumbers otherwise.
                                // Single digits start 3 px further right than two digits, keeping
                                // them centred on the shirt body.
                                if (mode == 3) {
                                    shirtNumber = game.battleCanvas.stats[matchSide][matchSlot][1];
                                } else {
                                    shirtNumber = game.midlet.gameState.players[teamIndex].shirtNumbers[lineStart + cell];
                                }
                                if (shirtNumber < 10) {
                                    game.drawText(midpGraphics, "" + shirtNumber, iconX[0] + 11, iconY[0] - 4, Graphics.TOP | Graphics.LEFT);
                                } else {
                                    game.drawText(midpGraphics, "" + shirtNumber, iconX[0] + 8, iconY[0] - 4, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                            columnX += cellStepX;
                        }
                        // Moving one line toward the keeper: lineStart steps back and the next
                        // line's flags are chosen; the keeper line also gets slotOffset -1.
                        if (line == 3) {
                            lineStart = groupSizes[1] + 1;
                            lineMarked = pickedThirdGroup;
                            lineHovered = inThirdGroup;
                        } else if (line == 2) {
                            lineStart = 1;
                            lineMarked = pickedSecondGroup;
                            lineHovered = inSecondGroup;
                        } else if (line == 1) {
                            lineStart = 0;
                            lineMarked = pickedFirstGroup;
                            lineHovered = inFirstGroup;
                            slotOffset = -1;
                        }
                        // Lines are 35 px apart, so shirt bodies start at y 45 for the front line,
                        // then 80, 115 and 150 for the keeper.
                        rowY += 35;
                        columnX = 0;
                        nextOrder = 1;
                    }
                }
                midpGraphics.setFont(game.smallBoldFont);
                midpGraphics.setColor(0, 0, 0);
                // Footer for the own team's formation page: with header focus, middle 364 and,
                // outside mode 3, right 349 or 392 by countAvailable; inside the pitch, middle 393
                // and right 394, 395 or 396 by the pick state.
                if (cursorRow == 0 && viewedTeam == game.midlet.gameState.humanClub) {
                    if (focusHeader) {
                        game.drawHeaderLabels("", game.midlet.gameState.getTextById(364), "", midpGraphics);
                        if (mode != 3) {
                            midpGraphics.setFont(game.normalFont);
                            if (game.midlet.gameState.players[viewedTeam].countAvailable() > 0) {
                                game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(349), midpGraphics);
                            } else {
                                game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(392), midpGraphics);
                            }
                        }
                    } else {
                        game.drawHeaderLabels("", game.midlet.gameState.getTextById(393), "", midpGraphics);
                        midpGraphics.setFont(game.normalFont);
                        if (!armed) {
                            game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(394), midpGraphics);
                        } else if (pickedFirstGroup && inFirstGroup || pickedIndex == hoverIndex && (pickedSecondGroup && inSecondGroup || pickedThirdGroup && inThirdGroup || pickedFourthGroup && inFourthGroup)) {
                            game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(395), midpGraphics);
                        } else {
                            game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(396), midpGraphics);
                        }
                        midpGraphics.setFont(game.smallBoldFont);
                    }
                } else if (mode != 3 && game.fixtureCanvas.mode != 4 && viewedTeam != game.midlet.gameCanvas.midlet.gameState.humanClub) {
                    game.drawHeaderLabels("", game.midlet.gameState.getTextById(397), "", midpGraphics);
                } else if (mode == 3 && cursorRow == -1) {
                    if (focusHeader) {
                        midpGraphics.setFont(game.normalFont);
                        game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(398), midpGraphics);
                        midpGraphics.setFont(game.smallBoldFont);
                    }
                    // On page -1 of mode 3, text 399 is offered while this side has made fewer
                    // than 3 substitutions. While the substitution picker is open the labels switch on
                    // offPicked instead.
                    if (!pickingOff && !pickingOn) {
                        if (game.battleCanvas.substitutionsMade[matchSide] < 3) {
                            game.drawHeaderLabels("", game.midlet.gameState.getTextById(399), "", midpGraphics);
                        }
                    } else {
                        game.drawHeaderLabels("", game.midlet.gameState.getTextById(243), "", midpGraphics);
                        midpGraphics.setFont(game.normalFont);
                        if (!offPicked) {
                            game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(394), midpGraphics);
                        } else {
                            game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(396), midpGraphics);
                        }
                        midpGraphics.setFont(game.smallBoldFont);
                    }
                }
                // Left label: 46 outside mode 3, 37 in mode 3.
                if (mode != 3) {
                    title = game.midlet.gameState.getTextById(46);
                } else {
                    title = game.midlet.gameState.getTextById(37);
                }
                game.drawHeaderLabels(title, "", "", midpGraphics);
            }
            return;
        }
        // Squad list: groupStarts holds where each position group starts.
        groupStarts[0] = 0;
        // These are running totals of players per group, so groupStarts[g] is the squad index where
        // group g starts. With group sizes 2, 6 and 7, the starts are 0, 2, 8 and 15.
        groupStarts[1] = game.midlet.gameState.players[viewedTeam].countPosition(0);
        groupStarts[2] = groupStarts[1] + game.midlet.gameState.players[viewedTeam].countPosition(1);
        groupStarts[3] = groupStarts[2] + game.midlet.gameState.players[viewedTeam].countPosition(2);
        // initShirtNumbers runs on each list paint, so shirtNumbers is current when the card reads
        // it through getShirtLabel.
        game.midlet.gameState.players[viewedTeam].initShirtNumbers();
        midpGraphics.setFont(game.normalFont);
        midpGraphics.setColor(0xffffff);
        // Paging bars with margin 15 and barHeight 20 sit at y 173 to 193; the left arrow drops on
        // page 0 and the right arrow on page 3.
        if (cursorRow != 0) {
            drawPagingBar(1, 0, 15, 20, midpGraphics, focusHeader);
        }
        if (cursorRow != 3) {
            drawPagingBar(0, 1, 15, 20, midpGraphics, focusHeader);
        }
        drawPagingBar(0, 0, 15, 20, midpGraphics, focusHeader);
        // Page captions 400 to 403 follow the four position groups, one per page.
        if (cursorRow == 0) {
            pageCaption = game.midlet.gameState.getTextById(400);
        } else if (cursorRow == 1) {
            pageCaption = game.midlet.gameState.getTextById(401);
        } else if (cursorRow == 2) {
            pageCaption = game.midlet.gameState.getTextById(402);
        } else if (cursorRow == 3) {
            pageCaption = game.midlet.gameState.getTextById(403);
        }
        // firstColumns switches between two column sets. One shows name, type, value and items; the
        // other shows name, games played, the group's skill, goals and two score columns.
        if (firstColumns) {
            pageCaption = pageCaption + game.midlet.gameState.getTextById(404);
        } else {
            pageCaption = pageCaption + game.midlet.gameState.getTextById(405);
        }
        centerX = 88;
        // The footer caption uses y 184; captionY then moves to 16 for the league place line, the
        // same value the card view uses.
        captionY = 184;
        if (focusHeader) {
            midpGraphics.setColor(0, 0, 0);
        } else {
            midpGraphics.setColor(255, 255, 255);
        }
        game.drawText(midpGraphics, pageCaption, centerX - game.measureText(0, pageCaption) / 2, captionY - game.normalFontHeight / 2, Graphics.TOP | Graphics.LEFT);
        captionY = 16;
        // Banner with the club name in upper case, then the league place, text 406 and teamCount
        // in brackets just below.
        String upperName = game.midlet.gameState.players[viewedTeam].clubName.toUpperCase();
        game.drawBanner(game.midlet.gameState.players[viewedTeam].kitColour, game.midlet.gameState.players[viewedTeam].kitTextColour, upperName, midpGraphics, 6, 30);
        String place = game.midlet.gameState.players[viewedTeam].leaguePlaceText();
        midpGraphics.setFont(game.normalFont);
        // activeSlots bounds the row loop; only rows of the page's group are drawn.
        byte squadSize = game.midlet.gameState.players[viewedTeam].activeSlots;
        game.drawAlignedText("(" + place + game.midlet.gameState.getTextById(406) + game.midlet.gameState.teamCount + ")", 0, 4,
                captionY - game.normalFontHeight / 2 + 7, centerX, midpGraphics);
        // Heading strip across the full width from y 32 to 46.
        xPoints[3] = xPoints[0] = 0;
        xPoints[2] = xPoints[1] = 176;
        yPoints[1] = yPoints[0] = 32;
        yPoints[3] = yPoints[2] = 46;
        midpGraphics.setColor(5065899);
        game.fillPolygon(midpGraphics, xPoints, yPoints);
        midpGraphics.setColor(255, 255, 255);
        // Fixed columns on the left: position name at x 1, status at 19 and the name from 34, with
        // separators at 17 and 32.
        game.drawText(midpGraphics, game.midlet.gameState.getTextById(407), 1, 33, Graphics.TOP | Graphics.LEFT);
        midpGraphics.drawLine(17, 33, 17, 33);
        game.drawText(midpGraphics, game.midlet.gameState.getTextById(408), 19, 33, Graphics.TOP | Graphics.LEFT);
        game.drawText(midpGraphics, "|", 17, 33, Graphics.TOP | Graphics.LEFT);
        game.drawText(midpGraphics, "|", 32, 33, Graphics.TOP | Graphics.LEFT);
        game.drawText(midpGraphics, game.midlet.gameState.getTextById(409), 38, 33, Graphics.TOP | Graphics.LEFT);
        if (firstColumns) {
            // The first column set is placed from the right edge. With w the width of heading 410,
            // separators sit at 176 - w - 2, - 32 and - 66, and headings 411 and 412 at - 27 and -
            // 64.
            String lastHeading = game.midlet.gameState.getTextById(410);
            game.drawText(midpGraphics, "|", 176 - game.measureText(0, lastHeading) - 2, 33, Graphics.TOP | Graphics.LEFT);
            game.drawText(midpGraphics, "|", 176 - game.measureText(0, lastHeading) - 32, 33, Graphics.TOP | Graphics.LEFT);
            game.drawText(midpGraphics, "|", 176 - game.measureText(0, lastHeading) - 66, 33, Graphics.TOP | Graphics.LEFT);
            game.drawText(midpGraphics, lastHeading, 176 - game.measureText(0, lastHeading), 33, Graphics.TOP | Graphics.LEFT);
            game.drawText(midpGraphics, game.midlet.gameState.getTextById(411), 176 - game.measureText(0, lastHeading) - 27, 33, Graphics.TOP | Graphics.LEFT);
            game.drawText(midpGraphics, game.midlet.gameState.getTextById(412), 176 - game.measureText(0, lastHeading) - 64, 33, Graphics.TOP | Graphics.LEFT);
        } else {
            // Second column set: games from x 84, then headings 413, 414 and 415 stepped leftward
            // from 175 by their widths plus separator gaps.
            game.drawText(midpGraphics, "|", 82, 33, Graphics.TOP | Graphics.LEFT);
            game.drawText(midpGraphics, game.midlet.gameState.getTextById(419), 84, 33, Graphics.TOP | Graphics.LEFT);
            String heading = game.midlet.gameState.getTextById(413);
            int headingX = 175 - game.measureText(0, heading);
            game.drawText(midpGraphics, heading, headingX, 33, Graphics.TOP | Graphics.LEFT);
            headingX = headingX - 2;
            game.drawText(midpGraphics, "|", headingX, 33, Graphics.TOP | Graphics.LEFT);
            heading = game.midlet.gameState.getTextById(414);
            headingX = headingX - game.measureText(0, heading) - 1;
            game.drawText(midpGraphics, heading, headingX, 33, Graphics.TOP | Graphics.LEFT);
            headingX = headingX - 2;
            game.drawText(midpGraphics, "|", headingX, 33, Graphics.TOP | Graphics.LEFT);
            heading = game.midlet.gameState.getTextById(415);
            headingX = headingX - game.measureText(0, heading) - 1;
            game.drawText(midpGraphics, heading, headingX, 33, Graphics.TOP | Graphics.LEFT);
            headingX = headingX - 3;
            game.drawText(midpGraphics, "|", headingX, 33, Graphics.TOP | Graphics.LEFT);
            String skillHeading;
            if (cursorRow == 0) {
                skillHeading = game.midlet.gameState.getTextById(416);
            } else if (cursorRow == 1) {
                skillHeading = game.midlet.gameState.getTextById(417);
            } else {
                skillHeading = game.midlet.gameState.getTextById(418);
            }
            // The skill heading is placed by the width of text 416, whichever of 416 to 418 is
            // shown; the row values use the same width, so heading and values line up.
            headingX = headingX - game.measureText(0, game.midlet.gameState.getTextById(416));
            game.drawText(midpGraphics, skillHeading, headingX, 33, Graphics.TOP | Graphics.LEFT);
            game.drawText(midpGraphics, "|", headingX - 3, 33, Graphics.TOP | Graphics.LEFT);
        }
        // The strip corners move 14 px down, to 46 to 60, the first row band.
        yPoints[0] += 14;
        yPoints[1] += 14;
        yPoints[2] += 14;
        yPoints[3] += 14;
        // Row text starts at y 48, 2 px inside its band, and each drawn row moves text and band
        // down 14 px.
        int rowTop = 48;
        // stripe alternates the two band colours over the drawn rows, not over squad indices, so
        // hidden groups do not break the pattern.
        int stripe = 0;
        for (int index = 0; index < squadSize; index++) {
            int group = game.midlet.gameState.players[viewedTeam].players[index].getGroup();
            // The test keeps the rows whose group equals cursorRow.
            if (cursorRow == 0 && group == 0 || cursorRow == 1 && group == 1 || cursorRow == 2 && group == 2 || cursorRow == 3 && group == 3) {
                // The highlighted row is found as groupRow + groupStarts[group]. That sum only
                // points at the right player while the squad keeps each group's players together,
                // in group order. Storing the index in selectedPlayer here is what the detail view reads
                // later, so the card shows the row last highlighted in this list.
                if (!focusHeader && index == groupRow + groupStarts[group]) {
                    midpGraphics.setColor(14329177);
                    selectedPlayer = index;
                } else if (stripe == 0) {
                    midpGraphics.setColor(4276319);
                } else {
                    midpGraphics.setColor(4868462);
                }
                game.fillPolygon(midpGraphics, xPoints, yPoints);
                if (stripe == 0) {
                    stripe = 1;
                } else {
                    stripe = 0;
                }
                String lastHeading = game.midlet.gameState.getTextById(410);
                midpGraphics.setColor(0xffffff);
                game.drawText(midpGraphics, "|", 32, rowTop, Graphics.TOP | Graphics.LEFT);
                game.drawText(midpGraphics, "|", 176 - game.measureText(0, lastHeading) - 66, rowTop, Graphics.TOP | Graphics.LEFT);
                game.drawText(midpGraphics, "|", 17, rowTop, Graphics.TOP | Graphics.LEFT);
                String status = game.midlet.gameState.players[viewedTeam].players[index].getStatusLabel();
                game.drawText(midpGraphics, status, 19, rowTop, Graphics.TOP | Graphics.LEFT);
                String positionName = getPositionName(index);
                game.drawText(midpGraphics, positionName, 1, rowTop, Graphics.TOP | Graphics.LEFT);
                String firstName = game.midlet.gameState.nameOf(game.midlet.gameState.players[viewedTeam].players[index].getFirstNameId());
                String lastName = game.midlet.gameState.nameOf(game.midlet.gameState.players[viewedTeam].players[index].getLastNameId());
                // First set: name fitted to 63 px, type, value and items. Second set: name fitted
                // to 49 px, games, the group statistic, goals, last score and average.
                if (firstColumns) {
                    String shortName = game.fitTextLine(firstName, lastName, 63, false, midpGraphics);
                    game.drawText(midpGraphics, shortName, 34, rowTop, Graphics.TOP | Graphics.LEFT);
                    int typeBase = game.midlet.gameState.sectionStart(31);
                    String typeText = game.midlet.gameState.nameList[typeBase + game.midlet.gameState.players[viewedTeam].players[index].primaryType];
                    if (game.midlet.gameState.players[viewedTeam].players[index].secondaryType != -1) {
                        typeText = typeText + "/" + game.midlet.gameState.nameList[typeBase + game.midlet.gameState.players[viewedTeam].players[index].secondaryType];
                    }
                    game.drawText(midpGraphics, typeText, 176 - game.measureText(0, lastHeading) - 64, rowTop, Graphics.TOP | Graphics.LEFT);
                    game.drawText(midpGraphics, "|", 176 - game.measureText(0, lastHeading) - 32, rowTop, Graphics.TOP | Graphics.LEFT);
                    game.drawText(midpGraphics, "|", 176 - game.measureText(0, lastHeading) - 2, rowTop, Graphics.TOP | Graphics.LEFT);
                    short value = game.midlet.gameState.players[viewedTeam].players[index].marketValue;
                    String valueText = game.formatMillions(value);
                    game.drawText(midpGraphics, valueText, 176 - game.measureText(0, lastHeading) - 30, rowTop, Graphics.TOP | Graphics.LEFT);
                    String itemsText = "" + game.midlet.gameState.players[viewedTeam].players[index].threshold;
                    // Items are right-aligned 2 px from the edge by their own width.
                    game.drawText(midpGraphics, itemsText, 176 - game.measureText(0, itemsText) - 2, rowTop, Graphics.TOP | Graphics.LEFT);
                } else {
                    String shortName = game.fitTextLine(firstName, lastName, 49, false, midpGraphics);
                    game.drawText(midpGraphics, "|", 82, rowTop, Graphics.TOP | Graphics.LEFT);
                    game.drawText(midpGraphics, "" + game.midlet.gameState.players[viewedTeam].players[index].scoreCount, 84, rowTop, Graphics.TOP | Graphics.LEFT);
                    game.drawText(midpGraphics, shortName, 34, rowTop, Graphics.TOP | Graphics.LEFT);
                    String heading = game.midlet.gameState.getTextById(413);
                    int cellPos = 175 - game.measureText(0, heading);
                    // Second set values are placed right to left with the same steps as the
                    // headings, so each sits under its heading.
                    String averageText = game.formatRating(game.midlet.gameState.players[viewedTeam].players[index].getAverageScore());
                    game.drawText(midpGraphics, averageText, cellPos, rowTop, Graphics.TOP | Graphics.LEFT);
                    cellPos = cellPos - 2;
                    game.drawText(midpGraphics, "|", cellPos, rowTop, Graphics.TOP | Graphics.LEFT);
                    heading = game.midlet.gameState.getTextById(414);
                    cellPos = cellPos - game.measureText(0, heading) - 1;
                    String scoreText;
                    // A last score shown as 10.0 is moved 1 px left to fit its wider text.
                    if ((scoreText = game.formatRating(game.midlet.gameState.players[viewedTeam].players[index].lastScores[0])).compareTo("10.0") == 0) {
                        game.drawText(midpGraphics, scoreText, cellPos - 1, rowTop, Graphics.TOP | Graphics.LEFT);
                    } else {
                        game.drawText(midpGraphics, scoreText, cellPos, rowTop, Graphics.TOP | Graphics.LEFT);
                    }
                    cellPos = cellPos - 2;
                    game.drawText(midpGraphics, "|", cellPos, rowTop, Graphics.TOP | Graphics.LEFT);
                    byte goals = game.midlet.gameState.players[viewedTeam].players[index].seasonGoals;
                    heading = game.midlet.gameState.getTextById(415);
                    cellPos = cellPos - game.measureText(0, heading) - 1;
                    game.drawText(midpGraphics, "" + goals, cellPos, rowTop, Graphics.TOP | Graphics.LEFT);
                    cellPos = cellPos - 3;
                    game.drawText(midpGraphics, "|", cellPos, rowTop, Graphics.TOP | Graphics.LEFT);
                    heading = game.midlet.gameState.getTextById(416);
                    byte skill;
                    // The group statistic follows the page: conceded on page 0, tackles on page 1,
                    // assists otherwise, matching the heading choice.
                    if (cursorRow == 0) {
                        skill = game.midlet.gameState.players[viewedTeam].players[index].seasonConceded;
                    } else if (cursorRow == 1) {
                        skill = game.midlet.gameState.players[viewedTeam].players[index].seasonTackles;
                    } else {
                        skill = game.midlet.gameState.players[viewedTeam].players[index].seasonAssists;
                    }
                    cellPos = cellPos - game.measureText(0, heading);
                    game.drawText(midpGraphics, "" + skill, cellPos, rowTop, Graphics.TOP | Graphics.LEFT);
                }
                rowTop += 14;
                yPoints[0] += 14;
                yPoints[1] += 14;
                yPoints[2] += 14;
                yPoints[3] += 14;
            }
        }
        String footer;
        // Footer: with header focus, the page hint with arrows only toward pages that exist; on
        // the own team with a row focused, text 420 with both arrows; otherwise text 7.
        if (focusHeader) {
            String hint = game.midlet.gameState.getTextById(398);
            if (cursorRow == 0) {
                footer = "  " + hint + "->";
            } else if (cursorRow == 3) {
                footer = "<-" + hint + "  ";
            } else {
                footer = "<-" + hint + "->";
            }
        } else if (viewedTeam == game.midlet.gameState.humanClub) {
            footer = "<-" + game.midlet.gameState.getTextById(420) + "->";
        } else {
            footer = game.midlet.gameState.getTextById(7);
        }
        // Labels: 46 on the left, 421 in the middle and the footer text on the right.
        game.drawHeaderLabels(game.midlet.gameState.getTextById(46), game.midlet.gameState.getTextById(421), footer, midpGraphics);
    }

    /**
     * Looks up the position name that squad[index] of team viewedTeam points at through its
     * type in the team's positionName.
     */
    public final String getPositionName(int index) {
        return game.midlet.gameState.players[viewedTeam].positionName(game.midlet.gameState.players[viewedTeam].players[index].getType());
    }


    // Game actions and soft keys
    private static final int ACTION_UP = Canvas.UP;
    private static final int ACTION_DOWN = Canvas.DOWN;
    private static final int ACTION_LEFT = Canvas.LEFT;
    private static final int ACTION_RIGHT = Canvas.RIGHT;
    private static final int ACTION_FIRE = Canvas.FIRE;
    /**
     * Soft key codes: -6 is handled as Back and -7 as Menu, and both are compared before
     * getGameAction is consulted.
     */
    private static final int KEY_BACK = -6;
    private static final int KEY_MENU = -7;

    /**
     * Handles Menu first, then Back, then the five game actions. Within each, the team sheet is
     * checked before the card and the card before the squad list, matching the order paint uses to
     * pick a view. Handled keys end with repaint or a display switch.
     */
    public final void keyPressed(int keyCode) {
        if (keyCode == KEY_MENU) {
            // Menu on the team sheet: nothing under the exit message, the club menu for other
            // teams, and on the own team entering or leaving the sub-cursor.
            if (teamSheetOpen) {
                if (confirmExit) {
                    return;
                }
                // For another team, Menu hands the team to game unless mode is 3 or fixtureCanvas
                // tab is 4. clubViewMode follows modes 0..2; higher modes keep the previous
                // clubViewMode.
                if (viewedTeam != game.midlet.gameCanvas.midlet.gameState.humanClub) {
                    if (mode != 3 && game.fixtureCanvas.mode != 4) {
                        if (mode == 0) {
                            game.clubViewMode = 0;
                        } else if (mode == 1) {
                            game.clubViewMode = 1;
                        } else if (mode == 2) {
                            game.clubViewMode = 2;
                        }
                        // game receives the team and a pending menu reset before the display
                        // switches to it.
                        game.teamIndex = viewedTeam;
                        game.tablesMenuOpen = false;
                        game.clubMenuOpen = true;
                        game.menuResetPending = true;
                        game.midlet.display.setCurrent(game);
                        return;
                    }
                    return;
                }
                // On the own team, Menu enters a sub-cursor from the header. Row -1 opens the
                // substitution picker if fewer than 3 substitutions were made, and row 0 enters
                // the lineup groups. Pressed again from inside, Menu resets all pick and picker
                // state to the idle values.
                if (focusHeader && viewedTeam == game.midlet.gameCanvas.midlet.gameState.humanClub) {
                    if (cursorRow == -1 && game.battleCanvas.substitutionsMade[matchSide] < 3) {
                        focusHeader = false;
                        pickingOff = true;
                        // offSlot starts at 0 so the loop's first step lands on 1. Rows whose
                        // stats column 3 is above 0 are passed over and 11 wraps to 1, so the
                        // first pick comes from rows 1 to 11.
                        offSlot = 0;
                        boolean skip;
                        // skip slots that are already taken
                        do {
                            skip = false;
                            if (offSlot != 11) {
                                offSlot++;
                            } else {
                                offSlot = 1;
                            }
                            if (game.battleCanvas.stats[matchSide][offSlot - 1][3] > 0) {
                                skip = true;
                            }
                        } while (skip);
                        repaint();
                        return;
                    }
                    // Page 0 enters the pitch in the keeper group, where hoverIndex is -1 from the
                    // last reset.
                    if (cursorRow == 0) {
                        focusHeader = false;
                        inFirstGroup = true;
                        repaint();
                        return;
                    }
                } else if (viewedTeam == game.midlet.gameCanvas.midlet.gameState.humanClub) {
                    // Leaving the sub-cursor restores the idle values, offSlot 1 and onSlot 12,
                    // and clears every pick and group flag.
                    focusHeader = true;
                    pickingOff = false;
                    pickedFourthGroup = false;
                    pickedThirdGroup = false;
                    pickedSecondGroup = false;
                    pickedFirstGroup = false;
                    inFourthGroup = false;
                    inThirdGroup = false;
                    inSecondGroup = false;
                    inFirstGroup = false;
                    armed = false;
                    offPicked = false;
                    pickingOn = false;
                    offSlot = 1;
                    onSlot = 12;
                    pickedIndex = -1;
                    hoverIndex = -1;
                    repaint();
                }
                return;
            }
            // Once battleCanvas.squadScreenRequested is set, Menu and Back do nothing
            // outside the editing view.
            if (game.battleCanvas.squadScreenRequested) {
                return;
            }
            // Menu on the card: release confirmation first, then the overlay and menu steps.
            if (isDetailMode) {
                if (releaseConfirm) {
                    // release the selected player
                    game.midlet.gameState.messageArgs[0] = game.lookupText(game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getNameKey());
                    // Release checks in order: more than one earlier release refuses with 121.
                    // Without low flag 0, a rating above 50, value above 65, strength below 20,
                    // fewer than 2 in his group, an injury end day above 0 or a ban refuses with
                    // 122. Low flag 0 skips those tests and picks text 123.
                    if (game.midlet.gameState.releaseCount > 1) {
                        game.midlet.gameState.players[viewedTeam].inbox.add(0, game.midlet.gameState.buildText(121), "", 0, 0, -1);
                    } else if (!game.midlet.gameState.players[viewedTeam].players[selectedPlayer].hasLowFlag(0)
                            && (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].rating > 50
                            || game.midlet.gameState.players[viewedTeam].players[selectedPlayer].marketValue > 65
                            || game.midlet.gameState.players[viewedTeam].players[selectedPlayer].strength < 20
                            || game.midlet.gameState.players[viewedTeam].countPosition(game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getGroup()) < 2
                            || game.midlet.gameState.players[viewedTeam].players[selectedPlayer].injuredUntil > 0
                            || game.midlet.gameState.players[viewedTeam].players[selectedPlayer].banMatches > 0)) {
                        game.midlet.gameState.players[viewedTeam].inbox.add(0, game.midlet.gameState.buildText(122), "", 0, 0, -1);
                    } else {
                        if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].hasLowFlag(0)) {
                            game.midlet.gameState.players[viewedTeam].inbox.add(0, game.midlet.gameState.buildText(123), "", 0, 0, -1);
                        } else {
                            game.midlet.gameState.players[viewedTeam].inbox.add(0, game.midlet.gameState.buildText(124), "", 0, 0, -1);
                        }
                        // The released player is copied into a random pool slot from 0 to 29 that
                        // holds fewer than 9 names.
                        int attempts = 0;
                        int slot;
                        // look for a free agent slot, giving up after 50 tries
                        do {
                            // Math.abs of the remainder keeps the slot in 0 to 29, since nextInt %
                            // 30 lies in -29 to 29.
                            slot = Math.abs(game.random.nextInt() % 30);
                            attempts++;
                        } while (game.midlet.gameState.poolSizes[slot] >= 9 && attempts <= 50);
                        // The loop allows up to 51 draws. A slot found on the 51st draw is still
                        // dropped, because attempts is then 51. Candidates are only collected when
                        // a slot with poolSizes below 9 turned up within 50 draws.
                        if (attempts <= 50) {
                            game.midlet.gameState.addToPool(slot,
                                    game.midlet.gameState.players[viewedTeam].players[selectedPlayer].firstNameId,
                                    game.midlet.gameState.players[viewedTeam].players[selectedPlayer].lastNameId,
                                    game.midlet.gameState.players[viewedTeam].players[selectedPlayer].rating,
                                    game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId,
                                    game.midlet.gameState.players[viewedTeam].players[selectedPlayer].age,
                                    game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getNationality(),
                                    game.midlet.gameState.players[viewedTeam].players[selectedPlayer].primaryType);
                        }
                        byte lineupPlace;
                        // Only places 0..15 carry a lineup flag; a negative lineupPlace, or one of 16
                        // and up, is left alone.
                        if ((lineupPlace = game.midlet.gameState.players[viewedTeam].players[selectedPlayer].lineupPlace) >= 0 && lineupPlace < 16) {
                            game.midlet.gameState.players[viewedTeam].setLineupFlag(lineupPlace, false);
                        }
                        // The player is removed from the squad after the pool copy and lineup flag
                        // are handled, then releaseCount grows by one.
                        game.midlet.gameState.players[viewedTeam].removePlayer(selectedPlayer);
                        game.midlet.gameState.releaseCount++;
                    }
                    // Both the confirmation and the menu close on every outcome, refused or
                    // carried out.
                    releaseConfirm = false;
                    actionMenuOpen = false;
                    // selectedPlayer goes back to the first player on every outcome, refused or not.
                    // After removePlayer the old index may no longer name the same player, or any
                    // player.
                    selectedPlayer = 0;
                    needsReset = true;
                    repaint();
                    return;
                }
                if (!shortlistFullShown && !squadTrainingOpen) {
                    // Menu moves one level deeper each press. trainingOpen leads to squadTrainingOpen,
                    // a closed menu opens (actionMenuOpen), and an open menu runs selectedAction. Modes
                    // 2 and 6 and players with joinedDay -99 never open the menu.
                    if (trainingOpen) {
                        squadTrainingOpen = true;
                        repaint();
                    } else if (!actionMenuOpen && mode != 2 && mode != 6
                            && game.midlet.gameState.players[viewedTeam].players[selectedPlayer].joinedDay != -99) {
                        // Opening the menu only sets the flag; the repaint below shows it.
                        actionMenuOpen = true;
                    } else if (actionMenuOpen && mode != 2 && mode != 6
                            && game.midlet.gameState.players[viewedTeam].players[selectedPlayer].joinedDay != -99) {
                        if (viewedTeam == game.midlet.gameState.humanClub) {
                            // On the own team, option 2 opens the trainingOpen overlay instead of
                            // running an action. It also clears menuPenaltyDue, which rules out the
                            // mood cost when the menu is closed with Back.
                            if (selectedAction == 2) {
                                trainingOpen = true;
                                menuPenaltyDue = false;
                                repaint();
                                return;
                            }
                            // The own team goes to actOnOwnPlayer and any other team to
                            // actOnOtherPlayer, both with the same three arguments.
                            actOnOwnPlayer(viewedTeam, selectedPlayer, selectedAction);
                        } else {
                            actOnOtherPlayer(viewedTeam, selectedPlayer, selectedAction);
                        }
                    } else if (viewedTeam != game.midlet.gameState.humanClub && mode == 6) {
                        // In mode 6 on another team, Menu toggles the player in and out of the
                        // human club's shortlist.
                        if (!game.midlet.gameState.players[game.midlet.gameState.humanClub].shortlist.contains(viewedTeam,
                                game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId)) {
                            // The shortlist takes at most 10 entries; an eleventh add raises the
                            // error overlay instead.
                            if (game.midlet.gameState.players[game.midlet.gameState.humanClub].shortlist.count == 10) {
                                shortlistFullShown = true;
                            } else {
                                // Adding sets flag 2, records the human club as interested and
                                // stores the player with -1 as the third argument, the same steps
                                // as actOnOtherPlayer option 0.
                                game.midlet.gameState.players[viewedTeam].players[selectedPlayer].setFlag(2, true);
                                game.midlet.gameState.players[viewedTeam].players[selectedPlayer].addInterestedTeam(game.midlet.gameState.humanClub);
                                game.midlet.gameState.players[game.midlet.gameState.humanClub].shortlist.add(
                                        game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId, viewedTeam, -1);
                            }
                        } else {
                            // Removing undoes the interest and the shortlist entry; flag 2 is left
                            // as it was.
                            game.midlet.gameState.players[viewedTeam].players[selectedPlayer].removeInterestedTeam(game.midlet.gameState.humanClub);
                            game.midlet.gameState.players[game.midlet.gameState.humanClub].shortlist.remove(viewedTeam,
                                    game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId);
                        }
                    }
                    repaint();
                    return;
                }
                // Menu does nothing under the error overlay or the squad training overlay.
                return;
            }
            // Menu on the list refreshes the lineup and opens the team sheet; firstOpen, left true
            // by the constructor or the last Back, makes the first paint pick the start page.
            game.midlet.gameState.players[viewedTeam].updateLineup();
            teamSheetOpen = true;
            repaint();
            return;
        }
        if (keyCode == KEY_BACK) {
            if (teamSheetOpen) {
                // Back on the team sheet in mode 3: the exit message closes first, then leaving is
                // tried.
                if (mode == 3) {
                    if (confirmExit) {
                        confirmExit = false;
                        repaint();
                        return;
                    }
                    // Back leaves mode 3 directly only when no battleCanvas.focusIndex is pending
                    // and keeperMissing is false. Otherwise it raises the confirmExit prompt, and a
                    // second Back while the prompt shows only closes it.
                    if (game.battleCanvas.focusIndex == -1 && !keeperMissing) {
                        // Leaving for the match: matchPaused is cleared, firstOpen makes the next
                        // sheet start afresh, and the lineup is refreshed before battleCanvas is
                        // shown.
                        game.battleCanvas.matchPaused = false;
                        firstOpen = true;
                        game.midlet.gameState.players[viewedTeam].updateLineup();
                        game.midlet.display.setCurrent(game.battleCanvas);
                        game.battleCanvas.matchPaused = false;
                        return;
                    }
                    // The next paint shows only the exit message, and the next Back clears it
                    // without leaving.
                    confirmExit = true;
                    repaint();
                    return;
                }
                // Outside mode 3, Back refreshes the lineup and returns to the list on page 0 with
                // header focus.
                game.midlet.gameState.players[viewedTeam].updateLineup();
                firstOpen = true;
                cursorRow = 0;
                focusHeader = true;
                teamSheetOpen = false;
                repaint();
                return;
            }
            if (isDetailMode) {
                if (game.battleCanvas.squadScreenRequested) {
                    return;
                }
                // Back closes overlays one per press in this order: squadTrainingOpen, trainingOpen,
                // releaseConfirm, shortlistFullShown, the action menu, then detail mode itself.
                if (squadTrainingOpen) {
                    squadTrainingOpen = false;
                    repaint();
                    return;
                }
                if (trainingOpen) {
                    trainingOpen = false;
                    repaint();
                    return;
                }
                if (releaseConfirm) {
                    releaseConfirm = false;
                    repaint();
                    return;
                }
                if (shortlistFullShown) {
                    shortlistFullShown = false;
                    // In mode 7 closing the error overlay returns to game with newsOpen set
                    // instead of repainting the card.
                    if (mode == 7) {
                        game.newsOpen = true;
                        game.midlet.display.setCurrent(game);
                        return;
                    }
                    repaint();
                    return;
                }
                if (actionMenuOpen) {
                    // messageArgs[0] is filled before the checks so messages 125 and 126 can name
                    // the player.
                    game.midlet.gameState.messageArgs[0] = game.lookupText(game.midlet.gameState.players[viewedTeam].players[selectedPlayer].getNameKey());
                    if (viewedTeam == game.midlet.gameState.humanClub) {
                        // Closing the menu on the own team costs 5 mood and posts message 125 when
                        // mood is 26..44. On another club below index 20, it costs the human
                        // club's manager 10 boardConfidence and posts message 126 when that is
                        // 16..44. Either happens only while menuPenaltyDue is true, and clears it; this
                        // method never sets it back to true.
                        if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].mood > 25
                                && game.midlet.gameState.players[viewedTeam].players[selectedPlayer].mood < 45 && menuPenaltyDue) {
                            String message = game.midlet.gameState.buildText(125);
                            game.midlet.gameState.players[viewedTeam].players[selectedPlayer].mood -= 5;
                            game.midlet.gameState.players[viewedTeam].inbox.add(2, message, "", viewedTeam,
                                    game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId, 10);
                            // playerStatus 3 is the same value the talk actions set on a bad
                            // outcome.
                            game.midlet.gameState.players[viewedTeam].playerStatus[selectedPlayer] = 3;
                            menuPenaltyDue = false;
                        }
                    } else if (viewedTeam < 20
                            && game.midlet.gameState.players[game.midlet.gameState.humanClub].managerProfile.boardConfidence > 15 && menuPenaltyDue
                            && game.midlet.gameState.players[game.midlet.gameState.humanClub].managerProfile.boardConfidence < 45) {
                        game.midlet.gameState.messageArgs[1] = game.midlet.gameState.players[viewedTeam].clubName;
                        String message = game.midlet.gameState.buildText(126);
                        game.midlet.gameState.players[game.midlet.gameState.humanClub].managerProfile.boardConfidence -= 10;
                        game.midlet.gameState.players[game.midlet.gameState.humanClub].inbox.add(0, message, "", viewedTeam,
                                game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId, 10);
                        menuPenaltyDue = false;
                    }
                    // The menu closes on Back whether or not a penalty applied.
                    actionMenuOpen = false;
                    repaint();
                    return;
                }
                isDetailMode = false;
                // Leaving the card puts selectedPlayer back to 0; the list sets it again when a
                // row is highlighted.
                selectedPlayer = 0;
                // The screen stays here when mode is 0, or 1 outside newsOpen. Otherwise modes 2
                // and 6 go to game, and modes 3, 4 and 5 outside newsOpen have their own
                // targets. Any other combination returns without a repaint.
                if (mode != 0 && (mode != 1 || game.newsOpen)) {
                    if (mode == 2) {
                        game.newsOpen = true;
                        game.midlet.display.setCurrent(game);
                        return;
                    }
                    // Mode 3 outside newsOpen stays on this screen and repaints the list, since
                    // isDetailMode is now false.
                    if (mode == 3 && !game.newsOpen) {
                        repaint();
                        return;
                    }
                    // Mode 5 returns to fixtureCanvas with its sub-screen closed, and mode 4 to
                    // upgradeCanvas.
                    if (mode == 5 && !game.newsOpen) {
                        game.fixtureCanvas.subScreenOpen = false;
                        game.midlet.display.setCurrent(game.fixtureCanvas);
                        return;
                    }
                    if (mode == 4 && !game.newsOpen) {
                        game.midlet.display.setCurrent(game.upgradeCanvas);
                        return;
                    }
                    if (mode == 6) {
                        game.newsOpen = true;
                        game.midlet.display.setCurrent(game);
                    }
                    return;
                }
                repaint();
                return;
            }
            if (game.battleCanvas.squadScreenRequested) {
                return;
            }
            // Outside detail mode, Back always returns to the human club's team. Modes other
            // than 0 and 1 all land on the stats view.
            needsReset = true;
            // game.teamIndex goes back to the human club before the display switches, and
            // needsReset makes this screen start on its header next time it is painted.
            game.teamIndex = game.midlet.gameState.humanClub;
            if (mode == 0) {
                game.midlet.display.setCurrent(game);
                return;
            }
            if (mode == 1) {
                // Mode 1 returns to fixtureCanvas with its league table open and no team selected.
                game.fixtureCanvas.leagueTableOpen = true;
                game.fixtureCanvas.teamSelected = false;
                game.midlet.display.setCurrent(game.fixtureCanvas);
                return;
            }
            game.fixtureCanvas.listMode = true;
            game.fixtureCanvas.subScreenOpen = false;
            game.midlet.display.setCurrent(game.fixtureCanvas);
            return;
        }

        // The remaining keys are read as game actions.
        switch (getGameAction(keyCode)) {

            /* UP */
            case ACTION_UP:
                if (teamSheetOpen) {
                    // Up in the off picker walks offSlot down, wrapping from 1 to 16, and stops on
                    // a row whose stats column 3 is 0. Example: from 1 it tries 16 first.
                    if (cursorRow == -1 && pickingOff) {
                        boolean skip;
                        do {
                            skip = false;
                            if (offSlot != 1) {
                                offSlot--;
                            } else {
                                offSlot = 16;
                            }
                            if (offSlot < 12 && game.battleCanvas.stats[matchSide][offSlot - 1][3] > 0) {
                                skip = true;
                            } else if (game.battleCanvas.stats[matchSide][offSlot - 1][3] != 0) {
                                skip = true;
                            }
                        } while (skip);
                        repaint();
                        return;
                    }
                    // Up in the on picker walks onSlot down over 12 to 16, wrapping from 12 to 16,
                    // and stops on a row whose column 3 is -1.
                    if (cursorRow == -1 && pickingOn) {
                        boolean skip;
                        do {
                            skip = false;
                            if (onSlot != 12) {
                                onSlot--;
                            } else {
                                onSlot = 16;
                            }
                            if (game.battleCanvas.stats[matchSide][onSlot - 1][3] != -1) {
                                skip = true;
                            }
                        } while (skip);
                        repaint();
                        return;
                    }
                    if (cursorRow == 0 && viewedTeam == game.midlet.gameCanvas.midlet.gameState.humanClub) {
                        if (focusHeader) {
                            byte formation;
                            // Up steps formationIndex forward over 0..9 with 9 wrapping to 0, and
                            // Down steps it backward with 0 wrapping to 9. managerProfile.formationIndex
                            // always mirrors it. applyFormation receives the old value first and then the
                            // new one.
                            if ((formation = game.midlet.gameState.players[viewedTeam].formationIndex) == 9) {
                                game.midlet.gameState.players[viewedTeam].formationIndex = 0;
                                game.midlet.gameState.players[viewedTeam].managerProfile.formationIndex = 0;
                            } else {
                                game.midlet.gameState.players[viewedTeam].formationIndex = (byte) (formation + 1);
                                game.midlet.gameState.players[viewedTeam].managerProfile.formationIndex = (byte) (formation + 1);
                            }
                            // In mode 3 battleCanvas is told the old and new formation for
                            // matchSide.
                            if (mode == 3) {
                                game.battleCanvas.applyFormation(matchSide, formation, game.midlet.gameState.players[viewedTeam].formationIndex);
                            }
                            // initShirtNumbers reruns after every formation change, in every mode.
                            game.midlet.gameState.players[viewedTeam].initShirtNumbers();
                            repaint();
                            return;
                        }
                        // Up walks the pitch cursor forward: keeper, positions 1 to groupSizes[1]
                        // of the second group, then the third and fourth groups, and back to the
                        // keeper. With sizes 1, 4, 4, 2 that is 11 stops.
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
                    if (cursorRow == 1 && viewedTeam == game.midlet.gameCanvas.midlet.gameState.humanClub) {
                        // tacticCode steps from shownStyle, the style the team sheet paint loaded,
                        // over 0..9 with wrapping. Attack and defence instead re-read the team
                        // value and stop at 4 here and at 0 going down.
                        if (shownStyle == 9) {
                            game.midlet.gameState.players[viewedTeam].tacticCode = 0;
                            game.midlet.gameState.players[viewedTeam].managerProfile.tacticCode = 0;
                        } else {
                            game.midlet.gameState.players[viewedTeam].tacticCode = (byte) (shownStyle + 1);
                            game.midlet.gameState.players[viewedTeam].managerProfile.tacticCode = (byte) (shownStyle + 1);
                        }
                        // In mode 3 the new value is mirrored into battleCanvas.tacticCodes for
                        // matchSide, as attack and defence are into attackLevels and defenceLevels.
                        if (mode == 3) {
                            game.battleCanvas.tacticCodes[matchSide] = game.midlet.gameState.players[viewedTeam].tacticCode;
                        }
                        repaint();
                        return;
                    }
                    if (cursorRow == 2 && viewedTeam == game.midlet.gameCanvas.midlet.gameState.humanClub) {
                        // Attack level rises by one and stays at 4 once there; in mode 3 it is
                        // copied into attackLevels for matchSide.
                        currentAttackLevel = game.midlet.gameState.players[viewedTeam].attackLevel;
                        if (currentAttackLevel == 4) {
                            game.midlet.gameState.players[viewedTeam].attackLevel = 4;
                        } else {
                            game.midlet.gameState.players[viewedTeam].attackLevel = (byte) (currentAttackLevel + 1);
                        }
                        if (mode == 3) {
                            game.battleCanvas.attackLevels[matchSide] = game.midlet.gameState.players[viewedTeam].attackLevel;
                        }
                        repaint();
                        return;
                    }
                    if (viewedTeam == game.midlet.gameCanvas.midlet.gameState.humanClub && cursorRow == 3) {
                        // Defence level rises by one and stays at 4; in mode 3 it is copied into
                        // defenceLevels for matchSide.
                        currentDefenceLevel = game.midlet.gameState.players[viewedTeam].defenceLevel;
                        if (currentDefenceLevel == 4) {
                            game.midlet.gameState.players[viewedTeam].defenceLevel = 4;
                        } else {
                            game.midlet.gameState.players[viewedTeam].defenceLevel = (byte) (currentDefenceLevel + 1);
                        }
                        if (mode == 3) {
                            game.battleCanvas.defenceLevels[matchSide] = game.midlet.gameState.players[viewedTeam].defenceLevel;
                        }
                        repaint();
                        return;
                    }
                    // Other pages, or another team's sheet, leave Up without effect.
                    break;
                }
                if (isDetailMode) {
                    // Up wraps the menu highlight from row 0 to row 5.
                    if (actionMenuOpen) {
                        if (selectedAction != 0) {
                            selectedAction--;
                        } else {
                            selectedAction = 5;
                        }
                        repaint();
                        return;
                    }
                    break;
                }
                // From a row header, Up jumps to the last player of position cursorRow and Down to
                // the first; passing either end returns focus to the header. With countPosition 0,
                // Up leaves groupRow at -1 but still drops focus.
                if (groupRow == -1) {
                    // With countPosition 3 the jump lands on groupRow 2, the third player of the
                    // group.
                    groupRow = game.midlet.gameState.players[viewedTeam].countPosition(cursorRow) - 1;
                    focusHeader = false;
                } else if (groupRow == 0) {
                    focusHeader = true;
                    groupRow = -1;
                } else {
                    groupRow--;
                }
                repaint();
                return;

            /* LEFT */
            case ACTION_LEFT:
                // Left on the team sheet changes page only while the header has focus, and stops
                // at the first page without repainting.
                if (teamSheetOpen) {
                    if (confirmExit) {
                        return;
                    }
                    if (focusHeader) {
                        if (cursorRow == -1) {
                            cursorRow = -1;
                            return;
                        }
                        if (cursorRow == 0 && mode != 3) {
                            cursorRow = 0;
                            return;
                        }
                        focusHeader = true;
                        cursorRow--;
                        repaint();
                        return;
                    }
                    break;
                }
                if (isDetailMode) {
                    if (squadTrainingOpen) {
                        // With squadTrainingOpen showing, Left sets every player of the team to the
                        // selected player's training level minus one; no bound is applied here.
                        byte level = game.midlet.gameState.getTraining(game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId);
                        for (int i = 0; i < game.midlet.gameState.players[viewedTeam].activeSlots; i++) {
                            game.midlet.gameState.setTraining(game.midlet.gameState.players[viewedTeam].players[i].playerId, level - 1);
                        }
                        repaint();
                        return;
                    }
                    if (trainingOpen) {
                        // trainingOpen steps only the selected player: Left passes 2 and Right
                        // passes 1 to stepTraining.
                        game.midlet.gameState.stepTraining(game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId, 2);
                        repaint();
                        return;
                    }
                    if (!actionMenuOpen && (mode == 0 || mode == 1 || mode == 3)) {
                        // Player selection wraps over 0..activeSlots - 1; a negative selectedPlayer also
                        // wraps to the last player.
                        if (selectedPlayer <= 0) {
                            selectedPlayer = game.midlet.gameState.players[viewedTeam].activeSlots - 1;
                        } else {
                            selectedPlayer--;
                        }
                        repaint();
                        return;
                    }
                    break;
                }
                // List header: Left stops at page 0; otherwise the page drops by one and row focus
                // is cleared.
                if (focusHeader) {
                    if (cursorRow == 0) {
                        cursorRow = 0;
                        return;
                    }
                    // List view rows run 0..3, and changing row drops any player focus by
                    // resetting groupRow.
                    focusHeader = true;
                    groupRow = -1;
                    cursorRow--;
                    repaint();
                    return;
                }
                if (viewedTeam == game.midlet.gameState.humanClub) {
                    // The own team's selected player (selectedPlayer) is moved with moveLineupPlace when
                    // his injuredUntil is -1 and banMatches is 0. Otherwise leaveLineup is called,
                    // unless lineupPlace is 16. Left passes true and Right false.
                    if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].injuredUntil == -1
                            && game.midlet.gameState.players[viewedTeam].players[selectedPlayer].banMatches == 0) {
                        game.midlet.gameState.players[viewedTeam].players[selectedPlayer].moveLineupPlace(true, game.midlet.gameState.players[viewedTeam]);
                    } else if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].lineupPlace != 16) {
                        game.midlet.gameState.players[viewedTeam].players[selectedPlayer].leaveLineup(game.midlet.gameState.players[viewedTeam]);
                    }
                    repaint();
                    return;
                }
                break;

            /* RIGHT */
            case ACTION_RIGHT:
                // Right mirrors Left: the last page is 4 in mode 3 and 3 otherwise.
                if (teamSheetOpen) {
                    if (confirmExit) {
                        return;
                    }
                    if (focusHeader) {
                        if (cursorRow == 4) {
                            cursorRow = 4;
                            return;
                        }
                        if (cursorRow == 3 && mode != 3) {
                            cursorRow = 3;
                            return;
                        }
                        focusHeader = true;
                        cursorRow++;
                        repaint();
                        return;
                    }
                    break;
                }
                if (isDetailMode) {
                    // Right sets every active player to the selected player's level plus one.
                    if (squadTrainingOpen) {
                        byte level = game.midlet.gameState.getTraining(game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId);
                        for (int i = 0; i < game.midlet.gameState.players[viewedTeam].activeSlots; i++) {
                            game.midlet.gameState.setTraining(game.midlet.gameState.players[viewedTeam].players[i].playerId, level + 1);
                        }
                        repaint();
                        return;
                    }
                    if (trainingOpen) {
                        game.midlet.gameState.stepTraining(game.midlet.gameState.players[viewedTeam].players[selectedPlayer].playerId, 1);
                        repaint();
                        return;
                    }
                    if (!actionMenuOpen && (mode == 0 || mode == 1 || mode == 3)) {
                        // Right wraps from the last active player to 0.
                        if (selectedPlayer == game.midlet.gameState.players[viewedTeam].activeSlots - 1) {
                            selectedPlayer = 0;
                        } else {
                            selectedPlayer++;
                        }
                        repaint();
                        return;
                    }
                    break;
                }
                // List header: Right stops at page 3; otherwise the page rises by one and row
                // focus is cleared.
                if (focusHeader) {
                    if (cursorRow == 3) {
                        cursorRow = 3;
                        return;
                    }
                    focusHeader = true;
                    groupRow = -1;
                    cursorRow++;
                    repaint();
                    return;
                }
                // The own team's focused row uses the same lineup move as Left, with false for the
                // direction.
                if (viewedTeam == game.midlet.gameState.humanClub) {
                    if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].injuredUntil == -1
                            && game.midlet.gameState.players[viewedTeam].players[selectedPlayer].banMatches == 0) {
                        game.midlet.gameState.players[viewedTeam].players[selectedPlayer].moveLineupPlace(false, game.midlet.gameState.players[viewedTeam]);
                    } else if (game.midlet.gameState.players[viewedTeam].players[selectedPlayer].lineupPlace != 16) {
                        game.midlet.gameState.players[viewedTeam].players[selectedPlayer].leaveLineup(game.midlet.gameState.players[viewedTeam]);
                    }
                    repaint();
                }
                break;

            /* DOWN */
            case ACTION_DOWN:
                if (teamSheetOpen) {
                    // Down in the off picker walks offSlot up, wrapping from 16 to 1, with the
                    // same stop rule as Up.
                    if (cursorRow == -1 && pickingOff) {
                        boolean skip;
                        do {
                            skip = false;
                            if (offSlot != 16) {
                                offSlot++;
                            } else {
                                offSlot = 1;
                            }
                            if (offSlot < 12 && game.battleCanvas.stats[matchSide][offSlot - 1][3] > 0) {
                                skip = true;
                            } else if (game.battleCanvas.stats[matchSide][offSlot - 1][3] != 0) {
                                skip = true;
                            }
                        } while (skip);
                        repaint();
                        return;
                    }
                    // Down in the on picker walks onSlot up, wrapping from 16 to 12, and stops on
                    // column 3 equal to -1.
                    if (cursorRow == -1 && pickingOn) {
                        boolean skip;
                        do {
                            skip = false;
                            if (onSlot != 16) {
                                onSlot++;
                            } else {
                                onSlot = 12;
                            }
                            if (game.battleCanvas.stats[matchSide][onSlot - 1][3] != -1) {
                                skip = true;
                            }
                        } while (skip);
                        repaint();
                        return;
                    }
                    if (cursorRow == 0 && viewedTeam == game.midlet.gameCanvas.midlet.gameState.humanClub) {
                        if (focusHeader) {
                            byte formation;
                            // Down mirrors Up: 0 wraps to 9, both copies of formationIndex change,
                            // and the old value goes to applyFormation first.
                            if ((formation = game.midlet.gameState.players[viewedTeam].formationIndex) == 0) {
                                game.midlet.gameState.players[viewedTeam].formationIndex = 9;
                                game.midlet.gameState.players[viewedTeam].managerProfile.formationIndex = 9;
                            } else {
                                game.midlet.gameState.players[viewedTeam].formationIndex = (byte) (formation - 1);
                                game.midlet.gameState.players[viewedTeam].managerProfile.formationIndex = (byte) (formation - 1);
                            }
                            if (mode == 3) {
                                game.battleCanvas.applyFormation(matchSide, formation, game.midlet.gameState.players[viewedTeam].formationIndex);
                            }
                            game.midlet.gameState.players[viewedTeam].initShirtNumbers();
                            repaint();
                            return;
                        }
                        // Down walks the pitch cursor backward: keeper to the last of the fourth
                        // group, and from position 1 of a group to the last of the previous one,
                        // ending at the keeper.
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
                    if (cursorRow == 1 && viewedTeam == game.midlet.gameCanvas.midlet.gameState.humanClub) {
                        // Down wraps tacticCode 0 to 9.
                        if (shownStyle == 0) {
                            game.midlet.gameState.players[viewedTeam].tacticCode = 9;
                            game.midlet.gameState.players[viewedTeam].managerProfile.tacticCode = 9;
                        } else {
                            game.midlet.gameState.players[viewedTeam].tacticCode = (byte) (shownStyle - 1);
                            game.midlet.gameState.players[viewedTeam].managerProfile.tacticCode = (byte) (shownStyle - 1);
                        }
                        if (mode == 3) {
                            game.battleCanvas.tacticCodes[matchSide] = game.midlet.gameState.players[viewedTeam].tacticCode;
                        }
                        repaint();
                        return;
                    }
                    if (cursorRow == 2 && viewedTeam == game.midlet.gameCanvas.midlet.gameState.humanClub) {
                        // Attack level drops by one and stays at 0 once there.
                        currentAttackLevel = game.midlet.gameState.players[viewedTeam].attackLevel;
                        if (currentAttackLevel == 0) {
                            game.midlet.gameState.players[viewedTeam].attackLevel = 0;
                        } else {
                            game.midlet.gameState.players[viewedTeam].attackLevel = (byte) (currentAttackLevel - 1);
                        }
                        if (mode == 3) {
                            game.battleCanvas.attackLevels[matchSide] = game.midlet.gameState.players[viewedTeam].attackLevel;
                        }
                        repaint();
                        return;
                    }
                    if (viewedTeam == game.midlet.gameCanvas.midlet.gameState.humanClub && cursorRow == 3) {
                        // Defence level drops by one and stays at 0 once there.
                        currentDefenceLevel = game.midlet.gameState.players[viewedTeam].defenceLevel;
                        if (currentDefenceLevel == 0) {
                            game.midlet.gameState.players[viewedTeam].defenceLevel = 0;
                        } else {
                            game.midlet.gameState.players[viewedTeam].defenceLevel = (byte) (currentDefenceLevel - 1);
                        }
                        if (mode == 3) {
                            game.battleCanvas.defenceLevels[matchSide] = game.midlet.gameState.players[viewedTeam].defenceLevel;
                        }
                        repaint();
                        return;
                    }
                    break;
                }
                if (isDetailMode) {
                    if (actionMenuOpen) {
                        // Down wraps the menu highlight from row 5 to row 0.
                        if (selectedAction != 5) {
                            selectedAction++;
                        } else {
                            selectedAction = 0;
                        }
                        repaint();
                        return;
                    }
                    break;
                }
                // List rows: Down from the header lands on row 0, and from the last row returns to
                // the header. With countPosition 5, row 4 goes back to the header.
                if (groupRow == -1) {
                    focusHeader = false;
                    groupRow = 0;
                } else if (groupRow == game.midlet.gameState.players[viewedTeam].countPosition(cursorRow) - 1) {
                    focusHeader = true;
                    groupRow = -1;
                } else {
                    groupRow++;
                }
                repaint();
                return;

            /* FIRE */
            case ACTION_FIRE:
                if (teamSheetOpen) {
                    // Fire on the substitutions page: the picker steps inside the page, the column
                    // toggle on its header.
                    if (cursorRow == -1) {
                        if (!focusHeader) {
                            // First Fire takes offSlot as the player going off and starts the on
                            // picker. onSlot starts at 11 so the loop first tries 12, stopping on
                            // the first row whose column 3 is -1.
                            if (!offPicked) {
                                offPicked = true;
                                pickingOn = true;
                                pickingOff = false;
                                onSlot = 11;
                                boolean skip;
                                do {
                                    skip = false;
                                    if (onSlot != 16) {
                                        onSlot++;
                                    } else {
                                        onSlot = 12;
                                    }
                                    if (game.battleCanvas.stats[matchSide][onSlot - 1][3] != -1) {
                                        skip = true;
                                    }
                                } while (skip);
                            } else if (pickingOn) {
                                // substitutionRows takes 0-based slot numbers: [1] gets the first pick
                                // (offSlot - 1) and [0] the second (onSlot - 1). [1] is written
                                // before the checks, so it changes even when the pick is refused
                                // below.
                                game.battleCanvas.substitutionRows[1] = offSlot - 1;
                                // Picking the slot that battleCanvas.focusIndex points at marks it
                                // 2 and clears focusIndex. Any other accepted slot is marked 3.
                                // Both paths then call makeSubstitution with -2 and put the picker back to
                                // its idle values.
                                if (offSlot - 1 == game.battleCanvas.focusIndex) {
                                    game.battleCanvas.stats[matchSide][offSlot - 1][3] = 2;
                                    game.battleCanvas.focusIndex = -1;
                                    game.battleCanvas.substitutionRows[0] = onSlot - 1;
                                    game.battleCanvas.makeSubstitution(matchSide, -2);
                                    offSlot = 1;
                                    offPicked = false;
                                    pickingOn = false;
                                    focusHeader = true;
                                } else if (game.battleCanvas.substitutionsMade[matchSide] == 2 && game.battleCanvas.focusIndex != -1
                                        && offSlot - 1 != game.battleCanvas.focusIndex) {
                                    confirmExit = true;
                                    offSlot = 1;
                                    offPicked = false;
                                    pickingOn = false;
                                    focusHeader = true;
                                } else {
                                    game.battleCanvas.substitutionRows[0] = onSlot - 1;
                                    game.battleCanvas.stats[matchSide][offSlot - 1][3] = 3;
                                    game.battleCanvas.makeSubstitution(matchSide, -2);
                                    offSlot = 1;
                                    offPicked = false;
                                    pickingOn = false;
                                    focusHeader = true;
                                }
                            } else {
                                offPicked = false;
                            }
                            repaint();
                            return;
                        }
                        // With the header focused, Fire toggles the column set, and
                        // serviceRepaints makes the paint happen before returning.
                        if (firstColumns) {
                            firstColumns = false;
                            repaint();
                            serviceRepaints();
                            return;
                        }
                        firstColumns = true;
                        repaint();
                        serviceRepaints();
                        return;
                    }
                    if (viewedTeam == game.midlet.gameCanvas.midlet.gameState.humanClub) {
                        // The whole-lineup action is offered only outside mode 3. If countInLineup
                        // reports any, every player goes through leaveLineup and all 16 lineup
                        // flags are cleared; otherwise selectLineup is called.
                        if (cursorRow == 0 && focusHeader && mode != 3) {
                            // countInLineup above 0 empties the lineup; otherwise selectLineup
                            // with three false arguments builds one.
                            if (game.midlet.gameState.players[viewedTeam].countInLineup() > 0) {
                                for (int i = 0; i < game.midlet.gameState.players[viewedTeam].activeSlots; i++) {
                                    game.midlet.gameState.players[viewedTeam].players[i].leaveLineup(game.midlet.gameState.players[viewedTeam]);
                                }
                                for (int i = 0; i < 16; i++) {
                                    game.midlet.gameState.players[viewedTeam].setLineupFlag(i, false);
                                }
                            } else {
                                game.midlet.gameState.players[viewedTeam].selectLineup(false, false, false);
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
                            // pickedIndex keeps the first pick's hoverIndex: -1 in group 1,
                            // otherwise the 1-based position within its group.
                            pickedIndex = hoverIndex;
                            armed = true;
                        } else if (!pickedFirstGroup && inFirstGroup
                                || pickedIndex != hoverIndex && pickedSecondGroup && inSecondGroup
                                || pickedIndex != hoverIndex && pickedThirdGroup && inThirdGroup
                                || pickedIndex != hoverIndex && pickedFourthGroup && inFourthGroup
                                || !pickedSecondGroup && inSecondGroup
                                || !pickedThirdGroup && inThirdGroup
                                || !pickedFourthGroup && inFourthGroup) {
                            // swap the first pick with the current one
                            if (pickedFirstGroup) {
                                if (inSecondGroup) {
                                    // In mode 3, swapMatchSlots runs whatever the flags.
                                    // Otherwise the lineupFlags of both mapped slots decide. Both
                                    // 1 calls swapPositions. One 1 and one 0 calls
                                    // moveToEmptyPlace, with the 0 slot first and the 1 slot
                                    // second. Both 0, or any other value, changes nothing.
                                    if (mode == 3) {
                                        swapMatchSlots();
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 1
                                            && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex] == 1) {
                                        swapPositions(0, hoverIndex);
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 1
                                            && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex] == 0) {
                                        moveToEmptyPlace(hoverIndex, 0);
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 0
                                            && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex] == 1) {
                                        moveToEmptyPlace(0, hoverIndex);
                                    }
                                } else if (inThirdGroup) {
                                    if (mode == 3) {
                                        swapMatchSlots();
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 1
                                            && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                        swapPositions(0, hoverIndex + groupSizes[1]);
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 1
                                            && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1]] == 0) {
                                        moveToEmptyPlace(hoverIndex + groupSizes[1], 0);
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 0
                                            && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                        moveToEmptyPlace(0, hoverIndex + groupSizes[1]);
                                    }
                                } else if (inFourthGroup) {
                                    if (mode == 3) {
                                        swapMatchSlots();
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 1
                                            && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[2] + groupSizes[1]] == 1) {
                                        swapPositions(0, hoverIndex + groupSizes[2] + groupSizes[1]);
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 1
                                            && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[2] + groupSizes[1]] == 0) {
                                        moveToEmptyPlace(hoverIndex + groupSizes[2] + groupSizes[1], 0);
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 0
                                            && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[2] + groupSizes[1]] == 1) {
                                        moveToEmptyPlace(0, hoverIndex + groupSizes[2] + groupSizes[1]);
                                    }
                                }
                            } else if (pickedSecondGroup) {
                                // From an outfield first pick, nothing happens when both lineup
                                // flags are 0; otherwise the same swap or move rules apply as from
                                // the keeper.
                                if (inFirstGroup) {
                                    if (mode == 3) {
                                        swapMatchSlots();
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] != 0
                                            || game.midlet.gameState.players[viewedTeam].lineupFlags[0] != 0) {
                                        if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 1) {
                                            swapPositions(pickedIndex, 0);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 0) {
                                            moveToEmptyPlace(0, pickedIndex);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] == 0
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 1) {
                                            moveToEmptyPlace(pickedIndex, 0);
                                        }
                                    }
                                } else if (inSecondGroup) {
                                    if (mode == 3) {
                                        swapMatchSlots();
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] != 0
                                            || game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex] != 0) {
                                        if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex] == 1) {
                                            swapPositions(pickedIndex, hoverIndex);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex] == 0) {
                                            moveToEmptyPlace(hoverIndex, pickedIndex);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] == 0
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex] == 1) {
                                            moveToEmptyPlace(pickedIndex, hoverIndex);
                                        }
                                    }
                                } else if (inThirdGroup) {
                                    if (mode == 3) {
                                        swapMatchSlots();
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] != 0
                                            || game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1]] != 0) {
                                        if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                            swapPositions(pickedIndex, hoverIndex + groupSizes[1]);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1]] == 0) {
                                            moveToEmptyPlace(hoverIndex + groupSizes[1], pickedIndex);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] == 0
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                            moveToEmptyPlace(pickedIndex, hoverIndex + groupSizes[1]);
                                        }
                                    }
                                } else if (inFourthGroup) {
                                    if (mode == 3) {
                                        swapMatchSlots();
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] != 0
                                            || game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] != 0) {
                                        if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 1) {
                                            swapPositions(pickedIndex, hoverIndex + groupSizes[1] + groupSizes[2]);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 0) {
                                            moveToEmptyPlace(hoverIndex + groupSizes[1] + groupSizes[2], pickedIndex);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex] == 0
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 1) {
                                            moveToEmptyPlace(pickedIndex, hoverIndex + groupSizes[1] + groupSizes[2]);
                                        }
                                    }
                                }
                            } else if (pickedThirdGroup) {
                                if (inFirstGroup) {
                                    if (mode == 3) {
                                        swapMatchSlots();
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] != 0
                                            || game.midlet.gameState.players[viewedTeam].lineupFlags[0] != 0) {
                                        if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 1) {
                                            swapPositions(pickedIndex + groupSizes[1], 0);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 0) {
                                            moveToEmptyPlace(0, pickedIndex + groupSizes[1]);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] == 0
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 1) {
                                            moveToEmptyPlace(pickedIndex + groupSizes[1], 0);
                                        }
                                    }
                                } else if (inSecondGroup) {
                                    if (mode == 3) {
                                        swapMatchSlots();
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] != 0
                                            || game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex] != 0) {
                                        if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex] == 1) {
                                            swapPositions(pickedIndex + groupSizes[1], hoverIndex);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex] == 0) {
                                            moveToEmptyPlace(hoverIndex, pickedIndex + groupSizes[1]);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] == 0
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex] == 1) {
                                            moveToEmptyPlace(pickedIndex + groupSizes[1], hoverIndex);
                                        }
                                    }
                                } else if (inThirdGroup) {
                                    if (mode == 3) {
                                        swapMatchSlots();
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] != 0
                                            || game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1]] != 0) {
                                        if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                            swapPositions(pickedIndex + groupSizes[1], hoverIndex + groupSizes[1]);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1]] == 0) {
                                            moveToEmptyPlace(hoverIndex + groupSizes[1], pickedIndex + groupSizes[1]);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] == 0
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                            moveToEmptyPlace(pickedIndex + groupSizes[1], hoverIndex + groupSizes[1]);
                                        }
                                    }
                                } else if (inFourthGroup) {
                                    if (mode == 3) {
                                        swapMatchSlots();
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] != 0
                                            || game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] != 0) {
                                        if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 1) {
                                            swapPositions(pickedIndex + groupSizes[1], hoverIndex + groupSizes[1] + groupSizes[2]);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 0) {
                                            moveToEmptyPlace(hoverIndex + groupSizes[1] + groupSizes[2], pickedIndex + groupSizes[1]);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1]] == 0
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 1) {
                                            moveToEmptyPlace(pickedIndex + groupSizes[1], hoverIndex + groupSizes[1] + groupSizes[2]);
                                        }
                                    }
                                }
                            } else if (pickedFourthGroup) {
                                if (inFirstGroup) {
                                    if (mode == 3) {
                                        swapMatchSlots();
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] != 0
                                            || game.midlet.gameState.players[viewedTeam].lineupFlags[0] != 0) {
                                        if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 1) {
                                            swapPositions(pickedIndex + groupSizes[1] + groupSizes[2], 0);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 0) {
                                            moveToEmptyPlace(0, pickedIndex + groupSizes[1] + groupSizes[2]);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] == 0
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[0] == 1) {
                                            moveToEmptyPlace(pickedIndex + groupSizes[1] + groupSizes[2], 0);
                                        }
                                    }
                                } else if (inSecondGroup) {
                                    if (mode == 3) {
                                        swapMatchSlots();
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] != 0
                                            || game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex] != 0) {
                                        if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex] == 1) {
                                            swapPositions(pickedIndex + groupSizes[1] + groupSizes[2], hoverIndex);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex] == 0) {
                                            moveToEmptyPlace(hoverIndex, pickedIndex + groupSizes[1] + groupSizes[2]);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] == 0
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex] == 1) {
                                            moveToEmptyPlace(pickedIndex + groupSizes[1] + groupSizes[2], hoverIndex);
                                        }
                                    }
                                } else if (inThirdGroup) {
                                    if (mode == 3) {
                                        swapMatchSlots();
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] != 0
                                            || game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1]] != 0) {
                                        if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                            swapPositions(pickedIndex + groupSizes[1] + groupSizes[2], hoverIndex + groupSizes[1]);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1]] == 0) {
                                            moveToEmptyPlace(hoverIndex + groupSizes[1], pickedIndex + groupSizes[1] + groupSizes[2]);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] == 0
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1]] == 1) {
                                            moveToEmptyPlace(pickedIndex + groupSizes[1] + groupSizes[2], hoverIndex + groupSizes[1]);
                                        }
                                    }
                                } else if (inFourthGroup) {
                                    if (mode == 3) {
                                        swapMatchSlots();
                                    } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] != 0
                                            || game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] != 0) {
                                        if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 1) {
                                            swapPositions(pickedIndex + groupSizes[1] + groupSizes[2], hoverIndex + groupSizes[1] + groupSizes[2]);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] == 1
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 0) {
                                            moveToEmptyPlace(hoverIndex + groupSizes[1] + groupSizes[2], pickedIndex + groupSizes[1] + groupSizes[2]);
                                        } else if (game.midlet.gameState.players[viewedTeam].lineupFlags[pickedIndex + groupSizes[1] + groupSizes[2]] == 0
                                                && game.midlet.gameState.players[viewedTeam].lineupFlags[hoverIndex + groupSizes[1] + groupSizes[2]] == 1) {
                                            moveToEmptyPlace(pickedIndex + groupSizes[1] + groupSizes[2], hoverIndex + groupSizes[1] + groupSizes[2]);
                                        }
                                    }
                                }
                            }
                            // After a swap the pick flags clear; pickedIndex keeps its old value
                            // until the next first pick.
                            armed = false;
                            pickedFirstGroup = false;
                            pickedSecondGroup = false;
                            pickedThirdGroup = false;
                            pickedFourthGroup = false;
                        } else if (pickedFirstGroup || pickedSecondGroup || pickedThirdGroup || pickedFourthGroup) {
                            // Choosing the first pick again cancels it without touching the
                            // lineup.
                            armed = false;
                            pickedFirstGroup = false;
                            pickedSecondGroup = false;
                            pickedThirdGroup = false;
                            pickedFourthGroup = false;
                        }
                        // updateLineup runs after each Fire on the own team's sheet, whichever
                        // branch ran.
                        game.midlet.gameState.players[viewedTeam].updateLineup();
                        repaint();
                        return;
                    }
                    // Another team's sheet ignores Fire.
                    break;
                }
                // Fire on the card does nothing; the action menu is driven by Menu.
                if (isDetailMode) {
                    return;
                }
                // Fire on a player row opens detail mode, turning mode 2 into 3 on the way in
                // while modes 0 and 1 stay. On a header it toggles firstColumns.
                if (!focusHeader) {
                    // Modes 0 and 1 stay as they are; mode 2 becomes 3, which changes the labels
                    // and Back target of the card.
                    if (mode == 0) {
                        mode = 0;
                    } else if (mode == 1) {
                        mode = 1;
                    } else if (mode == 2) {
                        mode = 3;
                    }
                    isDetailMode = true;
                } else if (firstColumns) {
                    firstColumns = false;
                } else {
                    firstColumns = true;
                }
                repaint();
                return;

            default:
                break;
        }
    }
    
    /**
     * Held direction keys repeat through keyPressed, so lists, cursors and values keep stepping;
     * Fire and the soft keys are not repeated. hasRepeatEvents reports whether the platform sends
     * repeats.
     */
    public final void keyRepeated(int keyCode)
    {
        if(hasRepeatEvents())
            if(getGameAction(keyCode) == Canvas.UP || getGameAction(keyCode) == Canvas.DOWN || getGameAction(keyCode) == Canvas.LEFT || getGameAction(keyCode) == Canvas.RIGHT)
                keyPressed(keyCode);
    }
    
    /**
     * Builds message text by id through buildText; callers fill messageArgs first so the text can
     * name players and clubs.
     */
    public final String getText(int textId)
    {
        return game.midlet.gameState.buildText(textId);
    }
    
    /**
     * Runs menu action option for a player of another team on behalf of the human club. 0 toggles
     * the shortlist, 1 and 4 give replies graded by rateWillingness, 2 completes or places a bid,
     * 3 reads mood and ban, and 5 builds a report from fillCandidateRow.
     */
    public final void actOnOtherPlayer(int teamIndex, int squadIndex, int option)
    {
        int humanClub = game.midlet.gameState.humanClub;
        PlayerState player = game.midlet.gameState.players[teamIndex].players[squadIndex];
        game.midlet.gameState.messageArgs[0] = game.lookupText(player.getNameKey());
        String reply = "";
        boolean silent = false;
        if(player.joinedDay != -99)
        {
            // divisionGap is this team's division minus the human club's: division 3 against 1
            // gives 2. rateWillingness turns it into the rating that grades options 1 and 4.
            int divisionGap = game.midlet.gameState.players[teamIndex].division - game.midlet.gameState.players[humanClub].division;
            int rating = game.midlet.gameState.rateWillingness(divisionGap, squadIndex, teamIndex);
            if(option == 0)
            {
                // Toggles the player on the human club's shortlist, keyed by team and playerId. This
                // action never posts a message.
                if(!game.midlet.gameState.players[game.midlet.gameState.humanClub].shortlist.contains(teamIndex, game.midlet.gameState.players[teamIndex].players[squadIndex].playerId))
                {
                    // the list holds at most ten entries
                    if(game.midlet.gameState.players[humanClub].shortlist.count == 10)
                    {
                        // A full list leaves the player and the list untouched. Only shortlistFullShown
                        // records the refusal.
                        shortlistFullShown = true;
                    } else
                    {
                        player.setFlag(2, true);
                        player.addInterestedTeam(game.midlet.gameState.humanClub);
                        game.midlet.gameState.players[humanClub].shortlist.add(game.midlet.gameState.players[teamIndex].players[squadIndex].playerId, teamIndex, -1);
                    }
                } else
                {
                    game.midlet.gameState.players[teamIndex].players[squadIndex].removeInterestedTeam(humanClub);
                    game.midlet.gameState.players[humanClub].shortlist.remove(teamIndex, game.midlet.gameState.players[teamIndex].players[squadIndex].playerId);
                }
                silent = true;
            } else
            if(option == 1)
            {
                // Options 1 and 4 both add one to traitCounters[6]. Rating below -50 gives 127,
                // -50 to 25 gives 128, and above 25 gives 129.
                game.midlet.gameState.players[humanClub].managerProfile.traitCounters[6]++;
                if(rating < -50)
                    reply = getText(127);
                else
                if(rating >= -50 && rating <= 25)
                    reply = getText(128);
                else
                if(rating > 25)
                    reply = getText(129);
            } else
            if(option == 2)
            {
                if(game.midlet.gameState.players[teamIndex].players[squadIndex].hasBidFrom(game.midlet.gameState.humanClub))
                {
                    // A bid already made by the human club completes the transfer: text 130 for
                    // clubs below index 20 and 131 otherwise, and matching kind-5 messages are
                    // removed from the selling club's inbox.
                    game.midlet.gameState.completeTransfer(teamIndex, squadIndex, game.midlet.gameState.humanClub);
                    game.midlet.gameState.messageArgs[4] = game.midlet.gameState.players[humanClub].chairman;
                    game.midlet.gameState.messageArgs[1] = game.midlet.gameState.players[teamIndex].clubName;
                    if(teamIndex < 20)
                        reply = getText(130);
                    else
                        reply = getText(131);
                    game.midlet.gameState.players[teamIndex].inbox.removeMatching(5, game.lookupText(game.midlet.gameState.players[teamIndex].players[squadIndex].getNameKey()), game.midlet.gameState.players[teamIndex].players[squadIndex].playerId, false);
                } else
                {
                    game.midlet.gameState.messageArgs[4] = game.midlet.gameState.players[humanClub].chairman;
                    game.midlet.gameState.messageArgs[5] = game.midlet.gameState.players[humanClub].groundName;
                    game.midlet.gameState.messageArgs[1] = game.midlet.gameState.players[teamIndex].clubName;
                    if(player.hasBidFrom(humanClub))
                        silent = true;
                    else
                    if(game.midlet.gameState.checkBudget(player.getValue(), humanClub) == -1)
                    {
                        game.midlet.gameState.messageArgs[2] = game.midlet.gameState.players[humanClub].clubName;
                        game.midlet.gameState.messageArgs[0] = game.lookupText(player.getNameKey());
                        reply = getText(97);
                    } else
                    if(player.countBiddingTeams() > 2 || player.countInterestedTeams() > 2 || game.midlet.gameState.currentWeek == 52)
                    {
                        reply = getText(132);
                    } else
                    if(player.decisionDay == game.midlet.gameState.dayNumber + 1 || player.decisionDay == game.midlet.gameState.dayNumber)
                    {
                        game.midlet.gameState.messageArgs[5] = game.lookupText(player.getNameKey());
                        reply = game.midlet.gameState.buildText(220);
                    } else
                    {
                        // The bid is recorded on both sides: in the selling team's inbox and in
                        // the buying team's shortlist with the current dayNumber. The flag and interested
                        // team are set to match.
                        game.midlet.gameState.players[teamIndex].players[squadIndex].addBiddingTeam(humanClub);
                        game.midlet.gameState.players[teamIndex].inbox.add(5, game.midlet.gameState.players[humanClub].clubName, game.lookupText(player.getNameKey()), -1, game.midlet.gameState.players[teamIndex].players[squadIndex].playerId, -1);
                        game.midlet.gameState.players[humanClub].shortlist.add(game.midlet.gameState.players[teamIndex].players[squadIndex].playerId, teamIndex, game.midlet.gameState.dayNumber);
                        player.setFlag(2, true);
                        player.addInterestedTeam(humanClub);
                        silent = true;
                    }
                }
            } else
            if(option == 3)
            {
                game.midlet.gameState.messageArgs[1] = game.midlet.gameState.players[teamIndex].clubName;
                // roll is 0 to 29. With trait 11 the threshold is 20, so a banned player's roll of
                // 22 passes, his ban grows by 3 and squadConfidence rises by 5.
                int roll = Math.abs(game.random.nextInt() % 30);
                int threshold = 25;
                if(game.midlet.gameState.players[humanClub].managerProfile.hasTrait(11))
                    threshold = 20;
                // Morale must be in 26..44 or 56..74. This branch reads actionCount and lastActedPlayer
                // but never advances them, so repeating this action does not use up the limit.
                if(actionCount < 2 && lastActedPlayer != squadIndex && (player.mood > 25 && player.mood < 45 || player.mood > 55 && player.mood < 75) && (player.scoreCount < 1 || roll <= 10))
                    reply = getText(133);
                else
                if(actionCount < 2 && lastActedPlayer != squadIndex && player.banMatches > 0 && roll >= threshold)
                {
                    reply = getText(135);
                    player.banMatches += 3;
                    game.midlet.gameState.players[humanClub].managerProfile.squadConfidence += 5;
                } else
                {
                    reply = getText(136);
                }
            } else
            if(option == 4)
            {
                game.midlet.gameState.players[humanClub].managerProfile.traitCounters[6]++;
                // coin is 0 or 1 and chooses between two texts in the middle and top bands. Rating
                // below -50 gives 137, -50 to -26 gives 138, -25 to 25 gives 139 or 140, above 25
                // gives 141 or 142.
                int coin = Math.abs(game.random.nextInt() % 2);
                if(rating < -50)
                    reply = getText(137);
                else
                if(rating >= -50 && rating < -25)
                    reply = getText(138);
                else
                if(rating >= -25 && rating <= 25)
                    if(coin == 0)
                        reply = getText(139);
                    else
                        reply = getText(140);
                else
                if(rating > 25)
                    if(coin == 0)
                        reply = getText(141);
                    else
                        reply = getText(142);
            } else
            if(option == 5)
            {
                // fillCandidateRow writes row 0 of candidateRows; column 4 is then read as the
                // grade and column 2 as the balance.
                game.midlet.gameState.fillCandidateRow(teamIndex, humanClub, squadIndex, 0);
                int nameBase = 0;
                int grade = game.midlet.gameState.candidateRows[0][4];
                String verdict = "";
                nameBase = game.midlet.gameState.sectionStart(41);
                // grade is used as a 1-based offset, so grade 1 picks nameList[nameBase]. The
                // verdict texts sit at offsets 5..9 from the base that sectionStart(41) returns.
                String gradeText = game.midlet.gameState.nameList[nameBase + grade - 1];
                int balance = game.midlet.gameState.candidateRows[0][2];
                // Balance bands: 0 to -29 read offset 5, -30 to -74 offset 6, -75 and below 7, 1
                // to 74 offset 8, and 75 and above 9. A balance of -40 reads offset 6.
                if(balance <= 0 && balance > -30)
                {
                    verdict = game.midlet.gameState.nameList[nameBase + 5];
                } else
                if(balance <= -30 && balance > -75)
                {
                    verdict = game.midlet.gameState.nameList[nameBase + 6];
                } else
                if(balance <= -75)
                {
                    verdict = game.midlet.gameState.nameList[nameBase + 7];
                } else
                if(balance >= 1 && balance < 75)
                {
                    verdict = game.midlet.gameState.nameList[nameBase + 8];
                } else
                if(balance >= 75)
                    verdict = game.midlet.gameState.nameList[nameBase + 9];
                // The reply joins texts 422 to 425 with the club name, player name, grade, verdict
                // and the human club's ground name.
                reply = game.midlet.gameState.getTextById(422) + game.midlet.gameState.players[teamIndex].clubName + game.midlet.gameState.getTextById(190) + game.lookupText(player.getNameKey()) + game.midlet.gameState.getTextById(423) + gradeText + game.midlet.gameState.getTextById(424) + verdict + game.midlet.gameState.getTextById(425) + game.midlet.gameState.players[humanClub].groundName + ".";
            }
        } else
        {
            // A joinedDay of -99 gets text 143 whatever the option.
            reply = getText(143);
        }
        // actionMenuOpen is cleared after every handled action, including a refusal.
        actionMenuOpen = false;
        // An empty reply means nothing happened that needs telling, so no message is posted.
        if(reply.compareTo("") == 0)
            silent = true;
        if(!silent)
            game.midlet.gameState.players[humanClub].inbox.add(0, reply, "", 0, 0, -1);
    }
    
    /**
     * Picks one score by scoreCount: lastScores[0] for 1 score, [1] for 2 and [2] for more; with
     * no scores the value is 0. Returns true above 70, so exactly 70 is not enough.
     */
    public final boolean isInForm(PlayerState player)
    {
        byte value = 0;
        if(player.scoreCount == 1)
            value = player.lastScores[0];
        else
        if(player.scoreCount == 2)
            value = player.lastScores[1];
        else
        if(player.scoreCount > 2)
            value = player.lastScores[2];
        if(value > 70)
            return true;
        return false;
    }
    
    /**
     * Runs menu action option for a player of the human club's team. 0 and 3 are talks whose
     * result comes from a roll plus rating and mood modifiers, 1 gives or takes the captaincy, 4
     * toggles transfer listing and 5 raises the release confirmation.
     */
    public final void actOnOwnPlayer(int teamIndex, int squadIndex, int option)
    {
        PlayerState player = game.midlet.gameState.players[teamIndex].players[squadIndex];
        game.midlet.gameState.messageArgs[0] = game.lookupText(player.getNameKey());
        String reply = "";
        boolean silent = false;
        // A joinedDay of -99 skips the whole action. No state, not even actionMenuOpen, is changed.
        if(player.joinedDay != -99)
        {
            int swing = 0;
            int roll = 0;
            // random swing: +1 or -1 with one chance in six each
            if((roll = Math.abs(game.random.nextInt() % 6)) == 0)
                swing = 1;
            else
            if(roll == 1)
                swing = -1;
            if(option == 0)
            {
                boolean strong = isInForm(player);
                // A player with no games yet loses 10 mood and gets 144, when the limit of 5 and
                // the same-player rule allow.
                if(player.scoreCount < 1 && actionCount < 5 && lastActedPlayer != squadIndex)
                {
                    actionCount++;
                    lastActedPlayer = squadIndex;
                    player.mood -= 10;
                    reply = getText(144);
                } else
                if(actionCount < 5 && lastActedPlayer != squadIndex && strong)
                {
                    actionCount++;
                    lastActedPlayer = squadIndex;
                    int modifier = 0;
                    // humanControl 0 gives no modifier; otherwise a higher rating helps, from -5
                    // below 30 up to +5 at 95 and above.
                    if(game.midlet.gameState.players[teamIndex].humanControl == 0)
                    {
                        modifier = 0;
                    } else
                    {
                        int rating = player.rating;
                        if(rating < 30)
                            modifier = -5;
                        else
                        if(rating >= 30 && rating < 45)
                            modifier = -3;
                        else
                        if(rating >= 45 && rating < 55)
                            modifier = -2;
                        else
                        if(rating >= 55 && rating < 65)
                            modifier = 0;
                        else
                        if(rating >= 65 && rating < 80)
                            modifier = 2;
                        else
                        if(rating >= 80 && rating < 95)
                            modifier = 4;
                        else
                        if(rating >= 95)
                            modifier = 5;
                    }
                    // outcomeRoll is 2 to 7. Example: rating 70 gives +2, roll 5 and swing 0 total
                    // 7, gaining 3 mood with 145. Above 11 gains 8, 0 changes nothing, -1 and -2
                    // lose 3 and lower loses 10, both setting status 3.
                    int outcomeRoll = Math.abs(game.random.nextInt() % 6) + 2;
                    int total = outcomeRoll + modifier + swing;
                    if(total > 0 && total <= 11)
                    {
                        player.mood += 3;
                        reply = getText(145);
                    } else
                    if(total > 11)
                    {
                        player.mood += 8;
                        reply = getText(146);
                    } else
                    if(total == 0)
                        reply = getText(147);
                    else
                    if(total < 0 && total >= -2)
                    {
                        player.mood -= 3;
                        reply = getText(148);
                        game.midlet.gameState.players[teamIndex].playerStatus[squadIndex] = 3;
                    } else
                    {
                        player.mood -= 10;
                        reply = getText(149);
                        game.midlet.gameState.players[teamIndex].playerStatus[squadIndex] = 3;
                    }
                } else
                {
                    // Text 150 covers the limit reached, the same player again, or a player not in
                    // form.
                    reply = getText(150);
                }
            } else
            if(option == 1)
            {
                // captainIndex is found before the captaincy changes, so it names the previous
                // captain.
                int captainId = game.midlet.gameState.players[teamIndex].captainId;
                int captainIndex = game.midlet.gameState.players[teamIndex].indexOfPlayer(captainId);
                // Only the first counted action gets the dialogue and morale effects. Later calls
                // just toggle captainId, and actionCount still rises below.
                if(actionCount < 1 && lastActedPlayer != squadIndex)
                {
                    // Taking the captaincy from a fit current captain ends with captainId -1
                    // whatever the roll; pick 1 gives 152 with -5 mood and status 3.
                    if(captainId == player.playerId && player.injuredUntil == -1 && player.banMatches <= 0)
                    {
                        int pick = 0;
                        // A pick of 0 with a rating below 7, or with lineupPlace 16, falls through
                        // to the final else. That gives the favourable text 153 and +5 morale, not
                        // the harsh outcome.
                        if((pick = Math.abs(game.random.nextInt() % 3)) == 0 && player.rating >= 7 && player.lineupPlace != 16)
                        {
                            reply = getText(151);
                            player.mood -= 15;
                            game.midlet.gameState.players[teamIndex].playerStatus[squadIndex] = 3;
                        } else
                        if(pick == 1)
                        {
                            reply = getText(152);
                            player.mood -= 5;
                            game.midlet.gameState.players[teamIndex].playerStatus[squadIndex] = 3;
                        } else
                        {
                            reply = getText(153);
                            player.mood += 5;
                        }
                        game.midlet.gameState.players[teamIndex].captainId = -1;
                    } else
                    if(player.lineupPlace < 11)
                    {
                        reply = getText(154);
                        // captainIndex is read only when a captain was already chosen (captainId !=
                        // -1). That previous pick loses 10 morale when they are not injured and not
                        // suspended.
                        if(captainId != -1 && game.midlet.gameState.players[teamIndex].players[captainIndex].injuredUntil == -1 && game.midlet.gameState.players[teamIndex].players[captainIndex].banMatches <= 0)
                        {
                            game.midlet.gameState.players[teamIndex].players[captainIndex].mood -= 10;
                            reply = reply + game.midlet.gameState.getTextById(426) + game.lookupText(game.midlet.gameState.players[teamIndex].players[captainIndex].getNameKey()) + game.midlet.gameState.getTextById(427);
                            game.midlet.gameState.players[teamIndex].playerStatus[captainIndex] = 3;
                        }
                        game.midlet.gameState.players[teamIndex].captainId = player.playerId;
                        player.mood += 5;
                        // threshold below 40 posts 155 and costs 5 squadConfidence; above 75 posts
                        // 156; 40 to 75 posts nothing.
                        if(player.threshold < 40)
                        {
                            // The temperament reaction is posted directly on team teamIndex's inbox, apart
                            // from reply, so it appears even when the main result is silent.
                            game.midlet.gameState.players[teamIndex].inbox.add(0, getText(155), "", 0, 0, 0);
                            game.midlet.gameState.players[teamIndex].managerProfile.squadConfidence -= 5;
                        } else
                        if(player.threshold > 75)
                            game.midlet.gameState.players[teamIndex].inbox.add(0, getText(156), "", 0, 0, 0);
                    } else
                    {
                        // Others become captain without a reply, though the threshold messages
                        // still post.
                        game.midlet.gameState.players[teamIndex].captainId = player.playerId;
                        silent = true;
                        if(player.threshold < 40)
                        {
                            game.midlet.gameState.players[teamIndex].inbox.add(0, getText(155), "", 0, 0, 0);
                            game.midlet.gameState.players[teamIndex].managerProfile.squadConfidence -= 5;
                        } else
                        if(player.threshold > 75)
                            game.midlet.gameState.players[teamIndex].inbox.add(0, getText(156), "", 0, 0, 0);
                    }
                } else
                if(captainId == player.playerId)
                    game.midlet.gameState.players[teamIndex].captainId = -1;
                else
                    game.midlet.gameState.players[teamIndex].captainId = player.playerId;
                actionCount++;
                // lastActedPlayer also moves to this player, which blocks the same player in the
                // talk options' first branches.
                lastActedPlayer = squadIndex;
            } else
            if(option == 3)
            {
                // Unlike the other counted actions, the second branch has no lastActedPlayer check, so
                // the same player can be handled again while actionCount < 5.
                if(player.scoreCount < 3 && actionCount < 5 && lastActedPlayer != squadIndex && (player.mood > 25 && player.mood < 45 || player.mood > 55 && player.mood < 75))
                {
                    actionCount++;
                    lastActedPlayer = squadIndex;
                    player.mood -= 10;
                    reply = getText(163);
                } else
                if(actionCount < 5 && player.mood > 35)
                {
                    actionCount++;
                    lastActedPlayer = squadIndex;
                    int modifier = 0;
                    if(game.midlet.gameState.players[teamIndex].humanControl == 0)
                    {
                        modifier = 0;
                    } else
                    {
                        int rating = player.rating;
                        if(rating < 30)
                            modifier = 5;
                        else
                        if(rating >= 30 && rating < 45)
                            modifier = 3;
                        else
                        if(rating >= 45 && rating < 55)
                            modifier = 2;
                        else
                        if(rating >= 55 && rating < 65)
                            modifier = 0;
                        else
                        if(rating >= 65 && rating < 80)
                            modifier = -2;
                        else
                        if(rating >= 80 && rating < 95)
                            modifier = -4;
                        else
                        if(rating >= 95)
                            modifier = -5;
                    }
                    // outcomeRoll is 0 to 5, then getSlot adds 5 for 0, 2 for 1 and -3 for 3.
                    // Example: rating 50 gives +2, roll 3, swing -1 and slot 1 total 6, giving
                    // text 164 with no mood change.
                    int outcomeRoll = Math.abs(game.random.nextInt() % 6);
                    int total = outcomeRoll + modifier + swing;
                    int attitude = player.getSlot();
                    if(attitude == 0)
                        total += 5;
                    else
                    if(attitude == 1)
                        total += 2;
                    else
                    if(attitude == 3)
                        total -= 3;
                    if(total > 0 && total <= 11)
                        reply = getText(164);
                    else
                    if(total > 11)
                    {
                        player.mood += 2;
                        reply = getText(165);
                    } else
                    if(total == 0)
                        reply = getText(166);
                    else
                    if(total < 0 && total >= -2)
                    {
                        player.mood -= 5;
                        reply = getText(167);
                        game.midlet.gameState.players[teamIndex].playerStatus[squadIndex] = 3;
                    } else
                    {
                        player.mood -= 15;
                        reply = getText(168);
                        game.midlet.gameState.players[teamIndex].playerStatus[squadIndex] = 3;
                    }
                } else
                {
                    // 169 is the reply when neither condition holds.
                    reply = getText(169);
                }
            } else
            if(option == 4)
            {
                // Option 4 adds two modifiers: the reversed rating one and one from mood. mood *
                // 10 is banded, so mood 50 gives 500 and +2, and mood below 30 gives +5.
                int modifier = 0;
                if(game.midlet.gameState.players[teamIndex].humanControl == 0)
                {
                    modifier = 0;
                } else
                {
                    int rating = player.rating;
                    if(rating < 30)
                        modifier = 5;
                    else
                    if(rating >= 30 && rating < 45)
                        modifier = 3;
                    else
                    if(rating >= 45 && rating < 55)
                        modifier = 2;
                    else
                    if(rating >= 55 && rating < 65)
                        modifier = 0;
                    else
                    if(rating >= 65 && rating < 80)
                        modifier = -2;
                    else
                    if(rating >= 80 && rating < 95)
                        modifier = -4;
                    else
                    if(rating >= 95)
                        modifier = -5;
                }
                int morale = player.mood * 10;
                if(morale < 300)
                    modifier += 5;
                else
                if(morale >= 300 && morale < 450)
                    modifier += 3;
                else
                if(morale >= 450 && morale < 550)
                    modifier += 2;
                else
                if(morale >= 550 && morale < 650)
                    modifier += 0;
                else
                if(morale >= 650 && morale < 800)
                    modifier -= 2;
                else
                if(morale >= 800 && morale < 950)
                    modifier -= 4;
                else
                if(morale >= 950)
                    modifier -= 5;
                int outcomeRoll = Math.abs(game.random.nextInt() % 6);
                int total = outcomeRoll + modifier + swing;
                int attitude = player.getSlot();
                if(attitude == 0)
                    total += 5;
                else
                if(attitude == 1)
                    total += 2;
                else
                if(attitude == 3)
                    total -= 3;
                // Low flag 3 marks a listed player: this option sets it when adding to
                // transferList and clears it when removing.
                if(player.hasLowFlag(3))
                {
                    if(player.hasLowFlag(4))
                    {
                        // Low flag 4 blocks delisting with text 170 and no other change.
                        reply = getText(170);
                    } else
                    {
                        if(actionCount < 5 && lastActedPlayer != squadIndex && (player.mood > 25 && player.mood < 45 || player.mood > 55 && player.mood < 75))
                        {
                            actionCount++;
                            lastActedPlayer = squadIndex;
                            // This band sets no text, so reply stays empty and the player leaves the
                            // list without any message.
                            if(total > 0 && total <= 11)
                            {
                                player.mood -= 3;
                                game.midlet.gameState.players[teamIndex].playerStatus[squadIndex] = 3;
                            } else
                            if(total > 11)
                            {
                                player.mood -= 3;
                                reply = getText(171);
                                game.midlet.gameState.players[teamIndex].playerStatus[squadIndex] = 3;
                            } else
                            if(total == 0)
                            {
                                player.mood -= 2;
                                reply = getText(172);
                            } else
                            if(total < 0 && total >= -2)
                            {
                                player.mood += 5;
                                reply = getText(173);
                            } else
                            {
                                player.mood -= 8;
                                reply = getText(174);
                                game.midlet.gameState.players[teamIndex].playerStatus[squadIndex] = 3;
                            }
                        } else
                        {
                            silent = true;
                        }
                        // The player leaves transferList and flag 3 clears whether or not the talk
                        // ran.
                        game.midlet.gameState.transferList.remove(teamIndex, player.playerId);
                        player.setFlag(3, false);
                    }
                } else
                {
                    // Listing: the counted talk needs mood in 26..44 or 56..74; without it the
                    // listing happens silently.
                    if(actionCount < 5 && lastActedPlayer != squadIndex && (player.mood > 25 && player.mood < 45 || player.mood > 55 && player.mood < 75))
                    {
                        actionCount++;
                        lastActedPlayer = squadIndex;
                        // Fires when dayNumber is above joinedDay - 180: joinedDay 500 and dayNumber
                        // 321 gives 320 < 321. A joinedDay of 0 never fires. Morale above 40 drops
                        // straight to 39, while 40 or below loses 5, so 41 becomes 39 and 40
                        // becomes 35.
                        if(player.joinedDay - 180 < game.midlet.gameState.dayNumber && player.joinedDay != 0)
                        {
                            reply = getText(175);
                            game.midlet.gameState.players[teamIndex].playerStatus[squadIndex] = 3;
                            if(player.mood > 40)
                                player.mood = 39;
                            else
                                player.mood -= 5;
                        } else
                        if(total > 0 && total <= 11)
                            reply = getText(176);
                        else
                        if(total > 11)
                            reply = getText(177);
                        else
                        if(total == 0)
                        {
                            player.mood -= 2;
                            reply = getText(178);
                        } else
                        if(total < 0 && total >= -2)
                        {
                            player.mood -= 5;
                            reply = getText(179);
                            game.midlet.gameState.players[teamIndex].playerStatus[squadIndex] = 3;
                        } else
                        {
                            player.mood -= 8;
                            reply = getText(180);
                            game.midlet.gameState.players[teamIndex].playerStatus[squadIndex] = 3;
                        }
                    } else
                    {
                        silent = true;
                    }
                    // The player is added to transferList with -1 and flag 3 set, whatever the
                    // talk gave.
                    game.midlet.gameState.transferList.add(game.midlet.gameState.players[teamIndex].players[squadIndex].playerId, teamIndex, -1);
                    player.setFlag(3, true);
                }
            } else
            if(option == 5)
            {
                // releaseConfirm is only set here and forces a repaint after the message is posted.
                releaseConfirm = true;
                if(player.hasLowFlag(3))
                    game.midlet.gameState.transferList.remove(teamIndex, player.playerId);
            } else
            {
                // Options without a branch here, including 2, which keyPressed handles itself, get
                // text 143.
                reply = getText(143);
            }
            actionMenuOpen = false;
            if(reply.compareTo("") == 0)
                silent = true;
            if(!silent)
                game.midlet.gameState.players[teamIndex].inbox.add(0, reply, "", 0, 0, 0);
            if(releaseConfirm)
                repaint();
        }
    }
    
    /**
     * Returns the label shown in the card header and in drawPlayerCard, ending with text 428.
     * Example: lineupPlace 3 with shirtNumbers[3] of 8 gives 8 and text 428; lineupPlace 12 gives
     * 13.
     */
    final String getShirtLabel(int teamIndex, int squadIndex)
    {
        // Line-up place 16 gets no label. Places 11 and up show the place plus one, so 11 shows as
        // 12. Lower places are looked up in shirtNumbers.
        if(game.midlet.gameState.players[teamIndex].players[squadIndex].lineupPlace == 16)
            return "";
        if(game.midlet.gameState.players[teamIndex].players[squadIndex].lineupPlace >= 11)
            return "" + (game.midlet.gameState.players[teamIndex].players[squadIndex].lineupPlace + 1) + game.midlet.gameState.getTextById(428);
        else
            return "" + game.midlet.gameState.players[teamIndex].shirtNumbers[game.midlet.gameState.players[teamIndex].players[squadIndex].lineupPlace] + game.midlet.gameState.getTextById(428);
    }
    
    // fills the icon body, then outlines it as an 11-point polygon
    final void drawShirtIcon(Graphics g, int x, int y, int fillColor, int outlineColor)
    {
        // The body is a 13 by 15 rectangle at (11, 45) from the given offset.
        g.setColor(fillColor);
        g.fillRect(11 + x, 45 + y, 13, 15);
        // Five short diagonal lines per side fill the sleeves in the fill colour, the left ones
        // ending at x 11 and the right ones at x 24.
        g.drawLine(5 + x, 52 + y, 11 + x, 46 + y);
        g.drawLine(6 + x, 52 + y, 11 + x, 47 + y);
        g.drawLine(6 + x, 53 + y, 11 + x, 48 + y);
        g.drawLine(7 + x, 53 + y, 11 + x, 48 + y);
        g.drawLine(7 + x, 54 + y, 11 + x, 48 + y);
        g.drawLine(30 + x, 52 + y, 24 + x, 46 + y);
        g.drawLine(29 + x, 52 + y, 24 + x, 47 + y);
        g.drawLine(29 + x, 53 + y, 24 + x, 47 + y);
        g.drawLine(28 + x, 53 + y, 24 + x, 48 + y);
        g.drawLine(27 + x, 53 + y, 24 + x, 48 + y);
        g.drawLine(27 + x, 54 + y, 24 + x, 48 + y);
        // The shared iconX and iconY arrays are overwritten on every call. Point 0 equals
        // point 10, so the outline closes back at (4, 52).
        iconX[10] = 4 + x;
        iconX[9] = 7 + x;
        iconX[8] = 11 + x;
        iconX[7] = 11 + x;
        iconX[6] = 24 + x;
        iconX[5] = 24 + x;
        iconX[4] = 27 + x;
        iconX[3] = 31 + x;
        iconX[2] = 24 + x;
        iconX[1] = 11 + x;
        iconX[0] = 4 + x;
        iconY[10] = 52 + y;
        iconY[9] = 55 + y;
        iconY[8] = 50 + y;
        iconY[7] = 60 + y;
        iconY[6] = 60 + y;
        iconY[5] = 50 + y;
        iconY[4] = 55 + y;
        iconY[3] = 52 + y;
        iconY[2] = 45 + y;
        iconY[1] = 45 + y;
        iconY[0] = 52 + y;
        g.setColor(outlineColor);
        // The outline is drawn in outlineColor over the body with the 11 points.
        game.drawPolygon(g, iconX, iconY);
    }

	// Swaps entries 9, 11 and 12 of the two chosen slots of side matchSide.
	final void swapMatchSlots() {
		// A temporary copy of hoveredSlot's three entries is kept, so markedSlot can receive them
		// after they have been overwritten. Entries other than 9, 11 and 12 stay with their slot.
		int positionCode = 0;
		int lineGroup = 0;
		int lineOrder = 0;
		
		// hoveredSlot and markedSlot are stats rows recorded by the last mode 3 formation paint,
		// so this relies on that paint having run with the current cursor and pick.
		positionCode = game.battleCanvas.stats[matchSide][hoveredSlot][9];
		lineGroup = game.battleCanvas.stats[matchSide][hoveredSlot][11];
		lineOrder = game.battleCanvas.stats[matchSide][hoveredSlot][12];
		
		game.battleCanvas.stats[matchSide][hoveredSlot][9] = game.battleCanvas.stats[matchSide][markedSlot][9];
		game.battleCanvas.stats[matchSide][hoveredSlot][11] = game.battleCanvas.stats[matchSide][markedSlot][11];
		game.battleCanvas.stats[matchSide][hoveredSlot][12] = game.battleCanvas.stats[matchSide][markedSlot][12];
		
		game.battleCanvas.stats[matchSide][markedSlot][9] = positionCode;
		game.battleCanvas.stats[matchSide][markedSlot][11] = lineGroup;
		game.battleCanvas.stats[matchSide][markedSlot][12] = lineOrder;
	}

	/**
	 * Each member's lineupPlace gets the other member's place. startingSlots and benchSlots
	 * themselves are not changed here. Both indices must fit in a byte because of the cast.
	 */
	final void swapPositions(int slotIndexA, int slotIndexB) {
		game.midlet.gameState.players[this.viewedTeam].players[game.midlet.gameState.players[this.viewedTeam].memberAt(slotIndexA)].lineupPlace = (byte) slotIndexB;
		game.midlet.gameState.players[this.viewedTeam].players[game.midlet.gameState.players[this.viewedTeam].memberAt(slotIndexB)].lineupPlace = (byte) slotIndexA;
	}

	/**
	 * The bit for fromIndex is set before the bit for toIndex is cleared. The member at toIndex
	 * then has its lineupPlace pointed back to fromIndex.
	 */
	final void moveToEmptyPlace(int fromIndex, int toIndex) {
		game.midlet.gameState.players[this.viewedTeam].setLineupFlag(fromIndex, true);
		game.midlet.gameState.players[this.viewedTeam].setLineupFlag(toIndex, false);
		game.midlet.gameState.players[this.viewedTeam].players[game.midlet.gameState.players[this.viewedTeam].memberAt(toIndex)].lineupPlace = (byte) fromIndex;
	}

	
	/**
	 * Draws the substitutions page for matchSide: rows 0 to 10 in the left column and later rows
	 * in the right, under a box with both clubs and goals, the half and minute, and the weather.
	 * animOffset shifts every y upward.
	 */
	final void paintSubstitutions(Graphics graphics, int animOffset, int slotIndex, String label, int menuOffset, int leftItems) {
		// Left column background 0 to 88 across and 42 to 177 down.
		xPoints[0] = xPoints[3] = 0;
		xPoints[1] = xPoints[2] = 88;
		yPoints[0] = yPoints[1] = 42 - animOffset;
		yPoints[2] = yPoints[3] = 177 - animOffset;
		graphics.setColor(4276319);
		game.fillPolygon(graphics, xPoints, yPoints);

		// The outline spans the full width with the same y range.
		xPoints[0] = xPoints[3] = 0;
		xPoints[1] = xPoints[2] = 175;
		graphics.setColor(-16777216);
		game.drawPolygon(graphics, xPoints, yPoints);

		// First column set: a shaded strip from x 75 to 88 behind the values, from y 43 to 177.
		if (this.firstColumns) {
			yPoints[0] = yPoints[1] = 43 - animOffset;
			xPoints[0] = xPoints[3] = 75;
			xPoints[1] = xPoints[2] = 88;
			graphics.setColor(-10522219);
			game.fillPolygon(graphics, xPoints, yPoints);
		}

		// Lower right panel for the bench rows, 89 to 175 across and 115 to 177 down.
		xPoints[0] = xPoints[3] = 89;
		xPoints[1] = xPoints[2] = 175;
		yPoints[0] = yPoints[1] = 115 - animOffset;
		yPoints[2] = yPoints[3] = 177 - animOffset;
		graphics.setColor(4868462);
		game.fillPolygon(graphics, xPoints, yPoints);

		if (this.firstColumns) {
			graphics.setColor(-10522219);
			xPoints[0] = xPoints[3] = 162;
			xPoints[1] = xPoints[2] = 174;
			game.fillPolygon(graphics, xPoints, yPoints);
		}

		graphics.setColor(16777215);
		graphics.setFont(game.normalFont);

		// Rows start at y 44, 12 px apart, in the left column from x 1 to 88.
		int columnLeft = 1;
		int rowY = 44 - animOffset;
		int columnRight = 88;
		
		// Rows 0 to 10 go in the left column and later rows in the right one. columnRight is the right
		// edge of the current column (88, then 175), and columnLeft is its left edge (1, then 91).
		for (int i = 0; i < game.battleCanvas.slotCount; i++) {

			if (i < 11) {
				
				// offSlot is 1-based. With offSlot = 3, row i = 2 gets a box at 31 + 36 =
				// 67, one pixel above its text at 44 + 24 = 68, and 13 pixels tall.
				if (this.pickingOn && i == offSlot - 1) {
					xPoints[0] = xPoints[3] = 2;
					xPoints[1] = xPoints[2] = columnRight - 1;
					yPoints[0] = yPoints[1] = 31 - animOffset + 12 * offSlot;
					yPoints[2] = yPoints[3] = yPoints[1] + 13;
					graphics.setColor(-256);
					game.drawPolygon(graphics, this.xPoints, this.yPoints);
				} else if (this.pickingOff && i == offSlot - 1) {
					// In the left column the fill runs from x 1 to 88.
					xPoints[0] = xPoints[3] = columnRight - (columnRight - 1);
					xPoints[1] = xPoints[2] = columnRight;
					yPoints[0] = yPoints[1] = 31 - animOffset + 12 * offSlot;
					yPoints[2] = yPoints[3] = yPoints[1] + 13;
					graphics.setColor(14329177);
					game.fillPolygon(graphics, xPoints, yPoints);
				}
			} else {
				xPoints[0] = xPoints[3] = 89;
				xPoints[1] = xPoints[2] = columnRight - 2;

				// onSlot is a 1-based row index like offSlot. Its default of 12 marks row
				// 11, the first row of the right column.
				if (this.pickingOn && i == onSlot - 1) {
					// Right-column boxes start at 103. For offSlot 12 this gives 103 + 12 =
					// 115, one pixel above the text row at 116.
					yPoints[0] = yPoints[1] = 103 - animOffset + 12 * (onSlot - 11);
					yPoints[2] = yPoints[3] = yPoints[1] + 13;
					graphics.setColor(14329177);
					game.fillPolygon(graphics, xPoints, yPoints);
				} else if (this.pickingOff && i == offSlot - 1) {
					yPoints[0] = yPoints[1] = 103 - animOffset + 12 * (offSlot - 11);
					yPoints[2] = yPoints[3] = yPoints[1] + 13;
					graphics.setColor(14329177);
					game.fillPolygon(graphics, xPoints, yPoints);
				}

				if (this.pickingOn && i == offSlot - 1) {
					yPoints[0] = yPoints[1] = 103 - animOffset + 12 * (offSlot - 11);
					yPoints[2] = yPoints[3] = yPoints[1] + 13;
					graphics.setColor(-256);
					game.drawPolygon(graphics, xPoints, yPoints);
				}
			}

			// Row colour: the off pick while picking on gets the highlight tint; rows with column
			// 3 above 0 are greyed.
			int rowColor = 16777215;
			if (this.pickingOn && i == offSlot - 1) {
				rowColor = -3817452;
			} else if (game.battleCanvas.stats[matchSide][i][3] > 0) {
				rowColor = -7177076;
			}

			graphics.setColor(rowColor);

			if (this.firstColumns) {
				if (game.battleCanvas.focusIndex == i) {
					// The name is fitted to 37 px with a trailing * for focusIndex, to 34 px
					// followed by text 429 for the captain, and to 47 px otherwise, after the
					// shirt number and text 428.
					this.title = game.battleCanvas.stats[matchSide][i][1] + game.midlet.gameState.getTextById(428) + game.fitTextLine(game.midlet.gameState.nameOf(game.battleCanvas.players[matchSide].players[game.battleCanvas.stats[matchSide][i][0]].getFirstNameId()), game.midlet.gameState.nameOf(game.battleCanvas.players[matchSide].players[game.battleCanvas.stats[matchSide][i][0]].getLastNameId()), 37, false, graphics) + "*";
				} else if (game.battleCanvas.players[matchSide].indexOfPlayer(game.battleCanvas.players[matchSide].captainId) == game.battleCanvas.stats[matchSide][i][0]) {
					this.title = game.battleCanvas.stats[matchSide][i][1] + game.midlet.gameState.getTextById(428) + game.fitTextLine(game.midlet.gameState.nameOf(game.battleCanvas.players[matchSide].players[game.battleCanvas.stats[matchSide][i][0]].getFirstNameId()), game.midlet.gameState.nameOf(game.battleCanvas.players[matchSide].players[game.battleCanvas.stats[matchSide][i][0]].getLastNameId()), 34, false, graphics);
					this.title += game.midlet.gameState.getTextById(429);
				} else {
					this.title = game.battleCanvas.stats[matchSide][i][1] + game.midlet.gameState.getTextById(428) + game.fitTextLine(game.midlet.gameState.nameOf(game.battleCanvas.players[matchSide].players[game.battleCanvas.stats[matchSide][i][0]].getFirstNameId()), game.midlet.gameState.nameOf(game.battleCanvas.players[matchSide].players[game.battleCanvas.stats[matchSide][i][0]].getLastNameId()), 47, false, graphics);
				}

				// Column 4 above 0 is shown 19 px left of the column edge.
				if (game.battleCanvas.stats[matchSide][i][4] > 0) {
					game.drawText(graphics, "" + game.battleCanvas.stats[matchSide][i][4], columnRight - 19, rowY, Graphics.TOP | Graphics.LEFT);
				}

				// A small box 12 px wide at the column's right edge and 10 px tall: at y 44 for
				// row 0 and 116 for row 11.
				xPoints[0] = xPoints[3] = columnRight - 13;
				xPoints[1] = xPoints[2] = columnRight - 1;

				if (i < 11) {
					yPoints[0] = 32 - animOffset + 12 * (i + 1);
					yPoints[1] = 32 - animOffset + 12 * (i + 1);
				} else {
					yPoints[0] = 104 - animOffset + 12 * (i - 10);
					yPoints[1] = 104 - animOffset + 12 * (i - 10);
				}

				yPoints[2] = yPoints[0] + 10;
				yPoints[3] = yPoints[1] + 10;

				// Column 3 equal to 1 fills the box in one colour, and column 7 of 2 adds a 4 px
				// stripe at its left; otherwise column 7 of 1 fills the whole box in the stripe
				// colour.
				if (game.battleCanvas.stats[matchSide][i][3] == 1) {
					graphics.setColor(-65536);

					game.fillPolygon(graphics, this.xPoints, this.yPoints);
					if (game.battleCanvas.stats[matchSide][i][7] == 2) {
						xPoints[0] = xPoints[3] = columnRight - 13;
						xPoints[1] = xPoints[2] = columnRight - 9;
						graphics.setColor(-154);
						game.fillPolygon(graphics, this.xPoints, this.yPoints);
					}
				} else if (game.battleCanvas.stats[matchSide][i][7] == 1) {
					graphics.setColor(-154);

					game.fillPolygon(graphics, this.xPoints, this.yPoints);
				}

				graphics.setColor(0, 0, 0);
				int scaledVal;
				// Column 2 is shown in hundreds, clamped to 0 to 10: 750 shows 7 and 1200 shows
				// 10.
				if ((scaledVal = game.battleCanvas.stats[matchSide][i][2] / 100) > 10) {
					scaledVal = 10;
				} else if (scaledVal < 0) {
					scaledVal = 0;
				}

				String numStr = "" + scaledVal;

				// Bench rows whose column 3 is -1 show a dash and are greyed.
				if (i > 10 && game.battleCanvas.stats[matchSide][i][3] == -1) {
					graphics.setColor(-7177076);
					rowColor = -7177076;
					game.drawText(graphics, "-", columnRight - 6, rowY,
							Graphics.TOP | Graphics.LEFT);
				} else {
					if (scaledVal < 10) {
						game.drawText(graphics, numStr.substring(0, 1), columnRight - 7, rowY, Graphics.TOP | Graphics.LEFT);
					} else {
						game.drawText(graphics, "10", columnRight - 12, rowY, Graphics.TOP | Graphics.LEFT);
					}
				}
			} else {
				// Second column set: the type name sits 32 px left of the column edge, 31 for
				// bench rows.
				int indentPx = 32;
				if (i > 10) {
					indentPx = 31;
					if (game.battleCanvas.stats[matchSide][i][3] == -1) {
						graphics.setColor(-7177076);
						rowColor = -7177076;
					}
				}

				// sectionStart returns the start of a name block in nameList, and the type values are
				// offsets within it. A secondaryType of -1 means the type name has no second part.
				int listBase = game.midlet.gameState.sectionStart(31);
				this.title = game.midlet.gameState.nameList[listBase + game.battleCanvas.players[matchSide].players[game.battleCanvas.stats[matchSide][i][0]].primaryType];

				if (game.battleCanvas.players[matchSide].players[game.battleCanvas.stats[matchSide][i][0]].secondaryType != -1) {
					this.title = this.title + "/" + game.midlet.gameState.nameList[listBase + game.battleCanvas.players[matchSide].players[game.battleCanvas.stats[matchSide][i][0]].secondaryType];
				}

				game.drawText(graphics, this.title, columnRight - indentPx - 0, rowY, Graphics.TOP | Graphics.LEFT);
				
				// Names here are fitted to 36 px with * for focusIndex, or 37 px.
				if (game.battleCanvas.focusIndex == i) {
					this.title = game.battleCanvas.stats[matchSide][i][1] + game.midlet.gameState.getTextById(428) + game.fitTextLine(game.midlet.gameState.nameOf(game.battleCanvas.players[matchSide].players[game.battleCanvas.stats[matchSide][i][0]].getFirstNameId()), game.midlet.gameState.nameOf(game.battleCanvas.players[matchSide].players[game.battleCanvas.stats[matchSide][i][0]].getLastNameId()), 36, false, graphics) + "*";
				} else {
					this.title = game.battleCanvas.stats[matchSide][i][1] + game.midlet.gameState.getTextById(428) + game.fitTextLine(game.midlet.gameState.nameOf(game.battleCanvas.players[matchSide].players[game.battleCanvas.stats[matchSide][i][0]].getFirstNameId()), game.midlet.gameState.nameOf(game.battleCanvas.players[matchSide].players[game.battleCanvas.stats[matchSide][i][0]].getLastNameId()), 37, false, graphics);
				}

				graphics.setColor(rowColor);
			}

			graphics.setColor(rowColor);

			// Two-digit shirt numbers start 6 px further left than single digits.
			if (game.battleCanvas.stats[matchSide][i][1] < 10) {
				game.drawText(graphics, this.title, columnLeft + 4, rowY, Graphics.TOP | Graphics.LEFT);
			} else {
				game.drawText(graphics, this.title, columnLeft - 2, rowY, Graphics.TOP | Graphics.LEFT);
			}

			// After the eleventh row the list continues in the right-hand column
			if (i == 10) {
				columnRight = 175;
				columnLeft = 91;
				rowY = 116 - animOffset;
			} else {
				rowY += 12;
			}
		}

		// Box from 89 to 175 and 101 to 115 above the bench rows, with white lines on both edges
		// and text 431 inside.
		xPoints[0] = xPoints[3] = 89;
		xPoints[1] = xPoints[2] = 175;
		yPoints[0] = yPoints[1] = 101 - animOffset;
		yPoints[2] = yPoints[3] = 115 - animOffset;

		graphics.setColor(5065899);
		game.fillPolygon(graphics, this.xPoints, this.yPoints);

		int lineY = yPoints[0];
		graphics.setColor(16777215);
		graphics.drawLine(89, lineY, 174, lineY);
		graphics.drawLine(89, yPoints[2], 174, yPoints[2]);

		game.drawText(graphics, game.midlet.gameState.getTextById(431), 91, 116 - animOffset - 13, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(0, 0, 0);

		// Column dividers follow the column set: two per column in the first set, one in the
		// second.
		if (this.firstColumns) {
			graphics.drawLine(74, 43 - animOffset, 74, 176 - animOffset);
			graphics.drawLine(65, 43 - animOffset, 65, 176 - animOffset);
			graphics.drawLine(162, 115 - animOffset, 162, 176 - animOffset);
			graphics.drawLine(153, 115 - animOffset, 153, 176 - animOffset);
		} else {
			graphics.drawLine(54, 43 - animOffset, 54, 176 - animOffset);
			graphics.drawLine(142, 115 - animOffset, 142, 176 - animOffset);
		}

		xPoints[0] = xPoints[3] = 88;
		xPoints[1] = xPoints[2] = 176;
		xPoints[1] = xPoints[2] = 161;
		yPoints[0] = yPoints[1] = 42 - animOffset;
		yPoints[2] = yPoints[3] = 56 - animOffset;
		// Home club box from 88 to 161 and 42 to 56 in the home kit colour, with a white box 161
		// to 175 for its goals.
		graphics.setColor(game.midlet.gameState.players[game.battleCanvas.homeClubIndex].kitColour);
		game.fillPolygon(graphics, this.xPoints, this.yPoints);
		graphics.setColor(-16777216);
		game.drawPolygon(graphics, this.xPoints, this.yPoints);
		xPoints[0] = xPoints[3] = 161;
		xPoints[1] = xPoints[2] = 175;
		graphics.setColor(-1);
		game.fillPolygon(graphics, this.xPoints, this.yPoints);
		graphics.setColor(-16777216);
		game.drawPolygon(graphics, this.xPoints, this.yPoints);
		graphics.setColor(game.midlet.gameState.players[game.battleCanvas.homeClubIndex].kitTextColour);
		this.title = game.midlet.gameState.players[game.battleCanvas.homeClubIndex].clubName;
		game.drawText(graphics, this.title, 91, 44 - animOffset, Graphics.TOP | Graphics.LEFT);

		String scoreText = "" + game.battleCanvas.matchGoals[0];

		graphics.setColor(0, 0, 0);

		// Goals below 10 start at x 168, two digits at 162.
		if (game.battleCanvas.matchGoals[0] < 10) {
			game.drawText(graphics, scoreText, 168, 44 - animOffset, Graphics.TOP | Graphics.LEFT);
		} else {
			game.drawText(graphics, scoreText, 162, 44 - animOffset, Graphics.TOP | Graphics.LEFT);
		}

		xPoints[0] = xPoints[3] = 88;
		xPoints[1] = xPoints[2] = 161;
		// The away box reuses the home box's bottom, 56, as its top and ends at 70.
		yPoints[0] = yPoints[1] = yPoints[2];
		yPoints[2] = yPoints[3] = 70 - animOffset;
		
		int teamColor;
		// The away colours switch to the alternate kit when awayAltKit is set, as on the pitch
		// pages.
		if (game.battleCanvas.awayAltKit) {
			teamColor = game.midlet.gameState.players[game.battleCanvas.awayClubIndex].awayKitColour;
		} else {
			teamColor = game.midlet.gameState.players[game.battleCanvas.awayClubIndex].kitColour;
		}

		graphics.setColor(teamColor);
		game.fillPolygon(graphics, this.xPoints, this.yPoints);
		graphics.setColor(-16777216);
		game.drawPolygon(graphics, this.xPoints, this.yPoints);
		xPoints[0] = xPoints[3] = 161;
		xPoints[1] = xPoints[2] = 175;
		graphics.setColor(-1);
		game.fillPolygon(graphics, this.xPoints, this.yPoints);
		graphics.setColor(-16777216);
		game.drawPolygon(graphics, this.xPoints, this.yPoints);

		int nameColor;
		if (game.battleCanvas.awayAltKit) {
			nameColor = game.midlet.gameState.players[game.battleCanvas.awayClubIndex].awayKitTextColour;
		} else {
			nameColor = game.midlet.gameState.players[game.battleCanvas.awayClubIndex].kitTextColour;
		}

		graphics.setColor(nameColor);
		game.drawText(graphics, game.midlet.gameState.players[game.battleCanvas.awayClubIndex].clubName, 91, 58 - animOffset, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(0, 0, 0);
		scoreText = "" + game.battleCanvas.matchGoals[1];

		if (game.battleCanvas.matchGoals[1] < 10) {
			game.drawText(graphics, scoreText, 168, 58 - animOffset, Graphics.TOP | Graphics.LEFT);
		} else {
			game.drawText(graphics, scoreText, 162, 58 - animOffset, Graphics.TOP | Graphics.LEFT);
		}

		// Vertical divider at x 88 between the two columns.
		graphics.drawLine(88, 43 - animOffset, 88, 176 - animOffset);
		graphics.setColor(16777215);

		int headerY = 74;
		String minuteText;

		// Minute 45 outside the first half shows text 434 alone; otherwise 435 or 436 by
		// inFirstHalf, then the minute and text 437 after the width of text 438.
		if (game.battleCanvas.matchMinute == 45 && !game.battleCanvas.inFirstHalf) {
			game.drawText(graphics, game.midlet.gameState.getTextById(434), 90, headerY - animOffset, Graphics.TOP | Graphics.LEFT);
		} else {
			if (!game.battleCanvas.inFirstHalf) {
				game.drawText(graphics, game.midlet.gameState.getTextById(435), 90, headerY - animOffset, Graphics.TOP | Graphics.LEFT);
			} else {
				game.drawText(graphics, game.midlet.gameState.getTextById(436), 90, headerY - animOffset, Graphics.TOP | Graphics.LEFT);
			}

			minuteText = game.battleCanvas.matchMinute + " " + game.midlet.gameState.getTextById(437);
			game.drawText(graphics, minuteText, 90 + game.measureText(0, game.midlet.gameState.getTextById(438)), headerY - animOffset, Graphics.TOP | Graphics.LEFT);
		}

		int footerY = 87;
		game.drawText(graphics, game.midlet.gameState.getTextById(439), 90, footerY - animOffset, Graphics.TOP | Graphics.LEFT);
		
		// The weather name is read from section 18 at offset battleCanvas.weather.
		int listBase = game.midlet.gameState.sectionStart(18);
		String weatherName = game.midlet.gameState.nameList[listBase + game.battleCanvas.weather];
		// The weather name follows the width of the footer label drawn just before it.
		game.drawText(graphics, weatherName, 90 + game.measureText(0, game.midlet.gameState.getTextById(439)), footerY - animOffset, Graphics.TOP | Graphics.LEFT);
	}
}
