import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

final class GameCanvas extends FullCanvas
{
    boolean skipCareerEnd = false;
  char[] unitChars = new char[3];
  char[] digitChars = new char[10];
    int phase = 1;
    int traitRow = 0;
    int firstTrait = 0;
    /**
     * firstTrait, secondTrait and thirdTrait start at 0, 1 and 2, so they are already distinct. The left
     * and right handlers only keep that true; they never create it.
     */
    int secondTrait = 1;
    int thirdTrait = 2;
    int clubChoice = 0;
    boolean letterUpRequested;
    boolean letterDownRequested;
    boolean exitRequested;
    int managerAge = 25;
    int wizardStep;
    boolean wizardOpen;
    int letterCursor = 0;
    /**
     * Fourteen entries. Removing one shifts the rest left and fills the tail with -33.
     */
    int[] nameLetters = new int[14];
    String screenName = "MainMenu";
	int firePresses;
	boolean autoplayOn;
	boolean fixtureKeySent;
	boolean viewing;
	boolean responding;
    boolean dismissed;
    boolean emptyDaySkipped;
    Thread taskThread;
    boolean firstRun = true;
    int clubViewMode;
    boolean busy;
    boolean noSaveNotice;
    boolean loadConfirmOpen;
    boolean aboutOpen;
    boolean saveConfirmOpen;
    boolean saving;
    boolean justSaved;
    boolean squadShortNotice = false;
    boolean lineupInvalidNotice = false;
    /**
     * Set to 1 to 4 by the buttons and 5 by the right soft key before upgradeCanvas is shown.
     */
    public int focusIndex = -1;
  final MFMIDlet midlet;
  final GameScreen gameScreen;
  final BattleCanvas battleCanvas;
  final UpgradeCanvas upgradeCanvas;
  final FixtureCanvas fixtureCanvas;
    String leftButton = fixedText(1);
    String rightButton = fixedText(2);
    Image buffer = null;
    int teamIndex = -1;
    final Random random = new Random();
    final int[] x;
    final int[] y;
    int centerX;
    int centerY;
    int canvasWidth = 176;
    int canvasHeight = 208;
    boolean quitConfirmOpen = false;
    Font normalFont;
    Font boldFont;
    Font smallBoldFont;
    final short normalFontHeight;
    final short boldSmallFontHeight;
    final short boldFontHeight;
    String displayText;
  String statusText;
    // 14329177 marks the highlighted menu entry, 5065899 the others
    int buttonColorA = 14329177;
    int buttonColorB = 5065899;
    int buttonColorC = 5065899;
    int buttonColorD = 5065899;
    boolean menuResetPending;
    boolean matchPlayed;
    boolean matchDayDone;
    boolean matchPending;
    int monthNumber = 7;
    int year = 2005;
    int dayOfMonth = 16;
    /**
     * Indexed by monthNumber - 1, so monthNumber must stay within 1..12 whenever a date is
     * advanced. February always has 28 days here.
     */
    final int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    final int[]          eventRange = {6, 3, 8, 0, 9, 0, 16, 3, 3, 6};  // bound of the random event variant per event type
    boolean processing;
    boolean gameMenuOpen;
    boolean optionsOpen;
    int optionsRow;
    boolean tablesMenuOpen = false;
    boolean transferMenuOpen = false;
    boolean clubMenuOpen = false;
    String menuSubtitle;
    String buttonLabelA;
    String buttonLabelB;
    String buttonLabelC;
    String buttonLabelD;
    byte soundMode = 0;
    short bestRating = 0;
    byte difficulty = 0;
    RecordStore recordStore = null;
    RecordStore settingsStore = null;
    byte[] slotCounts = new byte[20];
    int consecutiveRuns;
    /**
     * Row 0 holds team indices and row 1 holds player indices for up to 20 ranked entries.
     * buildRanking fills both, and -1 marks an empty slot.
     */
    int[][] ranking = new int[2][20];
    int rankedCount;
    // rows: 0 -> sort score, 3 -> team index, 4 -> player index
    int[][] candidates = new int[5][20];
    final int[] choiceCounts = new int[10];
    /**
     * Two columns per kind, because a club gets at most two event rolls per turn.
     * choiceCounts[kind] must therefore stay below 2 between resets in playEvents.
     */
    final int[][] usedChoices = new int[10][2];
    final String[] entryFields = new String[6];
    int[] eventCounts = new int[10];
  final byte[][] boardReactions = new byte[8][];
  final byte[][] fanReactions = new byte[10][];
  final byte[][] playerReactions = new byte[4][];
    DataInputStream dataIn = null;
    ByteArrayInputStream byteIn = null;
    int savedBestRating = 0;
	int selectedIndex = -1;
	boolean[] traitFlags = new boolean[12];
	String reactingPlayerName;
    byte colorMode = 0; // 1 -> dark footer text
    boolean newsOpen;
    int messageCount;
    int rowIndex;
    int messagePlayerSlot = -1;
    int messagesLeft = -1;
    int answerRow = -1;
    boolean answerRowUnset = true;
    boolean bidPending;
    boolean canViewPlayer;
    int optionCount;
    /**
     * Ranges from -1 to optionCount - 2 under the up and down keys.
     */
    int optionCursor = -1;
    int shownMessageType = -1;
    boolean optionMoved;
    boolean newsReplyPending;
    int adjustAmount;
    boolean careerSummaryOpen;
    final String[] buttonLabels = new String[3];
    final String[] optionLabels = new String[4];
    boolean offerClosed;
    int panelShift;


  /**
   * A new array is built on every call. id must be 0..2 or the lookup throws.
   */
  private String fixedText(int id)
  {
    return new String[]{"Setting Up Game - ", "Next Day", "Squad"}[id];
  }

  final void drawText(Graphics g, String s, int x, int y, int anchor)
  {
    g.drawString(s, x, y, anchor);
  }
  
  public final int measureText(int font, String s)
  {
    // 0 selects normalFont, 1 selects smallBoldFont, and any other value selects boldFont.
    if(font == 0)
      return normalFont.stringWidth(s);
    if(font == 1)
      return smallBoldFont.stringWidth(s);
    else
      return boldFont.stringWidth(s);
  }

  public final int measureWidth(Graphics g, String s)
  {
    return g.getFont().stringWidth(s);
  }

  // align: 1 ends at the screen centre shifted by x, 2 centred on the screen, 3 starts at x, 4 centred on x
  final int drawAlignedText(String s, int font, int align, int y, int x, Graphics g)
  {
    // font picks the font: 0 normal, 1 smallBoldFont, 2 boldFont. Any other font keeps the current font and
    // gives width 0, so every mode then draws at the bare alignment point.
    int width = 0;
    if(font == 0)
    {
      g.setFont(normalFont);
      width = measureText(0, s);
    } else
    if(font == 1)
    {
      g.setFont(smallBoldFont);
      width = measureText(1, s);
    } else
    if(font == 2)
    {
      g.setFont(boldFont);
      width = measureText(2, s);
    }
    // 176 / 2 is the horizontal centre, 88. For a 40-pixel string, mode 2 draws from x = 68.
    // Anchor 20 is TOP | LEFT, so x is always the left edge of the text.
    if(align == 1)
      drawText(g, s, 176 / 2 - width + x, y, Graphics.TOP | Graphics.LEFT);
    else
    if(align == 2)
      drawText(g, s, 176 / 2 - width / 2, y, Graphics.TOP | Graphics.LEFT);
    else
    if(align == 3)
      drawText(g, s, x, y, Graphics.TOP | Graphics.LEFT);
    else
    if(align == 4)
      drawText(g, s, x - width / 2, y, Graphics.TOP | Graphics.LEFT);
    return width;
  }

  /**
   * The menu canvas is repainted and serviced between each sub-canvas construction, so its screen
   * keeps updating while this one is built.
   */
  public GameCanvas(MFMIDlet midlet)
  {
    ((Canvas)midlet.loadingCanvas).repaint();
    ((Canvas)midlet.loadingCanvas).serviceRepaints();

    // All 14 letter cells start blank (-33), so a new entry draws as spaces.
    for(int k = 0; k < 14; k++)
    {
      nameLetters[k] = -33;
    }

    entryFields[3] = "0";
    entryFields[4] = "0";

    boardReactions[0] = new byte[] {
      1, 0, 1, 1
    };
    boardReactions[1] = new byte[] {
      1, 0, 1, 1
    };
    boardReactions[2] = new byte[] {
      2, 1, 1, 0
    };
    boardReactions[3] = new byte[] {
      0, 1, 1, 2
    };
    boardReactions[4] = new byte[] {
      1, 2, 1, 1
    };
    boardReactions[5] = new byte[] {
      0, 0, 1, 0
    };
    boardReactions[6] = new byte[] {
      2, 1, 1, 2
    };
    boardReactions[7] = new byte[] {
      1, 1, 1, 1
    };
    fanReactions[0] = new byte[] {
      0, 3, 2, 2
    };
    fanReactions[1] = new byte[] {
      0, 3, 2, 2
    };
    fanReactions[2] = new byte[] {
      0, 2, 2, 2
    };
    fanReactions[3] = new byte[] {
      0, 2, 2, 2
    };
    fanReactions[4] = new byte[] {
      1, 2, 1, 1
    };
    fanReactions[5] = new byte[] {
      1, 1, 1, 1
    };
    fanReactions[6] = new byte[] {
      1, 1, 0, 0
    };
    fanReactions[7] = new byte[] {
      2, 1, 0, 0
    };
    fanReactions[8] = new byte[] {
      2, 0, 0, 0
    };
    fanReactions[9] = new byte[] {
      2, 0, 0, 0
    };
    playerReactions[0] = new byte[] {
      2, 2, 1, 1
    };
    playerReactions[1] = new byte[] {
      1, 1, 0, 1
    };
    playerReactions[2] = new byte[] {
      0, 0, 2, 2
    };
    playerReactions[3] = new byte[] {
      0, 0, 2, 0
    };
    for(int kind = 0; kind < 10; kind++)
    {
      choiceCounts[kind] = 0;
      for(int column = 0; column < 2; column++)
        usedChoices[kind][column] = -1;

    }

    // midlet must be set before the sub-canvases are built, since each of them receives this. The
    // fonts are still null while those constructors run and are created only afterwards.
    this.midlet = midlet;
    fixtureCanvas = new FixtureCanvas(this, -1, -1);
    ((Canvas)midlet.loadingCanvas).repaint();
    ((Canvas)midlet.loadingCanvas).serviceRepaints();
    gameScreen = new GameScreen(this, -1, -1);
    ((Canvas)midlet.loadingCanvas).repaint();
    ((Canvas)midlet.loadingCanvas).serviceRepaints();
    upgradeCanvas = new UpgradeCanvas(this);
    ((Canvas)midlet.loadingCanvas).repaint();
    ((Canvas)midlet.loadingCanvas).serviceRepaints();
    battleCanvas = new BattleCanvas(this, -1, -1, 16);
    ((Canvas)midlet.loadingCanvas).repaint();
    ((Canvas)midlet.loadingCanvas).serviceRepaints();
    // The heights are cached once as shorts.
    normalFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    smallBoldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    normalFontHeight = (short) normalFont.getHeight();
    boldSmallFontHeight = (short) smallBoldFont.getHeight();
    boldFontHeight = (short) boldFont.getHeight();
    x = new int[4];
    y = new int[4];
    teamIndex = 0;
    statusText = fixedText(0);
  }

  // Letter codes run from 0 to 57 (drawn as code + 65), with -33 standing for a blank
  public final int[] drawLetterSpinner(Graphics g, int x, int y, int letters[], boolean editing)
  {
    int cursor = -2;
    int letter = 0;
    g.setFont(normalFont);
    if(editing)
    {
      // The cursor wraps over the 14 cells: -1 becomes 13 and 14 becomes 0. When editing is false the
      // cursor stays at -2 and no cell is underlined.
      if(letterCursor < 0)
        letterCursor = 13;
      cursor = letterCursor %= 14;
      letter = letters[letterCursor];
    }
    // Up and down both wrap through a blank. Up goes 0..57, then blank, then back to 0. Down goes
    // from 0 to blank, then to 57. So the blank always sits between 57 and 0.
    if(letterUpRequested)
    {
      if(letter == 57)
        letters[cursor] = -33;
      else
      if(letter == -33)
        letters[cursor] = 0;
      else
        letters[cursor] = ++letter;
    } else
    if(letterDownRequested)
    {
      if(letter == 0)
        letters[cursor] = -33;
      else
      if(letter == -33)
        letters[cursor] = 57;
      else
        letters[cursor] = --letter;
    }
    // Both requests are cleared on every call, so one key press changes the letter by exactly one
    // step.
    letterUpRequested = false;
    letterDownRequested = false;
    g.setColor(4276319);
    g.fillRect(x, y, 156, g.getFont().getHeight() + 4);
    g.setColor(255, 255, 255);
    int offset = 0;
    for(int cell = 0; cell < 14; cell++)
    {
      // Each cell is drawn as code + 65, so blank -33 becomes char 32 (a space) and code 0 becomes
      // 'A'. Cells sit side by side by accumulated char width, 3 pixels in from the box edge.
      int charWidth = g.getFont().charWidth((char) (letters[cell] + 65));
      offset += charWidth;
      g.drawChar((char) (letters[cell] + 65), x + (offset - charWidth) + 3, y + 3, Graphics.TOP | Graphics.LEFT);
      if(cell == cursor)
        g.drawLine(x + (offset - charWidth) + 3, y + g.getFont().getHeight() + 2, x + offset + 3, y + g.getFont().getHeight() + 2);
    }

    // This is the same value as accentColor, used here for the frame.
    g.setColor(14329177);
    g.drawRect(x, y, 156, g.getFont().getHeight() + 4);
    return letters;
  }

  public final void drawAgeSpinner(Graphics g, int x, int y)
  {
    // The value wraps within 25..80: stepping below 25 jumps to 80, and stepping above 80 returns
    // to 25.
    if(managerAge < 25)
    {
      managerAge = 80;
    }
    if(managerAge > 80)
    {
      managerAge = 25;
    }
    g.setColor(4276319);
    g.fillRect(x, y, 40, normalFontHeight + 4);
    g.setColor(255, 255, 255);
    drawText(g, "" + managerAge, x + 3, y + 3, Graphics.TOP | Graphics.LEFT);
    g.setColor(14329177);
    g.drawRect(x, y, 40, normalFontHeight + 4);
  }

  public final void drawClubChoice(Graphics g, int x, int y)
  {
    int listStart = midlet.gameState.sectionStart(13);
    // clubChoice wraps within 0..19, so -1 selects 19 and 20 selects 0. The entry shown is DS_data
    // at listStart plus that index.
    if(clubChoice < 0)
      clubChoice = 19;
    clubChoice %= 20;

    g.setColor(4276319);

    g.fillRect(x, y, 100, normalFontHeight + 4);

    g.setColor(255, 255, 255);
    drawText(g, midlet.gameState.nameList[listStart + clubChoice], x + 2, y + 2, Graphics.TOP | Graphics.LEFT);

    g.setColor(14329177);
    g.drawRect(x, y, 100, normalFontHeight + 4);
  }

