/*
 * Holds the three-level address tree the area picker reads: provinces, each with a list of cities,
 * each city with a list of counties, and every level carrying an id and a name. The classes have
 * getters only, with no setters and no constructors taking values. Any of the lists may be null,
 * and the picker checks for that before iterating.
 */
package com.bramerix.cbn4android.view.address;

import java.util.List;

public class AddressBean {
    private String addressId;
    private String name;
    private List<CityBean> city;

    public String getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public static class CityBean {
        private String addressId;
        private String name;
        private List<CountyBean> county;

        public String getAddressId() {
            return addressId;
        }

        public String getName() {
            return name;
        }

        public List<CountyBean> getCounty() {
            return county;
        }
    }

    public static class CountyBean {
        private String addressId;
        private String name;

        public String getAddressId() {
            return addressId;
        }

        public String getName() {
            return name;
        }
    }
}
