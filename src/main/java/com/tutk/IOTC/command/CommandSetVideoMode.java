/*
 * Sends a channel id and a mode value in an 8-byte binary request and stores the first int of the
 * reply in result. getNebulaType and nebulaRequest return null, and nebulaResponse returns false.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

public class CommandSetVideoMode extends BaseCommand {

    public int result;
    public int channel;
    
    @Override
    public int getRequestType() {
        return 0x0370;
    }

    @Override
    public int getResponseType() {
        return 0x0371;
    }

   

    @Override
    public boolean nebulaResponse(String json) {
        AVIOCTRLDEFs.parseNebulaJson(json);
        return false;
    }

    public byte[] request(int channelId, int value) {
        byte[] buf = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(channelId), 0, buf, 0, 4);
        // Only the low byte of value is sent, at offset 4; bytes 5–7 stay zero.
        buf[4] = (byte) value;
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
