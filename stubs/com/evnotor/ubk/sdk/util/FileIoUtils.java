// Stand-in for the ad SDK's FileIoUtils (not served): the file name at the end of a path or URL.
package com.evnotor.ubk.sdk.util;

public class FileIoUtils {
    public static String getFileName(String pathOrUrl) {
        if (pathOrUrl == null) return "";
        String s = pathOrUrl;
        int q = s.indexOf('?');
        if (q >= 0) s = s.substring(0, q);
        return s.substring(s.lastIndexOf('/') + 1);
    }
}
