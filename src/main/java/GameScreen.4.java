import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Screen that turns key input and squad actions into game state changes and message-table entries.
 * The action methods read and advance the shared counters declared at the bottom of the class.
 */
final class GameScreen extends FullCanvas
{
	
	final GameCanvas game;
    
    public final void keyRepeated(int i)
    {
        // Repeats are re-sent only for the Canvas game actions UP, LEFT, RIGHT and DOWN (1, 2, 5,
        // 6). Every other key ignores auto-repeat.
        if(hasRepeatEvents())
            if(getGameAction(i) == 1 || getGameAction(i) == 6 || getGameAction(i) == 2 || getGameAction(i) == 5)
                keyPressed(i);
    }
    
    public final String getText(int i)
    {
        return game.midlet.sound.buildText(i);
    }
    
    public final void performAction(int i, int j, int k)
    {
        int current = game.midlet.sound.currentPlayer;
        PlayerState player = game.midlet.sound.players[i].squad[j];
        game.midlet.sound.messageArgs[0] = game.lookupText(player.getPosition());
        String s = "";
        boolean silent = false;
        // Deadline -99 marks a player no action applies to. All such requests end with text 143.
        if(player.deadline != -99)
        {
            int strategyGap = game.midlet.sound.players[i].strategy - game.midlet.sound.players[current].strategy;
            int rating = game.midlet.sound.rateCandidate(strategyGap, j, i);
            if(k == 0)
            {
                // Toggles the player on the current team's list, keyed by team and level. This
                // action never posts a message.
                if(!game.midlet.sound.players[game.midlet.sound.currentPlayer].dice.contains(i, game.midlet.sound.players[i].squad[j].level))
                {
                    // the list holds at most ten entries
                    if(game.midlet.sound.players[current].dice.count == 10)
                    {
                        // A full list leaves the player and the list untouched. Only errorShown
                        // records the refusal.
                        errorShown = true;
                    } else
                    {
                        player.setFlag(2, true);
                        player.setInterestedTeam(game.midlet.sound.currentPlayer);
                        game.midlet.sound.players[current].dice.add(game.midlet.sound.players[i].squad[j].level, i, -1);
                    }
                } else
                {
                    game.midlet.sound.players[i].squad[j].clearInterestedTeam(current);
                    game.midlet.sound.players[current].dice.remove(i, game.midlet.sound.players[i].squad[j].level);
                }
                silent = true;
            } else
            if(k == 1)
            {
                game.midlet.sound.players[current].luck.counters[6]++;
                // The three bands cover every rating: below -50, -50..25, and above 25.
                if(rating < -50)
                    s = getText(127);
                else
                if(rating >= -50 && rating <= 25)
                    s = getText(128);
                else
                if(rating > 25)
                    s = getText(129);
            } else
            if(k == 2)
            {
                if(game.midlet.sound.players[i].squad[j].isAcceptedBy(game.midlet.sound.currentPlayer))
                {
                    game.midlet.sound.completeTransfer(i, j, game.midlet.sound.currentPlayer);
                    game.midlet.sound.messageArgs[4] = game.midlet.sound.players[current].coach;
                    game.midlet.sound.messageArgs[1] = game.midlet.sound.players[i].clubName;
                    // Team indices below 20 get text 130; all others get 131.
                    if(i < 20)
                        s = getText(130);
                    else
                        s = getText(131);
                    game.midlet.sound.players[i].leagueTable.addEntry(5, game.lookupText(game.midlet.sound.players[i].squad[j].getPosition()), game.midlet.sound.players[i].squad[j].level, false);
                } else
                {
                    game.midlet.sound.messageArgs[4] = game.midlet.sound.players[current].coach;
                    game.midlet.sound.messageArgs[5] = game.midlet.sound.players[current].city;
                    game.midlet.sound.messageArgs[1] = game.midlet.sound.players[i].clubName;
                    if(player.isAcceptedBy(current))
                        silent = true;
                    else
                    if(game.midlet.sound.checkBudget(player.getValue(), current) == -1)
                    {
                        game.midlet.sound.messageArgs[2] = game.midlet.sound.players[current].clubName;
                        game.midlet.sound.messageArgs[0] = game.lookupText(player.getPosition());
                        s = getText(97);
                    } else
                    if(player.getBidCount() > 2 || player.getOfferCount() > 2 || game.midlet.sound.stage == 52)
                    {
                        s = getText(132);
                    } else
                    if(player.lastOfferTurn == game.midlet.sound.turn2 + 1 || player.lastOfferTurn == game.midlet.sound.turn2)
                    {
                        game.midlet.sound.messageArgs[5] = game.lookupText(player.getPosition());
                        s = game.midlet.sound.buildText(220);
                    } else
                    {
                        // The bid is recorded on both sides: in the selling team's table and in
                        // the buying team's list with the current turn2. The flag and interested
                        // team are set to match.
                        game.midlet.sound.players[i].squad[j].placeBid(current);
                        game.midlet.sound.players[i].leagueTable.addMessage(5, game.midlet.sound.players[current].clubName, game.lookupText(player.getPosition()), -1, game.midlet.sound.players[i].squad[j].level, -1);
                        game.midlet.sound.players[current].dice.add(game.midlet.sound.players[i].squad[j].level, i, game.midlet.sound.turn2);
                        player.setFlag(2, true);
                        player.setInterestedTeam(current);
                        silent = true;
                    }
                }
            } else
            if(k == 3)
            {
                game.midlet.sound.messageArgs[1] = game.midlet.sound.players[i].clubName;
                // The roll is always 0..29. Zero is about half as likely as each other value, so
                // roll >= 25 comes up about one time in six and roll >= 20 about one time in
                // three.
                int roll = Math.abs(game.random.nextInt() % 30);
                int threshold = 25;
                // Trait 11 lowers the threshold, which roughly doubles the chance of text 135 and
                // the +3 unavailable days.
                if(game.midlet.sound.players[current].luck.hasTrait(11))
                    threshold = 20;
                // Morale must be in 26..44 or 56..74. This branch reads actionCount and highlight
                // but never advances them, so repeating this action does not use up the limit.
                if(actionCount < 2 && highlight != j && (player.morale > 25 && player.morale < 45 || player.morale > 55 && player.morale < 75) && (player.gamesPlayed < 1 || roll <= 10))
                    s = getText(133);
                else
                if(actionCount < 2 && highlight != j && player.unavailableDays > 0 && roll >= threshold)
                {
                    s = getText(135);
                    player.unavailableDays += 3;
                    game.midlet.sound.players[current].luck.value += 5;
                } else
                {
                    s = getText(136);
                }
            } else
            if(k == 4)
            {
                game.midlet.sound.players[current].luck.counters[6]++;
                int coin = Math.abs(game.random.nextInt() % 2);
                // coin is 0 or 1 and only splits the two middle bands.
                if(rating < -50)
                    s = getText(137);
                else
                if(rating >= -50 && rating < -25)
                    s = getText(138);
                else
                if(rating >= -25 && rating <= 25)
                    if(coin == 0)
                        s = getText(139);
                    else
                        s = getText(140);
                else
                if(rating > 25)
                    if(coin == 0)
                        s = getText(141);
                    else
                        s = getText(142);
            } else
            if(k == 5)
            {
                game.midlet.sound.computeStats(i, current, j, 0);
                int nameBase = 0;
                int grade = game.midlet.sound.stats[0][4];
                String verdict = "";
                nameBase = game.midlet.sound.setStage(41);
                // grade is used as a 1-based offset, so grade 1 picks nameList[nameBase]. The
                // verdict texts sit at offsets 5..9 from the base that setStage(41) returns.
                String gradeText = game.midlet.sound.nameList[nameBase + grade - 1];
                int balance = game.midlet.sound.stats[0][2];
                // The balance bands cover every int. 0..-29 gives +5, -30..-74 gives +6, -75 and
                // below gives +7, 1..74 gives +8, and 75 and up gives +9.
                if(balance <= 0 && balance > -30)
                {
                    verdict = game.midlet.sound.nameList[nameBase + 5];
                } else
                if(balance <= -30 && balance > -75)
                {
                    verdict = game.midlet.sound.nameList[nameBase + 6];
                } else
                if(balance <= -75)
                {
                    verdict = game.midlet.sound.nameList[nameBase + 7];
                } else
                if(balance >= 1 && balance < 75)
                {
                    verdict = game.midlet.sound.nameList[nameBase + 8];
                } else
                if(balance >= 75)
                    verdict = game.midlet.sound.nameList[nameBase + 9];
                s = (new StringBuffer()).append(game.midlet.sound.getTextById(422)).append(game.midlet.sound.players[i].clubName).append(game.midlet.sound.getTextById(190)).append(game.lookupText(player.getPosition())).append(game.midlet.sound.getTextById(423)).append(gradeText).append(game.midlet.sound.getTextById(424)).append(verdict).append(game.midlet.sound.getTextById(425)).append(game.midlet.sound.players[current].city).append(".").toString();
            }
        } else
        {
            s = getText(143);
        }
        // busy is cleared after every handled action, including a refusal.
        busy = false;
        // An empty s means nothing happened that needs telling, so no message is posted.
        if(s.compareTo("") == 0)
            silent = true;
        if(!silent)
            game.midlet.sound.players[current].leagueTable.addMessage(0, s, "", 0, 0, -1);
    }
    
