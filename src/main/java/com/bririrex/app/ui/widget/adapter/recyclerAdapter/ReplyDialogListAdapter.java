/*
 * Feeds a ListView with the replies to one comment (resComment) under one post (resFrag).
 * updateList fills replyList, and getView reuses or inflates a row with a cached Holder and then
 * binds it in onBindViewHolder. Binding sets the texts and tags and wires the row's taps. Taps
 * build a Bundle with holderReplyComment and go to the OnItemClickListener, or to onDelClick and
 * onFavClick. Long presses go to the OnItemLongClickListener. The handlers call listener without a
 * null check, so setOnItemClickListener must be called before any row can be tapped.
 */
package com.bririrex.app.ui.widget.adapter.recyclerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.onroad.adapter.OnroadDetailCommentAdapter;
import com.bririrex.app.ui.util.VViewInflate;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.vcameraclient.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ReplyDialogListAdapter extends BaseAdapter {

    private ResComment resComment;
    private Resfrag resFrag;
    private Context context;
    /**
     * getCommentList hands out this same list, so changes made through it show up in the adapter
     * on the next notify.
     */
    private List<ResComment.SubComment> replyList = new ArrayList<>();
    private OnItemClickListener listener;
    private OnItemLongClickListener longClickListener;

    public ReplyDialogListAdapter(Context context, Resfrag resFrag, ResComment resComment) {
        this.context = context;
        this.resFrag = resFrag;
        this.resComment = resComment;
    }

    @Override
    public int getCount() {
        return replyList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list; an out-of-range position on a non-empty list still
        // throws from get.
        if (replyList.isEmpty()) {
            return null;
        }
        return replyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a reply when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder = null;
        // A recycled row keeps its Holder in the view tag, so findViewById runs once per inflated
        // row.
        if (view == null) {
            view = VViewInflate.inflate(R.layout.paiu_dialog_more_reply_list_item, null);

            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        onBindViewHolder(holder, position);
        return view;
    }

    public void onBindViewHolder(Holder holder, final int position) {
        // item.user is dereferenced throughout binding, so each reply needs a user; replyUser may
        // be null and is checked.
        final ResComment.SubComment item = replyList.get(position);
        if (StringUtils.isEmpty(item.user.coverPath)) {
            holder.avatarImage.setImageResource(R.drawable.user_img_unknown_user);
        } else {
            holder.avatarImage.setImageUrl(RemoteUtils.getImgDownUrls(item.user.coverPath));
        }
        // Tapping the avatar or the author name sends action 2 with the author's id under
        // extra_commentId; the parent id passed is 0, so it is left out of the Bundle.
        holder.avatarImage.setOnClickListener(v -> {
            Bundle extra = holderReplyComment(item.user.id, 0, item.user.name, item.user.id);
            listener.onItemClick(holder, 2, extra);
        });
        holder.userNameTv.setOnClickListener(v -> {
            Bundle extra = holderReplyComment(item.user.id, 0, item.user.name, item.user.id);
            listener.onItemClick(holder, 2, extra);
        });
        holder.toUserNameTv.setOnClickListener(v -> {
            // A reply with no reply target ignores taps on the target-name view.
            if (item.replyUser == null) {
                return;
            }
            Bundle extra = holderReplyComment(item.replyUser.id, 0, item.replyUser.name, item.replyUser.id);
            listener.onItemClick(holder, 2, extra);
        });
        holder.starImage.setOnClickListener(v -> {
            // needSetAllPraised is true only for rows whose position is below
            // OnroadDetailCommentAdapter.maxShowReplay.
            listener.onFavClick(holder.starImage, holder.starNum, resComment, item, resComment.subComment, position < OnroadDetailCommentAdapter.maxShowReplay);
        });
        holder.replyContentTv.setOnClickListener(l -> {
            // When the author may be deleted, the tap goes to onDelClick with isSubComment true.
            // Otherwise it sends action 0 with the reply's id, resComment.id as parent and a hint
            // naming the author.
            boolean isCanDel = ResComment.isCanDeleteComment(item.user, false);
            int actionType = isCanDel ? 1 : 0;
            if (actionType == 1) {
                listener.onDelClick(item, resComment, true, false);
            } else {
                Bundle extra = holderReplyComment(item.id, resComment.id, item.user.name, item.user.id);
                listener.onItemClick(holder, actionType, extra);
            }
        });
        holder.replyContentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    // The user id passed falls back to -1 when the author is missing or has an id
                    // of 0 or less.
                    longClickListener.onItemLongClick(resComment, item, item.id, item.user != null && item.user.id > 0 ? item.user.id : -1,
                            item.user.name, item.comment);
                }
                return true;
            }
        });
        // The whole content area forwards taps and long presses to replyContentTv, so both behave
        // the same.
        holder.contentView.setOnClickListener(l -> {
            holder.replyContentTv.performClick();
        });
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.replyContentTv.performLongClick();
                return true;
            }
        });
        // The floor-host tag shows when the reply's author is the post's user; the right-side tag
        // below applies the same test to the reply target.
        holder.ivFloorHostLeft.setVisibility(item.user.id == resFrag.user.id ? View.VISIBLE : View.GONE);
        holder.ivOfficialLeft.setVisibility(AppLib.getInstance().userMgr.isOfficial(item.user) ? View.VISIBLE : View.GONE);
        holder.userNameTv.setString(StringUtils.getAnonymousName(item.user.name, item.user.id));
        if (item.replyUser != null) {
            holder.ivFloorHostRight.setVisibility(item.replyUser.id == resFrag.user.id ? View.VISIBLE : View.GONE);
            holder.ivOfficialRight.setVisibility(AppLib.getInstance().userMgr.isOfficial(item.replyUser) ? View.VISIBLE : View.GONE);
            holder.toUserNameTv.setString(StringUtils.getAnonymousName(item.replyUser.name, item.replyUser.id));
            holder.replayFlag.setVisibility(View.VISIBLE);
        } else {
            holder.toUserNameTv.setString("");
            holder.ivFloorHostRight.setVisibility(View.GONE);
            holder.ivOfficialRight.setVisibility(View.GONE);
            holder.replayFlag.setVisibility(View.GONE);
        }

        String commDate = TimeUtils.formatSocailDateTime(context, item.commitDate);
        holder.timeTv.setText(commDate);
        holder.replyContentTv.setString(item.comment);
        // Concatenation turns the count into text; passing the int itself to setText would be read
        // as a string resource id.
        holder.starNum.setText(item.likeNum + "");
        holder.starImage.setImageResource(item.favByMe ? R.drawable.ic_comment_star : R.drawable.ic_comment_star_off);

        upDateCommentUserDesignation(holder, item.user);
    }

    /**
     * The first argument is stored under extra_commentId, so callers pass either a user id or a
     * comment id. The parent id is added only when positive, and the hint only when a name is
     * given; the hint masks that name with nameUserId, the id of the user it belongs to.
     */
    private Bundle holderReplyComment(long userId, long parentId, String userName, long nameUserId) {
        Bundle extra = new Bundle();
        extra.putLong("extra_commentId", userId);
        if (parentId > 0) {
            extra.putLong("extra_parentId", parentId);
        }
        if (userName != null) {
            // MessageFormat fills the reply_hint pattern with the masked name.
            extra.putString("extra_hit", MessageFormat.format(context
                    .getString(R.string.reply_hint), StringUtils.getAnonymousName(userName, nameUserId)));
        }
        return extra;
    }

    private void upDateCommentUserDesignation(Holder holder, ResComment.User user) {
        // -1 stands for no icon. Only designation type 5 shows the icon and a red name; any other
        // type, or a null user, hides the icon and resets the name to black, which recycled rows
        // need.
        int iconResId = -1;
        int colorResId = R.color.comm_text_color_black;
        if (user != null) {
            int designationType = user.getShowDesignationType();
            if (designationType == 5) {
                iconResId = R.drawable.icon_neice_user;
                colorResId = R.color.comm_text_color_red;
            }
        }

        if (iconResId > 0) {
            holder.designation.setVisibility(View.VISIBLE);
            holder.designation.setImageResource(iconResId);

        } else {
            holder.designation.setVisibility(View.GONE);
        }
        holder.userNameTv.setTextColor(context.getResources().getColor(colorResId));

    }

    public List<ResComment.SubComment> getCommentList() {
        return replyList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * With isFull the list is replaced outright. Otherwise new replies are appended in order,
     * skipping any already present by equals: [a, b] merged with [b, c] gives [a, b, c]. When the
     * list is empty, cLists is added whole, duplicates included.
     */
    public void updateList(List<ResComment.SubComment> cLists, boolean isFull) {
        if (isFull) {
            replyList.clear();
            replyList.addAll(cLists);
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
            if (replyList.isEmpty()) {
                replyList.addAll(cLists);
            } else {
                for (ResComment.SubComment subComment : cLists) {
                    if (!replyList.contains(subComment)) {
                        replyList.add(subComment);
                    }
                }
            }
            notifyDataSetChanged();
        }

    }


    /**
     * Caches the row's subviews once per inflated view; each id must exist in the item layout, and
     * the casts assume the listed widget types.
     */
    public static class Holder {
        public CircleNetworkImageView avatarImage;
        public TextView starNum, replayFlag, timeTv, ivFloorHostLeft, ivFloorHostRight;
        public ImageView starImage, designation, ivOfficialLeft, ivOfficialRight;
        public EmojiconTextView replyContentTv;
        public EmojiconTextView userNameTv;
        public EmojiconTextView toUserNameTv;
        public View contentView;

        public Holder(View convertView) {
            avatarImage = (CircleNetworkImageView) convertView.findViewById(R.id.image_avatar);
            // Shown by the network image view while no URL image is loaded.
            avatarImage.setDefaultImageResId(R.drawable.user_img_unknown_user);
            userNameTv = (EmojiconTextView) convertView.findViewById(R.id.text_view_reply_user_name);
            ivFloorHostLeft = convertView.findViewById(R.id.iv_floorhost_left_tag);
            ivOfficialLeft = convertView.findViewById(R.id.iv_user_official_left_tag);
            toUserNameTv = (EmojiconTextView) convertView.findViewById(R.id.text_view_reply_to_user_name);
            ivFloorHostRight = convertView.findViewById(R.id.iv_floorhost_right_tag);
            ivOfficialRight = convertView.findViewById(R.id.iv_user_official_right_tag);
            replayFlag = (TextView) convertView.findViewById(R.id.replay_flag);
            timeTv = (TextView) convertView.findViewById(R.id.text_reply_time);
            starNum = (TextView) convertView.findViewById(R.id.text_reply_star_num);
            starImage = (ImageView) convertView.findViewById(R.id.image_reply_star);
            replyContentTv = (EmojiconTextView) convertView.findViewById(R.id.text_reply_content);
            designation = (ImageView) convertView.findViewById(R.id.designation);
            contentView = convertView.findViewById(R.id.content_layout);


        }

    }

    /**
     * From this adapter, onItemClick gets action 0 from a tap on the reply text, or 2 from a tap
     * on the avatar or a name; deletions go to onDelClick instead.
     */
    public interface OnItemClickListener {

        void onItemClick(Holder parent, int action, Bundle extra);

        void onFavClick(ImageView starImage, TextView starNumTextView, ResComment resComment, ResComment.SubComment subComment, @Nullable List<ResComment.SubComment> allReplyComment, boolean needSetAllPraised);

        void onDelClick(Object subComment, ResComment resComment, boolean isSubComment, boolean isFavDelBtn);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(ResComment resComment, ResComment.SubComment subComment, long subCommentId, long subCommentUserId, String subCommentUserName, String subCommentCntent);
    }
}
