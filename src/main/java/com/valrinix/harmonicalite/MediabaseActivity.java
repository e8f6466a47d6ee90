/*
 * Shows a zip code label and loads a web page into a WebView, both taken from the launching
 * intent's "zip" and "uri" extras, which must be present because each is trimmed before use.
 */
package com.valrinix.harmonicalite;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

public class MediabaseActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mediabase);
		String zip = this.getIntent().getExtras().getString("zip").trim();
		String uri = this.getIntent().getExtras().getString("uri").trim();
		
		TextView zipText = (TextView) this.findViewById(R.id.zip_code);
		zipText.setText("Zip Code: " + zip);
		
	    WebView mb = (WebView) this.findViewById(R.id.mediab);
	    mb.loadUrl(uri);
	}
}
