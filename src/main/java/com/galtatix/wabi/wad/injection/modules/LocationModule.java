package com.galtatix.wabi.wad.injection.modules;

import com.galtatix.wabi.wad.modules.location.api.GooglePlacesApi;
import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Google Places web service API on the shared client and Gson. The host comes from the
 * "wad.places.baseUrl" system property, defaulting to Google's; GooglePlacesApi's paths are
 * absolute. Calls run on the io scheduler (GooglePlaces moves the result to the main thread).
 */
public class LocationModule {

    GooglePlacesApi provideGooglePlacesApi(OkHttpClient client, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("wad.places.baseUrl", "https://maps.googleapis.com/"))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(GooglePlacesApi.class);
    }
}
