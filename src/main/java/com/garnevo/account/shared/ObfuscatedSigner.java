package com.garnevo.account.shared;

import com.garnevo.skewer.token.TokenSigner;

/**
 * Signs the client assertion and checks the id_token with the client key the game hands over,
 * used as it is given.
 */
public class ObfuscatedSigner extends TokenSigner {
    /**
     * Passes the key straight to TokenSigner; this class adds no behaviour of its own.
     */
    public ObfuscatedSigner(byte[] key) {
        super(key);
    }
}
