package com.garnevo.skewer.connect;

import android.support.annotation.Nullable;

/**
 * Error codes of the connect API.
 */
enum XflagConnectException$Converter {
  // pseudo error codes converted from API error messages

  // 301 not_connected
  not_connected(301, "not_connected"),

  // 302 session_expired
  session_expired(302, "session_expired"),

  // 303 id_token_expired
  id_token_expired(303, "id_token_expired"),

  // 304 duplicate_game_user_id
  duplicate_game_user_id(304, "duplicate_game_user_id"),

  // 3 invalid_response
  invalid_response(3, null),

  // 305 unknown error
  unknown(305, ""),;

  final int code;

  private final String message;

  XflagConnectException$Converter(int code, String message) {
    this.code = code;
    this.message = message;
  }

  static XflagConnectException$Converter fromMessage(@Nullable String message) {
    if (message == null) {
      // Means 3 invalid_response.
      return invalid_response;
    } else {
      for (XflagConnectException$Converter converter : values()) {
        if (message.equals(converter.message)) {
          return converter;
        }
      }
      return unknown;
    }
  }
}
