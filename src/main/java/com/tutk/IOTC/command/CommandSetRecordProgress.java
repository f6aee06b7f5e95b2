/*
 * Sends a channel id, an 8-byte time and a control id in a 20-byte binary request and keeps the
 * first int of the reply in result. The JSON path has no request, and nebulaResponse returns
 * false.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.STimeDay;

public class CommandSetRecordProgress extends BaseCommand {

    public int result;
    
    @Override
    public int getRequestType() {
        return 0x033C;
    }

    @Override
    public int getResponseType() {
        return 0x033D;
    }

   

    @Override
    public boolean nebulaResponse(String json) {
        AVIOCTRLDEFs.parseNebulaJson(json);
        return false;
    }

    public byte[] request(int channelId, STimeDay timeDay, int ctrlId)
    {
        // Layout: channel at 0–3, time at 4–11, ctrlId at 12–15; bytes 16–19 stay zero.
        byte buf[] = new byte[20];
        System.arraycopy(Packet.intToByteArray_Little(channelId), 0, buf, 0, 4);
        // timeDay must not be null, and its getTimeBytes must return at least 8 bytes.
        System.arraycopy(timeDay.getTimeBytes(), 0, buf, 4, 8);
        System.arraycopy(Packet.intToByteArray_Little(ctrlId), 0, buf, 12, 4);
        return buf;
    }

    @Override
    public boolean response(byte[] buf) {
        result = Packet.byteArrayToInt_Little(buf, 0);
        return true;
    }

    @Override
    public String getNebulaType() {
        return null;
    }

    public String nebulaRequest() {
        return null;
    }
}
