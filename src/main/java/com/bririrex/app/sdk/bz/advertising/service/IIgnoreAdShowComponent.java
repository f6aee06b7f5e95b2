package com.bririrex.app.sdk.bz.advertising.service;

/** A screen (activity or visible fragment) over which no returning-to-app ad is shown. */
public interface IIgnoreAdShowComponent {
}
