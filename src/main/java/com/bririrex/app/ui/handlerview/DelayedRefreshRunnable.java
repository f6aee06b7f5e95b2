/*
 * Runnable that only stores an owner object; AlbumMapModeView posts one after each marker
 * thumbnail loads.
 */
package com.bririrex.app.ui.handlerview;

final class DelayedRefreshRunnable implements Runnable {

    private final Object owner;

    DelayedRefreshRunnable(Object owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

    }
}
