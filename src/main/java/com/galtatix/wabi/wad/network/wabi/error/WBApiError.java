package com.galtatix.wabi.wad.network.wabi.error;

import com.galtatix.wabi.wad.network.wabi.model.response.WBBaseResponse;

/**
 * An error reported by the Wabi API itself: the reply's error code and message. The message is
 * also the exception message.
 */
public class WBApiError extends WBNetworkError {

    private final String errorCode;
    private final String errorMessage;

    public WBApiError(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static WBApiError fromResponse(WBBaseResponse response) {
        return new WBApiError(response.getErrorCode(), response.getErrorMessage());
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
