// Stand-in for Baidu location's com.baidu.location.LocationClient: there is no GPS, network location or Baidu service here; a test gives the device a position with LocationClient.deliverLocation.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    /** Clients that are started, the ones told of a new device position. */
    private static final List<LocationClient> started = new CopyOnWriteArrayList<>();
    /** The device's position, once a test has given one: latitude, longitude, radius. */
    private static double[] devicePosition;

    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts locating and reports the device's position, or failure (62) while it has none. */
    public void start() {
        if (!started.contains(this)) {
            started.add(this);
        }
        report(position());
    }

    public void stop() {
        started.remove(this);
    }

    /**
     * The device's input: it is now at this position (accuracy radius in metres). Started
     * clients report it at once, later ones when they start.
     */
    public static void deliverLocation(double latitude, double longitude, float radius) {
        synchronized (LocationClient.class) {
            devicePosition = new double[]{latitude, longitude, radius};
        }
        for (LocationClient client : new ArrayList<>(started)) {
            client.report(position());
        }
    }

    private static synchronized double[] position() {
        return devicePosition;
    }

    private void report(double[] position) {
        BDLocation location = position == null
                ? new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0f, option.coorType, BDLocation.NO_LOCATION)
                : new BDLocation(position[0], position[1], (float) position[2], option.coorType, BDLocation.LOCATED);
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
