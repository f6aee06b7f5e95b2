package com.bririrex.app.ui.basemvp;

/**
 * mvp基类协议
 */
public interface BaseContract {

    /**
     * View side of the contract; the presenter sets itself on the view and clears it again when
     * destroyed.
     */
    interface View<T extends Presenter> {

        /**
         * 设置presenter
         *
         * @param presenter p
         */
        void setPresenter(T presenter);

        /**
         * 显示加载
         *
         * @param active 是否显示加载
         */
        void showLoading(boolean active);

        /**
         * 显示错误信息
         *
         * @param errorMsg 错误信息
         */
        void showError(int errorMsg);
    }


    /**
     * Presenter lifecycle; destroy is expected to drop the presenter's link back to its view.
     */
    interface Presenter {

        /**
         * 开始
         */
        void start();

        /**
         * 结束
         */
        void destroy();
    }

}
