import java.util.Random;

/**
 * Per-player state. Item slots hold -1 when empty, a cursor of 16 means no cursor is held, and a
 * cooldown of -1 means it has not been rolled yet.
 */
final class PlayerState {

    short level;
    short xPos;
    short yPos;
    char[] code;
    byte resets;
    byte kind;
    short speed;
    byte mood;
    final byte[] lastScores = new byte[3];
    byte rating;
    byte points;
    byte comboCount;
    byte totalA;
    byte totalD;
    byte totalC;
    byte totalB;
    byte scoreCount;
    short scoreSum;
    byte strength;
    byte threshold;
    byte bonusFlag;
    byte chain;
    short lastSlot;
    byte lastIndex;
    byte flagsA;
    byte flagsB;
    byte cursor;
    byte primaryType;
    byte secondaryType;
    final byte[] itemsA;
    byte[] itemsB;
    short deadline;
    short cooldown;

    public PlayerState()  {
        code = new char[3];
        flagsA = 0;
        flagsB = 0;

        itemsA = new byte[GameConfig.slotCount];
        itemsB = new byte[GameConfig.slotCount];
        cooldown = -1;
        lastSlot = -1;
        deadline = -1;
        // Only the first 20 slots are reset here, so this assumes slotCount is at most 20.
        for (int i = 0; i < 20; i++) {
            if (i < 3) {
                lastScores[i] = 0;
            }
            if (i < GameConfig.slotCount) {
                itemsA[i] = -1;
                itemsB[i] = -1;
            }
        }

    }

    private String labelFor(int i) {
        return new String[]{"mt", "Ls", "tg", "uh", "rq", "bd", "yel", "su", "inj"}[i];
    }

    public PlayerState(String xText, String yText, int rating, int primary, int secondary, int age, String code, int kind, int marketValue, Random random, int deadline, int playerId, int mood) {
        this.code = new char[3];
        this.flagsA = 0;
        this.flagsB = 0;
        this.itemsA = new byte[GameConfig.slotCount];
        this.itemsB = new byte[GameConfig.slotCount];
        initialize(xText, yText, rating, primary, secondary, age, code, kind, marketValue, random, deadline, playerId, mood);
    }

    /**
     * Order matters: rating must be settled before randomizeStats, because the threshold is
     * derived from rating.
     */
    public final void initialize(String xText, String yText, int rating, int primary, int secondary, int age, String code, int kind, int marketValue, Random random, int deadline, int playerId, int mood) {
        int zero = 0;
        this.level = (short) playerId;
        // Text that does not parse leaves the coordinate unchanged.
        setXPos(xText);
        setYPos(yText);
        this.deadline = (short) deadline;
        this.chain = (byte) zero;
        this.cooldown = -1;
        for (int i = 0; i < 20; i++) {
            if (i < GameConfig.slotCount) {
                this.itemsA[i] = -1;
                this.itemsB[i] = -1;
            }
        }
        this.primaryType = (byte) primary;
        this.secondaryType = (byte) secondary;
        this.resets = (byte) age;
        // A code shorter than 3 chars leaves the buffer as it was; a longer one is cut to its
        // first 3 chars.
        if (code.length() >= 3) {
            code.getChars(0, 3, this.code, 0);
        }
        this.points = (byte) zero;
        this.comboCount = (byte) zero;
        this.totalA = (byte) zero;
        this.totalB = (byte) zero;
        this.scoreSum = (short) zero;
        this.scoreCount = (byte) zero;
        this.rating = (byte) rating;
        // A rating of -1 asks for a random one. Math.abs maps the signed remainder to 0..19, so
        // the rating is 60..79, and the passed marketValue is replaced by rating - 59, giving
        // 1..20. For example, rating 72 gives speed 13.
        if (this.rating == -1) {
            this.rating = (byte) (60 + Math.abs(random.nextInt() % 20));
            marketValue = -(59 - this.rating);
        }
        this.lastSlot = -1;
        this.bonusFlag = (byte) zero;
        this.totalD = (byte) zero;
        this.totalC = (byte) zero;
        this.mood = (byte) mood;
        this.speed = (short) marketValue;
        this.lastIndex = -1;
        this.kind = (byte) kind;
        this.cursor = 16;
        // A mood of -1 forces a fresh roll. Any other value is kept and raised, unless
        // randomizeStats finds it below 40.
        if (mood == -1) {
            this.randomizeStats(false, random);
        } else {
            this.randomizeStats(true, random);
        }

    }

