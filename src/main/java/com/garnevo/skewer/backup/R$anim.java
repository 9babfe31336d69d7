package com.garnevo.skewer.backup;

/** Resource map. */
public final class R$anim {
    private R$anim() {}
}
