/*
 * Checked exception that wraps a cause; AuthorizationHeaderGenerator throws it when an access
 * token's payload fails JSON parsing.
 */
package com.garnevo.account.shared.exception;

import android.support.annotation.Keep;

@Keep
public class UserTokenException extends Exception {
  private static final String TAG = "UserTokenException";

  private int errorCode = -1;

  public UserTokenException() {
  }

  public UserTokenException(Throwable cause) {
    super(cause);
  }
}
