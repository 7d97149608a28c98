/*
 * Tests the timer activity: open() builds and resumes a fresh activity, fix() feeds a GPS location
 * and runs the queued work, ShadowSystemClock moves the clock the run is timed against, and text()
 * reads views of the activity opened last. Preferences are committed before open() so the new
 * activity reads them at creation; they persist across opens within one test. GPS status events
 * reach the activity through ShadowGpsLocationManager.
 */
package tachometer.speedometer.rachapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** timer reposts a runnable with no delay, so the main looper is run a task at a time, never idled. */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    /**
     * Replaced by every open(); earlier activities stay alive, but text() and the tests' lifecycle
     * calls act only on the newest.
     */
    private ActivityController<timer> controller;
    private int fixes;

    private timer open() {
        controller = Robolectric.buildActivity(timer.class).create().start().postCreate(null).resume();
        return controller.get();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private void tick() {
        // Capped at ten tasks because the self-reposting timer keeps the queue non-empty; the loop
        // ends early once nothing is queued, which tests use to see that the timer stopped.
        for (int i = 0; i < 10 && !looper.isIdle(); i++) looper.runOneTask();
    }

    private void fix(float metersPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Each fix gets a distinct latitude and a realtime one second after the previous one, so
        // the third fix of a test sits at 3 s.
        location.setLatitude(++fixes);
        location.setElapsedRealtimeNanos(fixes * 1_000_000_000L);
        location.setSpeed(metersPerSecond);
        shadowOf(locationManager).simulateLocation(location);
        tick();
    }

    @Test
    public void showsSpeedInMphByDefaultAndInKmhWhenChosen() {
        open();
        // 10 m/s is about 22.4 mph and exactly 36 km/h, which the two halves expect as whole
        // numbers.
        fix(10);
        assertEquals("22", text(R.id.textView1));
        assertEquals("mph", text(R.id.t2));
        assertEquals("0-60 time", text(R.id.timeText));

        // With prefSendReport false the next activity shows km/h and the 0-100 label.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefSendReport", false).commit();
        open();
        fix(10);
        assertEquals("36", text(R.id.textView1));
        assertEquals("km/h", text(R.id.t2));
        assertEquals("0-100 time", text(R.id.timeText));
    }

    @Test
    public void timesTheRunFromTheFirstMovingFixToSixty() {
        open();
        // 0.2 m/s, under half a mph, doesn't start the run: 700 ms later the timer still reads
        // zero.
        fix(0.2f);
        ShadowSystemClock.advanceBy(Duration.ofMillis(700));
        tick();
        assertEquals("0:00.00", text(R.id.timer));
        // 5 m/s, about 11 mph, starts it; the display is minutes, seconds and hundredths, so 2500
        // ms shows 0:02.50.
        fix(5);
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
        tick();
        assertEquals("0:02.50", text(R.id.timer));
        // 27 m/s is about 60.4 mph, at or above 60, so the time freezes and a further second
        // changes nothing.
        fix(27);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        tick();
        assertEquals("0:02.50", text(R.id.timer));
        // A stop ends the run: fix's own tick leaves the queue empty because the timer no longer
        // reposts.
        fix(0);
        assertTrue("a stopped run no longer counts", looper.isIdle());
        // Moving again starts a new run from zero, so 1230 ms shows 0:01.23.
        fix(5);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1230));
        tick();
        assertEquals("0:01.23", text(R.id.timer));
    }

    @Test
    public void showsGpsStatusEvents() {
        open();
        // This cast only holds when ShadowGpsLocationManager is the shadow installed for
        // LocationManager.
        ShadowGpsLocationManager gps = Shadow.extract(locationManager);
        gps.sendGpsStatusEvent(GpsStatus.GPS_EVENT_STARTED);
        assertEquals(context.getString(R.string.statusInitializing), text(R.id.textView3));
        gps.sendGpsStatusEvent(GpsStatus.GPS_EVENT_FIRST_FIX);
        gps.sendGpsStatusEvent(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        assertEquals(context.getString(R.string.statusReady), text(R.id.textView3));
        gps.sendGpsStatusEvent(GpsStatus.GPS_EVENT_STOPPED);
        assertEquals(context.getString(R.string.statusStopped), text(R.id.textView3));
        // After destroy, a new event must leave the status text as it was, showing the listener
        // was removed.
        controller.pause().stop().destroy();
        gps.sendGpsStatusEvent(GpsStatus.GPS_EVENT_STARTED);
        assertEquals("a destroyed screen no longer listens", context.getString(R.string.statusStopped), text(R.id.textView3));
    }

    @Test
    public void warnsWhenGpsIsDisabled() {
        open();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Runs any work the provider change queued before the latest toast is read.
        tick();
        assertEquals("Gps Disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void looksFollowTheScreenTheme() {
        // Parallel arrays indexed by theme; storing null removes the value, so index 0 is the
        // default look, and a background of 0 means a plain black color rather than a drawable
        // resource.
        String[] themes = {null, "a", "ab", "abc"};
        int[] backgrounds = {R.drawable.backo, R.drawable.back, 0, 0};
        int[] textColors = {Color.BLACK, Color.BLACK, Color.RED, Color.parseColor("#00e5ed")};
        int[] timerColors = {Color.parseColor("#00e5ed"), Color.RED, Color.parseColor("#00e5ed"), Color.RED};
        int[] lines = {R.drawable.line, R.drawable.line, R.drawable.line_red, R.drawable.line_blue};
        for (int i = 0; i < themes.length; i++) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("screenTheme", themes[i]).commit();
            timer activity = open();
            Drawable background = activity.findViewById(R.id.bg).getBackground();
            if (backgrounds[i] == 0) assertEquals(Color.BLACK, ((ColorDrawable) background).getColor());
            else assertEquals(backgrounds[i], shadowOf(background).getCreatedFromResId());
            assertEquals(textColors[i], ((TextView) activity.findViewById(R.id.textView1)).getCurrentTextColor());
            assertEquals(timerColors[i], ((TextView) activity.findViewById(R.id.timer)).getCurrentTextColor());
            assertEquals(lines[i], shadowOf(((ImageView) activity.findViewById(R.id.line)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void fontAndScreenOnFollowPreferences() {
        timer activity = open();
        // With nothing stored, the timer uses the digii font and the window keeps the screen on.
        assertEquals("fonts/digii.ttf", shadowOf(((TextView) activity.findViewById(R.id.timer)).getTypeface()).getFontDescription().getFamilyName());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("textFont", "el").putBoolean("screenOn", false).commit();
        activity = open();
        assertEquals("fonts/el.ttf", shadowOf(((TextView) activity.findViewById(R.id.timer)).getTypeface()).getFontDescription().getFamilyName());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void pauseStopsLocationUpdatesAndTheTimerAndResumeRestartsThem() {
        open();
        fix(5);
        // Pauses the run that fix(5) started; tick lets the pause finish before checking that the
        // location listener is gone and no timer task is queued.
        controller.pause();
        tick();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        assertTrue("the timer loop stops while paused", looper.isIdle());
        // The clock moves only while paused, yet resume shows 0:01.00, so paused time counts
        // toward the run; exactly one location listener is registered again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        controller.resume();
        tick();
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
        assertEquals("0:01.00", text(R.id.timer));
    }
}
