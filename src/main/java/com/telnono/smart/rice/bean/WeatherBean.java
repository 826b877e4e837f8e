/*
 * Holds a live-weather response: status, count, info and infocode strings plus a list of LivesDTO
 * readings. All values, temperature and humidity included, are kept as raw strings and exposed
 * read-only, so callers do any numeric parsing themselves.
 */
package com.telnono.smart.rice.bean;

import java.util.List;

public class WeatherBean {
    private String status;
    private String count;
    private String info;
    private String infocode;

    /**
     * Never initialized here, so it stays null unless deserialization fills it; check it before
     * iterating.
     */
    private List<LivesDTO> lives;

    public String getCount() {
        return count;
    }

    public String getInfo() {
        return info;
    }

    public String getInfocode() {
        return infocode;
    }

    public List<LivesDTO> getLives() {
        return lives;
    }

    public String getStatus() {
        return status;
    }

    /**
     * One live reading: location (province, city, adcode), weather text, temperature, wind
     * direction and power, humidity and report time, each as an unparsed string.
     */
    public static class LivesDTO {
        private String province;
        private String city;
        private String adcode;
        private String weather;
        private String temperature;
        private String winddirection;
        private String windpower;
        private String humidity;
        private String reporttime;

        public String getAdcode() {
            return adcode;
        }

        public String getCity() {
            return city;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getProvince() {
            return province;
        }

        public String getReporttime() {
            return reporttime;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getWeather() {
            return weather;
        }

        public String getWinddirection() {
            return winddirection;
        }

        public String getWindpower() {
            return windpower;
        }
    }
}
