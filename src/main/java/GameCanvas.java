import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

final class GameCanvas extends FullCanvas
{
  boolean paused = false;
  char[] codeChars = new char[3];
  char[] nameChars = new char[10];
  int level = 1;
  int menuIndex = 0;
  int firstMonth = 0;
  int secondMonth = 1;
  int thirdMonth = 2;
  int nameIndex = 0;
  boolean confirmRequested;
  boolean downRequested;
  boolean selectRequested;
  int maxLevel2 = 25;
  int selectedItem;
  boolean redraw;
  int overdrawTimer = 0;
  int[] letterCodes = new int[14];
  String screenName = "MainMenu";
  int scrollOffset;
  boolean buttonEnabled;
  boolean busy;
  boolean dirtyFlag;
  boolean selectPlayer;
  Thread thread;
  byte arrowFrame = 0;
  boolean firstRun = true;
  int skillLevel;
  String statusText;
  boolean selected;
  boolean exitFlag;
  boolean loading;
  boolean[] slotFlags = new boolean[12];
  boolean ready;
  int viewHandle = -1;
  boolean showHelp;
  boolean showMessage;
  boolean confirmVisible;
  boolean soundOn = false;
  boolean vibrateOn = false;
  public int focusIndex = -1;
  final MFMIDlet midlet;
  final GameScreen battleState;
  final BattleCanvas battleScreen;
  final UpgradeCanvas upgradeCanvas;
  final FixtureCanvas detailCanvas;
  String nextDayText = getText2(1);
  String squadText = getText2(2);
  Image buffer = null;
  int teamIndex = -1;
  final Random random = new Random();
  final int[] xCoords;
  final int[] yCoords;
  int dateCounter;
  int tournamentIndex;
  boolean initialized = false;
  Font normalFont;
  Font boldFont;
  Font boldFont2;
  final short normalFontHeight;
  final short boldFont2Height;
  final short boldFontHeight;
  String teamRank;
  int accentColor = 14329177;
  int panelColor1 = 5065899;
  int panelColor2 = 5065899;
  int panelColor3 = 5065899;
  boolean inMatch;
  boolean matchOver;
  boolean cupRound;
  boolean seasonOver;
  int currentMonth = 7;
  int currentYear = 2005;
  int currentDay = 16;
  final int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
  final int[] offsets = {6, 3, 8, 0, 9, 0, 16, 3, 3, 6};
  boolean needsRepaint;
  boolean keyHeld;
  boolean transferOpen;
  int repeatCounter;
  boolean savePending = false;
  boolean loadPending = false;
  boolean deletePending = false;
  String clubName;
  String coachName;
  String playerName;
  String cityName;
  String kitName;
  int teamLength;
  int[][] results = new int[2][20];
  int resultCount;
  byte saveSlot = 0;
  short matchNumber = 0;
  byte week = 0;
  RecordStore saveStore = null;
  RecordStore settingsStore = null;
  byte[] recordData = new byte[20];
  final int[] eventCount = new int[10];
  final int[][] perEventCount = new int[10][2];
  final String[] labels = new String[6];
  String password;
  final byte[][] formation = new byte[8][];
  final byte[][] formbonus = new byte[10][];
  final byte[][] formbonus2 = new byte[4][];
  int[][] leagueTable = new int[5][20];
  DataInputStream dataIn = null;
  ByteArrayInputStream byteIn = null;
  int[] squad = new int[10];
  boolean hasSave;
  int stage;
  int int_width;
  int firstSelection = -1;
  int secondSelection = -1;
  int thirdSelection = -1;
  boolean showIntro = true;
  boolean swapMode;
  boolean swapped;
  int swapIndex;
  int swapFrom = -1;
  int swapTo = -1;
  boolean promoted;
  boolean relegated;
  final String[] messageLines = new String[4];
  int messageCount;
  boolean messageShown;
  final String[] menuItems = new String[3];
  boolean menuOpen;
  int menuSelection;
  int frameCount = 0;
  static byte slotCount = 3;

  /**
   * A new array is built on every call. id must be 0..2 or the lookup throws.
   */
  private String getText2(int id)
  {
    String[] getTextToDraw;
    return (getTextToDraw = new String[]{"Setting Up Game - ", "Next Day", "Squad"})[id];
  }

  final void draw(Graphics g, String s, int x, int y, int anchor)
  {
    g.drawString(s, x, y, anchor);
  }
  
  public final int getFontWidthInString(int j, String s)
  {
    // 0 selects normalFont, 1 selects boldFont2, and any other value selects boldFont.
    if(j == 0)
      return normalFont.stringWidth(s);
    if(j == 1)
      return boldFont2.stringWidth(s);
    else
      return boldFont.stringWidth(s);
  }

  public final int getLabelWidth(Graphics g, String s)
  {
    return g.getFont().stringWidth(s);
  }

