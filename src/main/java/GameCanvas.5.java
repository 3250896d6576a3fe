import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

import javax.microedition.rms.RecordStore;

final class GameCanvas extends FullCanvas
{
    boolean              busy2      = false;
    char[]               keyBuffer = new char[3];
    char[]               charBuffer  = new char[10];
    int                  phase       = 1;
    int                  selectedIndex2 = 0;
    int                  todoCount = 0;
    int                  currentStep = 1;
    int                  step = 2;
    int                  counter        = 0;
    boolean              running;
    int                  level        = 25;
    int                  countdown;
    boolean              paused;
    int[]                currentGuess = new int[14];
    Thread               worker;                // the worker thread
    boolean              firstLoad = true;
    boolean              pendingSave;
    boolean              confirmed;
    boolean              loadFailed;
    boolean              inMenu;
    boolean              loaded;
    final MFMIDlet       midlet;                            // the main MIDlet
    final BattleCanvas   battleScreen;                      // the battle screen
    int                  teamIndex        = -1;             // index of the player controlled team
    final Random         random           = new Random();
    String               statusText2;
    boolean              isLoaded;               // whether a saved game is loaded
    boolean              matchMode;
    boolean              matchPlayed;
    int                  month = 7;
    int                  year = 2005;
    int                  day = 16;
    final int[]          eventRange = {6, 3, 8, 0, 9, 0, 16, 3, 3, 6};  // bound of the random event variant per event type
    RecordStore          recordStore = null; // the profile record store
    final String[]       labels = new String[6];

    // 0 = save the game, 1 = load the game, otherwise the background task
    public final void runTask(final int task)
    {
        this.worker = new Thread() {
            public final void run() {
                if (task == 0) {
                    loadGame();
                    return;
                }
                if (task == 1) {
                    repaint();
                    setupNewGame();
                    return;
                }
                GameCanvas.runBackgroundTask(GameCanvas.this);
                repaint();
            }
        };
        this.worker.start();
        // Clearing the field does not stop the thread; the started thread keeps running. loadGame
        // and setupNewGame also clear it when they finish.
        this.worker = null;
    }

   // writes the current game to the record store
   public final void loadGame()
   {
           this.loaded         = true;
           // The date and flags must be in these arrays before prepareSave runs, or they are not
           // part of the save.
           this.midlet.sound.dateValues[0] = (short) day;
           this.midlet.sound.dateValues[1] = (short) month;
           this.midlet.sound.dateValues[2] = (short) year;
           this.midlet.sound.dateValues[3] = 0;
           this.midlet.sound.savedFlags[0] = matchMode;
           this.midlet.sound.savedFlags[1] = matchPlayed;
           this.statusText2         = midlet.sound.getTextById(143);
           // serviceRepaints forces the status text onto the screen before the blocking record
           // store work starts.
           repaint();
           serviceRepaints();
           // Write the profile data
           openStore();
           prepareSave();
           repaint();
           serviceRepaints();
           closeStore();
           repaint();
           this.loaded         = false;
           this.inMenu = false;
           repaint();
           serviceRepaints();
           this.worker        = null;
   }

