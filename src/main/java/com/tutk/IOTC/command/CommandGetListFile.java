/*
 * Pages through a device file listing. The request gives a file type, start and end times and a
 * starting index. The reply gives the total, this page's index and count, an end flag, and 64-byte
 * name records, which are converted to strings in list. The Nebula path has no request, and its
 * response always returns false.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.STimeDay;

import java.util.ArrayList;
import java.util.List;

public class CommandGetListFile extends BaseCommand {

    public int total;
    public int index;
    public int count;
    public int endflag;

    public List<String> list;

    @Override
    public int getRequestType() {
        return 36897;
    }

    @Override
    public int getResponseType() {
        return 36898;
    }

    public byte[] request(int filetype, long startTime, long endTime, int index) {
        // The 28 bytes hold type at offset 0, the two times at 4 and 12, and index at 20; the last
        // four bytes stay zero.
        byte[] data = new byte[28];
        System.arraycopy(Packet.intToByteArray_Little(filetype), 0, data, 0, 4);
        System.arraycopy(new STimeDay(startTime).getTimeBytes(), 0, data, 4, 8);
        System.arraycopy(new STimeDay(endTime).getTimeBytes(), 0, data, 12, 8);
        System.arraycopy(Packet.intToByteArray_Little(index), 0, data, 20, 4);
        return data;
    }

    @Override
    public boolean response(byte[] data) {
        total = Packet.byteArrayToInt_Little(data, 0);
        index = Packet.byteArrayToInt_Little(data, 4);
        count = Packet.byteArrayToInt_Little(data, 8);
        endflag = Packet.byteArrayToInt_Little(data, 12);

        // Records start after the 16-byte header, and count is trimmed to whole 64-byte records.
        // For example, a 150-byte reply gives 2.
        int maxCount = Math.max(0, (data.length - 16) / 64);
        if (count > maxCount) {
            count = maxCount;
        }
        list = new ArrayList<String>(Math.max(0, count));
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                byte[] record = new byte[64];
                System.arraycopy(data, 16 + i * 64, record, 0, 64);
                try {
                    list.add(Packet.byteToString(record));
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
        AVIOCTRLDEFs.parseNebulaJson(json);
        return false;
    }
}
