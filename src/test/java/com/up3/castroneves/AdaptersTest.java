/*
 * Checks two list adapters against Robolectric's application context. The calendar test loads the
 * cache and reorders its races to see that the next race keeps its own row type wherever it sits.
 * The points tests build rows by hand to check which texts get the highlight colour and when two
 * adapters count as equal.
 */
package com.up3.castroneves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.up3.castroneves.CalendarAdapter.ROW_TYPE;
import com.up3.castroneves.modal.Race;
import com.up3.castroneves.modal.RacerPosition;
import com.up3.castroneves.util.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** CalendarAdapter's next-race row and PointsAdapter's highlight and equality. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theNextRaceGetsItsOwnRowTypeWhereverItStands() throws Exception {
		// The copy lets the reversal below leave the cache's own list untouched.
		List<Race> races = new ArrayList<>(DataManager.INSTANCE.load(context).getUpcomingRaces());
		// After reversing, the races are out of date order, so the index 4 expected below comes
		// from where the next race lands in the bundled data, not from the first slot.
		Collections.reverse(races);
		CalendarAdapter adapter = new CalendarAdapter(context, R.layout.calendar_row, races);
		assertEquals(4, adapter.getNextRaceIndex());
		for (int i = 0; i < races.size(); i++) {
			assertEquals(i == 4 ? ROW_TYPE.NEXT_RACE.ordinal() : ROW_TYPE.REGULAR.ordinal(), adapter.getItemViewType(i));
		}
		assertEquals(races.get(4).getName(), ((TextView) adapter.getView(4, null, null).findViewById(R.id.racedetails_race_name)).getText());

		// With the next race gone, the assertion expects the index to fall back to 0.
		races.remove(4);
		assertEquals(0, new CalendarAdapter(context, R.layout.calendar_row, races).getNextRaceIndex());
	}

	private static RacerPosition racer(String position, String name, String total) {
		RacerPosition racer = new RacerPosition();
		racer.setPosition(position);
		racer.setName(name);
		racer.setTotal(total);
		return racer;
	}

	/**
	 * Arrays.asList gives a fixed-size list, which is enough because these adapters are only read.
	 */
	private PointsAdapter points(RacerPosition... racers) {
		return new PointsAdapter(context, R.layout.points_row, Arrays.asList(racers));
	}

	@Test
	public void onlyTheFeaturedDriverIsInGold() {
		PointsAdapter adapter = points(racer("1", "Luca Brandt", "512"), racer("2", "marco ventura", "498"));
		// The featured name is written here in lower case and still gets the highlight on its
		// total, so the match ignores case.
		assertEquals(0xFFFFFFFF, ((TextView) adapter.getView(0, null, null).findViewById(R.id.name)).getCurrentTextColor());
		assertEquals(0xFFE8C512, ((TextView) adapter.getView(1, null, null).findViewById(R.id.total)).getCurrentTextColor());
	}

	@Test
	public void standingsAreEqualOnlyWithTheSameRowsInTheSameOrder() {
		RacerPosition first = racer("1", "Luca Brandt", "512");
		RacerPosition second = racer("2", "Marco Ventura", "498");
		// Separate but equal row objects compare equal, so adapter equality goes by
		// RacerPosition.equals, row by row in order; the next lines show that swapped order, a
		// missing row or a total of 513 instead of 512 all break it.
		assertTrue(points(first, second).equals(points(racer("1", "Luca Brandt", "512"), racer("2", "Marco Ventura", "498"))));
		assertFalse(points(first, second).equals(points(second, first)));
		assertFalse(points(first, second).equals(points(first)));
		assertFalse(points(first).equals(points(racer("1", "Luca Brandt", "513"))));
	}
}