        // reads a saved game from the record store, if there is one
        public final void setupNewGame(){
            repaint();
            this.pendingSave         = true;
            this.loadFailed         = false;
            this.statusText2         = midlet.sound.getTextById(144);
            repaint();
            serviceRepaints();

            repaint();
            openStore();
            // Get the number of used records
            int records = 0;
            try{
                records = this.recordStore.getNumRecords();
                repaint();}
            catch(Exception ex){
                }
            // Ten or fewer records, or a failed getNumRecords (records stays 0), count as no saved
            // game.
            if (records <= 10) {
                // no saved game
                this.confirmed         = true;
                closeStore();
                this.pendingSave         = false;
                this.loadFailed         = true;
                repaint();
            }
            else
            {
                // All 20 clubs and 15 competitions are allocated before loadGame2 runs. The
                // finance loop below dereferences every club.
                for(int s = 0; s < 20; s++){
                    midlet.sound.clubs[s] = new Club();
                    midlet.sound.clubs[s].rng = midlet.sound.sharedRandom;
                    midlet.sound.clubs[s].players = new PlayerState[30];
                    midlet.sound.clubs[s].leagueTable = new RecordList();
                    midlet.sound.clubs[s].history = new RecordList();
                    if (s < 15) {midlet.sound.competitions[s] = new SkillProfile();}
                    System.gc();
                    }
                repaint();
                serviceRepaints();
                loadGame2();
                closeStore();
                midlet.sound.cards[0] = new PlayerState(midlet.sound.generateName(midlet.sound.getTextById(145),true),midlet.sound.generateName(midlet.sound.getTextById(145),false),45, 0, -1, 17, midlet.sound.getTextById(145), 0, 1,random,midlet.sound.turn2,-1,80);
                midlet.sound.cards[1] = new PlayerState(midlet.sound.generateName(midlet.sound.getTextById(145),true),midlet.sound.generateName(midlet.sound.getTextById(145),false),45, 1, 2, 17, midlet.sound.getTextById(145), 0, 1,random,midlet.sound.turn2,-1,80);
                midlet.sound.cards[2] = new PlayerState(midlet.sound.generateName(midlet.sound.getTextById(145),true),midlet.sound.generateName(midlet.sound.getTextById(145),false),45, 2, 5, 17, midlet.sound.getTextById(145), 0, 1,random,midlet.sound.turn2,-1,80);
                midlet.sound.cards[3] = new PlayerState(midlet.sound.generateName(midlet.sound.getTextById(145),true),midlet.sound.generateName(midlet.sound.getTextById(145),false),45, 3, 2, 17, midlet.sound.getTextById(145), 0, 1,random,midlet.sound.turn2,-1,80);
                midlet.sound.cards[4] = new PlayerState(midlet.sound.generateName(midlet.sound.getTextById(145),true),midlet.sound.generateName(midlet.sound.getTextById(145),false),45, 4, 5, 17, midlet.sound.getTextById(145), 0, 1,random,midlet.sound.turn2,-1,80);
                midlet.sound.cards[5] = new PlayerState(midlet.sound.generateName(midlet.sound.getTextById(145),true),midlet.sound.generateName(midlet.sound.getTextById(145),false),45, 5, 7, 17, midlet.sound.getTextById(145), 0, 1,random,midlet.sound.turn2,-1,80);
                midlet.sound.cards[6] = new PlayerState(midlet.sound.generateName(midlet.sound.getTextById(145),true),midlet.sound.generateName(midlet.sound.getTextById(145),false),45, 6, 5, 17, midlet.sound.getTextById(145), 0, 1,random,midlet.sound.turn2,-1,80);
                midlet.sound.cards[7] = new PlayerState(midlet.sound.generateName(midlet.sound.getTextById(145),true),midlet.sound.generateName(midlet.sound.getTextById(145),false),45, 7, 6, 17, midlet.sound.getTextById(145), 0, 1,random,midlet.sound.turn2,-1,80);
                midlet.sound.updateTrackedIds();
                int btmp = 0;
                int rtmp = 0;
                int ctmp = 0;
                for(int s = 0; s < 20; s++){
                    midlet.sound.clubs[s].updateFinances(false);
                    btmp = midlet.sound.clubs[s].budget;
                    rtmp = midlet.sound.clubs[s].profit;
                    ctmp = midlet.sound.rateFinances(btmp, rtmp);
                    midlet.sound.clubs[s].financeRating = ctmp;
                }

                // Mirrors loadGame: the date and flags are copied back from the arrays loadGame2
                // fills, in the same slots they were written to.
                this.day = this.midlet.sound.dateValues[0] ;
                this.month = this.midlet.sound.dateValues[1] ;
                this.year = this.midlet.sound.dateValues[2] ;
                this.matchMode = this.midlet.sound.savedFlags[0] ;
                this.matchPlayed = this.midlet.sound.savedFlags[1]  ;
                this.teamIndex = this.midlet.sound.currentPlayer;
                this.loadFailed = false;
                this.pendingSave = false;
                this.firstLoad = false;
                this.isLoaded = true;
                midlet.sound.loadNews();
                repaint();
                }
            this.worker        = null;
        }

