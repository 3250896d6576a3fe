import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main canvas: draws the loading splash, the menu screens, the club detail panel and the news messages.
final class GameCanvas extends FullCanvas {
    boolean active = false;
    char[] keyBuffer = new char[3];
    int phase = 1;
    int selectedIndex2 = 0;
    int counter = 0;
    boolean exitFlag;
    int setupStep;
    boolean inSetup;
    int[] nameLetters = new int[14];
    String screenName = "MainMenu";
    int mode;
    boolean pending;
    boolean firstRun = true;
    int cursorPos;
    boolean busy;
    boolean isNewGame;
    boolean isCheating;
    boolean showAbout;
    boolean listOpen;
    boolean loaded;
    boolean justSaved;
    boolean musicOn = false;
    boolean muted = false;
    final MFMIDlet midlet;
    final BattleCanvas battleScreen;
    final ScreenRenderer renderer;
    String leftButton = getText2(1);
    String rightButton = getText2(2);
    Image buffer = null;
    int teamIndex = -1;
    final Random random = new Random();
    final int[] x;
    final int[] y;
    int centerX;
    int centerY;
    boolean confirmDialog = false;
    Font normalFont;
    Font boldFont;
    Font boldFont2;
    final short boldSmallFontHeight;
    final short plainFontHeight;
    String text2;
    int buttonColorA = 14329177;
    int buttonColorB = 5065899;
    int buttonColorC = 5065899;
    int buttonColorD = 5065899;
    boolean isLoaded;
    boolean hasSelection;
    boolean actionDone;
    boolean armed;
    boolean bankrupt;
    boolean firstOptionOpen;
    boolean settingsOpen;
    int settingsRow;
    boolean secondOptionOpen = false;
    boolean thirdOptionOpen = false;
    boolean fourthOptionOpen = false;
    String nameFirst;
    String line1;
    String coachName;
    String clubName;
    String cityName;
    byte autoMode = 0;
    boolean inGameMode;
    int messageCount;
    int rowIndex;
    int lastDay = -1;
    int lastEvent = -1;
    int choice = -1;
    boolean idle = true;
    boolean canBuy;
    boolean canMove;
    int actionType = -1;
    boolean canSell;
    int bidStep;
    boolean detailMode;
    final String[] buttonLabels = new String[3];
    boolean rejected;
    int panelShift;

