/*
 * Keeps GPS status listeners in one list that the two overridden methods fill and empty and that
 * sendGpsStatusEvent calls in order of registration.
 */
package tachometer.speedometer.rachapp;

import android.location.GpsStatus;
import android.location.LocationManager;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Host stand-in: Robolectric's LocationManager shadow refuses GpsStatus.Listener above API 30,
 * whatever the app targets, while Android accepts it from an app targeting 30 or below, as this
 * one does. This shadow accepts and removes such listeners and lets a run send them an event.
 */
@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {
    private final List<GpsStatus.Listener> gpsListeners = new ArrayList<>();

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        // Always true; a listener added twice is held twice, and one removal drops only one copy.
        return gpsListeners.add(listener);
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        gpsListeners.remove(listener);
    }

    /** Sends a GpsStatus event (such as GPS_EVENT_STARTED) to each registered listener. */
    public void sendGpsStatusEvent(int event) {
        // Iterates over a copy so a listener that removes itself during its callback doesn't break
        // the loop.
        for (GpsStatus.Listener listener : new ArrayList<>(gpsListeners)) {
            listener.onGpsStatusChanged(event);
        }
    }
}
