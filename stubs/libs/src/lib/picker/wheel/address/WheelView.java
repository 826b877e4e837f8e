// A stand-in for the address wheel picker library used as lib.picker.wheel.address (an AndroidPicker-
// style AddressPicker), which no package registry serves. Written from its caller, UserSettingActivity.
package lib.picker.wheel.address;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.picker.wheel.address.entity.City;
import lib.picker.wheel.address.entity.County;
import lib.picker.wheel.address.entity.Province;

/**
 * Three wheels side by side: province, city and county. Turning a wheel refills the wheels to its
 * right, starting at their first entry.
 */
public class WheelView extends LinearLayout {
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker countyWheel;
    private List<Province> provinces = Collections.emptyList();

    public WheelView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        provinceWheel = addWheel(context);
        cityWheel = addWheel(context);
        countyWheel = addWheel(context);
        provinceWheel.setOnValueChangedListener((wheel, oldIndex, newIndex) -> showCities(0, 0));
        cityWheel.setOnValueChangedListener((wheel, oldIndex, newIndex) -> showCounties(0));
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        // Picking only by scrolling: no keyboard editing of the entries.
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /**
     * Colour of the wheel texts. NumberPicker takes a text colour only from Android 10 (API 29);
     * older systems keep the theme colour.
     */
    public void setTextColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            provinceWheel.setTextColor(color);
            cityWheel.setTextColor(color);
            countyWheel.setTextColor(color);
        }
    }

    void setData(List<Province> provinces) {
        this.provinces = provinces;
        showProvinces(0, 0, 0);
    }

    /**
     * Turns the wheels to the entries with these names; a name not found leaves that wheel (and
     * the ones to its right) at the first entry.
     */
    void select(String provinceName, String cityName, String countyName) {
        int provinceIndex = indexOf(provinces, provinceName);
        int cityIndex = 0;
        int countyIndex = 0;
        if (provinceIndex >= 0) {
            List<City> cities = provinces.get(provinceIndex).getCityList();
            cityIndex = Math.max(indexOf(cities, cityName), 0);
            if (cityIndex < cities.size()) {
                countyIndex = Math.max(indexOf(cities.get(cityIndex).getCountyList(), countyName), 0);
            }
        }
        showProvinces(Math.max(provinceIndex, 0), cityIndex, countyIndex);
    }

    private void showProvinces(int provinceIndex, int cityIndex, int countyIndex) {
        fill(provinceWheel, provinces, provinceIndex);
        showCities(cityIndex, countyIndex);
    }

    private void showCities(int cityIndex, int countyIndex) {
        Province province = getSelectedProvince();
        fill(cityWheel, province == null ? Collections.<City>emptyList() : province.getCityList(), cityIndex);
        showCounties(countyIndex);
    }

    private void showCounties(int countyIndex) {
        City city = getSelectedCity();
        fill(countyWheel, city == null ? Collections.<County>emptyList() : city.getCountyList(), countyIndex);
    }

    /**
     * The province under the wheel, or null when there is no data.
     */
    Province getSelectedProvince() {
        return provinces.isEmpty() ? null : provinces.get(provinceWheel.getValue());
    }

    City getSelectedCity() {
        Province province = getSelectedProvince();
        if (province == null || province.getCityList().isEmpty()) {
            return null;
        }
        return province.getCityList().get(cityWheel.getValue());
    }

    County getSelectedCounty() {
        City city = getSelectedCity();
        if (city == null || city.getCountyList().isEmpty()) {
            return null;
        }
        return city.getCountyList().get(countyWheel.getValue());
    }

    private static int indexOf(List<?> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toString().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the names of the items on the wheel and turns it to index. An empty list shows one
     * blank entry.
     */
    private static void fill(NumberPicker wheel, List<?> items, int index) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(item.toString());
        }
        if (names.isEmpty()) {
            names.add("");
        }
        // The old names must go first: NumberPicker rejects a name array shorter than its range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.size() - 1);
        wheel.setDisplayedValues(names.toArray(new String[0]));
        wheel.setValue(Math.min(index, names.size() - 1));
        wheel.setWrapSelectorWheel(false);
    }
}
