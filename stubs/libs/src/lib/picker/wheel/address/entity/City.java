// A stand-in for the address wheel picker library used as lib.picker.wheel.address (an AndroidPicker-
// style AddressPicker), which no package registry serves. Written from its caller, UserSettingActivity.
package lib.picker.wheel.address.entity;

import java.util.List;

/**
 * A city with its code and its counties.
 */
public class City {
    private final String code;
    private final String name;
    private final List<County> countyList;

    public City(String code, String name, List<County> countyList) {
        this.code = code;
        this.name = name;
        this.countyList = countyList;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<County> getCountyList() {
        return countyList;
    }

    @Override
    public String toString() {
        return name;
    }
}
