// Stand-in for the PLDroid player's listener (not served): prepared player.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
