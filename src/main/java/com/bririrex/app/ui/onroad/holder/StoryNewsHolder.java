/*
 * Holds a RecyclerView row's text view for a story news line, looked up once so binding code can
 * set its text.
 */
package com.bririrex.app.ui.onroad.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.vcameraclient.R;

public class StoryNewsHolder extends RecyclerView.ViewHolder{

    public TextView tvNews;

    public StoryNewsHolder(@NonNull View itemView) {
        super(itemView);
        tvNews = itemView.findViewById(R.id.tv_story_news_content);
    }
}
