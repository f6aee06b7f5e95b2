/*
 * Queries firmware upgrade status through the Nebula JSON path. nebulaRequest sends only the func
 * name, and nebulaResponse reads content.status into status. The request and response type numbers
 * are zero, the binary request packs a channel into eight bytes, and the binary response stores
 * nothing.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandFirmwareCheckUpgradeStatus extends BaseCommand {

	public int status;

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
		System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
		return data;
	}

	@Override
	public boolean response(byte[] data) {
		return true;
	}

	@Override
	public String getNebulaType() {
		return "checkFirmwareUpgradeStatus";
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
		try {
			JSONObject content = object.getJSONObject("content");
			// optInt gives 0 when status is missing or not numeric. If content is missing,
			// getJSONObject throws, which is caught, and the method returns false.
			status = content.optInt("status");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
