import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas that also holds turn logic: manager pressure and sackings, random squad events, and text,
 * money and date formatting.
 */
final class GameCanvas extends FullCanvas {

  boolean busy2 = false;

  char[] unitChars = new char[3];
  /**
   * Ten slots hold the longest int in digits. The result string is built from all ten.
   */
  char[] digitChars = new char[10];


  int screenState = 1;
  int selection = 0;
  int step = 1;
  int stepCount = 2;
  int waitMode = 0;

  boolean active;

  final MFMIDlet midlet;
  final Random random = new Random();
  Font defaultFont;
  Font boldFont;
  Font smallFont;

  /**
   * Non-leap month lengths; formatDate adds the leap day to February.
   */
  final int[] monthDays = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

  /**
   * Row 0 holds team indexes and row 1 squad indexes, filled by buildRanking. -1 marks an empty
   * slot.
   */
  int[][] tableBuffer = new int[2][20];

  public final void applyPlayerEvent(int team) {
    int sacked = 0;

    byte place = this.midlet.worker.players[team].place;
    int pressure = 0;

    // Place maps to a base pressure, from 1 for places below 4 up to 6 for places 19 and 20.
    if (place < 4) {
      pressure = 1;
    }
    else if (place >= 4 && place <= 7) {
      pressure = 2;
    }
    else if (place >= 8 && place <= 10) {
      pressure = 3;
    }
    else if (place >= 11 && place <= 13) {
      pressure = 4;
    }
    else if (place >= 14 && place <= 18) {
      pressure = 5;
    }
    else if (place >= 19 && place <= 20) {
      pressure = 6;
    }

    byte strategy = this.midlet.worker.players[team].strategy;

    if (strategy == 0) {
      pressure += 2;
    }
    else if (strategy == 1) {
      ++pressure;
    }
    else if (strategy == 3) {
      --pressure;
    }
    else if (strategy == 4) {
      --pressure;
    }
    else if (strategy == 5) {
      pressure -= 2;
    }

    // Strategy 0 overrides the place-based value for places 0, 1 and 3. Place 2 keeps 1 + 2 = 3.
    if (strategy == 0 && place < 2) {
      pressure = 1;
    }

    if (strategy == 0 && place == 3) {
      pressure = 2;
    }

    // Pressure is clamped to 1..5 here. The trait check below can still lower it to 0, which
    // selects league index 1 but gives no rating change.
    if (pressure > 5) {
      pressure = 5;
    }

    if (pressure < 1) {
      pressure = 1;
    }

    int leagueIndex = 0;
    int leagueExtra = -1;

    int coin = Math.abs(this.random.nextInt() % 2);
    String subject;

    if (coin == 0) {
      subject = this.midlet.worker.getTextById(152);
    }
    else {
      subject = this.midlet.worker.getTextById(153);
    }

    if (Math.abs(this.random.nextInt() % 2) == 0) {
      if (this.midlet.worker.players[team].luck.hasTrait(4)) {
        --pressure;
      }
    }

    if (pressure <= 1) {
      leagueIndex = 1;
    }
    else if (pressure == 2) {
      leagueIndex = 2;
    }
    else if (pressure == 3) {
      leagueIndex = 3;
    }
    else if (pressure == 4) {
      leagueIndex = 5;
    }
    else if (pressure == 5) {
      // The highest pressure adds one of four extra texts, chosen by this roll and the subject
      // coin.
      leagueIndex = 7;

      if (Math.abs(this.random.nextInt() % 2) == 0) {
        if (coin == 0) {
          leagueExtra = 0;
        }
        else {
          leagueExtra = 2;
        }
      }
      else if (coin == 0) {
        leagueExtra = 1;
      }
      else {
        leagueExtra = 3;
      }
    }

    int ratingChange = 0;

    // Rating change by pressure: 5 gives -7, 4 gives -2, 3 gives 0, 2 gives +1, 1 gives +2.
    if (pressure == 5) {
      ratingChange -= 7;
    }
    else if (pressure == 4) {
      ratingChange -= 2;
    }
    else if (pressure == 2) {
      ++ratingChange;
    }
    else if (pressure == 1) {
      ratingChange += 2;
    }

    this.midlet.worker.players[team].luck.boardConfidence += ratingChange;
    this.midlet.worker.players[team].luck.fanConfidence += ratingChange;
    this.midlet.worker.players[team].luck.squadConfidence += ratingChange;

    // Keep each confidence within 0..100.
    if (this.midlet.worker.players[team].luck.boardConfidence > 100) {
      this.midlet.worker.players[team].luck.boardConfidence = 100;
    }

    if (this.midlet.worker.players[team].luck.boardConfidence < 0) {
      this.midlet.worker.players[team].luck.boardConfidence = 0;
    }

    if (this.midlet.worker.players[team].luck.fanConfidence > 100) {
      this.midlet.worker.players[team].luck.fanConfidence = 100;
    }

    if (this.midlet.worker.players[team].luck.fanConfidence < 0) {
      this.midlet.worker.players[team].luck.fanConfidence = 0;
    }

    if (this.midlet.worker.players[team].luck.squadConfidence > 100) {
      this.midlet.worker.players[team].luck.squadConfidence = 100;
    }

    if (this.midlet.worker.players[team].luck.squadConfidence < 0) {
      this.midlet.worker.players[team].luck.squadConfidence = 0;
    }

    int leagueStage = this.midlet.worker.setStage(36);
    String leagueText = this.midlet.worker.nameList[leagueStage + leagueIndex];
    String leagueExtraText = "";

    if (leagueExtra != -1) {
      int extraStage = this.midlet.worker.setStage(37);
      leagueExtraText = this.midlet.worker.nameList[extraStage + leagueExtra];
    }

    // messageArgs slots 1 and 7 are shared by all three messages, so each buildText must run right
    // after its own arguments are set.
    this.midlet.worker.messageArgs[1] = subject;
    this.midlet.worker.messageArgs[7] = leagueText;
    String leagueMessage = this.midlet.worker.buildText(234) + leagueExtraText;

    int weeksLeft = this.midlet.worker.players[team].weeksLeft;
    int weeksIndex = 0;
    int weeksExtra = -1;

    // Above 3 uses index 0 with extra 4, and -3 uses index 9 with extra 6. Below -3 no branch
    // matches, leaving index 0 with no extra.
    if (weeksLeft > 3) {
      weeksIndex = 0;
      weeksExtra = 4;
    }
    else if (weeksLeft == 3) {
      weeksIndex = 1;
    }
    else if (weeksLeft == 2) {
      weeksIndex = 2;
    }
    else if (weeksLeft == 1) {
      weeksIndex = 3;
    }
    else if (weeksLeft == 0) {
      weeksIndex = 4;
    }
    else if (weeksLeft == -1) {
      weeksIndex = 5;
    }
    else if (weeksLeft == -2) {
      weeksIndex = 6;
      weeksExtra = 5;
    }
    else if (weeksLeft == -3) {
      weeksIndex = 9;
      weeksExtra = 6;
    }
    else if (weeksLeft > -3) {
      weeksIndex = 10;
    }

    int weeksStage = this.midlet.worker.setStage(36);
    String weeksText = this.midlet.worker.nameList[weeksStage + weeksIndex];
    String weeksExtraText = "";

    if (weeksExtra != -1) {
      int extraStage = this.midlet.worker.setStage(37);
      weeksExtraText = this.midlet.worker.nameList[extraStage + weeksExtra];
    }

    this.midlet.worker.messageArgs[1] = subject;
    this.midlet.worker.messageArgs[7] = weeksText;
    String weeksMessage = this.midlet.worker.buildText(235) + weeksExtraText;

    int weeksChange = 0;

    // Weeks change: below -2 gives -4, -2 or -1 gives -2, 0 gives 0, above 0 gives +1.
    if (weeksLeft < -2) {
      weeksChange = -4;
    }
    else if (weeksLeft >= -2 && weeksLeft < 0) {
      weeksChange = -2;
    }
    else if (weeksLeft > 0 && weeksLeft <= 2) {
      weeksChange = 1;
    }
    else if (weeksLeft > 2) {
      weeksChange = 1;
    }

    this.midlet.worker.players[team].luck.boardConfidence += weeksChange;
    this.midlet.worker.players[team].luck.fanConfidence += weeksChange;
    this.midlet.worker.players[team].luck.squadConfidence += weeksChange;

    int form = this.midlet.worker.players[team].formScore(true);
    int formIndex = 0;
    int formExtra = -1;
    int formCoin = Math.abs(this.random.nextInt() % 2);
    String formSubject;

    if (formCoin == 0) {
      formSubject = this.midlet.worker.getTextById(152);
    }
    else {
      formSubject = this.midlet.worker.getTextById(153);
    }

    // Form below 2 falls through to the last branch: index 9 with extra 6.
    if (form >= 15) {
      formIndex = 0;
    }
    else if (form >= 12 && form < 15) {
      formIndex = 1;
    }
    else if (form >= 10 && form < 12) {
      formIndex = 2;
    }
    else if (form >= 7 && form < 10) {
      formIndex = 3;
    }
    else if (form >= 5 && form < 7) {
      formIndex = 5;
    }
    else if (form >= 2 && form < 5 && formCoin == 0) {
      formIndex = 6;
      formExtra = 5;
    }
    else if (form >= 2 && form < 5 && formCoin == 1) {
      formIndex = 6;
      formExtra = 7;
    }
    else if (form >= 2 && formCoin != 0) {
      if (form < 2 || formCoin == 1) {
        formIndex = 9;
        formExtra = 8;
      }
    }
    else {
      formIndex = 9;
      formExtra = 6;
    }

    int formChange = 0;

    // Form change: below 3 gives -4, 3 to 4 gives -2, 5 to 6 gives 0, 7 to 8 gives +1, 9 and up
    // gives +2.
    if (form < 3) {
      formChange -= 4;
    }
    else if (form >= 3 && form < 5) {
      formChange -= 2;
    }
    else if (form > 6 && form <= 8) {
      ++formChange;
    }
    else if (form > 8) {
      formChange += 2;
    }

    this.midlet.worker.players[team].luck.boardConfidence += formChange;
    this.midlet.worker.players[team].luck.fanConfidence += formChange;
    this.midlet.worker.players[team].luck.squadConfidence += formChange;

    int formStage = this.midlet.worker.setStage(36);
    String formText = this.midlet.worker.nameList[formStage + formIndex];
    String formExtraText = "";

    if (formExtra != -1) {
      int extraStage = this.midlet.worker.setStage(37);
      formExtraText = this.midlet.worker.nameList[extraStage + formExtra];
    }

    this.midlet.worker.messageArgs[1] = formSubject;
    this.midlet.worker.messageArgs[7] = formText;
    String formMessage = this.midlet.worker.buildText(236) + formExtraText;

    int sackRisk = 0;

    // Risk adds 2 for form below 2, 1 for weeksLeft of -3 or less, and 2 for pressure 5, so it is
    // at most 5.
    if (form < 2) {
      sackRisk += 2;
    }

    if (weeksLeft <= -3) {
      ++sackRisk;
    }

    if (pressure == 5) {
      sackRisk += 2;
    }

    // Fan confidence below 10 forces the maximum risk, which guarantees a sacking once any match
    // has been played.
    if (this.midlet.worker.players[team].luck.fanConfidence < 10 && sackRisk < 5) {
      sackRisk = 5;
    }

    if (this.midlet.worker.players[team].luck.fanConfidence < 20 && sackRisk < 3) {
      ++sackRisk;
    }

    // With strategy 5 and a place above 16, any nonzero risk drops to 1, a one-in-five chance.
    if (this.midlet.worker.players[team].strategy == 5) {
      if (this.midlet.worker.players[team].place > 16) {
        if (sackRisk != 0) {
          sackRisk = 1;
        }
      }
    }

    if (sackRisk > 0) {
      if (this.midlet.worker.players[team].played > 0) {
        // sackRisk never exceeds 5, so the modulus stays between 1 and 5. At 5 the roll is always
        // 0 and the manager is always sacked; at 1 the odds of a sacking are one in five.
        int roll = Math.abs(this.random.nextInt() % (6 - sackRisk));

        if (roll != 0) {
          this.midlet.worker.messageArgs[1] = this.midlet.worker.players[team].clubName;
          this.midlet.worker.messageArgs[7] = this.midlet.worker.players[team].luck.name;
          this.midlet.worker.players[this.midlet.worker.currentPlayer].leagueTable.add(0, this.getText(113), "", 0, 0, 0);
        }
        else {
          String sackReason;
          this.midlet.worker.messageArgs[1] = this.midlet.worker.players[team].clubName;

          if (weeksLeft <= -3) {
            sackReason = this.midlet.worker.getTextById(154);
          }
          else {
            sackReason = this.midlet.worker.getTextById(155);
          }

          if (team == this.midlet.worker.currentPlayer) {
            this.midlet.worker.players[team].leagueTable.add(0, this.getText(110) + sackReason, "", 0, 0, 99);
          }
          else {
            this.midlet.worker.players[team].leagueTable.add(0, "", "", 0, 0, 99);
          }

          sacked = 1;

          if (team != this.midlet.worker.currentPlayer) {
            this.midlet.worker.messageArgs[7] = this.midlet.worker.players[team].luck.name;
            this.midlet.worker.players[this.midlet.worker.currentPlayer].leagueTable.add(0, this.getText(111), "", 0, 0, 0);
            // The outgoing manager's details are saved here before setDetails overwrites them.
            // They are then written into the chosen pool entry below, so the two managers swap
            // places.
            this.midlet.worker.currentScreen.name = this.midlet.worker.players[team].luck.name;
            this.midlet.worker.currentScreen.age = this.midlet.worker.players[team].luck.age;
            this.midlet.worker.currentScreen.nationality = this.midlet.worker.players[team].luck.nationality;
            this.midlet.worker.currentScreen.reputation = this.midlet.worker.players[team].luck.reputation;
            this.midlet.worker.currentScreen.wage = this.midlet.worker.players[team].luck.wage;
            this.midlet.worker.currentScreen.contractLength = this.midlet.worker.players[team].luck.contractLength;
            this.midlet.worker.currentScreen.history = this.midlet.worker.players[team].luck.history;

            int newManager;

            // Retries until one of the first 15 entries passes isAvailable. At least one must
            // pass, or this never ends.
            do {
              newManager = Math.abs(this.random.nextInt() % 15);
            } while (!this.midlet.worker.isAvailable(this.midlet.worker.competitions[newManager].name));

            this.midlet.worker.players[team].luck.setDetails(this.midlet.worker.competitions[newManager].skill,
              this.midlet.worker.competitions[newManager].experience,
              this.midlet.worker.competitions[newManager].wage,
              this.midlet.worker.competitions[newManager].style,
              this.midlet.worker.competitions[newManager].age,
              this.midlet.worker.competitions[newManager].name,
              0,
              this.midlet.worker.competitions[newManager].nationality,
              this.midlet.worker.competitions[newManager].reputation);

            this.midlet.worker.messageArgs[7] = this.midlet.worker.players[team].luck.name;
            this.midlet.worker.players[this.midlet.worker.currentPlayer].leagueTable.add(0, this.getText(112), "", 0, 0, 0);
            // The replacement starts with confidences between 45 and 54.
            this.midlet.worker.players[team].luck.fanConfidence = (byte) (45 + Math.abs(this.random.nextInt() % 10));
            this.midlet.worker.players[team].luck.mediaConfidence = (byte) (45 + Math.abs(this.random.nextInt() % 10));
            this.midlet.worker.players[team].luck.boardConfidence = (byte) (45 + Math.abs(this.random.nextInt() % 10));
            this.midlet.worker.competitions[newManager].name = this.midlet.worker.currentScreen.name;
            this.midlet.worker.competitions[newManager].age = this.midlet.worker.currentScreen.age;
            this.midlet.worker.competitions[newManager].nationality = this.midlet.worker.currentScreen.nationality;
            this.midlet.worker.competitions[newManager].reputation = this.midlet.worker.currentScreen.reputation;
            this.midlet.worker.competitions[newManager].wage = this.midlet.worker.currentScreen.wage;
            this.midlet.worker.competitions[newManager].contractLength = this.midlet.worker.currentScreen.contractLength;
            this.midlet.worker.competitions[newManager].history = this.midlet.worker.currentScreen.history;
          }
        }
      }
    }

    // Report messages are queued only for the current player's own team, and only when no sacking
    // happened.
    if (sacked == 0 && team == this.midlet.worker.currentPlayer) {
      this.midlet.worker.players[team].leagueTable.add(0, leagueMessage, "", 0, 0, 0);
      this.midlet.worker.players[team].leagueTable.add(0, weeksMessage, "", 0, 0, 0);
      this.midlet.worker.players[team].leagueTable.add(0, formMessage, "", 0, 0, 0);
    }
  }

