/*
 * Base fragment that wraps each subclass's layout in a LoadingPage and calls loadData only once
 * the fragment is both visible and has built its view. Visibility comes from setUserVisibleHint
 * and readiness from onCreateView, and both of them call loadBaseData, so whichever arrives second
 * triggers the load.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bririrex.app.ui.widget.IStateful;
import com.bririrex.app.ui.widget.LoadingPage;

public abstract class BaseFragment extends Fragment implements IStateful {
    protected  View contentView;
    public LoadingPage mLoadingPage;
    private boolean mIsVisible = false;//切换Fragment
    private boolean isPrepared = false;//准备完成
    /**
     * Cleared when the content view is first built, after which loadBaseData stops calling
     * loadData; later loads go through the LoadingPage's onLoadData.
     */
    private boolean isFirst = true;//是否第一次加载Fragment

    //设置状态
    @Override
    public void setState(int state) {
        // Requires onCreateView to have run first, since mLoadingPage is created there.
        mLoadingPage.state = state;
        mLoadingPage.showPage();
    }
    protected abstract void loadData();

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * 不可见的时候执行的方法
     */
    protected void onInvisible(){

    }

    /**
     * 可见的时候执行的方法
     */
    protected void onVisible(){
        loadBaseData();

    }

    /**
     * 根据条件去加载数据
     */
    public void loadBaseData() {
        if(mIsVisible&& isPrepared&& isFirst){
            loadData();
        }
    }



    //这里获取到LoadingPage
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The LoadingPage is built once and reused if the view is recreated, so initView runs only
        // for the first content view.
        if (mLoadingPage == null) {
            mLoadingPage = new LoadingPage(getContext()) {
                @Override
                protected int getLayoutId() {
                    return BaseFragment.this.getLayoutId();
                }

                @Override
                protected void onContentViewCreated() {
                    if (isFirst){
                        BaseFragment.this.contentView = this.contentView;
                        BaseFragment.this.initView();
                        isFirst = false;
                    }

                }

                @Override
                protected void onLoadData() {
                    BaseFragment.this.loadData();
                }
            };
        }
        // If setUserVisibleHint arrived before the view existed, this call performs the load it
        // had to skip.
        isPrepared = true;//准备再完成
        loadBaseData();//加载数据

        return mLoadingPage;
    }


    //判断当前Viewpager是否可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getUserVisibleHint()){
            //如果是可见的
            mIsVisible = true;
            onVisible();
        }else{
            mIsVisible = false;
            onInvisible();
        }

    }
}
