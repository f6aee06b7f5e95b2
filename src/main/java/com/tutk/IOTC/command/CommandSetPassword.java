/*
 * Packs a user name and a password into a 64-byte binary request and stores the first int of the
 * reply in result. There is no JSON form: getNebulaType and nebulaRequest return null, and
 * nebulaResponse always returns false.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

public class CommandSetPassword extends BaseCommand {

    public int result;
    
    @Override
    public int getRequestType() {
        return 0x0332;
    }

    @Override
    public int getResponseType() {
        return 0x0333;
    }

   

    @Override
    public boolean nebulaResponse(String json) {
        AVIOCTRLDEFs.parseNebulaJson(json);
        return false;
    }

    public byte[] request(String username, String password) {
        byte[] buf = new byte[64];
        // getBytes uses the platform default charset, so a string's byte count, and the point
        // where it is cut, can differ from its character count.
        byte[] name = username.getBytes();
        // The name starts at byte 0 and the password at byte 32; each string is copied up to
        // the 32-byte size of its field.
        System.arraycopy(name, 0, buf, 0, Math.min(name.length, 32));
        byte[] pwd = password.getBytes();
        System.arraycopy(pwd, 0, buf, 32, Math.min(pwd.length, 32));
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
