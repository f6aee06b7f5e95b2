// Stand-in for BitmapsToMp4 (not served): the frames to encode: how many there are, the next one, and progress reports.
package com.github.yaphetzhao.bitmapstomp4;

public interface IYapVideoProvider<T> {
    int size();

    T next();

    void progress(float progress);
}
