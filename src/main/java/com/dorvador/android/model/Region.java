/*
 * Its id and name are fixed at construction, since there are no setters. Unlike FuelType, Mileage
 * and Transmission, it is not Parcelable.
 */
package com.dorvador.android.model;

/**
 * A region as getregions.php lists it.
 */
public class Region {
    private String regionId;
    private String regionName;

    public Region(String regionId, String regionName) {
        this.regionId = regionId;
        this.regionName = regionName;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }
}
