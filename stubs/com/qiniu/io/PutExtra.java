// Stand-in for the old Qiniu SDK's PutExtra (not served): extra parameters of an upload.
package com.qiniu.io;

import java.util.HashMap;

public class PutExtra {
    public HashMap<String, String> params = new HashMap<>();
}
