/*
 * Downloads station and chart data in the background and stores it in local databases, from a
 * fragment that keeps its load alive while the activity is re-created. onAttach starts a
 * LoadingTask once, and its doInBackground runs the steps in a fixed order. It collects added call
 * signs from an HTML table, parses a station XML feed, flags each station as added or local, and
 * writes the stations. It then scrapes pages and parses several feeds into one RadioStat and saves
 * it. Progress values and one completion call go to whatever ProgressListener is set at that
 * moment, while mTask and mResult are the shared state onAttach checks before starting a load.
 */
package com.valrinix.harmonicalite;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.valrinix.harmonicalite.db.RadioPointDatabaseHelper;
import com.valrinix.harmonicalite.db.StationDatabaseHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Holds the loading task and its outcome across detach and re-attach of the hosting activity, so a
 * running load is neither lost nor started twice by onAttach.
 */
public class DataLoaderFragment extends Fragment {
    public String TAG = "DataDownloadFragemt";
    private static final String TAG_ALBUM = "collectionName";
    private static final String TAG_ART = "artworkUrl100";
    private static final String TAG_ARTIST = "artistName";
    private static final String TAG_DATE = "releaseDate";
    private static final String TAG_NAME = "trackName";
    private static final String TAG_PREVIEW = "previewUrl";
    private static final String TAG_SONGS = "results";
    private static final String TAG_TYPE = "kind";
    private static final String TAG_URL = "trackViewUrl";


    /**
     * Receives callbacks on the UI thread; it may be null, and then progress and completion are
     * dropped rather than queued for a later listener.
     */
    private ProgressListener mProgressListener;
    /**
     * Non-null from startLoading until onPostExecute clears it; onAttach reads it together with
     * mResult to decide whether a new task is needed.
     */
    private LoadingTask mTask;
    /**
     * Becomes true at the end of doInBackground whatever the individual downloads did, so it means
     * the chain finished, not that every source answered.
     */
    private boolean mResult = false;
    /**
     * Set in onAttach; until then startLoading does nothing, and each task keeps the context it
     * was created with.
     */
    private Context theContext;

    /**
     * onProgressUpdate gets the milestones 5, 10, 50, 55, 60, 70 and 100 as each is reached, so a
     * failing step can skip some of them; onCompletion is always called with 100.0.
     */
    public interface ProgressListener {
        void onProgressUpdate(int percent);
        void onCompletion(Double result);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        theContext = activity;
        // the retained fragment is attached again after a configuration change; its load goes on
        if (mTask == null && !mResult) {
            startLoading();
        }
        // Keeps this same instance when the activity is re-created, so the next onAttach sees the
        // running mTask or the finished mResult instead of fresh fields.
        setRetainInstance(true);
    }

    /**
     * Same value as hasResult, boxed.
     */
    public Boolean getResult() {
        return mResult;
    }

    public boolean hasResult(){
        return mResult;
    }

    /**
     * Detaching only drops callbacks; the task keeps running and still sets mResult.
     */
    public void removeProgressListener(){
        mProgressListener = null;
    }

    public void setProgressListener(ProgressListener listener){
        mProgressListener = listener;
    }

    /**
     * Creates and runs a fresh task on each call without looking at mTask, so only onAttach's
     * check prevents parallel loads; with no attached context it does nothing.
     */
    public void startLoading(){
        if (theContext != null) {
            mTask = new LoadingTask(theContext);
            mTask.execute();
        }
    }
    /**
     * Runs the whole download chain on a background thread, reporting milestones through
     * publishProgress and notifying the listener when done.
     */
    private class LoadingTask extends AsyncTask<Void, Integer, Boolean> {
        public LoadingTask(Context c) {
            context = c;

        }

