package com.bririrex.app.sdk.bz.gpsmgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/** The weather at a place (description and temperature text); ChinaProvince is the city-code table. */
public class WeatherInfo {

    private String weather;
    private String temperature;

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    /** A province of the weather city-code table, its cities and their counties. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ChinaProvince {
        public String name;
        public List<ChinaCity> city;

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ChinaCity {
            public String name;
            public List<ChinaCounty> county;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ChinaCounty {
            public String name;
            public String code;
        }
    }
}
