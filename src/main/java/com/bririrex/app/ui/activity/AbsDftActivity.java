package com.bririrex.app.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bririrex.app.ui.IAnimAdapter;
import com.bririrex.vcameraclient.R;

/**
 * The app's plainest screen base: the open and close transitions of IAnimAdapter, applied when
 * the screen is created and when it finishes. The splash screen extends it directly; the other
 * screens through AbsActionbarActivity.
 */
public abstract class AbsDftActivity extends AppCompatActivity implements IAnimAdapter {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(getOpenEnter(), getOpenExit());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // After super.finish() so the close pair replaces the default exit transition.
        overridePendingTransition(getCloseEnter(), getCloseExit());
    }

    @Override
    public int getOpenEnter() {
        return R.anim.window_horizontal_open_enter;
    }

    @Override
    public int getOpenExit() {
        return R.anim.window_horizontal_open_exit;
    }

    @Override
    public int getCloseEnter() {
        return R.anim.window_horizontal_close_enter;
    }

    @Override
    public int getCloseExit() {
        return R.anim.window_horizontal_close_exit;
    }
}
