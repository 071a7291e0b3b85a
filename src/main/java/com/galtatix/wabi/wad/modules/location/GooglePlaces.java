/*
 * Fetches Places details in English for a place id, using the key from string resources. Any
 * status other than "OK" becomes an error whose message is that status, and the inner result is
 * delivered on the Android main thread.
 */
package com.galtatix.wabi.wad.modules.location;

import android.content.Context;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.modules.location.api.GooglePlacesApi;
import com.galtatix.wabi.wad.modules.location.api.data.Result;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GooglePlaces {

	private final GooglePlacesApi api;

	private String apiKey;

	public GooglePlaces(Context ctx, GooglePlacesApi api) {
		this.api = api;
		apiKey = ctx.getString(R.string.google_places_api_web_key);
	}

	public Single<Result> getPlace(String placeId){
		return api.placeDetails(apiKey, placeId, "en")
			  .flatMap(result -> {
				  String status = result.getStatus();
				  if("OK".equals(status)) {
					  return Single.just(result.getResult());
				  }
				  return Single.error(new Exception(status));
			  })
			  .observeOn(AndroidSchedulers.mainThread());

	}


}
