/*
 * Builds requests for command 0x8001 and reads replies for 0x8002. A request packs a version
 * string, a URL and an int into a fixed 296-byte buffer. A reply yields two ints, which response
 * stores in the public progress and endflag fields for the caller to read once it returns. There
 * is no JSON form: getNebulaType and nebulaRequest return null, and nebulaResponse always returns
 * false.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

public class CommandOta extends BaseCommand {

    
    public int progress;
    public int endflag;
    

    
    @Override
    public int getRequestType() {
        return 0x8001;
    }

    @Override
    public int getResponseType() {
        return 0x8002;
    }

    @Override
    public String getNebulaType() {
        return null;
    }

    public String nebulaRequest() {
        return null;
    }

    // layout: version (32 bytes), url (256 bytes), int value (4 bytes)
    public byte[] request(String url, String version, int ver_1) {
        // The three fields fill bytes 0–291, so the last four bytes stay zero, as does any unused
        // part of each string field.
        byte[] buf = new byte[296];
        byte[] version_byte = version.getBytes();
        // A string longer than its field is cut to fit. A string of exactly 32 bytes fills the
        // field with no zero after it.
        System.arraycopy(version_byte, 0, buf, 0, Math.min(version_byte.length, 32));
        byte[] url_byte = url.getBytes();
        System.arraycopy(url_byte, 0, buf, 32, Math.min(url_byte.length, 256));
        System.arraycopy(Packet.intToByteArray_Little(ver_1), 0, buf, 288, 4);
        return buf;
    }

    @Override
    public boolean response(byte[] buf) {
        // Reads offsets 0 and 4, so buf must hold at least 8 bytes; the length is not checked and
        // true is always returned.
        progress = Packet.byteArrayToInt_Little(buf, 0);
        endflag = Packet.byteArrayToInt_Little(buf, 4);
        return true;
    }

    @Override
    public boolean nebulaResponse(String json) {
        AVIOCTRLDEFs.parseNebulaJson(json);
        return false;
    }
}
