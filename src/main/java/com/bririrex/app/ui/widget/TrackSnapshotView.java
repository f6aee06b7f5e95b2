/*
 * Inflates the snapshot layout into itself and keeps references to its map, score, speed,
 * elevation and property image slots. Callers fill each slot with a bitmap through the setters and
 * may hide the elevation section. They then take the content layout from getRootViewForBmp to
 * render the composed snapshot.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bririrex.vcameraclient.R;

/**
 * 该自定义view主要是用于放置快照的各个图标
 */
public class TrackSnapshotView extends LinearLayout {

  View rootView = null;
  RelativeLayout contentLayout; // 最外部的ll_content
  ImageView mapImage = null; // 地图图片
  ImageView scoreImage = null; // 驾驶评分图片
  ImageView speedImage = null; // 驾驶速度图片
  RelativeLayout elevationLayout = null; // 驾驶海拔图
  ImageView elevationImage = null; // 驾驶海拔图
  ImageView propertyImage = null; // 驾驶特征值图

  private Context context;

  public TrackSnapshotView(Context context) {
    super(context);
    initView(context);
  }

  public TrackSnapshotView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public TrackSnapshotView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  private void initView(Context context) {
    this.context = context;
    // Passing this as the root attaches the inflated layout to this LinearLayout, so the lookups
    // below find its children.
    rootView = LayoutInflater.from(context).inflate(R.layout.track_detail_snapshot_layout, this);
    contentLayout = (RelativeLayout) rootView.findViewById(R.id.ll_content);
    mapImage = (ImageView) rootView.findViewById(R.id.iv_track_map_bmp);
    scoreImage = (ImageView) rootView.findViewById(R.id.iv_drive_scroe_bmp);
    speedImage = (ImageView) rootView.findViewById(R.id.iv_drive_speed_bmp);
    elevationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_drive_elevation);
    elevationImage = (ImageView) rootView.findViewById(R.id.iv_drive_elevation_bmp);
    propertyImage = (ImageView) rootView.findViewById(R.id.iv_drive_property_bmp);
  }

  /**
   * 返回最外部的ll_content，获取其view，转换为bitmap
   */
  public View getRootViewForBmp() {
    // Returns the inner content layout, not this view, as the area to render.
    return contentLayout;
  }

  public void setDriEleBmp(Bitmap bmp) {
    elevationImage.setImageBitmap(bmp);
  }

  public void setDriEleRlVisible(boolean isVisible) {
    if (isVisible) {
      elevationLayout.setVisibility(VISIBLE);
    } else {
      // GONE rather than INVISIBLE, so the hidden elevation section takes no space in the
      // snapshot.
      elevationLayout.setVisibility(GONE);
    }
  }

  public void setDriProperBmp(Bitmap bmp) {
    propertyImage.setImageBitmap(bmp);
  }

  public void setDriScoreBmp(Bitmap bmp) {
    scoreImage.setImageBitmap(bmp);
  }

  public void setDriSpeedBmp(Bitmap bmp) {
    speedImage.setImageBitmap(bmp);
  }

  public void setMapBmp(Bitmap bmp) {
    // The image height is set to the bitmap's pixel height before the bitmap is shown, so a 600 px
    // map makes the image 600 px tall. The cast needs the image's parent to be a RelativeLayout,
    // and a null bmp throws here.
    int h = bmp.getHeight();
    android.widget.RelativeLayout.LayoutParams imageParams =
        (android.widget.RelativeLayout.LayoutParams) mapImage.getLayoutParams();
    imageParams.height = h;
    mapImage.setLayoutParams(imageParams);
    mapImage.setImageBitmap(bmp);
  }
}