  public final void drawTraitSlot(Graphics g, int x, int y, int slot, boolean drawBorder)
  {
    int month = 0;
    int listStart = midlet.gameState.sectionStart(14);

    // Each slot wraps its own month field into 0..11 and stores the wrapped value back, so -1
    // shows 11 and 12 shows 0.
    if(slot == 0)
    {
      if(firstTrait < 0)
        firstTrait = 11;
      month = firstTrait % 12;
      firstTrait = month;
    }
    else if(slot == 1)
    {
      if(secondTrait < 0)
        secondTrait = 11;
      month = secondTrait % 12;
      secondTrait = month;
    } else
    {
      if(thirdTrait < 0)
        thirdTrait = 11;
      month = thirdTrait % 12;
      thirdTrait = month;
    }

    g.setColor(4276319);
    g.fillRect(x, y, 150, normalFontHeight + 4);

    g.setColor(255, 255, 255);
    drawText(g, midlet.gameState.nameList[listStart + month], x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
    // The border is optional, so a slot can be drawn without its frame.
    if(drawBorder)
    {
      g.setColor(14329177);
      g.drawRect(x, y, 150, normalFontHeight + 4);
    }
  }

    /**
     * The branch is chosen by newsOpen, then by midlet.loaded. Several branches change game
     * state or the label fields as they draw, so the order of paints matters.
     */
    public final void paint(Graphics g) {
        if (newsOpen) {
            // 88 is half of the 176-pixel width, and all centred text is placed around it.
            centerY = 14;
            centerX = 88;
            g.setColor(0, 0, 64);
            g.fillRect(0, 0, 176, 208);
            screenName = "News";
            teamIndex = midlet.gameState.humanClub;
            // The banner uses the club's kitColour unless the detail panel overrides it.
            int bannerColor = midlet.gameState.players[teamIndex].kitColour;
            if (careerSummaryOpen) {
                bannerColor = 7876719;
            } else {
                x[0] = x[3] = 7;
                x[1] = x[2] = 169;
                y[0] = y[1] = 37 - panelShift;
                // The lower edge rises faster than the top as the panel shifts. For panelShift 9
                // the top is 28 and the bottom is 194 - 12 = 182.
                y[2] = y[3] = 194 - (panelShift + panelShift / 3);
                g.setColor(4868462);
                fillPolygon(g, x, y);
            }
            drawBanner(bannerColor, bannerColor, "", g, 0, 30);
            if (careerSummaryOpen) {
                if (soundMode == 1 && ratingPercent(teamIndex, false) > 90) {
                    // Painting the detail panel advances the season whenever soundMode is 1 and the
                    // first bracket is above 90.
                    midlet.gameState.newSeason();
                }
                g.setColor(16777215);
                drawAlignedText(midlet.appName, 2, 4, centerY - boldFont.getHeight() / 2, centerX, g);
                drawAlignedText(midlet.gameState.getTextById(703), 1, 4, 32, centerX, g);
                int labelEnd = 5 + drawAlignedText(midlet.gameState.getTextById(643), 1, 3, 48, 5, g);
                drawAlignedText(midlet.gameState.players[teamIndex].managerProfile.name, 0, 3, 48, labelEnd, g);
                int valueEnd;
                int nextLabelEnd;
                labelEnd = 5 + drawAlignedText(midlet.gameState.getTextById(287), 1, 3, 65, 5, g);
                // Each drawAlignedText result is added to the x position, so each value is drawn
                // right after its label on the same row.
                valueEnd = labelEnd + drawAlignedText("" + midlet.gameState.players[teamIndex].managerProfile.age, 0, 3, 65, labelEnd, g);
                nextLabelEnd = valueEnd + drawAlignedText(midlet.gameState.getTextById(704), 1, 3, 65, valueEnd, g);
                drawAlignedText("" + midlet.gameState.players[teamIndex].clubName, 0, 3, 65, nextLabelEnd, g);
                labelEnd = 5 + drawAlignedText(midlet.gameState.getTextById(705), 1, 3, 82, 5, g);
                valueEnd = labelEnd + drawAlignedText("" + midlet.gameState.players[teamIndex].managerProfile.boardConfidence, 0, 3, 82, labelEnd, g);
                nextLabelEnd = valueEnd + drawAlignedText(midlet.gameState.getTextById(706), 1, 3, 82, valueEnd, g);
                drawAlignedText("" + midlet.gameState.season, 0, 3, 82, nextLabelEnd, g);
                labelEnd = 5 + drawAlignedText(midlet.gameState.getTextById(707), 1, 3, 99, 5, g);
                valueEnd = labelEnd + drawAlignedText("" + midlet.gameState.players[teamIndex].managerProfile.payMonth + "/12", 0, 3, 99, labelEnd, g);
                nextLabelEnd = valueEnd + drawAlignedText(midlet.gameState.getTextById(663), 1, 3, 99, valueEnd, g);
                drawAlignedText("\u00a3" + formatThousands(midlet.gameState.players[teamIndex].managerProfile.wealth, false), 0, 3, 99, nextLabelEnd, g);
                labelEnd = 5 + drawAlignedText(midlet.gameState.getTextById(708), 1, 3, 116, 5, g);
                drawAlignedText("\u00a3" + midlet.gameState.formatNumber(midlet.gameState.players[teamIndex].totalIncome()), 0, 3, 116, labelEnd, g);
                labelEnd = 5 + drawAlignedText(midlet.gameState.getTextById(709), 1, 3, 133, 5, g);
                drawAlignedText("\u00a3" + midlet.gameState.formatNumber(midlet.gameState.players[teamIndex].totalExpenses()), 0, 3, 133, labelEnd, g);
                // MIDP setColor ignores the top byte, so -256 (0xFFFFFF00) draws as 0xFFFF00.
                g.setColor(-256);
                labelEnd = 5 + drawAlignedText(midlet.gameState.getTextById(710), 1, 3, 150, 5, g);
                drawAlignedText("" + ratingPercent(teamIndex, false) + "%", 0, 3, 150, labelEnd, g);
                labelEnd = 5 + drawAlignedText(midlet.gameState.getTextById(711), 1, 3, 167, 5, g);
                drawAlignedText("" + midlet.gameState.rankLabel(teamIndex), 0, 3, 167, labelEnd, g);
                labelEnd = 5 + drawAlignedText(midlet.gameState.getTextById(712), 1, 3, 184, 5, g);
                drawAlignedText("" + ratingPercent(teamIndex, true) + "%", 0, 3, 184, labelEnd, g);
                drawHeaderLabels("", midlet.gameState.getTextById(713), "", g);
            } else {
                g.setColor(0);
                // top of the speech box
                g.drawLine(7, 37 - panelShift, 169, 37 - panelShift);
                // left of the speech box
                g.drawLine(7, 37 - panelShift, 7, 179 - (panelShift + panelShift / 8));
                // right of the speech box
                g.drawLine(169, 37 - panelShift, 169, 179 - (panelShift + panelShift / 8));
                // The value from typeOf is turned into a string and parsed, so its string form
                // must be a plain integer or parseInt throws NumberFormatException.
                int messageType = Integer.parseInt("" + midlet.gameState.players[teamIndex].inbox.getId(rowIndex));
                shownMessageType = messageType;
                // canViewPlayer is cleared for every message type except 4, and the type 4 branch sets
                // it again. The flag therefore always reflects the message currently shown.
                if (messageType != 4) {
                    canViewPlayer = false;
                }
                // messagesLeft counts down to 1 on the final row. For example, 5 messages at rowIndex
                // 4 give 1. Labels 37 and 38 further down are only offered when it is 1.
                messagesLeft = messageCount - rowIndex;
                String title = midlet.gameState.getTextById(2) + messagesLeft + midlet.gameState.getTextById(3);
                int textTop = 52 - panelShift;
                g.setColor(midlet.gameState.players[teamIndex].kitTextColour);
                g.setFont(smallBoldFont);
                // The title is centred on centerX, and it rises by panelShift / 8 so it follows
                // the shifted box.
                drawText(g, title, centerX - measureText(1, title) / 2, centerY - boldSmallFontHeight / 2 - panelShift / 8, Graphics.TOP | Graphics.LEFT);
                g.setFont(normalFont);
                g.setColor(16777215);
                displayText = midlet.gameState.players[teamIndex].inbox.nameAt(rowIndex);
                if (messageType == 0) {
                    int textBottom = drawWrappedText(displayText, 160, 9, textTop, 13, g, 0);
                    this.buttonLabels[0] = midlet.gameState.getTextById(4);
                    this.buttonLabels[1] = midlet.gameState.getTextById(5);
                    this.buttonLabels[2] = midlet.gameState.getTextById(6);
                    drawOptionPanel(157 - panelShift, 9, this.buttonLabels, g, 0, textBottom);
                    // Kind 7 always shows label 7. Kind 8 chooses between labels 8 and 9 from a
                    // skill test whose attribute index comes from the message amount.
                    if (midlet.gameState.players[teamIndex].inbox.kindAt(rowIndex) == 7) {
                        drawHeaderLabels("", midlet.gameState.getTextById(7), "", g);
                    } else if (midlet.gameState.players[teamIndex].inbox.kindAt(rowIndex) == 8) {
                        int attribute = midlet.gameState.players[teamIndex].inbox.valueAt(rowIndex);
                        if (!midlet.gameState.players[teamIndex].shortlist.contains(attribute + 20,
                                midlet.gameState.attributes[attribute][midlet.gameState.players[teamIndex].inbox.idAt(rowIndex)][0])) {
                            drawHeaderLabels("", midlet.gameState.getTextById(8), "", g);
                        } else {
                            drawHeaderLabels("", midlet.gameState.getTextById(9), "", g);
                        }
                    }
                    // From here on displayText no longer holds the message body. In every branch its
                    // last value becomes the heading drawn at 39 - panelShift after the branches.
                    displayText = midlet.gameState.getTextById(714);
                } else if (messageType == 1) {
                    newsReplyPending = true;
                    int textBottom = drawWrappedText(displayText, 160, 9, textTop, 13, g, 0);
                    this.buttonLabels[0] = this.buttonLabels[1] = "";
                    this.buttonLabels[2] = midlet.gameState.getTextById(10);
                    drawOptionPanel(179 - panelShift, 9, this.buttonLabels, g, 1, textBottom);
                    displayText = midlet.gameState.getTextById(11);
                } else if (messageType == 2) {
                    int textBottom = drawWrappedText(displayText, 160, 9, textTop, 13, g, 0);
                    this.buttonLabels[0] = midlet.gameState.getTextById(12);
                    this.buttonLabels[1] = midlet.gameState.getTextById(13);
                    this.buttonLabels[2] = midlet.gameState.getTextById(14);
                    drawOptionPanel(157 - panelShift, 9, this.buttonLabels, g, 2, textBottom);
                    displayText = midlet.gameState.getTextById(15);
                } else if (messageType == 3) {
                    // transfer offer: the status letter of the message decides the reply text
                    int freeAgent = 0;
                    int sellerIndex = midlet.gameState.findIndexByName(midlet.gameState.players[teamIndex].inbox.nameAt(rowIndex));
                    // A sender index of -5 marks a free agent. That switches the N reply to text
                    // 223 instead of 222, and as he is in no club's squad, no squad entry is read,
                    // marked or transferred for him.
                    if (sellerIndex == -5) {
                        freeAgent = 1;
                    }
                    offerClosed = false;
                    int squadIndex = freeAgent == 1 ? -1 : midlet.gameState.players[sellerIndex].indexOfPlayer(midlet.gameState.players[teamIndex].inbox.idAt(rowIndex));
                    if (freeAgent == 0)
                        midlet.gameState.messageArgs[5] = lookupText(midlet.gameState.players[sellerIndex].players[squadIndex].getNameKey());
                    midlet.gameState.messageArgs[0] = midlet.gameState.players[teamIndex].inbox.nameAt(rowIndex);
                    midlet.gameState.messageArgs[8] = "" + midlet.gameState.players[teamIndex].inbox.valueAt(rowIndex);
                    displayText = midlet.gameState.players[teamIndex].inbox.statusOf(rowIndex);
                    // Statuses N and F, the open offers, skip this chain. They are checked against
                    // funds first, so an amount above funds closes the offer (offerClosed) with text 221
                    // whatever the status is.
                    if (displayText.compareTo("N") != 0 && displayText.compareTo("F") != 0) {
                        if (displayText.compareTo("D") == 0) {
                            displayText = midlet.gameState.buildText(225);
                            offerClosed = true;
                            // The rejection is recorded on the squad entry for the viewing team,
                            // not only shown.
                            if (freeAgent == 0)
                                midlet.gameState.players[sellerIndex].players[squadIndex].markRejected(teamIndex);
                        } else if (displayText.compareTo("T") == 0) {
                            displayText = midlet.gameState.buildText(226);
                            offerClosed = true;
                            if (freeAgent == 0)
                                midlet.gameState.players[sellerIndex].players[squadIndex].markRejected(teamIndex);
                        } else if (displayText.compareTo("Y") == 0) {
                            if (midlet.gameState.findIndexByName(midlet.gameState.players[teamIndex].inbox.nameAt(rowIndex)) >= 0) {
                                drawHeaderLabels("", midlet.gameState.getTextById(7), "", g);
                            }
                            answerRow = -1;
                            g.setFont(normalFont);
                            displayText = midlet.gameState.buildText(227);
                            // messageArgs[6] is filled only after text 227 has been built. Only
                            // the text appended at 235 or 237 is built with this date.
                            if (freeAgent == 0) {
                                int contractDate = midlet.gameState.players[sellerIndex].players[squadIndex].getDecisionDay(random, midlet.gameState.dayNumber);
                                String dateText = formatDate(contractDate);
                                midlet.gameState.messageArgs[6] = dateText;
                                // This runs during painting, so the transfer is carried out whenever
                                // this message is drawn with status Y. Its contract date comes from
                                // the random roll just above.
                                midlet.gameState.completeTransfer(sellerIndex, midlet.gameState.players[teamIndex].inbox.idAt(rowIndex), teamIndex,
                                        midlet.gameState.players[teamIndex].inbox.valueAt(rowIndex), contractDate);
                            }
                            // The remainder of nextInt() % 2 is -1, 0 or 1, and abs makes it 0 or
                            // 1, so the two texts are picked about equally often.
                            // Integer.MIN_VALUE gives remainder 0, so abs cannot overflow here.
                            if (Math.abs(random.nextInt() % 2) == 0) {
                                displayText = displayText + midlet.gameState.buildText(228);
                            } else {
                                displayText = displayText + midlet.gameState.buildText(229);
                            }
                        }
                    } else if (midlet.gameState.players[teamIndex].inbox.valueAt(rowIndex) > midlet.gameState.players[teamIndex].budget) {
                        displayText = midlet.gameState.buildText(221);
                        offerClosed = true;
                        if (freeAgent == 0)
                            midlet.gameState.players[sellerIndex].players[squadIndex].markRejected(teamIndex);
                    } else {
                        if (displayText.compareTo("N") == 0) {
                            if (freeAgent == 0) {
                                displayText = midlet.gameState.buildText(222);
                            } else {
                                displayText = midlet.gameState.buildText(223);
                            }
                        } else {
                            // round the fee down to a multiple of 100000
                            midlet.gameState.messageArgs[8] = "" + Integer.parseInt(midlet.gameState.messageArgs[8]) / 100000 * 100000;
                            displayText = midlet.gameState.buildText(224);
                        }
                        if (answerRow == -1) {
                            drawHeaderLabels("", midlet.gameState.getTextById(7), "", g);
                        } else {
                            drawHeaderLabels("", midlet.gameState.getTextById(16), "", g);
                        }
                    }
                    g.setFont(normalFont);
                    int detailTop = drawWrappedText(displayText, 160, 9, textTop, 13, g, 0) + 5;
                    int rowY = detailTop;
                    // The bid row appears only for an unrejected offer whose status is N or F and
                    // whose sender is a team (teamIndexOf >= 0). Otherwise rowY stays at detailTop
                    // and the option panel follows the reply text directly.
                    if (!offerClosed && (midlet.gameState.players[teamIndex].inbox.statusOf(rowIndex).compareTo("N") == 0
                            || midlet.gameState.players[teamIndex].inbox.statusOf(rowIndex).compareTo("F") == 0)
                            && midlet.gameState.findIndexByName(midlet.gameState.players[teamIndex].inbox.nameAt(rowIndex)) >= 0) {
                        if (answerRow == -1) {
                            x[0] = x[3] = 9;
                            x[1] = x[2] = 167;
                        } else {
                            // 43 equals the three line steps below (15 + 15 + 13), so with answerRow
                            // not -1 the highlight lands on the bid line at detailTop + 43.
                            rowY = detailTop + 43;
                            x[0] = x[3] = 35;
                            x[1] = x[2] = 141;
                        }
                        y[0] = y[1] = rowY - 2;
                        y[2] = y[3] = rowY + 12;
                        g.setColor(14329177);
                        fillPolygon(g, x, y);
                        int lineY = detailTop;
                        g.setColor(16777215);
                        drawText(g, lookupText(midlet.gameState.players[sellerIndex].players[squadIndex].getNameKey()) + ".", 9, lineY, Graphics.TOP | Graphics.LEFT);
                        lineY += 15;
                        g.setFont(smallBoldFont);
                        drawText(g, midlet.gameState.getTextById(17), 9, lineY, Graphics.TOP | Graphics.LEFT);
                        lineY += 15;
                        g.setFont(normalFont);
                        drawText(g, midlet.gameState.getTextById(18), 9, lineY, Graphics.TOP | Graphics.LEFT);
                        rowY = lineY + 13;
                        // The offer amount depends on adjustAmount, and the markers around it show that
                        // it can be raised or lowered.
                        displayText = "- < \u00a3" + midlet.gameState.players[teamIndex].inbox.formatValue(rowIndex, adjustAmount) + " > +";
                        drawText(g, displayText, 88 - measureText(0, displayText) / 2, rowY, Graphics.TOP | Graphics.LEFT);
                    }
                    this.buttonLabels[0] = midlet.gameState.getTextById(4);
                    this.buttonLabels[1] = midlet.gameState.getTextById(13);
                    this.buttonLabels[2] = midlet.gameState.getTextById(14);
                    drawOptionPanel(157 - panelShift, 9, this.buttonLabels, g, 3, rowY);
                    displayText = midlet.gameState.getTextById(19);
                } else if (messageType == 4) {
                    newsReplyPending = true;
                    canViewPlayer = true;
                    int textBottom = drawWrappedText(displayText, 160, 9, textTop, 13, g, 0);
                    // Type 4 passes the labels without filling them first, so the array holds what
                    // the last drawn message set.
                    drawOptionPanel(181 - panelShift, 9, this.buttonLabels, g, 4, textBottom);
                    g.setFont(smallBoldFont);
                    drawHeaderLabels("", midlet.gameState.getTextById(7), "", g);
                    displayText = midlet.gameState.getTextById(20);
                } else if (messageType != 5 && messageType != 11) {
                    if (messageType == 6) {
                        int textBottom = drawWrappedText(displayText, 160, 9, textTop, 13, g, 0);
                        this.buttonLabels[0] = midlet.gameState.getTextById(4);
                        this.buttonLabels[1] = midlet.gameState.getTextById(5);
                        this.buttonLabels[2] = midlet.gameState.getTextById(6);
                        drawOptionPanel(157 - panelShift, 9, this.buttonLabels, g, 6, textBottom);
                        displayText = midlet.gameState.getTextById(29);
                    } else if (messageType == 7) {
                        newsReplyPending = true;
                        int textBottom = drawWrappedText(displayText, 160, 9, textTop, 13, g, 0);
                        this.buttonLabels[0] = this.buttonLabels[1] = "";
                        this.buttonLabels[2] = midlet.gameState.getTextById(30);
                        drawOptionPanel(181 - panelShift, 9, this.buttonLabels, g, 7, textBottom);
                        displayText = midlet.gameState.getTextById(31);
                    } else if (messageType == 8) {
                        int textBottom = drawWrappedText(displayText, 160, 9, textTop, 13, g, 0);
                        this.buttonLabels[0] = midlet.gameState.getTextById(4);
                        this.buttonLabels[1] = midlet.gameState.getTextById(5);
                        this.buttonLabels[2] = midlet.gameState.getTextById(6);
                        drawOptionPanel(157 - panelShift, 9, this.buttonLabels, g, 8, textBottom);
                        displayText = midlet.gameState.getTextById(32);
                    } else if (messageType == 9) {
                        newsReplyPending = true;
                        int textBottom = drawWrappedText(displayText, 160, 9, textTop, 13, g, 0);
                        this.buttonLabels[0] = this.buttonLabels[1] = "";
                        this.buttonLabels[2] = midlet.gameState.getTextById(33);
                        drawOptionPanel(181 - panelShift, 9, this.buttonLabels, g, 9, textBottom);
                        displayText = midlet.gameState.getTextById(34);
                    }
                } else {
                    // loan offer
                    bidPending = true;
                    leftButton = midlet.gameState.getTextById(7);
                    String loanText = midlet.gameState.players[teamIndex].inbox.formatValue(rowIndex, 0);
                    int length = loanText.length();
                    Integer.parseInt(loanText.substring(length - 3, length - 1));
                    Integer.parseInt(loanText.substring(length - 1, length));
                    // Everything except the last four characters is kept and followed by ",000".
                    // For a text of length 9 the first 5 characters are shown. A text shorter than
                    // four characters makes substring throw.
                    String thousands = loanText.substring(0, length - 4);
                    String amount = thousands + ",000";
                    displayText = midlet.gameState.players[teamIndex].inbox.nameAt(rowIndex) + midlet.gameState.getTextById(21) + amount
                            + midlet.gameState.getTextById(22);
                    int top = drawWrappedText(displayText, 160, 9, textTop, 13, g, 0) + 3;
                    displayText = midlet.gameState.players[teamIndex].inbox.statusOf(rowIndex);
                    x[0] = x[3] = 8;
                    x[1] = x[2] = 169;
                    if (answerRow == -1) {
                        y[0] = y[1] = top - 2;
                        y[2] = y[3] = top - 2 + 16;
                    } else if (answerRow == 0) {
                        // Highlight rows line up with the text lines drawn below. lineY is top +
                        // 18 before the first line, so text 24 is at top + 33, 25 at top + 46 and
                        // 26 at top + 59. Each box starts 2 pixels above its line, at 31, 44 and
                        // 57.
                        y[0] = y[1] = top + 31;
                        y[2] = y[3] = top + 31 + 14;
                        x[0] = x[3] = 8;
                        x[1] = x[2] = 65;
                    } else if (answerRow == 1) {
                        y[0] = y[1] = top + 44;
                        y[2] = y[3] = top + 44 + 14;
                        x[0] = x[3] = 8;
                        x[1] = x[2] = 65;
                    } else {
                        // Any answerRow other than -1, 0 or 1 highlights the fourth line. That line
                        // is drawn only when the message kind is not 2.
                        y[0] = y[1] = top + 57;
                        y[2] = y[3] = top + 57 + 14;
                    }
                    g.setColor(14329177);
                    fillPolygon(g, x, y);
                    g.setFont(smallBoldFont);
                    g.setColor(16777215);
                    drawText(g, displayText, 9, top, Graphics.TOP | Graphics.LEFT);
                    int lineY = top + 13;
                    g.setFont(normalFont);
                    // Showing a loan offer resets the gameScreen list to no selection and first
                    // row 0.
                    gameScreen.groupRow = -1;
                    gameScreen.cursorRow = 0;
                    // messagePlayerSlot receives the squad index of the player named in the message.
                    // indexOfPlayer decides what it is when that player is not in the squad.
                    messagePlayerSlot = midlet.gameState.players[teamIndex].indexOfPlayer(midlet.gameState.players[teamIndex].inbox.idAt(rowIndex));
                    lineY += 5;
                    drawText(g, midlet.gameState.getTextById(23), 9, lineY, Graphics.TOP | Graphics.LEFT);
                    lineY += 15;
                    drawText(g, midlet.gameState.getTextById(24), 13, lineY, Graphics.TOP | Graphics.LEFT);
                    lineY += 13;
                    drawText(g, midlet.gameState.getTextById(25), 13, lineY, Graphics.TOP | Graphics.LEFT);
                    if (midlet.gameState.players[teamIndex].inbox.kindAt(rowIndex) != 2) {
                        lineY += 13;
                        drawText(g, midlet.gameState.getTextById(26), 13, lineY, Graphics.TOP | Graphics.LEFT);
                    }
                    this.buttonLabels[0] = midlet.gameState.getTextById(12);
                    this.buttonLabels[1] = midlet.gameState.getTextById(13);
                    this.buttonLabels[2] = midlet.gameState.getTextById(14);
                    drawOptionPanel(157 - panelShift, 9, this.buttonLabels, g, 5, lineY);
                    g.setFont(smallBoldFont);
                    // answerRowUnset chooses between labels 7 and 27, and this overrides the label
                    // set at the start of the loan branch.
                    if (answerRowUnset) {
                        leftButton = midlet.gameState.getTextById(7);
                    } else {
                        leftButton = midlet.gameState.getTextById(27);
                    }
                    drawHeaderLabels(leftButton, "", "", g);
                    displayText = midlet.gameState.getTextById(28);
                }
                g.setColor(70, 190, 224);
                int headingY = 39 - panelShift;
                g.setFont(smallBoldFont);
                drawText(g, displayText, 9, headingY, Graphics.TOP | Graphics.LEFT);
                // Types 1, 4, 7 and 9, the one-button notices that set newsReplyPending, always get label
                // 27 on the left.
                if (shownMessageType != 1 && shownMessageType != 4 && shownMessageType != 7 && shownMessageType != 9) {
                    // Types 5 and 11 are excluded so that the left label chosen from answerRowUnset
                    // in the loan branch is not overwritten.
                    if (messageType != 5 && messageType != 11) {
                        int day = currentWeekday();
                        boolean eligible = midlet.gameState.isMatchDay(day);
                        // Kind 99 empties the left label and puts label 35 in the third slot
                        // instead.
                        if (midlet.gameState.players[teamIndex].inbox.kindAt(rowIndex) == 99) {
                            leftButton = "";
                            drawHeaderLabels(leftButton, "", midlet.gameState.getTextById(35), g);
                        } else if (messagesLeft != 1) {
                            leftButton = midlet.gameState.getTextById(36);
                        } else if (eligible && !matchDayDone) {
                            leftButton = midlet.gameState.getTextById(37);
                        } else {
                            leftButton = midlet.gameState.getTextById(38);
                        }
                        drawHeaderLabels(leftButton, "", "", g);
                    }
                } else {
                    leftButton = midlet.gameState.getTextById(27);
                    drawHeaderLabels(leftButton, "", "", g);
                }
            }
        } else if (!midlet.loaded) {
            if (phase == 4) {
                // loading bar below the splash image
                g.setColor(0, 0, 0);
                // The bar is placed from the height of whatever image buffer still holds from
                // phases 1 to 3, so buffer must not be null when phase 4 is painted. The splash is
                // centred on y 104, so its bottom is at 104 + h/2 and the bar sits h/2 below it.
                g.fillRect(29, 104 + buffer.getHeight(), 118, 16);
                g.setColor(255, 255, 255);
                // Worked width: 176 - (58 + 29 * loadSteps) - 4 is 114 - 29 * loadSteps, so
                // loadSteps 3, 2, 1, 0 give 27, 85 - 29 = 56, 85 and 114. 114 is the 118-wide
                // black frame minus 2 pixels on each side. With loadSteps above 3 the width is
                // zero or less and MIDP fillRect draws nothing.
                g.fillRect(31, 104 + buffer.getHeight() + 2, 176 - (58 + 29 * midlet.loadSteps) - 4, 12);
                // The bar advances only through repaints: each paint in phase 4 consumes one step,
                // so the number of repaints decides how far the bar gets.
                midlet.loadSteps--;
                System.gc();
                return;
            }
            if (phase >= 5) {
                // An image loaded with Image.createImage(String) is immutable, and getGraphics on
                // it throws IllegalStateException. Clearing buffer here is what lets the loaded
                // branch create a fresh mutable 176x208 off-screen image.
                buffer = null;
                System.gc();
                return;
            }
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, 176, 208);
            // Phases 1, 2 and 3 choose the splash file. Any other value below 4 leaves the path as
            // the folder alone, and createImage then fails.
            displayText = "/res/";
            if (phase == 1) {
                displayText = displayText + "E.png";
            } else if (phase == 2) {
                displayText = displayText + "D.png";
            } else if (phase == 3) {
                displayText = displayText + "S.png";
            }
            try {
                buffer = Image.createImage(displayText);
            } catch (IOException e) {}
            // 88 and 104 are the screen centre, and the anchor is the top left, so the image is
            // centred.
            g.drawImage(buffer, 88 - buffer.getWidth() / 2, 104 - buffer.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        } else {
            // The off-screen image is created once and shared with the battleCanvas through
            // bufferGraphics.
            if (buffer == null) {
                buffer = Image.createImage(176, 208);
                battleCanvas.backBuffer = buffer.getGraphics();
            }
            // With busy, processing or saving the screen is not cleared. Those states only paint the
            // black strip at y 148 to 167 over the previous frame.
            if (!busy && !processing && !saving) {
                g.setColor(0, 0, 64);
                g.fillRect(0, 0, 176, 208);
            }
            if (exitRequested) {
                g.setColor(16777215);
                drawWrappedText(midlet.gameState.getTextById(39), 131, 15, 25, 18, g, 3);
                return;
            }
            screenName = "MainMenu";
            // menuResetPending is a one-shot flag. It restores the first button's highlight colour and the
            // base colour of the other three, turns off squadShortNotice and lineupInvalidNotice,
            // and then clears itself.
            if (menuResetPending) {
                buttonColorA = 14329177;
                buttonColorD = 5065899;
                buttonColorC = 5065899;
                buttonColorB = 5065899;
                lineupInvalidNotice = false;
                squadShortNotice = false;
                menuResetPending = false;
            }
            g.setColor(24, 69, 135);
            centerY = 16;
            centerX = 88;
            buttonLabelD = "";
            buttonLabelC = "";
            buttonLabelB = "";
            buttonLabelA = "";
            menuSubtitle = "";
            int barColor = 0;
            int textColor = 0;
            // teamIndex starts at -1, so the club colours and name are read only once firstRun is
            // false.
            if (!this.firstRun) {
                barColor = midlet.gameState.players[teamIndex].kitColour;
                textColor = midlet.gameState.players[teamIndex].kitTextColour;
                if (!busy && !processing && !saving) {
                    displayText = midlet.gameState.players[teamIndex].clubName.toUpperCase();
                }
            }
            if (optionsOpen) {
                barColor = 7876719;
                textColor = -1;
                displayText = midlet.appName;
                g.setFont(normalFont);
                g.setColor(16777215);
                menuSubtitle = midlet.gameState.getTextById(40);
                g.setFont(smallBoldFont);
                drawText(g, menuSubtitle, centerX - measureText(0, menuSubtitle) / 2, centerY + 20, Graphics.TOP | Graphics.LEFT);
                g.setColor(14329177);
                // Only rows 0 and 1 get a highlight. Any other optionsRow value draws none.
                if (optionsRow == 0) {
                    g.fillRect(10, 69, 156, 16);
                } else if (optionsRow == 1) {
                    g.fillRect(10, 111, 156, 16);
                }
                g.setColor(16777215);
                drawText(g, midlet.gameState.getTextById(41) + matchSpeedLabel() + " > +", 20, 70, Graphics.TOP | Graphics.LEFT);
                if (soundMode == 1) {
                    drawText(g, midlet.gameState.getTextById(42), 50, 112, Graphics.TOP | Graphics.LEFT);
                } else {
                    drawText(g, midlet.gameState.getTextById(43), 50, 112, Graphics.TOP | Graphics.LEFT);
                }
                drawText(g, midlet.gameState.getTextById(44), 10, 53, Graphics.TOP | Graphics.LEFT);
                drawText(g, midlet.gameState.getTextById(45), 10, 95, Graphics.TOP | Graphics.LEFT);
                rightButton = midlet.gameState.getTextById(46);
                leftButton = "";
            } else if (this.firstRun) {
                if (busy) {
                    g.setFont(smallBoldFont);
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 148, 176, 19);
                    g.setColor(255, 255, 255);
                    centerY = 16;
                    centerX = 88;
                    drawText(g, displayText, centerX - measureText(1, displayText) / 2, 152, Graphics.TOP | Graphics.LEFT);
                } else {
                    barColor = 7876719;
                    textColor = -1;
                    displayText = midlet.appName;
                    g.setColor(16777215);
                    g.setFont(smallBoldFont);
                    if (noSaveNotice) {
                        drawAlignedText(midlet.gameState.getTextById(47), 1, 4, 100, centerX, g);
                        drawAlignedText(midlet.gameState.getTextById(48), 1, 4, 115, centerX, g);
                        drawAlignedText(midlet.gameState.getTextById(49), 1, 4, 85, centerX, g);
                        rightButton = midlet.gameState.getTextById(46);
                        leftButton = "";
                    } else if (loadConfirmOpen) {
                        drawAlignedText(midlet.gameState.getTextById(50), 1, 4, 100, centerX, g);
                        drawAlignedText(midlet.gameState.getTextById(51), 1, 4, 115, centerX, g);
                        drawAlignedText(midlet.gameState.getTextById(52), 1, 4, 85, centerX, g);
                        rightButton = midlet.gameState.getTextById(53);
                        leftButton = midlet.gameState.getTextById(54);
                    } else if (wizardOpen) {
                        if (wizardStep == 0) {
                            g.setFont(normalFont);
                            g.setFont(smallBoldFont);
                            drawAlignedText(midlet.gameState.getTextById(55), 1, 4, 90, centerX, g);
                            drawLetterSpinner(g, 10, 114, nameLetters, true);
                            rightButton = midlet.gameState.getTextById(46);
                            leftButton = midlet.gameState.getTextById(56);
                        } else if (wizardStep == 1) {
                            drawAlignedText(midlet.gameState.getTextById(57), 1, 4, 90, centerX, g);
                            drawAgeSpinner(g, 68, 114);
                            rightButton = midlet.gameState.getTextById(46);
                            leftButton = midlet.gameState.getTextById(56);
                        } else if (wizardStep == 2) {
                            boolean firstFramed = false;
                            boolean secondFramed = false;
                            boolean thirdFramed = false;
                            // After this step the index is always 0 to 2. Any negative value
                            // becomes 2 and the modulo wraps 3 to 0, so stepping past either end
                            // cycles round.
                            if (traitRow < 0) {
                                traitRow = 2;
                            }
                            traitRow %= 3;
                            if (traitRow == 0) {
                                firstFramed = true;
                            } else if (traitRow == 1) {
                                secondFramed = true;
                            } else {
                                thirdFramed = true;
                            }
                            drawAlignedText(midlet.gameState.getTextById(58), 1, 4, 44, centerX, g);
                            drawAlignedText(midlet.gameState.getTextById(693), 0, 4, 64, centerX, g);
                            g.setFont(smallBoldFont);
                            drawTraitSlot(g, 13, 84, 0, firstFramed);
                            drawTraitSlot(g, 13, 114, 1, secondFramed);
                            drawTraitSlot(g, 13, 144, 2, thirdFramed);
                            rightButton = midlet.gameState.getTextById(46);
                            leftButton = midlet.gameState.getTextById(56);
                        } else if (wizardStep == 3) {
                            drawAlignedText(midlet.gameState.getTextById(59), 1, 4, 90, centerX, g);
                            drawClubChoice(g, 38, 114);
                            rightButton = midlet.gameState.getTextById(46);
                            leftButton = midlet.gameState.getTextById(56);
                        } else {
                            drawAlignedText(midlet.gameState.getTextById(60), 1, 4, 60, centerX, g);
                            int listStart = midlet.gameState.sectionStart(13);
                            // The base index returned by sectionStart(13) is offset by clubChoice. Both
                            // must keep the sum inside nameList.
                            drawAlignedText("" + midlet.gameState.nameList[listStart + this.clubChoice], 1, 4, 82, centerX, g);
                            drawAlignedText(midlet.gameState.getTextById(61), 1, 4, 106, centerX, g);
                            rightButton = midlet.gameState.getTextById(46);
                            leftButton = midlet.gameState.getTextById(56);
                            drawHeaderLabels("", "", "", g);
                        }
                    } else {
                        menuSubtitle = midlet.gameState.getTextById(62) + midlet.appName;
                        buttonLabelA = midlet.gameState.getTextById(63);
                        buttonLabelB = midlet.gameState.getTextById(64);
                        buttonLabelC = midlet.gameState.getTextById(65);
                        buttonLabelD = midlet.gameState.getTextById(66);
                        rightButton = "";
                        leftButton = "";
                    }
                }
            }
            g.setColor(16777215);
            g.setFont(smallBoldFont);
            // This check comes after the menu chain, so a confirmation replaces that chain's
            // buttons, banner colours and title.
            if (quitConfirmOpen) {
                drawAlignedText(midlet.gameState.getTextById(67), 1, 4, 100, centerX, g);
                drawAlignedText(midlet.gameState.getTextById(68), 1, 4, 115, centerX, g);
                drawAlignedText(midlet.gameState.getTextById(69), 1, 4, 85, centerX, g);
                rightButton = midlet.gameState.getTextById(53);
                leftButton = midlet.gameState.getTextById(54);
                barColor = 7876719;
                textColor = -1;
                displayText = midlet.appName;
            } else if (aboutOpen) {
                drawAlignedText(midlet.appName, 2, 4, centerY - boldFont.getHeight() / 2, centerX, g);
                drawAlignedText(midlet.gameState.getTextById(70) + midlet.appName, 1, 4, 32, centerX, g);
                int valueX = 7 + drawAlignedText(midlet.gameState.getTextById(71), 1, 3, 52, 7, g);
                g.setFont(normalFont);
                displayText = midlet.gameState.getTextById(72);
                drawText(g, displayText, valueX, 52, Graphics.TOP | Graphics.LEFT);
                valueX = 7 + drawAlignedText(midlet.gameState.getTextById(73), 1, 3, 69, 7, g);
                g.setFont(normalFont);
                displayText = midlet.gameState.getTextById(74);
                drawText(g, displayText, valueX, 69, Graphics.TOP | Graphics.LEFT);
                valueX = 7 + drawAlignedText(midlet.gameState.getTextById(75), 1, 3, 86, 7, g);
                g.setFont(normalFont);
                displayText = midlet.gameState.getTextById(76);
                drawText(g, displayText, valueX, 86, Graphics.TOP | Graphics.LEFT);
                valueX = 7 + drawAlignedText(midlet.gameState.getTextById(77), 1, 3, 103, 7, g);
                g.setFont(normalFont);
                displayText = midlet.gameState.getTextById(78);
                drawText(g, displayText, valueX, 103, Graphics.TOP | Graphics.LEFT);
                valueX = 7 + drawAlignedText(midlet.gameState.getTextById(79), 1, 3, 120, 7, g);
                g.setFont(normalFont);
                displayText = midlet.gameState.getTextById(72);
                drawText(g, displayText, valueX, 120, Graphics.TOP | Graphics.LEFT);
                measureText(0, displayText);
                valueX = 7 + drawAlignedText(midlet.gameState.getTextById(80), 1, 3, 137, 7, g);
                g.setFont(normalFont);
                displayText = midlet.gameState.getTextById(81);
                drawText(g, displayText, valueX, 137, Graphics.TOP | Graphics.LEFT);
                valueX = 7 + drawAlignedText(midlet.gameState.getTextById(82), 1, 3, 154, 7, g);
                g.setFont(normalFont);
                displayText = midlet.gameState.getTextById(83);
                drawText(g, displayText, valueX, 154, Graphics.TOP | Graphics.LEFT);
                valueX = 7 + drawAlignedText(midlet.gameState.getTextById(84), 1, 3, 171, 7, g);
                g.setFont(normalFont);
                displayText = " " + midlet.appVersion;
                drawText(g, displayText, valueX, 171, Graphics.TOP | Graphics.LEFT);
                barColor = 7876719;
                textColor = -1;
                displayText = midlet.appName;
                drawHeaderLabels(midlet.gameState.getTextById(46), "", "", g);
                rightButton = "";
            } else if (saving) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 148, 176, 19);
                g.setColor(255, 255, 255);
                drawText(g, displayText, centerX - measureText(1, displayText) / 2, 152, Graphics.TOP | Graphics.LEFT);
            } else if (processing) {
                g.setFont(smallBoldFont);
                g.setColor(0, 0, 0);
                g.fillRect(0, 148, 176, 19);
                g.setColor(255, 255, 255);
                centerY = 16;
                centerX = 88;
                if (justSaved) {
                    displayText = midlet.gameState.getTextById(85);
                    justSaved = false;
                } else {
                    displayText = midlet.gameState.getTextById(86);
                }
                drawText(g, displayText, centerX - measureText(1, displayText) / 2, 152, Graphics.TOP | Graphics.LEFT);
                // processing is cleared once drawn, so the strip message lasts for one frame.
                // justSaved likewise selects text 85 once and then falls back to 86.
                processing = false;
            } else if (!this.firstRun && !optionsOpen) {
                // The squadShortNotice and lineupInvalidNotice panels are suppressed while the left
                // label is text 87.
                if (squadShortNotice && leftButton.compareTo(midlet.gameState.getTextById(87)) != 0) {
                    drawAlignedText(midlet.gameState.getTextById(88), 1, 4, 85, centerX, g);
                    drawAlignedText(midlet.gameState.players[teamIndex].countInLineup() + midlet.gameState.getTextById(89), 1, 4, 100, centerX, g);
                    drawAlignedText(midlet.gameState.getTextById(90), 1, 4, 115, centerX, g);
                    drawAlignedText(midlet.gameState.getTextById(91), 1, 4, 130, centerX, g);
                    drawAlignedText(midlet.gameState.getTextById(92), 1, 4, 145, centerX, g);
                    rightButton = midlet.gameState.getTextById(46);
                    leftButton = "";
                } else if (lineupInvalidNotice && leftButton.compareTo(midlet.gameState.getTextById(87)) != 0) {
                    // The first text set needs a selected player whose squad slot is below 11.
                    // Otherwise the second set is shown.
                    if (midlet.gameState.players[teamIndex].captainId >= 0
                            && midlet.gameState.players[teamIndex].players[midlet.gameState.players[teamIndex].indexOfPlayer(midlet.gameState.players[teamIndex].captainId)].lineupPlace < 11) {
                        drawAlignedText(midlet.gameState.getTextById(88), 1, 4, 85, centerX, g);
                        drawAlignedText(midlet.gameState.getTextById(98), 1, 4, 100, centerX, g);
                        drawAlignedText(midlet.gameState.getTextById(99), 1, 4, 115, centerX, g);
                        drawAlignedText(midlet.gameState.getTextById(100), 1, 4, 130, centerX, g);
                    } else {
                        drawAlignedText(midlet.gameState.getTextById(93), 1, 4, 85, centerX, g);
                        drawAlignedText(midlet.gameState.getTextById(94), 1, 4, 100, centerX, g);
                        drawAlignedText(midlet.gameState.getTextById(95), 1, 4, 115, centerX, g);
                        drawAlignedText(midlet.gameState.getTextById(96), 1, 4, 130, centerX, g);
                        drawAlignedText(midlet.gameState.getTextById(97), 1, 4, 145, centerX, g);
                    }
                    rightButton = midlet.gameState.getTextById(46);
                    leftButton = "";
                } else if (gameMenuOpen) {
                    barColor = 7876719;
                    textColor = -1;
                    displayText = midlet.appName;
                    if (saveConfirmOpen) {
                        drawAlignedText(midlet.gameState.getTextById(101), 1, 4, 85, centerX, g);
                        drawAlignedText(midlet.gameState.getTextById(102), 1, 4, 100, centerX, g);
                        drawAlignedText(midlet.gameState.getTextById(103), 1, 4, 115, centerX, g);
                        drawAlignedText(midlet.gameState.getTextById(104), 1, 4, 70, centerX, g);
                        rightButton = midlet.gameState.getTextById(53);
                        leftButton = midlet.gameState.getTextById(54);
                    } else if (!aboutOpen) {
                        menuSubtitle = midlet.gameState.getTextById(105);
                        buttonLabelA = midlet.gameState.getTextById(106);
                        buttonLabelB = midlet.gameState.getTextById(65);
                        buttonLabelC = midlet.gameState.getTextById(107);
                        buttonLabelD = midlet.gameState.getTextById(66);
                        rightButton = midlet.gameState.getTextById(46);
                        leftButton = "";
                    }
                } else if (tablesMenuOpen) {
                    menuSubtitle = midlet.gameState.getTextById(108);
                    buttonLabelA = midlet.gameState.getTextById(109);
                    buttonLabelB = midlet.gameState.getTextById(110);
                    buttonLabelC = midlet.gameState.getTextById(111);
                    buttonLabelD = midlet.gameState.getTextById(112);
                    rightButton = midlet.gameState.getTextById(46);
                    leftButton = "";
                } else if (transferMenuOpen) {
                    displayText = midlet.gameState.getTextById(113);
                    menuSubtitle = midlet.gameState.getTextById(114);
                    // Funds below 100000 are shown as 0 and not formatted.
                    if (midlet.gameState.players[teamIndex].budget >= 100000) {
                        menuSubtitle = menuSubtitle + midlet.gameState.formatNumber(midlet.gameState.players[teamIndex].budget);
                    } else {
                        menuSubtitle = menuSubtitle + "0";
                    }
                    buttonLabelA = midlet.gameState.getTextById(115);
                    buttonLabelB = midlet.gameState.getTextById(116);
                    buttonLabelC = midlet.gameState.getTextById(117);
                    buttonLabelD = midlet.gameState.getTextById(118);
                    rightButton = midlet.gameState.getTextById(46);
                    leftButton = midlet.gameState.getTextById(119);
                } else if (clubMenuOpen) {
                    menuSubtitle = midlet.gameState.getTextById(120);
                    buttonLabelA = midlet.gameState.getTextById(122);
                    buttonLabelB = midlet.gameState.getTextById(123);
                    buttonLabelC = midlet.gameState.getTextById(124);
                    // The closing text differs depending on whether the viewed team belongs to the
                    // current player.
                    if (teamIndex == midlet.gameState.humanClub) {
                        buttonLabelD = midlet.gameState.getTextById(125);
                    } else {
                        buttonLabelD = midlet.gameState.getTextById(126);
                    }
                    rightButton = midlet.gameState.getTextById(46);
                    leftButton = "";
                } else {
                    clubViewMode = 0;
                    buttonLabelA = midlet.gameState.getTextById(127);
                    buttonLabelB = midlet.gameState.getTextById(129);
                    buttonLabelC = midlet.gameState.getTextById(131);
                    buttonLabelD = midlet.gameState.getTextById(132);
                    rightButton = midlet.gameState.getTextById(133);
                    int day = currentWeekday();
                    boolean eligible = midlet.gameState.isMatchDay(day);
                    if (eligible) {
                        // First eligible paint: label 37 is shown and matchPending is set. Once
                        // matchPlayed or matchDayDone is set, the battleCanvas is reset and
                        // matchDayDone stays true for the rest of the eligible day.
                        if (!matchPlayed && !matchDayDone) {
                            leftButton = midlet.gameState.getTextById(37);
                            matchPending = true;
                            String daystr = dayLabel() + formatDate(midlet.gameState.dayNumber);
                            menuSubtitle = "" + daystr + midlet.gameState.getTextById(135);
                        } else {
                            leftButton = midlet.gameState.getTextById(134);
                            battleCanvas.matchRunning = false;
                            battleCanvas.autoPlay = false;
                            battleCanvas.resetState();
                            matchPlayed = false;
                            matchDayDone = true;
                            String daystr = dayLabel() + formatDate(midlet.gameState.dayNumber);
                            menuSubtitle = "" + daystr + midlet.gameState.getTextById(135);
                        }
                    } else {
                        // Clearing matchDayDone on days that are not eligible lets the next eligible
                        // day arm the action again.
                        matchDayDone = false;
                        String daystr = dayLabel() + formatDate(midlet.gameState.dayNumber);
                        leftButton = midlet.gameState.getTextById(136);
                        menuSubtitle = "" + daystr + midlet.gameState.getTextById(137);
                    }
                }
            }
            // When displayText equals text 138 or 139, the banner, menu buttons and header labels are
            // all skipped.
            if (!busy && !processing && !saving && displayText.compareTo(midlet.gameState.getTextById(138)) != 0
                    && displayText.compareTo(midlet.gameState.getTextById(139)) != 0) {
                drawBanner(barColor, textColor, displayText, g, 0, 30);
                if (!quitConfirmOpen && !aboutOpen && !loadConfirmOpen && !optionsOpen && !wizardOpen) {
                    g.setFont(normalFont);
                    g.setColor(16777215);
                    drawText(g, menuSubtitle, centerX - measureText(0, menuSubtitle) / 2, centerY + 20, Graphics.TOP | Graphics.LEFT);
                    if (!squadShortNotice && !lineupInvalidNotice && !saveConfirmOpen) {
                        // four menu buttons, 35 pixels apart
                        g.setFont(boldFont);
                        // Button 1 spans y 52 to 82, centred on 67. Each next button moves 35
                        // down, so the others span 87 to 117, 122 to 152 and 157 to 187.
                        x[0] = x[3] = 20;
                        x[1] = x[2] = 156;
                        centerY = 67;
                        y[0] = y[1] = 52;
                        y[2] = y[3] = 82;
                        centerX = 88;
                        g.setColor(buttonColorA);
                        fillPolygon(g, x, y);
                        g.setColor(0);
                        drawPolygon(g, x, y);
                        g.setColor(16777215);
                        drawText(g, buttonLabelA, centerX - measureText(2, buttonLabelA) / 2, centerY - boldFontHeight / 2, Graphics.TOP | Graphics.LEFT);
                        centerY += 35;
                        y[0] += 35;
                        y[1] += 35;
                        y[2] += 35;
                        y[3] += 35;
                        g.setColor(buttonColorB);
                        fillPolygon(g, x, y);
                        g.setColor(0);
                        drawPolygon(g, x, y);
                        g.setColor(16777215);
                        drawText(g, buttonLabelB, centerX - measureText(2, buttonLabelB) / 2, centerY - boldFontHeight / 2, Graphics.TOP | Graphics.LEFT);
                        centerY += 35;
                        y[0] += 35;
                        y[1] += 35;
                        y[2] += 35;
                        y[3] += 35;
                        g.setColor(buttonColorC);
                        fillPolygon(g, x, y);
                        g.setColor(0);
                        drawPolygon(g, x, y);
                        g.setColor(16777215);
                        // The third label is shifted 1 pixel right of centre, unlike the other
                        // three.
                        drawText(g, buttonLabelC, centerX - measureText(2, buttonLabelC) / 2 + 1, centerY - boldFontHeight / 2, Graphics.TOP | Graphics.LEFT);
                        centerY += 35;
                        y[0] += 35;
                        y[1] += 35;
                        y[2] += 35;
                        y[3] += 35;
                        g.setColor(buttonColorD);
                        fillPolygon(g, x, y);
                        g.setColor(0);
                        drawPolygon(g, x, y);
                        g.setColor(16777215);
                        drawText(g, buttonLabelD, centerX - measureText(2, buttonLabelD) / 2, centerY - boldFontHeight / 2, Graphics.TOP | Graphics.LEFT);
                    }
                }
                // Setup steps 0 and 2 get their own third label only when the earlier condition
                // fails, for example during first run or a new game.
                if (!quitConfirmOpen && !aboutOpen && !this.firstRun && !noSaveNotice) {
                    if (optionsOpen) {
                        drawHeaderLabels(rightButton, leftButton, midlet.gameState.getTextById(141), g);
                    } else if (!lineupInvalidNotice && !squadShortNotice && !saveConfirmOpen) {
                        drawHeaderLabels(rightButton, leftButton, midlet.gameState.getTextById(142), g);
                    } else {
                        drawHeaderLabels(rightButton, leftButton, "", g);
                    }
                } else if (wizardOpen && wizardStep == 0) {
                    drawHeaderLabels(rightButton, leftButton, midlet.gameState.getTextById(140), g);
                } else if (wizardOpen && wizardStep == 2) {
                    drawHeaderLabels(rightButton, leftButton, midlet.gameState.getTextById(141), g);
                } else {
                    drawHeaderLabels(rightButton, leftButton, "", g);
                }
            }
        }
        // loadStarted is set before loadGame is called, so a repaint that arrives while loading cannot
        // start a second load. The early returns for phase 4, phase 5 and above, and exitRequested
        // never reach this point.
        if (!midlet.loadStarted) {
            midlet.loadStarted = true;
            midlet.loadGame();
        }
    }
	
	public final int currentWeekday() {
		// Maps the turn onto a weekday from 1 to 7, with multiples of 7 giving 7 rather than 0.
		// For example, dayNumber = 14 gives 7 and dayNumber = 15 gives 1.
		return midlet.gameState.dayNumber%7 == 0 ? 7 : midlet.gameState.dayNumber%7;
	}
	
	public final String dayLabel() {
		// This uses the raw dayNumber % 7 (0..6) as the index past list offset 17, unlike
		// currentWeekday. So dayNumber = 14 selects the first name of that block.
		return this.midlet.gameState.nameList[this.midlet.gameState.sectionStart(17) + this.midlet.gameState.dayNumber%7] + ", ";
	}
	
	public final void drawPlayerCard(Graphics graphics, int x, int y, int direction, int number, int color1, int color2, int injury
		, String name, int txtColor, int captain, int fitly) {
		// The card background takes whatever colour the caller left set. The card is 30x36, and
		// all icons below are offsets inside it.
		graphics.fillRect(x, y, 30, 36);
		graphics.setColor(0);
		graphics.drawRect(x, y, 30, 36);
		if (number != -1) {
			graphics.setColor(255, 0, 0);
			graphics.drawLine(x + 24, y + 5, x + 29, y + 5);
			graphics.drawLine(x + 24, y + 6, x + 29, y + 6);
			graphics.drawLine(x + 26, y + 2, x + 26, y + 9);
			graphics.drawLine(x + 27, y + 2, x + 27, y + 9);
		}
		// The vertical argument works out to y - 33.
		gameScreen.drawShirtIcon(graphics, x, (-1)*(36 - 3 - y), direction, 0);
		if(captain > 0){
			graphics.setColor(50, 50, 250);
			graphics.drawArc(x + 5, y + 2, 3, 3, 0, 360);
			graphics.drawArc(x + 10, y + 2, 3, 3, 0, 360);
			graphics.drawLine(x + 5, y + 2, x + 10, y + 2);
			graphics.drawLine(x + 5, y + 2, x + 2, y + 4);
		}
		if(fitly < 40){
			graphics.setColor(0xFF, 0xDD, 0xA1);
			graphics.drawLine(x + 15, y + 2, x + 15, y + 4);
			graphics.drawLine(x + 16, y + 2, x + 16, y + 4);
			graphics.drawLine(x + 17, y + 2, x + 17, y + 7);
			graphics.setColor(0,0,0);
			graphics.drawLine(x + 18, y + 1, x + 18, y + 8);
			graphics.drawLine(x + 14, y + 1, x + 14, y + 5);
			graphics.drawLine(x + 14, y + 1, x + 18, y + 1);
			graphics.drawLine(x + 16, y + 5, x + 14, y + 5);
			graphics.drawLine(x + 16, y + 8, x + 14, y + 5);
			graphics.drawLine(x + 16, y + 8, x + 18, y + 8);
		}
		if (injury > 0) {
			graphics.setColor(50, 50, 50);
			graphics.drawLine(x + 10, y + 9, x + 21, y + 26);
			graphics.drawLine(x + 10, y + 12, x + 21, y + 29);
			graphics.drawLine(x + 21, y + 9, x + 10, y + 26);
			graphics.drawLine(x + 21, y + 12, x + 10, y + 29);
			graphics.setColor(250, 50, 50);
			graphics.drawLine(x + 10, y + 10, x + 21, y + 27);
			graphics.drawLine(x + 10, y + 11, x + 21, y + 28);
			graphics.drawLine(x + 21, y + 10, x + 10, y + 27);
			graphics.drawLine(x + 21, y + 11, x + 10, y + 28);
		}
		graphics.setFont(this.normalFont);
		graphics.setColor(txtColor);
		// Dots in the name become spaces before trimming. Anchor 17 is HCENTER | TOP.
		String shownName = name.replace('.', ' ').trim();
		this.drawText(graphics, "" + shownName, x + 16, y + 15, Graphics.TOP | Graphics.HCENTER);
		graphics.setColor(0, 0, 0);
		if (color1 == color2) {
			graphics.setColor(0, 0, 0);
			graphics.drawLine(x + 7, y + 18, x + 5, y + 15);
			graphics.setColor(150, 255, 234);
			graphics.drawLine(x + 7, y + 19, x + 5, y + 16);
			graphics.drawLine(x + 7, y + 20, x + 5, y + 17);
			graphics.setColor(0, 0, 0);
			graphics.drawLine(x + 6, y + 20, x + 5, y + 18);
		}
	}


	/**
	 * Returns the key code to act on. 48, 35, 42 and 56 are '0', '#', '*' and '8'. -6 and -7 are
	 * the FullCanvas left and right soft keys.
	 */
	public final int handleKey(int key, final String rightLabel, final String leftLabel) {
		String choice = "2";
		int viewPresses;
		if ("2" == "0") {
			viewPresses = 0;
		} else if (choice == "1") {
			viewPresses = 1;
		} else if (choice == "2") {
			viewPresses = 2;
		} else {
			viewPresses = Math.abs(this.random.nextInt() % 3);
		}
		if (key == Canvas.KEY_NUM0) {
			// run() checks this flag before re-queuing, so '0' ends the repeat chain.
			this.autoplayOn = false;
		} else if (key == Canvas.KEY_POUND && !this.autoplayOn) {
			// Setting the flag first keeps a second '#' from starting a parallel chain.
			this.autoplayOn = true;
			// keeps re-queuing itself to repeat the '*' key while '#' mode is active
			Display.getDisplay(this.midlet).callSerially(new Runnable() {
				int n;
				private final GameCanvas canvas;

				{
					canvas = GameCanvas.this;
					n = 0;
				}

				public final void run() {
					if (canvas.screenName.compareTo("MainMenu") == 0) {
						canvas.fixtureKeySent = false;
						canvas.keyPressed(Canvas.KEY_STAR);
					}
					if (canvas.screenName.compareTo("News") == 0) {
						canvas.newsOpen = true;
						canvas.keyPressed(Canvas.KEY_STAR);
					}
					if (canvas.screenName.compareTo("MatchPaint") == 0) {
						canvas.fixtureKeySent = false;
						canvas.battleCanvas.pauseBriefly(2);
						canvas.battleCanvas.keyPressed(Canvas.KEY_STAR);
					}
					if (canvas.screenName.compareTo("FixturePaint") == 0) {
						canvas.battleCanvas.pauseBriefly(2);
						for (int j = 0; j < 350; ++j) {
							Thread.yield();
						}
						// One press per fixture screen: the MainMenu and MatchPaint runs clear the
						// flag again.
						if (!canvas.fixtureKeySent) {
							canvas.battleCanvas.pauseBriefly(2);
							for (int k = 0; k < 350; ++k) {
								Thread.yield();
							}
							canvas.fixtureKeySent = true;
							canvas.fixtureCanvas.keyPressed(Canvas.KEY_STAR);
						}
					}
					// Each run re-queues itself, up to 90000 times.
					if (n < 90000 && canvas.autoplayOn) {
						++n;
						Display.getDisplay(canvas.midlet).callSerially(this);
					}
				}
			});
		} else if (key == Canvas.KEY_STAR) {
			// While the counter is positive, each '*' is turned into '8' and uses up one count.
			if (this.firePresses > 0) {
				--this.firePresses;
				return Canvas.KEY_NUM8;
			}
			if (leftLabel.compareTo(midlet.gameState.getTextById(136)) == 0) {
				return -7;
			}
			if (leftLabel.compareTo("Main Menu") == 0) {
				return -6;
			}
			if (leftLabel.compareTo("More News") == 0) {
				return -6;
			}
			if (leftLabel.compareTo("Match") == 0) {
				// teamIndex starts at -1, so it must be set before a "Match" command arrives.
				midlet.gameState.players[teamIndex].selectLineup(true, true, false);
				battleCanvas.messageDelay = 0;
				return -7;
			}
			if (leftLabel.compareTo("Post-Match") == 0) {
				return -7;
			}
			if (leftLabel.compareTo("Make Response") == 0) {
				return -6;
			}
			if (leftLabel.compareTo("MFMatch") == 0) {
				battleCanvas.pauseBriefly(2);
				return -7;
			}
			if (leftLabel.compareTo("View Profile") == 0) {
				this.viewing = true;
				this.firePresses = viewPresses;
				return Canvas.KEY_NUM8;
			}
			if (leftLabel.compareTo("Respond") == 0) {
				if (this.viewing) {
					this.viewing = false;
					return -6;
				}
				if (this.responding) {
					this.responding = false;
					return -6;
				}
				this.responding = true;
				// The next three '*' presses become '8'.
				this.firePresses = 3;
				return Canvas.KEY_NUM8;
			} else {
				if (leftLabel.compareTo("QuickInMatch") == 0) {
					battleCanvas.pauseBriefly(2);
					return -7;
				}
				if (leftLabel.compareTo("ContinueInMatch") == 0) {
					battleCanvas.pauseBriefly(2);
					return -7;
				}
			}
		}
		return key;
	}

    /**
     * Guards come first, then the two soft keys by raw code, then navigation by game action. Most
     * branches change one flag, repaint and return, so one press acts on one layer.
     */
    public final void keyPressed(int keyCode) {

        System.gc();

        int code = handleKey(keyCode, rightButton, leftButton);

        // These guards run after handleKey, so handleKey sees every key even when the press is
        // then ignored. Nothing here clears exitRequested or processing, so once either is set this
        // canvas stops acting on keys.
        if (!midlet.loaded) return;
        if (exitRequested) return;
        if (processing) return;

        // wizardStep is set to -1 right before runTask(3). While firstRun and wizardOpen still hold,
        // every key is then dropped.
        if ((firstRun) && (wizardOpen) &&
                (wizardStep == -1))
            return;
        // While saving or busy is set, every key is dropped, soft keys included.
        if ((saving) || (busy))
            return;
        // -7 and -6 equal FullCanvas.KEY_SOFTKEY2 and KEY_SOFTKEY1.
        if (code == -7) {
            if (newsOpen) {
                // careerSummaryOpen is entered only from a kind 99 row with the fire key. After that
                // every other key returns early, and this key saves and ends the app.
                if (careerSummaryOpen) {
                    // writeSettings runs before closeSettings and releaseResources, and destroyApp comes
                    // last. Its exception is swallowed, so the handler still returns normally.
                    writeSettings();

                    closeSettings();

                    releaseResources();
                    this.updateLeaguePlaces();
                    try {
                        this.midlet.destroyApp(true);
                    } catch (Exception ex1) {
                    }

                    return;
                }
                // canViewPlayer sends this key to gameScreen in mode 2 for the selected row. It is
                // cleared so the next press falls through to the other branches.
                if (canViewPlayer) {
                    midlet.gameState.findIndexByName(
                            midlet.gameState.players[teamIndex].inbox.nameAt(rowIndex));

                    this.messagePlayerSlot = (midlet.gameState.players[teamIndex].indexOfPlayer(
                            midlet.gameState.players[teamIndex].inbox.idAt(rowIndex)));

                    gameScreen.isDetailMode = true;
                    gameScreen.mode = 2;
                    gameScreen.viewedTeam = teamIndex;
                    gameScreen.selectedPlayer = messagePlayerSlot;

                    canViewPlayer = false;
                    optionMoved = true;

                    midlet.display.setCurrent(gameScreen);

                    return;
                }
                if ((shownMessageType == 3) && (answerRow == 0) && (!offerClosed)) {
                    int sellerClub = midlet.gameState.findIndexByName(
                            midlet.gameState.players[teamIndex].inbox.nameAt(rowIndex));
                    // A sender that is no club (sellerClub below 0) has no bid row, so the key does
                    // nothing, as in the branches below.
                    if (sellerClub < 0)
                        return;

                    int sellerSlot = midlet.gameState.players[sellerClub].indexOfPlayer(
                            midlet.gameState.players[teamIndex].inbox.idAt(rowIndex));
                    // An offer goes ahead only when currentWeek is not 52 and the offer fits the full,
                    // unrounded budget. Otherwise the else branch fills messageArgs and posts text
                    // 120 instead.
                    if ((midlet.gameState.currentWeek != 52) && (midlet.gameState.players[teamIndex].inbox.valueAt(
                            rowIndex) + adjustAmount <= midlet.gameState.players[teamIndex].budget)) {
                        // A player whose lastTurn equals dayNumber or dayNumber + 1 gets only the text 220
                        // notice on pushForm. Any other player is marked with status 5, and the
                        // offer is listed on the owning team's inbox.
                        if ((midlet.gameState.players[sellerClub].players[sellerSlot].decisionDay == midlet.gameState.dayNumber + 1) ||
                                (midlet.gameState.players[sellerClub].players[sellerSlot].decisionDay == midlet.gameState.dayNumber)) {
                            midlet.gameState.messageArgs[5] = lookupText(
                                    midlet.gameState.players[sellerClub].players[sellerSlot].getNameKey());

                            midlet.gameState.players[teamIndex].inbox.add(0, midlet.gameState.buildText(220),
                                    "", 0, 0, 0);
                        } else {
                            midlet.gameState.players[sellerClub].players[sellerSlot].setFlag(5, true);

                            midlet.gameState.players[sellerClub].inbox.add(5,
                                    midlet.gameState.players[teamIndex].clubName,
                                    lookupText(midlet.gameState.players[sellerClub].players[sellerSlot].getNameKey()),
                                    midlet.gameState.players[teamIndex].inbox.valueAt(
                                            rowIndex) + adjustAmount,

                                    midlet.gameState.players[teamIndex].inbox.idAt(
                                            rowIndex), -1);
                        }
                    } else {
                        midlet.gameState.messageArgs[4] = midlet.gameState.players[teamIndex].chairman;
                        midlet.gameState.messageArgs[0] = lookupText(midlet.gameState.players[sellerClub].players[sellerSlot].getNameKey());

                        midlet.gameState.messageArgs[5] = midlet.gameState.players[teamIndex].groundName;

                        midlet.gameState.players[teamIndex].inbox.add(0,
                                midlet.gameState.buildText(120), "",
                                0,
                                0, 0);

                        midlet.gameState.players[sellerClub].players[sellerSlot].markRejected(teamIndex);
                    }
                    // adjustAmount returns to 0 on every path out of an offer, so the next row
                    // starts from its listed value.
                    adjustAmount = 0;
                    advanceStep();

                    return;
                }
                // These rows open gameScreen in mode 6. For shownMessageType 0 the row value is the
                // team index; otherwise the team is looked up by name. A name that is not found (club
                // below 0) leaves the screen unchanged.
                if (((shownMessageType == 3) && (answerRow == -1)) ||
                        ((shownMessageType == 0) && (midlet.gameState.players[teamIndex].inbox.kindAt(
                                rowIndex) == 7))) {
                    this.gameScreen.mode = 6;
                    int club = 0;
                    if (shownMessageType == 0) club = midlet.gameState.players[teamIndex].inbox.valueAt(
                            rowIndex);
                    else {
                        club = midlet.gameState.findIndexByName(
                                midlet.gameState.players[teamIndex].inbox.nameAt(rowIndex));
                    }
                    if (club >= 0) {
                        gameScreen.isDetailMode = true;
                        this.messagePlayerSlot = (midlet.gameState.players[club].indexOfPlayer(
                                midlet.gameState.players[teamIndex].inbox.idAt(rowIndex)));

                        gameScreen.selectedPlayer = messagePlayerSlot;
                        gameScreen.viewedTeam = club;
                        midlet.display.setCurrent(gameScreen);
                    }

                    return;
                }
                // Kind 8 rows toggle the shortlist entry addressed by attribute + 20 and
                // attributes[attribute][m][0]. Setting is refused when shortlist.count is 10, which opens
                // gameScreen mode 7 instead; clearing always goes ahead.
                if ((shownMessageType == 0) && (midlet.gameState.players[teamIndex].inbox.kindAt(
                        rowIndex) == 8)) {
                    int attribute = midlet.gameState.players[teamIndex].inbox.valueAt(
                            rowIndex);
                    int m = midlet.gameState.players[teamIndex].inbox.idAt(
                            rowIndex);

                    if (!midlet.gameState.players[teamIndex].shortlist.contains(attribute + 20,
                            midlet.gameState.attributes[attribute][m][0])) {
                        if (midlet.gameState.players[teamIndex].shortlist.count == 10) {
                            gameScreen.isDetailMode = true;
                            gameScreen.shortlistFullShown = true;
                            gameScreen.selectedPlayer = 0;
                            gameScreen.viewedTeam = teamIndex;
                            gameScreen.mode = 7;
                            midlet.display.setCurrent(gameScreen);
                        } else {
                            midlet.gameState.players[teamIndex].shortlist.add(
                                    midlet.gameState.attributes[attribute][m][0],
                                    attribute + 20,
                                    -1);
                        }
                    } else {
                        midlet.gameState.players[teamIndex].shortlist.remove(
                                attribute + 20,
                                midlet.gameState.attributes[attribute][m][0]);
                    }
                    repaint();
                }
                return;
            }
            // While quitConfirmOpen is set, this key clears it, the left soft key saves and exits, and every
            // navigation key is dropped.
            if (this.quitConfirmOpen) {
                this.quitConfirmOpen = false;
                repaint();
                return;
            }
            if (noSaveNotice) {
                return;
            }
            if (firstRun) {
                if (wizardOpen) {
                    // wizardStep moves up from 0 to 4 on this key and back down on the left soft key.
                    // From 4 the highlight returns to button A, wizardStep becomes -1 and task 3
                    // starts.
                    if ((wizardStep >= 0) && (wizardStep < 4))
                        wizardStep++;
                    else if (wizardStep == 4) {
                        this.buttonColorA = 14329177;
                        this.buttonColorC = 5065899;
                        this.buttonColorD = 5065899;
                        this.buttonColorB = 5065899;
                        wizardStep = -1;
                        runTask(3);
                    }

                    repaint();
                }

                // loadConfirmOpen is dismissed here without running task 1; only the left soft key runs
                // it.
                if (loadConfirmOpen) {
                    loadConfirmOpen = false;
                    busy = false;
                    repaint();
                }

                return;
            }
            if (saveConfirmOpen) {
                saveConfirmOpen = false;
                saving = false;
                repaint();

                return;
            }
            if ((gameMenuOpen) || (tablesMenuOpen) ||
                    (clubMenuOpen)) {


                return;
            }

            // The upgrade screen opened from here always gets focusIndex 5 and restarts at page 0.
            if (transferMenuOpen) {
                focusIndex = 5;
                midlet.display.setCurrent(upgradeCanvas);
                upgradeCanvas.pageCount = 0;

                return;
            }

            // An ineligible day skips every squad check and advances the turn directly.
            if (!midlet.gameState.isMatchDay(currentWeekday())) {
                gameScreen.menuPenaltyDue = true;
                gameScreen.actionCount = 0;
                processing = true;
                repaint();
                serviceRepaints();
                advanceTurn();

                return;
            }

            boolean eligible = midlet.gameState.isMatchDay(currentWeekday());

            midlet.gameState.players[teamIndex].updateLineup();

            int starterInjured = 0;
            int starterSuspended = 0;
            int benchInjured = 0;
            int benchSuspended = 0;


            int limit;

            // limit is the smaller of countSelectable (fit players) and 16, so 12 fit gives 12 and 20 gives
            // 16.
            if (midlet.gameState.players[midlet.gameState.humanClub].countSelectable() < 16)
                limit = midlet.gameState.players[midlet.gameState.humanClub].countSelectable();
            else {
                limit = 16;
            }

            // Too few lineup players shows the squadShortNotice notice. If the left label equals
            // getText(134), the turn advances anyway; the same label test also bypasses both
            // checks below.
            if ((midlet.gameState.players[midlet.gameState.humanClub].countInLineup() < limit) && (eligible)) {


                if (this.leftButton.compareTo(midlet.gameState.getTextById(134)) == 0) {
                    gameScreen.menuPenaltyDue = true;
                    gameScreen.actionCount = 0;
                    processing = true;
                    repaint();
                    serviceRepaints();
                    advanceTurn();

                    return;
                }

                squadShortNotice = true;
                repaint();

                return;
            }

            if ((eligible)) {
                // Slots holding -1 are empty and skipped. A starting or bench player with injury
                // above 0, or suspension of 0 or more, sets a flag. Any flag stops the turn with
                // the lineupInvalidNotice notice.
                for (int i = 0; i < 11; ++i) {
                    if ((midlet.gameState.players[midlet.gameState.humanClub].startingSlots[i] == -1))
                        continue;
                    if ((midlet.gameState.players[midlet.gameState.humanClub].players[midlet.gameState.players[midlet.gameState.humanClub].startingSlots[i]].banMatches > 0)) {
                        starterInjured = 1;
                    }
                    if ((midlet.gameState.players[midlet.gameState.humanClub].players[midlet.gameState.players[midlet.gameState.humanClub].startingSlots[i]].injuredUntil <= -1))
                        continue;
                    starterSuspended = 1;
                }

                for (int i = 0; i < 5; ++i) {
                    if ((midlet.gameState.players[midlet.gameState.humanClub].benchSlots[i] == -1))
                        continue;
                    if ((midlet.gameState.players[midlet.gameState.humanClub].players[midlet.gameState.players[midlet.gameState.humanClub].benchSlots[i]].banMatches > 0)) {
                        benchInjured = 1;
                    }
                    if ((midlet.gameState.players[midlet.gameState.humanClub].players[midlet.gameState.players[midlet.gameState.humanClub].benchSlots[i]].injuredUntil <= -1))
                        continue;
                    benchSuspended = 1;
                }

            }

            if ((eligible) && (this.leftButton.compareTo(midlet.gameState.getTextById(134)) != 0) && ((starterInjured == 1)
                    || (starterSuspended == 1) || (benchInjured == 1) || (benchSuspended == 1))) {
                this.lineupInvalidNotice = true;
                this.repaint();

                return;
            }

            // Because of the || order, indexOfPlayer is called only when the captainId test
            // fails. A missing captain, or a lineupPlace of 11 or more, also stops the turn.
            if (eligible && (this.leftButton.compareTo(midlet.gameState.getTextById(134)) != 0)
                    && ((midlet.gameState.players[midlet.gameState.humanClub].captainId < 0)
                    || (midlet.gameState.players[teamIndex].players[midlet.gameState.players[teamIndex].indexOfPlayer(
                    midlet.gameState.players[teamIndex].captainId)].lineupPlace >= 11))) {
                this.lineupInvalidNotice = true;
                this.repaint();

                return;
            }

            // serviceRepaints blocks until the pending paint is done, so the screen shows
            // the processing strip before advanceTurn runs on this thread. Once processing is
            // set, the guard at the top drops every later key.
            gameScreen.menuPenaltyDue = true;
            gameScreen.actionCount = 0;
            processing = true;
            repaint();
            serviceRepaints();
            advanceTurn();

            return;
        }
        // Outside game mode this key closes one open layer per press, checked in the order below.
        if (code == -6) {
            if (this.newsOpen) {
                if (this.careerSummaryOpen) {
                    return;
                }
                adjustAmount = 0;

                // Kind 99 rows, and rows at or beyond messageCount, ignore this key.
                if ((midlet.gameState.players[teamIndex].inbox.kindAt(rowIndex) != 99) && (rowIndex < messageCount)) {
                    if ((answerRow == -1) && (bidPending)) {
                        midlet.gameState.findIndexByName(
                                midlet.gameState.players[teamIndex].inbox.nameAt(rowIndex));
                        this.messagePlayerSlot = (midlet.gameState.players[teamIndex].indexOfPlayer(
                                midlet.gameState.players[teamIndex].inbox.idAt(rowIndex)));

                        this.gameScreen.mode = 2;
                        this.gameScreen.isDetailMode = true;
                        this.gameScreen.viewedTeam = teamIndex;
                        this.gameScreen.selectedPlayer = messagePlayerSlot;

                        this.midlet.display.setCurrent(gameScreen);

                        return;
                    }
                    int k = midlet.gameState.players[teamIndex].inbox.valueAt(
                            rowIndex);
                    int m = midlet.gameState.players[teamIndex].inbox.idAt(
                            rowIndex);
                    String name =
                            midlet.gameState.players[teamIndex].inbox.nameAt(
                                    rowIndex);

                    String status =
                            midlet.gameState.players[teamIndex].inbox.
                                    statusOf(rowIndex);
                    int otherTeam = midlet.gameState.findIndexByName(name);
                    int kind = midlet.gameState.players[teamIndex].inbox.kindAt(rowIndex);
                    // Both branches can run for one row, buy before sell.
                    if (bidPending) {
                        applyChoice(k, m, name, status, otherTeam, kind);
                    }
                    if (newsReplyPending) {
                        finishChoice(k, m, name, status, otherTeam, kind);
                    }
                    // For a row labelled "N" or "F" whose team is found, the player is released to
                    // this team when indexOfPlayer finds it. advanceStep runs on every path.
                    if ((shownMessageType == 3)
                            && ((midlet.gameState.players[teamIndex].inbox.statusOf(rowIndex).compareTo(
                            "N") == 0) || (midlet.gameState.players[teamIndex].inbox.statusOf(rowIndex).compareTo("F") == 0))
                            && (midlet.gameState.findIndexByName(
                            name) >= 0)) {
                        k = midlet.gameState.findIndexByName(
                                midlet.gameState.players[teamIndex].inbox.nameAt(rowIndex));
                        this.messagePlayerSlot = (midlet.gameState.players[k].indexOfPlayer(
                                midlet.gameState.players[teamIndex].inbox.idAt(rowIndex)));

                        if (messagePlayerSlot != -1) {
                            midlet.gameState.players[k].players[messagePlayerSlot].markRejected(teamIndex);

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
            if (quitConfirmOpen) {
                // pageCount is forced to 3 only for this one paint and page call, then restored
                // before saving. exitRequested stays set, so no later key is handled.
                int savedDelay = battleCanvas.messageDelay;
                battleCanvas.messageDelay = 3;
                exitRequested = true;
                this.repaint();
                serviceRepaints();
                battleCanvas.pauseBriefly(3);

                battleCanvas.messageDelay = savedDelay;

                writeSettings();
                closeSettings();

                releaseResources();
                if (this.midlet.gameState.players[0] != null) this.updateLeaguePlaces();
                try {
                    this.midlet.destroyApp(true);
                } catch (Exception ex) {
                }

                return;
            }


            // This key steps wizardStep back toward 0. At 0 it leaves the pause with optionsRow reset
            // to 0.
            if (wizardOpen) {
                if (wizardStep == 0) {
                    wizardOpen = false;
                    optionsRow = 0;

                    menuResetPending = true;
                    wizardStep = 0;
                } else if ((wizardStep >= 1) && (wizardStep < 5)) {
                    wizardStep--;
                }
                repaint();

                return;
            }

            if (optionsOpen) {
                optionsOpen = false;
                optionsRow = 0;

                menuResetPending = true;
                repaint();

                return;
            }

            if (firstRun) {
                if (this.noSaveNotice) {
                    this.noSaveNotice = false;
                    loadConfirmOpen = false;
                    repaint();

                    return;
                }

                // busy is set and painted before runTask(1); while it stays set, the top guard
                // drops all keys.
                if (loadConfirmOpen) {
                    busy = true;
                    loadConfirmOpen = false;

                    repaint();
                    serviceRepaints();

                    runTask(1);
                }

                return;
            }

            if (aboutOpen) {
                aboutOpen = false;
                repaint();

                return;
            }

            // Here saveConfirmOpen is confirmed by running task 0; the right soft key cancels it instead.
            if (saveConfirmOpen) {
                runTask(0);

                return;
            }

            if (squadShortNotice) {
                squadShortNotice = false;
                repaint();

                return;
            }

            if (lineupInvalidNotice) {
                lineupInvalidNotice = false;
                repaint();

                return;
            }

            if (gameMenuOpen) {
                gameMenuOpen = false;
                quitConfirmOpen = false;
                menuResetPending = true;

                repaint();

                return;
            }
            if (tablesMenuOpen) {
                tablesMenuOpen = false;
                quitConfirmOpen = false;
                menuResetPending = true;

                repaint();

                return;
            }
            if (transferMenuOpen) {
                transferMenuOpen = false;
                quitConfirmOpen = false;
                menuResetPending = true;

                repaint();

                return;
            }
            if (clubMenuOpen) {
                quitConfirmOpen = false;
                menuResetPending = true;
                clubMenuOpen = false;

                // clubViewMode 1 and 2 both set tablesMenuOpen and show gameScreen. 0 only repaints, and
                // any other value falls through to the final return.
                if (clubViewMode == 0) {
                    repaint();

                } else if (clubViewMode == 1) {

                    tablesMenuOpen = true;
                    this.gameScreen.firstOpen = true;
                    midlet.display.setCurrent(this.gameScreen);

                    return;
                } else if (clubViewMode == 2) {
                    tablesMenuOpen = true;
                    this.gameScreen.firstOpen = true;
                    midlet.display.setCurrent(gameScreen);

                    return;
                }
            } else {
                // With no submenu open, this key shows gameScreen in mode 0 for teamIndex, after
                // updatePlayerStates.
                gameScreen.mode = 0;
                gameScreen.viewedTeam = teamIndex;
                midlet.gameState.players[teamIndex].updatePlayerStates();
                midlet.display.setCurrent(gameScreen);

                return;
            }
            return;
        }

        if (quitConfirmOpen) {
            return;
        }

        // Navigation applies getGameAction to the code from handleKey, not the raw keyCode.
        switch (getGameAction(code)) {
            case Canvas.UP:
                if (newsOpen) {
                    if (careerSummaryOpen) {
                        return;
                    }
                    // optionCursor cycles through -1 and 0 to optionCount - 2, and up from -1 wraps to
                    // the top. With optionCount 5 the sequence is -1, 3, 2, 1, 0, -1.
                    if ((shownMessageType == 1) || (shownMessageType == 4) || (shownMessageType == 7) || (shownMessageType == 9)) {
                        optionMoved = true;
                        if (optionCursor != -1)
                            optionCursor -= 1;
                        else
                            optionCursor = (optionCount - 2);

                    } else if ((shownMessageType == 5) || (shownMessageType == 11)) {
                        // answerRow runs from -1 to 1 on kind 2 rows and from -1 to 2 on others,
                        // wrapping at both ends. answerRowUnset is true exactly when answerRow is -1.
                        if (midlet.gameState.players[this.teamIndex].inbox.kindAt(this.rowIndex) == 2)
                            if (this.answerRow != -1) this.answerRow -= 1;
                            else
                                this.answerRow = 1;
                        else if (this.answerRow != -1) this.answerRow -= 1;
                        else {
                            this.answerRow = 2;
                        }

                        if (this.answerRow != -1) this.answerRowUnset = false;
                        else
                            this.answerRowUnset = true;
                    } else if ((shownMessageType == 3) && (!this.offerClosed)) {
                        // For shownMessageType 3, up and down both toggle answerRow between -1 and 0.
                        if (this.answerRow == -1) this.answerRow += 1;
                        else {
                            this.answerRow = -1;
                        }
                    }
                    repaint();

                    return;
                }

                if (wizardOpen) {
                    // wizardStep picks which value up changes; down applies the opposite change to
                    // the same value.
                    if (wizardStep == 0) {
                        letterUpRequested = true;
                    } else if (wizardStep == 1) {
                        ++managerAge;
                    } else if (wizardStep == 2) {
                        --traitRow;
                    } else if (wizardStep == 3) {
                        ++clubChoice;
                    }
                    repaint();

                    return;
                }
                if (optionsOpen) {
                    if (optionsRow != 0) --optionsRow;
                    else
                        optionsRow = 1;
                    repaint();

                    return;
                }

                if ((aboutOpen) || (saveConfirmOpen) || (saving) || (loadConfirmOpen) ||
                        (busy) || (noSaveNotice)) {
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
            case Canvas.DOWN:
                if (newsOpen) {
                    if (careerSummaryOpen) {
                        return;
                    }
                    if ((shownMessageType == 1) || (shownMessageType == 4) || (shownMessageType == 7) || (shownMessageType == 9)) {
                        optionMoved = true;
                        if (optionCursor != optionCount - 2)
                            optionCursor += 1;
                        else
                            optionCursor = -1;
                    } else if ((shownMessageType == 5) || (shownMessageType == 11)) {
                        if (midlet.gameState.players[this.teamIndex].inbox.kindAt(this.rowIndex) == 2)
                            if (this.answerRow != 1) this.answerRow += 1;
                            else
                                this.answerRow = -1;
                        else if (this.answerRow != 2) this.answerRow += 1;
                        else {
                            this.answerRow = -1;
                        }

                        if (this.answerRow != -1) this.answerRowUnset = false;
                        else
                            this.answerRowUnset = true;
                    } else if ((shownMessageType == 3) && (!offerClosed)) {
                        if (this.answerRow == -1) this.answerRow += 1;
                        else {
                            this.answerRow = -1;
                        }
                    }
                    repaint();

                    return;
                }

                if (wizardOpen) {
                    if (wizardStep == 0) {
                        this.letterDownRequested = true;
                    } else if (wizardStep == 1) {
                        --managerAge;
                    } else if (wizardStep == 2) {
                        ++traitRow;
                    } else if (wizardStep == 3) {
                        --clubChoice;
                    }
                    repaint();

                    return;
                }

                if (optionsOpen) {
                    if (optionsRow != 1) ++optionsRow;
                    else
                        optionsRow = 0;
                    repaint();

                    return;
                }

                if ((aboutOpen) || (saveConfirmOpen) || (saving) || (loadConfirmOpen) ||
                        (busy) || (noSaveNotice)) {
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
            case Canvas.RIGHT:
                if (newsOpen) {
                    if (careerSummaryOpen) {
                        return;
                    }
                    // The cap is the budget rounded down to a whole 100000, so 1,234,567 becomes
                    // 1,200,000. The offer (row value plus adjustAmount) rises by increment but never past
                    // the cap. With value 900,000, adjustAmount 250,000 and increment 100,000, the gap is
                    // only 50,000, so adjustAmount becomes 300,000 and the offer sits exactly at
                    // 1,200,000.
                    int increment = pickIncrement(midlet.gameState.players[teamIndex].budget / 100000 * 100000,
                            midlet.gameState.players[teamIndex].
                                    inbox.valueAt(rowIndex),
                            adjustAmount, true);
                    if ((shownMessageType == 3) && (answerRow == 0) && (!offerClosed)) {
                        if (midlet.gameState.players[teamIndex].inbox.valueAt(
                                rowIndex) + adjustAmount < midlet.gameState.players[teamIndex].budget / 100000 * 100000) {
                            if (midlet.gameState.players[teamIndex].budget / 100000 * 100000 - (midlet.gameState.players[teamIndex].inbox.valueAt(
                                    rowIndex) + adjustAmount) > increment)
                                adjustAmount += increment;
                            else {
                                adjustAmount = (midlet.gameState.players[teamIndex].budget / 100000 * 100000 - midlet.gameState.players[teamIndex].inbox.valueAt(
                                        rowIndex));
                            }
                        } else {
                            // If the offer already reaches or passes the cap, this key pins it
                            // back to the cap instead of raising it.
                            adjustAmount = (midlet.gameState.players[teamIndex].budget / 100000 * 100000 - midlet.gameState.players[teamIndex].inbox.valueAt(
                                    rowIndex));
                        }
                        repaint();

                        return;
                    }
                    return;
                }
                if (wizardOpen) {
                    // traitRow picks the wheel value: 0 moves firstTrait, 1 moves secondTrait,
                    // anything else moves thirdTrait.
                    if (wizardStep == 2)
                        if (traitRow == 0) {
                            // The wheel values firstTrait, secondTrait and thirdTrait stay pairwise
                            // distinct within 0 to 11. The loop steps past whichever values the
                            // other two hold and wraps 11 to 0. At most two of twelve values are
                            // blocked, so it always ends. For example, firstTrait 0 with secondTrait 1
                            // and thirdTrait 2 lands on 3 in one press.
                            do {
                                ++firstTrait;
                                if (firstTrait > 11)
                                    firstTrait = 0;
                            } while ((firstTrait == secondTrait) || (firstTrait == thirdTrait))
                                    ;
                        } else if (traitRow == 1) {
                            do {
                                ++secondTrait;
                                if (secondTrait > 11)
                                    secondTrait = 0;
                            } while ((firstTrait == secondTrait) || (secondTrait == thirdTrait));
                        } else {
                            do {
                                ++thirdTrait;
                                if (thirdTrait > 11)
                                    thirdTrait = 0;
                            } while ((thirdTrait == secondTrait) || (firstTrait == thirdTrait))
                                    ;
                        }
                    if (wizardStep == 0) {
                        // The cursor wraps here and not only when drawn, so a fire pressed before
                        // the next paint still names one of the 14 cells.
                        letterCursor = (letterCursor + 1) % 14;
                    }
                    repaint();

                    return;
                }
                if (optionsOpen) {
                    if (optionsRow == 0) {
                        // pageCount stays within 0 to 3. Right counts down and wraps 0 to 3; left
                        // counts up and wraps 3 to 0.
                        if (battleCanvas.messageDelay > 0) {
                            battleCanvas.messageDelay -= 1;
                        } else {
                            battleCanvas.messageDelay = 3;
                        }
                    } else if (optionsRow == 1) {
                        if (soundMode == 0) soundMode = 1;
                        else
                            soundMode = 0;
                    }
                    repaint();
                }
                break;
            case Canvas.LEFT:
                if (newsOpen) {
                    if (careerSummaryOpen) {
                        return;
                    }
                    int increment = 0;
                    if ((shownMessageType == 3) && (answerRow == 0) && (!offerClosed)) {
                        increment = pickIncrement(midlet.gameState.players[teamIndex].budget / 100000 * 100000,
                                midlet.gameState.players[teamIndex].
                                        inbox.valueAt(rowIndex),
                                adjustAmount, false);
                        // Lowering never takes the offer below zero. With value 300,000,
                        // adjustAmount -250,000 and increment 100,000 the result would be -50,000, so
                        // adjustAmount is set to -300,000 and the offer becomes 0.
                        if (midlet.gameState.players[teamIndex].inbox.valueAt(
                                rowIndex) + adjustAmount - increment <= 0)
                            adjustAmount = (-midlet.gameState.players[teamIndex].inbox.valueAt(
                                    rowIndex));

                        else {
                            adjustAmount -= increment;
                        }
                        repaint();

                        return;
                    }
                    return;
                }
                if (wizardOpen) {
                    if (wizardStep == 2) {
                        if (traitRow == 0) {
                            // Same distinctness rule as the right key, stepping down and wrapping
                            // 0 to 11. From firstTrait 3 with secondTrait 1 and thirdTrait 2, one press
                            // lands on 0.
                            do {
                                --firstTrait;
                                if (firstTrait < 0)
                                    firstTrait = 11;
                            } while ((firstTrait == secondTrait) || (firstTrait == thirdTrait))
                                    ;
                        } else if (traitRow == 1) {
                            do {
                                --secondTrait;
                                if (secondTrait < 0)
                                    secondTrait = 11;
                            } while ((firstTrait == secondTrait) || (secondTrait == thirdTrait));
                        } else {
                            do {
                                --thirdTrait;
                                if (thirdTrait < 0)
                                    thirdTrait = 11;
                            } while ((thirdTrait == secondTrait) || (firstTrait == thirdTrait))
                                    ;
                        }
                    } else if (wizardStep == 0) {
                        if (--letterCursor < 0)
                            letterCursor = 13;
                    }
                    repaint();

                    return;
                }
                if (optionsOpen) {
                    if (optionsRow == 0) {
                        if (battleCanvas.messageDelay < 3) {
                            battleCanvas.messageDelay += 1;
                        } else {
                            battleCanvas.messageDelay = 0;
                        }
                    } else if (optionsRow == 1) {
                        if (soundMode == 0) soundMode = 1;
                        else
                            soundMode = 0;
                    }
                    repaint();
                }
                break;
            case Canvas.FIRE:
                if (newsOpen) {
                    if (careerSummaryOpen) {
                        return;
                    }
                    // A kind 99 row enters careerSummaryOpen, after which only the right soft key acts.
                    if (midlet.gameState.players[teamIndex].inbox.kindAt(rowIndex) == 99) {
                        careerSummaryOpen = true;

                        repaint();

                        return;
                    }

                    // Fire opens the mode 2 view only when answerRow is -1 and bidPending is set.
                    if ((this.answerRow != -1) ||
                            (!this.bidPending)) {
                        return;
                    }

                    midlet.gameState.findIndexByName(
                            midlet.gameState.players[this.teamIndex].inbox.nameAt(
                                    this.rowIndex));
                    this.messagePlayerSlot = (midlet.gameState.players[this.teamIndex].indexOfPlayer(
                            midlet.gameState.players[this.teamIndex].inbox.idAt(
                                    this.rowIndex)));

                    this.gameScreen.isDetailMode = true;
                    this.gameScreen.mode = 2;
                    this.gameScreen.viewedTeam = this.teamIndex;
                    this.gameScreen.selectedPlayer = this.messagePlayerSlot;

                    this.midlet.display.setCurrent(this.gameScreen);

                    return;
                }

                if ((optionsOpen) || (lineupInvalidNotice)) {
                    return;
                }
                if (squadShortNotice) {
                    return;
                }

                if (wizardOpen) {
                    if (wizardStep == 0) {
                        // The digit at letterCursor is removed, the later ones shift left one slot,
                        // and -33 fills the last slot. With letterCursor 12, nameLetters[12] takes
                        // nameLetters[13] and nameLetters[13] becomes -33.
                        nameLetters[letterCursor] = -33;
                        for (int i = letterCursor; i < 13; ++i) {
                            if (i < 13) nameLetters[i] = nameLetters[(i + 1)];
                        }
                        nameLetters[13] = -33;
                    }
                    repaint();

                    return;
                }

                if (firstRun) {
                    if ((loadConfirmOpen) || (busy) || (noSaveNotice)) {
                        return;
                    }

                    // On the first-run menu the highlighted button decides the action. A pauses
                    // with wizardStep 0, B sets loadConfirmOpen, C opens the list and D sets quitConfirmOpen.
                    if (buttonColorA == 14329177) {
                        wizardOpen = true;
                        wizardStep = 0;

                        repaint();

                        return;
                    }
                    if (buttonColorB == 14329177) {
                        if (loadConfirmOpen)
                            return;
                        loadConfirmOpen = true;

                        repaint();
                        return;
                    }
                    if (buttonColorC == 14329177) {
                        optionsOpen = true;
                        menuResetPending = true;

                        repaint();
                        return;
                    }
                    if ((buttonColorD == 14329177) && (!quitConfirmOpen)) {
                        quitConfirmOpen = true;

                        repaint();
                        return;
                    }
                    return;
                }

                if ((saveConfirmOpen) || (saving)) {
                    return;
                }

                // The highlighted button picks an entry in whichever submenu is open. With none
                // open, A opens clubMenuOpen, B transferMenuOpen, C tablesMenuOpen and D gameMenuOpen.
                if (buttonColorA == 14329177) {
                    if (gameMenuOpen) {
                        if (saveConfirmOpen)
                            return;
                        saveConfirmOpen = true;

                        repaint();
                        return;
                    }
                    if (tablesMenuOpen) {
                        updateLeaguePlaces();
                        fixtureCanvas.mode = 0;
                        fixtureCanvas.cursorRow = 0;
                        fixtureCanvas.categoryIndex = 0;
                        fixtureCanvas.listMode = false;
                        fixtureCanvas.needsReset = true;
                        fixtureCanvas.teamSelected = false;
                        fixtureCanvas.leagueTableOpen = true;
                        midlet.display.setCurrent(fixtureCanvas);

                        return;
                    }
                    // Each button sets its own focusIndex, 1 to 4, before upgradeCanvas is shown.
                    if (transferMenuOpen) {
                        focusIndex = 1;
                        midlet.display.setCurrent(upgradeCanvas);

                        return;
                    }
                    // This submenu passes clubViewMode as the detail section; buttons B, C and D also
                    // set the filter flags.
                    if (clubMenuOpen) {
                        fixtureCanvas.mode = clubViewMode;
                        fixtureCanvas.selectedTeam = teamIndex;
                        fixtureCanvas.teamSelected = false;
                        midlet.display.setCurrent(fixtureCanvas);

                        return;
                    }
                    clubMenuOpen = true;
                    repaint();

                    return;
                }
                if (buttonColorB == 14329177) {
                    if (gameMenuOpen) {
                        optionsOpen = true;
                        menuResetPending = true;

                        repaint();
                        return;
                    }
                    if (tablesMenuOpen) {
                        focusIndex = 1;
                        fixtureCanvas.listMode = true;
                        fixtureCanvas.teamSelected = true;
                        gameScreen.isDetailMode = true;
                        gameScreen.repaint();
                        midlet.display.setCurrent(fixtureCanvas);

                        return;
                    }
                    if (transferMenuOpen) {
                        focusIndex = 2;
                        midlet.display.setCurrent(upgradeCanvas);

                        return;
                    }
                    if (clubMenuOpen) {
                        fixtureCanvas.mode = clubViewMode;
                        fixtureCanvas.showingClubInfo = true;
                        fixtureCanvas.showingFinances = false;
                        fixtureCanvas.selectedTeam = teamIndex;
                        fixtureCanvas.popupOpen = true;
                        fixtureCanvas.cursorRow = -1;
                        midlet.display.setCurrent(fixtureCanvas);

                        return;
                    }
                    menuResetPending = true;
                    transferMenuOpen = true;
                    repaint();

                    return;
                }
                if (buttonColorC == 14329177) {
                    if (gameMenuOpen) {
                        aboutOpen = true;
                        repaint();

                        return;
                    }
                    if (tablesMenuOpen) {
                        focusIndex = 2;
                        fixtureCanvas.listMode = true;
                        fixtureCanvas.teamSelected = true;
                        fixtureCanvas.cursorRow = -1;
                        midlet.display.setCurrent(fixtureCanvas);

                        return;
                    }
                    if (transferMenuOpen) {
                        focusIndex = 3;
                        midlet.display.setCurrent(upgradeCanvas);

                        return;
                    }
                    if (clubMenuOpen) {
                        fixtureCanvas.mode = clubViewMode;
                        fixtureCanvas.showingClubInfo = false;
                        fixtureCanvas.showingFinances = true;
                        fixtureCanvas.selectedTeam = teamIndex;
                        fixtureCanvas.popupOpen = true;
                        midlet.display.setCurrent(fixtureCanvas);

                        return;
                    }
                    menuResetPending = true;
                    tablesMenuOpen = true;
                    repaint();

                    return;
                }
                if (buttonColorD == 14329177) {
                    if (gameMenuOpen) {
                        if (quitConfirmOpen)
                            return;
                        quitConfirmOpen = true;
                    } else if (tablesMenuOpen) {
                        focusIndex = 3;
                        fixtureCanvas.listMode = true;
                        fixtureCanvas.teamSelected = true;
                        midlet.display.setCurrent(fixtureCanvas);
                    } else if (transferMenuOpen) {
                        focusIndex = 4;
                        midlet.display.setCurrent(upgradeCanvas);
                    } else if (clubMenuOpen) {
                        fixtureCanvas.mode = clubViewMode;
                        fixtureCanvas.showingClubInfo = false;
                        fixtureCanvas.showingFinances = false;
                        fixtureCanvas.traitsOpen = false;
                        fixtureCanvas.selectedTeam = teamIndex;
                        fixtureCanvas.popupOpen = true;
                        fixtureCanvas.cursorRow = -1;
                        midlet.display.setCurrent(fixtureCanvas);
                    } else {
                        gameMenuOpen = true;
                        menuResetPending = true;
                    }
                    repaint();

                    return;
                }
                break;
            default:
                break;
        }
    }

    // 0 = save the game, 1 = load the game, otherwise the background task
    public final void runTask(final int task)
    {
        this.taskThread = new Thread() {
            public final void run() {
                if (task == 0) {
                    saveCareer();
                    return;
                }
                if (task == 1) {
                    repaint();
                    loadCareer();
                    return;
                }
                GameCanvas.initFrom(GameCanvas.this);
                repaint();
            }
        };
        this.taskThread.start();
        // Clearing the field does not stop the thread; the started thread keeps running. saveCareer
        // and loadCareer also clear it when they finish.
        this.taskThread = null;
    }

   // writes the current game to the record store
   public final void saveCareer()
   {
           this.saving         = true;
           // The date and flags must be in these arrays before prepareSave runs, or they are not
           // part of the save.
           this.midlet.gameState.dateValues[0] = (short) dayOfMonth;
           this.midlet.gameState.dateValues[1] = (short) monthNumber;
           this.midlet.gameState.dateValues[2] = (short) year;
           this.midlet.gameState.dateValues[3] = 0;
           this.midlet.gameState.savedFlags[0] = matchDayDone;
           this.midlet.gameState.savedFlags[1] = matchPending;
           this.displayText         = midlet.gameState.getTextById(143);
           // serviceRepaints forces the status text onto the screen before the blocking record
           // store work starts.
           repaint();
           serviceRepaints();
           // Write the profile data
           openStore();
           prepareSave();
           repaint();
           serviceRepaints();
           closeStore();
           repaint();
           this.saving         = false;
           this.saveConfirmOpen = false;
           repaint();
           serviceRepaints();
           this.taskThread        = null;
   }

        // reads a saved game from the record store, if there is one
        public final void loadCareer(){
            repaint();
            this.busy         = true;
            this.loadConfirmOpen         = false;
            this.displayText         = midlet.gameState.getTextById(144);
            repaint();
            serviceRepaints();

            repaint();
            openStore();
            // Get the number of used records
            int records = 0;
            try{
                records = this.recordStore.getNumRecords();
                repaint();}
            catch(Exception ex){
                }
            // Ten or fewer records, or a failed getNumRecords (records stays 0), count as no saved
            // game.
            if (records <= 10) {
                // no saved game
                this.noSaveNotice         = true;
                closeStore();
                this.busy         = false;
                this.loadConfirmOpen         = true;
                repaint();
            }
            else
            {
                // All 20 clubs and 15 free managers are allocated before loadSavedRecords runs. The
                // finance loop below dereferences every club.
                for(int club = 0; club < 20; club++){
                    midlet.gameState.players[club] = new Club();
                    midlet.gameState.players[club].rng = midlet.gameState.sharedRandom;
                    midlet.gameState.players[club].players = new PlayerState[30];
                    midlet.gameState.players[club].inbox = new RecordList();
                    midlet.gameState.players[club].pendingMessages = new RecordList();
                    if (club < 15) {midlet.gameState.freeManagers[club] = new SkillProfile();}
                    System.gc();
                    }
                repaint();
                serviceRepaints();
                loadSavedRecords();
                closeStore();
                midlet.gameState.standIns[0] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145),true),midlet.gameState.lookupName(midlet.gameState.getTextById(145),false),45, 0, -1, 17, midlet.gameState.getTextById(145), 0, 1,random,midlet.gameState.dayNumber,-1,80);
                midlet.gameState.standIns[1] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145),true),midlet.gameState.lookupName(midlet.gameState.getTextById(145),false),45, 1, 2, 17, midlet.gameState.getTextById(145), 0, 1,random,midlet.gameState.dayNumber,-1,80);
                midlet.gameState.standIns[2] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145),true),midlet.gameState.lookupName(midlet.gameState.getTextById(145),false),45, 2, 5, 17, midlet.gameState.getTextById(145), 0, 1,random,midlet.gameState.dayNumber,-1,80);
                midlet.gameState.standIns[3] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145),true),midlet.gameState.lookupName(midlet.gameState.getTextById(145),false),45, 3, 2, 17, midlet.gameState.getTextById(145), 0, 1,random,midlet.gameState.dayNumber,-1,80);
                midlet.gameState.standIns[4] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145),true),midlet.gameState.lookupName(midlet.gameState.getTextById(145),false),45, 4, 5, 17, midlet.gameState.getTextById(145), 0, 1,random,midlet.gameState.dayNumber,-1,80);
                midlet.gameState.standIns[5] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145),true),midlet.gameState.lookupName(midlet.gameState.getTextById(145),false),45, 5, 7, 17, midlet.gameState.getTextById(145), 0, 1,random,midlet.gameState.dayNumber,-1,80);
                midlet.gameState.standIns[6] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145),true),midlet.gameState.lookupName(midlet.gameState.getTextById(145),false),45, 6, 5, 17, midlet.gameState.getTextById(145), 0, 1,random,midlet.gameState.dayNumber,-1,80);
                midlet.gameState.standIns[7] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145),true),midlet.gameState.lookupName(midlet.gameState.getTextById(145),false),45, 7, 6, 17, midlet.gameState.getTextById(145), 0, 1,random,midlet.gameState.dayNumber,-1,80);
                midlet.gameState.updateTrackedIds();
                int budget = 0;
                int balance = 0;
                int rating = 0;
                for(int club = 0; club < 20; club++){
                    midlet.gameState.players[club].updateFinances(false);
                    budget = midlet.gameState.players[club].budget;
                    balance = midlet.gameState.players[club].balance;
                    rating = midlet.gameState.rateFinances(budget, balance);
                    midlet.gameState.players[club].financeRating = rating;
                }

                // Mirrors saveCareer: the date and flags are copied back from the arrays loadSavedRecords
                // fills, in the same slots they were written to.
                this.dayOfMonth = this.midlet.gameState.dateValues[0] ;
                this.monthNumber = this.midlet.gameState.dateValues[1] ;
                this.year = this.midlet.gameState.dateValues[2] ;
                this.matchDayDone = this.midlet.gameState.savedFlags[0] ;
                this.matchPending = this.midlet.gameState.savedFlags[1]  ;
                this.teamIndex = this.midlet.gameState.humanClub;
                this.loadConfirmOpen = false;
                this.busy = false;
                this.firstRun = false;
                this.menuResetPending = true;
                midlet.gameState.fillFreeManagers();
                repaint();
                }
            this.taskThread        = null;
        }

   // handles one entry of a club's list: 1, 4, 7, 9 schedule events, 3 answers an offer, 5 makes an offer, 11 a transfer
   public final int handleClubEntry(int clubIndex, int row) {
      int amount = this.midlet.gameState.players[clubIndex].inbox.valueAt(row);
      int playerId = this.midlet.gameState.players[clubIndex].inbox.idAt(row);
      int action = this.midlet.gameState.players[clubIndex].inbox.getId(row);
      String name = this.midlet.gameState.players[clubIndex].inbox.nameAt(row);
      String status = this.midlet.gameState.players[clubIndex].inbox.statusOf(row);
      if (action == 1)
      {
         this.scheduleEvent(1, clubIndex, amount, playerId, name);
      }
      else if (action == 3)
      {
         int squadIndex = -1;
         int otherClub = this.midlet.gameState.findIndexByName(name);
         String amountText = this.formatWithCommas(amount);
         // findIndexByName returns -5 when no club matches. Without this check, clubs[-5] would be
         // indexed.
         if (otherClub != -5)
         {
            squadIndex = this.midlet.gameState.players[otherClub].indexOfPlayer(playerId);
         }
         if (squadIndex != -1 && otherClub != -5)
         {
            this.midlet.gameState.messageArgs[0] = this.lookupText(this.midlet.gameState.players[otherClub].players[squadIndex].getNameKey());
            this.midlet.gameState.messageArgs[1] = name;
            this.midlet.gameState.messageArgs[2] = this.midlet.gameState.players[clubIndex].clubName;
            this.midlet.gameState.messageArgs[3] = amountText;
            // status holds the answer written by the action 5 branch: "N" means too low, "D" not
            // available, "T" refused. Anything else ("Y" or "F") leads to a deal being ordered.
            if (status.compareTo("N") == 0)
            {
               String message = this.getText(100);
               this.midlet.gameState.players[otherClub].inbox.add(0, message, "", otherClub, playerId, 7);
               // A counter offer comes with 1 in 2 odds, and never while currentWeek is 52. Otherwise
               // the club's entries are removed from the player.
               if (Math.abs(this.random.nextInt() % 2) != 0 && this.midlet.gameState.currentWeek != 52)
               {
                  // counter offer, rounded up to the next 50,000 above the original offer
                  int roll = Math.abs(this.random.nextInt() % 4);
                  int raised;
                  if (roll == 0 || roll == 1)
                  {
                     raised = amount * 11 / 10;
                  }
                  else if (roll == 2)
                  {
                     raised = amount * 6 / 5;
                  }
                  else
                  {
                     raised = amount * 13 / 10;
                  }
                  // Rounds the raised amount down to a multiple of 50,000, then adds 50,000 if
                  // that fell to or below the offer. Example: 120,000 × 11/10 = 132,000, rounded
                  // down to 100,000, which is not above 120,000, so the counter is 150,000. amount ×
                  // 13 fits in an int only while amount stays under about 165,000,000.
                  int offer = raised / 50000 * 50000;
                  if (offer <= amount)
                  {
                     offer += 50000;
                  }
                  this.midlet.gameState.players[otherClub].inbox.add(5, this.midlet.gameState.players[clubIndex].clubName, this.lookupText(this.midlet.gameState.players[otherClub].players[squadIndex].getNameKey()), offer, playerId, -1);
               }
               else
               {
                  this.midlet.gameState.players[otherClub].players[squadIndex].removeBiddingTeam(clubIndex);
                  this.midlet.gameState.players[otherClub].players[squadIndex].removeInterestedTeam(clubIndex);
               }
            }
            else if (status.compareTo("D") != 0 && status.compareTo("T") != 0)
            {
               int contractDate = this.midlet.gameState.players[otherClub].players[squadIndex].getDecisionDay(this.random, this.midlet.gameState.dayNumber);
               String dateText = this.formatDate(contractDate);
               this.midlet.gameState.messageArgs[9] = dateText;
               String message;
               if (Math.abs(this.random.nextInt() % 2) == 0)
               {
                  message = this.getText(101);
               }
               else
               {
                  message = this.getText(102);
               }
               this.midlet.gameState.addOrder(otherClub, playerId, clubIndex, amount, contractDate);
               this.midlet.gameState.players[otherClub].inbox.add(0, message, "", otherClub, playerId, 7);
               // Only humanClub is told of the deal, and only when its shortlist
               // holds this club and player.
               if (this.midlet.gameState.players[this.midlet.gameState.humanClub].shortlist.contains(otherClub, playerId))
               {
                  this.midlet.gameState.players[this.midlet.gameState.humanClub].inbox.add(0, this.midlet.gameState.players[clubIndex].clubName + this.midlet.gameState.getTextById(146) + amountText + this.midlet.gameState.getTextById(147) + this.lookupText(this.midlet.gameState.players[otherClub].players[squadIndex].getNameKey()) + this.midlet.gameState.getTextById(148), "", otherClub, playerId, -1);
               }
            }
            else
            {
               this.midlet.gameState.players[otherClub].players[squadIndex].removeBiddingTeam(clubIndex);
               this.midlet.gameState.players[otherClub].players[squadIndex].removeInterestedTeam(clubIndex);
            }
         }
      }
      else if (action == 4)
      {
         this.scheduleEvent(4, clubIndex, amount, playerId, name);
      }
      else if (action == 5)
      {
         int otherClub = this.midlet.gameState.findIndexByName(name);
         int squadIndex = this.midlet.gameState.players[clubIndex].indexOfPlayer(playerId);
         if (amount == -1 && squadIndex != -1 && otherClub != -5)
         {
            // The price is marketValue × 100,000 with a floor of 100,000. Example: marketValue 3 gives
            // 300,000, and marketValue 0 gives 100,000.
            int price = this.midlet.gameState.players[clubIndex].players[squadIndex].marketValue * 100000;
            if (price < 100000)
            {
               price = 100000;
            }
            this.midlet.gameState.players[otherClub].inbox.add(3, this.midlet.gameState.players[clubIndex].clubName, "F", price, playerId, -1);
         }
         else if (squadIndex != -1 && otherClub != -5)
         {
            int verdict = this.validateOffer(otherClub, clubIndex, amount, this.midlet.gameState.players[clubIndex].players[squadIndex].rating, squadIndex);
            if (verdict == 0)
            {
               this.midlet.gameState.players[otherClub].inbox.add(3, this.midlet.gameState.players[clubIndex].clubName, "Y", amount, playerId, -1);
            }
            else if (verdict == -2)
            {
               this.midlet.gameState.players[otherClub].inbox.add(3, this.midlet.gameState.players[clubIndex].clubName, "N", amount, playerId, -1);
            }
            else if (verdict == -1)
            {
               this.midlet.gameState.players[otherClub].inbox.add(3, this.midlet.gameState.players[clubIndex].clubName, "D", amount, playerId, -1);
            }
            else if (verdict == -3)
            {
               this.midlet.gameState.players[otherClub].inbox.add(3, this.midlet.gameState.players[clubIndex].clubName, "T", amount, playerId, -1);
            }
         }
      }
      else if (action == 7)
      {
         this.scheduleEvent(7, clubIndex, amount, playerId, name);
      }
      else if (action == 9)
      {
         this.scheduleEvent(9, clubIndex, amount, playerId, name);
      }
      else if (action == 11)
      {
         int otherClub = this.midlet.gameState.findIndexByName(name);
         int squadIndex = this.midlet.gameState.players[clubIndex].indexOfPlayer(playerId);
         if (squadIndex != -1)
         {
            int roll = Math.abs(this.random.nextInt() % 3);
            // With fewer than 20 available players roll is forced to 1, so only roll == 0 (1 in 3)
            // orders a transfer.
            if (this.midlet.gameState.players[clubIndex].countAvailable() < 20)
            {
               roll = 1;
            }
            if (roll == 0)
            {
               if (this.midlet.gameState.players[clubIndex].players[squadIndex].countInterestedTeams() < 3 && this.midlet.gameState.players[clubIndex].players[squadIndex].countBiddingTeams() < 3)
               {
                  this.midlet.gameState.players[clubIndex].players[squadIndex].addBiddingTeam(otherClub);
               }
               int contractDate = this.midlet.gameState.players[clubIndex].players[squadIndex].getDecisionDay(this.random, this.midlet.gameState.dayNumber);
               this.midlet.gameState.addOrder(clubIndex, this.midlet.gameState.players[clubIndex].players[squadIndex].playerId, otherClub, amount, contractDate);
               this.midlet.gameState.players[clubIndex].players[squadIndex].setFlag(5, true);
               Math.abs(this.random.nextInt() % 2);
            }
         }
      }
      return 0;
   }

