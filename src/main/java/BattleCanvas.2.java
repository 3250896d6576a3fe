import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

final class BattleCanvas extends FullCanvas {

	boolean ready = false;
	String label;

	byte[] dealtCount = new byte[2];

	boolean[] enabledSlots = new boolean[8];

	byte[] cardTypes = new byte[11];
	int selectedIndex = -1;

	int lastIndex = -1;

	int minTime = -4;
	int timeLimit = 800;
	int level = 7;
	boolean showHints = true;
	boolean canSelect = true;
	boolean ended2;
	boolean showHints2 = true;

	int maxTime = 60;
	int barWidth = 25;
	int depth = 20;
	int count;
	int lineLength;
	boolean brightMode;
	boolean aborted;
	int colour = 0xffcad6e3;
	
	int marginX;
	int marginY;
	int cursor;
	int bonus;

	final GameCanvas game;
	Graphics backBuffer;


	final void drawSparks(int rounds, Graphics graphics) {

		for (int n = 0; n < rounds; n++) {
			drawBar(graphics, game.midlet.sound.players[selectedIndex].slotA, false, maxTime);
			drawTick(graphics, game.midlet.sound.players[selectedIndex].slotA);
			drawBar(graphics, game.midlet.sound.players[lastIndex].slotA, true, barWidth);
			drawBar(graphics, game.midlet.sound.players[selectedIndex].slotB, false, maxTime);
			drawTick(graphics, game.midlet.sound.players[selectedIndex].slotB);
			drawBar(graphics, game.midlet.sound.players[lastIndex].slotB, true, barWidth);

			// Shifting right by one clears the sign bit, so % n gives 0..n-1. This colour
			// therefore stays within red 221..250, green 151..220 and blue 111..150.
			marginX = 250 - (game.random.nextInt() >>> 1) % 30;
			marginY = 220 - (game.random.nextInt() >>> 1) % 70;
			cursor = 150 - (game.random.nextInt() >>> 1) % 40;
			graphics.setColor(marginX, marginY, cursor);

			drawBar(graphics, graphics.getColor(), false, maxTime);
			drawBar(graphics, graphics.getColor(), true, barWidth);
			drawTick(graphics, graphics.getColor());
		}
	}

	public final void paintScene(Graphics graphics) {

		graphics.setColor(155, 155, 255);
		int[] xs;
		int[] ys;

		if (canSelect) {

			// The club id's digits give the stand sizes; the static scene is drawn once into the back buffer
			String home = null;
			home = "" + game.midlet.sound.players[selectedIndex].clubId;
			maxTime = Integer.parseInt(home.substring(0, 2));
			depth = Integer.parseInt(home.substring(2, 4)) / 2;
			barWidth = Integer.parseInt(home.substring(4, 6));
			drawFrame(backBuffer);
			// selectedIndex and lastIndex start at -1, so both must be set before this first pass.
			// The pass plots timeLimit rounds, 800 by default, once into backBuffer.
			drawSparks(timeLimit, backBuffer);
			canSelect = false;
			repaint();
			return;
		}

		graphics.setColor(155, 155, 255);
		// Every later paint only copies game.buffer, anchored TOP|LEFT (16 + 4 = 20). The scene is
		// not redrawn.
		graphics.drawImage(game.buffer, 0, 0, 20);

		if (aborted) {
			drawRain(graphics);
		}

		graphics.setColor(0, 0, 0);

		int lineX = 75 + (game.random.nextInt() >>> 1) % 26;
		int lineY = 127 + (game.random.nextInt() >>> 1) % 10;
		// minTime shifts every y coordinate in this class by the same amount, -4 by default.
		graphics.drawLine(lineX, lineY + minTime, lineX, lineY + 1 + minTime);
		for (int card = 0; card < 22; card++) {
			int starX = 60 + (game.random.nextInt() >>> 1) % 56;
			int starY = 128 + card + (game.random.nextInt() >>> 1) % 50;
			graphics.drawLine(starX, starY + minTime, starX, starY + 1 + minTime);
		}

		xs = new int[5];
		ys = new int[5];
		if (ended2) {
			xs[4] = 10;
			xs[3] = 36;
			xs[2] = 176;
			xs[1] = 176;
			xs[0] = 46;
			ys[4] = 208 - maxTime - 10 + minTime;
			ys[3] = 198 + minTime;
			ys[2] = 198 + minTime;
			ys[1] = 148 + minTime;
			ys[0] = 208 - maxTime / 2 - 80 + minTime;
			graphics.setColor(0xff000000);
			game.fillPolygon(graphics, xs, ys);
			xs[0] = 166;
			xs[1] = 140;
			xs[2] = 0;
			xs[3] = 0;
			xs[4] = 130;
			ys[0] = 208 - barWidth - 10 + minTime;
			ys[1] = 198 + minTime;
			ys[2] = 198 + minTime;
			ys[3] = 148 + minTime;
			ys[4] = 208 - barWidth / 2 - 80 + minTime;
			game.fillPolygon(graphics, xs, ys);
			xs[4] = 46;
			xs[3] = 10;
			xs[2] = 50;
			xs[1] = 166;
			xs[0] = 130;
			ys[4] = 208 - depth - 80 + minTime;
			ys[3] = 198 + minTime;
			ys[2] = 198 + minTime;
			ys[1] = 198 + minTime;
			ys[0] = 208 - depth - 80 + minTime;
			game.fillPolygon(graphics, xs, ys);
		}

		// This flips on every paint.
		showHints = !showHints;
	}

