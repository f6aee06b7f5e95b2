// Stand-in for the Kalay SDK's St_AVServStartInConfig (not served): input of an AV server start with its auth callbacks.
package com.tutk.IOTC;

public class St_AVServStartInConfig {
    public int iotc_session_id;
    public int iotc_channel_id;
    public int timeout_sec;
    public int server_type;
    public int resend;
    public int security_mode;
    public AVAPIs.avPasswordAuthFn password_auth;
    public AVAPIs.avTokenAuthFn token_auth;
    public AVAPIs.avTokenRequestFn token_request;
    public AVAPIs.avTokenDeleteFn token_delete;
    public AVAPIs.avIdentityArrayRequestFn identity_array_request;
    public AVAPIs.avAbilityRequestFn ability_request;
    public AVAPIs.avChangePasswordRequestFn change_password_request;
    public AVAPIs.avJsonCtrlRequestFn json_request;
    public String dtls_cipher_suites;
}
