/*
 * Callback for ad load success, load failure, and close events.
 */
package com.bririrex.app.sdk.bz.advertising.service;

/**
 * 广告交互事件监听
 */
public interface BelteTixADListener {
  // 广告加载完成
  void onAdLoaded();

  void onLoadFail();

  void onClose();
}
