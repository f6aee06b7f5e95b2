/*
 * Sends an eight-byte all-zero request over the binary command path and stores the reply's first
 * byte in isSupport. The Nebula JSON path has no type and no request, and its response handler
 * parses the JSON but always returns false.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;

public class CommandDeviceSupportOta extends BaseCommand {
    public int isSupport;

    @Override
    public int getRequestType() {
        return 32778;
    }

    @Override
    public int getResponseType() {
        return 32779;
    }

    public byte[] request() {
        byte[] data = new byte[8]; // Reserved 共8个字节
        return data;
    }

    @Override
    public boolean response(byte[] data) {
        // data[0] is a signed Java byte, so a reply byte above 127 is stored as a negative number.
        isSupport = data[0];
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
