/*
 * Drives the about activity under Robolectric: one test checks the title's text, font and ad
 * banner, the other clicks every app icon twice, first reading the view intent each click starts,
 * then, with activity resolution checked, the toast each click shows instead.
 */
package tachometer.speedometer.rachapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * Paired by index with addresses: the i-th icon must start a view intent carrying the i-th
     * address, so reordering one array means reordering the other.
     */
    private final int[] icons = {R.id.pedometer, R.id.gps, R.id.android, R.id.kis, R.id.chappy,
            R.id.gpsstats, R.id.stopwatch, R.id.snake, R.id.flash};
    private final String[] addresses = {"market://details?id=klb.park.it.properly.game",
            "market://details?id=klb.gps.speedometer.kmh.mph", "http://androidforums.eu/",
            "market://details?id=klb.find.the.differences", "market://details?id=klb.sound.decibels.meter",
            "market://details?id=com.gps.satellite.test.status", "market://details?id=klb.timer.stopwatch.chronometer",
            "market://details?id=klb.sand.snake.hd.game", "market://details?id=klb.my.bright.flashlight.torch"};

    @Test
    public void opensWithTitleInItsFontAndTheAdBanner() {
        about activity = Robolectric.setupActivity(about.class);
        TextView title = activity.findViewById(R.id.ourApps);
        assertEquals(activity.getString(R.string.ourApps), title.getText().toString());
        assertEquals("fonts/el.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void eachIconOpensItsAddressOrSaysNothingCan() {
        about activity = Robolectric.setupActivity(about.class);
        for (int i = 0; i < icons.length; i++) {
            activity.findViewById(icons[i]).performClick();
            // Taking the next started intent also removes it from the queue, so each read sees
            // only the intent of the click just made.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(addresses[i], started.getDataString());
        }
        // From here, starting an activity that nothing installed resolves throws
        // ActivityNotFoundException, so each click must end in a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int i = 0; i < icons.length; i++) {
            // Cleared so the latest toast can only come from this click; the single web address
            // expects one message and the store addresses expect the other.
            ShadowToast.reset();
            activity.findViewById(icons[i]).performClick();
            assertEquals(addresses[i].startsWith("http") ? "Site unavailable" : "Application not found",
                    ShadowToast.getTextOfLatestToast());
        }
    }
}
