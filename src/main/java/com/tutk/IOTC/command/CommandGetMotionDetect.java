/*
 * Builds the binary request that reads one channel's motion-detection sensitivity and decodes the
 * reply into the channel and sensitivity fields, pairing request type 806 with reply type 807. The
 * Nebula methods build no request, and nebulaResponse returns false.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

public class CommandGetMotionDetect extends BaseCommand {
    public int channel;
    public int sensitivity;

    @Override
    public int getRequestType() {
        return 806;
    }

    @Override
    public int getResponseType() {
        return 807;
    }

    public byte[] request(int channel) {
        // The channel bytes go at the start of an eight-byte buffer, and the rest stays zero.
        byte[] data = new byte[8];
        byte[] ch = Packet.intToByteArray_Little(channel);
        System.arraycopy(ch, 0, data, 0, ch.length);
        return data;
    }

    @Override
    public boolean response(byte[] data) {
        // Reply layout is the channel at offset 0 and the sensitivity at offset 4, both read by
        // Packet's little-endian int reader.
        this.channel      = Packet.byteArrayToInt_Little(data, 0);
        this.sensitivity  = Packet.byteArrayToInt_Little(data, 4);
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
        // The parsed result is discarded, so the Nebula reply never fills any field.
        AVIOCTRLDEFs.parseNebulaJson(result);
        return false;
    }


}
