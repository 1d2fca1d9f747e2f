/*
 * Robolectric tests that drive MainActivity through its views. They type a tempo unit and start
 * bar, press Play or Stop, and watch the bar and tempo TextViews while a real performance runs.
 * play hooks a completion listener onto the activity's private csoundObj so a test can wait for
 * the end. watch records each change it sees on screen. rewrite reads back the score text the
 * activity produces for given inputs.
 */
package com.velvinia.tarmo.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.velvinia.CsoundObj;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit builds a new test instance per test, so each test starts from a freshly launched
	 * activity.
	 */
	private MainActivity activity = Robolectric.setupActivity(MainActivity.class);

	private static void type(MainActivity activity, String tempoUnit, String bar) {
		((TextView) activity.findViewById(R.id.tempoUnitEditText)).setText(tempoUnit);
		((TextView) activity.findViewById(R.id.barnoEditText)).setText(bar);
	}

	private String rewrite(String tempoUnit, String bar) {
		type(activity, tempoUnit, bar);
		return activity.getResourceFileAsString(R.raw.metro_dona);
	}

	// Types the tempo unit and start bar and presses Play; the latch opens when the performance ends.
	static CountDownLatch play(MainActivity activity, String tempoUnit, String bar) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The field is reached by reflection, and the listener is added before the click so an
		// early end is still counted.
		Field csoundObj = MainActivity.class.getDeclaredField("csoundObj");
		csoundObj.setAccessible(true);
		((CsoundObj) csoundObj.get(activity)).addCompletionListener(c -> done.countDown());
		type(activity, tempoUnit, bar);
		activity.findViewById(R.id.playButton).performClick();
		return done;
	}

	// Prints the screen's bar and tempo each time they change, until the performance ends or the
	// time is up, and returns what it showed.
	static List<String> watch(MainActivity activity, CountDownLatch done, long seconds) throws InterruptedException {
		List<String> screens = new ArrayList<String>();
		long end = System.currentTimeMillis() + seconds * 1000;
		boolean ended = false;
		while (true) {
			String screen = "bar " + ((TextView) activity.findViewById(R.id.barText)).getText()
					+ " tempo " + ((TextView) activity.findViewById(R.id.tempoText)).getText();
			// Only a screen that differs from the last recorded one is kept, so the list holds
			// distinct consecutive states.
			if (screens.isEmpty() || !screens.get(screens.size() - 1).equals(screen)) {
				System.out.println(screen);
				screens.add(screen);
			}
			// The check comes after the read, so the screen is sampled once more after the end and
			// its last state is kept.
			if (ended || System.currentTimeMillis() > end) {
				return screens;
			}
			ended = done.await(10, TimeUnit.MILLISECONDS);
			// Running the main looper's queued tasks is what lets posted UI updates reach the
			// TextViews between polls.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void startShowsTheScreenAndMenu() {
		assertEquals("76.0", ((TextView) activity.findViewById(R.id.tempoText)).getText().toString());
		assertEquals("Play", ((TextView) activity.findViewById(R.id.playButton)).getText().toString());
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
	}

	@Test
	public void playShowsTheBarsAndTempoUntilThePieceEnds() throws Exception {
		CountDownLatch done = play(activity, "0.5", "217");
		assertEquals(List.of("bar  tempo 76.0", "bar  tempo 144.0", "bar 217.0 tempo 144.0", "bar 218.0 tempo 144.0"),
				watch(activity, done, 30));
		assertEquals(0, done.getCount());
	}

	@Test
	public void stopEndsThePerformance() throws Exception {
		CountDownLatch done = play(activity, "1", "1");
		// Index 1 is the first change after the initial "bar  tempo 76.0".
		assertEquals("bar 1.0 tempo 76.0", watch(activity, done, 6).get(1));
		activity.findViewById(R.id.stopButton).performClick();
		assertTrue(done.await(1, TimeUnit.SECONDS));
	}

	@Test
	public void rewritingJumpsToTheStartBarWithItsTempo() {
		// Bar 5 becomes a skip of 4*4-0.05 and bar 85 one of $FERMATA1+4*84-0.05, each followed by
		// its section's tempo; bar 13 rewrites the t statement instead.
		assertTrue(rewrite("1", "5").contains("\na 0 $BEGIN [4*4-0.05]\ni 1 0 0 $TEMPO1  0 ; set tempo \n"));
		assertTrue(rewrite("1", "85").contains("\na 0 $BEGIN [$FERMATA1+4*84-0.05]\ni 1 0 0 $TEMPO8  0 ; set tempo \n"));
		assertTrue(rewrite("1", "13").contains("\nt 0 $TEMPO1 $BEGIN $TEMPO1\n"));
		String score = rewrite("0.5", "14");
		assertTrue(score.contains("\nt 0 $TEMPO2 $BEGIN $TEMPO2\n"));
		assertTrue(score.contains("\n#define TEMPO_UNIT #0.5#\n\n"));
	}

	@Test
	public void badInputPlaysNothing() throws Exception {
		// For each of these bars the screen never changes and the latch stays at 1, so no run
		// ended.
		for (String bar : new String[] {"", "0", "219"}) {
			CountDownLatch none = play(activity, "1", bar);
			assertEquals(List.of("bar  tempo 76.0"), watch(activity, none, 1));
			assertEquals(1, none.getCount());
		}
		// A non-numeric tempo unit still starts a run that ends, without showing a bar.
		CountDownLatch done = play(activity, "x", "200");
		assertEquals(List.of("bar  tempo 76.0"), watch(activity, done, 5));
		assertEquals(0, done.getCount());
	}
}
