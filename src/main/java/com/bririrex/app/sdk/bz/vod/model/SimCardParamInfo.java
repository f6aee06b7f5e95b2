package com.bririrex.app.sdk.bz.vod.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * The SIM card of a 4G camera as the camera and the server report it: card, life state, plan and
 * data (in MB). Life states are the SIM platform's (ACTIVATED_NAME, DEACTIVATED_NAME...).
 */
public class SimCardParamInfo {
    public static final String STATE_ACTIVATED = "ACTIVATED_NAME";
    public static final String STATE_DEACTIVATED = "DEACTIVATED_NAME";
    /** assistantflag when the user paused the card himself. */
    public static final int FLAG_USER_STOP = 4;
    public static final int TYPE_UCPAAS = 1;
    public static final int TYPE_CUSTOM = 3;
    public static final int TYPE_ALI = 5;

    public String simCcid;
    public String imei;
    public String lifeState;
    /** Why the card was stopped (4: by the user). */
    public int assistantflag;
    /** 1: the camera has a 4G module. */
    public int simSupport;
    /** 1: a card is plugged in. */
    public int plugstatus;
    public int simNetworkState;
    public int simCardType = -1;
    public int planStatus = 2;
    public long lastModifyDate;
    /** The date of a pause sent to the camera, kept once it confirms. */
    public long tempModifyDate;
    public long expiryDate;
    public boolean isNo4GModuleConfirmed;
    public double dataTotalTraffic;
    public double dataUsedTraffic;
    public double dataRemainTraffic;
    public double dataUsedThisMonth;
    public double dateAlarmThreashold;
    public List<BoughtRatePlan> curMonthPlans = new ArrayList<BoughtRatePlan>();

    /** Data in MB as shown: GB from 1024 MB on, two decimals. */
    public static String getFlowShowStr(double data) {
        return getFlowShowStrWithNoUnit(data, false);
    }

    public static String getFlowShowStr(double data, boolean trimZero) {
        return getFlowShowStrWithNoUnit(data, trimZero);
    }

    public static String getFlowShowUnit(double data) {
        return data >= 1024 ? "GB" : "MB";
    }

    public static String getFlowShowStrWithNoUnit(double data) {
        return getFlowShowStrWithNoUnit(data, false);
    }

    /** The number part of getFlowShowStr; trimZero drops trailing zeros (2.50 gives 2.5, 3.00 gives 3). */
    public static String getFlowShowStrWithNoUnit(double data, boolean trimZero) {
        if (data <= 0) {
            data = 0;
        }
        double value = data >= 1024 ? data / 1024 : data;
        BigDecimal d = new BigDecimal(value).setScale(2, RoundingMode.HALF_UP);
        if (trimZero) {
            d = d.stripTrailingZeros();
            if (d.scale() < 0) {
                d = d.setScale(0);
            }
        }
        return d.toPlainString();
    }

    /** A card the user paused. */
    public boolean isUserSelfStopSim() {
        return assistantflag == FLAG_USER_STOP;
    }

    /** A card plugged into a 4G camera but deactivated, not by the user: he is asked to enable it. */
    public boolean isNeedSimEnableTip() {
        return simSupport == 1 && plugstatus == 1 && STATE_DEACTIVATED.equals(lifeState) && !isUserSelfStopSim();
    }

    /** Deactivated while data remains (a stop, not an exhausted plan). */
    public boolean isHalfDeactivatedState() {
        return STATE_DEACTIVATED.equals(lifeState) && dataRemainTraffic > 0;
    }

    /** A card that has never been activated. */
    public boolean isNeedActivate() {
        return plugstatus == 1 && lifeState != null && !lifeState.isEmpty() && !STATE_ACTIVATED.equals(lifeState)
                && !STATE_DEACTIVATED.equals(lifeState);
    }

    public boolean isUcpaasCustomSimCard() {
        return simCardType == TYPE_UCPAAS;
    }

    public boolean isBeltetixCustomSimCard() {
        return simCardType == TYPE_CUSTOM;
    }

    /** Cards whose plans are bought through the app. */
    public boolean isCustomSimCard() {
        return simCardType == TYPE_UCPAAS || simCardType == TYPE_CUSTOM || simCardType == TYPE_ALI;
    }

    /** The data figures can be shown as they are: an active card in a 4G camera. */
    public boolean isSimFLowShowNormalState() {
        return simSupport == 1 && plugstatus == 1 && STATE_ACTIVATED.equals(lifeState);
    }

    @Override
    public String toString() {
        return "SimCardParamInfo{simCcid=" + simCcid + ", imei=" + imei + ", lifeState=" + lifeState + ", assistantflag=" + assistantflag
                + ", simSupport=" + simSupport + ", plugstatus=" + plugstatus + ", simNetworkState=" + simNetworkState + ", simCardType="
                + simCardType + ", planStatus=" + planStatus + ", lastModifyDate=" + lastModifyDate + ", expiryDate=" + expiryDate
                + ", total=" + dataTotalTraffic + ", used=" + dataUsedTraffic + ", remain=" + dataRemainTraffic + ", usedThisMonth="
                + dataUsedThisMonth + "}";
    }
}
