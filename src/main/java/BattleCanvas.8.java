import com.nokia.mid.ui.FullCanvas;

final class BattleCanvas extends FullCanvas
{
	boolean ready = false;
	
	byte[] cardTypes = new byte[11];
	byte[] altCodeBytes = new byte[11];
	final int[][][] stats;
	int selectedIndex = -1;
	final Club[] players = new Club[2];
	final String[] sideNames = new String[2];
	final String[][] unitNames;
	String message = "";
	boolean finished;
	boolean ended2;
	boolean showHints2 = true;
	int maxTime = 60;
	int barWidth = 25;
	String[] messageLines = new String[8];
	boolean moved;
	int focusSide = -2;
	int messageDelay;
	String currentMessage = " ";
	int forcedSide;
	int slotCount;
	final GameCanvas game;
	boolean[] assigned = new boolean[16];
	final int[] actionsTaken = new int[2];
	final int[] counterD = new int[2];
	int accum;
	public int currentSide = 0;
	
	public final void updateStatus(int side)
	{
		currentSide = side;
		game.midlet.texts.messageArgs[0] = sideNames[side];
		game.midlet.texts.messageArgs[2] = players[side].luck.name;
		int roll = randomBelow(3);
		String community = "---";
		// Each band calls evaluate again; it reads only fields, so every call returns the same
		// value. roll is 0..2, so a branch taken for roll != 0 happens two times in three.
		if (evaluate(side) < -3)
		{
			if (roll!= 0)
			{
				community = game.midlet.texts.buildText(204);
				nudge(side, 3);
			}
			else
			{
				community = game.midlet.texts.buildText(205);
				nudge(side, -2);
			}
		}
		else if (evaluate(side) >= -3 && evaluate(side) < 0)
		{
			if (roll != 0)
			{
				community = game.midlet.texts.buildText(206);
				nudge(side, 2);
			}
			else
				community = game.midlet.texts.buildText(207);
		}
		else if (evaluate(side) == 0)
		{
			if (roll == 0)
			{
				community = game.midlet.texts.buildText(208);
				nudge(side, 1);
			}
			else if (roll == 1)
			{
				community = game.midlet.texts.buildText(209);
				nudge(side, -1);
			}
			else if (roll == 2)
				community = game.midlet.texts.buildText(207);
		}
		else
		if ((evaluate(side) > 0) & (evaluate(side) <= 3))
		{
			if (roll == 0)
			{
				community = game.midlet.texts.buildText(210);
				nudge(side, -1);
			}
			else if (roll == 1)
			{
				community = game.midlet.texts.buildText(211);
				nudge(side, -2);
			}
			else if (roll == 2)
				community = game.midlet.texts.buildText(207);
		}
		else if (evaluate(side) > 3)
		{
			if (roll == 0)
			{
				community = game.midlet.texts.buildText(212);
				nudge(side, -1);
			}
			else if (roll == 1)
			{
				community = game.midlet.texts.buildText(213);
				nudge(side, -3);
			}
			else
				community = game.midlet.texts.buildText(214);
		}
		moved = false;
		currentMessage = community;
		if (focusSide != -1)
			refreshScreen(messageDelay);
	}

	public final void nudge(int i, int actionFrame)
	{
		// Half the time the tactic index moves by the negated amount, so a positive nudge lowers
		// it.
		if (randomBelow(2) == 0)
		{
			advance(-actionFrame, i);
			return;
		}
		moveUnit(i, -1);
	}
	
	public final void applyCodes(int side, int oldTacticCode, int newTacticCode)
	{
		// Cleared first so each slot is remapped at most once; duplicate formation codes then land
		// on different slots.
		for(int i = 0; i < slotCount; i++)
			assigned[i] = false;
		
		altCodeBytes = players[side].loadFormation(altCodeBytes, oldTacticCode);
		cardTypes = players[side].loadFormation(cardTypes, newTacticCode);
		players[side].tacticIndex = (byte) newTacticCode;
		counterD[side] = newTacticCode;
		int cardCode = 0;
		for(int i = 0; i < 11; i++)
		{
			for(int j = 0; j < slotCount; j++)
			{
				if(stats[side][j][9] == altCodeBytes[i] && !assigned[j])
				{
					assigned[j] = true;
					stats[side][j][9] = cardTypes[i];
					// Values outside 0..7 leave cardCode as it was for the previous match.
					if(cardTypes[i] == 0)
						cardCode = 0;
					else if(cardTypes[i] == 1 || cardTypes[i] == 2 || cardTypes[i] == 3)
						cardCode = 1;
					else if(cardTypes[i] == 4 || cardTypes[i] == 5 || cardTypes[i] == 6)
						cardCode = 2;
					else if(cardTypes[i] == 7)
						cardCode = 3;
					stats[side][j][11] = cardCode;
					// Ends the inner scan so one formation entry changes one slot only.
					j = slotCount +1;
				}
			}
		}
		assignSlots(side);
	}