public final String formatWithCommas(int value)
   {
      // Transform into a string
      String number = "" + value;
      String result = "";
      int    length = number.length();
      // Only 6 to 8 character strings get separators. Example: 1234567 becomes "1,234,567". Any
      // other length, including values under 100,000, returns "".
      if (length == 6)
      {
         result = number.substring(0, 3) + "," + number.substring(3, 6);
      }
      else if (length == 7)
      {
         result = number.substring(0, 1) + "," + number.substring(1, 4) + "," +
                  number.substring(4, 7);
      }
      else if (length == 8)
      {
         result = number.substring(0, 2) + "," + number.substring(2, 5) + "," +
                  number.substring(5, 8);
      }
      return result;
   }

public final String randomName()
{
   // Indexes nameList at the offset returned by sectionStart(12) plus 0..7. The list needs at least 8
   // entries from that offset.
   return midlet.gameState.nameList[this.midlet.gameState.sectionStart(12) + Math.abs(this.random.nextInt() % 8)];
}

// 0 = accepted, -1 = player not available, -2 = offer too low, -3 = refused
public final int validateOffer(int buyerIndex, int sellerIndex, int amount, int rating, int squadIndex)
   {
      // Get the value of the player (the offer must at least equal this value)
      int askingValue;

      askingValue = midlet.gameState.askingPrice(squadIndex, sellerIndex);

      // Perk 10 of the receiving club lowers the asking value by a tenth. Example: 2,000,000
      // becomes 1,800,000.
      if (midlet.gameState.players[buyerIndex].managerProfile.hasTrait(10))
      {
         askingValue -= askingValue / 10;
      }
      // The squad size check comes before availability and price, so a small squad refuses even a
      // high enough offer.
      if (midlet.gameState.players[sellerIndex].countAvailable() < 20)
      {
         return -3;
      }
      if (!midlet.gameState.players[sellerIndex].players[squadIndex].isPastTransferLock(this.midlet.gameState.dayNumber) && !midlet.gameState.players[sellerIndex].players[squadIndex].isTransferListed())
      {
    	  return -1;
      }
      if (amount < askingValue)
      {
         return -2;
      }
      // Divisions 1 to 5 cap the price at 20M, 10M, 8M, 7.5M and 5M. Any other division has no
      // cap.
      int division = this.midlet.gameState.players[buyerIndex].division;
      if (division ==1 && amount > 20000000)
      {
         return -3;
      }
      if (division ==2 && amount > 10000000)
      {
         return -3;
      }
      if (division ==3 && amount > 8000000)
      {
         return -3;
      }
      if (division ==4 && amount > 7500000)
      {
         return -3;
      }
      if (division ==5 && amount > 5000000)
      {
         return -3;
      }
      return 0;
   }

