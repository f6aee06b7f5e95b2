/*
 * Collects parameters in two separate maps, one for string values and one for integer values.
 * Callers fill them either directly through the public fields or through Builder. Builder.build
 * hands the builder's own map objects to a new GeneralParam, so later calls on the same Builder
 * also change the maps of an already built object.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import java.util.HashMap;

public class GeneralParam {
    public HashMap<String, String> strParam = new HashMap<>();
    public HashMap<String, Integer> intParam = new HashMap<>();

    public GeneralParam() {

    }

    /**
     * Takes the map references from the builder rather than copying their entries.
     */
    public GeneralParam(Builder builder) {
        this.strParam = Builder.getStrParam(builder);
        this.intParam = Builder.getIntParam(builder);
    }

    public static class Builder {
        private HashMap<String, String> strParam = new HashMap<>();
        private HashMap<String, Integer> intParam = new HashMap<>();

        /**
         * The return types are raw HashMap, so the assignments in the constructor are unchecked
         * conversions.
         */
        static HashMap getIntParam(Builder builder) {
            return builder.intParam;
        }

        static HashMap getStrParam(Builder builder) {
            return builder.strParam;
        }

        public GeneralParam build() {
            return new GeneralParam(this);
        }

        public Builder param(String key, String value) {
            strParam.put(key, value);
            return this;
        }

        /**
         * When the arrays differ in length nothing is added and no error is raised. For example, 2
         * keys and 3 values leave the builder unchanged. A null array throws NullPointerException
         * on length.
         */
        public Builder params(String[] keys, String[] values) {
            if (keys.length != values.length) {
                return this;
            }
            for (int i = 0; i < keys.length; i++) {
                // A repeated key overwrites the earlier value, so the last pair with that key
                // wins.
                strParam.put(keys[i], values[i]);
            }
            return this;
        }

        /**
         * The overload is chosen by the static type of value. An int argument boxes to Integer and
         * lands in intParam, not strParam.
         */
        public Builder param(String key, Integer value) {
            intParam.put(key, value);
            return this;
        }

        public Builder params(String[] keys, Integer[] values) {
            if (keys.length != values.length) {
                return this;
            }
            for (int i = 0; i < keys.length; i++) {
                intParam.put(keys[i], values[i]);
            }
            return this;
        }

    }
}
