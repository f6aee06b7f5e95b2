/*
 * Empty abstract base type in the track list package, declaring no members.
 */
package com.bririrex.app.ui.device.track.list;

public abstract class TrackListBase {
}
