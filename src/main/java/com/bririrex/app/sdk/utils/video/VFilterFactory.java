/*
 * Hands out one shared factory, created lazily with double-checked locking on the volatile
 * instance field, whose list caches each filter at the index equal to its type.
 */
package com.bririrex.app.sdk.utils.video;

import java.util.ArrayList;
import java.util.List;

/*
用于获取当前使用过的视频滤镜
*/
public class VFilterFactory {
    public static final int     VF_WHITE_BLACK  = 1;
    public static final int     TOTAL_FILTER_NUM  = 3;
    public  List<VFilter> filters = new ArrayList<VFilter>(TOTAL_FILTER_NUM);
    public static volatile VFilterFactory instance;

    public static VFilterFactory getInstance(){
        if(instance==null){
            synchronized (VFilterFactory.class){
                if(instance==null){
                    instance = new VFilterFactory();
                }
            }
        }
        return instance;
    }

    /**
     * A newly made filter is stored at the position given by type.
     */
    public VFilter getVFilter(int type){
        // Pads the list with nulls so that index type exists. A negative type still fails in get,
        // and only VF_WHITE_BLACK is ever built, so any other type returns null.
        while(filters.size()<=type){
            filters.add(null);
        }
        VFilter filter = filters.get(type);
        if(filter==null){
            if(type==VF_WHITE_BLACK){
                filter = new VFilter();
                filter.name="white black";
                filter.cmd="xxxxxxxxxxxxxxxxxxxxxxxxxxxx";
                filter.openGl ="xxxxxxxxxxxxxxxxxxxxxxxxxxxx";
                filters.set(type, filter);
            }
        }
        return filter;
    }
}
