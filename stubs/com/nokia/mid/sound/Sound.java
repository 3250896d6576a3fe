/*
 * Stand-in for Nokia's sound API class com.nokia.mid.sound.Sound, which no package registry serves.
 * Written from the game's callers (the loading jingle): a tone of a frequency and a length that is
 * played and stopped. The playing is handed on to MMAPI's tone player.
 */
package com.nokia.mid.sound;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.ToneControl;

public class Sound
{
	private Player player;

	private final byte note;

	private final byte length;

	/** A tone of freq Hz lasting duration milliseconds. */
	public Sound(int freq, long duration)
	{
		int n = 69;
		for (double f = 440; f * 1.0595 <= freq && n < 127; f *= 1.0595)
			n++;
		for (double f = 440; f / 1.0595 >= freq && n > 0; f /= 1.0595)
			n--;
		note = (byte) n;
		// At tempo 30 (120 beats a minute) and resolution 64 a unit lasts 1000/32 ms.
		length = (byte) Math.max(1, Math.min(127, duration * 32 / 1000));
	}

	/** Plays the tone loop times (0 plays it until stop()). */
	public void play(int loop)
	{
		try
		{
			player = Manager.createPlayer(Manager.TONE_DEVICE_LOCATOR);
			player.realize();
			ToneControl tone = (ToneControl) player.getControl("ToneControl");
			tone.setSequence(new byte[] {ToneControl.VERSION, 1, ToneControl.TEMPO, 30,
					ToneControl.RESOLUTION, 64, note, length});
			player.setLoopCount(loop == 0 ? -1 : loop);
			player.start();
		}
		catch (Exception e)
		{
			// A phone without a tone player stays silent.
			player = null;
		}
	}

	public void stop()
	{
		try
		{
			if (player != null)
				player.close();
		}
		catch (Exception e)
		{
		}
		player = null;
	}
}