  /**
   * Picks one of the first five ranked entries and applies at most one event to it. A -1 in either
   * buffer row means the slot is empty.
   */
  public final void triggerRandomEvent() {
    this.buildRanking(0, new int[] { 0, -1, -1 }, true, false, false, 0);
    int slot = Math.abs(this.random.nextInt() % 5);
    int team = this.tableBuffer[0][slot];
    int member = this.tableBuffer[1][slot];

    if (team == -1) {
      return;
    }

    if (member == -1) {
      return;
    }

    // Slot 5 is read by each buildText below.
    this.midlet.worker.messageArgs[5] = this.lookupText(this.midlet.worker.players[team].squad[member].getPosition());

    // Above 30 resets, a one-in-five chance raises the threshold by 10 and ends the event.
    if (this.midlet.worker.players[team].squad[member].resets > 30) {
      if (Math.abs(this.random.nextInt() % 5) == 0) {
        this.midlet.worker.players[this.midlet.worker.currentPlayer].leagueTable.add(0, this.midlet.worker.buildText(216), "", 0, 0, 0);
        this.midlet.worker.players[team].squad[member].threshold += 10;
        return;
      }
    }

    if (this.midlet.worker.players[team].indexOfPlayer(this.midlet.worker.players[team].captainId) == member) {
      this.midlet.worker.players[this.midlet.worker.currentPlayer].leagueTable.add(0, this.midlet.worker.buildText(217), "", 0, 0, 0);
      this.midlet.worker.players[team].squad[member].mood += 7;
      return;
    }

    if (Math.abs(this.random.nextInt() % 2) == 0) {
      int value = this.midlet.worker.classifyValue(Math.abs(this.random.nextInt() % 100));
      int stage = this.midlet.worker.setStage(0);
      String name = this.midlet.worker.nameList[stage + this.midlet.worker.selected];
      this.midlet.worker.messageArgs[3] = name;
      this.midlet.worker.players[this.midlet.worker.currentPlayer].leagueTable.add(0, this.midlet.worker.buildText(218), "", 0, 0, 0);
      // lastSlot is the classified value offset by turn2, stored as a short.
      this.midlet.worker.players[team].squad[member].lastSlot = (short) (value + this.midlet.worker.turn2);
      this.midlet.worker.players[team].squad[member].lastIndex = (byte) this.midlet.worker.selected;
      this.midlet.worker.players[team].squad[member].setFlagAny(1, true);
    }
  }

