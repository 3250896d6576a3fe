import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen view of team cardIndex on a fixed 176 x 208 layout. Its fields carry selection and
 * pick state from one paint to the next, and paint writes them as well as reads them.
 */
final class GameScreen extends FullCanvas {
    final GameCanvas game; // Main game canvas that holds the fonts, texts and drawing helpers.
    int centerX;
    int cursor;
    boolean active2 = true;
    String message;
    int cardIndex = -1;
    final int[] xPoints;
    final int[] yPoints;
    int cursorRow;
    boolean focused = true;
    boolean dirty; // When set, the next paint resets the selection state.
    public int lastKey = -1;
    int focusIndex2 = -1;
    int mode = -1;
    final int[] offsetsX;
    boolean detailMode;
    boolean busy;
    int actionCount;
    int cardX = -1;
    int cardY = -1;
    boolean errorShown;
    boolean enabled = true;
    boolean confirming;
    int pageOffset;
    boolean flipped;
    boolean locked;
    byte[][][] rankTable = new byte[3][5][3];
    boolean active;
    int rowY;
    int columnX;
    final int[] cellX;
    final int[] bestTable;
    String title;
    boolean armed;
    boolean firstOpen = true;
    String label;
    int cellWidth;
    int bonus;
    int lineHeight = 40;
    int shirtNumber;
    int extraCount2;
    int shownTactic;
    int selectedRow;
    boolean pickingTop;
    boolean left;
    boolean pickingEnd;
    boolean fire;
    boolean pendingTop;
    boolean down;
    boolean inMenu;
    boolean needsRedraw;
    boolean pendingSwap;
    boolean slotBlocked;
    int cachedValue = 1;
    boolean available;
    boolean confirm;
    int fontSize = 12;
    public int playerIndex = -1;
    int hoverIndex = -1;
    int markedSlot = -1;
    boolean confirmExit;
    byte[] colors = new byte[17];
    int[] lineCounts = new int[4];
    int maxOffset = -5;
    int firstSlot = -5;

