/*
 * Adapts an array of Emojicon items to list rows. Each row is inflated from emojicon_item, and its
 * TextView shows the item's emoji text.
 */
package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bririrex.app.ui.widget.emojicon.emoji.Emojicon;
import com.bririrex.vcameraclient.R;

class EmojiAdapter extends ArrayAdapter<Emojicon> {

    public EmojiAdapter(Context context, Emojicon[] data) {
        super(context, R.layout.emojicon_item, data);
    }

    static class ViewHolder {

        TextView textView;

    }

    /**
     * Inflates a row only when no recycled view is given, and caches its TextView in a ViewHolder
     * stored as the view's tag. The tag read below then serves new and recycled rows alike.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.emojicon_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.emojicon_icon);
            convertView.setTag(holder);
        }
        Emojicon emojicon = getItem(position);
        holder = (ViewHolder) convertView.getTag();
        holder.textView.setText(emojicon.getEmoji());
        return convertView;
    }
}
