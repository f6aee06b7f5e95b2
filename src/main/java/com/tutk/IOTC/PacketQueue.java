/*
 * Holds Packet2 records, each a type, a timestamp and a byte array stored by reference, in a
 * first-in, first-out list; every method synchronizes on the queue so threads can share it, and
 * poll returns null on an empty list instead of waiting.
 */
package com.tutk.IOTC;

import java.util.LinkedList;

public class PacketQueue {
    private final LinkedList packets = new LinkedList();

    public PacketQueue() {
    }

    public synchronized void add(int type, int timestamp, byte[] data) {
        Packet2 pkt = new Packet2(type, timestamp, data);
        this.packets.addLast(pkt);
    }

    public synchronized void clear() {
        if (!this.packets.isEmpty()) {
            this.packets.clear();
        }
    }

    public synchronized Packet2 poll() {
        return !this.packets.isEmpty() ? (Packet2) this.packets.removeFirst() : null;
    }

    public static class Packet2 {
        public int type;
        public int timestamp;
        public byte[] data;

        public Packet2(int type, int timestamp, byte[] data) {
            this.type = type;
            this.timestamp = timestamp;
            this.data = data;
        }
    }
}
