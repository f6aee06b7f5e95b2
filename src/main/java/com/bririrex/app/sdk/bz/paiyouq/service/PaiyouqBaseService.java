package com.bririrex.app.sdk.bz.paiyouq.service;

/**
 * 拍友圈服务基类
 */
public abstract class PaiyouqBaseService {
}
