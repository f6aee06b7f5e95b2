/*
 * Builds the grid in code from the Emojicon array passed through newInstance's arguments, with
 * seven stretched columns backed by EmojiAdapter. The listener is found in onAttach and dropped in
 * onDetach, so only taps between those two points reach it.
 */
package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bririrex.app.ui.widget.emojicon.emoji.Emojicon;

/**
 * One page of the emoji panel: a grid of emoji; a tap goes to the activity (or the parent
 * fragment) as OnEmojiconClickedListener.
 */
public class EmojiconGridFragment extends Fragment {
    private static final String ARG_EMOJICONS = "emojicons";
    private static final int COLUMNS = 7;

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private OnEmojiconClickedListener listener;

    public static EmojiconGridFragment newInstance(Emojicon[] emojicons) {
        EmojiconGridFragment fragment = new EmojiconGridFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_EMOJICONS, emojicons);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The parent fragment wins over the host context when both implement the listener. If
        // neither does, listener stays null and taps do nothing.
        if (getParentFragment() instanceof OnEmojiconClickedListener) {
            listener = (OnEmojiconClickedListener) getParentFragment();
        } else if (context instanceof OnEmojiconClickedListener) {
            listener = (OnEmojiconClickedListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that the fragment keeps no reference to the activity or parent fragment after
        // detaching.
        listener = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments, or a value that is not an Emojicon array, give an empty grid rather
        // than an exception.
        Object data = getArguments() == null ? null : getArguments().getSerializable(ARG_EMOJICONS);
        Emojicon[] emojicons = data instanceof Emojicon[] ? (Emojicon[]) data : new Emojicon[0];
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setAdapter(new EmojiAdapter(inflater.getContext(), emojicons));
        // The listener is read at tap time, so it is null-checked against onDetach. The adapter's
        // item at the tapped position is cast to Emojicon.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
            }
        });
        return grid;
    }
}
