/*
 * Sends an option and a sensitivity as two ints in an 8-byte binary request and stores the first
 * int of the reply in result. The JSON path is empty: there is no request body, and nebulaResponse
 * returns false whatever the reply holds.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

public class CommandSetMotionDetect extends BaseCommand {

    public int result;
    
    @Override
    public int getRequestType() {
        return 0x324;
    }

    @Override
    public int getResponseType() {
        return 0x325;
    }

   

    @Override
    public boolean nebulaResponse(String json) {
        AVIOCTRLDEFs.parseNebulaJson(json);
        return false;
    }

    public byte[] request(int option, int sensitivity) {
        // option fills bytes 0–3 and sensitivity fills bytes 4–7, so no spare bytes remain.
        byte buf[] = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(option), 0, buf, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(sensitivity), 0, buf, 4, 4);
        return buf;
    }

    @Override
    public boolean response(byte[] buf) {
        // The reply must hold at least four bytes.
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
