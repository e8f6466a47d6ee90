/*
 * Launches HomeActivity and checks the pager it sets up: two pages titled Radio and Vote, the
 * dashboard view present on the first page, and a refresh item in the options menu. Moving to page
 * 1 then shows the vote WebView, and the test checks the address it last loaded.
 */
package com.valrinix.harmonicalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void boot() throws Exception {
		Device.boot();
	}

	@Test
	public void homeIsATitledPagerOfDashboardAndVotePageWithARefreshItem() throws Exception {
		HomeActivity home = Device.launch(HomeActivity.class, null);
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Radio", pager.getAdapter().getPageTitle(0));
		assertEquals("Vote", pager.getAdapter().getPageTitle(1));
		assertNotNull(home.findViewById(R.id.radio_performance_description));
		assertNotNull(shadowOf(home).getOptionsMenu().findItem(R.id.actionbar_refresh));

		pager.setCurrentItem(1);
		// Settling runs before the lookup so the vote page's view exists and is shown.
		Device.settle();
		WebView vote = (WebView) home.findViewById(R.id.webView1);
		assertTrue(vote.isShown());
		assertEquals("http://bridgeurl.com/vote-fifth-harmony-1/all", shadowOf(vote).getLastLoadedUrl());
	}
}
