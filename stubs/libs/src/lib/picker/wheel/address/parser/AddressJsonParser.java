// A stand-in for the address wheel picker library used as lib.picker.wheel.address (an AndroidPicker-
// style AddressPicker), which no package registry serves. Written from its caller, UserSettingActivity.
package lib.picker.wheel.address.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import lib.picker.wheel.address.entity.City;
import lib.picker.wheel.address.entity.County;
import lib.picker.wheel.address.entity.Province;

/**
 * Reads address data shaped as an array of provinces, each with a list of cities, each with a list
 * of counties. The keys of every level are set through {@link AddressConfig}.
 */
public class AddressJsonParser {
    private final AddressConfig config;

    public AddressJsonParser(AddressConfig config) {
        this.config = config;
    }

    /**
     * Parses the JSON text. A missing key reads as "" (code, name) or as an empty list.
     */
    public List<Province> parse(String json) {
        List<Province> provinces = new ArrayList<>();
        for (JsonElement p : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject province = p.getAsJsonObject();
            List<City> cities = new ArrayList<>();
            for (JsonElement c : array(province, config.cityListKey)) {
                JsonObject city = c.getAsJsonObject();
                List<County> counties = new ArrayList<>();
                for (JsonElement a : array(city, config.countyListKey)) {
                    JsonObject county = a.getAsJsonObject();
                    counties.add(new County(text(county, config.countyCodeKey), text(county, config.countyNameKey)));
                }
                cities.add(new City(text(city, config.cityCodeKey), text(city, config.cityNameKey), counties));
            }
            provinces.add(new Province(text(province, config.provinceCodeKey), text(province, config.provinceNameKey), cities));
        }
        return provinces;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /**
     * The JSON keys of each level. Defaults: "code" and "name" everywhere, cities under "city",
     * counties under "area".
     */
    public static class AddressConfig {
        private String provinceCodeKey = "code";
        private String provinceNameKey = "name";
        private String cityListKey = "city";
        private String cityCodeKey = "code";
        private String cityNameKey = "name";
        private String countyListKey = "area";
        private String countyCodeKey = "code";
        private String countyNameKey = "name";

        public AddressConfig setProvinceCodeKey(String key) {
            provinceCodeKey = key;
            return this;
        }

        public AddressConfig setProvinceNameKey(String key) {
            provinceNameKey = key;
            return this;
        }

        public AddressConfig setCityListKey(String key) {
            cityListKey = key;
            return this;
        }

        public AddressConfig setCityCodeKey(String key) {
            cityCodeKey = key;
            return this;
        }

        public AddressConfig setCityNameKey(String key) {
            cityNameKey = key;
            return this;
        }

        public AddressConfig setCountyListKey(String key) {
            countyListKey = key;
            return this;
        }

        public AddressConfig setCountyCodeKey(String key) {
            countyCodeKey = key;
            return this;
        }

        public AddressConfig setCountyNameKey(String key) {
            countyNameKey = key;
            return this;
        }

        public AddressJsonParser build() {
            return new AddressJsonParser(this);
        }
    }
}
