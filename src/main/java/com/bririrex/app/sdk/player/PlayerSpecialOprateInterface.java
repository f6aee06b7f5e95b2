package com.bririrex.app.sdk.player;

import java.util.List;

/** Players that play the camera's files one after another, fetched from the device's address. */
public interface PlayerSpecialOprateInterface {
    /** The current file ended: the next one is asked for. */
    void singleFilePlayEnd();

    void setCurDevIp(String ip);

    void setDevVideoFiles(List<? extends VPlayerFile> devVideoFiles);
}
