/*
 * Draws and drives five screens on one full-screen 176×208 canvas, picked by owner.focusIndex: a
 * paged transferList (1), a filtered search that leads to a candidate card and a bid confirmation
 * (2), two paged lists loaded by fillPoolPage (3 and 4), and the human club's shortlist (5). paint
 * reads gameState through owner.midlet and also writes fields that keyPressed reads later, such as
 * rowOwnerIndex, rowItemIndex, cost, baseCost, affordable and confirmPending. A key therefore acts
 * on what the previous paint drew, so at least one paint must come before it. keyPressed changes
 * the selection, page, filters and mode flags and then repaints; key codes -7 and -6 step forward
 * and back through the modes, placing bids, orders or shortlist entries through gameState.
 * resetState puts the flags back to their entry values.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Screen state lives in package-visible fields that paint and the key handlers share, so owner
 * code in the same package can also read or set them.
 */
final class UpgradeCanvas extends FullCanvas
{

	/**
	 * Redraws the whole screen on each call. After the title banner, one body is drawn: the
	 * ten-row list when not on the search screen and not confirming (or when confirming on a
	 * shortlist club row), otherwise the confirmation screen when confirmPending is set, otherwise
	 * one of the three search screens.
	 */
	public final void paint(Graphics g)
	{
		g.setColor(0x000040);
		// Every coordinate in this class assumes a fixed 176×208 screen. Apart from one rule line
		// on the candidate card, nothing is derived from getWidth or getHeight.
		g.fillRect(0, 0, 176, 208);
		// Re-reads the human club and kindLabel once after construction or resetState.
		// Each later paint reuses them.
		if (refreshPending)
		{
			humanClub = owner.midlet.gameState.humanClub;
			kindLabel = owner.getCategoryLabel(kindFilter, -1);
			refreshPending = false;
		}
		// s is the scratch string for each text drawn below. A focusIndex outside 1–5 leaves the
		// title empty.
		String s = "";
		// The shortlist (5) and search (2) screens use the human club's colours for the title bar. The
		// others use white with black text.
		if (owner.focusIndex == 2 || owner.focusIndex == 5)
		{
			owner.drawBanner(owner.midlet.gameState.players[humanClub].kitColour, 0, "", g, 3, 30);
			g.setColor(owner.midlet.gameState.players[humanClub].kitTextColour);
		} else
		{
			owner.drawBanner(0xffffff, 0, "", g, 3, 30);
			g.setColor(0x000000);
		}
		g.setFont(owner.boldFont);
		if (owner.focusIndex == 1)
			s = owner.midlet.gameState.getTextById(488);
		else
		if (owner.focusIndex == 2)
			s = owner.midlet.gameState.players[humanClub].clubName.toUpperCase();
		else
		if (owner.focusIndex == 3)
			s = owner.midlet.gameState.getTextById(489);
		else
		if (owner.focusIndex == 4)
			s = owner.midlet.gameState.getTextById(490);
		else
		if (owner.focusIndex == 5)
			s = owner.midlet.gameState.players[humanClub].managerProfile.name;
		// Centres the title on centerX 88 and centerY 17. For example, a title measured at 60 px
		// starts at x 58, and subtracting half the bold font height places the text around y 17
		// inside the 30 px banner.
		owner.drawText(g, s, centerX - owner.measureText(2, s) / 2, centerY - owner.boldFont.getHeight() / 2 - 0, Graphics.TOP | Graphics.LEFT);
		// The shortlist footer has no page number and no back or forward bars. It shows text 491
		// with the 492 or 493 suffix, and it is skipped while confirmPending is set.
		if (owner.focusIndex == 5)
		{
			if (confirmPending);
			else
			{
				owner.gameScreen.drawPagingBar(0, 0, 14, 15, g, noSelection);
				g.setFont(owner.normalFont);
				// The footer text colour follows noSelection, the same flag that is passed to
				// drawPagingBar.
				if (noSelection)
					g.setColor(0x000000);
				else
					g.setColor(0xffffff);
				s = owner.midlet.gameState.getTextById(491);
				if (compactView)
					owner.drawAlignedText(s + owner.midlet.gameState.getTextById(492), 0, 2, 188 - owner.normalFontHeight / 2, 0, g);
				else
					owner.drawAlignedText(s + owner.midlet.gameState.getTextById(493), 0, 2, 188 - owner.normalFontHeight / 2, 0, g);
				// Restores full-width bounds in listXPoints, which the row fills below pass to
				// fillPolygon.
				listXPoints[3] = listXPoints[0] = 0;
				listXPoints[2] = listXPoints[1] = 176;
			}
		} else
		if (owner.focusIndex == 2 || confirmPending)
			;
		else
		{
			// pageCount is rebuilt from live data on every paint, so RIGHT's last-page check in
			// keyPressed uses the count from the most recent paint.
			pageCount = 0;
			if (owner.focusIndex == 4)
			{
				// poolSizes 0–19 feed list 4 and poolSizes 20–29 feed list 3. Their sum is the row count
				// used for paging.
				for (int i = 0; i < 20; i++)
					pageCount += owner.midlet.gameState.poolSizes[i];

			} else
			if (owner.focusIndex == 3)
			{
				for (int j = 20; j < 30; j++)
					pageCount += owner.midlet.gameState.poolSizes[j];

			} else
			if (owner.focusIndex == 1)
			{
				pageCount = owner.midlet.gameState.transferList.count;
				// An empty transferList still counts as one page, so the page label never reads 1/0.
				if (pageCount == 0)
					pageCount = 1;
			}
			// ten rows per page, rounded up
			if (pageCount % 10 == 0)
				pageCount /= 10;
			else
				pageCount = 1 + pageCount / 10;
			// Rounding example: 23 rows gives 23 % 10 = 3, so pageCount is 1 + 2 = 3; 20 rows
			// gives exactly 2. On the paged lists the back bar appears only after page 1.
			if (owner.focusIndex == 1 || owner.focusIndex == 3 || owner.focusIndex == 4)
			{
				if (pageNumber != 1)
					owner.gameScreen.drawPagingBar(1, 0, 14, 15, g, noSelection);
			}
			// The forward bar is hidden only on the last page of lists 1, 3 and 4. Any other
			// focusIndex that reaches here always gets it.
			if ((owner.focusIndex != 1 && owner.focusIndex != 3 && owner.focusIndex != 4) || pageNumber != pageCount)
				owner.gameScreen.drawPagingBar(0, 1, 14, 15, g, noSelection);
			owner.gameScreen.drawPagingBar(0, 0, 14, 15, g, noSelection);
			g.setFont(owner.normalFont);
			if (noSelection)
				g.setColor(0x000000);
			else
				g.setColor(0xffffff);
			// Builds, for example, text 494 + "2/3", then appends a dash and the view-mode text:
			// 492 in compact view, 493 otherwise.
			s = owner.midlet.gameState.getTextById(494) + pageNumber + "/" + pageCount;
			if (compactView)
				owner.drawAlignedText(s + "-" + owner.midlet.gameState.getTextById(492), 0, 2, 188 - owner.normalFontHeight / 2, 0, g);
			else
				owner.drawAlignedText(s + "-" + owner.midlet.gameState.getTextById(493), 0, 2, 188 - owner.normalFontHeight / 2, 0, g);
			listXPoints[3] = listXPoints[0] = 0;
			listXPoints[2] = listXPoints[1] = 176;
		}
		// Text 46 goes in the first header slot on every screen. The later drawHeaderLabels calls
		// fill only the second or third slot and pass empty strings for the others.
		owner.drawHeaderLabels(owner.midlet.gameState.getTextById(46), "", "", g);
		// Chooses the list body. It never applies on the search screen (2). Elsewhere it applies
		// when not confirming, or when confirming on the shortlist with a club row (secondValues
		// below 20), because only pool rows open an order confirmation screen.
		if (owner.focusIndex != 2 && (!confirmPending || (owner.focusIndex != 3 && owner.focusIndex != 4 && (owner.focusIndex != 5 || owner.midlet.gameState.players[humanClub].shortlist.secondValues[selectedRow] < 20))))
		{
			// The order label needs a real row: a selection, on a ranked list or on a shortlist
			// pool row, in a slot the previous paint filled (rowOwnerIndex not -1).
			// attributes[owner][item][0] is the key passed to the order calls, both here and in
			// keyPressed.
			if (!noSelection && (owner.focusIndex == 3 || owner.focusIndex == 4 || (owner.focusIndex == 5 && owner.midlet.gameState.players[humanClub].shortlist.secondValues[selectedRow] >= 20)) && rowOwnerIndex[selectedRow] != -1)
			{
				// Order state. 1 means the player has no entry for this item yet and shows label
				// 513. 3 means entry value minus 10 equals dayNumber: the key label is a blank and
				// keyPressed returns without acting. 2 is any other existing entry and shows label
				// 548.
				byte orderState;
				if (!owner.midlet.gameState.hasOrder(owner.midlet.gameState.attributes[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]][0], humanClub))
					orderState = 1;
				else
				if ((owner.midlet.gameState.orderDueDay(owner.midlet.gameState.attributes[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]][0]) - 10) == owner.midlet.gameState.dayNumber)
					orderState = 3;
				else
					orderState = 2;
				switch (orderState)
				{
				case 1:
					s = owner.midlet.gameState.getTextById(513);
					break;

				case 2:
					s = owner.midlet.gameState.getTextById(548);
					break;

				case 3:
					s = " ";
					break;
				}
				owner.drawHeaderLabels("", s, "", g);
				// Paint changes state here that keyPressed reads. On a shortlist row of an owner
				// from 20 up, a cancel label (548) clears confirmPending. Any other non-blank
				// label sets affordable, though the fire-soft-key path at the end of keyPressed
				// goes through only from the confirmation screen.
				if (owner.focusIndex == 5 && owner.midlet.gameState.players[humanClub].shortlist.secondValues[selectedRow] >= 20)
					if (s.compareTo(owner.midlet.gameState.getTextById(548)) == 0)
						confirmPending = false;
					else
					if (s.compareTo(" ") != 0)
						affordable = true;
			}
			// Third-slot label 398 shows while nothing is selected. A selected club row on the
			// transferList or shortlist gets second-slot label 7, which matches the -7 branch in
			// keyPressed that opens the detail view. A shortlist pool row gets third-slot label
			// 549.
			if (noSelection)
				owner.drawHeaderLabels("", "", owner.midlet.gameState.getTextById(398), g);
			else
			if (rowOwnerIndex[selectedRow] != -1 && (owner.focusIndex == 1 || (owner.focusIndex == 5 && owner.midlet.gameState.players[humanClub].shortlist.secondValues[selectedRow] < 20)))
				owner.drawHeaderLabels("", owner.midlet.gameState.getTextById(7), "", g);
			else
			if (owner.focusIndex == 5 && owner.midlet.gameState.players[humanClub].shortlist.secondValues[selectedRow] >= 20)
				owner.drawHeaderLabels("", "", owner.midlet.gameState.getTextById(549), g);
			g.setFont(owner.normalFont);
			// Draws a header strip at y 32–44 in light blue, then ten 13 px rows starting at y 44,
			// so row 0 spans 44–57 and row 9 spans 161–174. Rows alternate between two dark
			// colours by stripe, and the selected row uses 0xdaa559 in place of either.
			byte stripe = 0;
			rowYPoints[1] = rowYPoints[0] = 32;
			rowYPoints[3] = rowYPoints[2] = 44;
			g.setColor(0x46bee0);
			owner.fillPolygon(g, listXPoints, rowYPoints);
			rowYPoints[1] = rowYPoints[0] = 44;
			rowYPoints[3] = rowYPoints[2] = 57;
			// All ten row backgrounds are drawn whether or not the slot holds data, so the
			// highlight can sit on an empty slot.
			for (int row = 0; row < 10; row++)
			{
				if (stripe == 0)
				{
					if (row == selectedRow)
						g.setColor(0xdaa559);
					else
						g.setColor(0x41405f);
					owner.fillPolygon(g, listXPoints, rowYPoints);
					stripe = 1;
				} else
				{
					if (row == selectedRow)
						g.setColor(0xdaa559);
					else
						g.setColor(0x4a496e);
					owner.fillPolygon(g, listXPoints, rowYPoints);
					stripe = 0;
				}
				rowYPoints[0] += 13;
				rowYPoints[1] += 13;
				rowYPoints[2] += 13;
				rowYPoints[3] += 13;
			}

