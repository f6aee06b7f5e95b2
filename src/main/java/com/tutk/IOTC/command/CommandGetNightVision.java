/*
 * Sends a four-byte all-zero request of type 36870 and keeps the single int from the type 36871
 * reply in result. The Nebula methods build no request, and nebulaResponse returns false.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

public class CommandGetNightVision extends BaseCommand {
    public int result;

    @Override
    public int getRequestType() {
        return 36870;
    }

    @Override
    public int getResponseType() {
        return 36871;
    }

    public byte[] request() {
        // No parameters are sent, so the payload is four zero bytes.
        return new byte[4];
    }

    @Override
    public boolean response(byte[] data) {
        // Only the first four bytes of the reply are read, and any further bytes are ignored.
        result = Packet.byteArrayToInt_Little(data, 0);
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
