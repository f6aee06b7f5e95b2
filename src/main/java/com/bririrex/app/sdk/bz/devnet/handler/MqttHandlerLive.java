/*
 * Routes live-view and playback MQTT commands to one shared HeplerLive helper. Before a command
 * goes out, handleSend lets the helper fill in request parameters. handleResult hands each reply
 * to the matching parser, and handleMail ignores every mail. Commands without a case pass through
 * untouched in both directions.
 */
package com.bririrex.app.sdk.bz.devnet.handler;

import com.bririrex.app.sdk.bz.devnet.api.MqttCmd;
import com.bririrex.app.sdk.bz.devnet.api.MqttMail;
import com.bririrex.app.sdk.bz.devnet.mqttlib.IMqttHandler;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttRequest;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttResponse;

public class MqttHandlerLive implements IMqttHandler{
    /**
     * One helper per handler, reused for every send and result call.
     */
    private HeplerLive mHepler = new HeplerLive();

    @Override
    public void handleMail(MqttMail mail, MqttResponse msg) {
        // The switch has only a default branch, so any mail reaching this handler is dropped.
        switch(mail) {
            default:
                // do nothing
                break;
        }
    }

    @Override
    public void handleResult(MqttCmd cmd, MqttResponse msg) {
        // Commands that expect no reply stop here, before any parser sees the response.
        if(!cmd.hasResult()) {
            return;
        }
        switch(cmd) {
            case LIVE_STATUS:
                mHepler.queryStatusResult(cmd, msg);
                break;
            case LIVE_GET_EVENT:
                mHepler.handlerRemoteEventListQuery(cmd, msg);
                break;
            case LIVE_GET_PLAYBACK:
                mHepler.handlePlaybackFileList(cmd, msg);
                break;
            case LIVE_START_PLAYBACK:
                mHepler.handlerStartPlayback(cmd, msg);
                break;
            case LIVE_SWITCH_MEDIA:
                mHepler.swtichMediaResult(cmd, msg);
                break;
            default:
                // do nothing
                break;
        }

    }

    @Override
    public void handleSend(MqttCmd cmd, MqttRequest msg) {
        switch(cmd) {
            case LIVE_GET_PLAYBACK:
                mHepler.queryPlaybackListParam(msg);
                break;
            // Playback speed has a send case but no result case, so its reply is never parsed
            // here.
            case LIVE_PLAYBACK_SPEED:
                mHepler.playbackSpeedParam(msg);
                break;
            case LIVE_START_PLAYBACK:

                mHepler.startPlaybackParam(msg);
                break;
            case LIVE_GET_EVENT:
                mHepler.queryEventListParam(msg);
                break;
            case LIVE_SWITCH_MEDIA:
                mHepler.swtichMediaParam(msg);
                break;
            default:
                // do nothing
                break;
        }
    }
}
