/*
 * The start: launches the app as a person would on a new device (empty database, online, a last
 * known network fix, the web stub running) under Robolectric, follows StartActivity through the
 * splash to HomeActivity, then taps through the dashboard's screens. It prints each screen's
 * visible text and writes a PNG of each under target/screens/. Run it with the README's command.
 */
package stubs;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.valrinix.harmonicalite.HomeActivity;
import com.valrinix.harmonicalite.R;
import com.valrinix.harmonicalite.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Device.boot();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Device.show(start, "1-splash");
		HomeActivity home = Device.launch(HomeActivity.class, Device.awaitNextActivity(start));
		Device.show(home, "2-home-dashboard");

		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		pager.setCurrentItem(1, false);
		Device.settle();
		Device.show(home, "3-home-vote");
		pager.setCurrentItem(0, false);
		Device.settle();

		Activity stations = open(home, R.id.all_stations_button, "4-all-stations");
		Activity request = open(home, R.id.request_button, "5-request");
		Activity station = Device.tapRow(request, 0);
		Device.show(station, "6-station");
		open(station, R.id.main_mb, "7-mediabase");
		Activity more = open(home, R.id.more_button, "8-more");
		open(more, R.id.addstation_btn, "9-added-stations");
		Device.show(Device.tapRow(stations, 2), "10-station-from-all");
	}

	private static Activity open(Activity from, int button, String name) throws Exception {
		Activity activity = Device.tap(from, button);
		Device.show(activity, name);
		return activity;
	}
}
