/*
 * Shows the list of upcoming races and swaps in a new list when a background fetch returns data.
 * onActivityCreated first fills the list synchronously from DataManager.getUpcomingRaces with
 * true, scrolls to the next race and sends row clicks to the host activity. Then, if
 * getUpcomingRacesFromNetwork returns true, a background task calls getUpcomingRaces with false
 * and replaces the adapter on the main thread.
 */
package com.up3.castroneves.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.up3.castroneves.CalendarAdapter;
import com.up3.castroneves.R;
import com.up3.castroneves.modal.Race;
import com.up3.castroneves.util.DataManager;

import java.util.List;

public class CalendarFragment extends Fragment {

	private ListView upcomingRaces;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.calendar, container, false);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		List<Race> races = DataManager.INSTANCE.getUpcomingRaces(getActivity(), true);
		CalendarAdapter adapter = new CalendarAdapter(getActivity(), R.layout.calendar_row, races);
		upcomingRaces = (ListView) getActivity().findViewById(R.id.upcoming_races_list);
		upcomingRaces.setAdapter(adapter);
		upcomingRaces.setSelection(adapter.getNextRaceIndex());
		// The host activity must implement AdapterView.OnItemClickListener or this cast fails;
		// MainActivity does, and opens race details.
		upcomingRaces.setOnItemClickListener((AdapterView.OnItemClickListener) getActivity());
		
		DataManager.checkConnection(getActivity());
		
		// The calendar Events provider that adding races relies on exists only from API 14, so the
		// add-all button is hidden on older devices.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActivity().findViewById(R.id.calendar_add_all_races).setVisibility(View.GONE);
		}
		

		if (DataManager.INSTANCE.getUpcomingRacesFromNetwork()) {
			new GetUpcomingRacesTask().execute(this);
		}
	}

	private class GetUpcomingRacesTask extends AsyncTask<Object, Integer, List<Race>> {

		@Override
		protected List<Race> doInBackground(final Object... params) {
			return DataManager.INSTANCE.getUpcomingRaces(getActivity(), false);
		}

		@Override
		protected void onPostExecute(final List<Race> result) {
			if (result != null && result.size() > 0) {
				// The fragment may have been detached while the task ran, leaving no activity to
				// build the adapter with.
				if (getActivity() == null) {
					return;
				}
				CalendarAdapter adapter = new CalendarAdapter(getActivity(), R.layout.calendar_row, result);
				upcomingRaces.setAdapter(adapter);
				upcomingRaces.setSelection(adapter.getNextRaceIndex());
			}
		}
	}

}
