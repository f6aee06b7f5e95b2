package com.bririrex.app.sdk.utils;

import org.json.JSONObject;

/** A model that reads itself from a server JSON object and writes itself back as JSON text. */
public abstract class JsonAble {

    public abstract void parseJson(JSONObject jsonObject);

    public abstract String toJson();
}
