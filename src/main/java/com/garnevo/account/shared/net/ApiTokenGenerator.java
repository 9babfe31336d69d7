package com.garnevo.account.shared.net;

import android.support.annotation.Keep;

import com.garnevo.skewer.token.XflagTokenException;

/**
 * Generates an API token for a request hash.
 */
@Keep
public interface ApiTokenGenerator {
  String generate(String userHash) throws XflagTokenException;
}
