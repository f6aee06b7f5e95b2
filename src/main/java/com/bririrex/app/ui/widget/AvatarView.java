package com.bririrex.app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.vcameraclient.R;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * A user's round head picture with the avatar pendant (a frame ware, drawn over it) and the
 * designation icon at the lower right.
 */
public class AvatarView extends FrameLayout {
    private static final String TAG = "AvatarView";
    /** The head picture takes this share of the view; the pendant frames it. */
    private static final float AVATAR_SCALE = 0.72f;
    /** The designation icon takes this share of the view. */
    private static final float DESIGNATION_SCALE = 0.3f;
    private static final int DEFAULT_SIZE_DP = 64;

    private final CircleNetworkImageView avatar;
    private final ImageView pendant;
    private final ImageView designation;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        avatar = new CircleNetworkImageView(context);
        avatar.setDefaultImageResId(R.drawable.user_img_unknown_user);
        avatar.setImageResource(R.drawable.user_img_unknown_user);
        addView(avatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        pendant = new ImageView(context);
        pendant.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pendant.setVisibility(GONE);
        addView(pendant, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        designation = new ImageView(context);
        designation.setScaleType(ImageView.ScaleType.FIT_CENTER);
        designation.setVisibility(GONE);
        addView(designation, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content takes the default size; the view is always square
        int def = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
        int avatarSize = (int) (size * AVATAR_SCALE);
        int iconSize = (int) (size * DESIGNATION_SCALE);
        avatar.getLayoutParams().width = avatarSize;
        avatar.getLayoutParams().height = avatarSize;
        designation.getLayoutParams().width = iconSize;
        designation.getLayoutParams().height = iconSize;
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }

    /** Shows the user's head picture and pendant. */
    public void update(User user) {
        if (user == null) {
            reset();
            return;
        }
        updateAvatar(user.coverPath);
        updatePendantByCode(user.avatarPendant);
    }

    /** Head picture from the cloud path (empty: the unknown-user picture). */
    public void updateAvatar(String coverPath) {
        if (TextUtils.isEmpty(coverPath)) {
            avatar.setImageUrl(null);
            return;
        }
        avatar.setImageUrl(coverPath.startsWith("http") || coverPath.startsWith("/") ? coverPath : RemoteUtils.getImgDownUrls(coverPath));
    }

    public void updateAvatar(int resId) {
        avatar.setImageUrl(null);
        avatar.setImageResource(resId);
    }

    /** Pendant from a downloaded ware file (empty: no pendant). */
    public void updatePendant(String localPath) {
        if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
            Glide.with(this).clear(pendant);
            pendant.setImageDrawable(null);
            pendant.setVisibility(GONE);
            return;
        }
        pendant.setVisibility(VISIBLE);
        Glide.with(this).load(new File(localPath)).into(pendant);
    }

    /** Pendant of the ware with this code, if its file is downloaded. */
    public void updatePendantByCode(String code) {
        String path = null;
        if (!TextUtils.isEmpty(code)) {
            WareDetailInfoBean bean = AppLib.getInstance().wareService.getWareDao().query(code);
            if (bean != null) {
                path = bean.getFirstConfigFilesLocalPath();
            } else {
                VLog.w(TAG, "no pendant ware " + code);
            }
        }
        updatePendant(path);
    }

    /** Designation icon from a URL (empty: none). */
    public void updateDesignation(String url) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(this).clear(designation);
            designation.setImageDrawable(null);
            designation.setVisibility(GONE);
            return;
        }
        designation.setVisibility(VISIBLE);
        Glide.with(this).load(url).into(designation);
    }

    public void updateDesignation(int resId) {
        Glide.with(this).clear(designation);
        designation.setImageResource(resId);
        designation.setVisibility(VISIBLE);
    }

    /** Logged out: the unknown-user picture, no pendant, no designation. */
    public void reset() {
        updateAvatar(null);
        updatePendant(null);
        updateDesignation(null);
    }
}
