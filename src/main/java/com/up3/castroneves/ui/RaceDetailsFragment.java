/*
 * Shows the details of one race, set through setRace before the fragment is shown and otherwise
 * taken as the next race from DataManager.getNextRaceInfo with true. getRace returns that same
 * race, which MainActivity adds to the device calendar.
 */
package com.up3.castroneves.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.up3.castroneves.CalendarAdapter;
import com.up3.castroneves.R;
import com.up3.castroneves.modal.Race;
import com.up3.castroneves.util.DataManager;

public class RaceDetailsFragment extends Fragment {

	private Race race;

	public void setRace(Race r) {
		this.race = r;
	}
	
	public Race getRace() {
		return this.race;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.racedetails, container, false);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(race == null){
			race = DataManager.INSTANCE.getNextRaceInfo(getActivity(),true);
		}
		update();
	}

	private void update() {
		if(race == null){
			race = DataManager.INSTANCE.getNextRaceInfo(getActivity(),true);
		}

		try {
			View raceView = getActivity().findViewById(R.id.racedetails_body);
			// Any failure filling the details is only printed, leaving the layout as inflated.
			CalendarAdapter.updateRaceDetails(getActivity(), raceView, race);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