   // handles one entry of a club's list: 1, 4, 7, 9 schedule events, 3 answers an offer, 5 makes an offer, 11 a transfer
   public final int performTurn(int at, int gt) {
      int hc = this.midlet.sound.clubs[at].leagueTable.getValue(gt);
      int xt = this.midlet.sound.clubs[at].leagueTable.getSecondValue(gt);
      int action = this.midlet.sound.clubs[at].leagueTable.getId(gt);
      String rt = this.midlet.sound.clubs[at].leagueTable.getLabel(gt);
      String kt = this.midlet.sound.clubs[at].leagueTable.getKey(gt);
      if (action == 1)
      {
         this.scheduleEvent(1, at, hc, xt, rt);
      }
      else if (action == 3)
      {
         int pt = -1;
         int kc = this.midlet.sound.findIndexByName(rt);
         String gc = this.formatWithCommas(hc);
         // findIndexByName returns -5 when no club matches. Without this check, clubs[-5] would be
         // indexed.
         if (kc != -5)
         {
            pt = this.midlet.sound.clubs[kc].indexOfPlayer(xt);
         }
         if (pt != -1 && kc != -5)
         {
            this.midlet.sound.messageArgs[0] = this.positionLabel(this.midlet.sound.clubs[kc].players[pt].getPosition());
            this.midlet.sound.messageArgs[1] = rt;
            this.midlet.sound.messageArgs[2] = this.midlet.sound.clubs[at].clubName;
            this.midlet.sound.messageArgs[3] = gc;
            // kt holds the answer written by the action 5 branch: "N" means too low, "D" not
            // available, "T" refused. Anything else ("Y" or "F") leads to a deal being ordered.
            if (kt.compareTo("N") == 0)
            {
               String nt = this.getText(100);
               this.midlet.sound.clubs[kc].leagueTable.add(0, nt, "", kc, xt, 7);
               // A counter offer comes with 1 in 2 odds, and never while stage is 52. Otherwise
               // the club's entries are removed from the player.
               if (Math.abs(this.random.nextInt() % 2) != 0 && this.midlet.sound.stage != 52)
               {
                  // counter offer, rounded up to the next 50,000 above the original offer
                  int nc = Math.abs(this.random.nextInt() % 4);
                  int raised;
                  if (nc == 0 || nc == 1)
                  {
                     raised = hc * 11 / 10;
                  }
                  else if (nc == 2)
                  {
                     raised = hc * 6 / 5;
                  }
                  else
                  {
                     raised = hc * 13 / 10;
                  }
                  // Rounds the raised amount down to a multiple of 50,000, then adds 50,000 if
                  // that fell to or below the offer. Example: 120,000 × 11/10 = 132,000, rounded
                  // down to 100,000, which is not above 120,000, so the counter is 150,000. hc ×
                  // 13 fits in an int only while hc stays under about 165,000,000.
                  int offer = raised / 50000 * 50000;
                  if (offer <= hc)
                  {
                     offer += 50000;
                  }
                  this.midlet.sound.clubs[kc].leagueTable.add(5, this.midlet.sound.clubs[at].clubName, this.positionLabel(this.midlet.sound.clubs[kc].players[pt].getPosition()), offer, xt, -1);
               }
               else
               {
                  this.midlet.sound.clubs[kc].players[pt].removeItemA(at);
                  this.midlet.sound.clubs[kc].players[pt].removeItemB(at);
               }
            }
            else if (kt.compareTo("D") != 0 && kt.compareTo("T") != 0)
            {
               int nc = this.midlet.sound.clubs[kc].players[pt].getCooldown(this.random, this.midlet.sound.turn2);
               String dt = this.formatDate(nc);
               this.midlet.sound.messageArgs[9] = dt;
               String nt;
               if (Math.abs(this.random.nextInt() % 2) == 0)
               {
                  nt = this.getText(101);
               }
               else
               {
                  nt = this.getText(102);
               }
               this.midlet.sound.addOrder(kc, xt, at, hc, nc);
               this.midlet.sound.clubs[kc].leagueTable.add(0, nt, "", kc, xt, 7);
               // Only the current player's club is told of the deal, and only when its dice list
               // holds this club and player.
               if (this.midlet.sound.clubs[this.midlet.sound.currentPlayer].dice.contains(kc, xt))
               {
                  this.midlet.sound.clubs[this.midlet.sound.currentPlayer].leagueTable.add(0, this.midlet.sound.clubs[at].clubName + this.midlet.sound.getTextById(146) + gc + this.midlet.sound.getTextById(147) + this.positionLabel(this.midlet.sound.clubs[kc].players[pt].getPosition()) + this.midlet.sound.getTextById(148), "", kc, xt, -1);
               }
            }
            else
            {
               this.midlet.sound.clubs[kc].players[pt].removeItemA(at);
               this.midlet.sound.clubs[kc].players[pt].removeItemB(at);
            }
         }
      }
      else if (action == 4)
      {
         this.scheduleEvent(4, at, hc, xt, rt);
      }
      else if (action == 5)
      {
         int kc = this.midlet.sound.findIndexByName(rt);
         int pt = this.midlet.sound.clubs[at].indexOfPlayer(xt);
         if (hc == -1 && kc != -5)
         {
            // The price is speed × 100,000 with a floor of 100,000. Example: speed 3 gives
            // 300,000, and speed 0 gives 100,000.
            int nc = this.midlet.sound.clubs[at].players[pt].speed * 100000;
            if (nc < 100000)
            {
               nc = 100000;
            }
            this.midlet.sound.clubs[kc].leagueTable.add(3, this.midlet.sound.clubs[at].clubName, "F", nc, xt, -1);
         }
         else if (pt != -1 && kc != -5)
         {
            int nc = this.validateOffer(kc, at, hc, this.midlet.sound.clubs[at].players[pt].rating, pt);
            if (nc == 0)
            {
               this.midlet.sound.clubs[kc].leagueTable.add(3, this.midlet.sound.clubs[at].clubName, "Y", hc, xt, -1);
            }
            else if (nc == -2)
            {
               this.midlet.sound.clubs[kc].leagueTable.add(3, this.midlet.sound.clubs[at].clubName, "N", hc, xt, -1);
            }
            else if (nc == -1)
            {
               this.midlet.sound.clubs[kc].leagueTable.add(3, this.midlet.sound.clubs[at].clubName, "D", hc, xt, -1);
            }
            else if (nc == -3)
            {
               this.midlet.sound.clubs[kc].leagueTable.add(3, this.midlet.sound.clubs[at].clubName, "T", hc, xt, -1);
            }
         }
      }
      else if (action == 7)
      {
         this.scheduleEvent(7, at, hc, xt, rt);
      }
      else if (action == 9)
      {
         this.scheduleEvent(9, at, hc, xt, rt);
      }
      else if (action == 11)
      {
         int kc = this.midlet.sound.findIndexByName(rt);
         int pt = this.midlet.sound.clubs[at].indexOfPlayer(xt);
         if (pt != -1)
         {
            int gc = Math.abs(this.random.nextInt() % 3);
            // With fewer than 20 available players gc is forced to 1, so only gc == 0 (1 in 3)
            // orders a transfer.
            if (this.midlet.sound.clubs[at].countAvailable() < 20)
            {
               gc = 1;
            }
            if (gc == 0)
            {
               if (this.midlet.sound.clubs[at].players[pt].countItemsB() < 3 && this.midlet.sound.clubs[at].players[pt].countItemsA() < 3)
               {
                  this.midlet.sound.clubs[at].players[pt].addItemA(kc);
               }
               int nc = this.midlet.sound.clubs[at].players[pt].getCooldown(this.random, this.midlet.sound.turn2);
               this.midlet.sound.addOrder(at, this.midlet.sound.clubs[at].players[pt].id, kc, hc, nc);
               this.midlet.sound.clubs[at].players[pt].setFlagAny(5, true);
               Math.abs(this.random.nextInt() % 2);
            }
         }
      }
      return 0;
   }

public final String formatWithCommas(int value)
   {
      // Transform into a string
      String number = "" + value;
      String result = "";
      int    length = number.length();
      // Only 6 to 8 character strings get separators. Example: 1234567 becomes "1,234,567". Any
      // other length, including values under 100,000, returns "".
      if (length == 6)
      {
         result = number.substring(0, 3) + "," + number.substring(3, 6);
      }
      else if (length == 7)
      {
         result = number.substring(0, 1) + "," + number.substring(1, 4) + "," +
                  number.substring(4, 7);
      }
      else if (length == 8)
      {
         result = number.substring(0, 2) + "," + number.substring(2, 5) + "," +
                  number.substring(5, 8);
      }
      return result;
   }

public final String randomName()
{
   // Indexes nameList at the offset returned by setStage(12) plus 0..7. The list needs at least 8
   // entries from that offset.
   return midlet.sound.nameList[this.midlet.sound.setStage(12) + Math.abs(this.random.nextInt() % 8)];
}

// 0 = accepted, -1 = player not available, -2 = offer too low, -3 = refused
public final int validateOffer(int kt, int gt, int hc, int fa, int xt)
   {
      // Get the value of the player (the offer must at least equal this value)
      int gc;

      gc = midlet.sound.valuePlayer(xt, gt);

      // Perk 10 of the receiving club lowers the asking value by a tenth. Example: 2,000,000
      // becomes 1,800,000.
      if (midlet.sound.clubs[kt].luck.hasPerk(10))
      {
         gc -= gc / 10;
      }
      // The squad size check comes before availability and price, so a small squad refuses even a
      // high enough offer.
      if (midlet.sound.clubs[gt].countAvailable() < 20)
      {
         return -3;
      }
      if (!midlet.sound.clubs[gt].players[xt].isOnTime(this.midlet.sound.turn2) && !midlet.sound.clubs[gt].players[xt].hasSpecialFlag())
      {
    	  return -1;
      }
      if (hc < gc)
      {
         return -2;
      }
      // Strategies 1 to 5 cap the price at 20M, 10M, 8M, 7.5M and 5M. Any other strategy has no
      // cap.
      int wt = this.midlet.sound.clubs[kt].strategy;
      if (wt ==1 && hc > 20000000)
      {
         return -3;
      }
      if (wt ==2 && hc > 10000000)
      {
         return -3;
      }
      if (wt ==3 && hc > 8000000)
      {
         return -3;
      }
      if (wt ==4 && hc > 7500000)
      {
         return -3;
      }
      if (wt ==5 && hc > 5000000)
      {
         return -3;
      }
      return 0;
   }

public final void scheduleEvent(int eventType, int clubIndex, int value, int playerId, String name)
   {
      // Math.abs(x % n) always gives 0..n-1. eventRange[eventType] must be non-zero, since % 0
      // throws ArithmeticException. The types used here (1, 4, 7, 9) map to 3, 9, 3 and 6.
      int variant = Math.abs(this.random.nextInt() % this.eventRange[eventType]);
      int detail = 0;
      if (eventType == 9)
      {
         detail = Math.abs(this.random.nextInt() % 4);
      }
      else if (eventType == 7)
      {
         detail = Math.abs(this.random.nextInt() % 3);
      }
      else if (eventType == 4)
      {
         detail = Math.abs(this.random.nextInt() % 3);
      }
      else if (eventType == 1)
      {
         detail = Math.abs(this.random.nextInt() % 3);
      }
      if (eventType == 4)
      {
         // player id becomes the squad slot; -99 when the player is not in the club
         int slot = this.midlet.sound.clubs[value].indexOfPlayer(playerId);
         if (slot != -1)
         {
            playerId = slot;
         }
         else
         {
            playerId = -99;
         }
      }
      if (playerId != -99)
      {
         this.triggerEvent(eventType, variant, detail, clubIndex, value, playerId, name);
      }
   }

