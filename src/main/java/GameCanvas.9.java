import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

final class GameCanvas extends FullCanvas
{
	boolean breakMenu = false;
	int state = 1;
	int choice = 0;
	int maxLevel = 25;
	int menuIndex;
	boolean clutchTime;
	int scrollOffset = 0;
	int[] menuValues = new int[14];
	String screenName = "MainMenu";
	int selection;
	boolean newGame;
	boolean active;
	final MFMIDlet midlet;
	final Random random = new Random();
	String statusText2;
	boolean oneTime;
	int[][] playerStats = new int[2][20];
	RecordStore recordStore = null;
    byte[] itemIds = new byte[20];
    final String labels[] = new String[6];
    DataInputStream dataIn = null;
    ByteArrayInputStream byteIn = null;
    int pendingState;
    int bestPower = 0;
    
    // Scanline fill: each edge's x per row goes into one of two buffers chosen by the edge's direction.
    public final void fillTriangle(Graphics graphics, int i, int j, int k, int l, int i1, int j1)
    {
        // Rows are used directly as indexes, so every y of the triangle must lie in 0..299 or the
        // store throws.
        short rows = 300;
        short startColumns[] = new short[rows];
        short endColumns[] = new short[rows];
        int minY = j;
        int maxY = j;
        if(l < minY)
            minY = l;
        else
        if(l > maxY)
            maxY = l;
        if(j1 < minY)
            minY = j1;
        else
        if(j1 > maxY)
            maxY = j1;
        // An edge whose first point lies lower on screen goes into startColumns and one that rises
        // goes into endColumns. This assumes a consistent winding; with the other winding every
        // row gets end < start and nothing is drawn.
        short edge[] = j > l ? startColumns : endColumns;
        drawLineLow(i, j, k, l, edge);
        edge = l > j1 ? startColumns : endColumns;
        drawLineLow(k, l, i1, j1, edge);
        edge = j1 > j ? startColumns : endColumns;
        drawLineLow(i, j, i1, j1, edge);
        // The bottom row (maxY) is left out, matching drawLineLow, which stops before the higher
        // y.
        for(int y = minY; y < maxY; y++)
        {
            short startX = startColumns[y];
            short endX = endColumns[y];
            int span;
            // Only rows whose end is at or right of their start are drawn.
            if((span = endX - startX) >= 0)
                graphics.drawLine(startX, y, endX, y);
        }

        System.gc();
        
    }
    
    // Steps x along the edge in 2048ths of a pixel and stores it for each row from the lower to the higher y.
    private void drawLineLow(int i, int j, int k, int l, short columns[])
    {
        // Swapping makes y increase along the edge, so the same row range gets filled whichever
        // way the edge was given.
        if(j > l)
        {
            int swap = i;
            i = k;
            k = swap;
            swap = j;
            j = l;
            l = swap;
        } else
        if(j == l)
            return;
        // Horizontal edges have already returned, so l - j is at least 1. Example: edge (0,0) to
        // (10,4) gives step 10*2048/4 = 5120, and rows 0..3 get x 0, 2, 5, 7. Row l itself is not
        // written.
        int step = (k - i) * 2048 / (l - j);
        int x = i * 2048;
        for(int y = j; y < l; y++)
        {
            columns[y] = (short)(x / 2048);
            x += step;
        }
    }
    
