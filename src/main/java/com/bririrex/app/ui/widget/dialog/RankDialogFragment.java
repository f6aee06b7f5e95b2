/*
 * A DialogFragment that shows the user's score, mileage and time rank from an AllTrackRank passed
 * in the arguments under "All_Rank". onCreateView reads the data, makes the dialog window
 * transparent with no title, inflates the layout and fills the three text views. onStart then
 * stretches the window to full width. Each rank uses only the first entry of its list; a null or
 * empty list, or a rank of 0, shows the no-rank string. Otherwise the number is shown red at 18dp,
 * followed by the unit string at 12dp.
 */
package com.bririrex.app.ui.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bririrex.app.sdk.bz.trackRank.model.AllTrackRank;
import com.bririrex.vcameraclient.R;

public class RankDialogFragment extends DialogFragment {

    private AllTrackRank allTrackRank;

    private TextView tvScore;
    private TextView tvMileage;
    private TextView tvTime;
    private Button btKnow;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must be set with an AllTrackRank under "All_Rank" before the fragment is
        // shown.
        allTrackRank = getArguments().getParcelable("All_Rank");

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Called before the returned view becomes the dialog's content, since window features must
        // be requested before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_track_rank, container);
        initView(v);
        fillDataToView();
        return v;
    }

    /**
     * Applies every span only to the text just appended. For example, appending "3" to an empty
     * builder spans [0,1), then appending a two-character unit spans [1,3).
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps later appended text from inheriting earlier styles.
     */
    private void appendDivied(SpannableStringBuilder ssb, CharSequence ss, Object[] spans, int flag) {
        int start = ssb.length();
        ssb.append(ss);
        for (Object span : spans) {
            ssb.setSpan(span, start, ssb.length(), flag);
        }
    }

    private void fillDataToTextView(TextView textView, int rank, int id) {
        // A rank of 0 means no rank, and fillDataToView also passes 0 when a list is null or
        // empty.
        if (rank == 0) {
            textView.setText(R.string.track_rank_dialog_no_rank);
        } else {
            SpannableStringBuilder text = new SpannableStringBuilder();
            Object[] rankSpans = {new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_ff5d64)),
                    new AbsoluteSizeSpan(18, true)}; // 第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素。
            appendDivied(text, String.valueOf(rank), rankSpans, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Object[] unitSpans = {new ForegroundColorSpan(getContext().getResources().getColor(R.color.black_2f)),
                    new AbsoluteSizeSpan(12, true)};
            appendDivied(text, getString(id), unitSpans, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(text);
        }
    }

    private void fillDataToView() {
        // The three blocks follow the same rule: take the first entry's rank, or 0 when the list
        // is absent or empty.
        if (allTrackRank.scoreRank != null && allTrackRank.scoreRank.size() > 0) {
            fillDataToTextView(tvScore, allTrackRank.scoreRank.get(0).rank, R.string.track_rank_dialog_rank_unit);
        } else {
            fillDataToTextView(tvScore, 0, R.string.track_rank_dialog_rank_unit);
        }
        if (allTrackRank.mileageRank != null && allTrackRank.mileageRank.size() > 0) {
            fillDataToTextView(tvMileage, allTrackRank.mileageRank.get(0).rank, R.string.track_rank_dialog_rank_unit);
        } else {
            fillDataToTextView(tvMileage, 0, R.string.track_rank_dialog_rank_unit);
        }
        if (allTrackRank.timeRank != null && allTrackRank.timeRank.size() > 0) {
            fillDataToTextView(tvTime, allTrackRank.timeRank.get(0).rank, R.string.track_rank_dialog_rank_unit);
        } else {
            fillDataToTextView(tvTime, 0, R.string.track_rank_dialog_rank_unit);
        }
    }

    private void initView(View v) {
        tvScore = v.findViewById(R.id.tv_score);
        tvMileage = v.findViewById(R.id.tv_mileage);
        tvTime = v.findViewById(R.id.tv_time);
        btKnow = v.findViewById(R.id.bt_i_know);
        btKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            // The width is set in onStart, after the dialog and its window exist, so the dialog
            // fills the screen width and wraps its height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
