/*
 * Fills a detail screen with a song's radio chart figures and other chart positions, all read as
 * strings from the launching intent's extras. Each radio metric (position, spins, bullets,
 * audience) is shown as a value, a change with an up or down arrow, and a peak line. Optional
 * chart positions show only when their extra is present. A button to the added-stations list is
 * wired up only if the station database holds added stations.
 */
package com.valrinix.harmonicalite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinix.harmonicalite.db.StationDatabaseHelper;

import java.util.List;

public class MoreActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_more);
		
		String day = this.getIntent().getExtras().getString("day").trim();
		String pos = this.getIntent().getExtras().getString("pos").trim();
		String posChange = this.getIntent().getExtras().getString("poschange").trim();
		String spins = this.getIntent().getExtras().getString("spins").trim();
		String spinsChange = this.getIntent().getExtras().getString("spinchange").trim();
		String spinsPeak = this.getIntent().getExtras().getString("spinpeak").trim();
		String bullet = this.getIntent().getExtras().getString("bullet").trim();
		String bulletChange = this.getIntent().getExtras().getString("bulletchange").trim();
		String bulletPeak = this.getIntent().getExtras().getString("bulletpeak").trim();
		String aud = this.getIntent().getExtras().getString("aud").trim();
		String audChange = this.getIntent().getExtras().getString("audchange").trim();
		String audPeak = this.getIntent().getExtras().getString("audpeak").trim();
		String shazam = this.getIntent().getExtras().getString("shazam");
		String itunes = this.getIntent().getExtras().getString("itunes");
		String shazamCA = this.getIntent().getExtras().getString("shazamca");
		String bbHot100 = this.getIntent().getExtras().getString("bb");
		String popSongs = this.getIntent().getExtras().getString("bbpop");
		String heatSongs = this.getIntent().getExtras().getString("bbheat");
		String digSongs = this.getIntent().getExtras().getString("bbdig");
		String strSongs = this.getIntent().getExtras().getString("bbstr");
		String soc50 = this.getIntent().getExtras().getString("bb50");
		
		TextView tv1 = (TextView) this.findViewById(R.id.more_radio_day);
		tv1.setText("RADIO: DAY " + day);
		
		TextView tv2 = (TextView) this.findViewById(R.id.more_radio_position);
		tv2.setText("#" + pos);
		
		TextView tv3 = (TextView) this.findViewById(R.id.more_radio_position_change);
		boolean position = false;
		ImageView p = (ImageView) this.findViewById(R.id.more_position_image);
		// A change of "--" hides the arrow. Otherwise the arrow is the positive one unless the
		// text holds a minus, and "=" becomes "0". For example "-3" gives the negative arrow and
		// shows "3", "+5" gives the positive arrow and shows "5", and "=" gives the positive arrow
		// and shows "0".
		if(posChange.equals("--"))
		{
			p.setVisibility(View.INVISIBLE);
		}
		else
		{
			if(!posChange.contains("-"))
			{	position = true; }
			if(posChange.equals("="))
			{	posChange = "0"; }
		}
		if(position)
		{	p.setImageResource(R.drawable.positivepos);	}
		else
		{	p.setImageResource(R.drawable.negativepos); }
		
		// Signs are stripped after the arrow is chosen, so the text shows only the size of the
		// change. A "--" input also contains "-", so every dash is removed and the position change
		// shows as empty.
		if(posChange.contains("-"))
		{	posChange = posChange.replace("-", ""); }
		else if(posChange.contains("+"))
		{	posChange = posChange.replace("+", ""); }
		
		tv3.setText(posChange);
		
		
		TextView tv4 = (TextView) this.findViewById(R.id.more_spins);
		tv4.setText(spins.trim());
		
		TextView tv5 = (TextView) this.findViewById(R.id.more_spins_change);
		boolean posSpins = false;
		ImageView p2 = (ImageView) this.findViewById(R.id.more_spins_image);
		// Unlike position, the sign is stripped only inside this branch, so a "--" spins change is
		// shown as "--" next to a hidden arrow.
		if(!spinsChange.equals("--"))
		{
			if(!spinsChange.contains("-"))
			{	posSpins = true; }
			
			if(spinsChange.contains("-"))
			{	spinsChange = spinsChange.replace("-", ""); }
			else if(spinsChange.contains("+"))
			{	spinsChange = spinsChange.replace("+", ""); }
		}
		else
		{	
			p2.setVisibility(View.INVISIBLE);
		}
		tv5.setText(spinsChange.trim());
		
		
		if(posSpins)
		{	p2.setImageResource(R.drawable.positive);	}
		else
		{	p2.setImageResource(R.drawable.negative); }
		
		
		TextView tv6 = (TextView) this.findViewById(R.id.more_spins_peak);
		// When the current value equals its peak, the shared new-peak string is shown instead of a
		// "Peak:" line; the same comparison is made for bullets and audience below.
		if(spinsPeak.equals(spins))
		{	tv6.setText(R.string.new_peak);	}
		else
		{	tv6.setText("Peak: " + spinsPeak); }
		
		
		TextView tv7 = (TextView) this.findViewById(R.id.more_bullet);
		tv7.setText(bullet);
		
		TextView tv8 = (TextView) this.findViewById(R.id.more_bullet_change);
		ImageView p3 = (ImageView) this.findViewById(R.id.more_bullet_image);
		boolean posBul = false;
		if(!bulletChange.equals("--"))
		{
			if(!bulletChange.contains("-"))
			{	posBul = true; }
			
			if(bulletChange.contains("-"))
			{	bulletChange = bulletChange.replace("-", ""); }
			else if(bulletChange.contains("+"))
			{	bulletChange = bulletChange.replace("+", ""); }
		}
		else
		{
			p3.setVisibility(View.INVISIBLE);
		}
		tv8.setText(bulletChange);
		
		if(posBul)
		{	p3.setImageResource(R.drawable.positive);	}
		else
		{	p3.setImageResource(R.drawable.negative); }
		
		
		TextView tv9 = (TextView) this.findViewById(R.id.more_bullet_peak);
		if(bullet.equals(bulletPeak))
		{	tv9.setText(R.string.new_peak);	}
		else
		{	tv9.setText("Peak: " + bulletPeak); }
		
		
		TextView tv10 = (TextView) this.findViewById(R.id.more_aud);
		tv10.setText(aud);
		
		TextView tv11 = (TextView) this.findViewById(R.id.more_aud_change);
		ImageView p4 = (ImageView) this.findViewById(R.id.more_aud_image);
		boolean posAud = false;
		if(!audChange.equals("--"))
		{
			if(!audChange.contains("-"))
			{	posAud = true; }
			
			if(audChange.contains("-"))
			{	audChange = audChange.replace("-", ""); }
			else if(audChange.contains("+"))
			{	audChange = audChange.replace("+", ""); }
		}
		else
		{	
			p4.setVisibility(View.INVISIBLE);
		}
		tv11.setText(audChange);
		
		if(posAud)
		{	p4.setImageResource(R.drawable.positive);	}
		else
		{	p4.setImageResource(R.drawable.negative); }
		
		
		TextView tv12 = (TextView) this.findViewById(R.id.more_aud_peak);
		if(aud.equals(audPeak))
		{	tv12.setText(R.string.new_peak);	}
		else
		{	tv12.setText("Peak: " + audPeak); }
		
		// iTunes and Shazam positions only get text when present; their views are not made visible
		// here.
		TextView it = (TextView) this.findViewById(R.id.more_itunes_pos);
		if(itunes != null)
		{	it.setText("iTunes: #" + itunes); }
		
		TextView tv13 = (TextView) this.findViewById(R.id.more_shazam_pos);
		if(shazam != null)
		{	tv13.setText("Shazam US: #" + shazam.trim());	}
		
		TextView tv14 = (TextView) this.findViewById(R.id.more_shazam_pos_ca);
		if(shazamCA != null)
		{	tv14.setText("Shazam Canada: #" + shazamCA.trim());	}
		
		// Each chart line below is made visible and filled only when its extra exists, so a
		// missing chart leaves the view as the layout defines it.
		TextView tv15 = (TextView) this.findViewById(R.id.more_bb_pos);
		if(bbHot100 != null)
		{	
			tv15.setVisibility(View.VISIBLE);
			tv15.setText("Hot 100: #" + bbHot100);	
		}
		
		TextView tv16 = (TextView) this.findViewById(R.id.more_bb_pop);
		if(popSongs != null)
		{	
			tv16.setVisibility(View.VISIBLE);
			tv16.setText("Pop Songs: #" + popSongs);	
		}
		
		TextView tv17 = (TextView) this.findViewById(R.id.more_bb_hs);
		if(heatSongs != null)
		{	
			tv17.setVisibility(View.VISIBLE);
			tv17.setText("Heatseaker Songs: #" + heatSongs);	
		}
		
		TextView tv18 = (TextView) this.findViewById(R.id.more_bb_ds);
		if(digSongs != null)
		{	
			tv18.setVisibility(View.VISIBLE);
			tv18.setText("Digital Songs: #" + digSongs);	
		}
		
		TextView tv19 = (TextView) this.findViewById(R.id.more_bb_ss);
		if(strSongs != null)
		{	
			tv19.setVisibility(View.VISIBLE);
			tv19.setText("Streaming Songs: #" + strSongs);	
		}
		
		TextView tv20 = (TextView) this.findViewById(R.id.more_bb_sfifty);
		if(soc50 != null)
		{	
			tv20.setVisibility(View.VISIBLE);
			tv20.setText("Social 50: #" + soc50);	
		}
		
		Button bt2 = (Button) this.findViewById(R.id.addstation_btn);
		
		
		// The database is opened only to count added stations and is closed at the end of this
		// method; the click listener does not use it.
		StationDatabaseHelper db = new StationDatabaseHelper(getApplicationContext());
		List<Station> stations = db.getAddedStations();
		
		// With an empty added-stations list the button keeps its layout visibility and gets no
		// listener.
		if(stations.size() > 0)
		{
			bt2.setVisibility(View.VISIBLE);
			bt2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent myIntent = new Intent(MoreActivity.this, AddedStationsActivity.class);
						
					MoreActivity.this.startActivity(myIntent);
				}			
			});
		}
		
		db.closeDB();
	}
}
