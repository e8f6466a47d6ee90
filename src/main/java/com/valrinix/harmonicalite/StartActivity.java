/*
 * Entry activity for the app. When the station database is empty and the device is online, it runs
 * a headless DataLoaderFragment, shows a SplashFragment with progress, and opens HomeActivity once
 * the loader reports a result; otherwise it opens HomeActivity at once. Both fragments are found
 * by tag, so existing ones are reused when the activity is recreated. The activity attaches itself
 * as the loader's listener in onStart and detaches in onStop, so no callbacks reach it while it is
 * stopped.
 */
package com.valrinix.harmonicalite;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.valrinix.harmonicalite.db.StationDatabaseHelper;

public class StartActivity extends FragmentActivity implements
		DataLoaderFragment.ProgressListener {
	private static final String TAG_DATA_LOADER = "dataLoader";
	private static final String TAG_SPLASH_SCREEN = "splashScreen";
	private Fragment mDataLoaderFragment;
	private Fragment mSplashScreenFragment;

	public void onCompletion(Boolean result) {
		Log.e("TAG", "completed");
	}

	/**
	 * Reached from the loader's callback or from checkCompletionStatus. Clearing the field stops
	 * onStart and onStop from touching the loader again.
	 */
	@Override
	public void onCompletion(Double result) {
		Log.e("TAG", "completed 2");
		mDataLoaderFragment = null;
		
		Intent i = new Intent(this,HomeActivity.class);
		startActivity(i);
	}

	@Override
	public void onProgressUpdate(int progress) {
		((SplashFragment) mSplashScreenFragment).setProgress(progress);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StationDatabaseHelper db = new StationDatabaseHelper(this);
		
		// A populated database or a missing network both skip loading and go straight to
		// HomeActivity.
		if (db.getStationCount() == 0 && this.isOnline()) {
			FragmentManager fm = getSupportFragmentManager();
			mDataLoaderFragment = (DataLoaderFragment) fm
					.findFragmentByTag(TAG_DATA_LOADER);

			// A loader found by tag survived recreation; if it already has a result, navigation
			// has happened and no splash is added.
			if (mDataLoaderFragment == null) {
				mDataLoaderFragment = new DataLoaderFragment();
				((DataLoaderFragment) mDataLoaderFragment)
						.setProgressListener(this);
				fm.beginTransaction().add(mDataLoaderFragment, TAG_DATA_LOADER)
						.commit();
			} else if (checkCompletionStatus()) {
				return;
			}

			// Looked up by tag so recreation does not stack a second splash.
			mSplashScreenFragment = fm.findFragmentByTag(TAG_SPLASH_SCREEN);
			if (mSplashScreenFragment == null) {
				mSplashScreenFragment = new SplashFragment();
				fm.beginTransaction()
						.add(android.R.id.content, mSplashScreenFragment,
								TAG_SPLASH_SCREEN).commit();
			}
		} else {
			Intent i = new Intent(this,HomeActivity.class);
			startActivity(i);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Either completes at once, if loading finished while the activity was stopped, or
		// attaches this activity as listener again.
		if (mDataLoaderFragment != null) {
			checkCompletionStatus();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mDataLoaderFragment != null) {
			((DataLoaderFragment) mDataLoaderFragment).removeProgressListener();
		}
	}

	private boolean checkCompletionStatus() {
		boolean completed = false;
		// With a result: deliver it, remove the splash and return true. Without one: register as
		// listener and return false.
		if (((DataLoaderFragment) mDataLoaderFragment).hasResult()) {

			onCompletion(100.0);

			FragmentManager fm = getSupportFragmentManager();
			mSplashScreenFragment = fm.findFragmentByTag(TAG_SPLASH_SCREEN);
			if (mSplashScreenFragment != null) {
				fm.beginTransaction().remove(mSplashScreenFragment).commit();
			}
			completed = true;
		} else {
			((DataLoaderFragment) mDataLoaderFragment)
					.setProgressListener(this);
		}
		return completed;
	}
	
	/**
	 * Returns true only when an active network exists and reports itself connected.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
	        return true;
	    }
	    return false;
	}
}
