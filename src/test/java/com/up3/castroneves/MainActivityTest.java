/*
 * Checks MainActivity's click handling and back stack through AppHost. Some clicks are sent
 * straight to onClick or onItemClick, so the test shows that they act only while their own section
 * is shown. Others check that tapping the shown section keeps it, and that back leads from a web
 * page straight to the calendar.
 */
package com.up3.castroneves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.up3.castroneves.ui.CalendarFragment;
import com.up3.castroneves.ui.MainActivity;
import com.up3.castroneves.ui.NewsFragment;
import com.up3.castroneves.ui.RaceDetailsFragment;
import com.up3.castroneves.ui.WebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubs.RacingApi;

/** MainActivity's clicks that act only while their section shows, and its back stack. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private AppHost host;

	@Before
	public void open() throws IOException {
		host = new AppHost(RacingApi.DATA);
	}

	@After
	public void close() {
		host.close();
	}

	private Class<?> body() {
		// Idling lets pending fragment transactions commit before the body is read.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment body = host.activity().getSupportFragmentManager().findFragmentById(R.id.body);
		return body.getClass();
	}

	private void click(int id) {
		// A bare view with only an id reaches onClick even when no such view is shown, which step
		// would refuse.
		View view = new View(host.activity());
		view.setId(id);
		host.activity().onClick(view);
	}

	@Test
	public void raceBoxAndRowsActOnlyInTheirSection() {
		MainActivity activity = host.activity();
		// A row click while news is shown, even with a null list and view, leaves news in place.
		activity.onItemClick(null, null, 0, 0);
		assertSame(NewsFragment.class, body());
		host.step("menu_item_calendar");
		// The race box is on the news screen only, so its click while the calendar is shown
		// changes nothing.
		click(R.id.racestats_box);
		assertSame(CalendarFragment.class, body());
	}

	@Test
	public void tappingTheShownSectionKeepsIt() {
		host.step("top_navbar");
		assertSame(NewsFragment.class, body());
		host.step("menu_item_calendar");
		host.step("row:1");
		// Tapping calendar from the race details goes back to the list; tapping it again keeps the
		// same list with all six rows.
		host.step("menu_item_calendar");
		assertSame(CalendarFragment.class, body());
		host.step("menu_item_calendar");
		assertEquals(6, ((ListView) host.activity().findViewById(R.id.upcoming_races_list)).getCount());
	}

	@Test
	public void theBackStackStaysOneEntryDeep() {
		host.step("menu_item_calendar");
		host.step("row:1");
		assertSame(RaceDetailsFragment.class, body());
		click(R.id.facebook_btn);
		assertSame(WebFragment.class, body());
		// The web page replaced the race details instead of stacking on them, so back returns
		// straight to the calendar.
		assertEquals(1, host.activity().getSupportFragmentManager().getBackStackEntryCount());
		host.step("back");
		assertSame(CalendarFragment.class, body());
		assertEquals(0, host.activity().getSupportFragmentManager().getBackStackEntryCount());
	}
}
