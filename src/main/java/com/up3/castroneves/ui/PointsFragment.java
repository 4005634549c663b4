/*
 * Shows the championship standings list, first from DataManager.getPoints with true on the main
 * thread. When getPointsFromNetwork returns true, a background call with false follows. Its result
 * replaces the adapter only if it is non-empty, the fragment is still attached, and
 * PointsAdapter.equals says it differs from the first adapter.
 */
package com.up3.castroneves.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.up3.castroneves.PointsAdapter;
import com.up3.castroneves.R;
import com.up3.castroneves.modal.RacerPosition;
import com.up3.castroneves.util.DataManager;

import java.util.List;

public class PointsFragment extends Fragment {

	private ListView championshipPoints;
	private PointsAdapter adapter;
	private List<RacerPosition> racerPositions;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.points, container, false);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		championshipPoints = (ListView) getActivity().findViewById(R.id.championship_points);
		racerPositions = DataManager.INSTANCE.getPoints(true);
		adapter = new PointsAdapter(getActivity(), R.layout.points_row, racerPositions);
		championshipPoints.setAdapter(adapter);
		
		DataManager.checkConnection(getActivity());
		
		if (DataManager.INSTANCE.getPointsFromNetwork()) {
			new RetriveChampionshipDataTask().execute(this);
		}
	}

	private class RetriveChampionshipDataTask extends AsyncTask<Object, Integer, List<RacerPosition>> {

		@Override
		protected List<RacerPosition> doInBackground(final Object... params) {
			return DataManager.INSTANCE.getPoints(false);
		}

		@Override
		protected void onPostExecute(final List<RacerPosition> result) {
			if (result != null && result.size() > 0) {
				// A detached fragment has no activity to build the adapter with.
				if (getActivity() == null) {
					return;
				}
				PointsAdapter pointsAdapter = new PointsAdapter(getActivity(), R.layout.points_row, result);
				// The comparison is with the adapter built in onActivityCreated; what counts as
				// equal is decided by PointsAdapter.
				if (!pointsAdapter.equals(adapter)) {
					championshipPoints.setAdapter(pointsAdapter);					
				}
			}		
		}

	}

}
