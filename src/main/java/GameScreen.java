import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

final class GameScreen extends FullCanvas {
    final GameMidlet game;
    int centerX;
    int cursor;
    boolean focused = true;
    String title;
    int cardIndex = -1;
    final int[] xPoints;
    final int[] yPoints;
    int interactive;
    boolean active = true;
    boolean armed;
    public int activeMenuId = -1;
    int rankId = -1;
    int mode = -1;
    final int[] slotOffsets;
    boolean firstOpen;
    boolean confirmExit;
    int playerCount;
    int hoverIndex = -1;
    int animationId = -1;
    boolean muted;
    boolean needsRepaint = true;
    boolean paused;
    int cursorRow;
    int previousMode = -1;
    boolean selecting;
    boolean detailMode;
    byte[][][] cellIds = new byte[3][5][3];
    boolean canTrade;
    int rowY;
    int columnX;
    final int[] cellX;
    final int[] bestTable;
    String label;
    boolean showHint;
    boolean soundOn = true;
    String caption;
    int cellWidth;
    int bonus;
    int lineHeight = 40;
    int pageOffset;
    int bodyColor;
    int scrollY;
    int scrollX;
    boolean scrolledUp;
    boolean scrolledDown;
    boolean keyLeft;
    boolean keyRight;
    boolean keyUp;
    boolean keyDown;
    boolean keyFire;
    boolean menuOpen;
    boolean dialogOpen;
    boolean gameOver;
    int stepSize = 1;
    boolean waiting;
    boolean finished;
    int fontHeight = 12;
    public int selectedItem = -1;
    int lastKey = -1;
    int lastFocusIndex = -1;
    boolean locked;
    byte[] cardStates = new byte[17];
    int[] slotScores = new int[4];
    int level = -5;
    int lastLevel = -5;

    public GameScreen(GameMidlet midlet, int mode, int cardIndex) {
        game = midlet;
        this.mode = mode;
        this.cardIndex = cardIndex;
        xPoints = new int[4];
        yPoints = new int[4];
        slotOffsets = new int[4];
        centerX = 88;

        // number the cells consecutively
        int idx = -1;
        // Stores i2*15 + j2*3 + k2 in each cell, so ids run from 0 to 44 and all fit in a byte.
        // For example, [1][2][0] gets 21.
        for (int i2 = 0; i2 < 3; i2++)
            for (int j2 = 0; j2 < 5; j2++)
                for (int k2 = 0; k2 < 3; k2++)
                    cellIds[i2][j2][k2] = (byte) ++idx;

        cellX = new int[11];
        bestTable = new int[11];
    }

    // Draws a full-width bar when neither side is set, otherwise a left or right arrow.
    public final void drawCell(int left, int right, int posY1, int posY2, Graphics g, boolean lowHP)
    {
        // posY1 is both the side margin and the offset from the bottom. With posY1 10 and posY2
        // 20, the bar spans x 30 to 146 and y 178 to 198.
        int inset = posY1 + posY2;
        int rightX = 176 - inset;
        int topY = 208 - (posY1 + posY2 + 0);
        int bottomY = 208 - (posY1 + 0);
        int[] xs = new int[4];
        int[] ys = new int[4];
        if(left == 0 && right == 0)
        {
            xs[3] = xs[0] = inset;
            xs[2] = xs[1] = rightX;
            ys[1] = ys[0] = topY;
            ys[3] = ys[2] = bottomY;
            if(!lowHP)
            {
                g.setColor(0x4d4cab);
            } else
            {
                g.setColor(0xdaa559);
            }
            game.fillPolygon(g, xs, ys);
            g.setColor(0);
            // The width 176 - 2*inset equals rightX - inset, so the outline matches the filled
            // bar.
            g.drawRect(inset, topY, 176 - inset * 2, posY2);
            return;
        }
        g.setColor(70, 190, 224);
        ys[3] = ys[0] = topY;
        ys[1] = 208 - (posY1 + 0);
        ys[2] = 208 - (posY1 + 0 + posY2 / 2);
        // When left and right are both 1, left wins.
        if(left == 1)
        {
            // The fourth point repeats the first, so this closes a triangle whose tip sits at x =
            // posY1, halfway down the bar.
            xs[3] = xs[1] = xs[0] = posY1 + posY2;
            xs[2] = posY1;
        } else
        if(right == 1)
        {
            // The middle points are swapped so the tip at 176 - posY1 comes second. The first and
            // last points still coincide.
            ys[0] = ys[3] = topY;
            ys[2] = 208 - (posY1 + 0);
            ys[1] = 208 - (posY1 + 0 + posY2 / 2);
            xs[0] = rightX;
            xs[2] = rightX;
            xs[3] = rightX;
            xs[1] = 176 - posY1;
        }
        game.fillPolygon(g, xs, ys);
        g.setColor(0);
        game.drawPolygon(g, xs, ys);
    }
}
