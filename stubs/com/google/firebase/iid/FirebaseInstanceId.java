/*
 * A small stand-in for com.google.firebase.iid.FirebaseInstanceId (the served firebase builds are
 * AndroidX-only), written from the app's callers (WabiApiModule): getId() returns an id made from
 * random bytes once per process and kept for its lifetime.
 */
package com.google.firebase.iid;

import android.util.Base64;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String id;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getId() {
        if (id == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            id = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }
        return id;
    }
}
