/*
 * Sends a status int in an 8-byte binary request and stores the first int of the reply in result.
 * getNebulaType and nebulaRequest return null, and nebulaResponse always returns false after
 * parsing.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

public class CommandSetNightVision extends BaseCommand {

    public int result;
    
    @Override
    public int getRequestType() {
        return 0x9008;
    }

    @Override
    public int getResponseType() {
        return 0x9009;
    }

    
   

    @Override
    public boolean nebulaResponse(String json) {
        AVIOCTRLDEFs.parseNebulaJson(json);
        return false;
    }

    public byte[] request(int status) {
        // status fills bytes 0–3; bytes 4–7 stay zero.
        byte[] buf = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(status), 0, buf, 0, 4);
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
