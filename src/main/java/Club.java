/*
 * Keeps one team's state and the rules that change it: a squad of PlayerState objects held in
 * players[0..activeSlots-1], with playerStatus and scores as parallel arrays kept aligned by
 * swapPlayers and removePlayer. addPlayer fills the next slot and re-sorts the squad by getType.
 * recordResult pushes codes into recentForm, and formScore reads them back for updateFinances,
 * updatePlayerStates and changeTactics. changeTactics may shift formationIndex and then calls
 * selectLineup, which uses loadFormation and pickBestPlayer to fill startingSlots and benchSlots,
 * set each pick's lineupPlace, and choose captainId. Several methods reuse the shared scores array
 * as scratch space, so each call overwrites what the previous one left there.
 */
import java.util.Random;

final class Club {
    /**
     * Only the no-argument constructor keeps this default; the full constructor overwrites it with
     * pClubId.
     */
    int clubId = 252525;
    String clubName;
    byte homeGates;
    /**
     * -1 means no captain has been picked; selectLineup stores a playerId here, not a squad index.
     */
    int captainId = -1;
    /**
     * Number of filled entries at the front of players; every squad loop stops here, and addPlayer
     * refuses new players once it reaches maxPlayers.
     */
    byte activeSlots;
    /**
     * updateFinances adds balance to this when asked, and transferBudget subtracts this season's
     * expenses from it.
     */
    int budget;
    SkillProfile managerProfile = new SkillProfile();
    /**
     * deliverPendingMessages copies each entry of pendingMessages into inbox and then empties
     * pendingMessages.
     */
    RecordList inbox;
    RecordList pendingMessages;
    /**
     * Division 0 gets the higher revenue base in updateFinances and keeps full value in
     * adjustRatings; each lower division takes a smaller share.
     */
    byte division;
    int stadiumCapacity;
    int paymentAmount;
    String notes = "N/A";
    /**
     * Stays -1 until recordPayment stores a turn.
     */
    short paymentTurn = -1;
    /**
     * Summed over home gates, so averageAttendance divides it by homeGates.
     */
    int totalAttendance;
    String chairman = "";
    byte group;
    int foundedYear;
    String nickname = "";
    String groundName = "";
    /**
     * Zero-based table position: leaguePlaceText shows 0 as "1st" and 3 as "4th".
     */
    byte place = -1;
    short leaguePoints;
    short weeksLeft;
    short youthLevel;
    short teamStrength;
    int humanControl;
    int balance;
    /**
     * Four income buckets; totalIncome sums all four, while updateFinances writes only income[1].
     */
    final int[] income = new int[4];
    /**
     * Four expense buckets; totalExpenses sums all four, while updateFinances writes only
     * expenses[0] (wages).
     */
    final int[] expenses = new int[4];
    int revenue;
    short fairPlayPoints;
    short doubleYellowCount;
    short yellowCount;
    short redCount;
    /**
     * Used as the temporary in swapPlayers and set to null by removePlayer, so it does not keep a
     * stable player between calls.
     */
    PlayerState scratchPlayer;
    /**
     * Last five results, oldest at index 0 and newest at index 4; -1 marks an entry with no result
     * yet.
     */
    final short[] recentForm = new short[5];
    byte maxPlayers = 30;
    Random rng;
    /**
     * Cooldown values written by setCooldown and zeroed by clearCooldown; primary has 16 slots,
     * secondary 3.
     */
    final short[] primaryCooldowns = new short[16];
    final short[] secondaryCooldowns = new short[3];
    short goalsScored;
    short goalsConceded;
    short gamesPlayed;
    byte matchesWon;
    byte matchesDrawn;
    byte matchesLost;
    int key = -1;
    int length = -1;
    int selection = -1;
    int target = -1;
    /**
     * selectLineup replaces this with the shared formations row returned by loadFormation, so it
     * aliases that table row.
     */
    byte[] formationCodes = new byte[11];
    /**
     * One flag per lineup place; updateLineup raises a flag for each place a player holds, and any
     * place whose flag is still 0 is emptied there.
     */
    final short[] lineupFlags = new short[17];
    /**
     * Indexes the attack/defence pairs in setTacticLevels; changeTactics keeps it in 0..9 by
     * bouncing back from the edges.
     */
    byte tacticCode;
    /**
     * Row of formations in use; it must stay in 0..9 because formationSlot, currentFormation and
     * loadFormation index with it directly.
     */
    byte formationIndex;
    byte defenceLevel = 2;
    byte attackLevel = 2;
    /**
     * Squad index of the player at each starting place 0..10, or -1 when selectLineup or
     * updateLineup leaves the place empty.
     */
    final byte[] startingSlots = new byte[11];
    /**
     * Squad index for bench places 11..15, stored at place - 11; -1 marks an empty bench place.
     */
    final byte[] benchSlots = new byte[5];
    byte[] shirtNumbers = new byte[11];
    /**
     * Ten formations of 11 position codes each, with slot 0 holding code 0 (GK in positionName)
     * and codes rising toward the forwards (7, CF).
     */
    final byte[][] formations = new byte[10][];
    PlayerState[] players;
    /**
     * Parallel to players and starts at -1 for every slot; updatePlayerStates and markForSale
     * write status codes, and swapPlayers and removePlayer move them along with their player.
     */
    final short[] playerStatus = new short[30];
    final SlotTable shortlist;
    /**
     * Shared scratch array of per-player scores; findBestPlayer, findTopPlayer, pickNeededPosition
     * and pickBestPlayer each clear and refill it.
     */
    int[] scores = new int[30];
    /**
     * Position code for each of the 17 lineup places; loadFormation overwrites places 0..10 and
     * places 11..16 keep codes 8..13.
     */
    byte[] placePositions = new byte[17];
    /**
     * Position codes for the five bench picks: entries 0, 2 and 4 are fixed here, and selectLineup
     * rolls entries 1 and 3 on each call.
     */
    byte[] benchPositions = new byte[5];
    // Team colours from the club resource: kitColour fill, kitTextColour text and lines, awayKitColour/awayKitTextColour the
    // alternate pair.
    int kitColour;
    int kitTextColour;
    int awayKitColour;
    int awayKitTextColour;
    int financeRating;

    /**
     * Builds only the fixed tables; rng, inbox, pendingMessages and scratchPlayer are not assigned
     * and stay null.
     */
    public Club() {
        placePositions[0] = 0;
        placePositions[1] = 1;
        placePositions[2] = 2;
        placePositions[3] = 2;
        placePositions[4] = 3;
        placePositions[5] = 4;
        placePositions[6] = 5;
        placePositions[7] = 5;
        placePositions[8] = 6;
        placePositions[9] = 7;
        placePositions[10] = 7;
        // Places 11..16 map to codes 8..13, so bench place 11 gets 8, which positionName shows as
        // "S1", and place 16 gets 13, shown as an empty name.
        for (int i = 11; i < 17; i++) {
            placePositions[i] = (byte) (i - 3);
        }
        shortlist = new SlotTable(rng);
        maxPlayers = 30;
        players = new PlayerState[30];
        formations[0] = new byte[]{0, 2, 2, 5, 5, 7, 7, 7, 7, 7, 7};
        formations[1] = new byte[]{0, 2, 2, 4, 5, 5, 6, 7, 7, 7, 7};
        formations[2] = new byte[]{0, 2, 2, 2, 4, 5, 5, 5, 6, 7, 7};
        formations[3] = new byte[]{0, 2, 2, 2, 4, 5, 5, 6, 7, 7, 7};
        formations[4] = new byte[]{0, 1, 2, 2, 3, 5, 5, 7, 7, 7, 7};
        formations[5] = new byte[]{0, 1, 2, 2, 3, 5, 5, 5, 7, 7, 7};
        formations[6] = new byte[]{0, 1, 2, 2, 3, 4, 5, 5, 6, 7, 7};
        formations[7] = new byte[]{0, 1, 2, 2, 2, 3, 5, 5, 5, 7, 7};
        formations[8] = new byte[]{0, 1, 2, 2, 2, 3, 4, 5, 5, 6, 7};
        formations[9] = new byte[]{0, 1, 2, 2, 2, 2, 3, 5, 5, 5, 7};
        // Entries 1 and 3 keep their default 0 until selectLineup rolls them.
        benchPositions[0] = 0;
        benchPositions[2] = 3;
        benchPositions[4] = 7;
        // A recentForm entry of -1 is shown as "-" by formString and lowers formScore.
        for (int i = 0; i < 30; i++) {
            playerStatus[i] = -1;
            if (i < 5) { recentForm[i] = -1; }
        }
    }

