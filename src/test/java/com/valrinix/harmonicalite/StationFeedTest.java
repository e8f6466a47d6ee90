/*
 * Parses the station feed file with StationParseHandler under two SAX parsers and checks the
 * stations it yields. It expects twelve items, the named fields of the first, a clear-channel flag
 * that is set on one station and clear on another, and a missing countdown name read back as null.
 */
package com.valrinix.harmonicalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class StationFeedTest {

	@Test
	public void feedItemsBecomeStationsWithClearChannelFlagAndMissingFieldsLeftEmpty() throws Exception {
		String feed = "stubs/web/chartfeed.example/vote/radiostations.xml";
		List<Station> stations = null;
		// a parser that processes namespaces, as Android's does, and one that does not
		for (SAXParserFactory factory : new SAXParserFactory[] { SAXParserFactory.newInstance(), SAXParserFactory.newDefaultInstance() }) {
			StationParseHandler handler = new StationParseHandler(feed);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			// The feed path is relative, so it resolves against the directory the tests run from.
			try (InputStream in = new FileInputStream(feed)) {
				reader.parse(new InputSource(in));
			}
			// Each parser must give twelve stations; the list from the last parser is the one
			// checked below.
			stations = handler.getItems();
			assertEquals(12, stations.size());
		}

		Station kiis = stations.get(0);
		assertEquals("102.7 KIIS FM", kiis.getName());
		assertEquals("KIIS", kiis.getCallsign());
		assertEquals("Los Angeles", kiis.getCity());
		assertEquals("91505", kiis.getZipcode());
		assertEquals("19:00:00", kiis.getCountdownTime());
		assertTrue(kiis.isClearChannel());

		Station amp = stations.get(1);
		assertFalse(amp.isClearChannel());
		assertEquals("xxxx", amp.getTextNumber());
		assertEquals("no", amp.getWidget());
		assertNull(amp.getCountdownName());
	}
}
