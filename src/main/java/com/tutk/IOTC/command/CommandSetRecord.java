/*
 * Sets the recording mode of a channel, either as a 12-byte binary request or as JSON listing one
 * trigger name. On the binary path result ends as the first int of the reply; on the JSON path it
 * becomes 0 once the reply parses.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandSetRecord extends BaseCommand {

    public int result;
    
    @Override
    public int getRequestType() {
        return 0x0310;
    }

    @Override
    public int getResponseType() {
        return 0x0311;
    }

    @Override
    public String getNebulaType() {
        return "setEventRecordingTriggers";
    }

    public String nebulaRequest(int channelID ,int recordType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Because of this default, any recordType outside 0–3, such as 7 or -1, is sent as
            // "off", the same as 0.
            String recordTypeStr = "off";
            switch (recordType) {
            case 0:
                recordTypeStr = "off";
                break;
            case 1:
                recordTypeStr = "fullTime";
                break;
            case 2:
                recordTypeStr = "alarm";
                break;
            case 3:
                recordTypeStr = "manual";
                break;
            
                    
            default:
                break;
            }
            // The trigger list always has exactly one entry. For channel 0 and recordType 2 this
            // gives
            // {"func":"setEventRecordingTriggers","args":{"triggers":["alarm"],"channel":0}}, with
            // keys in any order.
            JSONArray triggers = new JSONArray();
            triggers.put(recordTypeStr);
            JSONObject argsJson= new JSONObject();
            argsJson.put("triggers", triggers);
            argsJson.put("channel", channelID);
            jsonObject.put("func", getNebulaType());
            jsonObject.put("args", argsJson);
            
        } catch (JSONException e) {
            // On a failed put the error is only printed, and whatever was added so far is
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
        this.result = 0;
        return true;
    }

    public byte[] request(int channel, int recordType) {
        // channel fills bytes 0–3 and recordType bytes 4–7; bytes 8–11 stay zero.
        byte[] buf = new byte[12];
        
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, buf, 0, 4);
        // Unlike the JSON form, recordType is sent as given, so 7 goes out as 7 rather than being
        // mapped to "off".
        System.arraycopy(Packet.intToByteArray_Little(recordType), 0, buf, 4, 4);

        return buf;
    }

    @Override
    public boolean response(byte[] buf) {
        result = Packet.byteArrayToInt_Little(buf, 0);
        return true;
    }
}
