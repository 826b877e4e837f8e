/*
 * Address lookup response: a status string with info and infocode, and a nested regeocode. The
 * regeocode holds the formatted address and an AddressComponentDTO with the country-to-township
 * parts.
 */
package com.telnono.smart.rice.bean;

import com.google.gson.annotations.SerializedName;

public class RegeoBean {

    /**
     * The status and codes are Strings, not numbers, so callers compare them as text.
     */
    private String status;
    private RegeocodeDTO regeocode;
    private String info;
    private String infocode;

    public String getInfo() {
        return info;
    }

    public String getInfocode() {
        return infocode;
    }

    public RegeocodeDTO getRegeocode() {
        return regeocode;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Holds the single-line formatted address alongside the structured components.
     */
    public static class RegeocodeDTO {
        /**
         * The annotation maps the snake_case key formatted_address onto the camelCase field.
         */
        @SerializedName(value = "formatted_address")
        private String formattedAddress;
        private AddressComponentDTO addressComponent;

        public AddressComponentDTO getAddressComponent() {
            return addressComponent;
        }

        public String getFormattedAddress() {
            return formattedAddress;
        }
    }

    /**
     * Declared at the top level of RegeoBean rather than inside RegeocodeDTO, so other code can
     * name it as RegeoBean.AddressComponentDTO. Each part, from country down to township, is its
     * own String.
     */
    public static class AddressComponentDTO {
        private String city;
        private String province;
        /**
         * adcode, citycode and towncode are kept as Strings, so any leading zeros or non-numeric
         * characters are preserved.
         */
        private String adcode;
        private String towncode;
        private String country;
        private String township;
        private String citycode;
        private String district;

        public String getAdcode() {
            return adcode;
        }

        public String getCity() {
            return city;
        }

        public String getCitycode() {
            return citycode;
        }

        public String getCountry() {
            return country;
        }

        public String getDistrict() {
            return district;
        }

        public String getProvince() {
            return province;
        }

        public String getTowncode() {
            return towncode;
        }

        public String getTownship() {
            return township;
        }
    }
}
