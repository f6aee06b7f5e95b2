package com.bririrex.app.ui.widget.github.smartrefreshlayout.api;

/** The view shown above the content while pulling down and refreshing. */
public interface RefreshHeader extends RefreshComponent {
}
