/*
 * A city: getDes gives its name and getChildList gives the districts passed to setDistricts, or
 * null before that call.
 */
package com.ixvelio.slq.common.permanent;

import java.util.List;

/**
 * 地级市
 *
 */
public class City extends BaseClass implements IDesList {
    String cityName;
    List<District> districts;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistricts(List<District> districts) {
        this.districts = districts;
    }

    @Override
    public String getDes() {
        return cityName;
    }

    @Override
    public List<? extends BaseClass> getChildList() {
        return districts;
    }
}
