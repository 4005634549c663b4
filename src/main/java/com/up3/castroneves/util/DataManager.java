/*
 * Serves the app's data through one shared instance: the latest message, championship standings,
 * the race calendar and the next race. Each getter returns the in-memory DataCache slot when the
 * caller asks for cached data or the slot is still fresh. Otherwise it fetches JSON from the
 * matching endpoint with Jackson, stores the result with the current time and returns it. load()
 * must run before any getter because it creates the DataCache, either from the cache file or from
 * bundled assets named after the endpoint URLs. save() writes the cache back to that file. Network
 * failures are logged and give null.
 */
package com.up3.castroneves.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.up3.castroneves.R;
import com.up3.castroneves.modal.Race;
import com.up3.castroneves.modal.RacerPosition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DataManager {

	/**
	 * Besides being fetched, these URLs name the bundled asset files through getFilenameFromURL.
	 */
	public static final String	WS_TWITTER					= "https://api.racing-site.example/api/latest_tweet/";
	public static final String	WS_POINTS					= "https://api.racing-site.example/api/points/";
	public static final String	WS_CALENDAR					= "https://api.racing-site.example/api/calendar/";
	public static final String	WS_NEXT_RACE				= WS_CALENDAR + "next/";
	public static final String	WS_HOME_IMG					= "https://api.racing-site.example/api/i/next_hero.php?s=i5@2xs";

	/**
	 * Durations in milliseconds, compared against System.currentTimeMillis() differences.
	 */
	public static final int		TIME_SECOND					= 1000;
	public static final int		TIME_MINUTE					= TIME_SECOND * 60;
	public static final int		TIME_HOUR					= TIME_MINUTE * 60;
	public static final int		TIME_DAY					= TIME_HOUR * 24;

	private static final String	ASSETS_PRELOADED_DIR		= "preloaded";
	/**
	 * The cache file is named after the fully qualified class name plus ".json" and lives in the
	 * app's cache directory.
	 */
	public static final String	DB_FILENAME					= DataManager.class.getName() + ".json";

	static public final long	CACHE_ONLY					= -1;
	static public final long	CACHE_REGULAR				= -2;
	static public final long	CACHE_DISABLE				= -3;

	static public final HashMap<String, Object> inMemoryCache = new HashMap<String, Object>();

	/**
	 * Created eagerly, and the constructor is private, so this is the only instance.
	 */
	public static final DataManager INSTANCE = new DataManager();

	/**
	 * Stays null until load() runs, and every getter dereferences it.
	 */
	private DataCache		dataCache					= null;
	private Long			nextRaceDate				= null;

	private DateFormat		dateFormat					= null;
	private ObjectMapper	mapper						= null;

	boolean							preloadedImages	= false;

	private DataManager() {
		this.mapper = new ObjectMapper();
	}

	/**
	 * The message counts as fresh only when its age is strictly between 0 and 10000 ms. For
	 * example, if it was stored 4 s ago the age is 4000, so this returns true. A timestamp in the
	 * future gives a negative age, so a refetch follows.
	 */
	public boolean getTwitterTextFromCache() {
		long age = System.currentTimeMillis() - this.dataCache.getTwitterMessageTimestamp();
		return age > 0 && age < 10000;
	}

	/**
	 * Passing cache = true skips the freshness check. The network path reads the whole JSON tree
	 * and takes the first "text" field that findValue finds anywhere in it. On failure it returns
	 * null and leaves the cached message unchanged.
	 */
	public String getTwitterText(boolean cache) {
		String twitterText = null;
		if (cache || getTwitterTextFromCache()) {
			twitterText = this.dataCache.getTwitterMessage();
		} else {
			try {
				URL aURL = new URL(WS_TWITTER);
				final JsonNode aResult = this.mapper.readTree(aURL);
				twitterText = aResult.findValue("text").textValue();
				this.dataCache.setTwitterMessage(twitterText);
				this.dataCache.setTwitterMessageTimestamp(System.currentTimeMillis());
			} catch (Exception e) {
				Log.e(getClass().getName(), "ERROR", e);
				e.printStackTrace();
				twitterText = null;
			}
		}
		return twitterText;
	}

	/**
	 * This is true once more than 60000 ms have passed since the last store. It is always true
	 * after load() from assets, because the timestamp is then 0.
	 */
	public boolean getNextRaceInfoFromNetwork() {
		return (System.currentTimeMillis() - this.dataCache.getNextRaceTimestamp()) > TIME_MINUTE;
	}

	/**
	 * The response is mapped onto a DataCache, so it must carry the property that fills nextRace,
	 * and only its first element is returned. If the fetch fails, the method returns null but the
	 * earlier cached list stays in place.
	 */
	public Race getNextRaceInfo(final Context aContext, final boolean cache) {
		Race nextRace = null;
		if (cache || !getNextRaceInfoFromNetwork()) {
			nextRace = this.dataCache.getNextRace().get(0);
		} else {
			try {
				final DataCache aDataCache = this.mapper.readValue(new URL(WS_NEXT_RACE), DataCache.class);
				this.dataCache.setNextRace(aDataCache.getNextRace());
				this.dataCache.setNextRaceTimestamp(System.currentTimeMillis());
				nextRace = this.dataCache.getNextRace().get(0);
			} catch (Exception e) {
				Log.e(getClass().getName(), "ERROR", e);
				e.printStackTrace();
			}
		}
		return nextRace;
	}

	/**
	 * Built once, in English whatever the device's language, because the server writes its AM/PM
	 * markers in English.
	 */
	public DateFormat getDateFormat(final Context context) {
		if (this.dateFormat == null) {
			this.dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aaa Z", Locale.ENGLISH);
		}
		return this.dateFormat;
	}

	/**
	 * Parses the first next race's date string, for example "2014-05-25 12:15 PM -0500", with the
	 * shared format. The epoch milliseconds are kept in nextRaceDate as well as returned.
	 */
	public Long getNextRaceDate(final Context aContext) throws ParseException {
		final Race race = this.dataCache.getNextRace().get(0);
		this.nextRaceDate = getDateFormat(aContext).parse(race.getRaceDate()).getTime();
		return this.nextRaceDate;
	}

	/**
	 * The standings follow the same one-minute staleness rule.
	 */
	public boolean getPointsFromNetwork() {
		return (System.currentTimeMillis() - this.dataCache.getChampionshipPointsTimestamp()) > TIME_MINUTE;
	}

	/**
	 * The standings are read from the response's championship points property, and the standings
	 * slot and its timestamp are updated together.
	 */
	public List<RacerPosition> getPoints(final boolean cache) {
		List<RacerPosition> championshipPoints = null;
		if (cache || !getPointsFromNetwork()) {
			championshipPoints = this.dataCache.getChampionshipPoints();
		} else {
			try {
				final DataCache aDataCache = this.mapper.readValue(new URL(WS_POINTS), DataCache.class);
				this.dataCache.setChampionshipPoints(aDataCache.getChampionshipPoints());
				this.dataCache.setChampionshipPointsTimestamp(System.currentTimeMillis());
				championshipPoints = this.dataCache.getChampionshipPoints();
			} catch (Exception e) {
				Log.e(getClass().getName(), "ERROR", e);
				e.printStackTrace();
			}
		}
		return championshipPoints;
	}

	public boolean getUpcomingRacesFromNetwork() {
		return (System.currentTimeMillis() - this.dataCache.getUpcomingRacesTimestamp()) > TIME_MINUTE;
	}

	/**
	 * After a successful fetch, preloadImages runs before the method returns, so each race's
	 * images are already requested when the list reaches the caller.
	 */
	public List<Race> getUpcomingRaces(final Context aContext, final boolean cache) {
		List<Race> upcomingRaces = null;
		if (cache || !getUpcomingRacesFromNetwork()) {
			upcomingRaces = this.dataCache.getUpcomingRaces();
		} else {
			try {
				final DataCache aDataCache = this.mapper.readValue(new URL(WS_CALENDAR), DataCache.class);
				this.dataCache.setUpcomingRaces(aDataCache.getUpcomingRaces());
				this.dataCache.setUpcomingRacesTimestamp(System.currentTimeMillis());
				preloadImages(aContext);
				upcomingRaces = this.dataCache.getUpcomingRaces();
			} catch (final Exception e) {
				Log.e(getClass().getName(), "ERROR", e);
				e.printStackTrace();
			}
		}
		return upcomingRaces;
	}

	/**
	 * Asks the image helper to load four images per upcoming race (network logo, flag, track logo
	 * and track image).
	 */
	public void preloadImages(final Context aContext) {
		if (!preloadedImages) {
			for (final Race race : this.dataCache.getUpcomingRaces()) {
				UrlImageViewHelper.loadUrlDrawable(aContext, race.getTvNetworkLogoURL());
				UrlImageViewHelper.loadUrlDrawable(aContext, race.getFlagURL());
				UrlImageViewHelper.loadUrlDrawable(aContext, race.getTrackLogoURL());
				UrlImageViewHelper.loadUrlDrawable(aContext, race.getTrackImageURL());
			}
		}
	}

	/**
	 * Returns null when no bundled asset matches the URL-derived name.
	 */
	private InputStream getFileFromAssets(final Context aContext, final String assetName) throws IOException {
		final String file = getAssetName(aContext, getFilenameFromURL(assetName));
		return (file != null) ? aContext.getAssets().open(file) : null;
	}

	private static String getFilenameFromURL(final String aURL) {
		return aURL.substring(aURL.indexOf("//") + 2).replaceAll("/", "_");
	}

	/**
	 * @return asset name or null
	 */
	private String getAssetName(final Context aContext, final String assetFileName) {
		try {
			final String list[] = aContext.getAssets().list(ASSETS_PRELOADED_DIR);
			for (int i = 0; i < list.length; i++) {
				if (assetFileName.equals(list[i])) {
					return ASSETS_PRELOADED_DIR + File.separator + assetFileName;
				}
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * If the cache file exists, the whole cache, timestamps included, comes from it. Otherwise a
	 * new cache gets a placeholder message and the bundled standings, next race and calendar, with
	 * every timestamp left at 0 so the next non-cached call fetches from the network.
	 */
	public DataCache load(final Context aContext) throws JsonParseException, JsonMappingException, IOException {
		final File file = new File(aContext.getCacheDir(), DB_FILENAME);
		InputStream loader = null;
		if (file.exists()) {
			loader = new FileInputStream(file);
			this.dataCache = this.mapper.readValue(loader, DataCache.class);
		} else {
			this.dataCache = new DataCache();
			this.dataCache.setTwitterMessage("Loading ...");
			loader = getFileFromAssets(aContext, WS_POINTS);
			final DataCache bundledPoints = this.mapper.readValue(loader, DataCache.class);
			this.dataCache.setChampionshipPoints(bundledPoints.getChampionshipPoints());
			loader = getFileFromAssets(aContext, WS_NEXT_RACE);
			final DataCache bundledNextRace = this.mapper.readValue(loader, DataCache.class);
			this.dataCache.setNextRace(bundledNextRace.getNextRace());
			loader = getFileFromAssets(aContext, WS_CALENDAR);
			final DataCache bundledCalendar = this.mapper.readValue(loader, DataCache.class);
			this.dataCache.setUpcomingRaces(bundledCalendar.getUpcomingRaces());
		}
		return this.dataCache;
	}

	/**
	 * Writes nothing if load() has not run yet, and returns true whenever no exception is thrown.
	 */
	public boolean save(final Context aContext) throws JsonGenerationException, JsonMappingException, IOException {
		final File file = new File(aContext.getCacheDir(), DB_FILENAME);
		if (this.dataCache != null) {
			this.mapper.writeValue(file, this.dataCache);
		}
		return true;
	}

	/**
	 * Any active network counts as connected; its connection state is not checked.
	 */
	public static boolean isConnected(final Context aContext) {
		final ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null;
	}

	/**
	 * Shows a short toast with the no-connection message when isConnected is false.
	 */
	public static void checkConnection(final Context aContext) {
		if (!isConnected(aContext)) {
			Toast.makeText(aContext, aContext.getString(R.string.no_connection_msg), Toast.LENGTH_SHORT).show();
		}
	}

}
