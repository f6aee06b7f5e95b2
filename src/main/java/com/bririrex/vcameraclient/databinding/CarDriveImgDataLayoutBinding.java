/*
 * Gives typed access to the views of the car_drive_img_data_layout layout, whose root is a
 * LinearLayout. A caller either inflates the layout through one of the inflate overloads or passes
 * an existing view to bind. Both paths end in bind, which looks up 26 descendant views by ID in a
 * fixed order and hands them to the private constructor. If any lookup returns null, no instance
 * is built, and bind throws a NullPointerException that names the first absent ID. Every field is
 * final and is set once, so an instance only exposes the views it found and never changes.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.vcameraclient.R;

public final class CarDriveImgDataLayoutBinding implements ViewBinding {
  /**
   * The view that bind was given, cast to LinearLayout; getRoot returns exactly this object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields come in four groups of five, with prefixes driveHost1, driveHost2, driveSecond1 and
   * driveSecond2. Each group has a plain image, a delete image, an icon, an icon LinearLayout and
   * an outer LinearLayout, and each group is looked up in that order in bind.
   */
  @NonNull
  public final ImageView driveHost1;

  @NonNull
  public final ImageView driveHost1DeleteImg;

  @NonNull
  public final ImageView driveHost1Icon;

  @NonNull
  public final LinearLayout driveHost1IconLayout;

  @NonNull
  public final LinearLayout driveHost1Layout;

  @NonNull
  public final ImageView driveHost2;

  @NonNull
  public final ImageView driveHost2DeleteImg;

  @NonNull
  public final ImageView driveHost2Icon;

  @NonNull
  public final LinearLayout driveHost2IconLayout;

  @NonNull
  public final LinearLayout driveHost2Layout;

  @NonNull
  public final ImageView driveSecond1;

  @NonNull
  public final ImageView driveSecond1DeleteImg;

  @NonNull
  public final ImageView driveSecond1Icon;

  @NonNull
  public final LinearLayout driveSecond1IconLayout;

  @NonNull
  public final LinearLayout driveSecond1Layout;

  @NonNull
  public final ImageView driveSecond2;

  @NonNull
  public final ImageView driveSecond2DeleteImg;

  @NonNull
  public final ImageView driveSecond2Icon;

  @NonNull
  public final LinearLayout driveSecond2IconLayout;

  @NonNull
  public final LinearLayout driveSecond2Layout;

  /**
   * Four containers, found by the IDs img_layout1 to img_layout4, after all twenty views of the
   * four groups.
   */
  @NonNull
  public final LinearLayout imgLayout1;

  @NonNull
  public final LinearLayout imgLayout2;

  @NonNull
  public final LinearLayout imgLayout3;

  @NonNull
  public final LinearLayout imgLayout4;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final TextView text2;

  private CarDriveImgDataLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView driveHost1,
      @NonNull ImageView driveHost1DeleteImg, @NonNull ImageView driveHost1Icon,
      @NonNull LinearLayout driveHost1IconLayout, @NonNull LinearLayout driveHost1Layout,
      @NonNull ImageView driveHost2, @NonNull ImageView driveHost2DeleteImg,
      @NonNull ImageView driveHost2Icon, @NonNull LinearLayout driveHost2IconLayout,
      @NonNull LinearLayout driveHost2Layout, @NonNull ImageView driveSecond1,
      @NonNull ImageView driveSecond1DeleteImg, @NonNull ImageView driveSecond1Icon,
      @NonNull LinearLayout driveSecond1IconLayout, @NonNull LinearLayout driveSecond1Layout,
      @NonNull ImageView driveSecond2, @NonNull ImageView driveSecond2DeleteImg,
      @NonNull ImageView driveSecond2Icon, @NonNull LinearLayout driveSecond2IconLayout,
      @NonNull LinearLayout driveSecond2Layout, @NonNull LinearLayout imgLayout1,
      @NonNull LinearLayout imgLayout2, @NonNull LinearLayout imgLayout3,
      @NonNull LinearLayout imgLayout4, @NonNull TextView saveText, @NonNull TextView text2) {
    this.rootView = rootView;
    this.driveHost1 = driveHost1;
    this.driveHost1DeleteImg = driveHost1DeleteImg;
    this.driveHost1Icon = driveHost1Icon;
    this.driveHost1IconLayout = driveHost1IconLayout;
    this.driveHost1Layout = driveHost1Layout;
    this.driveHost2 = driveHost2;
    this.driveHost2DeleteImg = driveHost2DeleteImg;
    this.driveHost2Icon = driveHost2Icon;
    this.driveHost2IconLayout = driveHost2IconLayout;
    this.driveHost2Layout = driveHost2Layout;
    this.driveSecond1 = driveSecond1;
    this.driveSecond1DeleteImg = driveSecond1DeleteImg;
    this.driveSecond1Icon = driveSecond1Icon;
    this.driveSecond1IconLayout = driveSecond1IconLayout;
    this.driveSecond1Layout = driveSecond1Layout;
    this.driveSecond2 = driveSecond2;
    this.driveSecond2DeleteImg = driveSecond2DeleteImg;
    this.driveSecond2Icon = driveSecond2Icon;
    this.driveSecond2IconLayout = driveSecond2IconLayout;
    this.driveSecond2Layout = driveSecond2Layout;
    this.imgLayout1 = imgLayout1;
    this.imgLayout2 = imgLayout2;
    this.imgLayout3 = imgLayout3;
    this.imgLayout4 = imgLayout4;
    this.saveText = saveText;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarDriveImgDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is returned unattached. Inflating with a null root also leaves
    // the layout_ attributes of the XML root unresolved until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarDriveImgDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached. The parent is passed only so that it can build the
    // root's LayoutParams. If attachToParent is true, parent must not be null, or addView below
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.car_drive_img_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is attached before bind runs. If bind then throws, the root stays added to parent.
    return bind(root);
  }

  @NonNull
  public static CarDriveImgDataLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before it searches. When a lookup fails, break leaves the
    // block with id still holding that ID. The code after the block runs only through such a
    // break, because a full success returns from inside the block.
    missingId: {
      // The first null result stops the search. For example, if drive_host_1 and
      // drive_host1_delete_img are found but drive_host1_icon is not, id holds
      // R.id.drive_host1_icon, and the exception names that resource. Views later in the order are
      // never searched.
      id = R.id.drive_host_1;
      // The search runs below rootView, not on rootView itself. The generic result is cast to
      // ImageView at the assignment, so a view of another class with this ID fails with
      // ClassCastException instead of null.
      ImageView driveHost1 = ViewBindings.findChildViewById(rootView, id);
      if (driveHost1 == null) {
        break missingId;
      }

      id = R.id.drive_host1_delete_img;
      ImageView driveHost1DeleteImg = ViewBindings.findChildViewById(rootView, id);
      if (driveHost1DeleteImg == null) {
        break missingId;
      }

      id = R.id.drive_host1_icon;
      ImageView driveHost1Icon = ViewBindings.findChildViewById(rootView, id);
      if (driveHost1Icon == null) {
        break missingId;
      }

      id = R.id.drive_host1_icon_layout;
      LinearLayout driveHost1IconLayout = ViewBindings.findChildViewById(rootView, id);
      if (driveHost1IconLayout == null) {
        break missingId;
      }

      id = R.id.drive_host1_layout;
      LinearLayout driveHost1Layout = ViewBindings.findChildViewById(rootView, id);
      if (driveHost1Layout == null) {
        break missingId;
      }

      id = R.id.drive_host_2;
      ImageView driveHost2 = ViewBindings.findChildViewById(rootView, id);
      if (driveHost2 == null) {
        break missingId;
      }

      id = R.id.drive_host2_delete_img;
      ImageView driveHost2DeleteImg = ViewBindings.findChildViewById(rootView, id);
      if (driveHost2DeleteImg == null) {
        break missingId;
      }

      id = R.id.drive_host2_icon;
      ImageView driveHost2Icon = ViewBindings.findChildViewById(rootView, id);
      if (driveHost2Icon == null) {
        break missingId;
      }

      id = R.id.drive_host2_icon_layout;
      LinearLayout driveHost2IconLayout = ViewBindings.findChildViewById(rootView, id);
      if (driveHost2IconLayout == null) {
        break missingId;
      }

      id = R.id.drive_host2_layout;
      LinearLayout driveHost2Layout = ViewBindings.findChildViewById(rootView, id);
      if (driveHost2Layout == null) {
        break missingId;
      }

      id = R.id.drive_second_1;
      ImageView driveSecond1 = ViewBindings.findChildViewById(rootView, id);
      if (driveSecond1 == null) {
        break missingId;
      }

      id = R.id.drive_second1_delete_img;
      ImageView driveSecond1DeleteImg = ViewBindings.findChildViewById(rootView, id);
      if (driveSecond1DeleteImg == null) {
        break missingId;
      }

      id = R.id.drive_second1_icon;
      ImageView driveSecond1Icon = ViewBindings.findChildViewById(rootView, id);
      if (driveSecond1Icon == null) {
        break missingId;
      }

      id = R.id.drive_second1_icon_layout;
      LinearLayout driveSecond1IconLayout = ViewBindings.findChildViewById(rootView, id);
      if (driveSecond1IconLayout == null) {
        break missingId;
      }

      id = R.id.drive_second1_layout;
      LinearLayout driveSecond1Layout = ViewBindings.findChildViewById(rootView, id);
      if (driveSecond1Layout == null) {
        break missingId;
      }

      id = R.id.drive_second_2;
      ImageView driveSecond2 = ViewBindings.findChildViewById(rootView, id);
      if (driveSecond2 == null) {
        break missingId;
      }

      id = R.id.drive_second2_delete_img;
      ImageView driveSecond2DeleteImg = ViewBindings.findChildViewById(rootView, id);
      if (driveSecond2DeleteImg == null) {
        break missingId;
      }

      id = R.id.drive_second2_icon;
      ImageView driveSecond2Icon = ViewBindings.findChildViewById(rootView, id);
      if (driveSecond2Icon == null) {
        break missingId;
      }

      id = R.id.drive_second2_icon_layout;
      LinearLayout driveSecond2IconLayout = ViewBindings.findChildViewById(rootView, id);
      if (driveSecond2IconLayout == null) {
        break missingId;
      }

      id = R.id.drive_second2_layout;
      LinearLayout driveSecond2Layout = ViewBindings.findChildViewById(rootView, id);
      if (driveSecond2Layout == null) {
        break missingId;
      }

      id = R.id.img_layout1;
      LinearLayout imgLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (imgLayout1 == null) {
        break missingId;
      }

      id = R.id.img_layout2;
      LinearLayout imgLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (imgLayout2 == null) {
        break missingId;
      }

      id = R.id.img_layout3;
      LinearLayout imgLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (imgLayout3 == null) {
        break missingId;
      }

      id = R.id.img_layout4;
      LinearLayout imgLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (imgLayout4 == null) {
        break missingId;
      }

      id = R.id.save_text;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // This line is reached only when all 26 lookups succeed. The cast needs rootView to be a
      // LinearLayout, and any other class throws ClassCastException here.
      return new CarDriveImgDataLayoutBinding((LinearLayout) rootView, driveHost1,
          driveHost1DeleteImg, driveHost1Icon, driveHost1IconLayout, driveHost1Layout, driveHost2,
          driveHost2DeleteImg, driveHost2Icon, driveHost2IconLayout, driveHost2Layout, driveSecond1,
          driveSecond1DeleteImg, driveSecond1Icon, driveSecond1IconLayout, driveSecond1Layout,
          driveSecond2, driveSecond2DeleteImg, driveSecond2Icon, driveSecond2IconLayout,
          driveSecond2Layout, imgLayout1, imgLayout2, imgLayout3, imgLayout4, saveText, text2);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name for the
    // message. It throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
