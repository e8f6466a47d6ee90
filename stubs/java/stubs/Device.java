/*
 * Stand-in for the device around the app under Robolectric: a new install's surroundings (online,
 * the web stub running, a last known network fix near Los Angeles), the wait for the app's
 * background tasks, and what a person sees: a screen's visible text, and a PNG of it under
 * target/screens/.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Device {
	private Device() {
	}

	/** Online with the web stub, and a last known network fix in Los Angeles. */
	public static void boot() throws IOException {
		WebStub.start();
		WebStub.serveRadioArchive("radio-archive.html");
		setNetworkFix(34.0522, -118.2437);
	}

	public static void setNetworkFix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	/** Runs the main looper until the app's AsyncTasks have finished and their results arrived. */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		for (long end = System.currentTimeMillis() + 60000; quiet < 3 && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			quiet = busy ? 0 : quiet + 1;
			Thread.sleep(20);
		}
	}

	/** Starts an activity as the system does, and lets its background work finish. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) throws InterruptedException {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Waits, running the main looper, until the activity starts another; the intent, or null after 30 s. */
	public static Intent awaitNextActivity(Activity from) throws InterruptedException {
		Intent next;
		for (int i = 0; (next = shadowOf(from).getNextStartedActivity()) == null && i < 3000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return next;
	}

	/** Opens the screen that the last tap in {@code from} started. */
	public static Activity follow(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return launch(type, intent);
	}

	/** Taps the view and opens the screen the tap started. */
	public static Activity tap(Activity from, int viewId) throws Exception {
		from.findViewById(viewId).performClick();
		return follow(from);
	}

	/** Taps the list's row and opens the screen the tap started. */
	public static Activity tapRow(Activity from, int position) throws Exception {
		ListView list = from.findViewById(android.R.id.list);
		list.performItemClick(list.getChildAt(position), position, position);
		return follow(from);
	}

	/** The text a person sees on the activity's screen, a line per view; a pager's other pages left out. */
	public static String text(Activity activity) {
		StringBuilder out = new StringBuilder();
		text(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void text(View view, StringBuilder out) {
		if (!view.isShown() || view.getParent() instanceof ViewPager && view.getLeft() != ((View) view.getParent()).getScrollX()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
			out.append("[progress ").append(((ProgressBar) view).getProgress()).append("%]\n");
		} else if (view instanceof WebView) {
			out.append("[web page ").append(((WebView) view).getUrl()).append("]\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Prints the screen's text and writes target/screens/<name>.png. */
	public static String show(Activity activity, String name) throws IOException {
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String text = text(activity);
		System.out.println("==== " + name + " (" + file + ")\n" + text);
		return text;
	}
}