  /**
   * Drops trailing characters until the text is narrower than width, then strips one leading
   * space. Expects at least the first character to fit.
   */
  public final String trimToWidth(String text, int width) {
    boolean fits = false;
    int length = text.length();

    do {
      if (this.measureText(0, text) < width) {
        fits = true;
      }
      else {
        --length;
        text = text.substring(0, length);
      }
    } while (!fits);

    int trimmedLength = text.length();
    String first = text.substring(0, 1);

    if (first.compareTo(" ") == 0) {
      text = text.substring(1, trimmedLength);
    }

    return text;
  }

  /**
   * Returns line unchanged when it already ends at a word boundary; otherwise cuts it after its
   * last space. A line with no space is kept whole. Both strings must be non-empty.
   */
  public final String findWordBreak(String line, String rest) {
    int end = line.length();
    String last = "";
    last = line.substring(end - 1, end);

    if (last.compareTo(" ") == 0) {
      return line;
    }

    String restFirst = rest.substring(0, 1);

    if (restFirst.compareTo(" ") == 0) {
      return line;
    }

    end = line.length();
    last = line.substring(end - 1, end);

    // walk back to the last space; with none, keep the whole line
    while (last.compareTo(" ") != 0) {
      --end;

      if (end < 1) {
        last = " ";
        end = line.length();
      }
      else {
        last = line.substring(end - 1, end);
      }
    }

    String result = line.substring(0, end);
    return result;
  }

