/*
 * Holds the whole model of a career and the rules that move it forward. Text resources are loaded
 * once into lookup tables: plain texts, "~digit" templates filled from messageArgs, sectioned name
 * lists, and comma-separated name lines that name ids point into. A season's fixtures come from a
 * permutation of the 20 clubs laid onto week rows. The canvas then drives each day through
 * advanceDay, healInjuries, processOrders and the other daily steps, which read and change the
 * shared clubs, pools, orders and random source. Transfers are queued as orders and carried out by
 * moveNow when due, and each save record has a writer and a reader that must keep the same field
 * order.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import com.nokia.mid.sound.Sound;

/**
 * The model of a career: the 20 clubs, the calendar and fixtures, the pools of foreign and free
 * players, the transfer list and orders, the texts, and the saved game.
 */
final class GameState
{
	Sound sound;

	/**
	 * The 20 clubs, indexed 0..19; fixture bytes, order rows and humanClub all hold these indices.
	 * Most loops over it read every entry without a null check, so all 20 must be set before the
	 * calendar runs.
	 */
	final Club[] players = new Club[20];
	/**
	 * Index into players of the club the human manages; fixtureLine, inbox messages and the scout
	 * search follow it.
	 */
	int humanClub;
	/**
	 * Days since the start of the career; order due days, injury ends and manager contracts are
	 * compared against it.
	 */
	int dayNumber;
	/**
	 * One-based week of the season; fixture rows are indexed by currentWeek - 1.
	 */
	int currentWeek = 1;
	int season = 1;
	int teamCount = 20;
	String fixtureLine = "";
	int monthDayCount;
	int releaseCount;
	final short[] dateValues = new short[4];
	final boolean[] savedFlags = new boolean[2];
	/**
	 * One random source shared by fixtures, names, managers, events and retirements.
	 */
	final Random sharedRandom = new Random();
	/**
	 * Per option, the day until which it is blocked; -1 means no cooldown.
	 */
	final short[] primaryCooldowns = new short[10];
	final short[] secondaryCooldowns = new short[3];
	/**
	 * Player ids of the human squad in slot order, copied by updateTrackedIds; only the first
	 * activeSlots entries are refreshed each time.
	 */
	final int[] trackedIds = new int[30];
	/**
	 * Set by rollInjury to the type of the injury it last returned.
	 */
	int injuryType;

	/**
	 * Values for the "~0".."~9" markers in templates; callers set the slots they need before
	 * buildText, and slots they leave alone keep the previous message's values.
	 */
	final String[] messageArgs = new String[10];
	/**
	 * Every non-"@" line of resource N in file order; sections gives where each numbered section
	 * starts inside it.
	 */
	String[] nameList = new String[0];
	String commLines = "";
	private String[] uiTexts = new String[0];
	private String[] templates = new String[0];
	private final int[] sections = new int[42];
	/**
	 * Name lines of the form kind,nationality,text, indexed by name id; kind is "F" or "L" for
	 * first and last names.
	 */
	private final Vector nameLines = new Vector();

	/**
	 * Thirty pools of at most ten players each; in an order, a pool seller is numbered pool + 20.
	 */
	final String[] poolNames = new String[30];
	final int[] poolSizes = new int[30];
	final short[][] poolFirstNameIds = new short[30][10];
	final short[][] poolLastNameIds = new short[30][10];
	/**
	 * Per pool player: [0] player id, [1] age, [2] rating, [3] position type.
	 */
	final int[][][] attributes = new int[30][10][4];
	final String[][] descriptions = new String[30][10];
	/**
	 * The pool and item shown in each of the ten rows of the current page, -1 for an empty row.
	 */
	final int[] rowPools = new int[10];
	final int[] rowItems = new int[10];
	/**
	 * Pool that loadPoolLine is filling; -1 until the first "P," header.
	 */
	private int poolCursor = -1;

	/**
	 * Forty slots; shuffleTeams marks an empty slot with -1 in all three columns.
	 */
	final SlotTable transferList = new SlotTable(40);
	/**
	 * Pending transfers, one row each: seller (club, or pool + 20), player id, buyer, fee, due
	 * day, and 1 to announce or 0 not to. Only the first orderCount rows are live.
	 */
	private final int[][] orders = new int[100][6];
	private int orderCount;
	/**
	 * Scout results: collectTransferCandidates fills at most 40 rows and sets every row after the
	 * last filled one to -1, so row 40 is always -1 after a search.
	 */
	final int[][] candidateRows = new int[41][5];
	int candidateCount;

	final SkillProfile[] freeManagers = new SkillProfile[15];
	SkillProfile outgoingManager = new SkillProfile();
	final PlayerState[] standIns = new PlayerState[8];

	/**
	 * Training level 1..5 per player, indexed by player id modulo 3000, so ids 12 and 3012 share
	 * one level; every level starts at 3.
	 */
	private final byte[] training = new byte[3000];
	private int idCounter;

	/**
	 * fixtures[week - 1] holds ten matches as home/away club indices in slots 2k and 2k + 1, -1 in
	 * a week without matches; scores lines up with it slot for slot.
	 */
	private final byte[][] fixtures = new byte[53][20];
	private final byte[][] scores = new byte[53][20];
	/**
	 * A permutation of 0..19 that maps round-robin positions onto club indices; shuffling it
	 * changes who meets whom in which week.
	 */
	private final int[] order = new int[20];

	/**
	 * Sets the "no value" markers the rest of the class tests for: message args "0", cooldowns -1,
	 * training level 3, and empty fixture and score cells -1.
	 */
	public GameState()
	{
		for (int i = 0; i < 10; i++)
			messageArgs[i] = "0";
		for (int i = 0; i < 10; i++)
			primaryCooldowns[i] = -1;
		for (int i = 0; i < 3; i++)
			secondaryCooldowns[i] = -1;
		for (int i = 0; i < 30; i++)
			poolNames[i] = "";
		for (int i = 0; i < training.length; i++)
			training[i] = 3;
		for (int w = 0; w < 53; w++)
			for (int s = 0; s < 20; s++)
			{
				fixtures[w][s] = -1;
				scores[w][s] = -1;
			}
	}

	// ------------------------------------------------------------------ texts

	public final void loadTextTable()
	{
		uiTexts = readLines("/res/T");
		templates = readLines("/res/M");
		// Resource N is split in two passes: the first counts real lines to size nameList, the
		// second fills it and records, for each "@k" marker, the nameList index of the next real
		// line. For the lines "@2", "a", "b", "@3", "c", sections[2] is 0 and sections[3] is 2.
		String[] sectionLines = readLines("/res/N");
		int count = 0;
		for (int i = 0; i < sectionLines.length; i++)
			if (!sectionLines[i].startsWith("@"))
				count++;
		nameList = new String[count];
		count = 0;
		for (int i = 0; i < sectionLines.length; i++)
		{
			if (sectionLines[i].startsWith("@"))
			{
				// A marker number outside 0..41 is ignored; a marker without a number throws
				// NumberFormatException, which nothing in this method catches.
				int k = Integer.parseInt(sectionLines[i].substring(1).trim());
				if (k >= 0 && k < sections.length)
					sections[k] = count;
			}
			else
				nameList[count++] = sectionLines[i];
		}
		// The commentary lines are joined into one string, each followed by ':', so lines a, b, c
		// give "a:b:c:".
		String[] commentaryLines = readLines("/res/C");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < commentaryLines.length; i++)
			sb.append(commentaryLines[i]).append(':');
		commLines = sb.toString();
		try
		{
			// Name lines are read as modified-UTF strings until one equals "#". The end of the
			// stream or a missing resource throws and is swallowed, keeping the lines read so far.
			DataInputStream names = new DataInputStream(getClass().getResourceAsStream("/res/LM"));
			String line;
			for (int k = 0; (line = names.readUTF()).compareTo("#") != 0; k++)
				loadNameLine(line, k);
			names.close();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Reads the whole resource as UTF-8 and splits it at each '\n'; a '\r' stays at the end of its
	 * line. Empty lines inside the text are kept, but a final newline adds no empty line:
	 * "a\n\nb\n" gives "a", "", "b". A missing or unreadable resource yields an empty array.
	 */
	private String[] readLines(String name)
	{
		String text = "";
		try
		{
			InputStream is = getClass().getResourceAsStream(name);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] b = new byte[512];
			int r;
			while ((r = is.read(b)) > 0)
				bytes.write(b, 0, r);
			is.close();
			text = new String(bytes.toByteArray(), "UTF-8");
		}
		catch (Exception e)
		{
		}
		Vector v = new Vector();
		int start = 0;
		for (int i = 0; i <= text.length(); i++)
		{
			if (i == text.length() || text.charAt(i) == '\n')
			{
				// Drops only the empty piece after a final newline, or the one of an empty text.
				if (i < text.length() || start < i)
					v.addElement(text.substring(start, i));
				start = i + 1;
			}
		}
		String[] lines = new String[v.size()];
		v.copyInto(lines);
		return lines;
	}

	/**
	 * Out-of-range ids, including any asked for before loadTextTable, give "".
	 */
	public final String getTextById(int id)
	{
		if (id < 0 || id >= uiTexts.length)
			return "";
		return uiTexts[id];
	}

