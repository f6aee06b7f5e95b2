// Stand-in for the local HTTP proxy library's ProxyPart (not served): a byte range of a file held in the cache.
package com.midevel.network.proxy;

public class ProxyPart {
    public final long start;
    public final long end;

    public ProxyPart(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long length() {
        return end - start + 1;
    }

    @Override
    public String toString() {
        return "ProxyPart{" + start + "-" + end + "}";
    }
}
