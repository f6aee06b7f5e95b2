package com.bririrex.app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bririrex.vcameraclient.R;

/**
 * A page that shows its content or, in its place, a loading, error or empty page. It starts on
 * loading; the owner sets {@link #state} and calls {@link #showPage()} when a load ends. The
 * content view is inflated from getLayoutId() with the first state past loading, so
 * onContentViewCreated has run before the owner fills the content, even when the result is
 * empty. A tap on the error page loads again through onLoadData.
 */
public abstract class LoadingPage extends FrameLayout {
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_EMPTY = 3;
    private static final int STATE_SUCCESS = 4;

    public int state = STATE_LOADING;
    protected View contentView;
    private final View loadingView;
    private final View errorView;
    private final View emptyView;

    public LoadingPage(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        loadingView = inflater.inflate(R.layout.basefragment_state_loading, this, false);
        errorView = inflater.inflate(R.layout.basefragment_state_error, this, false);
        emptyView = inflater.inflate(R.layout.basefragment_state_empty, this, false);
        addView(loadingView);
        addView(errorView);
        addView(emptyView);
        errorView.setOnClickListener(v -> {
            state = STATE_LOADING;
            showPage();
            onLoadData();
        });
        showPage();
    }

    /** Shows the page of the current state; the content only with state 4. */
    public void showPage() {
        if (contentView == null && state != STATE_LOADING) {
            contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
            addView(contentView);
            onContentViewCreated();
        }
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        if (contentView != null) {
            contentView.setVisibility(state == STATE_SUCCESS ? VISIBLE : GONE);
        }
    }

    /** The layout of the content. */
    protected abstract int getLayoutId();

    /** Runs once, right after the content view is inflated and added. */
    protected abstract void onContentViewCreated();

    /** Loads the page's data again (after a tap on the error page). */
    protected abstract void onLoadData();
}
