/*
 * Builds a binary request listing event times, each as the eight bytes from STimeDay.getTimeBytes,
 * placed after a little-endian count. The reply's type and count, plus that many little-endian
 * ints, are read back into list, which is cleared first. The Nebula path has no request, and its
 * response only reports whether the JSON parses.
 */
package com.tutk.IOTC.command;

import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.STimeDay;

import java.util.ArrayList;
import java.util.List;

public class CommandDownloadEvent extends BaseCommand {
    public int type;
    public int count;
    public List<Integer> list = new ArrayList<Integer>();

    @Override
    public int getRequestType() {
        return 36905;
    }

    @Override
    public int getResponseType() {
        return 36906;
    }

    public byte[] request(List<STimeDay> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        // The 84 bytes hold the 4-byte count plus ten 8-byte time slots, so the list passed in
        // fits only when it has ten entries or fewer. Slots that are not used stay zero.
        byte[] command = new byte[84];
        System.arraycopy(Packet.intToByteArray_Little(list.size()), 0, command, 0,
                4);
        for (int i = 0; i < list.size(); i++) {
            System.arraycopy(list.get(i).getTimeBytes(), 0, command, 4 + i * 8, 8);
        }
        return command;
    }

    @Override
    public boolean response(byte[] data) {
        list.clear();
        type = Packet.byteArrayToInt_Little(data, 0);
        count = Packet.byteArrayToInt_Little(data, 4);
        Log.i("App_", "response ---command.count():"+count);
        // Caps the reported count at the number of 4-byte ints that follow the 8-byte header, so
        // the loop stays inside the array. For example, a 20-byte reply allows 3.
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