  /**
   * value is in units of 100,000. For example, 25 becomes "2500000" and then "2.5m"; 5 becomes
   * "500000", then ".5m", then "0.5m". Positive values up to 21474 fit both the int and the
   * ten-character buffer.
   */
  public final String formatMillions(int value) {
    value *= 100000;

    if (value == 0) {
      return "0";
    }

    String digits = "" + value;
    int length = digits.length();

    for (int n = 0; n < length; ++n) {
      this.digitChars[n] = digits.charAt(n);
    }

    // replace the last six digits with ".Xm" ('.' = 46, 'm' = 109, ' ' = 32)
    this.unitChars[0] = 46;
    // The digit moved here is the tenths of a million.
    this.unitChars[1] = this.digitChars[length - 6];
    this.unitChars[2] = 109;
    this.digitChars[length - 6] = this.unitChars[0];
    this.digitChars[length - 5] = this.unitChars[1];
    this.digitChars[length - 4] = this.unitChars[2];
    this.digitChars[length - 3] = 32;
    this.digitChars[length - 2] = 32;
    this.digitChars[length - 1] = 32;
    String result = String.valueOf(this.digitChars);
    result = result.trim();
    String bare = "";
    String first = result.substring(0, 1);

    if (first.compareTo(".") == 0) {
      bare = result;
      result = "0" + bare;
    }

    return result;
  }