  // i: 1 ends at the screen centre shifted by k1, 2 centred on the screen, 3 starts at k1, 4 centred on k1
  final int draw_AlignText(String s, int j, int i, int j1, int k1, Graphics g)
  {
    // j picks the font: 0 normal, 1 boldFont2, 2 boldFont. Any other j keeps the current font and
    // gives width 0, so every mode then draws at the bare alignment point.
    int l1 = 0;
    if(j == 0)
    {
      g.setFont(normalFont);
      l1 = getFontWidthInString(0, s);
    } else
    if(j == 1)
    {
      g.setFont(boldFont2);
      l1 = getFontWidthInString(1, s);
    } else
    if(j == 2)
    {
      g.setFont(boldFont);
      l1 = getFontWidthInString(2, s);
    }
    // 176 / 2 is the horizontal centre, 88. For a 40-pixel string, mode 2 draws from x = 68.
    // Anchor 20 is TOP | LEFT, so x is always the left edge of the text.
    if(i == 1)
      draw(g, s, 176 / 2 - l1 + k1, j1, 20);
    else
    if(i == 2)
      draw(g, s, 176 / 2 - l1 / 2, j1, 20);
    else
    if(i == 3)
      draw(g, s, k1, j1, 20);
    else
    if(i == 4)
      draw(g, s, k1 - l1 / 2, j1, 20);
    return l1;
  }

  /**
   * The menu canvas is repainted and serviced between each sub-canvas construction, so its screen
   * keeps updating while this one is built.
   */
  public GameCanvas(MFMIDlet midlet)
  {
    ((Canvas)midlet.menuCanvas).repaint();
    ((Canvas)midlet.menuCanvas).serviceRepaints();

    // All 14 letter cells start blank (-33), so a new entry draws as spaces.
    for(int k = 0; k < 14; k++)
    {
      letterCodes[k] = -33;
    }

    labels[3] = "0";
    labels[4] = "0";

    formation[0] = new byte[] {
      1, 0, 1, 1
    };
    formation[1] = new byte[] {
      1, 0, 1, 1
    };
    formation[2] = new byte[] {
      2, 1, 1, 0
    };
    formation[3] = new byte[] {
      0, 1, 1, 2
    };
    formation[4] = new byte[] {
      1, 2, 1, 1
    };
    formation[5] = new byte[] {
      0, 0, 1, 0
    };
    formation[6] = new byte[] {
      2, 1, 1, 2
    };
    formation[7] = new byte[] {
      1, 1, 1, 1
    };
    formbonus[0] = new byte[] {
      0, 3, 2, 2
    };
    formbonus[1] = new byte[] {
      0, 3, 2, 2
    };
    formbonus[2] = new byte[] {
      0, 2, 2, 2
    };
    formbonus[3] = new byte[] {
      0, 2, 2, 2
    };
    formbonus[4] = new byte[] {
      1, 2, 1, 1
    };
    formbonus[5] = new byte[] {
      1, 1, 1, 1
    };
    formbonus[6] = new byte[] {
      1, 1, 0, 0
    };
    formbonus[7] = new byte[] {
      2, 1, 0, 0
    };
    formbonus[8] = new byte[] {
      2, 0, 0, 0
    };
    formbonus[9] = new byte[] {
      2, 0, 0, 0
    };
    formbonus2[0] = new byte[] {
      2, 2, 1, 1
    };
    formbonus2[1] = new byte[] {
      1, 1, 0, 1
    };
    formbonus2[2] = new byte[] {
      0, 0, 2, 2
    };
    formbonus2[3] = new byte[] {
      0, 0, 2, 0
    };
    for(int i1 = 0; i1 < 10; i1++)
    {
      eventCount[i1] = 0;
      for(int j1 = 0; j1 < 2; j1++)
        perEventCount[i1][j1] = -1;

    }

    // midlet must be set before the sub-canvases are built, since each of them receives this. The
    // fonts are still null while those constructors run and are created only afterwards.
    this.midlet = midlet;
    detailCanvas = new FixtureCanvas(this, -1, -1);
    ((Canvas)midlet.menuCanvas).repaint();
    ((Canvas)midlet.menuCanvas).serviceRepaints();
    battleState = new GameScreen(this, -1, -1);
    ((Canvas)midlet.menuCanvas).repaint();
    ((Canvas)midlet.menuCanvas).serviceRepaints();
    upgradeCanvas = new UpgradeCanvas(this);
    ((Canvas)midlet.menuCanvas).repaint();
    ((Canvas)midlet.menuCanvas).serviceRepaints();
    battleScreen = new BattleCanvas(this, -1, -1, 16);
    ((Canvas)midlet.menuCanvas).repaint();
    ((Canvas)midlet.menuCanvas).serviceRepaints();
    // Face 32 is proportional. Style 0 is plain and 1 is bold. Size 8 is small and 0 is medium.
    // The heights are cached once as shorts.
    normalFont = Font.getFont(32, 0, 8);
    boldFont = Font.getFont(32, 1, 0);
    boldFont2 = Font.getFont(32, 1, 8);
    normalFontHeight = (short) normalFont.getHeight();
    boldFont2Height = (short) boldFont2.getHeight();
    boldFontHeight = (short) boldFont.getHeight();
    xCoords = new int[4];
    yCoords = new int[4];
    teamIndex = 0;
    statusText = getText2(0);
  }

