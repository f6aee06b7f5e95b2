/*
 * Immutable bundle of extra values: a string array, an integer model and calories, all set through
 * the nested Builder and null when unset. GPXWrite joins the array into a point's extensions text,
 * and writes the model and calories under a track's extensions.
 */
package com.bririrex.app.sdk.bz.gpsmgr.gpxparser.io.ticofab.androidgpxparser.parser.domain;

public class Extensions {

    /**
     * Positions in this array are named by the INDEX_ constants below.
     */
    private final String[] mData;
    private final Integer mModel;
    private final Double calories;

    /**
     * Positions of the values inside the extension data array.
     **/
    public static int INDEX_SPEED = 1;
    public static int INDEX_MILEAGE = 2;
    public static int INDEX_AIR_PRESSURE = 3;
    public static int INDEX_TEMPERATURE = 4;
    public static int INDEX_G_VALUE = 5;
    public static int INDEX_DIP_ANGLE = 6;
    public static int INDEX_SLOPE = 7;
    /**
     * This has no initializer, so it is 0, the array slot before INDEX_SPEED.
     */
    public static int INDEX_DIRECTION;

    public Double getCalories() {
        return calories;
    }

    public String[] getData() {
        return mData;
    }

    public Integer getModel() {
        return mModel;
    }

    private Extensions(Builder builder) {
        mData = builder.mData;
        mModel = builder.mModel;
        calories = builder.calories;
    }

    public static class Builder {
        private String[] mData;
        private Integer mModel;
        private Double calories;

        public Builder setCalories(Double calories) {
            this.calories = calories;
            return this;
        }

        /**
         * The caller's array is kept without copying, so later changes to it show through getData.
         */
        public Builder setData(String[] data) {
            mData = data;
            return this;
        }

        public Builder setModel(Integer model) {
            mModel = model;
            return this;
        }

        public Extensions build() {
            return new Extensions(this);
        }
    }
}
