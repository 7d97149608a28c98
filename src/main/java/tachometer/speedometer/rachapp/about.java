/*
 * Shows an about screen with a banner ad and a set of image buttons, each of which opens an
 * external store page or web page through an ACTION_VIEW intent. onCreate does all the work: it
 * loads the ad, sets the heading's typeface, then attaches one click listener per image. The
 * listeners share no state. Each builds its own intent, starts it, and shows a short toast if
 * starting it throws.
 */
package tachometer.speedometer.rachapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class about extends Activity {
	TextView ourAppsText;
	Typeface type;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		// The request registers one test device, so that device receives test ads instead of live
		// ones.
		AdView adView = (AdView) this.findViewById(R.id.adView);  
	    AdRequest
	    request = new AdRequest.Builder()
	    .addTestDevice("BAFFC9817BFC31ACDE15942BB202516F")
	    .build();              
	    adView.loadAd(request); 
	    // Both loads read from the app's assets. The second assignment overwrites the first, so
	    // the heading ends up in the el.ttf face.
	    type = Typeface.createFromAsset(getAssets(),"fonts/digii.ttf"); 
		type = Typeface.createFromAsset(getAssets(),"fonts/el.ttf"); 
		// ourAppsText is the only view given the custom face. The image buttons keep their layout
		// styling.
		ourAppsText = (TextView)findViewById(R.id.ourApps);
	    ourAppsText.setTypeface(type); 
	    ImageView pedo = (ImageView)findViewById(R.id.pedometer);
		pedo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=klb.park.it.properly.game"));
					startActivity(i);
				}catch(Exception e){
					Toast.makeText(getApplicationContext(), "Application not found", Toast.LENGTH_SHORT).show();
				}
			}
		});
		ImageView gps = (ImageView)findViewById(R.id.gps);
		gps.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=klb.gps.speedometer.kmh.mph"));
					startActivity(i);
				}catch(Exception e){
					Toast.makeText(getApplicationContext(), "Application not found", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// This entry opens an http URI instead, so any browser can handle it. Its failure toast is
		// worded for a site rather than an app.
		ImageView android1 = (ImageView)findViewById(R.id.android);
		android1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Uri uri;
				try{
					uri = Uri.parse("http://androidforums.eu/");
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(intent); 
				}catch(Exception e){
					Toast.makeText(getApplicationContext(), "Site unavailable", Toast.LENGTH_SHORT).show();
					}
				
			}
		});
		ImageView kis = (ImageView)findViewById(R.id.kis);
		kis.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=klb.find.the.differences"));
					startActivity(i);
				}catch(Exception e){
					Toast.makeText(getApplicationContext(), "Application not found", Toast.LENGTH_SHORT).show();
				}
			}
		});
		ImageView chappy = (ImageView)findViewById(R.id.chappy);
		chappy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=klb.sound.decibels.meter"));
					startActivity(i);
				}catch(Exception e){
					Toast.makeText(getApplicationContext(), "Application not found", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// This follows the same store-link pattern. Because the catch takes any Exception, a URI
		// that cannot be handled also ends in the toast.
		ImageView gpsstats = (ImageView)findViewById(R.id.gpsstats);
		gpsstats.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse("market://details?id=com.gps.satellite.test.status"));
							startActivity(i);
						}catch(Exception e){
							Toast.makeText(getApplicationContext(), "Application not found", Toast.LENGTH_SHORT).show();
						}
					}
				});
		ImageView stopwatch = (ImageView)findViewById(R.id.stopwatch);
		stopwatch.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse("market://details?id=klb.timer.stopwatch.chronometer"));
							startActivity(i);
						}catch(Exception e){
							Toast.makeText(getApplicationContext(), "Application not found", Toast.LENGTH_SHORT).show();
						}
					}
				});
		ImageView snake = (ImageView)findViewById(R.id.snake);
		snake.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse("market://details?id=klb.sand.snake.hd.game"));
							startActivity(i);
						}catch(Exception e){
							Toast.makeText(getApplicationContext(), "Application not found", Toast.LENGTH_SHORT).show();
						}
					}
				});
		// This is the last entry. Adding another app means a new ImageView id in the about layout
		// plus a copy of this block.
		ImageView flash = (ImageView)findViewById(R.id.flash);
		flash.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse("market://details?id=klb.my.bright.flashlight.torch"));
							startActivity(i);
						}catch(Exception e){
							Toast.makeText(getApplicationContext(), "Application not found", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
