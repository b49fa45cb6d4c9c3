/*
 * A delivery address held as Strings. Province, city and county each come as a display name plus a
 * separate ID, so code can show the name and send the ID. All fields are read-only. Being
 * Serializable, it can travel between screens in an Intent.
 */
package com.bramerix.cbn4android.bean.my;

import java.io.Serializable;

public class UserAddress implements Serializable {
    private int userAddressId;
    private String name;
    private String phone;
    private String province;
    private String provinceId;
    private String city;
    private String cityId;
    private String county;
    private String countyId;
    private String address;
    /**
     * An int, not a boolean; this class gives its values no meaning of its own.
     */
    private int isDefault;

    public int getUserAddressId() {
        return userAddressId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCounty() {
        return county;
    }

    public String getCountyId() {
        return countyId;
    }

    public String getAddress() {
        return address;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