    /**
     * A player counts as strong only when the rating for games played is above 70. That means
     * ratings[0] after one game, ratings[1] after two, and ratings[2] after three or more. With no
     * games the value stays 0, so the result is false.
     */
    public final boolean isStrong(PlayerState player)
    {
        byte value = 0;
        if(player.gamesPlayed == 1)
            value = player.ratings[0];
        else
        if(player.gamesPlayed == 2)
            value = player.ratings[1];
        else
        if(player.gamesPlayed > 2)
            value = player.ratings[2];
        if(value > 70)
            return true;
        return false;
    }
    
    public final void performAiAction(int i, int j, int k)
    {
        PlayerState player = game.midlet.sound.players[i].squad[j];
        game.midlet.sound.messageArgs[0] = game.lookupText(player.getPosition());
        String s = "";
        boolean silent = false;
        // A deadline of -99 skips the whole action. No state, not even busy, is changed.
        if(player.deadline != -99)
        {
            int swing = 0;
            int roll = 0;
            // random swing: +1 or -1 with one chance in six each
            if((roll = Math.abs(game.random.nextInt() % 6)) == 0)
                swing = 1;
            else
            if(roll == 1)
                swing = -1;
            if(k == 0)
            {
                boolean strong = isStrong(player);
                // The limit allows five counted actions, and never the same slot twice in a row. A
                // player with no games loses 10 morale before any roll.
                if(player.gamesPlayed < 1 && actionCount < 5 && highlight != j)
                {
                    actionCount++;
                    highlight = j;
                    player.morale -= 10;
                    s = getText(144);
                } else
                if(actionCount < 5 && highlight != j && strong)
                {
                    actionCount++;
                    highlight = j;
                    int modifier = 0;
                    if(game.midlet.sound.players[i].ratingMode == 0)
                    {
                        modifier = 0;
                    } else
                    {
                        int rating = player.getRating();
                        if(rating < 30)
                            modifier = -5;
                        else
                        if(rating >= 30 && rating < 45)
                            modifier = -3;
                        else
                        if(rating >= 45 && rating < 55)
                            modifier = -2;
                        else
                        if(rating >= 55 && rating < 65)
                            modifier = 0;
                        else
                        if(rating >= 65 && rating < 80)
                            modifier = 2;
                        else
                        if(rating >= 80 && rating < 95)
                            modifier = 4;
                        else
                        if(rating >= 95)
                            modifier = 5;
                    }
                    // This roll is 2..7. With rating 85 (modifier 4), a roll of 7 and swing +1,
                    // the total is 12, which is above 11. The lowest total is 2 - 5 - 1 = -4,
                    // which lands in the worst band.
                    int outcomeRoll = Math.abs(game.random.nextInt() % 6) + 2;
                    int total = outcomeRoll + modifier + swing;
                    if(total > 0 && total <= 11)
                    {
                        player.morale += 3;
                        s = getText(145);
                    } else
                    if(total > 11)
                    {
                        player.morale += 8;
                        s = getText(146);
                    } else
                    if(total == 0)
                        s = getText(147);
                    else
                    if(total < 0 && total >= -2)
                    {
                        player.morale -= 3;
                        s = getText(148);
                        // Mark 3 is set on the squad slot for every negative outcome of this
                        // action.
                        game.midlet.sound.players[i].squadMarks[j] = 3;
                    } else
                    {
                        player.morale -= 10;
                        s = getText(149);
                        game.midlet.sound.players[i].squadMarks[j] = 3;
                    }
                } else
                {
                    s = getText(150);
                }
            } else
            if(k == 1)
            {
                int chosen = game.midlet.sound.players[i].chosenId;
                int chosenIndex = game.midlet.sound.players[i].indexOfPlayer(chosen);
                // Only the first counted action gets the dialogue and morale effects. Later calls
                // just toggle chosenId, and actionCount still rises below.
                if(actionCount < 1 && highlight != j)
                {
                    if(chosen == player.level && player.loanedTo == -1 && player.unavailableDays <= 0)
                    {
                        int pick = 0;
                        // A pick of 0 with a rating below 7, or with squadIndex 16, falls through
                        // to the final else. That gives the favourable text 153 and +5 morale, not
                        // the harsh outcome.
                        if((pick = Math.abs(game.random.nextInt() % 3)) == 0 && player.getRating() >= 7 && player.squadIndex != 16)
                        {
                            s = getText(151);
                            player.morale -= 15;
                            game.midlet.sound.players[i].squadMarks[j] = 3;
                        } else
                        if(pick == 1)
                        {
                            s = getText(152);
                            player.morale -= 5;
                            game.midlet.sound.players[i].squadMarks[j] = 3;
                        } else
                        {
                            s = getText(153);
                            player.morale += 5;
                        }
                        game.midlet.sound.players[i].chosenId = -1;
                    } else
                    if(player.squadIndex < 11)
                    {
                        s = getText(154);
                        // chosenIndex is read only when a player was already chosen (chosen !=
                        // -1). That previous pick loses 10 morale when they are available and not
                        // loaned out.
                        if(chosen != -1 && game.midlet.sound.players[i].squad[chosenIndex].loanedTo == -1 && game.midlet.sound.players[i].squad[chosenIndex].unavailableDays <= 0)
                        {
                            game.midlet.sound.players[i].squad[chosenIndex].morale -= 10;
                            s = (new StringBuffer()).append(s).append(game.midlet.sound.getTextById(426)).append(game.lookupText(game.midlet.sound.players[i].squad[chosenIndex].getPosition())).append(game.midlet.sound.getTextById(427)).toString();
                            game.midlet.sound.players[i].squadMarks[chosenIndex] = 3;
                        }
                        game.midlet.sound.players[i].chosenId = player.level;
                        player.morale += 5;
                        if(player.temperament < 40)
                        {
                            // The temperament reaction is posted directly on team i's table, apart
                            // from s, so it appears even when the main result is silent.
                            game.midlet.sound.players[i].leagueTable.addMessage(0, getText(155), "", 0, 0, 0);
                            game.midlet.sound.players[i].luck.value -= 5;
                        } else
                        if(player.temperament > 75)
                            game.midlet.sound.players[i].leagueTable.addMessage(0, getText(156), "", 0, 0, 0);
                    } else
                    {
                        game.midlet.sound.players[i].chosenId = player.level;
                        silent = true;
                        if(player.temperament < 40)
                        {
                            game.midlet.sound.players[i].leagueTable.addMessage(0, getText(155), "", 0, 0, 0);
                            game.midlet.sound.players[i].luck.value -= 5;
                        } else
                        if(player.temperament > 75)
                            game.midlet.sound.players[i].leagueTable.addMessage(0, getText(156), "", 0, 0, 0);
                    }
                } else
                if(chosen == player.level)
                    game.midlet.sound.players[i].chosenId = -1;
                else
                    game.midlet.sound.players[i].chosenId = player.level;
                actionCount++;
                highlight = j;
            } else
            if(k == 3)
            {
                // Unlike the other counted actions, the second branch has no highlight check, so
                // the same player can be handled again while actionCount < 5.
                if(player.gamesPlayed < 3 && actionCount < 5 && highlight != j && (player.morale > 25 && player.morale < 45 || player.morale > 55 && player.morale < 75))
                {
                    actionCount++;
                    highlight = j;
                    player.morale -= 10;
                    s = getText(163);
                } else
                if(actionCount < 5 && player.morale > 35)
                {
                    actionCount++;
                    highlight = j;
                    int modifier = 0;
                    if(game.midlet.sound.players[i].ratingMode == 0)
                    {
                        modifier = 0;
                    } else
                    {
                        int rating = player.getRating();
                        if(rating < 30)
                            modifier = 5;
                        else
                        if(rating >= 30 && rating < 45)
                            modifier = 3;
                        else
                        if(rating >= 45 && rating < 55)
                            modifier = 2;
                        else
                        if(rating >= 55 && rating < 65)
                            modifier = 0;
                        else
                        if(rating >= 65 && rating < 80)
                            modifier = -2;
                        else
                        if(rating >= 80 && rating < 95)
                            modifier = -4;
                        else
                        if(rating >= 95)
                            modifier = -5;
                    }
                    // The roll is 0..5 here and the modifier rises for weak ratings. For example,
                    // rating 25 (+5) with roll 4 and swing 0 gives 9, then attitude 0 adds 5 for
                    // 14, which is above 11.
                    int outcomeRoll = 0;
                    outcomeRoll = Math.abs(game.random.nextInt() % 6);
                    int total = outcomeRoll + modifier + swing;
                    // Attitude 0 adds 5, 1 adds 2 and 3 takes off 3. Any other value leaves the
                    // total unchanged.
                    int attitude = player.getAttitude();
                    if(attitude == 0)
                        total += 5;
                    else
                    if(attitude == 1)
                        total += 2;
                    else
                    if(attitude == 3)
                        total -= 3;
                    if(total > 0 && total <= 11)
                        s = getText(164);
                    else
                    if(total > 11)
                    {
                        player.morale += 2;
                        s = getText(165);
                    } else
                    if(total == 0)
                        s = getText(166);
                    else
                    if(total < 0 && total >= -2)
                    {
                        player.morale -= 5;
                        s = getText(167);
                        game.midlet.sound.players[i].squadMarks[j] = 3;
                    } else
                    {
                        player.morale -= 15;
                        s = getText(168);
                        game.midlet.sound.players[i].squadMarks[j] = 3;
                    }
                } else
                {
                    s = getText(169);
                }
            } else
            if(k == 4)
            {
                int modifier = 0;
                if(game.midlet.sound.players[i].ratingMode == 0)
                {
                    modifier = 0;
                } else
                {
                    int rating = player.getRating();
                    if(rating < 30)
                        modifier = 5;
                    else
                    if(rating >= 30 && rating < 45)
                        modifier = 3;
                    else
                    if(rating >= 45 && rating < 55)
                        modifier = 2;
                    else
                    if(rating >= 55 && rating < 65)
                        modifier = 0;
                    else
                    if(rating >= 65 && rating < 80)
                        modifier = -2;
                    else
                    if(rating >= 80 && rating < 95)
                        modifier = -4;
                    else
                    if(rating >= 95)
                        modifier = -5;
                }
                byte morale = player.morale;
                if(morale < 300)
                    modifier += 5;
                else
                if(morale >= 300 && morale < 450)
                    modifier += 3;
                else
                if(morale >= 450 && morale < 550)
                    modifier += 2;
                else
                if(morale >= 550 && morale < 650)
                    modifier += 0;
                else
                if(morale >= 650 && morale < 800)
                    modifier -= 2;
                else
                if(morale >= 800 && morale < 950)
                    modifier += 4;
                else
                if(morale >= 950)
                    modifier -= 5;
                int outcomeRoll = 0;
                outcomeRoll = Math.abs(game.random.nextInt() % 6);
                int total = outcomeRoll + modifier + swing;
                int attitude = player.getAttitude();
                if(attitude == 0)
                    total += 5;
                else
                if(attitude == 1)
                    total += 2;
                else
                if(attitude == 3)
                    total -= 3;
                if(player.isOnList())
                {
                    // With flag 4 set, the player stays on the list and only text 170 is shown.
                    if(player.hasFlag(4))
                    {
                        s = getText(170);
                    } else
                    {
                        if(actionCount < 5 && highlight != j && (player.morale > 25 && player.morale < 45 || player.morale > 55 && player.morale < 75))
                        {
                            actionCount++;
                            highlight = j;
                            // This band sets no text, so s stays empty and the player leaves the
                            // list without any message.
                            if(total > 0 && total <= 11)
                            {
                                player.morale -= 3;
                                game.midlet.sound.players[i].squadMarks[j] = 3;
                            } else
                            if(total > 11)
                            {
                                player.morale -= 3;
                                s = getText(171);
                                game.midlet.sound.players[i].squadMarks[j] = 3;
                            } else
                            if(total == 0)
                            {
                                player.morale -= 2;
                                s = getText(172);
                            } else
                            if(total < 0 && total >= -2)
                            {
                                player.morale += 5;
                                s = getText(173);
                            } else
                            {
                                player.morale -= 8;
                                s = getText(174);
                                game.midlet.sound.players[i].squadMarks[j] = 3;
                            }
                        } else
                        {
                            silent = true;
                        }
                        // Leaving the list clears flag 3. Joining the list sets it again below, so
                        // the flag mirrors list membership.
                        game.midlet.sound.sharedList.remove(i, player.level);
                        player.setFlag(3, false);
                    }
                } else
                {
                    if(actionCount < 5 && highlight != j && (player.morale > 25 && player.morale < 45 || player.morale > 55 && player.morale < 75))
                    {
                        actionCount++;
                        highlight = j;
                        // Fires when turn2 is within 180 of the deadline: deadline 500 and turn2
                        // 321 gives 320 < 321. A deadline of 0 never fires. Morale above 40 drops
                        // straight to 39, while 40 or below loses 5, so 41 becomes 39 and 40
                        // becomes 35.
                        if(player.deadline - 180 < game.midlet.sound.turn2 && player.deadline != 0)
                        {
                            s = getText(175);
                            game.midlet.sound.players[i].squadMarks[j] = 3;
                            if(player.morale > 40)
                                player.morale = 39;
                            else
                                player.morale -= 5;
                        } else
                        if(total > 0 && total <= 11)
                            s = getText(176);
                        else
                        if(total > 11)
                            s = getText(177);
                        else
                        if(total == 0)
                        {
                            player.morale -= 2;
                            s = getText(178);
                        } else
                        if(total < 0 && total >= -2)
                        {
                            player.morale -= 5;
                            s = getText(179);
                            game.midlet.sound.players[i].squadMarks[j] = 3;
                        } else
                        {
                            player.morale -= 8;
                            s = getText(180);
                            game.midlet.sound.players[i].squadMarks[j] = 3;
                        }
                    } else
                    {
                        silent = true;
                    }
                    game.midlet.sound.sharedList.add(game.midlet.sound.players[i].squad[j].level, i, -1);
                    player.setFlag(3, true);
                }
            } else
            if(k == 5)
            {
                // confirming is only set here and forces a repaint after the message is posted.
                confirming = true;
                if(player.isOnList())
                    game.midlet.sound.sharedList.remove(i, player.level);
            } else
            {
                s = getText(143);
            }
            busy = false;
            if(s.compareTo("") == 0)
                silent = true;
            if(!silent)
                game.midlet.sound.players[i].leagueTable.addMessage(0, s, "", 0, 0, 0);
            if(confirming)
                repaint();
        }
    }
    
