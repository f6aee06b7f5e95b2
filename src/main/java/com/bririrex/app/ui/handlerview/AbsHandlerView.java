/*
 * Base LinearLayout for views that a fragment drives through lifecycle-style calls. It gives
 * subclasses the context, the shared network manager, and helpers for resources and for posting to
 * the main thread. Subclasses must implement refreshUI and onDestroy; the other hooks do nothing
 * unless overridden.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.fragment.AbsFragment;

/**
 * Fragment操作界面基本类
 */
public abstract class AbsHandlerView extends LinearLayout {


    protected Context context;

    /**
     * Set by every constructor, except in the layout editor, where it stays null.
     */
    protected NetworkMgr netMgr;

    public AbsHandlerView(Context context) {
        super(context);
        this.context = context;
        netMgr = AppLib.getInstance().phoneMgr.netMgr;
    }



    public AbsHandlerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // skip the SDK lookup in the layout editor preview
        if(this.isInEditMode()){
            return;
        }
        netMgr = AppLib.getInstance().phoneMgr.netMgr;
    }

    public AbsHandlerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        netMgr = AppLib.getInstance().phoneMgr.netMgr;
    }

    public Drawable getDrawable(int resId){
        // Uses the Resources.getDrawable(int) overload, which takes no theme.
        return context.getResources().getDrawable(resId);
    }

    public String getString(int resId){
        return context.getString(resId);
    }

    public void runOnUi(Runnable run){
        if(run != null){
            // Posts to the application's global UI handler, so the task runs later even when
            // called on the main thread. A null runnable is ignored.
            VApplication.getApplication().globalUiHanlder.post(run);
        }
    }

    /**
     * Empty hook. Subclasses override it to receive the hosting activity, fragment and saved
     * state.
     */
    public void setContainer(AbsActionbarActivity context,AbsFragment fragment,Bundle savedInstanceState){

    }

    public abstract void refreshUI();

    public void onResume(){

    }

    public void onPause(){

    }

    public abstract void onDestroy();

    public void onSaveInstanceState(Bundle outState){

    }

    public void onLowMemory(){

    }
}
