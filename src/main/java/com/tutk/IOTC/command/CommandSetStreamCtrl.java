/*
 * Sets a channel's stream quality, either as an 8-byte binary request or as JSON with channel and
 * value. result takes the first int of the reply, or 0 once a JSON reply parses.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandSetStreamCtrl extends BaseCommand {

	public int result;
	@Override
	public int getRequestType() {
		return 0x320;
	}

	@Override
	public int getResponseType() {
		return 0x321;
	}

	
	public byte[] request(int channelID, int qualityStatus)
	{
		byte buf[] = new byte[8];
		System.arraycopy(Packet.intToByteArray_Little(channelID), 0, buf, 0, 4);
		// Only the low byte of qualityStatus is sent, at offset 4, so 257 goes out as 1. Bytes 5–7
		// stay zero.
		buf[4] = (byte) qualityStatus;
		return buf;
	}

	@Override
	public boolean response(byte[] buf) {
		result = Packet.byteArrayToInt_Little(buf, 0);
		return true;
	}

	@Override
	public String getNebulaType() {
		return "setVideoFormatPreset";
	}
	
	public String nebulaRequest(int channelID, int value) {
	    JSONObject jsonObject = new JSONObject();
	    try {
	        JSONObject argsJson = new JSONObject();
	        // Here value is sent as a full JSON number rather than cut to a byte as in request, so
	        // 257 stays 257.
	        argsJson.put("value", value);
	        argsJson.put("channel", channelID);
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
}
