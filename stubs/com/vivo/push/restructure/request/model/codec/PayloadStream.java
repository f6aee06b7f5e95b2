// Stand-in for vivo push's PayloadStream (not served): values written and read in order through a JSON array.
package com.vivo.push.restructure.request.model.codec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayloadStream {
    private final JSONArray values;
    private int readIndex;

    public PayloadStream() {
        this(new JSONArray());
    }

    public PayloadStream(JSONArray values) {
        this.values = values;
    }

    public JSONArray toJson() {
        return values;
    }

    public void writeString(String value) {
        values.put(value == null ? JSONObject.NULL : value);
    }

    public void writeInt(int value) {
        values.put(value);
    }

    public void writeLong(long value) {
        values.put(value);
    }

    public String readString() throws JSONException {
        Object v = values.get(readIndex++);
        return v == JSONObject.NULL ? null : v.toString();
    }

    public int readInt() throws JSONException {
        return values.getInt(readIndex++);
    }

    public long readLong() throws JSONException {
        return values.getLong(readIndex++);
    }
}
