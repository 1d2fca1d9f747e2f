package com.velvinia.tarmo.metronome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The app's start in its host: Robolectric launches MainActivity, types the tempo unit and start
// bar given as -Dunit and -Dbar, presses Play and prints the bar and tempo shown until the piece ends.
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		MainActivityTest.watch(activity, MainActivityTest.play(activity, System.getProperty("unit", "1"), System.getProperty("bar", "1")), 3600);
	}
}
