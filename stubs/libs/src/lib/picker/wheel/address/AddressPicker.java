// A stand-in for the address wheel picker library used as lib.picker.wheel.address (an AndroidPicker-
// style AddressPicker), which no package registry serves. Written from its caller, UserSettingActivity.
package lib.picker.wheel.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import lib.picker.wheel.address.entity.City;
import lib.picker.wheel.address.entity.County;
import lib.picker.wheel.address.entity.Province;
import lib.picker.wheel.address.listener.OnAddressSelectListener;
import lib.picker.wheel.address.parser.AddressJsonParser;

/**
 * Lets the user pick a province, city and county from address data in an asset, in a dialog with
 * three wheels, and reports the picked ones (with their codes) on confirm.
 */
public class AddressPicker {
    private final Activity activity;
    private final WheelView wheelView;
    private List<Province> provinces = Collections.emptyList();
    private String selectedProvince;
    private String selectedCity;
    private String selectedCounty;
    private OnAddressSelectListener listener;

    public AddressPicker(Activity activity) {
        this.activity = activity;
        this.wheelView = new WheelView(activity);
    }

    /**
     * Reads the address data from the asset with the parser. The mode picks the wheels; only 0,
     * province + city + county, is provided, and every mode shows all three.
     */
    public void setDataSource(String assetPath, int mode, AddressJsonParser parser) {
        try (InputStream in = activity.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            provinces = parser.parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // No data: the wheels stay empty and confirm reports nothing.
            provinces = Collections.emptyList();
        }
        wheelView.setData(provinces);
        if (selectedProvince != null) {
            wheelView.select(selectedProvince, selectedCity, selectedCounty);
        }
    }

    /**
     * The wheels, e.g. to set their text colour.
     */
    public WheelView getWheelView() {
        return wheelView;
    }

    /**
     * The names the wheels start at.
     */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
        wheelView.select(province, city, county);
    }

    public void setOnAddressSelectedListener(OnAddressSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The same wheels are reused when shown again.
        if (wheelView.getParent() != null) {
            ((ViewGroup) wheelView.getParent()).removeView(wheelView);
        }
        new AlertDialog.Builder(activity)
                .setView(wheelView)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm())
                .show();
    }

    private void onConfirm() {
        Province province = wheelView.getSelectedProvince();
        if (listener == null || province == null) {
            return;
        }
        City city = wheelView.getSelectedCity();
        County county = wheelView.getSelectedCounty();
        // A level with no entries is reported as an empty entry rather than null.
        if (city == null) {
            city = new City("", "", Collections.<County>emptyList());
        }
        if (county == null) {
            county = new County("", "");
        }
        listener.onAddressSelected(province, city, county);
    }
}
