// Stand-in for the PLDroid player's listener (not served): end of playback.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