  /**
   * amount is in units of 100,000. Between -9 and 9 the result is "£0.Xm" (3 gives "£0.3m", 0
   * gives "£0.0m"). From 10 to 99 in either sign it uses formatMillions (25 gives "£2.5m"). Larger
   * values drop the last six digits (250 gives "£25m").
   */
  public final String formatMoney(int amount) {
    amount *= 100000;
    String digits = "" + amount;
    String text = "";

    String part;

    if (amount >= 100000 || amount <= -100000 || amount == 0) {
      if (amount < 1000000 && amount > -1000000) {
        if (amount < 0) {
          part = digits.substring(1, 2);
          text = "£-0." + part + "m";
        }
        else {
          part = digits.substring(0, 1);
          text = "£0." + part + "m";
        }
      }
      else if (amount < 10000000 && amount > -10000000) {
        part = this.formatMillions(amount / 100000);
        text = "£" + part;
      }
      else {
        int length = digits.length();
        part = digits.substring(0, length - 6);
        text = "£" + part + "m";
      }
    }
    else {
      if (amount < 0) {
        part = digits.substring(1, 2);
        text = "£-0.0" + part + "m";
      }
      else {
        part = digits.substring(0, 1);
        text = "£0.0" + part + "m";
      }
    }

    return text;
  }