    /**
     * Stores pPriceFactor as stadiumCapacity, pFinance as budget, pCoach as chairman, pCity as
     * groundName and pMotto as nickname. tacticCode starts at 3, but setTacticLevels is not
     * called, so attackLevel and defenceLevel keep their default 2.
     */
    public Club(String pName, int pFinance, String pCoach, int pGroup, String pCity, int pPriceFactor, int pDivision, int pFounded, String pMotto, int pClubId, Random pRandom) {
        rng = pRandom;
        clubId = pClubId;
        clubName = pName;
        stadiumCapacity = pPriceFactor;
        division = (byte) pDivision;
        group = (byte) pGroup;
        chairman = pCoach;
        groundName = pCity;
        budget = pFinance;
        foundedYear = pFounded;
        nickname = pMotto;
        tacticCode = 3;
        maxPlayers = 30;
        players = new PlayerState[30];
        // rng is assigned first because SlotTable and scratchPlayer both receive it.
        shortlist = new SlotTable(rng);
        scratchPlayer = new PlayerState("0", "0", 0, 0, -1, 0, "", 0, 0, rng, 0, -1, -1);

        formations[0] = new byte[]{0, 2, 2, 5, 5, 7, 7, 7, 7, 7, 7};
        formations[1] = new byte[]{0, 2, 2, 4, 5, 5, 6, 7, 7, 7, 7};
        formations[2] = new byte[]{0, 2, 2, 2, 4, 5, 5, 5, 6, 7, 7};
        formations[3] = new byte[]{0, 2, 2, 2, 4, 5, 5, 6, 7, 7, 7};
        formations[4] = new byte[]{0, 1, 2, 2, 3, 5, 5, 7, 7, 7, 7};
        formations[5] = new byte[]{0, 1, 2, 2, 3, 5, 5, 5, 7, 7, 7};
        formations[6] = new byte[]{0, 1, 2, 2, 3, 4, 5, 5, 6, 7, 7};
        formations[7] = new byte[]{0, 1, 2, 2, 2, 3, 5, 5, 5, 7, 7};
        formations[8] = new byte[]{0, 1, 2, 2, 2, 3, 4, 5, 5, 6, 7};
        formations[9] = new byte[]{0, 1, 2, 2, 2, 2, 3, 5, 5, 5, 7};

        inbox = new RecordList();
        pendingMessages = new RecordList();

        placePositions[0] = (byte)0;
        placePositions[1] = (byte)1;
        placePositions[2] = (byte)2;
        placePositions[3] = (byte)2;
        placePositions[4] = (byte)3;
        placePositions[5] = (byte)4;
        placePositions[6] = (byte)5;
        placePositions[7] = (byte)5;
        placePositions[8] = (byte)6;
        placePositions[9] = (byte)7;
        placePositions[10] = (byte)7;
        for(int i=11; i<17; i++) { placePositions[i] = (byte)(i-3); }
        benchPositions[0] = (byte)0;
        benchPositions[2] = (byte)3;
        benchPositions[4] = (byte)7;
        // One pass up to 32 with a length guard for each array (16, 3, 4, 5, 30), so no index
        // passes the end of a shorter array.
        for(int i=0; i<32; i++) {
            if(i<16) {
                lineupFlags[i] = 0;
                primaryCooldowns[i] = 0;
            }
            if(i<3) {
                secondaryCooldowns[i] = 0;
            }
            if(i<4) {
                income[i] = 0;
                expenses[i] = 0;
            }
            if(i<5) {
                recentForm[i] = (short)-1;
            }
            if(i<30) {
                playerStatus[i] = (short)-1;
            }
        }
    }

    /**
     * Stores only the turn and amount; pClubName is not kept.
     */
    public final void recordPayment(int pTurn, String pClubName, int pAmount) {
        paymentTurn = (short)pTurn;
        paymentAmount = pAmount;
    }

    /**
     * Integer mean per home gate, so 50,000 over 3 gates gives 16,666; with no gates it returns 0
     * instead of dividing by zero.
     */
    public final int averageAttendance() {
        if(homeGates!=0) { return totalAttendance/homeGates; }
        return 0;
    }

    public final int totalExpenses() {
        return expenses[0] + expenses[1] + expenses[2] + expenses[3];
    }

    public final int totalIncome() {
        return income[0] + income[1] + income[2] + income[3];
    }

    /**
     * The money left for transfers: the bank balance less this season's expenses, never below 0.
     */
    public final int transferBudget() {
        int left = budget - totalExpenses();
        return left > 0 ? left : 0;
    }

    /**
     * Squad value in pounds: the players' values (marketValue, in 100,000 units) added up.
     */
    public final int value() {
        int sum = 0;
        for (int i = 0; i < activeSlots; i++) { sum += players[i].marketValue; }
        return sum * 100000;
    }

    /**
     * The squad index of the player in lineupPlace: 0..10 the starting eleven, 11..15 the
     * bench.
     */
    public final int memberAt(int lineupPlace) {
        if (lineupPlace < 11) { return startingSlots[lineupPlace]; }
        return benchSlots[lineupPlace - 11];
    }

    /**
     * Computer control is the default; humanControl is 1 for the club the user manages.
     */
    public final void setHumanControlled(boolean human) {
        humanControl = human ? 1 : 0;
    }

    /**
     * Wages come from squad marketValue, with each player clamped to 10..200 and the total capped
     * at 1650. For example, 16 players at 100 give 1600 / 10 * 6500 = 1,040,000. The cap keeps the
     * product at or below 1,072,500, which fits in an int.
     */
    public final void updateFinances(boolean applyToBudget) {
        int totals=0;
        // Each marketValue counts only within 10..200, so one star at 900 adds 200 and a player at
        // 3 still adds 10.
        for(int i=0; i<activeSlots; i++) {
            if(players[i].marketValue<10) {
                totals += 10;
            }
            else if(players[i].marketValue>200) {
                totals += 200;
            }
            else {
                totals += players[i].marketValue;
            }
        }
        if(totals>1650) {
            totals=1650;
        }
        // Dividing before multiplying drops the last digit, so totals 1655 would give the same
        // wages as 1650.
        int wages = totals/10*6500;
        int base = 24;
        // The top division starts from 26 instead of 24.
        if(division==0) { base = 26; }
        int form;
        // too few games for a meaningful form value
        if(gamesPlayed<3) {
            form = 7;
        }
        else {
            form = formScore(false);
        }
        // Revenue per price unit is base minus 2 per division minus the form shortfall from 15.
        // For example, division 1 with form 7 gives (24 - 2 - 8) = 14. Unplayed form entries hold
        // -1 and lower form.
        revenue = (base - division*2 - (15-form)) * stadiumCapacity;
        expenses[0] = wages;
        // The two trait cuts apply in turn: 1,040,000 wages lose a tenth to 936,000, then a
        // quarter of that to 702,000.
        if(managerProfile.hasTrait(10)) {
            expenses[0] = expenses[0] - (expenses[0]/10);
        }
        if(managerProfile.hasTrait(0)) {
            expenses[0] = expenses[0] - (expenses[0]/4);
        }
        // income[1] is replaced on each call, not added to, so it holds only the latest revenue.
        income[1] = revenue;
        balance = income[1] - expenses[0];
        // The balance is always computed, but it reaches budget only when applyToBudget is set.
        if(applyToBudget) {
            budget += balance;
        }
    }

