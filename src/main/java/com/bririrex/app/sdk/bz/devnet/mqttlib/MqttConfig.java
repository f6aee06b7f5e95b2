package com.bririrex.app.sdk.bz.devnet.mqttlib;

/**
 * The MQTT account the server hands out (MqttDao.getMqttConfig): broker address, ports and login.
 */
public class MqttConfig {
    public String ip;
    public String tcpPort;
    public String httpPort;
    public String httpsPort;
    public String username;
    public String password;

    /** The broker's TCP address for the paho client. */
    public String tcp() {
        return "tcp://" + ip + ":" + tcpPort;
    }

    @Override
    public String toString() {
        return "MqttConfig{ip=" + ip + ", tcpPort=" + tcpPort + ", httpPort=" + httpPort + ", httpsPort=" + httpsPort
                + ", username=" + username + "}";
    }
}
