package com.galtatix.wabi.wad.activities.util;

import android.app.Activity;

import com.galtatix.wabi.wad.R;
import com.galtatix.wabi.wad.analytics.AnalyticsHelper;
import com.galtatix.wabi.wad.dialogs.DialogFactory;
import com.galtatix.wabi.wad.network.wabi.error.WBApiError;
import com.galtatix.wabi.wad.network.wabi.error.WBNetworkError;
import com.galtatix.wabi.wad.util.CollectionUtils;
import com.galtatix.wabi.wad.util.StringUtils;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * Ready-made error consumers for Rx subscriptions made by activities.
 */
public final class ErrorHandlers {

    private ErrorHandlers() {
    }

    /**
     * Logs the failure, tracks it under the event name when one is set, and shows the error dialog
     * with the server's message, the network error's message or a generic one.
     */
    public static class NetworkCallErrorDialog implements Consumer<Throwable> {

        private final Activity activity;
        private String eventName;

        public NetworkCallErrorDialog(Activity activity) {
            this.activity = activity;
        }

        public NetworkCallErrorDialog setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        @Override
        public void accept(Throwable throwable) {
            Timber.e(throwable, "Network call failed");
            if (eventName != null) {
                // The error code (or the error type) is tracked rather than the message text.
                String error = throwable instanceof WBApiError && ((WBApiError) throwable).getErrorCode() != null
                        ? ((WBApiError) throwable).getErrorCode()
                        : throwable.getClass().getSimpleName();
                AnalyticsHelper.getInstance(activity).logEvent(eventName, CollectionUtils.mapOf("error", error));
            }
            // No dialog for an activity that is already closing.
            if (activity.isFinishing()) return;
            DialogFactory.createErrorDialog(activity, getMessage(throwable), null).show();
        }

        private String getMessage(Throwable throwable) {
            String message = null;
            // WBApiError is checked first: it is also a WBNetworkError.
            if (throwable instanceof WBApiError) {
                message = ((WBApiError) throwable).getErrorMessage();
            } else if (throwable instanceof WBNetworkError) {
                message = throwable.getMessage();
            }
            return StringUtils.isNotBlank(message) ? message : activity.getString(R.string.error_unknown);
        }
    }
}
