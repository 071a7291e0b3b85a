/*
 * Builds the network stack for the Wabi backend: an Environment holding a base URL and debug flag,
 * one OkHttpClient with long timeouts, a user-agent interceptor and logging, a Gson started from
 * GsonFire with GsonOptionalTypeAdapterFactory registered, and the Retrofit WabiApi assembled from
 * these. The component calls these methods through their factories, so provideWabiApi receives the
 * same client and Gson that the other consumers get.
 */
package com.galtatix.wabi.wad.injection.modules;

import android.content.Context;
import android.os.Build;

import com.galtatix.wabi.wad.BuildConfig;
import com.galtatix.wabi.wad.application.Environment;
import com.galtatix.wabi.wad.network.common.NamedThreadFactory;
import com.galtatix.wabi.wad.network.common.UserAgentInterceptor;
import com.galtatix.wabi.wad.network.common.gson.GsonOptionalTypeAdapterFactory;
import com.galtatix.wabi.wad.network.common.log.CustomHttpLoggingInterceptor;
import com.galtatix.wabi.wad.network.wabi.service.WBErrorHandlerAdapterFactory;
import com.galtatix.wabi.wad.network.wabi.service.WBUnsupportedVersionHandler;
import com.galtatix.wabi.wad.network.wabi.service.api.WabiApi;
import com.galtatix.wabi.wad.util.DeviceUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.gsonfire.GsonFireBuilder;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class WabiApiModule {

    WabiApi provideWabiApi(Environment environment,
                           OkHttpClient httpClient,
                           Gson gson,
                           WBUnsupportedVersionHandler unsupportedVersionHandler) {

        NamedThreadFactory namedThreadFactory = new NamedThreadFactory("WB-NET");
        // Each call makes its own fixed pool of three threads from the WB-NET thread factory; the
        // RxJava2 adapter below runs calls on this scheduler, and the component resolves this
        // method once, so one pool exists per component.
        Scheduler scheduler = Schedulers.from(Executors.newFixedThreadPool(3, namedThreadFactory));
        WabiApi api = null;
        // An exception while building Retrofit or creating the interface is logged through Timber,
        // and the method then returns the null it started with.
        try {
            api = new Retrofit.Builder()
                    .baseUrl(environment.getBaseUrl())
                    .client(httpClient)
                    .addCallAdapterFactory(
                            WBErrorHandlerAdapterFactory.create(gson,
                                    RxJava2CallAdapterFactory.createWithScheduler(scheduler),
                                    unsupportedVersionHandler
                            ))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(WabiApi.class);
        } catch (Exception e) {
            Timber.e(e, "Error!");
        }
        return api;
    }

    /**
     * Unlike CommonModule's Gson this one is not set lenient; it starts from GsonFire's builder
     * and uses the same date pattern.
     */
    Gson provideWabiGson() {
        GsonBuilder builder = new GsonFireBuilder()
                .createGsonBuilder()
                .registerTypeAdapterFactory(new GsonOptionalTypeAdapterFactory())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
        return builder.create();
    }

    OkHttpClient provideOkHttpClient(Environment environment, Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write each allow up to 120 seconds.
        builder.connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS);

        // The string is built in parts: a fixed client name and version, the Android release and
        // device model, then an InstanceID part only when Firebase returns an id, and finally the
        // device locale.
        String userAgent = "wabi_wad/1.0.3 Client/Android " + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
        String appInstanceId = FirebaseInstanceId.getInstance().getId();
        if (appInstanceId != null) {
            userAgent += " InstanceID/" + appInstanceId;
        }
        userAgent += " Locale/" + DeviceUtils.getLocale(context);
        builder.addInterceptor(new UserAgentInterceptor(userAgent));
        // OkHttp runs application interceptors in the order they are added, so the logging
        // interceptor sees the request as the user-agent interceptor passes it on.
        addLoggingInterceptor(builder);
        return builder.build();
    }

    Environment provideEnvironment() {
        // The system property wad.wabi.baseUrl, when set, replaces the built-in default URL; the
        // debug flag comes from BuildConfig.DEBUG.
        return new Environment(System.getProperty("wad.wabi.baseUrl", "https://app.wabi-app.com/api/wabi/1.0/"), BuildConfig.DEBUG);
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Private

    private void addLoggingInterceptor(OkHttpClient.Builder builder) {
        CustomHttpLoggingInterceptor logging = new CustomHttpLoggingInterceptor(message ->
                Timber.tag("NETWORK").d(message));
        // Logging is set to the BODY level, and each message goes to Timber under the NETWORK tag
        // at debug level.
        logging.setLevel(CustomHttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);
    }
}
