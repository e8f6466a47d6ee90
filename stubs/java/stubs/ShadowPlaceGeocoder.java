/*
 * Stand-in for the geocoder. Under Robolectric on SDK 35 Geocoder.getFromLocationName(String, int)
 * waits and throws for every call; this shadow answers it from the place table stubs/places.txt
 * (one "City|latitude|longitude" a line), with an empty list where the name is not in the table.
 * robolectric.properties registers it for every run.
 */
package stubs;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowPlaceGeocoder {

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		List<Address> addresses = new ArrayList<Address>();
		for (String line : Files.readAllLines(Paths.get("stubs/places.txt"))) {
			String[] place = line.split("\\|");
			if (addresses.size() < maxResults && place[0].equalsIgnoreCase(locationName)) {
				Address address = new Address(Locale.US);
				address.setLocality(place[0]);
				address.setLatitude(Double.parseDouble(place[1]));
				address.setLongitude(Double.parseDouble(place[2]));
				addresses.add(address);
			}
		}
		return addresses;
	}
}
