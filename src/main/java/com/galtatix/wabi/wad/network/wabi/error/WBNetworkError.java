/*
 * Checked exception whose five constructors pass their arguments straight to the matching
 * Exception constructors, so callers must declare or catch it.
 */
package com.galtatix.wabi.wad.network.wabi.error;

public class WBNetworkError extends Exception {

    public WBNetworkError() {
        super();
    }

    public WBNetworkError(String message) {
        super(message);
    }

    public WBNetworkError(String message, Throwable cause) {
        super(message, cause);
    }

    public WBNetworkError(Throwable cause) {
        super(cause);
    }

    public WBNetworkError(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
