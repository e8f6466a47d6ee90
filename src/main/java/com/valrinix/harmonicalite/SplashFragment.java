package com.valrinix.harmonicalite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Splash shown by StartActivity while DataLoaderFragment loads. The progress is kept, so a value
 * set before the view exists shows once it is made.
 */
public class SplashFragment extends Fragment {
	private ProgressBar mProgressBar;
	private int mProgress = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_splash, container, false);
		mProgressBar = (ProgressBar) rootView.findViewById(R.id.splash_progress);
		mProgressBar.setProgress(mProgress);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mProgressBar = null;
	}

	public void setProgress(int progress) {
		mProgress = progress;
		if (mProgressBar != null) {
			mProgressBar.setProgress(progress);
		}
	}
}