   public final void startBattle(){
      this.repaint();
      this.serviceRepaints();
      this.battleScreen.activeSide = 1;
      int ct = this.midlet.sound.currentPlayer;
      System.gc();
      int nt = this.currentWeekday();
      // Nothing is played and the display is left unchanged when findSpecialSlot returns -2.
      int ot = this.midlet.sound.findSpecialSlot(nt);
      if (ot != -2) {
      // play the matches of all other teams first
      for (int jt = 0; jt < 20; jt += 2)
         {
            int at1 = this.midlet.sound.getTeamAt(this.midlet.sound.stage-1, jt);
            int kt = this.midlet.sound.getTeamAt(this.midlet.sound.stage-1, jt + 1);
            if (at1 != ct && kt != ct && at1 != -1)
            {
               this.battleScreen.selectedIndex = at1;
               this.battleScreen.awayIndex = kt;
               this.midlet.sound.clubs[at1].changeTactics(true);
               this.midlet.sound.clubs[kt].changeTactics(true);
               this.battleScreen.simulateRound(-1, this.month);
               this.battleScreen.simulateMatch(0, false);
               this.battleScreen.resetState();
            }
         }
      // ot is the slot of the player's pair. at2 is 0 when the player is at home and 1 when away.
      int home = this.midlet.sound.getTeamAt(this.midlet.sound.stage-1, ot);
      int gt = this.midlet.sound.getTeamAt(this.midlet.sound.stage-1, ot + 1);
      this.battleScreen.selectedIndex = home;
      this.battleScreen.awayIndex = gt;
      int at2;
      if(home  == ct)
        at2 = 0; else
        at2 = 1;
      this.battleScreen.simulateRound(at2, this.month);
       this.repaint();
      this.battleScreen.resultSet = false;
      this.midlet.display.setCurrent(this.battleScreen);
      }
      this.worker        = null;
}

