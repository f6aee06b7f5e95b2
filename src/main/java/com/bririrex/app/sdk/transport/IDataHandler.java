package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.transport.model.AsynRspMsg;

/**
 * Handles the data that a long connection receives.
 */
public interface IDataHandler {

    void handleData(AsynRspMsg msg);

    void handleData(byte[] buff, int len);

    void handleDataException(int faultNo);
}