        /**
         * Call signs of added stations, filled from the scraped table or, when that page fails,
         * from stations already flagged in the database; the station loop below sets each added
         * flag from it.
         */
        private List<String> addedStationsList = new ArrayList<String>();
        private Context context;
        @Override
        protected Boolean doInBackground(Void... voids) {
            // First milestone, sent before any network access.
            publishProgress(5);

            /*start jsoup*/
            Document li;
            try {
                String radioURL = "http://airplayaddboard.com/SongAddHistory.asp?sngcde=FIFTB&startdate=&ob=6";
                li = Jsoup.connect(radioURL).get();

                // Rows whose text contains a fixed label are split into lines of their inner HTML;
                // rows with fewer than five lines are skipped, because five tokens are read below.
                Elements tb = li.select("tr");
                Iterator<Element> iter = tb.iterator();
                while (iter.hasNext()) {
                    Element t = iter.next();
                    if (t.text().contains("Epic")) {
                        StringTokenizer st = new StringTokenizer(t.html(), "\n");
                        if (st.countTokens() < 5) {
                            continue;
                        }
                        String code = st.nextToken();
                        String ab = null;
                        Document c = Jsoup.parseBodyFragment(code);
                        // The call sign comes from the first line's text. A 7-character text such
                        // as "ABCD-FM" gives its first four characters, "ABCD". Otherwise a text
                        // with an asterisk and at least six characters, such as "* ABCD", gives
                        // characters 2 to 5, again "ABCD". Any other shape adds nothing.
                        if (c.text().length() == 7) {
                            ab = c.text().substring(0, 4);
                            Log.e(TAG, ab);
                        } else if (c.text().contains("*") && c.text().length() >= 6) {
                            ab = c.text().substring(2, 6);
                            Log.e(TAG, ab);
                        }
                        if (ab != null){
                            addedStationsList.add(ab);
                        }

                        // The remaining four lines are consumed; two are logged and none is
                        // stored.
                        String call = st.nextToken();
                        String playLastWeek =st.nextToken();
                        Log.e(TAG, playLastWeek);
                        String plasThisWeek= st.nextToken();
                        String result = st.nextToken();
                        Log.e(TAG, result);

                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // the add board could not be read: the stored stations keep their added flags
                StationDatabaseHelper stored = new StationDatabaseHelper(context);
                for (Station s : stored.getAddedStations()) {
                    addedStationsList.add(s.getCallsign());
                }
                stored.closeDB();
            }

            try {
                String feedUrl = "http://chartfeed.example/vote/radiostations.xml";
                publishProgress(10);

                // External entities are disabled on this reader before parsing, and every XML
                // reader below is set up the same way.
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                URL sourceUrl = new URL(feedUrl);
                // The handler collects Station objects as SAX events arrive; getItems is read only
                // after parse returns.
                StationParseHandler myXMLHandler = new StationParseHandler(feedUrl);
                xr.setContentHandler(myXMLHandler);
                xr.parse(new InputSource(sourceUrl.openStream()));
                //Get our resulting list of items parsed
                final List<Station> basketList = new ArrayList<Station>();
                basketList.addAll(myXMLHandler.getItems());
                // Stations are written to the database in case-insensitive name order.
                Collections.sort(basketList, new Comparator<Station>() {
                    public int compare(Station s1, Station s2) {
                        String s1String = s1.getName();
                        String s2String = s2.getName();
                        return s1String.compareToIgnoreCase(s2String);
                    }
                });
                Log.e("ASYNC", "PARSING LIST FINISHED");

                if(context ==null){
                    Log.e(TAG, "context is null");
                }
                StationDatabaseHelper db = new StationDatabaseHelper(context);
                //ONLY NETWORK
                String PROVIDER = LocationManager.NETWORK_PROVIDER;

                LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                Location location = null;
                location = lm.getLastKnownLocation(PROVIDER);

                // For each station, set added from the call-sign list and reset local to false.
                // Geocode its city and mark it local when the first match lies under 48280.3
                // meters from the device fix. Then insert or update the station by call sign.
                for(int i =0; i<basketList.size(); i++){
                    Station station = basketList.get(i);
                    if(addedStationsList.contains(station.getCallsign())){
                        station.setAdded(true);
                    }
                    else{
                        station.setAdded(false);
                    }
                    station.setLocal(false);
                    // A geocoder IOException only leaves the station non-local; the station is
                    // still written.
                    try{
                        Geocoder geoCoder = new Geocoder(context);

                        List<Address> address = geoCoder.getFromLocationName( station.getCity(), 1 );
                        if(address.size()>0 && location != null){
                            Address add = address.get(0);
                            Location stationLocation = new Location("dummyprovider");
                            stationLocation.setLatitude(add.getLatitude());
                            stationLocation.setLongitude(add.getLongitude());
                            // distanceTo returns meters, so a city 30000 m away counts as local
                            // and one 50000 m away does not.
                            float dist = stationLocation.distanceTo(location);
                            Log.e(TAG,   "Latitude 1: " + location.getLatitude());
                            Log.e(TAG,  "Longitude 1: " + location.getLongitude());
                            Log.e(TAG, "Meters: " + dist + " "+ station.getCallsign());
                            if(dist  < 48280.3 ){
                               station.setLocal(true);
                            }
                        }
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                    // The stored station's id is copied onto the parsed one, so updateStation
                    // changes the existing row instead of leaving a second one.
                    if (!db.isStationExists(station.getCallsign())) {
                        db.createArticle(station);
                        Log.e(TAG, "create");
                    } else {
                        station.setId(db.getStation(station.getCallsign()).getId());
                        db.updateStation(station);
                        Log.e(TAG, "update");
                    }
                }
                db.closeDB();
                publishProgress(50);

            }
            catch(SAXException e){
                Log.e("RSS Handler SAX", e.toString());
                e.printStackTrace();
            }
            catch(ParserConfigurationException e){
                Log.e("RSS Handler Parser Config", e.toString());
            } catch (IOException e) {
                Log.e("RSS Handler IO", e.getMessage() + " >> " + e.toString());
            }

            RadioStat radioPoint = new RadioStat();
            // The current New York time is formatted as month/day/year/24-hour and split on
            // slashes; the hour decides which day's archive page is read.
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy/HH", Locale.ENGLISH);
            df.setTimeZone(TimeZone.getTimeZone("America/New_York"));
            Date today = new Date();
            String todaysDate = df.format(today);
            StringTokenizer st = new StringTokenizer(todaysDate, "/");
            String theMonth = st.nextToken();
            String theDay = st.nextToken();
            String theYear = st.nextToken();
            int theHour = Integer.parseInt(st.nextToken());
            Log.e(TAG, " hour: " + theHour);
            try {

                String theUrl= null;
                // From hour 10 today's page is used. Earlier, for example at "09", which parses to
                // 9, yesterday's is used. The page name is year, month and day joined with no
                // separators.
                if(theHour >= 10){
                    theUrl = String.format("http://kworb.net/radio/pop/archives/%s%s%s.html", theYear, theMonth, theDay);
                }
                else{
                    // Only the first three tokens are read, so the 12-hour hh field has no effect
                    // on the URL.
                    DateFormat dff = new SimpleDateFormat("MM/dd/yyyy/hh", Locale.ENGLISH);
                    dff.setTimeZone(TimeZone.getTimeZone("America/New_York"));

                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -1);
                    String yesterday = dff.format(cal.getTime());
                    StringTokenizer sst = new StringTokenizer(yesterday, "/");
                    String ymonth = sst.nextToken();
                    String yday = sst.nextToken();
                    String yyear = sst.nextToken();
                    theUrl = String.format("http://kworb.net/radio/pop/archives/%s%s%s.html", yyear, ymonth, yday);
                }
                Document doc = Jsoup.connect(theUrl).get();
                if(doc == null){
                    Log.e(TAG, "doc is null");
                }
                Elements tx = doc.select("b");
                Iterator<Element> txIter = tx.iterator();
                while (txIter.hasNext()) {
                    Element t = txIter.next();
                    // In the header text the seventh whitespace-separated token is taken as the
                    // chart date, after six are skipped.
                    if (t.text().contains("Daily US Radio Updates")){
                        StringTokenizer stt = new StringTokenizer(t.text());
                        stt.nextToken();
                        stt.nextToken();
                        stt.nextToken();
                        stt.nextToken();
                        stt.nextToken();
                        stt.nextToken();
                        String date = stt.nextToken();
                        radioPoint.setDate(date);
                    }
                }
                publishProgress(55);
                boolean isThere = false;
                Elements tab = doc.select("tr");
                Iterator<Element> i = tab.iterator();
                while (i.hasNext()) {
                    Element t = i.next();
                    // The row containing a fixed artist string is split on whitespace and read by
                    // position. Tokens 1 and 2 are position and change, and 6 to 12 are spins,
                    // bullets and audience with their changes, then days. Tokens 15 to 17 are the
                    // three peaks, and tokens 3, 4, 5, 13 and 14 are only stepped over.
                    if (t.text().contains("FIFTH HARMONY")) {
                        isThere = true;

                        StringTokenizer stt = new StringTokenizer(t.text());
                        Log.e(TAG, t.text());
                        String radioPosition = stt.nextToken();
                        radioPoint.setRadioPosition(radioPosition);

                        String positionChange= stt.nextToken();
                        radioPoint.setPositionChange(positionChange);

                        String adds =  stt.nextToken();
                        String drops = stt.nextToken();
                        String o = stt.nextToken();
                        String spins = stt.nextToken();
                        radioPoint.setSpins(spins);

                        String spinChange = stt.nextToken();
                        radioPoint.setSpinsChange(spinChange);

                        String bullets = stt.nextToken();
                        radioPoint.setBullet(bullets);

                        String bulletsChange= stt.nextToken();
                        radioPoint.setBulletChange(bulletsChange);

                        String audience = stt.nextToken();
                        radioPoint.setAudience(audience);

                        String audienceChange = stt.nextToken();
                        radioPoint.setAudienceChange(audienceChange);

                        String days = stt.nextToken();
                        radioPoint.setDays(days);

                        String s = stt.nextToken();
                        String aw = stt.nextToken();
                        String swsp = stt.nextToken();
                        radioPoint.setSpinsPeak(swsp);

                        String swbu = stt.nextToken();
                        radioPoint.setBulletPeak(swbu);
                        String swau = stt.nextToken();
                        radioPoint.setAudiencePeak(swau);
                    }
                }

                // With no matching row, the whole RadioStat is replaced by the one parsed from a
                // single-entry XML feed when that handler yields one, so a date set above stays on
                // the discarded object.
                if(!isThere){
                    Log.e(TAG, "BOSS was not found");
                    URL bossUrl = new URL("http://chartfeed.example/vote/boss.xml");
                    SingleParseHandler handler = new SingleParseHandler("http://chartfeed.example/vote/boss.xml");
                    SAXParserFactory spff = SAXParserFactory.newInstance();
                    SAXParser spf = spff.newSAXParser();
                    XMLReader x = spf.getXMLReader();
                    x.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    x.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    x.setContentHandler(handler);
                    x.parse(new InputSource(bossUrl.openStream()));
                    if(handler.getPosition() != null){
                        radioPoint = handler.getPosition();
                    }
                    else{
                        Log.e(TAG, "radio point is null");
                    }

                }
                else
                {
                    Log.e(TAG, "boss was found");
                }
                // The US chart page is scanned for an article whose track-id attribute equals a
                // fixed id; its current-position attribute becomes the US position.
                Document sdoc = Jsoup.connect("http://www.shazam.com/charts/usa_top_100").get();
                Elements songs = sdoc.select("article");
                Iterator<Element> is = songs.iterator();
                while (is.hasNext()) {
                    Element songDetails = is.next();
                    if (songDetails.attr("data-track-id").equals("116161937")) {
                        radioPoint.setShazamPositionUS(songDetails.attr("data-current-position"));
                        Log.e(TAG, "shazam"+ songDetails.attr("data-current-position"));

                    }
                }
                publishProgress(60);

                // The page arrives as one string without line breaks and is split on underscores;
                // each chunk holding a fixed marker is split on hyphens, and chunks with fewer
                // than three pieces are skipped. From the third piece the text after the first '>'
                // and before the next '<' is kept, so "<td>12</td>" yields "12".
                Document itunesDistDoc = Jsoup.parse(downloadHtml("http://www.livepopbars2.com/lpb1024.php?ref=lpb1&t=1403748119"));
                Log.e(TAG, "iTunes");
                StringTokenizer distT = new StringTokenizer(itunesDistDoc.html(),"_");
                while(distT.hasMoreTokens()){
                    String theSong = distT.nextToken();
                    if(theSong.contains("BO$$")){
                        StringTokenizer dt = new StringTokenizer(theSong, "-");
                        if (dt.countTokens() < 3) {
                            continue;
                        }
                        dt.nextToken();
                        dt.nextToken();
                        String thePosition = dt.nextToken();
                        StringTokenizer ds = new StringTokenizer(thePosition, ">");
                        ds.nextToken();
                        String thePosit = ds.nextToken();
                        thePosit =thePosit.split("<")[0];
                        radioPoint.setItunesPosition(thePosit);
                    }
                }

                // One reader serves all seven feeds below, and its content handler is swapped
                // before each parse. The feeds are parsed in sequence, so an exception in any of
                // them skips the rest and the saving step.
                SAXParserFactory charts = SAXParserFactory.newInstance();
                SAXParser cSAXParser = charts.newSAXParser();
                XMLReader chReader = cSAXParser.getXMLReader();
                chReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                chReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                publishProgress(70);

                URL u = new URL("http://www1.billboard.com/rss/charts/hot-100");
                BillboardParseHandler h = new BillboardParseHandler("http://www1.billboard.com/rss/charts/hot-100");

                chReader.setContentHandler(h);
                chReader.parse(new InputSource(u.openStream()));

                URL u2 = new URL("http://www1.billboard.com/rss/charts/pop-songs");
                BillboardParseHandler h2 = new BillboardParseHandler("http://www1.billboard.com/rss/charts/pop-songs");
                chReader.setContentHandler(h2);
                chReader.parse(new InputSource(u2.openStream()));

                URL u3 = new URL("http://www1.billboard.com/rss/charts/heatseekers-songs");
                BillboardParseHandler h3 = new BillboardParseHandler("http://www1.billboard.com/rss/charts/heatseekers-songs");
                chReader.setContentHandler(h3);
                chReader.parse(new InputSource(u3.openStream()));

                URL u4 = new URL("http://www1.billboard.com/rss/charts/digital-songs");
                BillboardParseHandler h4 = new BillboardParseHandler("http://www1.billboard.com/rss/charts/digital-songs");
                chReader.setContentHandler(h4);
                chReader.parse(new InputSource(u4.openStream()));

                URL u6 = new URL("http://api.dar.fm/playlist.php?q=fifth+harmony&index=now&partner_token=YOUR_PARTNER_TOKEN");
                PNParseHandler h6 = new PNParseHandler("http://api.dar.fm/playlist.php?q=fifth+harmony&index=now&partner_token=YOUR_PARTNER_TOKEN");
                chReader.setContentHandler(h6);
                chReader.parse(new InputSource(u6.openStream()));

                URL u7 = new URL("http://www1.billboard.com/rss/charts/streaming-songs");
                BillboardParseHandler h7 = new BillboardParseHandler("http://www1.billboard.com/rss/charts/streaming-songs");
                chReader.setContentHandler(h7);
                chReader.parse(new InputSource(u7.openStream()));

                URL u8 = new URL("http://www1.billboard.com/rss/charts/social-50");
                BillboardParseHandler h8 = new BillboardParseHandler("http://www1.billboard.com/rss/charts/social-50");
                chReader.setContentHandler(h8);
                chReader.parse(new InputSource(u8.openStream()));


                Log.e("ASYNC", "PARSING LIST FINISHED");
                // Each chart position is copied only when its handler found one; otherwise the
                // field keeps its earlier value.
                if(h.getPosition() !=null){
                    radioPoint.setBillboardPosition(h.getPosition());
                }
                if(h2.getPosition() !=null){
                    radioPoint.setBillboardPopSongs(h2.getPosition());
                }
                if(h3.getPosition() !=null){
                    radioPoint.setBillboardHeatseakers(h3.getPosition());
                }
                if(h4.getPosition() !=null){
                    radioPoint.setBillboardDigitalSongs(h4.getPosition());
                }
                if(h7.getPosition() !=null){
                    radioPoint.setBillboardStreamingSongs(h7.getPosition());
                }
                if(h8.getPosition() !=null){
                    radioPoint.setBillboardSocial50(h8.getPosition());
                }
                // Now-playing items are copied only when at least one was parsed.
                if(h6.getItems().size() >0){
                    radioPoint.setNowPlaying(h6.getItems());
                }
                Document sdocca = Jsoup.connect("http://www.shazam.com/charts/ca_top_100").get();
                Elements songsca = sdocca.select("article");
                Iterator<Element> isca = songsca.iterator();
                while (isca.hasNext()) {
                    Element songDetails = isca.next();
                    if (songDetails.attr("data-track-id").equals("116161937")) {
                        radioPoint.setShazamPositionCA(songDetails.attr("data-current-position"));
                        Log.e(TAG, "shazam"+ radioPoint.getShazamPositionCA());
                    }
                }

                // A record with spins is saved unless the latest stored record has the same date,
                // so repeated loads within one chart day add a single row. Without spins, the
                // latest stored record is loaded into radioPoint instead and nothing is written.
                RadioPointDatabaseHelper rdb = new RadioPointDatabaseHelper(context);
                if(radioPoint.getSpins() !=null){
                    RadioStat radio=null;
                    if(rdb.getRadioCount() > 0){
                        radio = rdb.getLastRadioDay();

                    }

                    if(radio !=null && radio.getDate().equals(radioPoint.getDate())) {
                        //Nothing happens.
                    } else{
                        rdb.createRadioData(radioPoint);

                    }
                }
                else{
                    if(rdb.getRadioCount() > 0){
                        radioPoint = rdb.getLastRadioDay();
                    }
                }
                rdb.closeDB();


            }
            catch (MalformedURLException e) {
                Log.e(TAG, "E1");
                e.printStackTrace();
            }
            catch (IOException e) {
                Log.e(TAG, "E2");
                e.printStackTrace();
                Log.e(TAG, "Try again");
                try {
                    URL bossUrl = new URL("http://chartfeed.example/vote/boss.xml");
                    SingleParseHandler handler = new SingleParseHandler("http://chartfeed.example/vote/boss.xml");
                    SAXParserFactory spff = SAXParserFactory.newInstance();
                    SAXParser spf = spff.newSAXParser();
                    XMLReader x = spf.getXMLReader();
                    x.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    x.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    x.setContentHandler(handler);
                    x.parse(new InputSource(bossUrl.openStream()));

                    radioPoint = handler.getPosition();

                    RadioPointDatabaseHelper rdb = new RadioPointDatabaseHelper(context);
                    if(radioPoint.getSpins() !=null){
                        rdb.createRadioData(radioPoint);
                        rdb.closeDB();

                    }
                }
                catch (MalformedURLException ee) {
                    ee.printStackTrace();
                }
                catch (ParserConfigurationException ee) {
                    ee.printStackTrace();
                }
                catch (SAXException ee) {
                    ee.printStackTrace();
                }
                catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
            catch (SAXException e) {
                Log.e(TAG, "E3");
                e.printStackTrace();
            }
            catch (ParserConfigurationException e) {
                Log.e(TAG, "E4");
                e.printStackTrace();
            }

            // The final milestone and the true result are sent whether or not any source loaded.
            publishProgress(100);
            mResult = true;
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            mTask = null;
            if(mProgressListener != null){
                mProgressListener.onCompletion(100.0);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if(mProgressListener != null){
                mProgressListener.onProgressUpdate(values[0]);
            }
        }

        /**
         * Reads the response line by line and joins the lines without separators. Any IOException
         * while reading returns an empty string, which parses to a document where the marker
         * search finds nothing.
         */
        private String downloadHtml(String urlString) {
            InputStream is = null;
            String result ="";
            String line;
            try {

                URL url = new URL(urlString);
                is = url.openStream();
                BufferedReader bff = new BufferedReader(new InputStreamReader(is));
                while ((line = bff.readLine() )!= null) {
                    result = result + line;
                }

            }
            catch (IOException ioe) {
                ioe.printStackTrace();
                return "";
            }
            finally {
                try {
                    // Runs on both the success and the error path, so the stream is closed either
                    // way.
                    if (is != null) is.close();
                }
                catch (IOException ioe) {
                    // just going to ignore this one
                }
            }
            return result;
        }

    }
}