  // Letter codes run from 0 to 57 (drawn as code + 65), with -33 standing for a blank
  public final int[] drawLetterSpinner(Graphics g, int i, int j, int ae1[], boolean flag)
  {
    int k = -2;
    int l = 0;
    g.setFont(normalFont);
    if(flag)
    {
      // The cursor wraps over the 14 cells: -1 becomes 13 and 14 becomes 0. When flag is false the
      // cursor stays at -2 and no cell is underlined.
      if(overdrawTimer < 0)
        overdrawTimer = 13;
      k = overdrawTimer %= 14;
      l = ae1[overdrawTimer];
    }
    // Up and down both wrap through a blank. Up goes 0..57, then blank, then back to 0. Down goes
    // from 0 to blank, then to 57. So the blank always sits between 57 and 0.
    if(confirmRequested)
    {
      if(l == 57)
        ae1[k] = -33;
      else
      if(l == -33)
        ae1[k] = 0;
      else
        ae1[k] = ++l;
    } else
    if(downRequested)
    {
      if(l == 0)
        ae1[k] = -33;
      else
      if(l == -33)
        ae1[k] = 57;
      else
        ae1[k] = --l;
    }
    // Both requests are cleared on every call, so one key press changes the letter by exactly one
    // step.
    confirmRequested = false;
    downRequested = false;
    g.setColor(4276319);
    g.fillRect(i, j, 156, g.getFont().getHeight() + 4);
    g.setColor(255, 255, 255);
    int l1 = 0;
    for(int j2 = 0; j2 < 14; j2++)
    {
      // Each cell is drawn as code + 65, so blank -33 becomes char 32 (a space) and code 0 becomes
      // 'A'. Cells sit side by side by accumulated char width, 3 pixels in from the box edge.
      int i2 = g.getFont().charWidth((char) (ae1[j2] + 65));
      l1 += i2;
      g.drawChar((char) (ae1[j2] + 65), i + (l1 - i2) + 3, j + 3, 20);
      if(j2 == k)
        g.drawLine(i + (l1 - i2) + 3, j + g.getFont().getHeight() + 2, i + l1 + 3, j + g.getFont().getHeight() + 2);
    }

    // This is the same value as accentColor, used here for the frame.
    g.setColor(14329177);
    g.drawRect(i, j, 156, g.getFont().getHeight() + 4);
    return ae1;
  }

  public final void drawCounter(Graphics g, int i, int j)
  {
    // The value wraps within 25..80: stepping below 25 jumps to 80, and stepping above 80 returns
    // to 25.
    if(maxLevel2 < 25)
    {
      maxLevel2 = 80;
    }
    if(maxLevel2 > 80)
    {
      maxLevel2 = 25;
    }
    g.setColor(4276319);
    g.fillRect(i, j, 40, normalFontHeight + 4);
    g.setColor(255, 255, 255);
    draw(g, "" + maxLevel2, i + 3, j + 3, 20);
    g.setColor(14329177);
    g.drawRect(i, j, 40, normalFontHeight + 4);
  }

  public final void drawNameTag(Graphics g, int i, int j)
  {
    int l = midlet.worker.setStage(13);
    // nameIndex wraps within 0..19, so -1 selects 19 and 20 selects 0. The entry shown is DS_data
    // at l plus that index.
    if(nameIndex < 0)
      nameIndex = 19;
    nameIndex %= 20;

    g.setColor(4276319);

    g.fillRect(i, j, 100, normalFontHeight + 4);

    g.setColor(255, 255, 255);
    draw(g, midlet.worker.DS_data[l + nameIndex], i + 2, j + 2, 20);

    g.setColor(14329177);
    g.drawRect(i, j, 100, normalFontHeight + 4);
  }

  public final void drawMonthSlot(Graphics g, int x, int y, int slot, boolean drawBorder)
  {
    int k1 = 0;
    int l1 = midlet.worker.setStage(14);

    // Each slot wraps its own month field into 0..11 and stores the wrapped value back, so -1
    // shows 11 and 12 shows 0.
    if(slot == 0)
    {
      if(firstMonth < 0)
        firstMonth = 11;
      k1 = firstMonth % 12;
      firstMonth = k1;
    }
    else if(slot == 1)
    {
      if(secondMonth < 0)
        secondMonth = 11;
      k1 = secondMonth % 12;
      secondMonth = k1;
    } else
    {
      if(thirdMonth < 0)
        thirdMonth = 11;
      k1 = thirdMonth % 12;
      thirdMonth = k1;
    }

    g.setColor(4276319);
    g.fillRect(x, y, 150, normalFontHeight + 4);

    g.setColor(255, 255, 255);
    draw(g, midlet.worker.DS_data[l1 + k1], x + 2, y + 2, 20);
    // The border is optional, so a slot can be drawn without its frame.
    if(drawBorder)
    {
      g.setColor(14329177);
      g.drawRect(x, y, 150, normalFontHeight + 4);
    }
  }
}
