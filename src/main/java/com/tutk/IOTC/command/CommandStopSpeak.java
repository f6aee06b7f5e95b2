/*
 * Stops the speaker by sending the same startSpeaker func as the start command, but with
 * args.value false. The binary form is an 8-byte channel request under type code 849, and any
 * binary reply is accepted. A JSON reply succeeds when AVIOCTRLDEFs.parseNebulaJson returns
 * non-null.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandStopSpeak extends BaseCommand {

	public byte[] request(int channel) {
		byte[] buff = new byte[8];
		// The channel goes into bytes 0 to 3, and bytes 4 to 7 stay zero.
		System.arraycopy(Packet.intToByteArray_Little(channel), 0, buff, 0, 4);
		return buff;
	}

	@Override
	public boolean response(byte[] buff) {
		return true;
	}

	@Override
	public int getRequestType() {
		return 849;
	}

	@Override
	public int getResponseType() {
		return 0;
	}

	@Override
	public String getNebulaType() {
		return "startSpeaker";
	}

	public String nebulaRequest() {
		JSONObject json = new JSONObject();
		try {
			JSONObject args = new JSONObject();
			// Setting false is the only difference from the start request, because both use the
			// same func name.
			args.put("value", false);
			json.put("func", getNebulaType());
			json.put("args", args);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public boolean nebulaResponse(String value) {
		JSONObject responseJson = AVIOCTRLDEFs.parseNebulaJson(value);
		if (responseJson != null) {
			return true;
		} else {
			return false;
		}
	}

}