	public final void drawRain(Graphics graphics) {

		int first = 0;
		int second = 0;
		graphics.setColor(170, 170, 240);
		// The drop's vertical extent is kept at least as long as its horizontal one.
		if (lineLength > count) {
			count = lineLength;
		}
		// Bright mode zeroes both extents, so each drop is drawn as a single point.
		if (brightMode) {
			graphics.setColor(250, 250, 250);
			lineLength = 0;
			count = 0;
		}
		for (int drop = 0; drop < 200; drop++) {
			int rainX = 0 + (game.random.nextInt() >>> 1) % 176;
			int rainY = 20 + (game.random.nextInt() >>> 1) % 178;
			graphics.drawLine(rainX, rainY + minTime, rainX + lineLength, rainY + count + minTime);
		}
	}

	public final void drawTick(Graphics graphics, int color) {

		int tickX = (game.random.nextInt() >>> 1) % 78 + 1;
		// The +4 and -4 cancel, giving 0..depth-5. This needs depth > 4.
		int depthR = 4 + (game.random.nextInt() >>> 1) % (depth - 4) - 4;
		graphics.setColor(color);
		graphics.drawLine(tickX + 48, 208 - depthR - 84 + minTime, tickX + 48, 208 - depthR - 84 + minTime);
	}

	public final void drawBar(Graphics graphics, int color, boolean mirror, int span) {

		int base = 0;
		int scale = 0;
		// Spans other than 20, 25, ..., 60 leave base and scale at 0.
		if (span == 20) {
			base = 15;
			scale = 67;
		}

		if (span == 25) {
			base = 16;
			scale = 68;
		}

		if (span == 30) {
			base = 19;
			scale = 69;
		}

		if (span == 35) {
			base = 22;
			scale = 71;
		}

		if (span == 40) {
			base = 27;
			scale = 73;
		}

		if (span == 45) {
			base = 32;
			scale = 75;
		}

		if (span == 50) {
			base = 37;
			scale = 77;
		}

		if (span == 55) {
			base = 42;
			scale = 79;
		}

		if (span == 60) {
			base = 47;
			scale = 81;
		}
		int spare1 = 0;
		int spare2 = 0;
		// pivot is 0..45 and reach is 10..107. Each test below drops the sampled point, and only a
		// point passing all five is plotted.
		int pivot = (game.random.nextInt() >>> 1) % 46;
		int reach = 10 + (game.random.nextInt() >>> 1) % 98;
		if (10 - pivot >= reach - 10) {
			return;
		}
		if (base + pivot * 100 / 100 <= reach * scale / 100 && reach >= span + 10) {
			return;
		}
		if (reach > span + 10 && pivot < 8) {
			return;
		}
		if (pivot * 10 >= reach * 6) {
			return;
		}
		if (46 - pivot <= reach - 80) {
			return;
		}

		graphics.setColor(200, 200, 200);
		if (mirror) {
			// span cancels out in these coordinates, so the guide lines always run from x 6 to 46,
			// mirrored as 170 to 130.
			graphics.drawLine(176 - (6 - span + span), 198 - span + minTime, 176 - (46 - span / 2 + span / 2), 128 - span / 2 + minTime);
			graphics.drawLine(176 - (6 - span + span - 1), 198 - span + minTime, 176 - (46 - span / 2 + span / 2 - 1), 128 - span / 2 + minTime);
		} else {
			graphics.drawLine(6 - span + span, 198 - span + minTime, 46 - span / 2 + span / 2, 128 - span / 2 + minTime);
			graphics.drawLine(6 - span + span - 1, 198 - span + minTime, 46 - span / 2 + span / 2 - 1, 128 - span / 2 + minTime);
		}
		graphics.setColor(color);
		if (mirror) {
			graphics.drawLine(176 - pivot, 208 - reach + minTime, 176 - pivot, 208 - reach + minTime);
		} else {
			graphics.drawLine(pivot, 208 - reach + minTime, pivot, 208 - reach + minTime);
		}
	}

