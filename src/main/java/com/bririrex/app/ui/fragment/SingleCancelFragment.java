/*
 * Provides the base for dialog content that has a single cancel button below a container whose
 * content the subclass supplies. onCreateView inflates the shared layout and keeps the button and
 * container. onViewCreated then wires the button to send null to resultAction and fills the
 * container with createContentView. Subclasses supply only the content view.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bririrex.app.ui.widget.dialog.CommonResultActionFragment;
import com.bririrex.vcameraclient.R;

public abstract class SingleCancelFragment<T> extends CommonResultActionFragment<T> {
	
	private TextView             tvCancel;
	private FrameLayout          flContainer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with attachToRoot false, so the framework attaches it and the
		// widgets are only cached here.
		View view = inflater.inflate(R.layout.fragment_single_cancel, container, false);
		tvCancel = view.findViewById(R.id.tv_single_cancel_btn);
		flContainer = view.findViewById(R.id.fl_single_cancel_container);
		return view;
	}
	
	/**
	 * Overrides must call super, or the cancel handler and the content view are never set.
	 */
	@CallSuper
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// With no context, setup stops before the click listener is wired or createContentView is
		// called.
		if(getContext()==null) {
			return;
		}
		tvCancel.setOnClickListener(v -> {
			// Cancel passes null to resultAction, and nothing happens if no action was set.
			if(resultAction!=null) {
				resultAction.invoke(null);
			}
		});
		// Clearing first means that if the view is created again, the container holds only one
		// content view.
		flContainer.removeAllViews();
		flContainer.addView(createContentView());
	}
	
	@Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
	
	@Override
	public String getTitle() {
		return null;
	}
	
	/**
	 * Called once for each onViewCreated pass. The returned view becomes the container's only
	 * child.
	 */
	protected abstract View createContentView();
	
}
