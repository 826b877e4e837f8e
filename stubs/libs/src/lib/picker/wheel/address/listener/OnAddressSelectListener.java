// A stand-in for the address wheel picker library used as lib.picker.wheel.address (an AndroidPicker-
// style AddressPicker), which no package registry serves. Written from its caller, UserSettingActivity.
package lib.picker.wheel.address.listener;

import lib.picker.wheel.address.entity.City;
import lib.picker.wheel.address.entity.County;
import lib.picker.wheel.address.entity.Province;

/**
 * Called when the user confirms the picked province, city and county.
 */
public interface OnAddressSelectListener {
    void onAddressSelected(Province province, City city, County county);
}
