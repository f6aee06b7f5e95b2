/*
 * Sends a call value for a channel, then decodes the reply's channel, type and an 8-byte time
 * block into an STimeDay. There is no JSON request, and nebulaResponse returns false whatever the
 * reply holds.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.STimeDay;

public class CommandXmCall extends BaseCommand {

	public int channel;
	public int type;
	public STimeDay stTime;

	public byte[] request(int channel, int call) {
		byte[] buff = new byte[8];
		System.arraycopy(Packet.intToByteArray_Little(channel), 0, buff, 0, 4);
		// Only the low 8 bits of call are kept, in byte 4, while bytes 5 to 7 stay zero.
		buff[4] = (byte)call;
		return buff;
	}

	@Override
	public boolean response(byte[] buff) {
		int index = 0;
		// The reply holds the channel in byte 0, the type in byte 1 and the time in bytes 2 to 9.
		// Both bytes are signed, so values above 127 read as negative.
		channel = buff[index];
		index += 1;
		type = buff[index];
		index += 1;
		byte[] data = new byte[8];
		// A reply shorter than 10 bytes makes this copy throw.
		System.arraycopy(buff, index, data, 0, 8);
		stTime = new STimeDay(data);
		return true;
	}

	@Override
	public int getRequestType() {
		return 1793;
	}

	@Override
	public int getResponseType() {
		return 1794;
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
		AVIOCTRLDEFs.parseNebulaJson(value);
		return false;
	}

}
