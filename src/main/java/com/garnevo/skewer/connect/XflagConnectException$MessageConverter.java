package com.garnevo.skewer.connect;

import com.garnevo.skewer.net.ApiErrorEntity$Message2Code;

/**
 * Maps the "error" of a connect API error body to its code through the Converter table.
 */
class XflagConnectException$MessageConverter implements ApiErrorEntity$Message2Code {
  @Override
  public int toCode(String error) {
    // Looks up by message; the token converter looks up by description instead.
    return XflagConnectException$Converter.fromMessage(error).code;
  }
}
