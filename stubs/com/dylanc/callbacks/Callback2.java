// Stand-in for dylanc's callbacks (not served): a callback with two values.
package com.dylanc.callbacks;

public interface Callback2<T1, T2> {
    void invoke(T1 t1, T2 t2);
}
