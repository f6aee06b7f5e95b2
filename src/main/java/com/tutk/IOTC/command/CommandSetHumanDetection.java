/*
 * Sends a control id in an 8-byte binary request and reads the first int of the reply into result.
 * There is no JSON form: getNebulaType and nebulaRequest return null, and nebulaResponse returns
 * false after parsing.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

public class CommandSetHumanDetection extends BaseCommand {

    public int result;
    
    @Override
    public int getRequestType() {
        return 0x9004;
    }

    @Override
    public int getResponseType() {
        return 0x9005;
    }

    
   

    @Override
    public boolean nebulaResponse(String json) {
        AVIOCTRLDEFs.parseNebulaJson(json);
        return false;
    }

    public byte[] request(int controlId) {
        // Only bytes 0–3 carry controlId; bytes 4–7 stay zero.
        byte[] buf = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(controlId), 0, buf, 0, 4);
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
