package com.beltetix.module.utils;

public final class R {
    private R() {
        // Purposely disabled
    }
}
