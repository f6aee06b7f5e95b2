package com.bririrex.app.ui.widget.ddsport;

/**
 * Empty abstract base with no members.
 */
public abstract class SportViewBase {
}
