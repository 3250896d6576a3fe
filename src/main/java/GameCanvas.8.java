import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that holds the ranking tables and the text, banner and polygon drawing
 * helpers. Layout coordinates assume a 176-pixel width, and 88 is its centre.
 */
final class GameCanvas extends FullCanvas
{
    boolean keyChanging = false;
    char[] keyBuffer = new char[3];
    char[] charBuffer = new char[10];
    int phase = 1;
    int selectedIndex = 0;
    int selectedIndex2 = 0;
    int selectedIndex3 = 0;
    boolean confirmRequested;
    boolean downRequested;
    byte colorMode = 0; // 1 -> dark footer text
    final MFMIDlet midlet;
    Font normalFont;
    Font boldFont;
    Font boldFont2;
    final short footerOffset;
    final short boldSmallFontHeight;
    final short bannerOffset;
    /**
     * Row 0 holds team indices and row 1 holds player indices for up to 20 ranked entries.
     * buildRanking fills both, and -1 marks an empty slot.
     */
    int[][] playerStats = new int[2][20];
    int candidatesI;
    // rows: 0 -> sort score, 3 -> team index, 4 -> player index
    int[][] candidates = new int[5][20];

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
        resultString2 = new StringBuffer().append(firstName).append(" ").append(lastName).toString();
        if (measureWidth(currentGraphics, resultString2) < referenceWidth) {
            resultString = resultString2;
        } else {
            //do separately
            if (firstName.length() == 0) {
                resultString3 = lastName;
            } else {
                resultString3 = new StringBuffer().append(firstName.substring(0, 1)).append(". ").append(lastName).toString();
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
     * 1 and values of 7 or more map to nameList entries, starting at the stage base and offset by
     * bracket. For example, 50 falls in 36..65 and gives offset 5. Values 2..6 are returned as the
     * number followed by text 160, and anything below 1 gives text 161.
     */
    final public String getRankLabel(int in) {
        int s = midlet.worker.setStage(34);
        if (in == 1) {
            s = s + 0;
        } else if ((in > 1) && (in < 7)) {
            return new StringBuffer().append(in).append(midlet.worker.getTextById(160)).toString();
        } else if ((in >= 7) && (in < 13)) {
            s = s + 1;
        } else if ((in >= 13) && (in < 20)) {
            s = s + 2;
        } else if ((in >= 20) && (in < 27)) {
            s = s + 3;
        } else if ((in >= 27) && (in < 36)) {
            s = s + 4;
        } else if ((in >= 36) && (in < 66)) {
            s = s + 5;
        } else if ((in >= 66) && (in < 85)) {
            s = s + 6;
        } else if ((in >= 85) && (in < 125)) {
            s = s + 7;
        } else if ((in >= 125) && (in < 165)) {
            s = s + 8;
        } else if ((in >= 165) && (in < 195)) {
            s = s + 9;
        } else if ((in >= 195) && (in < 215)) {
            s = s + 10;
        } else if ((in >= 215) && (in < 245)) {
            s = s + 11;
        } else if (in >= 245) {
            s = s + 12;
        } else {
            return midlet.worker.getTextById(161);
        }
        return midlet.worker.nameList[s];
    }
    
    
    /**
     * flag2 picks the source: 0 ranks individual players, 1 ranks teams by their luck values, and
     * 2 ranks teams by team values. The three booleans negate the matching sort key, which turns
     * descending order into ascending. playerStats is cleared first, so slots without a candidate
     * stay -1.
     */
    final public void buildRanking(int flag1, int[] generic1, boolean bool1, boolean bool2, boolean bool3, int flag2) {
        boolean[] bb = new boolean[3];
        bb[0] = bool1;
        bb[1] = bool2;
        bb[2] = bool3;
        for (int d = 0; d < 2; ++d) {
            for (int e = 0; e < 20; ++e) {
                playerStats[d][e] = -1;
            }
        }
        switch (flag2) {
            case 0:
                collectCandidates(flag1, generic1, bb);
                break;
            case 1:
                collectByPairScore(generic1, bb);
                break;
            case 2:
                collectByValue(generic1, bb);
                break;
        }
        // Only team rankings get a name order among equal scores.
        if (flag2 == 2) {
            sortTiedByName();
        }
        for (int x = 0; x < 20; ++x) {
            playerStats[0][x] = candidates[3][x];
            // Only the per-player ranking has a player index to copy. For the team rankings, row 1
            // stays -1.
            if (flag2 == 0) {
                playerStats[1][x] = candidates[4][x];
            }
        }
    }
    
    /**
     * Swaps all five rows so that score, team and player indices stay paired.
     */
    final public void swapCandidates(int o, int t) {
        for (int o2 = 0; o2 < 5; ++o2) {
            int tempInt = candidates[o2][o];
            candidates[o2][o] = candidates[o2][t];
            candidates[o2][t] = tempInt;
        }
        return ;
    }

    /**
     * Bubble sort that only swaps neighbours with equal scores, so the descending score order is
     * kept. It repeats until a full pass makes no swap.
     */
    final public void sortTiedByName() {
        boolean b = false;
        do {
            b = false;
            for (int c = 0; c < 19; ++c) {
                if (candidates[0][c] == candidates[0][c + 1]) {
                    if (isNameAfter(candidates[3][c], candidates[3][c + 1]) == true) {
                        swapCandidates(c, c + 1);
                        b = true;
                    }
                }
            }
        } while (b == true);
    }
    
    /**
     * True only when both indices are real and the first club name compares greater.
     * String.compareTo is case-sensitive and compares UTF-16 code units.
     */
    final public boolean isNameAfter(int i1, int i2) {
        boolean resultBool = false;
        if ((i1 != -1) && (i2 != -1)) {
            if (midlet.worker.players[i1].clubName.compareTo(midlet.worker.players[i2].clubName) > 0) {
                resultBool = true;
            }
        }
        return resultBool;
    }

    // genInt: 0 -> all players, 1..4 -> group 0..3, 5 -> groups 2 and 3
    final public void collectCandidates(int genInt, int[] generic2, boolean[] generic3)
    {
        // Builds a descending top-20 of players. The score is key0*1,000,000 + key1*1000 + key2;
        // for example, keys 12, 5 and 7 give 12,005,007. Keys 1 and 2 must stay within ±999 to
        // keep key 0 dominant. Key 0 must stay within about ±2147 to avoid int overflow.
        int resultInt = 0;
        candidatesI = 0;
        int nowScore = 0;
        boolean h = false;
        for (int o1 = 0; o1 < 20; ++o1) {
            candidates[4][o1] = -1;
            candidates[0][o1] = -999999999;
        }
        for (int o2 = 0; o2 < 20; ++o2) {
            for (int q = 0; q < midlet.worker.players[o2].playerCount; ++q) {
                h = false;
                if (genInt == 0) {
                    h = true;
                } else if (genInt == 1) {
                    if (midlet.worker.players[o2].players[q].getGroup() == 0) {
                        h = true;
                    }
                } else if (genInt == 2) {
                    if (midlet.worker.players[o2].players[q].getGroup() == 1) {
                        h = true;
                    }
                } else if (genInt == 3) {
                    if (midlet.worker.players[o2].players[q].getGroup() == 2) {
                        h = true;
                    }
                } else if (genInt == 4) {
                    if (midlet.worker.players[o2].players[q].getGroup() == 3) {
                        h = true;
                    }
                } else if (genInt == 5) {
                    if ((midlet.worker.players[o2].players[q].getGroup() == 3) || (midlet.worker.players[o2].players[q].getGroup() == 2)) {
                        h = true;
                    }
                }
                // Players with no scores are never listed. When the first key is 0, 6 or 9,
                // players with fewer than half of the team's played count are also dropped. For
                // example, played 15 needs at least 7, because of integer division.
                if (midlet.worker.players[o2].players[q].scoreCount == 0) {
                    h = false;
                } else {
                    if ((generic2[0] == 0) || (generic2[0] == 6) || (generic2[0] == 9)) {
                        if (midlet.worker.players[o2].players[q].scoreCount < (midlet.worker.players[o2].played / 2)) {
                            h = false;
                        }
                    }
                }
                if (h == true) {
                    boolean skip = false;
                    int hh = 0;
                    nowScore = 0;
                    for (int y = 0; y < 3; ++y) {
                        if (generic2[y] == 0) {
                            hh = midlet.worker.players[o2].players[q].getAverageScore();
                        } else if (generic2[y] == 1) {
                            hh = midlet.worker.players[o2].players[q].scoreCount;
                        } else if (generic2[y] == 2) {
                            hh = midlet.worker.players[o2].players[q].kind;
                        } else if (generic2[y] == 3) {
                            hh = midlet.worker.players[o2].players[q].totalA;
                        } else if (generic2[y] == 4) {
                            hh = midlet.worker.players[o2].players[q].totalB;
                        } else if (generic2[y] == 5) {
                            hh = midlet.worker.players[o2].players[q].totalC;
                        } else if (generic2[y] == 6) {
                            hh = midlet.worker.players[o2].players[q].totalD;
                        } else if (generic2[y] == 7) {
                            hh = midlet.worker.players[o2].players[q].bonusFlag;
                        } else if (generic2[y] == 8) {
                            hh = 0;
                        } else if (generic2[y] == 9) {
                            hh = midlet.worker.players[o2].players[q].getAverageScore();
                        } else if (generic2[y] == 10) {
                            hh = midlet.worker.players[o2].players[q].points;
                        } else if (generic2[y] == 11) {
                            hh = midlet.worker.players[o2].players[q].comboCount;
                        } else {
                            hh = 0;
                        }
                        if (generic3[y] == true) {
                            hh = -hh;
                        }
                        // A zero first key that is not negated excludes the player.
                        if (y == 0) {
                            if ((hh == 0) && (generic3[0] == false)) {
                                skip = true;
                            } else {
                                nowScore = nowScore + (hh * 1000000);
                            }
                        } else if (y == 1) {
                            nowScore = nowScore + (hh * 1000);
                        } else {
                            nowScore = nowScore + hh;
                        }
                    }
                    if (((resultInt = findInsertPosition(nowScore)) != -1) && (skip == false)) {
                        insertCandidate(resultInt, nowScore, o2, q);
                        candidatesI++;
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
    final public int findInsertPosition(int b) {
        if (b < candidates[0][19]) {
            return -1;
        } else if (b >= candidates[0][0]) {
            return 0;
        }
        for (int k = 18; k >= 0; --k) {
            if (b <= candidates[0][k]) {
                return (k + 1);
            }
        }
        return -1;
    }
    
    /**
     * Shifts rows 0, 3 and 4 down from intth, dropping the entry at index 19. Rows 1 and 2 are not
     * moved.
     */
    final public void insertCandidate(int intth, int intb, int intp, int intpl) {
        // shift lower entries down by one
        for (int k2 = 18; k2 >= intth; --k2) {
            candidates[0][k2 + 1] = candidates[0][k2];
            candidates[3][k2 + 1] = candidates[3][k2];
            candidates[4][k2 + 1] = candidates[4][k2];
        }
        candidates[0][intth] = intb;
        candidates[3][intth] = intp;
        candidates[4][intth] = intpl;
        return ;
    }
    
    /**
     * Team top-20 built from the luck values of each team. Only two keys are used: score =
     * key0*1,000,000 + key1*1000. The large fields are divided first to bring them into key range.
     * The player index is stored as -1.
     */
    final public void collectByPairScore(int[] generic1, boolean[] booleans) {
        int resultInt = 0;
        candidatesI = 0;
        int c = 0;
        for (int a = 0; a < 20; ++a) {
            candidates[3][a] = -1;
            candidates[0][a] = -999999999;
        }
        for (int k = 0; k < 20; ++k) {
            boolean h = false;
            c = 0;
            int g = 0;
            for (int o = 0; o < 2; ++o) {
                g = 0;
                if (generic1[o] == 0) {
                    g = midlet.worker.players[k].luck.getAverageScore();
                } else if (generic1[o] == 1) {
                    g = midlet.worker.players[k].luck.speed / 1000;
                } else if (generic1[o] == 2) {
                    g = midlet.worker.players[k].luck.scoreSum / 100000;
                } else if (generic1[o] == 3) {
                    g = midlet.worker.players[k].luck.mood / 100000;
                } else if (generic1[o] == 4) {
                    g = midlet.worker.players[k].luck.points;
                } else if (generic1[o] == 5) {
                    g = midlet.worker.players[k].luck.totalD;
                } else if (generic1[o] == 6) {
                    g = midlet.worker.players[k].luck.totalC;
                } else if (generic1[o] == 7) {
                    g = midlet.worker.players[k].luck.totalB;
                } else if (generic1[o] == 8) {
                    g = midlet.worker.players[k].luck.scoreCount;
                } else if (generic1[o] == 9) {
                    g = midlet.worker.players[k].luck.lastScores;
                } else if (generic1[o] == 10) {
                    g = midlet.worker.players[k].luck.strength;
                } else if (generic1[o] == 11) {
                    g = midlet.worker.players[k].luck.code;
                }
                if (booleans[o] == true) {
                    g = -g;
                }
                if (o == 0) {
                    // A zero first key that is not negated excludes the team.
                    if ((g == 0) && (booleans[0] == false)) {
                        h = true;
                    } else {
                        c = c + (g * 1000000);
                    }
                } else if (o == 1) {
                    c = c + (g * 1000);
                } else {
                    c = c + g;
                }
            }
            if (((resultInt = findInsertPosition(c)) != -1) && (h == false)) {
                insertCandidate(resultInt, c, k, -1);
                candidatesI++;
            }
        }
        return ;
    }
        
    /**
     * Team top-20 built from team values, with the same two-key composite as collectByPairScore.
     */
    final public void collectByValue(int[] genInt, boolean[] booleans) {
        int resultInt = 0;
        candidatesI = 0;
        int c = 0;
        for (int o1 = 0; o1 < 20; ++o1) {
            candidates[3][o1] = -1;
            // The floor here is -99,999,999, so a composite below it is never inserted. For
            // example, a negated first key of 100 gives -100,000,000.
            candidates[0][o1] = -99999999;
        }
        for (int k = 0; k < 20; ++k) {
            boolean h = false;
            c = 0;
            int g = 0;
            for (int o = 0; o < 2; ++o) {
                g = 0;
                if (genInt[o] == 0) {
                    g = midlet.worker.players[k].getPoints(false);
                } else if (genInt[o] == 1) {
                    g = midlet.worker.players[k].teamStrength;
                } else if (genInt[o] == 2) {
                    g = midlet.worker.players[k].weeksLeft;
                } else if (genInt[o] == 3) {
                    g = midlet.worker.players[k].priceFactor / 100;
                } else if (genInt[o] == 4) {
                    g = midlet.worker.players[k].getAverageGoals() / 100;
                } else if (genInt[o] == 5) {
                    g = midlet.worker.players[k].getWins();
                } else if (genInt[o] == 6) {
                    g = midlet.worker.players[k].place;
                } else if (genInt[o] == 7) {
                    g = midlet.worker.players[k].playerCount;
                } else if (genInt[o] == 8) {
                    g = midlet.worker.players[k].goalsScored;
                } else if (genInt[o] == 9) {
                    g = midlet.worker.players[k].goalsConceded;
                } else if (genInt[o] == 10) {
                    g = midlet.worker.players[k].youthLevel;
                } else if (genInt[o] == 11) {
                    g = midlet.worker.players[k].fitnessPoints;
                } else if (genInt[o] == 12) {
                    g = midlet.worker.players[k].goalsScored - midlet.worker.players[k].goalsConceded;
                } else if (genInt[o] == 13) {
                    g = midlet.worker.players[k].cupStage;
                } else if (genInt[o] == 14) {
                    g = midlet.worker.players[k].recentForm[4];
                }
                if (booleans[o] == true) {
                    g = -g;
                }
                if (o == 0) {
                    // a zero first key excludes the team, except for keys 0, 1 and 13
                    if ((g == 0) && (booleans[0] == false) && (genInt[0] != 0) && (genInt[0] != 1) && (genInt[0] != 13))
                    {
                        h = true;
                    } else {
                        c = c + (g * 1000000);
                    }
                } else if (o == 1) {
                    c = c + (g * 1000);
                } else {
                    c = c + g;
                }
            }
            if (((resultInt = findInsertPosition(c)) != -1) && (h == false)) {
                insertCandidate(resultInt, c, k, -1);
                candidatesI++;
            }
        }
        return ;
    }
        
    /**
     * Footer labels are placed with top-left anchoring (TOP|LEFT = 20). parse1 is drawn at the
     * left edge, parse2 is right-aligned to x = 176, and parse3 is centred in the normal font.
     * Empty strings are skipped.
     */
    final public void drawHeaderLabels(String parse1, String parse2, String parse3, Graphics oldg) {
        if (colorMode == 1) {
            // colorMode 1 draws dark text; any other value draws white.
            oldg.setColor(0, 0, 0);
        } else {
            oldg.setColor(255, 255, 255);
        }
        oldg.setFont(boldFont2);
        if (parse1.compareTo("") != 0) {
            drawText(oldg, parse1, 1, 208 - boldSmallFontHeight + 3, 20);
        }
        if (parse2.compareTo("") != 0) {
            drawText(oldg, parse2, 176 - measureText(1, parse2), 208 - boldSmallFontHeight + 3, 20);
        }
        oldg.setFont(boldFont2);
        if (parse3.compareTo("") != 0) {
            oldg.setFont(normalFont);
            drawText(oldg, parse3, 88 - (measureText(0, parse3) / 2), 208 - footerOffset + 3, 20);
        }
    }
    
    /**
     * Fills a full-width bar of height h. It then draws a black outer frame that extends one pixel
     * below the fill, and an inner frame in a second colour. The text is centred horizontally, and
     * bannerYPos raises it.
     */
    final public void drawBanner(int c1, int c2, String parse, Graphics g, int bannerYPos, int h) {
        g.setColor(c1);
        g.fillRect(0, 0, 176, h);
        g.setColor(0);
        g.drawRect(0, 0, 175, h + 1);
        g.setColor(5065899);
        g.drawRect(1, 1, 174, h - 1);
        g.setColor(c2);
        g.setFont(boldFont);
        drawText(g, parse, 88 - (measureText(2, parse) / 2), 16 - (bannerOffset / 2) - bannerYPos, 20);
    }
    
    /**
     * -1 in i2 or i1 returns text 161 or 162. Otherwise i2 selects a block of nameList after the
     * stage base, and i1 indexes within it. For example, i2 = 2 with i1 = 3 gives nameList[y +
     * 10]. Other i2 values return "".
     */
    final public String getCategoryLabel(int i1, int i2) {
        if (i2 == -1) return midlet.worker.getTextById(161);
        if (i1 == -1) return midlet.worker.getTextById(162);
        int y = midlet.worker.setStage(15);
        if (i2 == 0) {
            if ((i1 >= 0) || (i1 < 4)) {
                return midlet.worker.nameList[y + i1];
            }
        } else if ((i2 == 1) || (i2 == 3)) {
            if ((i1 >= 0) || (i1 < 3)) {
                return midlet.worker.nameList[y + i1 + 4];
            }
        } else if (i2 == 2) {
            if ((i1 >= 0) || (i1 < 5)) {
                return midlet.worker.nameList[y + i1 + 7];
            }
        } else if ((i2 == 4) || (i2 == 6)) {
            if ((i1 >= 0) || (i1 < 4)) {
                return midlet.worker.nameList[y + i1 + 12];
            }
        } else if (i2 == 5) {
            if ((i1 >= 0) || (i1 < 4)) {
                return midlet.worker.nameList[y + i1 + 16];
            }
        } else if (i2 == 7) {
            if ((i1 >= 0) || (i1 < 6)) {
                return midlet.worker.nameList[y + i1 + 21];
            }
        }
        return "";
    }
    
    /**
     * Outline drawing; the last edge closes back to the first vertex. Needs at least one vertex.
     */
    final void drawPolygon(Graphics exGr, int[] xp, int[] yp) {
        int aa = xp.length;
        for (int ii = 0; ii < (aa - 1); ++ii) {
            exGr.drawLine(xp[ii], yp[ii], xp[ii + 1], yp[ii + 1]);
        }
        exGr.drawLine(xp[aa - 1], yp[aa - 1], xp[0], yp[0]);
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
                
        int jj = 0;
        for (int ii = 0; ii < xp.length; ++ii) {
            if (ii != vertexIndex) {
                xpNew[jj] = xp[ii];
                ypNew[jj] = yp[ii];
                jj++;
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
    public final void fillPolygon(Graphics extraGraphics, int[] xp, int[] yp) {
        // Shortcut for a four-vertex rectangle whose first and last vertices share x. The width is
        // taken from vertices 0 and 1, and the height from vertices 1 and 2.
        if ((xp.length == 4) && (yp[0] != yp[3]) && (xp[0] == xp[3])) {
            extraGraphics.fillRect(xp[0], yp[0], xp[1] - xp[0], yp[2] - yp[1]);
            return;
        }
        
        // Ear clipping starting from the leftmost vertex
        while (xp.length > 2) {
            // The leftmost vertex of a simple polygon is always convex, so it and its two
            // neighbours form a candidate ear.
            int min = indexOfMinX(xp);
            int max = ((min + 1) % xp.length);
            int min2 = (min > 0) ? (min-1) : (xp.length - 1);
            int last = -1;
            boolean internalFound = false;

            // A triangle has no other vertices to test.
            if(xp.length > 3) {
                for (int ii = 0; ii < xp.length; ++ii) {
                    if (ii != min && ii != max && ii != min2 && isPointInTriangle(xp[ii], yp[ii], xp[min], yp[min], xp[max], yp[max], xp[min2], yp[min2])) {
                        // Internal point found
                        if (!internalFound || xp[ii] < xp[last]) {
                            last = ii;
                            internalFound = true;
                        }
                    }
                }
            }

            // With no vertex inside, the ear is filled and its tip removed. The loop ends when
            // fewer than three vertices remain.
            if (!internalFound) {
                fillTriangle(extraGraphics, xp[min], yp[min], xp[max], yp[max], xp[min2], yp[min2]);
                int[][] xpy = removeVertex(xp, yp, min);
                xp = xpy[0];
                yp = xpy[1];
            } else {
                // Otherwise the polygon is cut along the diagonal to that internal vertex, and
                // both halves are filled recursively.
                int[][][] frags = splitPolygon(xp, yp, min, last);
                int[][] fr1 = frags[0];
                int[][] fr2 = frags[1];
                fillPolygon(extraGraphics, fr1[0], fr1[1]);
                fillPolygon(extraGraphics, fr2[0], fr2[1]);
                return;
            }
        }     
    }
    
}
