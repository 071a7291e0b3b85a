/*
 * Static setters assign JoinBusinessIndexActivity's three injected fields directly, which is why
 * those fields are package-visible rather than private. Each call just stores the given instance,
 * and nothing checks it for null.
 */
package com.galtatix.wabi.wad.activities;

import com.galtatix.wabi.wad.modules.location.GooglePlaces;
import com.galtatix.wabi.wad.network.wabi.service.WabiService;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public final class JoinBusinessIndexActivity_MembersInjector {
  public static void injectPhoneNumberUtil(
      JoinBusinessIndexActivity instance, PhoneNumberUtil phoneNumberUtil) {
    instance.phoneNumberUtil = phoneNumberUtil;
  }

  public static void injectGooglePlaces(
      JoinBusinessIndexActivity instance, GooglePlaces googlePlaces) {
    instance.googlePlaces = googlePlaces;
  }

  public static void injectWabiService(JoinBusinessIndexActivity instance, WabiService wabiService) {
    instance.wabiService = wabiService;
  }
}
