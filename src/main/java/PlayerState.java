/*
 * Keeps one player's name ids, ratings, season tallies, discipline and transfer interest, with
 * status bits packed into flagsLow and flagsHigh. The full constructor allocates the team arrays
 * and hands off to initialize, which resets the tallies and, through randomizeStats, rolls mood,
 * strength and threshold from the given Random. After a match, recordResult adds the cards, asks
 * updateBan for any new ban and then calls recordScore; countDownBan and resetRound wind that
 * state down later. Two team lists of GameConfig.teamListLength slots track interested and bidding
 * teams, and decisionDay lives only while the bidding list is non-empty. Line-up moves keep
 * lineupPlace in step with a Club's lineupFlags through setLineupFlag.
 */
import java.util.Random;

/**
 * Per-player state. Team slots hold -1 when empty, a lineupPlace of 16 means no line-up place is
 * held, and a decisionDay of -1 means it has not been rolled yet.
 */
final class PlayerState {

    short playerId;
    short firstNameId;
    short lastNameId;
    /**
     * Exactly three chars, written by initialize and read back whole by getNationality.
     */
    char[] nationality;
    byte age;
    byte subRole;
    short marketValue;
    /**
     * Rolled or raised by randomizeStats, then nudged by recordScore by one or two points per
     * score, with no clamp applied there.
     */
    byte mood;
    /**
     * The three most recent score values from recordScore, oldest first; resetRound zeroes them.
     */
    final byte[] lastScores = new byte[3];
    byte rating;
    byte seasonYellowCards;
    byte seasonRedCards;
    byte seasonGoals;
    byte seasonConceded;
    byte seasonTackles;
    byte seasonAssists;
    /**
     * scoreCount and scoreSum hold the number and the total of the tens values from recordScore
     * and feed getAverageScore.
     */
    byte scoreCount;
    short scoreSum;
    /**
     * randomizeStats rolls strength to 50..79 and picks threshold from a band chosen by rating.
     */
    byte strength;
    byte threshold;
    byte manOfMatchAwards;
    /**
     * Matches still to sit out; updateBan adds to it and countDownBan takes one off per call.
     */
    byte banMatches;
    short injuredUntil;
    byte injuryType;
    /**
     * Flag n below 8 is bit 7 - n of flagsLow, and flags 8..10 go to the top three bits of
     * flagsHigh through setFlag. Flag 2 is cleared when no interested team remains, flag 5 when
     * the bidding list empties, flag 7 marks a ban, and flag 3 or 4 makes isTransferListed true.
     */
    byte flagsHigh;
    byte flagsLow;
    /**
     * Places 0..15 are line-up positions and 16 is none; the same index is used into
     * club.lineupFlags, which therefore has at least 17 entries.
     */
    byte lineupPlace;
    byte primaryType;
    byte secondaryType;
    /**
     * Both lists have GameConfig.teamListLength slots holding team numbers as bytes with -1 for
     * empty; removeBiddingTeam shifts later bidders left, while removeInterestedTeam leaves gaps.
     */
    final byte[] biddingTeams;
    byte[] interestedTeams;
    /**
     * Start of the 180-day lock checked by isPastTransferLock; initialize sets it from its
     * deadline argument.
     */
    short joinedDay;
    /**
     * Rolled by getDecisionDay and set back to -1 by removeBiddingTeam when the bidding list
     * empties.
     */
    short decisionDay;

    /**
     * Leaves rating, mood, strength and the tallies at zero and does not call randomizeStats; only
     * the arrays and the -1 markers are set.
     */
    public PlayerState()  {
        nationality = new char[3];
        flagsHigh = 0;
        flagsLow = 0;

        biddingTeams = new byte[GameConfig.teamListLength];
        interestedTeams = new byte[GameConfig.teamListLength];
        decisionDay = -1;
        injuredUntil = -1;
        joinedDay = -1;
        // Only the first 20 entries are reset here, so this assumes teamListLength is at most 20.
        for (int i = 0; i < 20; i++) {
            if (i < 3) {
                lastScores[i] = 0;
            }
            if (i < GameConfig.teamListLength) {
                biddingTeams[i] = -1;
                interestedTeams[i] = -1;
            }
        }

    }

