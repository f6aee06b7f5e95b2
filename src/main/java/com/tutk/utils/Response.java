/*
 * Holds a result code, server IP and message, and formats them for logging.
 */
package com.tutk.utils;

public class Response {
    public int code;
    public String ip;
    public String msg;

    @Override
    public String toString() {
        return "code = " + code + ", private key server ip = " + ip + ", msg = " + msg;
    }
}
