/*
 * Shows a voting web page in a WebView that fills the fragment's layout.
 */
package com.valrinix.harmonicalite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A fragment containing a simple view.
 */
public class VoteFragment extends Fragment {
	private static final String TAG = "VoteFragment";
	private WebView webView;
	
    /**
     * Fragments need a public no-argument constructor so the framework can re-create them, for
     * example after a configuration change.
     */
    public VoteFragment(){
    	
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_vote, container, false);
        webView = (WebView)rootView.findViewById(R.id.webView1);
        // The page loads again each time the view is created.
        webView.loadUrl("http://bridgeurl.com/vote-fifth-harmony-1/all");
        return rootView;
    }
}
