/*
 * Issues the writeFirmware Nebula call with no arguments and treats any reply that parses as
 * success, setting result to 0. The binary request packs a channel into eight bytes, but the
 * binary response leaves result unchanged, and both type numbers are zero.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandFirmwareWrite extends BaseCommand {

	public int result;

	@Override
	public int getRequestType() {
		return 0;
	}

	@Override
	public int getResponseType() {
		return 0;
	}

	public byte[] request(int channel) {
		byte[] data = new byte[8];
		// The channel takes the first four bytes in little-endian order; the remaining four bytes
		// stay zero.
		System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
		return data;
	}

	@Override
	public boolean response(byte[] data) {
		return true;
	}

	@Override
	public String getNebulaType() {
		return "writeFirmware";
	}

	public String nebulaRequest() {
		JSONObject root = new JSONObject();
		try {
			root.put("func", getNebulaType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root.toString();
	}

	@Override
	public boolean nebulaResponse(String json) {
		JSONObject object = AVIOCTRLDEFs.parseNebulaJson(json);
		if (object == null)
			return false;
		result = 0;
		return true;
	}
}
