package com.tutk.IOTC;

import java.util.LinkedList;

/**
 * FIFO queue of IO control requests.
 */
public class IoCtrlQueue
{
    private final LinkedList<IoCtrlRequest> requests = new LinkedList<>();

    /**
     * Appends a request to the tail of the queue.
     */
    public synchronized void enqueue(int type,String text, String[] arguments,int nChannel)
    {
        requests.addLast(new IoCtrlRequest(type,text,arguments,nChannel));
    }

    public synchronized void clear()
    {
        if(!requests.isEmpty())
        {
            requests.clear();
        }
    }
    /**
     * Removes and returns the head of the queue, or null when it is empty.
     */
    public synchronized IoCtrlRequest dequeue()
    {
        // An empty queue returns null, so callers can poll without checking the size first.
        return requests.isEmpty() ? null : requests.removeFirst();
    }

    public static class IoCtrlRequest
    {
        public int type;
        public String text;
        public String[] arguments;
        public int channel;

        public IoCtrlRequest(int type, String text, String[] arguments, int channel)
        {
            this.type = type;
            this.text = text;
            this.arguments = arguments;
            this.channel = channel;
        }
    }
}
