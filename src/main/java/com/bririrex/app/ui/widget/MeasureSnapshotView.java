/*
 * Shows a snapshot card made of a content bitmap plus a user's avatar, nickname and location.
 * getLayoutId supplies measure_snapshot_layout to BaseCustomView, and initView binds the four
 * child views. Both update methods dereference those fields, so they work only after initView has
 * run and only with a non-null argument where one is read.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.vcameraclient.R;

public class MeasureSnapshotView extends BaseCustomView {

    private CircleNetworkImageView mIvPersonalHead;
    private TextView mTvPersonNickname;
    private TextView mTvPersonLocation;
    private ImageView mIvContent;

    public MeasureSnapshotView(@NonNull Context context) {
        super(context);
    }

    public MeasureSnapshotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureSnapshotView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.measure_snapshot_layout;
    }

    @Override
    protected void initView() {
        mIvPersonalHead = (CircleNetworkImageView) findViewById(R.id.iv_personal_head_img);
        mTvPersonNickname = (TextView) findViewById(R.id.tv_person_nickname);
        mTvPersonLocation = (TextView) findViewById(R.id.tv_person_location);
        mIvContent = (ImageView) findViewById(R.id.iv_content);
    }



    /**
     * 更新内容图
     */
    public void updateContentImage(Bitmap bitmapContent){
        mIvContent.setImageBitmap(bitmapContent);
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(User user) {
        // The avatar is loaded only when a cover path is set. Otherwise the view keeps whatever
        // image it already shows, including one from an earlier user.
        if (!StringUtils.isEmpty(user.coverPath)) {
            mIvPersonalHead.setDefaultImageResId(R.drawable.user_img_unknown_user);
            mIvPersonalHead.setImageUrl(RemoteUtils.getImgDownUrls(user.coverPath));
        }
        // The nickname goes through StringUtils.getAnonymousName together with the user id. An
        // empty location falls back to the comm_unknown string.
        mTvPersonNickname.setText(StringUtils.getAnonymousName(user.getShowNickName(), user.id));
        mTvPersonLocation.setText(StringUtils.isEmpty(user.location)?getContext().getString(R.string.comm_unknown):user.location);
    }



}