public final void scheduleEvent(int eventType, int clubIndex, int value, int playerId, String name)
   {
      // Math.abs(x % n) always gives 0..n-1. eventRange[eventType] must be non-zero, since % 0
      // throws ArithmeticException. The types used here (1, 4, 7, 9) map to 3, 9, 3 and 6.
      int variant = Math.abs(this.random.nextInt() % this.eventRange[eventType]);
      int detail = 0;
      if (eventType == 9)
      {
         detail = Math.abs(this.random.nextInt() % 4);
      }
      else if (eventType == 7)
      {
         detail = Math.abs(this.random.nextInt() % 3);
      }
      else if (eventType == 4)
      {
         detail = Math.abs(this.random.nextInt() % 3);
      }
      else if (eventType == 1)
      {
         detail = Math.abs(this.random.nextInt() % 3);
      }
      if (eventType == 4)
      {
         // player id becomes the squad slot; -99 when the player is not in the club
         int slot = this.midlet.gameState.players[value].indexOfPlayer(playerId);
         if (slot != -1)
         {
            playerId = slot;
         }
         else
         {
            playerId = -99;
         }
      }
      if (playerId != -99)
      {
         this.announceResult(eventType, variant, detail, clubIndex, value, playerId, name);
      }
   }

   public final void playMatchDay(){
      this.repaint();
      this.serviceRepaints();
      this.battleCanvas.matchDayMode = 1;
      int currentClub = this.midlet.gameState.humanClub;
      System.gc();
      int weekday = this.currentWeekday();
      // Nothing is played and the display is left unchanged when findMatchSlot returns -2.
      int pairSlot = this.midlet.gameState.findMatchSlot(weekday);
      if (pairSlot != -2) {
      // play the matches of all other teams first
      for (int slot = 0; slot < 20; slot += 2)
         {
            int pairHome = this.midlet.gameState.teamAt(this.midlet.gameState.currentWeek-1, slot);
            int pairAway = this.midlet.gameState.teamAt(this.midlet.gameState.currentWeek-1, slot + 1);
            if (pairHome != currentClub && pairAway != currentClub && pairHome != -1)
            {
               this.battleCanvas.homeClubIndex = pairHome;
               this.battleCanvas.awayClubIndex = pairAway;
               this.midlet.gameState.players[pairHome].changeTactics(true);
               this.midlet.gameState.players[pairAway].changeTactics(true);
               this.battleCanvas.prepareMatch(-1, this.monthNumber);
               this.battleCanvas.simulateMatch(0, false);
               this.battleCanvas.resetState();
            }
         }
      // pairSlot is the slot of the player's pair. side is 0 when the player is at home and 1 when away.
      int home = this.midlet.gameState.teamAt(this.midlet.gameState.currentWeek-1, pairSlot);
      int away = this.midlet.gameState.teamAt(this.midlet.gameState.currentWeek-1, pairSlot + 1);
      this.battleCanvas.homeClubIndex = home;
      this.battleCanvas.awayClubIndex = away;
      int side;
      if(home  == currentClub)
        side = 0; else
        side = 1;
      this.battleCanvas.prepareMatch(side, this.monthNumber);
       this.repaint();
      this.battleCanvas.blankFrame = false;
      this.midlet.display.setCurrent(this.battleCanvas);
      }
      this.taskThread        = null;
}

   public final void resetEntryFields() {
      for (int i = 0; i < 6; i++)
     this.entryFields[i]= "";
      // Slots 3 and 4 are reset to "0", not "", because applyItemEffect passes entryFields[4] to
      // Integer.parseInt, which throws on an empty string.
      this.entryFields[ 4]= "0";
      this.entryFields[ 3]= "0";
   }

   // picks a random club in the given division, -1 if none found in 20 tries
   public final int findClubInDivision(int division){
      int clubIndex;
      int tries;
      tries = 0;
      while (true)
      {
         // Draws are taken with replacement, so a club in the given division can be missed in the 20
         // tries.
         clubIndex = Math.abs(this.random.nextInt()%20);
         if (this.midlet.gameState.players[clubIndex].division == division)
         {
            return clubIndex;
         }
         tries++;
         if (tries >= 20)
         {
        	 break;
         }
      }
      return -1;
   }

   public final boolean applyEffect(int coachType, int id, int clubIndex, String clubName, int amount){
      int kind;
      if (coachType == 6)
      {
         if (id == 1)
         {
            this.midlet.gameState.players[clubIndex].budget += amount;
         }
         else if (id >= 2 && id <= 5)
         {
            // One-off payments 2 to 5 are refused (false, nothing changed) unless paymentTurn is -1.
            // recordPayment records them 182 turns ahead.
            if (this.midlet.gameState.players[clubIndex].paymentTurn != -1)
            {
               return false;
            }
            this.midlet.gameState.players[clubIndex].budget += amount;
            this.midlet.gameState.players[clubIndex].expenses[2] += amount;
            this.midlet.gameState.players[clubIndex].recordPayment(this.midlet.gameState.dayNumber + 182, clubName, amount);
         }
         else if (id == 6)
         {
            for (int i = 0; i < 2; i++)
            {
               this.createPlayer(clubIndex, true, false, 1);
            }
         }
         else if (id == 8 || id == 13)
         {
            this.midlet.gameState.players[clubIndex].budget += amount;
            this.midlet.gameState.players[clubIndex].expenses[2] += amount;
         }
         else if (id == 9 || id == 12 || id == 7 || id == 11)
         {
            this.midlet.gameState.players[clubIndex].budget += -amount;
            this.midlet.gameState.players[clubIndex].income[3] += amount;
         }
         else if (id == 14)
         {
            // 3 to 7 random draws. Players who already have a injuredUntil are skipped, and the same
            // player may be drawn twice. playerCount must be above zero, or % throws.
            int count= Math.abs(this.random.nextInt()%5);
            count+=3;
            byte playerCount = this.midlet.gameState.players[clubIndex].activeSlots;
            for (int i = 0; i < count; i++)
            {
               int slot = Math.abs(this.random.nextInt() % playerCount);
               if (this.midlet.gameState.players[clubIndex].players[slot].injuredUntil == -1)
               {
                  this.midlet.gameState.players[clubIndex].players[slot].injuredUntil = (short)(count+1+this.midlet.gameState.dayNumber);
                  this.midlet.gameState.players[clubIndex].players[slot].injuryType = 19;
                  this.midlet.gameState.players[clubIndex].players[slot].setFlag(1, true);
               }
            }
         }
         // Ids 7 and 8 also replace the chairman, after the budget change above (7 pays, 8 receives).
         if (id == 7 || id == 8)		// new chairman
         {
        	 kind = 1 + Math.abs(this.random.nextInt() % 4);
        	 this.midlet.gameState.players[clubIndex].chairman = this.midlet.gameState.randomFirstNameOf(kind) + " " + this.midlet.gameState.randomLastNameOf(kind);
        	this.midlet.gameState.players[clubIndex].division = (byte)(Math.abs(this.random.nextInt() % 6));
         }
      }
      else if (coachType == 9)
      {
         // Event 0 needs a reputation of at least 60.
         if (id == 0 && this.midlet.gameState.players[clubIndex].managerProfile.boardConfidence < 60)
         {
            return false;
         }
      }
      return true;
   }

   public final boolean applyItemEffect(int event, int item, int clubIndex)
   {
      int squadIndex;
      int value;
      if (event == 2)
      {
         // entryFields[4] holds the player id. A missing player refuses the item.
         squadIndex = this.midlet.gameState.players[clubIndex].indexOfPlayer(Integer.parseInt(this.entryFields[4]));
         if (squadIndex == -1)
         {
            return false;
         }
         // Items 0, 1, 2 and 4 are refused while the player already has a injuredUntil. Items 0 to 2
         // set it to 50, 10 or 20 turns ahead.
         if (item == 1 || item == 2 || item == 4 || item == 0)
         {
            if (this.midlet.gameState.players[clubIndex].players[squadIndex].injuredUntil != -1)
            {
               return false;
            }
         }
         if (item == 0)
         {
            this.midlet.gameState.players[clubIndex].players[squadIndex].injuredUntil = (short)(50 + this.midlet.gameState.dayNumber);
            this.midlet.gameState.players[clubIndex].players[squadIndex].injuryType = 23;
            this.midlet.gameState.players[clubIndex].players[squadIndex].setFlag(1, true);
         }
         else if (item == 1)
         {
            this.midlet.gameState.players[clubIndex].players[squadIndex].injuredUntil = (short)(10 + this.midlet.gameState.dayNumber);
            this.midlet.gameState.players[clubIndex].players[squadIndex].injuryType = 24;
            this.midlet.gameState.players[clubIndex].players[squadIndex].setFlag(1, true);
         }
         else if (item == 2)
         {
            this.midlet.gameState.players[clubIndex].players[squadIndex].injuredUntil = (short)(20 + this.midlet.gameState.dayNumber);
            this.midlet.gameState.players[clubIndex].players[squadIndex].injuryType = 4;
            this.midlet.gameState.players[clubIndex].players[squadIndex].setFlag(1, true);
         }
         else if (item == 3)
         {
            this.midlet.gameState.players[clubIndex].players[squadIndex].strength += 15;
            this.midlet.gameState.players[clubIndex].players[squadIndex].threshold += 15;
         }
         else if (item == 4)
         {
            this.midlet.gameState.players[clubIndex].players[squadIndex].mood += 20;
         }
      }
      else if (event == 4)
      {
         squadIndex = this.midlet.gameState.players[clubIndex].indexOfPlayer(Integer.parseInt(this.entryFields[4]));
         if (squadIndex == -1)
         {
            return false;
         }
         value = 0;
         int thresholdChange = 0;
         // Each item adds value to strength and thresholdChange to threshold. Items not listed change nothing
         // but still return true.
         if (item == 0)
         {
            value = -10;
            thresholdChange = 5;
         }
         else if (item == 1)
         {
            value = -10;
            thresholdChange = -10;
         }
         else if (item == 2)
         {
            value = 5;
            thresholdChange = -15;
         }
         else if (item == 3 || item == 6)
         {
            thresholdChange = -5;
         }
         else if (item == 4)
         {
            thresholdChange = -15;
         }
         else if (item == 7)
         {
             // Item 7 is refused until the club has played.
             if (this.midlet.gameState.players[clubIndex].gamesPlayed == 0)
             {
                return false;
             }
            value = -15;
            thresholdChange = -5;
         }
         else if (item == 8)
         {
            value = 5;
            thresholdChange = 10;
         }
         this.midlet.gameState.players[clubIndex].players[squadIndex].strength += value;
         this.midlet.gameState.players[clubIndex].players[squadIndex].threshold += thresholdChange;
      }
      else if (event == 8)
      {
         value = 0;
         int fanChange = 0;
         int squadChange = 0;
         if (item == 0)
         {
            if (this.midlet.gameState.players[clubIndex].managerProfile.wealth <= 5000000)
            {
               return false;
            }
            fanChange = 10;
            squadChange = -2;
            value = 2;
         }
         else if (item == 2)
         {
            if (this.midlet.gameState.players[clubIndex].managerProfile.wealth < 20000000)
            {
               return false;
            }
            // fanChange starts at 0, so item 2 gives fanConfidence -1, together with boardConfidence +4
            // and squadConfidence -2.
            fanChange--;
            squadChange = -2;
            value = 4;
         }
         this.midlet.gameState.players[clubIndex].managerProfile.boardConfidence += value;
         this.midlet.gameState.players[clubIndex].managerProfile.fanConfidence += fanChange;
         this.midlet.gameState.players[clubIndex].managerProfile.squadConfidence += squadChange;
      }
      return true;
   }

    /**
     * Fills the message arguments for the chosen event, applies its effect, and on success puts
     * that option on cooldown. When this returns false no cooldown is recorded.
     */
    public final boolean applyChoice(int kind, int option, int index) {
        if (kind == 0 || kind == 2 || kind == 4 || kind == 8) {
            this.midlet.gameState.messageArgs[0] = this.randomName();
        }
        if (kind == 1 || kind == 0) {
            this.midlet.gameState.messageArgs[0] = this.randomName();
        }
        if (kind == 6) {
            if (option == 7) {
                this.midlet.gameState.messageArgs[4] = this.midlet.gameState.randomLastName() + " " + this.midlet.gameState.randomFirstName();
            } else {
                this.midlet.gameState.messageArgs[4] = this.midlet.gameState.players[index].chairman;
            }
        }
        int position = 0;
        if (kind == 2 || kind == 4) {
            position = this.midlet.gameState.players[index].pickRandomPlayer();
            this.midlet.gameState.messageArgs[5] = this.lookupText(this.midlet.gameState.players[index].players[position].getNameKey());
        }
        // Defaults to the club at index; kind 0 may overwrite these with another club below.
        this.midlet.gameState.messageArgs[2] = this.midlet.gameState.players[index].managerProfile.name;
        this.midlet.gameState.messageArgs[3] = this.midlet.gameState.players[index].clubName;
        if (kind == 0) {
            if (option == 2) {
                int otherClub;
                // No matching club, or currentWeek 38 or later, makes the event fail with no cooldown
                // set.
                if ((otherClub = this.findClubInDivision(0)) == -1 || this.midlet.gameState.currentWeek >= 38) {
                    return false;
                }
                this.midlet.gameState.messageArgs[3] = this.midlet.gameState.players[otherClub].clubName;
            } else if (option == 4) {
                int otherClub;
                if ((otherClub = this.findClubInDivision(5)) == -1 || this.midlet.gameState.currentWeek >= 38) {
                    return false;
                }
                this.midlet.gameState.messageArgs[2] = this.midlet.gameState.players[otherClub].managerProfile.name;
                this.midlet.gameState.messageArgs[3] = this.midlet.gameState.players[otherClub].clubName;
            } else if (option == 6) {
                int otherClub;
                if ((otherClub = this.findClubInDivision(1)) == -1 || this.midlet.gameState.currentWeek >= 38) {
                    return false;
                }
                this.midlet.gameState.messageArgs[2] = this.midlet.gameState.players[otherClub].managerProfile.name;
                this.midlet.gameState.messageArgs[3] = this.midlet.gameState.players[otherClub].clubName;
            } else if (option == 8) {
                int otherClub;
                if ((otherClub = this.findClubInDivision(1)) == -1 || this.midlet.gameState.currentWeek >= 38) {
                    return false;
                }
                this.midlet.gameState.messageArgs[2] = this.midlet.gameState.players[otherClub].managerProfile.name;
                this.midlet.gameState.messageArgs[3] = this.midlet.gameState.players[otherClub].clubName;
            } else {
                // The remainder lies in -19..19, so abs gives a club index 0..19 without any
                // overflow.
                int roll = Math.abs(this.random.nextInt() % 20);
                this.midlet.gameState.messageArgs[2] = this.midlet.gameState.players[roll].managerProfile.name;
                this.midlet.gameState.messageArgs[3] = this.midlet.gameState.players[roll].clubName;
            }
        } else if (kind == 6) {
            if (option == 1) {
                if (this.midlet.gameState.players[index].budget > 100000) {
                    // Offer is a tenth of the budget, e.g. 250000 gives "25000".
                    this.midlet.gameState.messageArgs[8] = "" + (this.midlet.gameState.players[index].budget / 10);
                } else {
                    // One of 100000, 200000 or 300000.
                    this.midlet.gameState.messageArgs[8] = "" + ((Math.abs(this.random.nextInt() % 3) + 1) * 100000);
                }
            } else if (option >= 2 && option <= 5 || option == 8 || option == 9) {
                // roll ends up in 5..49, so the amount is 500000..4900000.
                int roll = Math.abs(this.random.nextInt() % 45);
                roll += 5;
                this.midlet.gameState.messageArgs[8] = "" + (roll * 100000);
            }
            if (option == 7) {
                if (this.midlet.gameState.players[index].budget > 200000) {
                    // Half the budget rounded down to a whole 100000, e.g. 750000 -> 375000 ->
                    // "300000".
                    int rounded = this.midlet.gameState.players[index].budget / 2 / 100000 * 100000;
                    this.midlet.gameState.messageArgs[8] = "" + rounded;
                } else {
                    this.midlet.gameState.messageArgs[8] = "" + ((Math.abs(this.random.nextInt() % 3) + 1) * 100000);
                }
            }
            if (option == 11) {
                this.midlet.gameState.messageArgs[8] = "200000";
            }
            if (option == 13) {
                this.midlet.gameState.messageArgs[8] = "250000";
            }
            if (option == 12) {
                this.midlet.gameState.messageArgs[8] = "1000000";
            }
        }
        if (kind >= 2 && kind <= 7) {
            this.entryFields[3] = "" + index;
        }
        if (kind == 2 || kind == 4) {
            this.entryFields[4] = "" + this.midlet.gameState.players[index].players[position].playerId;
        }
        boolean ok = true;
        // Kinds 6 and 9 parse messageArgs[8] as an int, so it must hold digits here. Options
        // without a branch above keep the previous value, which the report methods set back to "0"
        // after using that slot for text.
        if (kind != 2 && kind != 4 && kind != 8) {
            if (kind == 6 || kind == 9) {
                ok = this.applyEffect(kind, option, index, this.midlet.gameState.messageArgs[6], Integer.parseInt(this.midlet.gameState.messageArgs[8]));
            }
        } else {
            ok = this.applyItemEffect(kind, option, index);
        }
        if (ok) {
            // Each slot stays blocked until dayNumber + N. pickChoice rejects a slot while its stored
            // value is >= dayNumber; for example, kind 6 blocks it for 1440 turns.
            int dayNumber = this.midlet.gameState.dayNumber;
            if (kind == 0) {
                this.midlet.gameState.setCooldown(option, dayNumber + 30, false);
            } else if (kind == 1) {
                this.midlet.gameState.setCooldown(option, dayNumber + 45, true);
            } else if (kind == 6) {
                this.midlet.gameState.players[index].setCooldown(option, dayNumber + 1440, false);
            } else if (kind == 7) {
                this.midlet.gameState.players[index].setCooldown(option, dayNumber + 270, true);
            } else if (kind == 8) {
                this.midlet.gameState.players[index].managerProfile.setCooldown(option, dayNumber + 180, false);
            } else if (kind == 9) {
                this.midlet.gameState.players[index].managerProfile.setCooldown(option, dayNumber + 100, true);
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
        this.usedChoices[kind][this.choiceCounts[kind]] = choice;
        ++this.choiceCounts[kind];
        // Before turn 28, kind 6 is forced to option 2..5.
        if (kind == 6 && this.midlet.gameState.dayNumber < 28) {
            choice = 2 + Math.abs(this.random.nextInt() % 4);
        }
        if (kind == 0) {
            if (this.midlet.gameState.primaryCooldowns[choice] >= this.midlet.gameState.dayNumber) {
                return false;
            }
        } else if (kind == 1) {
            if (this.midlet.gameState.secondaryCooldowns[choice] >= this.midlet.gameState.dayNumber) {
                return false;
            }
        } else if (kind == 6) {
            if (this.midlet.gameState.players[option].primaryCooldowns[choice] >= this.midlet.gameState.dayNumber) {
                return false;
            }
            // Cooldown was checked on the drawn slot 3..5, but the effect and its cooldown are
            // applied as option 2.
            if (choice == 3 || choice == 4 || choice == 5) {
                choice = 2;
            }
        } else if (kind == 7) {
            if (this.midlet.gameState.players[option].secondaryCooldowns[choice] >= this.midlet.gameState.dayNumber) {
                return false;
            }
        } else if (kind == 8) {
            if (this.midlet.gameState.players[option].managerProfile.primaryCooldowns[choice] >= this.midlet.gameState.dayNumber) {
                return false;
            }
        } else if (kind == 9 && this.midlet.gameState.players[option].managerProfile.secondaryCooldowns[choice] >= this.midlet.gameState.dayNumber) {
            return false;
        }
        if (this.applyChoice(kind, choice, option)) {
            // Only the current player's club gets readable text. Kinds 1, 4, 7 and 9 also have a
            // second text at base + choice + range.
            if (option == this.midlet.gameState.humanClub) {
                this.entryFields[1] = this.getText(base + choice);
                if (kind != 1 && kind != 4 && kind != 7 && kind != 9) {
                    this.entryFields[2] = "";
                } else {
                    this.entryFields[2] = this.getText(base + choice + range);
                }
            } else {
                this.entryFields[1] = "";
                this.entryFields[2] = "";
            }
            this.entryFields[0] = "" + kind;
            if (kind != 0) {
                this.entryFields[5] = "" + choice;
            } else {
                this.entryFields[5] = "0";
            }
            return true;
        }
        return false;
    }

    public final boolean isChoiceFree(int choice, int kind) {
        for (int n = 0; n < this.choiceCounts[kind]; ++n) {
            if (this.usedChoices[kind][n] == choice) {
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
        for (int type = 0; type < 10; ++type) {
            // Kinds 3 and 5 have no option range in pickChoice.
            if (type != 3 && type != 5) {
                for (int n = 0; n < counts[type]; ++n) {
                    boolean ok = this.pickChoice(type, side);
                    if (this.entryFields[1].compareTo("") != 0 || ok) {
                        if (side != this.midlet.gameState.humanClub) {
                            this.entryFields[1] = "";
                            this.entryFields[2] = "";
                        }
                        // Other clubs log only kinds other than 0, 2, 6 and 8. The entry fields are
                        // parsed as ints, so entryFields[0], [3], [4] and [5] must hold digits.
                        if (side == this.midlet.gameState.humanClub || Integer.parseInt(this.entryFields[0]) != 0 && Integer.parseInt(this.entryFields[0]) != 2 && Integer.parseInt(this.entryFields[0]) != 6 && Integer.parseInt(this.entryFields[0]) != 8) {
                            this.midlet.gameState.players[side].inbox.add(Integer.parseInt(this.entryFields[0]), this.entryFields[1], this.entryFields[2], Integer.parseInt(this.entryFields[3]), Integer.parseInt(this.entryFields[4]), Integer.parseInt(this.entryFields[5]));
                        }
                    }
                    this.resetEntryFields();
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
        this.resetEntryFields();
        this.midlet.gameState.healInjuries();
        this.midlet.gameState.runRandomEvent();
        this.midlet.gameState.processOrders();
        ++this.consecutiveRuns;
        for (int club = 0; club < 20; ++club) {
            for (int slot = 0; slot < 10; ++slot) {
                this.eventCounts[slot] = 0;
            }
            int limit;
            // The manager flags widen the kind 9 band from rolls 15..16 to 15..21.
            if (!this.midlet.gameState.players[club].managerProfile.hasTrait(0) && !this.midlet.gameState.players[club].managerProfile.hasTrait(3)) {
                limit = 16;
            } else {
                limit = 21;
            }
            int range;
            // The smaller range during stages 5..42 makes every event band more likely; for
            // example, kind 0 is 6/1250 per pass instead of 6/1500.
            if (this.midlet.gameState.currentWeek > 4 && this.midlet.gameState.currentWeek < 43) {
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
                if (this.midlet.gameState.dayNumber < 28 && roll >= 100 && roll <= 150) {
                    ++this.eventCounts[6];
                }
            }
            this.playEvents(club, this.eventCounts);
        }
        // Computer clubs act on their logged entries at once and then clear them. The player's
        // table is kept for display.
        for (int club = 0; club < 20; ++club) {
            if (club != this.teamIndex) {
                int size = this.midlet.gameState.players[club].inbox.size();
                for (int slot = 0; slot < size; ++slot) {
                    this.handleClubEntry(club, slot);
                }
                this.midlet.gameState.players[club].inbox.clear();
            }
        }
        // With matchPending set, a left button showing text 37 stops the turn and opens the
        // detail screen instead.
        if (this.leftButton.compareTo(this.midlet.gameState.getTextById(37)) == 0 && this.matchPending) {
            this.matchPending = false;
            this.fixtureCanvas.mode = 3;
            this.fixtureCanvas.initPending = true;
            this.fixtureCanvas.selectedTeam = this.teamIndex;
            this.midlet.display.setCurrent(this.fixtureCanvas);
            return;
        }
        int size = this.midlet.gameState.players[this.teamIndex].inbox.size();
        this.setMessageCount(size);
        int dayOfWeek = this.currentWeekday();
        // On an eligible day the player must act first, so the chain stops and the counter resets.
        if (this.midlet.gameState.isMatchDay(dayOfWeek) && !this.matchDayDone) {
            this.processing = false;
            this.consecutiveRuns = 0;
            this.repaint();
            this.serviceRepaints();
            return;
        }
        // Nothing to show: the day is skipped and the next one simulated right away.
        if (size == 0 && this.consecutiveRuns < 3) {
            this.menuResetPending = true;
            this.processing = true;
            this.emptyDaySkipped = true;
            this.repaint();
            this.serviceRepaints();
            this.processing = true;
            this.advanceDate();
            this.repaint();
            this.serviceRepaints();
            this.midlet.gameState.advanceDay(this.monthNumber);
            this.advanceTurn();
            this.repaint();
            this.serviceRepaints();
            return;
        }
        // The third empty day in a row ends the chain without recursing and resets the counter.
        if (this.consecutiveRuns == 3 && size == 0) {
            this.processing = true;
            this.repaint();
            this.serviceRepaints();
            this.processing = true;
            this.advanceDate();
            this.midlet.gameState.advanceDay(this.monthNumber);
            this.repaint();
            this.serviceRepaints();
            System.gc();
            this.consecutiveRuns = 0;
            this.repaint();
            this.serviceRepaints();
            return;
        }
        this.consecutiveRuns = 0;
        this.processing = true;
        this.menuResetPending = true;
        this.repaint();
        this.serviceRepaints();
        this.gameScreen.needsReset = true;
        this.gameScreen.repaint();
        this.newsOpen = true;
        this.repaint();
    }

    public final String getText(int index) {
        return this.midlet.gameState.buildText(index);
    }

    public final void advanceDate() {
        int nextWeek;
        // The season-change hooks key on the next week number together with the weekday.
        if ((nextWeek = this.midlet.gameState.currentWeek + 1) == 54 && this.currentWeekday() == 6) {
            this.processing = true;
            this.processing = true;
            this.midlet.gameState.startSeason(this);
            this.updateLeaguePlaces();
        } else if (nextWeek == 53 && this.currentWeekday() == 3) {
            int[] teams = this.midlet.gameState.findTableEnds(true);
            for (int i = 0; i < 3; ++i) {
                this.midlet.gameState.players[teams[i]].capDecisionDays(this.midlet.gameState.dayNumber);
            }
            this.midlet.gameState.expireOffers();
            if (this.midlet.gameState.season == 8 && !this.skipCareerEnd) {
                this.midlet.gameState.players[this.midlet.gameState.humanClub].inbox.add(0, this.getText(103), "", 0, 0, 99);
            }
        } else if (nextWeek == 53 && this.currentWeekday() == 1) {
            this.processing = true;
            this.processing = true;
            this.midlet.gameState.processAging(this);
        }
        // Month end is reached when dayOfMonth equals the month length. Reports and fund transfers
        // run before the month is advanced, so they see the month just ended.
        if (this.daysInMonth[this.monthNumber - 1] == this.dayOfMonth) {
            if (this.monthNumber != 7 && this.monthNumber != 6 && this.monthNumber != 5) {
                this.buildSeasonReport(false);
                this.runMonthEnd();
            }
            if (this.monthNumber == 5) {
                this.buildSeasonReport(true);
            }
            if (this.monthNumber == 12) {
                // Set to 0 so the increment below wraps to month 1.
                this.monthNumber = 0;
                ++this.year;
            }
            this.dayOfMonth = 1;
            ++this.monthNumber;
            this.midlet.gameState.monthDayCount = 0;
        } else {
            ++this.dayOfMonth;
        }
        if (this.currentWeekday() == 5 && !this.midlet.gameState.isFreeWeek(this.midlet.gameState.currentWeek) && this.midlet.gameState.players[this.midlet.gameState.humanClub].countSelectable() < 16) {
            this.midlet.gameState.players[this.midlet.gameState.humanClub].inbox.add(0, this.midlet.gameState.buildText(243), "", 0, 0, -1);
        }
    }

    public final void buildSeasonReport(boolean urgent) {
        String title;
        if (urgent) {
            title = this.midlet.gameState.getTextById(149);
        } else {
            title = this.midlet.gameState.getTextById(150);
        }
        String subtitle;
        if (this.monthNumber != 0) {
            final int index = this.midlet.gameState.sectionStart(35);
            subtitle = this.midlet.gameState.nameList[index + this.monthNumber - 1];
        } else {
            subtitle = this.midlet.gameState.getTextById(151);
        }
        int[] clubKeys;
        if (urgent) {
            clubKeys = new int[]{6, -1, -1};
        } else {
            clubKeys = new int[]{0, -1, -1};
        }
        this.buildRanking(0, clubKeys, false, false, false, 2);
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
        this.midlet.gameState.messageArgs[9] = title;
        this.midlet.gameState.messageArgs[8] = subtitle;
        int team;
        if ((team = this.ranking[0][roll]) != -1) {
            this.midlet.gameState.messageArgs[7] = this.midlet.gameState.players[team].managerProfile.name;
            this.midlet.gameState.messageArgs[1] = this.midlet.gameState.players[team].clubName;
            this.midlet.gameState.players[this.midlet.gameState.humanClub].inbox.add(0, this.getText(104), "", 0, 0, 0);
            this.midlet.gameState.players[team].managerProfile.awards++;
        }
        int[] playerKeys;
        if (urgent) {
            playerKeys = new int[]{9, -1, -1};
        } else {
            playerKeys = new int[]{0, -1, -1};
        }
        this.buildRanking(0, playerKeys, false, false, false, 0);
        int attempts = 0;
        int lastA = 0;
        int keepGoing = 1;
        do {
            ++attempts;
            int rank2;
            // Same mapping over 0..6, with 6 giving rank 3.
            if ((rank2 = Math.abs(this.random.nextInt() % 7)) != 0 && rank2 != 1 && rank2 != 2) {
                if (rank2 != 3 && rank2 != 4) {
                    if (rank2 == 5) {
                        rank2 = 2;
                    } else if (rank2 == 6) {
                        rank2 = 3;
                    }
                } else {
                    rank2 = 1;
                }
            } else {
                rank2 = 0;
            }
            lastA = this.ranking[0][rank2];
            int squadSlot;
            if ((squadSlot = this.ranking[1][rank2]) != -1 && lastA != -1 && this.midlet.gameState.players[lastA].players[squadSlot].banMatches == 0 && this.midlet.gameState.players[lastA].players[squadSlot].injuredUntil == -1 && this.midlet.gameState.players[lastA].players[squadSlot].scoreCount > this.midlet.gameState.players[lastA].gamesPlayed / 2) {
                this.midlet.gameState.messageArgs[1] = this.midlet.gameState.players[lastA].clubName;
                this.midlet.gameState.messageArgs[0] = this.lookupText(this.midlet.gameState.players[lastA].players[squadSlot].getNameKey());
                this.midlet.gameState.players[this.midlet.gameState.humanClub].inbox.add(0, this.getText(105), "", 0, 0, 0);
                this.midlet.gameState.players[lastA].players[squadSlot].rating++;
                keepGoing = 0;
            }
            // Stops after 11 draws, or as soon as the drawn rank has no entry.
            if (lastA == -1 || squadSlot == -1 || attempts > 10) {
                keepGoing = 0;
            }
        } while (keepGoing != 0);
        int rank = -1;
        int searching = 1;
        int bestTeam = 0;
        int bestSlot = 0;
        // Walks down the ranking and stops at the first entry with an age under 22. Reaching
        // rank 19 always ends the scan with no award.
        do {
            ++rank;
            bestTeam = this.ranking[0][rank];
            bestSlot = this.ranking[1][rank];
            if (rank == 0 && bestSlot == -1) {
                searching = 0;
            } else {
                if (bestTeam == -1 || this.midlet.gameState.players[bestTeam].players[bestSlot].age < 22) {
                    searching = 0;
                }
                if (rank == 19) {
                    bestTeam = (bestSlot = -1);
                    searching = 0;
                }
            }
        } while (searching == 1);
        if (bestTeam != -1 && bestSlot != -1) {
            this.midlet.gameState.messageArgs[1] = this.midlet.gameState.players[bestTeam].clubName;
            this.midlet.gameState.messageArgs[0] = this.lookupText(this.midlet.gameState.players[bestTeam].players[bestSlot].getNameKey());
            this.midlet.gameState.players[this.midlet.gameState.humanClub].inbox.add(0, this.getText(106), "", 0, 0, 0);
            this.midlet.gameState.players[bestTeam].players[bestSlot].rating++;
        }
        // messageArgs[8] was used for text above; it is reset so later integer parsing of it in
        // applyChoice succeeds.
        this.midlet.gameState.messageArgs[8] = "0";
    }

    /**
     * Uses the first two digits of value * 10 as units and tenths, e.g. 75 -> "7.5" and 5 ->
     * "5.0". 100 and above give "10.0". The padding keeps substring(1, 2) valid for a one-digit
     * product.
     */
    public final String formatRating(int value) {
        int tenths = value * 10;
        final String padded = "" + tenths + "   .";
        if (tenths >= 1000) {
            return "10.0";
        }
        final String first = padded.substring(0, 1);
        final String second = padded.substring(1, 2);
        final String result = first + "." + second;
        if (result.substring(0, 1).compareTo("0") == 0) {
            return "0.0";
        }
        return result;
    }

    // Monthly bonus for the club on top of the ranking and fine for the one at the bottom
    public final void runMonthEnd() {
        final int[] pair = new int[2];
        pair[0] = 11;
        pair[1] = -1;
        this.buildRanking(0, pair, true, false, false, 2);
        final int first = this.ranking[0][0];
        final int last = this.ranking[0][19];
        String label = null;
        if (this.monthNumber != 0) {
            final int index = this.midlet.gameState.sectionStart(35);
            label = this.midlet.gameState.nameList[index + this.monthNumber - 1];
        } else {
            label = this.midlet.gameState.getTextById(151);
        }
        if (first != -1) {
            this.midlet.gameState.messageArgs[8] = label;
            this.midlet.gameState.messageArgs[1] = this.midlet.gameState.players[first].clubName;
            this.midlet.gameState.players[this.midlet.gameState.humanClub].inbox.add(0, this.getText(108), "", 0, 0, 0);
            this.midlet.gameState.players[first].budget += 100000;
            this.midlet.gameState.players[first].income[3] += 100000;
        }
        if (last != -1) {
            this.midlet.gameState.messageArgs[1] = this.midlet.gameState.players[last].clubName;
            this.midlet.gameState.players[this.midlet.gameState.humanClub].inbox.add(0, this.getText(109), "", 0, 0, 0);
            this.midlet.gameState.players[last].budget -= 100000;
            this.midlet.gameState.players[last].expenses[1] += 100000;
        }
        this.midlet.gameState.messageArgs[8] = "0";
        // Per-club events are skipped when the month ending is month 8.
        if (this.monthNumber != 8) {
            for (int index = 0; index < 20; ++index) {
                this.reviewManager(index);
            }
        }
        for (int index = 0; index < 2; ++index) {
            this.triggerRandomEvent();
        }
    }

  public final void reviewManager(int team) {
    int sacked = 0;

    byte place = this.midlet.gameState.players[team].place;
    int pressure = 0;

    // Place maps to a base pressure, from 1 for places below 4 up to 6 for places 19 and 20.
    if (place < 4) {
      pressure = 1;
    }
    else if (place >= 4 && place <= 7) {
      pressure = 2;
    }
    else if (place >= 8 && place <= 10) {
      pressure = 3;
    }
    else if (place >= 11 && place <= 13) {
      pressure = 4;
    }
    else if (place >= 14 && place <= 18) {
      pressure = 5;
    }
    else if (place >= 19 && place <= 20) {
      pressure = 6;
    }

    byte division = this.midlet.gameState.players[team].division;

    if (division == 0) {
      pressure += 2;
    }
    else if (division == 1) {
      ++pressure;
    }
    else if (division == 3) {
      --pressure;
    }
    else if (division == 4) {
      --pressure;
    }
    else if (division == 5) {
      pressure -= 2;
    }

    // Division 0 overrides the place-based value for places 0 to 3.
    if (division == 0 && place < 3) {
      pressure = 1;
    }

    if (division == 0 && place == 3) {
      pressure = 2;
    }

    // Pressure is clamped to 1..5 here. The trait check below can still lower it to 0, which
    // selects league index 1 but gives no rating change.
    if (pressure > 5) {
      pressure = 5;
    }

    if (pressure < 1) {
      pressure = 1;
    }

    int leagueIndex = 0;
    int leagueExtra = -1;

    int coin = Math.abs(this.random.nextInt() % 2);
    String subject;

    if (coin == 0) {
      subject = this.midlet.gameState.getTextById(152);
    }
    else {
      subject = this.midlet.gameState.getTextById(153);
    }

    if (Math.abs(this.random.nextInt() % 2) == 0) {
      if (this.midlet.gameState.players[team].managerProfile.hasTrait(4)) {
        --pressure;
      }
    }

    if (pressure <= 1) {
      leagueIndex = 1;
    }
    else if (pressure == 2) {
      leagueIndex = 2;
    }
    else if (pressure == 3) {
      leagueIndex = 3;
    }
    else if (pressure == 4) {
      leagueIndex = 5;
    }
    else if (pressure == 5) {
      // The highest pressure adds one of four extra texts, chosen by this roll and the subject
      // coin.
      leagueIndex = 7;

      if (Math.abs(this.random.nextInt() % 2) == 0) {
        if (coin == 0) {
          leagueExtra = 0;
        }
        else {
          leagueExtra = 2;
        }
      }
      else if (coin == 0) {
        leagueExtra = 1;
      }
      else {
        leagueExtra = 3;
      }
    }

    int ratingChange = 0;

    // Rating change by pressure: 5 gives -7, 4 gives -2, 3 gives 0, 2 gives +1, 1 gives +2.
    if (pressure == 5) {
      ratingChange -= 7;
    }
    else if (pressure == 4) {
      ratingChange -= 2;
    }
    else if (pressure == 2) {
      ++ratingChange;
    }
    else if (pressure == 1) {
      ratingChange += 2;
    }

    this.midlet.gameState.players[team].managerProfile.boardConfidence += ratingChange;
    this.midlet.gameState.players[team].managerProfile.fanConfidence += ratingChange;
    this.midlet.gameState.players[team].managerProfile.squadConfidence += ratingChange;

    // Keep each confidence within 0..100.
    if (this.midlet.gameState.players[team].managerProfile.boardConfidence > 100) {
      this.midlet.gameState.players[team].managerProfile.boardConfidence = 100;
    }

    if (this.midlet.gameState.players[team].managerProfile.boardConfidence < 0) {
      this.midlet.gameState.players[team].managerProfile.boardConfidence = 0;
    }

    if (this.midlet.gameState.players[team].managerProfile.fanConfidence > 100) {
      this.midlet.gameState.players[team].managerProfile.fanConfidence = 100;
    }

    if (this.midlet.gameState.players[team].managerProfile.fanConfidence < 0) {
      this.midlet.gameState.players[team].managerProfile.fanConfidence = 0;
    }

    if (this.midlet.gameState.players[team].managerProfile.squadConfidence > 100) {
      this.midlet.gameState.players[team].managerProfile.squadConfidence = 100;
    }

    if (this.midlet.gameState.players[team].managerProfile.squadConfidence < 0) {
      this.midlet.gameState.players[team].managerProfile.squadConfidence = 0;
    }

    int leagueStart = this.midlet.gameState.sectionStart(36);
    String leagueText = this.midlet.gameState.nameList[leagueStart + leagueIndex];
    String leagueExtraText = "";

    if (leagueExtra != -1) {
      int extraStart = this.midlet.gameState.sectionStart(37);
      leagueExtraText = this.midlet.gameState.nameList[extraStart + leagueExtra];
    }

    // messageArgs slots 1 and 7 are shared by all three messages, so each buildText must run right
    // after its own arguments are set.
    this.midlet.gameState.messageArgs[1] = subject;
    this.midlet.gameState.messageArgs[7] = leagueText;
    String leagueMessage = this.midlet.gameState.buildText(234) + leagueExtraText;

    int weeksLeft = this.midlet.gameState.players[team].weeksLeft;
    int weeksIndex = 0;
    int weeksExtra = -1;

    // Above 3 uses index 0 with extra 4, and -3 uses index 9 with extra 6. Below -3 uses
    // index 10.
    if (weeksLeft > 3) {
      weeksIndex = 0;
      weeksExtra = 4;
    }
    else if (weeksLeft == 3) {
      weeksIndex = 1;
    }
    else if (weeksLeft == 2) {
      weeksIndex = 2;
    }
    else if (weeksLeft == 1) {
      weeksIndex = 3;
    }
    else if (weeksLeft == 0) {
      weeksIndex = 4;
    }
    else if (weeksLeft == -1) {
      weeksIndex = 5;
    }
    else if (weeksLeft == -2) {
      weeksIndex = 6;
      weeksExtra = 5;
    }
    else if (weeksLeft == -3) {
      weeksIndex = 9;
      weeksExtra = 6;
    }
    else if (weeksLeft < -3) {
      weeksIndex = 10;
    }

    int weeksStart = this.midlet.gameState.sectionStart(36);
    String weeksText = this.midlet.gameState.nameList[weeksStart + weeksIndex];
    String weeksExtraText = "";

    if (weeksExtra != -1) {
      int extraStart = this.midlet.gameState.sectionStart(37);
      weeksExtraText = this.midlet.gameState.nameList[extraStart + weeksExtra];
    }

    this.midlet.gameState.messageArgs[1] = subject;
    this.midlet.gameState.messageArgs[7] = weeksText;
    String weeksMessage = this.midlet.gameState.buildText(235) + weeksExtraText;

    int weeksChange = 0;

    // Weeks change: below -2 gives -4, -2 or -1 gives -2, 0 gives 0, above 0 gives +1.
    if (weeksLeft < -2) {
      weeksChange = -4;
    }
    else if (weeksLeft >= -2 && weeksLeft < 0) {
      weeksChange = -2;
    }
    else if (weeksLeft > 0 && weeksLeft <= 2) {
      weeksChange = 1;
    }
    else if (weeksLeft > 2) {
      weeksChange = 1;
    }

    this.midlet.gameState.players[team].managerProfile.boardConfidence += weeksChange;
    this.midlet.gameState.players[team].managerProfile.fanConfidence += weeksChange;
    this.midlet.gameState.players[team].managerProfile.squadConfidence += weeksChange;

    int form = this.midlet.gameState.players[team].formScore(true);
    int formIndex = 0;
    int formExtra = -1;
    int formCoin = Math.abs(this.random.nextInt() % 2);
    String formSubject;

    if (formCoin == 0) {
      formSubject = this.midlet.gameState.getTextById(152);
    }
    else {
      formSubject = this.midlet.gameState.getTextById(153);
    }

    // Form below 2 falls through to the last branch: index 9 with extra 6.
    if (form >= 15) {
      formIndex = 0;
    }
    else if (form >= 12 && form < 15) {
      formIndex = 1;
    }
    else if (form >= 10 && form < 12) {
      formIndex = 2;
    }
    else if (form >= 7 && form < 10) {
      formIndex = 3;
    }
    else if (form >= 5 && form < 7) {
      formIndex = 5;
    }
    else if (form >= 2 && form < 5 && formCoin == 0) {
      formIndex = 6;
      formExtra = 5;
    }
    else if (form >= 2 && form < 5 && formCoin == 1) {
      formIndex = 6;
      formExtra = 7;
    }
    else if (form >= 2 && formCoin != 0) {
      if (form < 2 || formCoin == 1) {
        formIndex = 9;
        formExtra = 8;
      }
    }
    else {
      formIndex = 9;
      formExtra = 6;
    }

    int formChange = 0;

    // Form change: below 3 gives -4, 3 to 4 gives -2, 5 to 6 gives 0, 7 to 8 gives +1, 9 and up
    // gives +2.
    if (form < 3) {
      formChange -= 4;
    }
    else if (form >= 3 && form < 5) {
      formChange -= 2;
    }
    else if (form > 6 && form <= 8) {
      ++formChange;
    }
    else if (form > 8) {
      formChange += 2;
    }

    this.midlet.gameState.players[team].managerProfile.boardConfidence += formChange;
    this.midlet.gameState.players[team].managerProfile.fanConfidence += formChange;
    this.midlet.gameState.players[team].managerProfile.squadConfidence += formChange;

    int formStart = this.midlet.gameState.sectionStart(36);
    String formText = this.midlet.gameState.nameList[formStart + formIndex];
    String formExtraText = "";

    if (formExtra != -1) {
      int extraStart = this.midlet.gameState.sectionStart(37);
      formExtraText = this.midlet.gameState.nameList[extraStart + formExtra];
    }

    this.midlet.gameState.messageArgs[1] = formSubject;
    this.midlet.gameState.messageArgs[7] = formText;
    String formMessage = this.midlet.gameState.buildText(236) + formExtraText;

    int sackRisk = 0;

    // Risk adds 2 for form below 2, 1 for weeksLeft of -3 or less, and 2 for pressure 5, so it is
    // at most 5.
    if (form < 2) {
      sackRisk += 2;
    }

    if (weeksLeft <= -3) {
      ++sackRisk;
    }

    if (pressure == 5) {
      sackRisk += 2;
    }

    // Fan confidence below 10 forces the maximum risk, which guarantees a sacking once any match
    // has been played.
    if (this.midlet.gameState.players[team].managerProfile.fanConfidence < 10 && sackRisk < 5) {
      sackRisk = 5;
    }

    if (this.midlet.gameState.players[team].managerProfile.fanConfidence < 20 && sackRisk < 3) {
      ++sackRisk;
    }

    // In division 5 with a place above 16, any nonzero risk drops to 1, a one-in-five chance.
    if (this.midlet.gameState.players[team].division == 5) {
      if (this.midlet.gameState.players[team].place > 16) {
        if (sackRisk != 0) {
          sackRisk = 1;
        }
      }
    }

    if (sackRisk > 0) {
      if (this.midlet.gameState.players[team].gamesPlayed > 0) {
        // sackRisk never exceeds 5, so the modulus stays between 1 and 5. At 5 the roll is always
        // 0 and the manager is always sacked; at 1 the odds of a sacking are one in five.
        int roll = Math.abs(this.random.nextInt() % (6 - sackRisk));

        if (roll != 0) {
          this.midlet.gameState.messageArgs[1] = this.midlet.gameState.players[team].clubName;
          this.midlet.gameState.messageArgs[7] = this.midlet.gameState.players[team].managerProfile.name;
          this.midlet.gameState.players[this.midlet.gameState.humanClub].inbox.add(0, this.getText(113), "", 0, 0, 0);
        }
        else {
          String sackReason;
          this.midlet.gameState.messageArgs[1] = this.midlet.gameState.players[team].clubName;

          if (weeksLeft <= -3) {
            sackReason = this.midlet.gameState.getTextById(154);
          }
          else {
            sackReason = this.midlet.gameState.getTextById(155);
          }

          if (team == this.midlet.gameState.humanClub) {
            this.midlet.gameState.players[team].inbox.add(0, this.getText(110) + sackReason, "", 0, 0, 99);
          }
          else {
            this.midlet.gameState.players[team].inbox.add(0, "", "", 0, 0, 99);
          }

          sacked = 1;

          if (team != this.midlet.gameState.humanClub) {
            this.midlet.gameState.messageArgs[7] = this.midlet.gameState.players[team].managerProfile.name;
            this.midlet.gameState.players[this.midlet.gameState.humanClub].inbox.add(0, this.getText(111), "", 0, 0, 0);
            // The outgoing manager's details are saved here before setDetails overwrites them.
            // They are then written into the chosen pool entry below, so the two managers swap
            // places.
            this.midlet.gameState.outgoingManager.name = this.midlet.gameState.players[team].managerProfile.name;
            this.midlet.gameState.outgoingManager.age = this.midlet.gameState.players[team].managerProfile.age;
            this.midlet.gameState.outgoingManager.tacticCode = this.midlet.gameState.players[team].managerProfile.tacticCode;
            this.midlet.gameState.outgoingManager.formationIndex = this.midlet.gameState.players[team].managerProfile.formationIndex;
            this.midlet.gameState.outgoingManager.wage = this.midlet.gameState.players[team].managerProfile.wage;
            this.midlet.gameState.outgoingManager.contractLength = this.midlet.gameState.players[team].managerProfile.contractLength;
            this.midlet.gameState.outgoingManager.history = this.midlet.gameState.players[team].managerProfile.history;

            int newManager;

            // Retries until one of the first 15 entries passes isAvailable. At least one must
            // pass, or this never ends.
            do {
              newManager = Math.abs(this.random.nextInt() % 15);
            } while (!this.midlet.gameState.isAvailable(this.midlet.gameState.freeManagers[newManager].name));

            this.midlet.gameState.players[team].managerProfile.configureFromBytes(this.midlet.gameState.freeManagers[newManager].flagsLow,
              this.midlet.gameState.freeManagers[newManager].flagsHigh,
              this.midlet.gameState.freeManagers[newManager].wage,
              this.midlet.gameState.freeManagers[newManager].baseDamage,
              this.midlet.gameState.freeManagers[newManager].age,
              this.midlet.gameState.freeManagers[newManager].name,
              0,
              this.midlet.gameState.freeManagers[newManager].tacticCode,
              this.midlet.gameState.freeManagers[newManager].formationIndex);

            this.midlet.gameState.messageArgs[7] = this.midlet.gameState.players[team].managerProfile.name;
            this.midlet.gameState.players[this.midlet.gameState.humanClub].inbox.add(0, this.getText(112), "", 0, 0, 0);
            // The replacement starts with confidences between 45 and 54.
            this.midlet.gameState.players[team].managerProfile.fanConfidence = (byte) (45 + Math.abs(this.random.nextInt() % 10));
            this.midlet.gameState.players[team].managerProfile.squadConfidence = (byte) (45 + Math.abs(this.random.nextInt() % 10));
            this.midlet.gameState.players[team].managerProfile.boardConfidence = (byte) (45 + Math.abs(this.random.nextInt() % 10));
            this.midlet.gameState.freeManagers[newManager].name = this.midlet.gameState.outgoingManager.name;
            this.midlet.gameState.freeManagers[newManager].age = this.midlet.gameState.outgoingManager.age;
            this.midlet.gameState.freeManagers[newManager].tacticCode = this.midlet.gameState.outgoingManager.tacticCode;
            this.midlet.gameState.freeManagers[newManager].formationIndex = this.midlet.gameState.outgoingManager.formationIndex;
            this.midlet.gameState.freeManagers[newManager].wage = this.midlet.gameState.outgoingManager.wage;
            this.midlet.gameState.freeManagers[newManager].contractLength = this.midlet.gameState.outgoingManager.contractLength;
            this.midlet.gameState.freeManagers[newManager].history = this.midlet.gameState.outgoingManager.history;
          }
        }
      }
    }

    // Report messages are queued only for the current player's own team, and only when no sacking
    // happened.
    if (sacked == 0 && team == this.midlet.gameState.humanClub) {
      this.midlet.gameState.players[team].inbox.add(0, leagueMessage, "", 0, 0, 0);
      this.midlet.gameState.players[team].inbox.add(0, weeksMessage, "", 0, 0, 0);
      this.midlet.gameState.players[team].inbox.add(0, formMessage, "", 0, 0, 0);
    }
  }

  /**
   * Picks one of the first five ranked entries and applies at most one event to it. A -1 in either
   * buffer row means the slot is empty.
   */
  public final void triggerRandomEvent() {
    this.buildRanking(0, new int[] { 0, -1, -1 }, true, false, false, 0);
    int slot = Math.abs(this.random.nextInt() % 5);
    int team = this.ranking[0][slot];
    int member = this.ranking[1][slot];

    if (team == -1) {
      return;
    }

    if (member == -1) {
      return;
    }

    // Slot 5 is read by each buildText below.
    this.midlet.gameState.messageArgs[5] = this.lookupText(this.midlet.gameState.players[team].players[member].getNameKey());

    // Above age 30, a one-in-five chance raises the threshold by 10 and ends the event.
    if (this.midlet.gameState.players[team].players[member].age > 30) {
      if (Math.abs(this.random.nextInt() % 5) == 0) {
        this.midlet.gameState.players[this.midlet.gameState.humanClub].inbox.add(0, this.midlet.gameState.buildText(216), "", 0, 0, 0);
        this.midlet.gameState.players[team].players[member].threshold += 10;
        return;
      }
    }

    if (this.midlet.gameState.players[team].indexOfPlayer(this.midlet.gameState.players[team].captainId) == member) {
      this.midlet.gameState.players[this.midlet.gameState.humanClub].inbox.add(0, this.midlet.gameState.buildText(217), "", 0, 0, 0);
      this.midlet.gameState.players[team].players[member].mood += 7;
      return;
    }

    if (Math.abs(this.random.nextInt() % 2) == 0) {
      int value = this.midlet.gameState.rollInjury(Math.abs(this.random.nextInt() % 100));
      int listStart = this.midlet.gameState.sectionStart(0);
      String name = this.midlet.gameState.nameList[listStart + this.midlet.gameState.injuryType];
      this.midlet.gameState.messageArgs[3] = name;
      this.midlet.gameState.players[this.midlet.gameState.humanClub].inbox.add(0, this.midlet.gameState.buildText(218), "", 0, 0, 0);
      // injuredUntil is the classified value offset by dayNumber, stored as a short.
      this.midlet.gameState.players[team].players[member].injuredUntil = (short) (value + this.midlet.gameState.dayNumber);
      this.midlet.gameState.players[team].players[member].injuryType = (byte) this.midlet.gameState.injuryType;
      this.midlet.gameState.players[team].players[member].setFlag(1, true);
    }
  }

  /**
   * Drops trailing characters until the text is narrower than width, then strips one leading
   * space. Expects at least the first character to fit.
   */
  public final String trimToWidth(String text, int width) {
    boolean fits = false;
    int length = text.length();

    do {
      if (this.measureText(0, text) < width) {
        fits = true;
      }
      else {
        --length;
        text = text.substring(0, length);
      }
    } while (!fits);

    int trimmedLength = text.length();
    String first = text.substring(0, 1);

    if (first.compareTo(" ") == 0) {
      text = text.substring(1, trimmedLength);
    }

    return text;
  }

  /**
   * Returns line unchanged when it already ends at a word boundary; otherwise cuts it after its
   * last space. A line with no space is kept whole. Both strings must be non-empty.
   */
  public final String findWordBreak(String line, String rest) {
    int end = line.length();
    String last = line.substring(end - 1, end);

    if (last.compareTo(" ") == 0) {
      return line;
    }

    String restFirst = rest.substring(0, 1);

    if (restFirst.compareTo(" ") == 0) {
      return line;
    }

    end = line.length();
    last = line.substring(end - 1, end);

    // walk back to the last space; with none, keep the whole line
    while (last.compareTo(" ") != 0) {
      --end;

      if (end < 1) {
        last = " ";
        end = line.length();
      }
      else {
        last = line.substring(end - 1, end);
      }
    }

    String result = line.substring(0, end);
    return result;
  }

  /**
   * value is in units of 100,000. For example, 25 becomes "2500000" and then "2.5m"; 5 becomes
   * "500000", then ".5m", then "0.5m". Positive values up to 21474 fit both the int and the
   * ten-character buffer.
   */
  public final String formatMillions(int value) {
    value *= 100000;

    if (value == 0) {
      return "0";
    }

    String digits = "" + value;
    int length = digits.length();

    for (int n = 0; n < length; ++n) {
      this.digitChars[n] = digits.charAt(n);
    }

    // replace the last six digits with ".Xm" ('.' = 46, 'm' = 109, ' ' = 32)
    this.unitChars[0] = 46;
    // The digit moved here is the tenths of a million.
    this.unitChars[1] = this.digitChars[length - 6];
    this.unitChars[2] = 109;
    this.digitChars[length - 6] = this.unitChars[0];
    this.digitChars[length - 5] = this.unitChars[1];
    this.digitChars[length - 4] = this.unitChars[2];
    this.digitChars[length - 3] = 32;
    this.digitChars[length - 2] = 32;
    this.digitChars[length - 1] = 32;
    String result = String.valueOf(this.digitChars, 0, length);
    result = result.trim();
    String bare = "";
    String first = result.substring(0, 1);

    if (first.compareTo(".") == 0) {
      bare = result;
      result = "0" + bare;
    }

    return result;
  }

  /**
   * amount is in units of 100,000. Between -9 and 9 the result is "£0.Xm" (3 gives "£0.3m", 0
   * gives "£0.0m"). From 10 to 99 in either sign it uses formatMillions (25 gives "£2.5m"). Larger
   * values drop the last six digits (250 gives "£25m").
   */
  public final String formatMoney(int amount) {
    amount *= 100000;
    String digits = "" + amount;
    String text = "";

    String part;

    if (amount >= 100000 || amount <= -100000 || amount == 0) {
      if (amount < 1000000 && amount > -1000000) {
        if (amount < 0) {
          part = digits.substring(1, 2);
          text = "£-0." + part + "m";
        }
        else {
          part = digits.substring(0, 1);
          text = "£0." + part + "m";
        }
      }
      else if (amount < 10000000 && amount > -10000000) {
        part = this.formatMillions(amount / 100000);
        text = "£" + part;
      }
      else {
        int length = digits.length();
        part = digits.substring(0, length - 6);
        text = "£" + part + "m";
      }
    }
    else {
      if (amount < 0) {
        part = digits.substring(1, 2);
        text = "£-0.0" + part + "m";
      }
      else {
        part = digits.substring(0, 1);
        text = "£0.0" + part + "m";
      }
    }

    return text;
  }

  /**
   * Truncates to whole thousands, so 1999 gives "1k". Anything below 1000, negatives included,
   * gives "0k". With inMillions, amount must stay below 2148 or the product overflows int.
   */
  public final String formatThousands(int amount, boolean inMillions) {
    if (inMillions) {
      amount *= 1000000;
    }

    String text = "0k";

    if (amount < 1000) {
      return text;
    }

    String digits = "" + amount;
    int length = digits.length();
    digits = digits.substring(0, length - 3);
    text = digits + "k";
    return text;
  }

  public final String formatDuration(int days) {
    return days + " days";
  }

  /**
   * A season divisible by 4 is a leap year, and the day wraps modulo that year's length.
   */
  public final String formatDate(int day) {
    String[] parts = new String[2];
    int yearMod = this.midlet.gameState.season % 4;
    boolean leapYear = false;

    if (yearMod == 0) {
      leapYear = true;
    }

    // day 0 is day 196 of the calendar year
    day += 196;
    // Day 0 is July 16 in a normal year and July 15 in a leap year, since 181 or 182 days come
    // before July.
    int dayOfYear;

    if (leapYear) {
      dayOfYear = day % 366;
    }
    else {
      dayOfYear = day % 365;
    }

    int monthStart = 0;
    String text = "";

    for (int month = 0; month < 12; ++month) {
      int length = this.daysInMonth[month];

      if (leapYear) {
        if (month == 1) {
          ++length;
        }
      }

      if (dayOfYear >= monthStart) {
        if (dayOfYear < monthStart + length) {
          int listStart = this.midlet.gameState.sectionStart(35);
          parts[0] = this.midlet.gameState.nameList[listStart + month];
          parts[1] = "" + (dayOfYear - monthStart + 1);
        }
      }

      monthStart += length;
    }

    text = parts[0] + " " + parts[1];

    String suffix;
    // Days 1, 21 and 31 take text 156, 2 and 22 take 157, and 3 and 23 take 158. All others, 11 to
    // 13 included, take 159.
    if (parts[1].compareTo("1") == 0) {
      suffix = this.midlet.gameState.getTextById(156);
      text += suffix;
    }
    else if (parts[1].compareTo("21") == 0) {
      suffix = this.midlet.gameState.getTextById(156);
      text += suffix;
    }
    else if (parts[1].compareTo("31") == 0) {
      suffix = this.midlet.gameState.getTextById(156);
      text += suffix;
    }
    else if (parts[1].compareTo("2") == 0) {
      suffix = this.midlet.gameState.getTextById(157);
      text += suffix;
    }
    else if (parts[1].compareTo("22") == 0) {
      suffix = this.midlet.gameState.getTextById(157);
      text += suffix;
    }
    else if (parts[1].compareTo("3") == 0) {
      suffix = this.midlet.gameState.getTextById(158);
      text += suffix;
    }
    else if (parts[1].compareTo("23") == 0) {
      suffix = this.midlet.gameState.getTextById(158);
      text += suffix;
    }
    else {
      suffix = this.midlet.gameState.getTextById(159);
      text += suffix;
    }

    return text;
  }

  // mode 1 and 3 select another font, mode 2 centres each line on x
  public final int drawWrappedText(String text, int width, int x, int y, int lineHeight, Graphics graphics, int mode) {
    // Returns the y below the last drawn line. Empty text draws nothing and returns y unchanged.
    String line = " ";
    String rest = "";
    graphics.setFont(this.normalFont);

    if (mode == 1) {
      graphics.setFont(this.boldFont);
    }
    else if (mode == 3) {
      graphics.setFont(this.smallBoldFont);
    }

    int remaining;

    if (text.compareTo("") != 0) {
      remaining = text.length();

      do {
        if (line.length() != 0) {
          if (this.measureWidth(graphics, text) < width) {
            // "|" marks the text as the final line.
            rest = "|";
            line = text;
          }
          else {
            line = this.trimToWidth(text, width);
            rest = text.substring(line.length(), remaining);
          }

          if (rest.compareTo("|") == 0) {
            int lineLength = line.length();
            String first = line.substring(0, 1);

            if (first.compareTo(" ") == 0) {
              line = line.substring(1, lineLength);
            }

            if (mode == 2) {
              // Anchor 20 is TOP | LEFT, so centring subtracts half the line width from x.
              this.drawText(graphics, line, x - this.measureWidth(graphics, line) / 2, y, Graphics.TOP | Graphics.LEFT);
            }
            else {
              this.drawText(graphics, line, x, y, Graphics.TOP | Graphics.LEFT);
            }
          }
          else {
            line = this.findWordBreak(line, rest);

            if (mode == 2) {
              this.drawText(graphics, line, x - this.measureWidth(graphics, line) / 2, y, Graphics.TOP | Graphics.LEFT);
            }
            else {
              this.drawText(graphics, line, x, y, Graphics.TOP | Graphics.LEFT);
            }

            text = text.substring(line.length(), remaining);
          }

          // The loop stops once at most one character remains.
          remaining -= line.length();
          y += lineHeight;
        }
        else {
          remaining = 0;
        }
      } while (remaining > 1);
    }

    return y;
  }

  /**
   * Returns the longest prefix narrower than width, or "" if even one character is too wide.
   * Setting end to 0 ends the loop at the first fit.
   */
  public final String fitPrefix(int width, String text) {
    String result = "";
    String prefix = null;
    String whole = text;

    if (this.measureText(0, whole) < width) {
      result = whole;
    }
    else {
      int length = text.length();

      for (int end = length; end > 0; --end) {
        prefix = text.substring(0, end);

        if (this.measureText(0, prefix) < width) {
          result = text.substring(0, end);
          end = 0;
        }
      }
    }

    return result;
  }

	/**
	 * Returns the longest form that is strictly narrower than referenceWidth: "first last", then
	 * "F. last" (or just last when firstName is empty), then the longest prefix of lastName. If
	 * not even one character fits, it returns "". The font is left set on currentGraphics as a
	 * side effect.
	 */
	final public String fitTextLine(String firstName, String lastName, int referenceWidth, boolean useBoldFont, Graphics currentGraphics) {
        if (useBoldFont == false) {
            currentGraphics.setFont(normalFont);
        } else {
            currentGraphics.setFont(boldFont);
        }
        String resultString2 = null;
        String resultString3 = null;
        String resultString = "";
        resultString2 = firstName + " " + lastName;
        if (measureWidth(currentGraphics, resultString2) < referenceWidth) {
            resultString = resultString2;
        } else {
            //do separately
            if (firstName.length() == 0) {
                resultString3 = lastName;
            } else {
                resultString3 = firstName.substring(0, 1) + ". " + lastName;
            }
            if (measureWidth(currentGraphics, resultString3) < referenceWidth) {
                resultString = resultString3;
            } else {
                // Tries prefixes from longest to shortest. Setting i to 0 stops the loop at the
                // first prefix that fits.
                for (int i = lastName.length(); i > 0; --i) {
                    if (measureWidth(currentGraphics, lastName.substring(0, i)) < referenceWidth) {
                        resultString = lastName.substring(0, i);
                        i = 0;
                    }
                }
            }
        }
        return resultString;
    }
    
    
    /**
     * 1 and values of 7 or more map to nameList entries, starting at the section start and offset by
     * bracket. For example, 50 falls in 36..65 and gives offset 5. Values 2..6 are returned as the
     * number followed by text 160, and anything below 1 gives text 161.
     */
    final public String getRankLabel(int value) {
        int entry = midlet.gameState.sectionStart(34);
        if (value == 1) {
            entry = entry + 0;
        } else if ((value > 1) && (value < 7)) {
            return value + midlet.gameState.getTextById(160);
        } else if ((value >= 7) && (value < 13)) {
            entry = entry + 1;
        } else if ((value >= 13) && (value < 20)) {
            entry = entry + 2;
        } else if ((value >= 20) && (value < 27)) {
            entry = entry + 3;
        } else if ((value >= 27) && (value < 36)) {
            entry = entry + 4;
        } else if ((value >= 36) && (value < 66)) {
            entry = entry + 5;
        } else if ((value >= 66) && (value < 85)) {
            entry = entry + 6;
        } else if ((value >= 85) && (value < 125)) {
            entry = entry + 7;
        } else if ((value >= 125) && (value < 165)) {
            entry = entry + 8;
        } else if ((value >= 165) && (value < 195)) {
            entry = entry + 9;
        } else if ((value >= 195) && (value < 215)) {
            entry = entry + 10;
        } else if ((value >= 215) && (value < 245)) {
            entry = entry + 11;
        } else if (value >= 245) {
            entry = entry + 12;
        } else {
            return midlet.gameState.getTextById(161);
        }
        return midlet.gameState.nameList[entry];
    }
    
    
    /**
     * source selects what is ranked: 0 ranks individual players, 1 ranks teams by their
     * managerProfile values, and 2 ranks teams by team values. The three booleans negate the matching sort key, which turns
     * descending order into ascending. ranking is cleared first, so slots without a candidate
     * stay -1.
     */
    final public void buildRanking(int group, int[] keys, boolean negateFirst, boolean negateSecond, boolean negateThird, int source) {
        boolean[] negate = new boolean[3];
        negate[0] = negateFirst;
        negate[1] = negateSecond;
        negate[2] = negateThird;
        for (int d = 0; d < 2; ++d) {
            for (int e = 0; e < 20; ++e) {
                ranking[d][e] = -1;
            }
        }
        switch (source) {
            case 0:
                collectCandidates(group, keys, negate);
                break;
            case 1:
                collectByPairScore(keys, negate);
                break;
            case 2:
                collectByValue(keys, negate);
                break;
        }
        // Only team rankings get a name order among equal scores.
        if (source == 2) {
            sortTiedByName();
        }
        for (int x = 0; x < 20; ++x) {
            ranking[0][x] = candidates[3][x];
            // Only the per-player ranking has a player index to copy. For the team rankings, row 1
            // stays -1.
            if (source == 0) {
                ranking[1][x] = candidates[4][x];
            }
        }
    }
    
    /**
     * Swaps all five rows so that score, team and player indices stay paired.
     */
    final public void swapCandidates(int first, int second) {
        for (int row = 0; row < 5; ++row) {
            int swap = candidates[row][first];
            candidates[row][first] = candidates[row][second];
            candidates[row][second] = swap;
        }
        return ;
    }

    /**
     * Bubble sort that only swaps neighbours with equal scores, so the descending score order is
     * kept. It repeats until a full pass makes no swap.
     */
    final public void sortTiedByName() {
        boolean swapped = false;
        do {
            swapped = false;
            for (int c = 0; c < 19; ++c) {
                if (candidates[0][c] == candidates[0][c + 1]) {
                    if (isNameAfter(candidates[3][c], candidates[3][c + 1]) == true) {
                        swapCandidates(c, c + 1);
                        swapped = true;
                    }
                }
            }
        } while (swapped == true);
    }
    
    /**
     * True only when both indices are real and the first club name compares greater.
     * String.compareTo is case-sensitive and compares UTF-16 code units.
     */
    final public boolean isNameAfter(int first, int second) {
        boolean after = false;
        if ((first != -1) && (second != -1)) {
            if (midlet.gameState.players[first].clubName.compareTo(midlet.gameState.players[second].clubName) > 0) {
                after = true;
            }
        }
        return after;
    }

    // group: 0 -> all players, 1..4 -> group 0..3, 5 -> groups 2 and 3
    final public void collectCandidates(int group, int[] keys, boolean[] negate)
    {
        // Builds a descending top-20 of players. The score is key0*1,000,000 + key1*1000 + key2;
        // for example, keys 12, 5 and 7 give 12,005,007. Keys 1 and 2 must stay within ±999 to
        // keep key 0 dominant. Key 0 must stay within about ±2147 to avoid int overflow.
        int position = 0;
        rankedCount = 0;
        int score = 0;
        boolean listed = false;
        for (int i = 0; i < 20; ++i) {
            candidates[4][i] = -1;
            candidates[3][i] = -1;
            candidates[0][i] = -999999999;
        }
        for (int club = 0; club < 20; ++club) {
            for (int slot = 0; slot < midlet.gameState.players[club].activeSlots; ++slot) {
                listed = false;
                if (group == 0) {
                    listed = true;
                } else if (group == 1) {
                    if (midlet.gameState.players[club].players[slot].getGroup() == 0) {
                        listed = true;
                    }
                } else if (group == 2) {
                    if (midlet.gameState.players[club].players[slot].getGroup() == 1) {
                        listed = true;
                    }
                } else if (group == 3) {
                    if (midlet.gameState.players[club].players[slot].getGroup() == 2) {
                        listed = true;
                    }
                } else if (group == 4) {
                    if (midlet.gameState.players[club].players[slot].getGroup() == 3) {
                        listed = true;
                    }
                } else if (group == 5) {
                    if ((midlet.gameState.players[club].players[slot].getGroup() == 3) || (midlet.gameState.players[club].players[slot].getGroup() == 2)) {
                        listed = true;
                    }
                }
                // Players with no scores are never listed. When the first key is 0, 6 or 9,
                // players with fewer than half of the team's played count are also dropped. For
                // example, played 15 needs at least 7, because of integer division.
                if (midlet.gameState.players[club].players[slot].scoreCount == 0) {
                    listed = false;
                } else {
                    if ((keys[0] == 0) || (keys[0] == 6) || (keys[0] == 9)) {
                        if (midlet.gameState.players[club].players[slot].scoreCount < (midlet.gameState.players[club].gamesPlayed / 2)) {
                            listed = false;
                        }
                    }
                }
                if (listed == true) {
                    boolean skip = false;
                    int key = 0;
                    score = 0;
                    for (int y = 0; y < 3; ++y) {
                        if (keys[y] == 0) {
                            key = midlet.gameState.players[club].players[slot].getAverageScore();
                        } else if (keys[y] == 1) {
                            key = midlet.gameState.players[club].players[slot].scoreCount;
                        } else if (keys[y] == 2) {
                            key = midlet.gameState.players[club].players[slot].subRole;
                        } else if (keys[y] == 3) {
                            key = midlet.gameState.players[club].players[slot].seasonGoals;
                        } else if (keys[y] == 4) {
                            key = midlet.gameState.players[club].players[slot].seasonAssists;
                        } else if (keys[y] == 5) {
                            key = midlet.gameState.players[club].players[slot].seasonTackles;
                        } else if (keys[y] == 6) {
                            key = midlet.gameState.players[club].players[slot].seasonConceded;
                        } else if (keys[y] == 7) {
                            key = midlet.gameState.players[club].players[slot].manOfMatchAwards;
                        } else if (keys[y] == 8) {
                            key = 0;
                        } else if (keys[y] == 9) {
                            key = midlet.gameState.players[club].players[slot].getAverageScore();
                        } else if (keys[y] == 10) {
                            key = midlet.gameState.players[club].players[slot].seasonYellowCards;
                        } else if (keys[y] == 11) {
                            key = midlet.gameState.players[club].players[slot].seasonRedCards;
                        } else {
                            key = 0;
                        }
                        if (negate[y] == true) {
                            key = -key;
                        }
                        // A zero first key that is not negated excludes the player.
                        if (y == 0) {
                            if ((key == 0) && (negate[0] == false)) {
                                skip = true;
                            } else {
                                score = score + (key * 1000000);
                            }
                        } else if (y == 1) {
                            score = score + (key * 1000);
                        } else {
                            score = score + key;
                        }
                    }
                    if (((position = findInsertPosition(score)) != -1) && (skip == false)) {
                        insertCandidate(position, score, club, slot);
                        rankedCount++;
                    }
                }
            }
        }
        return ;
    }
    
    /**
     * candidates[0] is sorted in descending order. A score below the last slot returns -1. A tie
     * with the top entry goes in first, and any other tie goes after the existing equal entries. A
     * score equal to the last slot replaces it.
     */
    final public int findInsertPosition(int score) {
        if (score < candidates[0][19]) {
            return -1;
        } else if (score >= candidates[0][0]) {
            return 0;
        }
        for (int k = 18; k >= 0; --k) {
            if (score <= candidates[0][k]) {
                return (k + 1);
            }
        }
        return -1;
    }
    
    /**
     * Shifts rows 0, 3 and 4 down from position, dropping the entry at index 19. Rows 1 and 2 are not
     * moved.
     */
    final public void insertCandidate(int position, int score, int team, int player) {
        // shift lower entries down by one
        for (int k = 18; k >= position; --k) {
            candidates[0][k + 1] = candidates[0][k];
            candidates[3][k + 1] = candidates[3][k];
            candidates[4][k + 1] = candidates[4][k];
        }
        candidates[0][position] = score;
        candidates[3][position] = team;
        candidates[4][position] = player;
        return ;
    }
    
    /**
     * Team top-20 built from the managerProfile values of each team. Only two keys are used: score =
     * key0*1,000,000 + key1*1000. The large fields are divided first to bring them into key range.
     * The player index is stored as -1.
     */
    final public void collectByPairScore(int[] keys, boolean[] negate) {
        int position = 0;
        rankedCount = 0;
        int score = 0;
        for (int a = 0; a < 20; ++a) {
            candidates[3][a] = -1;
            candidates[0][a] = -999999999;
        }
        for (int club = 0; club < 20; ++club) {
            boolean excluded = false;
            score = 0;
            int key = 0;
            for (int o = 0; o < 2; ++o) {
                key = 0;
                if (keys[o] == 0) {
                    key = midlet.gameState.players[club].managerProfile.countTraits();
                } else if (keys[o] == 1) {
                    key = midlet.gameState.players[club].managerProfile.wage / 1000;
                } else if (keys[o] == 2) {
                    key = midlet.gameState.players[club].managerProfile.profit / 100000;
                } else if (keys[o] == 3) {
                    key = midlet.gameState.players[club].managerProfile.wealth / 100000;
                } else if (keys[o] == 4) {
                    key = midlet.gameState.players[club].managerProfile.boardConfidence;
                } else if (keys[o] == 5) {
                    key = midlet.gameState.players[club].managerProfile.matchesWon;
                } else if (keys[o] == 6) {
                    key = midlet.gameState.players[club].managerProfile.matchesDrawn;
                } else if (keys[o] == 7) {
                    key = midlet.gameState.players[club].managerProfile.matchesLost;
                } else if (keys[o] == 8) {
                    key = midlet.gameState.players[club].managerProfile.gamesPlayed;
                } else if (keys[o] == 9) {
                    key = midlet.gameState.players[club].managerProfile.awards;
                } else if (keys[o] == 10) {
                    key = midlet.gameState.players[club].managerProfile.goalDifference;
                } else if (keys[o] == 11) {
                    key = midlet.gameState.players[club].managerProfile.age;
                }
                if (negate[o] == true) {
                    key = -key;
                }
                if (o == 0) {
                    // A zero first key that is not negated excludes the team.
                    if ((key == 0) && (negate[0] == false)) {
                        excluded = true;
                    } else {
                        score = score + (key * 1000000);
                    }
                } else if (o == 1) {
                    score = score + (key * 1000);
                } else {
                    score = score + key;
                }
            }
            if (((position = findInsertPosition(score)) != -1) && (excluded == false)) {
                insertCandidate(position, score, club, -1);
                rankedCount++;
            }
        }
        return ;
    }
        
    /**
     * Team top-20 built from team values, with the same two-key composite as collectByPairScore.
     */
    final public void collectByValue(int[] keys, boolean[] negate) {
        int position = 0;
        rankedCount = 0;
        int score = 0;
        for (int i = 0; i < 20; ++i) {
            candidates[3][i] = -1;
            // The floor here is -99,999,999, so a composite below it is never inserted. For
            // example, a negated first key of 100 gives -100,000,000.
            candidates[0][i] = -99999999;
        }
        for (int club = 0; club < 20; ++club) {
            boolean excluded = false;
            score = 0;
            int key = 0;
            for (int o = 0; o < 2; ++o) {
                key = 0;
                if (keys[o] == 0) {
                    key = midlet.gameState.players[club].averageRating();
                } else if (keys[o] == 1) {
                    key = midlet.gameState.players[club].teamStrength;
                } else if (keys[o] == 2) {
                    key = midlet.gameState.players[club].weeksLeft;
                } else if (keys[o] == 3) {
                    key = midlet.gameState.players[club].stadiumCapacity / 100;
                } else if (keys[o] == 4) {
                    key = midlet.gameState.players[club].averageAttendance() / 100;
                } else if (keys[o] == 5) {
                    key = midlet.gameState.players[club].matchesWon;
                } else if (keys[o] == 6) {
                    key = midlet.gameState.players[club].place;
                } else if (keys[o] == 7) {
                    key = midlet.gameState.players[club].activeSlots;
                } else if (keys[o] == 8) {
                    key = midlet.gameState.players[club].goalsScored;
                } else if (keys[o] == 9) {
                    key = midlet.gameState.players[club].goalsConceded;
                } else if (keys[o] == 10) {
                    key = midlet.gameState.players[club].youthLevel;
                } else if (keys[o] == 11) {
                    key = midlet.gameState.players[club].fairPlayPoints;
                } else if (keys[o] == 12) {
                    key = midlet.gameState.players[club].goalsScored - midlet.gameState.players[club].goalsConceded;
                } else if (keys[o] == 13) {
                    key = midlet.gameState.players[club].leaguePoints;
                } else if (keys[o] == 14) {
                    key = midlet.gameState.players[club].recentForm[4];
                }
                if (negate[o] == true) {
                    key = -key;
                }
                if (o == 0) {
                    // a zero first key excludes the team, except for keys 0, 1 and 13
                    if ((key == 0) && (negate[0] == false) && (keys[0] != 0) && (keys[0] != 1) && (keys[0] != 13))
                    {
                        excluded = true;
                    } else {
                        score = score + (key * 1000000);
                    }
                } else if (o == 1) {
                    score = score + (key * 1000);
                } else {
                    score = score + key;
                }
            }
            if (((position = findInsertPosition(score)) != -1) && (excluded == false)) {
                insertCandidate(position, score, club, -1);
                rankedCount++;
            }
        }
        return ;
    }
        
    /**
     * Footer labels are placed with top-left anchoring (TOP|LEFT = 20). left is drawn at the
     * left edge, right is right-aligned to x = 176, and centre is centred in the normal font.
     * Empty strings are skipped.
     */
    final public void drawHeaderLabels(String left, String right, String centre, Graphics g) {
        if (colorMode == 1) {
            // colorMode 1 draws dark text; any other value draws white.
            g.setColor(0, 0, 0);
        } else {
            g.setColor(255, 255, 255);
        }
        g.setFont(smallBoldFont);
        if (left.compareTo("") != 0) {
            drawText(g, left, 1, 208 - boldSmallFontHeight + 3, Graphics.TOP | Graphics.LEFT);
        }
        if (right.compareTo("") != 0) {
            drawText(g, right, 176 - measureText(1, right), 208 - boldSmallFontHeight + 3, Graphics.TOP | Graphics.LEFT);
        }
        g.setFont(smallBoldFont);
        if (centre.compareTo("") != 0) {
            g.setFont(normalFont);
            drawText(g, centre, 88 - (measureText(0, centre) / 2), 208 - normalFontHeight + 3, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    /**
     * Fills a full-width bar of height h. It then draws a black outer frame that extends one pixel
     * below the fill, and an inner frame in a second colour. The text is centred horizontally, and
     * bannerYPos raises it.
     */
    final public void drawBanner(int barColor, int textColor, String title, Graphics g, int bannerYPos, int h) {
        g.setColor(barColor);
        g.fillRect(0, 0, 176, h);
        g.setColor(0);
        g.drawRect(0, 0, 175, h + 1);
        g.setColor(5065899);
        g.drawRect(1, 1, 174, h - 1);
        g.setColor(textColor);
        g.setFont(boldFont);
        drawText(g, title, 88 - (measureText(2, title) / 2), 16 - (boldFontHeight / 2) - bannerYPos, Graphics.TOP | Graphics.LEFT);
    }
    
    /**
     * -1 in category or index returns text 161 or 162. Otherwise category selects a block of nameList after the
     * section start, and index indexes within it. For example, category = 2 with index = 3 gives nameList[base +
     * 10]. Other category values return "".
     */
    final public String getCategoryLabel(int index, int category) {
        if (category == -1) return midlet.gameState.getTextById(161);
        if (index == -1) return midlet.gameState.getTextById(162);
        int base = midlet.gameState.sectionStart(15);
        if (category == 0) {
            if ((index >= 0) && (index < 4)) {
                return midlet.gameState.nameList[base + index];
            }
        } else if ((category == 1) || (category == 3)) {
            if ((index >= 0) && (index < 3)) {
                return midlet.gameState.nameList[base + index + 4];
            }
        } else if (category == 2) {
            if ((index >= 0) && (index < 5)) {
                return midlet.gameState.nameList[base + index + 7];
            }
        } else if ((category == 4) || (category == 6)) {
            if ((index >= 0) && (index < 4)) {
                return midlet.gameState.nameList[base + index + 12];
            }
        } else if (category == 5) {
            if ((index >= 0) && (index < 4)) {
                return midlet.gameState.nameList[base + index + 16];
            }
        } else if (category == 7) {
            if ((index >= 0) && (index < 6)) {
                return midlet.gameState.nameList[base + index + 21];
            }
        }
        return "";
    }
    
    /**
     * Outline drawing; the last edge closes back to the first vertex. Needs at least one vertex.
     */
    final void drawPolygon(Graphics g, int[] xp, int[] yp) {
        int count = xp.length;
        for (int ii = 0; ii < (count - 1); ++ii) {
            g.drawLine(xp[ii], yp[ii], xp[ii + 1], yp[ii + 1]);
        }
        g.drawLine(xp[count - 1], yp[count - 1], xp[0], yp[0]);
    }

    /**
     * The bounding-box test rejects most points cheaply. The same-side tests are strict, so a
     * point on an edge, or any point of a degenerate triangle, counts as outside.
     */
    final boolean isPointInTriangle(int px, int py, int p0x, int p0y,
            int p1x, int p1y, int p2x, int p2y) {
        // Check if point is in bounding box
        if (px < minOfThree(p0x, p1x, p2x) || px > maxOfThree(p0x, p1x, p2x)
                || py < minOfThree(p0y, p1y, p2y) || py > maxOfThree(p0y, p1y, p2y)) {
            return false;
        }

        // Check if on same side of triangle
        if (isSameSide(px, py, p0x, p0y, p1x, p1y, p2x, p2y)
                && isSameSide(px, py, p1x, p1y, p0x, p0y, p2x, p2y)
                && isSameSide(px, py, p2x, p2y, p0x, p0y, p1x, p1y)) {
            return true;
        }

        return false;
    }

    /**
     * Splits the polygon along the diagonal from startVertexIndex to endVertexIndex, wrapping
     * around the array. Both chains include both endpoints. For example, with 6 vertices, start 4
     * and end 1 give {4,5,0,1} and {1,2,3,4}.
     */
    final int[][][] splitPolygon(int[] xp, int[] yp, int startVertexIndex, int endVertexIndex) {
        int len1 = endVertexIndex < startVertexIndex
                ? (xp.length - startVertexIndex + endVertexIndex + 1)
                : endVertexIndex - startVertexIndex + 1;
        int len2 = xp.length - len1 + 2;

        int[][] xpy1 = new int[2][len1];
        int[][] xpy2 = new int[2][len2];

        for (int ii = 0; ii < len1; ++ii) {
            int index = (startVertexIndex + ii) % xp.length;
            xpy1[0][ii] = xp[index];
            xpy1[1][ii] = yp[index];
        }
        
        for (int ii = 0; ii < len2; ++ii) {
            int index = (endVertexIndex + ii) % xp.length;
            xpy2[0][ii] = xp[index];
            xpy2[1][ii] = yp[index];
        }

        return new int[][][] {xpy1, xpy2};
    }

    /**
     * Returns new arrays without vertexIndex; the remaining order is kept.
     */
    final int[][] removeVertex(int[] xp, int[] yp, int vertexIndex) {
        int[] xpNew = new int[xp.length - 1];
        int[] ypNew = new int[yp.length - 1];
        int[][] xpy = new int[2][];
        
        xpy[0] = xpNew;
        xpy[1] = ypNew;
                
        int next = 0;
        for (int ii = 0; ii < xp.length; ++ii) {
            if (ii != vertexIndex) {
                xpNew[next] = xp[ii];
                ypNew[next] = yp[ii];
                next++;
            }
        }
        
        return xpy;
    }

    /**
     * On equal x, the first such index wins.
     */
    final int indexOfMinX(int[] xp) {
        int minIndex = 0;
        int minX = xp[0];
        for (int ii = 1; ii < xp.length; ++ii) {
            if (xp[ii] < minX) {
                minIndex = ii;
                minX = xp[ii];
            }
        }
        return minIndex;
    }

    // True if (px, py) and (qx, qy) lie strictly on the same side of the line (lx1, ly1)-(lx2, ly2)
    private boolean isSameSide(int px, int py, int qx, int qy, int lx1, int ly1, int lx2, int ly2) {
        // The sign of each cross product gives the side of the line. A positive product means both
        // points are on the same side, and zero means a point lies on the line. Large coordinates
        // can overflow int.
        if (((px - lx1) * (ly2 - ly1) - (lx2 - lx1) * (py - ly1)) * ((qx - lx1) * (ly2 - ly1) - (lx2 - lx1) * (qy - ly1)) > 0) {
            return true;
        }
        return false;
    }

    private int minOfThree(int a, int b, int c) {
        return Math.min(Math.min(a, b), c);
    }
    
    private int maxOfThree(int a, int b, int c) {
        return Math.max(Math.max(a, b), c);
    }

    /**
     * Fills a simple polygon given in vertex order.
     */
    public final void fillPolygon(Graphics g, int[] xp, int[] yp) {
        // Shortcut for a four-vertex rectangle whose first and last vertices share x. The width is
        // taken from vertices 0 and 1, and the height from vertices 1 and 2.
        if ((xp.length == 4) && (yp[0] != yp[3]) && (xp[0] == xp[3])) {
            g.fillRect(xp[0], yp[0], xp[1] - xp[0], yp[2] - yp[1]);
            return;
        }
        
        // Ear clipping starting from the leftmost vertex
        while (xp.length > 2) {
            // The leftmost vertex of a simple polygon is always convex, so it and its two
            // neighbours form a candidate ear.
            int leftmost = indexOfMinX(xp);
            int following = ((leftmost + 1) % xp.length);
            int preceding = (leftmost > 0) ? (leftmost-1) : (xp.length - 1);
            int inside = -1;
            boolean internalFound = false;

            // A triangle has no other vertices to test.
            if(xp.length > 3) {
                for (int ii = 0; ii < xp.length; ++ii) {
                    if (ii != leftmost && ii != following && ii != preceding && isPointInTriangle(xp[ii], yp[ii], xp[leftmost], yp[leftmost], xp[following], yp[following], xp[preceding], yp[preceding])) {
                        // Internal point found
                        if (!internalFound || xp[ii] < xp[inside]) {
                            inside = ii;
                            internalFound = true;
                        }
                    }
                }
            }

            // With no vertex inside, the ear is filled and its tip removed. The loop ends when
            // fewer than three vertices remain.
            if (!internalFound) {
                fillTriangle(g, xp[leftmost], yp[leftmost], xp[following], yp[following], xp[preceding], yp[preceding]);
                int[][] xpy = removeVertex(xp, yp, leftmost);
                xp = xpy[0];
                yp = xpy[1];
            } else {
                // Otherwise the polygon is cut along the diagonal to that internal vertex, and
                // both halves are filled recursively.
                int[][][] halves = splitPolygon(xp, yp, leftmost, inside);
                int[][] firstHalf = halves[0];
                int[][] secondHalf = halves[1];
                fillPolygon(g, firstHalf[0], firstHalf[1]);
                fillPolygon(g, secondHalf[0], secondHalf[1]);
                return;
            }
        }     
    }
    
    
    // Scanline fill: each edge's x per row goes into one of two buffers chosen by the edge's direction.
    public final void fillTriangle(Graphics g, int x0, int y0, int x1, int y1, int x2, int y2)
    {
        // Rows are used directly as indexes, so every y of the triangle must lie in 0..299 or the
        // store throws.
        short rows = 300;
        short startColumns[] = new short[rows];
        short endColumns[] = new short[rows];
        int minY = y0;
        int maxY = y0;
        if(y1 < minY)
            minY = y1;
        else
        if(y1 > maxY)
            maxY = y1;
        if(y2 < minY)
            minY = y2;
        else
        if(y2 > maxY)
            maxY = y2;
        // An edge whose first point lies lower on screen goes into startColumns and one that rises
        // goes into endColumns. This assumes a consistent winding; with the other winding every
        // row gets end < start and nothing is drawn.
        short edge[] = y0 > y1 ? startColumns : endColumns;
        drawLineLow(x0, y0, x1, y1, edge);
        edge = y1 > y2 ? startColumns : endColumns;
        drawLineLow(x1, y1, x2, y2, edge);
        edge = y2 > y0 ? startColumns : endColumns;
        drawLineLow(x0, y0, x2, y2, edge);
        // The bottom row (maxY) is left out, matching drawLineLow, which stops before the higher
        // y.
        for(int y = minY; y < maxY; y++)
        {
            short startX = startColumns[y];
            short endX = endColumns[y];
            // Only rows whose end is at or right of their start are drawn.
            if(endX - startX >= 0)
                g.drawLine(startX, y, endX, y);
        }

        System.gc();
        
    }
    
    // Steps x along the edge in 2048ths of a pixel and stores it for each row from the lower to the higher y.
    private void drawLineLow(int x0, int y0, int x1, int y1, short columns[])
    {
        // Swapping makes y increase along the edge, so the same row range gets filled whichever
        // way the edge was given.
        if(y0 > y1)
        {
            int swap = x0;
            x0 = x1;
            x1 = swap;
            swap = y0;
            y0 = y1;
            y1 = swap;
        } else
        if(y0 == y1)
            return;
        // Horizontal edges have already returned, so y1 - y0 is at least 1. Example: edge (0,0) to
        // (10,4) gives step 10*2048/4 = 5120, and rows 0..3 get x 0, 2, 5, 7. Row y1 itself is not
        // written.
        int step = (x1 - x0) * 2048 / (y1 - y0);
        int x = x0 * 2048;
        for(int y = y0; y < y1; y++)
        {
            columns[y] = (short)(x / 2048);
            x += step;
        }
    }
    
    /**
     * Big-endian, the same byte order as DataOutputStream.writeInt. Example: 110 becomes {0, 0, 0,
     * 110}.
     */
    private static byte[] intToBytes(int value)
    {
        byte bytes[] = new byte[4];
        bytes[0] = (byte)(value >> 24 & 0xff);
        bytes[1] = (byte)(value >> 16 & 0xff);
        bytes[2] = (byte)(value >> 8 & 0xff);
        bytes[3] = (byte)(value & 0xff);
        return bytes;
    }

    private static int bytesToInt(byte bytes[])
    {
        // The masks are needed because bytes sign-extend. Without them a low byte of 0x80 would
        // turn the whole result negative.
        return bytes[0] << 24 & 0xff000000 | bytes[1] << 16 & 0xff0000 | bytes[2] << 8 & 0xff00 | bytes[3] & 0xff;
    }
    
    public final void openStore()
    {
        try
        {
            // The second argument creates the store if it does not exist. On failure recordStore
            // keeps its previous value.
            recordStore = RecordStore.openRecordStore("NEWDB1", true);
            return;
        }
        catch(Exception exception)
        {
            repaint();
        }
    }

    final void releaseResources()
    {
        closeStore();
    }

    public final void closeStore()
    {
        // Exceptions are swallowed, including the one thrown when no store was opened.
        try
        {
            recordStore.closeRecordStore();
            return;
		}
		catch(Exception exception)
		{
		}
	}

	/**
	 * Each club's activeSlots value becomes its slotCounts entry for saveGame. If a read throws, the
	 * remaining entries keep their old values and the save still runs.
	 */
	public final void prepareSave()
	{
		try
		{
			for(int i = 0; i < 20; i++)
				slotCounts[i] = midlet.gameState.players[i].activeSlots;

		}
		catch(Exception exception)
		{
		}
		saveGame();
	}
    
    // Records 1-5 hold the header (last record id, largest record size, version, flag, best power).
    public final void saveGame()
    {
    	System.gc();
        int recordId = 6;
        try
        {
            int maxSize = 0;
            int numRecords = recordStore.getNumRecords();
            byte header[] = new byte[3];
            header[0] = 0;
            // On the first save, five 3-byte placeholders take ids 1-5, so the data that follows
            // starts at id 6.
            if(numRecords == 0)
            {
                recordStore.addRecord(header, 0, header.length);
                recordStore.addRecord(header, 0, header.length);
                recordStore.addRecord(header, 0, header.length);
                recordStore.addRecord(header, 0, header.length);
                recordStore.addRecord(header, 0, header.length);
            }
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);
            // New records are added while recordId is past the count, which keeps ids equal to
            // recordId because RecordStore numbers added records upward from 1. Records already
            // present are overwritten in place.
            if(recordId > numRecords)
                recordStore.addRecord(slotCounts, 0, slotCounts.length);
            else
                recordStore.setRecord(recordId, slotCounts, 0, slotCounts.length);
            recordId++;
            int size[] = new int[2];
            for(int club = 0; club < 20; club++)
            {
                for(int slot = 0; slot < slotCounts[club]; slot++)
                {
                    byteOut.reset();
                    // Only the first size[0] bytes of the returned array are stored. The same size
                    // array carries the length back from every writer.
                    byte slotData[] = midlet.gameState.writePlayer(size, club, slot, dataOut, byteOut);
                    if(size[0] > maxSize)
                        maxSize = size[0];
                    if(recordId > numRecords)
                        recordStore.addRecord(slotData, 0, size[0]);
                    else
                        recordStore.setRecord(recordId, slotData, 0, size[0]);
                    recordId++;
                }

                byteOut.reset();
                byte clubData[] = midlet.gameState.writeClubOrManager(size, club, dataOut, byteOut);
                if(size[0] > maxSize)
                    maxSize = size[0];
                if(recordId > numRecords)
                    recordStore.addRecord(clubData, 0, size[0]);
                else
                    recordStore.setRecord(recordId, clubData, 0, size[0]);
                recordId++;
                byteOut.reset();
                byte shortlistData[] = midlet.gameState.writeRecord(size, midlet.gameState.players[club].shortlist, dataOut, byteOut);
                if(size[0] > maxSize)
                    maxSize = size[0];
                if(recordId > numRecords)
                    recordStore.addRecord(shortlistData, 0, size[0]);
                else
                    recordStore.setRecord(recordId, shortlistData, 0, size[0]);
                recordId++;
                byteOut.reset();
                byte messagesData[] = midlet.gameState.writeRecord(size, midlet.gameState.players[club].pendingMessages, dataOut, byteOut);
                if(size[0] > maxSize)
                    maxSize = size[0];
                if(recordId > numRecords)
                    recordStore.addRecord(messagesData, 0, size[0]);
                else
                    recordStore.setRecord(recordId, messagesData, 0, size[0]);
                recordId++;
                byteOut.reset();
                byte tableData[] = midlet.gameState.writeLineup(size, club, dataOut, byteOut);
                if(size[0] > maxSize)
                    maxSize = size[0];
                if(recordId > numRecords)
                    recordStore.addRecord(tableData, 0, size[0]);
                else
                    recordStore.setRecord(recordId, tableData, 0, size[0]);
                recordId++;
                // Progress is club*5, so 0..95 across the 20 players.
                displayText = midlet.gameState.getTextById(163) + (club * 5) + midlet.gameState.getTextById(164);
                repaint();
                serviceRepaints();
            }

            byteOut.reset();
            byte stateData[] = midlet.gameState.writeState(size, dataOut, byteOut);
            if(size[0] > maxSize)
                maxSize = size[0];
            if(recordId > numRecords)
                recordStore.addRecord(stateData, 0, size[0]);
            else
                recordStore.setRecord(recordId, stateData, 0, size[0]);
            recordId++;
            displayText = midlet.gameState.getTextById(165);
            repaint();
            serviceRepaints();
            for(int manager = 0; manager < 15; manager++)
            {
                byteOut.reset();
                byte managerData[] = midlet.gameState.writeClubOrManager(size, midlet.gameState.freeManagers[manager], dataOut, byteOut);
                if(size[0] > maxSize)
                    maxSize = size[0];
                if(recordId > numRecords)
                    recordStore.addRecord(managerData, 0, size[0]);
                else
                    recordStore.setRecord(recordId, managerData, 0, size[0]);
                recordId++;
            }

            displayText = midlet.gameState.getTextById(166);
            repaint();
            serviceRepaints();
            for(int pool = 0; pool < 30; pool++)
            {
                byteOut.reset();
                byte poolData[] = midlet.gameState.writePool(pool, size, dataOut, byteOut);
                if(size[0] > maxSize)
                    maxSize = size[0];
                if(recordId > numRecords)
                    recordStore.addRecord(poolData, 0, size[0]);
                else
                    recordStore.setRecord(recordId, poolData, 0, size[0]);
                recordId++;
            }

            byteOut.reset();
            byte historyData[] = midlet.gameState.writeRecord(size, midlet.gameState.transferList, dataOut, byteOut);
            if(size[0] > maxSize)
                maxSize = size[0];
            displayText = midlet.gameState.getTextById(167);
            if(recordId > numRecords)
                recordStore.addRecord(historyData, 0, size[0]);
            else
                recordStore.setRecord(recordId, historyData, 0, size[0]);
            recordId++;
            byteOut.reset();
            repaint();
            serviceRepaints();
            byteOut.reset();
            repaint();
            // The header is written only after every data record has been stored. If an exception
            // stops the save after record 6, the catch below drops the store.
            recordStore.setRecord(1, intToBytes(recordId - 1), 0, intToBytes(recordId - 1).length);
            recordStore.setRecord(2, intToBytes(maxSize), 0, intToBytes(maxSize).length);
            recordStore.setRecord(3, intToBytes(110), 0, intToBytes(110).length);
            recordStore.setRecord(4, intToBytes(getSoundFlag()), 0, intToBytes(getSoundFlag()).length);
            int rating;
            // Record 5 keeps the larger of the current managerRating and savedBestRating. savedBestRating itself is
            // not changed here.
            if((rating = midlet.gameState.managerRating(midlet.gameState.humanClub)) > savedBestRating)
                recordStore.setRecord(5, intToBytes(rating), 0, intToBytes(rating).length);
            else
                recordStore.setRecord(5, intToBytes(savedBestRating), 0, intToBytes(savedBestRating).length);
            displayText = midlet.gameState.getTextById(168);
            repaint();
            serviceRepaints();
        }
        catch(Exception exception)
        {
            // Once record 6 is rewritten, a failed write leaves the records of two saves mixed,
            // which a load would read misaligned. The store is dropped instead, so the next load
            // finds no saved game.
            if(recordId > 6)
            {
                closeStore();
                try
                {
                    RecordStore.deleteRecordStore("NEWDB1");
                }
                catch(Exception deleteException)
                {
                }
            }
            repaint();
        }
        System.gc();
    }

    /**
     * Records must be read in exactly the order saveGame wrote them. Every read advances recordId,
     * so one missing step shifts all later data.
     */
    public final void loadSavedRecords()
    {
        System.gc();
        int recordId = 6;
        try
        {
            byte header[] = new byte[48];
            // Each read overwrites the start of header, so only record 2, the largest record
            // length, is decoded.
            recordStore.getRecord(1, header, 0);
            recordStore.getRecord(2, header, 0);
            int bufferSize = bytesToInt(header);
            recordStore.getRecord(3, header, 0);
            recordStore.getRecord(4, header, 0);
            recordStore.getRecord(5, header, 0);
            // Sizes under 100 are replaced by 3072 bytes for the shared buffer.
            if(bufferSize < 100)
                bufferSize = 3072;
            repaint();
            slotCounts = new byte[20];
            byte buffer[] = new byte[bufferSize];
            // getRecord throws if record 6 is longer than the 20-byte array.
            recordStore.getRecord(6, slotCounts, 0);
            recordId++;
            // dataIn wraps the single shared buffer, so each getRecord puts new bytes under the
            // same stream.
            byteIn = new ByteArrayInputStream(buffer);
            dataIn = new DataInputStream(byteIn);
            for(int club = 0; club < 20; club++)
            {
                System.gc();
                byte slotCount = slotCounts[club];
                // Slot counts come from record 6. slot is 1-based, so slot indexes passed on are
                // 0..slotCount-1.
                for(int slot = 1; slot <= slotCount; slot++)
                {
                    recordStore.getRecord(recordId, buffer, 0);
                    recordId++;
                    midlet.gameState.readPlayer(buffer, club, slot - 1, dataIn);
                }

                recordStore.getRecord(recordId, buffer, 0);
                recordId++;
                midlet.gameState.readClubOrManager(buffer, club, dataIn);
                recordStore.getRecord(recordId, buffer, 0);
                recordId++;
                midlet.gameState.readRecord(buffer, midlet.gameState.players[club].shortlist, dataIn);
                recordStore.getRecord(recordId, buffer, 0);
                recordId++;
                midlet.gameState.readRecord(buffer, midlet.gameState.players[club].pendingMessages, dataIn);
                recordStore.getRecord(recordId, buffer, 0);
				midlet.gameState.readLineup(buffer, club, dataIn);
                recordId++;
                displayText = midlet.gameState.getTextById(169) + (club * 5) + midlet.gameState.getTextById(164);
                repaint();
                serviceRepaints();
            }

            System.gc();
			recordStore.getRecord(recordId, buffer, 0);
            midlet.gameState.restoreState(buffer, dataIn);
            displayText = midlet.gameState.getTextById(170);
            repaint();
            serviceRepaints();
            recordId++;
            for(int manager = 0; manager < 15; manager++)
            {
                recordStore.getRecord(recordId, buffer, 0);
                midlet.gameState.readClubOrManager(buffer, midlet.gameState.freeManagers[manager], dataIn);
                recordId++;
            }

            displayText = midlet.gameState.getTextById(171);
            repaint();
            serviceRepaints();
			for(int pool = 0; pool < 30; pool++)
            {

				recordStore.getRecord(recordId, buffer, 0);
				midlet.gameState.readPool(pool, buffer, dataIn);
				recordId++;
            }

            System.gc();
            displayText = midlet.gameState.getTextById(172);
            repaint();
            serviceRepaints();
            recordStore.getRecord(recordId, buffer, 0);
            midlet.gameState.readRecord(buffer, midlet.gameState.transferList, dataIn);
            displayText = midlet.gameState.getTextById(173);
            repaint();
            serviceRepaints();
        }
        catch(Exception exception)
        {
        }
        System.gc();
    }

    public final void updateLeaguePlaces()
    {
        int count = 20;
        // Each of the first 20 entries of ranking[0] names a player, and that player's
        // manOfMatchAwards becomes its position k.
        buildRanking(-1, new int[] {
            13, 12
        }, false, false, false, 2);
        int club = 0;
        for(int k = 0; k < count; k++)
        {
            club = ranking[0][k];
            midlet.gameState.players[club].place = (byte)k;
        }

    }

	final String fitName(int clubIndex, int width, String text, Graphics graphics)
	{
		// An empty text falls back to the club's managerProfile name. The chosen text must not be empty,
		// or substring(-1, 0) throws.
		if(text.compareTo("") == 0)
			displayText = midlet.gameState.players[clubIndex].managerProfile.name;
		else
			displayText = text;
		int cut = displayText.length();
		String tail = displayText.substring(cut - 1, cut);
		// Scans back for the last space. It stops at cut == 1, so a space at index 0 counts as no
		// space at all.
		while(tail.compareTo(" ") != 0 && cut > 1)
		{
			cut--;
			tail = displayText.substring(cut - 1, cut);
		}
		if(cut <= 1)
		{
			displayText = trimToWidth(displayText, width);
		} else
		{
			// Splits around that space: tail is the text after it, and displayText is the text
			// before it without the space.
			tail = displayText.substring(cut, displayText.length());
			displayText = displayText.substring(0, cut - 1);
			displayText = fitTextLine(displayText, tail, width, false, graphics);
		}
		return displayText;
	}

	final String fanConfidenceLabel(int value)
	{
		int base = midlet.gameState.sectionStart(23);
		// Index mapping: 0 gives base, 1..99 give base + value/10 + 1 (e.g. 47 becomes base+5), and
		// 100 gives base+11. Values outside 0..100 fall outside this 12-entry range.
		if(value == 0)
			return midlet.gameState.nameList[base];
		if(value == 100)
			return midlet.gameState.nameList[base + 11];
		else
			return midlet.gameState.nameList[(base + value / 10) + 1];
	}

	final String squadConfidenceLabel(int value)
	{
		int base = midlet.gameState.sectionStart(24);
		if(value == 0)
			return midlet.gameState.nameList[base];
		if(value == 100)
			return midlet.gameState.nameList[base + 11];
		else
			return midlet.gameState.nameList[(base + value / 10) + 1];
	}

    final String boardConfidenceLabel(int value)
    {
        int base = midlet.gameState.sectionStart(25);
        if(value == 0)
            return midlet.gameState.nameList[base];
        if(value == 100)
            return midlet.gameState.nameList[base + 11];
        else
            return midlet.gameState.nameList[(base + value / 10) + 1];
    }

    final String mediaRatingLabel(int value)
    {
        int base = midlet.gameState.sectionStart(26);
        if(value == 0)
            return midlet.gameState.nameList[base];
        if(value == 100)
            return midlet.gameState.nameList[base + 11];
        else
            return midlet.gameState.nameList[(base + value / 10) + 1];
    }

    public final boolean createPlayer(int clubIndex, boolean foreign, boolean youth, int mode)
    {
        // A club whose activeSlots is 29 gets no new player.
        if(midlet.gameState.players[clubIndex].activeSlots == 29)
            return false;
        String origin = "";
        int category = 0;
        int age = 0;
        // The remainder is taken before abs, so each roll stays within 0..n-1 even for
        // Integer.MIN_VALUE.
        if(foreign)
            category = Math.abs(random.nextInt() % 4);
        int subGroup = 0;
        int value = 0;
        int skillLevel;
        int group;
        int roll;
        if(youth)
        {
            // Youth: skill 45..69 and age 15..20. An age of 15 is re-rolled to 15..16.
            skillLevel = 45 + Math.abs(random.nextInt() % 25);
            age = 15 + Math.abs(random.nextInt() % 6);
            if(age == 15)
                age = 15 + Math.abs(random.nextInt() % 2);
            if(skillLevel < 50)
                value = 5 + Math.abs(random.nextInt() % 5);
            else
            if(skillLevel >= 50 && skillLevel < 55)
                value = 10 + Math.abs(random.nextInt() % 5);
            else
            if(skillLevel >= 55 && skillLevel < 65)
                value = 15 + Math.abs(random.nextInt() % 5);
            else
            if(skillLevel >= 65 && skillLevel < 68)
                value = 20 + Math.abs(random.nextInt() % 5);
            else
                value = 25 + Math.abs(random.nextInt() % 10);
        } else
        {
			// Others start at skill 45..89. Above 80 the skill is reduced by 0..9, and age is
			// 18..32.
			skillLevel = 45 + Math.abs(random.nextInt() % 45);
            if(skillLevel > 80)
                skillLevel -= Math.abs(random.nextInt() % 10);
            age = 18 + Math.abs(random.nextInt() % 15);
            if(skillLevel < 50)
                value = 5 + Math.abs(random.nextInt() % 10);
            else
            if(skillLevel >= 50 && skillLevel < 60)
                value = 10 + Math.abs(random.nextInt() % 10);
            else
            if(skillLevel >= 60 && skillLevel < 70)
                value = 10 + Math.abs(random.nextInt() % 20);
            else
            if(skillLevel >= 70 && skillLevel < 80)
                value = 20 + Math.abs(random.nextInt() % 30);
            else
                value = 40 + Math.abs(random.nextInt() % 30);
            // Better ratings shrink the value: 4-5 divide by 3, 2-3 by 2, and 1 takes two thirds.
            // Example: 60 at rating 5 becomes 20. The result never drops below 1.
            if(midlet.gameState.players[clubIndex].division == 5 || midlet.gameState.players[clubIndex].division == 4)
                value /= 3;
            if(midlet.gameState.players[clubIndex].division == 3 || midlet.gameState.players[clubIndex].division == 2)
                value /= 2;
            if(midlet.gameState.players[clubIndex].division == 1)
                value = value * 2 / 3;
            if(value < 1)
                value = 1;
        }
        // Mode -99 fixes group and subGroup at 0. Otherwise getGroup must return 0..7, since
        // groupSize 0 would make the modulo throw.
        if(mode == -99)
        {
            group = 0;
        } else
        {
            group = midlet.gameState.players[clubIndex].pickNeededPosition();
            int groupSize = 0;
            if(group == 0)
                groupSize = 4;
            else
            if(group == 1)
                groupSize = 3;
            else
            if(group == 2)
                groupSize = 3;
            else
            if(group == 3)
                groupSize = 5;
            else
            if(group == 4)
                groupSize = 4;
            else
            if(group == 5)
                groupSize = 4;
            else
            if(group == 6)
                groupSize = 5;
            else
            if(group == 7)
                groupSize = 6;
            subGroup = Math.abs(random.nextInt() % groupSize);
        }
        roll = Math.abs(random.nextInt() % 6);
        if(!foreign)
        {
            // Rolls 1-3 share text 145, so that origin comes up half the time.
            if(roll == 0)
                origin = midlet.gameState.getTextById(174);
            else
            if(roll == 1 || roll == 2 || roll == 3)
                origin = midlet.gameState.getTextById(145);
            else
            if(roll == 4)
                origin = midlet.gameState.getTextById(175);
            else
            if(roll == 5)
                origin = midlet.gameState.getTextById(176);
        } else
        if(category == 0)
        {
            if(roll == 0)
                origin = midlet.gameState.getTextById(177);
            else
                origin = midlet.gameState.getTextById(178);
        } else
        if(category == 1)
            origin = midlet.gameState.getTextById(179);
        else
        if(category == 2)
        {
            if(roll >= 0 && roll <= 2)
                origin = midlet.gameState.getTextById(180);
            else
                origin = midlet.gameState.getTextById(181);
        } else
        if(category == 3)
            origin = midlet.gameState.getTextById(182);
        else
        if(category == 4)
        {
            if(roll == 0)
                origin = midlet.gameState.getTextById(183);
            else
            if(roll == 1 || roll == 2 || roll == 3)
                origin = midlet.gameState.getTextById(184);
            else
            if(roll == 4)
                origin = midlet.gameState.getTextById(185);
            else
            if(roll == 5)
                origin = midlet.gameState.getTextById(186);
        }
        String firstName = midlet.gameState.lookupName(origin, true);
        // A name of "F" from lookupName falls back to the text-145 origin.
        if(firstName.compareTo("F") == 0)
            firstName = midlet.gameState.lookupName(midlet.gameState.getTextById(145), true);
        String lastName = midlet.gameState.lookupName(origin, false);
        if(lastName.compareTo("F") == 0)
            lastName = midlet.gameState.lookupName(midlet.gameState.getTextById(145), false);
        // Modes 11 and 12 force the value to 1.
        if(mode == 11 || mode == 12)
            value = 1;
        int id = midlet.gameState.newPlayerId();
        midlet.gameState.players[clubIndex].addPlayer(firstName, lastName, skillLevel, group, -1, age, origin, subGroup, value, midlet.gameState.dayNumber, id, -1);
        // By this point the player is already initialized. A false return here does not undo that.
        if(mode < -50)
        {
            int slot;
            if((slot = midlet.gameState.players[clubIndex].indexOfPlayer(id)) == -1)
                return false;
            midlet.gameState.players[clubIndex].players[slot].setHighFlag(1, false);
            midlet.gameState.players[clubIndex].players[slot].joinedDay = -99;
        }
        int groupNames = midlet.gameState.sectionStart(31);
        // Only mode 3 fills the message arguments and entryFields for the announcement text.
        if(mode == 3)
        {
            midlet.gameState.messageArgs[6] = "" + age;
            midlet.gameState.messageArgs[9] = midlet.gameState.nameList[groupNames + group];
            midlet.gameState.messageArgs[5] = midlet.gameState.nameOf(firstName) + " " + midlet.gameState.nameOf(lastName);
            entryFields[1] = midlet.gameState.buildText(219);
            entryFields[4] = "" + id;
        }
        return true;
    }

	public final void announceResult(int kind, int choice, int round, int playerIndex, int owner, int slot, String
name) {
		// Every check on round below sees the incremented value, so round == 2 here means the
		// caller passed 1, and round == 0 in the kind 9 branch means the caller passed -1.
		round++;
		int nameIndex = 0;
		String subjectName = "";
		String lowerLabel = "";
		int baseOutcome = Math.abs(random.nextInt() % 4);
		int messageId = Integer.parseInt("" + kind + choice + round + 0);
		// only parsed, the value itself is not needed
		Integer.parseInt("" + kind + choice);
		int outcome = 0;
		if (kind == 1) {
			if (choice == 0) {
				nameIndex = 0;
				outcome = 4;
			} else if (choice == 1) {
				nameIndex = 1;
				outcome = 4;
			} else if (choice == 2) {
				nameIndex = 2;
				outcome = 4;
			}
		} else
			if (kind == 4) {
				subjectName = lookupText(midlet.gameState.players[owner].players[slot].getNameKey());
				if (choice == 0) {
					nameIndex = 3;
				} else if (choice == 1) {
					if (round == 2) {
						// This happens only on the caller's round 1. The member is moved to -1 and
						// given status 3 with its decisionDay reset.
						midlet.gameState.transferList.add(midlet.gameState.players[owner].players[slot].playerId, owner, -1);
						midlet.gameState.players[owner].players[slot].setFlag(3, true);
						midlet.gameState.players[owner].players[slot].decisionDay = 0;
					}
					nameIndex = 4;
				} else if (choice >= 2 && choice < 9) {
					// Choices 2..8 map to 5..11. Together with 0 and 1 this fills 3..11, between
					// kind 1 (0..2), kind 7 (12..14) and kind 9 (15).
					nameIndex = choice + 3;
				}
				outcome = 0;
			} else
				if (kind == 7) {
					subjectName = midlet.gameState.getTextById(187);
					if (choice == 0) {
						nameIndex = 12;
					} else if (choice == 1) {
						nameIndex = 13;
					} else if (choice == 2) {
						nameIndex = 14;
					}
					outcome = 0;
				} else
					if (kind == 9) {
						subjectName = "";
						if (choice == 0 && round == 0) {
							// Integer division: 50000 becomes 55000.
							midlet.gameState.players[playerIndex].managerProfile.wage += midlet.gameState.players[playerIndex].managerProfile.wage / 10;
						}
						nameIndex = 15;
						outcome = 1;
					}
		int listStart = midlet.gameState.sectionStart(38);
		// listStart plus nameIndex must stay within nameList, which takes 16 names from the base.
		String eventName = midlet.gameState.nameList[listStart + nameIndex];
		// The argument order is not the parameter order: result goes in as bonusLevel and
		// baseOutcome goes in as result, so the random party roll picks which stat changes, and
		// the computed result sets the size of the change.
		int result = rateReaction(baseOutcome, outcome, playerIndex, round);
		String party;
		if (baseOutcome == 0) {
			party = midlet.gameState.players[playerIndex].clubName + midlet.gameState.getTextById(188);
		} else if (baseOutcome == 1) {
			party = midlet.gameState.players[playerIndex].clubName + midlet.gameState.getTextById(189);
		} else if (baseOutcome == 2) {
			party = midlet.gameState.players[playerIndex].clubName + midlet.gameState.getTextById(190) + reactingPlayerName;
		} else {
			party = midlet.gameState.getTextById(191);
		}
		String upperValue;
		String lowerValue;
		if (result == 0) {
			upperValue = midlet.gameState.getTextById(192);
			lowerValue = midlet.gameState.getTextById(193);
		} else if (result == 1) {
			upperValue = midlet.gameState.getTextById(194);
			lowerValue = midlet.gameState.getTextById(195);
		} else if (result == 2) {
			upperValue = midlet.gameState.getTextById(196);
			lowerValue = midlet.gameState.getTextById(197);
		} else {
			upperValue = midlet.gameState.getTextById(198);
			lowerValue = midlet.gameState.getTextById(198);
		}
		// The penalty is a 1 in 4 chance, or 1 in 2 with trait 1 on players[playerIndex].
		if (outcome == 4 && result == 3) {
			int penalty = 4;
			if (midlet.gameState.players[playerIndex].managerProfile.hasTrait(1)) {
				penalty -= 2;
			}
			if (Math.abs(random.nextInt() % penalty) == 0) {
				upperValue = midlet.gameState.getTextById(199);
				lowerValue = midlet.gameState.getTextById(200);
			} else {
				upperValue = midlet.gameState.getTextById(201);
				lowerValue = midlet.gameState.getTextById(202);
			}
		}
		String message = buildResultMessage(messageId, subjectName, "", eventName, lowerLabel, result, outcome,
									  party, upperValue, round, lowerValue, playerIndex, baseOutcome, false);
		// now and then the human player gets a copy of another team's result
		if (playerIndex != midlet.gameState.humanClub && Math.abs(random.nextInt() % 50) == 0) {
			String copyMessage = buildResultMessage(messageId, subjectName, "", eventName, lowerLabel, result,
												  outcome, party, upperValue, round, lowerValue, playerIndex, baseOutcome, true);
			midlet.gameState.players[midlet.gameState.humanClub].inbox.add(0, copyMessage, "", 0, 0, messageId);
		}
		if (message != "") {
			midlet.gameState.players[playerIndex].inbox.add(0, message, "", 0, 0, messageId);
		}
	}

	public final String buildResultMessage(int messageId, String subjectName, String checkLabel, String eventName, String checkValue, int bonusLevel, int eventType, String party, String roleName, int round, String outcomeLabel, int playerIndex, int result, boolean randomEncounter) {
		String text = "";
		String selfName;
		String partyLabel;
		if (randomEncounter) {
			selfName = midlet.gameState.players[playerIndex].managerProfile.name;
			partyLabel = 
			midlet.gameState.players[playerIndex].managerProfile.name + midlet.gameState.getTextById(203);
		} else {
			selfName = midlet.gameState.getTextById(204);
			partyLabel = 
			midlet.gameState.getTextById(205);
		}
		if (eventType == 0) {
			String detail = "";
			if (round == 0) {
				detail = midlet.gameState.getTextById(206);
			} else if (round == 1) {
				detail = midlet.gameState.getTextById(207);
			} else if (round == 2) {
				detail = midlet.gameState.getTextById(208);
			} else if (round == 3) {
				detail = midlet.gameState.getTextById(209);
			}
			// messageArgs is shared. Slots left unset here, such as 4 outside eventType 1, keep
			// what the last writer put there.
			midlet.gameState.messageArgs[0] = outcomeLabel;
			midlet.gameState.messageArgs[1] = party;
			midlet.gameState.messageArgs[2] = selfName;
			midlet.gameState.messageArgs[3] = detail;
			midlet.gameState.messageArgs[5] = partyLabel;
			midlet.gameState.messageArgs[7] = roleName;
			midlet.gameState.messageArgs[9] = eventName;
			if (result != 2) {
				text = midlet.gameState.buildText(237);
			} else {
				text = midlet.gameState.buildText(238);
			}
		} else if (eventType == 1) {
			String detail = "";
			if (round == 0 && bonusLevel > 1) {
				detail = midlet.gameState.getTextById(210);
			} else if (round == 0 && bonusLevel <= 1) {
				detail = midlet.gameState.getTextById(211);
			} else if (round == 1) {
				detail = midlet.gameState.getTextById(212);
			} else if (round == 2 && bonusLevel <= 1) {
				detail = midlet.gameState.getTextById(213);
			} else if (round >= 2) {
				detail = midlet.gameState.getTextById(214);
			}
			String verdict;
			if (round == 0) {
				verdict = midlet.gameState.getTextById(215);
			} else {
				verdict = midlet.gameState.getTextById(216);
			}
			midlet.gameState.messageArgs[0] = outcomeLabel;
			midlet.gameState.messageArgs[1] = party;
			midlet.gameState.messageArgs[2] = selfName;
			midlet.gameState.messageArgs[3] = detail;
			midlet.gameState.messageArgs[4] = verdict;
			midlet.gameState.messageArgs[5] = partyLabel;
			midlet.gameState.messageArgs[7] = roleName;
			midlet.gameState.messageArgs[9] = eventName;
			if (result != 2) {
				text = midlet.gameState.buildText(239);
			} else {
				text = midlet.gameState.buildText(240);
			}
		} else if (eventType != 2 && eventType != 3 && eventType == 4) {
			midlet.gameState.messageArgs[1] = party;
			midlet.gameState.messageArgs[2] = selfName;
			midlet.gameState.messageArgs[5] = partyLabel;
			midlet.gameState.messageArgs[7] = roleName;
			midlet.gameState.messageArgs[9] = eventName;
			if (result != 2) {
				text = midlet.gameState.buildText(241);
			} else {
				text = midlet.gameState.buildText(242);
			}
		}
		// This starts at 1..3. Level 1 gives 0..2 and level 2 gives -3..-1. For eventType 4 at
		// level 3, a matching roleName adds one (2..4), and any other value subtracts five
		// (-4..-2).
		int bonusValue = Math.abs(random.nextInt() % 3) + 1;
		if (bonusLevel == 1) {
			bonusValue--;
		} else if (bonusLevel == 2) {
			bonusValue -= 4;
		}
		if (eventType == 4 && bonusLevel == 3) {
			if (roleName.equals(midlet.gameState.getTextById(201))) {
				bonusValue++;
			} else {
				bonusValue -= 5;
			}
		}
		// Copies sent to another inbox report the change but never apply it to any stat.
		if (!randomEncounter) {
			if (result == 0) {
				midlet.gameState.players[playerIndex].managerProfile.boardConfidence += bonusValue;
			} else if (result != 1) {
				if (result == 3) {
					midlet.gameState.players[playerIndex].managerProfile.mediaRating += bonusValue;
				} else if (result == 2) {
					midlet.gameState.players[playerIndex].managerProfile.fanConfidence += bonusValue;
				}
			} else {
				midlet.gameState.players[playerIndex].managerProfile.squadConfidence += bonusValue;
			}
		}
		// party is reused as the stat label. It keeps the caller's text if result is outside 0..3.
		if (result == 0) {
			party = midlet.gameState.getTextById(217);
		} else if (result != 1) {
			if (result != 2) {
				if (result == 3) {
					party = midlet.gameState.getTextById(220);
				}
			} else {
				party = midlet.gameState.getTextById(219);
			}
		} else {
			party = midlet.gameState.getTextById(218);
		}
		// Only the one stat picked above and the running total change. With a party outside 0..3
		// the total still moves.
		if (!randomEncounter) {
			midlet.gameState.players[playerIndex].managerProfile.totalPoints += bonusValue;
		}
		String change;
		// The minus sign comes from the number itself, so no sign text is added here.
		if (bonusValue < 0) {
			change = "  " + party + midlet.gameState.getTextById(221) + bonusValue + midlet.gameState.getTextById(148);
		} else if (bonusValue == 0) {
			change = "  " + party + midlet.gameState.getTextById(222);
		} else {
			change = "  " + party + midlet.gameState.getTextById(223) + bonusValue + midlet.gameState.getTextById(148);
		}
		return text + change;
	}

	/**
	 * penalty receives the already incremented round. With eventType 0..3 and a non-negative row
	 * index, the result is |table value - penalty| capped at 2. For example, a table value of 0
	 * with penalty 3 gives 2. eventType 4 instead returns the possibly lowered penalty, which can
	 * reach 3 and above.
	 */
	public final int rateReaction(int method, int eventType, int playerIndex, int penalty) {
		int bonus = 0;
		int difference = 0;
		// The caller's round 2 becomes penalty 3 here and always gives a random 0..2, whatever the
		// tables hold.
		if (eventType == 0 && penalty == 3) {
			int selectedIndex = midlet.gameState.players[playerIndex].pickRandomPlayer();
			reactingPlayerName = lookupText(midlet.gameState.players[playerIndex].players[selectedIndex].getNameKey());
			return Math.abs(random.nextInt() % 3);
		}
		if (eventType >= 0 && eventType <= 3) {
			if (method == 0) {
				byte formationType;
				if ((formationType = midlet.gameState.players[playerIndex].division) >= 0) {
					bonus = boardReactions[formationType][eventType];
				}
			} else if (method == 1) {
				// Clamping to 99 keeps trainingLevel / 10 within 0..9, the ten rows of fanReactions.
				// For example, 57 reads row 5.
				short trainingLevel;
				if ((trainingLevel = midlet.gameState.players[playerIndex].youthLevel) >= 100) {
					trainingLevel = 99;
				}
				if (trainingLevel >= 0) {
					bonus = fanReactions[trainingLevel / 10][eventType];
				}
			} else if (method == 2) {
				int selectedIndex;
				if ((selectedIndex = midlet.gameState.players[playerIndex].pickRandomPlayer()) >= 0 && selectedIndex < midlet.gameState.players[playerIndex].activeSlots) {
					reactingPlayerName = lookupText(midlet.gameState.players[playerIndex].players[selectedIndex].getNameKey());
					int i = midlet.gameState.players[playerIndex].players[selectedIndex].getSlot();
					if (i >= 0) {
						bonus = playerReactions[i][eventType];
					}
				}
			} else {
				bonus = Math.abs(random.nextInt() % 3);
			}
			difference = bonus - penalty;
		}
		// This halves the chance of keeping the full penalty for trait 1, never going below 0.
		// Only the eventType 4 return sees the change, because l was already computed from the old
		// value.
		if (midlet.gameState.players[playerIndex].managerProfile.hasTrait(1) && Math.abs(random.nextInt() % 2) == 0 && --penalty < 0) {
			penalty = 0;
		}
		int result;
		if (eventType == 4) {
			if (method == 2) {
				int selectedIndex = midlet.gameState.players[playerIndex].pickRandomPlayer();
				reactingPlayerName = lookupText(midlet.gameState.players[playerIndex].players[selectedIndex].getNameKey());
			}
			return Math.abs(0 - penalty);
		}
		if ((result = Math.abs(difference)) >= 3) {
			result = 2;
		}
		return result;
	}

	/**
	 * Only direction keys repeat, and only on devices that report repeat events. Each repeat
	 * counts as a fresh press.
	 */
	public final void keyRepeated(int keyCode) {
		if (hasRepeatEvents() && (getGameAction(keyCode) == Canvas.UP || getGameAction(keyCode) == Canvas.DOWN ||
								  getGameAction(keyCode) == Canvas.LEFT || getGameAction(keyCode) == Canvas.RIGHT)) {
			keyPressed(keyCode);
		}
	}

	private void startNewGame() {
		String teamName = "";
		for (int i = 0; i < 14; i++) {
			// Digit 0 maps to 'A'. Only a digit of -33 or lower gives a character that trim
			// strips, so the fallback name is used only when every character is blank.
			teamName = teamName + (char)(nameLetters[i] + 65);
		}
		if ((teamName = teamName.trim()).length() == 0) {
			teamName = midlet.gameState.getTextById(224);
		}
		// These three flags are set before the profile copies traitFlags in init.
		traitFlags[firstTrait] = true;
		traitFlags[secondTrait] = true;
		traitFlags[thirdTrait] = true;
		busy = true;
		displayText = statusText;
		// serviceRepaints blocks until the progress text is drawn, so each slow step below starts
		// with its status already on screen.
		repaint();
		serviceRepaints();
		midlet.resetGameData();
		displayText = statusText + midlet.gameState.getTextById(225);
		repaint();
		serviceRepaints();
		midlet.gameState.fillFreeManagers();
		displayText = statusText + midlet.gameState.getTextById(226);
		repaint();
		serviceRepaints();
		selectedIndex = clubChoice;
		midlet.gameState.humanClub = selectedIndex;
		midlet.gameState.messageArgs[1] = midlet.gameState.players[selectedIndex].clubName;
		midlet.gameState.messageArgs[4] = midlet.gameState.players[selectedIndex].chairman;
		midlet.gameState.messageArgs[7] = midlet.gameState.players[selectedIndex].managerProfile.name;
		midlet.gameState.messageArgs[0] = teamName;
		midlet.gameState.players[selectedIndex].pendingMessages.add(0, getText(107), "", 0, 0, -1);
		midlet.gameState.selectClub(selectedIndex, true);
		midlet.gameState.players[selectedIndex].managerProfile.configureFromFlags(traitFlags, 50000, 10000, managerAge, teamName,
				selectedIndex, midlet.gameState.players[selectedIndex].tacticCode, midlet.gameState.players[selectedIndex].formationIndex);
		// This must follow the rowPlayer assignment, since it copies that player's member ids.
		for (int i = 0; i < midlet.gameState.players[midlet.gameState.humanClub].activeSlots; i++) {
			midlet.gameState.trackedIds[i] = midlet.gameState.players[midlet.gameState.humanClub].players[i].playerId;
		}
		// The eight standIns differ only in the fourth and fifth arguments.
		midlet.gameState.standIns[0] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145), true), midlet.gameState.lookupName(midlet.gameState.getTextById(145), false), 45, 0, -1, 17, midlet.gameState.getTextById(145), 0, 1, random, midlet.gameState.dayNumber, -1, 80);
		midlet.gameState.standIns[1] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145), true), midlet.gameState.lookupName(midlet.gameState.getTextById(145), false), 45, 1, 2, 17, midlet.gameState.getTextById(145), 0, 1, random, midlet.gameState.dayNumber, -1, 80);
		midlet.gameState.standIns[2] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145), true), midlet.gameState.lookupName(midlet.gameState.getTextById(145), false), 45, 2, 5, 17, midlet.gameState.getTextById(145), 0, 1, random, midlet.gameState.dayNumber, -1, 80);
		midlet.gameState.standIns[3] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145), true), midlet.gameState.lookupName(midlet.gameState.getTextById(145), false), 45, 3, 2, 17, midlet.gameState.getTextById(145), 0, 1, random, midlet.gameState.dayNumber, -1, 80);
		midlet.gameState.standIns[4] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145), true), midlet.gameState.lookupName(midlet.gameState.getTextById(145), false), 45, 4, 5, 17, midlet.gameState.getTextById(145), 0, 1, random, midlet.gameState.dayNumber, -1, 80);
		midlet.gameState.standIns[5] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145), true), midlet.gameState.lookupName(midlet.gameState.getTextById(145), false), 45, 5, 7, 17, midlet.gameState.getTextById(145), 0, 1, random, midlet.gameState.dayNumber, -1, 80);
		midlet.gameState.standIns[6] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145), true), midlet.gameState.lookupName(midlet.gameState.getTextById(145), false), 45, 6, 5, 17, midlet.gameState.getTextById(145), 0, 1, random, midlet.gameState.dayNumber, -1, 80);
		midlet.gameState.standIns[7] = new PlayerState(midlet.gameState.lookupName(midlet.gameState.getTextById(145), true), midlet.gameState.lookupName(midlet.gameState.getTextById(145), false), 45, 7, 6, 17, midlet.gameState.getTextById(145), 0, 1, random, midlet.gameState.dayNumber, -1, 80);
		for (int i = 0; i < 20; i++) {
			if (midlet.gameState.players[i].countPosition(1) > 9) {
				moveExcessDefenders(i);
			}
			if (midlet.gameState.players[i].countPosition(2) > 9) {
				moveExcessMidfielders(i);
			}
		}
		boolean duplicate[] = new boolean[10];
		for (int i = 0; i < 10; i++) {
			duplicate[i] = false;
		}
		// drop entries whose id and price both repeat a later entry of the same rank
		for (int eachRankIndex = 0; eachRankIndex < 30; eachRankIndex++) {
			for (int j = 0; j < 10; j++) {
				duplicate[j] = false;
			}
			for (int j = 0; j < midlet.gameState.poolSizes[eachRankIndex] - 1; j++) {
				for (int k = j + 1; k < midlet.gameState.poolSizes[eachRankIndex]; k++) {
					if (midlet.gameState.nameOf("" + midlet.gameState.poolFirstNameIds[eachRankIndex][j])
							.compareTo(midlet.gameState.nameOf("" + midlet.gameState.poolFirstNameIds[eachRankIndex][k])) == 0 && midlet.gameState.nameOf("" + midlet.gameState.poolLastNameIds[eachRankIndex][j])
							.compareTo(midlet.gameState.nameOf("" + midlet.gameState.poolLastNameIds[eachRankIndex][k])) == 0) {
						duplicate[j] = true;
					}
				}
			}
			// After each removal the flags shift left to stay in step with the entries, and k is
			// stepped back so the same index is checked again.
			for (int k = 0; k < 10; k++) {
				if (duplicate[k]) {
					midlet.gameState.removePoolPlayer(eachRankIndex, k);
					for (int l = k; l < 9; l++) {
						duplicate[l] = duplicate[l + 1];
					}
					duplicate[9] = false;
					k--;
				}
			}
		}
		for (int i = 0; i < 20; i++) {
			if (midlet.gameState.players[i].managerProfile.hasTrait(5)) {
				midlet.gameState.players[i].managerProfile.fanConfidence += 20;
			}
			if (midlet.gameState.players[i].managerProfile.hasTrait(0)) {
				midlet.gameState.players[i].managerProfile.boardConfidence += 10;
				// Integer division: 50000 becomes 60000. Every trait bonus is applied once, here
				// at game start.
				midlet.gameState.players[i].managerProfile.wage += midlet.gameState.players[i].managerProfile.wage / 5;
			}
			if (midlet.gameState.players[i].managerProfile.hasTrait(3)) {
				midlet.gameState.players[i].managerProfile.fanConfidence += 10;
				midlet.gameState.players[i].managerProfile.mediaRating += 10;
			}
			if (midlet.gameState.players[i].managerProfile.hasTrait(8)) {
				midlet.gameState.players[i].managerProfile.squadConfidence += 15;
				midlet.gameState.players[i].managerProfile.mediaRating += 15;
			}
			if (midlet.gameState.players[i].managerProfile.hasTrait(7)) {
				for (int j = 0; j < midlet.gameState.players[i].activeSlots; j++) {
					String origin;
					if (!(origin = midlet.gameState.players[i].players[j].getNationality()).equals(midlet.gameState.getTextById(174)) && !origin.equals(midlet.gameState.getTextById(145)) && !origin.equals(midlet.gameState.getTextById(175)) && !origin.equals(midlet.gameState.getTextById(227))) {
						midlet.gameState.players[i].players[j].rating += 15;
					}
				}
			}
		}
		// Every team is prepared and reset. All but the chosen one are switched to computer
		// control.
		for (int i = 0; i < 20; i++) {
			midlet.gameState.players[i].selectLineup(true, true, false);
			midlet.gameState.players[i].changeTactics(false);
			if (i != selectedIndex) {
				midlet.gameState.players[i].setHumanControlled(false);
			}
		}
		displayText = midlet.gameState.getTextById(228);
		repaint();
		serviceRepaints();
		// The weekly update runs only after all teams are set up, and the flags are cleared only
		// after it finishes.
		midlet.gameState.clearSearch();
		updateLeaguePlaces();
		firstRun = false;
		busy = false;
		wizardOpen = false;
		teamIndex = midlet.gameState.humanClub;
		System.gc();
		midlet.display.setCurrent(this);
	}

    public final void loadResources() {
        boolean[] skillFlags = new boolean[12];
        boolean more = true;
        DataInputStream reader = null;
        DataInputStream reader2 = null;
        int playerId = 0;
        try {
            // Reads team files /res/0 to /res/19 in a fixed field order, so every read below must
            // stay in the same sequence as the resource layout. Any exception stops all further
            // loading and is swallowed, which leaves the teams read so far in place.
            for (int teamIdx = 0; teamIdx < 20; teamIdx++) {
                more = true;
                System.gc();
                reader = new DataInputStream(getClass().getResourceAsStream("/res/" + teamIdx));
                this.midlet.gameState.players[teamIdx] = new Club(reader.readUTF(), reader.readInt(), reader.readUTF(), reader.readInt(),
                        reader.readUTF(), reader.readInt(), reader.readInt(), reader.readInt(), reader.readUTF(),
                        reader.readInt(), this.random);
                this.midlet.gameState.players[teamIdx].kitColour = reader.readInt();
                this.midlet.gameState.players[teamIdx].kitTextColour = reader.readInt();
                this.midlet.gameState.players[teamIdx].awayKitColour = reader.readInt();
                this.midlet.gameState.players[teamIdx].awayKitTextColour = reader.readInt();
                this.midlet.gameState.players[teamIdx].teamStrength = (short) reader.readInt();
                // The stored strength is read only to keep the stream aligned and is then replaced
                // by a random value from 20 to 84, since Math.abs(nextInt() % 65) gives 0 to 64.
                this.midlet.gameState.players[teamIdx].teamStrength = (short) (Math.abs(this.random.nextInt() % 65) + 20);
                this.midlet.gameState.players[teamIdx].youthLevel = (short) reader.readInt();
                this.midlet.gameState.players[teamIdx].formationIndex = (byte) reader.readInt();
                for (int skillId = 0; skillId < 12; skillId++) {
                    skillFlags[skillId] = reader.readBoolean();
                }
                this.midlet.gameState.players[teamIdx].managerProfile = new SkillProfile(skillFlags, reader.readInt(), reader.readInt(), reader.readInt(), reader
                        .readUTF(), reader.readInt(), reader.readInt(), reader.readInt());
                this.midlet.gameState.players[teamIdx].managerProfile.countryId = (short) reader.readInt();
                while (more) {
                    short nextPlayerId;
                    // A player id of -1 ends the team's player list, and each remaining entry is a
                    // fixed run of shorts plus one string.
                    if ((nextPlayerId = reader.readShort()) == -1) {
                        more = false;
                        break;
                    }
                    this.midlet.gameState.players[teamIdx].addPlayer("" + nextPlayerId, "" + reader.readShort(), reader.readShort(), reader.readShort(), reader.readShort(), reader.readShort(), reader.readUTF(), reader.readShort(), reader
                            .readShort(), 0, this.midlet.gameState.newPlayerId(), -1);
                }
                // Progress is reported on teams 0, 4, 8, 12 and 16 with the value teamIdx * 2, so
                // team 8 shows 16, and the repaint is forced so it appears during the blocking
                // load.
                if (teamIdx % 4 == 0) {
                    this.displayText = this.statusText + (teamIdx * 2) + this.midlet.gameState.getTextById(164);
                    repaint();
                    serviceRepaints();
                }
                reader.close();
                System.gc();
            }
            more = true;
            playerId = 0;
            reader2 = new DataInputStream(getClass().getResourceAsStream("res/LM"));
            System.gc();
            while (more) {
                String line;
                // Both line lists end at a "#" entry, and encounter lines are numbered from 0 in
                // file order.
                if ((line = reader2.readUTF()).compareTo("#") == 0) {
                    more = false;
                    break;
                }
                this.midlet.gameState.loadNameLine(line, playerId);
                playerId++;
            }
            reader2.close();
            more = true;
            reader2 = new DataInputStream(getClass().getResourceAsStream("res/fl"));
            while (more) {
                String line;
                if ((line = reader2.readUTF()).compareTo("#") == 0) {
                    more = false;
                    break;
                }
                this.midlet.gameState.loadPoolLine(line);
            }
            reader2.close();
            System.gc();
        } catch (Exception e2) {
        }
        System.gc();
    }

    public final int getSoundFlag() {
        // Returns 1 only when soundMode is 1, and 0 for every other value.
        return this.soundMode == 1 ? 1 : 0;
    }

    final String matchSpeedLabel() {
        // Delays 0 to 2 map to texts 229 to 231, and any other value maps to 232.
        return this.battleCanvas.messageDelay == 0 ? this.midlet.gameState.getTextById(229)
                : this.battleCanvas.messageDelay == 1 ? this.midlet.gameState.getTextById(230)
                        : this.battleCanvas.messageDelay == 2 ? this.midlet.gameState.getTextById(231)
                                : this.midlet.gameState.getTextById(232);
    }

    public final void setMessageCount(int limit) {
        this.messageCount = limit;
    }

    final void applyChoice(int amount, int playerId, String name, String status, int otherClub, int kind) {
        int playerIdx;

        // Message arguments must be set before any buildText call below, which fills its text from
        // them.
        this.midlet.gameState.messageArgs[1] = name;
        this.midlet.gameState.messageArgs[3] = this.midlet.gameState.formatNumber(amount);
        this.midlet.gameState.messageArgs[0] = status;
        if (this.shownMessageType == 11) {
            if (this.answerRow == 0) {
                if ((playerIdx = this.midlet.gameState.players[this.teamIndex].indexOfPlayer(playerId)) != -1) {
                    // A bidding team is added only while the player has fewer than 3 bidding and 3
                    // interested teams, and an unknown player id does nothing.
                    if (this.midlet.gameState.players[this.teamIndex].players[playerIdx].countInterestedTeams() < 3 && this.midlet.gameState.players[this.teamIndex].players[playerIdx].countBiddingTeams() < 3) {
                        this.midlet.gameState.players[this.teamIndex].players[playerIdx].addBiddingTeam(otherClub);
                        int contractDate = this.midlet.gameState.players[this.teamIndex].players[playerIdx].getDecisionDay(this.random, this.midlet.gameState.dayNumber);
                        // Argument 9 carries the decisionDay as a date and must be set before text
                        // 117 is built.
                        this.midlet.gameState.messageArgs[9] = formatDate(contractDate);
                        this.midlet.gameState.players[this.teamIndex].pendingMessages.add(0, this.midlet.gameState.buildText(117), "", this.teamIndex, playerId, 7);
                        this.midlet.gameState.addOrder(this.teamIndex, this.midlet.gameState.players[this.teamIndex].players[playerIdx].playerId,
                                otherClub, amount, contractDate);
                        this.midlet.gameState.players[this.teamIndex].players[playerIdx].setFlag(5, true);
                    }
                }
            } else {
                this.midlet.gameState.messageArgs[4] = this.midlet.gameState.players[this.teamIndex].chairman;
                this.midlet.gameState.players[this.teamIndex].pendingMessages.add(0, this.midlet.gameState.buildText(118), "", this.teamIndex, playerId, 7);
            }
        } else {
            this.midlet.gameState
                    .getTextById(this.midlet.gameState.players[this.teamIndex].inbox.getId(this.rowIndex));
            if (this.answerRow == 0) {
                this.midlet.gameState.players[otherClub].inbox.add(3, this.midlet.gameState.players[this.teamIndex].clubName, "Y", amount, this.midlet.gameState.players[this.teamIndex].inbox
                        .idAt(this.rowIndex), -1);
            } else if (this.answerRow == 1) {
                this.midlet.gameState.players[otherClub].inbox.add(3, this.midlet.gameState.players[this.teamIndex].clubName, "N", amount, this.midlet.gameState.players[this.teamIndex].inbox
                        .idAt(this.rowIndex), -1);
            } else {
                this.midlet.gameState.players[this.teamIndex].pendingMessages.add(0, this.midlet.gameState.buildText(119), "", this.teamIndex, playerId, 7);
                if ((playerIdx = this.midlet.gameState.players[this.teamIndex].indexOfPlayer(this.midlet.gameState.players[this.teamIndex].inbox.idAt(this.rowIndex)))
                        != -1) {
                    this.midlet.gameState.players[this.teamIndex].players[playerIdx].removeBiddingTeam(otherClub);
                    this.midlet.gameState.players[this.teamIndex].players[playerIdx].removeInterestedTeam(otherClub);
                }
            }
        }
        // Resets the choice state so the next panel waits for a fresh selection.
        this.adjustAmount = 0;
        this.answerRowUnset = true;
        this.bidPending = false;
        this.answerRow = -1;
    }

    final void finishChoice(int owner, int playerId, String name, String status, int otherClub, int kind) {
        int playerIdx;

        if (this.shownMessageType == 1) {
            announceResult(this.shownMessageType, kind, this.optionCursor, this.teamIndex, owner, playerId, name);
        } else if (this.shownMessageType == 4) {
            if ((playerIdx = this.midlet.gameState.players[owner].indexOfPlayer(playerId)) != -1) {
                // With shownMessageType 4, kind of -3 sets flag 4 and adds a transferList entry, and
                // kind of -2 clears it. Both act only when the first option, optionCursor -1, was highlighted.
                // With -2 and another option, flag 3 is set instead.
                if (kind == -3) {
                    if (this.optionCursor == -1) {
                        this.midlet.gameState.players[this.teamIndex].players[playerIdx].setFlag(4, true);
                        this.midlet.gameState.transferList.add(this.midlet.gameState.players[this.teamIndex].players[playerIdx].playerId, this.teamIndex, -1);
                    }
                } else if (kind == -2) {
                    if (this.optionCursor == -1) {
                        this.midlet.gameState.players[this.teamIndex].players[playerIdx].setFlag(4, false);
                        this.midlet.gameState.players[this.teamIndex].players[playerIdx].setFlag(3, false);
                        this.midlet.gameState.transferList.remove(this.teamIndex, this.midlet.gameState.players[this.teamIndex].players[playerIdx].playerId);
                    } else {
                        this.midlet.gameState.players[this.teamIndex].players[playerIdx].setFlag(4, false);
                        this.midlet.gameState.players[this.teamIndex].players[playerIdx].setFlag(3, true);
                    }
                } else {
                    announceResult(this.shownMessageType, kind, this.optionCursor, this.teamIndex, owner, playerIdx, name);
                }
            }
        } else if (this.shownMessageType == 7 || this.shownMessageType == 9) {
            announceResult(this.shownMessageType, kind, this.optionCursor, this.teamIndex, owner, playerId, name);
        }
        // Clearing optionCount and optionCursor lets the next panel re-parse its labels and highlight
        // the first option.
        this.optionMoved = false;
        this.newsReplyPending = false;
        this.adjustAmount = 0;
        this.optionCount = 0;
        this.optionCursor = -1;
    }

    final void advanceStep() {
        this.rowIndex++;
        this.answerRow = -1;
        // After the last row, the table is cleared, the pending messages delivered and the date
        // advanced before the turn moves on, and every per-step flag is reset so the next round starts at row 0.
        if (this.rowIndex >= this.messageCount) {
            this.midlet.gameState.players[this.teamIndex].inbox.clear();
            this.midlet.gameState.players[this.teamIndex].deliverPendingMessages();
            advanceDate();
            this.midlet.gameState.advanceDay(this.monthNumber);
            this.answerRowUnset = true;
            this.bidPending = false;
            this.optionMoved = false;
            this.answerRow = -1;
            this.rowIndex = 0;
            this.messageCount = 0;
            this.processing = false;
            this.newsOpen = false;
            this.gameScreen.isDetailMode = false;
            this.gameScreen.teamSheetOpen = false;
            repaint();
            return;
        }
        repaint();
    }

    final void drawOptionPanel(int lineY, int margin, String[] lines, Graphics g, int messageType, int textBottom) {
        int y;

        if (messageType == 1 || messageType == 4 || messageType == 7 || messageType == 9) {
            int actionCode;

            // Labels are parsed afresh on each paint while optionMoved is false.
            if (!this.optionMoved) {
                this.optionCount = 0;
                this.displayText = this.midlet.gameState.players[this.teamIndex].inbox.statusOf(this.rowIndex);
                actionCode = this.midlet.gameState.players[this.teamIndex].inbox.kindAt(this.rowIndex);
                int len = this.displayText.length();
                int startIdx = 0;
                for (int k = 0; k < len; k++) {
                    // Options are split on commas, so text after the last comma is never added and
                    // each label must be followed by a comma. At most 4 labels are kept, at most 2
                    // for messageType 4 with code -3 or -2, and at most 3 for messageType 4 with
                    // code 2.
                    if (this.displayText.substring(k, k + 1).compareTo(",") == 0 && ((actionCode != -3 && actionCode != -2) || messageType != 4 || this.optionCount <= 1)
                            && (actionCode != 2 || messageType != 4 || this.optionCount <= 2) && this.optionCount < 4) {
                        this.optionLabels[this.optionCount] = this.displayText.substring(startIdx, k);
                        this.optionCount++;
                        startIdx = k + 1;
                    }
                }
            }
            int actionPanelY = textBottom + 5;
            y = actionPanelY;
            this.x[2] = 167;
            this.x[1] = 167;
            this.x[3] = 8;
            this.x[0] = 8;
            // The highlight bar sits one row below optionCursor: -1 marks the first option at y - 2, 0
            // the second at y + 12, and so on in 14-pixel steps matching the option row height.
            if (this.optionCursor == -1) {
                this.y[1] = actionPanelY - 2;
                this.y[0] = actionPanelY - 2;
                this.y[3] = actionPanelY - 2 + 14;
                this.y[2] = actionPanelY - 2 + 14;
            } else if (this.optionCursor == 0) {
                this.y[1] = actionPanelY + 12;
                this.y[0] = actionPanelY + 12;
                this.y[3] = actionPanelY + 12 + 14;
                this.y[2] = actionPanelY + 12 + 14;
            } else if (this.optionCursor == 1) {
                this.y[1] = actionPanelY + 26;
                this.y[0] = actionPanelY + 26;
                this.y[3] = actionPanelY + 26 + 14;
                this.y[2] = actionPanelY + 26 + 14;
            } else if (this.optionCursor == 2) {
                this.y[1] = actionPanelY + 40;
                this.y[0] = actionPanelY + 40;
                this.y[3] = actionPanelY + 40 + 14;
                this.y[2] = actionPanelY + 40 + 14;
            }
            g.setColor(14329177);
            fillPolygon(g, this.x, this.y);
            g.setColor(16777215);
            for (int i = 0; i < this.optionCount; i++) {
                drawText(g, this.midlet.gameState.getTextById(233) + this.optionLabels[i], margin + 10, y,
                        Graphics.TOP | Graphics.LEFT);
                y += 14;
            }
        }
        g.setColor(0);
        // The frame bottom is 193 - (panelShift + panelShift / 4), so a panelShift of 40 puts
        // it at 143, and the closing horizontal line sits one pixel lower.
        g.drawLine(margin - 2, lineY - 2, margin - 2, 193 - (this.panelShift + this.panelShift / 4));
        g.drawLine(176 - (margin - 2), lineY - 2, 176 - (margin - 2), 193 - (this.panelShift + this.panelShift / 4));
        g.drawLine(margin - 2, 194 - (this.panelShift + this.panelShift / 4), 176 - (margin - 2),
                194 - (this.panelShift + this.panelShift / 4));
        if (messageType != 4) {
            g.drawLine(margin - 2, lineY - 2, 176 - (margin - 2), lineY - 2);
            boolean showNumber = false;
            int numberRight = 0;
            int groupThreshold = 0;
            for (int row = 0; row < 3; row++) {
                int prefixWidth;

                // Rows whose text measures 1 pixel or less are skipped entirely and do not advance
                // lineY, so later rows move up.
                if ((prefixWidth = measureText(1, lines[row])) > 1) {
                    g.setColor(16777215);
                    g.setFont(this.smallBoldFont);
                    // For message types 2, 5 and 11 the second row's label is drawn further down,
                    // after it has been replaced by a group-specific text.
                    if (messageType != 2 && messageType != 5 && messageType != 11 || row != 1) {
                        drawText(g, lines[row], margin, lineY, Graphics.TOP | Graphics.LEFT);
                        g.setFont(this.normalFont);
                    }
                    if (row == 0) {
                        showNumber = true;
                        numberRight = this.midlet.gameState.players[this.teamIndex].budget;
                        groupThreshold = 0;
                    } else if (row == 1) {
                        if (messageType == 2 || messageType == 5 || messageType == 11) {
                            int playerIdx = this.midlet.gameState.players[this.teamIndex].indexOfPlayer(this.midlet.gameState.players[this.teamIndex].inbox.idAt(this.rowIndex));
                            if (playerIdx == -1) {
                                this.displayText = "" + this.midlet.gameState.players[this.teamIndex].activeSlots;
                            } else if ((numberRight = this.midlet.gameState.players[this.teamIndex].players[playerIdx].getGroup()) == 0) {
                                lines[row] = this.midlet.gameState.getTextById(234);
                                this.displayText = "" + this.midlet.gameState.players[this.teamIndex]
                                        .countPosition(0);
                            } else if (numberRight == 1) {
                                lines[row] = this.midlet.gameState.getTextById(235);
                                this.displayText = "" + this.midlet.gameState.players[this.teamIndex]
                                        .countPosition(1);
                            } else if (numberRight == 2) {
                                lines[row] = this.midlet.gameState.getTextById(236);
                                this.displayText = "" + this.midlet.gameState.players[this.teamIndex]
                                        .countPosition(2);
                            } else {
                                lines[row] = this.midlet.gameState.getTextById(237);
                                this.displayText = "" + this.midlet.gameState.players[this.teamIndex]
                                        .countPosition(3);
                            }
                            drawText(g, lines[row], margin, lineY, Graphics.TOP | Graphics.LEFT);
                            g.setFont(this.normalFont);
                            prefixWidth = measureText(1, lines[row]);
                        } else if (messageType == 3) {
                            this.displayText = "" + this.midlet.gameState.players[this.teamIndex].activeSlots;
                        } else {
                            showNumber = true;
                            numberRight = this.midlet.gameState.players[this.teamIndex].managerProfile.fanConfidence;
                            this.displayText = boardConfidenceLabel(numberRight) + "-";
                            groupThreshold = 50;
                        }
                    } else if (row == 2) {
                        if (messageType == 7) {
                            showNumber = true;
                            numberRight = this.midlet.gameState.players[this.teamIndex].managerProfile.boardConfidence;
                            this.displayText = mediaRatingLabel(numberRight) + "-";
                            groupThreshold = 50;
                        } else if (messageType == 9) {
                            showNumber = true;
                            numberRight = this.midlet.gameState.players[this.teamIndex].managerProfile.wage;
                            groupThreshold = 0;
                        } else {
                            this.displayText = this.midlet.gameState.players[this.teamIndex].leaguePlaceText();
                        }
                    }
                    if (showNumber) {
                        // A threshold of 0 means a money value shown with a pound sign, red only
                        // when negative. A threshold of 50 means a score drawn after its name
                        // prefix, red below 50.
                        if (groupThreshold != 0) {
                            drawText(g, this.displayText, margin + prefixWidth, lineY, Graphics.TOP | Graphics.LEFT);
                            prefixWidth += measureText(0, this.displayText);
                        }
                        // Colours are ARGB: -65536 is red and -16711936 is green.
                        if (numberRight < groupThreshold) {
                            g.setColor(-65536);
                        } else {
                            g.setColor(-16711936);
                        }
                        if (groupThreshold == 0) {
                            this.displayText = "\u00a3" + this.midlet.gameState.formatNumber(numberRight);
                        } else {
                            this.displayText = "" + numberRight + this.midlet.gameState.getTextById(164);
                        }
                        showNumber = false;
                    }
                    drawText(g, this.displayText, margin + prefixWidth, lineY, Graphics.TOP | Graphics.LEFT);
                    lineY += 12;
                }
            }
        }
    }

    /**
     * Returns step unchanged when it lands exactly on cap and primary is set. Otherwise it uses
     * tiers on current + step: below 1,000,000 it is 50,000, below 5,000,000 it is 100,000, below
     * 10,000,000 it is 500,000, and 1,000,000 otherwise. For example, 900,000 + 50,000 gives
     * 50,000.
     */
    final int pickIncrement(int cap, int current, int step, boolean primary) {
        if (current + step == cap && primary) {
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
    public final int ratingPercent(int clubIndex, boolean highest) {
        int computed = highest ? this.bestRating : this.midlet.gameState.managerRating(clubIndex);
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

    public final void openSettings(boolean create) {
        try {
            // The store is always opened, and created if absent. With create false nothing is
            // loaded, and with create true an empty store gets the defaults. On failure
            // settingsStore stays as it was and the error is dropped.
            this.settingsStore = RecordStore.openRecordStore("SS", true);
            if (this.settingsStore.getNumRecords() > 0 && create) {
                loadSettings();
            } else if (create) {
                resetSettings();
            }
        } catch (Exception ex) {
        }
    }

    public final void closeSettings() {
        try {
            this.settingsStore.closeRecordStore();
        } catch (Exception ignored) {
        }
    }

    public final void deleteSettings() {
        try {
            RecordStore.deleteRecordStore("SS");
        } catch (Exception ignored) {
        }
    }

    public final void resetSettings() {
        this.bestRating = (short) 0;
        this.soundMode = (byte) 1;
        this.difficulty = (byte) 0;
        // The default delay of 2 selects text 231 in matchSpeedLabel.
        this.battleCanvas.messageDelay = 2;
    }

    public final void loadSettings() {
        // The 5-byte buffer matches writeSettings's layout: a soundMode byte, a bestRating short, a messageDelay
        // byte and a difficulty byte, read from the last record written.
        byte[] rawData = new byte[] { (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0 };
        ByteArrayInputStream inputStream = new ByteArrayInputStream(rawData);
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        try {
            this.settingsStore.getRecord(this.settingsStore.getNumRecords(), rawData, 0);
            this.soundMode = dataInputStream.readByte();
            this.bestRating = dataInputStream.readShort();
            this.battleCanvas.messageDelay = dataInputStream.readByte();
            this.difficulty = dataInputStream.readByte();
        } catch (Exception ex) {
        }
    }

    public final String lookupText(String key) {
        return this.midlet.gameState.translatePair(key);
    }

    public final void writeSettings() {
        openSettings(false);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        try {
            dataOutputStream.writeByte(this.soundMode);
            // The saved bestRating only ever rises: it is raised to humanClub's managerRating when
            // that is higher, and only once team 0 has been loaded.
            if (this.midlet.gameState.players[0] != null && this.bestRating < this.midlet.gameState.managerRating(this.midlet.gameState.humanClub)) {
                this.bestRating = (short) this.midlet.gameState.managerRating(this.midlet.gameState.humanClub);
            }
            dataOutputStream.writeShort(this.bestRating);
            dataOutputStream.writeByte(this.battleCanvas.messageDelay);
            dataOutputStream.writeByte(this.difficulty);
            dataOutputStream.flush();
            // Each call adds a new 5-byte record rather than replacing one.
            this.settingsStore.addRecord(outputStream.toByteArray(), 0, 5);
        } catch (Exception ex) {
        }
    }

    public final void moveExcessDefenders(int teamIndex) {
        // Only acts when position 1 holds more than 9 players. It swaps primary and secondary
        // types for the excess count, so 12 players means up to 3 swaps, and only for players with
        // primary 1 to 3 and secondary 4 to 6. With too few such players, fewer swaps happen.
        if (this.midlet.gameState.players[teamIndex].countPosition(1) <= 9) {
            return;
        }
        byte teamSize = this.midlet.gameState.players[teamIndex].activeSlots;
        byte primaryType = 0;
        byte secondaryType = 0;
        int excess = this.midlet.gameState.players[teamIndex].countPosition(1)
                - 9;
        for (int playerIdx = 0; playerIdx < teamSize; playerIdx++) {
            primaryType = this.midlet.gameState.players[teamIndex].players[playerIdx].primaryType;
            secondaryType = this.midlet.gameState.players[teamIndex].players[playerIdx].secondaryType;
            if ((primaryType == 1 || primaryType == 2 || primaryType == 3)
                    && (secondaryType == 4 || secondaryType == 5 || secondaryType == 6)) {
                primaryType = this.midlet.gameState.players[teamIndex].players[playerIdx].primaryType;
                this.midlet.gameState.players[teamIndex].players[playerIdx].primaryType = this.midlet.gameState
                        .players[teamIndex].players[playerIdx].secondaryType;
                this.midlet.gameState.players[teamIndex].players[playerIdx].secondaryType = primaryType;
                if (--excess == 0) {
                    return;
                }
            }
        }
    }

    public final void moveExcessMidfielders(int teamIndex) {
        // The same as moveExcessDefenders, but for position 2: primary 4 to 6 with secondary 7.
        if (this.midlet.gameState.players[teamIndex].countPosition(2) <= 9) {
            return;
        }
        byte teamSize = this.midlet.gameState.players[teamIndex].activeSlots;
        byte primaryType = 0;
        byte secondaryType = 0;
        int excess = this.midlet.gameState.players[teamIndex].countPosition(2)
                - 9;
        for (int playerIdx = 0; playerIdx < teamSize; playerIdx++) {
            primaryType = this.midlet.gameState.players[teamIndex].players[playerIdx].primaryType;
            secondaryType = this.midlet.gameState.players[teamIndex].players[playerIdx].secondaryType;
            if ((primaryType == 4 || primaryType == 5 || primaryType == 6)
                    && secondaryType == 7) {
                primaryType = this.midlet.gameState.players[teamIndex].players[playerIdx].primaryType;
                this.midlet.gameState.players[teamIndex].players[playerIdx].primaryType = this.midlet.gameState
                        .players[teamIndex].players[playerIdx].secondaryType;
                this.midlet.gameState.players[teamIndex].players[playerIdx].secondaryType = primaryType;
                if (--excess == 0) {
                    return;
                }
            }
        }
    }

    static final void initFrom(final GameCanvas canvas) {
        canvas.startNewGame();
    }
}
