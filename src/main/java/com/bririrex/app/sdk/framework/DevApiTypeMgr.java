/*
 * Maps device API module and message kind numbers to message handler objects and to request
 * details. getMsgHandler looks in a two-level cache, keyed first by module and then by kind. On a
 * miss it builds the handler for that pair and caches it, so later calls for the same pair return
 * the same instance. getCmdHttpMethod and getHttpUrlPre give the HTTP method and URL prefix for a
 * module. One shared instance is reached through getInstance.
 */
package com.bririrex.app.sdk.framework;

import android.util.SparseArray;

import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.api.mail.MailMsgHandler;
import com.bririrex.app.sdk.bz.albummgr.handler.ResMsgHandler;
import com.bririrex.app.sdk.bz.devmgr.handler.DeviceMsgHandler;
import com.bririrex.app.sdk.bz.gpsmgr.handler.TrackMsgHandler;
import com.bririrex.app.sdk.bz.hicar.HicarMsgHandler;
import com.bririrex.app.sdk.bz.livemgr.handler.LiveMsgHandler;
import com.bririrex.app.sdk.third.npd.module.NPDDeviceMsgHandler;
import com.bririrex.app.sdk.third.nvt.module.NvtDeviceMsgHandler;
import com.bririrex.app.sdk.third.nvt.module.NvtLiveMsgHandler;
import com.bririrex.app.sdk.third.nvt.module.NvtResMsgHandler;
import com.bririrex.app.sdk.transport.constant.NetworkContast;

public class DevApiTypeMgr {

    /**
     * These are the kind values used by getMsgHandler and the module values taken by
     * getCmdHttpMethod and getHttpUrlPre.
     */
    public static final int UNKNOWN_MODULE = -1; // 未知类型
    public static final int MAIL_MODULE = 0; // 邮件API模块
    public static final int DEV_MODULE = 1; // 设备API模块
    public static final int ALBUM_MODULE = 2; // 相册API模块
    public static final int VIDEO_MODULE = 3; // 设备视频API模块
    public static final int USER_MODULE = 4; // 用户API模块
    public static final int GPS_MODULE = 5; // GPS API模块
    public static final int HICAR_MODULE = 6; // Hicar API模块

    private static DevApiTypeMgr instance = new DevApiTypeMgr();

    // apiType-map<Kind,handle>
    public SparseArray<SparseArray<IMsgHandler>> handlerMap = new SparseArray<>();

    public static DevApiTypeMgr getInstance() {
        return instance;
    }

    /**
     * ALBUM_MODULE and DEV_MODULE use GET; every other value, known or not, falls through to POST.
     */
    public int getCmdHttpMethod(int cmd) {
        switch (cmd) {
        case ALBUM_MODULE:
            return NetworkContast.HTTP_METHOD_GET;
        case VIDEO_MODULE:
            return NetworkContast.HTTP_METHOD_POST;
        case DEV_MODULE:
            return NetworkContast.HTTP_METHOD_GET;
        case MAIL_MODULE:
            return NetworkContast.HTTP_METHOD_POST;
        }
        return NetworkContast.HTTP_METHOD_POST;
    }

    /**
     * Unmatched modules, including USER_MODULE, GPS_MODULE and HICAR_MODULE, get an empty prefix;
     * VIDEO_MODULE and MAIL_MODULE share the cmd.cgi prefix.
     */
    public String getHttpUrlPre(int module) {
        String ret = "";
        switch (module) {
        case DEV_MODULE:
            ret = "/?";
            break;
        case VIDEO_MODULE:
            ret = "/vcam/cmd.cgi?cmd=";
            break;
        case MAIL_MODULE:
            ret = "/vcam/cmd.cgi?cmd=";
            break;
        case ALBUM_MODULE:
            ret = "/cgi-bin/";
            break;
        }
        return ret;
    }

    /**
     * Synchronized because SparseArray is not thread-safe, and so that concurrent callers don't
     * build two handlers for one pair.
     */
    public synchronized IMsgHandler getMsgHandler(int kind, int module) {
        IMsgHandler handler = null;
        // 找到对应设备api类型中的信息处理商定义的handle
        if (handlerMap.get(module) != null) {
            SparseArray<IMsgHandler> handlerKindMap = handlerMap.get(module);
            handler = handlerKindMap.get(kind);
            if (handler != null) {
                return handler;
            }
        }

        // 按api类型生成对应的处理逻辑，kind取值与模块编号一致
        switch (module) {
        case 0:
        case 3: {
            switch (kind) {
            case MAIL_MODULE:
                handler = new MailMsgHandler();
                break;
            case DEV_MODULE:
                handler = new DeviceMsgHandler();
                break;
            case ALBUM_MODULE:
                handler = new ResMsgHandler();
                break;
            case VIDEO_MODULE:
                handler = new LiveMsgHandler();
                break;
            case GPS_MODULE:
                handler = new TrackMsgHandler();
                break;
            case HICAR_MODULE:
                handler = new HicarMsgHandler();
                break;
            // Any other kind, such as USER_MODULE, gets a mail handler for modules 0 and 3.
            default:
                handler = new MailMsgHandler();
                break;
            }
            break;
        }
        case 1: {
            if (kind == DEV_MODULE) {
                handler = new NvtDeviceMsgHandler();
            } else if (kind == ALBUM_MODULE) {
                handler = new NvtResMsgHandler();
            } else if (kind == VIDEO_MODULE) {
                handler = new NvtLiveMsgHandler();
            }
            // This check runs after the chain above, so for DEV_MODULE the NPD device handler is
            // the one returned and cached.
            if (kind == DEV_MODULE) {
                handler = new NPDDeviceMsgHandler();
            }
            break;
        }
        // Only DEV_MODULE has a handler for module 2, so for example (ALBUM_MODULE, 2) yields
        // null.
        case 2: {
            if (kind == DEV_MODULE) {
                handler = new NPDDeviceMsgHandler();
            }
            break;
        }
        default:
            break;
        }

        // Null results are not cached, so an unsupported pair is looked up again and returns null
        // on every call.
        if (handler != null) {
            if (handlerMap.get(module) == null) {
                SparseArray<IMsgHandler> handlerKindMap = new SparseArray<>();
                handlerKindMap.put(kind, handler);
                handlerMap.put(module, handlerKindMap);
            } else {
                handlerMap.get(module).put(kind, handler);
            }
        }
        return handler;
    }
}
