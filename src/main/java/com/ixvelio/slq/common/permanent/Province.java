/*
 * A province: getDes gives its name and getChildList its cities, typed as BaseClass so callers can
 * descend from Province to City and then District the same way.
 */
package com.ixvelio.slq.common.permanent;

import java.util.List;

/**
 * 省
 *
 */
public class Province extends BaseClass implements IDesList{
    List<City> citys;
    String provinceName;

    public void setCitys(List<City> citys) {
        this.citys = citys;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public String getDes() {
        return provinceName;
    }

    @Override
    public List<? extends BaseClass> getChildList() {
        return citys;
    }
}