    /**
     * Builds a nine-entry array on each call; getStatusLabel only asks for 0..8, and any other i
     * throws ArrayIndexOutOfBoundsException.
     */
    private String labelFor(int i) {
        return new String[]{"mt", "Ls", "tg", "uh", "rq", "bd", "yel", "su", "inj"}[i];
    }

    /**
     * The final biddingTeams can only be assigned in a constructor, so the arrays are allocated
     * here and initialize just fills them.
     */
    public PlayerState(String firstNameText, String lastNameText, int rating, int primary, int secondary, int age, String nationalityCode, int kind, int marketValue, Random random, int deadline, int playerId, int mood) {
        this.nationality = new char[3];
        this.flagsHigh = 0;
        this.flagsLow = 0;
        this.biddingTeams = new byte[GameConfig.teamListLength];
        this.interestedTeams = new byte[GameConfig.teamListLength];
        initialize(firstNameText, lastNameText, rating, primary, secondary, age, nationalityCode, kind, marketValue, random, deadline, playerId, mood);
    }

    /**
     * Can be called again to reuse an instance; it leaves flagsLow, flagsHigh and lastScores as
     * they were and sets lineupPlace to 16 without touching any club's lineupFlags.
     */
    public final void initialize(String firstNameText, String lastNameText, int rating, int primary, int secondary, int age, String nationalityCode, int kind, int marketValue, Random random, int deadline, int playerId, int mood) {
        int zero = 0;
        this.playerId = (short) playerId;
        // Text that does not parse leaves the name id unchanged.
        setFirstNameId(firstNameText);
        setLastNameId(lastNameText);
        this.joinedDay = (short) deadline;
        this.banMatches = (byte) zero;
        this.decisionDay = -1;
        // Empties both team lists; the bound of 20 with the length guard writes exactly
        // teamListLength slots.
        for (int i = 0; i < 20; i++) {
            if (i < GameConfig.teamListLength) {
                this.biddingTeams[i] = -1;
                this.interestedTeams[i] = -1;
            }
        }
        this.primaryType = (byte) primary;
        this.secondaryType = (byte) secondary;
        this.age = (byte) age;
        // A nationalityCode shorter than 3 chars leaves the buffer as it was; a longer one is cut
        // to its first 3 chars.
        if (nationalityCode.length() >= 3) {
            nationalityCode.getChars(0, 3, this.nationality, 0);
        }
        this.seasonYellowCards = (byte) zero;
        this.seasonRedCards = (byte) zero;
        this.seasonGoals = (byte) zero;
        this.seasonAssists = (byte) zero;
        this.scoreSum = (short) zero;
        this.scoreCount = (byte) zero;
        this.rating = (byte) rating;
        // A rating of -1 asks for a random one. Math.abs maps the signed remainder to 0..19, so
        // the rating is 60..79, and the passed marketValue is replaced by rating - 59, giving
        // 1..20. For example, rating 72 gives marketValue 13.
        if (this.rating == -1) {
            this.rating = (byte) (60 + Math.abs(random.nextInt() % 20));
            marketValue = -(59 - this.rating);
        }
        this.injuredUntil = -1;
        this.manOfMatchAwards = (byte) zero;
        this.seasonConceded = (byte) zero;
        this.seasonTackles = (byte) zero;
        this.mood = (byte) mood;
        this.marketValue = (short) marketValue;
        this.injuryType = -1;
        this.subRole = (byte) kind;
        this.lineupPlace = 16;
        // A mood of -1 gets a fresh roll of 45..64; any other mood is kept and raised by 10 in
        // randomizeStats, so mood 50 becomes 60, though a mood of 0..39 is rolled again there.
        if (mood == -1) {
            this.randomizeStats(false, random);
        } else {
            this.randomizeStats(true, random);
        }

    }

