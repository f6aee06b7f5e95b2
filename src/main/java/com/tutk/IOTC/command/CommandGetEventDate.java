/*
 * Finds which days in a period have recorded events and produces EventDate entries with a date
 * string. The binary path sends channel, event type, start time and end time, and reads 8-byte
 * date strings back. The Nebula path asks for one GMT month's calendar and builds the strings from
 * the day numbers it returns. nebulaRequest stores startTime for nebulaResponse, so the two must
 * run in that order on one instance.
 */
package com.tutk.IOTC.command;

import android.util.Log;

import com.google.gson.Gson;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.EventDate;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.STimeDay;
import com.tutk.IOTC.nebula.QueryEventCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandGetEventDate extends BaseCommand {
    public int count;
    public List<EventDate> list;

    public long startTime;

    @Override
    public int getRequestType() {
        return 36864;
    }

    @Override
    public int getResponseType() {
        return 36865;
    }

    public byte[] request(int channel, int eventtype, long startTime, long endTime) {
        // The 32 bytes hold channel at offset 0, event type at 4, start time at 8 and end time at
        // 16; the last eight bytes stay zero.
        byte[] data = new byte[32];
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(eventtype), 0, data, 4, 4);
        System.arraycopy(new STimeDay(startTime).getTimeBytes(), 0, data, 8, 8);
        System.arraycopy(new STimeDay(endTime).getTimeBytes(), 0, data, 16, 8);
        return data;
    }

    public String nebulaRequest(int channel, long startTime) {
        this.startTime = startTime;
        JSONObject root = new JSONObject();
        try {
            // Year and month are taken in GMT, so 1 March at 00:30 in a zone east of GMT counts as
            // February here.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
            calendar.setTimeInMillis(startTime);
            JSONObject object = new JSONObject();
            object.put("resolution", "day");
            object.put("year", calendar.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so one is added; March gives 3.
            object.put("month", calendar.get(Calendar.MONTH) + 1);
            // The channel is sent as a string shaped like a JSON array, for example "[0]", not as
            // a real JSON array.
            object.put("channels", "[" + channel + "]");
            root.put("func", getNebulaType());
            root.put("args", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    @Override
    public boolean response(byte[] data) {
        count = Packet.byteArrayToInt_Little(data, 0);
        // Dates start at offset 8 in 8-byte slots. Count is capped to the slots present, so a
        // 24-byte reply allows 2.
        int maxCount = Math.max(0, (data.length - 8) / 8);
        if (count > maxCount) {
            count = maxCount;
        }
        list = new ArrayList<EventDate>();
        for (int i = 0; i < count; i++) {
            EventDate event = new EventDate();
            event.date = new String(data, 8 + i * 8, 8);
            list.add(event);
        }
        return true;
    }

    @Override
    public String getNebulaType() {
        return "queryEventCalendar";
    }

    @Override
    public boolean nebulaResponse(String json) {
        JSONObject object = AVIOCTRLDEFs.parseNebulaJson(json);
        if (object == null)
            return false;

        QueryEventCalendar eventCalendar = new Gson().fromJson(json, QueryEventCalendar.class);
        QueryEventCalendar.ContentBean content = eventCalendar.content;
        if (content == null) {
            Log.e(getNebulaType(), "nebulaResponse: content == null" );
            return false;
        }
        List<Integer> list = content.results;
        if (list == null) {
            Log.e(getNebulaType(), "nebulaResponse: list == null" );
            return false;
        }

        // Year and month are recomputed from the startTime saved by nebulaRequest. On an instance
        // where it was never set, startTime is 0, which gives January 1970.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(startTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        count = list.size();
        this.list = new ArrayList<EventDate>();
        for (int i = 0; i < count; i++) {
            EventDate event = new EventDate();
            // Date is built as year*10000+month*100+day from each reported day.
            // Example: 2024, 3 and a day of 5 give "20240305".
            event.date = String.valueOf(year * 10000 + month * 100 + list.get(i));
            this.list.add(event);
        }
        return true;
    }
}
