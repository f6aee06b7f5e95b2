/*
 * Holds a RecyclerView row's text view for a story comment, looked up once so binding code can set
 * its text.
 */
package com.bririrex.app.ui.onroad.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.vcameraclient.R;

public class StoryCommentHolder extends RecyclerView.ViewHolder{

    public TextView tvContent;

    public StoryCommentHolder(@NonNull View itemView) {
        super(itemView);
        tvContent = itemView.findViewById(R.id.tv_story_comment_content);
    }
}
