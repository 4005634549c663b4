/*
 * Builds the home screen: a header image loaded from a URL, a stats box for the next race and a
 * Twitter text line. onActivityCreated fills the stats box and text from DataManager calls with
 * true. It then starts background tasks that call the same methods with false and overwrite the
 * views when they return. The Twitter task always runs; the next-race task runs only when
 * getNextRaceInfoFromNetwork returns true.
 */
package com.up3.castroneves.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.up3.castroneves.CalendarAdapter;
import com.up3.castroneves.R;
import com.up3.castroneves.modal.Race;
import com.up3.castroneves.util.DataManager;

public class NewsFragment extends Fragment {

	private View raceStatsView;
	private ImageView homeImageView;
	private TextView twitterText;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.news, container, false);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		homeImageView = (ImageView) getActivity().findViewById(R.id.news_helio);
		raceStatsView = getActivity().findViewById(R.id.racestats_box);
		// The host activity must implement View.OnClickListener or this cast fails; MainActivity
		// opens race details from this box.
		raceStatsView.setOnClickListener((View.OnClickListener) getActivity());
		
		DataManager.checkConnection(getActivity());
		// UrlImageViewHelper shows the bundled drawable until the image at WS_HOME_IMG arrives,
		// and keeps it if loading fails.
		UrlImageViewHelper.setUrlDrawable(homeImageView, DataManager.WS_HOME_IMG, R.drawable.news_helio);
		// A failure building the stats is only printed, so the text and tasks below are still set
		// up.
		try {
			Race race = DataManager.INSTANCE.getNextRaceInfo(getActivity(), true);
			CalendarAdapter.updateRaceStats(getActivity(), raceStatsView, race);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		twitterText = (TextView) getActivity().findViewById(R.id.twitter_text);
		twitterText.setText(DataManager.INSTANCE.getTwitterText(true));
		
		new TwitterUpdateTask().execute(getActivity());

		if (DataManager.INSTANCE.getNextRaceInfoFromNetwork()) {
			new NextRaceUpdateTask().execute(getActivity());
		}

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private class TwitterUpdateTask extends AsyncTask<Object, Integer, String> {

		@Override
		protected String doInBackground(final Object... params) {
			String result = null;
			try {
				result = DataManager.INSTANCE.getTwitterText(false);
			} catch (Exception e) {
				Log.e(this.getClass().getName(), "ERROR", e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(final String result) {
			// Only a non-empty result that differs from the current text is shown, so a failed
			// fetch keeps the text set earlier.
			if (result != null && result.length() > 0 && twitterText != null && !twitterText.getText().equals(result)) {
				twitterText.setText(result);
			}
		}
	}
	
	private class NextRaceUpdateTask extends AsyncTask<Object, Integer, Race> {

		@Override
		protected Race doInBackground(final Object... params) {
			Race race = null;
			try {
				// The activity passed to execute arrives here as the context.
				Context cxt = (Context) params[0];
				race = DataManager.INSTANCE.getNextRaceInfo(cxt, false);
			} catch (Exception e) {
				Log.e(this.getClass().getName(), "ERROR", e);
			}
			return race;
		}

		@Override
		protected void onPostExecute(final Race race) {
			try {
				System.out.println("teste");
				CalendarAdapter.updateRaceStats(getActivity(), raceStatsView, race);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
}