	/**
	 * Copies the template, replacing each '~' followed by a digit d with messageArgs[d]; a '~'
	 * followed by anything else stays as it is. With messageArgs[0] "X" and messageArgs[1] "Y",
	 * "~0 joins ~1" gives "X joins Y".
	 */
	public final String buildText(int id)
	{
		if (id < 0 || id >= templates.length)
			return "";
		String template = templates[id];
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < template.length(); i++)
		{
			char ch = template.charAt(i);
			if (ch == '~' && i + 1 < template.length() && template.charAt(i + 1) >= '0' && template.charAt(i + 1) <= '9')
			{
				sb.append(messageArgs[template.charAt(i + 1) - '0']);
				// Skips the digit so it is not copied as well.
				i++;
			}
			else
				sb.append(ch);
		}
		return sb.toString();
	}

	public final int sectionStart(int section)
	{
		// No range check: a section outside 0..41 throws ArrayIndexOutOfBoundsException.
		return sections[section];
	}

	// ------------------------------------------------------------------ names

	public final void loadNameLine(String line, int index)
	{
		// Index 0 starts a fresh load: it clears the old lines and resets the pool cursor and
		// every pool size, so pools loaded before it are emptied.
		if (index == 0)
		{
			nameLines.removeAllElements();
			poolCursor = -1;
			for (int p = 0; p < 30; p++)
				poolSizes[p] = 0;
		}
		// Grows the vector so that lines can arrive with any index; skipped indices hold null,
		// which namePart treats as no line.
		if (nameLines.size() <= index)
			nameLines.setSize(index + 1);
		nameLines.setElementAt(line, index);
	}

	/**
	 * Splits a name line by its first two commas: part 0 is the kind, part 1 the nationality, and
	 * any other part the rest after the second comma, which may hold more commas. For "F,3,Abc"
	 * part 1 is "3" and part 2 "Abc". A line with fewer than two commas is returned whole as part
	 * 2, and an id with no line gives "".
	 */
	private String namePart(int id, int part)
	{
		if (id < 0 || id >= nameLines.size() || nameLines.elementAt(id) == null)
			return "";
		String line = (String) nameLines.elementAt(id);
		int firstComma = line.indexOf(',');
		int secondComma = line.indexOf(',', firstComma + 1);
		if (firstComma < 0 || secondComma < 0)
			return part == 2 ? line : "";
		if (part == 0)
			return line.substring(0, firstComma);
		if (part == 1)
			return line.substring(firstComma + 1, secondComma);
		return line.substring(secondComma + 1);
	}

	/**
	 * Turns a numeric name id, spaces around it allowed, into its text; anything that does not
	 * parse comes back unchanged.
	 */
	public final String nameOf(String id)
	{
		try
		{
			return namePart(Integer.parseInt(id.trim()), 2);
		}
		catch (Exception e)
		{
			return id;
		}
	}

	/**
	 * A key "12|40" gives the texts of ids 12 and 40 joined by a space; a key without '|' is one
	 * name.
	 */
	public final String translatePair(String key)
	{
		int bar = key.indexOf('|');
		if (bar < 0)
			return nameOf(key);
		return nameOf(key.substring(0, bar)) + " " + nameOf(key.substring(bar + 1));
	}

	/**
	 * Maps a country text back to its nationality number: text 145 is 0, texts 174..186 are 1..13,
	 * any other text -1. countryName is the reverse mapping.
	 */
	private int nationalityOf(String nationality)
	{
		if (nationality.equals(getTextById(145)))
			return 0;
		for (int i = 174; i <= 186; i++)
			if (nationality.equals(getTextById(i)))
				return i - 173;
		return -1;
	}

	/**
	 * Two passes over the name lines: the first counts those of the kind ("F" first, "L" last) and
	 * nationality, the second returns the id of the pick-th match, so each match is about equally
	 * likely. Math.abs of the remainder keeps pick in 0..count-1 when nextInt is negative. Returns
	 * -1 when nothing matches.
	 */
	private int randomNameId(int nat, boolean first)
	{
		String kind = first ? "F" : "L";
		String nationalityText = "" + nat;
		int count = 0;
		for (int i = 0; i < nameLines.size(); i++)
			if (kind.equals(namePart(i, 0)) && nationalityText.equals(namePart(i, 1)))
				count++;
		if (count == 0)
			return -1;
		int pick = Math.abs(sharedRandom.nextInt() % count);
		for (int i = 0; i < nameLines.size(); i++)
			if (kind.equals(namePart(i, 0)) && nationalityText.equals(namePart(i, 1)))
				if (pick-- == 0)
					return i;
		return -1;
	}

	/**
	 * Returns the chosen id as decimal text, or the literal "F" when the country is unknown or has
	 * no names of that kind.
	 */
	public final String lookupName(String nationality, boolean first)
	{
		int nat = nationalityOf(nationality);
		int id = nat < 0 ? -1 : randomNameId(nat, first);
		if (id < 0)
			return "F";
		return "" + id;
	}

	public final String randomFirstName()
	{
		return namePart(randomNameId(0, true), 2);
	}

	public final String randomLastName()
	{
		return namePart(randomNameId(0, false), 2);
	}

	/**
	 * Falls back to nationality 0 when this nationality has no names; if that finds none either,
	 * the result is "".
	 */
	public final String randomFirstNameOf(int nationality)
	{
		int id = randomNameId(nationality, true);
		return namePart(id < 0 ? randomNameId(0, true) : id, 2);
	}

	public final String randomLastNameOf(int nationality)
	{
		int id = randomNameId(nationality, false);
		return namePart(id < 0 ? randomNameId(0, false) : id, 2);
	}

	/**
	 * -5, not -1, marks a name that no club has.
	 */
	public final int findIndexByName(String clubName)
	{
		for (int i = 0; i < 20; i++)
			if (players[i] != null && players[i].clubName != null && players[i].clubName.equals(clubName))
				return i;
		return -5;
	}

	public final String countryName(int id)
	{
		// Ids 1..13 map to texts 174..186; 0 and out-of-range ids give the text of nationality 0.
		return id <= 0 || id > 13 ? getTextById(145) : getTextById(173 + id);
	}

	// The town of a club: its name without the last word ("Redhaven United" gives "Redhaven").
	public final String townName(int id)
	{
		// Any id, negative or past 19, is folded into 0..19 by abs and modulo.
		Club c = players[Math.abs(id) % 20];
		if (c == null || c.clubName == null)
			return "";
		int space = c.clubName.lastIndexOf(' ');
		return space > 0 ? c.clubName.substring(0, space) : c.clubName;
	}

	/**
	 * Groups the digits in threes from the right: a comma goes before digit i when the digits from
	 * i on number a multiple of three. 1234567 has seven digits, so commas go before i = 1 and i =
	 * 4, giving "1,234,567"; -4500 gives "-4,500".
	 */
	public final String formatNumber(int value)
	{
		String digits = "" + Math.abs(value);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digits.length(); i++)
		{
			if (i > 0 && (digits.length() - i) % 3 == 0)
				sb.append(',');
			sb.append(digits.charAt(i));
		}
		return (value < 0 ? "-" : "") + sb.toString();
	}

	// ------------------------------------------------------------------ start-up

	// The jingle played while the game loads; MFMIDlet stops it.
	public final void playJingle()
	{
		// Builds a Nokia Sound tone from a frequency and a duration and plays it once, keeping the
		// object in the field sound.
		sound = new Sound(880, 400);
		sound.play(1);
	}

	/**
	 * Lines come in two forms. "P,name" opens the next pool; after pool 29 further headers rename
	 * pool 29 and empty it. Any other line is a player: five comma-separated integers (first-name
	 * id, last-name id, age, rating, position type) then a description, which may contain commas.
	 * "12,40,24,71,3,text" adds a 24-year-old rated 71 with a new player id.
	 */
	public final void loadPoolLine(String line)
	{
		if (line.startsWith("P,"))
		{
			if (poolCursor < 29)
				poolCursor++;
			poolNames[poolCursor] = line.substring(2);
			poolSizes[poolCursor] = 0;
			return;
		}
		// Player lines before the first header, or for a pool that already has ten, are dropped.
		if (poolCursor < 0 || poolSizes[poolCursor] >= 10)
			return;
		int[] values = new int[5];
		int start = 0;
		for (int k = 0; k < 5; k++)
		{
			int comma = line.indexOf(',', start);
			// A player line with fewer than five commas makes indexOf return -1 and substring
			// throw; nothing in this method catches it.
			values[k] = Integer.parseInt(line.substring(start, comma).trim());
			start = comma + 1;
		}
		putPoolPlayer(poolCursor, values[0], values[1], newPlayerId(), values[2], values[3], values[4], line.substring(start));
	}

	/**
	 * Appends at index poolSizes[pool] and bumps the size; each caller here checks the pool is
	 * below ten first (runRandomEvent below eight).
	 */
	private void putPoolPlayer(int pool, int firstNameId, int lastNameId, int playerId, int age, int rating, int positionType, String description)
	{
		int i = poolSizes[pool]++;
		poolFirstNameIds[pool][i] = (short) firstNameId;
		poolLastNameIds[pool][i] = (short) lastNameId;
		attributes[pool][i][0] = playerId;
		attributes[pool][i][1] = age;
		attributes[pool][i][2] = rating;
		attributes[pool][i][3] = positionType;
		descriptions[pool][i] = description;
	}

	/**
	 * Ids rise by one per call; the counter is saved with the state, so numbering continues after
	 * a load.
	 */
	public final int newPlayerId()
	{
		return idCounter++;
	}

	// ------------------------------------------------------------------ fixtures

	public final void initFixtures()
	{
		// Starts from the identity order, so this fixture list is unshuffled; shuffleTeams and
		// startSeason shuffle order before building.
		for (int i = 0; i < 20; i++)
			order[i] = i;
		buildFixtures();
	}

	// A double round robin of 38 rounds on the Saturdays of weeks 5..48, with a free week after
	// every six rounds; weeks 1..4 and 49..53 have no matches.
	private void buildFixtures()
	{
		// Clears both grids first so that results of a previous season do not survive.
		for (int w = 0; w < 53; w++)
			for (int s = 0; s < 20; s++)
			{
				fixtures[w][s] = -1;
				scores[w][s] = -1;
			}
		// Row 4 is week 5. Each block of six rounds is followed by one skipped row: rounds 0..5
		// fill rows 4..9, row 10 stays empty, rounds 6..11 fill rows 11..16, and so on, so round
		// 37 lands on row 47, which is week 48.
		int row = 4;
		for (int r = 0; r < 38; r++)
		{
			if ((row - 4) % 7 == 6)
				row++;
			// Circle method: in each half, round r pairs position r with the fixed position 19,
			// and positions r + k and r - k (mod 19) for k = 1..9, so every two positions meet
			// once per half. In round 0, k = 1 pairs 1 with 18.
			int roundInHalf = r % 19;
			for (int k = 0; k < 10; k++)
			{
				int home = k == 0 ? roundInHalf : (roundInHalf + k) % 19;
				int away = k == 0 ? 19 : (roundInHalf - k + 19) % 19;
				// Home and away swap on odd k (on odd r for the fixed pair), and the swap is
				// inverted in the second half, so each pairing is played once at each ground.
				// Round 0, k = 1 becomes 18 v 1, and round 19 has 1 v 18.
				if ((k == 0 ? roundInHalf : k) % 2 == 1 ^ r >= 19)
				{
					int t = home;
					home = away;
					away = t;
				}
				// Positions are mapped through order, so the stored bytes are club indices.
				fixtures[row][2 * k] = (byte) order[home];
				fixtures[row][2 * k + 1] = (byte) order[away];
			}
			row++;
		}
	}

	private void shuffleOrder()
	{
		for (int i = 19; i > 0; i--)
		{
			// Fisher–Yates shuffle: each slot from the end swaps with a random slot at or before
			// it.
			int j = Math.abs(sharedRandom.nextInt() % (i + 1));
			int t = order[i];
			order[i] = order[j];
			order[j] = t;
		}
	}

	/**
	 * Starts a fresh career: it resets the calendar, cooldowns, orders, training levels and
	 * transfer list, deals new fixtures, creates fifteen free managers and gives every club's
	 * manager a new contract. All 20 clubs and their managerProfile must already exist.
	 */
	public final void shuffleTeams()
	{
		dayNumber = 0;
		currentWeek = 1;
		season = 1;
		releaseCount = 0;
		monthDayCount = 1;
		orderCount = 0;
		for (int i = 0; i < 10; i++)
			primaryCooldowns[i] = -1;
		for (int i = 0; i < 3; i++)
			secondaryCooldowns[i] = -1;
		for (int i = 0; i < training.length; i++)
			training[i] = 3;
		for (int i = 0; i < transferList.capacity; i++)
			transferList.firstValues[i] = transferList.secondValues[i] = transferList.thirdValues[i] = -1;
		transferList.count = 0;
		shuffleOrder();
		buildFixtures();
		for (int k = 0; k < 15; k++)
			freeManagers[k] = newManager(k);
		for (int i = 0; i < 20; i++)
			hireManager(players[i].managerProfile);
	}

	// A contract of one to three years from today, and a home town.
	private void hireManager(SkillProfile m)
	{
		// The contract end day is 365, 730 or 1095 days after dayNumber, stored as a short.
		m.contractLength = (short) (dayNumber + 365 * (1 + Math.abs(sharedRandom.nextInt() % 3)));
		// The town id is a club index 0..19.
		m.townId = (short) Math.abs(sharedRandom.nextInt() % 20);
	}

	/**
	 * Builds free manager k. Three random draws set flags among 12, so one to three flags end up
	 * set when draws repeat. The nationality is 1..8, and the name is drawn from it with the
	 * nationality-0 fallback. A value in 38..62 and one of 3, 5, 6 or 8 are drawn, and the other
	 * constructor values are passed as they stand.
	 */
	private SkillProfile newManager(int k)
	{
		boolean[] flags = new boolean[12];
		for (int i = 0; i < 3; i++)
			flags[Math.abs(sharedRandom.nextInt() % 12)] = true;
		int nationality = 1 + Math.abs(sharedRandom.nextInt() % 8);
		int[] grades = {3, 5, 6, 8};
		SkillProfile m = new SkillProfile(flags, 50000, 10000, 38 + Math.abs(sharedRandom.nextInt() % 25),
				randomFirstNameOf(nationality) + " " + randomLastNameOf(nationality), 20 + k,
				nationality, grades[Math.abs(sharedRandom.nextInt() % 4)]);
		hireManager(m);
		// Records the drawn nationality as countryId after the contract is set.
		m.countryId = (short) nationality;
		return m;
	}

	public final int teamAt(int week, int slot)
	{
		// Here weeks are 0-based rows; an out-of-range week or slot gives -1, like an empty cell.
		if (week < 0 || week >= 53 || slot < 0 || slot >= 20)
			return -1;
		return fixtures[week][slot];
	}

	public final byte scoreAt(int week, int slot)
	{
		if (week < 0 || week >= 53 || slot < 0 || slot >= 20)
			return -1;
		return scores[week][slot];
	}

	public final void recordScore(int week, int homeTeam, byte homeGoals, byte awayGoals)
	{
		// Finds the pair whose home slot holds homeTeam and writes both goal counts into the
		// matching score cells; with no such pair, nothing is stored.
		for (int s = 0; s < 20; s += 2)
			if (teamAt(week, s) == homeTeam)
			{
				scores[week][s] = homeGoals;
				scores[week][s + 1] = awayGoals;
			}
	}

	// Matches are played on Saturdays (weekday 7), the last day of a week.
	public final boolean isMatchDay(int weekday)
	{
		// -2 is the only "no match" value findMatchSlot returns.
		return findMatchSlot(weekday) != -2;
	}

	/**
	 * Returns the home slot of the human club's pair in this week's row, or -2 on any day but
	 * Saturday or in a week the club does not play. A club playing away in slot 5 gives 4.
	 */
	public final int findMatchSlot(int weekday)
	{
		if (weekday != 7)
			return -2;
		for (int s = 0; s < 20; s++)
			if (teamAt(currentWeek - 1, s) == humanClub)
				return s & ~1;
		return -2;
	}

	public final boolean isFreeWeek(int week)
	{
		// week is 1-based; a week is free when its first home slot is empty, since buildFixtures
		// fills all ten pairs of a played week.
		return teamAt(week - 1, 0) == -1;
	}

	/**
	 * Sets fixtureLine to "Home v Away" for the human club's match this week, or to the club's own
	 * name when it has no match.
	 */
	private void updateFixtureLine()
	{
		if (players[humanClub] == null)
			return;
		fixtureLine = players[humanClub].clubName;
		for (int s = 0; s < 20; s += 2)
			if (teamAt(currentWeek - 1, s) == humanClub || teamAt(currentWeek - 1, s + 1) == humanClub)
				fixtureLine = players[teamAt(currentWeek - 1, s)].clubName + " v " + players[teamAt(currentWeek - 1, s + 1)].clubName;
	}

	// ------------------------------------------------------------------ the day and the season

	// Day 0 (16 July) is a Saturday; a week runs from Sunday to Saturday. monthDayCount counts the days
	// of the month, and the canvas sets it to 0 when a month ends: on the turn of the month every
	// club pays its wages and takes its gate money, and every manager earns a month of his wage.
	public final void advanceDay(int monthNumber)
	{
		// Days 1, 8, 15 and so on are Sundays and each starts a new week, so day 1 moves week 1 to
		// week 2.
		dayNumber++;
		if (dayNumber % 7 == 1)
			currentWeek++;
		// Post-increment: the pay-out happens on the first advance after monthDayCount was set to
		// 0, and leaves it at 1.
		if (monthDayCount++ == 0)
			for (int i = 0; i < 20; i++)
			{
				players[i].updateFinances(true);
				// payMonth cycles through 1..12: 12 becomes 1, 5 becomes 6.
				players[i].managerProfile.payMonth = (short) (players[i].managerProfile.payMonth % 12 + 1);
				// A yearly wage of 120000 adds 10000 a month; integer division drops any
				// remainder.
				players[i].managerProfile.wealth += players[i].managerProfile.wage / 12;
			}
		updateFixtureLine();
	}

	// Injured players whose injury ends today are fit again.
	public final void healInjuries()
	{
		// Only the first activeSlots entries of each squad are checked; an injury that ended on an
		// earlier day is cleared too, along with flag 1.
		for (int c = 0; c < 20; c++)
			for (int i = 0; i < players[c].activeSlots; i++)
			{
				PlayerState p = players[c].players[i];
				if (p.injuredUntil != -1 && p.injuredUntil <= dayNumber)
				{
					p.injuredUntil = -1;
					p.setFlag(1, false);
				}
			}
	}

	// Now and then a pool gains a new player, or loses one when it is full.
	public final void runRandomEvent()
	{
		// Runs on about one call in fourteen.
		if (Math.abs(sharedRandom.nextInt() % 14) != 0)
			return;
		int pool = Math.abs(sharedRandom.nextInt() % 30);
		// A pool of eight or more loses a random member instead, which keeps random growth below
		// the ten-slot limit.
		if (poolSizes[pool] >= 8)
		{
			removePoolPlayer(pool, Math.abs(sharedRandom.nextInt() % poolSizes[pool]));
			return;
		}
		int nat = 0;
		String description = getTextById(145);
		// The newcomer copies the nationality of a random existing member, read from part 1 of
		// that member's first-name line, and his description. An empty pool uses nationality 0 and
		// text 145.
		if (poolSizes[pool] > 0)
		{
			int k = Math.abs(sharedRandom.nextInt() % poolSizes[pool]);
			// The "0" prefix turns an empty nationality part into 0 instead of a parse error.
			nat = Integer.parseInt("0" + namePart(poolFirstNameIds[pool][k], 1).trim());
			description = descriptions[pool][k];
		}
		int first = randomNameId(nat, true);
		int last = randomNameId(nat, false);
		if (first < 0 || last < 0)
			return;
		// The new player has position type 0..7, age 18..32 and rating 50..84.
		int type = Math.abs(sharedRandom.nextInt() % 8);
		putPoolPlayer(pool, first, last, newPlayerId(), 18 + Math.abs(sharedRandom.nextInt() % 15),
				50 + Math.abs(sharedRandom.nextInt() % 35), type, description);
		// The human's inbox advertises him (kind 8: pool, item), so he can be shortlisted.
		int item = poolSizes[pool] - 1;
		messageArgs[0] = namePart(first, 2) + " " + namePart(last, 2);
		messageArgs[1] = poolNames[pool];
		messageArgs[3] = formatNumber(estimateFee(pool, item));
		messageArgs[6] = "" + attributes[pool][item][1];
		messageArgs[9] = nameList[sectionStart(31) + type];
		players[humanClub].inbox.add(0, buildText(114), "", pool, item, 8);
	}

	public final void clearSearch()
	{
		// Every row, including the spare last one, goes back to -1.
		for (int i = 0; i < candidateRows.length; i++)
			for (int k = 0; k < 5; k++)
				candidateRows[i][k] = -1;
		candidateCount = 0;
		updateFixtureLine();
	}

	public final void fillFreeManagers()
	{
		// Refills only empty slots of freeManagers and keeps existing entries.
		for (int k = 0; k < 15; k++)
			if (freeManagers[k] == null)
				freeManagers[k] = newManager(k);
		updateFixtureLine();
	}

	public final void updateTrackedIds()
	{
		// Copies as many ids as the human squad has active slots, up to the 30 entries of
		// trackedIds.
		for (int i = 0; i < players[humanClub].activeSlots; i++)
			trackedIds[i] = players[humanClub].players[i].playerId;
	}

	public final void selectClub(int team, boolean refresh)
	{
		humanClub = team;
		if (refresh)
			updateFixtureLine();
	}

	public final void startSeason(GameCanvas canvas)
	{
		// Each club is reset with resetSeason, then order is reshuffled and the fixtures rebuilt,
		// so pairings move to other weeks; dayNumber and the month counter carry on.
		season++;
		currentWeek = 1;
		releaseCount = 0;
		for (int i = 0; i < 20; i++)
			players[i].resetSeason();
		shuffleOrder();
		buildFixtures();
		updateFixtureLine();
	}

	// Old players may retire, and every club takes one or two youth players.
	public final void processAging(GameCanvas canvas)
	{
		// A player retires when he is 34 or older, his joinedDay is not -99, the squad still has
		// more than 16 and a one-in-three draw succeeds, so retirements never take a squad below
		// 16.
		for (int c = 0; c < 20; c++)
		{
			Club club = players[c];
			// Walks from the last slot down, since a removal may shift the slots after it.
			for (int i = club.activeSlots - 1; i >= 0; i--)
			{
				PlayerState p = club.players[i];
				if (p.age >= 34 && p.joinedDay != -99 && club.activeSlots > 16 && Math.abs(sharedRandom.nextInt() % 3) == 0)
				{
					if (c == humanClub)
					{
						messageArgs[0] = translatePair(p.getNameKey());
						messageArgs[6] = "" + p.age;
						club.inbox.add(0, buildText(115), "", 0, 0, -1);
					}
					// A player in a line-up place 0..15 is taken out of it, and off the transfer
					// list, before he leaves.
					if (p.lineupPlace >= 0 && p.lineupPlace < 16)
						club.setLineupFlag(p.lineupPlace, false);
					transferList.remove(c, p.playerId);
					club.removePlayer(i);
				}
			}
			// Each club draws one or two youth players through createPlayer. The human club passes
			// 3 as the last argument and the others pass 0, and only a success for the human club
			// sends a message.
			int youth = 1 + Math.abs(sharedRandom.nextInt() % 2);
			for (int k = 0; k < youth; k++)
				if (canvas.createPlayer(c, false, true, c == humanClub ? 3 : 0) && c == humanClub)
					club.inbox.add(0, buildText(219), "", 0, 0, -1);
		}
	}

	// Club indices in league order: points, then goal difference, then goals scored.
	private int[] standings()
	{
		// Bubble sort into descending order: a pair is swapped only when the later club is
		// strictly ahead, so clubs level on all three keys keep the lower index first. With 40
		// points each, a club at +8 goal difference moves above one at +5.
		int[] table = new int[20];
		for (int i = 0; i < 20; i++)
			table[i] = i;
		for (int i = 0; i < 20; i++)
			for (int j = 0; j < 19 - i; j++)
			{
				Club a = players[table[j]];
				Club b = players[table[j + 1]];
				int diff = b.leaguePoints - a.leaguePoints;
				if (diff == 0)
					diff = (b.goalsScored - b.goalsConceded) - (a.goalsScored - a.goalsConceded);
				if (diff == 0)
					diff = b.goalsScored - a.goalsScored;
				if (diff > 0)
				{
					int x = table[j];
					table[j] = table[j + 1];
					table[j + 1] = x;
				}
			}
		return table;
	}

	// The bottom three clubs of the table (the top three with false).
	public final int[] findTableEnds(boolean bottom)
	{
		int[] table = standings();
		// The bottom list runs upward from 20th: 20th, 19th, 18th.
		return bottom ? new int[] {table[19], table[18], table[17]} : new int[] {table[0], table[1], table[2]};
	}

	public final void expireOffers()
	{
		int k = 0;
		while (k < orderCount)
			if (orders[k][4] > dayNumber)
				removeOrder(k);
			else
				k++;
		// Every squad player loses his bidding and interested teams, flag 5 and his decision day.
		for (int c = 0; c < 20; c++)
			for (int i = 0; i < players[c].activeSlots; i++)
			{
				PlayerState p = players[c].players[i];
				clearBids(p);
				p.setFlag(5, false);
				p.decisionDay = -1;
			}
	}

	private static void clearBids(PlayerState p)
	{
		// Removes each listed team through the PlayerState remove methods; -1 marks an empty
		// entry.
		for (int j = GameConfig.teamListLength - 1; j >= 0; j--)
		{
			if (p.biddingTeams[j] != -1)
				p.removeBiddingTeam(p.biddingTeams[j]);
			if (p.interestedTeams[j] != -1)
				p.removeInterestedTeam(p.interestedTeams[j]);
		}
	}

	public final void newSeason()
	{
		// Only refreshes fixtureLine; the season change itself happens in startSeason.
		updateFixtureLine();
	}

	// The manager's record: 1999 for all matches won, 0 for all lost, 1000 before any match.
	public final int managerRating(int team)
	{
		// A win counts three and a draw one, against three per game, scaled to 0..1999. With 10
		// won and 5 drawn in 20 games, 35 * 1999 / 60 gives 1166.
		SkillProfile m = players[team].managerProfile;
		if (m == null || m.gamesPlayed <= 0)
			return 1000;
		int rating = (3 * m.matchesWon + m.matchesDrawn) * 1999 / (3 * m.gamesPlayed);
		return rating < 0 ? 0 : rating > 1999 ? 1999 : rating;
	}

	public final String rankLabel(int team)
	{
		// Place is one plus the number of other clubs whose manager rates strictly higher, so
		// equal ratings share a place. First place is a name from section 34; other places are the
		// number followed by text 160.
		int place = 1;
		int rating = managerRating(team);
		for (int i = 0; i < 20; i++)
			if (i != team && players[i] != null && managerRating(i) > rating)
				place++;
		if (place == 1)
			return nameList[sectionStart(34)];
		return place + getTextById(160);
	}

	public final String getRankName(int tier)
	{
		// Tier is clamped to 0..12 within section 34.
		return nameList[sectionStart(34) + (tier < 0 ? 0 : tier > 12 ? 12 : tier)];
	}

	/**
	 * INJURY_UPPER holds the highest roll of each band; the three tables line up by index.
	 */
	private static final byte[] INJURY_UPPER = {10, 11, 21, 26, 35, 36, 45, 49, 60, 61, 75, 80, 88, 89, 95, 99};
	private static final byte[] INJURY_TYPE = {0, 16, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 17, 18, 14, 17};
	private static final short[] INJURY_DAYS = {28, 80, 16, 35, 14, 150, 14, 12, 10, 270, 14, 7, 5, 14, 28, 8};

	// An injury for a roll of 0..99: sets injuryType to its type and returns its length in days.
	public final int rollInjury(int roll)
	{
		// Finds the first band whose upper bound is at least roll; any roll above the last bound
		// falls into the last band. A roll of 30 passes 10, 11, 21 and 26 and stops at 35, so type
		// 4 and 14 days.
		int k = 0;
		while (k < INJURY_UPPER.length - 1 && roll > INJURY_UPPER[k])
			k++;
		injuryType = INJURY_TYPE[k];
		return INJURY_DAYS[k];
	}

	public final void setCooldown(int option, int untilDay, boolean secondary)
	{
		// option must be in range for the chosen array (0..2 secondary, 0..9 primary); the day is
		// cast to short.
		if (secondary)
			secondaryCooldowns[option] = (short) untilDay;
		else
			primaryCooldowns[option] = (short) untilDay;
	}

	public final boolean isAvailable(String managerName)
	{
		// Compares exact names against every club's manager; a name held only in freeManagers
		// counts as available.
		for (int i = 0; i < 20; i++)
			if (players[i] != null && players[i].managerProfile != null && managerName.equals(players[i].managerProfile.name))
				return false;
		return true;
	}

	// ------------------------------------------------------------------ training (levels 1..5)

	public final byte getTraining(int playerId)
	{
		// A negative id uses its absolute value.
		return training[Math.abs(playerId) % training.length];
	}

	public final void setTraining(int playerId, int level)
	{
		// Levels are clamped: 0 becomes 1 and 7 becomes 5.
		training[Math.abs(playerId) % training.length] = (byte) (level < 1 ? 1 : level > 5 ? 5 : level);
	}

	// dir 1 raises the level, dir 2 lowers it.
	public final void stepTraining(int playerId, int dir)
	{
		// Any dir other than 1 lowers; stepping down from 1 stays at 1.
		setTraining(playerId, getTraining(playerId) + (dir == 1 ? 1 : -1));
	}

	// ------------------------------------------------------------------ pools

	public final String poolName(int pool)
	{
		// No range check on pool.
		return poolNames[pool];
	}

	public final void removePoolPlayer(int pool, int item)
	{
		// Shifts later entries down by one. Attribute rows move by reference, so the freed last
		// slot gets a fresh array; otherwise it would share its row with the entry before it. An
		// item at or past the size changes nothing.
		for (int i = item; i < poolSizes[pool] - 1; i++)
		{
			poolFirstNameIds[pool][i] = poolFirstNameIds[pool][i + 1];
			poolLastNameIds[pool][i] = poolLastNameIds[pool][i + 1];
			attributes[pool][i] = attributes[pool][i + 1];
			descriptions[pool][i] = descriptions[pool][i + 1];
		}
		if (item < poolSizes[pool])
		{
			poolSizes[pool]--;
			attributes[pool][poolSizes[pool]] = new int[4];
			descriptions[pool][poolSizes[pool]] = null;
		}
	}

	public final int findPoolPlayer(int pool, int playerId)
	{
		// -1 when absent; the index changes whenever an earlier member is removed.
		for (int i = 0; i < poolSizes[pool]; i++)
			if (attributes[pool][i][0] == playerId)
				return i;
		return -1;
	}

	// Page page of list 3 (pools 20..29) or list 4 (pools 0..19), ten rows a page.
	public final void fillPoolPage(int page, boolean list3)
	{
		// Skips page * 10 players across the pools in pool order, then takes up to ten: page 1 of
		// list 3 starts at the eleventh player in pools 20..29. Rows past the last player stay -1.
		int skip = page * 10;
		int row = 0;
		for (int i = 0; i < 10; i++)
		{
			rowPools[i] = -1;
			rowItems[i] = -1;
		}
		for (int p = list3 ? 20 : 0; p < (list3 ? 30 : 20) && row < 10; p++)
			for (int i = 0; i < poolSizes[p] && row < 10; i++)
				if (skip > 0)
					skip--;
				else
				{
					rowPools[row] = p;
					rowItems[row] = i;
					row++;
				}
	}

	// A released club player joins pool pool.
	public final void addToPool(int pool, int firstNameId, int lastNameId, int rating, int playerId, int age, String nationality, int positionType)
	{
		// The argument order differs from putPoolPlayer: nationality is stored as the description,
		// and rating and age trade places. A full pool drops the player.
		if (poolSizes[pool] < 10)
			putPoolPlayer(pool, firstNameId, lastNameId, playerId, age, rating, positionType, nationality);
	}

	// Fee in pounds: the value bands of player generation, halved for players over 30.
	public final int estimateFee(int pool, int item)
	{
		// Bands, in units of 100,000: below 50 gives 10, 50..59 gives 15, 60..69 gives 20, 70..79
		// gives 35, 80 and over 55. A rating of 72 at age 32 gives 35 / 2 = 17, so 1,700,000.
		int rating = attributes[pool][item][2];
		int value = rating < 50 ? 10 : rating < 60 ? 15 : rating < 70 ? 20 : rating < 80 ? 35 : 55;
		if (attributes[pool][item][1] > 30)
			value /= 2;
		return value * 100000;
	}

	// ------------------------------------------------------------------ orders and transfers

	public final void addOrder(int seller, int playerId, int buyer, int fee, int dueDay)
	{
		// A full table of 100 drops the order; each new order starts with column 5 set to 1, to be
		// announced.
		if (orderCount == orders.length)
			return;
		orders[orderCount][0] = seller;
		orders[orderCount][1] = playerId;
		orders[orderCount][2] = buyer;
		orders[orderCount][3] = fee;
		orders[orderCount][4] = dueDay;
		orders[orderCount][5] = 1;
		orderCount++;
	}

	private int findOrder(int playerId, int buyer)
	{
		// buyer -1 matches any buyer; the first match in table order wins.
		for (int k = 0; k < orderCount; k++)
			if (orders[k][1] == playerId && (buyer == -1 || orders[k][2] == buyer))
				return k;
		return -1;
	}

	private void removeOrder(int k)
	{
		// Shifts later rows up and parks the removed row array at the end, so the table keeps its
		// 100 row arrays without allocating.
		int[] o = orders[k];
		for (int i = k; i < orderCount - 1; i++)
			orders[i] = orders[i + 1];
		orders[--orderCount] = o;
	}

	public final boolean hasOrder(int playerId, int buyer)
	{
		return findOrder(playerId, buyer) != -1;
	}

	public final int orderDueDay(int playerId)
	{
		// Due day of the first order for the player from any buyer, -1 if none.
		int k = findOrder(playerId, -1);
		return k == -1 ? -1 : orders[k][4];
	}

	public final void cancelOrder(int playerId, int buyer)
	{
		int k = findOrder(playerId, buyer);
		if (k != -1)
			removeOrder(k);
	}

	// The orders due today are carried out: the player moves and the fee is paid.
	public final void processOrders()
	{
		// An order is due when its day is today or earlier. After removeOrder, k is not advanced,
		// because the next row has moved into k.
		int k = 0;
		while (k < orderCount)
		{
			if (orders[k][4] > dayNumber)
			{
				k++;
				continue;
			}
			int seller = orders[k][0];
			int playerId = orders[k][1];
			int buyer = orders[k][2];
			int fee = orders[k][3];
			boolean announce = orders[k][5] == 1;
			removeOrder(k);
			// An order with an invalid buyer, or one whose buyer already has 30 players, is
			// dropped, not retried.
			if (buyer < 0 || buyer >= 20 || players[buyer].activeSlots >= 30)
				continue;
			// The name is read before moveNow, which takes the player away from the seller.
			String name;
			if (seller >= 20)
			{
				int i = findPoolPlayer(seller - 20, playerId);
				// A pool player who is no longer there, or a club player who has left, makes the
				// order vanish with no message.
				if (i == -1)
					continue;
				name = nameOf("" + poolFirstNameIds[seller - 20][i]) + " " + nameOf("" + poolLastNameIds[seller - 20][i]);
			}
			else
			{
				int i = players[seller].indexOfPlayer(playerId);
				if (i == -1)
					continue;
				name = translatePair(players[seller].players[i].getNameKey());
			}
			// moveNow also deletes every other order for this player, so other buyers' orders go
			// too.
			moveNow(seller, playerId, buyer, fee, dayNumber);
			// Only announced orders that involve the human club produce a message: text 131 for a
			// pool seller, 130 for a club.
			if (announce && (buyer == humanClub || seller == humanClub))
			{
				messageArgs[0] = name;
				messageArgs[1] = seller >= 20 ? poolNames[seller - 20] : players[seller].clubName;
				messageArgs[4] = players[buyer].chairman;
				players[humanClub].inbox.add(0, buildText(seller >= 20 ? 131 : 130), "", 0, 0, -1);
			}
		}
	}

	// An accepted player: he moves, for his value, when the next day begins (the caller still
	// reads him at squadIndex and reports the transfer itself).
	public final void completeTransfer(int seller, int squadIndex, int buyer)
	{
		PlayerState p = players[seller].players[squadIndex];
		// The capacity check makes sure addOrder really appends, so orders[orderCount - 1] is the
		// new row; without it, a full table would have its last existing order's announce flag
		// cleared.
		if (!hasOrder(p.playerId, buyer) && orderCount < orders.length)
		{
			// Due today, for the player's current value.
			addOrder(seller, p.playerId, buyer, p.getValue(), dayNumber);
			orders[orderCount - 1][5] = 0;
		}
	}

	// An accepted offer: the player moves on contractDate. It is called on every paint of the
	// offer, so the order is placed once.
	public final void completeTransfer(int seller, int playerId, int buyer, int fee, int contractDate)
	{
		// hasOrder with this buyer turns repeated calls into one order; a different buyer can
		// still hold his own.
		if (!hasOrder(playerId, buyer))
			addOrder(seller, playerId, buyer, fee, contractDate);
	}

	// Moves the player with id playerId from seller (a club, or pool + 20) to buyer and pays fee.
	private void moveNow(int seller, int playerId, int buyer, int fee, int contractDate)
	{
		// Seller 20 or more is pool seller - 20: addPlayer builds the club player from the pool
		// entry, with the estimateFee value in 100,000s. If the player is gone or addPlayer
		// returns -1, nothing moves and no fee is paid.
		if (seller >= 20)
		{
			int pool = seller - 20;
			int i = findPoolPlayer(pool, playerId);
			if (i == -1 || players[buyer].addPlayer("" + poolFirstNameIds[pool][i], "" + poolLastNameIds[pool][i], attributes[pool][i][2],
					attributes[pool][i][3], -1, attributes[pool][i][1], descriptions[pool][i], 0,
					estimateFee(pool, i) / 100000, contractDate, playerId, -1) == -1)
				return;
			removePoolPlayer(pool, i);
		}
		else
		{
			// Nothing happens if the player is not found or the buyer has 30. Otherwise he leaves
			// his line-up place and the squad, the seller is credited fee in budget and income[0],
			// and his bids, flags 2..5 and decision day are reset before he joins.
			Club from = players[seller];
			int i = from.indexOfPlayer(playerId);
			if (i == -1 || players[buyer].activeSlots >= 30)
				return;
			PlayerState p = from.players[i];
			if (p.lineupPlace >= 0 && p.lineupPlace < 16)
				from.setLineupFlag(p.lineupPlace, false);
			from.removePlayer(i);
			from.budget += fee;
			from.income[0] += fee;
			clearBids(p);
			p.setFlag(2, false);
			p.setFlag(3, false);
			p.setFlag(4, false);
			p.setFlag(5, false);
			p.decisionDay = -1;
			// Place 16 lies outside the 0..15 line-up places.
			p.lineupPlace = 16;
			p.joinedDay = (short) contractDate;
			Club to = players[buyer];
			// Appended at activeSlots, then sortPlayers reorders the buyer's squad.
			to.players[to.activeSlots++] = p;
			to.sortPlayers();
		}
		// The buyer pays in both cases, and expenses[1] records it.
		players[buyer].budget -= fee;
		players[buyer].expenses[1] += fee;
		// The player leaves the transfer list, every club's shortlist and every remaining order,
		// each looked up under the seller number.
		transferList.remove(seller, playerId);
		for (int c = 0; c < 20; c++)
			players[c].shortlist.remove(seller, playerId);
		int k;
		// Loops because several buyers may have queued orders for the same player.
		while ((k = findOrder(playerId, -1)) != -1)
			removeOrder(k);
	}

	// Asking price in pounds: the player's value, at least 100,000.
	public final int askingPrice(int squadIndex, int club)
	{
		// A value of 80,000 is asked as 100,000; a value of 250,000 as itself.
		int value = players[club].players[squadIndex].getValue();
		return value < 100000 ? 100000 : value;
	}

	public final int checkBudget(int value, int club)
	{
		// -1 when the budget is below value, else 0; an equal budget is enough.
		return players[club].budget < value ? -1 : 0;
	}

	// How keen the player is to join club: -100..100, from the clubs' division gap and his mood.
	public final int rateWillingness(int divisionGap, int squadIndex, int club)
	{
		// Each step of division gap adds 25, and mood below 50 adds the difference: gap 1 and mood
		// 30 give 25 + 20 = 45, which is then clamped to -100..100.
		PlayerState p = players[club].players[squadIndex];
		int rating = divisionGap * 25 + (50 - p.mood);
		return rating < -100 ? -100 : rating > 100 ? 100 : rating;
	}

	// Row row of candidateRows: club, squad index, the player's rating against the viewer's squad
	// (-100..100), his price less 100,000, and a grade 1..5.
	public final void fillCandidateRow(int club, int viewer, int squadIndex, int row)
	{
		PlayerState p = players[club].players[squadIndex];
		int sum = 0;
		int n = players[viewer].activeSlots;
		for (int i = 0; i < n; i++)
			sum += players[viewer].players[i].rating;
		// The viewer squad's average uses integer division, and the difference is multiplied by
		// four: rating 70 against an average of 60 gives 40. An empty squad gives 0.
		int relativeRating = n == 0 ? 0 : (p.rating - sum / n) * 4;
		// 1 + (rating - 40) / 12, truncated toward zero: 70 gives 3, 30 gives 1, and 100 gives 6,
		// clamped to 5.
		int grade = 1 + (p.rating - 40) / 12;
		candidateRows[row][0] = club;
		candidateRows[row][1] = squadIndex;
		candidateRows[row][2] = relativeRating < -100 ? -100 : relativeRating > 100 ? 100 : relativeRating;
		// A player at the 100,000 floor shows 0.
		candidateRows[row][3] = askingPrice(squadIndex, club) - 100000;
		candidateRows[row][4] = grade < 1 ? 1 : grade > 5 ? 5 : grade;
	}

	// The scout search over the other clubs' players: position type, sub-role (-1 any), value in
	// 100,000s, age and rating ranges (-1 -1 for any). The candidates go to candidateRows, their count to
	// candidateCount.
	public final void collectTransferCandidates(int category, int subRole, int minValue, int maxValue, int minAge, int maxAge, int minRating, int maxRating)
	{
		// Only other clubs are searched, and players with joinedDay -99 are left out. Each range
		// is ignored when its minimum is -1; value uses marketValue and rating uses threshold,
		// both ends inclusive.
		candidateCount = 0;
		for (int c = 0; c < 20; c++)
		{
			if (c == humanClub)
				continue;
			// Stops at 40 rows, leaving the last row for the -1 marker.
			for (int i = 0; i < players[c].activeSlots && candidateCount < candidateRows.length - 1; i++)
			{
				PlayerState p = players[c].players[i];
				if (p.primaryType == category && (subRole == -1 || p.subRole == subRole) && p.joinedDay != -99
						&& (minValue == -1 || p.marketValue >= minValue && p.marketValue <= maxValue)
						&& (minAge == -1 || p.age >= minAge && p.age <= maxAge)
						&& (minRating == -1 || p.threshold >= minRating && p.threshold <= maxRating))
					fillCandidateRow(c, humanClub, i, candidateCount++);
			}
		}
		for (int r = candidateCount; r < candidateRows.length; r++)
			for (int k = 0; k < 5; k++)
				candidateRows[r][k] = -1;
	}

	// 0 (in debt) .. 4 (rich and making money).
	public final int rateFinances(int budget, int profit)
	{
		// A negative budget gives 0 whatever the profit. Otherwise the rating starts at 2, moves
		// one up or down with the sign of profit, and gains one for a budget over 5,000,000:
		// budget 6,000,000 with a profit gives 4, budget 0 with a loss gives 1.
		if (budget < 0)
			return 0;
		int rating = 2;
		if (profit > 0)
			rating++;
		else if (profit < 0)
			rating--;
		if (budget > 5000000)
			rating++;
		return rating;
	}

	// ------------------------------------------------------------------ save and load ("NEWDB1")
	// Each writer writes one record through out and returns it; its reader rewinds the shared
	// stream over the record buffer first and reads the same values in the same order.

	private byte[] done(int[] size, ByteArrayOutputStream bytes)
	{
		// Reports the length through size[0] and returns a copy of everything in bytes, so the
		// record is one writer's output only if bytes was empty when that writer began.
		size[0] = bytes.size();
		return bytes.toByteArray();
	}

	private static void writeText(DataOutputStream out, String s) throws Exception
	{
		// A null text is saved as "", so it reads back as "" rather than null.
		out.writeUTF(s == null ? "" : s);
	}

	/**
	 * Field order here is the record format, and readPlayer must read the same fields with the
	 * same widths. writeByte keeps the low eight bits and readByte sign-extends, so byte fields
	 * survive only in -128..127 and short fields in -32768..32767.
	 */
	public final byte[] writePlayer(int[] size, int club, int slot, DataOutputStream out, ByteArrayOutputStream bytes) throws Exception
	{
		PlayerState p = players[club].players[slot];
		out.writeShort(p.playerId);
		out.writeShort(p.firstNameId);
		out.writeShort(p.lastNameId);
		out.writeChar(p.nationality[0]);
		out.writeChar(p.nationality[1]);
		out.writeChar(p.nationality[2]);
		out.writeByte(p.age);
		out.writeByte(p.subRole);
		out.writeShort(p.marketValue);
		out.writeByte(p.mood);
		out.write(p.lastScores, 0, 3);
		out.writeByte(p.rating);
		out.writeByte(p.seasonYellowCards);
		out.writeByte(p.seasonRedCards);
		out.writeByte(p.seasonGoals);
		out.writeByte(p.seasonConceded);
		out.writeByte(p.seasonTackles);
		out.writeByte(p.seasonAssists);
		out.writeByte(p.scoreCount);
		out.writeShort(p.scoreSum);
		out.writeByte(p.strength);
		out.writeByte(p.threshold);
		out.writeByte(p.manOfMatchAwards);
		out.writeByte(p.banMatches);
		out.writeShort(p.injuredUntil);
		out.writeByte(p.injuryType);
		out.writeByte(p.flagsHigh);
		out.writeByte(p.flagsLow);
		out.writeByte(p.lineupPlace);
		out.writeByte(p.primaryType);
		out.writeByte(p.secondaryType);
		// Each team list is written as teamListLength raw bytes.
		out.write(p.biddingTeams, 0, GameConfig.teamListLength);
		out.write(p.interestedTeams, 0, GameConfig.teamListLength);
		out.writeShort(p.joinedDay);
		out.writeShort(p.decisionDay);
		return done(size, bytes);
	}

	public final void readPlayer(byte[] buf, int club, int slot, DataInputStream in) throws Exception
	{
		// Rewinds to the start of the record before every read.
		in.reset();
		Club c = players[club];
		// Creates the slot's PlayerState on the first load and reuses it afterwards.
		if (c.players[slot] == null)
			c.players[slot] = new PlayerState();
		PlayerState p = c.players[slot];
		p.playerId = in.readShort();
		p.firstNameId = in.readShort();
		p.lastNameId = in.readShort();
		p.nationality[0] = in.readChar();
		p.nationality[1] = in.readChar();
		p.nationality[2] = in.readChar();
		p.age = in.readByte();
		p.subRole = in.readByte();
		p.marketValue = in.readShort();
		p.mood = in.readByte();
		in.readFully(p.lastScores, 0, 3);
		p.rating = in.readByte();
		p.seasonYellowCards = in.readByte();
		p.seasonRedCards = in.readByte();
		p.seasonGoals = in.readByte();
		p.seasonConceded = in.readByte();
		p.seasonTackles = in.readByte();
		p.seasonAssists = in.readByte();
		p.scoreCount = in.readByte();
		p.scoreSum = in.readShort();
		p.strength = in.readByte();
		p.threshold = in.readByte();
		p.manOfMatchAwards = in.readByte();
		p.banMatches = in.readByte();
		p.injuredUntil = in.readShort();
		p.injuryType = in.readByte();
		p.flagsHigh = in.readByte();
		p.flagsLow = in.readByte();
		p.lineupPlace = in.readByte();
		p.primaryType = in.readByte();
		p.secondaryType = in.readByte();
		in.readFully(p.biddingTeams, 0, GameConfig.teamListLength);
		in.readFully(p.interestedTeams, 0, GameConfig.teamListLength);
		p.joinedDay = in.readShort();
		p.decisionDay = in.readShort();
		// The squad size follows the last slot read, so slots must be read in increasing order,
		// ending with the highest.
		c.activeSlots = (byte) (slot + 1);
	}

	// The club's own values, its manager and its current messages.
	public final byte[] writeClubOrManager(int[] size, int club, DataOutputStream out, ByteArrayOutputStream bytes) throws Exception
	{
		// Club fields, then the manager profile, then the inbox, all in one record;
		// readClubOrManager for a club index reads them in the same order.
		Club c = players[club];
		out.writeInt(c.clubId);
		writeText(out, c.clubName);
		out.writeByte(c.homeGates);
		out.writeByte(c.activeSlots);
		out.writeInt(c.budget);
		out.writeByte(c.division);
		out.writeInt(c.stadiumCapacity);
		out.writeInt(c.paymentAmount);
		writeText(out, c.notes);
		out.writeShort(c.paymentTurn);
		out.writeInt(c.totalAttendance);
		writeText(out, c.chairman);
		out.writeByte(c.group);
		out.writeInt(c.foundedYear);
		writeText(out, c.nickname);
		writeText(out, c.groundName);
		out.writeByte(c.place);
		out.writeShort(c.leaguePoints);
		out.writeShort(c.weeksLeft);
		out.writeShort(c.youthLevel);
		out.writeShort(c.teamStrength);
		out.writeInt(c.humanControl);
		out.writeInt(c.balance);
		for (int i = 0; i < 4; i++)
		{
			out.writeInt(c.income[i]);
			out.writeInt(c.expenses[i]);
		}
		out.writeInt(c.revenue);
		out.writeShort(c.fairPlayPoints);
		out.writeShort(c.doubleYellowCount);
		out.writeShort(c.yellowCount);
		out.writeShort(c.redCount);
		for (int i = 0; i < 5; i++)
			out.writeShort(c.recentForm[i]);
		out.writeByte(c.maxPlayers);
		out.writeShort(c.goalsScored);
		out.writeShort(c.goalsConceded);
		out.writeShort(c.gamesPlayed);
		out.writeByte(c.matchesWon);
		out.writeByte(c.matchesDrawn);
		out.writeByte(c.matchesLost);
		out.writeInt(c.key);
		out.writeInt(c.length);
		out.writeInt(c.selection);
		out.writeInt(c.target);
		out.writeInt(c.kitColour);
		out.writeInt(c.kitTextColour);
		out.writeInt(c.awayKitColour);
		out.writeInt(c.awayKitTextColour);
		out.writeInt(c.financeRating);
		writeProfile(out, c.managerProfile);
		writeList(out, c.inbox);
		return done(size, bytes);
	}

	public final void readClubOrManager(byte[] buf, int club, DataInputStream in) throws Exception
	{
		in.reset();
		Club c = players[club];
		c.clubId = in.readInt();
		c.clubName = in.readUTF();
		c.homeGates = in.readByte();
		c.activeSlots = in.readByte();
		c.budget = in.readInt();
		c.division = in.readByte();
		c.stadiumCapacity = in.readInt();
		c.paymentAmount = in.readInt();
		c.notes = in.readUTF();
		c.paymentTurn = in.readShort();
		c.totalAttendance = in.readInt();
		c.chairman = in.readUTF();
		c.group = in.readByte();
		c.foundedYear = in.readInt();
		c.nickname = in.readUTF();
		c.groundName = in.readUTF();
		c.place = in.readByte();
		c.leaguePoints = in.readShort();
		c.weeksLeft = in.readShort();
		c.youthLevel = in.readShort();
		c.teamStrength = in.readShort();
		c.humanControl = in.readInt();
		c.balance = in.readInt();
		for (int i = 0; i < 4; i++)
		{
			c.income[i] = in.readInt();
			c.expenses[i] = in.readInt();
		}
		c.revenue = in.readInt();
		c.fairPlayPoints = in.readShort();
		c.doubleYellowCount = in.readShort();
		c.yellowCount = in.readShort();
		c.redCount = in.readShort();
		for (int i = 0; i < 5; i++)
			c.recentForm[i] = in.readShort();
		c.maxPlayers = in.readByte();
		c.goalsScored = in.readShort();
		c.goalsConceded = in.readShort();
		c.gamesPlayed = in.readShort();
		c.matchesWon = in.readByte();
		c.matchesDrawn = in.readByte();
		c.matchesLost = in.readByte();
		c.key = in.readInt();
		c.length = in.readInt();
		c.selection = in.readInt();
		c.target = in.readInt();
		c.kitColour = in.readInt();
		c.kitTextColour = in.readInt();
		c.awayKitColour = in.readInt();
		c.awayKitTextColour = in.readInt();
		c.financeRating = in.readInt();
		// A missing profile or inbox object is created before it is filled.
		if (c.managerProfile == null)
			c.managerProfile = new SkillProfile();
		readProfile(in, c.managerProfile);
		if (c.inbox == null)
			c.inbox = new RecordList();
		readList(in, c.inbox);
	}

	public final byte[] writeClubOrManager(int[] size, SkillProfile p, DataOutputStream out, ByteArrayOutputStream bytes) throws Exception
	{
		// The single-profile record: writeProfile alone, read back by the matching
		// readClubOrManager overload.
		writeProfile(out, p);
		return done(size, bytes);
	}

	public final void readClubOrManager(byte[] buf, SkillProfile p, DataInputStream in) throws Exception
	{
		in.reset();
		readProfile(in, p);
	}

	/**
	 * Shared by the club record and the single-profile record, so the two profile layouts always
	 * match.
	 */
	private static void writeProfile(DataOutputStream out, SkillProfile p) throws Exception
	{
		writeText(out, p.name);
		out.writeByte(p.flagsLow);
		out.writeByte(p.flagsHigh);
		out.writeByte(p.age);
		out.writeByte(p.tacticCode);
		out.writeByte(p.formationIndex);
		out.writeInt(p.baseDamage);
		out.writeInt(p.wage);
		out.writeShort(p.payMonth);
		out.writeByte(p.boardConfidence);
		out.writeByte(p.squadConfidence);
		out.writeByte(p.fanConfidence);
		out.writeByte(p.mediaRating);
		out.writeShort(p.matchesWon);
		out.writeShort(p.matchesDrawn);
		out.writeShort(p.matchesLost);
		out.writeShort(p.gamesPlayed);
		out.writeInt(p.wealth);
		out.writeShort(p.goalDifference);
		out.writeShort(p.extraA);
		out.writeShort(p.unlockFlag);
		out.writeShort(p.seasonCount);
		out.writeShort(p.contractLength);
		out.writeShort(p.townId);
		out.writeShort(p.countryId);
		out.writeShort(p.history);
		out.writeShort(p.awards);
		out.writeInt(p.profit);
		out.writeInt(p.totalPoints);
		for (int i = 0; i < 12; i++)
			out.writeShort(p.traitCounters[i]);
		for (int i = 0; i < 3; i++)
			out.writeShort(p.primaryCooldowns[i]);
		for (int i = 0; i < 6; i++)
			out.writeShort(p.secondaryCooldowns[i]);
	}

	/**
	 * Must mirror writeProfile field for field and width for width.
	 */
	private static void readProfile(DataInputStream in, SkillProfile p) throws Exception
	{
		p.name = in.readUTF();
		p.flagsLow = in.readByte();
		p.flagsHigh = in.readByte();
		p.age = in.readByte();
		p.tacticCode = in.readByte();
		p.formationIndex = in.readByte();
		p.baseDamage = in.readInt();
		p.wage = in.readInt();
		p.payMonth = in.readShort();
		p.boardConfidence = in.readByte();
		p.squadConfidence = in.readByte();
		p.fanConfidence = in.readByte();
		p.mediaRating = in.readByte();
		p.matchesWon = in.readShort();
		p.matchesDrawn = in.readShort();
		p.matchesLost = in.readShort();
		p.gamesPlayed = in.readShort();
		p.wealth = in.readInt();
		p.goalDifference = in.readShort();
		p.extraA = in.readShort();
		p.unlockFlag = in.readShort();
		p.seasonCount = in.readShort();
		p.contractLength = in.readShort();
		p.townId = in.readShort();
		p.countryId = in.readShort();
		p.history = in.readShort();
		p.awards = in.readShort();
		p.profit = in.readInt();
		p.totalPoints = in.readInt();
		for (int i = 0; i < 12; i++)
			p.traitCounters[i] = in.readShort();
		for (int i = 0; i < 3; i++)
			p.primaryCooldowns[i] = in.readShort();
		for (int i = 0; i < 6; i++)
			p.secondaryCooldowns[i] = in.readShort();
	}

	private static void writeList(DataOutputStream out, RecordList r) throws Exception
	{
		// The count, then six UTF strings per entry, each column value converted with toString.
		out.writeInt(r.count);
		for (int i = 0; i < r.count; i++)
		{
			out.writeUTF(r.ids.elementAt(i).toString());
			out.writeUTF(r.labels.elementAt(i).toString());
			out.writeUTF(r.keys.elementAt(i).toString());
			out.writeUTF(r.firstValues.elementAt(i).toString());
			out.writeUTF(r.secondValues.elementAt(i).toString());
			out.writeUTF(r.thirdValues.elementAt(i).toString());
		}
	}

	private static void readList(DataInputStream in, RecordList r) throws Exception
	{
		// Clears the list first, so a read replaces it. Ids and the three value columns are parsed
		// back as ints, so they must hold decimal integers.
		r.clear();
		int n = in.readInt();
		for (int i = 0; i < n; i++)
			r.add(Integer.parseInt(in.readUTF()), in.readUTF(), in.readUTF(), Integer.parseInt(in.readUTF()),
					Integer.parseInt(in.readUTF()), Integer.parseInt(in.readUTF()));
	}

	public final byte[] writeRecord(int[] size, SlotTable t, DataOutputStream out, ByteArrayOutputStream bytes) throws Exception
	{
		// Writes all capacity rows, not just count, because the rows are slots with -1 marking the
		// empty ones among them.
		out.writeShort(t.capacity);
		out.writeInt(t.count);
		for (int i = 0; i < t.capacity; i++)
		{
			out.writeShort(t.firstValues[i]);
			out.writeShort(t.secondValues[i]);
			out.writeShort(t.thirdValues[i]);
		}
		return done(size, bytes);
	}

	public final void readRecord(byte[] buf, SlotTable t, DataInputStream in) throws Exception
	{
		in.reset();
		// Every saved row is read to keep the stream in step, but only rows within this table's
		// capacity are stored; count is then clamped to capacity.
		int n = in.readShort();
		t.count = in.readInt();
		for (int i = 0; i < n; i++)
		{
			short first = in.readShort();
			short second = in.readShort();
			short third = in.readShort();
			if (i < t.capacity)
			{
				t.firstValues[i] = first;
				t.secondValues[i] = second;
				t.thirdValues[i] = third;
			}
		}
		if (t.count > t.capacity)
			t.count = t.capacity;
	}

	public final byte[] writeRecord(int[] size, RecordList r, DataOutputStream out, ByteArrayOutputStream bytes) throws Exception
	{
		writeList(out, r);
		return done(size, bytes);
	}

	public final void readRecord(byte[] buf, RecordList r, DataInputStream in) throws Exception
	{
		in.reset();
		readList(in, r);
	}

	// The club's line-up: places, bench, shirt numbers, formations, tactics and the per-player
	// status and scores.
	public final byte[] writeLineup(int[] size, int club, DataOutputStream out, ByteArrayOutputStream bytes) throws Exception
	{
		// Captain, tactics, 17 flags, fixed-length slot arrays, cooldowns, ten formations of
		// eleven, then status and score for 30 players; readLineup reads the same sequence.
		Club c = players[club];
		out.writeInt(c.captainId);
		out.writeByte(c.tacticCode);
		out.writeByte(c.formationIndex);
		out.writeByte(c.defenceLevel);
		out.writeByte(c.attackLevel);
		for (int i = 0; i < 17; i++)
			out.writeShort(c.lineupFlags[i]);
		out.write(c.startingSlots, 0, 11);
		out.write(c.benchSlots, 0, 5);
		out.write(c.shirtNumbers, 0, 11);
		out.write(c.formationCodes, 0, 11);
		for (int i = 0; i < 16; i++)
			out.writeShort(c.primaryCooldowns[i]);
		for (int i = 0; i < 3; i++)
			out.writeShort(c.secondaryCooldowns[i]);
		for (int f = 0; f < 10; f++)
			out.write(c.formations[f], 0, 11);
		out.write(c.placePositions, 0, 17);
		out.write(c.benchPositions, 0, 5);
		for (int i = 0; i < 30; i++)
		{
			out.writeShort(c.playerStatus[i]);
			out.writeInt(c.scores[i]);
		}
		return done(size, bytes);
	}

	public final void readLineup(byte[] buf, int club, DataInputStream in) throws Exception
	{
		in.reset();
		Club c = players[club];
		c.captainId = in.readInt();
		c.tacticCode = in.readByte();
		c.formationIndex = in.readByte();
		c.defenceLevel = in.readByte();
		c.attackLevel = in.readByte();
		for (int i = 0; i < 17; i++)
			c.lineupFlags[i] = in.readShort();
		in.readFully(c.startingSlots, 0, 11);
		in.readFully(c.benchSlots, 0, 5);
		in.readFully(c.shirtNumbers, 0, 11);
		in.readFully(c.formationCodes, 0, 11);
		for (int i = 0; i < 16; i++)
			c.primaryCooldowns[i] = in.readShort();
		for (int i = 0; i < 3; i++)
			c.secondaryCooldowns[i] = in.readShort();
		for (int f = 0; f < 10; f++)
		{
			// A missing formation array is allocated before it is filled.
			if (c.formations[f] == null)
				c.formations[f] = new byte[11];
			in.readFully(c.formations[f], 0, 11);
		}
		in.readFully(c.placePositions, 0, 17);
		in.readFully(c.benchPositions, 0, 5);
		for (int i = 0; i < 30; i++)
		{
			c.playerStatus[i] = in.readShort();
			c.scores[i] = in.readInt();
		}
	}

	// The career's global values: the human club, the calendar, fixtures and results, the
	// orders, the event cooldowns, the player-id counter and the training levels.
	public final byte[] writeState(int[] size, DataOutputStream out, ByteArrayOutputStream bytes) throws Exception
	{
		// Fixtures and scores are saved as they are, so a load restores the exact schedule and
		// results without rebuilding them.
		out.writeInt(humanClub);
		out.writeInt(dayNumber);
		out.writeInt(currentWeek);
		out.writeInt(season);
		out.writeInt(monthDayCount);
		out.writeInt(releaseCount);
		out.writeInt(idCounter);
		writeText(out, fixtureLine);
		for (int i = 0; i < 4; i++)
			out.writeShort(dateValues[i]);
		out.writeBoolean(savedFlags[0]);
		out.writeBoolean(savedFlags[1]);
		for (int i = 0; i < 10; i++)
			out.writeShort(primaryCooldowns[i]);
		for (int i = 0; i < 3; i++)
			out.writeShort(secondaryCooldowns[i]);
		// Club indices 0..19 fit in a byte.
		for (int i = 0; i < 20; i++)
			out.writeByte(order[i]);
		for (int w = 0; w < 53; w++)
		{
			out.write(fixtures[w], 0, 20);
			out.write(scores[w], 0, 20);
		}
		// Only the live orders are written, preceded by their count.
		out.writeInt(orderCount);
		for (int k = 0; k < orderCount; k++)
			for (int i = 0; i < 6; i++)
				out.writeInt(orders[k][i]);
		// All 3000 training bytes.
		out.write(training, 0, training.length);
		return done(size, bytes);
	}

	public final void restoreState(byte[] buf, DataInputStream in) throws Exception
	{
		// Restores each value writeState wrote, in the same order. Loaded orders fill the existing
		// row arrays, so the saved count must not exceed 100.
		in.reset();
		humanClub = in.readInt();
		dayNumber = in.readInt();
		currentWeek = in.readInt();
		season = in.readInt();
		monthDayCount = in.readInt();
		releaseCount = in.readInt();
		idCounter = in.readInt();
		fixtureLine = in.readUTF();
		for (int i = 0; i < 4; i++)
			dateValues[i] = in.readShort();
		savedFlags[0] = in.readBoolean();
		savedFlags[1] = in.readBoolean();
		for (int i = 0; i < 10; i++)
			primaryCooldowns[i] = in.readShort();
		for (int i = 0; i < 3; i++)
			secondaryCooldowns[i] = in.readShort();
		for (int i = 0; i < 20; i++)
			order[i] = in.readByte();
		for (int w = 0; w < 53; w++)
		{
			in.readFully(fixtures[w], 0, 20);
			in.readFully(scores[w], 0, 20);
		}
		orderCount = in.readInt();
		for (int k = 0; k < orderCount; k++)
			for (int i = 0; i < 6; i++)
				orders[k][i] = in.readInt();
		in.readFully(training, 0, training.length);
	}

	// Pool pool: its name and players.
	public final byte[] writePool(int pool, int[] size, DataOutputStream out, ByteArrayOutputStream bytes) throws Exception
	{
		// The size as a byte, then each member's two name ids, four attributes and description.
		writeText(out, poolNames[pool]);
		out.writeByte(poolSizes[pool]);
		for (int i = 0; i < poolSizes[pool]; i++)
		{
			out.writeShort(poolFirstNameIds[pool][i]);
			out.writeShort(poolLastNameIds[pool][i]);
			for (int k = 0; k < 4; k++)
				out.writeInt(attributes[pool][i][k]);
			writeText(out, descriptions[pool][i]);
		}
		return done(size, bytes);
	}

	public final void readPool(int pool, byte[] buf, DataInputStream in) throws Exception
	{
		in.reset();
		poolNames[pool] = in.readUTF();
		// The saved size decides how many entries are read; slots beyond it keep their earlier
		// contents.
		poolSizes[pool] = in.readByte();
		for (int i = 0; i < poolSizes[pool]; i++)
		{
			poolFirstNameIds[pool][i] = in.readShort();
			poolLastNameIds[pool][i] = in.readShort();
			for (int k = 0; k < 4; k++)
				attributes[pool][i][k] = in.readInt();
			descriptions[pool][i] = in.readUTF();
		}
	}
}
