/*
 * Shows a track's radio chart standing and related chart positions on one screen, using daily
 * records stored in a local database and refreshing them from the network when a connection is
 * available. onCreateView reads the newest stored RadioStat and renders it with setUpRadioView. It
 * calls reloadRadioData when there is no stored record or when the stored date is not today's New
 * York date, and it starts the chart and now-playing services. The fields radioService and radioDB
 * are set in onCreateView and then used by the click handlers, reloadRadioData, onPause and
 * setUpRadioView, so onCreateView must run first.
 */
package com.valrinix.harmonicalite;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valrinix.harmonicalite.db.RadioPointDatabaseHelper;
import com.valrinix.harmonicalite.db.StationDatabaseHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class PromoteFragment extends Fragment {
    private static final String TAG = "PromoteFragment";
    /**
     * Created once per view in onCreateView; reloadRadioData runs it through execute, and onPause
     * stops it with cancel(true).
     */
    RadioStatService radioService = null;
    StationDatabaseHelper db;
    RadioPointDatabaseHelper radioDB;

    public PromoteFragment() {
        // Registering here makes the host call onCreateOptionsMenu, which adds the refresh item
        // handled in onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the container attaches the returned view itself.
        final View rootView = inflater.inflate(R.layout.activity_radio, container, false);

        radioService = new RadioStatService(this, rootView);

        db = new StationDatabaseHelper(getActivity());
        radioDB = new RadioPointDatabaseHelper(getActivity());
        // Read once here and captured by the button listeners, so they test the station count from
        // view creation, not any later count.
        final List<Station> stations = db.getAllStations();
        Log.e(TAG, "radio DB count: "+radioDB.getRadioCount());
        // Each service gets rootView to write its result into; offline, the iTunes line shows
        // "N/A" instead of fetching.
        if (isOnline()) {
            ItunesService mService = new ItunesService(this, rootView);
            mService.execute("http://www.livepopbars2.com/lpb1024.php?ref=lpb1&t=1403748119");
            NowPlayingService npService = new NowPlayingService(this, rootView);
            npService.execute("http://api.dar.fm/playlist.php?q=fifth+harmony&index=now&partner_token=YOUR_PARTNER_TOKEN");
        }else{
            TextView itunesPos = (TextView) rootView.findViewById(R.id.itunes_position);
            itunesPos.setText("iTunes: N/A");
        }

        // With stored records, the newest one is shown at once. It is then replaced by a reload
        // only when online and its date string differs from today's "yyyy/MM/dd" date in New York.
        if (radioDB.getRadioCount() > 0){
            Log.e(TAG, "radio DB count: "+radioDB.getRadioCount());
            RadioStat rp = radioDB.getLastRadioDay();
            if (rp != null && radioDB.getRadioCount() > 0) {
                setUpRadioView(rp, rootView);
            }
            if (isOnline()){
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                dateFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
                Date date = new Date();
                String dateString = dateFormat.format(date);
                if (!dateString.equals(rp.getDate())){
                    reloadRadioData();
                }
            }
        }else{

            // With no stored records, data comes only from the network; offline, the description
            // shows the no_network text instead.
            if (isOnline()){
                reloadRadioData();
            }else{
                Resources res = getActivity().getResources();
                TextView tv = (TextView) rootView.findViewById(R.id.radio_performance_description);
                tv.setText(res.getString(R.string.no_network));
            }

        }
        db.closeDB();
        radioDB.closeDB();


        rootView.findViewById(R.id.all_stations_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The station list opens when at least one station is stored or the device is
                // online; otherwise a dialog explains that the database is empty.
                if (stations.size() > 0 || isOnline()) {
                    Intent myIntent = new Intent(getActivity(), StationsActivity.class);
                    startActivity(myIntent);
                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle("No Network");
                    alert.setMessage("The database is empty, please connect to the internet.");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }

            }
        });

        rootView.findViewById(R.id.request_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the stations button, with its own dialog text.
                if(stations.size() > 0 || isOnline()) {
                    Intent myIntent = new Intent(getActivity(), RequestActivity.class);
                    startActivity(myIntent);
                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle("No Network");
                    alert.setMessage("The database is still being built, for now requesting only works online, but not for long.");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }

            }
        });

        rootView.findViewById(R.id.more_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(getActivity(), MoreActivity.class);
                Bundle mBundle = new Bundle();
                RadioStat rp = null;
                // Prefers the newest stored day. The result held by radioService is used only when
                // the database is empty and the device is online. If neither gives a record, the
                // click does nothing.
                if (radioDB.getRadioCount() > 0){
                    rp = radioDB.getLastRadioDay();
                    radioDB.closeDB();
                }else if (isOnline()){
                    rp = radioService.getRadioStat();
                }
                if (rp != null) {
                    // Every value is copied as a string under its own key, so a null field is
                    // passed as null rather than skipped.
                    mBundle.putString("day", rp.getDays());
                    mBundle.putString("pos", rp.getRadioPosition());
                    mBundle.putString("poschange", rp.getPositionChange());
                    mBundle.putString("spins", rp.getSpins());
                    mBundle.putString("bullet", rp.getBullet());
                    mBundle.putString("aud", rp.getAudience());
                    mBundle.putString("spinchange", rp.getSpinsChange());
                    mBundle.putString("bulletchange", rp.getBulletChange());
                    mBundle.putString("audchange", rp.getAudienceChange());
                    mBundle.putString("spinpeak", rp.getSpinsPeak());
                    mBundle.putString("bulletpeak", rp.getBulletPeak());
                    mBundle.putString("audpeak", rp.getAudiencePeak());
                    mBundle.putString("itunes", rp.getItunesPosition());
                    mBundle.putString("shazam", rp.getShazamPositionUS());
                    mBundle.putString("shazamca", rp.getShazamPositionCA());
                    mBundle.putString("bb", rp.getBillboardPosition());
                    mBundle.putString("bbpop", rp.getBillboardPopSongs());
                    mBundle.putString("bbheat", rp.getBillboardHeatseakers());
                    mBundle.putString("bbdig", rp.getBillboardDigitalSongs());
                    mBundle.putString("bbstr", rp.getBillboardStreamingSongs());
                    mBundle.putString("bb50", rp.getBillboardSocial50());
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                }
            }
        });

        return  rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.refreshmenu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the refresh item is handled here; any other item falls through to the superclass.
        boolean handled = false;

        if (item.getItemId() == R.id.actionbar_refresh) {
            forceRefresh();
            handled = true;
        }

        if (!handled)
            handled = super.onOptionsItemSelected(item);

        return handled;
    }


    // Before 10:00 Eastern today's archive page is not yet available, so yesterday's is loaded instead
    public void reloadRadioData(){
        // Does nothing offline. Online, the hour is formatted in 24-hour form so it can be
        // compared with 10; for example, a formatted value ending in "/09" gives hour 9, and
        // yesterday's page is chosen.
        if (isOnline()) {
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy/HH", Locale.ENGLISH);
            df.setTimeZone(TimeZone.getTimeZone("America/New_York"));
            Date today = new Date();
            String todaysDate = df.format(today);
            StringTokenizer st2 = new StringTokenizer(todaysDate, "/");
            String month = st2.nextToken();
            String day = st2.nextToken();
            String year = st2.nextToken();
            int hour = Integer.parseInt(st2.nextToken());
            Log.e(TAG, " hour: "+hour);
            String url;
            if (hour >= 10){
                // Tokens are joined as year, month, day with no separator, so month and day keep
                // their two-digit zero padding in the page name.
                url = String.format("http://kworb.net/radio/pop/archives/%s%s%s.html",year, month, day);
            }else {
                DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy/hh", Locale.ENGLISH);
                dateFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
                // Yesterday is one day before the current instant, formatted in the New York zone.
                // Only its month, day and year tokens are read; its hour token is ignored.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -1);
                String yesterday = dateFormat.format(cal.getTime());
                StringTokenizer st3 = new StringTokenizer(yesterday, "/");
                String month2 = st3.nextToken();
                String day2 = st3.nextToken();
                String year2 = st3.nextToken();
                url = String.format("http://kworb.net/radio/pop/archives/%s%s%s.html",year2, month2, day2);
            }
            Log.e(TAG, "url: "+url);
            // Runs the shared radioService, which writes its result into the view it was created
            // with.
            radioService.execute(url);
        }
    }
    @Override
    public void onPause(){
        super.onPause();
        // radioService is null until onCreateView has run, so a pause before that has nothing to
        // cancel.
        if(radioService != null){
            radioService.cancel(true);
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        // The now-playing list is fetched again on every resume when online, writing into the
        // fragment's current view.
        if (isOnline()) {
        NowPlayingService npService = new NowPlayingService(this, this.getView());
        npService.execute("http://api.dar.fm/playlist.php?q=fifth+harmony&index=now&partner_token=YOUR_PARTNER_TOKEN");
        }
    }
    public void forceRefresh(){
        if (isOnline()) {
            // Requires the fragment's view to exist; it is reached from the refresh menu item,
            // which is shown only with the view.
            TextView tv = (TextView) this.getView().findViewById(R.id.itunes_position);
            tv.setText("iTunes: Fetching...");
            ItunesService mService = new ItunesService(this, this.getView());
            mService.execute("http://www.livepopbars2.com/lpb1024.php?ref=lpb1&t=1403748119");

            NowPlayingService npService = new NowPlayingService(this, this.getView());
            npService.execute("http://api.dar.fm/playlist.php?q=fifth+harmony&index=now&partner_token=YOUR_PARTNER_TOKEN");

        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false. Needs the fragment to be attached, because it reads the system service
     * through getActivity.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();

    }

    /**
     * Handles three cases: a record with spins other than "0", a record with spins "0", and a null
     * record. Spins are compared as text, so "00" would count as played.
     */
    public void setUpRadioView(RadioStat radioPoint, View v){
        Resources res = getResources();
        TextView tv = (TextView)v.findViewById(R.id.radio_performance_description);
        if (radioPoint != null && !radioPoint.getSpins().equals("0")){
            String spinsEffect;
            // Any change containing "+" counts as more, except exactly "+0", which means same; for
            // example "+12" gives more, while "-5" or "12" gives less.
            if (radioPoint.getSpinsChange().contains("+")){
                if (radioPoint.getSpinsChange().equals("+0")) {
                    spinsEffect = res.getString(R.string.same_number_of_times);
                }else{
                    spinsEffect = res.getString(R.string.more_lc);
                }
            }  else{
                spinsEffect = res.getString(R.string.less);
            }
            String bullets;
            // Bullet direction is down only if the text contains "-"; bulletChange is faster only
            // if it contains "+", and anything else is slower.
            if (radioPoint.getBullet().contains("-")){
                bullets = res.getString(R.string.down);
            }else {
                bullets = res.getString(R.string.up);
            }
            String bulletEffect;
            if (radioPoint.getBulletChange().contains("+")){
                bulletEffect = res.getString(R.string.faster);
            } else{
                bulletEffect = res.getString(R.string.slower);
            }


            // Yesterday's weekday name uses the device's default locale and time zone, unlike the
            // New York zone used for the archive dates.
            Calendar cal = Calendar.getInstance();
            DateFormat dateFormat = new SimpleDateFormat("EEEE");
            cal.add(Calendar.DATE, -1);
            String yesterdayDay = dateFormat.format(cal.getTime());
            tv.setText("BO$$ was played "+spinsEffect+" yesterday than last "+yesterdayDay+" and is moving "+bullets+" at a "+bulletEffect+" pace than last week.");
            Button b = (Button)v.findViewById(R.id.more_button);
            b.setVisibility(View.VISIBLE);
            TextView tv2 = (TextView)v.findViewById(R.id.itunes_position);
            if (radioPoint.getItunesPosition() != null){
                tv2.setVisibility(View.VISIBLE);
                tv2.setText("iTunes: #"+radioPoint.getItunesPosition());
            }
            TextView tv3 = (TextView)v.findViewById(R.id.billboard_position);
            try{
                // Billboard is shown only when non-null; a failure here is printed and skipped so
                // the radio position line still gets set.
                if (radioPoint.getBillboardPosition() != null){
                    tv3.setVisibility(View.VISIBLE);
                    tv3.setText("Billboard: #"+radioPoint.getBillboardPosition());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            TextView tv4 = (TextView)v.findViewById(R.id.radio_position);
            tv4.setText("Radio: #"+radioPoint.getRadioPosition());
        }else if(radioPoint != null && radioPoint.getSpins().equals("0")){

            tv.setText("BO$$ has not yet impacted radio stations.");
            Button b = (Button)v.findViewById(R.id.more_button);
            // No radio plays yet, so the details button is disabled.
            b.setEnabled(false);
            b.setText("More Data");

        }else {
            // For a null record, the newest stored day is loaded and this method calls itself with
            // it. With no stored days, a "not available" message is shown and the details button
            // is disabled.
            if (radioDB.getRadioCount() > 0){
                Log.e(TAG, "radio DB count: "+radioDB.getRadioCount());
                RadioStat rp = radioDB.getLastRadioDay();
                if (rp != null && radioDB.getRadioCount() > 0) {
                    setUpRadioView(rp, v);
                }
            }else {
                tv.setText("Today's data is not available at this time. Check back in a few hours.");
                Button b = (Button) v.findViewById(R.id.more_button);
                b.setEnabled(false);
                b.setText("More Data");
            }
        }
        // Runs at the end of every call, including the nested call made from the null-record
        // branch.
        radioDB.closeDB();

    }
}
