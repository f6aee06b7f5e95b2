package com.bririrex.app.ui.device.home.adapter;

import com.bririrex.app.ui.handlerview.AlbumListDisplay;

/**
 * VBOX设备相册列表切换以及管理接口
 */
public interface AbsAlbumListDisplayListener extends AlbumListDisplay.IFileSelectListener, AlbumListDisplay.IFileSelectTypeListener{

}
