// Stand-in for the old Qiniu SDK's Conf (not served): the upload host that IO posts its form to.
package com.qiniu.conf;

public class Conf {
    /** Where uploads go; a run on this machine points it at the cloud stand-in. */
    public static String UP_HOST = "http://up.qiniu.com";
}