	public final void drawEmblem(Graphics graphics, int color) {

		int[] xs = new int[5];
		int[] ys = new int[5];
		
		xs[4] = 6;
		xs[3] = 6;
		xs[2] = 170;
		xs[1] = 128;
		xs[0] = 48;
		ys[4] = 200 + minTime;
		ys[3] = 200 + minTime;
		ys[2] = 200 + minTime;
		ys[1] = 126 + minTime;
		ys[0] = 126 + minTime;
		graphics.setColor(0xd77f06);
		game.fillPolygon(graphics, xs, ys);
		
		// Only four vertices are rewritten. The fifth keeps (6, 200 + minTime) from the outer
		// polygon.
		xs[3] = 10;
		xs[2] = 166;
		xs[1] = 126;
		xs[0] = 50;
		ys[3] = 198 + minTime;
		ys[2] = 198 + minTime;
		ys[1] = 128 + minTime;
		ys[0] = 128 + minTime;
		graphics.setColor(color);
		game.fillPolygon(graphics, xs, ys);
		graphics.setColor(255, 255, 255);
		
		graphics.drawLine(10, 198 + minTime, 50, 128 + minTime);
		graphics.drawLine(166, 198 + minTime, 10, 198 + minTime);
		graphics.drawLine(166, 198 + minTime, 126, 128 + minTime);
		graphics.drawLine(50, 128 + minTime, 126, 128 + minTime);
		graphics.drawLine(32, 158 + minTime, 144, 158 + minTime);
		graphics.drawArc(67, 149 + minTime, 45, 18, 0, 360);
		graphics.drawArc(82, 138 + minTime, 15, 5, 180, 180);
		graphics.drawArc(75, 178 + minTime, 30, 10, 0, 180);
		graphics.drawLine(146, 198 + minTime, 139, 183 + minTime);
		graphics.drawLine(30, 198 + minTime, 37, 183 + minTime);
		graphics.drawLine(139, 183 + minTime, 37, 183 + minTime);
		graphics.drawLine(121, 198 + minTime, 119, 192 + minTime);
		graphics.drawLine(55, 198 + minTime, 57, 192 + minTime);
		graphics.drawLine(119, 192 + minTime, 57, 192 + minTime);
		graphics.drawLine(118, 140 + minTime, 112, 128 + minTime);
		graphics.drawLine(58, 140 + minTime, 64, 128 + minTime);
		graphics.drawLine(58, 140 + minTime, 118, 140 + minTime);
		graphics.drawLine(106, 133 + minTime, 105, 128 + minTime);
		graphics.drawLine(70, 133 + minTime, 71, 128 + minTime);
		graphics.drawLine(70, 133 + minTime, 106, 133 + minTime);
	}

