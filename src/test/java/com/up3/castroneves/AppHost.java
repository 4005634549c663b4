/*
 * Builds the test phone around MainActivity. The constructor starts RacingApi on a data file,
 * sends every https connection in the JVM to it through a URL handler that reads the address from
 * a system property, registers PhoneCalendar as the calendar provider, runs AsyncTasks inline and
 * opens the activity. step drives one named action and then waits, through settle, until the
 * looper is idle and any new threads have ended. screen and events turn what is shown and what is
 * stored in the calendar into text for assertions. Going offline clears the property so
 * connections fail, and close stops the server.
 */
package com.up3.castroneves;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.up3.castroneves.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import stubs.PhoneCalendar;
import stubs.RacingApi;

/**
 * The host's part of the phone for StartApp and the tests: the racing API stand-in behind the
 * network, the calendar stand-in, and MainActivity run step by step.
 */
public class AppHost {

	/** System property that holds the stand-in's address while the phone is online. */
	private static final String ROUTE = "racing.api.route";

	private final RacingApi api;
	private ActivityController<MainActivity> controller;
	/**
	 * The network saved by "offline", so that "online" can put it back.
	 */
	private NetworkInfo network;
	/**
	 * How many toasts screen has already reported, so each toast is printed only once.
	 */
	private int toasts;

