/*
 * Describes one voltage reading from a vehicle device: a timestamp, a type code, the measured
 * voltage, a low-voltage limit and a parking duration. The constants name the type codes and the
 * fixed thresholds of 10.8 V, 11.6 V and 14.8 V.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

public class VoltageInfo {
	public long time;
	// 0 驾车模式电压
    // 1 停车模式电压
    // 2 低电压
    // 3 高电压
    // 5 开机 6 关机 7 低电压关机 8/9 低电压危机
	public int type;
	public float curVoltage;
	// 用于预留以后的扩展
	public float index;
	public float lowVoltageLimit;
	// 停车持续时间
	public long parkDuration;
	
	/**
	 * Type codes for the type field. The codes from 5 on are declared further down, and 4 has no
	 * constant.
	 */
	public static final int DRIVER_TYPE = 0;
	public static final int PARKING_TYPE = 1;
	public static final int LOW_VOLTAGE_TYPE = 2;
	public static final int HIGH_VOLTAGE_TYPE = 3;
	
	/**
	 * 电池提示： 11.6 V
	 */
    public static final float LOW_VOLTAGE_TIPS =11.6f;
	/**
	 * 低电压： 10.8 V
	 */
    public static final float LOW_VOLTAGE =10.8f;
	/**
	 * 高电压： 14.8 V
	 */
    public static final float HIGH_VOLTAGE =14.8f;

	//监测点的电压值，停车延迟状态
    public static final int POWER_ON = 5;
    public static final int POWER_OFF = 6;
    public static final int LOW_VOLTAGE_POWEROFF_TYPE = 7;
    public static final int LOW_CRISIS_RIGHT_TYPE = 8;
    public static final int LOW_CRISIS_LEFT_TYPE = 9;
	
	/**
	 * Sets type, time, limit and voltage only. index and parkDuration stay 0 until assigned
	 * directly.
	 */
	public VoltageInfo(int type, long time, float lowVoltageLimit, float curVoltage) {
		this.type = type;
        this.time = time;
		this.curVoltage = curVoltage;
		this.lowVoltageLimit = lowVoltageLimit;
	}
}
