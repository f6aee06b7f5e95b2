// Stand-in for the renamed ijkplayer's IMediaPlayer (not served): the player type and its completion and error listeners.
package beltetix.tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