	/**
	 * Starts the stand-in on the data file, routes the phone's https to it, and opens the app.
	 */
	public AppHost(String apiData) throws IOException {
		api = new RacingApi(apiData);
		System.setProperty(ROUTE, api.address());
		try {
			URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					String route = System.getProperty(ROUTE);
					if (route == null) {
						throw new IOException("no network");
					}
					return new URL(route + url.getFile()).openConnection();
				}
			});
		} catch (Error alreadySet) {
			// Once per JVM; the handler reads the route at each connection.
		}
		// Content resolver calls on the calendar authority, such as the events queries below,
		// reach the in-memory PhoneCalendar.
		Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
		// AsyncTasks run on the calling thread, so their results are in place when the action
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		open();
	}

	private void open() {
		settle(() -> controller = Robolectric.buildActivity(MainActivity.class).setup());
	}

	public MainActivity activity() {
		return controller.get();
	}

	/** Runs one of StartApp's steps and waits for the app's background work to end. */
	public void step(String step) {
		settle(() -> {
			// A step is a name with an optional argument after a colon, as in row:2 or wait:5.
			String[] parts = step.split(":");
			switch (parts[0]) {
			case "row":
				ListView list = (ListView) find(activity().getWindow().getDecorView(), ListView.class);
				int row = Integer.parseInt(parts[1]);
				// A fresh row view is built from the adapter, so a row can be clicked even when it
				// is not on screen.
				list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
				break;
			case "yes":
			case "no":
				ShadowAlertDialog.getLatestAlertDialog().getButton(step.equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
				break;
			case "back":
				activity().onBackPressed();
				break;
			case "wait":
				// The app reads the real clock, the looper the shadow one: both move on.
				Duration wait = Duration.ofSeconds(Long.parseLong(parts[1]));
				try {
					Thread.sleep(wait.toMillis());
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				shadowOf(Looper.getMainLooper()).idleFor(wait);
				break;
			case "offline":
				// Saved before it is cleared; "online" without an earlier "offline" restores null.
				network = connectivity().getActiveNetworkInfo();
				shadowOf(connectivity()).setActiveNetworkInfo(null);
				System.clearProperty(ROUTE);
				break;
			case "online":
				shadowOf(connectivity()).setActiveNetworkInfo(network);
				System.setProperty(ROUTE, api.address());
				break;
			case "restart":
				// The old activity runs through its whole shutdown before a new one is opened, as
				// on a real restart.
				controller.pause().stop().destroy();
				open();
				break;
			default:
				// Any other step is a view's resource id name. An unknown or hidden view throws
				// IllegalArgumentException, which StartApp reports and then moves on.
				View view = activity().findViewById(activity().getResources().getIdentifier(step, "id", activity().getPackageName()));
				if (view == null || !view.isShown()) {
					throw new IllegalArgumentException(step + " is not on the screen");
				}
				view.performClick();
			}
		});
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) activity().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** Runs the action, then the main looper and every thread that the action started, until all is done. */
	private void settle(Runnable action) {
		// Threads that already exist are recorded first, so only threads the action starts are
		// waited for.
		Set<Thread> known = new HashSet<>(Thread.getAllStackTraces().keySet());
		action.run();
		// Looper work can start threads and threads can post to the looper, so the loop repeats
		// until one pass finds no new thread. known.add is true only the first time a thread is
		// seen, so each thread is joined at most once, for up to 20 seconds. Daemon threads are
		// skipped.
		boolean waited = true;
		while (waited) {
			shadowOf(Looper.getMainLooper()).idle();
			waited = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (known.add(thread) && !thread.isDaemon()) {
					try {
						thread.join(20000);
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
					waited = true;
				}
			}
		}
	}

	/**
	 * Depth-first search that returns the first shown view of the type, or null.
	 */
	private static View find(View view, Class<?> type) {
		if (type.isInstance(view) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup group) {
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** What the screen shows: views, list rows, web page, dialog and the newest toast. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		describe(activity().getWindow().getDecorView(), out);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("dialog: ").append(shadowOf(dialog).getMessage()).append('\n');
		}
		// A toast is reported only when the count has grown since the last call.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return out.toString();
	}

	private void describe(View view, StringBuilder out) {
		// Hidden views and their whole subtree are left out.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView text) {
			out.append(name(view)).append(": ").append(text.getText()).append('\n');
		} else if (view instanceof ImageView image) {
			out.append(name(view)).append(": ").append(drawable(image.getDrawable())).append(image.isSelected() ? ", selected" : "").append('\n');
		} else if (view instanceof WebView web) {
			out.append(name(view)).append(": ").append(shadowOf(web).getLastLoadedUrl()).append('\n');
		} else if (view instanceof ListView list) {
			// Every row the adapter holds is printed, not only the visible ones, along with the
			// first visible position to show the scroll.
			out.append(name(view)).append(": first shown ").append(list.getFirstVisiblePosition()).append('\n');
			for (int i = 0; i < list.getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				StringBuilder texts = new StringBuilder();
				rowTexts(row, texts);
				out.append("  row ").append(i).append(" (").append(drawable(row.getBackground())).append("):").append(texts).append('\n');
			}
		} else if (view instanceof ViewGroup group) {
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), out);
			}
		}
	}

	private static void rowTexts(View view, StringBuilder out) {
		if (view instanceof TextView text) {
			// Alpha is masked off, so a colour of 0xFFE8C512 is printed as #E8C512.
			out.append(" ").append(text.getText()).append(String.format(" #%06X |", text.getCurrentTextColor() & 0xFFFFFF));
		} else if (view instanceof ViewGroup group) {
			for (int i = 0; i < group.getChildCount(); i++) {
				rowTexts(group.getChildAt(i), out);
			}
		}
	}

	private String name(View view) {
		// Views without an id print as "-".
		return view.getId() == View.NO_ID ? "-" : activity().getResources().getResourceEntryName(view.getId());
	}

	/** A placeholder by its resource name, a loaded image by its size. */
	private String drawable(Drawable drawable) {
		if (drawable == null) {
			return "no image";
		}
		// getCurrent picks the drawable of the current state. A positive resource id means it came
		// from a resource; otherwise it is a loaded image, shown by its size.
		int resource = shadowOf(drawable.getCurrent()).getCreatedFromResId();
		return resource > 0 ? "placeholder " + activity().getResources().getResourceEntryName(resource)
				: "image " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight();
	}

	/** The phone calendar's events: title, location, start and end. */
	public String events() {
		StringBuilder out = new StringBuilder();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm z");
		// Sorted by _id, so events print in the order they were inserted.
		try (Cursor cursor = activity().getContentResolver().query(Events.CONTENT_URI, null, null, null, "_id")) {
			while (cursor.moveToNext()) {
				out.append("event: ").append(cursor.getString(cursor.getColumnIndex(Events.TITLE))).append(" | ")
						.append(cursor.getString(cursor.getColumnIndex(Events.EVENT_LOCATION))).append(" | ")
						.append(format.format(new Date(cursor.getLong(cursor.getColumnIndex(Events.DTSTART))))).append(" | ")
						.append(format.format(new Date(cursor.getLong(cursor.getColumnIndex(Events.DTEND))))).append('\n');
			}
		}
		return out.toString();
	}

	/**
	 * The route property and the URL handler stay in place after this.
	 */
	public void close() {
		api.stop();
	}
}
