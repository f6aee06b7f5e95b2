// Stand-in for the Kalay SDK's BaseCommand (not served): an IO control command with its binary and Nebula JSON forms.
package com.tutk.IOTC;

public abstract class BaseCommand {

    /** The IOTYPE of the request. */
    public abstract int getRequestType();

    /** The IOTYPE of the device's reply. */
    public abstract int getResponseType();

    /** The Nebula "func" name, or null where the command has no Nebula form. */
    public abstract String getNebulaType();

    /** Parses a binary reply; false when it can't be read. */
    public abstract boolean response(byte[] data);

    /** Parses a Nebula JSON reply; false when it can't be read. */
    public abstract boolean nebulaResponse(String json);
}
