/*
 * Saves and restores JoinBusinessIndexActivity's lastAddress in a Bundle through
 * ParcelerIcePickBundler. The static block registers the bundler under "lastAddress", and that key
 * must match both the field and the keys used in save and restore. The helper prefixes keys with
 * this class's name. restore does nothing for a null Bundle, and both methods also run the
 * superclass's version.
 */
package com.galtatix.wabi.wad.activities;

import android.os.Bundle;

import com.galtatix.wabi.wad.network.wabi.model.pojo.Address;
import com.galtatix.wabi.wad.util.parceler.ParcelerIcePickBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class JoinBusinessIndexActivity$$Icepick<T extends JoinBusinessIndexActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper helper;
  static {
    BUNDLERS.put("lastAddress", new ParcelerIcePickBundler());
    helper = new Injector.Helper("com.galtatix.wabi.wad.activities.JoinBusinessIndexActivity$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.lastAddress = (Address) helper.getWithBundler(state, "lastAddress");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putWithBundler(state, "lastAddress", target.lastAddress);
  }
}
