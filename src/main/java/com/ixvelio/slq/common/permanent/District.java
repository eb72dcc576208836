/*
 * A district, the lowest region level here; getDes returns its name, or null until setDistrictName
 * is called.
 */
package com.ixvelio.slq.common.permanent;

/**
 * 区县
 *
 */
public class District extends BaseClass {
    String districtName;

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    @Override
    public String getDes() {
        return districtName;
    }
}
