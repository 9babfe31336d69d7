/*
 * Model for a list of region records plus a result code, with the label inherited from BaseModel.
 */
package com.quarelor.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class ServiceRegion extends BaseModel {


    /**
     * Starts as an empty list, but setRegionModels replaces it with whatever is passed, null
     * included.
     */
    private List<RegionModel> regionModels = new ArrayList<>();
    private String resultCode;

    public List<RegionModel> getRegionModels() {
        return regionModels;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setRegionModels(List<RegionModel> regionModels) {
        this.regionModels = regionModels;
    }

    /**
     * Prints only the region list, leaving out the result code and the label.
     */
    @Override
    public String toString() {
        return "ServiceRegion{" +
                "mRegionModels=" + regionModels +
                '}';
    }

}
