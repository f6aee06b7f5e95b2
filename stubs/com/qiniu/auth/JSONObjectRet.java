// Stand-in for the old Qiniu SDK's JSONObjectRet (not served): the upload callback.
package com.qiniu.auth;

import org.json.JSONObject;

public abstract class JSONObjectRet {
    public abstract void onProcess(long current, long total);

    public abstract void onSuccess(JSONObject resp);

    public abstract void onFailure(Exception ex);
}
