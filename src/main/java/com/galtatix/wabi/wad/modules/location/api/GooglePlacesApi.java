/*
 * Retrofit interface for the Places details endpoint; it sends key, place id and language as query
 * parameters and returns one parsed response.
 */
package com.galtatix.wabi.wad.modules.location.api;

import com.galtatix.wabi.wad.modules.location.api.data.AddressResult;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GooglePlacesApi {

	@GET("/maps/api/place/details/json")
	Single<AddressResult> placeDetails(@Query("key") String apiKey, @Query("placeid") String placeId,
										   @Query("language") String lang);

}
