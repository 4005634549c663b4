/*
 * Tests DataManager's singleton cache directly. It checks that fresh data is not fetched again and
 * data older than a minute is, that a failed fetch returns null and leaves the loaded cache as it
 * was, and that load reads the file written by save before it falls back to the bundled copies.
 */
package com.up3.castroneves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.up3.castroneves.modal.RacerPosition;
import com.up3.castroneves.util.DataCache;
import com.up3.castroneves.util.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import stubs.RacingApi;

/** DataManager's freshness checks, failed fetches and the choice of what load reads. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void dataOverAMinuteOldIsFetchedAgain() throws Exception {
		DataCache cache = DataManager.INSTANCE.load(context);
		DataManager data = DataManager.INSTANCE;
		// A freshly loaded cache counts as stale for all three kinds of data. The checks below put
		// the limit between 30 and 61 seconds of age.
		assertTrue(data.getPointsFromNetwork() && data.getUpcomingRacesFromNetwork() && data.getNextRaceInfoFromNetwork());
		long now = System.currentTimeMillis();
		cache.setChampionshipPointsTimestamp(now - 30 * DataManager.TIME_SECOND);
		cache.setUpcomingRacesTimestamp(now - 30 * DataManager.TIME_SECOND);
		cache.setNextRaceTimestamp(now - 30 * DataManager.TIME_SECOND);
		assertFalse(data.getPointsFromNetwork() || data.getUpcomingRacesFromNetwork() || data.getNextRaceInfoFromNetwork());
		// While the data is fresh, getPoints(false) returns the cached list itself.
		assertSame(cache.getChampionshipPoints(), data.getPoints(false));
		cache.setChampionshipPointsTimestamp(now - 61 * DataManager.TIME_SECOND);
		cache.setUpcomingRacesTimestamp(now - 61 * DataManager.TIME_SECOND);
		cache.setNextRaceTimestamp(now - 61 * DataManager.TIME_SECOND);
		assertTrue(data.getPointsFromNetwork() && data.getUpcomingRacesFromNetwork() && data.getNextRaceInfoFromNetwork());
	}

	@Test
	public void aFailedFetchLeavesTheCacheAsItWas() throws Exception {
		// The app opens online, and then the network is cut, so every fetch below fails.
		AppHost host = new AppHost(RacingApi.DATA);
		host.step("offline");
		DataCache cache = DataManager.INSTANCE.load(context);
		List<RacerPosition> points = cache.getChampionshipPoints();
		assertNull(DataManager.INSTANCE.getPoints(false));
		assertNull(DataManager.INSTANCE.getUpcomingRaces(context, false));
		assertNull(DataManager.INSTANCE.getNextRaceInfo(context, false));
		assertNull(DataManager.INSTANCE.getTwitterText(false));
		assertSame(points, cache.getChampionshipPoints());
		assertEquals(5, cache.getUpcomingRaces().size());
		assertEquals("101", cache.getNextRace().get(0).getRaceID());
		assertEquals("Loading ...", cache.getTwitterMessage());
		// Every timestamp is expected to be zero, so a failed fetch does not mark the data as
		// fresh.
		assertEquals(0, cache.getChampionshipPointsTimestamp() + cache.getUpcomingRacesTimestamp() + cache.getNextRaceTimestamp() + cache.getTwitterMessageTimestamp());
		host.close();
	}

	@Test
	public void loadPrefersTheSavedFileToTheBundledCopies() throws Exception {
		DataManager.INSTANCE.load(context).setTwitterMessage("saved");
		// save writes the cache to DB_FILENAME in the cache directory, and the next load reads
		// that file.
		DataManager.INSTANCE.save(context);
		assertEquals("saved", DataManager.INSTANCE.load(context).getTwitterMessage());
		assertTrue(new File(context.getCacheDir(), DataManager.DB_FILENAME).delete());
		// With the file deleted, load falls back to the bundled copy, whose message is "Loading
		// ...".
		assertEquals("Loading ...", DataManager.INSTANCE.load(context).getTwitterMessage());
	}
}
