import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

/**
 * Setting the int fields to valid indices is the caller's job: cardIndex and playerIndex start at
 * -1, and firstSlot and maxOffset start at -5. Any of these would throw if used before it is set.
 */
final class GameScreen extends FullCanvas {

	final GameCanvas game;
	final int[] xPoints;
	final int[] yPoints;
	int cursor;
	String title;
	int centerX;
	boolean confirm;
	boolean active2 = true;
	int cardIndex = -1;
	int selectedRow = 1;
	boolean exitRequested;
	int fontSize = 12;
	public int playerIndex = -1;
	int firstSlot = -5;
	int maxOffset = -5;
	int focusIndex2 = -1;

	// Swaps entries 9, 11 and 12 of the two chosen slots of the current player.
	final void swapSlots() {
		// A temporary copy of firstSlot's three entries is kept, so maxOffset can receive them
		// after they have been overwritten. Entries other than 9, 11 and 12 stay with their slot.
		int enumIndex = 0;
		int cardIndex2 = 0;
		int cardIndex3 = 0;
		
		enumIndex = game.battleScreen.slots[playerIndex][firstSlot][9];
		cardIndex2 = game.battleScreen.slots[playerIndex][firstSlot][11];
		cardIndex3 = game.battleScreen.slots[playerIndex][firstSlot][12];
		
		game.battleScreen.slots[playerIndex][firstSlot][9] = game.battleScreen.slots[playerIndex][maxOffset][9];
		game.battleScreen.slots[playerIndex][firstSlot][11] = game.battleScreen.slots[playerIndex][maxOffset][11];
		game.battleScreen.slots[playerIndex][firstSlot][12] = game.battleScreen.slots[playerIndex][maxOffset][12];
		
		game.battleScreen.slots[playerIndex][maxOffset][9] = enumIndex;
		game.battleScreen.slots[playerIndex][maxOffset][11] = cardIndex2;
		game.battleScreen.slots[playerIndex][maxOffset][12] = cardIndex3;
	}

	/**
	 * Each member's cursor gets the other member's position. memberOrder itself is not changed
	 * here. Both indices must fit in a byte because of the cast.
	 */
	final void swapPositions(int slotIndexA, int slotIndexB) {
		game.midlet.sound.players[this.cardIndex].members[game.midlet.sound.players[this.cardIndex].memberOrder[slotIndexA]].cursor = (byte) slotIndexB;
		game.midlet.sound.players[this.cardIndex].members[game.midlet.sound.players[this.cardIndex].memberOrder[slotIndexB]].cursor = (byte) slotIndexA;
	}

