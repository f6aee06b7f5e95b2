/*
 * Builds an 8-byte binary request under type code 1279 carrying the channel, and accepts any
 * binary reply. There is no JSON func for this command, so getNebulaType and nebulaRequest both
 * return null.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import org.json.JSONObject;

public class CommandStopVideoClient extends BaseCommand {

	public byte[] request(int channel) {
		byte[] buff = new byte[8];
		// Only bytes 0 to 3 are written, so the remaining four stay zero.
		System.arraycopy(Packet.intToByteArray_Little(channel), 0, buff, 0, 4);
		return buff;
	}

	@Override
	public boolean response(byte[] buff) {
		return true;
	}

	@Override
	public int getRequestType() {
		return 1279;
	}

	@Override
	public int getResponseType() {
		return 0;
	}

	@Override
	public String getNebulaType() {
		return null;
	}

	public String nebulaRequest() {
		return null;
	}

	@Override
	public boolean nebulaResponse(String value) {
		// Success here depends only on whether the reply parses to a non-null object.
		JSONObject responseJson = AVIOCTRLDEFs.parseNebulaJson(value);
		if (responseJson != null) {
			return true;
		} else {
			return false;
		}
	}

}
