package com.beltetix.module.videoLib;

public final class R {
    private R() {
        // Purposely disabled
    }
}
