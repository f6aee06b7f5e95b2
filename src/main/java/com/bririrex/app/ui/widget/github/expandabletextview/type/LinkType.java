package com.bririrex.app.ui.widget.github.expandabletextview.type;

/**
 * Kind of span a link stands for in the expandable text.
 */
public enum LinkType {

    /**
     * link 类型
     */
    LINK_TYPE,
    /**
     * @ 类型
     */
    MENTION_TYPE,
    /**
     * 自定义
     */
    SELF
}
