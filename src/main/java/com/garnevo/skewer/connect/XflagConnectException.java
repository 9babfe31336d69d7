/*
 * Builds connect-API exceptions that carry a numeric code with either a message or a cause, and
 * turns an error response body into one through ApiErrorEntity.
 */
package com.garnevo.skewer.connect;

import android.support.annotation.NonNull;

import com.garnevo.skewer.exception.XflagException;
import com.garnevo.skewer.net.ApiErrorEntity;

import okhttp3.ResponseBody;

public class XflagConnectException extends XflagException {

  private static final String TAG = "XflagConnectException";

  public XflagConnectException(int code, String error) {
    super(code, error);
  }

  public XflagConnectException(int code, Throwable throwable) {
    super(code, throwable);
  }

  public static XflagConnectException fromErrorResponse(@NonNull ResponseBody errorResponse) {
    // The error code is derived from the API's error message.
    ApiErrorEntity apiError = ApiErrorEntity.fromResponse(errorResponse, new XflagConnectException$MessageConverter());
    // Picks the message source in a fixed order: a parsed exception wins, then code 3 gets a
    // "cannot parse response: " prefix on the raw error, otherwise the error description is used.
    if (apiError.hasException()) {
      return new XflagConnectException(apiError.code, apiError.exception);
    } else if (apiError.code == 3) {
      return new XflagConnectException(apiError.code, "cannot parse response: " + apiError.error);
    } else {
      return new XflagConnectException(apiError.code, apiError.errorDescription);
    }
  }
}
