package com.bririrex.app.sdk.transport.model;

/**
 * A message that a device sends by itself over a long connection.
 */
public class AsynRspMsg extends RspMsg {
    public byte[] data;
    public int len;
}
