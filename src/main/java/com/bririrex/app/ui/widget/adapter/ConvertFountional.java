package com.bririrex.app.ui.widget.adapter;

import java.util.ArrayList;
import java.util.List;

/** Turns a list into another, item by item (with the item's index). */
public class ConvertFountional {

    public interface Processor<S, D> {
        D process(S src, int index);
    }

    /** The processed items in order; null results are left out, a null source gives an empty list. */
    public static <S, D> List<D> forEach(List<S> src, Processor<S, D> processor) {
        List<D> out = new ArrayList<>();
        if (src == null) {
            return out;
        }
        for (int i = 0; i < src.size(); i++) {
            D d = processor.process(src.get(i), i);
            if (d != null) {
                out.add(d);
            }
        }
        return out;
    }
}
