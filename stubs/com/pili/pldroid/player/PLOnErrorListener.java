// Stand-in for the PLDroid player's listener (not served): player error.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode, Object extra);
}
