package com.bririrex.app.ui.widget;

/**
 * A page whose owner sets the state it shows: 1 loading, 2 error, 3 empty, 4 content.
 */
public interface IStateful {
    void setState(int state);
}
