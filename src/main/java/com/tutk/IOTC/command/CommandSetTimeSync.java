/*
 * Packs a date, a time, a weekday and a time-zone value into a 12-byte binary request and reads
 * the first int of the reply into result. The JSON path is empty: nebulaRequest returns null and
 * nebulaResponse returns false.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

public class CommandSetTimeSync extends BaseCommand {

    public int result;
    
    @Override
    public int getRequestType() {
        return 0x0816;
    }

    @Override
    public int getResponseType() {
        return 0x0817;
    }

    @Override
    public String getNebulaType() {
        return null;
    }

    public String nebulaRequest() {
        return null;
    }
    // time sync

    public byte[] request(int nYear, int nMonth, int nDay, int nHour, int nMinute, int nSec, int nWday, int timezone) {
        // Layout: year as two bytes at 0–1; month, day, hour, minute, second and weekday as one
        // byte each at 2–7; timezone as an int at 8–11.
        byte[] buf = new byte[12];
        // The cast to short keeps only the low 16 bits of the year.
        System.arraycopy(Packet.shortToByteArray_Little((short) nYear), 0, buf, 0, 2);
        // Each byte field keeps only its low 8 bits, so a value arrives unchanged only if it lies
        // within 0–255.
        buf[2] = (byte) nMonth;
        buf[3] = (byte) nDay;
        buf[4] = (byte) nHour;
        buf[5] = (byte) nMinute;
        buf[6] = (byte) nSec;
        buf[7] = (byte) nWday;
        System.arraycopy(Packet.intToByteArray_Little(timezone), 0, buf, 8, 4);
        return buf;
    }

    @Override
    public boolean response(byte[] buf) {
        result = Packet.byteArrayToInt_Little(buf, 0);
        return true;
    }

    @Override
    public boolean nebulaResponse(String json) {
        AVIOCTRLDEFs.parseNebulaJson(json);
        return false;
    }
}