    /**
     * Only indices 0..2 are accepted; any other index reads as false instead of throwing.
     */
    public final boolean isBitA(int index) {
        if (index >= 0 && index <= 2) {
            if (unpackBits(this.flagsA)[index] == 0) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * An index outside 0..2 is ignored without any change.
     */
    public final void setBitA(int index, boolean value) {
        if (index >= 0 && index <= 2) {
            int[] bits = null;
            bits = this.unpackBits(this.flagsA);
            if (value) {
                bits[index] = 1;
            } else {
                bits[index] = 0;
            }

            this.flagsA = this.packBits(bits, 0);
            this.getStatusLabel();
        }
    }

    public final boolean isBitB(int index) {
        if (index >= 0 && index <= 7) {
            if (unpackBits(this.flagsB)[index] == 0) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public final void setBitB(int index, boolean value) {
        if (index >= 0 && index <= 7) {
            int[] bits = null;
            bits = this.unpackBits(this.flagsB);
            if (value) {
                bits[index] = 1;
            } else {
                bits[index] = 0;
            }
            this.flagsB = this.packBits(bits, 0);
            this.getStatusLabel();
        }
    }

    // packs eight 0/1 entries, most significant bit first, into one byte
    public final byte packBits(int[] bits, int start) {
        byte flags = (new Integer(bits[start])).byteValue();
        for (int i = start + 1; i < 8 + start; i++) {
            flags = (byte) ((new Integer(flags << 1)).byteValue() + (new Integer(bits[i])).byteValue());
        }

        return flags;
    }

    /**
     * Index 0 reads mask 128, so the result mirrors packBits and a round trip keeps every bit.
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
     * Returns 0 when there are no scores, avoiding division by zero. Integer division truncates,
     * so a sum of 155 over 2 scores gives 77.
     */
    public final int getAverageScore() {
        if (this.scoreCount == 0) {
            return 0;
        } else {
            return this.scoreSum / (int) this.scoreCount;
        }
    }

    public final String getCode() {
        String result = "";
        for (int i = 0; i < 3; ++i) {
            result = result + this.code[i];
        }

        return result;
    }

    /**
     * A mood in 0..39 is always rerolled, even when keepMood is true. A roll gives 45..64 and
     * strength is 50..79. The threshold rises with rating bands plus 0..9, so rating 65 gives
     * 50..59, and a rating of 40 or below gives exactly 35.
     */
    public final void randomizeStats(boolean keepMood, Random random) {
        int roll = 0;
        if (this.mood < 40 && this.mood >= 0) {
            keepMood = false;
        }

        if (!keepMood) {
            this.mood = (byte) (45 + Math.abs(random.nextInt() % 20));
        } else {
            // After the +10, mood is capped at 98 and floored at 45.
            this.mood += 10;
            if (this.mood > 100) {
                this.mood = 98;
            }

            if (this.mood < 45) {
                this.mood = 45;
            }
        }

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
            this.threshold = 35;
        }

    }

    /**
     * Releases the club's flag for the held position before dropping back to 16, which means no
     * cursor.
     */
    public final void toggleLineup(Club club) {
        club.setLineupFlag(this.cursor, false);
        this.cursor = 16;
    }

    /**
     * A duplicate item is ignored. A new one goes into the first -1 slot, and setting i to 99 ends
     * the loop after that one write. When every slot is full, nothing is stored.
     */
    public final void addItemB(int item) {
        int found = 0;
        for (int i = 0; i < GameConfig.slotCount; ++i) {
            if (this.itemsB[i] == item) {
                found = 1;
            }
        }

        if (found == 0) {
            for (int i = 0; i < GameConfig.slotCount; ++i) {
                if (this.itemsB[i] == -1) {
                    this.itemsB[i] = (byte) item;
                    i = 99;
                }
            }
        }
    }

    public final int countItemsB() {
        int count = 0;
        for (int i = 0; i < GameConfig.slotCount; ++i) {
            if (this.itemsB[i] != -1) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Clears only the first match and leaves a gap, since nothing is shifted. When no items
     * remain, flag 2 is cleared.
     */
    public final void removeItemB(int item) {
        for (int i = 0; i < GameConfig.slotCount; ++i) {
            if (this.itemsB[i] == item) {
                this.itemsB[i] = -1;
                i = 99;
            }
        }

        if (this.countItemsB() == 0) {
            this.setFlagAny(2, false);
        }

    }

    public final void addItemA(int item) {
        int found = 0;
        for (int i = 0; i < GameConfig.slotCount; ++i) {
            if (this.itemsA[i] == item) {
                found = 1;
            }
        }

        if (found == 0) {
            for (int i = 0; i < GameConfig.slotCount; ++i) {
                if (this.itemsA[i] == -1) {
                    this.itemsA[i] = (byte) item;
                    i = 99;
                }
            }
        }
    }

    public final int countItemsA() {
        int count = 0;
        for (int i = 0; i < GameConfig.slotCount; ++i) {
            if (this.itemsA[i] != -1) {
                ++count;
            }
        }

        return count;
    }

    public final boolean isAcceptedBy(int item) {
        for (int i = 0; i < GameConfig.slotCount; ++i) {
            if (this.itemsA[i] == item) {
                return true;
            }
        }

        return false;
    }

    /**
     * Positions run 0..16 and wrap between the two ends, with slots whose club flag is set being
     * skipped. The old position is released before the search, so the player's own flag never
     * counts as occupied.
     */
    public final void shiftPosition(boolean backwards, Club club) {
        if (backwards) {
            if (this.cursor == 0) {
                club.setLineupFlag(this.cursor, false);
                if (club.lineupFlags[16] == 0) {
                    this.cursor = 16;
                } else {
                    this.cursor = 15;
                    while (club.lineupFlags[this.cursor] != 0) {
                        --this.cursor;
                        if (this.cursor == 0) {
                            this.cursor = 16;
                        }
                    }
                }

                club.setLineupFlag(this.cursor, true);
                return;
            }

            club.setLineupFlag(this.cursor, false);
            if (club.lineupFlags[this.cursor - 1] == 0) {
                --this.cursor;
                club.setLineupFlag(this.cursor, true);
            } else {
                --this.cursor;
                while (club.lineupFlags[this.cursor] != 0) {
                    if (this.cursor == 0) {
                        this.cursor = 16;
                        continue;
                    }
                    --this.cursor;
                }

                club.setLineupFlag(this.cursor, true);
            }
        } else if (this.cursor == 16) {
            club.setLineupFlag(this.cursor, false);
            if (club.lineupFlags[0] == 0) {
                this.cursor = 0;
            } else {
                this.cursor = 1;
                while (club.lineupFlags[this.cursor] != 0) {
                    if (this.cursor == 16) {
                        this.cursor = 0;
                    }
                    ++this.cursor;
                }
            }

            club.setLineupFlag(this.cursor, true);
        } else {
            club.setLineupFlag(this.cursor, false);
            if (club.lineupFlags[this.cursor + 1] == 0) {
                ++this.cursor;
                club.setLineupFlag(this.cursor, true);
            } else {
                ++this.cursor;
                while (club.lineupFlags[this.cursor] != 0) {
                    if (this.cursor == 16) {
                        this.cursor = 0;
                        continue;
                    }
                    ++this.cursor;
                }

                club.setLineupFlag(this.cursor, true);
            }
        }

    }

    /**
     * Each case multiplies before dividing so integer truncation keeps the ratio: speed 10 with
     * step 1 gives 40 / 3 = 13.
     */
    public final void scaleSpeed(int step) {
        if (step == 1) {
            this.speed = (short) (this.speed * 4 / 3);
        } else if (step == 2) {
            this.speed = (short) (this.speed * 3 / 2);
        } else if (step >= 3) {
            this.speed = (short) (this.speed * 4 / 2);
        } else if (step == -1) {
            this.speed = (short) (this.speed * 3 / 4);
        } else if (step == -2) {
            this.speed = (short) (this.speed * 2 / 3);
        } else if (step <= -3) {
            this.speed = (short) (this.speed * 1 / 2);
        }

        // Truncation can reach 0, so the floor keeps speed at least 1.
        if (this.speed < 1) {
            this.speed = 1;
        }

    }

    public final boolean readyFlag() {
        return this.cursor != 16;
    }

    /**
     * points and comboCount are updated before updateChain because it reads both. Returns the
     * value from updateChain.
     */
    public final int recordResult(int score, int yellowCards, int suspension, int assists, int goals, int addC, boolean flag) {
        if (score > 1001) {
            score = 1000;
        } else if (score < 0) {
            score = 0;
        }

        this.points+=yellowCards;
        if (suspension > 0) {
            ++this.comboCount;
        }

        int chainValue = this.updateChain(yellowCards, suspension);
        this.totalA+=goals;
        this.totalB+=assists;
        this.totalC+=addC;
        this.recordScore(score);
        return chainValue;
    }

    public final void recordScore(int score) {
        // Reduces the score to a 0..100 value in steps of 10, so 870 becomes 80. Only a score of
        // 1000 or more reaches 95 and raises mood; values of 30 or less cost 2 mood, and 40 costs
        // 1.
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
        // lastScores keeps the three most recent values, oldest at index 0. From the fourth score
        // on, the entries shift left.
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
     * Checks run in a fixed order and each match overwrites the previous one, so the last flag
     * checked wins. B1 outranks B7, which outranks B0, and so on back to B6.
     */
    public final String getStatusLabel() {
        String label = "";
        if (this.isBitB(6)) {
            label = this.labelFor(0);
        }

        if (this.isBitB(3)) {
            label = this.labelFor(1);
        }

        if (this.isBitB(2)) {
            label = this.labelFor(2);
        }

        if (this.isBitA(0)) {
            label = this.labelFor(3);
        }

        if (this.isBitB(4)) {
            label = this.labelFor(4);
        }

        if (this.isBitB(5)) {
            label = this.labelFor(5);
        }

        if (this.isBitB(0)) {
            label = this.labelFor(6);
        }

        if (this.isBitB(7)) {
            label = this.labelFor(7);
        }

        if (this.isBitB(1)) {
            label = this.labelFor(8);
        }

        boolean anySet = false;
        for (int i = 0; i < 8; ++i) {
            if (this.isBitB(i)) {
                anySet = true;
            }
        }

        if (this.isBitA(0)) {
            anySet = true;
        }

        if (!anySet) {
            label = "";
        }

        return label;
    }

    /**
     * Indices below 8 address flagsB; index 8 and up goes to setBitA as index - 8.
     */
    public final void setFlagAny(int index, boolean value) {
        if (index < 8) {
            this.setBitB(index, value);
        } else {
            this.setBitA(index - 8, value);
        }
    }

    /**
     * The cooldown is rolled once and then reused until removeItemA resets it to -1. It is base +
     * 4..8, and a multiple of 7 is moved up by 2: base 10 with a roll of 4 gives 14, which becomes
     * 16.
     */
    public final int getCooldown(Random random, int base) {
        if (this.cooldown == -1) {
            this.cooldown = (short) (base + (4 + Math.abs(random.nextInt() % 5)));
            if (this.cooldown % 7 == 0) {
                this.cooldown += 2;
            }
        }

        return this.cooldown;
    }

    /**
     * Maps kind to 0..3 using a table chosen by primaryType. Types 1 and 3 share one table, and 4
     * and 6 share another. Type 7 gives 3 for kinds 0..5. Any pair not listed gives 0.
     */
    public final int getSlot() {
        byte kind = this.kind;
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
     * Groups: type 0 -> 0, types 1..3 -> 1, types 4..6 -> 2, type 7 -> 3. Anything else gives -1.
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
     * types must have at least 8 entries. It is filled in place, and the same array is returned.
     */
    public final short[] fillTypes(short[] types) {
        for (int i = 0; i < 8; i++) {
            types[i] = getTypeState(i);
        }
        return types;
    }

    /**
     * When both type fields equal i, the primary type wins and gives 3.
     */
    public final short getTypeState(int i) {
        if (this.primaryType == i) {
            return 3;
        }

        if (this.secondaryType == i) {
            return 2;
        }

        return 0;
    }

    /**
     * Milestones at 5, 10 and 15 points add 1, 2 and 3 to chain. suspension 1..3 adds 1..3, or
     * yellowCards 2 (a second caution in the match, which the caller passes with suspension 1)
     * adds 1, and from the second combo on each call adds comboCount - 1. chain carries over
     * between calls. The method sets flag 7 and returns chain only when this call qualifies;
     * otherwise it returns 0 and leaves chain as it is.
     */
    public final int updateChain(int yellowCards, int suspension) {
        if (yellowCards > 0) {
            if (this.points == 5) {
                ++this.chain;
            } else if (this.points == 10) {
                this.chain+=2;
            } else if (this.points == 15) {
                this.chain+=3;
            }
        }

        if (yellowCards == 2 || suspension == 1) {
            ++this.chain;
        } else if (suspension == 2) {
            this.chain+=2;
        } else if (suspension == 3) {
            this.chain+=3;
        }

        if (suspension > 0 && this.comboCount >= 2) {
            this.chain += this.comboCount + -1;
        }
        if (this.chain > 0) {
            if (suspension > 0 || yellowCards > 2) {
                this.setFlagAny(7, true);
                return this.chain;
            } else if (yellowCards == 1) {
                if (this.points == 5 || this.points == 10 || this.points == 15) {
                    this.setFlagAny(7, true);
                    return this.chain;
                }
            }
        }
        return 0;
    }

    /**
     * Flag 7 stays set exactly while chain is above 0.
     */
    public final void decrementChain() {
        if (this.chain > 0) {
            --this.chain;
            if (this.chain == 0) {
                this.setFlagAny(7, false);
            }
        } else {
            this.setFlagAny(7, false);
        }

    }

    /**
     * Clears the per-round tallies and counts one more reset. chain, mood, items and cursor are
     * kept.
     */
    public final void resetRound() {
        this.lastScores[2] = 0;
        this.lastScores[1] = 0;
        this.lastScores[0] = 0;
        ++this.resets;
        this.points = 0;
        this.comboCount = 0;
        this.totalA = 0;
        this.totalB = 0;
        this.bonusFlag = 0;
        this.scoreSum = 0;
        this.scoreCount = 0;
        this.totalD = 0;
        this.totalC = 0;
    }

    /**
     * The last matching position is removed and the later entries shift left, so the shift only
     * covers slotCount of 2 or 3. For example, [4,7,9] minus 4 becomes [7,9,-1]. Emptying the list
     * clears flag 5 and the cooldown, so the next getCooldown rolls again.
     */
    /**
     * Market value in pounds; speed holds it in 100,000 units.
     */
    public final int getValue() {
        return this.speed * 100000;
    }

    /**
     * Drops team t from both the bidders and the interested teams, as when its offer is refused.
     */
    public final void markRejected(int team) {
        this.removeItemA(team);
        this.removeItemB(team);
    }

    public final void removeItemA(int item) {
        int position = -1;
        for (int i = 0; i < GameConfig.slotCount; ++i) {
            if (this.itemsA[i] == item) {
                position = i;
            }
        }

        if (position == 0) {
            this.itemsA[0] = this.itemsA[1];
            if (GameConfig.slotCount == 3) {
                this.itemsA[1] = this.itemsA[2];
            }
        } else if (position == 1 && GameConfig.slotCount == 3) {
            this.itemsA[1] = this.itemsA[2];
        }

        if (position != -1) {
            this.itemsA[GameConfig.slotCount - 1] = -1;
        }

        if (this.countItemsA() == 0) {
            this.setFlagAny(5, false);
            this.cooldown = -1;
        }

    }

    public final boolean hasSpecialFlag() {
        if (!this.isBitB(3) && !this.isBitB(4)) {
            return false;
        }
        return true;
    }

    /**
     * A deadline below 1 means there is none. Otherwise this returns true only from deadline + 180
     * on, so deadline 100 gives false at 279 and true at 280.
     */
    public final boolean isOnTime(int today) {
        if (this.deadline < 1) {
            return true;
        }

        if (this.deadline + 180 > today) {
            return false;
        }

        return true;
    }

    public final String getXPos() {
        return "" + this.xPos;
    }

    /**
     * Text that is null, not numeric, or out of short range throws NumberFormatException, which is
     * ignored, so the old value stays.
     */
    public final void setXPos(String xText) {
        try {
            this.xPos = Short.parseShort(xText);
        } catch (NumberFormatException ignored) {
            ;
        }
    }

    public final String getYPos() {
        return "" + this.yPos;
    }

    public final void setYPos(String yText) {
        try {
            this.yPos = Short.parseShort(yText);
        } catch (NumberFormatException ignored) {
            ;
        }
    }

    /**
     * The position is the x and y joined by a bar, so 12 and -3 give "12|-3".
     */
    public final String getPosition() {
        return this.getXPos() + "|" + this.getYPos();
    }
}
