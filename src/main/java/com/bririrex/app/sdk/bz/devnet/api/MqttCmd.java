/*
 * Catalogue of outgoing MQTT commands, each pairing a group number (0 for the LIVE entries, 1 for
 * the OPT entries, 2 for the P2P entries) with the action string sent, a timeout and a QoS level.
 * A command expects a reply only when its timeout is positive, which is what hasResult tests.
 */
package com.bririrex.app.sdk.bz.devnet.api;

public enum MqttCmd {
    /**
     * Timeout 0 marks a command with no awaited result, so hasResult is false for LIVE_START.
     */
    LIVE_START(0, "startLive",  0l, 2),
    LIVE_STOP(0, "stopLive", 0l, 2),
    LIVE_KEEP(0, "keepLive", 0l, 2),
    LIVE_SWITCH_MEDIA(0, "switchCam",  3000l, 2),
    LIVE_STATUS(0, "querryStatus", 5000l, 2),
    /**
     * Built with the three-argument constructor, so qos is 0 here, as for OPT_STATUS_WAKEN and the
     * three P2P entries.
     */
    LIVE_COVER(0, "cover", 5000l),
    LIVE_GET_PLAYBACK(0, "queryPlaybackList", 5000l, 2),
    LIVE_GET_EVENT(0,"queryEventList",5000l, 2),
    LIVE_START_PLAYBACK(0,"startPlayback",5000l, 2),
    LIVE_PLAYBACK_SPEED(0,"setPlaybackSpeed", 0l, 2),

    OPT_MIC_OPEN(1, "micOpen", 5000l, 2),
    OPT_MIC_CLOSE(1, "micClose", 5000l, 2),
    OPT_CAPTURE(1, "capture", 20000l, 2),
    OPT_DOWN_FHD(1, "down",  15000l, 2),
    OPT_STATUS_PARKING(1, "startParkMode", 5000l, 2),
    OPT_STATUS_STANDBY(1, "startStandBy", 5000l, 2),
    OPT_STATUS_WAKEN(1, "startWaken",5000l),
    OPT_STATUS_WAKEN_BY_BOX(1, "startWakenByBox",0l, 2),
    OPT_QUERY_ONLINE_STATUS(1, "getOnlineStatus", 5000l, 2),
    OPT_QUERY_HOTSPOT_STATUS(1, "Get4gHotspotSwitch", 5000l, 2),
    OPT_SET_HOTSPOT_STATUS(1, "Set4gHotspotSwitch", 5000l, 2),

    P2P_CALL(2, "call", 5000l),
    P2P_accept(2, "accept",5000l),
    P2P_rejuct(2, "rejuct", 5000l);

    public final int model;
    public final String action;
    public final long timeout;
    public final int qos;
    /**
     * No constant passes a topic, so broadcastTopic is null for every entry.
     */
    public final String broadcastTopic;

    MqttCmd(int model, String action,long timeout){
        this(model, action, timeout,0,null);
    }

    MqttCmd(int model, String action,long timeout,int qos){
        this(model, action, timeout,qos,null);
    }

    MqttCmd(int model, String action,long timeout,int qos,String broadcastTopic){
        this.model = model;
        this.action = action;
        this.timeout = timeout;
        this.qos = qos;
        this.broadcastTopic = broadcastTopic;
    }

    /**
     * For example OPT_CAPTURE with 20000 gives true, while OPT_STATUS_WAKEN_BY_BOX with 0 gives
     * false.
     */
    public boolean hasResult(){
        return timeout > 0L;
    }
}