  /**
   * Truncates to whole thousands, so 1999 gives "1k". Anything below 1000, negatives included,
   * gives "0k". With inMillions, amount must stay below 2148 or the product overflows int.
   */
  public final String formatThousands(int amount, boolean inMillions) {
    if (inMillions) {
      amount *= 1000000;
    }

    String text = "0k";

    if (amount < 1000) {
      return text;
    }

    String digits = "" + amount;
    int length = digits.length();
    digits = digits.substring(0, length - 3);
    text = digits + "k";
    return text;
  }

  /**
   * A season divisible by 4 is a leap year, and the day wraps modulo that year's length.
   */
  public final String formatDate(int day) {
    String[] parts = new String[2];
    int yearMod = this.midlet.worker.season % 4;
    boolean leapYear = false;

    if (yearMod == 0) {
      leapYear = true;
    }

    // day 0 is day 196 of the calendar year
    day += 196;
    // Day 0 is July 16 in a normal year and July 15 in a leap year, since 181 or 182 days come
    // before July.
    int dayOfYear;

    if (leapYear) {
      dayOfYear = day % 366;
    }
    else {
      dayOfYear = day % 365;
    }

    int monthStart = 0;
    String text = "";

    for (int month = 0; month < 12; ++month) {
      int length = this.monthDays[month];

      if (leapYear) {
        if (month == 1) {
          ++length;
        }
      }

      if (dayOfYear >= monthStart) {
        if (dayOfYear < monthStart + length) {
          int stage = this.midlet.worker.setStage(35);
          parts[0] = this.midlet.worker.nameList[stage + month];
          parts[1] = "" + (dayOfYear - monthStart + 1);
        }
      }

      monthStart += length;
    }

    text = parts[0] + " " + parts[1];

    String suffix;
    // Days 1, 21 and 31 take text 156, 2 and 22 take 157, and 3 and 23 take 158. All others, 11 to
    // 13 included, take 159.
    if (parts[1].compareTo("1") == 0) {
      suffix = this.midlet.worker.getTextById(156);
      text += suffix;
    }
    else if (parts[1].compareTo("21") == 0) {
      suffix = this.midlet.worker.getTextById(156);
      text += suffix;
    }
    else if (parts[1].compareTo("31") == 0) {
      suffix = this.midlet.worker.getTextById(156);
      text += suffix;
    }
    else if (parts[1].compareTo("2") == 0) {
      suffix = this.midlet.worker.getTextById(157);
      text += suffix;
    }
    else if (parts[1].compareTo("22") == 0) {
      suffix = this.midlet.worker.getTextById(157);
      text += suffix;
    }
    else if (parts[1].compareTo("3") == 0) {
      suffix = this.midlet.worker.getTextById(158);
      text += suffix;
    }
    else if (parts[1].compareTo("23") == 0) {
      suffix = this.midlet.worker.getTextById(158);
      text += suffix;
    }
    else {
      suffix = this.midlet.worker.getTextById(159);
      text += suffix;
    }

    return text;
  }

