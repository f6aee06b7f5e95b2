// Stand-in for the EFS SDK's ExceptionUtil (not served): rethrows a cause as the given type.
package com.efs.sdk.net.gzip;

final class ExceptionUtil {
    private ExceptionUtil() {
    }

    /** Throws t as X when it is one; otherwise returns. */
    static <X extends Throwable> void propagateIfInstanceOf(Throwable t, Class<X> type) throws X {
        if (type.isInstance(t)) {
            throw type.cast(t);
        }
    }
}
