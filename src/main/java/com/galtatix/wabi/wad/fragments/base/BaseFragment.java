/*
 * Common fragment base built on RxFragment lifecycle events. onCreate restores Icepick state, runs
 * subclass injection and fills FragmentArgs fields, and onSaveInstanceState stores the Icepick
 * state again.
 */
package com.galtatix.wabi.wad.fragments.base;

import android.os.Bundle;

import com.galtatix.wabi.wad.analytics.AnalyticsHelper;
import com.galtatix.wabi.wad.analytics.HasAnalytics;
import com.galtatix.wabi.wad.application.WADApplication;
import com.galtatix.wabi.wad.injection.component.ApplicationComponent;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.trello.rxlifecycle2.components.support.RxFragment;

import icepick.Icepick;

public abstract class BaseFragment extends RxFragment implements HasAnalytics {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This will restore the icepick saved instance state
		Icepick.restoreInstanceState(this, savedInstanceState);
		// Injection happens in onCreate, so injected fields are available from onCreateView onward
		// but not yet in onAttach.
		inject(WADApplication.getInstance(getContext()).getComponent());
		FragmentArgs.inject(this);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// This will store the icepick state into the bundle
		Icepick.saveInstanceState(this, outState);
	}

	/**
	 * No-op by default; subclasses override it to request their own injection from the component.
	 */
	protected void inject(ApplicationComponent applicationComponent) {
	}

	@Override
	public AnalyticsHelper analytics() {
		// Looked up from the current context on every call rather than cached.
		return AnalyticsHelper.getInstance(getContext());
	}
}
