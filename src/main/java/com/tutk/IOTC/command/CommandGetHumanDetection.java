/*
 * Sends a four-byte zero request over the binary command path and stores the first little-endian
 * int of the reply in result. There is no Nebula request, and nebulaResponse parses the JSON but
 * always returns false.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

public class CommandGetHumanDetection extends BaseCommand {

    public int result;

    @Override
    public int getRequestType() {
        return 36866;
    }

    @Override
    public int getResponseType() {
        return 36867;
    }

    public byte[] request() {
        return new byte[4];
    }

    @Override
    public boolean response(byte[] data) {
        result = Packet.byteArrayToInt_Little(data, 0);
        return true;
    }

    @Override
    public String getNebulaType() {
        return null;
    }

    public String nebulaRequest() {
        return null;
    }

    @Override
    public boolean nebulaResponse(String json) {
        AVIOCTRLDEFs.parseNebulaJson(json);
        return false;
    }
}