    /**
     * Only the top three bits of flagsHigh are addressable; an index outside 0..2 reads as false
     * and setHighFlag ignores it.
     */
    public final boolean hasHighFlag(int index) {
        if (index >= 0 && index <= 2) {
            if (unpackBits(this.flagsHigh)[index] == 0) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public final void setHighFlag(int index, boolean value) {
        if (index >= 0 && index <= 2) {
            int[] bits = this.unpackBits(this.flagsHigh);
            if (value) {
                bits[index] = 1;
            } else {
                bits[index] = 0;
            }

            this.flagsHigh = this.packBits(bits, 0);
            this.getStatusLabel();
        }
    }

    /**
     * Indices 0..7 map to bits 7..0 of flagsLow through unpackBits; any other index reads as false
     * and setLowFlag ignores it.
     */
    public final boolean hasLowFlag(int index) {
        if (index >= 0 && index <= 7) {
            if (unpackBits(this.flagsLow)[index] == 0) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public final void setLowFlag(int index, boolean value) {
        if (index >= 0 && index <= 7) {
            int[] bits = this.unpackBits(this.flagsLow);
            if (value) {
                bits[index] = 1;
            } else {
                bits[index] = 0;
            }
            this.flagsLow = this.packBits(bits, 0);
            this.getStatusLabel();
        }
    }

    // packs eight 0/1 entries, most significant bit first, into one byte
    public final byte packBits(int[] bits, int start) {
        // Each step shifts the earlier entries up one bit and adds the next, so [1,0,0,0,0,0,1,1]
        // builds 131, stored as the byte -125.
        byte flags = (byte) bits[start];
        for (int i = start + 1; i < 8 + start; i++) {
            flags = (byte) ((flags << 1) + bits[i]);
        }

        return flags;
    }

    /**
     * The inverse of packBits: entry i is bit 7 - i, tested with a mask that starts at 128, so
     * -125 unpacks to [1,0,0,0,0,0,1,1].
     */
    public final int[] unpackBits(byte flags) {
        int[] bits = new int[8];
        int mask = 128;
        for (int i = 0; i < 8; i++) {
            if ((mask & flags) != 0) {
                bits[i] = 1;
            } else {
                bits[i] = 0;
            }
            mask >>= 1;
        }
        return bits;
    }

    /**
     * Integer division of tens values, so scores recorded as 70 and 80 average 150 / 2 = 75; with
     * no scores it returns 0 instead of dividing.
     */
    public final int getAverageScore() {
        if (this.scoreCount == 0) {
            return 0;
        } else {
            return this.scoreSum / (int) this.scoreCount;
        }
    }

    public final String getNationality() {
        String result = "";
        for (int i = 0; i < 3; ++i) {
            result = result + this.nationality[i];
        }

        return result;
    }

    /**
     * A mood of 0..39 forces a fresh roll even when keepMood is true. A kept mood gains 10, a
     * result above 100 drops to 98, and one below 45 rises to 45.
     */
    public final void randomizeStats(boolean keepMood, Random random) {
        int roll = 0;
        if (this.mood < 40 && this.mood >= 0) {
            keepMood = false;
        }

        if (!keepMood) {
            this.mood = (byte) (45 + Math.abs(random.nextInt() % 20));
        } else {
            this.mood += 10;
            if (this.mood > 100) {
                this.mood = 98;
            }

            if (this.mood < 45) {
                this.mood = 45;
            }
        }

        // The threshold adds a 0..9 roll to a base chosen by rating band, so rating 72 gives
        // 60..69 and rating 96 gives 85..94.
        this.strength = (byte) (50 + Math.abs(random.nextInt() % 30));
        roll = Math.abs(random.nextInt() % 10);
        if (this.rating > 40 && this.rating <= 50) {
            this.threshold = (byte) (25 + roll);
        } else if (this.rating > 50 && this.rating <= 60) {
            this.threshold = (byte) (35 + roll);
        } else if (this.rating > 60 && this.rating <= 70) {
            this.threshold = (byte) (50 + roll);
        } else if (this.rating > 70 && this.rating <= 80) {
            this.threshold = (byte) (60 + roll);
        } else if (this.rating > 80 && this.rating <= 90) {
            this.threshold = (byte) (70 + roll);
        } else if (this.rating > 90 && this.rating <= 95) {
            this.threshold = (byte) (75 + roll);
        } else if (this.rating > 95) {
            this.threshold = (byte) (85 + roll);
        } else {
            // Ratings of 40 or below, including negative bytes, get a fixed threshold of 35 with
            // no roll.
            this.threshold = 35;
        }

    }

    /**
     * Releases the club's flag for the held position before dropping back to 16, which means no
     * line-up place.
     */
    public final void leaveLineup(Club club) {
        club.setLineupFlag(this.lineupPlace, false);
        this.lineupPlace = 16;
    }

    /**
     * A duplicate team is ignored. A new one goes into the first -1 slot, and setting i to 99 ends
     * the loop after that one write. When every slot is full, nothing is stored.
     */
    public final void addInterestedTeam(int team) {
        int found = 0;
        for (int i = 0; i < GameConfig.teamListLength; ++i) {
            if (this.interestedTeams[i] == team) {
                found = 1;
            }
        }

        if (found == 0) {
            for (int i = 0; i < GameConfig.teamListLength; ++i) {
                if (this.interestedTeams[i] == -1) {
                    this.interestedTeams[i] = (byte) team;
                    i = 99;
                }
            }
        }
    }

    /**
     * Scans every slot, so gaps left by removeInterestedTeam are simply not counted.
     */
    public final int countInterestedTeams() {
        int count = 0;
        for (int i = 0; i < GameConfig.teamListLength; ++i) {
            if (this.interestedTeams[i] != -1) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Clears only the first match and leaves a gap, since nothing is shifted. When no teams
     * remain, flag 2 is cleared.
     */
    public final void removeInterestedTeam(int team) {
        for (int i = 0; i < GameConfig.teamListLength; ++i) {
            if (this.interestedTeams[i] == team) {
                this.interestedTeams[i] = -1;
                i = 99;
            }
        }

        // This check runs even when team was not in the list, so calling it on an empty list still
        // clears flag 2.
        if (this.countInterestedTeams() == 0) {
            this.setFlag(2, false);
        }

    }

    /**
     * Same rule as addInterestedTeam: a duplicate is ignored, a new team takes the first -1 slot,
     * and a full list drops it.
     */
    public final void addBiddingTeam(int team) {
        int found = 0;
        for (int i = 0; i < GameConfig.teamListLength; ++i) {
            if (this.biddingTeams[i] == team) {
                found = 1;
            }
        }

        if (found == 0) {
            for (int i = 0; i < GameConfig.teamListLength; ++i) {
                if (this.biddingTeams[i] == -1) {
                    this.biddingTeams[i] = (byte) team;
                    i = 99;
                }
            }
        }
    }

    public final int countBiddingTeams() {
        int count = 0;
        for (int i = 0; i < GameConfig.teamListLength; ++i) {
            if (this.biddingTeams[i] != -1) {
                ++count;
            }
        }

        return count;
    }

    public final boolean hasBidFrom(int team) {
        for (int i = 0; i < GameConfig.teamListLength; ++i) {
            if (this.biddingTeams[i] == team) {
                return true;
            }
        }

        return false;
    }

    /**
     * Moves to the next free place in one direction, with 16 (no place) sitting between 15 and 0
     * in the cycle. The current flag is released first so the player's own place does not count as
     * taken, and the new place is flagged at the end. At place 5 going forward with 6 and 7 taken,
     * the player lands on 8.
     */
    public final void moveLineupPlace(boolean backwards, Club club) {
        if (backwards) {
            // From place 0 going back, the player drops to 16 when that is free, otherwise the
            // search continues downward from 15.
            if (this.lineupPlace == 0) {
                club.setLineupFlag(this.lineupPlace, false);
                if (club.lineupFlags[16] == 0) {
                    this.lineupPlace = 16;
                } else {
                    this.lineupPlace = 15;
                    while (club.lineupFlags[this.lineupPlace] != 0) {
                        --this.lineupPlace;
                        if (this.lineupPlace == 0) {
                            this.lineupPlace = 16;
                        }
                    }
                }

                club.setLineupFlag(this.lineupPlace, true);
                return;
            }

            club.setLineupFlag(this.lineupPlace, false);
            // lineupPlace is above 0 here, so the place just below is checked directly and taken
            // when free.
            if (club.lineupFlags[this.lineupPlace - 1] == 0) {
                --this.lineupPlace;
                club.setLineupFlag(this.lineupPlace, true);
            } else {
                --this.lineupPlace;
                while (club.lineupFlags[this.lineupPlace] != 0) {
                    if (this.lineupPlace == 0) {
                        this.lineupPlace = 16;
                        continue;
                    }
                    --this.lineupPlace;
                }

                club.setLineupFlag(this.lineupPlace, true);
            }
        } else if (this.lineupPlace == 16) {
            club.setLineupFlag(this.lineupPlace, false);
            if (club.lineupFlags[0] == 0) {
                this.lineupPlace = 0;
            } else {
                this.lineupPlace = 1;
                while (club.lineupFlags[this.lineupPlace] != 0) {
                    if (this.lineupPlace == 16) {
                        this.lineupPlace = 0;
                    }
                    ++this.lineupPlace;
                }
            }

            club.setLineupFlag(this.lineupPlace, true);
        } else {
            club.setLineupFlag(this.lineupPlace, false);
            // Going forward from 15 checks lineupFlags[16], so a free 16 takes the player out of
            // the line-up.
            if (club.lineupFlags[this.lineupPlace + 1] == 0) {
                ++this.lineupPlace;
                club.setLineupFlag(this.lineupPlace, true);
            } else {
                ++this.lineupPlace;
                while (club.lineupFlags[this.lineupPlace] != 0) {
                    if (this.lineupPlace == 16) {
                        this.lineupPlace = 0;
                        continue;
                    }
                    ++this.lineupPlace;
                }

                club.setLineupFlag(this.lineupPlace, true);
            }
        }

    }

    /**
     * Each case multiplies before dividing so integer truncation keeps the ratio: marketValue 10
     * with step 1 gives 40 / 3 = 13.
     */
    public final void scaleMarketValue(int step) {
        // A step of 0 matches no branch and leaves the value unchanged apart from the floor below;
        // step -2 turns 10 into 20 / 3 = 6, and step 3 or more doubles it.
        if (step == 1) {
            this.marketValue = (short) (this.marketValue * 4 / 3);
        } else if (step == 2) {
            this.marketValue = (short) (this.marketValue * 3 / 2);
        } else if (step >= 3) {
            this.marketValue = (short) (this.marketValue * 4 / 2);
        } else if (step == -1) {
            this.marketValue = (short) (this.marketValue * 3 / 4);
        } else if (step == -2) {
            this.marketValue = (short) (this.marketValue * 2 / 3);
        } else if (step <= -3) {
            this.marketValue = (short) (this.marketValue * 1 / 2);
        }

        // Truncation can reach 0, so the floor keeps marketValue at least 1.
        if (this.marketValue < 1) {
            this.marketValue = 1;
        }

    }

    public final boolean isInLineup() {
        return this.lineupPlace != 16;
    }

    /**
     * seasonYellowCards and seasonRedCards are updated before updateBan because it reads both.
     * Returns the value from updateBan.
     */
    public final int recordResult(int score, int yellowCards, int suspension, int assists, int goals, int addC, boolean flag) {
        // Scores from 0 to 1001 pass unchanged, anything above 1001 becomes 1000 and negatives
        // become 0, which keeps recordScore's tens value in 0..100.
        if (score > 1001) {
            score = 1000;
        } else if (score < 0) {
            score = 0;
        }

        this.seasonYellowCards+=yellowCards;
        // Any positive suspension counts as one red card, whatever its size.
        if (suspension > 0) {
            ++this.seasonRedCards;
        }

        int ban = this.updateBan(yellowCards, suspension);
        this.seasonGoals+=goals;
        this.seasonAssists+=assists;
        this.seasonTackles+=addC;
        this.recordScore(score);
        return ban;
    }

    public final void recordScore(int score) {
        // Only the hundreds digit counts: 756 becomes 70 and 1000 becomes 100. A score of 1000 or
        // more lifts mood by 1, 400..499 lowers it by 1 and below 400 lowers it by 2.
        int hundreds = score / 100;
        int value = hundreds * 10;
        if (value >= 95) {
            ++this.mood;
        } else if (value <= 30) {
            this.mood -= 2;
        } else if (value <= 40) {
            --this.mood;
        }

        this.scoreSum+=value;
        ++this.scoreCount;
        // The first three scores fill the slots in order; from the fourth on, the window shifts
        // left and streaks adjust mood again: two 80s or three 70s add 1, three 50s or two 40s
        // take 1 away, and only the first matching streak applies.
        if (this.scoreCount == 1) {
            this.lastScores[0] = (byte) value;
        } else if (this.scoreCount == 2) {
            this.lastScores[1] = (byte) value;
        } else if (this.scoreCount == 3) {
            this.lastScores[2] = (byte) value;
        } else {
            this.lastScores[0] = this.lastScores[1];
            this.lastScores[1] = this.lastScores[2];
            this.lastScores[2] = (byte) value;
            if (this.lastScores[2] == 80 && this.lastScores[1] == 80) {
                ++this.mood;
            } else if (this.lastScores[2] == 70 && this.lastScores[1] == 70 && this.lastScores[0] == 70) {
                ++this.mood;
            } else if (this.lastScores[2] == 50 && this.lastScores[1] == 50 && this.lastScores[0] == 50) {
                --this.mood;
            } else if (this.lastScores[2] == 40 && this.lastScores[1] == 40) {
                --this.mood;
            }
        }

    }

    /**
     * Later checks overwrite earlier ones, so when several flags are set the last match in this
     * order wins: low flag 1 beats low 7, which beats low 0, and so on back to low 6.
     */
    public final String getStatusLabel() {
        String label = "";
        if (this.hasLowFlag(6)) {
            label = this.labelFor(0);
        }

        if (this.hasLowFlag(3)) {
            label = this.labelFor(1);
        }

        if (this.hasLowFlag(2)) {
            label = this.labelFor(2);
        }

        if (this.hasHighFlag(0)) {
            label = this.labelFor(3);
        }

        if (this.hasLowFlag(4)) {
            label = this.labelFor(4);
        }

        if (this.hasLowFlag(5)) {
            label = this.labelFor(5);
        }

        if (this.hasLowFlag(0)) {
            label = this.labelFor(6);
        }

        if (this.hasLowFlag(7)) {
            label = this.labelFor(7);
        }

        if (this.hasLowFlag(1)) {
            label = this.labelFor(8);
        }

        boolean anySet = false;
        for (int i = 0; i < 8; ++i) {
            if (this.hasLowFlag(i)) {
                anySet = true;
            }
        }

        if (this.hasHighFlag(0)) {
            anySet = true;
        }

        if (!anySet) {
            label = "";
        }

        return label;
    }

    /**
     * Indices below 8 address flagsLow; index 8 and up goes to setHighFlag as index - 8.
     */
    public final void setFlag(int index, boolean value) {
        // A negative index goes to setLowFlag, which ignores it.
        if (index < 8) {
            this.setLowFlag(index, value);
        } else {
            this.setHighFlag(index - 8, value);
        }
    }

    /**
     * The decisionDay is rolled once and then reused until removeBiddingTeam resets it to -1. It
     * is base + 4..8, and a multiple of 7 is moved up by 2: base 10 with a roll of 4 gives 14,
     * which becomes 16.
     */
    public final int getDecisionDay(Random random, int base) {
        if (this.decisionDay == -1) {
            this.decisionDay = (short) (base + (4 + Math.abs(random.nextInt() % 5)));
            if (this.decisionDay % 7 == 0) {
                this.decisionDay += 2;
            }
        }

        return this.decisionDay;
    }

    /**
     * Maps subRole to 0..3 using a table chosen by primaryType. Types 1 and 3 share one table, and 4
     * and 6 share another. Type 7 gives 3 for subRole 0..5. Any pair not listed gives 0.
     */
    public final int getSlot() {
        // For example, primaryType 2 with subRole 3 gives 3, primaryType 6 with subRole 1 gives 3,
        // and primaryType 1 with subRole 4 gives 0.
        byte kind = this.subRole;
        int result = 0;
        if (this.primaryType == 0) {
            if (kind == 0) {
                result = 3;
            } else if (kind == 1) {
                result = 0;
            } else if (kind == 2) {
                result = 2;
            } else if (kind == 3) {
                result = 1;
            }
        } else if (this.primaryType != 1 && this.primaryType != 3) {
            if (this.primaryType == 2) {
                if (kind == 0) {
                    result = 1;
                } else if (kind == 1) {
                    result = 1;
                } else if (kind == 2) {
                    result = 2;
                } else if (kind == 3) {
                    result = 3;
                } else if (kind == 4) {
                    result = 0;
                }
            } else if (this.primaryType != 4 && this.primaryType != 6) {
                if (this.primaryType == 5) {
                    if (kind == 0) {
                        result = 2;
                    } else if (kind == 1) {
                        result = 2;
                    } else if (kind == 2) {
                        result = 1;
                    } else if (kind == 3) {
                        result = 0;
                    } else if (kind == 4) {
                        result = 3;
                    }
                } else if (this.primaryType == 7) {
                    if (kind == 0) {
                        result = 3;
                    } else if (kind == 1) {
                        result = 3;
                    } else if (kind == 2) {
                        result = 3;
                    } else if (kind == 3) {
                        result = 3;
                    } else if (kind == 4) {
                        result = 3;
                    } else if (kind == 5) {
                        result = 3;
                    }
                }
            } else if (kind == 0) {
                result = 2;
            } else if (kind == 1) {
                result = 3;
            } else if (kind == 2) {
                result = 0;
            } else if (kind == 3) {
                result = 1;
            }
        } else if (kind == 0) {
            result = 3;
        } else if (kind == 1) {
            result = 3;
        } else if (kind == 2) {
            result = 3;
        }

        return result;
    }

    /**
     * Groups primaryType 0, 1..3, 4..6 and 7 into 0..3; any other type, including -1, gives -1.
     */
    public final int getGroup() {
        if (this.primaryType != -1) {
            if (this.primaryType == 0) {
                return 0;
            }

            if (this.primaryType >= 1 && this.primaryType <= 3) {
                return 1;
            }

            if (this.primaryType >= 4 && this.primaryType <= 6) {
                return 2;
            }

            if (this.primaryType == 7) {
                return 3;
            }
        }

        return -1;
    }

    public final int getType() {
        return this.primaryType;
    }

    /**
     * types must hold at least 8 entries; each gets positionFit for that position and the same
     * array is returned.
     */
    public final short[] fillPositionFits(short[] types) {
        for (int i = 0; i < 8; i++) {
            types[i] = positionFit(i);
        }
        return types;
    }

    /**
     * 3 for the primary type, 2 for the secondary, 0 otherwise; when both types are equal the
     * primary's 3 wins.
     */
    public final short positionFit(int i) {
        if (this.primaryType == i) {
            return 3;
        }

        if (this.secondaryType == i) {
            return 2;
        }

        return 0;
    }

    /**
     * Milestones at 5, 10 and 15 seasonYellowCards add 1, 2 and 3 to banMatches. suspension 1..3
     * adds 1..3, or yellowCards 2 (a second caution in the match, which the caller passes with
     * suspension 1) adds 1, and from the second red card on each call adds seasonRedCards - 1.
     * banMatches carries over between calls. The method sets flag 7 and returns banMatches only
     * when this call qualifies; otherwise it returns 0 and leaves banMatches as it is.
     */
    public final int updateBan(int yellowCards, int suspension) {
        // seasonYellowCards already includes this match's cards, since recordResult adds them
        // first. A single booking taking the count from 4 to 5 with banMatches at 0 adds 1, passes
        // the yellowCards == 1 milestone check, sets flag 7 and returns 1.
        if (yellowCards > 0) {
            if (this.seasonYellowCards == 5) {
                ++this.banMatches;
            } else if (this.seasonYellowCards == 10) {
                this.banMatches+=2;
            } else if (this.seasonYellowCards == 15) {
                this.banMatches+=3;
            }
        }

        if (yellowCards == 2 || suspension == 1) {
            ++this.banMatches;
        } else if (suspension == 2) {
            this.banMatches+=2;
        } else if (suspension == 3) {
            this.banMatches+=3;
        }

        // A second red card with suspension 1 adds 1 above and seasonRedCards - 1 = 1 here, so a
        // player with no ban left gets 2.
        if (suspension > 0 && this.seasonRedCards >= 2) {
            this.banMatches += this.seasonRedCards + -1;
        }
        if (this.banMatches > 0) {
            if (suspension > 0 || yellowCards > 2) {
                this.setFlag(7, true);
                return this.banMatches;
            } else if (yellowCards == 1) {
                if (this.seasonYellowCards == 5 || this.seasonYellowCards == 10 || this.seasonYellowCards == 15) {
                    this.setFlag(7, true);
                    return this.banMatches;
                }
            }
        }
        return 0;
    }

    /**
     * Flag 7 stays set exactly while banMatches is above 0.
     */
    public final void countDownBan() {
        // From banMatches 2, the first call leaves 1 and the second clears flag 7; a call with no
        // ban left just clears it.
        if (this.banMatches > 0) {
            --this.banMatches;
            if (this.banMatches == 0) {
                this.setFlag(7, false);
            }
        } else {
            this.setFlag(7, false);
        }

    }

    /**
     * Clears the per-round tallies and adds one to age. banMatches, mood, teams and lineupPlace are
     * kept.
     */
    public final void resetRound() {
        // scoreCount goes back to 0, so the next three scores refill lastScores before the streak
        // checks resume.
        this.lastScores[2] = 0;
        this.lastScores[1] = 0;
        this.lastScores[0] = 0;
        ++this.age;
        this.seasonYellowCards = 0;
        this.seasonRedCards = 0;
        this.seasonGoals = 0;
        this.seasonAssists = 0;
        this.manOfMatchAwards = 0;
        this.scoreSum = 0;
        this.scoreCount = 0;
        this.seasonConceded = 0;
        this.seasonTackles = 0;
    }

    /**
     * Market value in pounds; marketValue holds it in 100,000 units.
     */
    public final int getValue() {
        // For example, marketValue 13 gives 1,300,000.
        return this.marketValue * 100000;
    }

    /**
     * Drops team t from both the bidders and the interested teams, as when its offer is refused.
     */
    public final void markRejected(int team) {
        // Bidders go first, so an emptied bidding list clears flag 5 and decisionDay before the
        // interest list and flag 2 are handled.
        this.removeBiddingTeam(team);
        this.removeInterestedTeam(team);
    }

    /**
     * The last matching position is removed and the later entries shift left, so the shift only
     * covers teamListLength of 2 or 3. For example, [4,7,9] minus 4 becomes [7,9,-1]. Emptying the list
     * clears flag 5 and the decisionDay, so the next getDecisionDay rolls again.
     */
    public final void removeBiddingTeam(int team) {
        int position = -1;
        for (int i = 0; i < GameConfig.teamListLength; ++i) {
            if (this.biddingTeams[i] == team) {
                position = i;
            }
        }

        // With teamListLength 3, removing 7 from [4,7,9] copies 9 into slot 1 and the write below
        // clears slot 2, giving [4,9,-1]; a match in the last slot is cleared by that write alone.
        if (position == 0) {
            this.biddingTeams[0] = this.biddingTeams[1];
            if (GameConfig.teamListLength == 3) {
                this.biddingTeams[1] = this.biddingTeams[2];
            }
        } else if (position == 1 && GameConfig.teamListLength == 3) {
            this.biddingTeams[1] = this.biddingTeams[2];
        }

        if (position != -1) {
            this.biddingTeams[GameConfig.teamListLength - 1] = -1;
        }

        if (this.countBiddingTeams() == 0) {
            this.setFlag(5, false);
            this.decisionDay = -1;
        }

    }

    public final boolean isTransferListed() {
        // True when low flag 3 or 4 is set.
        if (!this.hasLowFlag(3) && !this.hasLowFlag(4)) {
            return false;
        }
        return true;
    }

    /**
     * A joinedDay below 1 means there is no lock. Otherwise this returns true only from joinedDay + 180
     * on, so joinedDay 100 gives false at 279 and true at 280.
     */
    public final boolean isPastTransferLock(int today) {
        if (this.joinedDay < 1) {
            return true;
        }

        if (this.joinedDay + 180 > today) {
            return false;
        }

        return true;
    }

    public final String getFirstNameId() {
        // Decimal text of the id, so a value stored by setFirstNameId reads back as the same
        // digits.
        return "" + this.firstNameId;
    }

    public final void setFirstNameId(String firstNameText) {
        try {
            // Text outside the short range, such as 40000, also throws NumberFormatException, so
            // the id keeps its previous value.
            this.firstNameId = Short.parseShort(firstNameText);
        } catch (NumberFormatException ignored) {
            ;
        }
    }

    public final String getLastNameId() {
        return "" + this.lastNameId;
    }

    public final void setLastNameId(String lastNameText) {
        try {
            this.lastNameId = Short.parseShort(lastNameText);
        } catch (NumberFormatException ignored) {
            ;
        }
    }

    /**
     * The key is the first and last name ids joined by a bar, so 12 and -3 give "12|-3".
     */
    public final String getNameKey() {
        return this.getFirstNameId() + "|" + this.getLastNameId();
    }
}
