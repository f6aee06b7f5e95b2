package com.bririrex.app.sdk.bz.ddsport.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * One element of a sports watermark template (logo, track, speed, direction...). Its frame is
 * "left#top#width#height" on the template's 1080x1920 canvas; initData scales it to the view the
 * watermark is drawn on.
 */
public abstract class AbsBaseWater {
    /** 0 text and picture, 1 compass, 2 compass with intervals. */
    public int type;
    public String backgroundIconName;
    public String backgroundIconFrame;
    public String titleFontName;
    public String unitFontName;

    @JsonIgnore
    public float screenScaleX = 1f;
    @JsonIgnore
    public float screenScaleY = 1f;
    @JsonIgnore
    public int leftMargin;
    @JsonIgnore
    public int topMargin;
    @JsonIgnore
    public int viewWidth;
    @JsonIgnore
    public int viewHeight;
    @JsonIgnore
    private WatermarkModel watermarkModel;

    public void setWatermarkModel(WatermarkModel watermarkModel) {
        this.watermarkModel = watermarkModel;
    }

    public WatermarkModel getWatermarkModel() {
        return watermarkModel;
    }

    /** An element the template places somewhere. */
    @JsonIgnore
    public boolean isNeedDraw() {
        return getCommSplite(backgroundIconFrame).length >= 4;
    }

    public String[] getCommSplite(String value) {
        if (value == null || value.trim().isEmpty()) {
            return new String[0];
        }
        return value.split(WaterConstant.SPLITE);
    }

    /**
     * Scales the frame to a watermark view of width x height; the canvas turns with the screen in
     * landscape.
     */
    public void initData(int width, int height, boolean isLandscape, String frame) {
        float canvasW = isLandscape ? WaterConstant.SCREENH : WaterConstant.SCREENW;
        float canvasH = isLandscape ? WaterConstant.SCREENW : WaterConstant.SCREENH;
        screenScaleX = width / canvasW;
        screenScaleY = height / canvasH;
        String[] parts = getCommSplite(frame);
        if (parts.length < 4) {
            return;
        }
        leftMargin = (int) (Float.parseFloat(parts[0].trim()) * screenScaleX);
        topMargin = (int) (Float.parseFloat(parts[1].trim()) * screenScaleY);
        viewWidth = (int) (Float.parseFloat(parts[2].trim()) * screenScaleX);
        viewHeight = (int) (Float.parseFloat(parts[3].trim()) * screenScaleY);
    }
}