    final String getRankLabel(int i, int j)
    {
        // Squad index 16 gets no label. Indices 11 and up show the index plus one, so 11 shows as
        // 12. Lower indices are looked up in slotNumbers.
        if(game.midlet.sound.players[i].squad[j].squadIndex == 16)
            return "";
        if(game.midlet.sound.players[i].squad[j].squadIndex >= 11)
            return (new StringBuffer()).append("").append(game.midlet.sound.players[i].squad[j].squadIndex + 1).append(game.midlet.sound.getTextById(428)).toString();
        else
            return (new StringBuffer()).append("").append(game.midlet.sound.players[i].slotNumbers[game.midlet.sound.players[i].squad[j].squadIndex]).append(game.midlet.sound.getTextById(428)).toString();
    }
    
    // fills the icon body, then outlines it as an 11-point polygon
    final void drawDirectionIcon(Graphics g, int x, int y, int fillColor, int outlineColor)
    {
        int dx = 0;
        int dy = 0;
        g.setColor(fillColor);
        // Draws the body, then the side wedges line by line. Everything is offset from (x, y) and
        // spans x 4..31 and y 45..60.
        g.fillRect(11 + x, 45 + y, 13, 15);
        g.drawLine(5 + x, 52 + y, 11 + x, 46 + y);
        g.drawLine(6 + x, 52 + y, 11 + x, 47 + y);
        g.drawLine(6 + x, 53 + y, 11 + x, 48 + y);
        g.drawLine(7 + x, 53 + y, 11 + x, 48 + y);
        g.drawLine(7 + x, 54 + y, 11 + x, 48 + y);
        g.drawLine(30 + x, 52 + y, 24 + x, 46 + y);
        g.drawLine(29 + x, 52 + y, 24 + x, 47 + y);
        g.drawLine(29 + x, 53 + y, 24 + x, 47 + y);
        g.drawLine(28 + x, 53 + y, 24 + x, 48 + y);
        g.drawLine(27 + x, 53 + y, 24 + x, 48 + y);
        g.drawLine(27 + x, 54 + y, 24 + x, 48 + y);
        // The shared cellX and bestTable arrays are overwritten on every call. Point 0 equals
        // point 10, so the outline closes back at (4, 52).
        cellX[10] = 4 + x;
        cellX[9] = 7 + x;
        cellX[8] = 11 + x;
        cellX[7] = 11 + x;
        cellX[6] = 24 + x;
        cellX[5] = 24 + x;
        cellX[4] = 27 + x;
        cellX[3] = 31 + x;
        cellX[2] = 24 + x;
        cellX[1] = 11 + x;
        cellX[0] = 4 + x;
        bestTable[10] = 52 + y;
        bestTable[9] = 55 + y;
        bestTable[8] = 50 + y;
        bestTable[7] = 60 + y;
        bestTable[6] = 60 + y;
        bestTable[5] = 50 + y;
        bestTable[4] = 55 + y;
        bestTable[3] = 52 + y;
        bestTable[2] = 45 + y;
        bestTable[1] = 45 + y;
        bestTable[0] = 52 + y;
        g.setColor(outlineColor);
        game.drawPolygon(g, cellX, bestTable);
    }
    
    int centerX;
    boolean active2 = true;
    final int[] screenY;
    int focusIndex2 = -1;
    boolean busy;
    boolean errorShown;
    boolean confirming;
    int actionCount;
    /**
     * -1 means no slot has been handled yet, so the first action on any slot passes the highlight
     * check.
     */
    int highlight = -1;
    final int[] bestTable;
    final int[] cellX;
}