	/**
	 * The bit for fromIndex is set before the bit for toIndex is cleared. The member at toIndex
	 * then has its cursor pointed back to fromIndex.
	 */
	final void move(int fromIndex, int toIndex) {
		game.midlet.sound.players[this.cardIndex].setBitA(fromIndex, true);
		game.midlet.sound.players[this.cardIndex].setBitA(toIndex, false);
		game.midlet.sound.players[this.cardIndex].members[game.midlet.sound.players[this.cardIndex].memberOrder[toIndex]].cursor = (byte) fromIndex;
	}

	
	/**
	 * xPoints and yPoints are shared scratch arrays. Each polygon reassigns only the corners that
	 * change and keeps the rest from the one before, so reordering these blocks changes the
	 * shapes. animOffset moves everything up by that many pixels.
	 */
	final void paintScreen(Graphics graphics, int animOffset, int slotIndex, String label, int menuOffset, int leftItems) {
		xPoints[0] = xPoints[3] = 0;
		xPoints[1] = xPoints[2] = 88;
		yPoints[0] = yPoints[1] = 42 - animOffset;
		yPoints[2] = yPoints[3] = 177 - animOffset;
		// setColor keeps only the low 24 bits, so negative values such as -16777216 draw black.
		graphics.setColor(4276319);
		game.fillPolygon(graphics, xPoints, yPoints);

		// The outline reuses the y corners of the fill above but spans both columns.
		xPoints[0] = xPoints[3] = 0;
		xPoints[1] = xPoints[2] = 175;
		graphics.setColor(-16777216);
		game.drawPolygon(graphics, xPoints, yPoints);

		if (this.active2) {
			yPoints[0] = yPoints[1] = 43 - animOffset;
			xPoints[0] = xPoints[3] = 75;
			xPoints[1] = xPoints[2] = 88;
			graphics.setColor(-10522219);
			game.fillPolygon(graphics, xPoints, yPoints);
		}

		xPoints[0] = xPoints[3] = 89;
		xPoints[1] = xPoints[2] = 175;
		yPoints[0] = yPoints[1] = 115 - animOffset;
		yPoints[2] = yPoints[3] = 177 - animOffset;
		graphics.setColor(4868462);
		game.fillPolygon(graphics, xPoints, yPoints);

		if (this.active2) {
			graphics.setColor(-10522219);
			// The y corners come from the right-column panel just above.
			xPoints[0] = xPoints[3] = 162;
			xPoints[1] = xPoints[2] = 174;
			game.fillPolygon(graphics, xPoints, yPoints);
		}

		graphics.setColor(16777215);
		graphics.setFont(game.normalFont);

		int xPos = 1;
		int rowY = 44 - animOffset;
		int yPos = 88;
		
		// Rows 0 to 10 go in the left column and later rows in the right one. yPos is the right
		// edge of the current column (88, then 175), and xPos is its left edge (1, then 91).
		for (int i = 0; i < game.battleScreen.slotCount; i++) {

			if (i < 11) {
				
				// selectedRow is 1-based. With selectedRow = 3, row i = 2 gets a box at 31 + 36 =
				// 67, one pixel above its text at 44 + 24 = 68, and 13 pixels tall.
				if (this.confirm && i == selectedRow - 1) {
					xPoints[0] = xPoints[3] = 2;
					xPoints[1] = xPoints[2] = yPos - 1;
					yPoints[0] = yPoints[1] = 31 - animOffset + 12 * selectedRow;
					yPoints[2] = yPoints[3] = yPoints[1] + 13;
					graphics.setColor(-256);
					game.drawPolygon(graphics, this.xPoints, this.yPoints);
				} else if (this.exitRequested && i == selectedRow - 1) {
					xPoints[0] = xPoints[3] = yPos - (yPos - 1);
					xPoints[1] = xPoints[2] = yPos;
					yPoints[0] = yPoints[1] = 31 - animOffset + 12 * selectedRow;
					yPoints[2] = yPoints[3] = yPoints[1] + 13;
					graphics.setColor(14329177);
					game.fillPolygon(graphics, xPoints, yPoints);
				}
			} else {
				xPoints[0] = xPoints[3] = 89;
				xPoints[1] = xPoints[2] = yPos - 2;

				// fontSize is a 1-based row index like selectedRow. Its default of 12 marks row
				// 11, the first row of the right column.
				if (this.confirm && i == fontSize - 1) {
					// Right-column boxes start at 103. For selectedRow 12 this gives 103 + 12 =
					// 115, one pixel above the text row at 116.
					yPoints[0] = yPoints[1] = 103 - animOffset + 12 * (fontSize - 11);
					yPoints[2] = yPoints[3] = yPoints[1] + 13;
					graphics.setColor(14329177);
					game.fillPolygon(graphics, xPoints, yPoints);
				} else if (this.exitRequested && i == selectedRow - 1) {
					yPoints[0] = yPoints[1] = 103 - animOffset + 12 * (selectedRow - 11);
					yPoints[2] = yPoints[3] = yPoints[1] + 13;
					graphics.setColor(14329177);
					game.fillPolygon(graphics, xPoints, yPoints);
				}

				if (this.confirm && i == selectedRow - 1) {
					yPoints[0] = yPoints[1] = 103 - animOffset + 12 * (selectedRow - 11);
					yPoints[2] = yPoints[3] = yPoints[1] + 13;
					graphics.setColor(-256);
					game.drawPolygon(graphics, xPoints, yPoints);
				}
			}

			int cursorColor = 16777215;
			if (this.confirm && i == selectedRow - 1) {
				cursorColor = -3817452;
			} else if (game.battleScreen.slots[playerIndex][i][3] > 0) {
				cursorColor = -7177076;
			}

			graphics.setColor(cursorColor);

			if (this.active2) {
				if (game.battleScreen.fourthOptionIndex == i) {
					this.title = game.battleScreen.slots[playerIndex][i][1] + game.midlet.sound.getTextById(428) + game.fitName(game.midlet.sound.getText(game.battleScreen.teams[playerIndex].members[game.battleScreen.slots[playerIndex][i][0]].getXPos()), game.midlet.sound.getText(game.battleScreen.teams[playerIndex].members[game.battleScreen.slots[playerIndex][i][0]].getYPos()), 37, false, graphics) + "*";
				} else if (game.battleScreen.teams[playerIndex].getMemberAt(game.battleScreen.teams[playerIndex].leaderIndex) == game.battleScreen.slots[playerIndex][i][0]) {
					this.title = game.battleScreen.slots[playerIndex][i][1] + game.midlet.sound.getTextById(428) + game.fitName(game.midlet.sound.getText(game.battleScreen.teams[playerIndex].members[game.battleScreen.slots[playerIndex][i][0]].getXPos()), game.midlet.sound.getText(game.battleScreen.teams[playerIndex].members[game.battleScreen.slots[playerIndex][i][0]].getYPos()), 34, false, graphics);
					this.title += game.midlet.sound.getTextById(429);
				} else {
					this.title = game.battleScreen.slots[playerIndex][i][1] + game.midlet.sound.getTextById(428) + game.fitName(game.midlet.sound.getText(game.battleScreen.teams[playerIndex].members[game.battleScreen.slots[playerIndex][i][0]].getXPos()), game.midlet.sound.getText(game.battleScreen.teams[playerIndex].members[game.battleScreen.slots[playerIndex][i][0]].getYPos()), 47, false, graphics);
				}

				if (game.battleScreen.slots[playerIndex][i][4] > 0) {
					game.drawText(graphics, "" + game.battleScreen.slots[playerIndex][i][4], yPos - 19, rowY, Graphics.TOP | Graphics.LEFT);
				}

				// The status box is 12 pixels wide, ends one pixel before the column edge, and is
				// 10 pixels tall at the text row's top.
				xPoints[0] = xPoints[3] = yPos - 13;
				xPoints[1] = xPoints[2] = yPos - 1;

				if (i < 11) {
					yPoints[0] = 32 - animOffset + 12 * (i + 1);
					yPoints[1] = 32 - animOffset + 12 * (i + 1);
				} else {
					yPoints[0] = 104 - animOffset + 12 * (i - 10);
					yPoints[1] = 104 - animOffset + 12 * (i - 10);
				}

				yPoints[2] = yPoints[0] + 10;
				yPoints[3] = yPoints[1] + 10;

				if (game.battleScreen.slots[playerIndex][i][3] == 1) {
					graphics.setColor(-65536);

					game.fillPolygon(graphics, this.xPoints, this.yPoints);
					// A value of 2 in entry 7 paints a 4-pixel strip over the left of the red box.
					if (game.battleScreen.slots[playerIndex][i][7] == 2) {
						xPoints[0] = xPoints[3] = yPos - 13;
						xPoints[1] = xPoints[2] = yPos - 9;
						graphics.setColor(-154);
						game.fillPolygon(graphics, this.xPoints, this.yPoints);
					}
				} else if (game.battleScreen.slots[playerIndex][i][7] == 1) {
					graphics.setColor(-154);

					game.fillPolygon(graphics, this.xPoints, this.yPoints);
				}

				graphics.setColor(0, 0, 0);
				int scaledVal;
				// Integer division truncates toward zero. 750 gives 7 and 1234 gives 10, but -50
				// gives 0. Only values of -100 or less count as negative.
				if ((scaledVal = game.battleScreen.slots[playerIndex][i][2] / 100) > 10) {
					scaledVal = 10;
				} else if (scaledVal < 0) {
					scaledVal = 2;
				}

				String numStr = "" + scaledVal;

				// A right-column row whose entry 3 is -1 is dimmed and shows "-" instead of a
				// number.
				if (i > 10 && game.battleScreen.slots[playerIndex][i][3] == -1) {
					graphics.setColor(-7177076);
					cursorColor = -7177076;
					game.drawText(graphics, "-", yPos - 6, rowY,
							Graphics.TOP | Graphics.LEFT);
				} else {
					if (scaledVal < 10) {
						// Here scaledVal is 0 to 9, so the string is one character long.
						String shortStr = numStr.substring(0, 1);
						game.drawText(graphics, shortStr, yPos - 7, rowY, Graphics.TOP | Graphics.LEFT);
					} else {
						game.drawText(graphics, "10", yPos - 12, rowY, Graphics.TOP | Graphics.LEFT);
					}
				}
			} else {
				int indentPx = 32;
				if (i > 10) {
					indentPx = 31;
					if (game.battleScreen.slots[playerIndex][i][3] == -1) {
						graphics.setColor(-7177076);
						cursorColor = -7177076;
					}
				}

				// setStage returns the start of a name block in nameList, and the type values are
				// offsets within it. A secondaryType of -1 means the type name has no second part.
				int listBase = game.midlet.sound.setStage(31);
				this.title = game.midlet.sound.nameList[listBase + game.battleScreen.teams[playerIndex].members[game.battleScreen.slots[playerIndex][i][0]].primaryType];

				if (game.battleScreen.teams[playerIndex].members[game.battleScreen.slots[playerIndex][i][0]].secondaryType != -1) {
					this.title = this.title + "/" + game.midlet.sound.nameList[listBase + game.battleScreen.teams[playerIndex].members[game.battleScreen.slots[playerIndex][i][0]].secondaryType];
				}

				// In this mode the type names fill the number area at the right of the column.
				game.drawText(graphics, this.title, yPos - indentPx - 0, rowY, Graphics.TOP | Graphics.LEFT);
				
				if (game.battleScreen.fourthOptionIndex == i) {
					this.title = game.battleScreen.slots[playerIndex][i][1] + game.midlet.sound.getTextById(428) + game.fitName(game.midlet.sound.getText(game.battleScreen.teams[playerIndex].members[game.battleScreen.slots[playerIndex][i][0]].getXPos()), game.midlet.sound.getText(game.battleScreen.teams[playerIndex].members[game.battleScreen.slots[playerIndex][i][0]].getYPos()), 36, false, graphics) + "*";
				} else {
					this.title = game.battleScreen.slots[playerIndex][i][1] + game.midlet.sound.getTextById(428) + game.fitName(game.midlet.sound.getText(game.battleScreen.teams[playerIndex].members[game.battleScreen.slots[playerIndex][i][0]].getXPos()), game.midlet.sound.getText(game.battleScreen.teams[playerIndex].members[game.battleScreen.slots[playerIndex][i][0]].getYPos()), 37, false, graphics);
				}

				graphics.setColor(cursorColor);
			}

			// Color is set again because the branches above may have left it black.
			graphics.setColor(cursorColor);

			// The title begins with entry 1. Titles with a one-digit number are moved 6 pixels
			// right so they line up with two-digit ones.
			if (game.battleScreen.slots[playerIndex][i][1] < 10) {
				game.drawText(graphics, this.title, xPos + 4, rowY, Graphics.TOP | Graphics.LEFT);
			} else {
				game.drawText(graphics, this.title, xPos - 2, rowY, Graphics.TOP | Graphics.LEFT);
			}

			// After the eleventh row the list continues in the right-hand column
			if (i == 10) {
				yPos = 175;
				xPos = 91;
				rowY = 116 - animOffset;
			} else {
				rowY += 12;
			}
		}

		xPoints[0] = xPoints[3] = 89;
		xPoints[1] = xPoints[2] = 175;
		yPoints[0] = yPoints[1] = 101 - animOffset;
		yPoints[2] = yPoints[3] = 115 - animOffset;

		graphics.setColor(5065899);
		game.fillPolygon(graphics, this.xPoints, this.yPoints);

		// The two white lines frame the filled band at its top and bottom edges.
		int lineY = yPoints[0];
		graphics.setColor(16777215);
		graphics.drawLine(89, lineY, 174, lineY);
		graphics.drawLine(89, yPoints[2], 174, yPoints[2]);

		game.drawText(graphics, game.midlet.sound.getTextById(431), 91, 116 - animOffset - 13, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(0, 0, 0);

		if (this.active2) {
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
		graphics.setColor(game.midlet.sound.players[game.battleScreen.leftTeam].normalColor);
		game.fillPolygon(graphics, this.xPoints, this.yPoints);
		graphics.setColor(-16777216);
		game.drawPolygon(graphics, this.xPoints, this.yPoints);
		xPoints[0] = xPoints[3] = 161;
		xPoints[1] = xPoints[2] = 175;
		graphics.setColor(-1);
		game.fillPolygon(graphics, this.xPoints, this.yPoints);
		graphics.setColor(-16777216);
		game.drawPolygon(graphics, this.xPoints, this.yPoints);
		graphics.setColor(game.midlet.sound.players[game.battleScreen.leftTeam].textColor);
		this.title = game.midlet.sound.players[game.battleScreen.leftTeam].name;
		game.drawText(graphics, this.title, 91, 44 - animOffset, Graphics.TOP | Graphics.LEFT);

		String scoreText = "" + game.battleScreen.scores[0];

		graphics.setColor(0, 0, 0);

		// A single-digit score is drawn 6 pixels further right so it sits in the same
		// right-aligned spot as two digits.
		if (game.battleScreen.scores[0] < 10) {
			game.drawText(graphics, scoreText, 168, 44 - animOffset, Graphics.TOP | Graphics.LEFT);
		} else {
			game.drawText(graphics, scoreText, 162, 44 - animOffset, Graphics.TOP | Graphics.LEFT);
		}

		xPoints[0] = xPoints[3] = 88;
		xPoints[1] = xPoints[2] = 161;
		// The second bar begins at the first bar's bottom (56 - animOffset), so the bars touch.
		// That value must be read before yPoints[2] is overwritten.
		yPoints[0] = yPoints[1] = yPoints[2];
		yPoints[2] = yPoints[3] = 70 - animOffset;
		
		int teamColor;
		if (game.battleScreen.useAltColors) {
			teamColor = game.midlet.sound.players[game.battleScreen.rightTeam].selectedColor;
		} else {
			teamColor = game.midlet.sound.players[game.battleScreen.rightTeam].normalColor;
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
		if (game.battleScreen.useAltColors) {
			nameColor = game.midlet.sound.players[game.battleScreen.rightTeam].selectedTextColor;
		} else {
			nameColor = game.midlet.sound.players[game.battleScreen.rightTeam].textColor;
		}

		graphics.setColor(nameColor);
		String rightName = game.midlet.sound.players[game.battleScreen.rightTeam].name;
		game.drawText(graphics, rightName, 91, 58 - animOffset, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(0, 0, 0);
		scoreText = "" + game.battleScreen.scores[1];

		if (game.battleScreen.scores[1] < 10) {
			game.drawText(graphics, scoreText, 168, 58 - animOffset, Graphics.TOP | Graphics.LEFT);
		} else {
			game.drawText(graphics, scoreText, 162, 58 - animOffset, Graphics.TOP | Graphics.LEFT);
		}

		graphics.drawLine(88, 43 - animOffset, 88, 176 - animOffset);
		graphics.setColor(16777215);

		int headerY = 74;
		String metaText;

		if (game.battleScreen.firstOptionIndex == 45 && !game.battleScreen.listOpen) {
			game.drawText(graphics, game.midlet.sound.getTextById(434), 90, headerY - animOffset, Graphics.TOP | Graphics.LEFT);
		} else {
			if (!game.battleScreen.listOpen) {
				game.drawText(graphics, game.midlet.sound.getTextById(435), 90, headerY - animOffset, Graphics.TOP | Graphics.LEFT);
			} else {
				game.drawText(graphics, game.midlet.sound.getTextById(436), 90, headerY - animOffset, Graphics.TOP | Graphics.LEFT);
			}

			metaText = game.battleScreen.firstOptionIndex + " " + game.midlet.sound.getTextById(437);
			// The count is placed after the width of text 438, not after the width of the label
			// just drawn.
			game.drawText(graphics, metaText, 90 + game.measureText(0, game.midlet.sound.getTextById(438)), headerY - animOffset, Graphics.TOP | Graphics.LEFT);
		}

		int footerY = 87;
		game.drawText(graphics, game.midlet.sound.getTextById(439), 90, footerY - animOffset, Graphics.TOP | Graphics.LEFT);
		
		int listBase = game.midlet.sound.setStage(18);
		String stageName = game.midlet.sound.nameList[listBase + game.battleScreen.nameOffset];
		// The stage name follows the width of the footer label drawn just before it.
		game.drawText(graphics, stageName, 90 + game.measureText(0, game.midlet.sound.getTextById(439)), footerY - animOffset, Graphics.TOP | Graphics.LEFT);
	}


}
