/*
 * Maps an integer player type to a new AbsMediaPlayerLib for the given surface and context.
 * Callers pass one of the MP_TYPE_ constants and a hardware-decode flag. They get back a fresh
 * player object, or null when the type has no case.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.view.SurfaceView;

/**
 * <p>
 * Description :取media player lib的辅助类.<br>
 * <br>
 *
 */
public class MediaPlayerFactory{
    /**
     * rtsp播放器
     */
    public static final int MP_TYPE_RTSP = 1;
    
    /**
     * 系统MediaPlayer播放器
     */
    public static final int MP_TYPE_NATIVE = 2;
    
    /**
     * TCP播放
     */
    public static final int MP_TYPE_TCP = 3;
    
    /**
     * IJK播放器
     */
    public static final int MP_TYPE_IJK = 4;
    
    /**
     * 先TCP后RTSP播放
     */
    public static final int MP_TYPE_TCP_AND_RTSP = 5;
    
    /**
     * 先TCP后系统MediaPlayer播放
     */
    public static final int MP_TYPE_TCP_AND_NATIVE = 6;
    
    /**
     * 先TCP后IJK播放
     */
    public static final int MP_TYPE_TCP_AND_IJK = 7;
    
    /**
     * 先RTSP后IJK播放
     */
    public static final int MP_TYPE_RTSPIJK_AND_IJK = 8;
    
    
    /**
     * 先RTSP软件解码后IJK播放
     */
    public static final int MP_TYPE_RTSPDECOD_AND_IJK = 9;
    
    /**
     * EXO播放器
     */
    public static final int MP_TYPE_GOOGLE_EXO = 16;

    /**
     * 先TCP后EXO播放
     */
    public static final int MP_TYPE_TCP_AND_EXO = 17;

    /**
     * 先RTSP后EXO播放
     */
    public static final int MP_TYPE_RTSPDECOD_AND_EXO = 18;

    /**
     * 先RTSP后YUV然后EXO播放
     */
    public static final int MP_TYPE_RTSPYUV_AND_EXO = 19;


    /**
     * Each call builds a new instance and caches nothing. hwDecode reaches only the TCP, IJK,
     * TCP_AND_NATIVE and TCP_AND_IJK players; the others ignore it. Example: type 4 with hwDecode
     * true returns an IjkMediaPlayerLib on which setHwDecodeMode(true) has already been called.
     */
    public static AbsMediaPlayerLib getMediaPlayerLib(SurfaceView surface,Context context, int mediaPlayerType, boolean hwDecode){
        switch (mediaPlayerType) {
            case MP_TYPE_RTSP:
                return  new RtspDirectMediaPlayer(surface, context);
            case MP_TYPE_NATIVE:
                return new NativeMediaPlayerLib(surface, context);
			case MP_TYPE_TCP:
                return new  TcpDirectMediaPlayer(surface, context, hwDecode);
		    // The braces give the local ijk its own scope inside the switch, so the decode mode
		    // can be set before the object is returned.
		    case MP_TYPE_IJK: {
                IjkMediaPlayerLib ijk = new  IjkMediaPlayerLib(surface, context);
			         ijk.setHwDecodeMode(hwDecode);
                return ijk;
            }
			case MP_TYPE_TCP_AND_NATIVE:
                return new  TcpAndMediaPlayerLib(surface, context, hwDecode);
			case MP_TYPE_TCP_AND_IJK:
                return new  TcpAndIjkPlayerLib(surface, context, hwDecode);
			case MP_TYPE_RTSPIJK_AND_IJK:
                return  new RtspAndIjkPlayerLib(surface, context);
			case MP_TYPE_RTSPDECOD_AND_IJK:
                return  new RtspDecodAndIjkPlayerLib(surface, context);
            case MP_TYPE_GOOGLE_EXO:
                return new ExoMediaPlayerLib(surface, context);
            case MP_TYPE_TCP_AND_EXO:
                return new TcpAndExoPlayerLib(surface, context);
            case MP_TYPE_RTSPDECOD_AND_EXO:
                return new RtspDecodAndExoPlayerLib(surface, context);
            case MP_TYPE_RTSPYUV_AND_EXO:
                return new RtspYuvAndExoPlayerLib(surface, context);
            // Unmatched values return null, including MP_TYPE_TCP_AND_RTSP (5), which has no case
            // here, so callers must check the result before use.
            default:
                return null;
        }
    }

}
