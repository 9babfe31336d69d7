/*
 * Token-related failure carrying a numeric code; fromErrorResponse turns an error response body
 * into one through ApiErrorEntity.
 */
package com.garnevo.skewer.token;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.garnevo.skewer.exception.XflagException;
import com.garnevo.skewer.net.ApiErrorEntity;

import okhttp3.ResponseBody;

@Keep
public class XflagTokenException extends XflagException {
    /** A failure with no detail: the generic code 1, as the backup SDK's unknown errors carry. */
    public XflagTokenException() {
        super(1, (String) null);
    }

    public XflagTokenException(int code, String message) {
        super(code, message);
    }

    public XflagTokenException(int code, Throwable throwable) {
        super(code, throwable);
    }

    public int getErrorCode() {
        return getCode();
    }

    /**
     * An exception found while reading the body takes priority and becomes the cause; otherwise
     * the message depends on the code.
     */
    public static XflagTokenException fromErrorResponse(@NonNull ResponseBody responseBody) {
        ApiErrorEntity errorEntity = ApiErrorEntity.fromResponse(responseBody, new XflagTokenException$MessageConverter());
        if (errorEntity.hasException()) {
            return new XflagTokenException(errorEntity.code, errorEntity.exception);
        }
        switch (errorEntity.code) {
            case 102: {
                // For code 102 both fields go into the message; e.g. error "forbidden" with
                // description "x" yields "error: forbidden description: x".
                return new XflagTokenException(errorEntity.code, "error: " + errorEntity.error + " description: " + errorEntity.errorDescription);
            }
            default: {
                // Any other code keeps only the description as the message.
                return new XflagTokenException(errorEntity.code, errorEntity.errorDescription);
            }
        }
    }
}
