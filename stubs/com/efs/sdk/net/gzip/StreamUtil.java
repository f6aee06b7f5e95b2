// Stand-in for the EFS SDK's StreamUtil (not served): copies a stream through a buffer.
package com.efs.sdk.net.gzip;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamUtil {
    private StreamUtil() {
    }

    /** Copies in to out until in ends (neither is closed); returns the bytes copied. */
    static long copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }
}
