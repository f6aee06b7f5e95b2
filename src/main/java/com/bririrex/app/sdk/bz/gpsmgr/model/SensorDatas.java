/*
 * Turns "$GSENSOR,x,y,z,timestamp" text lines into immutable acceleration readings. build matches
 * the whole line against a regular expression and parses the three axes and the timestamp. A line
 * that does not match, or whose numbers fail to parse, yields a zeroed instance marked invalid
 * instead of an exception. The description methods report the magnitude of the x and y axes only,
 * divided by 1000 and shown in G.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import com.bririrex.app.sdk.utils.LatinNumberUtils;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SensorDatas {
    /**
     * Group 1 is the tag, groups 2 to 4 are signed axis values and group 5 is the timestamp; each
     * number may be empty, which makes the parse in build fail.
     */
    public static final String PATTEN = "(\\$GSENSOR),([+-]?[0-9]*),([+-]?[0-9]*),([+-]?[0-9]*),([0-9]*)"; //$GSENSOR,x,y,z,时间戳


    /**
     * 加速度传感器原始数据
     */
    public final int x;
    public final int y;
    public final int z;
    /**
     * Unlike the axes, time is not final and can be changed after construction.
     */
    public long time;
    /**
     * Holds the whole matched input line, or null for an invalid reading.
     */
    public final String originalFlag;
    /**
     * 是否是有效的数据
     */
    public final boolean isValid;


    public SensorDatas(String originalFlag, long time, int x, int y, int z) {
        this(originalFlag, time, x, y, z, true);
    }

    /**
     * Example: x = 600 and y = 800 give sqrt(1000000) = 1000, then 1.0, shown as "1.0G"; z is not
     * used.
     */
    public String getDesc() {
        return LatinNumberUtils.formatDecimal("0.0", Math.sqrt((x * x + y * y)) / 1000) + "G";
    }

    public float getDescValue() {
        return (float) Math.sqrt((x * x + y * y)) / 1000;
    }


    /**
     * An invalid reading from build carries a null originalFlag, so this returns false for it,
     * matching isValid.
     */
    public boolean isValidData() {
        return !StringUtils.isEmpty(originalFlag);
    }

    private SensorDatas(String protocolJson, long time, int x, int y, int z, boolean isValid) {
        this.originalFlag = protocolJson;
        this.time = time;
        this.x = x;
        this.y = y;
        this.z = z;
        this.isValid = isValid;
    }

    private static final Pattern COMM_PPATTERN;

    static {
        COMM_PPATTERN = makePattern();
    }

    public static Pattern makePattern() {

        return Pattern.compile(PATTEN);
    }

    public synchronized static SensorDatas build(final String data) {
        return build(COMM_PPATTERN, data);
    }

    /**
     * The pattern must match the entire string, not a prefix, and a NumberFormatException from an
     * empty or too-long number is swallowed here.
     */
    public static SensorDatas build(Pattern pattern, final String data) {
        Matcher matcher = pattern.matcher(data);
        if (matcher.matches()) {
            try {
                SensorDatas gpsRmcInfo = new SensorDatas(data, Long.parseLong(matcher.group(5)),
                        Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)));
                return gpsRmcInfo;
            } catch (Exception e) {
            }
        }
        // The fallback reading has all values at zero and isValid false.
        return new SensorDatas(null, 0, 0, 0, 0, false);
    }

    @Override
    public String toString() {
        return "[SensorDatas:time=" + time + " x=" + x + " y=" + y + " z=" + z + "]";
    }

}
