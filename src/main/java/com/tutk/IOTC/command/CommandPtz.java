/*
 * Sends pan/tilt moves, either as an 8-byte binary request or as JSON naming a direction and a
 * step. getResponseType returns 0 and response always returns false. Only a JSON reply that parses
 * is reported as success.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandPtz extends BaseCommand {

    @Override
    public int getRequestType() {
        return 4097;
    }

    @Override
    public int getResponseType() {
        return 0;
    }

    
    @Override
    public String getNebulaType() {
        return "panTiltStep";
    }

    // command: 1 = up, 2 = down, 3 = left, anything else = right
    public String nebulaRequest(int command, int step) {
        // For command 2 and step 5 this gives
        // {"func":"panTiltStep","args":{"step":5,"direction":"down"}}; JSONObject does not fix the
        // key order.
        JSONObject jsonObject = new JSONObject();
        String cmd;
        switch (command) {
        case 1:
            cmd = "up";
            break;
        case 2:
            cmd = "down";
            break;
        case 3:
            cmd = "left";
            break;
        default:
            cmd = "right";
            break;
        }
        try {
            JSONObject argsJson = new JSONObject();
            argsJson.put("step", step);
            argsJson.put("direction", cmd);
            jsonObject.put("func", getNebulaType());
            jsonObject.put("args", argsJson);
           
        } catch (JSONException e) {
            // If a put fails, the error is only printed and the partly filled object is still
            // returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public boolean nebulaResponse(String json) {
        JSONObject jsonObject = AVIOCTRLDEFs.parseNebulaJson(json);
        if(jsonObject==null)
            return false;
        return true;
    }

    public byte[] request(int channelId, int command, int speed) {
        // 22 - 14 gives 8 bytes: command at 0, speed at 1 and channel at 5, with bytes 2–4, 6 and
        // 7 left zero. Each int keeps only its low byte, so a speed of 300 is sent as 44.
        byte[] buf = new byte[22 - 14];
        buf[0] = (byte) command;
        buf[1] = (byte) speed;
        buf[5] = (byte) channelId;
        return buf;
    }

    @Override
    public boolean response(byte[] buf) {

        return false;
    }

}