    /**
     * Big-endian, the same byte order as DataOutputStream.writeInt. Example: 110 becomes {0, 0, 0,
     * 110}.
     */
    private static byte[] intToBytes(int i)
    {
        byte bytes[] = new byte[4];
        bytes[0] = (byte)(i >> 24 & 0xff);
        bytes[1] = (byte)(i >> 16 & 0xff);
        bytes[2] = (byte)(i >> 8 & 0xff);
        bytes[3] = (byte)(i & 0xff);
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
	 * Each player's resets value becomes its slot-record count for saveGame. If a read throws, the
	 * remaining entries keep their old values and the save still runs.
	 */
	public final void prepareSave()
	{
		try
		{
			for(int i = 0; i < 20; i++)
				itemIds[i] = midlet.game.players[i].resets;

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
        int j = 0;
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
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            // New records are added while recordId is past the count, which keeps ids equal to
            // recordId because RecordStore numbers added records upward from 1. Records already
            // present are overwritten in place.
            if(recordId > numRecords)
                recordStore.addRecord(itemIds, 0, itemIds.length);
            else
                recordStore.setRecord(recordId, itemIds, 0, itemIds.length);
            recordId++;
            int size[] = new int[2];
            for(int i1 = 0; i1 < 20; i1++)
            {
                for(int j4 = 0; j4 < itemIds[i1]; j4++)
                {
                    bytearrayoutputstream.reset();
                    // Only the first size[0] bytes of the returned array are stored. The same size
                    // array carries the length back from every writer.
                    byte slotData[] = midlet.game.writeSlot(size, i1, j4, dataoutputstream, bytearrayoutputstream);
                    if(size[0] > maxSize)
                        maxSize = size[0];
                    if(recordId > numRecords)
                        recordStore.addRecord(slotData, 0, size[0]);
                    else
                        recordStore.setRecord(recordId, slotData, 0, size[0]);
                    recordId++;
                }

                bytearrayoutputstream.reset();
                byte unitData[] = midlet.game.serializeUnit(size, i1, dataoutputstream, bytearrayoutputstream);
                if(size[0] > maxSize)
                    maxSize = size[0];
                if(recordId > numRecords)
                    recordStore.addRecord(unitData, 0, size[0]);
                else
                    recordStore.setRecord(recordId, unitData, 0, size[0]);
                recordId++;
                bytearrayoutputstream.reset();
                byte skillData[] = midlet.game.writeRecord(size, midlet.game.players[i1].skills, dataoutputstream, bytearrayoutputstream);
                if(size[0] > maxSize)
                    maxSize = size[0];
                if(recordId > numRecords)
                    recordStore.addRecord(skillData, 0, size[0]);
                else
                    recordStore.setRecord(recordId, skillData, 0, size[0]);
                recordId++;
                bytearrayoutputstream.reset();
                byte speedData[] = midlet.game.writeRecord(size, midlet.game.players[i1].speed, dataoutputstream, bytearrayoutputstream);
                if(size[0] > maxSize)
                    maxSize = size[0];
                if(recordId > numRecords)
                    recordStore.addRecord(speedData, 0, size[0]);
                else
                    recordStore.setRecord(recordId, speedData, 0, size[0]);
                recordId++;
                bytearrayoutputstream.reset();
                byte tableData[] = midlet.game.writeTable(size, i1, dataoutputstream, bytearrayoutputstream);
                if(size[0] > maxSize)
                    maxSize = size[0];
                if(recordId > numRecords)
                    recordStore.addRecord(tableData, 0, size[0]);
                else
                    recordStore.setRecord(recordId, tableData, 0, size[0]);
                recordId++;
                // Progress is i1*5, so 0..95 across the 20 players.
                statusText2 = (new StringBuffer()).append(midlet.game.getTextById(163)).append(i1 * 5).append(midlet.game.getTextById(164)).toString();
                repaint();
                serviceRepaints();
            }

            bytearrayoutputstream.reset();
            byte stateData[] = midlet.game.writeState(size, dataoutputstream, bytearrayoutputstream);
            if(size[0] > maxSize)
                maxSize = size[0];
            if(recordId > numRecords)
                recordStore.addRecord(stateData, 0, size[0]);
            else
                recordStore.setRecord(recordId, stateData, 0, size[0]);
            recordId++;
            statusText2 = midlet.game.getTextById(165);
            repaint();
            serviceRepaints();
            for(int k1 = 0; k1 < 15; k1++)
            {
                bytearrayoutputstream.reset();
                byte competitionData[] = midlet.game.serializeUnit(size, midlet.game.competitions[k1], dataoutputstream, bytearrayoutputstream);
                if(size[0] > maxSize)
                    maxSize = size[0];
                if(recordId > numRecords)
                    recordStore.addRecord(competitionData, 0, size[0]);
                else
                    recordStore.setRecord(recordId, competitionData, 0, size[0]);
                recordId++;
            }

            statusText2 = midlet.game.getTextById(166);
            repaint();
            serviceRepaints();
            for(int l1 = 0; l1 < 30; l1++)
            {
                bytearrayoutputstream.reset();
                byte itemData[] = midlet.game.writeItem(l1, size, dataoutputstream, bytearrayoutputstream);
                if(size[0] > maxSize)
                    maxSize = size[0];
                if(recordId > numRecords)
                    recordStore.addRecord(itemData, 0, size[0]);
                else
                    recordStore.setRecord(recordId, itemData, 0, size[0]);
                recordId++;
            }

            bytearrayoutputstream.reset();
            byte historyData[] = midlet.game.writeRecord(size, midlet.game.history, dataoutputstream, bytearrayoutputstream);
            if(size[0] > maxSize)
                maxSize = size[0];
            statusText2 = midlet.game.getTextById(167);
            if(recordId > numRecords)
                recordStore.addRecord(historyData, 0, size[0]);
            else
                recordStore.setRecord(recordId, historyData, 0, size[0]);
            recordId++;
            bytearrayoutputstream.reset();
            repaint();
            serviceRepaints();
            bytearrayoutputstream.reset();
            repaint();
            // The header is written only after every data record has been stored. If an exception
            // stops the save earlier, records 1-5 keep their previous values.
            recordStore.setRecord(1, intToBytes(recordId - 1), 0, intToBytes(recordId - 1).length);
            recordStore.setRecord(2, intToBytes(maxSize), 0, intToBytes(maxSize).length);
            recordStore.setRecord(3, intToBytes(110), 0, intToBytes(110).length);
            recordStore.setRecord(4, intToBytes(getSaveFlag()), 0, intToBytes(getSaveFlag()).length);
            int power;
            // Record 5 keeps the larger of the current power and bestPower. bestPower itself is
            // not changed here.
            if((power = midlet.game.computePower(midlet.game.currentPlayer)) > bestPower)
                recordStore.setRecord(5, intToBytes(power), 0, intToBytes(power).length);
            else
                recordStore.setRecord(5, intToBytes(bestPower), 0, intToBytes(bestPower).length);
            statusText2 = midlet.game.getTextById(168);
            repaint();
            serviceRepaints();
        }
        catch(Exception exception)
        {
            repaint();
        }
        System.gc();
    }

    /**
     * Records must be read in exactly the order saveGame wrote them. Every read advances recordId,
     * so one missing step shifts all later data.
     */
    public final void loadGame2()
    {
        System.gc();
        int recordId = 6;
        try
        {
            int j = 0;
            int k = 0;
            byte header[] = new byte[48];
            // Each read overwrites the start of header, so only record 2, the largest record
            // length, is decoded.
            recordStore.getRecord(1, header, 0);
            recordStore.getRecord(2, header, 0);
            int bufferSize = bytesToInt(header);
            recordStore.getRecord(3, header, 0);
            recordStore.getRecord(4, header, 0);
            recordStore.getRecord(5, header, 0);
            int i1 = 0;
            int k2 = 0;
            // Sizes under 100 are replaced by 3072 bytes for the shared buffer.
            if(bufferSize < 100)
                bufferSize = 3072;
            repaint();
            itemIds = new byte[20];
            byte buffer[] = new byte[bufferSize];
            // getRecord throws if record 6 is longer than the 20-byte array.
            recordStore.getRecord(6, itemIds, 0);
            recordId++;
            int i3 = 0;
            int i4 = 0;
            int l4 = 0;
            int j5 = 0;
            int k5 = 0;
            // dataIn wraps the single shared buffer, so each getRecord puts new bytes under the
            // same stream.
            byteIn = new ByteArrayInputStream(buffer);
            dataIn = new DataInputStream(byteIn);
            for(int k3 = 0; k3 < 20; k3++)
            {
                System.gc();
                byte slotCount = itemIds[k3];
                // Slot counts come from record 6. k4 is 1-based, so slot indexes passed on are
                // 0..slotCount-1.
                for(int k4 = 1; k4 <= slotCount; k4++)
                {
                    recordStore.getRecord(recordId, buffer, 0);
                    recordId++;
                    midlet.game.readSlot(buffer, k3, k4 - 1, dataIn);
                }

                recordStore.getRecord(recordId, buffer, 0);
                recordId++;
                midlet.game.restoreUnit(buffer, k3, dataIn);
                recordStore.getRecord(recordId, buffer, 0);
                recordId++;
                midlet.game.readRecord(buffer, midlet.game.players[k3].skills, dataIn);
                recordStore.getRecord(recordId, buffer, 0);
                recordId++;
                midlet.game.readRecord(buffer, midlet.game.players[k3].speed, dataIn);
                recordStore.getRecord(recordId, buffer, 0);
				midlet.game.readTable(buffer, k3, dataIn);
                recordId++;
                statusText2 = (new StringBuffer()).append(midlet.game.getTextById(169)).append(k3 * 5).append(midlet.game.getTextById(164)).toString();
                repaint();
                serviceRepaints();
            }

            System.gc();
			recordStore.getRecord(recordId, buffer, 0);
            midlet.game.restoreState(buffer, dataIn);
            statusText2 = midlet.game.getTextById(170);
            repaint();
            serviceRepaints();
            recordId++;
            for(int l3 = 0; l3 < 15; l3++)
            {
                recordStore.getRecord(recordId, buffer, 0);
                midlet.game.restoreUnit(buffer, midlet.game.competitions[l3], dataIn);
                recordId++;
            }

            statusText2 = midlet.game.getTextById(171);
            repaint();
            serviceRepaints();
			for(int i5 = 0; i5 < 30; i5++)
            {

				recordStore.getRecord(recordId, buffer, 0);
				midlet.game.readItem(i5, buffer, dataIn);
				recordId++;
            }

            System.gc();
            statusText2 = midlet.game.getTextById(172);
            repaint();
            serviceRepaints();
            recordStore.getRecord(recordId, buffer, 0);
            midlet.game.readRecord(buffer, midlet.game.history, dataIn);
            statusText2 = midlet.game.getTextById(173);
            repaint();
            serviceRepaints();
        }
        catch(Exception exception)
        {
        }
        System.gc();
    }

    public final void initSlots()
    {
        int i = 20;
        // Each of the first 20 entries of playerStats[0] names a player, and that player's
        // bonusFlag becomes its position k.
        buildRanking(-1, new int[] {
            13, 12
        }, false, false, false, 2);
        int j = 0;
        for(int k = 0; k < i; k++)
        {
            j = playerStats[0][k];
            midlet.game.players[j].bonusFlag = (byte)k;
        }

    }

	final String wrapMessage(int i, int j, String s, Graphics graphics)
	{
		// An empty text falls back to the player's speed name. The chosen text must not be empty,
		// or substring(-1, 0) throws.
		if(s.compareTo("") == 0)
			statusText2 = midlet.game.players[i].speed.name;
		else
			statusText2 = s;
		int k = statusText2.length();
		String s1 = statusText2.substring(k - 1, k);
		// Scans back for the last space. It stops at k == 1, so a space at index 0 counts as no
		// space at all.
		while(s1.compareTo(" ") != 0 && k > 1)
		{
			k--;
			s1 = statusText2.substring(k - 1, k);
		}
		if(k <= 1)
		{
			statusText2 = trimToWidth(statusText2, j);
		} else
		{
			// Splits around that space: s1 is the text after it, and statusText2 is the text
			// before it without the space.
			s1 = statusText2.substring(k, statusText2.length());
			statusText2 = statusText2.substring(0, k - 1);
			statusText2 = fitTextLine(statusText2, s1, j, false, graphics);
		}
		return statusText2;
	}

	final String getPersonaName(int i)
	{
		int j = midlet.game.setStage(23);
		// Index mapping: 0 gives base, 1..99 give base + i/10 + 1 (e.g. 47 becomes base+5), and
		// 100 gives base+11. Values outside 0..100 fall outside this 12-entry range.
		if(i == 0)
			return midlet.game.nameList[j];
		if(i == 100)
			return midlet.game.nameList[j + 11];
		else
			return midlet.game.nameList[(j + i / 10) + 1];
	}

	final String getClassName(int i)
	{
		int j = midlet.game.setStage(24);
		if(i == 0)
			return midlet.game.nameList[j];
		if(i == 100)
			return midlet.game.nameList[j + 11];
		else
			return midlet.game.nameList[(j + i / 10) + 1];
	}

    final String getRaceName(int i)
    {
        int j = midlet.game.setStage(25);
        if(i == 0)
            return midlet.game.nameList[j];
        if(i == 100)
            return midlet.game.nameList[j + 11];
        else
            return midlet.game.nameList[(j + i / 10) + 1];
    }

    final String getJobName(int i)
    {
        int j = midlet.game.setStage(26);
        if(i == 0)
            return midlet.game.nameList[j];
        if(i == 100)
            return midlet.game.nameList[j + 11];
        else
            return midlet.game.nameList[(j + i / 10) + 1];
    }

    public final boolean createCharacter(int i, boolean foreign, boolean youth, int mode)
    {
        // A player whose resets value is 29 gets no new character.
        if(midlet.game.players[i].resets == 29)
            return false;
        Object obj = null;
        Object otherObj = null;
        String origin = "";
        int category = 0;
        int i1 = 0;
        int j1 = 0;
        int age = 0;
        // The remainder is taken before abs, so each roll stays within 0..n-1 even for
        // Integer.MIN_VALUE.
        if(foreign)
            category = Math.abs(random.nextInt() % 4);
        int subGroup = 0;
        int i2 = 0;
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
            if(skillLevel >= 60 && skillLevel < 65)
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
            if(midlet.game.players[i].rating == 5 || midlet.game.players[i].rating == 4)
                value /= 3;
            if(midlet.game.players[i].rating == 3 || midlet.game.players[i].rating == 2)
                value /= 2;
            if(midlet.game.players[i].rating == 1)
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
            group = midlet.game.players[i].getGroup();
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
                origin = midlet.game.getTextById(174);
            else
            if(roll == 1 || roll == 2 || roll == 3)
                origin = midlet.game.getTextById(145);
            else
            if(roll == 4)
                origin = midlet.game.getTextById(175);
            else
            if(roll == 5)
                origin = midlet.game.getTextById(176);
        } else
        if(category == 0)
        {
            if(roll == 0)
                origin = midlet.game.getTextById(177);
            else
                origin = midlet.game.getTextById(178);
        } else
        if(category == 1)
            origin = midlet.game.getTextById(179);
        else
        if(category == 2)
        {
            if(roll >= 0 && roll <= 2)
                origin = midlet.game.getTextById(180);
            else
                origin = midlet.game.getTextById(181);
        } else
        if(category == 3)
            origin = midlet.game.getTextById(182);
        else
        if(category == 4)
        {
            if(roll == 0)
                origin = midlet.game.getTextById(183);
            else
            if(roll == 1 || roll == 2 || roll == 3)
                origin = midlet.game.getTextById(184);
            else
            if(roll == 4)
                origin = midlet.game.getTextById(185);
            else
            if(roll == 5)
                origin = midlet.game.getTextById(186);
        }
        String firstName = midlet.game.lookupName(origin, true);
        // A name of "F" from lookupName falls back to the text-145 origin.
        if(firstName.compareTo("F") == 0)
            firstName = midlet.game.lookupName(midlet.game.getTextById(145), true);
        String lastName = midlet.game.lookupName(origin, false);
        if(lastName.compareTo("F") == 0)
            lastName = midlet.game.lookupName(midlet.game.getTextById(145), false);
        int l3 = 0;
        // Modes 11 and 12 force the value to 1.
        if(mode == 11 || mode == 12)
            value = 1;
        int id = midlet.game.incrementCounter();
        midlet.game.players[i].initialize(firstName, lastName, skillLevel, group, -1, age, origin, subGroup, value, midlet.game.turn2, id, -1);
        // By this point the player is already initialized. A false return here does not undo that.
        if(mode < -50)
        {
            int slot;
            if((slot = midlet.game.players[i].recordScore(id)) == -1)
                return false;
            midlet.game.players[i].items[slot].setBitA(1, false);
            midlet.game.players[i].items[slot].deadline = -99;
        }
        int groupNames = midlet.game.setStage(31);
        // Only mode 3 fills the message arguments and labels for the announcement text.
        if(mode == 3)
        {
            midlet.game.messageArgs[6] = (new StringBuffer()).append("").append(age).toString();
            midlet.game.messageArgs[9] = midlet.game.nameList[groupNames + group];
            midlet.game.messageArgs[5] = (new StringBuffer()).append(firstName).append(" ").append(lastName).toString();
            labels[1] = midlet.game.buildText(219);
            labels[4] = (new StringBuffer()).append("").append(id).toString();
        }
        midlet.game.players[i].getXPos();
        return true;
    }
}
