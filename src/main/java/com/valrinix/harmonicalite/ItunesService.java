/*
 * Reads a chart position from a downloaded page off the UI thread and shows it in a TextView.
 * doInBackground fetches the first URL passed to execute, returns the text taken from the first
 * html piece holding the marker string, or null; onPostExecute then shows either that position or
 * a not-charting message in the itunes_position view, making it visible in both cases.
 */
package com.valrinix.harmonicalite;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

// The inner AsyncTask is defined with the three generic types. A summary of each generic type is as follows:
// String, sent to the task upon execution.
// Void, indicating that progress units are not used.
// String, returned by the task.
class ItunesService extends AsyncTask<String, Void, String> {
	private Context context;
	private static final String TAG = "ItunesService";
	RadioStat radioPoint = new RadioStat();
	private PromoteFragment radioListFrag;
	View view;

	/**
	 * The context is the fragment's Activity at construction time; the view must contain the
	 * itunes_position TextView read in onPostExecute.
	 */
	public ItunesService(PromoteFragment radioFragment, View v) {
		this.context = radioFragment.getActivity();
		this.radioListFrag = radioFragment;
		this.view = v;
	}

	@Override
	protected void onPreExecute() {
		Log.e("ASYNC", "PRE EXECUTE");
	}

	@Override
	protected void onPostExecute(String stat) {
		Log.e("ASYNC", "POST EXECUTE");
		
		TextView tv2 = (TextView) view.findViewById(R.id.itunes_position);
		// A null stat means no piece matched, which also covers a failed download since that
		// yields an empty page.
		if(stat!=null) {
			tv2.setVisibility(View.VISIBLE);
			tv2.setText("iTunes: #" + stat);

		} else {
			tv2.setVisibility(View.VISIBLE);
			tv2.setText("iTunes: Not Charting in top 1500");
		}
	}

	@Override
	protected String doInBackground(String... urls) {

		// Only the first URL argument is read.
		String url = urls[0];
		String position = null;
		// ---------Itunes----------------------
		Document itunesPage = Jsoup
				.parse(downloadHtml(url));
		Log.e(TAG, "iTunes");
		StringTokenizer st = new StringTokenizer(itunesPage.html(), "_");

		while (st.hasMoreTokens()) {
			String theSong = st.nextToken();
			if (theSong.contains("BO$$")) {
				
				StringTokenizer st1 = new StringTokenizer(theSong, "-");
				// Three nextToken calls follow, so pieces with fewer than three '-' parts are
				// skipped.
				if (st1.countTokens() < 3) {
					continue;
				}
				st1.nextToken();
				st1.nextToken();
				String thePosition = st1.nextToken();

				// position is the text between the first '>' and the next '<'
				StringTokenizer st2 = new StringTokenizer(thePosition, ">");
				st2.nextToken();
				// E.g. a third part "a>12</span" gives "12"; the break makes the first match win.
				String[] positions = st2.nextToken().split("<");
				position = positions[0];
				break;
			}
		}
		return position;
	}

	/**
	 * Lines are joined with no separator, and an IOException gives an empty string, which parses
	 * to an empty page so doInBackground returns null.
	 */
	private String downloadHtml(String path) {
		String result="";
	    InputStream is=null;
	    try {
	        URL url = new URL(path);
	        is= url.openStream();
	        BufferedReader br = new BufferedReader(new InputStreamReader(is));
	        String line;
	        while((line=br.readLine())!=null) {
	            result=result+line;
	        }
	    } catch (IOException ioe) {
	        result="";
	        ioe.printStackTrace();
	    } finally {
	        if(is!=null) {
	            try {
	                is.close();
	            } catch (IOException e) {
	            }
	        }
	    }
	    return result;
	}
}