    /**
     * Raising the flag for place 16 has no effect, while lowering works for any place, 16
     * included.
     */
    public final void setLineupFlag(int lineupPlace, boolean raise) {
        if(raise) {
            if(lineupPlace!=16) {
                lineupFlags[lineupPlace] = (short)1;
            }
        }
        else {
            lineupFlags[lineupPlace] = (short)0;
        }
    }

    /**
     * Score = marketValue / 200 + threshold * 10 + strength * 5 + average * 5. Once more than one
     * game is played, anyone who scored in fewer than half the games gets 0. Returns 0 when no one
     * scores above slot 0.
     */
    public final int findBestPlayer() {
        // All 30 entries are cleared so that scores left by an earlier call for slots past
        // activeSlots cannot win.
        for (int i=0; i<30; ++i) {
            scores[i] = 0;
        }
        for(int i=0; i<activeSlots; i++) {
            int valuePart = players[i].marketValue/200;
            byte topRating = players[i].threshold;
            byte cons = players[i].strength;
            int apg = players[i].getAverageScore();
            scores[i] = valuePart + (topRating*10) + (cons*5) + (apg*5);
            // The threshold is gamesPlayed / 2 rounded down, so after 9 games a player with
            // scoreCount 3 (below 4) is scored 0.
            if(players[i].scoreCount<(gamesPlayed/2)&&gamesPlayed>1){
                 scores[i] = 0;
            }
        }
        int currentMax=0;
        // The search starts at slot 0 and replaces only on a strictly higher score, so ties keep
        // the lower index.
        for(int i=0; i<activeSlots; i++) if(scores[i]>scores[currentMax]) { currentMax=i; }
        return currentMax;
    }

    /**
     * Integer mean, so ages 20, 21 and 22 give 21; an empty squad gives 0.
     */
    public final int averageAge() {
        int ageSum=0;
        for(int i=0; i<activeSlots; i++) {
            ageSum += players[i].age;
        }
        if(activeSlots!=0) {
            return ageSum/activeSlots;
        }
        return 0;
    }

