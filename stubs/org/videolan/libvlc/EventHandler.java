// Stand-in for LibVLC's old EventHandler (not served with this API): hands each player event to every registered Handler as a Message (what = event, obj = Bundle).
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class EventHandler {
    /** Buffering progress; the Bundle holds "cache_value" (percent). */
    public static final int MediaPlayerBuffering = 0x103;

    private static final EventHandler INSTANCE = new EventHandler();
    private final List<Handler> handlers = new ArrayList<>();

    private EventHandler() {
    }

    public static EventHandler getInstance() {
        return INSTANCE;
    }

    public void addHandler(Handler handler) {
        synchronized (handlers) {
            if (handler != null && !handlers.contains(handler)) handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    /** Sends the event to every handler, each on its own thread. */
    public void callback(int event, Bundle b) {
        List<Handler> targets;
        synchronized (handlers) {
            targets = new ArrayList<>(handlers);
        }
        for (Handler h : targets) {
            Message msg = Message.obtain(h, event, b);
            h.sendMessage(msg);
        }
    }
}
