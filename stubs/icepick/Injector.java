/*
 * A small stand-in for Icepick's icepick.Injector (icepick 3.2.0 is not served here), written from
 * the app's callers (JoinBusinessIndexActivity$$Icepick, Icepick). Generated injectors extend
 * Injector.Object and use a Helper that stores each field under baseKey + field name.
 */
package icepick;

import android.os.Bundle;

import java.util.Map;

public class Injector {

    /**
     * Base of every generated injector. A generated restore/save calls super for the fields of
     * the target's superclasses; this class is the end of that chain, where no fields are left.
     */
    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
            // End of the superclass chain: no fields of its own to restore.
        }

        public void save(T target, Bundle state) {
            // End of the superclass chain: no fields of its own to save.
        }
    }

    public static class Helper {
        private final String baseKey;
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
            this.baseKey = baseKey;
            this.bundlers = bundlers;
        }

        public java.lang.Object getWithBundler(Bundle state, String key) {
            return bundler(key).get(baseKey + key, state);
        }

        @SuppressWarnings("unchecked")
        public void putWithBundler(Bundle state, String key, java.lang.Object value) {
            ((Bundler<java.lang.Object>) bundler(key)).put(baseKey + key, value, state);
        }

        private Bundler<?> bundler(String key) {
            Bundler<?> bundler = bundlers.get(key);
            if (bundler == null) {
                throw new IllegalStateException("No Bundler registered for key " + key);
            }
            return bundler;
        }
    }
}
