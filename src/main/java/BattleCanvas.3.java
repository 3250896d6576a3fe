import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen match view for two clubs at fixed 176x208 coordinates. phase selects the body: 0
 * field, 1 history lists, 2 statistics bars, 3 dialog only.
 */
final class BattleCanvas   extends FullCanvas {
    boolean ready = false;
    String label;
    byte[] cardTypes = new byte[11];
    final int[][][] stats;
    int selectedIndex = -1; // Индекс клуба игрока
    int lastIndex = -1;    // Индекс клуба соперника
    final Club[] players = new Club[2];
    String message = "";
    boolean showHints = true;
    boolean showHints2 = true;
    int maxTime = 60;
    String currentMessage = " "; // Сообщение во время битвы
    int morale = 50;
    int defeatCount;
    int hitsB;
    int attacksA;
    int attacksB;
    int leftLosses;
    int playerTwoSaves;
    int lineHeight = 50;
    int slotCount;
    int damage;
    boolean confirming = false;
    final GameCanvas game;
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
    public int pick = -1; // 0 - основной цвет соперника, иначе запасной
    public int countdown;
    public boolean canUndo = true;
    String leftHistory;
    String logB;
    String playerName;
    boolean resultSet;
    final int[] armyStrength = new int[2];
    public int currentSide = 0; // Цвет рамки сообщения: 0 - цвет игрока, 1 - цвет соперника, 2 - жёлтый, иначе красный
    
	
    public final void paint(Graphics graphics) {
    	game.screenName="MatchPaint";
        graphics.setColor(0, 0, 64);
        graphics.fillRect(0, 0, 176, 208);
        // When resultSet is true this frame only clears the background and resets the flag. The
        // next paint draws the full screen.
        if (resultSet) {
            resultSet = false;
        } else {
            // The player club's status text replaces the battle message only when not resumable
            // and the countdown is at zero.
            if (!resumable && countdown == 0) {
                currentMessage = players[0].statusText;
            }

            // The confirmation dialog takes the whole frame; nothing below is drawn while
            // confirming is true.
            if (confirming) {
                paintDialog(graphics);
                return;
            }

            // [block] paintRules
            if (!confirming) {
                if (phase == 0) {
                    // Any exception from the field drawing is swallowed so the rest of the screen
                    // and the footer are still drawn.
                    try {
                        paintField(graphics);
                    } catch (Exception unused) {
                    }
                    footerText = game.midlet.gameState.getTextById(443);
                }
            }

            if (phase == 0 && !confirming) {
                String instruction = game.getSettingLabel();
                String instruction2 = game.midlet.gameState.getTextById(444) + instruction;
                graphics.setFont(game.normalFont);
                if (!showHints2) {
                    graphics.setColor(200, 200, 200);
                }
                game.drawText(graphics, instruction2, 7, 76, 20);
                if (!showHints2) {
                    graphics.setColor(0, 0, 0);
                }
            }
            // [/block]
            // [block] paintHeader
            int ourColor = game.midlet.gameState.players[selectedIndex].slotA;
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
            int theirColor = game.midlet.gameState.players[lastIndex].slotA;
            // polyY is left as set for the player's box, so both header boxes share the 0 to 21
            // height.
            polyX[0] = 102;
            polyX[1] = 176;
            polyX[2] = 176;
            polyX[3] = 102;
            // The opponent box uses their primary colour (slotA) unless it clashes with ours. pick
            // is drawn once while enabled is true and then reused on every repaint, so the choice
            // does not flicker.
            if (theirColor != ourColor) {
                if (enabled) {
                    pick = randomBelow(2);
                    enabled = false;
                }
                if (pick == 0) {
                    graphics.setColor(theirColor);
                    game.fillPolygon(graphics, polyX, polyY);
                } else {
                    // The alternate colour (slotC) is used only if it differs from ours; otherwise
                    // the primary is kept even though it is not ours.
                    theirColor = game.midlet.gameState.players[lastIndex].slotC;
                    if (theirColor == ourColor) {
                        theirColor = game.midlet.gameState.players[lastIndex].slotA;
                        graphics.setColor(theirColor);
                        game.fillPolygon(graphics, polyX, polyY);
                    } else {
                        graphics.setColor(theirColor);
                        game.fillPolygon(graphics, polyX, polyY);
                        // flipped tells the club-name drawing below to use slotD, which matches
                        // the alternate box colour.
                        flipped = true;
                    }
                }
            } else {
                // Identical primaries always force the opponent's alternate colour.
                theirColor = game.midlet.gameState.players[lastIndex].slotC;
                graphics.setColor(theirColor);
                game.fillPolygon(graphics, polyX, polyY);
                flipped = true;
            }
            // The message box spans y 35 to 74. The outline height 39 matches that span.
            if (phase != 3) {
                polyX[0] = 7;
                polyX[1] = 169;
                polyX[2] = 169;
                polyX[3] = 7;
                polyY[0] = 35;
                polyY[1] = 35;
                polyY[2] = 74;
                polyY[3] = 74;
                if (currentSide == 0) {
                    graphics.setColor(ourColor);
                } else if (currentSide == 1) {
                    graphics.setColor(theirColor);
                } else if (currentSide == 2) {
                    graphics.setColor(-256);
                } else {
                    graphics.setColor(255, 0, 0);
                }
                game.fillPolygon(graphics, polyX, polyY);
                graphics.setColor(0, 0, 0);
                graphics.drawRect(7, polyY[0], 162, 39);
            }
            // [/block]

            // [block] paintDeck
            if (phase == 1 && !confirming) {
                footerText = game.midlet.gameState.getTextById(447);
                graphics.setFont(game.normalFont);
                int y = 79;
                int x = 2;
                int num = -1;
                int parse = 1;

                if (leftHistory.length() == 0 && logB.length() == 0) {
                    graphics.setColor(16777215);
                    game.drawAlignedText(game.midlet.gameState.getTextById(449), 0, 2, 94, 0, graphics);
                } else {

                    String ss = leftHistory;
                    for (int team = 0; team < 2; team++) {
                        graphics.setColor(16777215);
                        // polyY[2] still holds 74 from the message box drawn above, so the divider
                        // runs from under the box down to y 177.
                        graphics.drawLine(88, polyY[2], 88, 177);

                        if (ss.length() != 0) {
                            // Запись: служебный символ, код цвета, текст до '|' и число
                            do {
                                int numSlot = 0;
                                int apostrCount = 0;
                                String ss1 = ss.substring(1, 2);
                                ss = ss.substring(2, ss.length());

                                if (ss1.compareTo("1") == 0) {
                                    graphics.setColor(16777215);
                                } else if (ss1.compareTo("2") == 0) {
                                    graphics.setColor(-65536);
                                } else if (ss1.compareTo("3") == 0) {
                                    graphics.setColor(-7177076);
                                } else if (ss1.compareTo("4") == 0) {
                                    graphics.setColor(-10053121);
                                } else {
                                    // An unknown colour code empties the rest of this side's
                                    // history and stops drawing it. parse is set back to 1 before
                                    // the second side is read.
                                    ss = "";
                                    parse = 0;
                                }

                                if (parse == 1) {
                                    String ss2;
                                    // Every record's text must contain '|'; without one this scan
                                    // runs off the end of the string and substring throws.
                                    do {
                                        apostrCount++;
                                        ss2 = ss.substring(apostrCount - 1, apostrCount);
                                    } while (ss2.compareTo("|") != 0);

                                    String sx1 = ss.substring(0, apostrCount - 1);
                                    game.drawText(graphics, sx1, x, y + 1, 20);
                                    ss = ss.substring(apostrCount, ss.length());
                                    int charIndex = 0;
                                    if (ss.length() == 1) {
                                        num = Integer.parseInt(ss);
                                        ss = "";
                                    } else {
                                        // Scans up to the ',' or the last character. charIndex 2
                                        // with nothing left means a two-digit number at the end
                                        // ("12"). charIndex 2 before a ',' means one digit
                                        // ("5,..."), and charIndex 3 means two digits ("12,...").
                                        do {
                                            charIndex++;
                                            ss2 = ss.substring(charIndex - 1, charIndex);
                                            if (ss2.compareTo(",") == 0) {
                                                numSlot = 1;
                                            } else if (charIndex >= ss.length()) {
                                                numSlot = 1;
                                            }
                                        } while (numSlot == 0);
                                        if (charIndex == 2 && charIndex >= ss.length()) {
                                            num = Integer.parseInt(ss.substring(0, 2));
                                            ss = "";
                                        } else if (charIndex == 2) {
                                            num = Integer.parseInt(ss.substring(0, 1));
                                            ss = ss.substring(1, ss.length());
                                        } else if (charIndex == 3) {
                                            num = Integer.parseInt(ss.substring(0, 2));
                                            ss = ss.substring(2, ss.length());
                                        }
                                    }

                                    if (num < 10) {
                                        // Numbers are right-aligned against each side's edge: team
                                        // 0 draws at 176/2-6 = 82 and team 1 at 176-6 = 170.
                                        // Two-digit numbers start 12 pixels left instead of 6.
                                        game.drawText(graphics, "" + num, 176 / (2 - team) - 6, y + 1, 20);
                                    } else {
                                        game.drawText(graphics, "" + num, 176 / (2 - team) - 12, y + 1, 20);
                                    }
                                    y += 12;
                                }
                            } while (ss.length() > 2);
                        }
                        ss = logB;
                        parse = 1;
                        y = 79;
                        x = 90;
                        num = 0;
                    }
                }
            }
            // [/block]

            // [block] paintInfo
            else if (phase == 2 && !confirming) {
                footerText = game.midlet.gameState.getTextById(451);
                graphics.setFont(game.boldFont2);
                int leftWidth;
                if (lineHeight == 50) {
                    leftWidth = 24;
                } else if (lineHeight == 0) {
                    leftWidth = 0;
                } else if (lineHeight == 100) {
                    leftWidth = 48;
                } else {
                    // Scales a 0 to 100 ratio onto a 48-pixel bar, e.g. 30 gives 300, then
                    // 300*48/1000 = 14. The three cases above give the same results as this
                    // formula. Values outside 0 to 100 make rightWidth below negative.
                    leftWidth = lineHeight * 1000 / 100;
                    leftWidth = leftWidth * 48 / 1000;
                }
                // Полоса соотношения lineHeight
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
                game.drawText(graphics, lineHeight + "/" + (100 - lineHeight), 133, 80, 20);

                graphics.setFont(game.boldFont2);
                // Same 48-pixel scaling as above, e.g. morale 50 gives 500*48/1000 = 24.
                leftWidth = morale * 1000 / 100;
                leftWidth = leftWidth * 48 / 1000;
                // Полоса соотношения morale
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
                game.drawText(graphics, morale + "/" + (100 - morale), 133, 94, 20);

                graphics.setColor(16777215);
                game.drawAlignedText(game.midlet.gameState.getTextById(455), 0, 2, 107, 0, graphics);
                game.drawText(graphics, "" + attacksA, 10, 107, 20);
                game.drawText(graphics, "" + attacksB, 161, 107, 20);
                game.drawAlignedText(game.midlet.gameState.getTextById(456), 0, 2, 121, 0, graphics);
                game.drawText(graphics, "" + leftLosses, 10, 121, 20);
                game.drawText(graphics, "" + playerTwoSaves, 161, 121, 20);
                game.drawAlignedText(game.midlet.gameState.getTextById(457), 0, 2, 135, 0, graphics);
                game.drawText(graphics, "" + defeatCount, 10, 135, 20);
                game.drawText(graphics, "" + hitsB, 161, 135, 20);

                // Сумма значений [7] по слотам обеих сторон
                int actSum0 = 0;
                int actSum1 = 0;
                // Only the first slotCount slots of each side are summed. Each slot array must
                // have at least 8 entries.
                for (int m = 0; m < slotCount; m++) {
                    actSum0 += stats[0][m][7];
                    actSum1 += stats[1][m][7];
                }
                graphics.setColor(-1520896);
                game.drawAlignedText(game.midlet.gameState.getTextById(458), 0, 2, 149, 0, graphics);
                game.drawText(graphics, "" + actSum0, 10, 149, 20);
                game.drawText(graphics, "" + actSum1, 161, 149, 20);

                // Количество слотов с отметкой [3] == 1
                int dead0 = 0;
                int dead1 = 0;

                // Counts, for each side, the slots whose entry [3] equals 1.
                for (int m = 0; m < slotCount; m++) {
                    if ((stats[0][m][3]) == 1) {
                        dead0++;
                    }
                    if ((stats[1][m][3]) == 1) {
                        dead1++;
                    }
                }

                graphics.setColor(255, 0, 0);
                game.drawAlignedText(game.midlet.gameState.getTextById(459), 0, 2, 163, 0, graphics);
                game.drawText(graphics, "" + dead0, 10, 163, 20);
                game.drawText(graphics, "" + dead1, 161, 163, 20);
            } // [/block]


            else if (phase == 3) {
                paintDialog(graphics);
            }
            graphics.setColor(24, 69, 135);

            if (phase != 0 && phase != 3) {
                game.battleState.drawButton(1, 0, 14, 15, graphics, active);
            }

            if (phase != 3) {
                if (!autoPlay) {
                    game.battleState.drawButton(0, 1, 14, 15, graphics, active);
                }
                game.battleState.drawButton(0, 0, 14, 15, graphics, active);
                graphics.setFont(game.normalFont);
                centerX = 88;
                centerY = 188;
                if (active) {
                    graphics.setColor(0, 0, 0);
                } else {
                    graphics.setColor(255, 255, 255);
                }
                // Centres the footer on x 88, nudged up by half of game.footerOffset.
                game.drawText(graphics, footerText, centerX - game.measureText(0, footerText) / 2, centerY - game.footerOffset / 2 + 1, 20);
            }

            graphics.setFont(game.normalFont);
            if (phase == 0) {
                // colorMode stays 1 only while the header labels are drawn in phase 0, and is
                // reset to 0 right after.
                game.colorMode = 1;
            }

            if (autoPlay) {
                game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(460), graphics);
            } else if (ended) {
                // Reads countdown and canUndo from game.battleScreen, not from this object's own
                // fields.
                if (game.battleScreen.countdown == 45 && !game.battleScreen.canUndo) {
                    game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(461), graphics);
                } else {
                    game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(462), graphics);
                }
            } else {
                if (phase == 3) {
                    game.drawHeaderLabels("", "", game.midlet.gameState.getTextById(463), graphics);
                }
                if (resumable) {
                    game.drawHeaderLabels(game.midlet.gameState.getTextById(421), game.midlet.gameState.getTextById(466), "", graphics);
                } else if (canContinue) {
                    game.drawHeaderLabels("", game.midlet.gameState.getTextById(467), "", graphics);
                    // message records which header labels were shown on this frame.
                    message = "ContinueInMatch";
                } else {
                    game.drawHeaderLabels(game.midlet.gameState.getTextById(468), game.midlet.gameState.getTextById(466), "", graphics);
                    message = "QuickInMatch";
                }
            }

            game.colorMode = 0;

            if (phase != 3) {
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

                String s5 = null, s6 = null;
                int j;

                int ca = game.midlet.gameState.players[selectedIndex].slotB;//  color of names of Players
                graphics.setColor(ca);


                graphics.setFont(game.normalFont);
                // Название клуба игрока
                s5 = game.midlet.gameState.players[selectedIndex].clubName;
                s6 = game.midlet.gameState.players[lastIndex].clubName;
                // Centres each club name in its box: x 37 on the left and x 139 on the right,
                // minus half the text width.
                j = 37 - game.measureText(0, s5) / 2;
                game.drawText(graphics, s5, j, 6, 20);
                // Название клуба соперника
                int cb;
                if (flipped) {
                    cb = game.midlet.gameState.players[lastIndex].slotD;
                } else {
                    cb = game.midlet.gameState.players[lastIndex].slotB;
                }
                graphics.setColor(cb);
                j = 139 - game.measureText(0, s6) / 2;
                game.drawText(graphics, s6, j, 6, 20);

                // Счёт
                s5 = "" + armyStrength[0];
                graphics.setColor(0, 0, 0);
                // Each score is placed just beside the centred "-" at x 88. The left one is
                // shifted 8 or 9 pixels left and the right one 8 or 7 pixels right, depending on
                // its digit count.
                if (armyStrength[0] < 10) {
                    game.drawText(graphics, s5, 88 - (game.measureText(0, s5) / 2 + 8), 6, 20);
                } else {
                    game.drawText(graphics, s5, 88 - (game.measureText(0, s5) / 2 + 9), 6, 20);
                }
                s5 = "-";
                game.drawText(graphics, s5, 88 - game.measureText(0, s5) / 2, 6, 20);
                s5 = "" + armyStrength[1];

                if (armyStrength[1] < 10) {
                    game.drawText(graphics, s5, 88 - (game.measureText(0, s5) / 2 - 8), 6, 20);
                } else {
                    game.drawText(graphics, s5, 88 - (game.measureText(0, s5) / 2 - 7), 6, 20);
                }
                if (phase == 0) {
                    graphics.setColor(0, 0, 0);
                } else {
                    graphics.setColor(16777215);
                }

                graphics.setFont(game.boldFont2);
                // With canUndo the time line is one bold string. Otherwise a bold prefix is
                // followed by normal-font details placed at the measured width of that prefix.
                if (canUndo) {
                    s5 = "" + game.midlet.gameState.getTextById(469) + "" + countdown + " " + game.midlet.gameState.getTextById(437) + "";
                    game.drawText(graphics, s5, 7, 23, 20);
                } else {
                    if (!showHints2) {
                        graphics.setColor(-1);
                    }
                    s5 = "" + countdown + game.midlet.gameState.getTextById(437) + "";
                    game.drawText(graphics, game.midlet.gameState.getTextById(700) + s5, 2, 23, 20);
                    graphics.setFont(game.normalFont);
                    game.drawText(graphics, ", " + game.midlet.gameState.getTextById(470) + ""
                            + "" + playerName + ", " + game.midlet.gameState.getTextById(471) + ""
                            + game.midlet.gameState.formatNumber(damage) + "", 2 + game.measureText(1, game.midlet.gameState.getTextById(700) + s5), 23, 20);
                    graphics.setColor(0, 0, 0);
                }
                graphics.setFont(game.normalFont);

                // The message text takes the same side colour as the box only for sides 0 and 1.
                // Yellow and red boxes get black text.
                if (currentSide == 0) {
                    graphics.setColor(ca);
                } else if (currentSide == 1) {
                    graphics.setColor(cb);
                } else {
                    graphics.setColor(0);
                }
                game.drawWrappedText(currentMessage, 160, centerX, 37, 12, graphics, 2);
            }
        }
    }
}
