/*
 * Builds the home screen as a ViewPager whose adapter supplies two fragments: a PromoteFragment at
 * position 0 and a VoteFragment otherwise. Each page takes its title from a string resource. The
 * adapter is attached in onCreate after setContentView, because the pager is looked up in that
 * layout.
 */
package com.valrinix.harmonicalite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Home screen: a swipeable pager of two titled pages, the radio dashboard and the vote page.
 */
public class HomeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
	}

	private class HomePagerAdapter extends FragmentPagerAdapter {

		public HomePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getCount keeps positions at 0 and 1, so the fallback return serves only position 1.
			if (position == 0) {
				return new PromoteFragment();
			}
			return new VoteFragment();
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(position == 0 ? R.string.page_radio : R.string.page_vote);
		}
	}
}
