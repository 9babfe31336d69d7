/*
 * Serializable record of one region: an id, a UUID, nullable register and last-update times, and
 * two int type codes that start at -1 until set. It has only getters and setters, plus a toString
 * that prints every field.
 */
package com.quarelor.sdk.model;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.Date;

public class RegionModel implements Serializable {

    private String regionId;
    private String uuid;
    @Nullable
    private Date registerTime;
    @Nullable
    private Date lastUpdate;
    /**
     * Stays -1 until setManagedRegionType is called; the setter takes any int without checking it.
     */
    private int managedRegionType = -1;
    /**
     * Stays -1 until setBeaconType is called; it is also stored unchecked.
     */
    private int beaconType = -1;

    public String getRegionId() {
        return regionId;
    }

    public void setManagedRegionType(int managedRegionType) {
        this.managedRegionType = managedRegionType;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setRegisterTime(Date registerTime) {
        this.registerTime = registerTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBeaconType(int beaconType) {
        this.beaconType = beaconType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Date getRegisterTime() {
        return registerTime;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public int getManagedRegionType() {
        return managedRegionType;
    }

    public int getBeaconType() {
        return beaconType;
    }

    @Override
    public String toString() {
        // The labels in this output carry an m prefix that the field names lack, so they will not
        // match if the text is searched by field name.
        return "RegionModel{" +
                "mRegionId='" + regionId + '\'' +
                ", mUuid='" + uuid + '\'' +
                ", mRegisterTime=" + registerTime +
                ", mLastUpdate=" + lastUpdate +
                ", mManagedRegionType=" + managedRegionType +
                ", mBeaconType=" + beaconType +
                '}';
    }
}