    /**
     * Values 0..3 count a position group and values above 3 count the single type pos - 4, so 5
     * counts type 1 only. Group 1 spans types 1..3, group 2 spans 4..6, group 0 is type 0 and
     * group 3 is type 7. A negative pos gives 0, and players whose primaryType is -1 are never
     * counted.
     */
    public final int countPosition(int pos) {
        int lower=0;
        byte type;
        boolean isGroup = true;
        int count=0;
        int upper=0;
        if(pos<0) { return 0; }
        // 0..3 are position groups, higher values a single position
        if(pos>3) {
            lower = pos-4;
            isGroup = false;
        }
        else if(pos==0) {
            lower=0;
            upper=0;
        }
        else if(pos==3) {
            lower=7;
            upper=7;
        }
        else if(pos==1) {
            lower=1;
            upper=3;
        }
        else if(pos==2) {
            lower=4;
            upper=6;
        }
        for(int i=0; i<activeSlots; i++) {
            if((type = players[i].primaryType)!= -1) {
                if(isGroup) {
                    if(type>=lower&&type<=upper) {
                        count++;
                    }
                }
                else {
                    if(type==lower) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public final int addPlayer(String firstNameId, String lastNameId, int rating, int primary, int secondary, int age, String nationality, int kind, int marketValue, int deadline, int playerId, int mood) {
        // Returns -1 without changes once the squad holds maxPlayers.
        if(activeSlots>(maxPlayers-1)) { return -1; }
        // An existing PlayerState in the slot is reused and reinitialized instead of replaced.
        if(players[activeSlots]==null) { players[activeSlots] = new PlayerState(); }
        players[activeSlots].initialize(firstNameId, lastNameId, rating, primary, secondary, age, nationality, kind, marketValue, rng, deadline, playerId, mood);
        activeSlots++;
        // Sorting can move the new player away from the last slot, so callers must find it by
        // playerId; the return value is the new squad size.
        sortPlayers();
        return activeSlots;
    }

    /**
     * Scales marketValue first by type and age, then by division. For example, an outfield player aged
     * 31 with marketValue 200 in division 2 gets 200 * 65 / 100 = 130, then 130 * 7 / 10 = 91. The
     * result never drops below 1.
     */
    public final void adjustRatings() {
        int value=0;
        int marketValue;
        byte age;
        for(int i=0; i<activeSlots; i++) {
            age = players[i].age;
            marketValue = players[i].marketValue;
            // Types 1..3 lose a third whatever their age.
            if(players[i].primaryType==1||players[i].primaryType==2||players[i].primaryType==3) {
                marketValue = (marketValue*66)/100;
            }
            else if(players[i].primaryType==0) {
                // Type 0 keeps 60% before 35 and half from 35 on.
                if(age < 35) {
                    marketValue=(marketValue*60)/100;
                }
                else {
                    marketValue /= 2;
                }
            }
            else {
                if(age >= 29&&age<=30) {
                    marketValue=(marketValue*75)/100;
                }
                else if(age==31) {
                    marketValue=(marketValue*65)/100;
                }
                else if(age==32) {
                    marketValue=(marketValue*50)/100;
                }
                else if(age==33) {
                    marketValue=(marketValue*40)/100;
                }
                else if(age==34) {
                    marketValue=(marketValue*25)/100;
                }
                else if(age<=36) {
                    marketValue=(marketValue*10)/100;
                }
                else if(age>36) {
                    marketValue=(marketValue*5)/100;
                }
            }
            if(division==1) {
                value=(marketValue*8)/10;
            }
            else if(division==2) {
                value=(marketValue*7)/10;
            }
            else if(division==3) {
                value=(marketValue*13)/20;
            }
            else if(division==4) {
                value=(marketValue*6)/10;
            }
            else if(division==5) {
                value=(marketValue*5)/10;
            }
            else if(division==0) {
                value=marketValue;
            }
            if(value<1) {
                value=1;
            }
            players[i].marketValue = (short)value;
        }
    }

    /**
     * Score = marketValue / 10 + scoreCount * 5 + average. Ties keep the lower index.
     */
    public final int findTopPlayer() {
        int currentMax=0;
        int valuePart;
        for (int i=0; i<30; ++i) {
            scores[i] = 0;
        }
        for(int i=0; i<activeSlots; i++) {
            valuePart = players[i].marketValue/10;
            int gs = players[i].scoreCount;
            int apg = players[i].getAverageScore();
            scores[i] = valuePart + (gs*5) + apg;
        }
        for(int i=0; i<activeSlots; i++) {
            if(scores[i]>scores[currentMax]) { currentMax=i; }
        }
        return currentMax;
    }

    /**
     * Each group (defence types 1..3, midfield 4..6, forward 7) with fewer than 9 players adds its
     * codes to a list built in scores, and one code is drawn uniformly. For example, with 9
     * defenders, 5 midfielders and 3 forwards the list is 4, 5, 6, 7 and each comes back one time
     * in four. When every group has 9 or more it returns 0.
     */
    public final int pickNeededPosition() {
        int i;
        int numDefenders = countPosition(1);
        int numMidfield = countPosition(2);
        int numForwards = countPosition(3);

        for (i=0; i<8; ++i) {
            scores[i] = 0;
        }
        i=0;
        if(numDefenders<9) {
            scores[i] = 1;
            i++;
            scores[i] = 2;
            i++;
            scores[i] = 3;
            i++;
        }
        if(numMidfield<9) {
            scores[i] = 4;
            i++;
            scores[i] = 5;
            i++;
            scores[i] = 6;
            i++;
        }
        if(numForwards<9) {
            scores[i] = 7;
            i++;
        }
        if(i!=0) {
            // Math.abs of the remainder keeps the index within 0..i-1 even when nextInt is
            // negative.
            return scores[Math.abs(rng.nextInt()%i)];
        }
        return 0;
    }

    /**
     * Uniform squad index in 0..activeSlots-1, or -1 for an empty squad.
     */
    public final int pickRandomPlayer() {
        if(activeSlots!=0) {
            return Math.abs(rng.nextInt()%activeSlots);
        }
        return -1;
    }

    /**
     * Shifts every later player down by one, carrying playerStatus and scores along so the
     * parallel arrays stay aligned, then clears the last slot and shrinks the squad. It returns
     * the removed player's getType when countPosition reports none left for that value, otherwise
     * -1.
     */
    public final int removePlayer(int p) {
        int removedType = players[p].getType();
        for(int i=p; i<activeSlots-1; i++) {
            players[i] = players[i+1];
            if(i+1<30) {
                playerStatus[i] = playerStatus[i+1];
                scores[i] = scores[i+1];
            }
        }
        // The emptied last slot gets null through scratchPlayer, which is null afterwards.
        scratchPlayer = null;
        players[activeSlots-1] = scratchPlayer;
        if(activeSlots-1<30) {
            playerStatus[activeSlots-1] = (short)-1;
        }
        activeSlots--;
        if(countPosition(removedType)==0) { return removedType; }
        return -1;
    }

    /**
     * A player counts when joinedDay is not -99 and decisionDay is below 1.
     */
    public final int countAvailable() {
        int count=0;
        for(int i=0; i<activeSlots; i++) {
            if(players[i].joinedDay != -99&&players[i].decisionDay<1) {
                count++;
            }
        }
        return count;
    }

    /**
     * The cap is today + 1, which is exactly the decisionDay that pickCandidate and findSubstitute skip
     * when they get the same day.
     */
    public final void capDecisionDays(int today) {
        for(int i=0; i<activeSlots; i++) {
            if(players[i].decisionDay>today) { players[i].decisionDay=(short)(today+1); }
        }
    }

    /**
     * valueLimit is maxPrice / 100000, so 2,500,000 allows marketValue below 25. The rating window is
     * exclusive, so 60 admits 56..64.
     */
    public final int pickCandidate(int targetRating, int maxPrice, int today) {
        byte[] candidates = new byte[30];
        int valueLimit = maxPrice/100000;
        int candidateCount=0;
        for(int i=0; i<30; i++) { candidates[i]=(byte)0; }
        int upperRating = targetRating+5;
        int lowerRating = targetRating-5;
        for(int i=0; i<activeSlots; i++) {
            // injuredUntil - 21 < today admits players whose injury ends fewer than 21 days from
            // today; isPastTransferLock and the decisionDay check also filter.
            if (players[i].isPastTransferLock(today) &&
                players[i].rating<upperRating &&
                players[i].rating>lowerRating &&
                (players[i].injuredUntil-21)<today &&
                (players[i].decisionDay!=today+1) &&
                players[i].marketValue<valueLimit) {
                    candidates[candidateCount] = (byte)i;
                    candidateCount++;
            }
        }
        if(candidateCount==0) { return -1; }
        // Draws uniformly among the matches found, so repeated calls can return different players.
        return candidates[Math.abs(rng.nextInt()%candidateCount)];
    }

    /**
     * Integer mean of the squad ratings.
     */
    public final int averageRating() {
        int ratingSum=0;
        for(int i=0; i<activeSlots; i++) { ratingSum += players[i].rating; }
        return ratingSum/activeSlots;
    }

    public final String leaguePlaceText() {
        if(place==0) { return "1st"; }
        if(place==1) { return "2nd"; }
        if(place==2) { return "3rd"; }
        // Places from 3 upward use the suffix "th", so place 3 shows as "4th".
        return "" + (place+1) + "th";
    }

    /**
     * Bubble sort by getType. It swaps only on a strict greater-than, so players of equal type
     * keep their order. swapPlayers moves playerStatus and scores along with each player.
     */
    public final void sortPlayers() {
        int i;
        boolean swapped=true;
        while(swapped) {
            swapped = false;
            i=0;
            while(i<activeSlots-1) {
                if(players[i].getType() > players[i+1].getType()) {
                    swapPlayers(i,i+1);
                    swapped = true;
                }
                i++;
            }
            if(!swapped) { return; }
        }
    }

    /**
     * Uses scratchPlayer as the temporary, so that field is overwritten.
     */
    public final void swapPlayers(int a, int b) {
        short tempStatus = playerStatus[a];
        playerStatus[a] = playerStatus[b];
        playerStatus[b] = tempStatus;
        scratchPlayer = players[a];
        players[a] = players[b];
        players[b] = scratchPlayer;
        int tempScore = scores[a];
        scores[a] = scores[b];
        scores[b] = tempScore;
    }

    /**
     * Sets shirts 1..11 in order for the eleven starting places.
     */
    public final void initShirtNumbers() {
        for(int i=0; i<11; i++) {
            shirtNumbers[i] = (byte)(i+1);
        }
    }

    /**
     * Form codes: 3 for a win, 2 for a scoring draw, 1 for a goalless draw, 0 for a loss.
     * formScore and formString read these values.
     */
    public final void recordResult(int scored, int conceded) {
        goalsScored += scored;
        goalsConceded += conceded;
        if (scored>conceded) {
            matchesWon++;
            pushForm(3);
        }
        // A win does not reach this branch, because the scores are then not equal.
        if(scored==conceded) {
            if(scored==0) {
                pushForm(1);
            } else {
                pushForm(2);
            }
            matchesDrawn++;
        }
        else if(scored<conceded) {
            pushForm(0);
            matchesLost++;
        }
        gamesPlayed++;
    }

    /**
     * Writes games, wins, draws, losses and goal difference into the first five entries and
     * returns the same array; the caller must pass one of length 5 or more.
     */
    public final int[]fillRecord(int[]outRecord) {
        outRecord[0] = gamesPlayed;
        outRecord[1] = matchesWon;
        outRecord[2] = matchesDrawn;
        outRecord[3] = matchesLost;
        outRecord[4] = goalsScored-goalsConceded;
        return outRecord;
    }

    /**
     * The rating window is exclusive: 60 admits 56..69. The marketValue limit is maxPrice / 100000, as
     * in pickCandidate.
     */
    public final int findSubstitute(int targetRating, int maxPrice, int type, int today) {
        byte[]candidates;
        int candidateCount=0;
        maxPrice /= 100000;
        candidates = new byte[30];

        for (int i=0; i<30; ++i) {
            candidates[i] = 0;
        }
        int maxRating = targetRating+10;
        int minRating = targetRating-5;
        for(int i=0; i<activeSlots; i++) {
            // Besides the rating and price limits, a candidate must fit the type with positionFit
            // 3, have joinedDay before today and an injury ending within 21 days.
            if(players[i].rating<maxRating&&players[i].rating>minRating&&players[i].positionFit(type)==3&&
                (players[i].injuredUntil-21)<today&&players[i].joinedDay<today&&players[i].decisionDay!=today+1&&
                players[i].marketValue<maxPrice) {
                candidates[candidateCount]=(byte)i;
                candidateCount++;
            }
        }
        if(candidateCount==0) { return -1; }
        return candidates[Math.abs(rng.nextInt()%candidateCount)];
    }

    public final void deliverPendingMessages() {
        // The size is read once before copying, and clear runs only after every entry is in inbox,
        // so entries keep their order.
        int n=pendingMessages.size();
        for(int i=0; i<n; i++) {
            inbox.add(pendingMessages.getId(i),pendingMessages.nameAt(i),pendingMessages.statusOf(i),
                         pendingMessages.valueAt(i),pendingMessages.idAt(i),pendingMessages.kindAt(i));
        }
        pendingMessages.clear();
    }

    /**
     * secondary selects secondaryCooldowns instead of primaryCooldowns. A slot past the end of the
     * chosen array is ignored.
     */
    public final void setCooldown(int slot, int value, boolean secondary) {
        if(slot<16&&(!secondary||slot<3)) {
            if(!secondary) {
                primaryCooldowns[slot]=(short)value;
                return;
            }
            secondaryCooldowns[slot]=(short)value;
        }
    }

    /**
     * Every slot in both arrays holding value is reset to 0, so several slots can be cleared at
     * once; passing 0 changes nothing.
     */
    public final void clearCooldown(int value) {
        for(int i=0; i<16; i++) {
            if(primaryCooldowns[i]==value) {primaryCooldowns[i]=0;}
        }
        for(int i=0; i<3; i++) {
            if(secondaryCooldowns[i]==value) {secondaryCooldowns[i]=0;}
        }
    }

    /**
     * Counts players of the same getType with a strictly higher rating, so 0 means the player is
     * joint best or best at that type; an index of -1 gives -1.
     */
    public final int countBetterPlayers(int pIndex) {
        if(pIndex==-1) { return -1; }
        int type=players[pIndex].getType();
        int count=0;
        int ownRating = players[pIndex].rating;
        for(int n=0; n<activeSlots; n++) {
            if(players[n].getType()==type&&players[n].rating>ownRating) { count++; }
        }
        return count;
    }

    public final int countInLineup() {
        int count=0;
        for(int i=0; i<activeSlots; i++) {
            if(players[i].isInLineup()) { count++; }
        }
        return count;
    }

    /**
     * Shifts left and drops the oldest entry: -1,-1,-1,3,1 with result 0 becomes -1,-1,3,1,0.
     */
    public final void pushForm(int result) {
        for(int i=0; i<4; i++) { recentForm[i]=recentForm[i+1]; }
        recentForm[4]=(short)result;
    }

    /**
     * Each entry adds a space and a letter, oldest first, so 3,2,1,0,-1 gives " W X D L -"; codes
     * outside -1..3 add nothing.
     */
    public final String formString() {
        String output="";
        for(int i=0; i<5; i++) {
            if(recentForm[i]==0) { output = output + " L"; }
            else if(recentForm[i]==1) { output = output + " D"; }
            else if(recentForm[i]==2) { output = output + " X"; }
            else if(recentForm[i]==3) { output = output + " W"; }
            else if(recentForm[i]==-1) { output = output + " -"; }
        }
        return output;
    }

    /**
     * Sums the five form entries, which gives -5..15. With weightRecent, a win in the newest entry
     * adds 2 and a win in the one before adds 1. For example, entries 3,3,2,0,3 give 11, and 13
     * with weightRecent.
     */
    public final int formScore(boolean weightRecent) {
        int total=0;
        for(int i=0; i<5; i++) { total += recentForm[i]; }
        if(weightRecent) {
            if(recentForm[4]==3) { total = total+2; }
            if(recentForm[3]==3) { total = total+1; }
        }
        return total;
    }

    /**
     * Any positive suspension adds 3 fairPlayPoints and one to redCount. Exactly 1 also counts in
     * doubleYellowCount.
     */
    public final void addCards(int yellowCards, int suspension) {
        fairPlayPoints += yellowCards;
        yellowCount += yellowCards;
        if(suspension>0) { fairPlayPoints += 3; redCount++; }
        if(suspension==1) { doubleYellowCount++; }
    }

    /**
     * Checks only starting places whose index points into the filled squad, so empty places (-1)
     * are skipped.
     */
    public final boolean hasMatchingPlayer(int wantedType, int wantedSlot) {
        int slot,type;
        for(int i=0; i<11; i++) {
            if(startingSlots[i]>=0&&startingSlots[i]<activeSlots) {
                slot=players[startingSlots[i]].getSlot();
                type=players[startingSlots[i]].getType();
                if(slot==wantedSlot&&type==wantedType) { return true; }
            }
        }
        return false;
    }

    /**
     * Works out a mood change for each player and clamps the new mood to 1..99. Later checks
     * overwrite playerStatus: 5 for low threshold, 4 for low strength, 1 for no scores after 10
     * games, 2 for poor team form. For example, threshold 30 and strength 15 give -1 and -2 with
     * status 4.
     */
    public final void updatePlayerStates() {
        int moodChange;
        for(int i=0; i<activeSlots; i++) {
            moodChange = 0;
            if(players[i].threshold<(byte)20) {
                playerStatus[i] = (short)5;
                moodChange--;
            }
            else if(players[i].threshold<(byte)40) {
                playerStatus[i] = (short)5;
                moodChange--;
            }
            if(players[i].threshold>(byte)80) {
                moodChange++;
            }
            if(players[i].strength<(byte)20) {
                playerStatus[i] = (short)4;
                moodChange=moodChange-2;
            }
            else if(players[i].strength<(byte)40) {
                playerStatus[i] = (short)4;
                moodChange--;
            }
            // In the first 10 games score attendance matters only from game 4 on.
            if(gamesPlayed<10) {
                if(players[i].scoreCount==gamesPlayed&&gamesPlayed>3) {
                    moodChange++;
                }
                else if(players[i].scoreCount==0&&gamesPlayed>3) {
                    moodChange--;
                }
            }
            else if(gamesPlayed>=10&&gamesPlayed<20) {
                if(players[i].scoreCount == gamesPlayed) {
                    moodChange++;
                }
                else if(
                players[i].scoreCount>=16&&
                players[i].scoreCount<=19&&
                (Math.abs(rng.nextInt()%4)==0)) {
                    moodChange++;
                }
                else if(players[i].scoreCount==0) {
                    moodChange--;
                    playerStatus[i] = (short)1;
                }
                else { moodChange--; }
            }
            else if(gamesPlayed>=20) {
                if(players[i].scoreCount == gamesPlayed) {
                    moodChange++;
                }
                else if(
                players[i].scoreCount>=20&&
                (Math.abs(rng.nextInt()%4)==0)) {
                    moodChange++;
                }
                else if(players[i].scoreCount==0) {
                    moodChange--;
                    playerStatus[i] = (short)1;
                }
                else {moodChange--;}
            }
            // Flag 4 and flag 3 cost one point between them, not one each.
            if(players[i].hasLowFlag(4)) {
                moodChange--;
            }
            else if(players[i].hasLowFlag(3)) {
                moodChange--;
            }
            if(players[i].playerId==captainId ) { moodChange++; }
            if(gamesPlayed>5) {
                // formScore(true) is the same for every player, so form shifts the whole squad
                // together.
                if(formScore(true)>7) {
                    moodChange++;
                }
                else if(formScore(true)<5) {
                    moodChange--;
                    playerStatus[i]= (short)2;
                }
                // A player average below 45 costs two points and below 60 costs one, only after 5
                // games.
                if(players[i].getAverageScore()<45) {
                    moodChange=moodChange-2;
                }
                else if(players[i].getAverageScore()<60) {
                    moodChange--;
                }
            }
            // managerProfile trait 7 softens a heavy drop by two. For example, -4 becomes -2.
            if(moodChange<-2&&managerProfile.hasTrait(7)) {
                moodChange=moodChange+2;
            }
            // mood is clamped to 1..99 here, inside the range clampStats allows.
            players[i].mood += moodChange;
            if(players[i].mood<1) {
                players[i].mood = 1;
            }
            else if(players[i].mood>99) {
                players[i].mood = 99;
            }
        }
    }

    /**
     * A player with mood below 40 gets flag 8 and their status is left alone. Otherwise, unless
     * their status is 6, the status becomes -2 and flag 8 is cleared.
     */
    public final void markForSale(int pIndex) {
        if(players[pIndex].mood<40) {
            players[pIndex].setFlag(8, true);
            return;
        }
        if(playerStatus[pIndex]!=6) {
            playerStatus[pIndex]=(short)-2;
            players[pIndex].setFlag(8, false);
        }
    }

    /**
     * Player strength, threshold and mood are held to 0..100 and rating to 1..99. The manager
     * profile values are capped at 100 only, and youthLevel goes to 99 when it reaches 100 and to
     * 1 when negative.
     */
    public final void clampStats() {
        for(int i=0; i<activeSlots; i++) {
            if(players[i].strength>100) {
                players[i].strength = 100;
            }
            if(players[i].threshold>100) {
                players[i].threshold = 100;
            }
            if(players[i].mood>100) {
                players[i].mood = 100;
            }
            if(players[i].strength<0) {
                players[i].strength = 0;
            }
            if(players[i].threshold<0) {
                players[i].threshold = 0;
            }
            if(players[i].mood<0) {
                players[i].mood = 0;
            }
            if(players[i].rating>=100) {
                players[i].rating = 99;
            }
            if(players[i].rating<=0) {
                players[i].rating = 1;
            }
        }
        if(managerProfile.squadConfidence > 100) {
                managerProfile.squadConfidence = 100;
        }
        if(managerProfile.boardConfidence > 100) {
                managerProfile.boardConfidence = 100;
        }
        if(managerProfile.mediaRating > 100) {
                managerProfile.mediaRating = 100;
        }
        if(managerProfile.fanConfidence > 100) {
                managerProfile.fanConfidence = 100;
        }

        if(youthLevel>=100) {
            youthLevel=99;
        }
        if(youthLevel<0) {
            youthLevel=1;
        }
    }

    /**
     * String.compareTo gives 0 only for an exact, case-sensitive match.
     */
    public final boolean isNamed(String pName) {
        if(pName.compareTo(clubName)==0) { return true; }
        return false;
    }

    /**
     * Clears the season counters, then moves each player's rating by change and their marketValue
     * by 2 * change when change is positive or by change when it is negative. For example, an
     * average score of 84 gives (84 - 65) / 10 = 1, so rating +1 and marketValue +2. An average of
     * 50 gives -1, because Java division truncates toward zero. The games count, which change
     * reads, is cleared last.
     */
    public final void resetSeason() {
        leaguePoints=(short)0;
        weeksLeft=(short)0;
        goalsScored=(short)0;
        goalsConceded=(short)0;
        matchesWon=(byte)0;
        matchesDrawn=(byte)0;
        matchesLost=(byte)0;
        fairPlayPoints=(short)0;
        doubleYellowCount=(short)0;
        yellowCount=(short)0;
        redCount=(short)0;
        recentForm[4]=recentForm[3]=recentForm[2]=recentForm[1]=recentForm[0]=(short)-1;
        homeGates = 0;
        totalAttendance = 0;
        managerProfile.seasonCount++;
        // The counter is reset before the loop, so it ends up counting this season's improving
        // players only.
        managerProfile.traitCounters[2] = 0;
        int change;
        for(int i=0; i<activeSlots; i++) {
            change = (players[i].getAverageScore()-65)/10;
            // With 20 games, scoreCount below 5 costs 4 and below 10 costs 2.
            if(players[i].scoreCount<(gamesPlayed/4)) {
                change -= 4;
            }
            else if(players[i].scoreCount<(gamesPlayed/2)) {
                change -= 2;
            }

            // Age above 35 costs 2 and 33..35 costs 1; under 21 with more than half the games
            // gains 2.
            if(players[i].age>35) {
                change -= 2;
            }
            else if(players[i].age>32) {
                change--;
            }
            else if(players[i].age<21&&players[i].scoreCount>(gamesPlayed/2)) {
                change += 2;
            }

            // traitCounters[2] counts players with a positive change before the bit 2 bonus is added.
            if(change>0) {
                managerProfile.traitCounters[2]++;
            }
            if(managerProfile.hasTrait(2)) {
                change++;
            }

            players[i].rating += change;
            if(change>0) {
                players[i].marketValue += change*2;
            }
            else if(change<0) {
                players[i].marketValue += change;
            }
            if(players[i].marketValue<1) {
                players[i].marketValue = 1;
            }
            if(players[i].rating>=100) {
                players[i].rating = 99;
            }
            if(players[i].rating<=0) {
                players[i].rating = 1;
            }
            // Each player's round data is reset only after their average and scoreCount have been
            // read above.
            players[i].resetRound();
        }
        gamesPlayed=(short)0;
    }

    /**
     * Linear search by playerId; because addPlayer re-sorts, this is how a player is found again
     * after changes, and -1 means not in the squad.
     */
    public final int indexOfPlayer(int playerId) {
        for(int i=0; i<activeSlots; i++) {
            if(players[i].playerId==playerId) { return i;}
        }
        return -1;
    }

    /**
     * Returns the shared formations row for the current formation, so writing into it changes the
     * table itself.
     */
    public final byte[] currentFormation(byte[] outFormation) {
        return formations[formationIndex];
    }

    /**
     * Position code at formation slot s (0..10) of the current formation.
     */
    public final int formationSlot(int s) {
        return formations[formationIndex][s];
    }

    /**
     * Copies the chosen formation into the first 11 entries of placePositions and resets shirt
     * numbers to 1..11. pFormation is ignored. The returned row is the shared table entry, not a
     * copy.
     */
    public final byte[]loadFormation(byte[] pFormation, int formationIndex) {
        byte[] formation;
        formation = formations[formationIndex];
        for(int i=0; i<11; i++) {
            placePositions[i]=formation[i];
        }
        for(int i=0; i<11; i++) {
            shirtNumbers[i]=(byte)(i+1);
        }
        return formation;
    }

    /**
     * Maps each player's lineupPlace to the lineup: 0..10 is a starter and 11..15 is the bench.
     * Any place whose lineupFlags entry is 0 is set to -1. Flags are only raised here, so a flag
     * still 1 from earlier keeps that place's old entry.
     */
    public final void updateLineup() {
        int k;
        for(short i=0; i<activeSlots; i++) {
            for(k=0; k<16; k++) {
                if(players[i].lineupPlace==k) {
                    if(k<11) { startingSlots[k]=(byte)i; }
                    else if(k>=11&&k<16) { benchSlots[k-11]=(byte)i; }
                    lineupFlags[k] = (short)1;
                }
            }
        }
        for(k=0; k<16; k++) {
            if(lineupFlags[k]==0) {
                if(k<11) startingSlots[k]=(byte)-1;
                else if(k>=11&&k<16) benchSlots[k-11]=(byte)-1;
            }
        }
        // Also rewrites placePositions 0..10 and shirtNumbers from the current formationIndex.
        loadFormation(formationCodes, formationIndex);
    }

    /**
     * Counts free players (no injury, no ban) up to 16, then takes one off when none of them is a
     * goalkeeper: 20 free with no keeper gives 15.
     */
    public final int countSelectable() {
        int count=0;
        int keeperFound=0;
        for(int i=0; i<activeSlots; i++) {
            if(players[i].injuredUntil==-1&&players[i].banMatches==0) {
                count++;
                if(players[i].primaryType == 0) { keeperFound=1; }
            }
        }
        if(count>16) count=16;
        if(keeperFound==0) { count--; }
        return count;
    }

    /**
     * Scans only the first pMaxSlots entries, so the array must be at least that long.
     */
    public final boolean containsValue(short[]pArray, int pValue, int pMaxSlots) {
        for(int i=0; i<pMaxSlots; i++) {
            if(pArray[i]==pValue) { return true; }
        }
        return false;
    }

    /**
     * Scores each free player (injuredUntil -1, banMatches 0) for one position code: rating, minus
     * 90, 45 or 10 for preference 0, 1 or 2, then plus or minus a bonus by the band pAverageScores
     * falls in. For example, rating 70 with preference 1 and 800 in pAverageScores gives 70 - 45 + 10 =
     * 35. Excluded or engaged players get -999.
     */
    public final short pickBestPlayer(short[]pRatings, short[][]pPreferences, short[]pAverageScores, int pPosition, short[]pChosen, boolean pNotStarting) {
        boolean anyFree=false;
        for(short i=0; i<30; i++) {
            scores[i] = 0;
        }
        for(short i=0; i<activeSlots; i++) {
            // pChosen is scanned over 16 entries; its -1 fillers never match a squad index.
            if(containsValue(pChosen, i, 16)) {
                scores[i] = -999;
            }
            else if(players[i].injuredUntil==-1&&players[i].banMatches==0) {
                scores[i] = pRatings[i];
                if(pPreferences[i][pPosition]==0) {
                    scores[i] -= 90;
                }
                else if(pPreferences[i][pPosition]==1) {
                    scores[i] -= 45;
                }
                else if(pPreferences[i][pPosition]==2) {
                    scores[i] -= 10;
                }
                // Averages below 0 or at 1000 and above get no band adjustment.
                if(pAverageScores[i]>=0&&pAverageScores[i]<400) {
                    scores[i] -= 20;
                }
                else if(pAverageScores[i]>=400&&pAverageScores[i]<650) {
                    scores[i] -= 10;
                }
                else if(pAverageScores[i]>=650&&pAverageScores[i]<750) {
                    scores[i] += 5;
                }
                else if(pAverageScores[i]>=750&&pAverageScores[i]<900) {
                    scores[i] += 10;
                }
                else if(pAverageScores[i]>=900&&pAverageScores[i]<1000) {
                    scores[i] += 15;
                }
                anyFree = true;
            }
            else {
                scores[i] = -999;
            }
        }
        // Starting at -998 means a -999 score is never picked; ties keep the lower index.
        int bestScore = -998;
        short bestIndex=0;
        if(anyFree) {
            for(short i=0; i<activeSlots; i++) {
                if(scores[i]>bestScore) { bestScore=scores[i]; bestIndex=i; }
            }
            return bestIndex;
        }
        // nobody available: fall back to an unused squad member
        for(short i=0; i<activeSlots; i++) {
            // The fallback takes the first free player whose lineupPlace is 16.
            if(players[i].lineupPlace==16&&players[i].injuredUntil==-1&&players[i].banMatches==0) { return i; }
        }
        return (short)-1;
    }

    public final boolean hasPosition(int pType) {
        for(int i=0; i<activeSlots; i++) {
            if(players[i].positionFit(pType)==3) { return true; }
        }
        return false;
    }

    /**
     * Returns false only when force is clear and no game has been played. Every other path
     * reselects the lineup and the captain.
     */
    public final boolean changeTactics(boolean force) {
        int roll;
        int formSum;
        int formationChanged;
        if(!force&&gamesPlayed==0) {
            return false;
        }
        // In the first three games the formation comes straight from managerProfile, and
        // attackLevel/defenceLevel are left as they are.
        if(gamesPlayed<3) {
            formationIndex = managerProfile.formationIndex;
            tacticCode = managerProfile.tacticCode;
        }
        else {
        // Half the time no formation change is considered this game.
        roll = Math.abs(rng.nextInt())%2;
        if(roll==0) {
            formationChanged = 0;
            formSum=0;
            // Sums the last three results (recentForm[2..4]): 0 forces a change, 1..2 changes two
            // times in three, 3..5 one time in four, and 6 or more never.
            for(int i=0; i<3; i++) {
                formSum += recentForm[i+2];
            }
            if(formSum==0) { formationChanged = 1; }
            else if(formSum==1||formSum==2) {
                roll = Math.abs(rng.nextInt())%3;
                if(roll==0) { formationChanged = 0; } else { formationChanged = 1; }
            }
            else if(formSum>2&&formSum<6) {
                roll = Math.abs(rng.nextInt())%4;
                if(roll==0) { formationChanged = 1; } else { formationChanged = 0; }
            }
            if(formationChanged==1) {
                // formationIndex and tacticCode move together in the same random direction.
                roll = Math.abs(rng.nextInt())%2;
                if(roll==0) {
                    formationIndex++;
                    tacticCode++;
                }
                else {
                    formationIndex--;
                    tacticCode--;
                }

                // formationIndex must stay within 0..9 because it indexes formations. tacticCode
                // bounces back to 8 or 1 instead of sticking at the edge.
                if(formationIndex==10) { formationIndex=9; }
                if(formationIndex==-1) { formationIndex=0; }
                if(tacticCode==10)tacticCode=(byte)8;
                if(tacticCode==-1)tacticCode=(byte)1;
            }
        }
        setTacticLevels(tacticCode);
        }
        selectLineup(true, true, false);
        return true;
    }

    /**
     * Sets the attack and defence pair for tactic codes 0..9; any other code leaves both
     * unchanged. For example, 6 gives 4 and 4.
     */
    public final void setTacticLevels(int tactic) {
        if(tactic==0) {
            attackLevel=(byte)1;
            defenceLevel=(byte)1;
            return;
        }
        if(tactic==1) {
            attackLevel=(byte)2;
            defenceLevel=(byte)3;
            return;
        }
        if(tactic==2) {
            attackLevel=(byte)2;
            defenceLevel=(byte)1;
            return;
        }
        if(tactic==3) {
            attackLevel=(byte)3;
            defenceLevel=(byte)3;
            return;
        }
        if(tactic==4) {
            attackLevel=(byte)2;
            defenceLevel=(byte)0;
            return;
        }
        if(tactic==5) {
            attackLevel=(byte)2;
            defenceLevel=(byte)0;
            return;
        }
        if(tactic==6) {
            attackLevel=(byte)4;
            defenceLevel=(byte)4;
            return;
        }
        if(tactic==7) {
            attackLevel=(byte)1;
            defenceLevel=(byte)1;
            return;
        }
        if(tactic==8) {
            attackLevel=(byte)3;
            defenceLevel=(byte)3;
            return;
        }
        if(tactic==9) {
            attackLevel=(byte)1;
            defenceLevel=(byte)1;
        }
    }

    /**
     * Codes 0..7 are field positions and 8..12 the bench labels used by placePositions 11..15; 13
     * (place 16) gives an empty name, and any other code gives "SA".
     */
    public final String positionName(int pPos) {
        if(pPos==0) { return "GK"; }
        if(pPos==1) { return "LB"; }
        if(pPos==2) { return "CB"; }
        if(pPos==3) { return "RB"; }
        if(pPos==4) { return "LM"; }
        if(pPos==5) { return "CM"; }
        if(pPos==6) { return "RM"; }
        if(pPos==7) { return "CF"; }
        if(pPos==8) { return "S1"; }
        if(pPos==9) { return "S2"; }
        if(pPos==10) { return "S3"; }
        if(pPos==11) { return "S4"; }
        if(pPos==12) { return "S5"; }
        if(pPos==13) { return ""; }
        return "SA";
    }

    /**
     * Builds the lineup in a fixed order: the keeper slot first, then formation slots 10 down to
     * 1, then the five bench places. Each pick goes into chosenBuffer, so pickBestPlayer skips it
     * on every later call. With skipSelection true the selection is skipped and only the captain
     * is chosen.
     */
    public final void selectLineup(boolean initCaptain, boolean flag, boolean skipSelection) {
        if(!skipSelection) {
        // Fresh work arrays are built on each call, so nothing carries over from a previous
        // selection except the slot tables.
        short[][] positions = new short[30][8];
        short[] averageScores = new short[30];
        short[] chosenBuffer = new short[16];
        short[] playerScores = new short[30];
        for(int i=0; i<30; i++) {
            playerScores[i] = 0;
            averageScores[i] = 0;
            for(int j=0; j<8; j++)
                positions[i][j] = 0;
        }

        for(int i=0; i<activeSlots; i++) {
            playerScores[i] = (short)players[i].rating;
            // positions[i] is replaced by the array fillPositionFits returns, which pickBestPlayer
            // reads as the preference per position code.
            positions[i] = players[i].fillPositionFits(positions[i]);
            averageScores[i] = (short)players[i].getAverageScore();

            // Each player leaves the lineup before any pick, so the new selection starts from an
            // empty lineup.
            players[i].leaveLineup(this);

            // A missing average becomes 50, which falls in the 0..399 band and costs 20 in
            // pickBestPlayer.
            if(averageScores[i]==0) { averageScores[i]=50; }
        }
        // formationCodes now shares the formations row, and placePositions and shirtNumbers are
        // reset.
        formationCodes = loadFormation(formationCodes, formationIndex);

            for(int i=0; i<16; i++) {
                chosenBuffer[i] = (short)-1;
            }

            int k=0;
            int roll;

            // the first slot only takes a goalkeeper
            chosenBuffer[0] = pickBestPlayer(playerScores, positions, averageScores, formationCodes[k], chosenBuffer, flag);
            // A pick that is not a goalkeeper is cleared from chosenBuffer, so that player stays
            // free for the later slots.
            if(chosenBuffer[k]!=-1) {
                if(players[chosenBuffer[k]].primaryType==0) {
                    startingSlots[k]=(byte)chosenBuffer[k];
                    players[chosenBuffer[k]].lineupPlace=(byte)k;
                    // Lowering the rating does not exclude the player by itself; chosenBuffer does
                    // that.
                    playerScores[chosenBuffer[k]]=(short)-1;
                }
                else { chosenBuffer[k] = (short)-1; }
            }
            // Slots run from 10 down to 1, so the forward codes at the end of each row are filled
            // before defenders.
            for(k=10; k>=1; --k) {
                chosenBuffer[k] = pickBestPlayer(playerScores, positions, averageScores, formationCodes[k], chosenBuffer, flag);

                if(chosenBuffer[k]!=-1) {
                    startingSlots[k]=(byte)chosenBuffer[k];
                    players[chosenBuffer[k]].lineupPlace=(byte)k;
                    playerScores[chosenBuffer[k]]=(short)-1;
                }
                else {
                    startingSlots[k] = (byte)-1;
                }
            }

            // Bench entry 1 gets a code in 1..3 and entry 3 a code in 4..6; with entries 0, 2 and
            // 4 fixed at 0, 3 and 7, the bench has a keeper, two defenders, a midfielder and a
            // forward.
            roll = Math.abs(rng.nextInt()%3);
            benchPositions[1] = (byte)(3-roll);
            roll = Math.abs(rng.nextInt()%3);
            benchPositions[3] = (byte)(6-roll);

            for(k=0; k<5; k++) {
                // Bench picks go into chosenBuffer 11..15, so they also avoid players already
                // chosen.
                chosenBuffer[k+11] = pickBestPlayer(playerScores, positions, averageScores, benchPositions[k], chosenBuffer, flag);

                if(chosenBuffer[k+11]!=-1) {
                    benchSlots[k]=(byte)chosenBuffer[k+11];
                    players[chosenBuffer[k+11]].lineupPlace=(byte)(k+11);
                    playerScores[chosenBuffer[k+11]]=(short)-1;
                }
                else {
                    benchSlots[k] = (byte)-1;
                }
            }
        }

        // Only starters in the lineup (lineupPlace 0..10) can be captain. A candidate must score
        // above 0 to be chosen, and a tie keeps the earlier player. captainId stores the player's
        // playerId, not their index.
        if(initCaptain) {
            int bestCaptainIndex=-1;
            int bestCaptainScore=0;
            int captainScore;
            for(int i=0; i<activeSlots; i++) {
                captainScore = 0;
                if(players[i].isInLineup()&&players[i].lineupPlace>=0&&players[i].lineupPlace<11) {
                    // Points for age over 29, type 2 or 5, strength over 70, and threshold over 60
                    // and over 80; flag 3 costs 3. For example, age 31, type 2, strength 75 and
                    // threshold 65 score 4.
                    if(players[i].age>29) {
                        captainScore++;
                    }
                    if(players[i].getType()==2||players[i].getType()==5) {
                        captainScore++;
                    }
                    if(players[i].strength>70) {
                        captainScore++;
                    }
                    if(players[i].threshold>60) {
                        captainScore++;
                    }
                    if(players[i].threshold>80) {
                        captainScore++;
                    }
                    if(players[i].hasLowFlag(3)) {
                        captainScore=captainScore-3;
                    }
                    if(captainScore>bestCaptainScore) {
                        bestCaptainScore=captainScore;
                        bestCaptainIndex=i;
                    }
                }
            }
            // When no starter scores above 0, the previous captainId is kept.
            if(bestCaptainIndex!=-1) {
                captainId = players[bestCaptainIndex].playerId;
            }
        }
    }
}
