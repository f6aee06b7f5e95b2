/*
 * Reads the device's channel list into SChannelInfo entries, each with a channel number and a
 * name. The binary reply gives a count in its first byte, then 28-byte records. The Nebula reply
 * is mapped with Gson from content.names. On success, both paths replace list and set count.
 */
package com.tutk.IOTC.command;

import android.util.Log;

import com.google.gson.Gson;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.SChannelInfo;
import com.tutk.IOTC.nebula.GetChannelNames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandGetChannelName extends BaseCommand {

	public int count;
	public List<SChannelInfo> list;

	@Override
	public int getRequestType() {
		return 1456;
	}

	@Override
	public int getResponseType() {
		return 1457;
	}

	public byte[] request() {
		return new byte[4];
	}

	@Override
	public boolean response(byte[] data) {
		// Only the first byte of the four-byte header is read as the count, and it is signed. A
		// byte above 127 therefore becomes negative, and the loop adds no entries.
		count = data[0];
		// Each record is a 4-byte little-endian channel followed by a 24-byte name. For example, a
		// 60-byte reply fits two records, so count is capped at 2.
		int maxCount = Math.max(0, (data.length - 4) / (4 + 24));
		if (count > maxCount) {
			count = maxCount;
		}
		list = new ArrayList<SChannelInfo>();

		for (int i = 0; i < count; i++) {
			SChannelInfo info = new SChannelInfo();
			info.channel = Packet.byteArrayToInt_Little(data, 4 + i * (4 + 24));
			// The name keeps all 24 bytes, decoded in the platform charset, including any trailing
			// zero padding.
			info.name = new String(data, 4 + i * (4 + 24) + 4, 24);
			list.add(info);
		}
		return true;
	}

	@Override
	public String getNebulaType() {
		return "getChannelNames";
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

		GetChannelNames names = new Gson().fromJson(json, GetChannelNames.class);
		GetChannelNames.ContentBean content = names.content;
		if (content == null) {
			Log.e(getNebulaType(), "nebulaResponse: content == null" );
			return false;
		}
		List<GetChannelNames.ContentBean.NamesBean> namesBeanList = content.names;
		if (namesBeanList == null) {
			Log.e(getNebulaType(), "nebulaResponse: list == null" );
			return false;
		}

		count = namesBeanList.size();
		list = new ArrayList<SChannelInfo>();
		for (GetChannelNames.ContentBean.NamesBean namesBean : namesBeanList) {
			SChannelInfo info = new SChannelInfo();
			info.channel = namesBean.channel;
			info.name = namesBean.name;
			list.add(info);
		}
		return true;
	}
}