	public final void advance(int direction, int side)
	{
		int swapCount = 0; int movedFlag = 0;
		int newTactic = players[side].tacticIndex + direction;
		if (newTactic > 9)
			newTactic = 9;
		if (newTactic < 0)
			newTactic = 0;
		// Raising the tactic never stops at 6; for example, 5 plus 1 becomes 7, and 8 plus 3 is
		// clamped to 9.
		if (direction > 0 && newTactic == 6)
			newTactic = 7;
		// Takes the old index, so it must run before tacticIndex is overwritten.
		applyCodes(side, players[side].tacticIndex, newTactic);
		players[side].tacticIndex = (byte) newTactic;
		counterD[side] = newTactic;
		for(int i = 0; i < 3; i++)
			for(int j = 0; j < slotCount; j++)
				if(stats[side][j][3] == 0 && players[side].players[stats[side][j][0]].formationSlot(stats[side][j][9]) < 3)
				{
					movedFlag = 0;
					for(int k = 0; k < slotCount; k++)
					{
						int currentSlot;
						int swappedSlot;
						if(k != j && stats[side][k][3] == 0 && players[side].players[stats[side][k][0]].formationSlot(stats[side][j][9]) == 3
								&& players[side].players[stats[side][k][0]].formationSlot(stats[side][k][9]) != 3)
						{
							currentSlot = stats[side][j][9];
							stats[side][j][9] = stats[side][k][9];
							stats[side][k][9] = currentSlot;
							swappedSlot = stats[side][j][11];
							stats[side][j][11] = stats[side][k][11];
							stats[side][k][11] = swappedSlot;
							movedFlag = 1;
							k = slotCount;
						}
					}
					// Swaps with a row whose field 3 is -1 are capped at three per side overall
					// and two per call of this method.
					if(movedFlag == 0 && (actionsTaken[side] < 3) && (j < 11) && (swapCount < 2))
						for(int k = 0; k < slotCount; k++)
						{
							int currentSlot;
							int swappedSlot;
							if(k != j && stats[side][k][3] == -1 && players[side].players[stats[side][k][0]].formationSlot(stats[side][j][9]) == 3)
							{
								currentSlot = stats[side][j][9];
								stats[side][j][9] = stats[side][k][9];
								stats[side][k][9] = currentSlot;
								swappedSlot = stats[side][j][11];
								stats[side][j][11] = stats[side][k][11];
								stats[side][k][11] = swappedSlot;
								stats[side][j][3] = 3;
								stats[side][k][3] = 0;
								actionsTaken[side]++;
								swapCount++;
								currentMessage = players[side].clubName + game.midlet.texts.getTextById(479) + unitNames[side][j] + game.midlet.texts.getTextById(480) + unitNames[side][k] + ".";
								refreshScreen(messageDelay);
								k = 999;
							}
						}
				}
		assignSlots(side);
	}

