// Stand-in for the PLDroid player's listener (not served): player info event (3 rendering start, 701/702 buffering start/end).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra, Object obj);
}