   public final void resetSlots() {
      for (int gt = 0; gt < 6; gt++)
     this.labels[gt]= "";
      // Slots 3 and 4 are reset to "0", not "", because applyItemEffect passes labels[4] to
      // Integer.parseInt, which throws on an empty string.
      this.labels[ 4]= "0";
      this.labels[ 3]= "0";
   }

   // picks a random club with the given strategy, -1 if none found in 20 tries
   public final int findPlayerOfType(int type){
      int res;
      int at;
      at = 0;
      while (true)
      {
         // Draws are taken with replacement, so a club of the given type can be missed in the 20
         // tries.
         res = Math.abs(this.random.nextInt()%20);
         if (this.midlet.sound.clubs[res].strategy == type)
         {
            return res;
         }
         at++;
         if (at >= 20)
         {
        	 break;
         }
      }
      return -1;
   }

   public final boolean applyEffect(int coachType, int id, int clubIndex, String clubName, int amount){
      int at;
      if (coachType == 6)
      {
         if (id == 1)
         {
            this.midlet.sound.clubs[clubIndex].budget += amount;
         }
         else if (id >= 2 && id <= 5)
         {
            // One-off payments 2 to 5 are refused (false, nothing changed) unless lastScore is -1.
            // setResult records them 182 turns ahead.
            if (this.midlet.sound.clubs[clubIndex].lastScore != -1)
            {
               return false;
            }
            this.midlet.sound.clubs[clubIndex].budget += amount;
            this.midlet.sound.clubs[clubIndex].expenses[2] += amount;
            this.midlet.sound.clubs[clubIndex].setResult(this.midlet.sound.turn2 + 182, clubName, amount);
         }
         else if (id == 6)
         {
            for (int gt = 0; gt < 2; gt++)
            {
               this.createCharacter(clubIndex, true, false, 1);
            }
         }
         else if (id == 8 || id == 13)
         {
            this.midlet.sound.clubs[clubIndex].budget += amount;
            this.midlet.sound.clubs[clubIndex].expenses[2] += amount;
         }
         else if (id == 9 || id == 12 || id == 7 || id == 11)
         {
            this.midlet.sound.clubs[clubIndex].budget += -amount;
            this.midlet.sound.clubs[clubIndex].income[3] += amount;
         }
         else if (id == 14)
         {
            // 3 to 7 random draws. Players who already have a lastSlot are skipped, and the same
            // player may be drawn twice. playerCount must be above zero, or % throws.
            int r= Math.abs(this.random.nextInt()%5);
            r+=3;
            byte pc = this.midlet.sound.clubs[clubIndex].playerCount;
            for (int gt = 0; gt < r; gt++)
            {
               int xt = Math.abs(this.random.nextInt() % pc);
               if (this.midlet.sound.clubs[clubIndex].players[xt].lastSlot == -1)
               {
                  this.midlet.sound.clubs[clubIndex].players[xt].lastSlot = (short)(r+1+this.midlet.sound.turn2);
                  this.midlet.sound.clubs[clubIndex].players[xt].lastIndex = 19;
                  this.midlet.sound.clubs[clubIndex].players[xt].setFlagAny(1, true);
               }
            }
         }
         // Ids 7 and 8 also replace the coach, after the budget change above (7 pays, 8 receives).
         if (id == 7 || id == 8)		// new coach
         {
        	 at = 1 + Math.abs(this.random.nextInt() % 4);
        	 this.midlet.sound.clubs[clubIndex].coach = this.midlet.sound.randomPlaceNameOfKind(at) + " " + this.midlet.sound.randomTeamNameOfKind(at);
        	this.midlet.sound.clubs[clubIndex].division = (byte)(Math.abs(this.random.nextInt() % 6));
         }
      }
      else if (coachType == 9)
      {
         // Event 0 needs a reputation of at least 60.
         if (id == 0 && this.midlet.sound.clubs[clubIndex].luck.reputation < 60)
         {
            return false;
         }
      }
      return true;
   }

