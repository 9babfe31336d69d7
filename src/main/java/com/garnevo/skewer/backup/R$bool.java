package com.garnevo.skewer.backup;

/** Resource map. */
public final class R$bool {
    private R$bool() {}
}
