/*
 * Measures an acceleration run from GPS speed, showing live speed and a running
 * minutes:seconds.hundredths clock. A run goes from the first fix at 1 km/h (or 1 mph) up to 100
 * km/h (or 60 mph). The location listener converts each fix's speed and decides when a run starts,
 * freezes or resets, setting the shared counting, runStarted and startTime fields. A Handler
 * runnable on the main thread reads those fields in a tight loop and redraws the clock while
 * counting is true. Preferences pick the unit, font, colour theme and keep-screen-on flag. onPause
 * stops updates and the loop, and onResume restarts both.
 */
package tachometer.speedometer.rachapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

@SuppressLint("NewApi")public class timer extends ActionBarActivity implements GpsStatus.Listener{
	/**
	 * counting gates the clock redraws. runStarted marks that a run has begun and blocks a restart
	 * until speed drops under 1.
	 */
	boolean counting = false;
	boolean imperial = false;
	boolean runStarted = false;
	float speed;
	String status;
	private long elapsedTime,startTime=0;
	TextView speedText,unitText,timerText, gpsStatus, timerTextRun, timerTextStatus;
	Typeface type;
	DecimalFormat df,df1,df2,speedFormat; 
	ImageView line;
	public int minutes;
    private final int REFRESH_RATE=0;  
	public float secs=0,msecs=0;
	public int sc,ms,scc,mss;
	public float seconds,milliseconds,hrs;
	public SharedPreferences sharedPrefs ;
	/**
	 * Set in onCreate and used by the listener and the lifecycle methods, all of which rely on
	 * onCreate having run first.
	 */
	private LocationManager locmgr=null;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.timer);
    speedText = (TextView)findViewById(R.id.textView1); unitText = (TextView)findViewById(R.id.t2);
    timerText = (TextView)findViewById(R.id.timer); gpsStatus = (TextView)findViewById(R.id.textView3);
    timerTextRun = (TextView)findViewById(R.id.timeText);  timerTextStatus = (TextView)findViewById(R.id.textView2);
    line = (ImageView)findViewById(R.id.line);
	try{
		// The font is chosen by the stored string's length, not its value. Length 1 picks
		// digii.ttf, length 2 picks el.ttf, and any other length leaves type unset. A failed load
		// is logged by the catch instead of crashing.
		if(sharedPrefs.getString("textFont", "1").length()==1) type = Typeface.createFromAsset(getAssets(),"fonts/digii.ttf"); 
		if(sharedPrefs.getString("textFont", "1").length()==2) type = Typeface.createFromAsset(getAssets(),"fonts/el.ttf"); 
		speedText.setTypeface(type); unitText.setTypeface(type); timerText.setTypeface(type); gpsStatus.setTypeface(type); 
		timerTextStatus.setTypeface(type); timerTextRun.setTypeface(type); 
	}catch(Exception e){Log.i("Font error","Can't set font");}
	locmgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	// Updates are requested at most every 500 ms and only after 5 m of movement. The fixes arrive
	// in onLocationChange.
	locmgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 5, onLocationChange);
	locmgr.addGpsStatusListener(this);
	AdView adView = (AdView) this.findViewById(R.id.adView);  
    AdRequest
    request = new AdRequest.Builder()
    .addTestDevice("BAFFC9817BFC31ACDE15942BB202516F")
    .build();              
    adView.loadAd(request); 
	df= new DecimalFormat("#");  df1= new DecimalFormat("#.###"); df2= new DecimalFormat("#.#"); speedFormat= new DecimalFormat("###");
	if(sharedPrefs.getBoolean("screenOn", true)){getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}
	// The two checks run in order, and the second can override the first. A stored false gives
	// km/h and a stored true gives mph. An absent key gives km/h here, then mph on the next line,
	// because the two defaults differ.
	if(sharedPrefs.getBoolean("prefSendReport", false)==false) {imperial = false; unitText.setText("km/h"); timerTextRun.setText("0-100"+" "+getResources().getString(R.string.timerTextRun));}
	if(sharedPrefs.getBoolean("prefSendReport", true)==true) {imperial = true; unitText.setText("mph");timerTextRun.setText("0-60"+" "+getResources().getString(R.string.timerTextRun));}
	// Resets all clock state and starts the redraw loop. Nothing is drawn yet because counting is
	// still false.
	minutes = 0; mHandler.removeCallbacks(startTimer); mHandler.postDelayed(startTimer, 0); milliseconds=0; startTime=0;	timeSwap=0; finalTime=0;	seconds=0; startTime = SystemClock.uptimeMillis();  minutes = 0; startTime = SystemClock.uptimeMillis();
	// The theme is also chosen by string length: 4 uses the backo drawable, 3 black with cyan
	// text, 2 black with red text, and 1 the back drawable. The default "NULL" has length 4, so
	// with no stored theme the first branch applies.
	if(sharedPrefs.getString("screenTheme", "NULL").length()==4){ RelativeLayout rl = (RelativeLayout)findViewById(R.id.bg);
	    rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.backo));
	    speedText.setTextColor(Color.BLACK); unitText.setTextColor(Color.BLACK); line.setImageResource(R.drawable.line); timerText.setTextColor(Color.parseColor("#00e5ed")); gpsStatus.setTextColor(Color.BLACK); 
	    timerTextRun.setTextColor(Color.BLACK); timerTextStatus.setTextColor(Color.BLACK);
		}
		else if(sharedPrefs.getString("screenTheme", "NULL").length()==3){
			RelativeLayout rl = (RelativeLayout)findViewById(R.id.bg); rl.setBackgroundColor(Color.BLACK);
		    speedText.setTextColor(Color.parseColor("#00e5ed")); unitText.setTextColor(Color.parseColor("#00e5ed")); line.setImageResource(R.drawable.line_blue); timerText.setTextColor(Color.parseColor("#ff0000")); gpsStatus.setTextColor(Color.parseColor("#00e5ed")); 
		    timerTextRun.setTextColor(Color.parseColor("#00e5ed")); timerTextStatus.setTextColor(Color.parseColor("#00e5ed"));
		}else if(sharedPrefs.getString("screenTheme", "NULL").length()==2){
			RelativeLayout rl = (RelativeLayout)findViewById(R.id.bg); rl.setBackgroundColor(Color.BLACK);
		    speedText.setTextColor(Color.parseColor("#ff0000")); unitText.setTextColor(Color.parseColor("#ff0000")); line.setImageResource(R.drawable.line_red); timerText.setTextColor(Color.parseColor("#00e5ed")); gpsStatus.setTextColor(Color.parseColor("#ff0000")); 
		    timerTextRun.setTextColor(Color.parseColor("#ff0000")); timerTextStatus.setTextColor(Color.parseColor("#ff0000"));
		}
	    else if(sharedPrefs.getString("screenTheme", "NULL").length()==1){
	    RelativeLayout rl = (RelativeLayout)findViewById(R.id.bg); 
	    rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
	    speedText.setTextColor(Color.BLACK); unitText.setTextColor(Color.BLACK); line.setImageResource(R.drawable.line); timerText.setTextColor(Color.parseColor("#ff0000")); gpsStatus.setTextColor(Color.BLACK); 
	    timerTextRun.setTextColor(Color.BLACK); timerTextStatus.setTextColor(Color.BLACK);
	    } 
	}
	@SuppressLint("NewApi")@Override
	public void onGpsStatusChanged(int event){
		switch(event){
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			status=getResources().getString(R.string.statusReady);
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			break;
		case GpsStatus.GPS_EVENT_STARTED:
			status=getResources().getString(R.string.statusInitializing);
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
			status=getResources().getString(R.string.statusStopped);
			break;
		}
		gpsStatus.setText(status);
	}
	protected LocationListener locationListener; 
	LocationListener onLocationChange=new LocationListener() {
		@SuppressLint("NewApi")
		@Override
		public void onLocationChanged(Location loc) {
			if(imperial==false){
			// getSpeed is in m/s, and multiplying by 3600/1000 gives km/h. For example, 27.8 m/s
			// becomes about 100.08, which the ### format shows as "100" and which exceeds the 100
			// limit.
			speed=loc.getSpeed()*3600/1000; speedText.setText(speedFormat.format(speed));
			// Registering the same listener again replaces its earlier request with identical
			// settings.
			locmgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 5, onLocationChange);
				// The first fix at 1 km/h or more starts the run. runStarted then stays true, so
				// later fixes do not reset startTime. Above 100 counting stops, which freezes the
				// last shown time. Falling below 1 clears the run and the timer values.
				if(speed>=1 && speed<=100 && runStarted==false){ 
					runStarted= true; counting = true; startTime = SystemClock.uptimeMillis();
					mHandler.postDelayed(startTimer, 0); 
				} if(speed>100) {counting=false; }
					if(speed<1 && runStarted==true){ 
					runStarted=false; counting = false; seconds=0; milliseconds=0; startTime=0; timeSwap=0; finalTime=0; minutes=0; 
					timeSwap += milliseconds; mHandler.removeCallbacks(startTimer);
					}
			}
			if(imperial==true){
				// The factor is 2.2369 mph per m/s, so 26.8 m/s gives about 59.95 mph, still under
				// the 60 mph stop. The rest mirrors the metric branch, with 60 in place of 100.
				speed=loc.getSpeed()*22369/10000; speedText.setText(speedFormat.format(speed));
				locmgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 5, onLocationChange);
					if(speed>=1 && speed<=60 && runStarted==false){ 
						runStarted= true; counting = true; startTime = SystemClock.uptimeMillis();
						mHandler.postDelayed(startTimer, 0); 
					} if(speed>60) {counting=false; }
						if(speed<1 && runStarted==true){ 
						runStarted=false; counting = false; seconds=0; milliseconds=0; startTime=0; timeSwap=0; finalTime=0; minutes=0; 
						timeSwap += milliseconds; mHandler.removeCallbacks(startTimer);
						}
				}
		}
		@Override 
		public void onProviderDisabled(String provider) { Toast.makeText(getApplicationContext(),"Gps Disabled",Toast.LENGTH_SHORT ).show(); }
		@Override 
		public void onProviderEnabled(String provider) { }
		@Override 
		public void onStatusChanged(String provider, int status, Bundle extras) { }
	};
	/**
	 * Shared by the listener and the runnable. The listener zeroes both when a run ends.
	 */
	long timeSwap=0,finalTime=0;
	/**
	 * Created on the main thread during construction, so the runnable runs there and may update
	 * views directly.
	 */
	private Handler mHandler = new Handler();
	private Runnable startTimer = new Runnable() {
		public void run() {
			// With a zero delay the runnable is reposted on every pass of the main thread's
			// message loop until removeCallbacks is called, as onPause does; onResume posts it again.
			mHandler.postDelayed(this,REFRESH_RATE);
			// When counting is false the loop keeps running but draws nothing, which leaves the
			// last time on screen after the limit speed is passed.
			if(counting==true){
			    milliseconds = SystemClock.uptimeMillis() - startTime;
			    finalTime = (long) (timeSwap + milliseconds);
			    // finalTime is in milliseconds. For 12345 ms, sc is 12 and mss is 34, shown as
			    // "0:12.34". Past a minute, minutes advances and sc wraps at 60.
			    sc = (int) (finalTime / 1000 % 60); minutes = (int) (finalTime / 60000);
			    ms = (int) (finalTime % 1000);
			    scc = (int) ((finalTime / 600));
			    mss = (int) (finalTime % 1000);
			    mss = mss/10;
			    timerText.setText(minutes + ":"+ String.format("%02d", sc) + "." + String.format("%02d", mss));
			    }
			}
		};
		
	@Override
	public void onPause(){
		super.onPause();
		// Location updates and the timer runnable stop while the activity is paused and start again in onResume.
		locmgr.removeUpdates(onLocationChange); mHandler.removeCallbacks(startTimer);
	}	
	@Override
	protected void onDestroy(){
		// The status listener is removed only here, so the status text keeps updating while the
		// activity is paused.
		locmgr.removeGpsStatusListener(this);
		super.onDestroy();
	}
	@Override
	public void onResume()
	{
	// The flag is only ever added, never cleared, so turning the preference off has no effect on a
	// window that already has it.
	if(sharedPrefs.getBoolean("screenOn", true)){getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}
		super.onResume();
		locmgr.requestLocationUpdates( LocationManager.GPS_PROVIDER,500, 5, onLocationChange);
		// Removing first keeps a single copy of the runnable queued. onCreate has already posted
		// one, so without this the first resume would run two loops.
		mHandler.removeCallbacks(startTimer); mHandler.postDelayed(startTimer, 0);
		// Fetches the same system service again. locmgr was already set in onCreate and used
		// above.
		locmgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locmgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}
}
