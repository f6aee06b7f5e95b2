/*
 * Pairs a value with a checked flag; the value is fixed at construction, and the flag starts false
 * unless given and changes through setCheck.
 */
package com.bririrex.app.ui.common;

/**
 * 列表里可选中的一项: 数据与选中状态
 */
public class SelectItem<T> {
    private final T data;
    private boolean check;

    public SelectItem(T data) {
        this(data, false);
    }

    public SelectItem(T data, boolean check) {
        this.data = data;
        this.check = check;
    }

    public T getData() {
        return data;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
