/*
 * Sends file names to a channel and decodes the reply into a type, a count and a list of integers.
 * request lays out the channel, the name count, then one 64-byte slot per name. response
 * overwrites the public fields, so they reflect only the latest reply, and there is no JSON form.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CommandUploadFile extends BaseCommand {

	public int type;
	public int count;
	public List<Integer> list = new ArrayList<>();

	public byte[] request(int channel, List<String> filenames) {
		// The buffer is eight header bytes plus one 64-byte slot per name, so three names give 8 +
		// 192 = 200 bytes.
		byte[] buff = new byte[8 + filenames.size() * 64];
		System.arraycopy(Packet.intToByteArray_Little(channel), 0, buff, 0, 4);
		System.arraycopy(Packet.intToByteArray_Little(filenames.size()), 0, buff, 4, 4);
		for (int index = 0; index < filenames.size(); ++index) {
			// Names are encoded in the platform default charset. A name longer than 64 bytes is
			// cut to its first 64, and a shorter one leaves the rest of its slot zero.
			byte[] data = filenames.get(index).getBytes();
			if (data.length <= 64) {
				System.arraycopy(data, 0, buff, 8 + index * 64, data.length);
			} else {
				System.arraycopy(data, 0, buff, 8 + index * 64, 64);
			}
		}
		return buff;
	}

	@Override
	public boolean response(byte[] buff) {
		// The list is cleared first so that entries from an earlier reply don't carry over.
		list.clear();
		int index = 0;
		type = Packet.byteArrayToInt_Little(buff, index);
		index += 4;
		count = Packet.byteArrayToInt_Little(buff, index);
		index += 4;
		if(count > 0) {
			// At most count entries are read, stopping early once fewer than 4 bytes remain. For
			// example, a count of 10 in a 20-byte reply yields entries at offsets 8, 12 and 16,
			// which is three entries.
			for(int i = 0 ; i < count && index + 4 <= buff.length ; i ++) {
				list.add(Packet.byteArrayToInt_Little(buff, index));
				index += 4;
			}
		}
		return true;
	}

	@Override
	public int getRequestType() {
		return 36903;
	}

	@Override
	public int getResponseType() {
		return 36904;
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
		JSONObject responseJson = AVIOCTRLDEFs.parseNebulaJson(value);
		if (responseJson != null) {
			return true;
		} else {
			return false;
		}
	}

}
