/*
 * Starts the app's process-wide services once, when the process starts: debug logging, Crashlytics
 * with Answers through Fabric, a static application context, the Dagger component, the Once
 * library, a default notification channel and a Firebase topic subscription. Other code reaches
 * the Dagger graph through getInstance(context).getComponent(). getAppContext() and getComponent()
 * return null until onCreate has run.
 */
package com.galtatix.wabi.wad.application;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.galtatix.wabi.wad.BuildConfig;
import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.application.base.BaseApplication;
import com.galtatix.wabi.wad.injection.component.ApplicationComponent;
import com.galtatix.wabi.wad.injection.component.DaggerApplicationComponent;
import com.galtatix.wabi.wad.injection.modules.AppModule;
import com.galtatix.wabi.wad.injection.modules.CommonModule;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.messaging.FirebaseMessaging;

import io.fabric.sdk.android.Fabric;

import jonathanfinerty.once.Once;

import timber.log.Timber;

public class WADApplication extends BaseApplication {

    /**
     * The lint warning is suppressed because the field holds the application context, which lives
     * as long as the process, not an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * Built once in onCreate and kept for the life of the process; null before that.
     */
    private ApplicationComponent component;

    @Override
    public void onCreate() {
        // Runs BaseApplication's setup first, so the visibility callbacks are registered before
        // anything below can start an activity.
        super.onCreate();

        // Debug builds log through Timber's debug tree (the app's logs and the network log).
        if (BuildConfig.DEBUG) Timber.plant(new Timber.DebugTree());

        // disabled(false) keeps crash reporting on in every build type, debug included.
        Fabric.with(this, new Crashlytics.Builder()
                .answers(new Answers())
                .core(new CrashlyticsCore.Builder()
                        .disabled(false)
                        .build())
                .build());

        appContext = getApplicationContext();

        //Initialize dagger component
        component = DaggerApplicationComponent.builder()
                .appModule(new AppModule(this))
                .commonModule(new CommonModule())
                .build();

        //Initialize Once library
        Once.initialise(this);

        // Runs on every launch but returns early when the channel already exists, so repeated
        // starts create nothing new.
        createDefaultNotificationChannel();

        //Subscribe All users
        FirebaseMessaging.getInstance().subscribeToTopic("all");
    }

    /* Create Notification Channels for Oreo */
    public void createDefaultNotificationChannel() {
        //API level less than 26 can not create notification channels
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = getString(R.string.default_notification_channel_id);

        //Only recreate channels if they haven't already been created
        if(notificationManager.getNotificationChannel(channelId) != null) return;

        // Once a channel exists, Android keeps its importance. Because of the early return above,
        // a changed name or importance here does not reach devices where the channel was already
        // created.
        NotificationChannel defaultChannel = new NotificationChannel(channelId, "Default Channel", NotificationManager.IMPORTANCE_HIGH);
        defaultChannel.setDescription("Default Channel");
        notificationManager.createNotificationChannel(defaultChannel);
    }

    public ApplicationComponent getComponent() {
        return component;
    }

    /**
     * Any Context works because it is mapped to the process's single Application. The cast throws
     * ClassCastException if that Application is not a WADApplication.
     */
    public static WADApplication getInstance(Context context) {
        return (WADApplication) context.getApplicationContext();
    }

    /**
     * Returns null if called before onCreate has stored the context.
     */
    public static Context getAppContext() {
        return appContext;
    }

}
