// Stand-in for the old Qiniu SDK's IO (not served): the upload service is not here, so each upload reports failure through its callback.
package com.qiniu.io;

import com.qiniu.auth.JSONObjectRet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class IO {
    public static void putFile(String uptoken, String key, File file, PutExtra extra, JSONObjectRet ret) {
        if (ret == null) {
            return;
        }
        if (file == null || !file.exists()) {
            ret.onFailure(new FileNotFoundException("file not exists: " + file));
            return;
        }
        ret.onFailure(new IOException("no upload server for key " + key));
    }
}
