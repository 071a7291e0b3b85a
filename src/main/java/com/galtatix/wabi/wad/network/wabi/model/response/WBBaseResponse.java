/*
 * Common envelope of the Wabi API's JSON replies, read by Gson from the "status", "error_code",
 * "error_message" and "error_data" keys. WBErrorHandlerAdapterFactory parses error bodies into it
 * and relies on isSuccessful to decide whether a reply becomes a WBApiError.
 */
package com.galtatix.wabi.wad.network.wabi.model.response;

import com.annimon.stream.Objects;
import com.galtatix.wabi.wad.network.wabi.model.pojo.ResponseStatusEnum;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WBBaseResponse implements Serializable {

    @SerializedName("status")
    ResponseStatusEnum status = null;

    @SerializedName("error_code")
    String errorCode = null;

    @SerializedName("error_message")
    String errorMessage = null;

    @SerializedName("error_data")
    HashMap<String, Object> errorData;

    /**
     * A missing status leaves the field null, which counts as failure, not success.
     */
    public boolean isSuccessful() {
        return status == ResponseStatusEnum.SUCCESS;
    }

    public ResponseStatusEnum getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns the field itself, not a copy, and null when the reply had no "error_data".
     */
    public Map<String, Object> getErrorData() {
        return errorData;
    }

    /**
     * Equality and hashCode use only status, error code and message, so errorData is ignored. The
     * exact-class check means a subclass instance never equals a plain WBBaseResponse.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (object == null || this.getClass() != object.getClass()) return false;
        WBBaseResponse that = (WBBaseResponse) object;
        return Objects.equals(status, that.status) &&
                Objects.equals(errorCode, that.errorCode) &&
                Objects.equals(errorMessage, that.errorMessage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return "class BaseResponse {\n" +
                "    status: " + toIndentedString(status) + "\n" +
                "    errorCode: " + toIndentedString(errorCode) + "\n" +
                "    errorMessage: " + toIndentedString(errorMessage) + "\n" +
                "}";
    }

    /**
     * Indents each continuation line of a multi-line value by four spaces so it lines up inside
     * the block; for example "a\nb" becomes "a\n    b".
     */
    private String toIndentedString(Object object) {
        if (object == null) {
            return "null";
        }
        return object.toString().replace("\n", "\n    ");
    }
}
