// Stand-in for Baidu location's com.baidu.location.LocationClientOption (how a LocationClient locates).
package com.baidu.location;

public class LocationClientOption {
    String coorType = "gcj02";

    /** The coordinate system of the results, such as "bd09ll" or "gcj02". */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
