package com.velvinia.tarmo.metronome;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity = Robolectric.setupActivity(MainActivity.class);

	@Test
	public void startShowsTheScreenAndMenu() {
		assertEquals("76.0", ((TextView) activity.findViewById(R.id.tempoText)).getText().toString());
		assertEquals("Play", ((TextView) activity.findViewById(R.id.playButton)).getText().toString());
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
	}
}