    /**
     * Fills the whole screen, then draws exactly one view: the player card when detailMode is set,
     * the team sheet when active is set, otherwise the squad list.
     */
    public final void paint(Graphics midpGraphics) {
        midpGraphics.setColor(0, 0, 64);
        midpGraphics.fillRect(0, 0, 176, 208);
        // A pending dirty flag returns the screen to its first group or page, with focus on the
        // list and the first column set, before anything is drawn.
        if (dirty) {
            focused = true;
            focusIndex2 = -1;
            dirty = false;
            cursorRow = 0;
            active2 = true;
        }
        // Player card view for squad[lastKey] of team cardIndex. lastKey must be a valid squad
        // index; the squad list sets it when it highlights a row. Exactly one of these is drawn:
        // the flipped notice, the confirmation, the card, the error notice or the action menu. The
        // method then returns without drawing the other views.
        if (detailMode) {
            cursor = 16;
            // These are the team's two colours. cardY also serves as the text colour for the name
            // lines.
            cardX = game.midlet.state.players[cardIndex].slotA;
            cardY = game.midlet.state.players[cardIndex].slotB;
            game.drawBanner(cardX, cardY, "", midpGraphics, 0, 30);
            String actionLabel = "";
            String firstName = game.midlet.state.getText(game.midlet.state.players[cardIndex].squad[lastKey].getXPos());
            String lastName = game.midlet.state.getText(game.midlet.state.players[cardIndex].squad[lastKey].getYPos());
            String shortName = game.fitTextLine(firstName, lastName, 174, true, midpGraphics);
            String fullName = new StringBuffer().append(firstName).append(" ").append(lastName).toString();
            midpGraphics.setColor(cardY);
            midpGraphics.setFont(game.boldFont);
            if (flipped) {
                game.drawAlignedText(shortName, 2, 4, cursor - game.boldFont.getHeight() / 2, centerX, midpGraphics);
                midpGraphics.setColor(14329177);
                midpGraphics.fillRect(10, 115, 156, 16);
                game.drawHeaderLabels(game.midlet.state.getTextById(46), "", "", midpGraphics);
                if (locked) {
                    game.drawAlignedText(game.midlet.state.getTextById(694), 1, 4, 35, centerX, midpGraphics);
                    game.drawAlignedText(game.midlet.state.getTextById(695), 0, 4, 52, centerX, midpGraphics);
                    game.drawAlignedText(new StringBuffer().append(game.midlet.state.getTextById(239)).append(game.midlet.state.getByteForId(game.midlet.state.players[cardIndex].squad[lastKey].level)).append(game.midlet.state.getTextById(240)).toString(), 1, 4, 115, centerX, midpGraphics);
                } else {
                    game.drawAlignedText(game.midlet.state.getTextById(238), 1, 4, 35, centerX, midpGraphics);
                    game.drawHeaderLabels("", game.midlet.state.getTextById(694), "", midpGraphics);
                    game.drawAlignedText(new StringBuffer().append(game.midlet.state.getTextById(239)).append(game.midlet.state.getByteForId(game.midlet.state.players[cardIndex].squad[lastKey].level)).append(game.midlet.state.getTextById(240)).toString(), 1, 4, 115, centerX, midpGraphics);
                }
                game.drawText(midpGraphics, game.midlet.state.getTextById(241), 10, 95, 20);
            } else if (confirming) {
                game.drawAlignedText(game.midlet.state.getTextById(242), 2, 4, cursor - game.boldFont.getHeight() / 2, centerX, midpGraphics);
                game.drawHeaderLabels(game.midlet.state.getTextById(243), game.midlet.state.getTextById(244), "", midpGraphics);
                game.drawAlignedText(game.midlet.state.getTextById(245), 1, 2, 34, 0, midpGraphics);
                game.drawAlignedText(new StringBuffer().append(fullName).append(game.midlet.state.getTextById(246)).toString(), 1, 2, 100, 0, midpGraphics);
                game.drawAlignedText(game.midlet.state.getTextById(247), 1, 2, 65, 0, midpGraphics);
                game.drawAlignedText(game.midlet.state.getTextById(248), 1, 2, 80, 0, midpGraphics);
            } else if (!errorShown && !busy) {
                // The card view resets actionCount, so the action menu always opens with its first
                // row highlighted.
                actionCount = 0;
                // Corners are stored top-left, top-right, bottom-right, bottom-left. Indices 0 and
                // 3 hold the left x and 1 and 2 the right x; 0 and 1 hold the top y and 2 and 3
                // the bottom y. Every rectangle in this method follows that order.
                xPoints[3] = xPoints[0] = 2;
                xPoints[2] = xPoints[1] = 174;
                yPoints[1] = yPoints[0] = 153;
                yPoints[3] = yPoints[2] = 195;
                midpGraphics.setColor(4868462);
                game.fillPolygon(midpGraphics, xPoints, yPoints);
                midpGraphics.setColor(cardY);
                midpGraphics.setFont(game.normalFont);
                String rankLabel = getRankLabel(cardIndex, lastKey);
                String header;
                // A deadline of -99 means none. The key player gets text 281, a player with a
                // deadline gets 282, and anyone else gets 283.
                if (game.midlet.state.players[cardIndex].keyPlayerId == game.midlet.state.players[cardIndex].squad[lastKey].level) {
                    header = new StringBuffer().append(game.midlet.state.getTextById(280)).append(rankLabel).append(game.midlet.state.getTextById(281)).toString();
                } else if (game.midlet.state.players[cardIndex].squad[lastKey].deadline != -99) {
                    header = new StringBuffer().append(game.midlet.state.getTextById(280)).append(rankLabel).append(game.midlet.state.getTextById(282)).toString();
                } else {
                    header = new StringBuffer().append(game.midlet.state.getTextById(280)).append(rankLabel).append(game.midlet.state.getTextById(283)).toString();
                }
                game.drawText(midpGraphics, header, centerX - game.measureText(0, header) / 2, cursor - game.footerOffset / 2 + 7, 20);
                midpGraphics.setFont(game.boldFont);
                game.drawText(midpGraphics, shortName, centerX - game.measureText(2, shortName) / 2, cursor - game.boldFont.getHeight() / 2 - 6, 20);
                if (mode == 0 || mode == 1 || mode == 3) {
                    game.drawHeaderLabels("", "", game.midlet.state.getTextById(284), midpGraphics);
                }
                // The middle label is filled only when a deadline is set. Mode 2, and mode 6 on
                // the current player's own team, leave it empty. In mode 6 on another team it
                // depends on whether the current player's dice block this player.
                if (game.midlet.state.players[cardIndex].squad[lastKey].deadline != -99) {
                    if (cardIndex == game.midlet.state.currentPlayer && mode != 2 && mode != 6) {
                        actionLabel = game.midlet.state.getTextById(285);
                    } else if (cardIndex != game.midlet.state.currentPlayer && mode != 2 && mode != 6) {
                        actionLabel = game.midlet.state.getTextById(286);
                    } else if (cardIndex != game.midlet.state.currentPlayer && mode == 6) {
                        if (!game.midlet.state.players[game.midlet.state.currentPlayer].dice.isBlocked(cardIndex, game.midlet.state.players[cardIndex].squad[lastKey].level)) {
                            actionLabel = game.midlet.state.getTextById(8);
                        } else {
                            actionLabel = game.midlet.state.getTextById(9);
                        }
                    }
                }
                game.drawHeaderLabels(game.midlet.state.getTextById(46), actionLabel, "", midpGraphics);
                midpGraphics.setColor(255, 255, 255);
                game.drawPlayerCard(midpGraphics, 2, 33, game.midlet.state.players[cardIndex].slotA, game.midlet.state.players[cardIndex].squad[lastKey].sumA, game.midlet.state.players[cardIndex].squad[lastKey].level,
                        game.midlet.state.players[cardIndex].keyPlayerId, game.midlet.state.players[cardIndex].squad[lastKey].mood, getRankLabel(cardIndex, lastKey), game.midlet.state.players[cardIndex].slotB,
                        game.midlet.state.players[cardIndex].squad[lastKey].countItemsB(), game.midlet.state.players[cardIndex].squad[lastKey].condition);
                midpGraphics.setColor(255, 255, 255);
                midpGraphics.setFont(game.boldFont2);
                game.drawText(midpGraphics, game.midlet.state.getTextById(287), 34, 33, 20);
                midpGraphics.setFont(game.normalFont);
                // Each field is placed after measuring the one before it. The first argument of
                // measureText follows the font the measured text was drawn in: 0 for normalFont, 1
                // for boldFont2 and 2 for boldFont. It does not follow the font set at the time of
                // the call.
                int x = 34 + (1 + game.measureText(1, game.midlet.state.getTextById(287)));
                byte resets = game.midlet.state.players[cardIndex].squad[lastKey].resets;
                String resetsText = new StringBuffer().append("").append(resets).toString();
                game.drawText(midpGraphics, new StringBuffer().append("").append(resets).toString(), x, 33, 20);
                midpGraphics.setFont(game.boldFont2);
                x = x + game.measureText(0, resetsText);
                game.drawText(midpGraphics, ",", x, 33, 20);
                x = x + (game.measureText(1, ",") + 1);
                game.drawText(midpGraphics, game.midlet.state.getTextById(288), x, 33, 20);
                x = x + 1 + game.measureText(1, game.midlet.state.getTextById(288));
                // setStage returns the base of a section of nameList, and types are read at base +
                // primaryType. A secondaryType of -1 means there is no second type.
                int typeBase = game.midlet.state.setStage(31);
                String typeText = game.midlet.state.nameList[typeBase + game.midlet.state.players[cardIndex].squad[lastKey].primaryType];
                if (game.midlet.state.players[cardIndex].squad[lastKey].secondaryType != -1) {
                    typeText = new StringBuffer().append(typeText).append("/").append(game.midlet.state.nameList[typeBase + game.midlet.state.players[cardIndex].squad[lastKey].secondaryType]).toString();
                }
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, typeText, x, 33, 20);
                midpGraphics.setFont(game.boldFont2);
                x = x + game.measureText(0, typeText);
                game.drawText(midpGraphics, ",", x, 33, 20);
                x = x + game.measureText(1, ",");
                game.drawText(midpGraphics, game.midlet.state.getTextById(289), x, 33, 20);
                x = x + game.measureText(1, game.midlet.state.getTextById(289));
                midpGraphics.setFont(game.normalFont);
                byte items = game.midlet.state.players[cardIndex].squad[lastKey].items;
                game.drawText(midpGraphics, new StringBuffer().append("").append(items).toString(), x, 33, 20);
                midpGraphics.setFont(game.boldFont2);
                game.drawText(midpGraphics, game.midlet.state.getTextById(293), 34, 45, 20);
                midpGraphics.setFont(game.normalFont);
                x = 1 + game.measureText(1, game.midlet.state.getTextById(293));
                String code = game.midlet.state.players[cardIndex].squad[lastKey].getCode();
                game.drawText(midpGraphics, code, 34 + x, 45, 20);
                x = 34 + x + game.measureText(0, code);
                midpGraphics.setFont(game.boldFont2);
                game.drawText(midpGraphics, ",", x, 45, 20);
                short speed = game.midlet.state.players[cardIndex].squad[lastKey].speed;
                String speedText = game.formatMillions(speed);
                x = x + 1 + game.measureText(1, ",");
                game.drawText(midpGraphics, game.midlet.state.getTextById(295), x, 45, 20);
                midpGraphics.setFont(game.normalFont);
                x = x + 1 + game.measureText(1, game.midlet.state.getTextById(295));
                game.drawText(midpGraphics, speedText, x, 45, 20);
                midpGraphics.setFont(game.boldFont2);
                game.drawText(midpGraphics, game.midlet.state.getTextById(296), 34, 57, 20);
                midpGraphics.setFont(game.normalFont);
                x = 32 + game.measureText(1, game.midlet.state.getTextById(296));
                String moodText;
                // A positive mood is shown as a number with a suffix. Otherwise kinds 4, 9 and 14
                // have their own text, and every other kind shares text 302.
                if (game.midlet.state.players[cardIndex].squad[lastKey].mood > 0) {
                    moodText = new StringBuffer().append(game.midlet.state.players[cardIndex].squad[lastKey].mood).append(game.midlet.state.getTextById(298)).toString();
                } else if (game.midlet.state.players[cardIndex].squad[lastKey].kind == 4) {
                    moodText = game.midlet.state.getTextById(299);
                } else if (game.midlet.state.players[cardIndex].squad[lastKey].kind == 9) {
                    moodText = game.midlet.state.getTextById(300);
                } else if (game.midlet.state.players[cardIndex].squad[lastKey].kind == 14) {
                    moodText = game.midlet.state.getTextById(301);
                } else {
                    moodText = game.midlet.state.getTextById(302);
                }
                game.drawText(midpGraphics, moodText, 3 + x, 57, 20);
                midpGraphics.setColor(0, 0, 0);
                midpGraphics.drawLine(2, 71, 174, 71);
                midpGraphics.setColor(0xffffff);
                midpGraphics.setFont(game.boldFont2);
                game.drawText(midpGraphics, game.midlet.state.getTextById(303), 3, 74, 20);
                midpGraphics.setFont(game.normalFont);
                x = 2 + game.measureText(1, game.midlet.state.getTextById(303));
                byte category = game.midlet.state.players[cardIndex].squad[lastKey].category;
                String categoryText = game.getCategoryLabel(category, game.midlet.state.players[cardIndex].squad[lastKey].subCategory());
                game.drawText(midpGraphics, categoryText, 3 + x, 74, 20);
                midpGraphics.setFont(game.boldFont2);
                game.drawText(midpGraphics, game.midlet.state.getTextById(304), 3, 86, 20);
                midpGraphics.setFont(game.normalFont);
                x = 3 + game.measureText(1, game.midlet.state.getTextById(304));
                byte condition = game.midlet.state.players[cardIndex].squad[lastKey].condition;
                int level = 0;
                int conditionBase = game.midlet.state.setStage(20);
                // Condition maps to one of 12 labels. 0 and below gives 0; 1 to 98 gives condition
                // / 10 + 1, so 45 gives 5 and 98 gives 10; 99 and above gives 11.
                if (condition <= 0) {
                    level = 0;
                } else if (condition >= 1 && condition < 99) {
                    level = condition / 10 + 1;
                } else if (condition >= 99) {
                    level = 11;
                }
                String conditionText = game.midlet.state.nameList[conditionBase + level];
                game.drawText(midpGraphics, new StringBuffer().append(conditionText).append("-").toString(), 3 + x, 86, 20);
                x = x + game.measureText(0, new StringBuffer().append(conditionText).append("-").toString());
                // Values below 50 are drawn red; 50 and above are drawn green.
                if (condition < 50) {
                    midpGraphics.setColor(0xff0000);
                } else {
                    midpGraphics.setColor(65280);
                }
                String conditionValue = new StringBuffer().append("").append(condition).append(game.midlet.state.getTextById(164)).toString();
                game.drawText(midpGraphics, conditionValue, 3 + x, 86, 20);
                midpGraphics.setColor(0xffffff);
                midpGraphics.setFont(game.boldFont2);
                game.drawText(midpGraphics, game.midlet.state.getTextById(305), 3, 98, 20);
                midpGraphics.setFont(game.normalFont);
                x = 3 + game.measureText(1, game.midlet.state.getTextById(305));
                int ratingBase = game.midlet.state.setStage(22);
                byte rating = game.midlet.state.players[cardIndex].squad[lastKey].rating;
                // Rating bands go in steps of ten: 0 gives 0, 1 to 9 gives 1, 45 gives 5, 90 to 98
                // gives 10, and 99 gives 11. level is not reset first, so a rating outside 0 to 99
                // keeps the condition's band.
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
                String ratingText = game.midlet.state.nameList[ratingBase + level];
                game.drawText(midpGraphics, new StringBuffer().append(ratingText).append("-").toString(), 3 + x, 98, 20);
                x = x + game.measureText(0, new StringBuffer().append(ratingText).append("-").toString());
                if (rating < 50) {
                    midpGraphics.setColor(0xff0000);
                } else {
                    midpGraphics.setColor(65280);
                }
                String ratingValue = new StringBuffer().append("").append(rating).append(game.midlet.state.getTextById(164)).toString();
                game.drawText(midpGraphics, ratingValue, 3 + x, 98, 20);
                midpGraphics.setColor(0xffffff);
                midpGraphics.setFont(game.boldFont2);
                game.drawText(midpGraphics, game.midlet.state.getTextById(306), 3, 110, 20);
                midpGraphics.setFont(game.normalFont);
                x = 3 + game.measureText(1, game.midlet.state.getTextById(306));
                byte strength = game.midlet.state.players[cardIndex].squad[lastKey].strength;
                // Strength bands: 0 to 19, 20 to 39, 40 to 59 and 60 to 79 give 0 to 3; 80 to 89
                // gives 4 and 90 to 99 gives 5, so 85 shows 4. A value outside 0 to 99 keeps the
                // rating's band.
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
                String strengthText = new StringBuffer().append(level).append(game.midlet.state.getTextById(307)).toString();
                game.drawText(midpGraphics, strengthText, 3 + x, 110, 20);
                midpGraphics.setColor(0);
                midpGraphics.drawLine(2, 123, 174, 123);
                midpGraphics.setColor(0xffffff);
                // This is the width of one separator, added after each "|" to start the next
                // column.
                int barWidth = game.measureText(0, "|");
                yPoints[1] = yPoints[0] = 126;
                yPoints[3] = yPoints[2] = 139;
                xPoints[3] = xPoints[0] = 2;
                xPoints[2] = xPoints[1] = 175;
                midpGraphics.setColor(70, 190, 224);
                game.fillPolygon(midpGraphics, xPoints, yPoints);
                midpGraphics.setColor(0, 0, 0);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, game.midlet.state.getTextById(308), 3, 127, 20);
                String heading = game.midlet.state.getTextById(308);
                x = game.measureText(0, heading) + 4;
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 127, 20);
                midpGraphics.setFont(game.normalFont);
                x = barWidth + x;
                // In the heading row, the third column's heading depends on the player's group: 0,
                // 1, or anything else.
                int group;
                String groupText;
                if ((group = game.midlet.state.players[cardIndex].squad[lastKey].getGroup()) == 0) {
                    groupText = game.midlet.state.getTextById(309);
                } else if (group == 1) {
                    groupText = game.midlet.state.getTextById(310);
                } else {
                    groupText = game.midlet.state.getTextById(311);
                }
                game.drawText(midpGraphics, groupText, x, 127, 20);
                x = x + game.measureText(0, groupText);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 127, 20);
                midpGraphics.setFont(game.normalFont);
                x = barWidth + x;
                game.drawText(midpGraphics, game.midlet.state.getTextById(312), x, 127, 20);
                heading = game.midlet.state.getTextById(312);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 127, 20);
                midpGraphics.setFont(game.normalFont);
                x = barWidth + x;
                game.drawText(midpGraphics, game.midlet.state.getTextById(313), x, 127, 20);
                heading = game.midlet.state.getTextById(313);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 127, 20);
                midpGraphics.setFont(game.normalFont);
                x = barWidth + x;
                game.drawText(midpGraphics, game.midlet.state.getTextById(314), x, 127, 20);
                heading = game.midlet.state.getTextById(314);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 127, 20);
                midpGraphics.setFont(game.normalFont);
                x = barWidth + x;
                game.drawText(midpGraphics, game.midlet.state.getTextById(315), x, 127, 20);
                heading = game.midlet.state.getTextById(315);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 127, 20);
                midpGraphics.setFont(game.normalFont);
                x = barWidth + x;
                game.drawText(midpGraphics, game.midlet.state.getTextById(316), x, 127, 20);
                heading = game.midlet.state.getTextById(316);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 127, 20);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, game.midlet.state.getTextById(317), barWidth + x, 127, 20);
                heading = game.midlet.state.getTextById(317);
                game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                midpGraphics.setColor(0xffffff);
                midpGraphics.setFont(game.normalFont);
                // The value row sits under the headings. Each value's x advances by the width of
                // the heading above it, so values line up with their headings. The skill column
                // always steps by the width of text 309, whatever the group.
                byte quality = game.midlet.state.players[cardIndex].squad[lastKey].quality;
                String qualityText = new StringBuffer().append("").append(quality).toString();
                game.drawText(midpGraphics, qualityText, 3, 141, 20);
                heading = game.midlet.state.getTextById(308);
                x = game.measureText(0, heading) + 4;
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 140, 20);
                midpGraphics.setFont(game.normalFont);
                String skillText;
                if ((group = game.midlet.state.players[cardIndex].squad[lastKey].getGroup()) == 0) {
                    skillText = new StringBuffer().append("").append(game.midlet.state.players[cardIndex].squad[lastKey].skillOne).toString();
                } else if (group == 1) {
                    skillText = new StringBuffer().append("").append(game.midlet.state.players[cardIndex].squad[lastKey].skillTwo).toString();
                } else {
                    skillText = new StringBuffer().append("").append(game.midlet.state.players[cardIndex].squad[lastKey].skillThree).toString();
                }
                x = barWidth + x;
                game.drawText(midpGraphics, skillText, x, 141, 20);
                heading = game.midlet.state.getTextById(309);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 140, 20);
                midpGraphics.setFont(game.normalFont);
                byte skillFour = game.midlet.state.players[cardIndex].squad[lastKey].skillFour;
                String skillFourText = new StringBuffer().append("").append(skillFour).toString();
                x = barWidth + x;
                game.drawText(midpGraphics, skillFourText, x, 141, 20);
                heading = game.midlet.state.getTextById(312);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 140, 20);
                midpGraphics.setFont(game.normalFont);
                byte skillFive = game.midlet.state.players[cardIndex].squad[lastKey].skillFive;
                String skillFiveText = new StringBuffer().append("").append(skillFive).toString();
                x = barWidth + x;
                game.drawText(midpGraphics, skillFiveText, x, 141, 20);
                heading = game.midlet.state.getTextById(313);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 140, 20);
                midpGraphics.setFont(game.normalFont);
                byte kind = game.midlet.state.players[cardIndex].squad[lastKey].kind;
                String kindText = new StringBuffer().append("").append(kind).toString();
                x = barWidth + x;
                game.drawText(midpGraphics, kindText, x, 141, 20);
                heading = game.midlet.state.getTextById(314);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 140, 20);
                midpGraphics.setFont(game.normalFont);
                byte lastValue = game.midlet.state.players[cardIndex].squad[lastKey].lastValue;
                String lastValueText = new StringBuffer().append("").append(lastValue).toString();
                x = barWidth + x;
                game.drawText(midpGraphics, lastValueText, x, 141, 20);
                heading = game.midlet.state.getTextById(315);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 140, 20);
                midpGraphics.setFont(game.normalFont);
                String scoreText = game.formatRating(game.midlet.state.players[cardIndex].squad[lastKey].scores[0]);
                x = barWidth + x;
                // Scores of 100 or more move 2 px left to keep the wider text inside their column.
                if (game.midlet.state.players[cardIndex].squad[lastKey].scores[0] >= 100) {
                    game.drawText(midpGraphics, scoreText, x - 2, 141, 20);
                } else {
                    game.drawText(midpGraphics, scoreText, x, 141, 20);
                }
                heading = game.midlet.state.getTextById(316);
                x = x + game.measureText(0, heading);
                midpGraphics.setFont(game.normalFont);
                game.drawText(midpGraphics, "|", x, 140, 20);
                midpGraphics.setFont(game.normalFont);
                String averageText = game.formatRating(game.midlet.state.players[cardIndex].squad[lastKey].getAverageScore());
                x = barWidth + x;
                if (game.midlet.state.players[cardIndex].squad[lastKey].getAverageScore() >= 100) {
                    game.drawText(midpGraphics, averageText, x - 2, 141, 20);
                } else {
                    game.drawText(midpGraphics, averageText, x, 141, 20);
                }
                midpGraphics.setFont(game.normalFont);
                midpGraphics.setColor(0, 0, 0);
                String contractText;
                // A sumA above -1 means the player has an end day, whose text comes from stage 0
                // at extraA. Without one, contractText stays empty and the box shows the player's
                // status instead.
                if (game.midlet.state.players[cardIndex].squad[lastKey].sumA > -1) {
                    int contractBase = game.midlet.state.setStage(0);
                    contractText = game.midlet.state.nameList[contractBase + game.midlet.state.players[cardIndex].squad[lastKey].extraA];
                } else {
                    contractText = "";
                }
                int rowTop = 154;
                midpGraphics.drawRect(1, 152, 173, 43);
                midpGraphics.setColor(0xffffff);
                if (contractText.length() == 0) {
                    if (game.midlet.state.players[cardIndex].squad[lastKey].isBitB(5)) {
                        midpGraphics.setFont(game.boldFont2);
                        game.drawText(midpGraphics, game.midlet.state.getTextById(318), 13, 154, 20);
                        midpGraphics.setFont(game.normalFont);
                        if (game.midlet.state.players[cardIndex].squad[lastKey].cooldown > 0) {
                            game.drawText(midpGraphics, game.midlet.state.getTextById(319), 3, 167, 20);
                            game.drawText(midpGraphics, game.formatDate(game.midlet.state.players[cardIndex].squad[lastKey].cooldown), 3, 180, 20);
                        }
                        int listX = 15 + game.measureText(0, new StringBuffer().append(game.midlet.state.getTextById(318)).append(" ").toString());
                        // itemsA entries 0 to 19 index players and are shown by team name. Entries
                        // 20 to 58 index teamNames after subtracting 20, so 25 shows teamNames[5].
                        // Other values are skipped. Each listed entry moves down 13 px.
                        for (int slot = 0; slot < GameCanvas.saveVersion; slot++) {
                            if (game.midlet.state.players[cardIndex].squad[lastKey].itemsA[slot] > -1 && game.midlet.state.players[cardIndex].squad[lastKey].itemsA[slot] < 20) {
                                game.drawText(midpGraphics, new StringBuffer().append("").append(game.midlet.state.players[game.midlet.state.players[cardIndex].squad[lastKey].itemsA[slot]].name).toString(), listX + 10, rowTop, 20);
                                rowTop += 13;
                            } else if (game.midlet.state.players[cardIndex].squad[lastKey].itemsA[slot] >= 20 && game.midlet.state.players[cardIndex].squad[lastKey].itemsA[slot] < 59) {
                                game.drawText(midpGraphics, new StringBuffer().append("").append(game.midlet.state.teamNames[game.midlet.state.players[cardIndex].squad[lastKey].itemsA[slot] - 20]).toString(), listX + 10, rowTop, 20);
                                rowTop += 13;
                            }
                        }
                    } else if (game.midlet.state.players[cardIndex].squad[lastKey].isBitB(2)) {
                        midpGraphics.setFont(game.boldFont2);
                        game.drawText(midpGraphics, game.midlet.state.getTextById(320), 3, 154, 20);
                        int listX = 5 + game.measureText(0, game.midlet.state.getTextById(320));
                        midpGraphics.setFont(game.normalFont);
                        int shown = 0;
                        for (int slot = 0; slot < GameCanvas.saveVersion; slot++) {
                            // An itemsB entry of -1 is empty; any other value indexes players.
                            if (game.midlet.state.players[cardIndex].squad[lastKey].itemsB[slot] != -1) {
                                shown++;
                                game.drawText(midpGraphics, new StringBuffer().append("").append(game.midlet.state.players[game.midlet.state.players[cardIndex].squad[lastKey].itemsB[slot]].name).toString(), listX + 10, rowTop, 20);
                                rowTop += 12;
                                // At most three entries are listed.
                                if (shown == 3) {
                                    slot = 20;
                                }
                            }
                        }
                    } else if (!game.midlet.state.players[cardIndex].squad[lastKey].isBitA(0) && !game.midlet.state.players[cardIndex].squad[lastKey].isBitB(4)) {
                        midpGraphics.setFont(game.boldFont2);
                        if (game.midlet.state.players[cardIndex].squad[lastKey].isBitB(3)) {
                            game.drawText(midpGraphics, game.midlet.state.getTextById(324), 13, 154, 20);
                        } else {
                            game.drawText(midpGraphics, game.midlet.state.getTextById(325), 13, 154, 20);
                        }
                        game.drawAlignedText(game.midlet.state.getTextById(326), 0, 4, 167, centerX, midpGraphics);
                        byte squadItems = game.midlet.state.players[cardIndex].squad[lastKey].items;
                        int strengthLevel = game.midlet.state.players[cardIndex].strengthLevel;
                        int margin;
                        // This projects a strength level from the player's items. Level 0 uses a
                        // margin of -5; other levels use 2 per level. At level 2 the margin is 4,
                        // so more than 76 items raises the level and fewer than 66 lowers it. At
                        // level 0 the raise threshold is 85. Roles 0 and 2 move two steps.
                        // Starting from 0 to 5, the result stays within 0 to 5, and only this
                        // local copy changes.
                        if (strengthLevel == 0) {
                            margin = -5;
                        } else {
                            margin = 0 + 2 * strengthLevel;
                        }
                        if (squadItems > 80 - margin && strengthLevel != 5) {
                            strengthLevel++;
                            if ((game.midlet.state.players[cardIndex].squad[lastKey].getRole() == 0 || game.midlet.state.players[cardIndex].squad[lastKey].getRole() == 2)
                                    && strengthLevel != 5) {
                                strengthLevel++;
                            }
                        } else if (squadItems < 70 - margin && strengthLevel != 0) {
                            strengthLevel--;
                            if ((game.midlet.state.players[cardIndex].squad[lastKey].getRole() == 0 || game.midlet.state.players[cardIndex].squad[lastKey].getRole() == 2)
                                    && strengthLevel != 0) {
                                strengthLevel--;
                            }
                        }
                        int week = game.midlet.state.week;
                        String advice;
                        // Advice is given only to players with condition at least 40, strength at
                        // least 60, rating at least 50 and a role other than 1. Every other player
                        // gets an empty line.
                        if (game.midlet.state.players[cardIndex].squad[lastKey].condition >= 40 && game.midlet.state.players[cardIndex].squad[lastKey].strength >= 60
                                && game.midlet.state.players[cardIndex].squad[lastKey].rating >= 50 && game.midlet.state.players[cardIndex].squad[lastKey].getRole() != 1) {
                            // Weeks 9 to 48 read rankTable; any other week shows text 328.
                            if (week < 49 && week >= 9) {
                                byte position = game.midlet.state.players[cardIndex].position;
                                int positionBand;
                                // League position falls into five bands: 17 and above, 12 to 16, 7
                                // to 11, 4 to 6, and below 4. This matches rankTable's middle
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
                                // week is reused as the table's first index: 9 to 26 gives 0, 27
                                // to 42 gives 1, and 43 to 48 gives 2.
                                if (week >= 9 && week < 27) {
                                    week = 0;
                                } else if (week >= 27 && week < 43) {
                                    week = 1;
                                } else if (week >= 43 && week < 49) {
                                    week = 2;
                                }
                                int levelBand;
                                // The level band is 0 above level 3, 1 for levels 2 and 3, and 2
                                // below level 2.
                                if (strengthLevel > 3) {
                                    levelBand = 0;
                                } else if (strengthLevel >= 2) {
                                    levelBand = 1;
                                } else {
                                    levelBand = 2;
                                }
                                int entry = rankTable[week][positionBand][levelBand];
                                int adviceBase;
                                // Entries above 23 come from the second text section.
                                if (entry > 23) {
                                    // For example, entry 30 reads stage 33 at offset 6.
                                    entry -= 24;
                                    adviceBase = game.midlet.state.setStage(33);
                                } else {
                                    adviceBase = game.midlet.state.setStage(32);
                                }
                                advice = game.midlet.state.nameList[adviceBase + entry];
                            } else {
                                advice = game.midlet.state.getTextById(328);
                            }
                        } else {
                            advice = "";
                        }
                        game.drawText(midpGraphics, advice, centerX - game.measureText(0, advice) / 2, 180, 20);
                    } else {
                        midpGraphics.setFont(game.boldFont2);
                        if (game.midlet.state.players[cardIndex].squad[lastKey].isBitB(4)) {
                            game.drawText(midpGraphics, game.midlet.state.getTextById(321), 3, 154, 20);
                        } else if (game.midlet.state.players[cardIndex].squad[lastKey].isBitB(3)) {
                            game.drawText(midpGraphics, game.midlet.state.getTextById(322), 3, 154, 20);
                        } else {
                            game.drawText(midpGraphics, game.midlet.state.getTextById(323), 3, 154, 20);
                        }
                        midpGraphics.setFont(game.normalFont);
                        // The status text defaults to entry 0, which also covers status 0 and
                        // status 2 with a quality of 0 or less. Status -1 gives 1, 1 gives 2, 2
                        // gives 3, and 3 to 6 give 4 to 7.
                        int statusBase = game.midlet.state.setStage(40);
                        String statusText = game.midlet.state.nameList[statusBase + 0];
                        if (game.midlet.state.players[cardIndex].squadStatus[lastKey] == -1) {
                            statusText = game.midlet.state.nameList[statusBase + 1];
                        } else if (game.midlet.state.players[cardIndex].squadStatus[lastKey] == 1) {
                            statusText = game.midlet.state.nameList[statusBase + 2];
                        } else if (game.midlet.state.players[cardIndex].squadStatus[lastKey] == 2 && game.midlet.state.players[cardIndex].squad[lastKey].quality > 0) {
                            statusText = game.midlet.state.nameList[statusBase + 3];
                        } else if (game.midlet.state.players[cardIndex].squadStatus[lastKey] == 3) {
                            statusText = game.midlet.state.nameList[statusBase + 4];
                        } else if (game.midlet.state.players[cardIndex].squadStatus[lastKey] == 4) {
                            statusText = game.midlet.state.nameList[statusBase + 5];
                        } else if (game.midlet.state.players[cardIndex].squadStatus[lastKey] == 5) {
                            statusText = game.midlet.state.nameList[statusBase + 6];
                        } else if (game.midlet.state.players[cardIndex].squadStatus[lastKey] == 6) {
                            statusText = game.midlet.state.nameList[statusBase + 7];
                        }
                        game.drawText(midpGraphics, statusText, 13, 168, 20);
                        midpGraphics.setFont(game.normalFont);
                    }
                } else {
                    int currentDate = game.midlet.state.currentDate;
                    // With an end day of 120 on day 118 this shows 3; an end day equal to today
                    // shows 1.
                    int daysLeft = game.midlet.state.players[cardIndex].squad[lastKey].sumA - currentDate;
                    daysLeft++;
                    String contractInfo = new StringBuffer().append(game.midlet.state.getTextById(329)).append(contractText).append(game.midlet.state.getTextById(330))
                            .append(game.formatThousands(daysLeft)).toString();
                    game.drawWrappedText(contractInfo, 160, centerX, 154, 12, midpGraphics, 2);
                }
            } else if (errorShown) {
                game.drawAlignedText(game.midlet.state.getTextById(249), 2, 4, cursor - game.boldFont.getHeight() / 2, centerX, midpGraphics);
                game.drawHeaderLabels(game.midlet.state.getTextById(46), "", "", midpGraphics);
                game.drawAlignedText(game.midlet.state.getTextById(250), 1, 4, 35, centerX, midpGraphics);
                game.drawAlignedText(game.midlet.state.getTextById(251), 1, 4, 55, centerX, midpGraphics);
                game.drawAlignedText(game.midlet.state.getTextById(252), 1, 4, 70, centerX, midpGraphics);
                game.drawAlignedText(game.midlet.state.getTextById(253), 1, 4, 85, centerX, midpGraphics);
            } else if (busy) {
                // The action menu is a panel from x 1 to 175 made of two 56 px boxes, at y 83 to
                // 139 and 139 to 195, each filled in its own colour.
                xPoints[3] = xPoints[0] = 1;
                xPoints[1] = xPoints[2] = 176 - xPoints[3];
                yPoints[1] = yPoints[0] = 83;
                yPoints[3] = yPoints[2] = 139;
                midpGraphics.setColor(4868462);
                game.fillPolygon(midpGraphics, xPoints, yPoints);
                yPoints[2] = yPoints[3] += 56;
                yPoints[1] = yPoints[0] += 56;
                midpGraphics.setColor(5065899);
                game.fillPolygon(midpGraphics, xPoints, yPoints);
                midpGraphics.setColor(0);
                // Moving only the top back to 83 makes the outline cover the whole panel. The
                // bottom is then restored, so the divider falls at y 138.
                yPoints[0] = yPoints[1] -= 56;
                game.drawPolygon(midpGraphics, xPoints, yPoints);
                yPoints[2] = yPoints[3] -= 56;
                // Stroke style 1 is Graphics.DOTTED and 0 is SOLID. The style is set back so later
                // lines are solid.
                midpGraphics.setStrokeStyle(1);
                midpGraphics.drawLine(xPoints[0], yPoints[3] - 1, xPoints[2], yPoints[3] - 1);
                midpGraphics.setStrokeStyle(0);
                // Text starts 3 px inside the panel. The highlight is then inset 1 px on each
                // side, spanning x 2 to 174.
                int textX = xPoints[3] + 3;
                xPoints[0] = ++xPoints[3];
                xPoints[1] = --xPoints[2];
                // actionCount picks the highlighted row. Row 2 and the last row each span two text
                // lines (113 and 125, 168 and 180), which is why their bands are taller.
                if (actionCount == 0) {
                    yPoints[1] = yPoints[0] = 84;
                    yPoints[3] = yPoints[2] = 97;
                } else if (actionCount == 1) {
                    yPoints[1] = yPoints[0] = 97;
                    yPoints[3] = yPoints[2] = 111;
                } else if (actionCount == 2) {
                    yPoints[1] = yPoints[0] = 112;
                    yPoints[3] = yPoints[2] = 138;
                } else if (actionCount == 3) {
                    yPoints[1] = yPoints[0] = 139;
                    yPoints[3] = yPoints[2] = 153;
                } else if (actionCount == 4) {
                    yPoints[1] = yPoints[0] = 153;
                    yPoints[3] = yPoints[2] = 167;
                } else {
                    yPoints[1] = yPoints[0] = 169;
                    yPoints[3] = yPoints[2] = 195;
                }
                midpGraphics.setColor(14329177);
                game.fillPolygon(midpGraphics, xPoints, yPoints);
                midpGraphics.setColor(cardY);
                game.drawAlignedText(game.midlet.state.getTextById(249), 2, 4, cursor - game.boldFont.getHeight() / 2, centerX, midpGraphics);
                midpGraphics.setFont(game.normalFont);
                midpGraphics.setColor(0xffffff);
                // The rows differ for the current player's own team and another team. The wrapped
                // prompt at the top names the player.
                if (cardIndex == game.midlet.state.currentPlayer) {
                    game.drawText(midpGraphics, game.midlet.state.getTextById(254), textX, 85, 20);
                    if (game.midlet.state.players[cardIndex].keyPlayerId == game.midlet.state.players[cardIndex].squad[lastKey].level) {
                        game.drawText(midpGraphics, game.midlet.state.getTextById(255), textX, 99, 20);
                    } else {
                        game.drawText(midpGraphics, game.midlet.state.getTextById(256), textX, 99, 20);
                    }
                    game.drawText(midpGraphics, game.midlet.state.getTextById(257), textX, 113, 20);
                    game.drawText(midpGraphics, game.midlet.state.getTextById(258), textX, 125, 20);
                    game.drawText(midpGraphics, game.midlet.state.getTextById(259), textX, 140, 20);
                    if (!game.midlet.state.players[cardIndex].squad[lastKey].hasSpecialFlag()) {
                        game.drawText(midpGraphics, game.midlet.state.getTextById(260), textX, 154, 20);
                    } else {
                        game.drawText(midpGraphics, game.midlet.state.getTextById(261), textX, 154, 20);
                    }
                    game.drawText(midpGraphics, game.midlet.state.getTextById(262), textX, 168, 20);
                    game.drawText(midpGraphics, game.midlet.state.getTextById(263), textX, 180, 20);
                    String prompt = new StringBuffer().append(game.midlet.state.getTextById(264)).append(shortName).append(game.midlet.state.getTextById(265)).toString();
                    game.drawWrappedText(prompt, 145, textX, 33, 12, midpGraphics, 3);
                } else {
                    if (!game.midlet.state.players[game.midlet.state.currentPlayer].dice.isBlocked(cardIndex, game.midlet.state.players[cardIndex].squad[lastKey].level)) {
                        game.drawText(midpGraphics, game.midlet.state.getTextById(267), textX, 85, 20);
                    } else {
                        game.drawText(midpGraphics, game.midlet.state.getTextById(268), textX, 85, 20);
                    }
                    game.drawText(midpGraphics, game.midlet.state.getTextById(269), textX, 99, 20);
                    if (game.midlet.state.players[cardIndex].squad[lastKey].isAvailableTo(game.midlet.state.currentPlayer)) {
                        game.drawText(midpGraphics, game.midlet.state.getTextById(270), textX, 113, 20);
                        game.drawText(midpGraphics, game.midlet.state.getTextById(271), textX, 125, 20);
                    } else {
                        game.drawText(midpGraphics, game.midlet.state.getTextById(272), textX, 113, 20);
                        game.drawText(midpGraphics, game.midlet.state.getTextById(273), textX, 125, 20);
                    }
                    game.drawText(midpGraphics, game.midlet.state.getTextById(274), textX, 140, 20);
                    game.drawText(midpGraphics, game.midlet.state.getTextById(275), textX, 154, 20);
                    game.drawText(midpGraphics, game.midlet.state.getTextById(276), textX, 168, 20);
                    game.drawText(midpGraphics, game.midlet.state.getTextById(277), textX, 182, 20);
                    String prompt = new StringBuffer().append(game.midlet.state.players[cardIndex].name).append(game.midlet.state.getTextById(190)).append(fullName)
                            .append(game.midlet.state.getTextById(279)).toString();
                    game.drawWrappedText(prompt, 145, textX, 33, 12, midpGraphics, 3);
                }
                game.drawHeaderLabels(game.midlet.state.getTextById(46), game.midlet.state.getTextById(142), "", midpGraphics);
            }
            return;
        }
        // Team sheet, with the page chosen by cursorRow. Page -1 exists only in mode 3. Page 0
        // shows the formation, page 1 the kit, pages 2 and 3 the two tactics, and page 4 the
        // opposing formation, also only in mode 3.
        if (active) {
            // The first paint after opening clears all pick and hover state. Mode 3 opens on page
            // -1 and other modes on page 0. firstOpen stays false after this until something else
            // sets it.
            if (firstOpen) {
                if (mode == 3) {
                    cursorRow = -1;
                } else {
                    cursorRow = 0;
                }
                active2 = true;
                focused = true;
                confirm = false;
                pendingSwap = false;
                needsRedraw = false;
                inMenu = false;
                down = false;
                pendingTop = false;
                fire = false;
                pickingEnd = false;
                left = false;
                pickingTop = false;
                firstOpen = false;
                armed = false;
                markedSlot = -1;
                hoverIndex = -1;
            }
            xPoints[3] = xPoints[0] = 4;
            xPoints[2] = xPoints[1] = 172;
            yPoints[1] = yPoints[0] = 40;
            yPoints[3] = yPoints[2] = 60;
            // Page -1 and the exit confirmation draw no pitch.
            if (cursorRow != -1 && !confirmExit) {
                // Striped pitch with its markings.
                for (int stripe = 0; stripe < 4; stripe++) {
                    // setColor(int) ignores the high byte, so these negative values select only
                    // their low 24 bits.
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
                // Every marking is two adjacent 1 px lines, and each arc is drawn three times with
                // slightly different bounds, to get lines 2 px thick.
                midpGraphics.setColor(-7885185);
                midpGraphics.drawLine(7, 42, 169, 42);
                midpGraphics.drawLine(7, 43, 169, 43);
                // A sweep of -180 from 0 degrees draws the lower half of the ellipse, hanging from
                // the top line. The arcs near the bottom use +180 and draw the upper half.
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
            // After the banner, title serves only as a scratch string; it is overwritten or passed
            // on before its text is used.
            title = game.midlet.state.players[cardIndex].name;
            title = title.toUpperCase();
            int fillColor = game.midlet.state.players[cardIndex].slotA;
            int lineColor = game.midlet.state.players[cardIndex].slotB;
            game.drawBanner(fillColor, lineColor, title, midpGraphics, 3, 24);
            title = "X";
            String screenLabel = "Y";
            // If this team is the one battleScreen shows flipped, its alternate colours are used
            // for the pitch icons.
            if (cardIndex == game.battleScreen.lastIndex && game.battleScreen.flipped) {
                fillColor = game.midlet.state.players[game.battleScreen.lastIndex].slotC;
                lineColor = game.midlet.state.players[game.battleScreen.lastIndex].slotD;
            }
            // In mode 3, slotBlocked is set when any stats row of the focused side has 0 in column
            // 9 and a value above 0 in column 3. Moving slot past slotCount ends the loop at the
            // first such row. The flag decides which exit message is shown.
            if (mode == 3) {
                slotBlocked = false;
                for (int slot = 0; slot < game.battleScreen.slotCount; slot++) {
                    if (game.battleScreen.stats[game.battleScreen.focusSide][slot][9] == 0 && game.battleScreen.stats[game.battleScreen.focusSide][slot][3] > 0) {
                        slotBlocked = true;
                        slot = game.battleScreen.slotCount + 1;
                    }
                }
            }
            midpGraphics.setFont(game.normalFont);
            midpGraphics.setColor(0xffffff);
            if (confirmExit) {
                if (slotBlocked) {
                    game.drawAlignedText(game.midlet.state.getTextById(332), 0, 2, 110, 0, midpGraphics);
                } else {
                    if (cardIndex == game.battleScreen.lastIndex) {
                        title = game.battleScreen.unitNames[1][game.battleScreen.focusIndex];
                    } else {
                        title = game.battleScreen.unitNames[0][game.battleScreen.focusIndex];
                    }
                    game.drawAlignedText(title, 0, 2, 94, 0, midpGraphics);
                    game.drawAlignedText(game.midlet.state.getTextById(333), 0, 2, 110, 0, midpGraphics);
                }
                game.drawHeaderLabels(game.midlet.state.getTextById(46), "", "", midpGraphics);
            } else {
                // Paging arrows: mode 3 pages run from -1 to 4 and other modes from 0 to 3. The
                // arrow that would point past either end is left out.
                if (mode == 3 && cursorRow != -1 || mode != 3 && cursorRow != 0) {
                    drawCell(1, 0, 14, 14, midpGraphics, focused);
                }
                if (mode == 3 && cursorRow != 4 || mode != 3 && cursorRow != 3) {
                    drawCell(0, 1, 14, 14, midpGraphics, focused);
                }
                drawCell(0, 0, 14, 14, midpGraphics, focused);
                if (cursorRow == -1) {
                    message = game.midlet.state.getTextById(334);
                    label = game.midlet.state.getTextById(335);
                } else if (cursorRow == 0) {
                    message = game.midlet.state.getTextById(336);
                    label = new StringBuffer().append(game.midlet.state.getTextById(337)).append(game.midlet.state.getRankLabel(game.midlet.state.players[cardIndex].standing)).toString();
                } else if (cursorRow == 1) {
                    message = game.midlet.state.getTextById(338);
                    label = new StringBuffer().append(game.midlet.state.getTextById(339)).append(game.midlet.state.getRankName(game.midlet.state.players[cardIndex].kit.tier)).toString();
                } else if (cursorRow == 2) {
                    int tacticBase = game.midlet.state.setStage(11);
                    message = game.midlet.state.getTextById(340);
                    // Both tactic names come from stage 11, but the first tactic's names start 5
                    // entries after the second's. So firstTactic 2 reads entry base + 7, while
                    // secondTactic 2 reads base + 2.
                    label = new StringBuffer().append(game.midlet.state.getTextById(341)).append(game.midlet.state.nameList[tacticBase + game.midlet.state.players[cardIndex].firstTactic + 5]).toString();
                } else if (cursorRow == 3) {
                    int tacticBase = game.midlet.state.setStage(11);
                    message = game.midlet.state.getTextById(342);
                    label = new StringBuffer().append(game.midlet.state.getTextById(343)).append(game.midlet.state.nameList[tacticBase + game.midlet.state.players[cardIndex].secondTactic]).toString();
                } else if (cursorRow == 4) {
                    message = game.midlet.state.getTextById(334);
                    label = game.midlet.state.getTextById(344);
                }
                midpGraphics.setFont(game.normalFont);
                if (focused) {
                    midpGraphics.setColor(0, 0, 0);
                } else {
                    midpGraphics.setColor(255, 255, 255);
                }
                // These values also feed the detail view. It sets cursor itself but uses whatever
                // centerX the last list or sheet paint left behind.
                centerX = 88;
                cursor = 187;
                if (cursorRow == -1) {
                    if (active2) {
                        game.drawAlignedText(new StringBuffer().append(message).append(game.midlet.state.getTextById(345)).toString(), 0, 2, cursor - game.footerOffset / 2 + 3, 0, midpGraphics);
                    } else {
                        game.drawAlignedText(new StringBuffer().append(message).append(game.midlet.state.getTextById(346)).toString(), 0, 2, cursor - game.footerOffset / 2 + 3, 0, midpGraphics);
                    }
                } else {
                    game.drawText(midpGraphics, message, centerX - game.measureText(0, message) / 2, cursor - game.footerOffset / 2 + 3, 20);
                }
                midpGraphics.setColor(0xffffff);
                midpGraphics.setFont(game.boldFont2);
                game.drawText(midpGraphics, label, 88 - game.measureText(1, label) / 2, 27, 20);
                // stats is indexed by playerIndex, which follows the focused side: side 0 stays 0
                // and any other side becomes 1. Page 4 overrides it for the opposing team.
                if (game.battleScreen.focusSide == 0) {
                    playerIndex = 0;
                } else {
                    playerIndex = 1;
                }
                if (cursorRow == -1) {
                    paintScreen(midpGraphics, 0, 27, screenLabel, fillColor, 1);
                } else if (cursorRow != 4 && cursorRow != 0) {
                    // Kit page. Tiers 0 to 8 each draw their own swatch in the box at x 9 to 69, y
                    // 47 to 77, with a matching title, subtitle and wrapped text. Any other tier
                    // takes the last pattern. The box outline is drawn after the choice.
                    if (cursorRow == 1) {
                        title = game.midlet.state.getTextById(347);
                        xPoints[3] = xPoints[0] = 9;
                        xPoints[2] = xPoints[1] = 168;
                        yPoints[1] = yPoints[0] = 83;
                        yPoints[2] = yPoints[3] = yPoints[1] + 92;
                        midpGraphics.setColor(-10522219);
                        game.fillPolygon(midpGraphics, xPoints, yPoints);
                        midpGraphics.setColor(0xffffff);
                        game.drawText(midpGraphics, title, 10, 84, 20);
                        midpGraphics.setFont(game.boldFont2);
                        extraCount2 = game.midlet.state.players[cardIndex].kit.tier;
                        if (extraCount2 == 0) {
                            xPoints[3] = xPoints[0] = 9;
                            xPoints[2] = xPoints[1] = 59;
                            yPoints[1] = yPoints[0] = 47;
                            yPoints[3] = yPoints[2] = 77;
                            midpGraphics.setColor(-16513876);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            // The right edge is reused as the left side of a 10 px strip.
                            // xPoints[2] is read before it is overwritten, which gives x 59 to 69.
                            xPoints[0] = xPoints[3] = xPoints[2];
                            xPoints[1] = xPoints[2] + 10;
                            xPoints[2] = xPoints[3] + 10;
                            midpGraphics.setColor(-267772);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            midpGraphics.setColor(0xffffff);
                            midpGraphics.setFont(game.boldFont2);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(348), 71, 51, 20);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(350), 80, 62, 20);
                            game.drawWrappedText(game.midlet.state.getTextById(351), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (extraCount2 == 1) {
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
                            midpGraphics.setFont(game.boldFont2);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(352), 71, 51, 20);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(354), 80, 62, 20);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(355), 80, 71, 20);
                            game.drawWrappedText(game.midlet.state.getTextById(353), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (extraCount2 == 2) {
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
                            midpGraphics.setFont(game.boldFont2);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(357), 71, 51, 20);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(359), 80, 62, 20);
                            game.drawWrappedText(game.midlet.state.getTextById(358), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (extraCount2 == 3) {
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
                            midpGraphics.setFont(game.boldFont2);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(361), 71, 51, 20);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(363), 80, 62, 20);
                            game.drawWrappedText(game.midlet.state.getTextById(362), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (extraCount2 == 4) {
                            xPoints[3] = xPoints[0] = 9;
                            xPoints[2] = xPoints[1] = 69;
                            yPoints[1] = yPoints[0] = 47;
                            yPoints[3] = yPoints[2] = 77;
                            midpGraphics.setColor(-16747776);
                            game.fillPolygon(midpGraphics, xPoints, yPoints);
                            midpGraphics.setColor(-524544);
                            // The diamond runs through (12,62), (39,50), (66,62) and (39,74), in
                            // the order the corners are stored.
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
                            midpGraphics.setFont(game.boldFont2);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(365), 71, 51, 20);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(367), 80, 62, 20);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(368), 80, 71, 20);
                            game.drawWrappedText(game.midlet.state.getTextById(366), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (extraCount2 == 5) {
                            xPoints[3] = xPoints[0] = 9;
                            xPoints[2] = xPoints[1] = 19;
                            yPoints[1] = yPoints[0] = 47;
                            yPoints[3] = yPoints[2] = 77;
                            // Six 10 px vertical bars from x 9: bars 0, 2 and 4 take the kit
                            // colour, and the rest are black.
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
                            midpGraphics.setFont(game.boldFont2);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(369), 71, 51, 20);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(371), 80, 62, 20);
                            game.drawWrappedText(game.midlet.state.getTextById(370), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (extraCount2 == 6) {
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
                            midpGraphics.setFont(game.boldFont2);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(372), 71, 51, 20);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(374), 80, 62, 20);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(375), 80, 71, 20);
                            game.drawWrappedText(game.midlet.state.getTextById(373), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (extraCount2 == 7) {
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
                            midpGraphics.setFont(game.boldFont2);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(376), 71, 51, 20);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(378), 80, 62, 20);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(379), 80, 71, 20);
                            game.drawWrappedText(game.midlet.state.getTextById(377), 160, 10, 97, 13, midpGraphics, 0);
                        } else if (extraCount2 == 8) {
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
                            midpGraphics.setFont(game.boldFont2);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(380), 71, 51, 20);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(382), 80, 62, 20);
                            game.drawWrappedText(game.midlet.state.getTextById(381), 160, 10, 97, 13, midpGraphics, 0);
                        } else {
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
                            midpGraphics.setFont(game.boldFont2);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(383), 71, 51, 20);
                            midpGraphics.setFont(game.normalFont);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(385), 80, 62, 20);
                            game.drawText(midpGraphics, game.midlet.state.getTextById(386), 80, 71, 20);
                            game.drawWrappedText(game.midlet.state.getTextById(384), 160, 10, 97, 13, midpGraphics, 0);
                        }
                        midpGraphics.setColor(0, 0, 0);
                        midpGraphics.drawRect(9, 47, 60, 30);
                    } else {
                        midpGraphics.setFont(game.boldFont);
                        int tactic;
                        // Tactic pages: page 2 shows firstTactic and page 3 secondTactic. A value
                        // from 0 to 4 picks which of the five circles the arrow points at; any
                        // other value draws the arrow for 0.
                        if (cursorRow == 2) {
                            shownTactic = game.midlet.state.players[cardIndex].firstTactic;
                            tactic = shownTactic;
                        } else {
                            selectedRow = game.midlet.state.players[cardIndex].secondTactic;
                            tactic = selectedRow;
                        }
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
                        midpGraphics.setFont(game.boldFont2);
                        game.drawText(midpGraphics, game.midlet.state.getTextById(387), 13, 145, 20);
                        game.drawText(midpGraphics, game.midlet.state.getTextById(388), 28, 87, 20);
                        game.drawText(midpGraphics, game.midlet.state.getTextById(389), 88 - game.measureText(1, "3") / 2, 70, 20);
                        game.drawText(midpGraphics, game.midlet.state.getTextById(390), 145, 87, 20);
                        game.drawText(midpGraphics, game.midlet.state.getTextById(391), 157, 145, 20);
                        midpGraphics.setColor(255, 255, 255);
                        midpGraphics.setFont(game.boldFont2);
                        game.drawAlignedText(game.midlet.state.getTextById(356), 1, 1, 51, 0, midpGraphics);
                        midpGraphics.setFont(game.normalFont);
                        int keyIndex;
                        // A negative index means the key player is not in the squad. Text 360 is
                        // then shown instead of a name fitted to 85 px.
                        if ((keyIndex = game.midlet.state.players[cardIndex].indexOfPlayer(game.midlet.state.players[cardIndex].keyPlayerId)) < 0) {
                            title = game.midlet.state.getTextById(360);
                        } else {
                            title = game.fitTextLine(game.midlet.state.getText(game.midlet.state.players[cardIndex].squad[keyIndex].getXPos()),
                                    game.midlet.state.getText(game.midlet.state.players[cardIndex].squad[keyIndex].getYPos()), 85, false, midpGraphics);
                        }
                        game.drawText(midpGraphics, title, 88, 51, 20);
                    }
                } else {
                    // Formation pages. Page 4 shows the other side of the match: with focusSide 0
                    // that is lastIndex with stats row 1, otherwise focusIndex2 with row 0.
                    // lastIndex takes its alternate colours when battleScreen.flipped is set. Page
                    // 0 shows this card's own team.
                    int teamIndex;
                    if (cursorRow == 4) {
                        if (game.battleScreen.focusSide == 0) {
                            teamIndex = game.battleScreen.lastIndex;
                            playerIndex = 1;
                            if (game.battleScreen.flipped) {
                                fillColor = game.midlet.state.players[teamIndex].slotC;
                                lineColor = game.midlet.state.players[teamIndex].slotD;
                            } else {
                                fillColor = game.midlet.state.players[teamIndex].slotA;
                                lineColor = game.midlet.state.players[teamIndex].slotB;
                            }
                        } else {
                            teamIndex = game.battleScreen.focusIndex2;
                            playerIndex = 0;
                            fillColor = game.midlet.state.players[teamIndex].slotA;
                            lineColor = game.midlet.state.players[teamIndex].slotB;
                        }
                    } else {
                        teamIndex = cardIndex;
                    }
                    colors = game.midlet.state.players[teamIndex].currentFormation(colors);
                    lineCounts[1] = 0;
                    lineCounts[2] = 0;
                    lineCounts[3] = 0;
                    lineCounts[0] = 1;
                    // Positions 1 to 10 are outfield. Codes 1 to 3 count towards line 1, 4 to 6
                    // towards line 2, and 7 towards line 3; any other code is counted in no line.
                    // Index 0 is the keeper, which is why lineCounts[0] is fixed at 1.
                    for (int pos = 1; pos < 11; pos++) {
                        if (colors[pos] == 1 || colors[pos] == 2 || colors[pos] == 3) {
                            lineCounts[1]++;
                        } else if (colors[pos] == 4 || colors[pos] == 5 || colors[pos] == 6) {
                            lineCounts[2]++;
                        } else if (colors[pos] == 7) {
                            lineCounts[3]++;
                        }
                    }
                    midpGraphics.setFont(game.normalFont);
                    rowY = 0;
                    columnX = 0;
                    // This is the index into colors and lineup of the first player of the line
                    // being drawn. Drawing starts at the front line, so with lineCounts 1, 4, 4, 2
                    // the front starts at 9. After each line it moves to 5, then 1, then 0 for the
                    // keeper.
                    int lineStart = lineCounts[1] + lineCounts[2] + 1;
                    // Each line has its own pair of flags telling whether the marked and the
                    // hovered position lie in that line. The front line uses needsRedraw and fire,
                    // the next inMenu and pickingEnd, then down and left, and pendingTop and
                    // pickingTop for the keeper. The pair is switched at the end of each pass.
                    boolean lineMarked = needsRedraw;
                    boolean lineHovered = fire;
                    // Positions inside a line are compared as cell + slotOffset, so outfield cells
                    // count from 1. For the keeper line the offset becomes -1, and its only cell
                    // compares as -1.
                    int slotOffset = 1;
                    int battleSlot = -1;
                    int nextOrder = 1;
                    // Lines are drawn from the front line down to the keeper.
                    for (int line = 3; line > -1; line--) {
                        // The layout depends on how many players the line holds. bonus is the x of
                        // the first cell, cellWidth the step between cells, and lineHeight is
                        // handed to getRangeNameText with each name. With four players the cells
                        // sit at 7, 49, 91 and 133; with three at 28, 71 and 114; a single player
                        // sits at 70. A count of 0 or above 6 keeps the previous line's values.
                        if (lineCounts[line] == 6) {
                            cellWidth = 28;
                            bonus = 0;
                            lineHeight = 28;
                        } else if (lineCounts[line] == 5) {
                            cellWidth = 32;
                            bonus = 6;
                            lineHeight = 35;
                        } else if (lineCounts[line] == 4) {
                            cellWidth = 42;
                            bonus = 7;
                            lineHeight = 40;
                        } else if (lineCounts[line] == 3) {
                            cellWidth = 43;
                            bonus = 28;
                            lineHeight = 44;
                        } else if (lineCounts[line] == 2) {
                            cellWidth = 42;
                            bonus = 49;
                            lineHeight = 40;
                        } else if (lineCounts[line] == 1) {
                            cellWidth = 0;
                            bonus = 70;
                            lineHeight = 40;
                        }
                        columnX += bonus;
                        for (int cell = 0; cell < lineCounts[line]; cell++) {
                            // In mode 3 each drawn position is matched to its stats row through
                            // column 9. Codes 2, 5 and 7 can occur more than once in a line, so
                            // those are matched in turn: column 12 is compared against nextOrder,
                            // which counts up within the line and is reset after it. Any other
                            // code takes the first row with that code. battleSlot keeps its
                            // previous value when nothing matches.
                            if (mode == 3) {
                                for (int slot = 0; slot < game.battleScreen.slotCount; slot++) {
                                    if (colors[lineStart + cell] == game.battleScreen.stats[playerIndex][slot][9]) {
                                        if (colors[lineStart + cell] != 2 && colors[lineStart + cell] != 5 && colors[lineStart + cell] != 7) {
                                            battleSlot = slot;
                                            slot = game.battleScreen.slotCount;
                                        } else if (game.battleScreen.stats[playerIndex][slot][12] == nextOrder) {
                                            battleSlot = slot;
                                            nextOrder++;
                                            slot = game.battleScreen.slotCount;
                                        }
                                    }
                                }
                            }
                            boolean visible = true;
                            // A value above 0 in column 3 hides this player's name and number; it
                            // is the same column 3 test used for slotBlocked.
                            if (mode == 3 && game.battleScreen.stats[playerIndex][battleSlot][3] > 0) {
                                visible = false;
                            }
                            // The hovered cell is highlighted only while the list is not focused,
                            // and its stats row is remembered in firstSlot. The keeper always gets
                            // the fixed keeper colour instead of the team's.
                            if (!focused && lineHovered && hoverIndex == cell + slotOffset) {
                                if (line == 0) {
                                    drawDirectionIcon(midpGraphics, columnX, rowY, -13408717, -256);
                                } else {
                                    drawDirectionIcon(midpGraphics, columnX, rowY, fillColor, -256);
                                }
                                firstSlot = battleSlot;
                            } else if (line == 0) {
                                drawDirectionIcon(midpGraphics, columnX, rowY, -13408717, -16777216);
                            } else {
                                drawDirectionIcon(midpGraphics, columnX, rowY, fillColor, lineColor);
                            }
                            // The marked cell is drawn over the normal icon. maxOffset records its
                            // stats row only when the same cell is not also hovered.
                            if (armed && lineMarked && markedSlot == cell + slotOffset) {
                                if (armed && lineHovered && hoverIndex == cell + slotOffset) {
                                    drawDirectionIcon(midpGraphics, columnX, rowY, -5788748, -256);
                                } else {
                                    drawDirectionIcon(midpGraphics, columnX, rowY, -5788748, -10066330);
                                    maxOffset = battleSlot;
                                }
                            }
                            // A lineup entry of -1 is an empty position and gets no name.
                            if (game.midlet.state.players[teamIndex].lineup[lineStart + cell] != -1) {
                                if (!focused && lineHovered && hoverIndex == cell + slotOffset) {
                                    midpGraphics.setColor(-3817452);
                                } else {
                                    midpGraphics.setColor(0xffffff);
                                }
                                if (armed && lineHovered && hoverIndex == cell + slotOffset) {
                                    midpGraphics.setColor(-3817452);
                                } else if (armed && lineMarked && markedSlot == cell + slotOffset) {
                                    midpGraphics.setColor(-10066330);
                                }
                                if (visible && mode == 3) {
                                    title = new StringBuffer().append("")
                                            .append(game.getRangeNameText(lineHeight, game.midlet.state.getText(game.midlet.state.players[teamIndex].squad[game.battleScreen.stats[playerIndex][battleSlot][0]].getYPos()))).toString();
                                    game.drawText(midpGraphics, title, cellX[0] + 13 - game.measureText(0, title) / 2, bestTable[0] + game.footerOffset / 2 + 4, 20);
                                } else if (visible) {
                                    title = new StringBuffer().append("")
                                            .append(game.getRangeNameText(lineHeight, game.midlet.state.getText(game.midlet.state.players[teamIndex].squad[game.midlet.state.players[teamIndex].lineup[lineStart + cell]].getYPos())))
                                            .toString();
                                    game.drawText(midpGraphics, title, cellX[0] + 13 - game.measureText(0, title) / 2, bestTable[0] + game.footerOffset / 2 + 4, 20);
                                }
                            }
                            if (visible) {
                                if (!focused && lineHovered && hoverIndex == cell + slotOffset) {
                                    midpGraphics.setColor(-3817452);
                                } else if (line == 0) {
                                    midpGraphics.setColor(0xffffff);
                                } else {
                                    midpGraphics.setColor(lineColor);
                                }
                                if (armed && lineHovered && hoverIndex == cell + slotOffset) {
                                    midpGraphics.setColor(-3817452);
                                } else if (armed && lineMarked && markedSlot == cell + slotOffset) {
                                    midpGraphics.setColor(-10066330);
                                }
                                if (mode == 3) {
                                    shirtNumber = game.battleScreen.stats[playerIndex][battleSlot][1];
                                } else {
                                    shirtNumber = game.midlet.state.players[teamIndex].shirtNumbers[lineStart + cell];
                                }
                                // Single digits are drawn 3 px further right, so one- and
                                // two-digit numbers both sit centred on the icon.
                                if (shirtNumber < 10) {
                                    game.drawText(midpGraphics, new StringBuffer().append("").append(shirtNumber).toString(), cellX[0] + 11, bestTable[0] - 4, 20);
                                } else {
                                    game.drawText(midpGraphics, new StringBuffer().append("").append(shirtNumber).toString(), cellX[0] + 8, bestTable[0] - 4, 20);
                                }
                            }
                            columnX += cellWidth;
                        }
                        // This prepares the next line down: its first lineup index, its flag pair,
                        // and for the keeper the -1 offset. Each line is drawn 35 px below the
                        // previous one.
                        if (line == 3) {
                            lineStart = lineCounts[1] + 1;
                            lineMarked = inMenu;
                            lineHovered = pickingEnd;
                        } else if (line == 2) {
                            lineStart = 1;
                            lineMarked = down;
                            lineHovered = left;
                        } else if (line == 1) {
                            lineStart = 0;
                            lineMarked = pendingTop;
                            lineHovered = pickingTop;
                            slotOffset = -1;
                        }
                        rowY += 35;
                        columnX = 0;
                        nextOrder = 1;
                    }
                }
                midpGraphics.setFont(game.boldFont2);
                midpGraphics.setColor(0, 0, 0);
                // Soft-key labels depend on whose team this is, on focus and on the pick state.
                // Text 395 appears once a pick is armed and either the keeper is both marked and
                // hovered, or the marked and hovered positions are the same cell of one line.
                if (cursorRow == 0 && cardIndex == game.midlet.state.currentPlayer) {
                    if (focused) {
                        game.drawHeaderLabels("", game.midlet.state.getTextById(364), "", midpGraphics);
                        if (mode != 3) {
                            midpGraphics.setFont(game.normalFont);
                            if (game.midlet.state.players[cardIndex].countAvailable() > 0) {
                                game.drawHeaderLabels("", "", game.midlet.state.getTextById(349), midpGraphics);
                            } else {
                                game.drawHeaderLabels("", "", game.midlet.state.getTextById(392), midpGraphics);
                            }
                        }
                    } else {
                        game.drawHeaderLabels("", game.midlet.state.getTextById(393), "", midpGraphics);
                        midpGraphics.setFont(game.normalFont);
                        if (!armed) {
                            game.drawHeaderLabels("", "", game.midlet.state.getTextById(394), midpGraphics);
                        } else if (pendingTop && pickingTop || markedSlot == hoverIndex && (down && left || inMenu && pickingEnd || needsRedraw && fire)) {
                            game.drawHeaderLabels("", "", game.midlet.state.getTextById(395), midpGraphics);
                        } else {
                            game.drawHeaderLabels("", "", game.midlet.state.getTextById(396), midpGraphics);
                        }
                        midpGraphics.setFont(game.boldFont2);
                    }
                } else if (mode != 3 && game.detailCanvas.mode != 4 && cardIndex != game.midlet.canvas.midlet.state.currentPlayer) {
                    game.drawHeaderLabels("", game.midlet.state.getTextById(397), "", midpGraphics);
                } else if (mode == 3 && cursorRow == -1) {
                    if (focused) {
                        midpGraphics.setFont(game.normalFont);
                        game.drawHeaderLabels("", "", game.midlet.state.getTextById(398), midpGraphics);
                        midpGraphics.setFont(game.boldFont2);
                    }
                    // On page -1 of mode 3, text 399 is offered while this side has taken fewer
                    // than 3 actions. During a swap or confirmation the labels switch on available
                    // instead.
                    if (!pendingSwap && !confirm) {
                        if (game.battleScreen.actionsTaken[playerIndex] < 3) {
                            game.drawHeaderLabels("", game.midlet.state.getTextById(399), "", midpGraphics);
                        }
                    } else {
                        game.drawHeaderLabels("", game.midlet.state.getTextById(243), "", midpGraphics);
                        midpGraphics.setFont(game.normalFont);
                        if (!available) {
                            game.drawHeaderLabels("", "", game.midlet.state.getTextById(394), midpGraphics);
                        } else {
                            game.drawHeaderLabels("", "", game.midlet.state.getTextById(396), midpGraphics);
                        }
                        midpGraphics.setFont(game.boldFont2);
                    }
                }
                // The left label reads text 37 in mode 3 and text 46 otherwise.
                if (mode != 3) {
                    title = game.midlet.state.getTextById(46);
                } else {
                    title = game.midlet.state.getTextById(37);
                }
                game.drawHeaderLabels(title, "", "", midpGraphics);
            }
            return;
        }
        // Squad list: offsetsX holds where each position group starts.
        offsetsX[0] = 0;
        // These are running totals of players per group, so offsetsX[g] is the squad index where
        // group g starts. With group sizes 2, 6 and 7, the starts are 0, 2, 8 and 15.
        offsetsX[1] = game.midlet.state.players[cardIndex].countPosition(0);
        offsetsX[2] = offsetsX[1] + game.midlet.state.players[cardIndex].countPosition(1);
        offsetsX[3] = offsetsX[2] + game.midlet.state.players[cardIndex].countPosition(2);
        game.midlet.state.players[cardIndex].initShirtNumbers();
        midpGraphics.setFont(game.normalFont);
        midpGraphics.setColor(0xffffff);
        // Group arrows: group 0 has no left arrow and group 3 has no right arrow.
        if (cursorRow != 0) {
            drawCell(1, 0, 15, 20, midpGraphics, focused);
        }
        if (cursorRow != 3) {
            drawCell(0, 1, 15, 20, midpGraphics, focused);
        }
        drawCell(0, 0, 15, 20, midpGraphics, focused);
        if (cursorRow == 0) {
            message = game.midlet.state.getTextById(400);
        } else if (cursorRow == 1) {
            message = game.midlet.state.getTextById(401);
        } else if (cursorRow == 2) {
            message = game.midlet.state.getTextById(402);
        } else if (cursorRow == 3) {
            message = game.midlet.state.getTextById(403);
        }
        // active2 switches between two column sets. One shows name, type, speed and items; the
        // other shows name, quality, the group's skill, skillFour and two score columns.
        if (active2) {
            message = new StringBuffer().append(message).append(game.midlet.state.getTextById(404)).toString();
        } else {
            message = new StringBuffer().append(message).append(game.midlet.state.getTextById(405)).toString();
        }
        centerX = 88;
        cursor = 184;
        if (focused) {
            midpGraphics.setColor(0, 0, 0);
        } else {
            midpGraphics.setColor(255, 255, 255);
        }
        game.drawText(midpGraphics, message, centerX - game.measureText(0, message) / 2, cursor - game.footerOffset / 2, 20);
        cursor = 16;
        String upperName = game.midlet.state.players[cardIndex].name.toUpperCase();
        game.drawBanner(game.midlet.state.players[cardIndex].slotA, game.midlet.state.players[cardIndex].slotB, upperName, midpGraphics, 6, 30);
        String place = game.midlet.state.players[cardIndex].ordinalPlace();
        midpGraphics.setFont(game.normalFont);
        byte squadSize = game.midlet.state.players[cardIndex].squadSize;
        game.drawAlignedText(new StringBuffer().append("(").append(place).append(game.midlet.state.getTextById(406)).append(game.midlet.state.teamCount).append(")").toString(), 0, 4,
                cursor - game.footerOffset / 2 + 7, centerX, midpGraphics);
        xPoints[3] = xPoints[0] = 0;
        xPoints[2] = xPoints[1] = 176;
        yPoints[1] = yPoints[0] = 32;
        yPoints[3] = yPoints[2] = 46;
        midpGraphics.setColor(5065899);
        game.fillPolygon(midpGraphics, xPoints, yPoints);
        midpGraphics.setColor(255, 255, 255);
        game.drawText(midpGraphics, game.midlet.state.getTextById(407), 1, 33, 20);
        midpGraphics.drawLine(17, 33, 17, 33);
        game.drawText(midpGraphics, game.midlet.state.getTextById(408), 19, 33, 20);
        game.drawText(midpGraphics, "|", 17, 33, 20);
        game.drawText(midpGraphics, "|", 32, 33, 20);
        game.drawText(midpGraphics, game.midlet.state.getTextById(409), 38, 33, 20);
        if (active2) {
            String lastHeading = game.midlet.state.getTextById(410);
            // The first column set is laid out from the right edge, offset by the width of heading
            // 410.
            game.drawText(midpGraphics, "|", 176 - game.measureText(0, lastHeading) - 2, 33, 20);
            game.drawText(midpGraphics, "|", 176 - game.measureText(0, lastHeading) - 32, 33, 20);
            game.drawText(midpGraphics, "|", 176 - game.measureText(0, lastHeading) - 66, 33, 20);
            game.drawText(midpGraphics, lastHeading, 176 - game.measureText(0, lastHeading), 33, 20);
            game.drawText(midpGraphics, game.midlet.state.getTextById(411), 176 - game.measureText(0, lastHeading) - 27, 33, 20);
            game.drawText(midpGraphics, game.midlet.state.getTextById(412), 176 - game.measureText(0, lastHeading) - 64, 33, 20);
        } else {
            game.drawText(midpGraphics, "|", 82, 33, 20);
            game.drawText(midpGraphics, game.midlet.state.getTextById(419), 84, 33, 20);
            String heading = game.midlet.state.getTextById(413);
            // The second set is built right to left: each heading is placed left of the previous
            // one, with a separator in the gap.
            int headingX = 175 - game.measureText(0, heading);
            game.drawText(midpGraphics, heading, headingX, 33, 20);
            headingX = headingX - 2;
            game.drawText(midpGraphics, "|", headingX, 33, 20);
            heading = game.midlet.state.getTextById(414);
            headingX = headingX - game.measureText(0, heading) - 1;
            game.drawText(midpGraphics, heading, headingX, 33, 20);
            headingX = headingX - 2;
            game.drawText(midpGraphics, "|", headingX, 33, 20);
            heading = game.midlet.state.getTextById(415);
            headingX = headingX - game.measureText(0, heading) - 1;
            game.drawText(midpGraphics, heading, headingX, 33, 20);
            headingX = headingX - 3;
            game.drawText(midpGraphics, "|", headingX, 33, 20);
            String skillHeading;
            if (cursorRow == 0) {
                skillHeading = game.midlet.state.getTextById(416);
            } else if (cursorRow == 1) {
                skillHeading = game.midlet.state.getTextById(417);
            } else {
                skillHeading = game.midlet.state.getTextById(418);
            }
            // The skill column uses the width of text 416 whatever the group, so it stays in place
            // when the group changes.
            headingX = headingX - game.measureText(0, game.midlet.state.getTextById(416));
            game.drawText(midpGraphics, skillHeading, headingX, 33, 20);
            game.drawText(midpGraphics, "|", headingX - 3, 33, 20);
        }
        // Rows start under the heading band at y 46 and step 14 px; the same polygon moves down
        // for each listed row.
        yPoints[0] += 14;
        yPoints[1] += 14;
        yPoints[2] += 14;
        yPoints[3] += 14;
        int rowTop = 48;
        int stripe = 0;
        // Only the current group's players are listed, with row colours alternating.
        for (int index = 0; index < squadSize; index++) {
            int group = game.midlet.state.players[cardIndex].squad[index].getGroup();
            if (cursorRow == 0 && group == 0 || cursorRow == 1 && group == 1 || cursorRow == 2 && group == 2 || cursorRow == 3 && group == 3) {
                // The highlighted row is found as focusIndex2 + offsetsX[group]. That sum only
                // points at the right player while the squad keeps each group's players together,
                // in group order. Storing the index in lastKey here is what the detail view reads
                // later, so the card shows the row last highlighted in this list.
                if (!focused && index == focusIndex2 + offsetsX[group]) {
                    midpGraphics.setColor(14329177);
                    lastKey = index;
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
                String lastHeading = game.midlet.state.getTextById(410);
                midpGraphics.setColor(0xffffff);
                game.drawText(midpGraphics, "|", 32, rowTop, 20);
                game.drawText(midpGraphics, "|", 176 - game.measureText(0, lastHeading) - 66, rowTop, 20);
                game.drawText(midpGraphics, "|", 17, rowTop, 20);
                String status = game.midlet.state.players[cardIndex].squad[index].getStatusLabel();
                game.drawText(midpGraphics, status, 19, rowTop, 20);
                String ability = getAbilityName(index);
                game.drawText(midpGraphics, ability, 1, rowTop, 20);
                String firstName = game.midlet.state.getText(game.midlet.state.players[cardIndex].squad[index].getXPos());
                String lastName = game.midlet.state.getText(game.midlet.state.players[cardIndex].squad[index].getYPos());
                if (active2) {
                    String shortName = game.fitTextLine(firstName, lastName, 63, false, midpGraphics);
                    game.drawText(midpGraphics, shortName, 34, rowTop, 20);
                    int typeBase = game.midlet.state.setStage(31);
                    String typeText = game.midlet.state.nameList[typeBase + game.midlet.state.players[cardIndex].squad[index].primaryType];
                    if (game.midlet.state.players[cardIndex].squad[index].secondaryType != -1) {
                        typeText = new StringBuffer().append(typeText).append("/").append(game.midlet.state.nameList[typeBase + game.midlet.state.players[cardIndex].squad[index].secondaryType]).toString();
                    }
                    game.drawText(midpGraphics, typeText, 176 - game.measureText(0, lastHeading) - 64, rowTop, 20);
                    game.drawText(midpGraphics, "|", 176 - game.measureText(0, lastHeading) - 32, rowTop, 20);
                    game.drawText(midpGraphics, "|", 176 - game.measureText(0, lastHeading) - 2, rowTop, 20);
                    short speed = game.midlet.state.players[cardIndex].squad[index].speed;
                    String speedText = game.formatMillions(speed);
                    game.drawText(midpGraphics, speedText, 176 - game.measureText(0, lastHeading) - 30, rowTop, 20);
                    String itemsText = new StringBuffer().append("").append(game.midlet.state.players[cardIndex].squad[index].items).toString();
                    // Items are right-aligned against the screen edge.
                    game.drawText(midpGraphics, itemsText, 176 - game.measureText(0, itemsText) - 2, rowTop, 20);
                } else {
                    String shortName = game.fitTextLine(firstName, lastName, 49, false, midpGraphics);
                    game.drawText(midpGraphics, "|", 82, rowTop, 20);
                    game.drawText(midpGraphics, new StringBuffer().append("").append(game.midlet.state.players[cardIndex].squad[index].quality).toString(), 84, rowTop, 20);
                    game.drawText(midpGraphics, shortName, 34, rowTop, 20);
                    String heading = game.midlet.state.getTextById(413);
                    int cellPos = 175 - game.measureText(0, heading);
                    String averageText = game.formatRating(game.midlet.state.players[cardIndex].squad[index].getAverageScore());
                    game.drawText(midpGraphics, averageText, cellPos, rowTop, 20);
                    cellPos = cellPos - 2;
                    game.drawText(midpGraphics, "|", cellPos, rowTop, 20);
                    heading = game.midlet.state.getTextById(414);
                    cellPos = cellPos - game.measureText(0, heading) - 1;
                    String scoreText;
                    // A score of 10.0 moves 1 px left to fit its wider text.
                    if ((scoreText = game.formatRating(game.midlet.state.players[cardIndex].squad[index].getAverageScore())).compareTo("10.0") == 0) {
                        game.drawText(midpGraphics, scoreText, cellPos - 1, rowTop, 20);
                    } else {
                        game.drawText(midpGraphics, scoreText, cellPos, rowTop, 20);
                    }
                    cellPos = cellPos - 2;
                    game.drawText(midpGraphics, "|", cellPos, rowTop, 20);
                    byte skillFour = game.midlet.state.players[cardIndex].squad[index].skillFour;
                    heading = game.midlet.state.getTextById(415);
                    cellPos = cellPos - game.measureText(0, heading) - 1;
                    game.drawText(midpGraphics, new StringBuffer().append("").append(skillFour).toString(), cellPos, rowTop, 20);
                    cellPos = cellPos - 3;
                    game.drawText(midpGraphics, "|", cellPos, rowTop, 20);
                    heading = game.midlet.state.getTextById(416);
                    byte skill;
                    if (cursorRow == 0) {
                        skill = game.midlet.state.players[cardIndex].squad[index].skillOne;
                    } else if (cursorRow == 1) {
                        skill = game.midlet.state.players[cardIndex].squad[index].skillTwo;
                    } else {
                        skill = game.midlet.state.players[cardIndex].squad[index].skillThree;
                    }
                    cellPos = cellPos - game.measureText(0, heading);
                    game.drawText(midpGraphics, new StringBuffer().append("").append(skill).toString(), cellPos, rowTop, 20);
                }
                rowTop += 14;
                yPoints[0] += 14;
                yPoints[1] += 14;
                yPoints[2] += 14;
                yPoints[3] += 14;
            }
        }
        // The footer arrows show which way the group can still change: no left arrow on group 0
        // and no right arrow on group 3.
        String footer;
        if (focused) {
            String hint = game.midlet.state.getTextById(398);
            if (cursorRow == 0) {
                footer = new StringBuffer().append("  ").append(hint).append("->").toString();
            } else if (cursorRow == 3) {
                footer = new StringBuffer().append("<-").append(hint).append("  ").toString();
            } else {
                footer = new StringBuffer().append("<-").append(hint).append("->").toString();
            }
        } else if (cardIndex == game.midlet.state.currentPlayer) {
            footer = new StringBuffer().append("<-").append(game.midlet.state.getTextById(420)).append("->").toString();
        } else {
            footer = game.midlet.state.getTextById(7);
        }
        game.drawHeaderLabels(game.midlet.state.getTextById(46), game.midlet.state.getTextById(421), footer, midpGraphics);
    }

    /**
     * Looks up the name of the ability that squad[index] of team cardIndex points at through its
     * abilityIndex in the team's abilities.
     */
    public final String getAbilityName(int index) {
        return game.midlet.state.players[cardIndex].getAbilityNameFor(game.midlet.state.players[cardIndex].abilities[game.midlet.state.players[cardIndex].squad[index].abilityIndex]);
    }
}
