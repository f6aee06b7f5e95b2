/*
 * Packs fixed 24-byte buffers from ints converted by Packet.intToByteArray_Little, STimeDay
 * timestamps and single bytes, always ending with four trailing bytes.
 */
package com.bririrex.app.sdk.utils;

import com.tutk.IOTC.Packet;
import com.tutk.IOTC.STimeDay;

import java.util.Calendar;
import java.util.TimeZone;

public class ByteArrayUtils {

    /**
     * Layout: bytes 0-3 hold cmd, 4-11 the start time, 12-19 the end time, and 20-23 the four type
     * bytes.
     */
    public static byte[] eventListParseContent(int cmd, long startTime,
                                               long endTime, byte type0, byte type1, byte type2, byte type3) {
        STimeDay m_traststart = new STimeDay(startTime);
        STimeDay m_trastend = new STimeDay(endTime);
        byte[] data = new byte[24];
        System.arraycopy(Packet.intToByteArray_Little(cmd), 0, data, 0, 4);
        System.arraycopy(m_traststart.getTimeBytes(), 0, data, 4, 8);
        System.arraycopy(m_trastend.getTimeBytes(), 0, data, 12, 8);
        data[20] = type0;
        data[21] = type1;
        data[22] = type2;
        data[23] = type3;
        return data;
    }

    /**
     * Layout: bytes 0-3 hold channel, 4-7 Command, 8-11 value, 12-19 the time, 20-22 the type
     * bytes, and byte 23 is always 0.
     */
    public static byte[] parseCtrlPlayback(int channel, int Command, int value,
                                           long playtime, byte type0, byte type1, byte type2) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0"));
        // playtime is in seconds and is scaled to milliseconds, so 1 becomes 1000. The calendar's
        // time zone does not change getTimeInMillis, so STimeDay receives playtime*1000 unchanged.
        calendar.setTimeInMillis(playtime * (long) 1000);
        STimeDay m_traststart = new STimeDay(calendar.getTimeInMillis());
        byte[] data = new byte[24];
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(Command), 0, data, 4, 4);
        System.arraycopy(Packet.intToByteArray_Little(value), 0, data, 8, 4);
        System.arraycopy(m_traststart.getTimeBytes(), 0, data, 12, 8);
        data[20] = type0;
        data[21] = type1;
        data[22] = type2;
        data[23] = 0;
        return data;
    }
}
