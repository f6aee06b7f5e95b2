/*
 * Sends a binary request that lists file paths as a little-endian count followed by fixed 64-byte
 * slots. Each slot holds a path's bytes in the platform charset, cut to 64. The reply's type,
 * count and little-endian ints are stored in the public fields, and list is cleared first. The
 * Nebula path only reports whether the JSON parses.
 */
package com.tutk.IOTC.command;

import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import java.util.ArrayList;
import java.util.List;

public class CommandDownloadFile extends BaseCommand {
	public int type;
	public int count;
	public List<Integer> list = new ArrayList<Integer>();

	@Override
	public int getRequestType() {
		return 36899;
	}

	@Override
	public int getResponseType() {
		return 36900;
	}

	public byte[] request(List<String> list) {
		if (list == null || list.size() == 0) {
			return null;
		}

		// 4 + 644 bytes fit the count and ten full 64-byte slots. A path shorter than 64 bytes
		// leaves zero padding in the rest of its slot.
		byte[] command = new byte[644 + 4];
		System.arraycopy(Packet.intToByteArray_Little(list.size()), 0, command, 0,
				4);
		for (int i = 0; i < list.size(); i++) {
			byte[] path = list.get(i).getBytes();
			if (path.length <= 64)
				System.arraycopy(path, 0, command, 4 + i * 64, path.length);
			else
				System.arraycopy(path, 0, command, 4 + i * 64, 64);
		}
		return command;
	}

	@Override
	public boolean response(byte[] data) {
		list.clear();
		type = Packet.byteArrayToInt_Little(data, 0);
		count = Packet.byteArrayToInt_Little(data, 4);
		Log.i("App_", "response ---command.count():"+count);
		// Count is trimmed to the ints actually present after the 8-byte header. For example, a
		// 12-byte reply allows one.
		int maxCount = Math.max(0, (data.length - 8) / 4);
		if (count > maxCount) {
			count = maxCount;
		}

		if (count > 0) {
			for (int i = 0; i < count; i++) {
				list.add(Packet.byteArrayToInt_Little(data, 8 + i * 4));
			}
		}
		return true;
	}

	@Override
	public String getNebulaType() {
		return null;
	}

	public String nebulaRequest() {
		return null;
	}

	@Override
	public boolean nebulaResponse(String json) {
		return AVIOCTRLDEFs.parseNebulaJson(json) != null;
	}
}
