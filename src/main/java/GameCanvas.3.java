import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class GameCanvas extends FullCanvas {
	boolean correctlyInit = false;
	char[] keyBuffer = new char[3];
	int phase = 1;
	int step = 1;
	boolean paused;
	String ScreenName = "MainMenu";
	int holdCommand;
	boolean inMethod;
	boolean fixturePaused;
	boolean viewing;
	boolean responding;
	final MFMIDlet midlet;
	final GameScreen battleState;
	final BattleCanvas battleScreen;
	final FixtureCanvas detailCanvas;
	int teamIndex = -1;
	final Random random = new Random();
	Font normalFont;
	boolean inGameMode;
	
	public final int currentWeekday() {
		// Maps the turn onto a weekday from 1 to 7, with multiples of 7 giving 7 rather than 0.
		// For example, turn2 = 14 gives 7 and turn2 = 15 gives 1.
		return midlet.worker.turn2%7 == 0 ? 7 : midlet.worker.turn2%7;
	}
	
	public final String dayLabel() {
		// This uses the raw turn2 % 7 (0..6) as the index past list offset 17, unlike
		// currentWeekday. So turn2 = 14 selects the first name of that block.
		return this.midlet.worker.nameList[this.midlet.worker.getListOffset(17) + this.midlet.worker.turn2%7] + ", ";
	}
	
	public final void drawPlayerCard(Graphics graphics, int x, int y, int direction, int number, int color1, int color2, int inj
		, String name, int txtColor, int capt, int fitly) {
		// The card background takes whatever colour the caller left set. The card is 30x36, and
		// all icons below are offsets inside it.
		graphics.fillRect(x, y, 30, 36);
		graphics.setColor(0);
		graphics.drawRect(x, y, 30, 36);
		if (number != -1) {
			graphics.setColor(255, 0, 0);
			graphics.drawLine(x + 24, y + 5, x + 29, y + 5);
			graphics.drawLine(x + 24, y + 6, x + 29, y + 6);
			graphics.drawLine(x + 26, y + 2, x + 26, y + 9);
			graphics.drawLine(x + 27, y + 2, x + 27, y + 9);
		}
		// The vertical argument works out to y - 33.
		battleState.drawDirectionIcon(graphics, 0, (-1)*(36 - 3 - y), direction, 0);
		if(capt > 0){
			graphics.setColor(50, 50, 250);
			graphics.drawArc(x + 5, y + 2, 3, 3, 0, 360);
			graphics.drawArc(x + 10, y + 2, 3, 3, 0, 360);
			graphics.drawLine(x + 5, y + 2, x + 10, y + 2);
			graphics.drawLine(x + 5, y + 2, x + 2, y + 4);
		}
		if(fitly < 40){
			graphics.setColor(0xFF, 0xDD, 0xA1);
			graphics.drawLine(x + 15, y + 2, x + 15, y + 4);
			graphics.drawLine(x + 16, y + 2, x + 16, y + 4);
			graphics.drawLine(x + 17, y + 2, x + 17, y + 7);
			graphics.setColor(0,0,0);
			graphics.drawLine(x + 18, y + 1, x + 18, y + 8);
			graphics.drawLine(x + 14, y + 1, x + 14, y + 5);
			graphics.drawLine(x + 14, y + 1, x + 18, y + 1);
			graphics.drawLine(x + 16, y + 5, x + 14, y + 5);
			graphics.drawLine(x + 16, y + 8, x + 14, y + 5);
			graphics.drawLine(x + 16, y + 8, x + 18, y + 8);
		}
		if (inj > 0) {
			graphics.setColor(50, 50, 50);
			graphics.drawLine(x + 10, y + 9, x + 21, y + 26);
			graphics.drawLine(x + 10, y + 12, x + 21, y + 29);
			graphics.drawLine(x + 21, y + 9, x + 10, y + 26);
			graphics.drawLine(x + 21, y + 12, x + 10, y + 29);
			graphics.setColor(250, 50, 50);
			graphics.drawLine(x + 10, y + 10, x + 21, y + 27);
			graphics.drawLine(x + 10, y + 11, x + 21, y + 28);
			graphics.drawLine(x + 21, y + 10, x + 10, y + 27);
			graphics.drawLine(x + 21, y + 11, x + 10, y + 28);
		}
		graphics.setFont(this.normalFont);
		graphics.setColor(txtColor);
		// Dots in the name become spaces before trimming. Anchor 17 is HCENTER | TOP.
		String str1 = name.replace('.', ' ').trim();
		this.drawText(graphics, "" + str1, x + 16, y + 15, 17);
		graphics.setColor(0, 0, 0);
		if (color1 == color2) {
			graphics.setColor(0, 0, 0);
			graphics.drawLine(x + 7, y + 18, x + 5, y + 15);
			graphics.setColor(150, 255, 234);
			graphics.drawLine(x + 7, y + 19, x + 5, y + 16);
			graphics.drawLine(x + 7, y + 20, x + 5, y + 17);
			graphics.setColor(0, 0, 0);
			graphics.drawLine(x + 6, y + 20, x + 5, y + 18);
		}
	}


	/**
	 * Returns the key code to act on. 48, 35, 42 and 56 are '0', '#', '*' and '8'. -6 and -7 are
	 * the FullCanvas left and right soft keys.
	 */
	public final int handleKey(int keyStatus, final String str, final String str2) {
		int n7 = 0;
		int n8 = 0;
		int n9 = 0;
		int n10 = 0;
		int n11 = 0;
		int n12 = 0;
		Object o = null;
		String choice = "2";
		int n13;
		if ("2" == "0") {
			n13 = 0;
		} else if (choice == "1") {
			n13 = 1;
		} else if (choice == "2") {
			n13 = 2;
		} else {
			n13 = Math.abs(this.random.nextInt() % 3);
		}
		if (keyStatus == 48) {
			// run() checks this flag before re-queuing, so '0' ends the repeat chain.
			this.inMethod = false;
		} else if (keyStatus == 35 && !this.inMethod) {
			// Setting the flag first keeps a second '#' from starting a parallel chain.
			this.inMethod = true;
			// keeps re-queuing itself to repeat the '*' key while '#' mode is active
			Display.getDisplay(this.midlet).callSerially(new Runnable() {
				int n;
				private final GameCanvas canvas;

				{
					canvas = GameCanvas.this;
					n = 0;
				}

				public final void run() {
					if (canvas.ScreenName.compareTo("MainMenu") == 0) {
						canvas.keyPressed(42);
					}
					if (canvas.ScreenName.compareTo("News") == 0) {
						canvas.inGameMode = true;
						canvas.keyPressed(42);
					}
					if (canvas.ScreenName.compareTo("MatchPaint") == 0) {
						canvas.battleScreen.pauseBriefly(2);
						canvas.battleScreen.keyPressed(42);
					}
					if (canvas.ScreenName.compareTo("FixturePaint") == 0) {
						canvas.battleScreen.pauseBriefly(2);
						for (int j = 0; j < 350; ++j) {
							Thread.yield();
						}
						// This flag is set only once here, so later runs on FixturePaint skip the
						// press.
						if (!canvas.fixturePaused) {
							canvas.battleScreen.pauseBriefly(2);
							for (int k = 0; k < 350; ++k) {
								Thread.yield();
							}
							canvas.fixturePaused = true;
							canvas.detailCanvas.keyPressed(42);
						}
					}
					// Each run re-queues itself, up to 90000 times.
					if (n < 90000 && canvas.inMethod) {
						++n;
						Display.getDisplay(canvas.midlet).callSerially(this);
					}
				}
			});
		} else if (keyStatus == 42) {
			// While the counter is positive, each '*' is turned into '8' and uses up one count.
			if (this.holdCommand > 0) {
				--this.holdCommand;
				return 56;
			}
			if (str2.compareTo(midlet.worker.getTextById(136)) == 0) {
				n8 = (n10 = 0);
				return -7;
			}
			if (str2.compareTo("Main Menu") == 0) {
				n8 = (n10 = 0);
				return -6;
			}
			if (str2.compareTo("More News") == 0) {
				n8 = (n10 = 0);
				return -6;
			}
			if (str2.compareTo("Match") == 0) {
				// teamIndex starts at -1, so it must be set before a "Match" command arrives.
				midlet.worker.players[teamIndex].prepare(true, true, false);
				battleScreen.messageDelay = 0;
				n8 = (n10 = 0);
				return -7;
			}
			if (str2.compareTo("Post-Match") == 0) {
				n8 = (n10 = 0);
				return -7;
			}
			if (str2.compareTo("Make Response") == 0) {
				n8 = (n10 = 0);
				return -6;
			}
			if (str2.compareTo("MFMatch") == 0) {
				battleScreen.pauseBriefly(2);
				n8 = (n10 = 0);
				return -7;
			}
			if (str2.compareTo("View Profile") == 0) {
				this.viewing = true;
				this.holdCommand = n13;
				n8 = (n10 = 0);
				return 56;
			}
			if (str2.compareTo("Respond") == 0) {
				if (this.viewing) {
					this.viewing = false;
					n8 = (n10 = 0);
					return -6;
				}
				if (this.responding) {
					this.responding = false;
					n8 = (n10 = 0);
					return -6;
				}
				this.responding = true;
				// The next three '*' presses become '8'.
				this.holdCommand = 3;
				n8 = (n10 = 0);
				return 56;
			} else {
				if (str2.compareTo("QuickInMatch") == 0) {
					final BattleCanvas gcanvas3 = battleScreen;
					gcanvas3.pauseBriefly(2);
					n8 = (n10 = 0);
					return -7;
				}
				if (str2.compareTo("ContinueInMatch") == 0) {
					final BattleCanvas gcanvas4 = battleScreen;
					gcanvas4.pauseBriefly(2);
					n8 = (n10 = 0);
					return -7;
				}
			}
		}
		return keyStatus;
	}
}
