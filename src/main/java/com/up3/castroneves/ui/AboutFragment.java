/*
 * Inflates the about layout and returns it without attaching it, since attachToRoot is false; the
 * fragment manager adds the returned view to the container.
 */
package com.up3.castroneves.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.up3.castroneves.R;

/**
 * Static profile page. It only inflates its layout.
 */
public class AboutFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.about, container, false);
	}

}
