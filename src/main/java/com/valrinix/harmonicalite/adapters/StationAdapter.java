/*
 * Turns each Station in a list into a row view that shows its name and city, and makes an extra
 * marker view visible only for stations whose isAdded flag is set.
 */
package com.valrinix.harmonicalite.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrinix.harmonicalite.R;
import com.valrinix.harmonicalite.Station;

import java.util.List;

public class StationAdapter extends ArrayAdapter<Station> {
	public StationAdapter(Activity context, List<Station> articles) {
		// Resource id 0 is passed because getView builds every row itself and never uses
		// ArrayAdapter's default layout.
		super(context, 0, articles);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because the constructor only accepts an Activity as the context.
		Activity context = (Activity) getContext();
		LayoutInflater inflater = context.getLayoutInflater();
		Station station = getItem(position);

		View rowView = inflater.inflate(R.layout.station_row, null);

		TextView titleView = (TextView) rowView.findViewById(R.id.station_title_text);
		titleView.setText(station.getName());
		TextView locationView = (TextView) rowView.findViewById(R.id.station_location);
		locationView.setText(station.getCity());
		if(station.isAdded()) {
			TextView favoriteView = (TextView) rowView.findViewById(R.id.station_added);
			favoriteView.setVisibility(View.VISIBLE);
		}

		return rowView;
	}
}
