package com.bramerix.cbn4android.utils.bdUtil;

import android.content.Context;

import com.baidu.location.LocationClient;

/**
 * Holds the Baidu location client of a screen; doLocation() makes its results land in BdConts
 * through LocationListener. The caller starts the client.
 */
public class BdLocationUtil {
    public LocationClient mLocationClient;

    public BdLocationUtil(Context context) {
        mLocationClient = new LocationClient(context.getApplicationContext());
    }

    public void doLocation() {
        mLocationClient.registerLocationListener(new LocationListener());
    }
}
