/**
 * Holds a profile with a name, twelve on/off traits packed into two bytes, confidence ratings, a
 * match record and two cooldown arrays. Both configure methods reset the record and derive
 * squadConfidence from how many traits are set; configureFromFlags writes traits one by one
 * through setTrait, while configureFromBytes takes the packed bytes directly. hasTrait and
 * setTrait use the bit layout of the static packBits and unpackBits: trait i below 8 is bit 7 - i
 * of flagsLow, and traits 8..11 are bits 7..4 of flagsHigh. recordResult updates the win, draw and
 * loss counts and goalDifference, while cooldowns are set by index and cleared by value.
 */
final class SkillProfile {

    String name;
    byte flagsLow;
    byte flagsHigh;
    byte age;
    byte tacticCode;
    byte formationIndex;
    int baseDamage;
    int wage;
    short payMonth;
    byte boardConfidence;
    byte squadConfidence;
    byte fanConfidence;
    byte mediaRating;
    short matchesWon;
    short matchesDrawn;
    short matchesLost;
    short gamesPlayed;
    int wealth;
    short goalDifference;
    short extraA;
    short unlockFlag;
    short seasonCount;
    short contractLength;
    short history;
    short awards;
    short townId;
    short countryId;
    int profit;
    int totalPoints;
    /**
     * Fixed sizes: twelve trait counters, three primary and six secondary cooldowns;
     * clearCooldown's loop bounds and setCooldown's valid indices rely on these lengths.
     */
    final short[] traitCounters;
    final short[] primaryCooldowns;
    final short[] secondaryCooldowns;

    /**
     * Leaves name null, all traits off and squadConfidence at 0, since only the configure methods
     * derive it from the trait count.
     */
    public SkillProfile()  {
        this.flagsLow = 0;
        this.flagsHigh = 0;
        this.tacticCode = 5;
        this.formationIndex = 4;
        this.boardConfidence = 50;
        this.fanConfidence = 50;
        this.mediaRating = 50;
        this.traitCounters = new short[12];
        this.primaryCooldowns = new short[3];
        this.secondaryCooldowns = new short[6];

    }

    public SkillProfile(boolean[] flags, int wage, int damage, int age, String profileName, int extra, int tierValue, int gradeValue) {
        this.flagsLow = 0;
        this.flagsHigh = 0;
        this.tacticCode = 5;
        this.formationIndex = 4;
        this.boardConfidence = 50;
        this.fanConfidence = 50;
        this.mediaRating = 50;
        this.traitCounters = new short[12];
        this.primaryCooldowns = new short[3];
        this.secondaryCooldowns = new short[6];
        this.configureFromFlags(flags, wage, damage, age, profileName, extra, tierValue, gradeValue);
    }

    /**
     * flags must have at least 12 entries. Traits are written one at a time through setTrait, so
     * the low four bits of flagsHigh keep whatever they held.
     */
    public final void configureFromFlags(boolean[] flags, int wage, int damage, int age, String profileName, int extra, int tierValue, int gradeValue) {
        for (int i = 0; i < 12; ++i) {
            this.setTrait(i, flags[i]);
        }

        this.baseDamage = damage;
        this.wage = wage;
        this.age = (byte) age;
        this.tacticCode = (byte) tierValue;
        this.formationIndex = (byte) gradeValue;
        // Each unset flag costs 7 squadConfidence, so 9 set flags give 79 and none set gives 16.
        int missing = 12 - this.countTraits();
        this.squadConfidence = (byte) (100 - 7 * missing);
        this.fanConfidence = 50;
        this.boardConfidence = 50;
        this.mediaRating = 50;
        this.unlockFlag = 0;
        this.name = profileName;
        this.goalDifference = 0;
        this.matchesWon = 0;
        this.matchesDrawn = 0;
        this.matchesLost = 0;
        this.gamesPlayed = 0;
        this.wealth = 0;
    }