  // mode 1 and 3 select another font, mode 2 centres each line on x
  public final int drawWrappedText(String text, int width, int x, int y, int lineHeight, Graphics graphics, int mode) {
    // Returns the y below the last drawn line. Empty text draws nothing and returns y unchanged.
    String line = " ";
    String rest = "";
    graphics.setFont(this.defaultFont);

    if (mode == 1) {
      graphics.setFont(this.boldFont);
    }
    else if (mode == 3) {
      graphics.setFont(this.smallFont);
    }

    int remaining;

    if (text.compareTo("") != 0) {
      remaining = text.length();

      do {
        if (line.length() != 0) {
          if (this.measureWidth(graphics, text) < width) {
            // "|" is a one-character marker, so the rest.length() < 2 test treats the text as the
            // final line.
            rest = "|";
            line = text;
          }
          else {
            line = this.trimToWidth(text, width);
            rest = text.substring(line.length(), remaining);
          }

          if (rest.length() < 2) {
            int lineLength = line.length();
            String first = line.substring(0, 1);

            if (first.compareTo(" ") == 0) {
              line = line.substring(1, lineLength);
            }

            if (mode == 2) {
              // Anchor 20 is TOP | LEFT, so centring subtracts half the line width from x.
              this.drawText(graphics, line, x - this.measureWidth(graphics, line) / 2, y, 20);
            }
            else {
              this.drawText(graphics, line, x, y, 20);
            }
          }
          else {
            line = this.findWordBreak(line, rest);

            if (mode == 2) {
              this.drawText(graphics, line, x - this.measureWidth(graphics, line) / 2, y, 20);
            }
            else {
              this.drawText(graphics, line, x, y, 20);
            }

            text = text.substring(line.length(), remaining);
          }

          // The loop stops once at most one character remains.
          remaining -= line.length();
          y += lineHeight;
        }
        else {
          remaining = 0;
        }
      } while (remaining > 1);
    }

    return y;
  }

  /**
   * Returns the longest prefix narrower than width, or "" if even one character is too wide.
   * Setting end to 0 ends the loop at the first fit.
   */
  public final String fitPrefix(int width, String text) {
    String result = "";
    String prefix = null;
    String whole = text;

    if (this.measureText(0, whole) < width) {
      result = whole;
    }
    else {
      int length = text.length();

      for (int end = length; end > 0; --end) {
        prefix = text.substring(0, end);

        if (this.measureText(0, prefix) < width) {
          result = text.substring(0, end);
          end = 0;
        }
      }
    }

    return result;
  }
}
