/*
 * Starts a firmware upgrade. The Nebula request carries the download URL and an auto-reboot flag
 * under args, and any reply that parses sets result to 0. The binary form sends eight zero bytes
 * and reads result as the first little-endian int of the reply.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandFirmwareUpgrade extends BaseCommand {

	public int result;

	@Override
	public int getRequestType() {
		return 0;
	}

	@Override
	public int getResponseType() {
		return 0;
	}

	public byte[] request() {
		byte[] data = new byte[8]; // 升级通知，共8个字节
		return data;
	}

	@Override
	public boolean response(byte[] data) {
		result = Packet.byteArrayToInt_Little(data, 0);
		return true;
	}

	@Override
	public String getNebulaType() {
		return "upgradeFirmware";
	}

	public String nebulaRequest(String downloadUrl, boolean autoReboot) {
		JSONObject root = new JSONObject();
		try {
			JSONObject object = new JSONObject();
			object.put("url", downloadUrl);
			object.put("auto", autoReboot);
			root.put("func", getNebulaType());
			root.put("args", object);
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
		// The reply body is not inspected; reaching this line only means parseNebulaJson returned
		// a non-null object.
		result = 0;
		return true;
	}
}
