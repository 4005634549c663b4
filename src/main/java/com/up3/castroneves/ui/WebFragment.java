/*
 * Shows one page in the layout's WebView. The URL is read only in onCreateView, so setUrl must be
 * called before the view is created; a later call changes nothing until the view is built again.
 */
package com.up3.castroneves.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.up3.castroneves.R;

/**
 * Shows one web page. The activity sets the URL before showing the fragment.
 */
public class WebFragment extends Fragment {

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_webview, container, false);
		((WebView) view.findViewById(R.id.webview)).loadUrl(url);
		return view;
	}

}
