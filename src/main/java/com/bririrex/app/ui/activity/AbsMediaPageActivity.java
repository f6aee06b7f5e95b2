package com.bririrex.app.ui.activity;

/**
 * Base of the full-screen image pages (pagers of photos and avatars). A page that sets
 * isAutoGrivate follows the phone's orientation while it is shown.
 */
public abstract class AbsMediaPageActivity extends AbsActionbarActivity {
    /** Set by the page once its views are ready: the page then turns with the phone. */
    protected boolean isAutoGrivate = false;

    /** Whether the page turns with the phone now; pages that must stay upright return false. */
    protected boolean followsPhoneOrientation() {
        return isAutoGrivate;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (followsPhoneOrientation()) {
            enableAutoGrivate(true, false);
        }
    }
}
