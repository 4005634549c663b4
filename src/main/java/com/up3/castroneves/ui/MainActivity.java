/*
 * Hosts one body container and a menu, routing clicks to fragment instances created once in
 * onCreate. onCreate loads DataManager, shows the news section, starts a once-a-second countdown
 * to the next race and preloads images on a separate thread; onDestroy cancels the countdown and
 * saves DataManager. onClick and onItemClick pick a fragment and pass it to changeBody, the one
 * place that swaps the body and manages the back stack. After a confirmation dialog, races can
 * also be written to the device calendar, updating an event with the same start and title instead
 * of adding a second one.
 */
package com.up3.castroneves.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.CalendarContract.Events;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.up3.castroneves.R;
import com.up3.castroneves.modal.Race;
import com.up3.castroneves.util.DataManager;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MainActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String TAG = MainActivity.class.getName();
	private static final String URL_FACEBOOK_HELIO = "https://www.facebook.com/sampledriver";
	private static final String URL_TWITTER_HELIO = "https://twitter.com/sampledriver";
	private static final String URL_INSTAGRAM_HELIO = "http://instagram.com/sampledriver";

	private NewsFragment newsFragment;
	private CalendarFragment calendarFragment;
	private PointsFragment pointsFragment;
	private AboutFragment aboutFragment;
	private SponsorsFragment sponsorsFragment;
	private WebFragment webFragment;
	private RaceDetailsFragment detailsFragment;
	private CountDownTimer countdownTimer;

	/**
	 * The five menu entries that selectMenuItem highlights. top_navbar and the other clickable
	 * views are not listed, so clicking them leaves the highlight unchanged.
	 */
	private int[] menuIds = new int[] { R.id.menu_item_news, R.id.menu_item_calendar, R.id.menu_item_points, R.id.menu_item_about, R.id.menu_item_sponsors };

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Each section is a single instance reused for the activity's life. changeBody and the
		// click handlers find out which section is shown by comparing against these fields.
		newsFragment = new NewsFragment();
		calendarFragment = new CalendarFragment();
		pointsFragment = new PointsFragment();
		sponsorsFragment = new SponsorsFragment();
		aboutFragment = new AboutFragment();
		webFragment = new WebFragment();
		detailsFragment = new RaceDetailsFragment();

		try {
			// If load throws IOException, the rest of this block is skipped: no body fragment, no
			// countdown, no menu highlight and no image preload.
			DataManager.INSTANCE.load(this);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.body, newsFragment);
			transaction.commit();
			startCountdownTimer();
			View view = findViewById(R.id.menu_item_news);
			selectMenuItem(view);

			// Image preloading runs on a plain thread that is not tied to the activity, so it can
			// keep running after the activity is destroyed.
			new Thread() {
				public void run() {
					DataManager.INSTANCE.preloadImages(MainActivity.this);
				};
			}.start();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stops the countdown and persists DataManager state on every destroy, configuration changes
	 * included. Save failures are only printed.
	 */
	@Override
	protected void onDestroy() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		try {
			DataManager.INSTANCE.save(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Refreshes the next-race countdown once a second. Long.MAX_VALUE makes the timer never finish
	 * in practice, so onDestroy cancels it. The view lookup happens on each tick because the news
	 * layout may not be showing.
	 */
	private void startCountdownTimer() {

		countdownTimer = new CountDownTimer(Long.MAX_VALUE, DataManager.TIME_SECOND) {
			@SuppressLint("DefaultLocale")
			public void onTick(long millisUntilFinished) {
				TextView textView = (TextView) findViewById(R.id.next_race_time);
				if (textView != null) {
					try {
						// The next race date is subtracted from System.currentTimeMillis, so it
						// must be in epoch milliseconds. A ParseException skips only this tick's
						// update.
						long timeDiff = DataManager.INSTANCE.getNextRaceDate(MainActivity.this) - System.currentTimeMillis();
						int days;
						int hours;
						int minutes;
						int seconds;

						// Once the race time has passed, the display stays at all zeros instead of
						// showing negative fields.
						if (timeDiff < 0) {
							timeDiff = 0;
						}

						days = (int) (timeDiff / DataManager.TIME_DAY);
						hours = (int) ((timeDiff % DataManager.TIME_DAY) / DataManager.TIME_HOUR);
						minutes = (int) (((timeDiff % DataManager.TIME_DAY) % DataManager.TIME_HOUR) / DataManager.TIME_MINUTE);
						seconds = (int) ((((timeDiff % DataManager.TIME_DAY) % DataManager.TIME_HOUR) % DataManager.TIME_MINUTE) / DataManager.TIME_SECOND);

						// Each field is zero-padded to two digits, so 3 days, 4 h, 5 min and 6 s
						// print as 03:04:05:06. A day count above 99 still prints in full.
						String timeStr = String.format("%02d:%02d:%02d:%02d", days, hours, minutes, seconds);
						textView.setText(timeStr);

					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}

			public void onFinish() {
				// DO NOTHING
			}
		}.start();
	}

	@Override
	public void onClick(final View v) {
		// Runs for every click, but only changes the highlight when v is one of menuIds.
		selectMenuItem(v);
		switch (v.getId()) {
		case R.id.top_navbar:
			changeBody(newsFragment);
			break;
		case R.id.menu_item_news:
			changeBody(newsFragment);
			break;
		case R.id.menu_item_calendar:
			changeBody(calendarFragment);
			break;
		case R.id.menu_item_points:
			changeBody(pointsFragment);
			break;
		case R.id.menu_item_about:
			changeBody(aboutFragment);
			break;
		case R.id.menu_item_sponsors:
			changeBody(sponsorsFragment);
			break;
		case R.id.racestats_box:
			// The stats box opens details only while the news section is in the body, using the
			// next race from getNextRaceInfo with true.
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.body);
			if (fragment != null && fragment.equals(newsFragment)) {
				detailsFragment.setRace(DataManager.INSTANCE.getNextRaceInfo(this, true));
				changeBody(detailsFragment);
			}
			break;
		case R.id.facebook_btn:
			webFragment.setUrl(URL_FACEBOOK_HELIO);
			changeBody(webFragment);
			break;
		// Three separate views all open the same Twitter page in the web fragment.
		case R.id.twitter_text:
		case R.id.twitter_bar:
		case R.id.news_twitter_bg:
			webFragment.setUrl(URL_TWITTER_HELIO);
			changeBody(webFragment);
			break;
		case R.id.instagram_btn:
			webFragment.setUrl(URL_INSTAGRAM_HELIO);
			changeBody(webFragment);
			break;
		case R.id.calendar_add_all_races:
			confirmAddAllRacesToCalendar();
			break;
		case R.id.racedetails_add_race:
			// Adds whichever race the details fragment currently holds, as set by the last row
			// click or stats-box click.
			confirmAddRaceToCalendar(detailsFragment.getRace());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the positive button acts. The negative button has no listener, so it just closes the
	 * dialog.
	 */
	public void confirmAddRaceToCalendar(final Race r) {
		new AlertDialog.Builder(this)
	    .setMessage(getResources().getString(R.string.calendar_add_this_race_confirmation_msg))
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	            addRaceToCalendar(r);
	        }})
	    .setNegativeButton(android.R.string.no, null).show();
	}

	public void confirmAddAllRacesToCalendar() {
		new AlertDialog.Builder(this)
	    .setMessage(getResources().getString(R.string.calendar_add_all_races_confirmation_msg))
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	addAllRacesToCalendar();
	        }})
	    .setNegativeButton(android.R.string.no, null).show();
	}
	
	private void addAllRacesToCalendar(){

		List<Race> races = DataManager.INSTANCE.getUpcomingRaces(this,true);

		// Walks the list from last to first, running the same insert-or-update for each race. A
		// race whose date fails to parse is skipped without stopping the loop.
		for(int i = races.size() -1; i >= 0; i--) {
			addRaceToCalendar(races.get(i));
		}
	}
	
	@SuppressLint({ "InlinedApi", "NewApi" })
	private void addRaceToCalendar(final Race r) {
		DateFormat dateFormat = DataManager.INSTANCE.getDateFormat(this);
		Date dateObj = null;
		try {
			// A race whose date does not parse is not added.
			dateObj = dateFormat.parse(r.getRaceDate());
		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}
		// Events always go into the calendar whose row ID is 1.
		int calID = 1;
		
		String location = "";
		String title = "";

		title = r.getName();
		location = r.getLocation();

		long startMillis = 0;
		long endMillis = 0;
		Calendar beginTime = Calendar.getInstance();
		beginTime.setTime(dateObj);
		startMillis = beginTime.getTimeInMillis();
		// TWO HOURS LATER
		Calendar endTime = Calendar.getInstance();
		endTime.setTime(dateObj);
		// Calendar.add rolls over the date, so a race starting at 23:00 ends at 01:00 the next
		// day.
		endTime.add(Calendar.HOUR_OF_DAY, 2);
		endMillis = endTime.getTimeInMillis();

		ContentResolver cr = getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Events.DTSTART, startMillis);
		values.put(Events.DTEND, endMillis);
		values.put(Events.TITLE, title);
		// Start and end are absolute instants; the device's default zone is stored only as the
		// event's time zone.
		values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		values.put(Events.CALENDAR_ID, calID);
		values.put(Events.EVENT_LOCATION, location);

		Uri.Builder builder = Events.CONTENT_URI.buildUpon();
		// Looks for an event with exactly this start time and title. A match is updated, so adding
		// the same race again does not duplicate it, while a race whose date or name changed gets
		// a new event beside the old one.
		String[] projection = new String[] { "_id", "dtstart", "title" };
		String selection = "dtstart = ? AND title = ?";
		String[] selectionArgs = new String[] { String.valueOf(startMillis), title };
		Cursor cur = cr.query(builder.build(), projection, selection, selectionArgs, "");

		// Only the first matching row is updated, even if several share the start and title.
		if (cur.moveToNext()) {
			// dtstart and title are the same
			long eventID = cur.getLong(0);
			Uri updateEventUri = ContentUris.withAppendedId(Events.CONTENT_URI, eventID);
			int rows = getContentResolver().update(updateEventUri, values, null, null);
			Log.i(TAG, "Rows updated: " + rows);
			cur.close();
		} else {
			cur.close();
			Uri uri = cr.insert(Events.CONTENT_URI, values);
			Log.i(TAG, "Event Added:" + uri.toString());

		}

	}

	/**
	 * The web and details fragments are the only ones put on the back stack. Popping one first
	 * keeps the stack at most one entry deep, so Back always returns to a top-level section. The
	 * section already shown stays as it is: replacing a fragment with itself would lose its view.
	 */
	private void changeBody(final Fragment fragment) {
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		Fragment currentLoaded = supportFragmentManager.findFragmentById(R.id.body);
		
		if (currentLoaded != null && (currentLoaded.equals(webFragment) || currentLoaded.equals(detailsFragment))) {
			// The immediate pop restores the section that was under the web or details screen, so
			// the lookup below sees it at once.
			supportFragmentManager.popBackStackImmediate();
			currentLoaded = supportFragmentManager.findFragmentById(R.id.body);
		}
		if (fragment.equals(currentLoaded)) {
			return;
		}
		FragmentTransaction transaction = supportFragmentManager.beginTransaction();
		transaction.replace(R.id.body, fragment);
		// Top-level sections replace each other without a back-stack entry, so Back from any of
		// them finishes the activity.
		if (fragment.equals(webFragment) || fragment instanceof RaceDetailsFragment) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	/**
	 * Returns whether v is a menu entry. Each entry view must contain menu_item_bg and menu_item
	 * children. All five entries are cleared before v's pair is marked selected, so exactly one
	 * entry stays highlighted.
	 */
	private boolean selectMenuItem(final View v) {
		boolean menuSelected = false;
		for (int i = 0; i < menuIds.length; i++) {
			if (v.getId() == menuIds[i]) {
				menuSelected = true;
				for (int j = 0; j < menuIds.length; j++) {
					View viewById = findViewById(menuIds[j]);
					
					ImageView menuItemBg = (ImageView) viewById.findViewById(R.id.menu_item_bg);
					menuItemBg.setSelected(false);
					ImageView menuItem = (ImageView) viewById.findViewById(R.id.menu_item);
					menuItem.setSelected(false);
				}
				ImageView menuItemBg = (ImageView) v.findViewById(R.id.menu_item_bg);
				menuItemBg.setSelected(true);
				ImageView menuItem = (ImageView) v.findViewById(R.id.menu_item);
				menuItem.setSelected(true);
				break;
			}

		}

		return menuSelected;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.body);
		// Row clicks act only while the calendar is shown. The row's adapter item is taken as a
		// Race and opened in the details fragment.
		if (fragment != null && fragment.equals(calendarFragment)) {
			ListView l = (ListView) parent;
			Race r = (Race) l.getAdapter().getItem(position);
			detailsFragment.setRace(r);
			changeBody(detailsFragment);
		}
	}

}