			g.setColor(0x000000);
			// Column headings: the name from x 1, a divider at 68, the club or pool column from 72
			// (text 553 on lists 1 and 5, 554 on lists 3 and 4), a divider at 113, then one of
			// three layouts. Compact view has two columns, at 115 and 149. The full club-list view
			// has four narrow stat columns, at 115, 129, 144 and 158. The full ranked-list view
			// has three, at 115, 136 and 160.
			owner.drawText(g, owner.midlet.gameState.getTextById(409), 1, 32, Graphics.TOP | Graphics.LEFT);
			owner.drawText(g, "|", 68, 32, Graphics.TOP | Graphics.LEFT);
			if (owner.focusIndex == 1 || owner.focusIndex == 5)
				owner.drawText(g, owner.midlet.gameState.getTextById(553), 72, 32, Graphics.TOP | Graphics.LEFT);
			else
				owner.drawText(g, owner.midlet.gameState.getTextById(554), 72, 32, Graphics.TOP | Graphics.LEFT);
			owner.drawText(g, "|", 113, 32, Graphics.TOP | Graphics.LEFT);
			if (compactView)
			{
				owner.drawText(g, owner.midlet.gameState.getTextById(412), 115, 32, Graphics.TOP | Graphics.LEFT);
				owner.drawText(g, owner.midlet.gameState.getTextById(555), 149, 32, Graphics.TOP | Graphics.LEFT);
				owner.drawText(g, "|", 147, 32, Graphics.TOP | Graphics.LEFT);
			} else
			if (owner.focusIndex == 1 || owner.focusIndex == 5)
			{
				owner.drawText(g, owner.midlet.gameState.getTextById(419), 115, 32, Graphics.TOP | Graphics.LEFT);
				owner.drawText(g, "|", 127, 32, Graphics.TOP | Graphics.LEFT);
				owner.drawText(g, owner.midlet.gameState.getTextById(557), 129, 32, Graphics.TOP | Graphics.LEFT);
				owner.drawText(g, owner.midlet.gameState.getTextById(558), 144, 32, Graphics.TOP | Graphics.LEFT);
				owner.drawText(g, "|", 142, 32, Graphics.TOP | Graphics.LEFT);
				owner.drawText(g, owner.midlet.gameState.getTextById(559), 158, 32, Graphics.TOP | Graphics.LEFT);
				owner.drawText(g, "|", 156, 32, Graphics.TOP | Graphics.LEFT);
			} else
			{
				owner.drawText(g, owner.midlet.gameState.getTextById(560), 115, 32, Graphics.TOP | Graphics.LEFT);
				owner.drawText(g, owner.midlet.gameState.getTextById(561), 136, 32, Graphics.TOP | Graphics.LEFT);
				owner.drawText(g, "|", 134, 32, Graphics.TOP | Graphics.LEFT);
				owner.drawText(g, owner.midlet.gameState.getTextById(410), 160, 32, Graphics.TOP | Graphics.LEFT);
				owner.drawText(g, "|", 158, 32, Graphics.TOP | Graphics.LEFT);
			}
			g.setColor(0xffffff);
			// rowY starts one pixel below the first row's top at 44 and moves down 13 only when a
			// row is actually drawn.
			int rowY = 45;
			// entry stays {0, 0, 0} on the ranked lists. Each entry[1] test below is paired with a
			// focusIndex 1 or 5 test, so that leftover value is never read as a row kind there.
			rowOwner = 0;
			int entry[] = {
				0, 0, 0
			};
			// Only the ranked lists (3, 4) refill rowPools/rowItems for the current page, so they
			// index from 0. transferList and shortlist screens index their source directly through
			// scrollOffset.
			if (owner.focusIndex != 1 && owner.focusIndex != 5)
			{
				// fillPoolPage takes a zero-based page, so page 1 loads index 0. It gets true for
				// list 3 and false for list 4.
				scrollOffset = 0;
				if (owner.focusIndex == 3)
					owner.midlet.gameState.fillPoolPage(pageNumber - 1, true);
				else
					owner.midlet.gameState.fillPoolPage(pageNumber - 1, false);
			}
			// Clears the slot maps first, so any slot not filled in this paint reads -1. The -7
			// handlers test for that before acting on a row.
			for (int slot = 0; slot < 10; slot++)
			{
				rowItemIndex[slot] = -1;
				rowOwnerIndex[slot] = -1;
			}

