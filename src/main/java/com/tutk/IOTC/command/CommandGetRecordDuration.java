/*
 * Asks the device for the recorded video length and size around one time on one channel, using
 * request type 826 and reply type 827. The request packs the channel and an STimeDay encoding of
 * the time. The reply fills videoTime and size, and the Nebula methods build no request and report
 * false.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.STimeDay;

public class CommandGetRecordDuration extends BaseCommand {
    public int videoTime;
    public long size;

    @Override
    public int getRequestType() {
        return 826;
    }

    @Override
    public int getResponseType() {
        return 827;
    }

    public byte[] request(int channel, long time) {
        // The buffer is 16 bytes: the channel at the start and the STimeDay bytes from offset 4.
        byte[] data = new byte[16];
        byte[] ch   = Packet.intToByteArray_Little(channel);
        System.arraycopy(ch, 0, data, 0, ch.length);

        // The long time is handed to STimeDay, which produces the date bytes sent to the device.
        STimeDay timeDay = new STimeDay(time);
        byte[] td = timeDay.getTimeBytes();
        System.arraycopy(td, 0, data, 4, td.length);
        return data;
    }

    @Override
    public boolean response(byte[] data) {
        // videoTime is an int at offset 0, and size is read as a long starting at offset 4.
        this.videoTime  = Packet.byteArrayToInt_Little(data, 0);
        this.size       = Packet.byteArrayToLong_Little(data, 4);

        return true;
    }

    /*****************NEBULA DEVICE!!!!!!!*********************/
    @Override
    public String getNebulaType() {
        return null;
    }

    public String nebulaRequest() {
        return null;
    }

    @Override
    public boolean nebulaResponse(String result) {
        AVIOCTRLDEFs.parseNebulaJson(result);
        return false;
    }
}
