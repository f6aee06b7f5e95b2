/*
 * Reads a channel's video mode, pairing request type 882 with reply type 883 and filling channel
 * and mode. The Nebula methods build no request, and nebulaResponse returns false.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

public class CommandGetVideoMode extends BaseCommand {
    public int channel;
    public int mode;

    @Override
    public int getRequestType() {
        return 882;
    }

    @Override
    public int getResponseType() {
        return 883;
    }

    public byte[] request(int channel) {
        // Eight bytes, with the channel at the start and the rest zero.
        byte[] data = new byte[8];
        byte[] ch = Packet.intToByteArray_Little(channel);
        System.arraycopy(ch, 0, data, 0, ch.length);
        return data;
    }

    @Override
    public boolean response(byte[] data) {
        this.channel = Packet.byteArrayToInt_Little(data, 0);
        // mode is a single byte at offset 4. Java sign-extends it, so byte values above 127 become
        // negative ints.
        this.mode    = data[4];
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