    /**
     * Only the top four bits of high count toward the flags, since hasTrait reads indices 8..11 from
     * bit 7 down to bit 4.
     */
    public final void configureFromBytes(byte low, byte high, int wage, int damage, int age, String profileName, int extra, int tierValue, int gradeValue) {
        this.flagsLow = low;
        this.flagsHigh = high;
        this.baseDamage = damage;
        this.wage = wage;
        this.age = (byte) age;
        this.tacticCode = (byte) tierValue;
        this.formationIndex = (byte) gradeValue;
        // With low 0 and high -16 (top four bits set), four traits count, so squadConfidence is
        // 100 - 7 * 8 = 44.
        int missing = 12 - this.countTraits();
        this.squadConfidence = (byte) (100 - 7 * missing);
        this.fanConfidence = 50;
        this.boardConfidence = 50;
        this.mediaRating = 50;
        this.unlockFlag = 0;
        this.name = profileName;
        this.goalDifference = 0;
        this.matchesWon = 0;
        this.matchesDrawn = 0;
        this.matchesLost = 0;
        this.gamesPlayed = 0;
        this.wealth = 0;
    }

    public final boolean hasTrait(int index) {
        // Indices outside 0..11 read as false; setTrait ignores them.
        if (index >= 0 && index <= 11) {
            // Trait 3 is bit 4 of flagsLow (mask 16), and trait 9 is bit 6 of flagsHigh.
            if (index < 8) {
                if (unpackBits(this.flagsLow)[index] == 0) {
                    return false;
                }

                return true;
            } else {
                if (unpackBits(this.flagsHigh)[index - 8] == 0) {
                    return false;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    public final void setTrait(int index, boolean value) {
        if (index >= 0 && index <= 11) {
            // The byte is unpacked, one entry changed and the whole byte repacked, so every other
            // bit survives.
            int[] bits = null;
            if (index < 8) {
                bits = unpackBits(this.flagsLow);
                if (value) {
                    bits[index] = 1;
                } else {
                    bits[index] = 0;
                }

                this.flagsLow = packBits(bits, 0);
            } else {
                bits = unpackBits(this.flagsHigh);
                if (value) {
                    bits[index - 8] = 1;
                } else {
                    bits[index - 8] = 0;
                }

                this.flagsHigh = packBits(bits, 0);
            }

        }
    }

    // packs eight 0/1 entries, most significant bit first, into one byte
    public static final byte packBits(int[] bits, int offset) {
        // Same layout as PlayerState.packBits; bits needs offset + 8 entries, and the entry at
        // offset lands in bit 7.
        byte flags = (byte) bits[offset];
        for (int i = offset + 1; i < 8 + offset; i++) {
            flags = (byte) ((flags << 1) + bits[i]);
        }

        return flags;
    }

    public static final int[] unpackBits(byte flags) {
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
     * goalDifference accumulates scored minus conceded and is stored as a short. Each call adds exactly
     * one to gamesPlayed.
     */
    public final void recordResult(int scored, int conceded) {
        // A 3-1 win followed by a 0-2 loss leaves goalDifference at 0 and counts one win, one loss
        // and two games.
        this.goalDifference+=scored;
        this.goalDifference-=conceded;
        if (scored == conceded) {
            ++this.matchesDrawn;
        } else if (scored < conceded) {
            ++this.matchesLost;
        } else if (scored > conceded) {
            ++this.matchesWon;
        }

        ++this.gamesPlayed;
    }

    public final int countTraits() {
        // Ranges 0..12, read through hasTrait; both configure methods turn it into
        // squadConfidence.
        int count = 0;
        for (int i = 0; i < 12; ++i) {
            if (this.hasTrait(i)) {
                ++count;
            }
        }

        return count;
    }

    /**
     * index must be 0..2 for primaryCooldowns and 0..5 for secondaryCooldowns; anything else
     * throws ArrayIndexOutOfBoundsException.
     */
    public final void setCooldown(int index, int value, boolean secondary) {
        if (!secondary) {
            this.primaryCooldowns[index] = (short) value;
        } else {
            this.secondaryCooldowns[index] = (short) value;
        }

    }

    public final void clearCooldown(int value) {
        // Zeroes every entry in both arrays equal to value, so primaryCooldowns [5,0,5] becomes
        // [0,0,0] for value 5; value 0 changes nothing.
        int i;
        for (i = 0; i < 3; ++i) {
            if (this.primaryCooldowns[i] == value) {
                this.primaryCooldowns[i] = 0;
            }
        }

        for (i = 0; i < 6; ++i) {
            if (this.secondaryCooldowns[i] == value) {
                this.secondaryCooldowns[i] = 0;
            }
        }

    }
}
