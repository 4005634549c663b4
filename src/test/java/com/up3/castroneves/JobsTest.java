/*
 * Runs each job of the app through AppHost on RacingApi.DATA. A test runs named steps as StartApp
 * does, keeps the rendered screen text and checks lines in it; some tests change cached races or
 * the clock to test the countdown and calendar export. Before each test the zone is set to UTC and
 * DataManager's date format is cleared, so times print the same and the format is rebuilt for the
 * locale of each test. After each test the host is closed.
 */
package com.up3.castroneves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract.Events;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.up3.castroneves.modal.Race;
import com.up3.castroneves.ui.AboutFragment;
import com.up3.castroneves.ui.CalendarFragment;
import com.up3.castroneves.ui.MainActivity;
import com.up3.castroneves.ui.NewsFragment;
import com.up3.castroneves.ui.PointsFragment;
import com.up3.castroneves.ui.SponsorsFragment;
import com.up3.castroneves.util.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import stubs.RacingApi;

/** One test a job of the app, run as StartApp runs it, on the racing API stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	private AppHost host;
	/**
	 * The screen text rendered after the last call to steps.
	 */
	private String screen;

	@Before
	public void open() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// The date format is built once: each test builds it under its own configuration.
		Field dateFormat = DataManager.class.getDeclaredField("dateFormat");
		dateFormat.setAccessible(true);
		// Clearing the field makes getDateFormat build a new format, which matters for the test
		// run in Japanese.
		dateFormat.set(DataManager.INSTANCE, null);
		host = new AppHost(RacingApi.DATA);
	}

	@After
	public void close() {
		host.close();
	}

	/**
	 * Steps are separated by spaces, and the screen is rendered once, after all of them.
	 */
	private void steps(String steps) {
		for (String step : steps.split(" ")) {
			host.step(step);
		}
		screen = host.screen();
	}

	private void shows(String... lines) {
		for (String line : lines) {
			// This is a substring check over the whole screen, so a line can match the middle of a
			// longer one; on failure the message includes the screen.
			assertTrue(line + " not in\n" + screen, screen.contains(line));
		}
	}

	@Test
	public void startBuildsTheCacheFromTheBundledCopiesAndRefreshesNews() {
		// At start the standings still come from the bundled copies, whose leader differs from the
		// API's standings checked in the points test.
		assertEquals("Luca Brandt", DataManager.INSTANCE.getPoints(true).get(0).getName());
		assertEquals(5, DataManager.INSTANCE.getUpcomingRaces(host.activity(), true).size());
		screen = host.screen();
		shows("menu_item: placeholder menu_news_active, selected", "twitter_text: New livery reveal this Friday! #Ventura",
				"racedetails_race_name: Winter Sprint", "racedetails_location: Palm Key, Florida", "news_helio: image",
				"racedetails_flag: image");
		// The day is filled in rather than left as the "--" placeholder.
		assertFalse(screen.contains("racedetails_day: --"));
	}

	@Test
	@Config(qualifiers = "ja")
	public void newsReadsTheApiDatesInAnyLanguage() {
		// One second lets the countdown tick after the dates are parsed under the Japanese locale.
		steps("wait:1");
		shows("racedetails_day: 28", "racedetails_time: 17:00");
		assertFalse(screen.contains("next_race_time: --"));
	}

	@Test
	public void countdownShowsTimeToTheNextRaceThenZeros() {
		Race race = DataManager.INSTANCE.getNextRaceInfo(host.activity(), true);
		DateFormat format = DataManager.INSTANCE.getDateFormat(host.activity());
		// The cached race is changed in place. One day, one hour and two minutes ahead, less the
		// time that passes before the tick, leaves 1 minute and some seconds, so the display reads
		// 01:01:01 followed by seconds that vary.
		race.setRaceDate(format.format(new Date(System.currentTimeMillis() + DataManager.TIME_DAY + DataManager.TIME_HOUR + 2 * DataManager.TIME_MINUTE)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TextView countdown = host.activity().findViewById(R.id.next_race_time);
		assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("01:01:01:\\d\\d"));
		// A race that has already started shows zeros, never a negative time.
		race.setRaceDate(format.format(new Date(System.currentTimeMillis() - DataManager.TIME_MINUTE)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("00:00:00:00", countdown.getText().toString());
		// A closed screen's countdown stops: it no longer fills a countdown view put on that screen.
		MainActivity closed = host.activity();
		steps("restart");
		// A view with the countdown id is added to the closed activity; it staying empty shows
		// that the timer no longer writes to that screen.
		TextView stale = new TextView(closed);
		stale.setId(R.id.next_race_time);
		((ViewGroup) closed.findViewById(R.id.body)).addView(stale);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", stale.getText().toString());
	}

	@Test
	public void menuShowsTheTappedSectionAndSelectsOnlyItsItem() {
		int[] items = { R.id.menu_item_news, R.id.menu_item_calendar, R.id.menu_item_points, R.id.menu_item_about, R.id.menu_item_sponsors };
		Class<?>[] sections = { NewsFragment.class, CalendarFragment.class, PointsFragment.class, AboutFragment.class, SponsorsFragment.class };
		// Going from last to first means the first tap is not on news, which is shown at start.
		// Each tap must show its fragment in the body and select only its own background and icon.
		for (int i = items.length - 1; i >= 0; i--) {
			host.step(host.activity().getResources().getResourceEntryName(items[i]));
			assertEquals(sections[i], host.activity().getSupportFragmentManager().findFragmentById(R.id.body).getClass());
			for (int item : items) {
				assertEquals(item == items[i], host.activity().findViewById(item).findViewById(R.id.menu_item_bg).isSelected());
				assertEquals(item == items[i], host.activity().findViewById(item).findViewById(R.id.menu_item).isSelected());
			}
		}
	}

	@Test
	public void calendarShowsTheApiRacesInDateOrderFromTheNextRace() {
		steps("menu_item_calendar");
		// Row 0 is an earlier race and row 1 is the next one, marked "Next race". The API gives
		// six races, against five in the cache.
		shows("row 0 (placeholder racedetailsbox): 15 #BEBEBE | Nov", "Autumn Classic",
				"row 1 (placeholder racestatsbox): Next race #BEBEBE | 28 #BEBEBE | Feb", "Winter Sprint",
				"row 5 (placeholder racedetailsbox):", "Golden Gate Finale");
		ListView list = host.activity().findViewById(R.id.upcoming_races_list);
		assertEquals(6, list.getCount());
		// The list opens scrolled so that the next race is the first row shown.
		assertEquals(1, list.getFirstVisiblePosition());
	}

	@Test
	public void raceDetailsShowTheTappedRaceOrTheNextRace() {
		steps("menu_item_calendar row:2");
		shows("racedetails_race_name: Riverfront Street Race", "racedetails_track_value: Port Ashby Streets",
				"racedetails_time: 17:30", "racedetails_distance_value: 2.10 mi", "racedetails_lastwinner_value: Owen Hale", "racedetails_track_map: image");
		steps("back");
		// Going back from the race details keeps the list's scroll position.
		shows("upcoming_races_list: first shown 1");
		steps("menu_item_news racestats_box");
		shows("racedetails_race_name: Winter Sprint", "racedetails_track_value: Palm Key Circuit");
	}

	private long events(String title) {
		try (Cursor cursor = host.activity().getContentResolver().query(Events.CONTENT_URI, null, Events.TITLE + " = ?", new String[] { title }, null)) {
			assertTrue(cursor.moveToNext());
			// Every matching event is expected to last exactly two hours.
			assertEquals(2 * DataManager.TIME_HOUR, cursor.getLong(cursor.getColumnIndex(Events.DTEND)) - cursor.getLong(cursor.getColumnIndex(Events.DTSTART)));
			return cursor.getCount();
		}
	}

	@Test
	public void addingARaceInsertsItOnceAndNoAddsNothing() throws Exception {
		// Answering "no" in the dialog stores nothing.
		steps("menu_item_calendar row:2 racedetails_add_race no");
		assertEquals("", host.events());
		// Adding the same race twice still leaves one event.
		steps("racedetails_add_race yes racedetails_add_race yes");
		assertEquals(1, events("Riverfront Street Race"));
		assertEquals(1, host.events().split("\n").length);
		try (Cursor cursor = host.activity().getContentResolver().query(Events.CONTENT_URI, null, null, null, null)) {
			cursor.moveToNext();
			// The start time is the API's local time with its -0400 offset, parsed by the app's
			// own date format.
			assertEquals(DataManager.INSTANCE.getDateFormat(host.activity()).parse("2027-04-11 01:30 PM -0400").getTime(), cursor.getLong(cursor.getColumnIndex(Events.DTSTART)));
			assertEquals("Port Ashby, Georgia", cursor.getString(cursor.getColumnIndex(Events.EVENT_LOCATION)));
		}
	}

	@Test
	public void addingAllRacesAddsOneEventEachAndSkipsAnUndatedRace() {
		steps("menu_item_calendar");
		// A date that cannot be read makes "add all" skip that race; running it twice still gives
		// one event for each of the other five races.
		DataManager.INSTANCE.getUpcomingRaces(host.activity(), true).get(5).setRaceDate("TBA");
		steps("calendar_add_all_races yes calendar_add_all_races yes");
		assertEquals(5, host.events().split("\n").length);
		assertEquals(1, events("Autumn Classic"));
		assertFalse(host.events().contains("Golden Gate Finale"));
	}

	@Test
	public void pointsShowTheApiStandingsWithTheFeaturedDriverInGold() {
		steps("menu_item_points");
		// In the featured driver's row every text has the highlight colour, and in other rows it
		// is white. These are the API's standings, not the bundled ones.
		shows("row 0 (no image): 1 #E8C512 | Marco Ventura #E8C512 | 540 #E8C512 |", "row 1 (no image): 2 #FFFFFF | Luca Brandt #FFFFFF | 525 #FFFFFF |",
				"row 5 (no image): 6 #FFFFFF | Jack Moreau #FFFFFF | 390 #FFFFFF |");
	}

	@Test
	public void aboutShowsTheProfile() {
		steps("menu_item_about");
		// The labels have no id, so they print as "-", each followed by its value on the next
		// line.
		shows("-: placeholder about_helio", "-: Born\n-: March 3, 1991", "-: Lives in\n-: Miami, Florida");
	}

	@Test
	public void sponsorsShowTheirImagesAndContact() {
		steps("menu_item_sponsors");
		shows("img_sponsors_personal: placeholder sponsors_personal", "img_sponsors_teampenske: placeholder sponsors_teampenske",
				"sponsors_contact_info: Sponsorship:");
	}

	@Test
	public void socialLinksOpenInTheWebViewAndBackReturns() {
		String[][] links = { { "facebook_btn", "https://www.facebook.com/sampledriver" }, { "instagram_btn", "http://instagram.com/sampledriver" },
				{ "twitter_bar", "https://twitter.com/sampledriver" }, { "news_twitter_bg", "https://twitter.com/sampledriver" } };
		for (String[] link : links) {
			steps(link[0]);
			shows("webview: " + link[1]);
			steps("back");
			// Back from the page returns to news, where the twitter text is shown again.
			shows("twitter_text:");
		}
	}

	@Test
	public void restartShowsTheSavedData() {
		// Showing the points while online saves the API standings, so an offline restart shows
		// them together with the notice.
		steps("menu_item_points offline restart menu_item_points");
		shows("row 0 (no image): 1 #E8C512 | Marco Ventura #E8C512 | 540", "toast: No connection: showing saved data.");
	}

	@Test
	public void offlineShowsTheNoticeOverTheCachedData() {
		steps("offline menu_item_calendar");
		// Offline from the start, the calendar keeps the cached five races, and the cached next
		// race is the first row.
		shows("toast: No connection: showing saved data.", "row 0 (placeholder racestatsbox): Next race #BEBEBE | 7 #BEBEBE | Mar",
				"Gulf Coast Grand Prix");
		assertEquals(5, ((ListView) host.activity().findViewById(R.id.upcoming_races_list)).getCount());
	}
}