	public final void drawFrame(Graphics graphics) {

		graphics.setColor(255, 255, 255);
		int[] xs;
		int[] ys;

		xs = new int[4];
		ys = new int[4];
		xs[0] = 0;
		ys[0] = 198 + minTime;
		xs[1] = 0;
		ys[1] = 0;
		xs[2] = 176;
		ys[2] = 0;
		xs[3] = 176;
		ys[3] = 198 + minTime;
		if (!showHints2) {
			graphics.setColor(0xff000000);
			game.fillPolygon(graphics, xs, ys);
			xs[0] = 0;
			ys[0] = 40 + minTime;
			xs[1] = 0;
			ys[1] = 0;
			xs[2] = 176;
			ys[2] = 0;
			xs[3] = 176;
			ys[3] = 40 + minTime;
			graphics.setColor(0xffaaaaaa);
			game.fillPolygon(graphics, xs, ys);
		} else {
			// MIDP setColor(int) ignores the high byte, so the leading ff has no effect.
			graphics.setColor(colour);
			game.fillPolygon(graphics, xs, ys);
		}
		graphics.setColor(100, 85, 55);
		int shade = 0;
		// bonus + level must be non-negative, or setColor gets a negative red. The cap at 9 keeps
		// red in 0..90 and green in 90..180. Example: level 7 and bonus 0 give (70, 110, 0).
		if ((shade = (bonus + level) % 12) > 9) {
			shade = 9;
		}
		graphics.setColor(shade * 10, 180 - shade * 10, 0);
		drawEmblem(graphics, graphics.getColor());
		int spare = 0;
		graphics.setColor(155, 155, 155);
		for (int post = 1; post < 80; post += 2) {
			graphics.setColor(150, 150, 150);
			graphics.drawLine(post + 48, 126 + minTime, 48 + post, 126 - depth + minTime);
		}
		for (int index = 0; index < 3; index++) {
			graphics.setColor(100 + index, 100 + index, 100 + index);
			if (brightMode) {
				graphics.setColor(190 + index, 190 + index, 190 + index);
			}
			graphics.drawLine(48 + index, 126 - depth + index + minTime, 128 - index, 126 - depth + index + minTime);
		}
		for (int index = 0; index < 6; index++) {
			graphics.setColor(100 - index, 100 - index, 100 - index);
			if (brightMode) {
				graphics.setColor(190 + index, 190 + index, 190 + index);
			}
			graphics.drawLine(48 + index, 126 - depth - index + minTime, 128 - index, 126 - depth - index + minTime);
		}
		int slant;
		for (slant = 0; slant < maxTime; slant++) {
			graphics.setColor(150, 150, 150);
			graphics.drawLine(6 - slant, 198 - slant + minTime, 46 - slant / 2, 128 - slant / 2 + minTime);
		}
		graphics.setColor(0, 0, 200);
		graphics.drawLine(6, 198 + minTime, 46, 128 + minTime);
		graphics.drawLine(6, 197 + minTime, 46, 127 + minTime);
		graphics.drawLine(48, 126 + minTime, 128, 126 + minTime);
		graphics.drawLine(170, 198 + minTime, 130, 128 + minTime);
		graphics.drawLine(170, 197 + minTime, 130, 127 + minTime);
		// 190 + index must not pass 255 in bright mode, so maxTime may be at most 66 there. The
		// same limit applies to barWidth below.
		for (int index = 0; index < maxTime; index++) {
			graphics.setColor(100 + index, 100 + index, 100 + index);
			if (brightMode) {
				graphics.setColor(190 + index, 190 + index, 190 + index);
			}
			// slant equals maxTime after the loop above, so these lines start at the outer edge
			// and step inward by index.
			graphics.drawLine(6 - slant + index, 198 - slant + minTime, 46 - slant / 2 + index / 2, 128 - slant / 2 + minTime);
		}
		int slope;
		for (slope = 0; slope < barWidth; slope++) {
			graphics.setColor(150, 155, 150);
			graphics.drawLine(170 + slope, 198 - slope + minTime, 130 + slope / 2, 128 - slope / 2 + minTime);
		}
		for (int index = 0; index < barWidth; index++) {
			graphics.setColor(100 + index, 100 + index, 100 + index);
			if (brightMode) {
				graphics.setColor(190 + index, 190 + index, 190 + index);
			}
			// slope equals barWidth here, mirroring the left side.
			graphics.drawLine(170 + slope - index, 198 - slope + minTime, 130 + slope / 2 - index / 2, 128 - slope / 2 + minTime);
		}
		graphics.setColor(255, 255, 255);
		graphics.drawLine(84, 126 + minTime, 93, 126 + minTime);
		graphics.drawLine(84, 126 + minTime, 84, 128 + minTime);
		graphics.drawLine(93, 126 + minTime, 93, 128 + minTime);
	}

}