    /**
     * The branch is chosen by inGameMode, then by midlet.loaded. Several branches change game
     * state or the label fields as they draw, so the order of paints matters.
     */
    public final void paint(Graphics g) {
        if (inGameMode) {
            // 88 is half of the 176-pixel width, and all centred text is placed around it.
            centerY = 14;
            centerX = 88;
            g.setColor(0, 0, 64);
            g.fillRect(0, 0, 176, 208);
            screenName = "News";
            teamIndex = midlet.worker.currentPlayer;
            // The banner uses the club's slotA value unless the detail panel overrides it.
            int bannerColor = midlet.worker.players[teamIndex].slotA;
            if (detailMode) {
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
            if (detailMode) {
                if (autoMode == 1 && getBracket(teamIndex, false) > 90) {
                    // Painting the detail panel advances the season whenever autoMode is 1 and the
                    // first bracket is above 90.
                    midlet.worker.newSeason();
                }
                g.setColor(16777215);
                drawAlignedText(midlet.appName, 2, 4, centerY - boldFont.getHeight() / 2, centerX, g);
                drawAlignedText(midlet.worker.getTextById(703), 1, 4, 32, centerX, g);
                int labelEnd = 5 + drawAlignedText(midlet.worker.getTextById(643), 1, 3, 48, 5, g);
                drawAlignedText(midlet.worker.players[teamIndex].dice.name, 0, 3, 48, labelEnd, g);
                int valueEnd;
                int nextLabelEnd;
                labelEnd = 5 + drawAlignedText(midlet.worker.getTextById(287), 1, 3, 65, 5, g);
                // Each drawAlignedText result is added to the x position, so each value is drawn
                // right after its label on the same row.
                valueEnd = labelEnd + drawAlignedText("" + midlet.worker.players[teamIndex].dice.level, 0, 3, 65, labelEnd, g);
                nextLabelEnd = valueEnd + drawAlignedText(midlet.worker.getTextById(704), 1, 3, 65, valueEnd, g);
                drawAlignedText("" + midlet.worker.players[teamIndex].clubName, 0, 3, 65, nextLabelEnd, g);
                labelEnd = 5 + drawAlignedText(midlet.worker.getTextById(705), 1, 3, 82, 5, g);
                valueEnd = labelEnd + drawAlignedText("" + midlet.worker.players[teamIndex].dice.points, 0, 3, 82, labelEnd, g);
                nextLabelEnd = valueEnd + drawAlignedText(midlet.worker.getTextById(706), 1, 3, 82, valueEnd, g);
                drawAlignedText("" + midlet.worker.season, 0, 3, 82, nextLabelEnd, g);
                labelEnd = 5 + drawAlignedText(midlet.worker.getTextById(707), 1, 3, 99, 5, g);
                valueEnd = labelEnd + drawAlignedText("" + midlet.worker.players[teamIndex].dice.monthsPlayed() + "/12", 0, 3, 99, labelEnd, g);
                nextLabelEnd = valueEnd + drawAlignedText(midlet.worker.getTextById(663), 1, 3, 99, valueEnd, g);
                drawAlignedText("\u00a3" + formatThousands(midlet.worker.players[teamIndex].dice.balance, false), 0, 3, 99, nextLabelEnd, g);
                labelEnd = 5 + drawAlignedText(midlet.worker.getTextById(708), 1, 3, 116, 5, g);
                drawAlignedText("\u00a3" + midlet.worker.formatNumber(midlet.worker.players[teamIndex].dice.income), 0, 3, 116, labelEnd, g);
                labelEnd = 5 + drawAlignedText(midlet.worker.getTextById(709), 1, 3, 133, 5, g);
                drawAlignedText("\u00a3" + midlet.worker.formatNumber(midlet.worker.players[teamIndex].dice.expenses), 0, 3, 133, labelEnd, g);
                // MIDP setColor ignores the top byte, so -256 (0xFFFFFF00) draws as 0xFFFF00.
                g.setColor(-256);
                labelEnd = 5 + drawAlignedText(midlet.worker.getTextById(710), 1, 3, 150, 5, g);
                drawAlignedText("" + getBracket(teamIndex, false) + "%", 0, 3, 150, labelEnd, g);
                labelEnd = 5 + drawAlignedText(midlet.worker.getTextById(711), 1, 3, 167, 5, g);
                drawAlignedText("" + midlet.worker.rankLabel(teamIndex), 0, 3, 167, labelEnd, g);
                labelEnd = 5 + drawAlignedText(midlet.worker.getTextById(712), 1, 3, 184, 5, g);
                drawAlignedText("" + getBracket(teamIndex, true) + "%", 0, 3, 184, labelEnd, g);
                drawHeaderLabels("", midlet.worker.getTextById(713), "", g);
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
                int messageType = Integer.parseInt("" + midlet.worker.players[teamIndex].messages.typeOf(rowIndex));
                actionType = messageType;
                // canMove is cleared for every message type except 4, and the type 4 branch sets
                // it again. The flag therefore always reflects the message currently shown.
                if (messageType != 4) {
                    canMove = false;
                }
                // lastEvent counts down to 1 on the final row. For example, 5 messages at rowIndex
                // 4 give 1. Labels 37 and 38 further down are only offered when it is 1.
                lastEvent = messageCount - rowIndex;
                String title = midlet.worker.getTextById(2) + lastEvent + midlet.worker.getTextById(3);
                int textTop = 52 - panelShift;
                g.setColor(midlet.worker.players[teamIndex].slotB);
                g.setFont(boldFont2);
                // The title is centred on centerX, and it rises by panelShift / 8 so it follows
                // the shifted box.
                drawText(g, title, centerX - measureText(1, title) / 2, centerY - boldSmallFontHeight / 2 - panelShift / 8, 20);
                g.setFont(normalFont);
                g.setColor(16777215);
                text2 = midlet.worker.players[teamIndex].messages.textOf(rowIndex);
                if (messageType == 0) {
                    int textBottom = drawWrappedText(text2, 160, 9, textTop, 13, g, 0);
                    this.buttonLabels[0] = midlet.worker.getTextById(4);
                    this.buttonLabels[1] = midlet.worker.getTextById(5);
                    this.buttonLabels[2] = midlet.worker.getTextById(6);
                    drawOptionPanel(157 - panelShift, 9, this.buttonLabels, g, 0, textBottom);
                    // Kind 7 always shows label 7. Kind 8 chooses between labels 8 and 9 from a
                    // skill test whose attribute index comes from the message amount.
                    if (midlet.worker.players[teamIndex].messages.kindOf(rowIndex) == 7) {
                        drawHeaderLabels("", midlet.worker.getTextById(7), "", g);
                    } else if (midlet.worker.players[teamIndex].messages.kindOf(rowIndex) == 8) {
                        int attribute = midlet.worker.players[teamIndex].messages.amountOf(rowIndex);
                        if (!midlet.worker.players[teamIndex].skills.passes(attribute + 20,
                                midlet.worker.attributes[attribute][midlet.worker.players[teamIndex].messages.playerOf(rowIndex)][0])) {
                            drawHeaderLabels("", midlet.worker.getTextById(8), "", g);
                        } else {
                            drawHeaderLabels("", midlet.worker.getTextById(9), "", g);
                        }
                    }
                    // From here on text2 no longer holds the message body. In every branch its
                    // last value becomes the heading drawn at 39 - panelShift after the branches.
                    text2 = midlet.worker.getTextById(714);
                } else if (messageType == 1) {
                    canSell = true;
                    int textBottom = drawWrappedText(text2, 160, 9, textTop, 13, g, 0);
                    this.buttonLabels[0] = this.buttonLabels[1] = "";
                    this.buttonLabels[2] = midlet.worker.getTextById(10);
                    drawOptionPanel(179 - panelShift, 9, this.buttonLabels, g, 1, textBottom);
                    text2 = midlet.worker.getTextById(11);
                } else if (messageType == 2) {
                    int textBottom = drawWrappedText(text2, 160, 9, textTop, 13, g, 0);
                    this.buttonLabels[0] = midlet.worker.getTextById(12);
                    this.buttonLabels[1] = midlet.worker.getTextById(13);
                    this.buttonLabels[2] = midlet.worker.getTextById(14);
                    drawOptionPanel(157 - panelShift, 9, this.buttonLabels, g, 2, textBottom);
                    text2 = midlet.worker.getTextById(15);
                } else if (messageType == 3) {
                    // transfer offer: the status letter of the message decides the reply text
                    int freeAgent = 0;
                    int sellerIndex = midlet.worker.teamIndexOf(midlet.worker.players[teamIndex].messages.textOf(rowIndex));
                    // A sender index of -5 marks a free agent. That only switches the N reply to
                    // text 223 instead of 222.
                    if (sellerIndex == -5) {
                        freeAgent = 1;
                    }
                    rejected = false;
                    int squadIndex = midlet.worker.players[sellerIndex].indexOfPlayer(midlet.worker.players[teamIndex].messages.playerOf(rowIndex));
                    midlet.worker.messageArgs[5] = describePlayer(midlet.worker.players[sellerIndex].squad[squadIndex].identity());
                    midlet.worker.messageArgs[0] = midlet.worker.players[teamIndex].messages.textOf(rowIndex);
                    midlet.worker.messageArgs[8] = "" + midlet.worker.players[teamIndex].messages.amountOf(rowIndex);
                    text2 = midlet.worker.players[teamIndex].messages.statusOf(rowIndex);
                    // Statuses N and F, the open offers, skip this chain. They are checked against
                    // funds first, so an amount above funds is rejected with text 221 whatever the
                    // status is.
                    if (text2.compareTo("N") != 0 && text2.compareTo("F") != 0) {
                        if (text2.compareTo("D") == 0) {
                            text2 = midlet.worker.buildText(225);
                            rejected = true;
                            // The rejection is recorded on the squad entry for the viewing team,
                            // not only shown.
                            midlet.worker.players[sellerIndex].squad[squadIndex].markRejected(teamIndex);
                        } else if (text2.compareTo("T") == 0) {
                            text2 = midlet.worker.buildText(226);
                            rejected = true;
                            midlet.worker.players[sellerIndex].squad[squadIndex].markRejected(teamIndex);
                        } else if (text2.compareTo("Y") == 0) {
                            if (midlet.worker.teamIndexOf(midlet.worker.players[teamIndex].messages.textOf(rowIndex)) >= 0) {
                                drawHeaderLabels("", midlet.worker.getTextById(7), "", g);
                            }
                            choice = -1;
                            g.setFont(normalFont);
                            text2 = midlet.worker.buildText(227);
                            // messageArgs[6] is filled only after text 227 has been built. Only
                            // the text appended at 235 or 237 is built with this date.
                            int contractDate = midlet.worker.players[sellerIndex].squad[squadIndex].rollContractDate(random, midlet.worker.currentDate);
                            String dateText = formatDate(contractDate);
                            midlet.worker.messageArgs[6] = dateText;
                            // This runs during painting, so the transfer is carried out whenever
                            // this message is drawn with status Y. Its contract date comes from
                            // the random roll just above.
                            midlet.worker.completeTransfer(sellerIndex, midlet.worker.players[teamIndex].messages.playerOf(rowIndex), teamIndex,
                                    midlet.worker.players[teamIndex].messages.amountOf(rowIndex), contractDate);
                            // The remainder of nextInt() % 2 is -1, 0 or 1, and abs makes it 0 or
                            // 1, so the two texts are picked about equally often.
                            // Integer.MIN_VALUE gives remainder 0, so abs cannot overflow here.
                            if (Math.abs(random.nextInt() % 2) == 0) {
                                text2 = text2 + midlet.worker.buildText(228);
                            } else {
                                text2 = text2 + midlet.worker.buildText(229);
                            }
                        }
                    } else if (midlet.worker.players[teamIndex].messages.amountOf(rowIndex) > midlet.worker.players[teamIndex].funds) {
                        text2 = midlet.worker.buildText(221);
                        rejected = true;
                        midlet.worker.players[sellerIndex].squad[squadIndex].markRejected(teamIndex);
                    } else {
                        if (text2.compareTo("N") == 0) {
                            if (freeAgent == 0) {
                                text2 = midlet.worker.buildText(222);
                            } else {
                                text2 = midlet.worker.buildText(223);
                            }
                        } else {
                            // round the fee down to a multiple of 100000
                            int ret = Integer.parseInt(midlet.worker.messageArgs[8]) / 100000;
                            midlet.worker.messageArgs[8] = "" + ret * 100000;
                            text2 = midlet.worker.buildText(224);
                        }
                        if (choice == -1) {
                            drawHeaderLabels("", midlet.worker.getTextById(7), "", g);
                        } else {
                            drawHeaderLabels("", midlet.worker.getTextById(16), "", g);
                        }
                    }
                    g.setFont(normalFont);
                    int detailTop = drawWrappedText(text2, 160, 9, textTop, 13, g, 0) + 5;
                    int rowY = detailTop;
                    // The bid row appears only for an unrejected offer whose status is N or F and
                    // whose sender is a team (teamIndexOf >= 0). Otherwise rowY stays at detailTop
                    // and the option panel follows the reply text directly.
                    if (!rejected && (midlet.worker.players[teamIndex].messages.statusOf(rowIndex).compareTo("N") == 0
                            || midlet.worker.players[teamIndex].messages.statusOf(rowIndex).compareTo("F") == 0)
                            && midlet.worker.teamIndexOf(midlet.worker.players[teamIndex].messages.textOf(rowIndex)) >= 0) {
                        if (choice == -1) {
                            x[0] = x[3] = 9;
                            x[1] = x[2] = 167;
                        } else {
                            // 43 equals the three line steps below (15 + 15 + 13), so with a
                            // choice made the highlight lands on the bid line at detailTop + 43.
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
                        drawText(g, describePlayer(midlet.worker.players[sellerIndex].squad[squadIndex].identity()) + ".", 9, lineY, 20);
                        lineY += 15;
                        g.setFont(boldFont2);
                        drawText(g, midlet.worker.getTextById(17), 9, lineY, 20);
                        lineY += 15;
                        g.setFont(normalFont);
                        drawText(g, midlet.worker.getTextById(18), 9, lineY, 20);
                        rowY = lineY + 13;
                        // The offer amount depends on bidStep, and the markers around it show that
                        // it can be raised or lowered.
                        text2 = "- < \u00a3" + midlet.worker.players[teamIndex].messages.offerText(rowIndex, bidStep) + " > +";
                        drawText(g, text2, 88 - measureText(0, text2) / 2, rowY, 20);
                    }
                    this.buttonLabels[0] = midlet.worker.getTextById(4);
                    this.buttonLabels[1] = midlet.worker.getTextById(13);
                    this.buttonLabels[2] = midlet.worker.getTextById(14);
                    drawOptionPanel(157 - panelShift, 9, this.buttonLabels, g, 3, rowY);
                    text2 = midlet.worker.getTextById(19);
                } else if (messageType == 4) {
                    canSell = true;
                    canMove = true;
                    int textBottom = drawWrappedText(text2, 160, 9, textTop, 13, g, 0);
                    // Type 4 passes the labels without filling them first, so the array holds what
                    // the last drawn message set.
                    drawOptionPanel(181 - panelShift, 9, this.buttonLabels, g, 4, textBottom);
                    g.setFont(boldFont2);
                    drawHeaderLabels("", midlet.worker.getTextById(7), "", g);
                    text2 = midlet.worker.getTextById(20);
                } else if (messageType != 5 && messageType != 11) {
                    if (messageType == 6) {
                        int textBottom = drawWrappedText(text2, 160, 9, textTop, 13, g, 0);
                        this.buttonLabels[0] = midlet.worker.getTextById(4);
                        this.buttonLabels[1] = midlet.worker.getTextById(5);
                        this.buttonLabels[2] = midlet.worker.getTextById(6);
                        drawOptionPanel(157 - panelShift, 9, this.buttonLabels, g, 6, textBottom);
                        text2 = midlet.worker.getTextById(29);
                    } else if (messageType == 7) {
                        canSell = true;
                        int textBottom = drawWrappedText(text2, 160, 9, textTop, 13, g, 0);
                        this.buttonLabels[0] = this.buttonLabels[1] = "";
                        this.buttonLabels[2] = midlet.worker.getTextById(30);
                        drawOptionPanel(181 - panelShift, 9, this.buttonLabels, g, 7, textBottom);
                        text2 = midlet.worker.getTextById(31);
                    } else if (messageType == 8) {
                        int textBottom = drawWrappedText(text2, 160, 9, textTop, 13, g, 0);
                        this.buttonLabels[0] = midlet.worker.getTextById(4);
                        this.buttonLabels[1] = midlet.worker.getTextById(5);
                        this.buttonLabels[2] = midlet.worker.getTextById(6);
                        drawOptionPanel(157 - panelShift, 9, this.buttonLabels, g, 8, textBottom);
                        text2 = midlet.worker.getTextById(32);
                    } else if (messageType == 9) {
                        canSell = true;
                        int textBottom = drawWrappedText(text2, 160, 9, textTop, 13, g, 0);
                        this.buttonLabels[0] = this.buttonLabels[1] = "";
                        this.buttonLabels[2] = midlet.worker.getTextById(33);
                        drawOptionPanel(181 - panelShift, 9, this.buttonLabels, g, 9, textBottom);
                        text2 = midlet.worker.getTextById(34);
                    }
                } else {
                    // loan offer
                    canBuy = true;
                    leftButton = midlet.worker.getTextById(7);
                    String loanText = midlet.worker.players[teamIndex].messages.offerText(rowIndex, 0);
                    int length = loanText.length();
                    Integer.parseInt(loanText.substring(length - 3, length - 1));
                    Integer.parseInt(loanText.substring(length - 1, length));
                    // Everything except the last four characters is kept and followed by ",000".
                    // For a text of length 9 the first 5 characters are shown. A text shorter than
                    // four characters makes substring throw.
                    String thousands = loanText.substring(0, length - 4);
                    String amount = thousands + ",000";
                    text2 = midlet.worker.players[teamIndex].messages.textOf(rowIndex) + midlet.worker.getTextById(21) + amount
                            + midlet.worker.getTextById(22);
                    int top = drawWrappedText(text2, 160, 9, textTop, 13, g, 0) + 3;
                    text2 = midlet.worker.players[teamIndex].messages.statusOf(rowIndex);
                    x[0] = x[3] = 8;
                    x[1] = x[2] = 169;
                    if (choice == -1) {
                        y[0] = y[1] = top - 2;
                        y[2] = y[3] = top - 2 + 16;
                    } else if (choice == 0) {
                        // Highlight rows line up with the text lines drawn below. lineY is top +
                        // 18 before the first line, so text 24 is at top + 33, 25 at top + 46 and
                        // 26 at top + 59. Each box starts 2 pixels above its line, at 31, 44 and
                        // 57.
                        y[0] = y[1] = top + 31;
                        y[2] = y[3] = top + 31 + 14;
                        x[0] = x[3] = 8;
                        x[1] = x[2] = 65;
                    } else if (choice == 1) {
                        y[0] = y[1] = top + 44;
                        y[2] = y[3] = top + 44 + 14;
                        x[0] = x[3] = 8;
                        x[1] = x[2] = 65;
                    } else {
                        // Any choice other than -1, 0 or 1 highlights the fourth line. That line
                        // is drawn only when the message kind is not 2.
                        y[0] = y[1] = top + 57;
                        y[2] = y[3] = top + 57 + 14;
                    }
                    g.setColor(14329177);
                    fillPolygon(g, x, y);
                    g.setFont(boldFont2);
                    g.setColor(16777215);
                    drawText(g, text2, 9, top, 20);
                    int lineY = top + 13;
                    g.setFont(normalFont);
                    // Showing a loan offer resets the battle screen list to no selection, first
                    // row 0 and no scroll.
                    battleScreen.selectedRow = -1;
                    battleScreen.firstRow = 0;
                    battleScreen.scrollOffset = 0;
                    // lastDay receives the squad index of the player named in the message.
                    // indexOfPlayer decides what it is when that player is not in the squad.
                    lastDay = midlet.worker.players[teamIndex].indexOfPlayer(midlet.worker.players[teamIndex].messages.playerOf(rowIndex));
                    lineY += 5;
                    drawText(g, midlet.worker.getTextById(23), 9, lineY, 20);
                    lineY += 15;
                    drawText(g, midlet.worker.getTextById(24), 13, lineY, 20);
                    lineY += 13;
                    drawText(g, midlet.worker.getTextById(25), 13, lineY, 20);
                    if (midlet.worker.players[teamIndex].messages.kindOf(rowIndex) != 2) {
                        lineY += 13;
                        drawText(g, midlet.worker.getTextById(26), 13, lineY, 20);
                    }
                    this.buttonLabels[0] = midlet.worker.getTextById(12);
                    this.buttonLabels[1] = midlet.worker.getTextById(13);
                    this.buttonLabels[2] = midlet.worker.getTextById(14);
                    drawOptionPanel(157 - panelShift, 9, this.buttonLabels, g, 5, lineY);
                    g.setFont(boldFont2);
                    // idle chooses between labels 7 and 27, and this overrides the label set at
                    // the start of the loan branch.
                    if (idle) {
                        leftButton = midlet.worker.getTextById(7);
                    } else {
                        leftButton = midlet.worker.getTextById(27);
                    }
                    drawHeaderLabels(leftButton, "", "", g);
                    text2 = midlet.worker.getTextById(28);
                }
                g.setColor(70, 190, 224);
                int headingY = 39 - panelShift;
                g.setFont(boldFont2);
                drawText(g, text2, 9, headingY, 20);
                // Types 1, 4, 7 and 9, the one-button notices that set canSell, always get label
                // 27 on the left.
                if (actionType != 1 && actionType != 4 && actionType != 7 && actionType != 9) {
                    // Types 5 and 11 are excluded so that the left label chosen from idle in the
                    // loan branch is not overwritten.
                    if (messageType != 5 && messageType != 11) {
                        int day = currentWeekday();
                        boolean eligible = midlet.worker.isEligible(day);
                        // Kind 99 empties the left label and puts label 35 in the third slot
                        // instead.
                        if (midlet.worker.players[teamIndex].messages.kindOf(rowIndex) == 99) {
                            leftButton = "";
                            drawHeaderLabels(leftButton, "", midlet.worker.getTextById(35), g);
                        } else if (lastEvent != 1) {
                            leftButton = midlet.worker.getTextById(36);
                        } else if (eligible && !actionDone) {
                            leftButton = midlet.worker.getTextById(37);
                        } else {
                            leftButton = midlet.worker.getTextById(38);
                        }
                        drawHeaderLabels(leftButton, "", "", g);
                    }
                } else {
                    leftButton = midlet.worker.getTextById(27);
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
            text2 = "/res/";
            if (phase == 1) {
                text2 = text2 + "E.png";
            } else if (phase == 2) {
                text2 = text2 + "D.png";
            } else if (phase == 3) {
                text2 = text2 + "S.png";
            }
            try {
                buffer = Image.createImage(text2);
            } catch (IOException e) {}
            // 88 and 104 are the screen centre, and anchor 20 is Graphics.TOP | LEFT, so the image
            // is centred.
            g.drawImage(buffer, 88 - buffer.getWidth() / 2, 104 - buffer.getHeight() / 2, 20);
        } else {
            // The off-screen image is created once and shared with the renderer through
            // bufferGraphics.
            if (buffer == null) {
                buffer = Image.createImage(176, 208);
                renderer.bufferGraphics = buffer.getGraphics();
            }
            // With busy, bankrupt or loaded the screen is not cleared. Those states only paint the
            // black strip at y 148 to 167 over the previous frame.
            if (!busy && !bankrupt && !loaded) {
                g.setColor(0, 0, 64);
                g.fillRect(0, 0, 176, 208);
            }
            if (exitFlag) {
                g.setColor(16777215);
                drawWrappedText(midlet.worker.getTextById(39), 131, 15, 25, 18, g, 3);
                return;
            }
            screenName = "MainMenu";
            // isLoaded is a one-shot flag. It restores the first button's highlight colour and the
            // base colour of the other three, turns off musicOn and muted, and then clears itself.
            if (isLoaded) {
                buttonColorA = 14329177;
                buttonColorD = 5065899;
                buttonColorC = 5065899;
                buttonColorB = 5065899;
                muted = false;
                musicOn = false;
                isLoaded = false;
            }
            g.setColor(24, 69, 135);
            centerY = 16;
            centerX = 88;
            cityName = "";
            clubName = "";
            coachName = "";
            line1 = "";
            nameFirst = "";
            int backIndex = 0;
            int foreIndex = 0;
            // teamIndex starts at -1, so the club colours and name are read only once firstRun is
            // false.
            if (!this.firstRun) {
                backIndex = midlet.worker.players[teamIndex].slotA;
                foreIndex = midlet.worker.players[teamIndex].slotB;
                if (!busy && !bankrupt && !loaded) {
                    text2 = midlet.worker.players[teamIndex].clubName.toUpperCase();
                }
            }
            if (settingsOpen) {
                backIndex = 7876719;
                foreIndex = -1;
                text2 = midlet.appName;
                g.setFont(normalFont);
                g.setColor(16777215);
                nameFirst = midlet.worker.getTextById(40);
                g.setFont(boldFont2);
                drawText(g, nameFirst, centerX - measureText(0, nameFirst) / 2, centerY + 20, 20);
                g.setColor(14329177);
                // Only rows 0 and 1 get a highlight. Any other settingsRow value draws none.
                if (settingsRow == 0) {
                    g.fillRect(10, 69, 156, 16);
                } else if (settingsRow == 1) {
                    g.fillRect(10, 111, 156, 16);
                }
                g.setColor(16777215);
                drawText(g, midlet.worker.getTextById(41) + getSettingLabel() + " > +", 20, 70, 20);
                if (autoMode == 1) {
                    drawText(g, midlet.worker.getTextById(42), 50, 112, 20);
                } else {
                    drawText(g, midlet.worker.getTextById(43), 50, 112, 20);
                }
                drawText(g, midlet.worker.getTextById(44), 10, 53, 20);
                drawText(g, midlet.worker.getTextById(45), 10, 95, 20);
                rightButton = midlet.worker.getTextById(46);
                leftButton = "";
            } else if (this.firstRun) {
                if (busy) {
                    g.setFont(boldFont2);
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 148, 176, 19);
                    g.setColor(255, 255, 255);
                    centerY = 16;
                    centerX = 88;
                    drawText(g, text2, centerX - measureText(1, text2) / 2, 152, 20);
                } else {
                    backIndex = 7876719;
                    foreIndex = -1;
                    text2 = midlet.appName;
                    g.setColor(16777215);
                    g.setFont(boldFont2);
                    if (isNewGame) {
                        drawAlignedText(midlet.worker.getTextById(47), 1, 4, 100, centerX, g);
                        drawAlignedText(midlet.worker.getTextById(48), 1, 4, 115, centerX, g);
                        drawAlignedText(midlet.worker.getTextById(49), 1, 4, 85, centerX, g);
                        rightButton = midlet.worker.getTextById(46);
                        leftButton = "";
                    } else if (isCheating) {
                        drawAlignedText(midlet.worker.getTextById(50), 1, 4, 100, centerX, g);
                        drawAlignedText(midlet.worker.getTextById(51), 1, 4, 115, centerX, g);
                        drawAlignedText(midlet.worker.getTextById(52), 1, 4, 85, centerX, g);
                        rightButton = midlet.worker.getTextById(53);
                        leftButton = midlet.worker.getTextById(54);
                    } else if (inSetup) {
                        if (setupStep == 0) {
                            g.setFont(normalFont);
                            g.setFont(boldFont2);
                            drawAlignedText(midlet.worker.getTextById(55), 1, 4, 90, centerX, g);
                            drawLetterSpinner(g, 10, 114, nameLetters, true);
                            rightButton = midlet.worker.getTextById(46);
                            leftButton = midlet.worker.getTextById(56);
                        } else if (setupStep == 1) {
                            drawAlignedText(midlet.worker.getTextById(57), 1, 4, 90, centerX, g);
                            drawCounter(g, 68, 114);
                            rightButton = midlet.worker.getTextById(46);
                            leftButton = midlet.worker.getTextById(56);
                        } else if (setupStep == 2) {
                            boolean jan = false;
                            boolean feb = false;
                            boolean mar = false;
                            // After this step the index is always 0 to 2. Any negative value
                            // becomes 2 and the modulo wraps 3 to 0, so stepping past either end
                            // cycles round.
                            if (selectedIndex2 < 0) {
                                selectedIndex2 = 2;
                            }
                            selectedIndex2 %= 3;
                            if (selectedIndex2 == 0) {
                                jan = true;
                            } else if (selectedIndex2 == 1) {
                                feb = true;
                            } else {
                                mar = true;
                            }
                            drawAlignedText(midlet.worker.getTextById(58), 1, 4, 44, centerX, g);
                            drawAlignedText(midlet.worker.getTextById(693), 0, 4, 64, centerX, g);
                            g.setFont(boldFont2);
                            drawMonthSlot(g, 13, 84, 0, jan);
                            drawMonthSlot(g, 13, 114, 1, feb);
                            drawMonthSlot(g, 13, 144, 2, mar);
                            rightButton = midlet.worker.getTextById(46);
                            leftButton = midlet.worker.getTextById(56);
                        } else if (setupStep == 3) {
                            drawAlignedText(midlet.worker.getTextById(59), 1, 4, 90, centerX, g);
                            drawNameTag(g, 38, 114);
                            rightButton = midlet.worker.getTextById(46);
                            leftButton = midlet.worker.getTextById(56);
                        } else {
                            drawAlignedText(midlet.worker.getTextById(60), 1, 4, 60, centerX, g);
                            int v = midlet.worker.setStage(13);
                            // The base index returned by setStage(13) is offset by counter. Both
                            // must keep the sum inside nameList.
                            drawAlignedText("" + midlet.worker.nameList[v + this.counter], 1, 4, 82, centerX, g);
                            drawAlignedText(midlet.worker.getTextById(61), 1, 4, 106, centerX, g);
                            rightButton = midlet.worker.getTextById(46);
                            leftButton = midlet.worker.getTextById(56);
                            drawHeaderLabels("", "", "", g);
                        }
                    } else {
                        nameFirst = midlet.worker.getTextById(62) + midlet.appName;
                        line1 = midlet.worker.getTextById(63);
                        coachName = midlet.worker.getTextById(64);
                        clubName = midlet.worker.getTextById(65);
                        cityName = midlet.worker.getTextById(66);
                        rightButton = "";
                        leftButton = "";
                    }
                }
            }
            g.setColor(16777215);
            g.setFont(boldFont2);
            // This check comes after the menu chain, so a confirmation replaces that chain's
            // buttons, banner colours and title.
            if (confirmDialog) {
                drawAlignedText(midlet.worker.getTextById(67), 1, 4, 100, centerX, g);
                drawAlignedText(midlet.worker.getTextById(68), 1, 4, 115, centerX, g);
                drawAlignedText(midlet.worker.getTextById(69), 1, 4, 85, centerX, g);
                rightButton = midlet.worker.getTextById(53);
                leftButton = midlet.worker.getTextById(54);
                backIndex = 7876719;
                foreIndex = -1;
                text2 = midlet.appName;
            } else if (showAbout) {
                drawAlignedText(midlet.appName, 2, 4, centerY - boldFont.getHeight() / 2, centerX, g);
                drawAlignedText(midlet.worker.getTextById(70) + midlet.appName, 1, 4, 32, centerX, g);
                int valueX = 7 + drawAlignedText(midlet.worker.getTextById(71), 1, 3, 52, 7, g);
                g.setFont(normalFont);
                text2 = midlet.worker.getTextById(72);
                drawText(g, text2, valueX, 52, 20);
                valueX = 7 + drawAlignedText(midlet.worker.getTextById(73), 1, 3, 69, 7, g);
                g.setFont(normalFont);
                text2 = midlet.worker.getTextById(74);
                drawText(g, text2, valueX, 69, 20);
                valueX = 7 + drawAlignedText(midlet.worker.getTextById(75), 1, 3, 86, 7, g);
                g.setFont(normalFont);
                text2 = midlet.worker.getTextById(76);
                drawText(g, text2, valueX, 86, 20);
                valueX = 7 + drawAlignedText(midlet.worker.getTextById(77), 1, 3, 103, 7, g);
                g.setFont(normalFont);
                text2 = midlet.worker.getTextById(78);
                drawText(g, text2, valueX, 103, 20);
                valueX = 7 + drawAlignedText(midlet.worker.getTextById(79), 1, 3, 120, 7, g);
                g.setFont(normalFont);
                text2 = midlet.worker.getTextById(72);
                drawText(g, text2, valueX, 120, 20);
                measureText(0, text2);
                valueX = 7 + drawAlignedText(midlet.worker.getTextById(80), 1, 3, 137, 7, g);
                g.setFont(normalFont);
                text2 = midlet.worker.getTextById(81);
                drawText(g, text2, valueX, 137, 20);
                valueX = 7 + drawAlignedText(midlet.worker.getTextById(82), 1, 3, 154, 7, g);
                g.setFont(normalFont);
                text2 = midlet.worker.getTextById(83);
                drawText(g, text2, valueX, 154, 20);
                valueX = 7 + drawAlignedText(midlet.worker.getTextById(84), 1, 3, 171, 7, g);
                g.setFont(normalFont);
                text2 = " " + midlet.version;
                drawText(g, text2, valueX, 171, 20);
                backIndex = 7876719;
                foreIndex = -1;
                text2 = midlet.appName;
                drawHeaderLabels(midlet.worker.getTextById(46), "", "", g);
                rightButton = "";
            } else if (loaded) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 148, 176, 19);
                g.setColor(255, 255, 255);
                drawText(g, text2, centerX - measureText(1, text2) / 2, 152, 20);
            } else if (bankrupt) {
                g.setFont(boldFont2);
                g.setColor(0, 0, 0);
                g.fillRect(0, 148, 176, 19);
                g.setColor(255, 255, 255);
                centerY = 16;
                centerX = 88;
                if (justSaved) {
                    text2 = midlet.worker.getTextById(85);
                    justSaved = false;
                } else {
                    text2 = midlet.worker.getTextById(86);
                }
                drawText(g, text2, centerX - measureText(1, text2) / 2, 152, 20);
                // bankrupt is cleared once drawn, so the strip message lasts for one frame.
                // justSaved likewise selects text 85 once and then falls back to 86.
                bankrupt = false;
            } else if (!this.firstRun && !settingsOpen) {
                // The musicOn and muted panels are suppressed while the left label is text 87.
                if (musicOn && leftButton.compareTo(midlet.worker.getTextById(87)) != 0) {
                    drawAlignedText(midlet.worker.getTextById(88), 1, 4, 85, centerX, g);
                    drawAlignedText(midlet.worker.players[teamIndex].countReady() + midlet.worker.getTextById(89), 1, 4, 100, centerX, g);
                    drawAlignedText(midlet.worker.getTextById(90), 1, 4, 115, centerX, g);
                    drawAlignedText(midlet.worker.getTextById(91), 1, 4, 130, centerX, g);
                    drawAlignedText(midlet.worker.getTextById(92), 1, 4, 145, centerX, g);
                    rightButton = midlet.worker.getTextById(46);
                    leftButton = "";
                } else if (muted && leftButton.compareTo(midlet.worker.getTextById(87)) != 0) {
                    // The first text set needs a selected player whose squad slot is below 11.
                    // Otherwise the second set is shown.
                    if (midlet.worker.players[teamIndex].selectedPlayer >= 0
                            && midlet.worker.players[teamIndex].squad[midlet.worker.players[teamIndex].indexOfPlayer(midlet.worker.players[teamIndex].selectedPlayer)].slot < 11) {
                        drawAlignedText(midlet.worker.getTextById(88), 1, 4, 85, centerX, g);
                        drawAlignedText(midlet.worker.getTextById(98), 1, 4, 100, centerX, g);
                        drawAlignedText(midlet.worker.getTextById(99), 1, 4, 115, centerX, g);
                        drawAlignedText(midlet.worker.getTextById(100), 1, 4, 130, centerX, g);
                    } else {
                        drawAlignedText(midlet.worker.getTextById(93), 1, 4, 85, centerX, g);
                        drawAlignedText(midlet.worker.getTextById(94), 1, 4, 100, centerX, g);
                        drawAlignedText(midlet.worker.getTextById(95), 1, 4, 115, centerX, g);
                        drawAlignedText(midlet.worker.getTextById(96), 1, 4, 130, centerX, g);
                        drawAlignedText(midlet.worker.getTextById(97), 1, 4, 145, centerX, g);
                    }
                    rightButton = midlet.worker.getTextById(46);
                    leftButton = "";
                } else if (firstOptionOpen) {
                    backIndex = 7876719;
                    foreIndex = -1;
                    text2 = midlet.appName;
                    if (listOpen) {
                        drawAlignedText(midlet.worker.getTextById(101), 1, 4, 85, centerX, g);
                        drawAlignedText(midlet.worker.getTextById(102), 1, 4, 100, centerX, g);
                        drawAlignedText(midlet.worker.getTextById(103), 1, 4, 115, centerX, g);
                        drawAlignedText(midlet.worker.getTextById(104), 1, 4, 70, centerX, g);
                        rightButton = midlet.worker.getTextById(53);
                        leftButton = midlet.worker.getTextById(54);
                    } else if (!showAbout) {
                        nameFirst = midlet.worker.getTextById(105);
                        line1 = midlet.worker.getTextById(106);
                        coachName = midlet.worker.getTextById(65);
                        clubName = midlet.worker.getTextById(107);
                        cityName = midlet.worker.getTextById(66);
                        rightButton = midlet.worker.getTextById(46);
                        leftButton = "";
                    }
                } else if (secondOptionOpen) {
                    nameFirst = midlet.worker.getTextById(108);
                    line1 = midlet.worker.getTextById(109);
                    coachName = midlet.worker.getTextById(110);
                    clubName = midlet.worker.getTextById(111);
                    cityName = midlet.worker.getTextById(112);
                    rightButton = midlet.worker.getTextById(46);
                    leftButton = "";
                } else if (thirdOptionOpen) {
                    text2 = midlet.worker.getTextById(113);
                    nameFirst = midlet.worker.getTextById(114);
                    // Funds below 100000 are shown as 0 and not formatted.
                    if (midlet.worker.players[teamIndex].funds >= 100000) {
                        nameFirst = nameFirst + midlet.worker.formatNumber(midlet.worker.players[teamIndex].funds);
                    } else {
                        nameFirst = nameFirst + "0";
                    }
                    line1 = midlet.worker.getTextById(115);
                    coachName = midlet.worker.getTextById(116);
                    clubName = midlet.worker.getTextById(117);
                    cityName = midlet.worker.getTextById(118);
                    rightButton = midlet.worker.getTextById(46);
                    leftButton = midlet.worker.getTextById(119);
                } else if (fourthOptionOpen) {
                    nameFirst = midlet.worker.getTextById(120);
                    line1 = midlet.worker.getTextById(122);
                    coachName = midlet.worker.getTextById(123);
                    clubName = midlet.worker.getTextById(124);
                    // The closing text differs depending on whether the viewed team belongs to the
                    // current player.
                    if (teamIndex == midlet.worker.currentPlayer) {
                        cityName = midlet.worker.getTextById(125);
                    } else {
                        cityName = midlet.worker.getTextById(126);
                    }
                    rightButton = midlet.worker.getTextById(46);
                    leftButton = "";
                } else {
                    cursorPos = 0;
                    line1 = midlet.worker.getTextById(127);
                    coachName = midlet.worker.getTextById(129);
                    clubName = midlet.worker.getTextById(131);
                    cityName = midlet.worker.getTextById(132);
                    rightButton = midlet.worker.getTextById(133);
                    int day = currentWeekday();
                    boolean eligible = midlet.worker.isEligible(day);
                    if (eligible) {
                        // First eligible paint: label 37 is shown and armed is set. Once a
                        // selection exists or the action is done, the renderer is reset and
                        // actionDone stays true for the rest of the eligible day.
                        if (!hasSelection && !actionDone) {
                            leftButton = midlet.worker.getTextById(37);
                            armed = true;
                            String daystr = dayLabel() + formatDate(midlet.worker.currentDate);
                            nameFirst = "" + daystr + midlet.worker.getTextById(135);
                        } else {
                            leftButton = midlet.worker.getTextById(134);
                            renderer.resumable = false;
                            renderer.autoPlay = false;
                            renderer.resetState();
                            hasSelection = false;
                            actionDone = true;
                            String daystr = dayLabel() + formatDate(midlet.worker.currentDate);
                            nameFirst = "" + daystr + midlet.worker.getTextById(135);
                        }
                    } else {
                        // Clearing actionDone on days that are not eligible lets the next eligible
                        // day arm the action again.
                        actionDone = false;
                        String daystr = dayLabel() + formatDate(midlet.worker.currentDate);
                        leftButton = midlet.worker.getTextById(136);
                        nameFirst = "" + daystr + midlet.worker.getTextById(137);
                    }
                }
            }
            // When text2 equals text 138 or 139, the banner, menu buttons and header labels are
            // all skipped.
            if (!busy && !bankrupt && !loaded && text2.compareTo(midlet.worker.getTextById(138)) != 0
                    && text2.compareTo(midlet.worker.getTextById(139)) != 0) {
                drawBanner(backIndex, foreIndex, text2, g, 0, 30);
                if (!confirmDialog && !showAbout && !isCheating && !settingsOpen && !inSetup) {
                    g.setFont(normalFont);
                    g.setColor(16777215);
                    drawText(g, nameFirst, centerX - measureText(0, nameFirst) / 2, centerY + 20, 20);
                    if (!musicOn && !muted && !listOpen) {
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
                        drawText(g, line1, centerX - measureText(2, line1) / 2, centerY - plainFontHeight / 2, 20);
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
                        drawText(g, coachName, centerX - measureText(2, coachName) / 2, centerY - plainFontHeight / 2, 20);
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
                        drawText(g, clubName, centerX - measureText(2, clubName) / 2 + 1, centerY - plainFontHeight / 2, 20);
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
                        drawText(g, cityName, centerX - measureText(2, cityName) / 2, centerY - plainFontHeight / 2, 20);
                    }
                }
                // Setup steps 0 and 2 get their own third label only when the earlier condition
                // fails, for example during first run or a new game.
                if (!confirmDialog && !showAbout && !this.firstRun && !isNewGame) {
                    if (settingsOpen) {
                        drawHeaderLabels(rightButton, leftButton, midlet.worker.getTextById(141), g);
                    } else if (!muted && !musicOn && !listOpen) {
                        drawHeaderLabels(rightButton, leftButton, midlet.worker.getTextById(142), g);
                    } else {
                        drawHeaderLabels(rightButton, leftButton, "", g);
                    }
                } else if (inSetup && setupStep == 0) {
                    drawHeaderLabels(rightButton, leftButton, midlet.worker.getTextById(140), g);
                } else if (inSetup && setupStep == 2) {
                    drawHeaderLabels(rightButton, leftButton, midlet.worker.getTextById(141), g);
                } else {
                    drawHeaderLabels(rightButton, leftButton, "", g);
                }
            }
        }
        // ready is set before loadGame is called, so a repaint that arrives while loading cannot
        // start a second load. The early returns for phase 4, phase 5 and above, and exitFlag
        // never reach this point.
        if (!midlet.ready) {
            midlet.ready = true;
            midlet.loadGame();
        }
    }
}
