package com.beltetix.module.cloud.utils;

public final class R {
    private R() {
          // Purposely disabled
    }
}
