// Stand-in for the Kalay SDK's St_AVClientStartInConfig (not served): input of an AV client start.
package com.tutk.IOTC;

public class St_AVClientStartInConfig {
    public int iotc_session_id;
    public int iotc_channel_id;
    public int timeout_sec;
    public String account_or_identity;
    public String password_or_token;
    public int resend;
    public int security_mode;
    public int auth_type;
}
