/*
 * Exchanges a binary command whose request is eight zero bytes; the first byte of the reply
 * becomes answer. There is no Nebula JSON form, and nebulaResponse returns false for any input.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.BaseCommand;

public class CommandDoubleVideoCall extends BaseCommand {

    public int answer;

    @Override
    public int getRequestType() {
        return 36914;
    }

    @Override
    public int getResponseType() {
        return 36915;
    }

    public byte[] request() {
        return new byte[8];
    }

    @Override
    public boolean response(byte[] data) {
        answer = data[0];
        return true;
    }

    @Override
    public String getNebulaType() {
        return null;
    }

    public String nebulaRequest() {
        return null;
    }

    @Override
    public boolean nebulaResponse(String json) {
        return false;
    }
}
