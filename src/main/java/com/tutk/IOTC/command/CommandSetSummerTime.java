/*
 * Sends an enable flag in an 8-byte binary request and stores the first int of the reply in
 * result. There is no JSON request, and nebulaResponse returns false after parsing.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

public class CommandSetSummerTime extends BaseCommand {

    public int result;
    
    @Override
    public int getRequestType() {
        return 0x9012;
    }

    @Override
    public int getResponseType() {
        return 0x9013;
    }

    @Override
    public String getNebulaType() {
        return null;
    }

    public String nebulaRequest() {
        return null;
    }

    public byte[] request(int enable) {
        // enable fills bytes 0–3; bytes 4–7 stay zero.
        byte[] buf = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(enable), 0, buf, 0, 4);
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
