/*
 * Holds typed references to the views of the activity_image_filter layout that have an ID, with a
 * RelativeLayout as the layout root. Either inflate overload inflates that layout and hands the
 * root to bind. bind looks up twenty-three views by ID in a fixed order and passes them, with the
 * root, to the private constructor. Every field is final, so the object does not change once
 * built, and getRoot returns the same view that bind received. If any of those IDs is missing,
 * bind throws instead of returning a partly filled binding, so callers can use every field without
 * null checks.
 */
package com.bririrex.vcameraclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririrex.app.ui.widget.crop.CropImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public final class ActivityImageFilterBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to RelativeLayout; unlike the other fields it is not found by
     * ID, and it is what getRoot returns.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SeekBar adjustSubtitleFontSeek;

    @NonNull
    public final TextView btnImageCrop;

    @NonNull
    public final TextView btnImageFilter;

    @NonNull
    public final TextView btnImageSubtitle;

    /**
     * A custom widget from the app's UI library; bind only checks that a view with this ID exists
     * and can be assigned to this type.
     */
    @NonNull
    public final CropImageView cropView;

    @NonNull
    public final EmojiconEditText etInputSubtitleZh;

    /**
     * A GPUImageView from the GPUImage library, which draws its image through OpenGL filters; bind
     * sets no filter or image on it.
     */
    @NonNull
    public final GPUImageView gpuImage;

    @NonNull
    public final ImageView ivAdjustFrame;

    @NonNull
    public final ImageView ivSubtitleLarge;

    @NonNull
    public final ImageView ivSubtitleSmall;

    @NonNull
    public final LinearLayout llAddSubtitleLayout;

    @NonNull
    public final LinearLayout llFilterMenuLayout;

    @NonNull
    public final LinearLayout llSubtitleEditLayout;

    @NonNull
    public final LinearLayout llSubtitleLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout rlImageArea;

    @NonNull
    public final TextView tvChooseSubtitleFamous;

    @NonNull
    public final TextView tvInputSubtitleEn;

    @NonNull
    public final EmojiconTextView tvSubtitleEn;

    @NonNull
    public final TextView tvSubtitleLimit;

    @NonNull
    public final EmojiconTextView tvSubtitleZh;

    @NonNull
    public final View viewFrameBottom;

    @NonNull
    public final View viewFrameTop;

    /**
     * Private, so instances come only from bind; each argument is stored as given, in the order
     * bind passes them, so adding a view means changing the field, the parameter, the assignment
     * and the bind call together.
     */
    private ActivityImageFilterBinding(@NonNull RelativeLayout rootView,
            @NonNull SeekBar adjustSubtitleFontSeek, @NonNull TextView btnImageCrop,
            @NonNull TextView btnImageFilter, @NonNull TextView btnImageSubtitle,
            @NonNull CropImageView cropView, @NonNull EmojiconEditText etInputSubtitleZh,
            @NonNull GPUImageView gpuImage, @NonNull ImageView ivAdjustFrame,
            @NonNull ImageView ivSubtitleLarge, @NonNull ImageView ivSubtitleSmall,
            @NonNull LinearLayout llAddSubtitleLayout, @NonNull LinearLayout llFilterMenuLayout,
            @NonNull LinearLayout llSubtitleEditLayout, @NonNull LinearLayout llSubtitleLayout,
            @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlImageArea,
            @NonNull TextView tvChooseSubtitleFamous, @NonNull TextView tvInputSubtitleEn,
            @NonNull EmojiconTextView tvSubtitleEn, @NonNull TextView tvSubtitleLimit,
            @NonNull EmojiconTextView tvSubtitleZh, @NonNull View viewFrameBottom,
            @NonNull View viewFrameTop) {
        this.rootView = rootView;
        this.adjustSubtitleFontSeek = adjustSubtitleFontSeek;
        this.btnImageCrop = btnImageCrop;
        this.btnImageFilter = btnImageFilter;
        this.btnImageSubtitle = btnImageSubtitle;
        this.cropView = cropView;
        this.etInputSubtitleZh = etInputSubtitleZh;
        this.gpuImage = gpuImage;
        this.ivAdjustFrame = ivAdjustFrame;
        this.ivSubtitleLarge = ivSubtitleLarge;
        this.ivSubtitleSmall = ivSubtitleSmall;
        this.llAddSubtitleLayout = llAddSubtitleLayout;
        this.llFilterMenuLayout = llFilterMenuLayout;
        this.llSubtitleEditLayout = llSubtitleEditLayout;
        this.llSubtitleLayout = llSubtitleLayout;
        this.recyclerView = recyclerView;
        this.rlImageArea = rlImageArea;
        this.tvChooseSubtitleFamous = tvChooseSubtitleFamous;
        this.tvInputSubtitleEn = tvInputSubtitleEn;
        this.tvSubtitleEn = tvSubtitleEn;
        this.tvSubtitleLimit = tvSubtitleLimit;
        this.tvSubtitleZh = tvSubtitleZh;
        this.viewFrameBottom = viewFrameBottom;
        this.viewFrameTop = viewFrameTop;
    }

    /**
     * Returns the outermost view of the inflated layout, the one to put on screen; its declared
     * type matches the cast made in bind.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no layout params from a container
     * and the caller must place getRoot itself.
     */
    @NonNull
    public static ActivityImageFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; when it is true, addView is called on
     * parent.
     */
    @NonNull
    public static ActivityImageFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching while parent can still supply layout
        // params, so the root is added at most once, by the check below.
        View root = inflater.inflate(R.layout.activity_image_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflating and binding share one path, so both entry points fail the same way when an ID
        // is missing.
        return bind(root);
    }

    /**
     * Checks the view IDs in declaration order; the first lookup that returns null leaves the
     * labeled block with id still holding that ID, which the exception message then names.
     * Example: if btn_image_crop is absent, the SeekBar lookup succeeds, the second lookup fails,
     * and the message names the btn_image_crop resource.
     */
    @NonNull
    public static ActivityImageFilterBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Breaking out of this labeled block is the only way to reach the throw below; when all
        // lookups succeed, the method returns from inside the block.
        missingId: {
            id = R.id.adjust_subtitle_font_seek;
            // The generic lookup result is cast to the declared local type on assignment, so a
            // view with this ID but of another class fails with ClassCastException, not with the
            // missing-view message.
            SeekBar adjustSubtitleFontSeek = ViewBindings.findChildViewById(rootView, id);
            if (adjustSubtitleFontSeek == null) {
                break missingId;
            }

            id = R.id.btn_image_crop;
            TextView btnImageCrop = ViewBindings.findChildViewById(rootView, id);
            if (btnImageCrop == null) {
                break missingId;
            }

            id = R.id.btn_image_filter;
            TextView btnImageFilter = ViewBindings.findChildViewById(rootView, id);
            if (btnImageFilter == null) {
                break missingId;
            }

            id = R.id.btn_image_subtitle;
            TextView btnImageSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (btnImageSubtitle == null) {
                break missingId;
            }

            id = R.id.crop_view;
            CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
            if (cropView == null) {
                break missingId;
            }

            id = R.id.et_input_subtitle_zh;
            EmojiconEditText etInputSubtitleZh = ViewBindings.findChildViewById(rootView, id);
            if (etInputSubtitleZh == null) {
                break missingId;
            }

            id = R.id.gpu_image;
            GPUImageView gpuImage = ViewBindings.findChildViewById(rootView, id);
            if (gpuImage == null) {
                break missingId;
            }

            id = R.id.iv_adjust_frame;
            ImageView ivAdjustFrame = ViewBindings.findChildViewById(rootView, id);
            if (ivAdjustFrame == null) {
                break missingId;
            }

            id = R.id.iv_subtitle_large;
            ImageView ivSubtitleLarge = ViewBindings.findChildViewById(rootView, id);
            if (ivSubtitleLarge == null) {
                break missingId;
            }

            id = R.id.iv_subtitle_small;
            ImageView ivSubtitleSmall = ViewBindings.findChildViewById(rootView, id);
            if (ivSubtitleSmall == null) {
                break missingId;
            }

            id = R.id.ll_add_subtitle_layout;
            LinearLayout llAddSubtitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (llAddSubtitleLayout == null) {
                break missingId;
            }

            id = R.id.ll_filter_menu_layout;
            LinearLayout llFilterMenuLayout = ViewBindings.findChildViewById(rootView, id);
            if (llFilterMenuLayout == null) {
                break missingId;
            }

            id = R.id.ll_subtitle_edit_layout;
            LinearLayout llSubtitleEditLayout = ViewBindings.findChildViewById(rootView, id);
            if (llSubtitleEditLayout == null) {
                break missingId;
            }

            id = R.id.ll_subtitle_layout;
            LinearLayout llSubtitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (llSubtitleLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            // Found by ID only; bind sets no adapter or layout manager on it.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rl_image_area;
            RelativeLayout rlImageArea = ViewBindings.findChildViewById(rootView, id);
            if (rlImageArea == null) {
                break missingId;
            }

            id = R.id.tv_choose_subtitle_famous;
            TextView tvChooseSubtitleFamous = ViewBindings.findChildViewById(rootView, id);
            if (tvChooseSubtitleFamous == null) {
                break missingId;
            }

            id = R.id.tv_input_subtitle_en;
            TextView tvInputSubtitleEn = ViewBindings.findChildViewById(rootView, id);
            if (tvInputSubtitleEn == null) {
                break missingId;
            }

            id = R.id.tv_subtitle_en;
            EmojiconTextView tvSubtitleEn = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitleEn == null) {
                break missingId;
            }

            id = R.id.tv_subtitle_limit;
            TextView tvSubtitleLimit = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitleLimit == null) {
                break missingId;
            }

            id = R.id.tv_subtitle_zh;
            EmojiconTextView tvSubtitleZh = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitleZh == null) {
                break missingId;
            }

            id = R.id.view_frame_bottom;
            View viewFrameBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewFrameBottom == null) {
                break missingId;
            }

            id = R.id.view_frame_top;
            // The last lookup; getting past it means all twenty-three views were found.
            View viewFrameTop = ViewBindings.findChildViewById(rootView, id);
            if (viewFrameTop == null) {
                break missingId;
            }

            // The cast assumes the layout root is a RelativeLayout; a root of another class fails
            // here with ClassCastException.
            return new ActivityImageFilterBinding((RelativeLayout) rootView, adjustSubtitleFontSeek,
                    btnImageCrop, btnImageFilter, btnImageSubtitle, cropView, etInputSubtitleZh,
                    gpuImage, ivAdjustFrame, ivSubtitleLarge, ivSubtitleSmall, llAddSubtitleLayout,
                    llFilterMenuLayout, llSubtitleEditLayout, llSubtitleLayout, recyclerView,
                    rlImageArea, tvChooseSubtitleFamous, tvInputSubtitleEn, tvSubtitleEn,
                    tvSubtitleLimit, tvSubtitleZh, viewFrameBottom, viewFrameTop);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message;
        // this local String may share the label's name because Java keeps labels and variables in
        // separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here makes a layout that lacks an ID fail at bind time, not later when a null
        // field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
