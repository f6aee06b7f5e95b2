/*
 * Runs a transparent overlay screen that edits text with emoji and returns it to the caller.
 * onCreate reads the intent extras for the starting text, hint, length limit, whether to open the
 * face board, and the comment ids being replied to. It then wires the keyboard-state listener, the
 * fragment's emoji button and submit listeners, and a background view that catches touches. The
 * back key, a background touch, the submit button and a hidden keyboard all end in exit. exit
 * packs the converted text and a submit flag into a RESULT_OK intent and finishes.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.fragment.VEmojiconFragment;
import com.bririrex.app.ui.util.statusbar.StatusBarCompat;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.emojicon.EmojiconGridFragment;
import com.bririrex.app.ui.widget.emojicon.EmojiconHandler;
import com.bririrex.app.ui.widget.emojicon.EmojiconsFragment;
import com.bririrex.app.ui.widget.emojicon.EmojiconsLengthFilter;
import com.bririrex.app.ui.widget.emojicon.VKeyboardLayout;
import com.bririrex.app.ui.widget.emojicon.emoji.Emojicon;
import com.bririrex.vcameraclient.R;

public class EmojiconEditTextActivity extends FragmentActivity implements VKeyboardLayout.onKeyboardChangeListener,
        VEmojiconFragment.OnEmojImageViewListener, View.OnClickListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    /**
     * Taken from emojiconFragment in onCreate, so it is null until the fragment has been looked
     * up.
     */
    public EmojiconEditText emojiconEt;
    /** 表情键盘是否消失 表情点击事件导致 关闭键盘 */
    private boolean isKeyBrdDiissByEmojView = false;
    private View alphaView;
    /**
     * Created only when a positive length limit is given, and kept so onDestroy can detach it.
     */
    private TextWatcher tw;
    /**
     * A value of 0 or less means no limit, because the length watcher is attached only when this
     * is positive.
     */
    private long msgMaxLength;
    public static final String EXTRA_SPANNABLE = "extra_spannable";
    public static final String EXTRA_HIT = "extra_hit";
    public static final String EXTRA_MAX_LENGTH = "extra_max_length";
    public static final String EXTRA_SUBMIT = "extra_submit";
    /** 打开时直接显示表情面板 */
    public static final String EXTRA_OPEN_FACE = "extra_open_face";
    /** 评论的id */
    public static final String EXTRA_COMMENTID = "extra_commentId";
    /** 父评论的id */
    public static final String EXTRA_PARENTID = "extra_parentId";
    private TextView tvLengthHint;
    /**
     * Set only when the hint equals the hint_add_vote_item string; on submit the plain text is
     * then also returned as "extra_itemName".
     */
    private boolean isJumpFromVote;
    private VEmojiconFragment emojiconFragment;
    /** 评论的id, 默认为-1 */
    private long replayCommentId = -1;
    /** 父评论的id, 默认为-1 */
    private long replayTwoCommentId = -1;
    /** 是否回复别人的评论 */
    private boolean isReplyOthersComment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emojicon_fragment_activity);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.comm_transparent_00));
        // 横竖屏处理
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        msgMaxLength = getIntent().getLongExtra(EXTRA_MAX_LENGTH, 0);
        alphaView = findViewById(R.id.alpha_click_view);
        /** 获取键盘状态变化 */
        VKeyboardLayout rootView = (VKeyboardLayout) findViewById(R.id.keyBoardLayout);
        rootView.setOnkeyBoardStateListener(this);
        // The fragment comes from the layout and must exist, since its edit text and listeners are
        // used straight away.
        emojiconFragment = (VEmojiconFragment) getSupportFragmentManager().findFragmentById(R.id.emojicon_fragment);
        emojiconFragment.setOnEmojImageViewClickListener(this);
        emojiconFragment.setOnSubmitClickListener(this);
        emojiconEt = emojiconFragment.emojiconEt;
        // For example, a limit of 140 attaches a filter capped at 140 characters, while the
        // default 0 attaches none.
        if (msgMaxLength > 0) {
            tw = new EmojiconsLengthFilter(this, true, (int) msgMaxLength);
            emojiconEt.addTextChangedListener(tw);
        }
        Intent intent = getIntent();
        // Without EXTRA_OPEN_FACE the edit text takes focus; with it the face board is shown
        // instead.
        if (!intent.getBooleanExtra(EXTRA_OPEN_FACE, false)) emojiconEt.requestFocus();
        else emojiconFragment.showFaceBoard();
        /** 初始化已输入的内容 */
        String contentStr = intent.getStringExtra(EXTRA_SPANNABLE);
        if (!StringUtils.isEmpty(contentStr)) {
            // The cursor is placed after the appended text, so "hi" leaves it at position 2.
            emojiconEt.append(contentStr);
            emojiconEt.setSelection(contentStr.length());
        }
        /** 初始化提示语 */
        String hintStr = intent.getStringExtra(EXTRA_HIT);
        if (!StringUtils.isEmpty(hintStr)) {
            emojiconEt.setHint(StringUtils.phraseStr2EmojiText(hintStr));
            if (getString(R.string.hint_add_vote_item).equals(hintStr)) {
                isJumpFromVote = true;
                findViewById(R.id.emojicon_fragment);
            }
        }
        replayCommentId = intent.getLongExtra(EXTRA_COMMENTID, -1);
        replayTwoCommentId = intent.getLongExtra(EXTRA_PARENTID, -1);
        // Either id being above 0 marks a reply; comment id 5 with parent -1 still counts, and
        // both ids are sent back on submit.
        if (replayCommentId > 0 || replayTwoCommentId > 0) {
            isReplyOthersComment = true;
        }
        emojiconEt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                emojiconFragment.hiddenFaceBoard();
            }
        });
        alphaView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A disabled view no longer has its touch listener called, so a single gesture
                // cannot call exit again.
                v.setEnabled(false);
                exit(false);
                return false;
            }
        });
    }

    /** 监听表情按钮的点击事件 */
    @Override
    public void emojiImgclicked() {
        // Both branches clear focus; only the flag differs. When the face board is showing, the
        // next keyboard hide is ignored instead of closing the screen.
        if (emojiconFragment.isShowingFaceBoard()) {
            alphaView.clearFocus();
            isKeyBrdDiissByEmojView = true;
        } else {
            isKeyBrdDiissByEmojView = false;
            alphaView.clearFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels through exit(false), and the menu key is swallowed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit(false);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(emojiconEt, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(emojiconEt);
    }

    @Override
    public void onClick(View v) {
        exit(true);
    }

    public void exit(boolean isSubmit) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SUBMIT, isSubmit);
        // The text is returned on cancel as well as on submit.
        data.putExtra(EXTRA_SPANNABLE, EmojiconHandler.phraseEmoji2Str(this, emojiconEt.getText()));
        if (isSubmit) {
            if (isJumpFromVote) {
                data.putExtra("extra_itemName", emojiconEt.getText().toString());
            }
            if (isReplyOthersComment) {
                data.putExtra(EXTRA_COMMENTID, replayCommentId);
                data.putExtra(EXTRA_PARENTID, replayTwoCommentId);
            }
        }
        // Both outcomes use RESULT_OK, so the caller tells them apart only by EXTRA_SUBMIT.
        setResult(Activity.RESULT_OK, data);
        finish();
        // Called after finish so the fade replaces the default closing animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tw is null when no length limit was given, so there is nothing to remove then.
        if (emojiconEt != null && tw != null) {
            emojiconEt.removeTextChangedListener(tw);
        }
    }

    @Override
    public void onKeyBoardStateChange(int state) {
        /** 仅在键盘消失(-2),且不是表情键盘消失时,退出activity */
        if (state == -2 && !isKeyBrdDiissByEmojView) {
            exit(false);
        }
    }
}
