// Stand-in for the Kalay SDK's STimeDay (not served): the 8-byte time struct (year LE short, month, day, wday, hour, minute, second), in GMT.
package com.tutk.IOTC;

import java.util.Calendar;
import java.util.TimeZone;

public class STimeDay {
    public short year;
    public byte month;
    public byte day;
    public byte wday;
    public byte hour;
    public byte minute;
    public byte second;

    public STimeDay(long timeMillis) {
        // Device times are GMT, as the callers' calendars (CommandGetEventDate) are.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        c.setTimeInMillis(timeMillis);
        year = (short) c.get(Calendar.YEAR);
        month = (byte) (c.get(Calendar.MONTH) + 1);
        day = (byte) c.get(Calendar.DAY_OF_MONTH);
        wday = (byte) (c.get(Calendar.DAY_OF_WEEK) - 1);
        hour = (byte) c.get(Calendar.HOUR_OF_DAY);
        minute = (byte) c.get(Calendar.MINUTE);
        second = (byte) c.get(Calendar.SECOND);
    }

    public STimeDay(byte[] data) {
        year = Packet.byteArrayToShort_Little(data, 0);
        month = data[2];
        day = data[3];
        wday = data[4];
        hour = data[5];
        minute = data[6];
        second = data[7];
    }

    public byte[] getTimeBytes() {
        byte[] b = new byte[8];
        System.arraycopy(Packet.shortToByteArray_Little(year), 0, b, 0, 2);
        b[2] = month;
        b[3] = day;
        b[4] = wday;
        b[5] = hour;
        b[6] = minute;
        b[7] = second;
        return b;
    }
}
