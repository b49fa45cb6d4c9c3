/*
 * Receives location callbacks and copies each fix into the shared BdConts coordinates as strings.
 */
package com.bramerix.cbn4android.utils.bdUtil;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class LocationListener extends BDAbstractLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        location.getRadius();
        location.getCoorType();

        /*错误码是62时表示不可用*/
        if(location.getLocType() == 62){
            BdConts.Latitude = String.valueOf(0);
            BdConts.Longitude = String.valueOf(0);
        }else{
            BdConts.Latitude = String.valueOf(latitude);
            BdConts.Longitude = String.valueOf(longitude);
        }
    }
}