	/**
	 * Scores the situation for one side from accum (positive favours side 0, negative side 1) and
	 * the strategy gap. Example: accum 0 and own strategy 2 above the other gives -2; leading by 2
	 * with a gap of 3 or more gives 5.
	 */
	public final int evaluate(int side)
	{
		int strength = players[side].strategy;

		int otherSide = 0;

		if (side == 0)
			otherSide = 1;
		int delta = strength - players[otherSide].strategy;
		int score = 0;
		boolean advantageBoolean = false;

		if (accum > 0 && side == 0)
			advantageBoolean = true;
		else if (accum < 0 && side == 0)
			advantageBoolean = false;
		else if (accum > 0 && side == 1)
			advantageBoolean = false;
		else if (accum < 0 && side == 1)
			advantageBoolean = true;
		int amount = Math.abs(accum);
		if (accum == 0)
		{
			if (delta == 0)
				score = 0;
			else if (delta < 0 & delta > -3)
				score = 1;
			else if (delta <= -3)
				score = 3;
			else if (delta > 0 & delta < 3)
				score = -2;
			else if (delta >= 3)
				score = -3;
		}
		else
		if (advantageBoolean == true)
		{
			if (delta == 0)
			{
				if (amount >= 2)
					score = 3;
				else
				if (amount == 1)
					score = 2;
			}
			else
					if (delta > 0 & delta < 3)
				{
					if (amount >= 2)
						score = 4;
					else
					if (amount == 1)
						score = 3;
				}
				else
				if (delta >= 3)
				{
					if (amount >= 2)
						score = 5;
					else
					if (amount == 1)
						score = 4;
				}
				else
				if (delta < 0 & delta > -3)
				{
					if (amount >= 2)
						score = 3;
					else
					if (amount == 1)
						score = 2;
				}
				else
				if (delta <= -3)
				{
					if (amount >= 2)
						score = 2;
					else
					if (amount == 1)
						score = 1;
				}
		}
		else
		if (!advantageBoolean)
			if (delta == 0)
			{
				if (amount >= 2)
					score = -3;
				else
				if (amount == 1)
					score = -2;
			}
			else
				if (delta > 0 & delta < 3)
				{
					if (amount >= 2)
						score = -2;
					else
					if (amount == 1)
						score = -1;
				}
				else
				if (delta >= 3)
				{
					if (amount >= 2)
						score = -1;
					else
					if (amount == 1)
						score = -1;
				}
				else
				if (delta < 0 & delta > -3)
				{
					if (amount >= 2)
						score = -2;
					else
					if (amount == 1)
						score = -3;
				}
				else
				if (delta <= -3)
				{
					if (amount >= 2)
						score = -5;
					else
					if (amount == 1)
						score = -4;
				}
		return score;
	}

	final void refreshScreen(int timing)
	{
		if (focusSide != -1)
				{ 
					repaint();
					// Forces the paint to finish before the pause, so the message is on screen
					// while waiting.
					serviceRepaints();
					pauseBriefly(timing);
				}
	}

	public final int countSlots(int c, int k, int type)
	{
		// Returns slotCount whatever the arguments are.
		int n = 0;
		for (int i = 0; i < slotCount; i++)
			n++;
		return n;
	}
	
	public final int countMatches(int side, int value, int field)
	{
		int result = 0;
		for (int i = 0; i < slotCount; i++)
				if ((stats[side][i][field] == value) && (stats[side][i][3]==0))
					result++;
		return result;
	}
	
	public final int randomBelow(int bound)
	{
		if (bound> 0)
			return Math.abs(game.random.nextInt() % bound);
		else
			return 0;
	}
	
	public final void keyRepeated(int kc)
	{
		if (hasRepeatEvents() == true )
			if ((getGameAction(kc) == 1) || (getGameAction(kc) == 6) || (getGameAction(kc) == 2) || (getGameAction(kc) == 5))
				keyPressed(kc);
	}
	
	// Entries are separated by ':'; each "~n" is replaced by messageLines[n].
	public final String lookupText(int key)
	{
		String result = "";
		int lineCount = 0; boolean flag = false; int start = 0; String text = "";
		int index;
		do
		{
			// Skips one ':' separator per step until key separators are passed, so key 0 is the
			// text before the first ':'.
			index = game.midlet.texts.commLines.indexOf(58, start);
			if (lineCount < key)
			{
				lineCount++;
				start=index+1;
			}
			else flag = true;
		}
		while (!flag);
		result = game.midlet.texts.commLines.substring(start, index);
		int passes = 0; String head = ""; flag = true;
		do
		{
			passes++;
			// Tildes are replaced from the last one backwards, so a substituted line that itself
			// holds "~n" is expanded on a later pass; the digit after "~" is one character, so
			// only indices 0 to 9 can be written.
			int tildeIndex = result.lastIndexOf(126);
			int length = result.length();
			if (tildeIndex != -1 && tildeIndex < 256)
			{
				head = result.substring(0, tildeIndex);
				text = result.substring(tildeIndex + 2);
				int argIndex = Integer.parseInt("" + result.charAt(tildeIndex + 1));
				result = head + messageLines[argIndex] + text;
				// More than 10 substitutions stop the loop and yield the fixed fallback text
				// instead of the expanded entry.
				if (passes > 10)
					flag = false;
			} else return result;
		} while (flag);
		return "Mmmmm";
	}
}
