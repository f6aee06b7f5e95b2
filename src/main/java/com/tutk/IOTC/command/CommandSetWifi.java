/*
 * Sends Wi-Fi settings, either as a 76-byte binary request or as JSON with ssid and pwd. result
 * takes the first int of a binary reply, or 0 once a JSON reply parses. The JSON form carries no
 * mode or security value.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandSetWifi extends BaseCommand {

    public int result;
    
    @Override
    public int getRequestType() {
        return 0x0342;
    }

    @Override
    public int getResponseType() {
        return 0x0343;
    }

    

    @Override
    public String getNebulaType() {
        return "setWifi";
    }

    // { "func": "setWifi", "args": { "ssid": "ExampleNet", "pwd": "examplePass" } }
    public String nebulaRequest(String ssid, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject argsJson = new JSONObject();
            argsJson.put("ssid", ssid);
            argsJson.put("pwd", pwd);
            jsonObject.put("func", getNebulaType());
            jsonObject.put("args", argsJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public boolean nebulaResponse(String json) {
        JSONObject jsonObject = AVIOCTRLDEFs.parseNebulaJson(json);
        if(jsonObject==null)
            return false;
        this.result = 0;
        return true;
    }

   

    public byte[] request(String ssid, String password, int mode, int safemode)
    {
        // 72 + 4 = 76 bytes: ssid at 0–31, password at 32–63, mode at 64 and safemode at 65. Bytes
        // 66–75 stay zero.
        byte[] buf = new byte[72 + 4];
        byte[] name = ssid.getBytes();
        // An SSID longer than 32 bytes is cut at 32. A 32-byte SSID fills its field with no zero
        // after it, and the password field behaves the same way.
        System.arraycopy(name, 0, buf, 0, Math.min(name.length, 32));
        byte[] pwd = password.getBytes();
        System.arraycopy(pwd, 0, buf, 32, Math.min(pwd.length, 32));
        buf[64] = (byte) mode; // EWifiMode mode/
        buf[65] = (byte) safemode; // ESecurityMode safemode/
        return buf;
    }

    @Override
    public boolean response(byte[] buf) {
        result = Packet.byteArrayToInt_Little(buf, 0);
        return true;
    }
}
