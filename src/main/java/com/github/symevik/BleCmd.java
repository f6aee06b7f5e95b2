/*
 * Lists Bluetooth LE operations, each pairing a command string with the GATT service and
 * characteristic UUIDs it uses.
 */
package com.github.symevik;

public enum BleCmd {
    /**
     * The two indicate entries carry an empty command and differ only in UUIDs: fd01 with 2a01,
     * and fd02 with 2a02.
     */
    API_Common_Indicate("", "0000fd01-0000-1000-8000-00805f9b34fb", "00002a01-0000-1000-8000-00805f9b34fb"),
    API_File_Indicate("", "0000fd02-0000-1000-8000-00805f9b34fb", "00002a02-0000-1000-8000-00805f9b34fb"),
    /**
     * Command strings use the key:value form that BleUtils.makeResponseObj parses; all three
     * commands share service fd01 and characteristic 2a00.
     */
    API_QueryTrackFileList("cmd:1", "0000fd01-0000-1000-8000-00805f9b34fb", "00002a00-0000-1000-8000-00805f9b34fb"),
    API_SendFile("cmd:2", "0000fd01-0000-1000-8000-00805f9b34fb", "00002a00-0000-1000-8000-00805f9b34fb"),
    API_QueryCurrentTrackState("cmd:3", "0000fd01-0000-1000-8000-00805f9b34fb", "00002a00-0000-1000-8000-00805f9b34fb"),

    ;

    public String cmd;
    public String serviceUUid;
    public String charUUid;

    BleCmd(String cmd, String serviceUUid, String charUUid) {
        this.cmd = cmd;
        this.serviceUUid = serviceUUid;
        this.charUUid = charUUid;
    }
}
