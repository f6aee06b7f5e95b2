/*
 * Converts between JSON text, Jackson beans and org.json objects, and between the camera's
 * string-valued settings and app ids. Bean reads and writes share one mapper and turn any failure
 * into a logged null. General messages are built as {"key","value"} objects and {"keys":[...]}
 * queries, and replies are flattened so each parameter becomes a plain field. Setting lookups walk
 * parallel arrays of strings and ids or booleans. The many aliases only delegate to
 * turnString2Int, turnInt2String, turn2Boolean or parse.
 */
package com.bririrex.app.sdk.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * JSON helpers: Jackson binding of beans, and the camera's "general" parameter messages
 * (int_params / string_params arrays of {"key", "value"}) and its string-valued settings.
 */
public class JsonUtils {
    private static final String TAG = "JsonUtils";
    /**
     * Unknown properties are skipped instead of failing the read, so extra fields the bean lacks
     * are ignored. getObjectMapper hands out this same instance, so changing its configuration
     * affects every call here.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public static <T> T toObject(Class<T> clazz, String json) {
        return toObject(objectMapper, clazz, json);
    }

    /** The bean read from json, or null (logged) when json is empty or doesn't fit. */
    public static <T> T toObject(ObjectMapper mapper, Class<T> clazz, String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // Any exception, including parse and mapping errors, becomes null, so a caller cannot
            // tell empty input from bad input.
            return mapper.readValue(json, clazz);
        } catch (Exception e) {
            VLog.e(TAG, "toObject " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> List<T> toObjectList(ObjectMapper mapper, String json, Class<? extends Collection> collectionClass, Class<T> elementClass) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // For example, ArrayList.class with Foo.class builds the type ArrayList<Foo>. A
            // collectionClass that is not a List makes the cast fail, and the catch turns that
            // into null.
            JavaType type = mapper.getTypeFactory().constructCollectionType(collectionClass, elementClass);
            return (List<T>) mapper.readValue(json, type);
        } catch (Exception e) {
            VLog.e(TAG, "toObjectList " + elementClass.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static String toString(Object obj) {
        try {
            return objectMapper.writeValueAsString(obj);
        } catch (Exception e) {
            VLog.e(TAG, "toString: " + e.getMessage());
            // Null here means serialization failed.
            return null;
        }
    }

    // ---- camera "general" messages ----

    public static JSONObject createIntGeneralObj(String key, int value) throws JSONException {
        // Example: key "volume" and value 3 give {"key":"volume","value":3}.
        JSONObject obj = new JSONObject();
        obj.put("key", key);
        obj.put("value", value);
        return obj;
    }

    public static JSONObject createStringGeneralObj(String key, String value) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("key", key);
        obj.put("value", value);
        return obj;
    }

    /** A query for the given parameter keys: {"keys":["k1","k2",...]}. */
    public static String packGeneralKey(String[] keys) {
        // Example: {"a","b"} gives {"keys":["a","b"]}, and null keys give {"keys":[]}.
        JSONObject obj = new JSONObject();
        JSONArray arr = new JSONArray();
        if (keys != null) {
            for (String k : keys) {
                arr.put(k);
            }
        }
        try {
            obj.put("keys", arr);
        } catch (JSONException e) {
            VLog.e(TAG, e);
        }
        return obj.toString();
    }

    /**
     * Flattens a general reply: every {"key","value"} of int_params and string_params becomes a
     * field; other fields are kept. Never null.
     */
    public static JSONObject unpackGeneralRes2Comm(JSONObject rsp) {
        JSONObject out = new JSONObject();
        if (rsp == null) {
            return out;
        }
        try {
            // Plain fields are copied first and array entries after, so a parameter with the same
            // name as a top-level field overwrites it, and a string_params entry wins over an
            // int_params one.
            Iterator<String> it = rsp.keys();
            while (it.hasNext()) {
                String k = it.next();
                if (!"int_params".equals(k) && !"string_params".equals(k)) {
                    out.put(k, rsp.get(k));
                }
            }
            for (String arrName : new String[]{"int_params", "string_params"}) {
                JSONArray arr = rsp.optJSONArray(arrName);
                if (arr == null) {
                    continue;
                }
                // Example:
                // {"result":0,"int_params":[{"key":"volume","value":3}],"string_params":[{"key":"mode","value":"auto"}]}
                // becomes {"result":0,"volume":3,"mode":"auto"}. Entries that are not objects or
                // have no key are skipped.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.optJSONObject(i);
                    if (item != null && item.has("key")) {
                        // An entry without a value puts null, which removes that name in org.json.
                        out.put(item.optString("key"), item.opt("value"));
                    }
                }
            }
        } catch (JSONException e) {
            VLog.e(TAG, e);
        }
        return out;
    }

    /** Parses a JSON text; an empty or broken text gives an empty object. */
    public static JSONObject parse(String json) {
        // Never returns null, so callers can use opt* on the result directly.
        if (json == null || json.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            VLog.e(TAG, "parse: " + e.getMessage());
            return new JSONObject();
        }
    }

    public static JSONObject parseJson(String json) {
        return parse(json);
    }

    public static JSONObject parseObject(String json) {
        return parse(json);
    }

    public static JSONObject normalize(JSONObject json) {
        // Null gives an empty object; otherwise the result is a flattened copy and the input is
        // left unchanged.
        return json == null ? new JSONObject() : unpackGeneralRes2Comm(json);
    }

    // ---- string settings mapped to numbers ----

    /** The id paired with the string value at key, or -1 when the key is missing or unknown. */
    public static int turnString2Int(JSONObject json, String key, String[] values, int[] ids) {
        // A missing key gives -1 before any matching. Matching ignores case and stops at the
        // shorter array. Example: values {"off","on"} with ids {0,1} and "wdr":"ON" gives 1, while
        // "auto" gives -1.
        if (json == null || !json.has(key)) {
            return -1;
        }
        String v = json.optString(key);
        for (int i = 0; i < values.length && i < ids.length; i++) {
            if (values[i].equalsIgnoreCase(v)) {
                return ids[i];
            }
        }
        return -1;
    }

    public static int getIndex(JSONObject json, String key, String[] values, int[] ids) {
        return turnString2Int(json, key, values, ids);
    }

    public static int getMappedInt(JSONObject json, String key, String[] values, int[] ids) {
        return turnString2Int(json, key, values, ids);
    }

    public static int mapValue(JSONObject json, String key, String[] values, int[] ids) {
        return turnString2Int(json, key, values, ids);
    }

    public static int optMappedInt(JSONObject json, String key, String[] values, int[] ids) {
        return turnString2Int(json, key, values, ids);
    }

    public static boolean turnString2Boolean(JSONObject json, String key, String[] values, boolean[] results) {
        if (json == null) {
            return false;
        }
        // Unlike turnString2Int there is no has-check, so a missing key is matched as the empty
        // string. False is therefore returned both for a value mapped to false and for one not
        // listed.
        String v = json.optString(key);
        for (int i = 0; i < values.length && i < results.length; i++) {
            if (values[i].equalsIgnoreCase(v)) {
                return results[i];
            }
        }
        return false;
    }

    /** Whether the string at key equals onValue ("on"). */
    public static boolean turn2Boolean(JSONObject json, String key, String onValue) {
        // Case is ignored, so "ON" and "on" both count as on.
        return json != null && onValue != null && onValue.equalsIgnoreCase(json.optString(key));
    }

    public static boolean isOn(JSONObject json, String key, String onValue) {
        return turn2Boolean(json, key, onValue);
    }

    public static boolean optSwitch(JSONObject json, String key, String onValue) {
        return turn2Boolean(json, key, onValue);
    }

    public static String getString(JSONObject json, String key, String def) {
        // Gives def when json is null or the key is missing.
        return json == null ? def : json.optString(key, def);
    }

    /** The string paired with id, or null when id is not listed. */
    public static String turnInt2String(int id, int[] ids, String[] values) {
        // With duplicate ids the first listed pair wins.
        for (int i = 0; i < ids.length && i < values.length; i++) {
            if (ids[i] == id) {
                return values[i];
            }
        }
        return null;
    }

    public static String mapIntToString(int id, int[] ids, String[] values) {
        return turnInt2String(id, ids, values);
    }

    public static String mapValue(int id, int[] ids, String[] values) {
        return turnInt2String(id, ids, values);
    }

    public static String toStringValue(int id, int[] ids, String[] values) {
        return turnInt2String(id, ids, values);
    }

    /** Position of value in labels, or -1. */
    public static int toIndex(String value, String[] labels) {
        if (value == null || labels == null) {
            return -1;
        }
        for (int i = 0; i < labels.length; i++) {
            // Unlike the setting lookups, this comparison is case-sensitive.
            if (value.equals(labels[i])) {
                return i;
            }
        }
        return -1;
    }
}
