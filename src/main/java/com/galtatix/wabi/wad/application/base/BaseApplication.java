/*
 * Tracks whether the app is visible and publishes that as an Rx stream. Resuming any activity
 * pushes FOREGROUND. A memory-trim callback at UI_HIDDEN level or higher pushes BACKGROUND. The
 * state lives in one static BehaviorSubject that starts at BACKGROUND, so a new subscriber gets
 * the latest state at once.
 */
package com.galtatix.wabi.wad.application.base;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import timber.log.Timber;

public class BaseApplication extends MultiDexApplication {

    private static final BehaviorSubject<AppVisibilityState> visibilitySubject = BehaviorSubject.createDefault(AppVisibilityState.BACKGROUND);

    @Override
    public void onCreate() {
        super.onCreate();

        registerComponentCallbacks(new AppCallbacks());
        registerActivityLifecycleCallbacks(new ActivityLifeCycleCallbacks());
    }

    /**
     * Each call builds a new chain. distinctUntilChanged drops repeats: resuming a second activity
     * while already in the foreground pushes FOREGROUND again, but subscribers see it only once.
     */
    public static Observable<AppVisibilityState> observeAppVisibilityState() {
        return visibilitySubject
                .distinctUntilChanged()
                .doOnNext(state -> Timber.d("Visibilty changed: " + state));
    }

    private class ActivityLifeCycleCallbacks extends SimpleActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            if (!visibilitySubject.hasComplete()) {
                visibilitySubject.onNext(AppVisibilityState.FOREGROUND);
            }
        }

    }

    public class AppCallbacks extends SimpleComponentCallbacks2 {

        @Override
        public void onTrimMemory(int level) {
            // TRIM_MEMORY_UI_HIDDEN is 20, and higher levels such as TRIM_MEMORY_BACKGROUND (40)
            // also mean no UI is shown, so >= catches them. The RUNNING levels (5, 10, 15) come
            // while the app may still be visible and are ignored.
            if (level >= TRIM_MEMORY_UI_HIDDEN) {
                if (!visibilitySubject.hasComplete()) {
                    visibilitySubject.onNext(AppVisibilityState.BACKGROUND);
                }
            }
        }

    }
}
