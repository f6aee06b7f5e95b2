/*
 * Binds the album screen's inflated layout to typed fields: the inflate methods build the view
 * tree from R.layout.activity_local_album and pass its root to bind. bind looks up each required
 * child by id and builds the holder only when all of them are found. bind can also be called on
 * its own with a view tree that already exists. Each field is assigned once in the private
 * constructor, so a held instance keeps referring to the same views. A missing child makes bind
 * throw NullPointerException naming the first absent id, so no half-filled binding is returned.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

/**
 * {@link ViewBinding} 实现类
 * 用于 activity_local_album.xml 布局文件
 * 
 * 这个类负责将 XML 布局中的视图绑定到代码中
 */
public final class ActivityLocalAlbumBinding implements ViewBinding {

  /** 根视图（相册页面的主容器） */
  @NonNull
  private final LinearLayout rootView;

  /** 返回按钮 */
  @NonNull
  public final TextView btnAlbumBack;

  /** 图片标签按钮 */
  @NonNull
  public final TextView btnAlbumImage;

  /** 选择按钮 */
  @NonNull
  public final TextView btnAlbumSelect;

  /** 紧急视频标签按钮 */
  @NonNull
  public final TextView btnAlbumUrgent;

  /** 视频标签按钮 */
  @NonNull
  public final TextView btnAlbumVideo;

  /** 内容容器 */
  @NonNull
  public final FrameLayout flAlbumContainer;

  /** 标签布局 */
  @NonNull
  public final LinearLayout llTabLayout;

  /** 标题文本 */
  @NonNull
  public final TextView tvAlbumTitle;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * root is typed LinearLayout because bind casts it to that.
   */
  private ActivityLocalAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAlbumBack, @NonNull TextView btnAlbumImage,
      @NonNull TextView btnAlbumSelect, @NonNull TextView btnAlbumUrgent,
      @NonNull TextView btnAlbumVideo, @NonNull FrameLayout flAlbumContainer,
      @NonNull LinearLayout llTabLayout, @NonNull TextView tvAlbumTitle) {
    this.rootView = rootView;
    this.btnAlbumBack = btnAlbumBack;
    this.btnAlbumImage = btnAlbumImage;
    this.btnAlbumSelect = btnAlbumSelect;
    this.btnAlbumUrgent = btnAlbumUrgent;
    this.btnAlbumVideo = btnAlbumVideo;
    this.flAlbumContainer = flAlbumContainer;
    this.llTabLayout = llTabLayout;
    this.tvAlbumTitle = tvAlbumTitle;
  }

  /**
   * Covariant override of ViewBinding.getRoot that narrows the return type to LinearLayout, so
   * callers get the layout root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * 静态方法：从 LayoutInflater 创建 ViewBinding 实例
   * 不带父容器的版本
   */
  @NonNull
  public static ActivityLocalAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root is left detached and its layout_
    // attributes get no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  /**
   * 静态方法：从 LayoutInflater 创建 ViewBinding 实例
   * 带父容器的版本
   * 
   * @param inflater LayoutInflater 用于创建视图
   * @param parent 父容器（可能为 null）
   * @param attachToParent 是否将新视图添加到父容器
   * @return 创建好的 ViewBinding 实例
   */
  @NonNull
  public static ActivityLocalAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // parent, which bind needs; passing parent still lets the root's layout_ attributes become
    // LayoutParams for that parent.
    View root = inflater.inflate(R.layout.activity_local_album, parent, false);
    // Attachment is done by hand after inflation; attachToParent true requires a non-null parent,
    // since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 静态方法：将已存在的视图绑定到 ViewBinding 实例
   * 核心方法：将 XML 布局中的视图对象赋值给类的字段
   * 
   * @param rootView XML 布局文件的根视图
   * @return 绑定好的 ViewBinding 实例
   */
  @NonNull
  public static ActivityLocalAlbumBinding bind(@NonNull View rootView) {
    // 通过视图 ID 查找对应的控件，然后强制类型转换并赋值

    int id;
    // Labeled block with a single exit: a failed lookup breaks out with id still set to the id
    // that failed, which skips the return and reaches the throw below.
    missingId:
    {
      // 查找返回按钮
      id = R.id.btn_album_back;
      // findChildViewById searches rootView's descendants and returns null when none has the id;
      // the result is cast to the variable's declared type, so a view of another class under this
      // id throws ClassCastException instead of breaking out.
      TextView btnAlbumBack = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumBack == null) {
        break missingId;
      }

      // 查找图片标签按钮
      id = R.id.btn_album_image;
      TextView btnAlbumImage = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumImage == null) {
        break missingId;
      }

      // 查找选择按钮
      id = R.id.btn_album_select;
      TextView btnAlbumSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumSelect == null) {
        break missingId;
      }

      // 查找紧急视频标签按钮
      id = R.id.btn_album_urgent;
      TextView btnAlbumUrgent = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumUrgent == null) {
        break missingId;
      }

      // 查找视频标签按钮
      id = R.id.btn_album_video;
      TextView btnAlbumVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumVideo == null) {
        break missingId;
      }

      // 查找内容容器
      id = R.id.fl_album_container;
      FrameLayout flAlbumContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAlbumContainer == null) {
        break missingId;
      }

      // 查找标签布局
      id = R.id.ll_tab_layout;
      LinearLayout llTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (llTabLayout == null) {
        break missingId;
      }

      // 查找标题文本
      id = R.id.tv_album_title;
      TextView tvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      // 所有视图都成功绑定，创建 ViewBinding 实例
      return new ActivityLocalAlbumBinding((LinearLayout) rootView, btnAlbumBack, btnAlbumImage,
          btnAlbumSelect, btnAlbumUrgent, btnAlbumVideo, flAlbumContainer, llTabLayout,
          tvAlbumTitle);
    }
    // 如果所有字段都成功初始化，我们应该不会到达这里
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the first seven lookups succeed and tv_album_title is absent, id is
    // R.id.tv_album_title and the message ends with its full resource name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
