/*
 * A small stand-in for Icepick's icepick.Bundler (icepick 3.2.0 is not served here), written from
 * the app's callers (ParcelerIcePickBundler, JoinBusinessIndexActivity$$Icepick): writes a value of
 * a type Bundle cannot hold directly under a key, and reads it back.
 */
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
