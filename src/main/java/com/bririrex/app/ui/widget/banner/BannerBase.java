/*
 * Empty abstract class in the banner package, with no members.
 */
package com.bririrex.app.ui.widget.banner;

public abstract class BannerBase {
}
