/*
 * Input bar for comments that switches between the soft keyboard and an emoji board. onViewCreated
 * finds the views, gets the fragment and input managers and wires the listeners. The emoji icon
 * toggles isFaceBoardShown, swaps the icon, hides or shows the keyboard and shows or hides an
 * EmojiconsFragment. The editor is told the current board state. The send button is enabled only
 * while the trimmed text is non-empty, and the host supplies its click and toggle callbacks
 * through the setters.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.emojicon.EmojiconsFragment;
import com.bririrex.vcameraclient.R;

/**
 * 评论模块UI部分
 */
public class VEmojiconFragment extends AbsFragment {

    /**
     * Fired each time the board is closed through hiddenFaceBoard or opened through
     * hideSystemKeyBoard, so the host sees both directions of the toggle.
     */
    public static interface OnEmojImageViewListener {
        void emojiImgclicked();
    }
    /**
     * Created on the first showFaceBoard and afterwards only hidden and shown, never rebuilt.
     */
    private EmojiconsFragment mFaceFragment;
    private ImageView showEmojIv;
    private View sendBtn;
    public EmojiconEditText emojiconEt;

    private View.OnClickListener changeFaceBoardListener;

    private TextWatcher watcher;

    private FragmentManager fm;

    private Context context;

    private InputMethodManager imm;

    /**
     * Tracks whether the emoji board is meant to be visible; it drives the icon toggle and is
     * copied into emojiconEt through setMyFaceBoard.
     */
    private boolean isFaceBoardShown = false;

    private View.OnClickListener onSubmitCommentListener;

    private OnEmojImageViewListener mEmojImageViewListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View subView = inflater.inflate(R.layout.fragment_emoj, container, false);
        return subView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = view.getContext();
        // The emoji board is added through the same fragment manager that holds this fragment.
        fm = getFragmentManager();
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        showEmojIv = (ImageView) view.findViewById(R.id.btn_to_show_emojs);
        sendBtn = view.findViewById(R.id.btn_send_emoj_content);
        emojiconEt = (EmojiconEditText) view.findViewById(R.id.edit_emoj_content);
        initListener();
    }

    private void initListener() {
        emojiconEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Giving the text field focus closes the emoji board, so the board and the
                // keyboard are not open together.
                if (hasFocus)
                    hiddenFaceBoard();
            }
        });

        changeFaceBoardListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finally block passes the resulting board state to the editor even if a step
                // of the toggle throws.
                try {
                    if (!isFaceBoardShown)
                        hideSystemKeyBoard(v);
                    else {
                        hiddenFaceBoard();
                        showKeyBoard(v);
                    }
                } finally {
                    emojiconEt.setMyFaceBoard(isFaceBoardShown);
                }
            }
        };
        showEmojIv.setOnClickListener(changeFaceBoardListener);

        watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming keeps send disabled for text made only of spaces.
                if (s.toString().trim().length() > 0) {
                    sendBtn.setEnabled(true);
                } else {
                    sendBtn.setEnabled(false);
                }
            }
        };
        emojiconEt.addTextChangedListener(watcher);
    }

    public void hiddenFaceBoard() {
        showEmojIv.setImageResource(R.drawable.emoj_selector);
        isFaceBoardShown = false;
        if (mEmojImageViewListener != null) {
            mEmojImageViewListener.emojiImgclicked();
        }
        if (mFaceFragment != null) {
            // commitAllowingStateLoss lets the hide go through even after the host has saved its
            // state, though such a change can be lost on restore.
            fm.beginTransaction().hide(mFaceFragment).commitAllowingStateLoss();
        }
        emojiconEt.requestFocus();
    }

    public void hideSystemKeyBoard(View view) {
        if (view != null) {
            // The flag is set before the keyboard is hidden, and showFaceBoard sets it again
            // before adding or showing the board.
            isFaceBoardShown = true;
            if (mEmojImageViewListener != null) {
                mEmojImageViewListener.emojiImgclicked();
            }
            emojiconEt.requestFocus();
            // 更新表情图标
            showEmojIv.setImageResource(R.drawable.keyboard_selector);
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            showFaceBoard();
        }

    }

    public boolean isShowingFaceBoard() {
        return isFaceBoardShown;
    }

    public void showFaceBoard() {
        isFaceBoardShown = true;
        if (mFaceFragment == null) {
            mFaceFragment = new EmojiconsFragment();
            // The first show puts the board into the emoj_face_board container with replace, which
            // removes any fragment already there; later calls only show it.
            fm.beginTransaction().replace(R.id.emoj_face_board, mFaceFragment)
                    .commitAllowingStateLoss();
        } else {
            fm.beginTransaction().show(mFaceFragment).commitAllowingStateLoss();
        }
    }

    public void showKeyBoard(View view) {
        // toggleSoftInput flips the keyboard state; the view argument is not used by the call.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setOnEmojImageViewClickListener(OnEmojImageViewListener listener) {
        mEmojImageViewListener = listener;
    }

    public void setOnSubmitClickListener(View.OnClickListener listener) {
        // sendBtn is assigned only in onViewCreated, so this setter must be called after the view
        // has been created.
        onSubmitCommentListener = listener;
        sendBtn.setOnClickListener(onSubmitCommentListener);
    }

    public void setText(String text) {
        if (emojiconEt != null) {
            emojiconEt.setText(text);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the watcher stops the edit text from calling back into this fragment's send
        // button after destruction.
        if (emojiconEt != null && watcher != null) {
            emojiconEt.removeTextChangedListener(watcher);
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
