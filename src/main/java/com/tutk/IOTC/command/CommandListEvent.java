/*
 * Queries recorded events on a channel between two times and collects them as SAvEvent items. The
 * binary path sends a 24-byte type 792 request and decodes the type 793 reply, which may be one
 * page of a larger result as described by total, index and endflag. The Nebula path sends
 * queryEventList with times in seconds and string event types. It converts the reply back to
 * millisecond times and numeric event codes, and it always presents the result as a single final
 * page. Both paths overwrite count and list.
 */
package com.tutk.IOTC.command;

import android.util.Log;

import com.google.gson.Gson;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.SAvEvent;
import com.tutk.IOTC.STimeDay;
import com.tutk.IOTC.nebula.QueryEventList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandListEvent extends BaseCommand {
    public int channel;
    public int total;
    public int index;
    public int endflag;
    public int count;
    public List<SAvEvent> list;

    @Override
    public int getRequestType() {
        return 792;
    }

    @Override
    public int getResponseType() {
        return 793;
    }

    public byte[] request(int channel, long startTime, long endTime, int event, int status) {
        // Layout: channel at offset 0, start time at 4, end time at 12 (eight bytes each from
        // STimeDay), event byte at 20, status byte at 21, and the last two bytes zero.
        byte[] data = new byte[24];
        byte[] ch = Packet.intToByteArray_Little(channel);
        System.arraycopy(ch, 0, data, 0, ch.length);

        STimeDay timeDay = new STimeDay(startTime);
        byte[] td = timeDay.getTimeBytes();
        System.arraycopy(td, 0, data, 4, td.length);

        timeDay = new STimeDay(endTime);
        td = timeDay.getTimeBytes();
        System.arraycopy(td, 0, data, 12, td.length);

        // The casts keep only the low eight bits, so event and status codes above 255 wrap.
        data[20] = (byte) event;
        data[21] = (byte) status;
        return data;
    }

    @Override
    public boolean response(byte[] data) {

        this.channel = Packet.byteArrayToInt_Little(data, 0);
        this.total   = Packet.byteArrayToInt_Little(data, 4);
        // index, endflag and count are single signed bytes at offsets 8, 9 and 10. Offset 11 is
        // not read, and the records begin at offset 12.
        this.index   = data[8];
        this.endflag = data[9];
        this.count   = data[10];
        // Each record is 12 bytes, so the count is clamped to what fits. For example, a 36-byte
        // reply claiming 5 keeps (36-12)/12 = 2 events, and a negative byte becomes 0.
        this.count   = Math.max(0, Math.min(this.count, (data.length - 12) / 12));
        this.list    = new ArrayList<>(count);
        byte[] d;
        if(count > 0){
            for(int i = 0; i < count; i++){
                SAvEvent sAvEvent = new SAvEvent();
                d = new byte[8];
                // Record i starts at 12+12*i: eight time bytes, then the event byte at 20+12*i,
                // the status byte at 21+12*i, and a two-byte duration at 22+12*i.
                System.arraycopy(data, 12 + i*12,d, 0, d.length);

                sAvEvent.timeDay = new STimeDay(d);

                sAvEvent.event  = data[20 + i*12];
                sAvEvent.status = data[21 + i*12];
                d = new byte[2];
                System.arraycopy(data, 22 + i*12,d, 0, d.length);
                sAvEvent.duration = Packet.byteArrayToShort_Little(d, 0);
                this.list.add(sAvEvent);
            }
        }

        return true;
    }

    @Override
    public String getNebulaType() {
        return "queryEventList";
    }


    /**
     * Unlike the binary request, this has no status parameter, and the times are sent in seconds.
     */
    public String nebulaRequest(int channel, long startTime, long endTime, int event) {
        this.channel = channel;

        String eventType;
        // Binary event codes are folded into Nebula names. For example, 1 and 4 both become
        // "motion", 3 and 6 become "alarm", 18 becomes "fulltime", and any other code, including
        // 0, asks for "all".
        switch (event){
            case 1:
            case 4:
                eventType = "motion";
                break;
            case 3:
            case 6:
                eventType = "alarm";
                break;
            case 18:
                eventType = "fulltime";
                break;
            default:
                eventType = "all";
                break;
        }

        JSONObject finalJson = new JSONObject();
        try {
            JSONObject argJson = new JSONObject();
            // Millisecond times are divided by 1000 with truncation. For example, 1500 becomes 1.
            argJson.put("startTime", startTime / 1000);
            argJson.put("endTime", endTime / 1000);
            argJson.put("eventType", eventType);
            argJson.put("channel", channel);

            finalJson.put("func", getNebulaType());
            // The arguments object goes under the key "args".
            finalJson.put("args", argJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return String.valueOf(finalJson);
    }

    @Override
    public boolean nebulaResponse(String result) {
        if(AVIOCTRLDEFs.parseNebulaJson(result) == null)
            return false;

        QueryEventList queryEventList = new Gson().fromJson(result, QueryEventList.class);
        QueryEventList.ContentBean contentBean = queryEventList.content;
        if(contentBean == null) {
            Log.e(getNebulaType(), "nebulaResponse: content == null");
            return false;
        }
        List<QueryEventList.ContentBean.ValueBean> items = contentBean.value;
        if(items == null) {
            Log.e(getNebulaType(), "nebulaResponse: list == null");
            return false;
        }

        // The Nebula reply returns the whole result at once, so it is presented as one final page:
        // total and count equal the item count, index is 0 and endflag is 1.
        total   = items.size();
        endflag = 1;
        count   = items.size();
        index   = 0;
        list    = new ArrayList<>();
        SAvEvent sAvEvent;
        for(QueryEventList.ContentBean.ValueBean item : items) {
            sAvEvent = new SAvEvent();

            // timestamp is in seconds. Multiplying by 1000L in long arithmetic gives the
            // millisecond time STimeDay takes without int overflow.
            sAvEvent.timeDay = new STimeDay(item.timestamp * 1000L);
            sAvEvent.duration = item.duration;
            sAvEvent.fileName = item.fileName;
            sAvEvent.fileSize = item.fileSize;

            // Names map back to one code each: "motion" to 1, "alarm" to 3, "fulltime" to 18,
            // anything else to 0. A request for code 4 therefore returns events marked 1.
            switch (item.eventType){
                case "motion":
                    sAvEvent.event = 1;
                    break;
                case "alarm":
                    sAvEvent.event = 3;
                    break;
                case "fulltime":
                    sAvEvent.event = 18;
                    break;
                default:
                    sAvEvent.event = 0;
                    break;
            }
            list.add(sAvEvent);
        }
        return true;
    }
}