			// On lists 1 and 5 this walks source indexes scrollOffset to scrollOffset + 9. For
			// example, scrollOffset 20 shows transferList entries 20–29 in slots 0–9.
			for (int index = scrollOffset; index < scrollOffset + 10; index++)
			{
				if (owner.focusIndex == 1 || owner.focusIndex == 5)
				{
					if (owner.focusIndex == 1)
						entry = owner.midlet.gameState.transferList.getEntry(index);
					else
						entry = owner.midlet.gameState.players[humanClub].shortlist.getEntry(index);
					// entry[1] == -1 marks an empty slot in the transferList or shortlist.
					if (entry[1] != -1)
					{
						// owners from 20 up are teams, below are clubs
						int found = entry[1] >= 20 ? owner.midlet.gameState.findPoolPlayer(entry[1] - 20, entry[0]) : owner.midlet.gameState.players[entry[1]].indexOfPlayer(entry[0]);
						if (found != -1)
						{
							// Pool owners are stored with 20 added, so 23 becomes pool index 3.
							// Club owners are used as they are.
							if (entry[1] >= 20)
								rowOwner = entry[1] - 20;
							else
								rowOwner = entry[1];
							rowItem = found;
						}
					} else
					{
						rowItem = -1;
						rowOwner = -1;
					}
				} else
				{
					// rowPools and rowItems hold the page that fillPoolPage just loaded, so index
					// runs 0–9 here.
					rowOwner = owner.midlet.gameState.rowPools[index];
					rowItem = owner.midlet.gameState.rowItems[index];
				}
				// A transferList or shortlist row needs a resolved item. A ranked-list row is drawn
				// if either its owner id or its item id is set.
				if ((owner.focusIndex == 1 || owner.focusIndex == 5) && rowItem != -1 || (owner.focusIndex != 1 && owner.focusIndex != 5) && (rowOwner != -1 || rowItem != -1))
				{
					// Club rows take the name from the player's first and last name ids, fitted to
					// 65 px. Pool rows and ranked-list rows join the pool name ids with a space
					// and fit the result to 68 px.
					if ((owner.focusIndex == 1 || owner.focusIndex == 5) && entry[1] < 20)
						s = owner.fitTextLine(owner.midlet.gameState.nameOf(owner.midlet.gameState.players[rowOwner].players[rowItem].getFirstNameId()), owner.midlet.gameState.nameOf(owner.midlet.gameState.players[rowOwner].players[rowItem].getLastNameId()), 65, false, g);
					else
						s = owner.fitName(0, 68, owner.midlet.gameState.nameOf("" + owner.midlet.gameState.poolFirstNameIds[rowOwner][rowItem]) + " " + owner.midlet.gameState.nameOf("" + owner.midlet.gameState.poolLastNameIds[rowOwner][rowItem]), g);
					// The slot is the position relative to scrollOffset; for example, index 23
					// with scrollOffset 20 lands in slot 3. keyPressed uses these maps to turn
					// selectedRow back into an owner and an item.
					rowItemIndex[index - scrollOffset] = rowItem;
					rowOwnerIndex[index - scrollOffset] = rowOwner;
					// The human club's own rows in the transferList are drawn in yellow. The
					// colour returns to white after each row.
					if (rowOwner == owner.midlet.gameState.humanClub && owner.focusIndex == 1)
						g.setColor(0xffff00);
					owner.drawText(g, s, 1, rowY, Graphics.TOP | Graphics.LEFT);
					owner.drawText(g, "|", 68, rowY, Graphics.TOP | Graphics.LEFT);
					// Second column: the pool name for pool entries of lists 1 and 5 and the club
					// name for their club entries, both fitted to 41 px. Ranked lists use
					// poolName(rowOwner) without fitting.
					if ((owner.focusIndex == 1 || owner.focusIndex == 5) && entry[1] >= 20)
						s = owner.fitName(0, 41, owner.midlet.gameState.poolNames[rowOwner], g);
					else
					if (owner.focusIndex == 1 || owner.focusIndex == 5)
						s = owner.fitName(0, 41, owner.midlet.gameState.players[rowOwner].clubName, g);
					else
						s = owner.midlet.gameState.poolName(rowOwner);
					owner.drawText(g, s, 70, rowY, Graphics.TOP | Graphics.LEFT);
					owner.drawText(g, "|", 113, rowY, Graphics.TOP | Graphics.LEFT);
					// The full stat layout applies only to lists 1 and 5. A pool entry has no
					// season stats there, so it gets dashes in all four columns.
					if (!compactView && (owner.focusIndex == 1 || owner.focusIndex == 5))
					{
						owner.drawText(g, "|", 127, rowY, Graphics.TOP | Graphics.LEFT);
						owner.drawText(g, "|", 142, rowY, Graphics.TOP | Graphics.LEFT);
						owner.drawText(g, "|", 158, rowY, Graphics.TOP | Graphics.LEFT);
						if (entry[1] >= 20)
						{
							owner.drawText(g, "-", 118, rowY, Graphics.TOP | Graphics.LEFT);
							owner.drawText(g, "-", 132, rowY, Graphics.TOP | Graphics.LEFT);
							owner.drawText(g, "-", 147, rowY, Graphics.TOP | Graphics.LEFT);
							owner.drawText(g, "-", 162, rowY, Graphics.TOP | Graphics.LEFT);
						} else
						{
							// A club row shows four stats: scoreCount, seasonGoals, a total chosen
							// by group, and the formatted average score.
							owner.drawText(g, "" + owner.midlet.gameState.players[rowOwner].players[rowItem].scoreCount, 115, rowY, Graphics.TOP | Graphics.LEFT);
							owner.drawText(g, "" + owner.midlet.gameState.players[rowOwner].players[rowItem].seasonGoals, 129, rowY, Graphics.TOP | Graphics.LEFT);
							int stat = owner.midlet.gameState.players[rowOwner].players[rowItem].getGroup();
							// Picks the total by group: 1 uses seasonTackles, 2 and 3 use seasonAssists, and 0
							// uses seasonConceded. Any other group value is printed as it stands.
							if (stat == 1)
								stat = owner.midlet.gameState.players[rowOwner].players[rowItem].seasonTackles;
							else
							if (stat == 3 || stat == 2)
								stat = owner.midlet.gameState.players[rowOwner].players[rowItem].seasonAssists;
							else
							if (stat == 0)
								stat = owner.midlet.gameState.players[rowOwner].players[rowItem].seasonConceded;
							owner.drawText(g, "" + stat, 144, rowY, Graphics.TOP | Graphics.LEFT);
							s = owner.formatRating(owner.midlet.gameState.players[rowOwner].players[rowItem].getAverageScore());
							if (s.compareTo("10.0") == 0)
								owner.drawText(g, s, 159, rowY, Graphics.TOP | Graphics.LEFT);
							else
								owner.drawText(g, s, 160, rowY, Graphics.TOP | Graphics.LEFT);
						}
					} else
					{
						// Compact or ranked-list layout. Club rows show the type name from
						// nameList section 31, plus "/" and the secondary type when secondaryType
						// is not -1. Pool rows use attributes[..][3] as the type index into the
						// same section in compact view, and print the raw attributes[..][1] number
						// in full view.
						if ((owner.focusIndex == 1 || owner.focusIndex == 5) && entry[1] < 20)
						{
							int typeBase = owner.midlet.gameState.sectionStart(31);
							s = owner.midlet.gameState.nameList[typeBase + owner.midlet.gameState.players[rowOwner].players[rowItem].primaryType];
							if (owner.midlet.gameState.players[rowOwner].players[rowItem].secondaryType != -1)
								s = s + "/" + owner.midlet.gameState.nameList[typeBase + owner.midlet.gameState.players[rowOwner].players[rowItem].secondaryType];
						} else
						if (compactView)
						{
							int typeBase = owner.midlet.gameState.sectionStart(31);
							s = owner.midlet.gameState.nameList[typeBase + owner.midlet.gameState.attributes[rowOwner][rowItem][3]];
						} else
						{
							s = "" + owner.midlet.gameState.attributes[rowOwner][rowItem][1];
						}
						owner.drawText(g, s, 115, rowY, Graphics.TOP | Graphics.LEFT);
						// Value column: club rows show marketValue, and compact pool rows show
						// estimateFee divided by 100000, both through formatMillions. For example,
						// a fee of 2,350,000 becomes 23 before formatting. The full pool view
						// prints attributes[..][2] as it is.
						if ((owner.focusIndex == 1 || owner.focusIndex == 5) && entry[1] < 20)
						{
							displayValue = owner.midlet.gameState.players[rowOwner].players[rowItem].marketValue;
							s = owner.formatMillions(displayValue);
						} else
						if (compactView)
						{
							displayValue = owner.midlet.gameState.estimateFee(rowOwner, rowItem) / 100000;
							s = owner.formatMillions(displayValue);
						} else
						{
							s = "" + owner.midlet.gameState.attributes[rowOwner][rowItem][2];
						}
						// Lists 1 and 5, and any compact view, use the two-column layout. The full
						// ranked-list view adds the descriptions text at 136 and moves the value
						// to 160.
						if ((owner.focusIndex == 1 || owner.focusIndex == 5) || compactView)
						{
							owner.drawText(g, s, 149, rowY, Graphics.TOP | Graphics.LEFT);
							owner.drawText(g, "|", 147, rowY, Graphics.TOP | Graphics.LEFT);
						} else
						{
							owner.drawText(g, owner.midlet.gameState.descriptions[rowOwner][rowItem], 136, rowY, Graphics.TOP | Graphics.LEFT);
							owner.drawText(g, "|", 134, rowY, Graphics.TOP | Graphics.LEFT);
							owner.drawText(g, s, 160, rowY, Graphics.TOP | Graphics.LEFT);
							owner.drawText(g, "|", 158, rowY, Graphics.TOP | Graphics.LEFT);
						}
					}
					rowY += 13;
					g.setColor(0xffffff);
				} else
				{
					// An empty slot prints text 562 at rowY + 2 and does not move rowY, so the
					// next drawn row takes that same line.
					owner.drawAlignedText(owner.midlet.gameState.getTextById(562), 0, 2, rowY + 2, 0, g);
				}
			}

		} else
		{
			// Confirmation screen, reached from the search card (2) or from a ranked-list or
			// shortlist pool row. Each paint sets affordable, which the -7 handler checks before
			// placing anything.
			if (confirmPending)
			{
				String name;
				if (owner.focusIndex == 2)
				{
					// A search candidate comes from a club's players at targetClub and targetSlot.
					// A pool row takes its name from the pool name ids of the selected slot.
					name = owner.lookupText(owner.midlet.gameState.players[targetClub].players[targetSlot].getNameKey());
					// For a search candidate, cost is the bid keyPressed places, marketValue *
					// 50000, at least 1, before the rounding below.
					cost = owner.midlet.gameState.players[targetClub].players[targetSlot].marketValue * 50000;
					if (cost < 1)
						cost = 1;
				} else
				{
					name = owner.midlet.gameState.nameOf("" + owner.midlet.gameState.poolFirstNameIds[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]]) + " " + owner.midlet.gameState.nameOf("" + owner.midlet.gameState.poolLastNameIds[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]]);
					// baseCost keeps the unrounded estimateFee. keyPressed uses it for the refusal
					// thresholds, the order amount and the inbox message; only cost is rounded for
					// display.
					baseCost = cost = owner.midlet.gameState.estimateFee(rowOwnerIndex[selectedRow], rowItemIndex[selectedRow]);
				}
				// Rounds down to a whole 100,000, so 2,374,000 becomes 2,300,000. A fee below
				// 100,000 rounds to 0, which the floor then lifts to 100,000: for example, 99,999
				// becomes 0, then 100,000.
				cost /= 100000;
				cost *= 100000;
				if (cost < 10000)
					cost = 100000;
				// Over budget: the screen explains the shortfall with texts 495–499 and the
				// current budget. affordable stays false, so -7 does nothing.
				if (cost > owner.midlet.gameState.players[humanClub].budget)
				{
					affordable = false;
					owner.drawAlignedText(owner.midlet.gameState.getTextById(495), 1, 2, 34, 0, g);
					owner.drawText(g, name, centerX - owner.measureText(1, name) / 2, 100, Graphics.TOP | Graphics.LEFT);
					String costText = "" + owner.midlet.gameState.formatNumber(cost);
					owner.drawAlignedText(owner.midlet.gameState.getTextById(496), 1, 4, 65, centerX + 1, g);
					owner.drawAlignedText(owner.midlet.gameState.getTextById(497) + costText + owner.midlet.gameState.getTextById(498), 1, 4, 80, centerX, g);
					String budgetText = "" + owner.midlet.gameState.formatNumber(owner.midlet.gameState.players[humanClub].budget);
					owner.drawAlignedText(owner.midlet.gameState.getTextById(499) + budgetText, 1, 4, 150, owner.centerX, g);
				} else
				{
					// Within budget, second-slot label 17 appears. The search bid shows texts 501
					// and 502 with no cost line, while a pool order shows 503 and the rounded cost
					// wrapped in 497 and 504. Texts 505–507 follow in both cases.
					affordable = true;
					owner.drawHeaderLabels("", owner.midlet.gameState.getTextById(17), "", g);
					owner.drawAlignedText(owner.midlet.gameState.getTextById(500), 1, 2, 34, 0, g);
					owner.drawAlignedText(name, 1, 4, 100, centerX, g);
					String costText = "" + owner.midlet.gameState.formatNumber(cost);
					if (owner.focusIndex == 2)
					{
						owner.drawAlignedText(owner.midlet.gameState.getTextById(501), 1, 4, 65, centerX + 1, g);
						owner.drawAlignedText(owner.midlet.gameState.getTextById(502), 1, 4, 80, centerX, g);
					} else
					{
						owner.drawAlignedText(owner.midlet.gameState.getTextById(503), 1, 4, 65, centerX + 1, g);
						owner.drawAlignedText(owner.midlet.gameState.getTextById(497) + costText + owner.midlet.gameState.getTextById(504), 1, 4, 80, centerX, g);
					}
					owner.drawAlignedText(owner.midlet.gameState.getTextById(505), 1, 4, 120, owner.centerX + 1, g);
					owner.drawAlignedText(owner.midlet.gameState.getTextById(506), 1, 4, 135, owner.centerX, g);
					owner.drawAlignedText(owner.midlet.gameState.getTextById(507), 1, 4, 150, owner.centerX, g);
				}
			} else
			{
				// The search screen is in one of three states: the no-results notice after an
				// empty search, the candidate card while pickingTarget is set, or the filter form.
				if (owner.focusIndex == 2)
				{
					if (noCandidates)
					{
						owner.drawAlignedText(owner.midlet.gameState.getTextById(508), 1, 2, 34, 0, g);
						owner.drawAlignedText(owner.midlet.gameState.getTextById(509), 1, 4, 80, centerX + 1, g);
						owner.drawAlignedText(owner.midlet.gameState.getTextById(510), 1, 4, 95, centerX + 1, g);
						owner.drawAlignedText(owner.midlet.gameState.getTextById(511), 1, 4, 110, owner.centerX + 1, g);
						owner.drawAlignedText(owner.midlet.gameState.getTextById(512), 1, 4, 150, owner.centerX, g);
					} else
					if (pickingTarget)
					{
						owner.drawHeaderLabels("", owner.midlet.gameState.getTextById(513), "", g);
						g.setFont(owner.normalFont);
						String browse = owner.midlet.gameState.getTextById(514);
						// Browse arrows: only right on the first candidate when more exist, only left
						// on the last or when the next candidateRows row is empty, otherwise both.
						if (candidateIndex == 0 && owner.midlet.gameState.candidateCount > 1)
							owner.drawHeaderLabels("", "", "  " + browse + "->", g);
						else
						if (candidateIndex != 0 && (candidateIndex + 1 == owner.midlet.gameState.candidateCount || owner.midlet.gameState.candidateRows[candidateIndex + 1][0] == -1 || owner.midlet.gameState.candidateRows[candidateIndex + 1][1] == -1))
							owner.drawHeaderLabels("", "", "<-" + browse, g);
						else
						if (candidateIndex != 0)
							owner.drawHeaderLabels("", "", "<-" + browse + "->", g);
						// Card background. columnX is borrowed here to hold y bounds, while
						// panelXPoints spans the full width. The bands are y 67–81 (counter
						// strip), 81–156 (details) and 156–194 (search figures).
						g.setFont(owner.smallBoldFont);
						columnX[1] = columnX[0] = 67;
						columnX[3] = columnX[2] = 81;
						g.setColor(0x46bee0);
						owner.fillPolygon(g, panelXPoints, columnX);
						columnX[1] = columnX[0] = 81;
						columnX[3] = columnX[2] = 156;
						g.setColor(0x41405f);
						owner.fillPolygon(g, panelXPoints, columnX);
						columnX[1] = columnX[0] = 156;
						columnX[3] = columnX[2] = 194;
						g.setColor(0x4a496e);
						owner.fillPolygon(g, panelXPoints, columnX);
						g.setColor(0x000000);
						// candidateCount gives the total here. A count of 0 is shown as 1 so
						// the header never reads n/0.
						int total = owner.midlet.gameState.candidateCount;
						if (total == 0)
							total = 1;
						// Draws a rule under the counter strip and an outline round the card. The
						// counter reads text 515 plus the one-based candidate number over total,
						// for example 3/7.
						g.drawLine(1, 81, getWidth() - 1, 81);
						g.drawRect(0, 67, 176, 127);
						owner.drawAlignedText(owner.midlet.gameState.getTextById(515) + (candidateIndex + 1) + "/" + total, 1, 2, 69, 0, g);
						g.setColor(0xffffff);
						g.setFont(owner.smallBoldFont);
						owner.drawAlignedText(owner.midlet.gameState.getTextById(516), 1, 2, 33, 0, g);
						g.setFont(owner.normalFont);
						owner.drawAlignedText(owner.midlet.gameState.getTextById(517) + total + owner.midlet.gameState.getTextById(518), 0, 2, 44, 0, g);
						owner.drawAlignedText(owner.midlet.gameState.getTextById(519), 0, 2, 54, 0, g);
						// Clears gameScreen's mode and indices each time the candidate card is
						// painted. The detail view opened from the lists sets mode 4 instead.
						owner.gameScreen.mode = -1;
						owner.gameScreen.viewedTeam = 0;
						owner.gameScreen.selectedPlayer = 0;
						g.setFont(owner.smallBoldFont);
						// drawAlignedText returns the width drawn. Each value starts 5–7 px after its
						// bold label.
						int nameX = 7 + owner.drawAlignedText(owner.midlet.gameState.getTextById(520), 1, 3, 83, 3, g);
						g.setFont(owner.normalFont);
						s = owner.fitTextLine(owner.midlet.gameState.nameOf(owner.midlet.gameState.players[targetClub].players[targetSlot].getFirstNameId()), owner.midlet.gameState.nameOf(owner.midlet.gameState.players[targetClub].players[targetSlot].getLastNameId()), 90, false, g);
						owner.drawAlignedText(s, 0, 3, 83, nameX, g);
						g.setFont(owner.smallBoldFont);
						int clubX = 7 + owner.drawAlignedText(owner.midlet.gameState.getTextById(521), 1, 3, 95, 3, g);
						g.setFont(owner.normalFont);
						owner.drawAlignedText(owner.midlet.gameState.players[targetClub].clubName, 0, 3, 95, clubX, g);
						g.setFont(owner.smallBoldFont);
						// lineX adds up across the line at y 107: age, then text 288 and the type
						// names, then text 289 and threshold. Each drawAlignedText call returns
						// the width it drew, and the extra 1 px keeps the segments from touching.
						int lineX = 5 + owner.drawAlignedText(owner.midlet.gameState.getTextById(287), 1, 3, 107, 3, g);
						g.setFont(owner.normalFont);
						lineX += owner.drawAlignedText("" + owner.midlet.gameState.players[targetClub].players[targetSlot].age, 0, 3, 107, lineX, g);
						g.setFont(owner.smallBoldFont);
						lineX += 1 + owner.drawAlignedText(", " + owner.midlet.gameState.getTextById(288), 1, 3, 107, lineX, g);
						g.setFont(owner.normalFont);
						int typeBase = owner.midlet.gameState.sectionStart(31);
						s = owner.midlet.gameState.nameList[typeBase + owner.midlet.gameState.players[targetClub].players[targetSlot].primaryType];
						if (owner.midlet.gameState.players[targetClub].players[targetSlot].secondaryType != -1)
							s = s + "/" + owner.midlet.gameState.nameList[typeBase + owner.midlet.gameState.players[targetClub].players[targetSlot].secondaryType];
						lineX += 1 + owner.drawAlignedText(s, 0, 3, 107, lineX, g);
						g.setFont(owner.smallBoldFont);
						lineX += 1 + owner.drawAlignedText("," + owner.midlet.gameState.getTextById(289), 1, 3, 107, lineX, g);
						g.setFont(owner.normalFont);
						s = "" + owner.midlet.gameState.players[targetClub].players[targetSlot].threshold;
						owner.drawAlignedText(s, 0, 3, 107, lineX, g);
						g.setFont(owner.smallBoldFont);
						// The second detail line, at y 119, shows nationality, then text 295 and
						// the market value through formatMillions.
						lineX = 5 + owner.drawAlignedText(owner.midlet.gameState.getTextById(293), 1, 3, 119, 3, g);
						g.setFont(owner.normalFont);
						lineX += owner.drawAlignedText("" + owner.midlet.gameState.players[targetClub].players[targetSlot].getNationality(), 0, 3, 119, lineX, g);
						g.setFont(owner.smallBoldFont);
						lineX += 1 + owner.drawAlignedText("," + owner.midlet.gameState.getTextById(295), 1, 3, 119, lineX, g);
						g.setFont(owner.normalFont);
						s = owner.formatMillions(owner.midlet.gameState.players[targetClub].players[targetSlot].marketValue);
						owner.drawAlignedText(s, 0, 3, 119, lineX, g);
						g.setFont(owner.smallBoldFont);
						int moodX = 5 + owner.drawAlignedText(owner.midlet.gameState.getTextById(304), 1, 3, 131, 3, g);
						g.setFont(owner.normalFont);
						// Maps mood to one of twelve names in nameList section 20: 0 or less gives
						// 0, 1–98 gives mood / 10 + 1, and 99 or more gives 11. For example, mood
						// 45 gives index 5 and mood 98 gives 10.
						byte mood = owner.midlet.gameState.players[targetClub].players[targetSlot].mood;
						int moodIndex = 0;
						int moodBase = owner.midlet.gameState.sectionStart(20);
						if (mood <= 0)
							moodIndex = 0;
						else
						if (mood >= 1 && mood < 99)
							moodIndex = mood / 10 + 1;
						else
						if (mood >= 99)
							moodIndex = 11;
						s = owner.midlet.gameState.nameList[moodBase + moodIndex];
						owner.drawText(g, s, 3 + moodX, 131, Graphics.TOP | Graphics.LEFT);
						g.setFont(owner.smallBoldFont);
						int roleX = 5 + owner.drawAlignedText(owner.midlet.gameState.getTextById(303), 1, 3, 143, 3, g);
						g.setFont(owner.normalFont);
						// displayValue is reused as scratch for subRole. Here getCategoryLabel
						// gets the player's type as its second argument.
						displayValue = owner.midlet.gameState.players[targetClub].players[targetSlot].subRole;
						s = owner.getCategoryLabel(displayValue, owner.midlet.gameState.players[targetClub].players[targetSlot].getType());
						owner.drawAlignedText(s, 0, 3, 143, roleX, g);
						// Stroke style 1 is Graphics.DOTTED in MIDP, so the separator at y 155 is
						// dotted. Style 0 (SOLID) is restored right after.
						g.setStrokeStyle(1);
						g.drawLine(0, 155, 176, 155);
						g.setStrokeStyle(0);
						g.setFont(owner.smallBoldFont);
						int statX = 5 + owner.drawAlignedText(owner.midlet.gameState.getTextById(522), 1, 3, 157, 3, g);
						g.setFont(owner.normalFont);
						// candidateRows[candidateIndex][4] is printed as a number followed by text
						// 307.
						s = "" + owner.midlet.gameState.candidateRows[candidateIndex][4] + owner.midlet.gameState.getTextById(307);
						owner.drawAlignedText(s, 0, 3, 157, statX, g);
						g.setFont(owner.smallBoldFont);
						statX = 5 + owner.drawAlignedText(owner.midlet.gameState.getTextById(523), 1, 3, 169, 3, g);
						g.setFont(owner.normalFont);
						displayValue = owner.midlet.gameState.candidateRows[candidateIndex][2];
						// Thresholds for candidateRows[..][2]: -1 to -29, -30 to -74, and -75 or less
						// are three bands. 1–74 and 75 or more are two more. 0 falls in the first
						// band.
						if (displayValue <= 0 && displayValue > -30)
							s = owner.midlet.gameState.getTextById(524);
						else
						if (displayValue <= -30 && displayValue > -75)
							s = owner.midlet.gameState.getTextById(525);
						else
						if (displayValue <= -75)
							s = owner.midlet.gameState.getTextById(526);
						else
						if (displayValue >= 1 && displayValue < 75)
							s = owner.midlet.gameState.getTextById(527);
						else
						if (displayValue >= 75)
							s = owner.midlet.gameState.getTextById(528);
						owner.drawText(g, s, statX, 169, Graphics.TOP | Graphics.LEFT);
						g.setFont(owner.smallBoldFont);
						statX = 5 + owner.drawAlignedText(owner.midlet.gameState.getTextById(529), 1, 3, 182, 3, g);
						g.setFont(owner.normalFont);
						// Compares the offer plus 100000 with marketValue * 100000 in bands: below
						// 1×, 1× to 1.5×, 1.5× to 2×, and 2× or more. For example, marketValue 20
						// gives value 2,000,000, and an offer of 3,100,000 lands in the 1.5×–2× band
						// (string 532).
						int offer = owner.midlet.gameState.candidateRows[candidateIndex][3] + 100000;
						int value = owner.midlet.gameState.players[targetClub].players[targetSlot].marketValue * 100000;
						if (offer < value)
							s = owner.midlet.gameState.getTextById(530);
						else
						if (offer >= value && offer < (value * 3) / 2)
							s = owner.midlet.gameState.getTextById(531);
						else
						if (offer >= (value * 3) / 2 && offer < value * 2)
							s = owner.midlet.gameState.getTextById(532);
						else
						if (offer >= value * 2)
							s = owner.midlet.gameState.getTextById(533);
						owner.drawText(g, s, statX, 182, Graphics.TOP | Graphics.LEFT);
					} else
					{
						// Filter form. Second-slot label 534 shows only once a category is chosen,
						// which matches the -7 branch that returns while categoryIndex is -1.
						if (categoryIndex != -1)
							owner.drawHeaderLabels("", owner.midlet.gameState.getTextById(534), "", g);
						g.setFont(owner.normalFont);
						owner.drawHeaderLabels("", "", owner.midlet.gameState.getTextById(535), g);
						// The panel bands are y 96–110 and 110–190. The highlight for focusColumn
						// n spans y 114 + 15n to 128 + 15n; for example, focusColumn 2 gives
						// 144–158, which covers the value drawn at y 145.
						columnX[1] = columnX[0] = 96;
						columnX[3] = columnX[2] = 110;
						g.setColor(0x46bee0);
						owner.fillPolygon(g, panelXPoints, columnX);
						columnX[1] = columnX[0] = 110;
						columnX[3] = columnX[2] = 190;
						g.setColor(0x41405f);
						owner.fillPolygon(g, panelXPoints, columnX);
						if (focusColumn == 0)
						{
							columnX[3] = columnX[2] = 128;
							columnX[1] = columnX[0] = 114;
						} else
						if (focusColumn == 1)
						{
							columnX[3] = columnX[2] = 143;
							columnX[1] = columnX[0] = 129;
						} else
						if (focusColumn == 2)
						{
							columnX[3] = columnX[2] = 158;
							columnX[1] = columnX[0] = 144;
						} else
						if (focusColumn == 3)
						{
							columnX[3] = columnX[2] = 173;
							columnX[1] = columnX[0] = 159;
						} else
						if (focusColumn == 4)
						{
							columnX[3] = columnX[2] = 188;
							columnX[1] = columnX[0] = 174;
						}
						g.setColor(0xdaa559);
						owner.fillPolygon(g, panelXPoints, columnX);
						g.setColor(0xffffff);
						g.setFont(owner.smallBoldFont);
						owner.drawAlignedText(owner.midlet.gameState.getTextById(536), 1, 2, 34, 0, g);
						g.setFont(owner.normalFont);
						owner.drawAlignedText(owner.midlet.gameState.getTextById(540), 0, 2, 50, 0, g);
						owner.drawAlignedText(owner.midlet.gameState.getTextById(541), 0, 2, 63, 0, g);
						owner.drawAlignedText(owner.midlet.gameState.getTextById(542), 0, 2, 76, 0, g);
						g.setFont(owner.smallBoldFont);
						g.setColor(0x000000);
						g.drawLine(0, 95, 176, 95);
						g.drawLine(1, 110, 175, 110);
						g.drawRect(0, 95, 176, 95);
						owner.drawAlignedText(owner.midlet.gameState.getTextById(543), 1, 2, 98, 0, g);
						g.setColor(0xffffff);
						// label widths are reused as the value columns' x offsets
						columnX[0] = owner.drawAlignedText(owner.midlet.gameState.getTextById(544), 1, 3, 115, 2, g);
						columnX[1] = owner.drawAlignedText(owner.midlet.gameState.getTextById(303), 1, 3, 130, 2, g);
						columnX[2] = owner.drawAlignedText(owner.midlet.gameState.getTextById(545), 1, 3, 145, 2, g);
						columnX[3] = owner.drawAlignedText(owner.midlet.gameState.getTextById(546), 1, 3, 160, 2, g);
						// The fifth label's width places the value-tier text, because columnX has
						// only four slots.
						int lastWidth = owner.drawAlignedText(owner.midlet.gameState.getTextById(547), 1, 3, 175, 2, g);
						int categoryBase = owner.midlet.gameState.sectionStart(27);
						g.setFont(owner.normalFont);
						// nameList section 27 holds the category names offset by one: index 0 for
						// no category (-1) and categoryIndex + 1 otherwise. Categories -1 to 7
						// therefore use entries 0 to 8.
						if (categoryIndex == -1)
							owner.drawText(g, owner.midlet.gameState.nameList[categoryBase], 6 + columnX[0], 115, Graphics.TOP | Graphics.LEFT);
						else
							owner.drawText(g, owner.midlet.gameState.nameList[categoryBase + categoryIndex + 1], 6 + columnX[0], 115, Graphics.TOP | Graphics.LEFT);
						// kindLabel is the cached text from getCategoryLabel. It is refreshed on
						// each category or kind change and whenever refreshPending is set.
						owner.drawText(g, kindLabel, 6 + columnX[1], 130, Graphics.TOP | Graphics.LEFT);
						int ageTierBase = owner.midlet.gameState.sectionStart(28);
						// Each tier (0–6) indexes its own section directly: 28 for age, 29 for
						// threshold and 30 for value.
						owner.drawText(g, owner.midlet.gameState.nameList[ageTierBase + ageTier], 6 + columnX[2], 145, Graphics.TOP | Graphics.LEFT);
						int thresholdTierBase = owner.midlet.gameState.sectionStart(29);
						owner.drawText(g, owner.midlet.gameState.nameList[thresholdTierBase + thresholdTier], 6 + columnX[3], 160, Graphics.TOP | Graphics.LEFT);
						int valueTierBase = owner.midlet.gameState.sectionStart(30);
						owner.drawText(g, owner.midlet.gameState.nameList[valueTierBase + valueTier], 6 + lastWidth, 175, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
	}
	
	
	/**
	 * Returns the screen to its entry state: no filter, no selection, page 1, compact view. It
	 * does not touch humanClub, targetClub or targetSlot.
	 */
	final void resetState()
    {
        categoryIndex = -1;
        kindFilter = -1;
        // Tier 0 means no bound; keyPressed turns it into -1 for both ends of the range.
        ageTier = 0;
        thresholdTier = 0;
        valueTier = 0;
        focusColumn = 0;
        confirmPending = false;
        pickingTarget = false;
        noSelection = true;
        compactView = true;
        // selectedRow -1 pairs with noSelection true, and the UP and DOWN handlers keep the two in
        // step.
        selectedRow = -1;
        noCandidates = false;
        pageNumber = 1;
        rowItem = 0;
        candidateIndex = 0;
        scrollOffset = 0;
        refreshPending = true;
        affordable = false;
    }

    /**
     * Handles raw key code -7 first, then -6, then the game actions. Within -7 the checks run in a
     * fixed order: detail view, search bid, run search, card to confirmation, pool-row order
     * toggle, then order placement. Each earlier branch returns, so reordering them changes which
     * action a press takes.
     */
    public final void keyPressed(int keyCode)
    {
        if(keyCode == -7)
        {
            // On transferList or club shortlist rows, this opens the detail view for the selected
            // item in gameScreen mode 4 and leaves this canvas.
            if(!noSelection && rowOwnerIndex[selectedRow] != -1 && (owner.focusIndex == 1 || owner.focusIndex == 5 && owner.midlet.gameState.players[humanClub].shortlist.secondValues[selectedRow] < 20))
            {
                // Hands the selected owner and item to gameScreen and switches the display to it.
                // This canvas's own state is left as it was.
                owner.gameScreen.mode = 4;
                owner.gameScreen.viewedTeam = rowOwnerIndex[selectedRow];
                owner.gameScreen.selectedPlayer = rowItemIndex[selectedRow];
                owner.gameScreen.isDetailMode = true;
                owner.midlet.display.setCurrent(owner.gameScreen);
                return;
            }
            // Search bid confirmation. It returns without acting when affordable is false, meaning
            // the last paint found the rounded cost above the budget.
            if(owner.focusIndex == 2 && confirmPending)
            {
                if(affordable)
                {
                    // Reads humanClub from gameState, not from the field copy, which is refreshed
                    // only while refreshPending is set.
                    int buyer = owner.midlet.gameState.humanClub;
                    // In week 52 no bid is made. Only message 563–565 is logged, and the screen
                    // still resets.
                    if(owner.midlet.gameState.currentWeek != 52)
                    {
                        // The bid amount is recomputed here as marketValue * 50000. It does not
                        // reuse the cost shown on the confirmation screen. For example,
                        // marketValue 40 gives 2,000,000.
                        cost = owner.midlet.gameState.players[targetClub].players[targetSlot].marketValue * 50000;
                        PlayerState candidate = owner.midlet.gameState.players[targetClub].players[targetSlot];
                        // Posts a kind-5 inbox entry to the selling club with the buyer's club
                        // name, the player's name key, the bid and the player id, then marks the
                        // buyer as bidding.
                        owner.midlet.gameState.players[targetClub].inbox.add(5, owner.midlet.gameState.players[buyer].clubName, candidate.getNameKey(), cost, owner.midlet.gameState.players[targetClub].players[targetSlot].playerId, -1);
                        owner.midlet.gameState.players[targetClub].players[targetSlot].addBiddingTeam(buyer);
                        // The shortlist holds at most 10. When it is full the bid still goes out,
                        // but the player is not shortlisted or flagged. The entry uses targetClub
                        // as its owner, with no 20 added.
                        if(owner.midlet.gameState.players[buyer].shortlist.count < 10)
                        {
                            owner.midlet.gameState.players[buyer].shortlist.add(candidate.playerId, targetClub, -1);
                            candidate.setFlag(5, true);
                            candidate.setFlag(2, true);
                            candidate.addInterestedTeam(buyer);
                        }
                    } else
                    {
                        owner.midlet.gameState.players[buyer].inbox.add(0, owner.midlet.gameState.getTextById(563) +
                                owner.midlet.gameState.players[buyer].chairman + owner.midlet.gameState.getTextById(564) +
                                owner.lookupText(owner.midlet.gameState.players[targetClub].players[targetSlot].getNameKey()) +
                                owner.midlet.gameState.getTextById(565), "", 0, 0, 0);
                    }
                    // Unlike the pool-order path, this stays on this canvas and returns it to the
                    // filter form.
                    resetState();
                    repaint();
                }
                return;
            }
            if(owner.focusIndex == 2 && !pickingTarget)
            {
                // The search does not run without a category, and the form stays as it is.
                if(categoryIndex == -1)
                    return;
                // Each tier 0–6 sets both bounds, so the starting 0 values remain only for tiers
                // outside 0–6, which the LEFT and RIGHT wrap rules never produce. For example,
                // valueTier 3 gives 30–49, ageTier 2 gives 18–21 and thresholdTier 5 gives 81–90.
                int valueMin = 0;
                int valueMax = 0;
                // Tier 0 passes -1 for both bounds. Tiers 1–6 pass the fixed inclusive ranges
                // below. The same holds for ageTier and thresholdTier.
                if(valueTier == 0)
                {
                    valueMin = -1;
                    valueMax = -1;
                } else
                if(valueTier == 1)
                {
                    valueMin = 0;
                    valueMax = 9;
                } else
                if(valueTier == 2)
                {
                    valueMin = 10;
                    valueMax = 29;
                } else
                if(valueTier == 3)
                {
                    valueMin = 30;
                    valueMax = 49;
                } else
                if(valueTier == 4)
                {
                    valueMin = 50;
                    valueMax = 99;
                } else
                if(valueTier == 5)
                {
                    valueMin = 100;
                    valueMax = 250;
                } else
                if(valueTier == 6)
                {
                    valueMin = 251;
                    valueMax = 999;
                }
                int ageMin = 0;
                int ageMax = 0;
                if(ageTier == 0)
                {
                    ageMin = -1;
                    ageMax = -1;
                } else
                if(ageTier == 1)
                {
                    ageMin = 0;
                    ageMax = 17;
                } else
                if(ageTier == 2)
                {
                    ageMin = 18;
                    ageMax = 21;
                } else
                if(ageTier == 3)
                {
                    ageMin = 22;
                    ageMax = 25;
                } else
                if(ageTier == 4)
                {
                    ageMin = 26;
                    ageMax = 29;
                } else
                if(ageTier == 5)
                {
                    ageMin = 30;
                    ageMax = 33;
                } else
                if(ageTier == 6)
                {
                    ageMin = 34;
                    ageMax = 60;
                }
                int thresholdMin = 0;
                int thresholdMax = 0;
                if(thresholdTier == 0)
                {
                    thresholdMin = -1;
                    thresholdMax = -1;
                } else
                if(thresholdTier == 1)
                {
                    thresholdMin = 0;
                    thresholdMax = 49;
                } else
                if(thresholdTier == 2)
                {
                    thresholdMin = 50;
                    thresholdMax = 60;
                } else
                if(thresholdTier == 3)
                {
                    thresholdMin = 61;
                    thresholdMax = 70;
                } else
                if(thresholdTier == 4)
                {
                    thresholdMin = 71;
                    thresholdMax = 80;
                } else
                if(thresholdTier == 5)
                {
                    thresholdMin = 81;
                    thresholdMax = 90;
                } else
                if(thresholdTier == 6)
                {
                    thresholdMin = 91;
                    thresholdMax = 100;
                }
                // The filter columns map to arguments in this order: category, item, the valueTier
                // range, the ageTier range, then the thresholdTier range.
                owner.midlet.gameState.collectTransferCandidates(categoryIndex, kindFilter, valueMin, valueMax, ageMin, ageMax, thresholdMin, thresholdMax);
                // The search leaves candidates in candidateRows, starting at row 0. A -1 in either
                // field means none were found, and the info-only screen is shown instead of the
                // candidate card.
                targetClub = owner.midlet.gameState.candidateRows[candidateIndex][0];
                targetSlot = owner.midlet.gameState.candidateRows[candidateIndex][1];
                if(targetClub != -1 && targetSlot != -1)
                    pickingTarget = true;
                else
                    noCandidates = true;
                repaint();
                return;
            }
            if(owner.focusIndex == 2 && pickingTarget)
            {
                // Moves from the card to confirmation; the next paint computes cost and affordable
                // for the candidate shown.
                confirmPending = true;
                pickingTarget = false;
                repaint();
                return;
            }
            // Pool-row order toggle on lists 3 and 4 and on shortlist pool entries. It runs only
            // while not confirming and only on a filled slot.
            if(!noSelection && (owner.focusIndex == 4 || owner.focusIndex == 3 || owner.focusIndex == 5 && owner.midlet.gameState.players[humanClub].shortlist.secondValues[selectedRow] >= 20) && !confirmPending && rowOwnerIndex[selectedRow] != -1)
            {
                // When an order's due day minus 10 equals today, -7 neither cancels nor confirms
                // it, which matches the blank label that paint shows for state 3.
                if((owner.midlet.gameState.orderDueDay(owner.midlet.gameState.attributes[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]][0]) - 10) == owner.midlet.gameState.dayNumber)
                    return;
                // An existing order is cancelled at once, with inbox message 566 naming the item;
                // cancelling shows no confirmation screen.
                if(owner.midlet.gameState.hasOrder(owner.midlet.gameState.attributes[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]][0], humanClub))
                {
                    owner.midlet.gameState.players[humanClub].inbox.add(0, owner.midlet.gameState.getTextById(566) +
                            owner.midlet.gameState.nameOf("" + owner.midlet.gameState.poolFirstNameIds[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]]) + " " +
                            owner.midlet.gameState.nameOf("" + owner.midlet.gameState.poolLastNameIds[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]]) + ".", "", 0, 0, 0);
                    owner.midlet.gameState.cancelOrder(owner.midlet.gameState.attributes[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]][0], humanClub);
                } else
                {
                    // With no order yet, this opens the confirmation screen, where paint sets
                    // cost, baseCost and affordable.
                    confirmPending = true;
                }
                repaint();
                return;
            }
            // Acts only on the confirmation screen, where paint set affordable, so this refuses
            // orders the budget check rejected and a flag left over from a shortlist row.
            if(!affordable || !confirmPending)
                return;
            // Every order attempt also shortlists the pool item, keyed by its pool index plus 20
            // and attributes[..][0], unless it is already there or the shortlist holds 10.
            if(!owner.midlet.gameState.players[humanClub].shortlist.contains(rowOwnerIndex[selectedRow] + 20, owner.midlet.gameState.attributes[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]][0]) && owner.midlet.gameState.players[humanClub].shortlist.count != 10)
                owner.midlet.gameState.players[humanClub].shortlist.add(owner.midlet.gameState.attributes[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]][0], rowOwnerIndex[selectedRow] + 20, -1);
            // For example, with tacticCode 3 a baseCost of 7,000,000 is refused but 6,500,000 is
            // not, because the test is strictly greater. Other tacticCode values are never
            // refused.
            boolean refused = false;
            // Higher tacticCode values refuse at lower base costs: 12,000,000 for 1, down to
            // 3,500,000 for 5. A refused bid, or week 52, only logs message 570 and places no
            // order.
            if(owner.midlet.gameState.players[humanClub].tacticCode == 1 && baseCost > 12000000)
                refused = true;
            else
            if(owner.midlet.gameState.players[humanClub].tacticCode == 2 && baseCost > 8000000)
                refused = true;
            else
            if(owner.midlet.gameState.players[humanClub].tacticCode == 3 && baseCost > 6500000)
                refused = true;
            else
            if(owner.midlet.gameState.players[humanClub].tacticCode == 4 && baseCost > 4500000)
                refused = true;
            else
            if(owner.midlet.gameState.players[humanClub].tacticCode == 5 && baseCost > 3500000)
                refused = true;
            // position groups attributes[..][3]: 1–3 gives 1, 4–6 gives 2, 7 gives 3, and anything
            // else stays 0. countPosition must be under 9 in that group; at 9 or more, chairman
            // message 563/572/573 is logged and no order is placed.
            byte position = 0;
            if(owner.midlet.gameState.attributes[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]][3] >= 1 && owner.midlet.gameState.attributes[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]][3] < 4)
                position = 1;
            else
            if(owner.midlet.gameState.attributes[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]][3] >= 4 && owner.midlet.gameState.attributes[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]][3] < 7)
                position = 2;
            else
            if(owner.midlet.gameState.attributes[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]][3] == 7)
                position = 3;
            if(owner.midlet.gameState.players[humanClub].countPosition(position) < 9)
            {
                if(refused || owner.midlet.gameState.currentWeek == 52)
                    owner.midlet.gameState.players[humanClub].inbox.add(0, owner.midlet.gameState.getTextById(570) + owner.midlet.gameState.nameOf("" + owner.midlet.gameState.poolFirstNameIds[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]]) + " " + owner.midlet.gameState.nameOf("" + owner.midlet.gameState.poolLastNameIds[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]]) + owner.midlet.gameState.getTextById(571) + owner.midlet.gameState.poolNames[rowOwnerIndex[selectedRow]] + ".", "", 0, 0, 0);
                else
                {
                    owner.midlet.gameState.players[humanClub].inbox.add(0, owner.midlet.gameState.getTextById(567) + owner.midlet.gameState.formatNumber(baseCost) + owner.midlet.gameState.getTextById(568) + owner.midlet.gameState.poolNames[rowOwnerIndex[selectedRow]] + owner.midlet.gameState.getTextById(190) + owner.midlet.gameState.nameOf("" + owner.midlet.gameState.poolFirstNameIds[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]]) + " " + owner.midlet.gameState.nameOf("" + owner.midlet.gameState.poolLastNameIds[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]]) + owner.midlet.gameState.getTextById(569) + owner.formatDate(owner.midlet.gameState.dayNumber + 10) + ".", "", 0, 0, 0);
                    // Orders are stored with dayNumber + 10, the same offset the state-3 test
                    // subtracts again.
                    owner.midlet.gameState.addOrder(rowOwnerIndex[selectedRow] + 20, owner.midlet.gameState.attributes[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]][0], humanClub, baseCost, owner.midlet.gameState.dayNumber + 10);
                }
            } else
            {
                owner.midlet.gameState.players[humanClub].inbox.add(0, owner.midlet.gameState.getTextById(563) + owner.midlet.gameState.players[humanClub].chairman + owner.midlet.gameState.getTextById(572) + owner.midlet.gameState.nameOf("" + owner.midlet.gameState.poolFirstNameIds[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]]) + " " + owner.midlet.gameState.nameOf("" + owner.midlet.gameState.poolLastNameIds[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]]) + owner.midlet.gameState.getTextById(573), "", 0, 0, 0);
            }
            // Every outcome of an order attempt clears the flags, resets the form and returns the
            // display to owner.
            refreshPending = true;
            confirmPending = false;
            affordable = false;
            resetState();
            repaint();
            owner.midlet.display.setCurrent(owner);
            return;
        }
        // -6 steps back one level: from the card to the filter form, from the no-results notice to
        // the filter form, from search confirmation back to the card, and from a list's order
        // confirmation back to the list. Anywhere else it resets and returns to owner.
        if(keyCode == -6)
        {
            if(owner.focusIndex == 2 && pickingTarget)
            {
                pickingTarget = false;
                candidateIndex = 0;
                // Leaving the card forgets the target, so the next search starts from candidate 0.
                targetClub = -1;
                targetSlot = -1;
                repaint();
            } else
            if(owner.focusIndex == 2 && noCandidates)
            {
                noCandidates = false;
                pickingTarget = false;
                repaint();
            } else
            if(owner.focusIndex == 2 && confirmPending)
            {
                // Going back to the card keeps candidateIndex, targetClub and targetSlot, so the
                // same candidate shows again.
                confirmPending = false;
                pickingTarget = true;
                repaint();
            } else
            if(!noSelection && (owner.focusIndex == 3 || owner.focusIndex == 4 || (owner.focusIndex == 5 && owner.midlet.gameState.players[humanClub].shortlist.secondValues[selectedRow] >= 20)) && confirmPending)
            {
                confirmPending = false;
                affordable = false;
                repaint();
            } else
            {
                resetState();
                repaint();
                owner.midlet.display.setCurrent(owner);
            }
            return;
        }
        switch(getGameAction(keyCode))
        {
        case Canvas.UP:
            // In every search state, UP moves the highlighted filter row from 4 toward 0 and wraps
            // from 0 to 4.
            if(owner.focusIndex == 2)
            {
                if(focusColumn != 0)
                    focusColumn--;
                else
                    focusColumn = 4;
                repaint();
                return;
            }
            // The selection cycles through -1 (none), 9, 8 … 0, then -1. Slots are selected
            // whether or not they hold data; handlers that need a row test rowOwnerIndex.
            if(!confirmPending)
            {
                if(selectedRow == -1)
                {
                    selectedRow = 9;
                    noSelection = false;
                } else
                if(selectedRow == 0)
                {
                    selectedRow = -1;
                    noSelection = true;
                } else
                {
                    selectedRow--;
                    noSelection = false;
                }
                repaint();
                return;
            }
            // While confirming, UP does nothing and does not repaint.
            break;

        case Canvas.LEFT:
            // Paging on the ranked lists and the transferList works only while no row is selected.
            if(owner.focusIndex == 4 || owner.focusIndex == 3)
            {
                if(pageNumber == 1)
                    return;
                if(!noSelection)
                    return;
                pageNumber--;
            } else
            if(owner.focusIndex == 1)
            {
                if(!noSelection)
                    return;
                // The transferList pages by moving scrollOffset in steps of 10. pageNumber follows it.
                if(scrollOffset > 9)
                {
                    scrollOffset -= 10;
                    pageNumber--;
                }
            } else
            if(pickingTarget)
            {
                // On the card, this steps to the previous candidate and loads its club and slot.
                if(candidateIndex == 0)
                    return;
                candidateIndex--;
                targetClub = owner.midlet.gameState.candidateRows[candidateIndex][0];
                targetSlot = owner.midlet.gameState.candidateRows[candidateIndex][1];
            } else
            if(focusColumn == 0 && owner.focusIndex == 2)
            {
                // Category cycles 7 down to -1 and wraps. A new category clears kindFilter
                // because kind ranges differ per category.
                if(categoryIndex != -1)
                    categoryIndex--;
                else
                    categoryIndex = 7;
                kindFilter = -1;
                kindLabel = owner.getCategoryLabel(kindFilter, categoryIndex);
            } else
            if(focusColumn == 1)
            {
                // Kind cycles from -1 to a per-category maximum and wraps: 3 for categories 0, 4
                // and 6; 2 for 1 and 3; 4 for 2 and 5; 5 for 7. With no category it stays -1. LEFT
                // counts down, so category 1 gives -1, 2, 1, 0, -1.
                if(categoryIndex == -1)
                    kindFilter = -1;
                else
                if(categoryIndex == 0)
                {
                    if(kindFilter != -1)
                        kindFilter--;
                    else
                        kindFilter = 3;
                } else
                if(categoryIndex == 1)
                {
                    if(kindFilter != -1)
                        kindFilter--;
                    else
                        kindFilter = 2;
                } else
                if(categoryIndex == 2)
                {
                    if(kindFilter != -1)
                        kindFilter--;
                    else
                        kindFilter = 4;
                } else
                if(categoryIndex == 3)
                {
                    if(kindFilter != -1)
                        kindFilter--;
                    else
                        kindFilter = 2;
                } else
                if(categoryIndex == 4)
                {
                    if(kindFilter != -1)
                        kindFilter--;
                    else
                        kindFilter = 3;
                } else
                if(categoryIndex == 5)
                {
                    if(kindFilter != -1)
                        kindFilter--;
                    else
                        kindFilter = 4;
                } else
                if(categoryIndex == 6)
                {
                    if(kindFilter != -1)
                        kindFilter--;
                    else
                        kindFilter = 3;
                } else
                if(categoryIndex == 7)
                    if(kindFilter != -1)
                        kindFilter--;
                    else
                        kindFilter = 5;
                kindLabel = owner.getCategoryLabel(kindFilter, categoryIndex);
            } else
            if(focusColumn == 2)
            {
                // Tiers wrap within 0–6 in both directions, so they stay inside the ranges that -7
                // maps.
                if(ageTier != 0)
                    ageTier--;
                else
                    ageTier = 6;
            } else
            if(focusColumn == 3)
            {
                if(thresholdTier != 0)
                    thresholdTier--;
                else
                    thresholdTier = 6;
            } else
            if(focusColumn == 4)
            {
                if(valueTier != 0)
                    valueTier--;
                else
                    valueTier = 6;
            }
            // Repaints even when a guard changed nothing, such as the transferList already on its
            // first page.
            repaint();
            return;

        case Canvas.RIGHT:
            if(owner.focusIndex == 4 || owner.focusIndex == 3)
            {
                if(!noSelection)
                    return;
                // pageCount comes from the last paint.
                if(pageNumber == pageCount)
                    return;
                pageNumber++;
            } else
            if(owner.focusIndex == 1)
            {
                if(!noSelection)
                    return;
                // Advances only if the transferList holds entries beyond this page.
                if(scrollOffset + 10 < owner.midlet.gameState.transferList.count)
                {
                    scrollOffset += 10;
                    pageNumber++;
                }
            } else
            if(pickingTarget)
            {
                // Candidates run from 0 to candidateCount - 1.
                if(candidateIndex + 1 >= owner.midlet.gameState.candidateCount)
                    return;
                candidateIndex++;
                targetClub = owner.midlet.gameState.candidateRows[candidateIndex][0];
                targetSlot = owner.midlet.gameState.candidateRows[candidateIndex][1];
            } else
            if(focusColumn == 0 && owner.focusIndex == 2)
            {
                if(categoryIndex != 7)
                    categoryIndex++;
                else
                    categoryIndex = -1;
                kindFilter = -1;
                kindLabel = owner.getCategoryLabel(kindFilter, categoryIndex);
            } else
            if(focusColumn == 1)
            {
                // Uses the same per-category maximums as LEFT, counting up and wrapping back to
                // -1.
                if(categoryIndex == -1)
                    kindFilter = -1;
                else
                if(categoryIndex == 0)
                {
                    if(kindFilter != 3)
                        kindFilter++;
                    else
                        kindFilter = -1;
                } else
                if(categoryIndex == 1)
                {
                    if(kindFilter != 2)
                        kindFilter++;
                    else
                        kindFilter = -1;
                } else
                if(categoryIndex == 2)
                {
                    if(kindFilter != 4)
                        kindFilter++;
                    else
                        kindFilter = -1;
                } else
                if(categoryIndex == 3)
                {
                    if(kindFilter != 2)
                        kindFilter++;
                    else
                        kindFilter = -1;
                } else
                if(categoryIndex == 4)
                {
                    if(kindFilter != 3)
                        kindFilter++;
                    else
                        kindFilter = -1;
                } else
                if(categoryIndex == 5)
                {
                    if(kindFilter != 4)
                        kindFilter++;
                    else
                        kindFilter = -1;
                } else
                if(categoryIndex == 6)
                {
                    if(kindFilter != 3)
                        kindFilter++;
                    else
                        kindFilter = -1;
                } else
                if(categoryIndex == 7)
                    if(kindFilter != 5)
                        kindFilter++;
                    else
                        kindFilter = -1;
                kindLabel = owner.getCategoryLabel(kindFilter, categoryIndex);
            } else
            if(focusColumn == 2)
            {
                if(ageTier != 6)
                    ageTier++;
                else
                    ageTier = 0;
            } else
            if(focusColumn == 3)
            {
                if(thresholdTier != 6)
                    thresholdTier++;
                else
                    thresholdTier = 0;
            } else
            if(focusColumn == 4)
            {
                if(valueTier != 6)
                    valueTier++;
                else
                    valueTier = 0;
            }
            repaint();
            break;

        case Canvas.DOWN:
            if(owner.focusIndex == 2)
            {
                if(focusColumn != 4)
                    focusColumn++;
                else
                    focusColumn = 0;
                repaint();
                return;
            }
            if(!confirmPending)
            {
                // DOWN runs the selection the other way: -1, 0, 1 … 9, then -1.
                if(selectedRow == 9)
                {
                    selectedRow = -1;
                    noSelection = true;
                } else
                if(selectedRow == -1)
                {
                    selectedRow = 0;
                    noSelection = false;
                } else
                {
                    selectedRow++;
                    noSelection = false;
                }
                repaint();
                return;
            }
            break;

        case Canvas.FIRE:
            // FIRE on a selected shortlist pool entry removes it, using the same owner + 20 and
            // attributes[..][0] key used when adding it; on any other selected row it does
            // nothing. With no selection it toggles compact view.
            if(!noSelection)
            {
                if(owner.focusIndex == 5 && owner.midlet.gameState.players[humanClub].shortlist.secondValues[selectedRow] >= 20)
                {
                    owner.midlet.gameState.players[humanClub].shortlist.remove(rowOwnerIndex[selectedRow] + 20, owner.midlet.gameState.attributes[rowOwnerIndex[selectedRow]][rowItemIndex[selectedRow]][0]);
                    repaint();
                    return;
                }
                break;
            }
            if(compactView)
                compactView = false;
            else
                compactView = true;
            repaint();
            return;

        default:
            break;
        }
    }

    public final void keyRepeated(int keyCode) {
        // Only arrow repeats are forwarded to keyPressed, so holding a direction keeps scrolling,
        // while soft keys and FIRE act once per press.
        if(!hasRepeatEvents())
            return;
        if(getGameAction(keyCode) == Canvas.UP || getGameAction(keyCode) == Canvas.DOWN || getGameAction(keyCode) == Canvas.LEFT || getGameAction(keyCode) == Canvas.RIGHT)
            keyPressed(keyCode);
    }

    /**
     * Sets the entry state and the fixed geometry. centerX 88 is half the 176 px width, and
     * listXPoints and panelXPoints span the full width.
     */
    UpgradeCanvas(GameCanvas canvas) {
        humanClub = -1;
        refreshPending = true;
        categoryIndex = -1;
        kindFilter = -1;
        targetSlot = -1;
        pageNumber = 1;
        targetClub = -1;
        compactView = true;
        selectedRow = -1;
        noSelection = true;
        owner = canvas;
        panelXPoints = new int[4];
        centerY = 17;
        centerX = 88;
        columnX = new int[4];
        // Rectangles store their bounds pairwise and are handed to owner.fillPolygon.
        panelXPoints[3] = panelXPoints[0] = 0;
        panelXPoints[2] = panelXPoints[1] = 176;
        listXPoints = new int[4];
        rowYPoints = new int[4];
        titleYPoints = new int[4];
        rowItemIndex = new int[10];
        rowOwnerIndex = new int[10];
        titleYPoints[1] = titleYPoints[0] = 0;
        titleYPoints[3] = titleYPoints[2] = 30;
        listXPoints[3] = listXPoints[0] = 0;
        listXPoints[2] = listXPoints[1] = 176;
    }

    final GameCanvas owner;
    /**
     * Cached text for the kind filter row, shown on the filter form.
     */
    String kindLabel;
    /**
     * Rounded cost shown on the confirmation screen; the search bid path in keyPressed overwrites
     * it with marketValue * 50000.
     */
    int cost;
    /**
     * Copy of gameState.humanClub; -1 until the first paint reads it.
     */
    int humanClub;
    boolean refreshPending;
    /**
     * Category filter, -1 to 7, where -1 means none. A search will not run while it is -1.
     */
    int categoryIndex;
    /**
     * Kind filter, -1 up to the maximum for the current category; reset to -1 on every category
     * change.
     */
    int kindFilter;
    /**
     * Age, threshold and value tiers each run 0–6, with 0 meaning no bound.
     */
    int ageTier;
    int thresholdTier;
    int valueTier;
    /**
     * Highlighted filter row on the search form, 0–4.
     */
    int focusColumn;
    /**
     * Selected screen slot, -1 to 9, used as the index into the slot maps.
     */
    int selectedRow;
    /**
     * One-based page number. On the transferList it moves together with scrollOffset.
     */
    int pageNumber;
    int pageCount;
    /**
     * Per-slot item and owner of the rows drawn by the last paint; -1 marks an empty slot.
     */
    final int rowItemIndex[];
    final int rowOwnerIndex[];
    /**
     * First source index shown on lists 1 and 5; paint zeroes it for the ranked lists.
     */
    int scrollOffset;
    /**
     * Per-row scratch values used while drawing the list.
     */
    int rowOwner;
    int rowItem;
    int displayValue;
    /**
     * Set while a confirmation screen is shown; it also blocks row movement with UP and DOWN.
     */
    boolean confirmPending;
    /**
     * Set while the search candidate card is shown.
     */
    boolean pickingTarget;
    boolean noCandidates;
    boolean noSelection;
    /**
     * Toggled by FIRE with no selection; it picks the column layout and the footer suffix.
     */
    boolean compactView;
    /**
     * Set by paint from the budget check; -7 places nothing while it is false.
     */
    boolean affordable;
    /**
     * Unrounded estimateFee of the selected pool row, used for refusals and for the order amount.
     */
    int baseCost;
    /**
     * Club and player slot of the candidate shown on the card, read from candidateRows.
     */
    int targetSlot;
    int targetClub;
    /**
     * Zero-based position in candidateRows, kept below candidateCount by RIGHT.
     */
    int candidateIndex;
    final int centerX;
    final int centerY;
    final int panelXPoints[];
    /**
     * Scratch array: y bounds for the search panels, and label widths on the filter form.
     */
    final int columnX[];
    /**
     * x bounds of the list rectangles, spanning the full width.
     */
    final int listXPoints[];
    /**
     * y bounds of the current list rectangle, moved 13 px per row.
     */
    final int rowYPoints[];
    final int titleYPoints[];
}