   public final boolean applyItemEffect(int event, int item, int stimulation_index)
   {
      int type;
      int value;
      if (event == 2)
      {
         // labels[4] holds the player id. A missing player refuses the item.
         type = this.midlet.sound.clubs[stimulation_index].indexOfPlayer(Integer.parseInt(this.labels[4]));
         if (type == -1)
         {
            return false;
         }
         // Items 0, 1, 2 and 4 are refused while the player already has a lastSlot. Items 0 to 2
         // set it to 50, 10 or 20 turns ahead.
         if (item == 1 || item == 2 || item == 4 || item == 0)
         {
            if (this.midlet.sound.clubs[stimulation_index].players[type].lastSlot != -1)
            {
               return false;
            }
         }
         if (item == 0)
         {
            this.midlet.sound.clubs[stimulation_index].players[type].lastSlot = (short)(50 + this.midlet.sound.turn2);
            this.midlet.sound.clubs[stimulation_index].players[type].lastIndex = 23;
            this.midlet.sound.clubs[stimulation_index].players[type].setFlagAny(1, true);
         }
         else if (item == 1)
         {
            this.midlet.sound.clubs[stimulation_index].players[type].lastSlot = (short)(10 + this.midlet.sound.turn2);
            this.midlet.sound.clubs[stimulation_index].players[type].lastIndex = 24;
            this.midlet.sound.clubs[stimulation_index].players[type].setFlagAny(1, true);
         }
         else if (item == 2)
         {
            this.midlet.sound.clubs[stimulation_index].players[type].lastSlot = (short)(20 + this.midlet.sound.turn2);
            this.midlet.sound.clubs[stimulation_index].players[type].lastIndex = 4;
            this.midlet.sound.clubs[stimulation_index].players[type].setFlagAny(1, true);
         }
         else if (item == 3)
         {
            this.midlet.sound.clubs[stimulation_index].players[type].strength += 15;
            this.midlet.sound.clubs[stimulation_index].players[type].threshold += 15;
         }
         else if (item == 4)
         {
            this.midlet.sound.clubs[stimulation_index].players[type].mood += 20;
         }
      }
      else if (event == 4)
      {
         type = this.midlet.sound.clubs[stimulation_index].indexOfPlayer(Integer.parseInt(this.labels[4]));
         if (type == -1)
         {
            return false;
         }
         value = 0;
         int gt2 = 0;
         // Each item adds value to strength and gt2 to threshold. Items not listed change nothing
         // but still return true.
         if (item == 0)
         {
            value = -10;
            gt2 = 5;
         }
         else if (item == 1)
         {
            value = -10;
            gt2 = -10;
         }
         else if (item == 2)
         {
            value = 5;
            gt2 = -15;
         }
         else if (item == 3 || item == 6)
         {
            gt2 = -5;
         }
         else if (item == 4)
         {
            gt2 = -15;
         }
         else if (item == 7)
         {
             // Item 7 is refused until the club has played.
             if (this.midlet.sound.clubs[stimulation_index].played == 0)
             {
                return false;
             }
            value = -15;
            gt2 = -5;
         }
         else if (item == 8)
         {
            value = 5;
            gt2 = 10;
         }
         this.midlet.sound.clubs[stimulation_index].players[type].strength += value;
         this.midlet.sound.clubs[stimulation_index].players[type].threshold += gt2;
      }
      else if (event == 8)
      {
         value = 0;
         int ct = 0;
         int at = 0;
         if (item == 0)
         {
            // The balance check reads the player's own club (teamIndex), while the changes go to
            // stimulation_index.
            if (this.midlet.sound.clubs[this.teamIndex].luck.balance <= 5000000)
            {
               return false;
            }
            ct = 10;
            at = -2;
            value = 2;
         }
         else if (item == 2)
         {
            if (this.midlet.sound.clubs[stimulation_index].luck.turnover < 20000000)
            {
               return false;
            }
            // ct starts at 0, so item 2 gives support -1, together with reputation +4 and morale
            // -2.
            ct--;
            at = -2;
            value = 4;
         }
         this.midlet.sound.clubs[stimulation_index].luck.reputation += value;
         this.midlet.sound.clubs[stimulation_index].luck.support += ct;
         this.midlet.sound.clubs[stimulation_index].luck.morale += at;
      }
      return true;
   }
}
