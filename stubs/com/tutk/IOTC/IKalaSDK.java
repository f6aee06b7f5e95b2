// Missing SDK part joined to the project's threads: IKalaSDK (not served): the camera API that KYCamera implements.
package com.tutk.IOTC;

import android.graphics.Bitmap;

import java.util.List;

public abstract class IKalaSDK {
    public abstract void KY_Connect(String uid, String password, int renderVideo, boolean renderAudio, KYCamera.KYRenderType renderType);

    public abstract void KY_Connect(String uid, String password, int channel, boolean showFlag, KYCamera.KYRenderType renderType, boolean tokenFlag, String authToken);

    public abstract void KY_Disconnect(int channel);

    public abstract String KY_GetSDKVersion();

    public abstract void KY_SendIOCtrlToChannel(int channel, int type, byte[] data);

    public abstract void KY_SetDecodeDelayTime(int channel, long delayTime);

    public abstract boolean KY_SetHWDecodingAbility(final int channel, final boolean enable);

    public abstract void KY_SetVideoMonitor(VideoMonitor monitor, int channel);

    public abstract boolean KY_Snapshot(int channel, String path);

    public abstract boolean KY_Snapshot(int channel, String path, Bitmap.CompressFormat format, int quality);

    public abstract void KY_StartListen(int channel, boolean listen);

    public abstract boolean KY_StartRecording(int channel, String path, boolean video, long audioBufSize);

    public abstract void KY_StartTalk(int channel, boolean isFullDuplex, boolean isStart);

    public abstract void KY_nebulaConnect(String uid, String credential, String avToken, String realm, int channel, boolean showFlag, KYCamera.KYRenderType renderType);

    public abstract void KY_nebulaConnect(String uid, String credential, String avToken, String realm, boolean isWakeup, boolean isNebulaOnly, int channel, boolean showFlag, KYCamera.KYRenderType renderType);

    public abstract void KY_nebulaSendData(String account, int type);

    public abstract NebulaWiFiConfig.NebulaIOCtrlMsgSetRegionResp KY_nebulaSetRegionReq(TUTKRegion region);

    public abstract NebulaWiFiConfig.NebulaIOCtrlMsgSetWifiResp KY_nebulaSetWifiReq(NebulaWiFiConfig.NebulaIOCtrlMsgSSIDListResp ssidList, String pwd);

    public abstract List<NebulaWiFiConfig.NebulaIOCtrlMsgSSIDListResp> KY_nebulaSsidListReq();

    public abstract void KY_nebulaStartBind(String account, KYCamera.KYBindType bindType, String password);

    public abstract void KY_nebulaStopBind();

    public abstract void KY_registerSDKListener(KY_InterfaceCtrl.KY_SDKListener listener);

    public abstract void KY_setVideoDropMode(int channel, KYCamera.KYDropMode mode);

    public abstract void KY_startDownload(KYCamera.KYTransferProtocol protocol, String url, int limitDiskSize);

    public abstract void KY_startUpload(KYCamera.KYTransferProtocol protocol, String url, int limitDiskSize);

    public abstract void KY_stopDownload(KYCamera.KYTransferProtocol protocol, int type);

    public abstract void KY_stopUpload(KYCamera.KYTransferProtocol protocol, int type);

    public abstract void KY_unRegisterSDKListener(KY_InterfaceCtrl.KY_SDKListener listener);
}
