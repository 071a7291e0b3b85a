/*
 * Tracks whether WhatsApp and WhatsApp Business are installed and publishes changes to observers.
 * The subject is created with a fresh check on the first observe, read or publish. markDirty only
 * flags that the state may have changed, and publishIfDirty then re-checks and pushes, while
 * distinctUntilChanged hides results equal to the previous one from observe subscribers.
 */
package com.galtatix.wabi.wad.modules.whatsapp;

import android.content.Context;

import com.galtatix.wabi.wad.util.PackageUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class WAAvailability {

	private final Context context;
	private BehaviorSubject<WAAvailabilityInfo> statusSubject;

	/**
	 * Set by markDirty and cleared after a publish.
	 */
	private boolean dirty;

	public WAAvailability(Context context) {
		this.context = context;
	}

	public Observable<WAAvailabilityInfo> observe() {
		ensureSubject();
		return statusSubject.distinctUntilChanged();
	}

	private void ensureSubject() {
		if(statusSubject == null) {
			statusSubject = BehaviorSubject.createDefault(buildInfo());
		}
	}

	public WAAvailabilityInfo getCurrentInfo() {
		ensureSubject();
		return statusSubject.getValue();
	}

	private WAAvailabilityInfo buildInfo() {
		return new WAAvailabilityInfo(isInstalled(WAProduct.WHATSAPP), isInstalled(WAProduct.WHATSAPP_BUSINESS));
	}

	private boolean isInstalled(WAProduct product) {
		return PackageUtils.isPackageInstalled(context, product.getPackageName());
	}

	public void publishIfDirty() {
		if (dirty) {
			// The subject may not exist yet when nothing has observed or read it.
			ensureSubject();
			statusSubject.onNext(buildInfo());
			dirty = false;
		}
	}

	public void markDirty() {
		dirty = true;
	}
}
