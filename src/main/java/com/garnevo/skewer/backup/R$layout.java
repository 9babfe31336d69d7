/*
 * An empty final holder; only its own private constructor could create an instance.
 */
package com.garnevo.skewer.backup;

/** Resource map. */
public final class R$layout {
    private R$layout() {}
}
