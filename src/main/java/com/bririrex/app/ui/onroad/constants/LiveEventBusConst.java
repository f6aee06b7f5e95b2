/*
 * Holds event name keys for story replacement, square or circle pinning, and square tab refresh
 * messages.
 */
package com.bririrex.app.ui.onroad.constants;

public class LiveEventBusConst {

    public static final String REPLACE_STORY = "replace_story";

    /**
     * 广场、圈子置顶
     */
    public static final String TOPPING_SQUARE = "topping_square";

    /**
     * 更新tab
     */
    public static final String REFRESH_SQUARE_TAB = "refresh_square_tab";
}
